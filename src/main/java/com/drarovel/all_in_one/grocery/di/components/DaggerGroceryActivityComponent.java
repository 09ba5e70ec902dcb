/*
 * Wires dependencies into the grocery screens: each injection overload passes its activity to a
 * private inject method. That method asks GroceryActivityModule for a new view model built from
 * five objects that ApplicationComponent returns, then writes the view model, the provideConetxt
 * value and the session manager into the fields every BaseActivity shares. After that it sets the
 * fields specific to that screen. Builder must be given both the module and the application
 * component before build, and the component reads from them on every injection rather than caching
 * anything it provides.
 */
package com.drarovel.all_in_one.grocery.di.components;

import com.drarovel.all_in_one.common.base.BaseActivity_MembersInjector;
import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.ReciptActivity;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.ReciptActivity_MembersInjector;
import com.drarovel.all_in_one.common.food_grocery.ui.track.TrackingOrder;
import com.drarovel.all_in_one.common.food_grocery.ui.track.TrackingOrder_MembersInjector;
import com.drarovel.all_in_one.grocery.HomeCategoryActivity;
import com.drarovel.all_in_one.grocery.HomeCategoryActivity_MembersInjector;
import com.drarovel.all_in_one.grocery.di.modules.GroceryActivityModule;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartActivity;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartActivity_MembersInjector;
import com.drarovel.all_in_one.grocery.ui.history.GroceryHistoryDetail;
import com.drarovel.all_in_one.grocery.ui.main.GroceryMainActivity;
import com.drarovel.all_in_one.grocery.ui.main.GroceryMainActivity_MembersInjector;
import com.drarovel.all_in_one.grocery.ui.search.SearchGroceryActivity;
import com.drarovel.all_in_one.grocery.ui.search.SearchGroceryActivity_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Every value handed out is checked with Preconditions.checkNotNull, so a null from the module or
 * the application component fails the injection with a NullPointerException instead of leaving an
 * activity with a null field.
 */
public final class DaggerGroceryActivityComponent implements GroceryActivityComponent {
  /**
   * The module's provide methods are called again on every injection, so any object they create
   * new each time differs per screen unless the module itself reuses it.
   */
  private GroceryActivityModule groceryActivityModule;

  /**
   * Source of the shared objects (composite disposable, network connection, session manager,
   * grocery network service, food database manager). Whether repeated getter calls return the same
   * instance is decided by ApplicationComponent, not here.
   */
  private ApplicationComponent applicationComponent;

  /**
   * Private, so the only way in is Builder.build, which has already rejected a missing module or
   * application component; initialize can therefore copy both references without further checks.
   */
  private DaggerGroceryActivityComponent(Builder builder) {

    initialize(builder);

  }

  /**
   * Starts with both dependencies unset; the caller must set both before build or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }


  /**
   * Copies the two references once; nothing in this class reassigns them afterwards, so every
   * injection uses the same module and application component.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder){

    this.applicationComponent = builder.applicationComponent;
    this.groceryActivityModule = builder.groceryActivityModule;

  }


  /**
   * Overloads are picked at compile time by the declared type of the argument, so an activity must
   * be passed as its own class for its screen-specific fields to be filled.
   */
  @Override
  public void injection(GroceryMainActivity groceryMainActivity) {
    injectGroceryMainActivity(groceryMainActivity);
  }

  /**
   * Cart screen: base fields plus a layout manager.
   */
  @Override
  public void injection(GroceryCartActivity groceryCartActivity) {
    injectGroceryCartActivity(groceryCartActivity);
  }

  /**
   * Home category screen gets the same field set as the main grocery screen.
   */
  @Override
  public void injection(HomeCategoryActivity homeCategoryActivity) {
    injectHomeCategoryActivity(homeCategoryActivity);
  }

  /**
   * Search screen: base fields plus a geocoder only.
   */
  @Override
  public void injection(SearchGroceryActivity searchGroceryActivity) {
    injectSearchGroceryActivity(searchGroceryActivity);
  }

  /**
   * Receipt and tracking screens sit in the common package but are injected through this grocery
   * component with grocery view models.
   */
  @Override
  public void injection(ReciptActivity reciptActivity) {
    injectReciptActivity(reciptActivity);
  }

  @Override
  public void injection(TrackingOrder trackingOrder) {
    injectTrackingOrder(trackingOrder);
  }

  /**
   * History detail gets only the three base fields.
   */
  @Override
  public void injection(GroceryHistoryDetail groceryHistoryDetail) {
    injectGroceryHistoryDetail(groceryHistoryDetail);
  }

  /**
   * Per call, the main screen makes 5 module calls (view model, provideConetxt, geocoder, layout
   * manager, location client) and 8 application-component calls: 5 for the view model arguments
   * plus session manager, network connection and food database manager again.
   */
  private GroceryMainActivity injectGroceryMainActivity(GroceryMainActivity instance) {
    // The five view model arguments are fetched and null-checked left to right before
    // provideMainViewModel runs. The result is checked too, so a null view model stops injection
    // before any field is set.
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(groceryActivityModule.provideMainViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getGroceryNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(groceryActivityModule.provideConetxt(), "Cannot return null from a non-@Nullable @Provides method"));
    // getSessionManager is called again here, apart from the view model argument, so the activity
    // and its view model share one session manager only if ApplicationComponent returns the same
    // object each time.
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    // Screen-specific fields are set after the BaseActivity fields. If one of these checks throws,
    // the activity already holds its view model, context and session manager.
    GroceryMainActivity_MembersInjector.injectNetworkConnection(instance, Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"));
    GroceryMainActivity_MembersInjector.injectGeocoder(instance, Preconditions.checkNotNull(groceryActivityModule.provideGeocoder(), "Cannot return null from a non-@Nullable @Provides method"));
    GroceryMainActivity_MembersInjector.injectLayoutManager(instance, Preconditions.checkNotNull(groceryActivityModule.provideLinearLayoutManager(), "Cannot return null from a non-@Nullable @Provides method"));
    GroceryMainActivity_MembersInjector.injectFoodDataBaseManager(instance, Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    // The location client comes from the module, not the application component, so its lifetime
    // follows whatever the module does.
    GroceryMainActivity_MembersInjector.injectFusedLocationProviderClient(instance, Preconditions.checkNotNull(groceryActivityModule.providefusedLocationProviderClient(), "Cannot return null from a non-@Nullable @Provides method"));
    // The returned instance is ignored by the injection overloads. Injection only mutates the
    // passed activity.
    return instance;
  }

  /**
   * Cart injection: 3 module calls (provideCartViewModel, provideConetxt,
   * provideLinearLayoutManager) and 6 application-component calls.
   */
  private GroceryCartActivity injectGroceryCartActivity(GroceryCartActivity instance) {
    // Same five-argument order as every other view model provider here: disposable, network
    // connection, session manager, grocery network service, food database manager.
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(groceryActivityModule.provideCartViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getGroceryNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(groceryActivityModule.provideConetxt(), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    GroceryCartActivity_MembersInjector.injectLayoutManager(instance, Preconditions.checkNotNull(groceryActivityModule.provideLinearLayoutManager(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Mirrors the main screen step for step, only with provideHomeCategoryViewModel and
   * HomeCategoryActivity's own field setters.
   */
  private HomeCategoryActivity injectHomeCategoryActivity(HomeCategoryActivity instance) {
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(groceryActivityModule.provideHomeCategoryViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getGroceryNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(groceryActivityModule.provideConetxt(), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    HomeCategoryActivity_MembersInjector.injectNetworkConnection(instance, Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"));
    // Geocoder, layout manager and location client come from the module, while network connection
    // and food database manager come from the application component.
    HomeCategoryActivity_MembersInjector.injectGeocoder(instance, Preconditions.checkNotNull(groceryActivityModule.provideGeocoder(), "Cannot return null from a non-@Nullable @Provides method"));
    HomeCategoryActivity_MembersInjector.injectLayoutManager(instance, Preconditions.checkNotNull(groceryActivityModule.provideLinearLayoutManager(), "Cannot return null from a non-@Nullable @Provides method"));
    HomeCategoryActivity_MembersInjector.injectFoodDataBaseManager(instance, Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    HomeCategoryActivity_MembersInjector.injectFusedLocationProviderClient(instance, Preconditions.checkNotNull(groceryActivityModule.providefusedLocationProviderClient(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Search needs no layout manager or database field of its own; the food database manager reaches
   * it only through the view model arguments.
   */
  private SearchGroceryActivity injectSearchGroceryActivity(SearchGroceryActivity instance) {
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(groceryActivityModule.provideSearchGroceryViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getGroceryNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(groceryActivityModule.provideConetxt(), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    // The only screen-specific field, set after the three base fields.
    SearchGroceryActivity_MembersInjector.injectGeocoder(instance, Preconditions.checkNotNull(groceryActivityModule.provideGeocoder(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Receipt screen: base fields then a layout manager, with its view model from
   * provideReceiptViewModel.
   */
  private ReciptActivity injectReciptActivity(ReciptActivity instance) {
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(groceryActivityModule.provideReceiptViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getGroceryNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(groceryActivityModule.provideConetxt(), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    ReciptActivity_MembersInjector.injectLayoutManager(instance, Preconditions.checkNotNull(groceryActivityModule.provideLinearLayoutManager(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Tracking follows the same pattern as the receipt screen, with provideTrackingOrderViewModel.
   */
  private TrackingOrder injectTrackingOrder(TrackingOrder instance) {
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(groceryActivityModule.provideTrackingOrderViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getGroceryNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(groceryActivityModule.provideConetxt(), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    TrackingOrder_MembersInjector.injectLayoutManager(instance, Preconditions.checkNotNull(groceryActivityModule.provideLinearLayoutManager(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Only the base injection runs, so any other field GroceryHistoryDetail declares stays unset by
   * this component.
   */
  private GroceryHistoryDetail injectGroceryHistoryDetail(GroceryHistoryDetail instance) {
    // Built by provideGroceryHistoryDetailsViewModel with the same five arguments as the other
    // screens.
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(groceryActivityModule.provideGroceryHistoryDetailsViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getGroceryNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(groceryActivityModule.provideConetxt(), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Holds the two inputs until build; both are required, and neither setter accepts null.
   */
  public static final class Builder {
    private GroceryActivityModule groceryActivityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Checks run in a fixed order: if both are missing, the message names GroceryActivityModule,
     * because that check comes first.
     */
    public GroceryActivityComponent build() {
      if (groceryActivityModule == null) {
        // The message is built from the canonical class name, so a failure says which dependency
        // was not set.
        throw new IllegalStateException(GroceryActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // Passes this builder to the constructor, which copies its current references. Later setter
      // calls on the same builder do not change an already built component.
      return new DaggerGroceryActivityComponent(this);
    }

    /**
     * A null argument throws right away, so the field is either unset or non-null; calling again
     * replaces the earlier module.
     */
    public Builder groceryActivityModule(GroceryActivityModule groceryActivityModule) {
      this.groceryActivityModule = Preconditions.checkNotNull(groceryActivityModule);
      return this;
    }

    /**
     * Same rule as the module setter: null is rejected at once, and a second call overwrites the
     * first value.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
