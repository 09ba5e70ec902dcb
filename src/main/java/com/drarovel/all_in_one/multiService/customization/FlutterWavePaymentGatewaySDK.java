/*
 * The screen runs in two phases on one layout: first the card form, then the web page. pay()
 * checks the form and posts the card. The backend's reply arrives in onFetchComplete, which swaps
 * the form for the page. finished() then checks each URL the page moves to and closes the screen
 * on the first one that carries a status parameter. Every ending by redirect returns RESULT_OK, so
 * a caller tells success from failure only by the STATUS extra. Leaving by the back control sets
 * no result, so Android's default RESULT_CANCELED arrives with no extra.
 */
package com.drarovel.all_in_one.multiService.customization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * Pays the "amount" by card through Flutterwave: the card is sent to the backend's Flutterwave
 * request, and Flutterwave's page that it answers with (PIN, OTP or 3-D Secure) opens here. When
 * that page redirects with its status, the screen closes with the STATUS extra "SUCCESS" (status
 * "successful") or "FAILED".
 */
public class FlutterWavePaymentGatewaySDK extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private SessionManager sessionManager;
    private EditText number, month, year, cvv;
    private View form;
    /**
     * Stays hidden until onFetchComplete shows it; JavaScript is switched on for it in onCreate,
     * while the form needs none.
     */
    private WebView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutterwave_sdk);
        sessionManager = new SessionManager(this);
        // The "" + turns a missing colour into the text null, which fails to parse, so the status
        // bar keeps its default colour.
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        form = findViewById(R.id.flutterwave_form);
        page = findViewById(R.id.flutterwave_page);
        number = findViewById(R.id.flutterwave_card_number);
        month = findViewById(R.id.flutterwave_expiry_month);
        year = findViewById(R.id.flutterwave_expiry_year);
        cvv = findViewById(R.id.flutterwave_cvv);
        ((TextView) findViewById(R.id.flutterwave_amount)).setText(sessionManager.getUserDetails().get("currency") + " " + getIntent().getStringExtra("amount"));
        findViewById(R.id.flutterwave_back).setOnClickListener(v -> finish());
        findViewById(R.id.flutterwave_pay).setOnClickListener(v -> pay());
        page.getSettings().setJavaScriptEnabled(true);
        // Both callbacks run finished(). Returning true from shouldOverrideUrlLoading keeps the
        // WebView from loading the redirect. onPageStarted also checks each page that starts
        // loading, so a status URL reached without an override call still ends the screen.
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return finished(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                finished(url);
            }
        });
    }

    private void pay() {
        // Each of the four fields needs something besides whitespace; otherwise a toast is shown
        // and no request is sent. The card number is only checked for being non-blank, so text
        // with no digits passes and is sent as an empty card_number.
        if (number.getText().toString().trim().isEmpty() || month.getText().toString().trim().isEmpty()
                || year.getText().toString().trim().isEmpty() || cvv.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.required_field_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The "" + sends the text null, not a null value, when the session has no currency or the
        // intent has no amount.
        params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
        params.put("amount", "" + getIntent().getStringExtra("amount"));
        // Keeps digits only: "4242 4242-4242 4242" becomes "4242424242424242".
        params.put("card_number", number.getText().toString().replaceAll("[^0-9]", ""));
        params.put("expiry_month", month.getText().toString().trim());
        params.put("expiry_year", year.getText().toString().trim());
        params.put("cvv", cvv.getText().toString().trim());
        // The answer comes back through this activity's callbacks, onFetchComplete or
        // onFetchResultZero.
        new ApiManagerNew(this, this)._post(Apis.Tags.FLUTTERWAVE, Apis.EndPoints.FLUTTERWAVE, params, sessionManager);
    }

    /** Ends the payment when the URL is Flutterwave's final redirect, and says whether it was. */
    private boolean finished(String url) {
        // Only a URL with a status query parameter ends the payment. For example,
        // ?status=successful gives SUCCESS; ?status=cancelled or ?status=failed gives FAILED. The
        // comparison ignores case.
        String status = Uri.parse(url).getQueryParameter("status");
        if (status == null) {
            // false lets the WebView load an ordinary page itself.
            return false;
        }
        // The redirect can reach both callbacks, and the isFinishing check keeps the second one
        // from setting the result again.
        if (!isFinishing()) {
            setResult(RESULT_OK, new Intent().putExtra("STATUS", status.equalsIgnoreCase("successful") ? "SUCCESS" : "FAILED"));
            finish();
        }
        return true;
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // The pay button is disabled while state is 0 and enabled for any other state.
        findViewById(R.id.flutterwave_pay).setEnabled(state != 0);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // The reply must be a JSON object with a string redirect. Its page replaces the form, and
        // the form stays gone after that.
        form.setVisibility(View.GONE);
        page.setVisibility(View.VISIBLE);
        page.loadUrl(JsonParser.parseString("" + data).getAsJsonObject().get("redirect").getAsString());
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The form stays on screen, so the card can be corrected and sent again.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
