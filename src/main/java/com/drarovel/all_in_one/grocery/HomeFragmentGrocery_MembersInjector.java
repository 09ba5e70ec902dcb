/*
 * Static setters that put HomeFragmentGrocery's six injected dependencies onto its package-visible
 * fields, one field per method. Nothing is checked for null, and a second call simply replaces the
 * earlier value. The private constructor keeps the class from being instantiated.
 */
package com.drarovel.all_in_one.grocery;

import android.location.Geocoder;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * Sets the @Inject fields that HomeFragmentGrocery declares itself (the grocery components call these after the
 * base class's fields).
 */
public final class HomeFragmentGrocery_MembersInjector {
    private HomeFragmentGrocery_MembersInjector() {
    }

    public static void injectNetworkConnection(HomeFragmentGrocery instance, NetworkConnection networkConnection) {
        instance.networkConnection = networkConnection;
    }

    public static void injectGeocoder(HomeFragmentGrocery instance, Geocoder geocoder) {
        instance.geocoder = geocoder;
    }

    public static void injectLayoutManager(HomeFragmentGrocery instance, LinearLayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }

    public static void injectFoodDataBaseManager(HomeFragmentGrocery instance, FoodDataBaseManager foodDataBaseManager) {
        instance.foodDataBaseManager = foodDataBaseManager;
    }

    public static void injectFusedLocationProviderClient(HomeFragmentGrocery instance, FusedLocationProviderClient fusedLocationProviderClient) {
        instance.fusedLocationProviderClient = fusedLocationProviderClient;
    }

    /**
     * This session instance is the one whose favourite-tap flag the fragment reads and resets on
     * each store tap.
     */
    public static void injectSessionManager(HomeFragmentGrocery instance, SessionManager sessionManager) {
        instance.sessionManager = sessionManager;
    }
}
