package com.drarovel.all_in_one.food.foodUi.base;

import com.drarovel.all_in_one.common.base.BaseFragment;
import com.drarovel.all_in_one.common.base.BaseViewModel;

/**
 * Fragment of the food module, injected (BaseFragment.inject) through the food components.
 */
public abstract class FoodBaseFragment<T extends BaseViewModel> extends BaseFragment<T> {
}
