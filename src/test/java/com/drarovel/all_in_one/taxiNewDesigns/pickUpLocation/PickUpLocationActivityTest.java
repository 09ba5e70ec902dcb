package com.drarovel.all_in_one.taxiNewDesigns.pickUpLocation;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: the pickup is confirmed, a driver is sought, and the ride's tracking opens once one accepts. */
@RunWith(RobolectricTestRunner.class)
public class PickUpLocationActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void confirmingThePickupBooksAndWaitsForADriver() throws Exception {
        StartConfig.store(rule, TaxiNewTest.CONFIG);
        // The checkout request as the checkout screen hands it on.
        HashMap<String, String> request = new HashMap<>();
        request.put("service_type", "1");
        request.put("vehicle_type", "1");
        request.put("area", "1");
        request.put("segment_id", "1");
        request.put("number_of_rider", "1");
        request.put("service_package_id", "");
        request.put("drop_location", "[{\"stop\":\"1\",\"drop_latitude\":\"5.6220\",\"drop_longitude\":\"-0.1733\",\"drop_location\":\"Accra Mall\",\"status\":\"1\"}]");
        request.put("total_drop_location", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickUpLocationActivity.class).putExtra("LATERDATE", "")
                .putExtra("LATERTIME", "").putExtra("PICK_LAT", "5.556").putExtra("PICK_LNG", "-0.182").putExtra("CHECKOUT_ID", "1")
                .putExtra("hashMap", request).putExtra("is_in_drive", "0").putExtra("offer_amount", "").putExtra("Fav_Driver", "")
                .putExtra("BOOKING_TYPE", "1");
        PickUpLocationActivity pickup = Robolectric.buildActivity(PickUpLocationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        pickup.select_loaction.performClick();
        await(() -> pickup.rlLoadingRequest.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pickup.rlDesBottomSheet.getVisibility());

        // A driver accepts on the third status check; the checks run each second.
        Intent tracking = null; // the location permission request comes first
        for (int second = 0; second < 5 && tracking == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(pickup).getNextStartedActivity()) != null; ) {
                tracking = started.hasExtra("BOOKING_ID") ? started : tracking;
            }
        }
        assertEquals("5001", tracking.getStringExtra("BOOKING_ID"));
    }
}
