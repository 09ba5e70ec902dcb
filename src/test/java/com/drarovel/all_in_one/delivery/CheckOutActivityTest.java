package com.drarovel.all_in_one.delivery;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.deliveryNewFlow.DeliveryTest;
import com.drarovel.all_in_one.taxi.activities.TrackingActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J26: the first design's checkout adds the movers to the fare, takes a payment method and tracks the accepted delivery. */
@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void twoMoversAreAddedToTheFareAndTheBookedDeliveryIsTracked() throws Exception {
        DeliveryTest.signIn(rule.session);
        JsonObject checkout = DeliveryTest.checkout(rule.backend, "42");
        DeliveryTest.fillDrop(rule.backend, checkout, "[{\"id\":2,\"no_of_box\":\"2\"}]");
        // As DeliveryProductsSteps opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class)
                .putExtra("mover", "2").putExtra("CHECK_OUT_RESPONSE", DeliveryTest.model(checkout))
                .putExtra("VEHICLE_TYPE_ID", "42").putExtra("mover_charges", "20.00");
        CheckOutActivity activity = Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
        // GH₵ 42.17 by van and two movers at GH₵ 20.
        assertEquals("GH₵ 82.17", activity.totalPrice.getText().toString());

        activity.btnConfirm.performClick();
        assertEquals(activity.getString(R.string.please_select_method), ShadowToast.getTextOfLatestToast());
        activity.cvPaymentMethod.performClick();
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK,
                new Intent().putExtra("payment_method_id", "1").putExtra("payment_method_name", "Cash"));
        activity.btnConfirm.performClick();
        Intent[] tracking = new Intent[1];
        await(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(TrackingActivity.class.getName())) {
                    tracking[0] = next;
                }
            }
            return tracking[0] != null;
        });
        assertEquals("8001", tracking[0].getStringExtra("BOOKING_ID"));
    }
}
