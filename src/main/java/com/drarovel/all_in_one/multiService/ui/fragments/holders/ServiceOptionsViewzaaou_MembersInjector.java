/*
 * Fills the foodDataBaseManager field that ServiceOptionsViewzaaou inherits from
 * ServiceOptionsView, using a Provider. create and the constructor keep the provider, and
 * injectMembers draws an instance and hands it to the static injectFoodDataBaseManager.
 */
package com.drarovel.all_in_one.multiService.ui.fragments.holders;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It writes foodDataBaseManager straight onto the field, so that field
 * must stay non-private and inside this package.
 */
public final class ServiceOptionsViewzaaou_MembersInjector implements MembersInjector<ServiceOptionsViewzaaou> {
  private final Provider<FoodDataBaseManager> foodDataBaseManagerProvider;

  public ServiceOptionsViewzaaou_MembersInjector(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    this.foodDataBaseManagerProvider = foodDataBaseManagerProvider;
  }

  public static MembersInjector<ServiceOptionsViewzaaou> create(
      Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    return new ServiceOptionsViewzaaou_MembersInjector(foodDataBaseManagerProvider);
  }

  @Override
  public void injectMembers(ServiceOptionsViewzaaou instance) {
    // get is called on every injection, so whether the cells share one manager depends on the
    // provider.
    injectFoodDataBaseManager(instance, foodDataBaseManagerProvider.get());
  }

  public static void injectFoodDataBaseManager(ServiceOptionsViewzaaou instance,
      FoodDataBaseManager foodDataBaseManager) {
    instance.foodDataBaseManager = foodDataBaseManager;
  }
}
