package com.drarovel.all_in_one.food.foodUi.base;

import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.base.BaseActivity;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.food.di.components.ActivityComponent;
import com.drarovel.all_in_one.food.di.components.DaggerActivityComponent;
import com.drarovel.all_in_one.food.di.modules.ActivityModule;

/**
 * Screen of the food module: it is injected through the food ActivityComponent, built on the
 * application's component.
 */
public abstract class FoodBaseActivity<T extends BaseViewModel> extends BaseActivity<T> {

    @Override
    protected void inject() {
        getDependancies(DaggerActivityComponent.builder()
                .applicationComponent(((MyApplication) getApplication()).applicationComponent)
                .activityModule(new ActivityModule(this))
                .build());
    }

    /** The screen injects itself: activityComponent.injection(this). */
    protected abstract void getDependancies(ActivityComponent activityComponent);
}
