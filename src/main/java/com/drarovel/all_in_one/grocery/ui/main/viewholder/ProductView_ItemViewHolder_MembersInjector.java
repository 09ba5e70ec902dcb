package com.drarovel.all_in_one.grocery.ui.main.viewholder;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

/** Sets the cart database of a ProductView row (the grocery item holder component calls it). */
public final class ProductView_ItemViewHolder_MembersInjector {
    private ProductView_ItemViewHolder_MembersInjector() {
    }

    public static void injectFoodDataBaseManager(ProductView.ItemViewHolder instance, FoodDataBaseManager foodDataBaseManager) {
        instance.foodDataBaseManager = foodDataBaseManager;
    }
}
