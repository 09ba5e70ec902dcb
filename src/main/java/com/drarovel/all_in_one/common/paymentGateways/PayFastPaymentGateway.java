/*
 * Shows a WebView that posts a hidden payment form to the gateway URL from the first configured
 * payment option, then watches page loads for the outcome. onCreate builds the form from that
 * option's keys and return URLs plus the intent's "amount" extra, and the page's onload handler
 * submits it at once. When a navigation starts at the configured success or fail URL, the activity
 * finishes with RESULT_OK and a STATUS of SUCCESS or FAILED.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

public class PayFastPaymentGateway extends BaseActivity
{
    WebView webview;
    ProgressDialog progressBar;
    SessionManager sessionmanager;
    String amount="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fast_payment_gateway);
        sessionmanager = new SessionManager(this);

        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        progressBar = new ProgressDialog(this);
        progressBar.setMessage(getResources().getString(R.string.loading));
        progressBar.setCancelable(false);
        // Prefixing "" turns a missing extra into the text "null" rather than a null reference.
        amount = "" + getIntent().getStringExtra("amount");
        changeStatusbarColour("" + sessionmanager.getPrimaryColor());

        // Every config lookup in this class reads payment option index 0, including the success
        // and fail URLs checked later.
        String url = sessionmanager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getPayment_url()+"";
        Log.d("urlllll", ""+url);
        // Auto-submitting HTML form that posts the payment fields to the gateway
        String form = String.format("<form id='form1' action='%s' method='%s'>", TextUtils.htmlEncode(url), "post");
        // Config values pass through TextUtils.htmlEncode, so quotes or ampersands in them cannot
        // end the single-quoted attribute early.
        String mer_id =  String.format("<input name='%s' type='hidden' value='%s' />","merchant_id", TextUtils.htmlEncode(""+sessionmanager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key()));
        String mer_key = String.format("<input name='%s' type='hidden' value='%s' />","merchant_key", TextUtils.htmlEncode(""+sessionmanager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_secret_key()));
        Log.d("urlllll1",""+sessionmanager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key()+"");
        String amountval = String.format("<input name='%s' type='hidden' value='%s' />","amount", TextUtils.htmlEncode(""+amount));
        String item_name = String.format("<input name='%s' type='hidden' value='%s' />","item_name", "MetroRide");
        String return_url = String.format("<input name='%s' type='hidden' value='%s' />","return_url", TextUtils.htmlEncode(""+sessionmanager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getPayment_success_url()));
        String cancel_url =  String.format("<input name='%s' type='hidden' value='%s' />","cancel_url", TextUtils.htmlEncode(""+sessionmanager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getPayment_fail_url()));
        String notify_url = String.format("<input name='%s' type='hidden' value='%s' />","notify_url", "https://www.example.com/notify");

        progressBar.show();
        webview.loadData("<html><head></head><body onload='form1.submit()'>" + form + mer_id + mer_key  + amountval + item_name + return_url + cancel_url + notify_url +"</form></body></html>", "text/html", "utf-8");
        // The client shows the dialog at each page start and hides it at each finish, so the
        // dialog covers both the auto-submit and every later gateway redirect.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webview, url);
                progressBar.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.show();
                Log.e("###", url);
                // Compares the full URL as an exact string. A success or fail URL that comes back
                // with extra query parameters will not match, and that page simply loads in the
                // WebView.
                if (url.equals(""+sessionmanager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getPayment_success_url())) {

                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "SUCCESS");
                    setResult(RESULT_OK, intent);
                    progressBar.dismiss();
                    finish();
                }else if(url.equals(""+sessionmanager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getPayment_fail_url()))
                {
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "FAILED");
                    setResult(RESULT_OK, intent);
                    progressBar.dismiss();
                    finish();
                }

            }
        });
    }
}
