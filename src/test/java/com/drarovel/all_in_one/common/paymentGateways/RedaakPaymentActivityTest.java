/*
 * Tests RedaakPaymentActivity, which sends a recharge request with an amount and a comment to the
 * backend. A valid amount is recorded as a pending request and the screen closes. An empty amount
 * is stopped before anything is sent, and an amount the backend refuses leaves the screen open
 * with the refusal message and the loader hidden.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.OnlinePaymentsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RedaakPaymentActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Types the amount and comment into a freshly set-up screen, presses request and returns at
     * once; each test chooses what to wait for.
     */
    private RedaakPaymentActivity request(String amount, String comment) {
        RedaakPaymentActivity activity = Robolectric.setupActivity(RedaakPaymentActivity.class);
        activity.amountEdt.setText(amount);
        activity.commentsEdt.setText(comment);
        activity.requestBtn.performClick();
        return activity;
    }

    @Test
    public void sendsTheRechargeRequestToTheAdminAndCloses() throws Exception {
        RedaakPaymentActivity activity = request("75", "Cash paid at the office");
        await(activity::isFinishing);
        JsonObject sent = OnlinePaymentsEndpoints.rechargeRequests().get(0).getAsJsonObject();
        // The amount is recorded as a number: the typed 75 comes back as 75.0.
        assertEquals(75.0, sent.get("amount").getAsDouble(), 0);
        assertEquals("Cash paid at the office", sent.get("comment").getAsString());
        assertEquals("pending", sent.get("status").getAsString());
    }

    @Test
    public void anEmptyAmountSendsNothingAndARefusedOneStaysOpenWithTheMessage() throws Exception {
        RedaakPaymentActivity empty = request("", "");
        // Idling runs any work the click queued, and the loader must then be GONE for the empty
        // amount.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, empty.loaderView.getVisibility());

        RedaakPaymentActivity refused = request("0", "");
        await(() -> "Enter a valid amount".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        assertEquals(View.GONE, refused.loaderView.getVisibility());
        // An empty list after both attempts shows that neither the empty amount nor the 0 reached
        // the backend's recorded requests.
        assertEquals(0, OnlinePaymentsEndpoints.rechargeRequests().size());
    }
}
