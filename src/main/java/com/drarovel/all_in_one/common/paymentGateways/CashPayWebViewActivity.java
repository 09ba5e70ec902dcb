package com.drarovel.all_in_one.common.paymentGateways;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.events.EventNotification;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashPayWebViewActivity extends BaseActivity {

    ProgressDialog progressDialog;
    WebView wv1;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;

    private String url;
    private String transid;
    private String redirecturl;
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_pay_web_view);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        // The client is set before loadUrl, so it handles links and redirects from the first page
        // on.
        wv1.setWebViewClient(new MyBrowser());
        url=getIntent().getStringExtra("url");
        transid=getIntent().getStringExtra("transactionId");
        redirecturl=getIntent().getStringExtra("redirecturl");
        amount=getIntent().getStringExtra("amount");
        Log.d("URL:",url);
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage are enabled so that pages which need scripts and web storage
        // can work.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.getSettings().setDomStorageEnabled(true);
        wv1.loadUrl(url);
        changeStatusbarColour(sessionManager.getPrimaryColor()+"");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception, when onResume runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNotification eventNotification) {
        // Any exception while handling the event, such as a null type, is caught and logged so it
        // does not crash the main thread.
        try {
            if (eventNotification.type.equals("PAYMENT_SUCCESS")) {

            }
        } catch (Exception e) {
            DrarovelLog.logE("", "Exception caught while calling API " + e.getMessage());
        }
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("intent://")) {
                try {

                    Context context = view.getContext();
                    // Parses with URI_INTENT_SCHEME. The component and selector are then cleared
                    // and CATEGORY_BROWSABLE is added, so only activities that accept browsable
                    // links by action and data can receive the intent, not a named component.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        view.stopLoading();
                        PackageManager packageManager = context.getPackageManager();
                        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (info != null) {
                            context.startActivity(intent);
                        }
                        return true;
                    }

                } catch (URISyntaxException e) {
                    // For a malformed URI the error is logged and the method falls through to
                    // return false.
                    Log.e("TAG", "Can't resolve intent://", e);
                }
            }
            // Returning false lets the WebView load http, https and every other non-intent address
            // itself.
            return false;
        }

    }
}
