/*
 * Checks PayriffWebView, PayriffCardSaveWebView, PaystackWebview and Paypal_WebView. Each test
 * opens a page with its extras and may check the URL its WebView loaded. It then calls the
 * installed WebView client's shouldOverrideUrlLoading with the address the gateway would redirect
 * to. The outcome is read from the result intent, the latest toast and
 * OnlinePaymentsEndpoints.balance(1), which starts at 0.0 in each test. await is used where a page
 * finishes or credits only after a backend answer.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.HostedPageGatewaysTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.customization.paypalwebview.Paypal_WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.OnlinePaymentsEndpoints;

/** Hosted pages whose end credits the wallet: Payriff (checked with the backend), Paystack and PayPal. */
@RunWith(RobolectricTestRunner.class)
public class WalletCreditPagesTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // Sets the component on the given intent itself, so one set of extras can open the same
        // screen several times; setup runs the lifecycle to resumed.
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    private static WebViewClient client(Activity activity) {
        // The client the screen installed; calling it directly plays the redirect the WebView
        // would follow.
        return shadowOf(web(activity)).getWebViewClient();
    }

    @Test
    public void payriffCreditsTheWalletOnlyForAPaymentTheGatewayConfirmed() throws Exception {
        // start records a PAYRIFF payment of 25 and returns its reference, which must be numeric
        // because it is parsed into the int transaction_id extra.
        String reference = OnlinePaymentsEndpoints.start("PAYRIFF", "25");
        Intent extras = new Intent().putExtra("data", "https://pay.payriff.example/order/" + reference)
                .putExtra("transaction_id", Integer.parseInt(reference)).putExtra("TOP_UP_AMOUNT", "25");

        // Not confirmed yet: the page closes and nothing is credited.
        PayriffWebView early = open(PayriffWebView.class, extras);
        client(early).shouldOverrideUrlLoading(web(early), "https://api.payments.example/public/api/paymentcomplate");
        await(early::isFinishing);
        // An unconfirmed payment sets no result intent at all, and balance(1) stays 0.0.
        assertNull(shadowOf(early).getResultIntent());
        assertEquals(0.0, OnlinePaymentsEndpoints.balance(1), 0);

        OnlinePaymentsEndpoints.markPaid(reference);
        PayriffWebView paid = open(PayriffWebView.class, extras);
        // Each new screen loads the data extra as given, the order page for this reference.
        assertEquals("https://pay.payriff.example/order/" + reference, shadowOf(web(paid)).getLastLoadedUrl());
        client(paid).shouldOverrideUrlLoading(web(paid), "https://api.payments.example/public/api/paymentcomplate");
        // It stays until the check answers: a result set after finish would not reach the wallet.
        assertFalse(paid.isFinishing());
        await(paid::isFinishing);
        assertEquals("success", shadowOf(paid).getResultIntent().getStringExtra("success"));
        assertEquals("Money added to your wallet", ShadowToast.getTextOfLatestToast());
        // One confirmed payment of 25 takes the balance from 0.0 to 25.0; the earlier unconfirmed
        // visit added nothing.
        assertEquals(25.0, OnlinePaymentsEndpoints.balance(1), 0);

        PayriffWebView failed = open(PayriffWebView.class, extras);
        client(failed).shouldOverrideUrlLoading(web(failed), "https://api.payments.example/public/api/paymentfail");
        // The fail redirect sets its result at once, with no backend check, so no await is needed.
        assertEquals("failed", shadowOf(failed).getResultIntent().getStringExtra("failed"));
    }

    @Test
    public void payriffCardSaveEndsOnTheFirstRedirect() {
        Intent extras = new Intent().putExtra("URL", "https://pay.payriff.example/card/save");
        PayriffCardSaveWebView saved = open(PayriffCardSaveWebView.class, extras);
        assertEquals("https://pay.payriff.example/card/save", shadowOf(web(saved)).getLastLoadedUrl());
        client(saved).shouldOverrideUrlLoading(web(saved), "https://api.payments.example/public/api/card/success");
        // Card saving has no backend step: the first redirect sets success1 or fail in the same
        // call.
        assertEquals("success1", shadowOf(saved).getResultIntent().getStringExtra("success"));

        PayriffCardSaveWebView declined = open(PayriffCardSaveWebView.class, extras);
        client(declined).shouldOverrideUrlLoading(web(declined), "https://api.payments.example/public/api/card/declined");
        assertEquals("fail", shadowOf(declined).getResultIntent().getStringExtra("success"));
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paystackCreditsTheAmountWhenThePageReachesTheCompletionAddress() throws Exception {
        PaystackWebview activity = open(PaystackWebview.class, new Intent()
                .putExtra("data", "https://checkout.paystack.example/x1y2").putExtra("TOP_UP_AMOUNT", "15.5"));
        // An address off the completion path, here the 3ds step, lets the page carry on; after
        // idleFor(300) the screen is still open.
        client(activity).shouldOverrideUrlLoading(web(activity), "https://checkout.paystack.example/x1y2/3ds");
        idleFor(300);
        assertFalse(activity.isFinishing());

        client(activity).shouldOverrideUrlLoading(web(activity), "https://api.payments.example/public/api/paymentcomplate?reference=x1y2");
        await(activity::isFinishing);
        // The balance equals the TOP_UP_AMOUNT extra, 15.5, once the completion address is
        // reached.
        assertEquals(15.5, OnlinePaymentsEndpoints.balance(1), 0);
    }

    @Test
    public void paypalCreditsTheWalletForATopUpAndReportsTheStatusToOtherCallers() throws Exception {
        Intent topUp = new Intent().putExtra("data", "https://www.sandbox.paypal.example/checkoutnow?token=EC-1")
                .putExtra("TOP_UP_AMOUNT", "20").putExtra("callingClass", "AddMoneyToWallet");
        Paypal_WebView wallet = open(Paypal_WebView.class, topUp);
        client(wallet).shouldOverrideUrlLoading(web(wallet), "https://backend.example/public/paypal/success?token=EC-1");
        // For the AddMoneyToWallet caller the page finishes within the call, and the credit lands
        // afterwards, hence the await on the balance.
        assertTrue(wallet.isFinishing());
        await(() -> OnlinePaymentsEndpoints.balance(1) == 20.0);

        Paypal_WebView declined = open(Paypal_WebView.class, topUp);
        client(declined).shouldOverrideUrlLoading(web(declined), "https://backend.example/public/paypal/fail");
        // The fail redirect reports failure in a failed extra and adds nothing to the balance.
        assertEquals("failed", shadowOf(declined).getResultIntent().getStringExtra("failed"));

        Paypal_WebView ride = open(Paypal_WebView.class, new Intent().putExtra("data", "https://www.sandbox.paypal.example/checkoutnow?token=EC-2")
                .putExtra("TOP_UP_AMOUNT", "20").putExtra("callingClass", "PaymentMode"));
        client(ride).shouldOverrideUrlLoading(web(ride), "https://backend.example/public/paypal/success");
        // For the PaymentMode caller the success is only reported as STATUS SUCCESS; after idling,
        // the balance is still the 20.0 from the first top-up, so this payment credited nothing.
        assertEquals("SUCCESS", shadowOf(ride).getResultIntent().getStringExtra("STATUS"));
        idleFor(300);
        assertEquals(20.0, OnlinePaymentsEndpoints.balance(1), 0);
    }
}
