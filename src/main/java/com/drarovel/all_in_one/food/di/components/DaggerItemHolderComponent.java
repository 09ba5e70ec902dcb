/*
 * Wires a food database manager, taken from an application component, into two view holder classes
 * and the multi-service home screen activity. A caller gets a Builder, must pass it the
 * ApplicationComponent, then calls build. Each inject or injection call then asks that component
 * for the manager, rejects a null result, and hands the manager to the matching members injector.
 * No other dependency is supplied. The item holder module is only checked for null.
 */
package com.drarovel.all_in_one.food.di.components;

import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.food.di.modules.ItemHolderModule;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodProductsItemView;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodProductsItemView_FoodProductsViewHolder_MembersInjector;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodVariantItemView;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodVariantItemView_FoodProductsViewHolder_MembersInjector;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerItemHolderComponent implements ItemHolderComponent {
  // The only source of every injected dependency; it is set once in the constructor and read on
  // each inject call.
  private ApplicationComponent applicationComponent;

  private DaggerItemHolderComponent(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Copies the builder's reference; build has already rejected a missing one, so this field is
    // non-null from here on.
    this.applicationComponent = builder.applicationComponent;
  }

  @Override
  public void inject(FoodProductsItemView.FoodProductsViewHolder adapter) {
    injectFoodProductsViewHolder(adapter);
  }

  @Override
  public void inject(FoodVariantItemView.FoodProductsViewHolder adapter) {
    // Both view holder types share the simple name FoodProductsViewHolder, so this one's helper
    // carries a 2 suffix to keep the private method names distinct.
    injectFoodProductsViewHolder2(adapter);
  }

  @Override
  public void injection(MultiHomeScreenActivity multiHomeScreenActivity) {
    injectMultiHomeScreenActivity(multiHomeScreenActivity);
  }

  private FoodProductsItemView.FoodProductsViewHolder injectFoodProductsViewHolder(FoodProductsItemView.FoodProductsViewHolder instance) {
    // The manager is fetched again on every injection, so whether holders share one instance
    // depends on how the application component provides it.
    FoodProductsItemView_FoodProductsViewHolder_MembersInjector.injectFoodDataBaseManager(instance, Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private FoodVariantItemView.FoodProductsViewHolder injectFoodProductsViewHolder2(FoodVariantItemView.FoodProductsViewHolder instance) {
    FoodVariantItemView_FoodProductsViewHolder_MembersInjector.injectFoodDataBaseManager(instance, Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MultiHomeScreenActivity injectMultiHomeScreenActivity(
      MultiHomeScreenActivity instance) {
    MultiHomeScreenActivity_MembersInjector.injectFoodDataBaseManager(instance, Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public ItemHolderComponent build() {
      // Fails fast with IllegalStateException when applicationComponent was never called, so a
      // component without its dependency source cannot be created.
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerItemHolderComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder itemHolderModule(ItemHolderModule itemHolderModule) {
      Preconditions.checkNotNull(itemHolderModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is rejected here, when it is set, rather than being left for build to detect.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
