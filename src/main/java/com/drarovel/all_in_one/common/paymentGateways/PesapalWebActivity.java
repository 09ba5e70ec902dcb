/*
 * Runs a Pesapal-style hosted checkout inside a WebView and reports the outcome to the activity
 * that launched it. onCreate loads the "url" extra and installs a WebViewClient. Each time a page
 * starts loading, the client compares its address with the "surl" and "furl" extras. On a match,
 * it posts the "id" extra to the payment-status endpoint. The reply reaches onFetchComplete under
 * the "PAYMENTSTATUS" tag and is parsed into PayStatus. Its boolean flag selects a STATUS extra of
 * "SUCCESS" or "FAILED". Both outcomes finish with RESULT_OK, so callers must read STATUS rather
 * than the result code.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class PesapalWebActivity extends AppCompatActivity implements ApiManagerNew.APIFETCHER {
    WebView webView;
    String webdata;
    /**
     * Transaction id taken from the "id" extra; it is sent as transaction_id in the status query.
     */
    String id;
    SessionManager sessionManager;
    /**
     * Set to "" here but replaced in onCreate by getStringExtra. If an extra is absent the field
     * becomes null, url.equals(null) is false, and that address can never trigger the status
     * query.
     */
    String surl = "";
    String furl = "";
    String AMOUNT;
    ApiManagerNew apiManagerNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesapal_web);
        sessionManager = new SessionManager(PesapalWebActivity.this);
        webView = (WebView) findViewById(R.id.webviewx);
        // JavaScript and DOM storage are switched on so the gateway's hosted page can run its
        // scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        apiManagerNew = new ApiManagerNew(PesapalWebActivity.this, this);
        id = getIntent().getStringExtra("id");
        surl = getIntent().getStringExtra("surl");
        furl = getIntent().getStringExtra("furl");
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Every address the WebView starts loading is logged under the tag "###", which
                // helps when comparing it against surl and furl.
                Log.e("###", url);

                // Gateway redirected to the success or fail page: ask the server for the final status
                if (url.equals(surl) || url.equals(furl)) {

                    // The status request carries a fixed calling_from of "USER", the
                    // payment_option_id forwarded from the launching intent, and the transaction
                    // id received in onCreate.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("calling_from", "USER");
                    params.put("payment_option_id", getIntent().getExtras().getString("payment_option_id"));
                    params.put("transaction_id", id);
                    try {
                        // The "PAYMENTSTATUS" tag comes back as the task argument of
                        // onFetchComplete. Exceptions thrown by _post are printed and swallowed,
                        // so the page keeps showing.
                        apiManagerNew._post("PAYMENTSTATUS", "https://payments.example/public/api/user/online/payment-status", params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        });

    }

    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchComplete(Object output, String task) {
        // Only the "PAYMENTSTATUS" task is acted on; any other tag leaves the screen open.
        switch (task) {
            case "PAYMENTSTATUS":
                // Concatenating with "" turns the response object into a string for Gson. A true
                // payment_status goes down the success branch; false goes to the failure branch.
                PayStatus payStatus = SingletonGson.getInstance().fromJson(output + "", PayStatus.class);
                if (payStatus.data.payment_status) {
                    Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "SUCCESS");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "FAILED");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onFetchResultZero(String message, String task) {

    }

    /**
     * Gson model of the status reply; only data.payment_status is read by this activity.
     */
    public class PayStatus {

        public String result;
        public String version;
        public String message;
        public Data data;

        public class Data {

            public boolean payment_status;

        }

    }
}
