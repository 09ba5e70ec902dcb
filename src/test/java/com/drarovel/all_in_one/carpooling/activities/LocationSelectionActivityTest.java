/*
 * Tests LocationSelectionActivity, a map picker that names the point under the map's centre and
 * returns it. Each test builds the picker with open, moves the camera by gesture, and waits for
 * the confirm button to enable once a name has been found. The "from" extra decides the key the
 * name is returned under: "pick_point" for pickup, "stop" for stop, "drop_point" for drop. Points
 * with no place disable confirming.
 */
package com.drarovel.all_in_one.carpooling.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.CONFIG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationSelectionActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        // Stores the shared CONFIG start configuration through the rule before each test, so each
        // picker is built with it.
        StartConfig.store(rule, CONFIG);
    }

    private static LocationSelectionActivity open(String from) {
        // Builds, resumes and idles a picker; "from" is the only extra the tests vary.
        LocationSelectionActivity picker = Robolectric.buildActivity(LocationSelectionActivity.class, new Intent()
                .putExtra("for", "0").putExtra("from", from).putExtra("user_bearing", "0")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static String shown(LocationSelectionActivity picker) {
        return ((TextView) picker.findViewById(R.id.selected_address)).getText().toString();
    }

    @Test
    public void thePointUnderThePinIsNamedAndReturnedAsThePickup() throws Exception {
        LocationSelectionActivity picker = open("pickup");
        // The test reaches the activity's own map field and moves it as a gesture would, which the
        // picker then looks up.
        GoogleMap map = picker.map;
        map.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(5.6221, -0.1734), 16));
        // Confirm enables only after the point under the pin has a name, so the assertions below
        // wait for that first.
        await(() -> picker.findViewById(R.id.confirm_location).isEnabled());
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", shown(picker));

        picker.findViewById(R.id.confirm_location).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", result.getStringExtra("pick_point"));
        // The coordinates come back as strings with the same digits as the camera target, 5.6221
        // and -0.1734.
        assertEquals("5.6221", result.getStringExtra("lat"));
        assertEquals("-0.1734", result.getStringExtra("lng"));
    }

    @Test
    public void aPointWithNoPlaceCannotBeChosenAndOtherEndsAnswerUnderTheirKey() throws Exception {
        LocationSelectionActivity picker = open("stop");
        picker.map.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(5.6221, -0.1734), 16));
        await(() -> picker.findViewById(R.id.confirm_location).isEnabled());
        // Moved out to sea: the earlier place no longer counts.
        picker.map.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(3.0, -0.17), 16));
        await(() -> picker.getString(R.string.carpool_no_address).equals(shown(picker)));
        assertFalse(picker.findViewById(R.id.confirm_location).isEnabled());

        picker.map.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(5.5487, -0.1926), 16));
        await(() -> picker.findViewById(R.id.confirm_location).isEnabled());
        picker.findViewById(R.id.confirm_location).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // Opened with "from" set to "stop", the name comes back under that same key.
        assertEquals("Independence Square, Independence Avenue, Accra, Ghana", result.getStringExtra("stop"));

        // A second picker for the drop end returns "drop_point" with the latitude 5.5487 as a
        // string.
        LocationSelectionActivity drop = open("drop");
        drop.map.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(5.5487, -0.1926), 16));
        await(() -> drop.findViewById(R.id.confirm_location).isEnabled());
        drop.findViewById(R.id.confirm_location).performClick();
        assertEquals("5.5487", shadowOf(drop).getResultIntent().getStringExtra("lat"));
        assertTrue(shadowOf(drop).getResultIntent().hasExtra("drop_point"));
    }
}
