/*
 * Shows a payment page inside a WebView and turns the page's navigation into an activity result.
 * onCreate binds the view, reads the page, success and failure addresses from the intent,
 * configures the WebView and loads the page. The MyBrowser client shows a dialog while each page
 * loads. When a navigation's address contains the success or failure address, it returns STATUS
 * SUCCESS or FAILED with RESULT_OK and closes.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

public class PaymentGatewayWebView extends BaseActivity {

    WebView webView;
    ProgressDialog progressDialog;
    String url,successUrl,failUrl,amount,transid,SLUG;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway_web_view);
        // This must run after setContentView, because the generated binder finds webView by id in
        // the inflated layout, and every later webView call depends on it.
        ButterKnife.bind(this);
        sessionManager=new SessionManager(this);
        url=getIntent().getStringExtra("url");
        Log.d("URL:",url);
        progressDialog=new ProgressDialog(this);
        successUrl=getIntent().getStringExtra("successUrl");
        failUrl=getIntent().getStringExtra("failUrl");

        webView.setWebViewClient(new PaymentGatewayWebView.MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
        changeStatusbarColour(sessionManager.getPrimaryColor()+"");


    }
    private class MyBrowser extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on every page start and dismissed in onPageFinished, so the redirects during
            // checkout show and hide it repeatedly.
            progressDialog.setMessage(getResources().getString(R.string.please_wait_screen_is_loading));
            progressDialog.show();
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // A null successUrl extra becomes the text "null" here, so it matches only addresses
            // containing that text; success is tested first, so an address holding both markers
            // counts as success.
            if(url.contains(""+successUrl)){
                Intent i = new Intent();
                i.putExtra("STATUS","SUCCESS");
                setResult(RESULT_OK, i);
                finish();
            }else if(url.contains(""+failUrl)){
                Intent i = new Intent();
                i.putExtra("STATUS","FAILED");
                setResult(RESULT_OK, i);
                finish();
            }
            // Returning true tells the WebView that this client handled the navigation, which is
            // why the address is loaded by hand above.
            return true;
        }
    }
}
