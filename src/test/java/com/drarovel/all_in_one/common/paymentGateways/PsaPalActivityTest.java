/*
 * Tests PsaPalActivity and the PsaPalWeb page it starts for a result with request code 112. The
 * caller passes its order id to the page, and the page loads the gateway address for that id. When
 * the page reaches the caller's surl after the order is marked paid, it finishes. Its result is
 * handed back by hand through receiveResult, and the caller turns it into its own RESULT_OK with a
 * STATUS extra. The second test covers a refused amount, an empty phone, a typed number that
 * starts a fresh order, and cancelled and FAILED returns.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.OnlinePaymentsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PsaPalActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // Stores a signed-in session before each test, for the screen to read when it starts a
        // payment.
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "secret123", "712345678",
                "+254", "", "", "", "", "", "", "KES");
    }

    private PsaPalActivity open(String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsaPalActivity.class)
                .putExtra("TOP_UP_AMOUNT", amount).putExtra("payment_option_id", "22");
        return Robolectric.buildActivity(PsaPalActivity.class, intent).setup().get();
    }

    @Test
    public void payingOnTheGatewayPageComesBackAsSuccessToTheCaller() throws Exception {
        PsaPalActivity activity = open("20");
        // The page is started for a result some time after setup, so the test waits for it instead
        // of reading it at once.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(112, page.requestCode);
        assertEquals(activity.id, page.intent.getStringExtra("id"));

        // The page's own intent is replayed into PsaPalWeb so its WebView load and its finish can
        // be seen.
        PsaPalWeb web = Robolectric.buildActivity(PsaPalWeb.class, page.intent).setup().get();
        assertEquals("https://pay.pesapal.example/iframe?order=" + activity.id, shadowOf(web.webView).getLastLoadedUrl());
        OnlinePaymentsEndpoints.markPaid(activity.id);
        // Reaching surl after markPaid is what makes the page finish with a result for the caller.
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, activity.surl, null);
        await(web::isFinishing);

        // Robolectric does not pass results between activities by itself, so the page's result
        // code and intent are handed back here.
        shadowOf(activity).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("SUCCESS", shadowOf(activity).getResultIntent().getStringExtra("STATUS"));
    }

    @Test
    public void aTypedNumberStartsANewPaymentAndRefusalsKeepTheScreenOpen() throws Exception {
        // An amount of 0 is refused with a toast, and the screen stays open instead of finishing.
        PsaPalActivity refused = open("0");
        await(() -> "Enter a valid amount".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        PsaPalActivity activity = open("20");
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Consumes the first page start made after setup, so the next peek sees only the start
        // caused by btnNext.
        shadowOf(activity).getNextStartedActivityForResult();
        String first = activity.id;
        activity.findViewById(R.id.btnNext).performClick();
        // With the phone field empty, the button only shows this toast.
        assertEquals("Enter phone number", ShadowToast.getTextOfLatestToast());

        activity.edt_phone_numbers.setText("798765432");
        activity.btnNext.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The new start comes with a fresh id, so the typed number begins a new order instead of
        // reusing the first.
        assertFalse(first.equals(activity.id));

        // The page's FAILED comes back as FAILED; a cancelled page leaves the screen open.
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("STATUS", "FAILED"));
        assertEquals("FAILED", shadowOf(activity).getResultIntent().getStringExtra("STATUS"));
    }
}
