package com.drarovel.all_in_one.grocery.ui.main.viewholder;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

/** Sets the cart database of a ProductItemView row (the grocery item holder component calls it). */
public final class ProductItemView_ItemViewHolder_MembersInjector {
    private ProductItemView_ItemViewHolder_MembersInjector() {
    }

    public static void injectFoodDataBaseManager(ProductItemView.ItemViewHolder instance, FoodDataBaseManager foodDataBaseManager) {
        instance.foodDataBaseManager = foodDataBaseManager;
    }
}
