/*
 * Static setters, one per dependency, each assigning a single field of a GroceryMainActivity
 * instance directly. Those fields therefore have to be reachable from this package. The private
 * constructor keeps the class from being created from outside.
 */
package com.drarovel.all_in_one.grocery.ui.main;

import android.location.Geocoder;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * Sets the @Inject fields that GroceryMainActivity declares itself (the grocery components call these after the
 * base class's fields).
 */
public final class GroceryMainActivity_MembersInjector {
    private GroceryMainActivity_MembersInjector() {
    }

    public static void injectNetworkConnection(GroceryMainActivity instance, NetworkConnection networkConnection) {
        // Each setter only assigns, with no null check; calling one again overwrites the field.
        instance.networkConnection = networkConnection;
    }

    public static void injectGeocoder(GroceryMainActivity instance, Geocoder geocoder) {
        instance.geocoder = geocoder;
    }

    public static void injectLayoutManager(GroceryMainActivity instance, LinearLayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }

    public static void injectFoodDataBaseManager(GroceryMainActivity instance, FoodDataBaseManager foodDataBaseManager) {
        instance.foodDataBaseManager = foodDataBaseManager;
    }

    public static void injectFusedLocationProviderClient(GroceryMainActivity instance, FusedLocationProviderClient fusedLocationProviderClient) {
        instance.fusedLocationProviderClient = fusedLocationProviderClient;
    }
}
