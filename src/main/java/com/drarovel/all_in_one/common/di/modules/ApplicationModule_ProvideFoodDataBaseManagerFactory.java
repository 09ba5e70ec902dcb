/*
 * Lets Dagger obtain a FoodDataBaseManager through get(), which passes the module given at
 * construction to the static provideFoodDataBaseManager.
 */
package com.drarovel.all_in_one.common.di.modules;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ApplicationModule_ProvideFoodDataBaseManagerFactory implements Factory<FoodDataBaseManager> {
  // Fixed at construction. create() and the constructor do the same thing, and neither checks the
  // module for null, so a null module only shows up on the first get().
  private final ApplicationModule module;

  public ApplicationModule_ProvideFoodDataBaseManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FoodDataBaseManager get() {
    return provideFoodDataBaseManager(module);
  }

  public static ApplicationModule_ProvideFoodDataBaseManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideFoodDataBaseManagerFactory(module);
  }

  public static FoodDataBaseManager provideFoodDataBaseManager(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideFoodDataBaseManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
