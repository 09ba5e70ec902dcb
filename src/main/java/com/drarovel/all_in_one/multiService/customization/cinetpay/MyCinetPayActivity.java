/*
 * Starts a CinetPay payment screen from intent extras and registers a custom bridge object on the
 * inherited web view under the JavaScript name "Android". It also puts itself and the requested
 * amount in static fields. The result screen reads the amount from there to credit the wallet,
 * then closes this activity through the same static reference.
 */
package com.drarovel.all_in_one.multiService.customization.cinetpay;

import android.content.Intent;
import android.os.Bundle;

import com.cinetpay.androidsdk.CinetPayActivity;

public class MyCinetPayActivity extends CinetPayActivity {

    static MyCinetPayActivity activity;
    public static String cinetpayAmount ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();

        String api_key = intent.getStringExtra("api_key");
        int site_id = intent.getIntExtra("site_id", 0);
        String notify_url = intent.getStringExtra("notify_url");
        String transaction_id = intent.getStringExtra("transaction_id");
        // An absent int extra defaults to 0, so a missing amount is stored here as "0".
        int amount = intent.getIntExtra("amount", 0);
        cinetpayAmount = String.valueOf(amount);
        String currency = intent.getStringExtra("currency");
        String description = intent.getStringExtra("description");
        String customer_id = intent.getStringExtra("customer_id");

        mWebView.addJavascriptInterface(new MyCinetPayWebAppInterface(
                this, api_key, site_id, notify_url, transaction_id, amount, currency, description, customer_id, true
        ), "Android");


    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so a newer payment
        // activity stays reachable.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
