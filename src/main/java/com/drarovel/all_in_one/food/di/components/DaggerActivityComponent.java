// PENDING (food): the intended DaggerActivityComponent, injecting the store menu and order details once the start cycle lands in the build (it names classes of
// the cycle's closure, so the built file cannot change before): replace src/main/java/com/drarovel/all_in_one/food/di/components/DaggerActivityComponent.java with this file.
// It also needs food/foodUi/product/FoodMainDescriptionActivity_MembersInjector.java in the build.
package com.drarovel.all_in_one.food.di.components;

import com.drarovel.all_in_one.common.base.BaseActivity_MembersInjector;
import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.drarovel.all_in_one.food.di.modules.ActivityModule;
import com.drarovel.all_in_one.food.foodUi.cart.CartActivity;
import com.drarovel.all_in_one.food.foodUi.order.FoodOrderHistoryDetails;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionActivity;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionActivity_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Dagger's implementation of ActivityComponent: each injection asks the module for a new view
 * model, made from the application component's services, and sets the base screen's fields.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerActivityComponent implements ActivityComponent {
  // Both dependencies are fixed when the Builder builds the component and are shared by every
  // injection this instance performs.
  private final ActivityModule activityModule;

  private final ApplicationComponent applicationComponent;

  // Private, so instances only come from Builder.build, which checks both dependencies are set.
  private DaggerActivityComponent(ActivityModule activityModuleParam,
      ApplicationComponent applicationComponentParam) {
    this.activityModule = activityModuleParam;
    this.applicationComponent = applicationComponentParam;
  }

  // Set both dependencies on the returned Builder, then call build.
  public static Builder builder() {
    return new Builder();
  }

  // Each public injection method only hands the screen to its private helper and drops the
  // returned instance.
  @Override
  public void injection(ApplyCoupan applyCoupan) {
    injectApplyCoupan(applyCoupan);
  }

  @Override
  public void injection(CartActivity cartActivity) {
    injectCartActivity(cartActivity);
  }

  @Override
  public void injection(FoodMainDescriptionActivity foodMainDescriptionActivity) {
    injectFoodMainDescriptionActivity(foodMainDescriptionActivity);
  }

  @Override
  public void injection(FoodOrderHistoryDetails foodOrderHistoryDetails) {
    injectFoodOrderHistoryDetails(foodOrderHistoryDetails);
  }

  // Fills the screen's fields in a fixed order: the view model first, then the activity, then the
  // session manager. The module builds the view model from five application services given in its
  // provider's parameter order. Each value is checked with Preconditions.checkNotNull, which
  // throws NullPointerException with the given message, so a null service fails before the view
  // model is set on the screen.
  private ApplyCoupan injectApplyCoupan(ApplyCoupan instance) {
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(activityModule.provideApplyCoupanViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getGroceryNetworkService(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(activityModule.provideActivity(), "Cannot return null from a non-@Nullable @Provides method"));
    // getSessionManager is asked again here, apart from the call made for the view model; whether
    // both calls return the same object depends on the application component.
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Same three steps for the cart screen; its view model also takes the food database manager,
  // with the arguments given in provideCartViewModel's parameter order.
  private CartActivity injectCartActivity(CartActivity instance) {
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(activityModule.provideCartViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getGroceryNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(activityModule.provideActivity(), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Besides the three base fields, the menu screen gets the food database manager as its own
  // field, set last through its own members injector; the view model receives one from the same
  // getter.
  private FoodMainDescriptionActivity injectFoodMainDescriptionActivity(FoodMainDescriptionActivity instance) {
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(activityModule.provideFoodMainDescriptionViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(activityModule.provideActivity(), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    FoodMainDescriptionActivity_MembersInjector.injectFoodDataBaseManager(instance, Preconditions.checkNotNull(applicationComponent.getFoodDatabaseManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // The order details view model takes four services: no grocery service and no database, unlike
  // the cart.
  private FoodOrderHistoryDetails injectFoodOrderHistoryDetails(FoodOrderHistoryDetails instance) {
    BaseActivity_MembersInjector.injectViewModel(instance, Preconditions.checkNotNull(activityModule.provideFoodOrderHistoryDetailsViewModel(Preconditions.checkNotNull(applicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkConnection(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method")), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectActivity(instance, Preconditions.checkNotNull(activityModule.provideActivity(), "Cannot return null from a non-@Nullable @Provides method"));
    BaseActivity_MembersInjector.injectSessionManager(instance, Preconditions.checkNotNull(applicationComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Collects the two dependencies: each setter rejects null at once with NullPointerException, and
  // build throws IllegalStateException naming the class of any dependency left unset.
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Calling build twice gives two components that hold the same module and application component
     * objects.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerActivityComponent(activityModule, applicationComponent);
    }
  }
}
