package com.drarovel.all_in_one.common;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvidNetworkConnectionFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideFoodDataBaseManagerFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideGroceryNetworkServiceFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideNetworkServiceFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideNotifcationManagerFactory;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule_ProvideSessionManagerFactory;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.internal.DoubleCheck;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The application: it builds the application component once, which the modules' screens and view
 * holders take their services, local cart database and session from. It also keeps the places the
 * user picked (recent places) on the device.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Inject
    Context context;

    public ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationComponent = buildApplicationComponent(new ApplicationModule(this));
        applicationComponent.injection(this);
    }

    /**
     * The component DaggerApplicationComponent generates, with the same singletons (one instance
     * of each per component, made on first use), wired from the module's factories. It stands
     * until DaggerApplicationComponent comes into the build with the start cycle (it injects
     * classes of that cycle); then this becomes
     * DaggerApplicationComponent.builder().applicationModule(module).build().
     */
    private static ApplicationComponent buildApplicationComponent(ApplicationModule module) {
        Provider<Context> context = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(module));
        Provider<NetworkConnection> networkConnection = DoubleCheck.provider(ApplicationModule_ProvidNetworkConnectionFactory.create(module));
        Provider<NetworkService> networkService = DoubleCheck.provider(ApplicationModule_ProvideNetworkServiceFactory.create(module));
        Provider<GroceryNetworkService> groceryNetworkService = DoubleCheck.provider(ApplicationModule_ProvideGroceryNetworkServiceFactory.create(module));
        Provider<FoodDataBaseManager> foodDataBaseManager = DoubleCheck.provider(ApplicationModule_ProvideFoodDataBaseManagerFactory.create(module));
        Provider<SessionManager> sessionManager = DoubleCheck.provider(ApplicationModule_ProvideSessionManagerFactory.create(module));
        Provider<NotificationManager> notificationManager = DoubleCheck.provider(ApplicationModule_ProvideNotifcationManagerFactory.create(module));
        return new ApplicationComponent() {
            @Override
            public void injection(MyApplication app) {
                MyApplication_MembersInjector.injectContext(app, context.get());
            }

            @Override
            public NetworkConnection getNetworkConnection() {
                return networkConnection.get();
            }

            @Override
            public CompositeDisposable getCompositeDisposable() {
                return module.provideCompositeDisposable();
            }

            @Override
            public NetworkService getNetworkService() {
                return networkService.get();
            }

            @Override
            public GroceryNetworkService getGroceryNetworkService() {
                return groceryNetworkService.get();
            }

            @Override
            public FoodDataBaseManager getFoodDatabaseManager() {
                return foodDataBaseManager.get();
            }

            @Override
            public SessionManager getSessionManager() {
                return sessionManager.get();
            }

            @Override
            public NotificationManager getNotificationManager() {
                return notificationManager.get();
            }
        };
    }

    /** Keeps a picked place as the newest recent place; type "5" marks a place picked by search. */
    public static void addToDataBase(String name, String address, String latitude, String longitude, String placeId, String type) {
        new SessionManager(instance).addRecentPlace(name, address, latitude, longitude, placeId, type);
    }
}
