/*
 * Hosts the gateway checkout page that PsaPalActivity opens with request code 112. The page
 * address comes from the "url" extra. The WebViewClient checks each page start against the "surl"
 * and "furl" extras. When either matches, it asks the payment-status endpoint about the "id"
 * transaction. The "PAYMENTSTATUS" reply is parsed into PayStatus, and its flag becomes a STATUS
 * extra of "SUCCESS" or "FAILED". That extra is returned with RESULT_OK, and PsaPalActivity relays
 * it to its own caller. The extras must be present in the launching intent before onCreate.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class PsaPalWeb extends AppCompatActivity implements ApiManagerNew.APIFETCHER {
    WebView webView;
    String webdata;
    String id;
    SessionManager sessionManager;
    /**
     * Overwritten in onCreate with the intent extras. A missing extra becomes null and then never
     * matches a loading URL, because String.equals(null) is false.
     */
    String surl="";
    String furl="";
    String AMOUNT;
    ApiManagerNew apiManagerNew;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesapal_web);
        sessionManager = new SessionManager(PsaPalWeb.this);
        webView = (WebView) findViewById(R.id.webviewx);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled so the hosted payment page can run.
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        apiManagerNew=new ApiManagerNew(PsaPalWeb.this,this);
        id=getIntent().getStringExtra("id");
        surl=getIntent().getStringExtra("surl");
        furl=getIntent().getStringExtra("furl");
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Logs every starting URL under "###" for comparison with surl and furl.
                Log.e("###",url);

                // Gateway redirected to the success or fail page: ask the server for the final status
                if (url.equals(surl)||url.equals(furl)){

                    // calling_from is fixed to "USER"; payment_option_id is re-read from the
                    // launching intent, and transaction_id is the id from onCreate.
                    HashMap<String,String> params= new HashMap<>();
                    params.put("calling_from", "USER");
                    params.put("payment_option_id", getIntent().getExtras().getString("payment_option_id"));
                    params.put("transaction_id",id);
                    try {
                        // Exceptions from _post are printed and ignored, so the WebView stays
                        // usable after a failed request.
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
        // Only "PAYMENTSTATUS" is handled; other tags are ignored.
        switch (task) {
            case "PAYMENTSTATUS":

                // The output is turned into a string with "" + before Gson parses it.
                // payment_status true leads to the SUCCESS result; false leads to FAILED.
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
                    // RESULT_OK is used for the failure branch too; PsaPalActivity tells the
                    // outcomes apart by the STATUS text.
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
     * Gson model of the status reply; only data.payment_status is used.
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
