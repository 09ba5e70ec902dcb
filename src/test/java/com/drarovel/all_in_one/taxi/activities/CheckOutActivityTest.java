package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.awaitRows;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.drarovel.all_in_one.taxi.activities.addStops.AddStopsActivity;
import com.drarovel.all_in_one.taxi.activities.addStops.AddStopsActivityTest;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.TaxiEndpoints;

/**
 * J18, J19 in the old design, from the home's Taxi cell: a Mini from the saved home to the saved
 * Independence Avenue, then Makola Market and Accra Mall, paid from the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the home's pickup or drop and picks the saved place whose row shows this on PlacePickerOldTaxiDesign. */
    private static void pick(MainActivity home, int field, String place) throws Exception {
        home.findViewById(field).performClick();
        Intent ask = TaxiNewTest.started(home, "PlacePickerOldTaxiDesign");
        PlacePickerOldTaxiDesign picker = Robolectric.buildActivity(PlacePickerOldTaxiDesign.class, ask).setup().get();
        PlaceHolderView rows = picker.findViewById(R.id.placeholder);
        awaitRows(rows, 4);
        row(rows, place).performClick();
        shadowOf(home).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** At the home's cars for the chosen route: a Mini, and the checkout that Ride now opens. */
    private static Intent rideNow(MainActivity home) throws Exception {
        PlaceHolderView cars = home.findViewById(R.id.cars_placeholder);
        await(() -> { layOut(cars); return cars.getChildCount() == 3; });
        cars.getChildAt(0).findViewById(R.id.car_row).performClick();
        home.findViewById(R.id.ride_now).performClick();
        TaxiNewTest.settle();
        return TaxiNewTest.started(home, "CheckOutActivity");
    }

    /** Books the checkout and follows the ride on the tracking that the home opens, until a driver has it. */
    private static TrackingActivity track(MainActivity home, Intent opened, CheckOutActivity checkout) throws Exception {
        checkout.findViewById(R.id.confirm_txt).performClick();
        await(checkout::isFinishing);
        shadowOf(home).receiveResult(opened, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        TrackingActivity tracking = Robolectric.buildActivity(TrackingActivity.class, TaxiNewTest.started(home, "TrackingActivity")).setup().get();
        TextView driver = tracking.findViewById(R.id.driver_name);
        TaxiNewTest.settle();
        for (int poll = 0; poll < 5 && driver.length() == 0; poll++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackingActivityOldTaxiDesign.POLL_INTERVAL_MS));
            TaxiNewTest.settle();
        }
        return tracking;
    }

    /** A ride booked from the home's Taxi cell to the saved Independence Avenue as the checkout offers it (in cash), on its tracking once a driver has it. */
    static TrackingActivity bookedRide(BackendRule rule) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, TaxiNewTest.taxiCell(rule, "2")).setup().get();
        pick(home, R.id.drop_address, "Independence Avenue, Ridge, Accra, Ghana");
        Intent opened = rideNow(home);
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, opened).setup().get();
        TaxiNewTest.settle();
        return track(home, opened, checkout);
    }

    @Test
    public void aRidePaidFromTheWalletIsBooked() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, TaxiNewTest.taxiCell(rule, "2")).setup().get();
        pick(home, R.id.pickup_address, "Home");
        pick(home, R.id.drop_address, "Independence Avenue, Ridge, Accra, Ghana");
        PlaceHolderView cars = home.findViewById(R.id.cars_placeholder);
        await(() -> { layOut(cars); return cars.getChildCount() == 3; });
        String direct = text(cars.getChildAt(0), R.id.car_details);

        home.findViewById(R.id.add_stop).performClick();
        Intent adding = TaxiNewTest.started(home, "AddStopsActivity");
        AddStopsActivity stops = Robolectric.buildActivity(AddStopsActivity.class, adding).setup().get();
        await(() -> ((PlaceHolderView) stops.findViewById(R.id.placeholder)).getViewResolverCount() == 3);
        stops.findViewById(R.id.plus).performClick();
        ((EditText) stops.findViewById(R.id.tv_drop_one)).setText("market");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        PlaceHolderView found = stops.findViewById(R.id.placeholder_search_address);
        awaitRows(found, 2);
        row(found, "Makola Market").performClick();
        awaitRows(stops.findViewById(R.id.additionalAddresslayout), 1);
        row(stops.findViewById(R.id.placeholder), "Gym").performClick();
        assertEquals(3, AddStopsActivityTest.done(stops).length());
        shadowOf(home).receiveResult(adding, shadowOf(stops).getResultCode(), shadowOf(stops).getResultIntent());
        assertEquals(2, ((PlaceHolderView) home.findViewById(R.id.add_location)).getViewResolverCount());
        // the fares are asked for again, for the route through the stops
        await(() -> { layOut(cars); return cars.getChildCount() == 3 && !direct.equals(text(cars.getChildAt(0), R.id.car_details)); });
        Intent opened = rideNow(home);
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, opened).setup().get();
        TaxiNewTest.settle();
        assertEquals("Estimated fare", text(checkout, R.id.tvEstFareText));
        assertEquals("Apply a coupon", text(checkout, R.id.couponTx));
        assertEquals("Confirm", text(checkout, R.id.confirm_txt));
        assertEquals(false, text(checkout, R.id.estimate_header_text).contains("null"));
        // The route's black line on the map, ending at the drop's marker.
        GoogleMap map = BusTest.map((SupportMapFragment) checkout.getSupportFragmentManager().findFragmentById(R.id.map_frag_main));
        await(() -> !map.getPolylines().isEmpty());
        java.util.List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(Color.BLACK, map.getPolylines().get(0).getColor());
        LatLng drop = null;
        for (com.google.android.gms.maps.model.Marker marker : map.getMarkers()) {
            drop = "Drop point".equals(marker.getTitle()) ? marker.getPosition() : drop;
        }
        assertEquals(drop.latitude, line.get(line.size() - 1).latitude, 1e-5);
        assertEquals(drop.longitude, line.get(line.size() - 1).longitude, 1e-5);

        TaxiNewTest.payFromWallet(checkout, R.id.llPaymentLayout);
        assertEquals("Wallet", text(checkout, R.id.payment_txt));

        // the old design tracks the ride at once: its status until a driver accepts, then the driver
        TrackingActivity tracking = track(home, opened, checkout);
        assertEquals("Wallet", TaxiEndpoints.booking(5001).get("payment_method").getAsString());
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", TaxiEndpoints.booking(5001).getAsJsonObject("drop").get("address").getAsString());
        assertEquals(5, TaxiEndpoints.booking(5001).getAsJsonArray("route").size()); // driver, pickup, two stops, drop
        assertEquals(true, text(tracking, R.id.driver_name).length() > 0);
        assertEquals("Wallet", text(tracking, R.id.payment_method_name));
    }

    /** Lays the list out at a phone screen's size, so that its rows are children. */
    static void layOut(android.view.View list) {
        list.requestLayout();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
    }
}
