/*
 * Supplies a FoodBaseFragment's view model: on each injectMembers call it asks the provider for a
 * value and passes it to the base fragment's setter; no other field is filled.
 */
package com.drarovel.all_in_one.food.foodUi.base;

import com.drarovel.all_in_one.common.base.BaseFragment_MembersInjector;
import com.drarovel.all_in_one.common.base.BaseViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FoodBaseFragment_MembersInjector<T extends BaseViewModel> implements MembersInjector<FoodBaseFragment<T>> {
  private final Provider<T> viewModelProvider;

  public FoodBaseFragment_MembersInjector(Provider<T> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  // Factory form of the constructor, with T inferred from the provider argument.
  public static <T extends BaseViewModel> MembersInjector<FoodBaseFragment<T>> create(
      Provider<T> viewModelProvider) {
    return new FoodBaseFragment_MembersInjector<T>(viewModelProvider);
  }

  @Override
  public void injectMembers(FoodBaseFragment<T> instance) {
    BaseFragment_MembersInjector.injectViewModel(instance, viewModelProvider.get());
  }
}
