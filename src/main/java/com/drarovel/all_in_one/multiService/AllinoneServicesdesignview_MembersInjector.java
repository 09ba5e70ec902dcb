/*
 * Dagger members injector for AllinoneServicesdesignview. It is built with a provider of
 * FoodDataBaseManager. When injectMembers runs, it gets an instance from the provider and assigns
 * it to the view's field. The static injectFoodDataBaseManager lets a caller set the field with a
 * manager it already holds.
 */
package com.drarovel.all_in_one.multiService;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It writes foodDataBaseManager straight onto the field, so that field
 * must stay non-private and inside this package.
 */
public final class AllinoneServicesdesignview_MembersInjector implements MembersInjector<AllinoneServicesdesignview> {
  private final Provider<FoodDataBaseManager> foodDataBaseManagerProvider;

  public AllinoneServicesdesignview_MembersInjector(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    this.foodDataBaseManagerProvider = foodDataBaseManagerProvider;
  }

  public static MembersInjector<AllinoneServicesdesignview> create(
      Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    return new AllinoneServicesdesignview_MembersInjector(foodDataBaseManagerProvider);
  }

  @Override
  public void injectMembers(AllinoneServicesdesignview instance) {
    // get() is called once per injection, so whether views share one manager depends on the
    // provider's scope.
    injectFoodDataBaseManager(instance, foodDataBaseManagerProvider.get());
  }

  public static void injectFoodDataBaseManager(AllinoneServicesdesignview instance,
      FoodDataBaseManager foodDataBaseManager) {
    instance.foodDataBaseManager = foodDataBaseManager;
  }
}
