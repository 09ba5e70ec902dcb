/*
 * Robolectric tests drive the add-stops screen, which takes the booking's pickup and drop and
 * hands back the drop plus the added stops as a JSON array. @Before stores the config shared with
 * SavedAddressesTest and sets the device location; open() passes pickup and drop as string extras
 * and waits for the saved-address rows. Stops come from a debounced search, a saved address or the
 * map camera's centre, and done() confirms and parses the returned array.
 */
package com.drarovel.all_in_one.taxi.activities.addStops;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.CONFIG;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.awaitRows;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mindorks.placeholderview.PlaceHolderView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddStopsActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void configAndLocation() {
        StartConfig.store(rule, CONFIG);
        TaxiNewTest.at(5.6037, -0.1870);
    }

    /** Opened from the booking screen with its pickup and drop. */
    private static AddStopsActivity open() throws Exception {
        // Coordinates travel as strings, and the drop's come back unchanged in the result.
        AddStopsActivity stops = Robolectric.buildActivity(AddStopsActivity.class, new Intent()
                .putExtra("PICK_LATITUDE", "5.6037").putExtra("PICK_LONGITUDE", "-0.1870")
                .putExtra("PICK_LOCATION", "Ring Road Central, Accra")
                .putExtra("DROP_LATITUDE", "5.6506").putExtra("DROP_LONGITUDE", "-0.1962")
                .putExtra("DROP_LOCATION", "University of Ghana, Legon")).setup().get();
        PlaceHolderView saved = stops.findViewById(R.id.placeholder);
        // Three view resolvers means the saved-address rows are loaded.
        await(() -> saved.getViewResolverCount() == 3);
        return stops;
    }

    /** Done, confirmed: the drop and the stops handed back. */
    public static JSONArray done(AddStopsActivity stops) throws Exception {
        // Done asks for confirmation; idle() runs the work queued by the positive button, after
        // which the screen has finished with RESULT_OK and a "jsonArray" extra.
        stops.findViewById(R.id.btnDone).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stops.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stops).getResultCode());
        return new JSONArray(shadowOf(stops).getResultIntent().getStringExtra("jsonArray"));
    }

    private static void assertStop(JSONArray stops, int index, String location, String latitude, String longitude) throws Exception {
        // Each entry numbers itself with a one-based "stop" string: index 0 is "1".
        assertEquals("" + (index + 1), stops.getJSONObject(index).getString("stop"));
        assertEquals(location, stops.getJSONObject(index).getString("drop_location"));
        assertEquals(latitude, stops.getJSONObject(index).getString("drop_latitude"));
        assertEquals(longitude, stops.getJSONObject(index).getString("drop_longitude"));
    }

    @Test
    public void searchedAndSavedStopsFollowTheDropUpToTheLimit() throws Exception {
        AddStopsActivity stops = open();
        assertEquals(View.VISIBLE, stops.findViewById(R.id.saved_address_view).getVisibility());
        // Plus reveals the first stop's input row.
        stops.findViewById(R.id.plus).performClick();
        assertEquals(View.VISIBLE, stops.findViewById(R.id.lldrop_point_one).getVisibility());

        // The search waits until typing pauses, then lists the nearest match first.
        ((EditText) stops.findViewById(R.id.tv_drop_one)).setText("market");
        // 800 ms of main-looper time is enough to let the pause before the search pass; two
        // matches come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        PlaceHolderView found = stops.findViewById(R.id.placeholder_search_address);
        awaitRows(found, 2);
        assertEquals("Makola Market", ((TextView) found.getChildAt(0).findViewById(R.id.main_address)).getText().toString());

        PlaceHolderView added = stops.findViewById(R.id.additionalAddresslayout);
        // Picking a match adds it as a stop row and hides the input row again.
        row(found, "Makola Market").performClick();
        awaitRows(added, 1);
        assertEquals("Makola Market", ((TextView) added.getChildAt(0).findViewById(R.id.drop_address)).getText().toString());
        assertEquals(View.GONE, stops.findViewById(R.id.lldrop_point_one).getVisibility());

        // Tapping the saved address "Gym" adds it as a stop directly.
        row(stops.findViewById(R.id.placeholder), "Gym").performClick();

        // The drop and two stops make the configured three destinations.
        stops.findViewById(R.id.plus).performClick();
        // At the limit, Plus shows a dialog in place of a new input row.
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("You can add at most 3 stops",
                ((TextView) limit.findViewById(android.R.id.message)).getText().toString());

        // The result lists the drop first, then the stops in the order they were added.
        JSONArray result = done(stops);
        assertEquals(3, result.length());
        assertStop(result, 0, "University of Ghana, Legon", "5.6506", "-0.1962");
        assertStop(result, 1, "Makola Market", "5.5488", "-0.212");
        assertStop(result, 2, "Accra Mall, Spintex Road, Accra, Ghana", "5.622", "-0.1733");
    }

    @Test
    public void mapStopsTakeTheCameraCentreAndCanBeRemoved() throws Exception {
        AddStopsActivity stops = open();
        SupportMapFragment fragment = (SupportMapFragment) stops.getSupportFragmentManager().findFragmentById(R.id.map_frag_main);
        GoogleMap[] map = new GoogleMap[1];
        // The map callback writes into a one-element array because a lambda cannot assign a local
        // variable.
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        await(() -> map[0] != null);
        // The camera starts on the device's last location.
        assertEquals(5.6037, map[0].getCameraPosition().target.latitude, 1e-9);

        for (LatLng point : new LatLng[] {new LatLng(5.5583, -0.1478), new LatLng(5.5417, -0.1817)}) {
            // Each pass opens the map picker, drags the camera to the point, idles so the camera
            // change is handled, then confirms the camera centre as a stop and returns to the
            // list.
            stops.findViewById(R.id.location_one).performClick();
            assertEquals(View.VISIBLE, stops.findViewById(R.id.layout_destination).getVisibility());
            map[0].moveCameraByGesture(CameraUpdateFactory.newLatLng(point));
            shadowOf(Looper.getMainLooper()).idle();
            stops.findViewById(R.id.confirm_destination).performClick();
            assertEquals(View.VISIBLE, stops.findViewById(R.id.scroll_bar).getVisibility());
        }
        PlaceHolderView added = stops.findViewById(R.id.additionalAddresslayout);
        awaitRows(added, 2);
        // Removing the first map stop leaves the second, whose coordinates come back at result
        // index 1.
        added.getChildAt(0).findViewById(R.id.cancel_drop).performClick();
        awaitRows(added, 1);

        // Leaving asks first; cancelling keeps the screen.
        stops.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(stops.isFinishing());

        JSONArray result = done(stops);
        assertEquals(2, result.length());
        assertStop(result, 0, "University of Ghana, Legon", "5.6506", "-0.1962");
        assertEquals("5.5417", result.getJSONObject(1).getString("drop_latitude"));
        assertEquals("-0.1817", result.getJSONObject(1).getString("drop_longitude"));
    }
}
