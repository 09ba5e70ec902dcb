/*
 * Drives NewCheckoutActivity directly with the extras the taxi home would hand on, waits for the
 * estimate to reach the screen, then checks that confirming starts PickUpLocationActivity with the
 * expected extras. The shared taxi configuration is stored first and the backend rule answers the
 * screen's requests.
 */
package com.drarovel.all_in_one.taxiNewDesigns.newCheckout;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.drarovel.all_in_one.taxiNewDesigns.pickUpLocation.PickUpLocationActivity;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: a Mini from Oxford Street, Osu to Accra Mall is estimated, and confirming goes on to the pickup. */
@RunWith(RobolectricTestRunner.class)
public class NewCheckoutActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theEstimateIsShownAndConfirmingOpensThePickup() throws Exception {
        // Stored before the activity is built, so the configuration is already in place when
        // setup() creates, starts and resumes the screen.
        StartConfig.store(rule, TaxiNewTest.CONFIG);
        // As the taxi home hands on the chosen car and the drop list.
        HashMap<String, String> chosen = new HashMap<>();
        chosen.put("PICK_LAT", "5.556");
        chosen.put("PICK_LNG", "-0.182");
        chosen.put("PICKUP_ADDRESS", "Oxford Street, Osu");
        // JSON_ARRAY is a plain string holding a JSON array with a single drop stop, not a parsed
        // array.
        chosen.put("JSON_ARRAY", "[{\"stop\":\"1\",\"drop_latitude\":\"5.6220\",\"drop_longitude\":\"-0.1733\",\"drop_location\":\"Accra Mall\",\"status\":\"1\"}]");
        chosen.put("SERVICE_VEHICLE_ID", "1");
        chosen.put("SELECTED_AREA_ID", "1");
        chosen.put("VEHICLE_NAME", "Mini");
        chosen.put("VEHICLE_ETA", "3 min");
        chosen.put("VEHICLE_ESTIMATE_FARE", "GHS 32.00");
        chosen.put("VEHICLE_IMAGE", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCheckoutActivity.class).putExtra("hashMap", chosen);
        NewCheckoutActivity checkout = Robolectric.buildActivity(NewCheckoutActivity.class, intent).setup().get();
        // The awaited text differs from the VEHICLE_ESTIMATE_FARE extra of GHS 32.00, so the wait
        // ends only once the shown amount has been replaced by one not taken from the extras.
        await(() -> "GHS 32.43".equals(checkout.est_amount_txt.getText().toString()));
        assertEquals("Cash", checkout.tvPaymentName.getText().toString());
        assertEquals("7.4 km / 15 min", checkout.serviceEstimateTime.getText().toString());
        assertEquals("Mini", checkout.serviceNameTwo.getText().toString());

        checkout.findViewById(R.id.tvConfirm).performClick();
        // Read straight after the click with no wait, so the click itself must start the pickup
        // screen.
        Intent pickup = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PickUpLocationActivity.class.getName(), pickup.getComponent().getClassName());
        assertEquals("1", pickup.getStringExtra("CHECKOUT_ID"));
        assertEquals("1", pickup.getStringExtra("BOOKING_TYPE"));
        // vehicle_type in the handed-on map is "1", as is the SERVICE_VEHICLE_ID put in above.
        assertEquals("1", ((HashMap<?, ?>) pickup.getSerializableExtra("hashMap")).get("vehicle_type"));
    }
}
