/*
 * Dagger member injection for the food product row holder. create wraps a provider of the local
 * cart database. Each injectMembers call asks that provider for a FoodDataBaseManager and passes
 * it to the static injectFoodDataBaseManager, which writes the holder's field. The field stays
 * null until injection has run on that holder.
 */
package com.drarovel.all_in_one.food.foodUi.product.viewholder;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of FoodProductsItemView's row holder: it writes the local cart database onto the
 * holder's @Inject field.
 */
public final class FoodProductsItemView_FoodProductsViewHolder_MembersInjector implements MembersInjector<FoodProductsItemView.FoodProductsViewHolder> {
  private final Provider<FoodDataBaseManager> foodDataBaseManagerProvider;

  public FoodProductsItemView_FoodProductsViewHolder_MembersInjector(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    this.foodDataBaseManagerProvider = foodDataBaseManagerProvider;
  }

  public static MembersInjector<FoodProductsItemView.FoodProductsViewHolder> create(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    return new FoodProductsItemView_FoodProductsViewHolder_MembersInjector(foodDataBaseManagerProvider);
  }

  @Override
  public void injectMembers(FoodProductsItemView.FoodProductsViewHolder instance) {
    // get is called once per injected holder. Whether holders share one manager depends on how the
    // provider is scoped.
    injectFoodDataBaseManager(instance, foodDataBaseManagerProvider.get());
  }

  public static void injectFoodDataBaseManager(FoodProductsItemView.FoodProductsViewHolder instance, FoodDataBaseManager foodDataBaseManager) {
    // A direct field write, so the holder's field has to be visible to this package.
    instance.foodDataBaseManager = foodDataBaseManager;
  }
}
