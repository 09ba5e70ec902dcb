/*
 * Runs an online wallet top-up inside a WebView. onCreate posts the amount from the TOP_UP_AMOUNT
 * extra and the payment_option extra under tag "ONLINE_PAYMENT_WALLET". The response supplies a
 * payment page to load, its success and failure URLs and, cut from the page URL, a transaction id,
 * and all of these are kept in fields. When the WebView starts loading either stored URL, a
 * "PAYMENTSTATUS" request with that id follows, and its answer goes back to the caller as the
 * STATUS extra before the screen closes.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class PagaditoActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    WebView webView;
    String AMOUNT;
    String surl = "", furl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagadito);
        sessionManager = new SessionManager(PagaditoActivity.this);
        webView = (WebView) findViewById(R.id.webviewx);
        // JavaScript, images and DOM storage are enabled for the payment page that is loaded
        // later.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        apiManagerNew = new ApiManagerNew(PagaditoActivity.this, this);
        // Concatenating "" turns a missing extra into the text "null" rather than a null value.
        AMOUNT = getIntent().getExtras().getString("TOP_UP_AMOUNT") + "";

// TODO: CHANGE STATUS BAR COLOR
        changeStatusbarColour(sessionManager.getPrimaryColor()+"");

        HashMap<String, String> hashMap = new HashMap<>();
        // payment_method_id is fixed at "4" for this screen, while the option id and the amount
        // come from the launching intent.
        hashMap.put("payment_method_id", "4");
        hashMap.put("calling_from", "USER");
        hashMap.put("payment_option_id", "" + getIntent().getExtras().getString("payment_option"));
        hashMap.put("amount", AMOUNT);

        try {
            apiManagerNew._post("ONLINE_PAYMENT_WALLET",
                    "https://backend.example/public/api/user/online/make-payment",
                    hashMap,
                    sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
// TODO: WEBVIEW CLIENT
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView browser, String url) {
                super.onPageFinished(webView, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("###",url);
// TODO: CHECKING URL APPERED AS FAILED OR SUCCESS
                if (url.equals(surl) || url.equals(furl)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("calling_from", "USER");
                    hashMap.put("payment_option_id", ""+getIntent().getExtras().getString("payment_option"));
                    // The id was cut from the payment page URL in the ONLINE_PAYMENT_WALLET
                    // branch.
                    hashMap.put("transaction_id", id);
                    try {
                        apiManagerNew._post("PAYMENTSTATUS",
                                "https://backend.example/public/api/user/online/payment-status",
                                hashMap,
                                sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    String webdata, id;
    Webxpay.APIFETCHER apifetcher;


    @Override
    public void onFetchComplete(Object result, String tag) {

        switch (tag) {
// TODO: CONDITION ACCURDING API ACCORDING TO CALL FROM
            case "PAYMENTSTATUS":
                // The result text is parsed into SampayStatus, and data.payment_status alone
                // decides the outcome.
                if (SingletonGson.getInstance().fromJson(result + "",SampayStatus.class).data.payment_status){
                    Toast.makeText(PagaditoActivity.this,"success",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("STATUS","SUCCESS");
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    Toast.makeText(PagaditoActivity.this,"failed",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("STATUS","FAILED");
                    // Both outcomes return RESULT_OK, so the caller must read the STATUS extra,
                    // "SUCCESS" or "FAILED", to tell them apart.
                    setResult(RESULT_OK,intent);
                    finish();
                }

                break;
            case "ONLINE_PAYMENT_WALLET":
// TODO: COVERT IT LIKE JSON DATA TO RESPECTIVE MODEL CLASS
                PagaditoModel pagaditoModel = SingletonGson.getInstance().fromJson(result + "", PagaditoModel.class);
// TODO: GET RESPECTIVE URLS AND SAVED INTO VARIABLES
                webView.loadUrl(pagaditoModel.data.url);
                // The transaction id is whatever remains after a fixed prefix is removed from the
                // page URL, so a URL made of that prefix followed by 123 gives "123".
                id = pagaditoModel.data.url.replace("https://pay-portal.example/public/api/pagadito/payment-request?trans_id=", "");
                furl = pagaditoModel.data.failed_url;
                surl = pagaditoModel.data.success_url;

                break;
        }
    }

    /**
     * Running-state and zero-result reports are ignored, so this screen shows no progress
     * indicator and no error.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    /**
     * Mapped from the make-payment response by SingletonGson; of its fields, only data.url,
     * data.failed_url and data.success_url are read here.
     */
    public class PagaditoModel{
        public String message;
        public String result;

        public Data data;
        public String version;

        public class Data{
            public String status;
            public String trans_id;
            public String url;

            public String failed_url;

            public String success_url;
        }
    }
}
