/*
 * Displays a payment page in a WebView and watches its navigations for success or failure URLs.
 * onCreate reads the amount, the caller tag and the start URL from the intent extras, then loads
 * the page. MyBrowser checks every intercepted URL. For the "AddMoneyToWallet" caller, a success
 * URL posts the amount to the wallet endpoint under the ADD_MONEY_IN_WALLET tag. Every other
 * caller gets a STATUS extra set to SUCCESS or FAILED. onFetchComplete shows the server's message
 * for the wallet post and closes the screen.
 */
package com.drarovel.all_in_one.multiService.customization.paypalwebview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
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

public class Paypal_WebView extends BaseActivity implements ApiManagerNew.APIFETCHER {


    WebView webView;
    Handler mHandler;
    ApiManagerNew apiManagerNew;
    String AMOUNT = "";
    private SessionManager sessionManager;
    String  callingClass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal__web_view2);
        mHandler = new Handler();
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this,this);

        // Intent.getExtras() returns null when the intent carries no extras, so this line needs at
        // least one extra. Prefixing "" turns a missing TOP_UP_AMOUNT into the text "null" rather
        // than null.
        AMOUNT = "" + getIntent().getExtras().getString("TOP_UP_AMOUNT");
        // The "" prefix means callingClass is never null when MyBrowser calls equalsIgnoreCase on
        // it. A missing extra becomes "null" and falls to the generic branch.
        callingClass = "" + getIntent().getExtras().getString("callingClass");
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new MyBrowser());
        // The "data" extra holds the URL of the first page to show.
        String strUrl = getIntent().getStringExtra("data");
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(strUrl);
    }


    /**
     * Decides the outcome from the URL text alone. Anything other than a success or fail URL just
     * keeps browsing.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // The URL is loaded into the same view before it is checked. Returning true tells the
            // WebView that the app has handled the navigation itself.
            view.loadUrl(url);
            if(callingClass.equalsIgnoreCase("AddMoneyToWallet")){
                // This is a substring test, so ".../paypal/success?token=x" also counts as
                // success.
                if(url.contains("paypal/success") )
                {
                    HashMap<String,String> data = new HashMap<>();
                    data.put("amount",""+AMOUNT);
                    try {
                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://backend.example/public/api/user/wallet/addMoney", data, sessionManager);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // finish runs right after the post is started, without waiting for
                    // onFetchComplete.
                    finish();
                }
                else if(url.contains("paypal/fail"))
                {
                    Toast.makeText(Paypal_WebView.this, "Payment failed", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("failed", "failed");
                    // In this branch only failure sets a result: RESULT_OK with a "failed" extra.
                    // The success path above sets none.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }else {
                // Callers other than the wallet screen read the outcome from STATUS, and the
                // result code is RESULT_OK in both cases.
                if (url.contains("paypal/success")) {
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "SUCCESS");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (url.contains("paypal/fail")) {
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "FAILED");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            return true;
        }
    }


    @Override
    public void onAPIRunningState(int state, String message_tag) {

    }

    @Override
    public void onFetchComplete(Object result, String message_tag) {
        // Only the wallet tag is handled. The raw result is turned into text, parsed as
        // ModelAddMoney with the shared Gson instance, and its message is shown.
        if(message_tag.equals("ADD_MONEY_IN_WALLET")){
            Toast.makeText(this, ""+SingletonGson.getInstance().fromJson(""+result, ModelAddMoney.class).getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }
}
