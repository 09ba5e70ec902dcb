/*
 * Hands Dagger a NetworkConnection on each get() by calling providNetworkConnection on the
 * ApplicationModule it holds; the factory keeps no instance, so every call reaches the module
 * again.
 */
package com.drarovel.all_in_one.common.di.modules;

import com.drarovel.all_in_one.common.NetworkConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ApplicationModule_ProvidNetworkConnectionFactory implements Factory<NetworkConnection> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidNetworkConnectionFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NetworkConnection get() {
    return providNetworkConnection(module);
  }

  public static ApplicationModule_ProvidNetworkConnectionFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidNetworkConnectionFactory(module);
  }

  public static NetworkConnection providNetworkConnection(ApplicationModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so a missing value shows up here and not later where it is used.
    return Preconditions.checkNotNull(instance.providNetworkConnection(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
