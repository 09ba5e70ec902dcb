/*
 * Tests for the place picker used by the older taxi design. The picker is opened with the caller's
 * coordinates as strings and a VISIBLE flag, and it lists saved addresses loaded from the backend,
 * which come from the config and row helpers shared with SavedAddressesTest. Tapping a saved row
 * returns that address with its stored coordinates. An autocomplete result is returned as name
 * plus address and is also written to recent places in shared preferences. A preview pin in the
 * session adds a bias range to the autocomplete intent.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.CONFIG;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.awaitRows;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlacePickerOldTaxiDesignTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        // Runs before each test so that the shared CONFIG is in place before open() builds the
        // activity.
        StartConfig.store(rule, CONFIG);
    }

    private static PlacePickerOldTaxiDesign open(String visible) throws Exception {
        // The coordinates go as strings ("5.6037"), not doubles, and the test later reads result
        // coordinates back as strings too.
        PlacePickerOldTaxiDesign picker = Robolectric.buildActivity(PlacePickerOldTaxiDesign.class, new Intent()
                .putExtra("LATITUDE", "5.6037").putExtra("LONGITUDE", "-0.1870").putExtra("VISIBLE", visible)).setup().get();
        PlaceHolderView rows = picker.findViewById(R.id.placeholder);
        // Four resolvers mean the seeded saved addresses have arrived from the backend.
        await(() -> rows.getViewResolverCount() == 4);
        return picker;
    }

    @Test
    public void aSavedAddressIsReturnedWithItsStoredPoint() throws Exception {
        PlacePickerOldTaxiDesign picker = open("1");
        // With VISIBLE "1" the set-location-on-map entry is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.set_location_map).getVisibility());
        PlaceHolderView rows = picker.findViewById(R.id.placeholder);
        // Home shows its label; an address without a category shows the address itself.
        row(rows, picker.getString(R.string.fav_home));
        row(rows, "Independence Avenue, Ridge, Accra, Ghana");

        row(rows, "Gym").findViewById(R.id.delete_favorite_location).performClick();
        // Deleting one of the four saved rows leaves three, and awaitRows waits for the backend
        // delete to finish.
        awaitRows(rows, 3);

        row(rows, "Independence Avenue, Ridge, Accra, Ghana").performClick();
        // The returned point is the saved one (5.5600, -0.1980), not the caller's 5.6037, -0.1870.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Independence Avenue, Ridge, Accra, Ghana", result.getStringExtra("ADDRESS_NAME"));
        assertEquals("5.5600", result.getStringExtra("LATITUDE"));
        assertEquals("-0.1980", result.getStringExtra("LONGITUDE"));
    }

    @Test
    public void anAutocompletedPlaceIsReturnedAndKeptAsRecent() throws Exception {
        PlacePickerOldTaxiDesign picker = open("1");
        picker.findViewById(R.id.edittext).performClick();
        Intent search = shadowOf(picker).getNextStartedActivity();
        // Without a preview pin the search intent carries no bias extra.
        assertFalse(search.hasExtra("bias"));

        shadowOf(picker).receiveResult(search, AutocompleteActivity.RESULT_ERROR,
                Autocomplete.errorIntent(new Status(7, "Network error")));
        // An autocomplete error result leaves the picker open so the user can search again.
        assertFalse(picker.isFinishing());

        shadowOf(picker).receiveResult(search, Activity.RESULT_OK, Autocomplete.resultIntent(Place.builder()
                .setName("Labadi Beach").setAddress("La, Accra, Ghana").setLatLng(new LatLng(5.5583, -0.1478)).build()));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The returned name is the place name and its address joined by one space.
        assertEquals("Labadi Beach La, Accra, Ghana", result.getStringExtra("ADDRESS_NAME"));
        assertEquals("5.5583", result.getStringExtra("LATITUDE"));
        // Recent places are stored as JSON text under RECENT_PLACES in the DrarovelSession
        // preferences, and the check looks for the place's name field there.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("DrarovelSession", Context.MODE_PRIVATE)
                .getString("RECENT_PLACES", "").contains("\"address_name\":\"Labadi Beach\""));
    }

    @Test
    public void thePreviewPinBiasesTheSearchNorthOfTheCaller() throws Exception {
        rule.session.setPreviewPin("72580663");
        PlacePickerOldTaxiDesign picker = open("1");
        picker.findViewById(R.id.edittext).performClick();
        double[] bias = shadowOf(picker).getNextStartedActivity().getDoubleArrayExtra("bias");
        // 50 km due north: about 0.449 degrees of latitude, the same longitude.
        assertArrayEquals(new double[] {5.6037, -0.1870, 6.0529, -0.1870}, bias, 0.0005);
    }
}
