/*
 * Dagger members injector that fills AddAddressActivity's two @Inject fields from providers.
 * injectMembers takes one value from each provider on every call and writes it straight into the
 * package-private fields through the static inject methods, which components can also call
 * directly. The activity's fields stay null until injectMembers or those methods run.
 */
package com.drarovel.all_in_one.common.addAddress;

import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of AddAddressActivity: the application's network service and session manager.
 */
public final class AddAddressActivity_MembersInjector implements MembersInjector<AddAddressActivity> {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AddAddressActivity_MembersInjector(Provider<NetworkService> networkServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<AddAddressActivity> create(Provider<NetworkService> networkServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new AddAddressActivity_MembersInjector(networkServiceProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(AddAddressActivity instance) {
    // Each provider's get() runs once per injection, so the providers' scoping decides whether
    // instances are shared between screens.
    injectNetworkService(instance, networkServiceProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  /**
   * Assigns the field directly, which works only because this class lives in the activity's
   * package.
   */
  public static void injectNetworkService(AddAddressActivity instance, NetworkService networkService) {
    instance.networkService = networkService;
  }

  public static void injectSessionManager(AddAddressActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
