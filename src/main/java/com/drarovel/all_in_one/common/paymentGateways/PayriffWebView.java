/*
 * Runs a top-up payment page in a WebView and confirms the result with the server before closing.
 * onCreate reads the amount, transaction id and page address from the intent extras and loads the
 * page. When a navigation's address contains "paymentcomplate", MyBrowser posts the transaction id
 * under the PAYRIFF_ADD_MONEY tag. onFetchComplete then shows the server's message and finishes
 * with success in the result. An address containing "paymentfail" finishes at once with failed
 * set, and a zero result from the API closes the screen without setting a result.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class PayriffWebView extends BaseActivity implements ApiManagerNew.APIFETCHER {

    WebView webView;
    ApiManagerNew apiManagerNew;
    Handler mHandler;
    private SessionManager sessionManager;

    String AMOUNT = "";

    int transactionId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payriff_web_view);
        this.mHandler = new Handler();
        this.sessionManager = new SessionManager(this);
        this.apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour(this.sessionManager.getPrimaryColor() +"");
        // The "" prefix turns a missing TOP_UP_AMOUNT into the text "null" instead of a null
        // reference; getExtras() itself returns null when the intent carries no extras, so the
        // caller must supply them.
        this.AMOUNT = "" + getIntent().getExtras().getString("TOP_UP_AMOUNT");
        webView = (WebView) findViewById(R.id.webview);

        // getInt returns 0 when transaction_id is absent or was not stored as an int, and that 0
        // is then sent in the check request.
        transactionId = getIntent().getExtras().getInt("transaction_id");
        webView.setWebViewClient(new MyBrowser());
        String url =getIntent().getStringExtra("data");
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.loadUrl(url);
    }


    @Override
    public void onFetchComplete(Object response, String TAG) {
        if (TAG.equals("PAYRIFF_ADD_MONEY")) {

            Toast.makeText(this, ""+SingletonGson.getInstance().fromJson(""+response, ModelAddMoney.class).getMessage(), Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.putExtra("success","success");
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String response, String TAG) {
        finish();
    }

    @Override
    public void onAPIRunningState(int state, String TAG) {

    }

    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {




            view.loadUrl(url);
            Log.d("URL", url);
            if (url.contains("paymentcomplate")) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The id travels as text, so transaction 4521 is sent as "4521"; "for" marks the
                // caller as USER.
                map.put("transaction_id",transactionId+"" );
                map.put("for", "USER");
                try {

                    apiManagerNew._post("PAYRIFF_ADD_MONEY","https://api.payments.example/public/api/user/payriff/check-payment",map,sessionManager);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            } else if (url.contains("paymentfail")) {
                Toast.makeText(PayriffWebView.this, "Payment failed", Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                i.putExtra("failed","failed");
                setResult(RESULT_OK, i);
                finish();
            }
            return true;
        }
    }
}
