/*
 * Shows a wallet top-up page in a WebView and credits the wallet once the page reaches the
 * completion address. onCreate takes the amount and page address from the intent and loads the
 * page. MyBrowser reloads each navigation in place. When the address contains the completion
 * address, it posts the stored amount under the ADD_MONEY_IN_WALLET tag. onFetchComplete then
 * parses the reply as ModelAddMoney, toasts its message and closes.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.os.Bundle;
import android.os.Handler;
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

public class PaystackWebview extends BaseActivity implements ApiManagerNew.APIFETCHER {

    WebView webView;
    ApiManagerNew apiManagerNew;
    Handler mHandler;
    private SessionManager sessionManager;

    String AMOUNT = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paystack_webview);
        this.mHandler = new Handler();
        this.sessionManager = new SessionManager(this);
        this.apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour(this.sessionManager.getPrimaryColor() +"");
        // The amount is kept as text and sent as is in the add-money request; a missing extra
        // becomes the text "null".
        this.AMOUNT = "" + getIntent().getExtras().getString("TOP_UP_AMOUNT");
        this.webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyBrowser());
        String url =getIntent().getStringExtra("data");
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.loadUrl(url);
    }


    @Override
    public void onFetchComplete(Object response, String TAG) {
        if (TAG.equals("ADD_MONEY_IN_WALLET")) {

            ModelAddMoney v = SingletonGson.getInstance().fromJson(""+response, ModelAddMoney.class);
            Toast.makeText(this, ""+v.getMessage(), Toast.LENGTH_SHORT).show();
            // No setResult is called, so the caller receives RESULT_CANCELED with no data even
            // after the wallet is credited.
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String response, String TAG) {

    }

    @Override
    public void onAPIRunningState(int state, String TAG) {

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // This is a substring test, so addresses that add path or query text after the
            // completion address also trigger the request.
            if(url.contains("https://api.payments.example/public/api/paymentcomplate")){
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("amount", "" + AMOUNT);
                try {

                    apiManagerNew._post("ADD_MONEY_IN_WALLET","https://api.payments.example/public/api/user/wallet/addMoney",map,sessionManager);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
        }
    }


}
