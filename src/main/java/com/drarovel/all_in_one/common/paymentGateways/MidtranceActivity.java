/*
 * Runs a browser-based payment: onCreate posts a make-payment request, and its answer supplies the
 * transaction id, the success and fail URLs and the payment page, which loads into the WebView.
 * The WebViewClient watches each page start and, when the success or fail URL begins loading, asks
 * the payment-status endpoint for the outcome. onFetchComplete handles both answers by task string
 * and sets id, surl and furl, which the WebViewClient reads. EventBus string messages can also end
 * the flow, but only while the activity is registered, between onStart or onResume and onPause.
 * Every ending returns RESULT_OK with a STATUS extra of SUCCESS or FAILED.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.Activity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MidtranceActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    WebView webView;
    String id;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    String AMOUNT;
    String webdata;
    /**
     * Filled from the make-payment answer; compared in onPageStarted against each loading URL.
     */
    String surl= "";
    String furl= "";
    Webxpay.APIFETCHER apifetcher;
    /**
     * True unless extra "a" is "1"; the extra must be present, because calling equals on a missing
     * value throws NullPointerException.
     */
    boolean booking_payment;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagadito);  
        sessionManager = new SessionManager(this);
        webView=findViewById(R.id.webviewx);
        // JavaScript and DOM storage are enabled for the payment page loaded from payment_url.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        apiManagerNew=new ApiManagerNew(this,this);
        // A missing amount extra becomes the text "null" through the concatenation.
        AMOUNT=""+getIntent().getExtras().getString("TOP_UP_AMOUNT");
        if(getIntent().getExtras().getString("a").equals("1"))
        {
            booking_payment = false;
        }else{
            booking_payment = true;
        }
        changeStatusbarColour(""+sessionManager.getPrimaryColor());
        
        if(getIntent().getExtras().getString("a").equals("1"))
        {
            booking_payment = false;
        }else{
            booking_payment=true;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("payment_method_id", "4");
        data.put("calling_from", "USER");
        // Sent as the text "true" or "false".
        data.put("booking_payment", booking_payment+"");
        data.put("payment_option_id",""+getIntent().getExtras().getString("payment_option"));
        data.put("amount", AMOUNT);
        try{
            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", data, sessionManager);
        }catch (Exception e){
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebViewClient()
        {



 
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);;
                Log.e("###",url);
                // Requires an exact string match, so a redirect to the success URL with an added
                // query such as "?x=1" does not trigger the status check.
                if(url.equals(surl)||url.equals(furl))
                {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("calling_from", "USER");
                    data.put("payment_option_id", ""+getIntent().getExtras().getString("payment_option"));
                    // The id set from the make-payment answer is sent here.
                    data.put("transaction_id", id);
                    try{
                        apiManagerNew._post("PAYMENTSTATUS", "https://payments.example/public/api/user/online/payment-status", data, sessionManager);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }


            }
        });


    }






    @Override
    public void onAPIRunningState(int state, String task) {

    }

    @Override
    public void onFetchComplete(Object responsedata, String task) {
        switch (task) {
            case "ONLINE_PAYMENT_WALLET":
                // Stores the id and the two result URLs before loading the page, so they are set
                // before any navigation on that page can be checked.
                Root root = SingletonGson.getInstance().fromJson(""+responsedata+"",Root.class);
                id = root.data.transaction_id;
                surl = root.data.success_url;
                furl = root.data.fail_url;
                webView.loadUrl(root.data.payment_url);

                break;


            case "PAYMENTSTATUS":
                SampayStatus paymentStatus=SingletonGson.getInstance().fromJson(""+responsedata+"",SampayStatus.class);
                // A payment_status of false ends as FAILED right away; no retry or further polling
                // follows.
                if(paymentStatus.data.payment_status)
                {
                    Toast.makeText(MidtranceActivity.this, "success", Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("STATUS","SUCCESS");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }else{
                    Toast.makeText(MidtranceActivity.this, "failed", Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("STATUS","FAILED");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

                break;

        }
    }

    @Override
    public void onFetchResultZero(String response, String task) {

    }

    /**
     * Runs on the main thread; strings other than the two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if (message.equals("PAYMENT_SUCCESS")) {
           Toast.makeText(MidtranceActivity.this, "success", Toast.LENGTH_SHORT).show();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("STATUS","SUCCESS");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }

        if (message.equals("PAYMENT_FAILED")) {
            Toast.makeText(MidtranceActivity.this, "failed", Toast.LENGTH_SHORT).show();
           Intent returnIntent = new Intent();
           returnIntent.putExtra("STATUS","FAILED");
           setResult(Activity.RESULT_OK, returnIntent);
           finish();
        }
    }

    @Override
    protected void onStart() {
        // Registers before the activity becomes visible so events are received while it is shown.
        EventBus.getDefault().register(this);
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resuming after a pause without a stop skips onStart, so this re-registers; the
        // isRegistered check avoids the EventBusException that a second register call would throw
        // after onStart.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onPause() {
        // Events posted while the activity is paused or stopped are not delivered to it.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Gson model of the make-payment answer; its field names must match the JSON keys, since
     * data.payment_url, transaction_id, success_url and fail_url are read directly.
     */
    public class Root{

        public String result;
        public String message;
        public String version;
        public Data data;

        public class Data{

            public String payment_url;
            public String transaction_id;
            public String success_url;
            public String fail_url;

        }
    }
}
