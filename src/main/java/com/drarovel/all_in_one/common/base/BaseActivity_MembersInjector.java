/*
 * Holds one provider per @Inject field of the generic BaseActivity. On injectMembers it takes a
 * value from each provider and assigns it. The static create and inject methods are parameterised
 * on the view model type, so a subclass's component can use them for any BaseActivity<T>.
 */
package com.drarovel.all_in_one.common.base;

import android.app.Activity;

import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of BaseActivity's three fields. The components and the injectors of the
 * screens call the static inject methods, which set one field each.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class BaseActivity_MembersInjector<T extends BaseViewModel> implements MembersInjector<BaseActivity<T>> {
  private final Provider<T> viewModelProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public BaseActivity_MembersInjector(Provider<T> viewModelProvider,
      Provider<Activity> activityProvider, Provider<SessionManager> sessionManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static <T extends BaseViewModel> MembersInjector<BaseActivity<T>> create(
      Provider<T> viewModelProvider, Provider<Activity> activityProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new BaseActivity_MembersInjector<T>(viewModelProvider, activityProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity<T> instance) {
    // Fields are filled in the order viewModel, activity, sessionManager. BaseActivity.onCreate
    // calls inject() before setContentView, so all three are set before setupView and bindObserver
    // use them.
    injectViewModel(instance, viewModelProvider.get());
    injectActivity(instance, activityProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  // Each static method assigns exactly one field and leaves the other two untouched.
  public static <T extends BaseViewModel> void injectViewModel(BaseActivity<T> instance, T viewModel) {
    instance.viewModel = viewModel;
  }

  public static <T extends BaseViewModel> void injectActivity(BaseActivity<T> instance, Activity activity) {
    instance.activity = activity;
  }

  public static <T extends BaseViewModel> void injectSessionManager(BaseActivity<T> instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
