/*
 * Opens the location search screen under Robolectric and waits for its saved-address list to fill.
 * It taps one saved row, then checks that the screen finishes with RESULT_OK and returns a
 * SelectedAddress under the "address" extra that carries that saved address's id, latitude and
 * text.
 */
package com.drarovel.all_in_one.common.searchLocation;

import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.awaitRows;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J31: delivery location. */
@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {
    /**
     * JUnit 4 makes a new test instance per method, so each test gets its own rule and backend.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aSavedAddressIsTheDeliveryLocation() throws Exception {
        SearchLocationActivity search = Robolectric.setupActivity(SearchLocationActivity.class);
        PlaceHolderView saved = search.findViewById(R.id.fav_location_holder);
        // Rows are looked up by title only after three exist.
        awaitRows(saved, 3);
        row(saved, "Gym").findViewById(R.id.holder).performClick();

        // The picked address reaches the caller only through this finishing result.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        SelectedAddress address = (SelectedAddress) shadowOf(search).getResultIntent().getSerializableExtra("address");
        assertEquals("2", address.address_id);
        // The 1e-9 delta absorbs floating-point representation of the parsed latitude.
        assertEquals(5.622, address.latitude, 1e-9);
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", address.address);
    }
}
