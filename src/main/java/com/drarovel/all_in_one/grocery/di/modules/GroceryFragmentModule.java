/*
 * Builds, for the one fragment it holds, the geocoder, list layout manager, location client and
 * view models that the grocery fragments inject, each a new object per request since nothing is
 * scoped. The helpers read the fragment's context or activity only when provided, which fails if
 * the fragment is not attached at that moment.
 */
package com.drarovel.all_in_one.grocery.di.modules;

import android.location.Geocoder;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.grocery.ui.history.GroceryListHistoryViewModel;
import com.drarovel.all_in_one.grocery.ui.main.GroceryMainViewModel;
import com.drarovel.all_in_one.grocery.ui.products.ProductsViewModel;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.util.Locale;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Makes the view models and helpers of the grocery fragments for the fragment it is built with
 * (asked once the fragment is attached to its activity).
 */
@dagger.Module
public class GroceryFragmentModule {
    /**
     * Held for the module's life; every provider reads it at provision time, not at construction.
     */
    private final Fragment fragment;

    public GroceryFragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    public Geocoder provideGeocoder() {
        // requireContext throws IllegalStateException when the fragment has no host, rather than
        // handing a null context to the geocoder.
        return new Geocoder(fragment.requireContext(), Locale.getDefault());
    }

    @Provides
    public LinearLayoutManager provideLinearLayoutManager() {
        // A new layout manager per request, since one RecyclerView at a time may use it.
        return new LinearLayoutManager(fragment.requireContext());
    }

    @Provides
    public FusedLocationProviderClient providefusedLocationProviderClient() {
        // The location client is made from the host activity, not the bare context.
        return LocationServices.getFusedLocationProviderClient(fragment.requireActivity());
    }

    @Provides
    public ProductsViewModel provideProductViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                     SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                     FoodDataBaseManager foodDataBaseManager) {
        return new ProductsViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService, foodDataBaseManager);
    }

    @Provides
    public GroceryMainViewModel provideMainViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                     SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                     FoodDataBaseManager foodDataBaseManager) {
        // Same construction as GroceryActivityModule's main view model; a fragment and an activity
        // each get their own instance.
        return new GroceryMainViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService, foodDataBaseManager);
    }

    @Provides
    public GroceryListHistoryViewModel provideGroceryListHistoryViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                                          SessionManager sessionManager, GroceryNetworkService groceryNetworkService,
                                                                          FoodDataBaseManager foodDataBaseManager) {
        return new GroceryListHistoryViewModel(compositeDisposable, networkConnection, sessionManager, groceryNetworkService);
    }
}
