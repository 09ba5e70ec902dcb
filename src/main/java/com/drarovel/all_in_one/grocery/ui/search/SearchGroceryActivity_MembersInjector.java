package com.drarovel.all_in_one.grocery.ui.search;

import android.location.Geocoder;

/**
 * Sets the @Inject fields that SearchGroceryActivity declares itself (the grocery components call these after the
 * base class's fields).
 */
public final class SearchGroceryActivity_MembersInjector {
    private SearchGroceryActivity_MembersInjector() {
    }

    public static void injectGeocoder(SearchGroceryActivity instance, Geocoder geocoder) {
        instance.geocoder = geocoder;
    }
}
