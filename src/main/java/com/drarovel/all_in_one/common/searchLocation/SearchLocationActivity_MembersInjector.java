/*
 * Fills the two injected fields of a SearchLocationActivity. The constructor, or create, keeps a
 * Provider for each dependency. injectMembers then asks each provider for an instance and assigns
 * it through the static inject methods, network service first and session manager second. The
 * static methods can also set a single field directly without providers.
 */
package com.drarovel.all_in_one.common.searchLocation;

import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of SearchLocationActivity: the application's network service and session manager.
 */
public final class SearchLocationActivity_MembersInjector implements MembersInjector<SearchLocationActivity> {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SearchLocationActivity_MembersInjector(Provider<NetworkService> networkServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<SearchLocationActivity> create(Provider<NetworkService> networkServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new SearchLocationActivity_MembersInjector(networkServiceProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(SearchLocationActivity instance) {
    // get() is called on every injection, so whether the activity receives a shared or a fresh
    // instance depends on how each provider is scoped.
    injectNetworkService(instance, networkServiceProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectNetworkService(SearchLocationActivity instance, NetworkService networkService) {
    instance.networkService = networkService;
  }

  public static void injectSessionManager(SearchLocationActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
