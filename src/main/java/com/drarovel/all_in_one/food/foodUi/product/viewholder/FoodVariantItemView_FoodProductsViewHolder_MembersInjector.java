/*
 * Dagger member injection for the variant row holder, built the same way as the product row's.
 * create keeps the provider, and injectMembers takes one FoodDataBaseManager from it per holder.
 * The static setter then stores it in the holder's field. The holder has no database manager until
 * this has run.
 */
package com.drarovel.all_in_one.food.foodUi.product.viewholder;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector of FoodVariantItemView's row holder: it writes the local cart database onto the
 * holder's @Inject field.
 */
public final class FoodVariantItemView_FoodProductsViewHolder_MembersInjector implements MembersInjector<FoodVariantItemView.FoodProductsViewHolder> {
  private final Provider<FoodDataBaseManager> foodDataBaseManagerProvider;

  public FoodVariantItemView_FoodProductsViewHolder_MembersInjector(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    this.foodDataBaseManagerProvider = foodDataBaseManagerProvider;
  }

  public static MembersInjector<FoodVariantItemView.FoodProductsViewHolder> create(Provider<FoodDataBaseManager> foodDataBaseManagerProvider) {
    return new FoodVariantItemView_FoodProductsViewHolder_MembersInjector(foodDataBaseManagerProvider);
  }

  @Override
  public void injectMembers(FoodVariantItemView.FoodProductsViewHolder instance) {
    // A new get per holder. Sharing of one instance across rows depends on the provider's scope.
    injectFoodDataBaseManager(instance, foodDataBaseManagerProvider.get());
  }

  public static void injectFoodDataBaseManager(FoodVariantItemView.FoodProductsViewHolder instance, FoodDataBaseManager foodDataBaseManager) {
    // Writes straight to the field, which therefore cannot be private.
    instance.foodDataBaseManager = foodDataBaseManager;
  }
}
