package com.drarovel.all_in_one.food.di.components;

import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.food.di.modules.ItemHolderModule;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodProductsItemView;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodVariantItemView;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;

import dagger.Component;

/**
 * Component of the food list rows (product and cart-variant holders) and the multi-service home:
 * each gets the local cart database from the application component.
 */
@Component(
  dependencies = {ApplicationComponent.class},
  modules = {ItemHolderModule.class}
)
public interface ItemHolderComponent {
    void inject(FoodProductsItemView.FoodProductsViewHolder adapter);

    void inject(FoodVariantItemView.FoodProductsViewHolder adapter);

    void injection(MultiHomeScreenActivity multiHomeScreenActivity);
}
