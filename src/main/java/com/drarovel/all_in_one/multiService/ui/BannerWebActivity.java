/*
 * An in-app browser: the WebView keeps navigation to itself, runs page scripts and loads the
 * address passed in the intent, and the back control closes the screen.
 */
package com.drarovel.all_in_one.multiService.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/**
 * The page a banner links to ("web_url"), shown in the app.
 */
public class BannerWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("web_url"));
        findViewById(R.id.back).setOnClickListener(view -> finish());
    }
}
