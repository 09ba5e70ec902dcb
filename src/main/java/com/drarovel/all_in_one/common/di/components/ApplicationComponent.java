// PENDING (food): the intended ApplicationComponent, with the injection methods DaggerApplicationComponent implements once the start cycle lands in the build (it names classes of
// the cycle's closure, so the built file cannot change before): replace src/main/java/com/drarovel/all_in_one/common/di/components/ApplicationComponent.java with this file.
package com.drarovel.all_in_one.common.di.components;

import android.app.NotificationManager;

import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.addAddress.AddAddressActivity;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.multiService.utils.OneSignalServiceClass;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.Component;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Singleton;

/**
 * The application's component: the services, the local cart database and the session, one of
 * each per application, which the modules' components take from it.
 */
@Singleton
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {
    void injection(MyApplication app);

    void injection(OneSignalServiceClass ossc);

    void injection(AddAddressActivity addAddressActivity);

    void injection(SearchLocationActivity searchLocationActivity);

    NetworkConnection getNetworkConnection();

    CompositeDisposable getCompositeDisposable();

    NetworkService getNetworkService();

    GroceryNetworkService getGroceryNetworkService();

    FoodDataBaseManager getFoodDatabaseManager();

    SessionManager getSessionManager();

    NotificationManager getNotificationManager();
}
