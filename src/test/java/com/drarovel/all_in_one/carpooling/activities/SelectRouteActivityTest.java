package com.drarovel.all_in_one.carpooling.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.CONFIG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
public class SelectRouteActivityTest {
    private static final String COAST = "_p~iF~ps|U_ulLnnqC_mqNvxq`@";
    private static final String INLAND = "_ibE_seK_seK_seK";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        StartConfig.store(rule, CONFIG);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static SelectRouteActivity open(String seats) {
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

    /** The routes as the directions answer gives them, one row each as the screen adds them. */
    private static void routesArrive(SelectRouteActivity screen) throws Exception {
        screen.availableRoutesHolder.addView(screen.new AvailableRoutesHolder(screen, new JSONObject("{\"summary\":\"N1 coast\","
                + "\"overview_polyline\":{\"points\":\"" + COAST + "\"},\"legs\":[{\"distance\":{\"text\":\"250 km\"},"
                + "\"duration\":{\"text\":\"4 hours\"},\"steps\":[{\"html_instructions\":\"Head <b>west</b> on NH 1\"},"
                + "{\"html_instructions\":\"Toll booth at Weija\"},{\"html_instructions\":\"Keep on the TOLL road\"}]}]}")));
        screen.availableRoutesHolder.addView(screen.new AvailableRoutesHolder(screen, new JSONObject("{\"summary\":\"N6 inland\","
                + "\"overview_polyline\":{\"points\":\"" + INLAND + "\"},\"legs\":[{\"distance\":{\"text\":\"245 km\"},"
                + "\"duration\":{\"text\":\"5 hours\"},\"steps\":[{\"html_instructions\":\"Head north\"}]}]}")));
        await(() -> {
            screen.availableRoutesHolder.getRootView().requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return screen.availableRoutesHolder.getChildCount() == 2;
        });
    }

    /** The screen's map: the fragment hands every caller the same one. */
    private static GoogleMap map(SelectRouteActivity screen) {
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
        routesArrive(screen);
        // The first route starts chosen; every step naming a toll counts.
        assertTrue(((RadioButton) row(screen, 0).findViewById(R.id.radioBtn)).isChecked());
        assertEquals("Tolls: 2", ((TextView) row(screen, 0).findViewById(R.id.tolltext)).getText().toString());
        assertEquals("Tolls: No", ((TextView) row(screen, 1).findViewById(R.id.tolltext)).getText().toString());
        assertEquals(PolyUtil.decode(COAST), map(screen).getPolylines().get(0).getPoints());

        row(screen, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((RadioButton) row(screen, 0).findViewById(R.id.radioBtn)).isChecked());
        assertTrue(((RadioButton) row(screen, 1).findViewById(R.id.radioBtn)).isChecked());
        assertEquals(1, map(screen).getPolylines().size());
        assertEquals(PolyUtil.decode(INLAND), map(screen).getPolylines().get(0).getPoints());
        assertEquals(2, map(screen).getMarkers().size());
        assertTrue(map(screen).isMyLocationEnabled());

        screen.findViewById(R.id.select_route_btn).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddStopsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("179", next.getStringExtra("segment_id"));
        JSONObject saved = new JSONObject(next.getStringExtra("script")).getJSONObject("data");
        assertEquals(INLAND, saved.getString("route_polyline"));
        assertEquals(3, saved.getInt("no_of_seats"));
        assertEquals(View.GONE, screen.findViewById(R.id.loaderView).getVisibility());

        AddStopsActivity stops = Robolectric.buildActivity(AddStopsActivity.class, next).setup().get();
        assertEquals("Kotoka International Airport", ((TextView) stops.findViewById(R.id.ride_pickup)).getText().toString());
    }

    @Test
    public void anOfferTheBackendRefusesStaysWithItsMessage() throws Exception {
        // No route has arrived yet: none is chosen.
        SelectRouteActivity screen = open("3");
        screen.findViewById(R.id.select_route_btn).performClick();
        await(() -> "Please select a route".equals(ShadowToast.getTextOfLatestToast()));

        screen = open("7");
        routesArrive(screen);
        screen.findViewById(R.id.select_route_btn).performClick();
        await(() -> "Seats must be between 1 and 6".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(View.GONE, screen.findViewById(R.id.loaderView).getVisibility());
    }
}
