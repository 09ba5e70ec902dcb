package com.drarovel.all_in_one.taxi.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: the taxi home's checkout of a Mini from Osu to Accra Mall shows its estimate. */
@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theCheckoutShowsTheEstimate() throws Exception {
        StartConfig.store(rule, TaxiNewTest.CONFIG);
        // The checkout answer the taxi home hands on (MainActivity, ride now).
        String script = TaxiNewTest.post(rule.backend, "api/user/checkout", "area", "1", "service_type", "1", "vehicle_type", "1",
                "pickup_latitude", "5.556", "pickup_longitude", "-0.182", "pick_up_location", "Oxford Street, Osu",
                "drop_location", "[{\"stop\":\"1\",\"drop_latitude\":\"5.6220\",\"drop_longitude\":\"-0.1733\",\"drop_location\":\"Accra Mall\",\"status\":\"1\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class).putExtra("SCRIPT", script)
                .putExtra("NAVIGATION", "1").putExtra("VEHICLE_TYPE_ID", "1").putExtra("RIDE_TYPE", "1");
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GHS 32.43", ((TextView) checkout.findViewById(R.id.est_amount_txt)).getText().toString());
    }
}
