/*
 * Drives five hosted-page payment screens under Robolectric and reads the STATUS extra each one
 * returns with RESULT_OK. Each test builds a screen from an Intent, takes its WebViewClient from
 * the shadow WebView, and feeds it navigations by hand through shouldOverrideUrlLoading or
 * onPageStarted. Screens that ask the backend for the payment's state get a reference from
 * OnlinePaymentsEndpoints.start. The test flips that reference with markPaid or markFailed before
 * the navigation that should end the screen, then waits with await or idleFor because the answer
 * comes back off the main thread.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.OnlinePaymentsEndpoints;

/** Hosted payment pages in a WebView that end on the gateway's result URL. */
@RunWith(RobolectricTestRunner.class)
public class HostedPageGatewaysTest {
    /**
     * The tests pass these in as extras (PayFast reads them from the stored configuration
     * instead). Each test then checks that a navigation to SUCCESS or FAIL ends its screen and
     * that other addresses leave it open.
     */
    private static final String PAGE = "https://checkout.gateway.example/pay/88";
    private static final String SUCCESS = "https://shop.example/payment/success";
    private static final String FAIL = "https://shop.example/payment/fail";

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Every screen here is built from an explicit Intent against the Robolectric application, so
     * extras are the only input a test controls.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * The screen installs its own client, so the test reaches it through the shadow. The view id
     * differs per screen (webView, webviewx, webview), which is why callers pass it.
     */
    private static WebViewClient client(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getWebViewClient();
    }

    /**
     * Asserts RESULT_OK before reading the extra, whereas GatewayTests.status returns null. A
     * wrong result code therefore fails here and does not show up as a null mismatch.
     */
    private static String status(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("STATUS");
    }

    @Test
    public void gatewayPageReturnsTheStatusOfTheResultUrlItEndsOn() {
        Intent open = intent(PaymentGatewayWebView.class).putExtra("url", PAGE)
                .putExtra("successUrl", SUCCESS).putExtra("failUrl", FAIL);
        // setup() runs create, start and resume, so the page has been requested by the time
        // getLastLoadedUrl is read.
        PaymentGatewayWebView paid = Robolectric.buildActivity(PaymentGatewayWebView.class, open).setup().get();
        assertEquals(PAGE, shadowOf(paid.webView).getLastLoadedUrl());
        WebViewClient client = client(paid, R.id.webView);
        // A deeper address on the gateway's own host must leave the screen open.
        client.shouldOverrideUrlLoading(paid.webView, "https://checkout.gateway.example/pay/88/otp");
        assertFalse(paid.isFinishing());
        // A success address carrying a query string still ends the screen with SUCCESS.
        client.shouldOverrideUrlLoading(paid.webView, SUCCESS + "?ref=88");
        assertTrue(paid.isFinishing());
        assertEquals("SUCCESS", status(paid));

        // A finished activity keeps its first result, so each outcome gets a fresh screen built
        // from the same Intent.
        PaymentGatewayWebView declined = Robolectric.buildActivity(PaymentGatewayWebView.class, open).setup().get();
        client(declined, R.id.webView).shouldOverrideUrlLoading(declined.webView, FAIL);
        assertEquals("FAILED", status(declined));
    }

    @Test
    public void paywebAsksTheBackendOnEachRedirectAndEndsOnlyOnAFinalStatus() throws Exception {
        // Registers a pending PAYWEB3 payment of 30 and returns the reference the screen receives
        // as transid.
        String reference = OnlinePaymentsEndpoints.start("PAYWEB3", "30");
        Intent open = intent(PaywebWebViewActivity.class).putExtra("url", PAGE).putExtra("transid", reference)
                .putExtra("successUrl", SUCCESS).putExtra("failUrl", FAIL).putExtra("pyamnetoptionid", "24");
        PaywebWebViewActivity activity = Robolectric.buildActivity(PaywebWebViewActivity.class, open).setup().get();
        WebViewClient client = client(activity, R.id.webView);

        // Still pending at the gateway: the page stays.
        client.shouldOverrideUrlLoading(activity.webView, SUCCESS);
        // Half a second lets the backend answer. The payment is still pending, so even the success
        // redirect must not end the screen.
        idleFor(500);
        assertFalse(activity.isFinishing());

        OnlinePaymentsEndpoints.markPaid(reference);
        // The same redirect, once the payment is marked paid, does end the screen. await polls
        // because the answer arrives asynchronously.
        client.shouldOverrideUrlLoading(activity.webView, SUCCESS);
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));

        String declinedRef = OnlinePaymentsEndpoints.start("PAYWEB3", "30");
        OnlinePaymentsEndpoints.markFailed(declinedRef);
        // putExtra changes the shared Intent, so this screen carries the declined reference in
        // place of the paid one.
        PaywebWebViewActivity declined = Robolectric.buildActivity(PaywebWebViewActivity.class,
                open.putExtra("transid", declinedRef)).setup().get();
        client(declined, R.id.webView).shouldOverrideUrlLoading(declined.webView, FAIL);
        await(declined::isFinishing);
        assertEquals("FAILED", status(declined));
    }

    @Test
    public void pesapalChecksTheStatusOnlyOnTheSuccessOrFailAddress() throws Exception {
        String reference = OnlinePaymentsEndpoints.start("PESAPAL", "45");
        Intent open = intent(PesapalWebActivity.class).putExtra("url", PAGE).putExtra("id", reference)
                .putExtra("surl", SUCCESS).putExtra("furl", FAIL).putExtra("payment_option_id", "22");
        PesapalWebActivity activity = Robolectric.buildActivity(PesapalWebActivity.class, open).setup().get();
        WebViewClient client = client(activity, R.id.webviewx);
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());

        // This address only begins with the success address, and the payment is still unmarked.
        // The unpaid case below shows that a status check on an unmarked payment finishes with
        // FAILED, so the screen staying open means no check ran for this address.
        client.onPageStarted(activity.webView, SUCCESS + "/other", null);
        idleFor(500);
        assertFalse(activity.isFinishing());

        OnlinePaymentsEndpoints.markPaid(reference);
        client.onPageStarted(activity.webView, SUCCESS, null);
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));

        // A payment the gateway never confirmed is a failure, whichever address the page ends on.
        PesapalWebActivity unpaid = Robolectric.buildActivity(PesapalWebActivity.class,
                open.putExtra("id", OnlinePaymentsEndpoints.start("PESAPAL", "45"))).setup().get();
        // The reference was started but never marked, and the success address alone still yields
        // FAILED.
        client(unpaid, R.id.webviewx).onPageStarted(unpaid.webView, SUCCESS, null);
        await(unpaid::isFinishing);
        assertEquals("FAILED", status(unpaid));
    }

    @Test
    public void pagaditoCreatesThePaymentOpensItsPageAndChecksItOnTheResultUrl() throws Exception {
        // No page, address or reference is passed: the screen creates the payment itself from
        // TOP_UP_AMOUNT and payment option 21.
        Intent open = intent(PagaditoActivity.class).putExtra("TOP_UP_AMOUNT", "60").putExtra("payment_option", "21");
        PagaditoActivity activity = Robolectric.buildActivity(PagaditoActivity.class, open).setup().get();
        // surl becomes non-empty once the creation call has answered, and only then are id and the
        // loaded page checked.
        await(() -> activity.surl.length() > 0);
        assertEquals("https://pay-portal.example/public/api/pagadito/payment-request?trans_id=" + activity.id,
                shadowOf(activity.webView).getLastLoadedUrl());

        OnlinePaymentsEndpoints.markPaid(activity.id);
        client(activity, R.id.webviewx).onPageStarted(activity.webView, activity.surl, null);
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));
        // User 1's balance equals the 60 passed as TOP_UP_AMOUNT, credited after confirmation.
        assertEquals(60.0, OnlinePaymentsEndpoints.balance(1), 0);
    }

    @Test
    public void payFastPostsTheConfiguredMerchantFormAndEndsOnTheConfiguredUrls() {
        // The merchant settings come from the configuration's PAYFAST option, and the screen
        // renders them as a self-posting HTML form.
        StartConfig.store(rule, "{\"data\":{\"paymentOption\":[{\"slug\":\"PAYFAST\",\"params_arr\":{"
                + "\"payment_url\":\"https://sandbox.payfast.example/eng/process\",\"api_public_key\":\"10000100\","
                + "\"api_secret_key\":\"46f0cd69\",\"payment_success_url\":\"" + SUCCESS + "\","
                + "\"payment_fail_url\":\"" + FAIL + "\"}}]}}");
        Intent open = intent(PayFastPaymentGateway.class).putExtra("amount", "120");
        PayFastPaymentGateway paid = Robolectric.buildActivity(PayFastPaymentGateway.class, open).setup().get();
        // getLastLoadData returns the HTML given to loadData, so the form's fields can be matched
        // as text.
        String form = shadowOf(paid.webview).getLastLoadData().data;
        assertTrue(form.contains("action='https://sandbox.payfast.example/eng/process' method='post'"));
        assertTrue(form.contains("name='merchant_id' type='hidden' value='10000100'"));
        assertTrue(form.contains("name='amount' type='hidden' value='120'"));
        assertTrue(form.contains("name='return_url' type='hidden' value='" + SUCCESS + "'"));

        WebViewClient client = client(paid, R.id.webview);
        // Loading the form's own action address keeps the screen open. The configured URLs end it
        // at once: the results are read with no wait.
        client.onPageStarted(paid.webview, "https://sandbox.payfast.example/eng/process", null);
        assertFalse(paid.isFinishing());
        client.onPageStarted(paid.webview, SUCCESS, null);
        assertEquals("SUCCESS", status(paid));

        PayFastPaymentGateway cancelled = Robolectric.buildActivity(PayFastPaymentGateway.class, open).setup().get();
        client(cancelled, R.id.webview).onPageStarted(cancelled.webview, FAIL, null);
        assertEquals("FAILED", status(cancelled));
    }

    /** Runs the main looper for the given time, so that a reply that was due has arrived. */
    static void idleFor(long millis) throws InterruptedException {
        // Uses wall-clock time, not the shadow clock. The loop idles the main looper every 10 ms,
        // so work posted from the backend's thread gets run; idleFor(500) makes roughly 50 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
