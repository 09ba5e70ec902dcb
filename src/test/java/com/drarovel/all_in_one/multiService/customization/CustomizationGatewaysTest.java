/*
 * Checks how three web payment screens report the end of a wallet top-up back to their caller.
 * Each screen is opened with the Intent that topUp builds, and page waits until the screen's
 * WebView has loaded a URL. The test then feeds that URL, with a /success or /failed suffix added,
 * into the screen's WebViewClient, as if the page had redirected. Before that redirect,
 * GatewaysEndpoints on the fake backend is told whether the transaction counts as paid. The
 * finishing activity's result code and result Intent are then checked.
 */
package com.drarovel.all_in_one.multiService.customization;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.GatewaysEndpoints;

@RunWith(RobolectricTestRunner.class)
public class CustomizationGatewaysTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opens the screen as the wallet top-up does and waits for the page it loads. */
    private static WebView page(Activity screen) throws Exception {
        WebView page = screen.findViewById(R.id.gateway_page);
        // await polls until the WebView has loaded some URL; the tests build their redirect URLs
        // from it.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        return page;
    }

    private static Intent topUp(Class<?> screen) {
        // The FROM_WALLET category and these extras mark a wallet top-up of 35 ZAR under payment
        // id 70.
        return new Intent(RuntimeEnvironment.getApplication(), screen).addCategory("FROM_WALLET")
                .putExtra("TOP_UP_AMOUNT", "35").putExtra("PAYMENT_ID", "70").putExtra("CURRENCY", "ZAR");
    }

    @Test
    public void ozowAndMaxicashTellTheWalletScreenHowThePaymentEnded() throws Exception {
        Ozow ozow = Robolectric.buildActivity(Ozow.class, topUp(Ozow.class)).setup().get();
        WebView ozowPage = page(ozow);
        // The transaction is marked paid on the fake backend before the success redirect is fed
        // in, and the test waits for finishing because it happens asynchronously.
        GatewaysEndpoints.markPaid(ozow.transactionId);
        shadowOf(ozowPage).getWebViewClient().shouldOverrideUrlLoading(ozowPage, shadowOf(ozowPage).getLastLoadedUrl() + "/success");
        await(ozow::isFinishing);
        assertEquals("success", shadowOf(ozow).getResultIntent().getStringExtra("success"));

        MaxicashPay maxicash = Robolectric.buildActivity(MaxicashPay.class, topUp(MaxicashPay.class)).setup().get();
        WebView maxicashPage = page(maxicash);
        // Maxicash sets its result at once, with no await. A failed payment still gives RESULT_OK
        // together with a "failure" extra, so the outcome is told by the extra, not by the result
        // code.
        shadowOf(maxicashPage).getWebViewClient().shouldOverrideUrlLoading(maxicashPage, shadowOf(maxicashPage).getLastLoadedUrl() + "/failed");
        assertEquals(Activity.RESULT_OK, shadowOf(maxicash).getResultCode());
        assertEquals("failure", shadowOf(maxicash).getResultIntent().getStringExtra("failure"));
    }

    @Test
    public void dpoReturnsOkOnlyForAPaidTransaction() throws Exception {
        // An Ozow screen is started only to obtain a real transaction id and gateway URL to hand
        // to the DPO screen.
        Ozow started = Robolectric.buildActivity(Ozow.class, topUp(Ozow.class)).setup().get();
        String url = shadowOf(page(started)).getLastLoadedUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DPOPaymentWebview.class).putExtra("url", url)
                .putExtra("redirecturl", url + "/success").putExtra("transid", started.transactionId).putExtra("amount", "35");
        DPOPaymentWebview dpo = Robolectric.buildActivity(DPOPaymentWebview.class, intent).setup().get();
        WebView page = page(dpo);
        // The redirect says success, but the backend holds the transaction as failed; DPO then
        // finishes with RESULT_CANCELED and no result Intent.
        GatewaysEndpoints.markFailed(started.transactionId);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "/success");
        await(dpo::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dpo).getResultCode());
        assertNull(shadowOf(dpo).getResultIntent());
    }
}
