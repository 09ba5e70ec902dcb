/*
 * Dagger members injector for ApplyCoupan that fills three fields the activity inherits: view
 * model, activity and session manager. It does this through BaseActivity_MembersInjector's static
 * setters. Each injectMembers call asks every provider once, so whether the objects are shared
 * depends on how the providers are scoped.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.coupan;

import android.app.Activity;

import com.drarovel.all_in_one.common.base.BaseActivity_MembersInjector;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplyCoupan_MembersInjector implements MembersInjector<ApplyCoupan> {
  private final Provider<ApplyCoupanViewModel> viewModelProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ApplyCoupan_MembersInjector(
      Provider<ApplyCoupanViewModel> viewModelProvider,
      Provider<Activity> activityProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<ApplyCoupan> create(
      Provider<ApplyCoupanViewModel> viewModelProvider,
      Provider<Activity> activityProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ApplyCoupan_MembersInjector(viewModelProvider, activityProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(ApplyCoupan instance) {
    // Injection order is view model, then activity, then session manager; each get() runs once per
    // injected instance.
    BaseActivity_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectActivity(instance, activityProvider.get());
    BaseActivity_MembersInjector.injectSessionManager(instance, sessionManagerProvider.get());
  }
}
