/*
 * Fills a CartActivity's view model, activity and session manager fields through the base activity
 * setters, with CartViewModel as the concrete view model type. Each provider is queried once per
 * call, in a fixed order with the view model first.
 */
package com.drarovel.all_in_one.food.foodUi.cart;

import android.app.Activity;

import com.drarovel.all_in_one.common.base.BaseActivity_MembersInjector;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class CartActivity_MembersInjector implements MembersInjector<CartActivity> {
  private final Provider<CartViewModel> viewModelProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public CartActivity_MembersInjector(Provider<CartViewModel> viewModelProvider,
      Provider<Activity> activityProvider, Provider<SessionManager> sessionManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<CartActivity> create(Provider<CartViewModel> viewModelProvider,
      Provider<Activity> activityProvider, Provider<SessionManager> sessionManagerProvider) {
    return new CartActivity_MembersInjector(viewModelProvider, activityProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(CartActivity instance) {
    // These setters come from the base activity, so the injected fields are the ones CartActivity
    // inherits rather than fields of its own.
    BaseActivity_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectActivity(instance, activityProvider.get());
    BaseActivity_MembersInjector.injectSessionManager(instance, sessionManagerProvider.get());
  }
}
