/*
 * A Robolectric test that runs one booking through the checkout screen: it opens the screen with a
 * hashMap extra describing a Mini, a pickup point and one drop stop, waits for the quote, applies
 * a coupon, and confirms. Robolectric does not run activities that are started for a result, so
 * the coupon step is done by hand. The intent the checkout screen started is read back,
 * CouponActivity is built with its CHECKOUT_ID, and the coupon's result is delivered back through
 * receiveResult. The test then checks that booking 5001 is REQUESTED and carries the coupon code.
 */
package com.drarovel.all_in_one.taxi.boltui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.activities.CouponActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

import backend.TaxiEndpoints;

@RunWith(RobolectricTestRunner.class)
public class BoltCheckoutActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        StartConfig.store(rule, BoltMainActivityTest.CONFIG);
    }

    /** The extras the taxi home passes for a Mini from Osu to Accra Mall. */
    private static Intent booking() {
        // Every value is a string, including the coordinates and the stop list, because the map is
        // typed String to String.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("SERVICE_VEHICLE_ID", "1");
        hashMap.put("SELECTED_SERVICE_ID", "1");
        hashMap.put("VEHICLE_NAME", "Mini");
        hashMap.put("SELECTED_AREA_ID", "1");
        hashMap.put("PICK_LAT", "5.556");
        hashMap.put("PICK_LNG", "-0.182");
        hashMap.put("PICKUP_ADDRESS", "Oxford Street, Osu");
        hashMap.put("DROP_OFF", "Accra Mall");
        // The stop list is a JSON array holding a single stop at index 0.
        hashMap.put("JSON_ARRAY", "[{\"stop\":0,\"drop_latitude\":\"5.6203\",\"drop_longitude\":\"-0.1736\",\"drop_location\":\"Accra Mall\",\"status\":\"1\"}]");
        return new Intent().putExtra("hashMap", hashMap);
    }

    @Test
    public void theQuoteTakesACouponAndConfirmsIntoABookingWaitingForADriver() throws Exception {
        BoltCheckoutActivity screen = Robolectric.buildActivity(BoltCheckoutActivity.class, booking()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the first quote is asked for 3 s after opening
        TextView fare = screen.findViewById(R.id.est_amount_txt);
        // The fare text only starts with "GHS " once the quote has arrived.
        await(() -> fare.getText().toString().startsWith("GHS "));

        screen.findViewById(R.id.rl_apply_coupon).performClick();
        // Only the started intent is taken here; it supplies the checkout id the coupon screen
        // needs.
        Intent promo = shadowOf(screen).getNextStartedActivityForResult().intent;
        CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class,
                new Intent().putExtra("CHECKOUT_ID", promo.getStringExtra("CHECKOUT_ID"))).setup().get();
        ((TextView) coupon.findViewById(R.id.edt_coupon)).setText("RIDE10");
        coupon.findViewById(R.id.btn_apply_coupon).performClick();
        await(coupon::isFinishing);
        // Passes the coupon's result with RESULT_OK back to the checkout screen, as if the coupon
        // activity had returned to it.
        shadowOf(screen).receiveResult(promo, Activity.RESULT_OK, shadowOf(coupon).getResultIntent());

        screen.findViewById(R.id.Confirm_pickup_btn).performClick();
        // Booking 5001 exists only after the confirm request has been handled.
        await(() -> TaxiEndpoints.booking(5001) != null);
        assertEquals("REQUESTED", TaxiEndpoints.booking(5001).get("status").getAsString());
        assertEquals("RIDE10", TaxiEndpoints.booking(5001).get("promo_code").getAsString());
    }
}
