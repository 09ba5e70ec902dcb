/*
 * Dagger members injector for ServiceOptionsViewHandyman. injectMembers asks the provider for an
 * instance on each call and passes it to the static injectFoodDataBaseManager, which assigns the
 * field directly. Whether instances are shared between injections depends on the provider's
 * binding, not on this class.
 */
package com.drarovel.all_in_one;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It writes foodDataBaseManager straight onto the field, so that field
 * must stay non-private and inside this package.
 */
public final class ServiceOptionsViewHandyman_MembersInjector implements MembersInjector<ServiceOptionsViewHandyman> {
  private final Provider<FoodDataBaseManager> foodDataBaseManagerProvider;

  public ServiceOptionsViewHandyman_MembersInjector(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    this.foodDataBaseManagerProvider = foodDataBaseManagerProvider;
  }

  public static MembersInjector<ServiceOptionsViewHandyman> create(
      Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    return new ServiceOptionsViewHandyman_MembersInjector(foodDataBaseManagerProvider);
  }

  @Override
  public void injectMembers(ServiceOptionsViewHandyman instance) {
    // get() runs once per injected instance, at the moment of injection.
    injectFoodDataBaseManager(instance, foodDataBaseManagerProvider.get());
  }

  public static void injectFoodDataBaseManager(ServiceOptionsViewHandyman instance,
      FoodDataBaseManager foodDataBaseManager) {
    // This direct assignment is why the field has to stay visible from this package.
    instance.foodDataBaseManager = foodDataBaseManager;
  }
}
