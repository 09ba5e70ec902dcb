package com.drarovel.all_in_one.grocery.ui.products.viewholder;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

/** Sets the cart database of a product row (the grocery item holder component calls it). */
public final class ProductItemVerticalView_ItemViewHolder_MembersInjector {
    private ProductItemVerticalView_ItemViewHolder_MembersInjector() {
    }

    public static void injectFoodDataBaseManager(ProductItemVerticalView.ItemViewHolder instance, FoodDataBaseManager foodDataBaseManager) {
        instance.foodDataBaseManager = foodDataBaseManager;
    }
}
