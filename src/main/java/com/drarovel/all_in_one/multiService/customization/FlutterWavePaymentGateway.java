package com.drarovel.all_in_one.multiService.customization;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/**
 * Flutterwave's page where the card holder authorises a card charge (PIN, OTP or 3-D Secure), opened
 * from the "URL" extra. Flutterwave ends it by redirecting with a status query parameter:
 * "successful" closes the screen with result code 2 (charged), any other status with 3.
 */
public class FlutterWavePaymentGateway extends BaseActivity {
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
        webView.loadUrl("" + getIntent().getStringExtra("URL"));
    }

    /** Closes the screen when the URL is Flutterwave's final redirect, and says whether it was. */
    private boolean finished(String url) {
        String status = Uri.parse(url).getQueryParameter("status");
        if (status == null) {
            return false;
        }
        if (!isFinishing()) {
            setResult(status.equalsIgnoreCase("successful") ? 2 : 3);
            finish();
        }
        return true;
    }
}
