/*
 * Supplies a GroceryNetworkService to Dagger: get() calls provideGroceryNetworkService on the held
 * ApplicationModule and puts the result through a null check.
 */
package com.drarovel.all_in_one.common.di.modules;

import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ApplicationModule_ProvideGroceryNetworkServiceFactory implements Factory<GroceryNetworkService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGroceryNetworkServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public GroceryNetworkService get() {
    return provideGroceryNetworkService(module);
  }

  public static ApplicationModule_ProvideGroceryNetworkServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideGroceryNetworkServiceFactory(module);
  }

  public static GroceryNetworkService provideGroceryNetworkService(ApplicationModule instance) {
    // A null from the module throws a NullPointerException carrying this message, so the module's
    // provides method has to return an object on every call.
    return Preconditions.checkNotNull(instance.provideGroceryNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
