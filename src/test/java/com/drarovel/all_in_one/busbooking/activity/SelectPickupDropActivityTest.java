/*
 * Tests the screen for choosing a pickup or drop place, opened with "From" set to "pickup" or
 * "drop" and a current latitude and longitude. It offers saved addresses, recent places, a place
 * search and a map picker started from the icon. Choosing any of them stores the place and its
 * coordinates for that end in the session and in the "DrarovelSession" shared preferences, and
 * then finishes the screen. A searched place is also appended to the recent places. The shared
 * start configuration is stored before each test, and open() waits until the saved-address list
 * has drawn all its rows.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.carpooling.activities.SaveAddressActivityTest.search;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.CONFIG;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.awaitRows;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.activities.LocationSelectionActivity;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectPickupDropActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        // Stored before every test so that screens opened afterwards read this configuration,
        // which is shared with the saved-addresses tests.
        StartConfig.store(rule, CONFIG);
    }

    /** Opened as the bus home screen opens it. */
    private static SelectPickupDropActivity open(String from) throws Exception {
        SelectPickupDropActivity screen = Robolectric.buildActivity(SelectPickupDropActivity.class, new Intent()
                .putExtra("From", from).putExtra("LAT", "5.6037").putExtra("LANG", "-0.1870")).setup().get();
        PlaceHolderView saved = screen.findViewById(R.id.placeHolderAddress);
        // The first wait is for the list to get any entries, and the second is for that many rows
        // to be drawn, so callers can index rows straight away.
        await(() -> saved.getViewResolverCount() > 0);
        awaitRows(saved, saved.getViewResolverCount());
        return screen;
    }

    private static SharedPreferences prefs() {
        // Reads the session's preferences file directly to check the coordinates stored there as
        // strings.
        return RuntimeEnvironment.getApplication().getSharedPreferences("DrarovelSession", Context.MODE_PRIVATE);
    }

    @Test
    public void aSearchedCityBecomesThePickupAndARecentPlace() throws Exception {
        // One recent place is seeded so that the recent list has a row and the searched place is
        // appended after it.
        rule.session.addRecentPlace("Accra Mall", "Accra Mall, Spintex Road, Accra, Ghana", "5.622", "-0.1733", "gh-acc-mall", "5");
        SelectPickupDropActivity screen = open("pickup");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.favLocationtext).getVisibility());
        awaitRows(screen.findViewById(R.id.recentLocationsHolderView), 1);

        // The shared search helper types "makola" into the search field and waits for one result
        // row.
        search(screen, R.id.search_address, R.id.location_search_address, "makola", 1);
        row(screen.findViewById(R.id.location_search_address), "Makola Market").performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(rule.session.getSelectedPickup().startsWith("Makola Market"));
        // Only the latitude's prefix is checked for the searched place.
        assertTrue(prefs().getString("SELECTED_PICKUP_LAT", "").startsWith("5.5"));
        // Choosing a pickup leaves the drop empty.
        assertEquals("", rule.session.getSelectedDrop());
        // Appended after the place already kept.
        assertEquals(2, rule.session.getRecentPlace().size());
        assertEquals("Makola Market", rule.session.getRecentPlace().get(1).getAddress_name());
    }

    @Test
    public void savedAndRecentPlacesKeepTheirPointAndTheMapAnswersForItsEnd() throws Exception {
        rule.session.addRecentPlace("Accra Mall", "Accra Mall, Spintex Road, Accra, Ghana", "5.622", "-0.1733", "gh-acc-mall", "5");
        SelectPickupDropActivity screen = open("drop");
        PlaceHolderView saved = screen.findViewById(R.id.placeHolderAddress);
        // After the first saved address is deleted, two rows remain, and the first of them shows
        // the seeded place's full address.
        saved.getChildAt(0).findViewById(R.id.img_dlt).performClick();
        awaitRows(saved, 2);
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", ((TextView) saved.getChildAt(0).findViewById(R.id.tv_address_type)).getText().toString());
        saved.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", rule.session.getSelectedDrop());
        // The drop takes the chosen row's own coordinates, here the seeded longitude -0.1733.
        assertEquals("-0.1733", prefs().getString("SELECTED_DROP_LNG", ""));

        screen = open("drop");
        PlaceHolderView recent = screen.findViewById(R.id.recentLocationsHolderView);
        awaitRows(recent, 1);
        recent.getChildAt(0).performClick();
        // A recent place stores its seeded latitude 5.622 for the drop.
        assertEquals("5.622", prefs().getString("SELECTED_DROP_LAT", ""));

        screen = open("pickup");
        screen.findViewById(R.id.image_icon).performClick();
        // The map icon starts the location picker with "from" set to this screen's end.
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationSelectionActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("pickup", map.getStringExtra("from"));
        // On the pickup screen, a result carrying only "drop_point" is ignored and the screen
        // stays open. A result with "pick_point" then sets the pickup and finishes it.
        shadowOf(screen).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("drop_point", "Kumasi").putExtra("lat", "6.6885").putExtra("lng", "-1.6244"));
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("pick_point", "Independence Square").putExtra("lat", "5.5486").putExtra("lng", "-0.1925"));
        assertTrue(screen.isFinishing());
        assertEquals("Independence Square", rule.session.getSelectedPickup());
        assertEquals("5.5486", prefs().getString("SELECTED_PICKUP_LAT", ""));
    }
}
