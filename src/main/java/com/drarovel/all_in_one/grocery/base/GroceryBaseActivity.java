package com.drarovel.all_in_one.grocery.base;

import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.base.BaseActivity;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.grocery.di.components.DaggerGroceryActivityComponent;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;
import com.drarovel.all_in_one.grocery.di.modules.GroceryActivityModule;

/**
 * Screen of the grocery module (and the shared receipt and tracking screens): it is injected
 * through the grocery activity component, built on the application's component.
 */
public abstract class GroceryBaseActivity<T extends BaseViewModel> extends BaseActivity<T> {

    @Override
    protected void inject() {
        getDependancies(DaggerGroceryActivityComponent.builder()
                .applicationComponent(((MyApplication) getApplication()).applicationComponent)
                .groceryActivityModule(new GroceryActivityModule(this))
                .build());
    }

    /** The screen injects itself: component.injection(this). */
    protected abstract void getDependancies(GroceryActivityComponent component);
}
