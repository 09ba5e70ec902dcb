/*
 * Fills ServiceOptionsView's foodDataBaseManager from a Provider. create and the constructor keep
 * the provider, and injectMembers draws an instance and passes it to the static
 * injectFoodDataBaseManager. That method can also be called directly with a manager already in
 * hand.
 */
package com.drarovel.all_in_one.multiService.ui.fragments.holders;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It writes foodDataBaseManager straight onto the field, so that field
 * must stay non-private and inside this package.
 */
public final class ServiceOptionsView_MembersInjector implements MembersInjector<ServiceOptionsView> {
  private final Provider<FoodDataBaseManager> foodDataBaseManagerProvider;

  public ServiceOptionsView_MembersInjector(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    this.foodDataBaseManagerProvider = foodDataBaseManagerProvider;
  }

  public static MembersInjector<ServiceOptionsView> create(
      Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    return new ServiceOptionsView_MembersInjector(foodDataBaseManagerProvider);
  }

  @Override
  public void injectMembers(ServiceOptionsView instance) {
    // get is called on every injection, so whether the cells share one manager depends on the
    // provider.
    injectFoodDataBaseManager(instance, foodDataBaseManagerProvider.get());
  }

  public static void injectFoodDataBaseManager(ServiceOptionsView instance,
      FoodDataBaseManager foodDataBaseManager) {
    instance.foodDataBaseManager = foodDataBaseManager;
  }
}
