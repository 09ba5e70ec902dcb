/*
 * Sets the base activity's dependencies on a GroceryHistoryDetail from three providers. The
 * constructor or create stores the providers, and injectMembers takes one value from each and
 * passes it to the base activity's static injectors for the view model, activity and session
 * manager. injectMembers must run before setupView, which reads sessionManager, and before any
 * view model call.
 */
package com.drarovel.all_in_one.grocery.ui.history;

import android.app.Activity;

import com.drarovel.all_in_one.common.base.BaseActivity_MembersInjector;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroceryHistoryDetail_MembersInjector implements MembersInjector<GroceryHistoryDetail> {
  private final Provider<GroceryHistoryDetailsViewModel> viewModelProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public GroceryHistoryDetail_MembersInjector(
      Provider<GroceryHistoryDetailsViewModel> viewModelProvider,
      Provider<Activity> activityProvider, Provider<SessionManager> sessionManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<GroceryHistoryDetail> create(
      Provider<GroceryHistoryDetailsViewModel> viewModelProvider,
      Provider<Activity> activityProvider, Provider<SessionManager> sessionManagerProvider) {
    return new GroceryHistoryDetail_MembersInjector(viewModelProvider, activityProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(GroceryHistoryDetail instance) {
    // Each call asks its provider for a value at injection time rather than at construction time.
    BaseActivity_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectActivity(instance, activityProvider.get());
    BaseActivity_MembersInjector.injectSessionManager(instance, sessionManagerProvider.get());
  }
}
