/*
 * Fills the view model, activity and session manager fields of a FoodBaseActivity by calling the
 * base activity's field setters. Each provider is queried once per injectMembers call, in the
 * order view model, activity, session manager. The type parameter T ties the view model provider
 * to the activity's own view model type.
 */
package com.drarovel.all_in_one.food.foodUi.base;

import android.app.Activity;

import com.drarovel.all_in_one.common.base.BaseActivity_MembersInjector;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FoodBaseActivity_MembersInjector<T extends BaseViewModel> implements MembersInjector<FoodBaseActivity<T>> {
  private final Provider<T> viewModelProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public FoodBaseActivity_MembersInjector(Provider<T> viewModelProvider,
      Provider<Activity> activityProvider, Provider<SessionManager> sessionManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  // Static factory with the same effect as the constructor, letting T be inferred from the view
  // model provider.
  public static <T extends BaseViewModel> MembersInjector<FoodBaseActivity<T>> create(
      Provider<T> viewModelProvider, Provider<Activity> activityProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new FoodBaseActivity_MembersInjector<T>(viewModelProvider, activityProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(FoodBaseActivity<T> instance) {
    // The setters belong to the base activity, so these values land in fields declared there
    // rather than on FoodBaseActivity itself.
    BaseActivity_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseActivity_MembersInjector.injectActivity(instance, activityProvider.get());
    BaseActivity_MembersInjector.injectSessionManager(instance, sessionManagerProvider.get());
  }
}
