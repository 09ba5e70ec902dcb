/*
 * Static setters that put HomeCategoryActivity's five injected dependencies onto its
 * package-visible fields. The caller passes the activity and each value, and nothing here checks
 * for null. The private constructor keeps the class from being instantiated.
 */
package com.drarovel.all_in_one.grocery;

import android.location.Geocoder;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * Sets the @Inject fields that HomeCategoryActivity declares itself (the grocery components call these after the
 * base class's fields).
 */
public final class HomeCategoryActivity_MembersInjector {
    private HomeCategoryActivity_MembersInjector() {
    }

    /**
     * Writes one field and returns. Calling it again overwrites the earlier value.
     */
    public static void injectNetworkConnection(HomeCategoryActivity instance, NetworkConnection networkConnection) {
        instance.networkConnection = networkConnection;
    }

    public static void injectGeocoder(HomeCategoryActivity instance, Geocoder geocoder) {
        instance.geocoder = geocoder;
    }

    public static void injectLayoutManager(HomeCategoryActivity instance, LinearLayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }

    public static void injectFoodDataBaseManager(HomeCategoryActivity instance, FoodDataBaseManager foodDataBaseManager) {
        instance.foodDataBaseManager = foodDataBaseManager;
    }

    public static void injectFusedLocationProviderClient(HomeCategoryActivity instance, FusedLocationProviderClient fusedLocationProviderClient) {
        instance.fusedLocationProviderClient = fusedLocationProviderClient;
    }
}
