/*
 * Opens the place search as soon as the screen is created and hands the chosen place to the
 * listener that SharedDataModel holds. The screen that opens this one must set that listener
 * first, or the choice is dropped. The Places client is set up on first use with the key from the
 * session's stored app config, and the search can be limited to the session's country. The result
 * callback always ends with finish, so the screen closes however the search ends.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarovel.all_in_one.deliveryNewFlow.interfaces.LocationCallbackUpdate;
import com.drarovel.all_in_one.deliveryNewFlow.interfaces.SharedDataModel;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a place for the delivery home screen. The place search opens at once; the place chosen is
 * handed to the listener kept in SharedDataModel as the pickup, the drop or the stop at POSITION,
 * as the FROM extra says ("pickup", "drop", "stops"), and the screen closes. Leaving the search
 * without a place changes nothing.
 */
public class GetLocationActivity extends BaseActivity {

    /**
     * Request code that marks the search's result in onActivityResult; a result with any other
     * code only closes the screen.
     */
    private static final int PLACE_SEARCH = 200;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Only on a fresh start: a recreated screen already has its search open, and that result
        // still comes back here, so opening it again would stack a second search.
        if (savedInstanceState == null) {
            openPlaceSearch();
        }
    }

    private void openPlaceSearch() {
        // Places.initialize must run before the search intent is built, and it reads the key
        // through the cached app config, which must already be in the session.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "");
        }
        // Only name, coordinates and address are asked for, so only these three fields can be read
        // from the returned place.
        List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);
        Autocomplete.IntentBuilder builder = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields);
        // When the app config turns on country-wise searching, results are limited to the
        // session's country code.
        if (sessionManager.getAppConfig().getData().getGeneral_config().isRestrict_country_wise_searching()) {
            builder.setCountry(sessionManager.getCountryCode());
        }
        startActivityForResult(builder.build(this), PLACE_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search comes back with a result code other than RESULT_OK, so nothing is
        // delivered.
        if (requestCode == PLACE_SEARCH && resultCode == RESULT_OK && data != null) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            LocationCallbackUpdate listener = SharedDataModel.getInstance().getLocationCallbackUpdate();
            if (place != null && place.getLatLng() != null && listener != null) {
                // Uses the name when the place has no address, e.g. address null and name "Central
                // Park" gives "Central Park".
                String address = place.getAddress() != null ? place.getAddress() : "" + place.getName();
                double lat = place.getLatLng().latitude;
                double lng = place.getLatLng().longitude;
                // Prefixing with "" turns a missing FROM extra into the text "null", which matches
                // no case, so the switch does not throw on a null extra and nothing is delivered.
                switch ("" + getIntent().getStringExtra("FROM")) {
                    case "pickup":
                        listener.getPickupLocation(address, lat, lng);
                        break;
                    case "drop":
                        listener.getDropLocation(address, lat, lng);
                        break;
                    case "stops":
                        // POSITION falls back to 0, the first stop, when the extra is missing.
                        listener.getStopsLocation(address, lat, lng, getIntent().getIntExtra("POSITION", 0));
                        break;
                }
            }
        }
        finish();
    }
}
