package com.drarovel.all_in_one.grocery.base;

import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.base.BaseFragment;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.grocery.di.components.DaggerGroceryFragmentComponent;
import com.drarovel.all_in_one.grocery.di.components.GroceryFragmentComponent;
import com.drarovel.all_in_one.grocery.di.modules.GroceryFragmentModule;

/**
 * Fragment of the grocery module: it is injected through the grocery fragment component, built
 * on the application's component.
 */
public abstract class GroceryBaseFragment<T extends BaseViewModel> extends BaseFragment<T> {

    @Override
    protected void inject() {
        getDependancies(DaggerGroceryFragmentComponent.builder()
                .applicationComponent(((MyApplication) requireActivity().getApplication()).applicationComponent)
                .groceryFragmentModule(new GroceryFragmentModule(this))
                .build());
    }

    /** The fragment injects itself: component.injection(this). */
    protected abstract void getDependancies(GroceryFragmentComponent component);
}
