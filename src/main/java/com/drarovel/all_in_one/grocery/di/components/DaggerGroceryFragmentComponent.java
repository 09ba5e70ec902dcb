/*
 * Fills the dependencies of three grocery screens: a products fragment, a grocery home fragment
 * and a grocery history fragment. A Builder collects a GroceryFragmentModule and an
 * ApplicationComponent, and build copies both into the component. Each injection overload hands
 * its target to a private method. That method asks the module for a view model built from five
 * application-wide services, then sets the screen's other fields from the module or the
 * application component. Nothing is fetched until injection runs, so a null service surfaces at
 * injection time rather than at build time.
 */
package com.drarovel.all_in_one.grocery.di.components;

import com.drarovel.all_in_one.common.base.BaseFragment_MembersInjector;
import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.grocery.HomeFragmentGrocery;
import com.drarovel.all_in_one.grocery.HomeFragmentGrocery_MembersInjector;
import com.drarovel.all_in_one.grocery.di.modules.GroceryFragmentModule;
import com.drarovel.all_in_one.grocery.ui.history.GroceryListHistoryFragment;
import com.drarovel.all_in_one.grocery.ui.history.GroceryListHistoryFragment_MembersInjector;
import com.drarovel.all_in_one.grocery.ui.history.GroceryListHistoryViewModel;
import com.drarovel.all_in_one.grocery.ui.main.GroceryMainViewModel;
import com.drarovel.all_in_one.grocery.ui.products.ProductsFragment;
import com.drarovel.all_in_one.grocery.ui.products.ProductsFragment_MembersInjector;
import com.drarovel.all_in_one.grocery.ui.products.ProductsViewModel;

import dagger.internal.Preconditions;

public final class DaggerGroceryFragmentComponent implements GroceryFragmentComponent {
  /**
   * Source of the shared services: disposables, network connection, session manager, grocery
   * network service and food database manager. It is set once in initialize and never reassigned.
   */
  private ApplicationComponent applicationComponent;

  /**
   * Supplies the per-screen objects: view models, layout manager, geocoder and location client.
   * Every injection calls its provide methods again rather than keeping a result in this
   * component.
   */
  private GroceryFragmentModule groceryFragmentModule;

  /**
   * Only Builder.build reaches this constructor, and it has already checked that both dependencies
   * are set, so the fields copied here are non-null.
   */
  private DaggerGroceryFragmentComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers chain groceryFragmentModule(...) and applicationComponent(...), in either order, then
   * call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.applicationComponent = builder.applicationComponent;
    this.groceryFragmentModule = builder.groceryFragmentModule;
  }

  /**
   * The overload is chosen at compile time from the argument's declared type, so the caller must
   * hold the fragment as its concrete class.
   */
  @Override
  public void injection(ProductsFragment target) {
    injectProductsFragment(target);
  }

  @Override
  public void injection(HomeFragmentGrocery target) {
    injectHomeFragmentGrocery(target);
  }

  @Override
  public void injection(GroceryListHistoryFragment target) {
    injectGroceryListHistoryFragment(target);
  }

  /**
   * Injects in a fixed order: view model, then food database manager, then layout manager. Java
   * evaluates the five getters left to right, so if several return null the NullPointerException
   * comes from the first. A failure at any step leaves fields set by earlier steps in place and
   * later ones unset.
   */
  private ProductsFragment injectProductsFragment(ProductsFragment instance) {
    // The view model goes through BaseFragment_MembersInjector, the same call used for the other
    // two fragments; the module method picks which view model type is built.
    BaseFragment_MembersInjector.injectViewModel(
        instance,
        Preconditions.checkNotNull(
            groceryFragmentModule.provideProductViewModel(
                Preconditions.checkNotNull(
                    applicationComponent.getCompositeDisposable(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getNetworkConnection(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getSessionManager(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getGroceryNetworkService(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getFoodDatabaseManager(),
                    "Cannot return null from a non-@Nullable component method")),
            "Cannot return null from a non-@Nullable @Provides method"));
    // getFoodDatabaseManager is called again here, apart from the call that fed the view model.
    // Whether both calls return the same object depends on the application component.
    ProductsFragment_MembersInjector.injectFoodDataBaseManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    // The same module method also feeds the home and history fragments; it is invoked once per
    // injection.
    ProductsFragment_MembersInjector.injectLinearLayoutManager(
        instance,
        Preconditions.checkNotNull(
            groceryFragmentModule.provideLinearLayoutManager(),
            "Cannot return null from a non-@Nullable @Provides method"));
    // injection ignores this return value; returning the instance only allows chaining.
    return instance;
  }

  /**
   * Same view-model step as the products screen but through provideMainViewModel, followed by six
   * direct fields. Any failing step leaves earlier fields set and later ones unset.
   */
  private HomeFragmentGrocery injectHomeFragmentGrocery(HomeFragmentGrocery instance) {
    BaseFragment_MembersInjector.injectViewModel(
    		instance,
        Preconditions.checkNotNull(
            groceryFragmentModule.provideMainViewModel(
                Preconditions.checkNotNull(
                    applicationComponent.getCompositeDisposable(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getNetworkConnection(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getSessionManager(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getGroceryNetworkService(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getFoodDatabaseManager(),
                    "Cannot return null from a non-@Nullable component method")),
            "Cannot return null from a non-@Nullable @Provides method"));
    // The network connection and session manager are fetched again for the fragment itself,
    // separately from the calls whose results went into the view model above.
    HomeFragmentGrocery_MembersInjector.injectNetworkConnection(
    		instance,
        Preconditions.checkNotNull(
            applicationComponent.getNetworkConnection(),
            "Cannot return null from a non-@Nullable component method"));
    // The geocoder and the fused location client come from the module; the application component
    // supplies neither of the location objects.
    HomeFragmentGrocery_MembersInjector.injectGeocoder(
    		instance,
        Preconditions.checkNotNull(
            groceryFragmentModule.provideGeocoder(),
            "Cannot return null from a non-@Nullable @Provides method"));
    HomeFragmentGrocery_MembersInjector.injectLayoutManager(
    		instance,
        Preconditions.checkNotNull(
            groceryFragmentModule.provideLinearLayoutManager(),
            "Cannot return null from a non-@Nullable @Provides method"));
    HomeFragmentGrocery_MembersInjector.injectFoodDataBaseManager(
    		instance,
        Preconditions.checkNotNull(
            applicationComponent.getFoodDatabaseManager(),
            "Cannot return null from a non-@Nullable component method"));
    HomeFragmentGrocery_MembersInjector.injectFusedLocationProviderClient(
    		instance,
        Preconditions.checkNotNull(
            groceryFragmentModule.providefusedLocationProviderClient(),
            "Cannot return null from a non-@Nullable @Provides method"));
    HomeFragmentGrocery_MembersInjector.injectSessionManager(
    		instance,
        Preconditions.checkNotNull(
            applicationComponent.getSessionManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The lightest of the three: the history view model built from the same five services, plus a
   * layout manager.
   */
  private GroceryListHistoryFragment injectGroceryListHistoryFragment(
      GroceryListHistoryFragment instance) {
    BaseFragment_MembersInjector.injectViewModel(
        instance,
        Preconditions.checkNotNull(
            groceryFragmentModule.provideGroceryListHistoryViewModel(
                Preconditions.checkNotNull(
                    applicationComponent.getCompositeDisposable(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getNetworkConnection(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getSessionManager(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getGroceryNetworkService(),
                    "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                    applicationComponent.getFoodDatabaseManager(),
                    "Cannot return null from a non-@Nullable component method")),
            "Cannot return null from a non-@Nullable @Provides method"));
    GroceryListHistoryFragment_MembersInjector.injectLinearLayoutManager(
        instance,
        Preconditions.checkNotNull(
            groceryFragmentModule.provideLinearLayoutManager(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Collects both required dependencies. Setters reject null immediately, while build reports any
   * dependency that was never set.
   */
  public static final class Builder {
    private GroceryFragmentModule groceryFragmentModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * The module is checked before the application component, so with neither set the
     * IllegalStateException names GroceryFragmentModule.
     */
    public GroceryFragmentComponent build() {
      if (groceryFragmentModule == null) {
        throw new IllegalStateException(
            GroceryFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // The constructor copies the builder's fields, so later setter calls on this builder do not
      // change the built component.
      return new DaggerGroceryFragmentComponent(this);
    }

    public Builder groceryFragmentModule(GroceryFragmentModule groceryFragmentModule) {
      // A null argument throws NullPointerException here instead of failing later in build;
      // calling the setter again replaces the earlier value.
      this.groceryFragmentModule = Preconditions.checkNotNull(groceryFragmentModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Same rule as the module setter: null throws NullPointerException and the last non-null
      // value wins.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
