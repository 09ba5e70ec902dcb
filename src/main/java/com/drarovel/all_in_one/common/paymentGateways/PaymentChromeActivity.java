/*
 * Hands a payment page off to an outside browser rather than showing it in-app. onCreate reads the
 * page address and the success and failure addresses from the launching intent. It then fires a
 * view intent aimed at one browser package, and falls back to a system chooser when that package
 * is not installed. A Custom Tabs path also sits here: a launcher that opens an address in a tab
 * tinted with the app's primary colour, and a service connection whose callback warms the browser
 * up and opens a session that logs finished navigations.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.core.content.ContextCompat;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

public class PaymentChromeActivity extends BaseActivity {

    ProgressDialog progressDialog;
    String url, successUrl, failUrl, amount, transid;
    SessionManager sessionManager;
    private CustomTabsClient mCustomTabsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_chrome);
        sessionManager = new SessionManager(this);
        url = getIntent().getStringExtra("url");
        Log.d("URL:", url);
        successUrl = getIntent().getStringExtra("successUrl");
        failUrl = getIntent().getStringExtra("failUrl");

        Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK starts the browser in its own task, apart from this activity's back stack.
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        action.setPackage("com.android.chrome");

        try {
            Log.d("tag", "onClick: inTryBrowser");
            startActivity(action);
        } catch (ActivityNotFoundException ex) {
            Log.e("tag", "onClick: in inCatchBrowser", ex);
            // Clearing the package lets every app that handles the view intent offer itself in the
            // chooser; reusing the same intent keeps the address and flags.
            action.setPackage(null);
            startActivity(Intent.createChooser(action, "Select Browser"));
        }
    }

    /**
     * Opens the address in a Custom Tab whose toolbar takes the app's colorPrimary.
     */
    private void launchCustomTabs(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    public class MyCustomTabsServiceConnection extends CustomTabsServiceConnection {
        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            //Pre-warming
            client.warmup(0L);
            //Initialize a session as soon as possible.
            client.newSession(new MyCustomTabsCallback());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    public class MyCustomTabsCallback extends CustomTabsCallback {
        // Receives navigation events from a custom tabs session.

        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            super.onNavigationEvent(navigationEvent, extras);
            // 2 is CustomTabsCallback.NAVIGATION_FINISHED, so the session extra is logged only
            // once a page has finished loading.
            if (navigationEvent == 2) {
                Log.e("PRINT URL:", "" + Uri.parse(extras.getString("android.support.customtabs.extra.SESSION")));
            }
        }
    }
}
