package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.sam.placer.PlaceHolderView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.TaxiEndpoints;

/** J18, J19 in the old design, from the home's Taxi cell: a Mini from Osu to Accra Mall, paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aRidePaidFromTheWalletIsBooked() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, TaxiNewTest.taxiCell(rule, "2")).setup().get();
        home.findViewById(R.id.drop_address).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Autocomplete.resultIntent(Place.builder().setName("Accra Mall").setAddress("Accra Mall").setLatLng(new LatLng(5.6203, -0.1736)).build()));
        PlaceHolderView cars = home.findViewById(R.id.cars_placeholder);
        await(() -> { layOut(cars); return cars.getChildCount() == 3; });
        cars.getChildAt(0).findViewById(R.id.car_row).performClick();
        home.findViewById(R.id.ride_now).performClick();
        TaxiNewTest.settle();
        Intent opened = TaxiNewTest.started(home, "CheckOutActivity");
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, opened).setup().get();
        TaxiNewTest.settle();
        assertEquals("Estimated fare", text(checkout, R.id.tvEstFareText));
        assertEquals("Apply a coupon", text(checkout, R.id.couponTx));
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

        checkout.findViewById(R.id.llPaymentLayout).performClick();
        Intent ask = TaxiNewTest.started(checkout, "PaymentActivity");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, ask).setup().get();
        PlaceHolderView options = payment.findViewById(R.id.place_holder);
        await(() -> { layOut(options); return options.getChildCount() == 3; });
        options.getChildAt(2).findViewById(R.id.payment_option_root).performClick();
        await(payment::isFinishing);
        EventBus.getDefault().unregister(payment);
        shadowOf(checkout).receiveResult(ask, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("Wallet", text(checkout, R.id.payment_txt));

        checkout.findViewById(R.id.confirm_txt).performClick();
        await(() -> TaxiEndpoints.booking(5001) != null);
        assertEquals("Wallet", TaxiEndpoints.booking(5001).get("payment_method").getAsString());
        assertEquals("Accra Mall", TaxiEndpoints.booking(5001).getAsJsonObject("drop").get("address").getAsString());

        // the old design tracks the ride at once: its status until a driver accepts, then the driver
        await(checkout::isFinishing);
        shadowOf(home).receiveResult(opened, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        TrackingActivity tracking = Robolectric.buildActivity(TrackingActivity.class, TaxiNewTest.started(home, "TrackingActivity")).setup().get();
        TextView driver = tracking.findViewById(R.id.driver_name);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackingActivityOldTaxiDesign.POLL_INTERVAL_MS));
            return driver.length() > 0;
        });
        assertEquals("Wallet", text(tracking, R.id.payment_method_name));
    }

    /** Lays the list out at a phone screen's size, so that its rows are children. */
    private static void layOut(android.view.View list) {
        list.requestLayout();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
    }
}
