/*
 * Robolectric tests that pay a wallet top-up by card through DipsyPaymentActivity. A test types
 * the card details one key at a time, presses the add button and waits for the screen to start the
 * hosted payment page for a result. It then runs that page as its own PaymentGatewayWebView and
 * sends it to the success or failure address carried in the page's intent. The page's result
 * intent goes back to the card screen through receiveResult, and both screens' reported status and
 * the wallet balance are checked. Other tests cover the field formatting and the refusals.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.status;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.GatewaysEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DipsyPaymentActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private DipsyPaymentActivity open() {
        // The FROM_WALLET category, payment id, amount 90 and currency USD open the screen as a
        // wallet top-up, and the first test expects the 90 to reach the wallet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DipsyPaymentActivity.class).addCategory("FROM_WALLET")
                .putExtra("PAYMENT_TYPE", "DIPSY").putExtra("PAYMENT_ID", "45").putExtra("TOP_UP_AMOUNT", "90")
                .putExtra("CURRENCY", "USD");
        return Robolectric.buildActivity(DipsyPaymentActivity.class, intent).setup().get();
    }

    /** Types into the field one key at a time, as the card number's formatting expects. */
    private static void type(EditText field, String text) {
        // Focus is taken first, and each append hands the field's text watchers a single new
        // character.
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static void card(DipsyPaymentActivity activity, String number, String month, String year, String cvv) {
        type(activity.findViewById(R.id.edt_card_number), number);
        type(activity.findViewById(R.id.date_month), month);
        type(activity.findViewById(R.id.date_year), year);
        type(activity.findViewById(R.id.cvv), cvv);
        ((EditText) activity.findViewById(R.id.cardholdername)).setText("Asha Mensah");
        activity.findViewById(R.id.cardaddbutton).performClick();
    }

    /** The hosted page the screen opened, once the backend has answered. */
    private static Intent hostedPage(DipsyPaymentActivity activity) throws Exception {
        // The page is started for a result only after the backend has answered, so the test polls
        // for it before taking it off the queue.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Opens the hosted page and lets it end on the URL the gateway sends the customer to. */
    private static PaymentGatewayWebView endOn(Intent page, String urlExtra) {
        PaymentGatewayWebView web = Robolectric.buildActivity(PaymentGatewayWebView.class, page).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // The hosted page must load the "url" extra that the card screen put into its intent.
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // The extra named by urlExtra holds the success or failure address. "?ref=1" is appended
        // as a query, and the page must still recognise the address with it.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page.getStringExtra(urlExtra) + "?ref=1");
        return web;
    }

    @Test
    public void paysByCardOnTheGatewaysPageAndReportsSuccess() throws Exception {
        DipsyPaymentActivity activity = open();
        card(activity, "4111111111111111", "7", "2035", "123");
        // Sixteen digits come back as four dash-separated groups of four, and the month "7" is
        // padded to "07".
        assertEquals("4111-1111-1111-1111", ((EditText) activity.findViewById(R.id.edt_card_number)).getText().toString());
        assertEquals("07", ((EditText) activity.findViewById(R.id.date_month)).getText().toString());
        Intent page = hostedPage(activity);
        assertEquals(PaymentGatewayWebView.class.getName(), page.getComponent().getClassName());

        // The backend is told the payment succeeded under the "transid" extra before the page
        // ends. Reaching successUrl then finishes the page at once with SUCCESS.
        GatewaysEndpoints.markPaid(page.getStringExtra("transid"));
        PaymentGatewayWebView web = endOn(page, "successUrl");
        assertTrue(web.isFinishing());
        assertEquals("SUCCESS", status(web));

        // The page's result is passed back with RESULT_OK, and the card screen then finishes with
        // that status while the wallet gains the 90.
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals("SUCCESS", status(activity));
        assertEquals(90.0, wallet(rule), 0.001);
    }

    @Test
    public void aDeclinedCardEndsOnTheFailurePageAndReportsFailed() throws Exception {
        DipsyPaymentActivity activity = open();
        card(activity, "5500000000000004", "12", "2035", "999");
        Intent page = hostedPage(activity);
        GatewaysEndpoints.markFailed(page.getStringExtra("transid"));
        PaymentGatewayWebView web = endOn(page, "failUrl");
        assertEquals("FAILED", status(web));
        // The result code is RESULT_OK here too, so the code alone does not tell the two outcomes
        // apart.
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertEquals("FAILED", status(activity));
    }

    @Test
    public void expiryIsKeptInRangeAndMissingOrInvalidDetailsAreRefused() throws Exception {
        DipsyPaymentActivity activity = open();
        activity.findViewById(R.id.cardaddbutton).performClick();
        // Pressing add with every field empty gives a toast straight away.
        assertEquals("Please Enter Details first", ShadowToast.getTextOfLatestToast());

        card(activity, "4111111111111111", "13", "2019", "12");
        // The month 13 is held at 12, and the year 2019 is raised to the current year, read from
        // the clock when the test runs.
        assertEquals("12", ((EditText) activity.findViewById(R.id.date_month)).getText().toString());
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR),
                ((EditText) activity.findViewById(R.id.date_year)).getText().toString());
        // These details, with a two-digit CVV, end in an "Invalid card details" toast that arrives
        // later and is awaited, and no hosted page is started.
        await(() -> "Invalid card details".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void aTwelveDigitCardGoesOnToTheGatewaysPage() throws Exception {
        DipsyPaymentActivity activity = open();
        // A 12-digit number is accepted and reaches the hosted page just as a 16-digit one does.
        card(activity, "501800000009", "12", "2035", "123");
        Intent page = hostedPage(activity);
        assertEquals(PaymentGatewayWebView.class.getName(), page.getComponent().getClassName());
    }
}
