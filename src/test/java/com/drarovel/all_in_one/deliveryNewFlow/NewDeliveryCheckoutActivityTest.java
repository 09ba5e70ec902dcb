/*
 * Builds a delivery checkout directly on the backend over HTTP, outside any screen. Confirmation
 * is refused until the drop's receiver is stored. Two promo codes are then tried: one below its
 * minimum fare, one that applies. The accepted promo response is passed as the checkout screen's
 * extra, and confirming there is traced until tracking starts for the booking.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.taxi.activities.TrackingActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: the delivery checkout shows the fare, takes a promo code, confirms and tracks the accepted delivery. */
@RunWith(RobolectricTestRunner.class)
public class NewDeliveryCheckoutActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aPromoCodeLowersTheFareAndTheConfirmedDeliveryIsTracked() throws Exception {
        DeliveryTest.signIn(rule.session);
        // Vehicle type "42" is the van, per the fare in the comment below.
        JsonObject checkout = DeliveryTest.checkout(rule.backend, "42");
        String id = checkout.getAsJsonObject("data").get("id").getAsString();
        // Not bookable before the drop has its receiver.
        assertEquals("Please add the receiver details of every drop location", DeliveryTest.post(rule.backend,
                "api/user/confirm/delivery", "checkout", id, "payment_method_id", "1").get("message").getAsString());
        // Stores the receiver and two boxes of package id 2 for the only drop, which makes the
        // checkout bookable.
        DeliveryTest.fillDrop(rule.backend, checkout, "[{\"id\":2,\"no_of_box\":\"2\"}]");
        // GH₵ 42.17 by van; SEND10 takes 10% off, BIGSEND needs GH₵ 150.
        assertEquals("0", DeliveryTest.post(rule.backend, "api/user/checkout/apply-promo", "checkout_id", id, "promo_code", "BIGSEND").get("result").getAsString());
        // SEND10 takes 10% off GH₵ 42.17: 42.17 − 4.217 = 37.953, shown as GH₵ 37.95.
        JsonObject promo = DeliveryTest.post(rule.backend, "api/user/checkout/apply-promo", "checkout_id", id, "promo_code", "SEND10");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDeliveryCheckoutActivity.class)
                .putExtra("CHECK_OUT_RESPONSE", promo.toString()).putExtra("MOVERS", "1");
        NewDeliveryCheckoutActivity activity = Robolectric.buildActivity(NewDeliveryCheckoutActivity.class, intent).setup().get();
        assertEquals("GH₵ 37.95", activity.estimatefareTV.getText().toString());

        activity.confirmBookingBtn.performClick();
        // The driver's acceptance returns to the delivery home, then opens tracking over it.
        Intent[] tracking = new Intent[1];
        await(() -> {
            // Every started intent is drained each poll, because the delivery home is started
            // before tracking; only the tracking intent is kept.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(TrackingActivity.class.getName())) {
                    tracking[0] = next;
                }
            }
            return tracking[0] != null;
        });
        // The tracking screen receives the id of the booking the backend made.
        assertEquals("8001", tracking[0].getStringExtra("BOOKING_ID"));
    }
}
