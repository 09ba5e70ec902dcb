/*
 * Shows an online payment page and asks the server for the payment's status after every navigation
 * the page makes. onCreate binds the WebView, reads the page address, transaction id and amount
 * from the intent, and loads the page. MyBrowser loads each new address in place, then posts the
 * transaction id, payment option id and caller type under the PAYMENTSTATUS tag. onFetchComplete
 * parses the reply into the nested Root and Data classes. It finishes with STATUS SUCCESS or
 * FAILED when request_status says so.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class PaywebWebViewActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    WebView webView;
    ProgressDialog progressDialog;
    String url,successUrl,failUrl,amount,transid;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payweb_web_view);
        ButterKnife.bind(this);
        apiManagerNew=new ApiManagerNew(this,this);
        sessionManager=new SessionManager(this);
        url=getIntent().getStringExtra("url");
        Log.d("URL:",url);
        successUrl=getIntent().getStringExtra("successUrl");
        failUrl=getIntent().getStringExtra("failUrl");
        amount =getIntent().getStringExtra("amount");
        // transid is read once here and reused by every status request; a missing extra is sent as
        // the text "null".
        transid=getIntent().getStringExtra("transid");

        webView.setWebViewClient(new PaywebWebViewActivity.MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
        changeStatusbarColour(sessionManager.getPrimaryColor()+"");


    }
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Log.d("URL:",url);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("transaction_id", "" + transid);
            // The option id is read from the intent on each navigation rather than cached, under
            // the exact extra key pyamnetoptionid, which the caller must use.
            map.put("payment_option_id",""+getIntent().getStringExtra("pyamnetoptionid"));
            map.put("calling_from", "USER");
            try {

                apiManagerNew._post("PAYMENTSTATUS","https://api.payments.example/public/api/user/online/payment-status",map,sessionManager);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
    }


    @Override
    public void onFetchComplete(Object response, String TAG) {
        if (TAG.equals("PAYMENTSTATUS")) {
            Root root = SingletonGson.getInstance().fromJson(""+response, Root.class);
            // "success" is compared case-sensitively and "failed" ignoring case; any other status,
            // such as "pending", leaves the screen open, so the next navigation polls again.
            if(root.data.request_status.equals("success")){
                Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                i.putExtra("STATUS","SUCCESS");
                setResult(RESULT_OK, i);
                finish();
            }
             if(root.data.request_status.equalsIgnoreCase("failed")){
                Intent i = new Intent();
                i.putExtra("STATUS","FAILED");
                setResult(RESULT_OK, i);
                finish();
            }

        }
    }

    /**
     * Root mirrors the status reply for Gson, so its field names must match the JSON keys; only
     * data.request_status is read here.
     */
    public class Root {
        public String version;
        public String result;
        public String message;
        public PaywebWebViewActivity.Root.Data data;

        public class Data {
            public String request_status;
            public boolean payment_status;
        }
    }

    @Override
    public void onFetchResultZero(String response, String TAG) {

    }

    @Override
    public void onAPIRunningState(int state, String TAG) {

    }
}
