/*
 * Tests SelectRouteActivity, the route step of a ride offer. It is given the pickup and drop
 * coordinates, a seat count and a departure one day ahead. It lists the directions answer as radio
 * rows, draws only the chosen route with two markers, and on Select starts AddStopsActivity with a
 * JSON "script" holding the route and seats. routesShown is reused by CarpoolHomeTest. The refusal
 * test covers a missing maps key and a seat count of 7.
 */
package com.drarovel.all_in_one.carpooling.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.CONFIG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectRouteActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        StartConfig.store(rule, CONFIG);
        // Fine location is granted before each screen is built; the first test expects the map's
        // my-location layer to be on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static SelectRouteActivity open(String seats) {
        // The departure is a Unix time in seconds, one day ahead: currentTimeMillis / 1000 +
        // 86400.
        SelectRouteActivity screen = Robolectric.buildActivity(SelectRouteActivity.class, new Intent()
                .putExtra("segment_id", "179")
                .putExtra("pickup_latitude", "5.6052").putExtra("pickup_longitude", "-0.1668").putExtra("pickup_location", "Kotoka International Airport")
                .putExtra("drop_latitude", "6.6885").putExtra("drop_longitude", "-1.6244").putExtra("drop_location", "Kumasi")
                .putExtra("no_of_seats", seats).putExtra("ride_timestamp", "" + (System.currentTimeMillis() / 1000 + 86400))
                .putExtra("ac_ride", "1").putExtra("female_ride", "0").putExtra("payment_type", "1")
                .putExtra("is_smoking", "0").putExtra("is_pet", "0")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Awaits the route rows the screen lists from the directions answer. */
    static void routesShown(SelectRouteActivity screen, int rows) throws Exception {
        // Each poll asks for a new layout and advances the looper 50 ms, because the rows are only
        // counted once layout has run.
        await(() -> {
            screen.availableRoutesHolder.getRootView().requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return screen.availableRoutesHolder.getChildCount() == rows;
        });
    }

    /** The screen's map: the fragment hands every caller the same one. */
    private static GoogleMap map(SelectRouteActivity screen) {
        // The one-element array lets the callback hand back its map; idling runs the callback
        // before the array is read.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_frag_main)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static View row(SelectRouteActivity screen, int i) {
        return screen.availableRoutesHolder.getChildAt(i);
    }

    @Test
    public void theChosenRouteIsDrawnAndSavedAsTheRidesFirstStep() throws Exception {
        SelectRouteActivity screen = open("3");
        // The straight route and an alternative, both from the pickup to the drop; the first starts chosen.
        routesShown(screen, 2);
        assertTrue(((RadioButton) row(screen, 0).findViewById(R.id.radioBtn)).isChecked());
        assertEquals("Tolls: No", ((TextView) row(screen, 0).findViewById(R.id.tolltext)).getText().toString());
        // The first drawn route starts exactly at the pickup (5.6052, -0.1668) and ends at the
        // drop (6.6885, -1.6244).
        List<LatLng> first = map(screen).getPolylines().get(0).getPoints();
        assertEquals(new LatLng(5.6052, -0.1668), first.get(0));
        assertEquals(new LatLng(6.6885, -1.6244), first.get(first.size() - 1));

        row(screen, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((RadioButton) row(screen, 0).findViewById(R.id.radioBtn)).isChecked());
        assertTrue(((RadioButton) row(screen, 1).findViewById(R.id.radioBtn)).isChecked());
        // After the second row is chosen, only its line is drawn, and it differs from the first;
        // the two markers stay.
        assertEquals(1, map(screen).getPolylines().size());
        List<LatLng> second = map(screen).getPolylines().get(0).getPoints();
        assertNotEquals(first, second);
        assertEquals(2, map(screen).getMarkers().size());
        assertTrue(map(screen).isMyLocationEnabled());

        screen.findViewById(R.id.select_route_btn).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddStopsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("179", next.getStringExtra("segment_id"));
        // The "script" extra is JSON whose "data" holds the encoded route_polyline, decoded back
        // to the drawn points, and the seat count as an int, here 3.
        JSONObject saved = new JSONObject(next.getStringExtra("script")).getJSONObject("data");
        assertEquals(second, PolyUtil.decode(saved.getString("route_polyline")));
        assertEquals(3, saved.getInt("no_of_seats"));
        assertEquals(View.GONE, screen.findViewById(R.id.loaderView).getVisibility());

        // The next step, built from that same intent, shows the pickup name.
        AddStopsActivity stops = Robolectric.buildActivity(AddStopsActivity.class, next).setup().get();
        assertEquals("Kotoka International Airport", ((TextView) stops.findViewById(R.id.ride_pickup)).getText().toString());
    }

    @Test
    public void anOfferTheBackendRefusesStaysWithItsMessage() throws Exception {
        // Without a maps key the directions are denied: no route is listed, none is chosen.
        StartConfig.store(rule, config -> config.getAsJsonObject("key_data").addProperty("user_android_key", ""));
        SelectRouteActivity screen = open("3");
        screen.findViewById(R.id.select_route_btn).performClick();
        await(() -> "Please select a route".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, screen.availableRoutesHolder.getChildCount());

        // Calls the @Before method again to restore CONFIG and the permission before the second
        // screen is built.
        config();
        // Seven seats is outside 1 to 6: Select shows the toast, starts nothing and leaves the
        // loader hidden.
        screen = open("7");
        routesShown(screen, 2);
        screen.findViewById(R.id.select_route_btn).performClick();
        await(() -> "Seats must be between 1 and 6".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(View.GONE, screen.findViewById(R.id.loaderView).getVisibility());
    }
}
