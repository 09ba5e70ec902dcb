package com.drarovel.all_in_one.grocery.ui.products;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

/**
 * Sets the @Inject fields that ProductsFragment declares itself (the grocery components call these after the
 * base class's fields).
 */
public final class ProductsFragment_MembersInjector {
    private ProductsFragment_MembersInjector() {
    }

    public static void injectFoodDataBaseManager(ProductsFragment instance, FoodDataBaseManager foodDataBaseManager) {
        instance.foodDataBaseManager = foodDataBaseManager;
    }

    public static void injectLinearLayoutManager(ProductsFragment instance, LinearLayoutManager linearLayoutManager) {
        instance.linearLayoutManager = linearLayoutManager;
    }
}
