/*
 * Fills BaseFragment's single @Inject field. injectMembers takes one view model from the provider
 * and assigns it; the static methods let components inject any BaseFragment<T> directly.
 */
package com.drarovel.all_in_one.common.base;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of BaseFragment's view model.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class BaseFragment_MembersInjector<T extends BaseViewModel> implements MembersInjector<BaseFragment<T>> {
  private final Provider<T> viewModelProvider;

  public BaseFragment_MembersInjector(Provider<T> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static <T extends BaseViewModel> MembersInjector<BaseFragment<T>> create(
      Provider<T> viewModelProvider) {
    return new BaseFragment_MembersInjector<T>(viewModelProvider);
  }

  @Override
  public void injectMembers(BaseFragment<T> instance) {
    // Must run before onViewCreated, because bindObserver dereferences viewModel;
    // BaseFragment.onCreate triggers it through inject().
    injectViewModel(instance, viewModelProvider.get());
  }

  public static <T extends BaseViewModel> void injectViewModel(BaseFragment<T> instance, T viewModel) {
    instance.viewModel = viewModel;
  }
}
