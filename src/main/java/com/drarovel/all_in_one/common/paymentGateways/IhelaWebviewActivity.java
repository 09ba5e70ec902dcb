/*
 * Shows a payment page in a WebView and watches each navigation start. Loading the success URL
 * returns SUCCESS, and loading the failure URL opens the wallet screen and returns FAILED; both
 * results use RESULT_OK. The API callbacks are empty, so nothing here calls the server.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import java.util.HashMap;

public class IhelaWebviewActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    WebView webView;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    String furl;
    String surl;
    String webdata;
    String url;
    String curl;
    Webxpay.APIFETCHER apifetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ihela_webview);

        sessionManager = new SessionManager(this);
        webView = (WebView) findViewById(R.id.webviewx);
        // JavaScript and DOM storage are turned on so the payment page can run its scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        apiManagerNew = new ApiManagerNew(this, this);


        // Concatenation turns each missing extra into the text "null"; with no extras at all, url
        // stays null.
        if (getIntent().getExtras() != null) {
            url = "" + getIntent().getExtras().getString("url");
            curl = "" + getIntent().getExtras().getString("surl");
            furl = "" + getIntent().getExtras().getString("furl");
        }

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.e("###", url);

                if (url.equals(curl)) {
                    HashMap<String, String> map = new HashMap<>();
                    Intent data = new Intent();
                    data.putExtra("STATUS", "SUCCESS");
                    setResult(Activity.RESULT_OK, data);
                    finish();

                } else if (url.equals(furl)) {
                    // Failure opens the wallet screen as well as returning a result to the caller.
                    startActivity(new Intent(IhelaWebviewActivity.this, WalletActivity.class));
                    Intent data = new Intent();
                    data.putExtra("STATUS", "FAILED");
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }

            }
        });

    }

    /**
     * The three API callbacks are left empty because this activity starts no requests.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchComplete(Object serverResponse, String tag) {

    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }
}
