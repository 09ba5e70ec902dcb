/*
 * Tests the route details screen, opened with stop, segment, route, bus, date and time-slot
 * extras, plus a flag that picks the opening tab. With a time slot, the stop list shows each
 * stop's time. The map then gets boarding, destination and plain stop markers, an info-window
 * adapter and a red polyline from the first stop to the last. Without a time slot the times are
 * hidden, and an unknown route id finishes the screen with a toast. Route rows and the map's line
 * load asynchronously, so each check waits for them.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailsActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opened as the bus details screen opens it for a bus's time slot (0: none), on the given tab. */
    private RouteDetailsActivity open(int routeId, int slotId, int flag) {
        BusTest.signIn(rule.session);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDetailsActivity.class)
                .putExtra("BUS_STOP_ID", 1).putExtra("END_BUS_STOP_ID", 6).putExtra("SEGMENT_ID", 5)
                .putExtra("SERVICE_TYPE_ID", 1).putExtra("BOOKING_DATE", BusTest.inDays(1))
                .putExtra("BUS_ROUTE_ID", routeId).putExtra("FLAG", flag).putExtra("BUS_ID", 1)
                .putExtra("SERVICE_TIME_SLOT_DETAIL_ID", slotId);
        return Robolectric.buildActivity(RouteDetailsActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStopsAtTheBusTimesAndMarksThemOnTheMap() throws Exception {
        RouteDetailsActivity activity = open(1, 11, 1);
        // Route 1 has six stops, and the pin column beside the list gets one pin per stop as well.
        await(() -> BusTest.count(activity.routeHolder) == 6);
        assertEquals(View.VISIBLE, activity.routeInfoView.getVisibility());
        View first = BusTest.row(activity.routeHolder, 0);
        assertEquals("Circle Station", text(first, R.id.name));
        assertEquals("06:00", text(first, R.id.date));
        // For time slot 11, the first stop reads 06:00 and the sixth stop (index 5) reads 10:30.
        assertEquals("10:30", text(BusTest.row(activity.routeHolder, 5), R.id.date));
        assertEquals(6, BusTest.count(activity.pinpointsHolder));

        GoogleMap map = BusTest.map(activity.mapFragment);
        List<String> titles = new ArrayList<>();
        Map<String, LatLng> at = new HashMap<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
            at.put(marker.getTitle(), marker.getPosition());
        }
        // Three boarding and three drop stops (Nsawam is both), and one plain marker per inner stop.
        assertEquals(10, titles.size());
        // Boarding and destination markers carry a role prefix before the stop name, while inner
        // stops use the bare name.
        assertTrue(titles.contains("Boarding Point : Circle Station"));
        assertTrue(titles.contains("Destination Point : Kejetia Station"));
        assertTrue(titles.contains("Bunso"));
        assertTrue(map.getInfoWindowAdapter() != null);
        // The route's red line, from the first stop to the last.
        await(() -> !map.getPolylines().isEmpty());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(Color.RED, map.getPolylines().get(0).getColor());
        // The line's endpoints match the positions of the boarding and destination markers, looked
        // up by title.
        assertEquals(at.get("Boarding Point : Circle Station"), line.get(0));
        assertEquals(at.get("Destination Point : Kejetia Station"), line.get(line.size() - 1));

        // The map button swaps the visible panel: the map is shown and the route info is gone.
        activity.mapViewBtn.performClick();
        assertEquals(View.VISIBLE, activity.mapView.getVisibility());
        assertEquals(View.GONE, activity.routeInfoView.getVisibility());
    }

    @Test
    public void theMapTabOpensFirstAndStopsWithoutABusHaveNoTime() throws Exception {
        // Route 2 with no slot and flag 2 shows the map panel from the start, and the route has
        // four stops.
        RouteDetailsActivity activity = open(2, 0, 2);
        assertEquals(View.VISIBLE, activity.mapView.getVisibility());
        await(() -> BusTest.count(activity.routeHolder) == 4);
        // Without a time slot, the time field is GONE rather than left blank.
        assertEquals(View.GONE, BusTest.row(activity.routeHolder, 0).findViewById(R.id.date).getVisibility());
        await(() -> !BusTest.map(activity.mapFragment).getPolylines().isEmpty());
    }

    @Test
    public void anUnknownRouteClosesTheScreen() throws Exception {
        // Route 99 is unknown to the backend.
        RouteDetailsActivity activity = open(99, 0, 1);
        await(activity::isFinishing);
        // An earlier test's route download may toast after it; look for this screen's own.
        assertTrue(ShadowToast.showedToast("Route not found"));
    }
}
