/*
 * Shows a payment page in a WebView, built from a PagoPluxModel passed in the launching intent,
 * and turns the page's success message into a wallet top-up request. onCreate reads the amount and
 * the model, setup builds the query URL, and initWebView loads it. On every page start a script is
 * injected that forwards qualifying window messages to WebAppInterface.receiveMessage. A
 * "succeeded" status posts an ADD_MONEY_IN_WALLET request, and onFetchComplete then opens
 * WalletActivity; any other status returns to PagoActivity with the response as JSON. Back presses
 * walk the WebView history first, then need a second press within two seconds to return to
 * PagoActivity.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.models.PagoPluxModel;
import com.drarovel.all_in_one.taxi.models.PagoPluxResponseModel;
import com.google.gson.Gson;

import java.util.HashMap;

public class PagoWebviewActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private final String TAG = getClass().getSimpleName();
    private WebView webViewPago;
    private ProgressBar progressBar;
    private TextView txtViewNotification;
    private PagoPluxModel pagoPluxModel;
    /**
     * Time in milliseconds of the last back press made when the WebView had no history; it starts
     * at 0, so the first such press always shows the exit toast instead of leaving.
     */
    private long timeFirstTouchExit;

    private SessionManager sessionManager;
    ApiManagerNew apiManagerNew;

    /**
     * Amount taken from the "amount" extra; it is sent as the top-up amount and handed back as
     * TOP_UP_AMOUNT when the user leaves with the back button.
     */
    private String AMOUNT = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pago_webview);

        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this,this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The launching intent must carry extras: getExtras() returns null when it has none, and
        // this line would then throw.
        AMOUNT = getIntent().getExtras().getString("amount");

        txtViewNotification = findViewById(R.id.txtViewNotificationPayWebId);
        progressBar = findViewById(R.id.progressWebViewId);
        webViewPago = findViewById(R.id.webViewPayWebId);
        // The model may be absent; setup then shows the invalid-URL notice instead of loading
        // anything.
        pagoPluxModel = (PagoPluxModel) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_pagoplux));

        setup();
    }

    private void setup() {
        Log.d(TAG,"Objeto PagoPlux recibido:\n " + pagoPluxModel);
        if(pagoPluxModel != null) {

            String urlWeb = buildUrlPagoPlux(pagoPluxModel);
            Log.d(TAG, "url generada: " + urlWeb);

            initWebView(urlWeb);
        }else {
            progressBar.setVisibility(View.GONE);
            txtViewNotification.setText(getString(R.string.description_url_invalid));
            txtViewNotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the payment URL from the base address resource plus one query parameter per model
     * field, e.g. "...?PayboxProduction=true&PayboxRemail=..." with booleans written as
     * true/false. Every string getter that is trimmed must return non-null, or this throws.
     */
    private String buildUrlPagoPlux(PagoPluxModel model) {
        StringBuilder sb = new StringBuilder(getString(R.string.url_base_pagoplux));
        sb.append("?PayboxProduction=").append(model.isPayboxProduction());
        sb.append("&PayboxRemail=").append(model.getPayboxRemail().trim());
        sb.append("&PayboxBase0=").append(model.getPayboxBase0());
        sb.append("&PayboxBase12=").append(model.getPayboxBase12());
        sb.append("&PayboxSendname=").append(model.getPayboxSendname().trim());
        sb.append("&PayboxSendmail=").append(model.getPayboxSendmail().trim());
        sb.append("&PayboxRename=").append(model.getPayboxRename().trim());
        sb.append("&PayboxDescription=").append(model.getPayboxDescription().trim());
        sb.append("&PayboxDirection=").append(model.getPayboxDirection().trim());
        sb.append("&PayboxRecurrent=").append(model.isPayboxRecurrent());
        // Optional client and environment fields are appended only when their trimmed value is
        // non-empty, so blank values leave the parameter out entirely.
        if(!model.getPayboxEnvironment().trim().isEmpty())
            sb.append("&PayboxEnvironment=").append(model.getPayboxEnvironment().trim());
        if(!model.getPayBoxClientName().trim().isEmpty())
            sb.append("&PayBoxClientName=").append(model.getPayBoxClientName().trim());
        if(!model.getPayBoxClientPhone().trim().isEmpty())
            sb.append("&PayBoxClientPhone=").append(model.getPayBoxClientPhone().trim());
        if(!model.getPayBoxClientIdentification().trim().isEmpty())
            sb.append("&PayBoxClientIdentification=").append(model.getPayBoxClientIdentification().trim());
        // Plan, scheduling, immediate-payment and trial parameters are sent only for recurrent
        // payments.
        if(model.isPayboxRecurrent()) {
            sb.append("&PayboxIdPlan=").append(model.getPayboxIdPlan());
            sb.append("&PayboxPermitirCalendarizar=").append(model.isPayboxPermitirCalendarizar());
            sb.append("&PayboxPagoInmediato=").append(model.isPayboxPagoInmediato());
            sb.append("&PayboxCobroPrueba=").append(model.isPayboxCobroPrueba());
        }
        return sb.toString();
    }

    /**
     * Order matters: the cache is cleared and JavaScript plus the native bridge are enabled before
     * loadUrl, so the first page already sees the bridge. The client set after loadUrl replaces
     * the plain one; loading runs asynchronously, so this second client receives the page
     * callbacks.
     */
    private void initWebView(String url) {
        webViewPago.setWebViewClient( new WebViewClient() );

        clearCacheWebView();

        WebSettings configWebView = webViewPago.getSettings();
        configWebView.setJavaScriptEnabled(true);
        configWebView.setDomStorageEnabled(true);
        // The injected script calls AndroidAppCallNative.receiveMessage, so this string resource
        // must resolve to that exact name or the page's messages never reach native code.
        webViewPago.addJavascriptInterface( new WebAppInterface(this, webViewPago),
                                            getString(R.string.btn_event_js_interface_key));
        webViewPago.loadUrl(url);

        webViewPago.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
                setTitle(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                setTitle( getString(R.string.txt_title_loading_activity_webview) );
                // Re-injects the message listener on each navigation, because a new page gets a
                // fresh window without the listener.
                webViewPago.loadUrl(getJavaScriptInjection());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The error description is a CharSequence and is cast to String for the toast
                // text.
                String errMsj = (String)error.getDescription();
                Toast.makeText(PagoWebviewActivity.this,
                        "Ocurrio un error: " + errMsj,
                        Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Clears the disk-backed cache (true), form data, history and SSL choices, so a payment
     * session starts without leftovers and canGoBack is false at first.
     */
    private void clearCacheWebView() {
        webViewPago.clearCache(true);
        webViewPago.clearFormData();
        webViewPago.clearHistory();
        webViewPago.clearSslPreferences();
    }


    @Override
    protected void getConnectivityStatus(boolean status) {

    }

    public class WebAppInterface {
        private final Activity myActivity;
        private final WebView wViewPago;

        WebAppInterface(Activity activity, WebView wView) {
            myActivity = activity;
            wViewPago = wView;
        }

        @JavascriptInterface
        public void receiveMessage(String message) {
            Log.d(TAG, "Se capturo evento de JavaScript de la web PagoPlux: " + message);

            Gson gson = new Gson();
            // The message must be JSON with a status field; a missing status makes the equals call
            // below throw.
            PagoPluxResponseModel pagoPluxResponse = gson.fromJson(message, PagoPluxResponseModel.class);
            Log.d("TAG", "Objeto PagoPluxresponse: " + pagoPluxResponse);

            if (pagoPluxResponse.getStatus().equals("succeeded")) {
                HashMap<String, String> data = new HashMap<>();
                // Request body for the wallet top-up: the stored amount, payment method "1", and
                // fixed receipt and description values.
                data.put("amount", ""+AMOUNT);
                data.put("payment_method", "1");
                data.put("receipt_number", "Test");
                data.put("description", "Test");

                try {

                    // The result arrives asynchronously in onFetchComplete under the same tag.
                    apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.example/public/api/user/wallet/addMoney", data, sessionManager);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Any non-succeeded status hands the serialized response back to PagoActivity and
                // closes this screen.
                Intent returnIntentCancel = new Intent(myActivity, PagoActivity.class);
                returnIntentCancel.putExtra(myActivity.getString(R.string.intent_extra_key_response_pagoplux), gson.toJson(pagoPluxResponse));
                myActivity.startActivity(returnIntentCancel);
                myActivity.finish();

            }
        }
    }


    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchComplete(Object response, String tag) {

        // Only the wallet tag is handled; the parsed model is not read further, and success simply
        // shows a toast and opens the wallet screen.
        if (tag.equals("ADD_MONEY_IN_WALLET")) {
           /* add money*/

            ModelAddMoney modelAddMoneies = SingletonGson.getInstance().fromJson("" + response, ModelAddMoney.class);
            Toast.makeText(PagoWebviewActivity.this, "Recarga de billetera con éxito", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, WalletActivity.class);
            startActivity(intent);
            finish();

        }

    }

    @Override
    public void onFetchResultZero(String msg, String tag) {

    }

    @Override
    public void onBackPressed() {
        // Page history is walked back first; only an empty history reaches the double-press exit
        // check.
        if(webViewPago.canGoBack()) {
            webViewPago.goBack();
        }else {
            // Validar el tiempo de salida de la App
            if (timeFirstTouchExit + 2000 > System.currentTimeMillis()) {

                // Second press within 2000 ms of the previous one returns to PagoActivity with the
                // amount.
                Intent intent = new Intent(this, PagoActivity.class);
                intent.putExtra("TOP_UP_AMOUNT", AMOUNT);
                startActivity(intent);
                finish();
            }else {
                Toast.makeText(PagoWebviewActivity.this,
                        getString(R.string.toast_exit_activity),
                        Toast.LENGTH_SHORT).show();
            }

            // Recorded on every such press: press at t=10000 shows the toast, t=11500 exits (12000
            // > 11500), but t=12500 would show the toast again.
            timeFirstTouchExit = System.currentTimeMillis();
        }
    }

    // Script que reenvia a la interfaz nativa los mensajes de pago exitoso de la pagina
    private String getJavaScriptInjection() {
        // The listener forwards only messages that have code, detail and status, with code 0 and
        // status "succeeded"; code 500 messages are only written to the page console.
        return  "javascript:(function(){\n" +
                "window.addEventListener(\"message\", function (event){\n" +
                "if(event.data.hasOwnProperty(\"code\")){\n" +
                "if(event.data.hasOwnProperty(\"detail\") && event.data.hasOwnProperty(\"status\")){\n" +
                "if(event.data.code === 0 && event.data.status === \"succeeded\"){\n" +
                "AndroidAppCallNative.receiveMessage(JSON.stringify(event.data));\n" +
                "}\n" +
                "}\n" +
                "if(event.data.code === 500){\n" +
                "console.log(\"Evento en JS: \" + JSON.stringify(event.data));\n" +
                "}\n" +
                "}\n" +
                "}, false);\n" +
                "})()";
    }

}
