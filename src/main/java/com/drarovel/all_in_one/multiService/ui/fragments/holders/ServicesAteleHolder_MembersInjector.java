/*
 * Sets the FoodDataBaseManager field of a ServicesAteleHolder from a Dagger provider. It does so
 * either through injectMembers or through the static injector when an instance is already in hand.
 */
package com.drarovel.all_in_one.multiService.ui.fragments.holders;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServicesAteleHolder_MembersInjector implements MembersInjector<ServicesAteleHolder> {
  private final Provider<FoodDataBaseManager> foodDataBaseManagerProvider;

  public ServicesAteleHolder_MembersInjector(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    this.foodDataBaseManagerProvider = foodDataBaseManagerProvider;
  }

  public static MembersInjector<ServicesAteleHolder> create(
      Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    return new ServicesAteleHolder_MembersInjector(foodDataBaseManagerProvider);
  }

  @Override
  public void injectMembers(ServicesAteleHolder instance) {
    // get() is called on every injection, so whether holders share one manager depends on the
    // provider's scope.
    injectFoodDataBaseManager(instance, foodDataBaseManagerProvider.get());
  }

  public static void injectFoodDataBaseManager(ServicesAteleHolder instance,
      FoodDataBaseManager foodDataBaseManager) {
    instance.foodDataBaseManager = foodDataBaseManager;
  }
}
