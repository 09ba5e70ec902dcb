package com.drarovel.all_in_one.multiService.ui;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of the home: it writes foodDataBaseManager (the local cart database)
 * straight onto the activity's @Inject field, so that field must stay non-private.
 */
public final class MultiHomeScreenActivity_MembersInjector implements MembersInjector<MultiHomeScreenActivity> {
  private final Provider<FoodDataBaseManager> foodDataBaseManagerProvider;

  public MultiHomeScreenActivity_MembersInjector(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    this.foodDataBaseManagerProvider = foodDataBaseManagerProvider;
  }

  public static MembersInjector<MultiHomeScreenActivity> create(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    return new MultiHomeScreenActivity_MembersInjector(foodDataBaseManagerProvider);
  }

  @Override
  public void injectMembers(MultiHomeScreenActivity instance) {
    injectFoodDataBaseManager(instance, foodDataBaseManagerProvider.get());
  }

  public static void injectFoodDataBaseManager(MultiHomeScreenActivity instance, FoodDataBaseManager foodDataBaseManager) {
    instance.foodDataBaseManager = foodDataBaseManager;
  }
}
