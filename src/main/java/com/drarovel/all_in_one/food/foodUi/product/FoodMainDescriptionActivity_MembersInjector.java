package com.drarovel.all_in_one.food.foodUi.product;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

/**
 * Dagger members injector of the store menu's own field, the local cart database; the base
 * screen's fields go through BaseActivity_MembersInjector.
 */
public final class FoodMainDescriptionActivity_MembersInjector {
  private FoodMainDescriptionActivity_MembersInjector() {
  }

  public static void injectFoodDataBaseManager(FoodMainDescriptionActivity instance, FoodDataBaseManager foodDataBaseManager) {
    instance.foodDataBaseManager = foodDataBaseManager;
  }
}
