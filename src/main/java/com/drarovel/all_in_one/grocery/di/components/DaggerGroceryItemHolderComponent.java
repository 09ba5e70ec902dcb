/*
 * Injects the food database manager from an ApplicationComponent into nine targets: three product
 * view holders, a multi-service home activity and five service option views or holders. The
 * Builder needs only the application component, which build copies into the component. Each
 * injection overload delegates to a private method that fetches the manager and sets it on the
 * target. No module instance is kept, so nothing here builds per-target objects.
 */
package com.drarovel.all_in_one.grocery.di.components;

import com.drarovel.all_in_one.ServiceOptionsViewHandyman;
import com.drarovel.all_in_one.ServiceOptionsViewHandyman_MembersInjector;
import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.grocery.di.modules.GroceryItemModule;
import com.drarovel.all_in_one.grocery.ui.main.viewholder.ProductItemView;
import com.drarovel.all_in_one.grocery.ui.main.viewholder.ProductItemView_ItemViewHolder_MembersInjector;
import com.drarovel.all_in_one.grocery.ui.main.viewholder.ProductView;
import com.drarovel.all_in_one.grocery.ui.main.viewholder.ProductView_ItemViewHolder_MembersInjector;
import com.drarovel.all_in_one.grocery.ui.products.viewholder.ProductItemVerticalView;
import com.drarovel.all_in_one.grocery.ui.products.viewholder.ProductItemVerticalView_ItemViewHolder_MembersInjector;
import com.drarovel.all_in_one.multiService.AllinoneServicesdesignview;
import com.drarovel.all_in_one.multiService.AllinoneServicesdesignview_MembersInjector;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity_MembersInjector;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServiceOptionsView;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServiceOptionsView_MembersInjector;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServiceOptionsViewzaaou;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServiceOptionsViewzaaou_MembersInjector;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServicesAteleHolder;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServicesAteleHolder_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerGroceryItemHolderComponent implements GroceryItemHolderComponent {
  /**
   * The sole dependency. Each injection reads getFoodDatabaseManager from it at call time instead
   * of keeping the manager in this class.
   */
  private ApplicationComponent applicationComponent;

  /**
   * Reached only through Builder.build, which has verified that the application component is
   * non-null.
   */
  private DaggerGroceryItemHolderComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.applicationComponent = builder.applicationComponent;
  }

  /**
   * Overloads resolve by the argument's declared type. The three ItemViewHolder overloads differ
   * only by their enclosing class.
   */
  @Override
  public void injection(ProductView.ItemViewHolder target) {
    injectItemViewHolder(target);
  }

  @Override
  public void injection(ProductItemView.ItemViewHolder target) {
    injectItemViewHolder2(target);
  }

  @Override
  public void injection(ProductItemVerticalView.ItemViewHolder target) {
    injectItemViewHolder3(target);
  }

  @Override
  public void injection(MultiHomeScreenActivity target) {
    injectMultiHomeScreenActivity(target);
  }

  @Override
  public void injection(ServiceOptionsView target) {
    injectServiceOptionsView(target);
  }

  @Override
  public void injection(ServicesAteleHolder target) {
    injectServicesAteleHolder(target);
  }

  @Override
  public void injection(ServiceOptionsViewzaaou target) {
    injectServiceOptionsViewzaaou(target);
  }

  @Override
  public void injection(ServiceOptionsViewHandyman target) {
    injectServiceOptionsViewHandyman(target);
  }

  @Override
  public void injection(AllinoneServicesdesignview target) {
    injectAllinoneServicesdesignview(target);
  }

  /**
   * Every private inject method in this class has this shape: one getter call, a null check that
   * throws NullPointerException with the message, then one field set. A null manager therefore
   * leaves the target untouched.
   */
  private ProductView.ItemViewHolder injectItemViewHolder(ProductView.ItemViewHolder instance) {
    ProductView_ItemViewHolder_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The numeric suffixes keep the private method names distinct, because the three targets are all
   * nested classes named ItemViewHolder.
   */
  private ProductItemView.ItemViewHolder injectItemViewHolder2(
      ProductItemView.ItemViewHolder instance) {
    ProductItemView_ItemViewHolder_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ProductItemVerticalView.ItemViewHolder injectItemViewHolder3(
      ProductItemVerticalView.ItemViewHolder instance) {
    ProductItemVerticalView_ItemViewHolder_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * An activity goes through this holder component the same way as the view holders and receives
   * only the food database manager.
   */
  private MultiHomeScreenActivity injectMultiHomeScreenActivity(MultiHomeScreenActivity instance) {
    MultiHomeScreenActivity_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ServiceOptionsView injectServiceOptionsView(ServiceOptionsView instance) {
    ServiceOptionsView_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ServicesAteleHolder injectServicesAteleHolder(ServicesAteleHolder instance) {
    ServicesAteleHolder_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ServiceOptionsViewzaaou injectServiceOptionsViewzaaou(ServiceOptionsViewzaaou instance) {
    ServiceOptionsViewzaaou_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ServiceOptionsViewHandyman injectServiceOptionsViewHandyman(
      ServiceOptionsViewHandyman instance) {
    ServiceOptionsViewHandyman_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private AllinoneServicesdesignview injectAllinoneServicesdesignview(
      AllinoneServicesdesignview instance) {
    AllinoneServicesdesignview_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Only the application component is required; leaving GroceryItemModule unset does not block
     * build.
     */
    public GroceryItemHolderComponent build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGroceryItemHolderComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method
     *     is safe to remove.
     */
    @Deprecated
    public Builder groceryItemModule(GroceryItemModule groceryItemModule) {
      // The null check still runs, so passing null throws NullPointerException even though the
      // argument is then discarded.
      Preconditions.checkNotNull(groceryItemModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A later call replaces the earlier value; null throws NullPointerException.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
