/*
 * Drives TipActivity for a completed and an ongoing booking and checks what the backend stores as
 * the tip. Before each test the start config lists preset tips for two phone codes, and a session
 * with code +233 is created, so the screen shows the +233 presets 5, 10 and 15 rather than the
 * +254 ones. open passes booking id, payment method, rating, driver name and an empty image. A
 * successful submit finishes the screen, and the stored booking is then read back through
 * OnlinePaymentsEndpoints.booking.
 */
package com.drarovel.all_in_one.taxi;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.OnlinePaymentsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void ghanaTipPresets() {
        StartConfig.store(rule, "{\"data\":{\"countries\":[{\"phonecode\":\"+254\",\"tip_short_amount\":[{\"amount\":\"50\"},"
                + "{\"amount\":\"100\"},{\"amount\":\"150\"}]},{\"phonecode\":\"+233\",\"tip_short_amount\":[{\"amount\":\"5\"},"
                + "{\"amount\":\"10\"},{\"amount\":\"15\"}]}]}}");
        // The phone code "+233" passed here is what selects the presets; "GHS" is the session's
        // currency.
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "secret123", "201234567",
                "+233", "", "", "", "", "", "", "GHS");
    }

    private static TipActivity open(String bookingId, String paymentMethodId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipActivity.class)
                .putExtra("BOOKING_ID", bookingId).putExtra("payment_method_id", paymentMethodId)
                .putExtra("driver_rating", "4.5").putExtra("DRIVER_NAME", "Kofi Boateng").putExtra("DRIVER_IMAGE", "");
        return Robolectric.buildActivity(TipActivity.class, intent).setup().get();
    }

    @Test
    public void aPresetTipIsAddedToTheRideAndReturnedAsDone() throws Exception {
        TipActivity activity = open("501", "2");
        assertEquals("Kofi Boateng", activity.tv_driver_name.getText().toString());
        assertEquals(4.5f, activity.rating_bar.getRating(), 0);
        // The second preset of the +233 list is 10.
        assertEquals("10", activity.tv_amnt_two.getText().toString());

        activity.ll_amnt_two.performClick();
        // Both visibility checks confirm that the preset click switched the screen's state before
        // submitting.
        assertEquals(View.VISIBLE, activity.ll_choose_amount.getVisibility());
        assertEquals(View.GONE, activity.ll_choose_amnt.getVisibility());
        activity.rl_submit.performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("tip_done", shadowOf(activity).getResultIntent().getStringExtra("tip_done"));
        JsonObject booking = OnlinePaymentsEndpoints.booking("501");
        // The chosen preset of 10 is stored as the tip.
        assertEquals(10.0, booking.get("tip_amount").getAsDouble(), 0);
        // The payment method id "2" from the intent is stored with the tip.
        assertEquals("2", booking.get("tip_payment_method_id").getAsString());
    }

    @Test
    public void aTypedTipReplacesThePresetAndRefusalsKeepTheScreenOpen() throws Exception {
        TipActivity none = open("501", "0");
        none.rl_submit.performClick();
        // Without a preset or a typed amount, the refusal happens on the device.
        assertEquals(none.getString(R.string.select_tip_amount), ShadowToast.getTextOfLatestToast());

        // The ride is still going on: the backend refuses, the screen stays for another try.
        TipActivity ongoing = open("502", "0");
        ongoing.ll_amnt_one.performClick();
        // A typed amount takes the place of the clicked preset.
        ongoing.et_amount.setText("7");
        ongoing.rl_submit.performClick();
        await(() -> "A tip can be added after the ride is completed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ongoing.isFinishing());

        TipActivity typed = open("501", "0");
        typed.ll_amnt_three.performClick();
        typed.et_amount.setText("7");
        typed.rl_submit.performClick();
        await(typed::isFinishing);
        JsonObject booking = OnlinePaymentsEndpoints.booking("501");
        assertEquals(7.0, booking.get("tip_amount").getAsDouble(), 0);
        // With payment method "0", no tip payment method is stored on the booking.
        assertTrue(!booking.has("tip_payment_method_id"));
    }
}
