/*
 * Gives Dagger a NetworkService: each get() goes through the static provideNetworkService, which
 * calls the held module and rejects null.
 */
package com.drarovel.all_in_one.common.di.modules;

import com.drarovel.all_in_one.food.data.remote.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ApplicationModule_ProvideNetworkServiceFactory implements Factory<NetworkService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNetworkServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NetworkService get() {
    return provideNetworkService(module);
  }

  // A static shorthand for the constructor. The factory keeps only the module, so one factory can
  // serve any number of get() calls.
  public static ApplicationModule_ProvideNetworkServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideNetworkServiceFactory(module);
  }

  public static NetworkService provideNetworkService(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
