/*
 * Runs the CinetPay wallet top-up. MyCinetPayActivity is opened with the payment extras after the
 * SDK's CinetPayActivity has been primed with the response or error it will deliver next. The
 * SuccessCinetPay screen that MyCinetPayActivity starts is then built from its recorded Intent. An
 * accepted response shows the success icon, credits the amount of 500 to the wallet of user id 1
 * on the fake backend, and finishes both screens. An error or a refused response shows the failure
 * icon and leaves that balance at 0.
 */
package com.drarovel.all_in_one.multiService.customization.cinetpay;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cinetpay.androidsdk.CinetPayActivity;
import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.OnlinePaymentsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MyCinetPayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static MyCinetPayActivity pay() {
        // The callers pass the time in milliseconds as transaction_id, which Integer.parseInt in
        // MyCinetPayWebAppInterface refuses; a shorter id is used here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCinetPayActivity.class)
                .putExtra("api_key", "key").putExtra("site_id", 445160).putExtra("notify_url", "")
                .putExtra("transaction_id", "170000").putExtra("amount", 500).putExtra("currency", "XOF")
                .putExtra("description", "").putExtra("customer_id", "");
        // Each test primes the SDK outcome before calling pay, so the outcome is in place when
        // setup runs the activity.
        return Robolectric.buildActivity(MyCinetPayActivity.class, intent).setup().get();
    }

    private static SuccessCinetPay result(MyCinetPayActivity payment) {
        // getNextStartedActivity removes the recorded Intent it returns, so result is called once
        // per payment.
        Intent next = shadowOf(payment).getNextStartedActivity();
        return Robolectric.buildActivity(SuccessCinetPay.class, next).setup().get();
    }

    @Test
    public void aFinishedPaymentCreditsTheWalletWithItsAmount() throws Exception {
        // cpm_result 00 with status ACCEPTED is the accepted case; the refused test below uses 01
        // with REFUSED.
        CinetPayActivity.setNextResponse("{\"cpm_result\":\"00\",\"cpm_trans_status\":\"ACCEPTED\","
                + "\"cpm_error_message\":\"SUCCES\",\"cpm_custom\":\"\"}");
        MyCinetPayActivity payment = pay();
        SuccessCinetPay done = result(payment);
        assertEquals(R.drawable.ic_successicon, shadowOf(done.iv_done.getDrawable()).getCreatedFromResId());
        // The toast and the credit follow an asynchronous backend call, so the test waits for
        // SuccessCinetPay to finish before reading them.
        await(done::isFinishing);
        assertEquals("Money added to your wallet", ShadowToast.getTextOfLatestToast());
        // The credited amount equals the amount extra of 500; balance(1) reads the fake backend's
        // wallet for user id 1.
        assertEquals(500.0, OnlinePaymentsEndpoints.balance(1), 0);
        assertTrue(payment.isFinishing());
    }

    @Test
    public void aFailedPaymentShowsTheFailureAndCreditsNothing() throws Exception {
        // setNextError makes the SDK take its error path instead of returning a response.
        CinetPayActivity.setNextError("{\"cpm_result\":\"01\"}");
        SuccessCinetPay failed = result(pay());
        assertEquals(R.drawable.ic_failed_icon, shadowOf(failed.iv_done.getDrawable()).getCreatedFromResId());
        assertEquals(0.0, OnlinePaymentsEndpoints.balance(1), 0);
    }

    @Test
    public void aRefusedPaymentShowsTheFailureAndCreditsNothing() throws Exception {
        CinetPayActivity.setNextResponse("{\"cpm_result\":\"01\",\"cpm_trans_status\":\"REFUSED\","
                + "\"cpm_error_message\":\"PAYMENT_FAILED\",\"cpm_custom\":\"\"}");
        SuccessCinetPay refused = result(pay());
        assertEquals(R.drawable.ic_failed_icon, shadowOf(refused.iv_done.getDrawable()).getCreatedFromResId());
        assertEquals(0.0, OnlinePaymentsEndpoints.balance(1), 0);
    }
}
