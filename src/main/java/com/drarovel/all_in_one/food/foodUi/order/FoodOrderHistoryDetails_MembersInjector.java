/*
 * Supplies the order details activity with its view model, activity and session manager. It keeps
 * one provider per dependency. injectMembers calls get() on each provider and passes the result to
 * the base activity's static setters, filling the fields in the order view model, activity, then
 * session manager. create builds the same object as the constructor.
 */
package com.drarovel.all_in_one.food.foodUi.order;

import android.app.Activity;

import com.drarovel.all_in_one.common.base.BaseActivity_MembersInjector;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FoodOrderHistoryDetails_MembersInjector implements MembersInjector<FoodOrderHistoryDetails> {
  private final Provider<FoodOrderHistoryDetailsViewModel> viewModelProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public FoodOrderHistoryDetails_MembersInjector(
      Provider<FoodOrderHistoryDetailsViewModel> viewModelProvider,
      Provider<Activity> activityProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<FoodOrderHistoryDetails> create(
      Provider<FoodOrderHistoryDetailsViewModel> viewModelProvider,
      Provider<Activity> activityProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new FoodOrderHistoryDetails_MembersInjector(
        viewModelProvider, activityProvider, sessionManagerProvider);
  }

  /**
   * Each call asks the providers again, so whether instances are shared depends on how those
   * providers are scoped.
   */
  @Override
  public void injectMembers(FoodOrderHistoryDetails instance) {
    BaseActivity_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectActivity(instance, activityProvider.get());
    BaseActivity_MembersInjector.injectSessionManager(instance, sessionManagerProvider.get());
  }
}
