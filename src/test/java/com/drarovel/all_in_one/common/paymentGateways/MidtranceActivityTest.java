/*
 * Tests a screen that loads a gateway checkout page for payment option 44 and a top-up of 75. It
 * ends either on an EventBus message or on the page's return address. open waits until a URL has
 * been loaded; by then the backend has created the transaction that GatewaysEndpoints.latest
 * names. Wallet top-ups are checked for the credited 75. The booking case checks that an unrelated
 * message is ignored and that PAYMENT_FAILED ends the screen with FAILED.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.status;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.GatewaysEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MidtranceActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opens the screen as the wallet does ("a" is "1") or as a booking does, and waits for its page. */
    private MidtranceActivity open(String a) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MidtranceActivity.class)
                .putExtra("payment_option", "44").putExtra("a", a).putExtra("TOP_UP_AMOUNT", "75");
        MidtranceActivity activity = Robolectric.buildActivity(MidtranceActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.webviewx);
        // The page URL holds the transaction reference, so once it is loaded, latest() refers to
        // this screen's transaction.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        return activity;
    }

    @Test
    public void loadsTheGatewaysPageAndReportsSuccessWhenThePaymentIsConfirmed() throws Exception {
        MidtranceActivity activity = open("1");
        String reference = GatewaysEndpoints.latest();
        assertEquals("https://pay.gateway.example/checkout/" + reference,
                shadowOf((WebView) activity.findViewById(R.id.webviewx)).getLastLoadedUrl());

        GatewaysEndpoints.markPaid(reference);
        // No wait follows: the screen is expected to have finished as soon as the message is
        // posted.
        EventBus.getDefault().post("PAYMENT_SUCCESS");
        assertTrue(activity.isFinishing());
        assertEquals("SUCCESS", status(activity));
        assertEquals(75.0, wallet(rule), 0.001);
    }

    @Test
    public void theGatewaysReturnPageHasTheStatusCheckedAndReported() throws Exception {
        MidtranceActivity activity = open("1");
        String reference = GatewaysEndpoints.latest();
        WebView page = activity.findViewById(R.id.webviewx);
        GatewaysEndpoints.markPaid(reference);
        // A return address under the checkout path makes the screen check the status. The payment
        // was marked paid first, so it ends with SUCCESS and credits 75.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://pay.gateway.example/checkout/" + reference + "/success", null);
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));
        assertEquals(75.0, wallet(rule), 0.001);
    }

    @Test
    public void aBookingPaymentReportsAFailureAndIgnoresOtherMessages() throws Exception {
        MidtranceActivity activity = open("0");
        // A message that is not a payment result must leave the screen open.
        EventBus.getDefault().post("ACCEPT_BOOKING");
        assertFalse(activity.isFinishing());

        GatewaysEndpoints.markFailed(GatewaysEndpoints.latest());
        EventBus.getDefault().post("PAYMENT_FAILED");
        assertTrue(activity.isFinishing());
        assertEquals("FAILED", status(activity));
    }
}
