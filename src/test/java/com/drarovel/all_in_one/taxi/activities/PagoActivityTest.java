/*
 * Tests for wallet top-up through a web payment page. PagoActivity gets the amount as
 * TOP_UP_AMOUNT, and clicking pay starts PagoWebviewActivity, which loads the payment URL with the
 * amount and the sandbox environment. The tests play the page's part by calling its JavaScript
 * bridge directly with a status JSON. On success the backend balance of user 1 grows by the amount
 * and the wallet opens; on failure the top-up screen is started again with the failure description
 * and the balance stays the same.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.OnlinePaymentsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PagoActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** The top-up screen hands the amount to PagoPlux's page; gives the page's screen as it opens. */
    private PagoWebviewActivity pay(String amount) {
        PagoActivity pago = Robolectric.buildActivity(PagoActivity.class,
                new Intent().putExtra("TOP_UP_AMOUNT", amount)).setup().get();
        pago.findViewById(R.id.btnPayId).performClick();
        Intent next = shadowOf(pago).getNextStartedActivity();
        assertEquals(PagoWebviewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PagoWebviewActivity.class, next).setup().get();
    }

    /** What PagoPlux's page hands the app when the payment ends. */
    private static void pageSays(PagoWebviewActivity page, String message) {
        WebView web = page.findViewById(R.id.webViewPayWebId);
        // The bridge is looked up by the same string resource key that the activity uses to
        // register it, so the two must match for the lookup to find the WebAppInterface.
        Object bridge = shadowOf(web).getJavascriptInterface(page.getString(R.string.btn_event_js_interface_key));
        ((PagoWebviewActivity.WebAppInterface) bridge).receiveMessage(message);
    }

    @Test
    public void aSucceededPaymentCreditsTheWalletAndOpensIt() throws Exception {
        // The balance is read first and compared as a difference, so credits left by earlier steps
        // in the backend state do not affect the check.
        double before = OnlinePaymentsEndpoints.balance(1);
        PagoWebviewActivity page = pay("25");
        String url = shadowOf((WebView) page.findViewById(R.id.webViewPayWebId)).getLastLoadedUrl();
        // The URL is passed as the failure message, so a failed check shows the whole loaded URL.
        assertTrue(url, url.contains("PayboxBase0=25") && url.contains("PayboxEnvironment=sandbox"));

        pageSays(page, "{\"status\":\"succeeded\"}");
        await(page::isFinishing);
        assertEquals(WalletActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Doubles are compared with a 0.001 tolerance: a balance of 10.0 before must be 35.0
        // after.
        assertEquals(before + 25, OnlinePaymentsEndpoints.balance(1), 0.001);
    }

    @Test
    public void aFailedPaymentGoesBackToTheTopUpWithTheAnswer() {
        double before = OnlinePaymentsEndpoints.balance(1);
        PagoWebviewActivity page = pay("25");
        pageSays(page, "{\"status\":\"failed\",\"description\":\"card declined\"}");

        // No wait is needed here: the test expects the failure message to start the top-up screen
        // during receiveMessage itself.
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(PagoActivity.class.getName(), back.getComponent().getClassName());
        // The amount is put on the returned intent before the screen is rebuilt from it, so the
        // rebuilt screen has an amount extra to read.
        PagoActivity again = Robolectric.buildActivity(PagoActivity.class, back.putExtra("TOP_UP_AMOUNT", "25")).setup().get();
        assertTrue(((TextView) again.findViewById(R.id.textView1)).getText().toString().contains("card declined"));
        assertEquals(before, OnlinePaymentsEndpoints.balance(1), 0.001);
    }
}
