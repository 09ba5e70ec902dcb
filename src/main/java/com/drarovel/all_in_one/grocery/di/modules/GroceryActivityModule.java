/*
 * Builds, for the one activity it holds, the objects the grocery screens inject: the activity
 * itself, a geocoder, a list layout manager, a fused location client and the view model of each
 * screen. No provider carries a scope, so every request gets a new object, and two screens, or two
 * fields of one screen, never share a view model. View models take the disposable container,
 * network check, session, grocery service and cart database from outside this module, and some
 * also take this activity's Resources.
 */
package com.drarovel.all_in_one.grocery.di.modules;

import android.app.Activity;
import android.location.Geocoder;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.ReceiptViewModel;
import com.drarovel.all_in_one.common.food_grocery.ui.track.TrackingOrderViewModel;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartViewModel;
import com.drarovel.all_in_one.grocery.ui.history.GroceryHistoryDetailsViewModel;
import com.drarovel.all_in_one.grocery.ui.main.GroceryMainViewModel;
import com.drarovel.all_in_one.grocery.ui.search.SearchGroceryViewModel;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.util.Locale;

import javax.inject.Named;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Makes the view models and the per-screen helpers (geocoder, list layout, location client) of the
 * grocery screens for the activity it is built with; each screen gets its own view model.
 */
@dagger.Module
public class GroceryActivityModule {
    /**
     * Set once; every provider below builds against this same activity.
     */
    private final Activity activity;

    public GroceryActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Exposes the held activity under the plain Activity type, so anything injected with an
     * Activity gets this screen.
     */
    @Provides
    public Activity provideConetxt() {
        return activity;
    }

    @Provides
    public Geocoder provideGeocoder() {
        // The locale is read each time a geocoder is provided, so it follows the device default at
        // injection time.
        return new Geocoder(activity, Locale.getDefault());
    }

    @Provides
    public LinearLayoutManager provideLinearLayoutManager() {
        // Vertical by default; each request gets its own, since a RecyclerView refuses a layout
        // manager already attached to another.
        return new LinearLayoutManager(activity);
    }

    @Provides
    public FusedLocationProviderClient providefusedLocationProviderClient() {
        // The location client is obtained for this activity rather than for the application.
        return LocationServices.getFusedLocationProviderClient(activity);
    }

    @Provides
    public GroceryMainViewModel provideMainViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                     SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                     FoodDataBaseManager foodDataBaseManager) {
        // Serves the grocery main screen and any other unqualified request for
        // GroceryMainViewModel.
        return new GroceryMainViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService, foodDataBaseManager);
    }

    /** A store's home (its categories) is a grocery home page of that store. */
    @Provides
    @Named("homeCategory")
    public GroceryMainViewModel provideHomeCategoryViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                             SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                             FoodDataBaseManager foodDataBaseManager) {
        return new GroceryMainViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService, foodDataBaseManager);
    }

    @Provides
    public GroceryCartViewModel provideCartViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                     SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                     FoodDataBaseManager foodDataBaseManager) {
        // Resources are taken from the activity when the view model is provided, so they carry
        // that activity's configuration.
        return new GroceryCartViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService,
                foodDataBaseManager, activity.getResources());
    }

    @Provides
    public SearchGroceryViewModel provideSearchGroceryViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                                SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                                FoodDataBaseManager foodDataBaseManager) {
        return new SearchGroceryViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService);
    }

    @Provides
    public ReceiptViewModel provideReceiptViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                    SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                    FoodDataBaseManager foodDataBaseManager) {
        // The shared receipt view model is given the grocery service and this activity's Resources
        // here.
        return new ReceiptViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService,
                foodDataBaseManager, activity.getResources());
    }

    @Provides
    public TrackingOrderViewModel provideTrackingOrderViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                                SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                                FoodDataBaseManager foodDataBaseManager) {
        return new TrackingOrderViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService, foodDataBaseManager);
    }

    @Provides
    public GroceryHistoryDetailsViewModel provideGroceryHistoryDetailsViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                                                SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                                                FoodDataBaseManager foodDataBaseManager) {
        return new GroceryHistoryDetailsViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService,
                activity.getResources());
    }
}
