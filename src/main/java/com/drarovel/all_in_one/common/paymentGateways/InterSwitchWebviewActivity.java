/*
 * Shows a payment gateway's authentication page in a WebView and completes the payment once that
 * page reaches a fixed callback address. The caller passes the page address, transaction id, auth
 * data, amount and response code as extras. When the callback address starts loading, the payment
 * is confirmed with the backend, either directly or after the user types an OTP into a dialog. The
 * confirmation reply arrives in onFetchComplete, which sends a wallet top-up request and switches
 * to the wallet screen. Both confirmation paths share progressDialog, apiManagerNew and the fields
 * read from the extras.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelResultCheck;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import java.util.HashMap;

public class InterSwitchWebviewActivity extends AppCompatActivity implements ApiManagerNew.APIFETCHER{

    WebView webView;
    String url;
    String amount;
    Webxpay.APIFETCHER apifetcher;
    ProgressDialog progressDialog;
    ApiManagerNew apiManagerNew;
    String auth_data;
    String webdata;
    String response_code;
    String transaction_id;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_switch_webview);
        sessionManager = new SessionManager(InterSwitchWebviewActivity.this);
        webView = findViewById(R.id.webviewx);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        apiManagerNew = new ApiManagerNew(InterSwitchWebviewActivity.this, this);
        // Each extra is prefixed with an empty string, so a missing key becomes the text "null"
        // rather than a null reference; getExtras() itself returns null when the intent carries no
        // extras, and the call would then throw here.
        url = ""+getIntent().getExtras().getString("url");
        auth_data = ""+getIntent().getExtras().getString("auth_data");
        amount = ""+getIntent().getExtras().getString("amount");
        response_code = ""+getIntent().getExtras().getString("response_code");
        transaction_id = ""+getIntent().getExtras().getString("transaction_id");

        progressDialog = new ProgressDialog(InterSwitchWebviewActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("###",url);

                // Only an exact match of the whole address counts, so any added query string or
                // other host does not trigger confirmation; the page load itself continues either
                // way.
                if (url.equals("https://qa.interswitchng.com/collections/api/v1/pay/cardinalCallBack")){
                    // "T0" means the payment has to be confirmed with an OTP
                    if (response_code.equals("T0")) {
                        openDialogForCancel(view);
                    }else {
                        // Without an OTP the confirmation goes out straight away with only
                        // transaction_id and auth_data; the progress dialog stays up until
                        // onFetchComplete dismisses it.
                        progressDialog.show();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("transaction_id", transaction_id);
                        params.put("auth_data", "" + auth_data);
                        try {
                            // The tag "interswitchconfirmation" is the key onFetchComplete
                            // switches on; an exception from _post is only printed.
                            apiManagerNew._post("interswitchconfirmation", "https://api.rideapp.example/public/api/user/interswitch/payment-confirmation/user", params, new SessionManager(InterSwitchWebviewActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        });

    }


    @Override
    public void onFetchComplete(Object result, String from) {
        // Only the confirmation tag is handled; the ADD_MONEY_IN_WALLET reply and any other tag
        // match no case and are ignored.
        switch (from){
            case "interswitchconfirmation":
                ModelResultCheck resultCheck = SingletonGson.getInstance().fromJson(""+result, ModelResultCheck.class);
            HashMap<String, String> params = new HashMap<>();
            params.put("amount",""+amount);
            progressDialog.dismiss();
            try {
                // The top-up sends only the amount extra, and the activity does not wait for its
                // reply: it opens the wallet screen and finishes right after issuing the request.
                apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.rideapp.example/public/api/user/wallet/addMoney", params, new SessionManager(InterSwitchWebviewActivity.this));

            }catch (Exception e){
                e.printStackTrace();
            }
            startActivity(new Intent(InterSwitchWebviewActivity.this, WalletActivity.class));

            finish();
            break;

        }
    }



    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    @Override
    public void onAPIRunningState(int progress, String from) {

    }

    /**
     * Builds the OTP prompt; its button posts the same confirmation as the non-OTP path plus the
     * typed otp, so the reply lands in the same onFetchComplete case.
     */
    void openDialogForCancel(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(InterSwitchWebviewActivity.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_otpl, viewGroup, false);
        alert.setView(dialogView);
        final AlertDialog alertDialog = alert.create();
        Button btn_ok = dialogView.findViewById(R.id.btn_ok);
        EditText otp = dialogView.findViewById(R.id.et_otp);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("transaction_id", transaction_id);
                params.put("auth_data", "" + auth_data);
                params.put("otp", "" + otp.getText().toString());
                try {
                    apiManagerNew._post("interswitchconfirmation", "https://api.rideapp.example/public/api/user/interswitch/payment-confirmation/user", params, new SessionManager(InterSwitchWebviewActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        alertDialog.show();

    }
}
