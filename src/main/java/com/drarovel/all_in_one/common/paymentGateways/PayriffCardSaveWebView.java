/*
 * Hosts a card-saving web page and reports its outcome back to the caller. onCreate builds the
 * dialog, handler, session and API manager, tints the status bar, then loads the address from the
 * URL extra in a WebView with JavaScript on. MyBrowser reloads each navigation in place and checks
 * its address text. An address containing "success" finishes with success set to success1. One
 * containing "fail" or "declin" shows a toast and finishes with success set to fail, and both
 * results use RESULT_OK. The three API callbacks do nothing in this class.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

public class PayriffCardSaveWebView extends BaseActivity implements ApiManagerNew.APIFETCHER {

    WebView webView;
    ProgressDialog progressBar;
    ApiManagerNew apiManagerNew;
    Handler mHandler;
    private SessionManager sessionManager;

    String AMOUNT = "";

    int transactionId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payriff_card_save_web_view);

        this.progressBar = new ProgressDialog(this);
        this.progressBar.setMessage("Please wait...");
        this.mHandler = new Handler();
        this.sessionManager = new SessionManager(this);
        this.apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour(this.sessionManager.getPrimaryColor() +"");


        this.webView = (WebView) findViewById(R.id.webview);
        // The client is set before loadUrl, so redirects from the very first page already pass
        // through the matching in shouldOverrideUrlLoading.
        webView.setWebViewClient(new PayriffCardSaveWebView.MyBrowser());
        String url =getIntent().getStringExtra("URL");
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.loadUrl(url);
    }
    @Override
    public void onFetchComplete(Object response, String TAG) {

    }

    @Override
    public void onFetchResultZero(String response, String TAG) {

    }

    @Override
    public void onAPIRunningState(int state, String TAG) {

    }

    private class MyBrowser extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {




            view.loadUrl(url);
            Log.d("URL", url);
            // Matching is a plain substring search over the whole address, query included, and it
            // runs in order, so an address holding both "success" and "fail" counts as success.
            // Example: a path ending in /payment/declined fails the first test and matches the
            // second through "declin".
            if (url.contains("success")) {
                Intent i = new Intent();
                i.putExtra("success","success1");
                setResult(RESULT_OK, i);
                finish();


            } else if (url.contains("fail") || url.contains("declin")) {
                Toast.makeText(PayriffCardSaveWebView.this, "Payment failed", Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                i.putExtra("success","fail");
                setResult(RESULT_OK, i);
                finish();
            }
            return true;
        }
    }
}
