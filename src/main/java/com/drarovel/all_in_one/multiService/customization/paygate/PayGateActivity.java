/*
 * A main-thread Handler drives the polling. onCreate loads the page and schedules the first check.
 * checkStatus posts one request, and each reply either settles the screen or schedules the next
 * check. A new check is only scheduled from a reply, so checks never overlap. The poll runnable is
 * kept in one field so onDestroy can remove whatever check is still pending. Leaving before the
 * payment settles sets no result, so the caller gets RESULT_CANCELED.
 */
package com.drarovel.all_in_one.multiService.customization.paygate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * PayGate's page (the "data" extra), where the card holder pays or saves a card. The page address's
 * last segment is the backend's reference, which the screen asks api/user/paygate/payment-status
 * about every 3 s until the payment is settled; it then closes with RESULT_OK, "success"
 * ("success1" when paid, "fail" otherwise) and STATUS ("SUCCESS" or "FAILED").
 */
public class PayGateActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private static final long POLL_MILLIS = 3000;

    /**
     * Bound to the main looper, so each check and its rescheduling run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::checkStatus;
    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;
    private String transactionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        String page = "" + getIntent().getStringExtra("data");
        // The last path segment is the reference: a path ending /checkout/ABC123 gives ABC123.
        transactionId = Uri.parse(page).getLastPathSegment();
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(page);
        // The first check runs 3 s after loading starts, not at once.
        handler.postDelayed(poll, POLL_MILLIS);
    }

    private void checkStatus() {
        HashMap<String, String> params = new HashMap<>();
        // The "" + sends the text null when the address had no path segment.
        params.put("transaction_id", "" + transactionId);
        // Tagged STATUS; none of the callbacks here reads the tag.
        apiManagerNew._post("STATUS", "https://backend.example/public/api/user/paygate/payment-status", params, sessionManager);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        JsonObject data = JsonParser.parseString("" + response).getAsJsonObject().getAsJsonObject("data");
        // A reply with no data object or no status counts as "". That value, like pending or any
        // other text, leaves the payment unsettled.
        String status = data == null || !data.has("status") ? "" : data.get("status").getAsString();
        if (status.equals("success") || status.equals("failed")) {
            boolean paid = status.equals("success");
            // Both outcomes return RESULT_OK; only the extras tell them apart.
            setResult(RESULT_OK, new Intent().putExtra("success", paid ? "success1" : "fail").putExtra("STATUS", paid ? "SUCCESS" : "FAILED"));
            finish();
        } else if (!isFinishing()) {
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // An error reply is shown and polling carries on, so an error that keeps coming back shows
        // a toast every 3 s.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        if (!isFinishing()) {
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }

    /**
     * No progress is shown while the background checks run.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    protected void onDestroy() {
        // Removes a pending check, so none runs after the screen is gone.
        handler.removeCallbacks(poll);
        super.onDestroy();
    }
}
