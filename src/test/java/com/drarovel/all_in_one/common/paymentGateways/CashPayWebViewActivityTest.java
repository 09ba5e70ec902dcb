/*
 * A Robolectric test of the web view client in CashPayWebViewActivity. The activity is started on
 * a hosted checkout page, and the test checks which URLs the client leaves to the web view and how
 * it hands an intent-scheme app link to another app. The link names both a package and an explicit
 * component. The test registers a browsable activity for the link's scheme and checks that the
 * started intent carries only the link's data and the browsable category.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CashPayWebViewActivityTest {
    private static final String PAGE = "https://pay.gateway.example/checkout/TXN1";
    private static final String APP_LINK = "intent://pay?ref=TXN1#Intent;scheme=cashpay;package=com.cashpay.wallet;"
            + "component=com.cashpay.wallet/.Hidden;end";

    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void loadsTheHostedPageAndHandsItsAppLinksToABrowsableApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashPayWebViewActivity.class)
                .putExtra("url", PAGE).putExtra("transactionId", "TXN1")
                .putExtra("redirecturl", "https://pay.gateway.example/done").putExtra("amount", "20");
        CashPayWebViewActivity activity = Robolectric.buildActivity(CashPayWebViewActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.wv1);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();

        // The page's own links stay in the web view.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://pay.gateway.example/checkout/TXN1/otp"));
        // An app link with no app to open it is swallowed.
        assertTrue(client.shouldOverrideUrlLoading(page, APP_LINK));
        // A true return means the web view does not load the link itself, and nothing is started
        // while no app is registered for the scheme.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the wallet app installed, the link opens it as a browsable link, never the component it names.
        ComponentName wallet = new ComponentName("com.cashpay.wallet", "com.cashpay.wallet.Pay");
        // The filter holds what a browsable link needs to match: the VIEW action, the DEFAULT and
        // BROWSABLE categories and the cashpay scheme. The activity it is registered for is Pay,
        // not the Hidden component the link names.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("cashpay");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wallet);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wallet, filter);
        assertTrue(client.shouldOverrideUrlLoading(page, APP_LINK));
        // The started intent is read from the application's shadow rather than the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cashpay://pay?ref=TXN1", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        // A null component shows that the explicit component in the link was dropped, so Android
        // chooses among the activities that match the browsable link.
        assertNull(started.getComponent());
    }
}
