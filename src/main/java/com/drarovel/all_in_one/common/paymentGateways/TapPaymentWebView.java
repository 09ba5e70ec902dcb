package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/**
 * Tap's page (the "data" extra) for saving a card or paying with one. It ends on the success_url
 * or fail_url extra; the screen then closes with RESULT_OK and KEY "SUCCESS" or "FAIL".
 */
public class TapPaymentWebView extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return finished(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                finished(url);
            }
        });
        webView.loadUrl("" + getIntent().getStringExtra("data"));
    }

    /** Closes the screen when the URL is one the page ends on, and says whether it was. */
    private boolean finished(String url) {
        String success = getIntent().getStringExtra("success_url");
        String fail = getIntent().getStringExtra("fail_url");
        boolean paid = success != null && !success.isEmpty() && url.startsWith(success);
        if (!paid && (fail == null || fail.isEmpty() || !url.startsWith(fail))) {
            return false;
        }
        if (!isFinishing()) {
            setResult(RESULT_OK, new Intent().putExtra("KEY", paid ? "SUCCESS" : "FAIL"));
            finish();
        }
        return true;
    }
}
