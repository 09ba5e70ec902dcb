/*
 * Builds one application-wide object graph from a single ApplicationModule and hands its objects
 * out through getters or by filling fields of the application and two activities. The builder must
 * receive the module before build(). The constructor then wraps each module factory in a caching
 * provider, so getters and injectors share one instance per type for the life of this component.
 * CompositeDisposable is the exception, since each request asks the module afresh.
 */
package com.drarovel.all_in_one.common.di.components;

import android.app.NotificationManager;
import android.content.Context;

import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.MyApplication_MembersInjector;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.addAddress.AddAddressActivity;
import com.drarovel.all_in_one.common.addAddress.AddAddressActivity_MembersInjector;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvidNetworkConnectionFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideFoodDataBaseManagerFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideGroceryNetworkServiceFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideNetworkServiceFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideNotifcationManagerFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideSessionManagerFactory;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity_MembersInjector;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.multiService.utils.OneSignalServiceClass;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<NetworkConnection> providNetworkConnectionProvider;

  /**
   * The module itself is kept only for getCompositeDisposable, which has no cached provider and
   * calls the module directly.
   */
  private ApplicationModule applicationModule;

  private Provider<NetworkService> provideNetworkServiceProvider;

  private Provider<GroceryNetworkService> provideGroceryNetworkServiceProvider;

  private Provider<FoodDataBaseManager> provideFoodDataBaseManagerProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<NotificationManager> provideNotifcationManagerProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor, and builder.applicationModule is non-null here because build()
   * rejects a missing module. Each DoubleCheck.provider makes the first get() call the module
   * method and later calls return that stored result, with locking so concurrent first calls still
   * yield one object. No module method runs here; creation waits until first use.
   */
  private void initialize(final Builder builder) {

    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(
                builder.applicationModule));

    this.providNetworkConnectionProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidNetworkConnectionFactory.create(builder.applicationModule));

    this.applicationModule = builder.applicationModule;

    this.provideNetworkServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNetworkServiceFactory.create(builder.applicationModule));
    this.provideGroceryNetworkServiceProvider =
            DoubleCheck.provider(
                    ApplicationModule_ProvideGroceryNetworkServiceFactory.create(
                            builder.applicationModule));

    this.provideFoodDataBaseManagerProvider =
            DoubleCheck.provider(
                    ApplicationModule_ProvideFoodDataBaseManagerFactory.create(builder.applicationModule));

    this.provideSessionManagerProvider = DoubleCheck.provider(
            ApplicationModule_ProvideSessionManagerFactory.create(builder.applicationModule));

    this.provideNotifcationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideNotifcationManagerFactory.create(builder.applicationModule));
  }

  @Override
  public void injection(MyApplication app) {
    // The fields are set on the passed object in place, so the instance returned by the private
    // injector is not needed.
    injectMyApplication(app);
  }



  @Override
  public NetworkConnection getNetworkConnection() {
    // The first call creates the NetworkConnection from the module's stored context, and later
    // calls return that same object.
    return providNetworkConnectionProvider.get();
  }

  @Override
  public CompositeDisposable getCompositeDisposable() {
    // Not cached: every call returns a new CompositeDisposable from the module, so disposing one
    // leaves the others untouched. If the module returned null, checkNotNull throws
    // NullPointerException with this message instead of handing null out.
    return Preconditions.checkNotNull(
        applicationModule.provideCompositeDisposable(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NetworkService getNetworkService() {
    return provideNetworkServiceProvider.get();
  }

  @Override
  public GroceryNetworkService getGroceryNetworkService() {
    return provideGroceryNetworkServiceProvider.get();
  }

  @Override
  public FoodDataBaseManager getFoodDatabaseManager() {
    return provideFoodDataBaseManagerProvider.get();
  }

  @Override
  public SessionManager getSessionManager() {
    return provideSessionManagerProvider.get();
  }

  @Override
  public NotificationManager getNotificationManager() {
    return provideNotifcationManagerProvider.get();
  }

  @Override
  public void injection(OneSignalServiceClass ossc) {

  }

  @Override
  public void injection(AddAddressActivity addAddressActivity) {
    injectAddAddressActivity(addAddressActivity);
  }

  @Override
  public void injection(SearchLocationActivity searchLocationActivity) {
    injectSearchLocationActivity(searchLocationActivity);
  }

  /**
   * The context comes from the cached context provider, which returns the Application the module
   * was built with.
   */
  private MyApplication injectMyApplication(MyApplication instance) {
    MyApplication_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private AddAddressActivity injectAddAddressActivity(AddAddressActivity instance) {
    // Both values come from the same cached providers as the getters, so the activity holds the
    // very objects getNetworkService() and getSessionManager() return.
    AddAddressActivity_MembersInjector.injectNetworkService(instance, provideNetworkServiceProvider.get());
    AddAddressActivity_MembersInjector.injectSessionManager(instance, provideSessionManagerProvider.get());
    return instance;
  }

  private SearchLocationActivity injectSearchLocationActivity(SearchLocationActivity instance) {
    // These are the same two objects AddAddressActivity receives, and opening either activity
    // again reuses them.
    SearchLocationActivity_MembersInjector.injectNetworkService(instance, provideNetworkServiceProvider.get());
    SearchLocationActivity_MembersInjector.injectSessionManager(instance, provideSessionManagerProvider.get());
    return instance;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException ending in "must be set" when applicationModule(...)
     * was never called, so initialize never sees a null module.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null at once with NullPointerException, and a second call replaces the module set
      // earlier, so build() uses only the last one.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
