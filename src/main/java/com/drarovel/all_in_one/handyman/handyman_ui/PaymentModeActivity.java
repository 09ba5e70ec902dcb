/*
 * Lists the payment modes the server returns for the current location and payment type, and then
 * either hands the chosen mode back to the calling screen or starts an online top-up through a
 * gateway screen. onCreate builds the request from intent extras, and callApiAndSetData fills the
 * PlaceHolderView with one clickable row per mode. onPaymentOptionClick then uses the mode id
 * either to finish with a result or to continue into onSelectMethodPaymentMethods, which picks a
 * gateway from the cached app configuration. Server replies to posts come back through
 * onFetchComplete, which reads the shared fields FLAG_WEBVIEW and SLUG_NEW to decide what to open.
 * Gateway screens report back through onActivityResult, which turns a success into RESULT_OK for
 * this screen's caller.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.BillBoxActivity;
import com.drarovel.all_in_one.common.paymentGateways.DipsyPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.FastHubPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.IHelaActivity;
import com.drarovel.all_in_one.common.paymentGateways.InterswitchActivity;
import com.drarovel.all_in_one.common.paymentGateways.MGurushPaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.ModelWaafiPay;
import com.drarovel.all_in_one.common.paymentGateways.ModelWipay;
import com.drarovel.all_in_one.common.paymentGateways.MomopayActivity;
import com.drarovel.all_in_one.common.paymentGateways.NgeniusActivity;
import com.drarovel.all_in_one.common.paymentGateways.OrangeMoneyCorePaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.PagoMovilActivity;
import com.drarovel.all_in_one.common.paymentGateways.PayFastPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.PaygoActivity;
import com.drarovel.all_in_one.common.paymentGateways.PaymentGatewayWebView;
import com.drarovel.all_in_one.common.paymentGateways.PaywebWebViewActivity;
import com.drarovel.all_in_one.common.paymentGateways.PeachEnterCardActivity;
import com.drarovel.all_in_one.common.paymentGateways.SampayActivity;
import com.drarovel.all_in_one.common.paymentGateways.TinggActivity;
import com.drarovel.all_in_one.common.paymentGateways.Webxpay;
import com.drarovel.all_in_one.handyman.Models.ModelPaymentModes;
import com.drarovel.all_in_one.handyman.apis.ApiClientHandyMan;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.handyman.apis.requestbodies.PaymentModeRequestBody;
import com.drarovel.all_in_one.handyman.viewholders.CommonTextHolder;
import com.drarovel.all_in_one.handyman.viewholders.PaymentModeItemHolder;
import com.drarovel.all_in_one.handyman.viewholders.ProgressBarHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.customization.FlutterWavePaymentGatewaySDK;
import com.drarovel.all_in_one.multiService.customization.KhaltiActivity;
import com.drarovel.all_in_one.multiService.customization.MaxicashPay;
import com.drarovel.all_in_one.multiService.customization.Ozow;
import com.drarovel.all_in_one.multiService.customization.cinetpay.MyCinetPayActivity;
import com.drarovel.all_in_one.multiService.customization.mpesa.MainMpesa;
import com.drarovel.all_in_one.multiService.customization.payU.PayUPayment;
import com.drarovel.all_in_one.multiService.customization.paypalwebview.Paypal_WebView;
import com.drarovel.all_in_one.multiService.customization.paytm.PaytmPayment;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.ui.AddMoneyToWalletActivity;
import com.drarovel.all_in_one.multiService.ui.ModelPayWeb;
import com.drarovel.all_in_one.multiService.ui.Model_Paypal_Webview;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.multiService.walletTransfer.WalletTransferActivityNew;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;
import com.hbb20.CountryCodePicker;
import com.mindorks.placeholderview.PlaceHolderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Every row added by callApiAndSetData sends its taps back here through
 * OnPaymentOptionClickListner. Every ApiManagerNew post made by this class answers through the
 * APIFETCHER callbacks, and the tag string given to _post arrives as their from argument.
 */
public class PaymentModeActivity extends BaseActivity implements PaymentModeItemHolder.OnPaymentOptionClickListner, ApiManagerNew.APIFETCHER {
    @BindView(R.id.placeholder_paymode)
    PlaceHolderView placeholder_paymode;

    @BindView(R.id.back_arrow)
    ImageView back_arrow;

    @BindView(R.id.appbar_rlout)
    RelativeLayout appbar_rlout;

    /**
     * Location copied from the launching intent in onCreate; it is used only to build
     * paymentModeRequestBody.
     */
    String latitude;
    String longitude;
    /**
     * Built once in onCreate and reused unchanged by the first list request and by every retry
     * from showInternetDialog.
     */
    PaymentModeRequestBody paymentModeRequestBody;
    /**
     * Source of the access token, language, primary colour, user details and the cached app
     * configuration whose payment options drive gateway selection.
     */
    SessionManager sessionManager;
    /**
     * payment_option and payment_id are set only when mode 2 or 4 is tapped while the
     * advance_payment or payment flag is on. onActivityResult copies them into its result, so they
     * stay null and 0 on any other path.
     */
    String payment_option;
    int payment_id;
    ApiClientHandyMan apiClientHandyMan;
    /**
     * The initializer also stores the ApiClientHandyMan singleton in apiClientHandyMan, as a side
     * effect of the assignment inside the expression. Both fields are therefore ready before
     * onCreate runs.
     */
    HandyManApiService handyManApiService = (apiClientHandyMan = ApiClientHandyMan.getInstance()).retrofit.create(HandyManApiService.class);
    /**
     * Holds the list request and every retry. onDestroy disposes it, so no late reply can touch
     * the views of a destroyed activity.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    ApiManagerNew apiManagerNew;
    /**
     * Slug of the last option that posted to the make-payment endpoint without the web-view flag;
     * onFetchComplete reads it to choose how to parse the reply. It keeps its value until another
     * such branch overwrites it.
     */
    String SLUG_NEW = "";
    /**
     * String form of the chosen option id. Both selection paths set it before their slug checks,
     * and it is passed on to the web-view screens as pyamnetoptionid.
     */
    String PAYMENT_ID;
    /**
     * onCreate turns a null extra into an empty string, so the equals check in
     * onPaymentOptionClick never meets null.
     */
    String outstation_id = "";
    String payment_type = "";
    /**
     * Raw top-up amount from the TOP_UP_AMOUNT extra, and each gateway branch formats it in its
     * own way. It stays null when the extra is missing, and "" + amount then turns it into the
     * text "null".
     */
    String amount = "";
    /**
     * Set to 1 just before a WEB_VIEW-type post and reset to 0 when that reply arrives. This lets
     * onFetchComplete tell the reply apart from slug-based replies that share the
     * ONLINE_PAYMENT_WALLET tag.
     */
    int FLAG_WEBVIEW = 0;
    /**
     * Phone-number dialog built by numberDialogAirtelMoney; each call replaces it with a new
     * dialog.
     */
    Dialog dialogOTP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);
        // ButterKnife.bind must run after setContentView; otherwise the @BindView fields stay null
        // and the colour and list calls below fail.
        ButterKnife.bind(this);
        // This activity is passed twice, once as the context and once as the APIFETCHER that
        // receives every reply.
        apiManagerNew = new ApiManagerNew(this,this);
        sessionManager = new SessionManager(this);
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        outstation_id = getIntent().getStringExtra("outstation_id");
        payment_type = getIntent().getStringExtra("payment_type");
        // Only TOP_UP_AMOUNT is read for the amount; every gateway branch later reuses this one
        // field.
        amount = getIntent().getStringExtra("TOP_UP_AMOUNT");
        // The session's primary colour drives both the status bar and the app bar.
        // Color.parseColor throws IllegalArgumentException when the stored value is not a valid
        // colour string, which would stop onCreate here.
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        appbar_rlout.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        if (outstation_id == null){
            outstation_id = "";
        }
        // With advance_payment set, the server is asked for modes of type ADVANCE_PAYMENT and the
        // payment_type extra is ignored. Otherwise that extra is sent as given, null included.
        if (getIntent().getBooleanExtra("advance_payment", false)){
            paymentModeRequestBody = new PaymentModeRequestBody("user", latitude, longitude, "ADVANCE_PAYMENT",outstation_id);

        }else{
            paymentModeRequestBody = new PaymentModeRequestBody("user", latitude, longitude, payment_type,outstation_id);
        }
        // The header row goes in first and the progress row second. That order is what lets
        // onSuccess remove the progress row by taking the last item.
        placeholder_paymode.addView(new CommonTextHolder(this, ""+getResources().getString(R.string.available)));
        placeholder_paymode.addView(new ProgressBarHolder(this));

        // Added to disposables so onDestroy can cancel the request if the screen closes before the
        // reply.
        disposables.add(callApiAndSetData());
        back_arrow.setOnClickListener(v -> finish());
    }

    /**
     * Requests the payment modes with the session token, the prebuilt body and the session
     * language. The call runs on an io thread and both callbacks run on the main thread, so they
     * may touch the views directly. The returned Disposable is what callers add to disposables.
     */
    Disposable callApiAndSetData() {
        Disposable disposable = handyManApiService.getPaymentModes(sessionManager.getAccessToken(), paymentModeRequestBody,sessionManager.getLanguage())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<ModelPaymentModes>() {
                    @Override
                    public void onSuccess(ModelPaymentModes modelPaymentModes) {
                        // Removes the item at index itemCount minus 1. After onCreate the list
                        // holds the header and the progress row, so a count of 2 removes index 1
                        // and leaves the header at index 0.
                        placeholder_paymode.removeView(placeholder_paymode.getAdapter().getItemCount() - 1);
                        // Adds one PaymentModeItemHolder per returned mode in server order. Each
                        // row carries the mode's name, icon, id, action flag and message, with
                        // this activity as its listener. An empty list leaves only the header.
                        for (int i = 0; i < modelPaymentModes.getData().size(); i++) {
                            placeholder_paymode.addView(new PaymentModeItemHolder(PaymentModeActivity.this, modelPaymentModes.getData().get(i).getName(), modelPaymentModes.getData().get(i).getIcon(), modelPaymentModes.getData().get(i).getId(), PaymentModeActivity.this,modelPaymentModes.getData().get(i).isAction(), modelPaymentModes.getData().get(i).getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure offers a retry. The progress row stays until a reply
                        // arrives.
                        showInternetDialog("callApiAndSetData");
                    }
                });

        return disposable;
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops an in-flight list request from calling removeView
        // or addView on a finished activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onPaymentOptionClick(String payment_option, int payment_method_id, String payment_method_image_url, boolean action, String message) {
        if (action){
            // Mode id 2: with either flag set, the choice is remembered and a card list opens for
            // request code 121. Without the flags, the selection goes back to the caller at once.
            if (payment_method_id == 2) {

                if (getIntent().getBooleanExtra("advance_payment",false) || getIntent().getBooleanExtra("payment",false) ) {
                    this.payment_id = payment_method_id;
                    this.payment_option = payment_option;

                    // The card list opens in FROM_CHECKOUT mode with the mode id as a string and
                    // the amount. With no amount extra, the amount reads "null". Its RESULT_OK
                    // comes back to onActivityResult under 121.
                    Intent enterCardLayout = new Intent(this,CardListActivity.class).addCategory("FROM_CHECKOUT").putExtra("payment_option",""+payment_id).putExtra("TOP_UP_AMOUNT",""+amount);
                    startActivityForResult(enterCardLayout, 121);
                } else {
                    // Without the flags, the caller receives the mode id, the image url and the
                    // outstanding id, and handles the payment itself.
                    Intent intent = new Intent();
                    intent.putExtra("", payment_option);
                    intent.putExtra("payment_method_id", payment_method_id);
                    intent.putExtra("payment_image_url", payment_method_image_url);
                    intent.putExtra("outstanding_id", outstation_id);
                    // setResult has to run before finish, otherwise the caller would get
                    // RESULT_CANCELED instead of this intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else if (payment_method_id == 4) {
                // Mode id 4 with either flag set goes on to gateway selection, with payment_id set
                // to 4. onActivityResult copies that value into its result for request 121.
                if (getIntent().getBooleanExtra("advance_payment", false) || getIntent().getBooleanExtra("payment", false)) {
                    this.payment_id = payment_method_id;
                    this.payment_option = payment_option;
                    onSelectMethodPaymentMethods();
                } else {
                    // Unlike the id 2 and id 6 results, this one carries no outstanding id.
                    Intent intent = new Intent();
                    intent.putExtra("", payment_option);
                    intent.putExtra("payment_method_id", payment_method_id);
                    intent.putExtra("payment_image_url", payment_method_image_url);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else if (payment_method_id == 6) {
                Intent intent = new Intent();
                intent.putExtra("", payment_option);
                intent.putExtra("payment_method_id", payment_method_id);
                intent.putExtra("payment_image_url", payment_method_image_url);
                intent.putExtra("outstanding_id", outstation_id);
                intent.putExtra("payment_status", "");
                intent.putExtra("calling_purpose", "CREATE_OUTSTANDING");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // For any other id, a non-empty outstation_id gives calling_purpose
                // CLEAR_OUTSTANDING. An empty one gives a plain PAYMENT with an empty outstanding
                // id.
                if (!outstation_id.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("", payment_option);
                    intent.putExtra("payment_method_id", payment_method_id);
                    intent.putExtra("payment_image_url", payment_method_image_url);
                    intent.putExtra("outstanding_id", outstation_id);
                    intent.putExtra("payment_status", "");
                    intent.putExtra("calling_purpose", "CLEAR_OUTSTANDING");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("", payment_option);
                    intent.putExtra("payment_method_id", payment_method_id);
                    intent.putExtra("payment_image_url", payment_method_image_url);
                    intent.putExtra("outstanding_id", "");
                    intent.putExtra("payment_status", "");
                    intent.putExtra("calling_purpose", "PAYMENT");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }else {
            // The message comes from the server item for this mode, as passed in by its row.
            showDialogForShow(message);
        }

    }


    /**
     * Shows the message of a mode that cannot be chosen. OK sends the user to the wallet top-up
     * screen and closes this screen. Cancel only closes the dialog, leaving the list in place for
     * another choice. Back presses and outside taps do not dismiss it.
     */
    private void showDialogForShow(String message) {
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(PaymentModeActivity.this);
        builder.setCancelable(false);
        builder.setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, id) ->{
                    // The wallet screen starts with FLAG_ACTIVITY_NEW_TASK, and finish() removes
                    // this screen so back does not return to the list.
                    startActivity(new Intent(PaymentModeActivity.this, AddMoneyToWalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> dismissDialog(dialog, id));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Shown after a failed list request. It cannot be cancelled, so the user has to choose between
     * Retry and Cancel.
     */
    private void showInternetDialog(String from) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.it_seems_you_are_out_of_internet_connection).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Retry subscribes again with the same request body. The new Disposable joins the
                // same composite, so onDestroy still cancels it.
                disposables.add(callApiAndSetData());
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the screen without setting a result, so the caller sees
                // RESULT_CANCELED.
                finish();
            }
        }).setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Chooses an online gateway for a top-up of amount, from the payment options in the cached app
     * configuration. With exactly one option it acts on that option at once; with any other count,
     * zero included, it shows a single-choice list. Each branch either opens a gateway activity or
     * posts to the server and waits for onFetchComplete.
     */
    public void onSelectMethodPaymentMethods() {
        // Exactly one configured option skips the chooser. The branches below follow the dialog's
        // click handler but always read index 0.
        if(sessionManager.getAppConfig().getData().getPaymentOption().size() == 1){
            // A WEB_VIEW payment_type wins over any slug: the server builds a payment page, and
            // onFetchComplete opens it because FLAG_WEBVIEW is set to 1 before the post.
            if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getPayment_type().equalsIgnoreCase("WEB_VIEW")){
                FLAG_WEBVIEW = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("amount", amount);
                // The method id is always sent as "4", the online mode id that leads here from
                // onPaymentOptionClick.
                map.put("payment_method_id", "4");
                map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                map.put("calling_from", "USER");
                // The currency comes from the stored user details; concatenation sends "null" when
                // none is stored.
                map.put("currency", ""+sessionManager.getUserDetails().get("currency"));
                try {
                    // The reply arrives later in onFetchComplete under the ONLINE_PAYMENT_WALLET
                    // tag. An exception while starting the request is only printed, and the screen
                    // stays as it is.
                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // Every slug branch runs inside this try. A NumberFormatException from parsing the
                // amount or a key, or a NullPointerException from a missing value, ends at the
                // catch below and is only logged; nothing opens and this screen stays.
                try{
                        Log.e("DPO",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug());
                        // PAYMENT_ID is set before the branch is chosen, so a web view opened
                        // later from onFetchComplete receives the id of this option.
                        PAYMENT_ID = ""+ sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId();
                        // Branches are tested in order and the first match wins. Most compare the
                        // slug, but a few compare the option name. Some use case-sensitive equals
                        // and others equalsIgnoreCase, so the exact spelling in the configuration
                        // decides which branch an option reaches.
                        if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("CONEKTA") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("STRIPE")) {
                            // FLAG_ACTIVITY_FORWARD_RESULT passes this screen's pending result on
                            // to the card list, so whatever it returns goes straight to this
                            // screen's caller. finish() then removes this screen from the stack.
                            Intent intent = new Intent(this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("TOP_UP_AMOUNT", amount).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).putExtra("KEY","").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();

                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAGOPLUX")){
                            // This uses request code 121, the same as the mode 2 card path, so
                            // onActivityResult answers both the same way.
                            startActivityForResult(new Intent(this, CardListActivity.class).addCategory("FROM_CHECKOUT")
                                    .putExtra("payment_option",""+ sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                    .putExtra("TOP_UP_AMOUNT",""+amount), 121);
                        }else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("SERFINSA")){
                            // The card-details screen gets the option's public key from params_arr
                            // and the slug, and reports back under 203.
                            Intent intent = new Intent(this, EnterCardDetailsActivity.class).putExtra("AMOUNT", amount).putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key()).putExtra("slug",sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug());
                            startActivityForResult(intent, 203);

                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MOMOPAY")){
                            // The cast drops the fraction instead of rounding: "99.9" parses to
                            // 99.9 and is sent as "99". An empty or null amount throws here and
                            // lands in the catch.
                            int conveertStringtoDouble = (int) Double.parseDouble(amount);
                            Intent momopayintent = new Intent(this, MomopayActivity.class).putExtra("amount",""+conveertStringtoDouble).putExtra("pyamnetoptionid",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("currency",""+sessionManager.getUserDetails().get("currency"));
                            // Reports back under 203, where a STATUS of SUCCESS becomes RESULT_OK
                            // for the caller.
                            startActivityForResult(momopayintent, 203);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BINANCE")){
                            Intent intent = new Intent(this, PagoMovilActivity.class).putExtra("TOP_UP_AMOUNT", amount).putExtra("PAYMENT_OPTION_ID",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                            startActivityForResult(intent, 203);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("FASTHUB")){
                            Intent intent = new Intent(this, FastHubPaymentActivity.class).putExtra("PAYMENT_OPTION_ID",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", amount);
                            startActivityForResult(intent, 203);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("PAYU")) {
                            // Matches on the option name rather than the slug, so it depends on
                            // the display name in the configuration.
                            Intent in = new Intent(this, PayUPayment.class).putExtra("amount", "" + amount);
                            startActivityForResult(in, 203);

                        }else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("KHALTI")) {
                            // Started without a request code and without finishing, so this screen
                            // stays underneath and gets no callback from the gateway.
                            Intent in = new Intent(this, KhaltiActivity.class).putExtra("TOP_UP_AMOUNT",amount);
                            startActivity(in);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("SAMPAY")){
                            Intent intent = new Intent(this, SampayActivity.class).putExtra("payment_option",""+ sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", amount);
                            // onActivityResult does not act on request code 112, so this screen
                            // does not react to this gateway's result.
                            startActivityForResult(intent, 112);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYPAY")){
                            // Same activity as the branch above, but it also passes an empty
                            // booking id and BOOKING as callingFrom.
                            Intent intent = new Intent(this, SampayActivity.class).putExtra("payment_option",""+  sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("Booking_id","").putExtra("callingFrom","BOOKING") .putExtra("TOP_UP_AMOUNT", amount);
                            startActivityForResult(intent, 112);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BILLBOX")){
                            // Started without a result code; this screen stays open underneath.
                            Intent intent = new Intent(this, BillBoxActivity.class).putExtra("TOP_UP_AMOUNT", amount);
                            startActivity(intent);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("Webxpay")){
                            Intent intent = new Intent(this, Webxpay.class).putExtra("TOP_UP_AMOUNT", amount);
                            startActivity(intent);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("N_GENIUS")){
                            Intent intent = new Intent(this, NgeniusActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", amount);
                            startActivityForResult(intent, 112);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("iHela")){
                            Intent intent = new Intent(this, IHelaActivity.class).putExtra("TOP_UP_AMOUNT",amount);
                            startActivity(intent);
                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("WAAFIPAY")){
                            // SLUG_NEW is set before the dialog opens, so the reply to the
                            // phone-number post is parsed by the matching block of
                            // onFetchComplete.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                            numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), ""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYGO")){
                            Intent intent = new Intent(this, PaygoActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT",amount);
                            startActivityForResult(intent, 112);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("ORANGEMONEYCORE") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("ORANGE_MONEY_B2B")){
                            // One activity serves two slugs, and the slug itself is passed as
                            // TITLE so that screen can tell them apart.
                            Intent intent = new Intent(this, OrangeMoneyCorePaymentGatewayActivity.class).putExtra("TITLE",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT",amount);
                            startActivityForResult(intent, 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("MGURUSH")) {
                            Intent castIntent = new Intent(this, MGurushPaymentGatewayActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT",amount);
                            startActivityForResult(castIntent, 112);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("CINETPAY") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("Cinetpay") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("CinetPay")){
                            //cinetpay
                            String amountToSend = amount;
                            // Strips a trailing ".0", so "2500.0" becomes "2500".
                            // doCitePay then needs a plain integer string, because Integer.valueOf
                            // throws on anything else.
                            String amounttt = amountToSend.endsWith(".0") ? amountToSend.substring(0, amountToSend.length() - 2) : amountToSend;
                            String cinetAPI = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_secret_key();
                            // parseInt throws NumberFormatException when the stored public key is
                            // not numeric. The surrounding catch only logs it, and no payment
                            // screen opens.
                            int sitceID = Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key());
                            doCitePay(cinetAPI,sitceID,amounttt);

                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("TELEBIRRPAY")) {
                            // Posts the amount with type 1. onFetchComplete has no branch for this
                            // tag, so the reply causes no action on this screen.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("amount", ""+amount);
                            map.put("type", "1");
                            try {
                                apiManagerNew._post("TELEBIRR_PAY", "https://app.example/public/api/user/generateTelebirrPayUrl", map, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MPESA")) {
                            HashMap<String, String> map = new HashMap<>();
                            // The phone is the stored dial code followed directly by the stored
                            // number, so "91" and "9876543210" give "919876543210". A missing part
                            // becomes "null" in the string.
                            map.put("phone", sessionManager.getUserDetails().get("user_phone_code") + sessionManager.getUserDetails().get("user_phone_number"));
                            map.put("amount", ""+amount);
                            map.put("type", "1");
                            try {
                                apiManagerNew._post("MPESA_ADD_MONEY", "https://app.example/public/api/user/mpessaAddmoney", map, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("M-PESA")) {

                            // Only the stored number, without its dial code, is passed here.
                            Intent intent1 = new Intent(this, MainMpesa.class).putExtra("amount", ""+amount).putExtra("phone", ""+sessionManager.getUserDetails().get("user_phone_number"));
                            startActivityForResult(intent1, 112);

                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("TINGG")){
                            Intent intent = new Intent(this, TinggActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT",amount);
                            startActivityForResult(intent, 203);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PayGate")){
                            // Opened without a category and followed by finish(), so back from the
                            // card list does not return to this list.
                            Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT",""+amount);
                            startActivity(intent);
                            finish();
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("DPO")){
                            // Posts to make-payment without setting FLAG_WEBVIEW. SLUG_NEW records
                            // the slug, but onFetchComplete has no block for this value, so the
                            // reply causes no further action.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("amount", amount);
                            map.put("payment_method_id", "4");
                            map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                            map.put("calling_from", "USER");
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PINPAYMENT")){
                            // Forwards the result duty to the card list like the first card
                            // branch, with the slug as PAYMENT_TYPE and the option id as
                            // PAYMENT_ID.
                            Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT",amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();
                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYWEB3")){
                            // Same post as the branch above, but with a fixed ZAR currency instead
                            // of the user's. onFetchComplete has no block for this SLUG_NEW value
                            // either.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("amount", amount);
                            map.put("payment_method_id", "4");
                            map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                            map.put("calling_from", "USER");
                            map.put("currency", "ZAR");
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PESEPAY")){
                            // The reply to this post is parsed as ModelPayWeb in onFetchComplete.
                            // On result "1" it opens the payment page for request code 203.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("amount", amount);
                            map.put("payment_method_id", "4");
                            map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                            map.put("calling_from", "USER");
                            map.put("currency", sessionManager.getUserDetails().get("currency"));
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("ORANGEMONEY_WEB")){
                            // Shares the ModelPayWeb reply handling with the branch above, keyed
                            // on SLUG_NEW.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("amount", amount);
                            map.put("payment_method_id", "4");
                            map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                            map.put("calling_from", "USER");
                            map.put("currency", sessionManager.getUserDetails().get("currency"));
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PEACHPAYMENT")){
                            Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT",amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PEACH_SERVER_TO_SERVER")){
                            // Reports back under 203, where a STATUS of SUCCESS becomes RESULT_OK
                            // for the caller.
                            Intent intent = new Intent(PaymentModeActivity.this, PeachEnterCardActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT",amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"));
                            startActivityForResult(intent,203);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("DIBSY_PAYMENT")){
                            Intent intent = new Intent(PaymentModeActivity.this, DipsyPaymentActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT",""+amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"));
                            startActivityForResult(intent,203);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("OZOH")){
                            // Whole amounts lose their decimals: "150.0" parses to 150.0, 150.0 %
                            // 1 is 0, and the extra becomes "150". "150.5" is passed unchanged. An
                            // empty amount throws inside parseDouble and reaches the catch.
                            Intent intent = new Intent(PaymentModeActivity.this, Ozow.class).addCategory("FROM_WALLET").putExtra("TOP_UP_AMOUNT",Double.parseDouble(amount) % 1 == 0?""+(int)Double.parseDouble(amount):amount).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MaxiCash")){
                            // Unlike the branch above, the amount is passed unformatted, together
                            // with the option's raw params.
                            Intent intent = new Intent(PaymentModeActivity.this, MaxicashPay.class).addCategory("FROM_WALLET").putExtra("TOP_UP_AMOUNT",amount).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYFAST")){
                            Intent intent = new Intent(PaymentModeActivity.this, PayFastPaymentGateway.class).putExtra("amount",amount);
                            startActivityForResult(intent,112);
                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("IllicoCash")){
                            // An empty amount only shows a toast. A null amount throws on equals
                            // and reaches the catch.
                            if (amount.equals("")) {
                                Toast.makeText(PaymentModeActivity.this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                            } else {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("amount", "" + amount);
                                map.put("type", "1");
                                try {
                                    apiManagerNew._post("illiocash", "https://app.example/public/api/user/illicocash/payment", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("PAYTM")){
                            // Matches on the option name, like the other name-based branches.
                            Intent intent = new Intent(PaymentModeActivity.this, PaytmPayment.class).putExtra("amount",""+amount);
                            startActivityForResult(intent,112);
                        } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("FLUTTERWAVE")){
                            // All three params_arr values pass through string concatenation, so a
                            // missing key arrives as "null".
                            Intent intent = new Intent(PaymentModeActivity.this, FlutterWavePaymentGatewaySDK.class).putExtra("PUBLIC_KEY",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key()).putExtra("SECERT_KEY",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_encrypted_key()).putExtra("ISLIVE",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getIs_live()).putExtra("amount",""+amount);
                            startActivityForResult(intent,112);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("interswitch")){
                            Intent intent = new Intent(PaymentModeActivity.this, InterswitchActivity.class).putExtra("PUBLIC_KEY",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key()).putExtra("SECERT_KEY",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_encrypted_key()).putExtra("ISLIVE",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getIs_live()).putExtra("amount",""+amount);
                            startActivityForResult(intent,112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("YOPayments")) {
                            // onActivityResult has no branch for request code 1010.
                            if (!amount.equals("")) {
                                Intent intent = new Intent(PaymentModeActivity.this, WalletTransferActivityNew.class).putExtra("TOP_UP_AMOUNT", "" + amount);
                                startActivityForResult(intent, 1010);
                            } else {
                                Toast.makeText(this, ""+getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYSTACK")) {
                            // Opens the card list with only the amount and finishes. This screen
                            // receives nothing back.
                            Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "" + amount);
                            startActivity(intent);
                            finish();

                        }else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYPAL")){
                            // The reply is handled under the PAYPAL tag in onFetchComplete, which
                            // opens a web view with the returned data for request code 203. An
                            // empty amount only shows a toast.
                            if(!amount.equals("")){

                                HashMap<String, String> map = new HashMap<>();
                                map.put("currency", ""+sessionManager.getUserDetails().get("currency"));
                                map.put("amount", ""+amount);
                                // The "for" and segment_type values mark this request as a wallet
                                // top-up for the server.
                                map.put("for", "1");
                                map.put("segment_type", "WALLET");
                                try {
                                    apiManagerNew._post("PAYPAL", "https://app.example/public/api/user/paypal", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(PaymentModeActivity.this, ""+getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            // Any option that matched no earlier check falls back to the card list
                            // without a category or option id, and this screen finishes.
                            Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "" + amount);
                            startActivity(intent);
                            finish();

                        }
                }
                catch (Exception e) {
                    DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                }

            }
        } else {
            // For zero or several options, a chooser lists them. The click handler below repeats
            // the single-option logic with the tapped index, though branch order and some request
            // codes differ.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PaymentModeActivity.this);
            builder.setTitle(R.string.payment_methods);


            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
            // Each option adds exactly one entry, in configuration order, so the tapped position
            // which maps straight back to getPaymentOption().get(which).
            for (int i =0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                // One option name gets a fixed replacement label. Only the shown text changes; the
                // index mapping stays the same.
                if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName().equals("Pagoplux (Mobile Gateway)")) {
                    arrayAdapter.add("Cambiar método de pago");
                }
                else {
                    arrayAdapter.add(""+sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName());
                }
            }
            // Cancel only closes the chooser; this screen and its list stay open.
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // With setAdapter, a tap on an entry is passed to this handler with the entry's
            // position as which.
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // As in the single-option path, WEB_VIEW options skip every slug check.
                    if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getPayment_type().equalsIgnoreCase("WEB_VIEW")){
                        FLAG_WEBVIEW = 1;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("amount", amount);
                        map.put("payment_method_id", "4");
                        map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        map.put("calling_from", "USER");
                        map.put("currency", ""+sessionManager.getUserDetails().get("currency"));
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        try{
                            // Logs the tapped slug, then stores its id in PAYMENT_ID for any web
                            // view opened later.
                            Log.e("DPO",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug());
                            PAYMENT_ID = ""+ sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId();
                            // Compared with the single-option path, several gateways here use
                            // request code 109 instead of 112, and there is an extra branch that
                            // posts straight to a gateway. onActivityResult acts on neither 109
                            // nor 112.
                            if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("CONEKTA") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("STRIPE")) {
                                Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()).putExtra("TOP_UP_AMOUNT", "" + amount).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).putExtra("KEY","").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                                finish();

                            }  else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAGOPLUX")){
                                // The same card path on request code 121 as in the single-option
                                // branch.
                                startActivityForResult(new Intent(PaymentModeActivity.this, CardListActivity.class).addCategory("FROM_CHECKOUT")
                                        .putExtra("payment_option",""+ sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT",""+amount), 121);
                            }
                            else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYWEB3")){
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> map = new HashMap<>();
                                // "" + amount turns a null amount into the text "null" instead of
                                // putting a null value in the map.
                                map.put("amount", ""+amount);
                                map.put("payment_method_id", "4");
                                map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                map.put("calling_from", "USER");
                                map.put("currency", "ZAR");
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MOMOPAY")){
                                // As in the single-option path, the fraction is cut: "20.75"
                                // becomes 20.
                                int conveertStringtoDouble = (int) Double.parseDouble(amount);
                                Intent momopayintent = new Intent(PaymentModeActivity.this, MomopayActivity.class).putExtra("amount",""+conveertStringtoDouble).putExtra("pyamnetoptionid",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("currency",""+sessionManager.getUserDetails().get("currency"));
                                startActivityForResult(momopayintent, 203);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PESEPAY")){
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("amount", ""+amount);
                                map.put("payment_method_id", "4");
                                map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                map.put("calling_from", "USER");
                                map.put("currency", sessionManager.getUserDetails().get("currency"));
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("ORANGEMONEY_WEB")){
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("amount", ""+amount);
                                map.put("payment_method_id", "4");
                                map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                map.put("calling_from", "USER");
                                map.put("currency", sessionManager.getUserDetails().get("currency"));
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("BINANCE")){
                                Intent intent = new Intent(PaymentModeActivity.this, PagoMovilActivity.class).putExtra("TOP_UP_AMOUNT", amount).putExtra("PAYMENT_OPTION_ID",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                startActivityForResult(intent, 203);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("KHALTI")){
                                Intent in = new Intent(PaymentModeActivity.this, KhaltiActivity.class).putExtra("TOP_UP_AMOUNT",""+amount);
                                startActivity(in);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("SAMPAY")){
                                Intent intent = new Intent(PaymentModeActivity.this, SampayActivity.class).putExtra("payment_option",""+ sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",""+amount);
                                // Uses request code 109 where the single-option path uses 112;
                                // onActivityResult acts on neither.
                                startActivityForResult(intent, 109);
                            }else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("FASTHUB")){
                                Intent intent = new Intent(PaymentModeActivity.this, FastHubPaymentActivity.class).putExtra("PAYMENT_OPTION_ID",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT", amount);
                                startActivityForResult(intent, 203);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("SERFINSA")){
                                // The card-details screen gets the public key and the slug, and
                                // answers under 203.
                                Intent intent = new Intent(PaymentModeActivity.this, EnterCardDetailsActivity.class).putExtra("AMOUNT", amount).putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key()).putExtra("slug",sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug());
                                startActivityForResult(intent, 203);

                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYPAY")){
                                Intent intent = new Intent(PaymentModeActivity.this, SampayActivity.class).putExtra("payment_option",""+ sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("Booking_id","").putExtra("callingFrom","BOOKING").putExtra("TOP_UP_AMOUNT",""+amount);
                                startActivityForResult(intent, 109);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("BILLBOX")){
                                Intent intent = new Intent(PaymentModeActivity.this, BillBoxActivity.class).putExtra("TOP_UP_AMOUNT",""+amount);
                                startActivity(intent);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("Webxpay")){
                                Intent intent = new Intent(PaymentModeActivity.this, Webxpay.class).putExtra("TOP_UP_AMOUNT",""+amount);
                                startActivity(intent);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("N_GENIUS")){
                                Intent intent = new Intent(PaymentModeActivity.this, NgeniusActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",""+amount);
                                startActivityForResult(intent, 109);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PAYU")){
                                Intent in = new Intent(PaymentModeActivity.this, PayUPayment.class).putExtra("amount",""+amount);
                                startActivityForResult(in, 203);

                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("WAAFIPAY")){
                                // SLUG_NEW must be set before the dialog's post, so
                                // onFetchComplete parses the reply with the matching block.
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug(), ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("iHela")){
                                Intent intent = new Intent(PaymentModeActivity.this, IHelaActivity.class).putExtra("TOP_UP_AMOUNT",""+amount);
                                startActivity(intent);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("TINGG")){
                                Intent intent = new Intent(PaymentModeActivity.this, TinggActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",amount);
                                startActivityForResult(intent, 203);
                            }
                            else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYFAST")){
                                Intent intent = new Intent(PaymentModeActivity.this, PayFastPaymentGateway.class).putExtra("amount",""+amount);
                                startActivityForResult(intent,109);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYGO")){
                                Intent intent = new Intent(PaymentModeActivity.this, PaygoActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",""+amount);
                                startActivityForResult(intent, 109);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGEMONEYCORE") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGE_MONEY_B2B")){
                                Intent intent = new Intent(PaymentModeActivity.this, OrangeMoneyCorePaymentGatewayActivity.class).putExtra("TITLE",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",amount);
                                // This branch keeps 112 like the single-option path, unlike the
                                // 109 used by the branches around it.
                                startActivityForResult(intent, 112);
                            }
                            else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("MGURUSH")) {
                                Intent castIntent = new Intent(PaymentModeActivity.this, MGurushPaymentGatewayActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",""+amount);
                                startActivityForResult(castIntent, 112);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("CINETPAY") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("Cinetpay") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("CinetPay")){
                                //cinetpay
                                String amountToSend = "" + amount;
                                // Only a ".0" ending is removed, so "750.0" becomes "750" and
                                // every other amount passes unchanged.
                                String amounttt = amountToSend.endsWith(".0") ? amountToSend.substring(0, amountToSend.length() - 2) : amountToSend;
                                String cinetAPI = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_secret_key();
                                // A non-numeric public key throws here; the catch logs it and the
                                // chooser closes with nothing opened.
                                int sitceID = Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key());
                                doCitePay(cinetAPI,sitceID,amounttt);

                            }
                            else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("TELEBIRRPAY")) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("amount", ""+amount);
                                map.put("type", "1");
                                try {
                                    apiManagerNew._post("TELEBIRR_PAY", "https://app.example/public/api/user/generateTelebirrPayUrl", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MPESA")) {
                                HashMap<String, String> map = new HashMap<>();
                                // The same phone format as the single-option path: dial code
                                // followed directly by the number.
                                map.put("phone", sessionManager.getUserDetails().get("user_phone_code") + sessionManager.getUserDetails().get("user_phone_number"));
                                map.put("amount", ""+amount);
                                map.put("type", "1");
                                try {
                                    apiManagerNew._post("MPESA_ADD_MONEY", "https://app.example/public/api/user/mpessaAddmoney", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("M-PESA")) {

                                // Request code 109 here, where the single-option path uses 112.
                                Intent intent1 = new Intent(PaymentModeActivity.this, MainMpesa.class).putExtra("amount", ""+amount).putExtra("phone", ""+sessionManager.getUserDetails().get("user_phone_number"));
                                startActivityForResult(intent1, 109);

                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PayGate")){
                                // Opens the card list with the option id and amount, then
                                // finishes, so nothing returns to this screen.
                                Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",""+amount);
                                startActivity(intent);
                                finish();
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("DPO")){
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("amount", ""+amount);
                                map.put("payment_method_id", "4");
                                map.put("payment_option_id", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                map.put("calling_from", "USER");
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PINPAYMENT")){
                                // Forwards the result duty to the card list and finishes, so the
                                // caller gets the card list's result directly.
                                Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",""+amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                                finish();
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PEACHPAYMENT")){
                                Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",""+amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                                finish();
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PEACH_SERVER_TO_SERVER")){
                                Intent intent = new Intent(PaymentModeActivity.this, PeachEnterCardActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"));
                                startActivityForResult(intent,203);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("DIBSY_PAYMENT")){
                                Intent intent = new Intent(PaymentModeActivity.this, DipsyPaymentActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT",""+amount).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"));
                                startActivityForResult(intent,203);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("OZOH")){
                                // The same whole-number formatting as the single-option path:
                                // "300.0" is sent as "300".
                                Intent intent = new Intent(PaymentModeActivity.this, Ozow.class).addCategory("FROM_WALLET").putExtra("TOP_UP_AMOUNT",""+((Double.parseDouble(""+amount) % 1 == 0)?""+(int)Double.parseDouble(""+amount):amount)).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                                finish();
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MaxiCash")){
                                Intent intent = new Intent(PaymentModeActivity.this, MaxicashPay.class).addCategory("FROM_WALLET").putExtra("TOP_UP_AMOUNT",""+amount).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                                finish();
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("IllicoCash")){
                                // An empty amount only shows a toast and the chooser still closes.
                                if (amount.equals("")) {
                                    Toast.makeText(PaymentModeActivity.this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                                } else {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("amount", "" + amount);
                                    map.put("type", "1");
                                    try {
                                        apiManagerNew._post("illiocash", "https://app.example/public/api/user/illicocash/payment", map, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PAYTM")){
                                Intent intent = new Intent(PaymentModeActivity.this, PaytmPayment.class).putExtra("amount",""+amount);
                                startActivityForResult(intent,109);
                            } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("FLUTTERWAVE")){
                                Intent intent = new Intent(PaymentModeActivity.this, FlutterWavePaymentGatewaySDK.class).putExtra("PUBLIC_KEY",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key()).putExtra("SECERT_KEY",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_encrypted_key()).putExtra("ISLIVE",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getIs_live()).putExtra("amount",""+amount);
                                startActivityForResult(intent,109);
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("interswitch")){
                                Intent intent = new Intent(PaymentModeActivity.this, InterswitchActivity.class).putExtra("PUBLIC_KEY",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key()).putExtra("SECERT_KEY",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_encrypted_key()).putExtra("ISLIVE",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getIs_live()).putExtra("amount",""+amount);
                                startActivityForResult(intent,109);
                            }
                            else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("YOPayments")) {

                                if (!amount.equals("")) {
                                    // Reports under 1010, which onActivityResult does not handle.
                                    Intent intent = new Intent(PaymentModeActivity.this, WalletTransferActivityNew.class).putExtra("TOP_UP_AMOUNT", "" + amount);
                                    startActivityForResult(intent, 1010);
                                } else {
                                    Toast.makeText(PaymentModeActivity.this, ""+getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                                }

                            }
                            else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYSTACK")) {
                                Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "" + amount);
                                startActivity(intent);
                                finish();

                            }
                            else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYSTACK_WEBVIEW")) {
                                // amount rounded to whole units, then sent in the smallest currency unit
                                int insertingamount = Integer.parseInt(new DecimalFormat("#").format(Double.parseDouble(""+amount)));
                                // Adding two zeros multiplies by 100: "12.6" rounds through
                                // DecimalFormat("#") to 13 and is sent as "1300". DecimalFormat
                                // rounds half-even by default, so "12.5" gives 12 and "1200".
                                String amtvalue = "";
                                amtvalue = String.valueOf(insertingamount) + "00";
                                Log.e("ADD", "" + insertingamount);
                                HashMap<String, String> map = new HashMap<>();
                                // The stored user email is sent along with the amount;
                                // concatenation sends "null" when no email is stored.
                                map.put("email", "" + sessionManager.getUserDetails().get("user_email"));
                                map.put("amount", "" + amtvalue);
                                try {
                                    // Unlike the other posts, this one goes through _postpaystack
                                    // straight to the gateway's transaction endpoint, using the
                                    // option's secret key from params_arr. onFetchComplete has no
                                    // branch for this tag.
                                    apiManagerNew._postpaystack("PAYSTACK", "https://api.paystack.co/transaction/initialize", map, sessionManager, sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_secret_key());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYPAL")){
                                if(!amount.equals("")){

                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("currency", ""+sessionManager.getUserDetails().get("currency"));
                                    map.put("amount", ""+amount);
                                    map.put("for", "1");
                                    map.put("segment_type", "WALLET");
                                    try {
                                        apiManagerNew._post("PAYPAL", "https://app.example/public/api/user/paypal", map, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(PaymentModeActivity.this, ""+getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                // The fallback for unmatched options: card list with only the
                                // amount, then finish.
                                Intent intent = new Intent(PaymentModeActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "" + amount);
                                startActivity(intent);
                                finish();

                            }
                        }
                        catch (Exception e) {
                            DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                        }
                    }
                    // Closes the chooser after whichever branch ran, including one that ended in
                    // the catch.
                    dialog.dismiss();
                }
            });
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
            // Button colours are set after show() because an AlertDialog creates its buttons only
            // when it is shown.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        }
    }

    /**
     * Cancel action of showDialogForShow; it only closes that dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onPaygoOrSampayClick(DialogInterface dialog, int which) {
        try {
            if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYGO")){
                Intent intent = new Intent(PaymentModeActivity.this, PaygoActivity.class).putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT", getIntent().getStringExtra("TOP_UP_AMOUNT"));
                startActivityForResult(intent, 203);
            } else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("SAMPAY")){
                Intent intent = new Intent(PaymentModeActivity.this, SampayActivity.class).putExtra("payment_option",""+ sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("TOP_UP_AMOUNT", ""+getIntent().getStringExtra("TOP_UP_AMOUNT"));
                startActivityForResult(intent, 203);
            }

        } catch (Exception e) {
            DrarovelLog.logE("TAG", "Exception caught while calling API "+ e.getMessage());
        }
        dialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            // Request 122 returns payment_method_id as a string, while 121 below returns it as an
            // int.
            if (requestCode == 122) {
                Intent intent = new Intent();
                intent.putExtra("", payment_option);
                intent.putExtra("payment_method_id", "" + payment_id);
                intent.putExtra("card_id", "" + data.getExtras().get("card_id"));
                setResult(RESULT_OK, intent);
                finish();
            }
            // 121 comes back from the card list opened for mode 2 or for the PAGOPLUX option.
            // payment_id is 2 or 4, depending on which click path set it before reaching here.
            if(requestCode == 121){
                Log.d("paymentId", "" + payment_id);
                // Throws NumberFormatException, before any result is set, if the card list's
                // payment_option extra is not an integer string.
                Integer.parseInt("" + data.getExtras().get("payment_option"));

                Intent intent = new Intent();
                intent.putExtra("", payment_option);
                // Only this path adds a STATUS of SUCCESS to the result sent to the caller.
                intent.putExtra("STATUS", "SUCCESS");
                intent.putExtra("payment_method_id", payment_id);
                // The card id is read through getExtras().get and concatenated, so a missing card
                // id is returned as "null".
                intent.putExtra("card_id", "" + data.getExtras().get("card_id"));
                setResult(RESULT_OK, intent);
                finish();
            }else if (requestCode == 203) {
                // SUCCESS returns mode id 4 with an empty card id. FAILED shows a toast and
                // finishes without a result, so the caller sees RESULT_CANCELED. Any other status
                // leaves this screen open.
                if (data.getStringExtra("STATUS").equals("SUCCESS")) {
                    Intent intent = new Intent();
                    intent.putExtra("", payment_option);
                    intent.putExtra("payment_method_id", 4);
                    intent.putExtra("card_id", "");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (data.getStringExtra("STATUS").equals("FAILED")) {
                    Toast.makeText(this, "Something went wrong please try again later ", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    @Override
    public void onFetchComplete(Object result, String from) {
        if(from.equals("ONLINE_PAYMENT_WALLET")){
            // FLAG_WEBVIEW is checked first and cleared before parsing. The next make-payment
            // reply then falls through to the SLUG_NEW checks unless another WEB_VIEW post sets
            // the flag again.
            if(FLAG_WEBVIEW == 1){
                FLAG_WEBVIEW = 0;
                ModelWipay wipay =  SingletonGson.getInstance().fromJson(""+ result,ModelWipay.class);
                // Only result "1" opens the page; any other value leaves the user on this screen
                // with no message. The web view gets the page url plus the success and fail urls,
                // and reports back under 203.
                if(wipay.getResult().equals("1")){
                    startActivityForResult(new Intent(PaymentModeActivity.this,PaymentGatewayWebView.class)
                            .putExtra("url",wipay.getData().getUrl())
                            .putExtra("successUrl",wipay.getData().getSuccess_url())
                            .putExtra("failUrl",wipay.getData().getFail_url())
                            .putExtra("pyamnetoptionid",PAYMENT_ID),203);
                }
            }
            else {
                // Two slugs share the ModelPayWeb reply format. The transaction id and amount are
                // passed to the web view along with the urls.
                if(SLUG_NEW.equals("PESEPAY") || SLUG_NEW.equalsIgnoreCase("ORANGEMONEY_WEB")){
                    ModelPayWeb payWeb = SingletonGson.getInstance().fromJson("" + result, ModelPayWeb.class);
                    if(payWeb.getResult().equals("1")){
                        startActivityForResult(new Intent(PaymentModeActivity.this, PaywebWebViewActivity.class)
                                        .putExtra("url",payWeb.getData().getUrl())
                                        .putExtra("successUrl",payWeb.getData().getSuccess_url())
                                        .putExtra("failUrl",payWeb.getData().getFail_url())
                                        .putExtra("transid",payWeb.getData().getTransaction_id())
                                        .putExtra("amount",amount)
                                        .putExtra("pyamnetoptionid",PAYMENT_ID),
                                203);

                    }
                }
                // This is not an else-if, but SLUG_NEW holds a single value, so at most one of the
                // two slug blocks runs.
                if(SLUG_NEW.equals("WAAFIPAY")){
                    try {
                        ModelWaafiPay waafiPay = SingletonGson.getInstance().fromJson("" + result, ModelWaafiPay.class);
                        // Status 3 shows the server's transaction status text and closes without a
                        // result. Status 2 returns mode id 4 as a success. Any other status leaves
                        // the phone dialog open. A reply that fails to parse is dropped by the
                        // empty catch.
                        if(waafiPay.getData().getPayment_status() == 3){
                            Toast.makeText(this, ""+waafiPay.getData().getTransaction_status(), Toast.LENGTH_LONG).show();
                            finish();
                        } else if(waafiPay.getData().getPayment_status() == 2) {
                            Intent intent = new Intent();
                            intent.putExtra("", payment_option);
                            intent.putExtra("payment_method_id", 4);
                            intent.putExtra("card_id", "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {

                    }
                }
            }

        } else if (from.equals("PAYPAL")) {
            // The returned web-view data is passed on as it is. callingClass tells the web view
            // which screen opened it, and the outcome comes back under 203.
            Model_Paypal_Webview webview = SingletonGson.getInstance().fromJson(""+ result, Model_Paypal_Webview.class);
            startActivityForResult(new Intent(PaymentModeActivity.this, Paypal_WebView.class)
                            .putExtra("data",webview.getData().getWeb_view_data() )
                            .putExtra("callingClass", "PaymentModeActivity"),
                    203);

        }
    }

    @Override
    public void onAPIRunningState(int state, String from) {

    }

    @Override
    public void onFetchResultZero(String message, String from) {

    }



    /**
     * Starts the payment activity with the current epoch time in milliseconds as the transaction
     * id, a fixed XOF currency, and empty notify url, description and customer id. It starts
     * without a request code and this screen finishes, so the outcome never comes back here.
     */
    private void doCitePay(String cinetAPI, int sitceID, String amounttt) {
        // An empty amount shows a toast and keeps this screen open.
        if (amounttt.isEmpty()) {
            Toast.makeText(PaymentModeActivity.this, "Veuillez entrer un montant SVP", Toast.LENGTH_SHORT).show();
        }
        else{
            long t= new Date().getTime();
            String trasID = String.valueOf(t);

            Intent intent = new Intent(this, MyCinetPayActivity.class);
            intent.putExtra("api_key", cinetAPI);
            // site_id goes in as an int extra and amount as an Integer, so the receiving activity
            // has to read both with the int getters.
            intent.putExtra("site_id", sitceID);
            intent.putExtra("notify_url", "");
            intent.putExtra("transaction_id", trasID);
            intent.putExtra("amount", Integer.valueOf(amounttt));
            intent.putExtra("currency", "XOF");
            intent.putExtra("description", "");
            intent.putExtra("customer_id","");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds and shows a translucent, untitled dialog that asks for the phone number to charge.
     * Proceed posts a make-payment request, and onFetchComplete handles the reply through
     * SLUG_NEW. The dialog stays open after Proceed and closes only through its close button, a
     * back press, or the screen finishing.
     */
    private void numberDialogAirtelMoney(String slug,String payment_option_id){
        dialogOTP = new Dialog(PaymentModeActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogOTP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialogOTP.getWindow();
        // setCancelable(true) lets a back press dismiss the dialog as well.
        dialogOTP.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        // The transparent window background lets the otp_dialog layout show without the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOTP.setContentView(R.layout.otp_dialog);
        EditText phoneNumberEdt = dialogOTP.findViewById(R.id.phoneNumberEdt);
        Button proceedBtn = dialogOTP.findViewById(R.id.proceedBtn);
        ImageView closeBtn = dialogOTP.findViewById(R.id.closeBtn);
        TextView title = dialogOTP.findViewById(R.id.title);
        CountryCodePicker ccp = dialogOTP.findViewById(R.id.ccp);
        // The proceed button takes a rounded background in the session's primary colour.
        proceedBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        if(slug.equalsIgnoreCase("WAAFIPAY")){
            title.setText("Waafi");
            // When the configuration asks for an ISO code list, the country picker is shown,
            // limited to the configured countries, and preset to the session's country code.
            if (sessionManager.getAppConfig().getData().isApp_isocode_list()){
                ccp.setVisibility(View.VISIBLE);
                String aray[] = new String[sessionManager.getAppConfig().getData().getCountries().size()];
                String check = "";
                String countryccode = "";
                for(int i = 0 ; i < sessionManager.getAppConfig().getData().getCountries().size() ; i++){
                    countryccode = sessionManager.getCountryCode();
                    String code = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
                    // Codes are joined with a trailing comma, so codes KE and SO give "KE,SO,".
                    // That comma-separated text is what setCustomMasterCountries receives.
                    check = check + code +",";
                    aray[i] = code;
                }
                ccp.setCustomMasterCountries(check);
                // countryccode is read from the session on each loop pass. With no configured
                // countries it stays empty.
                ccp.setCountryForNameCode(countryccode);
            }
        }
        // The stored number is filled in; a missing one shows as "null".
        phoneNumberEdt.setText(""+sessionManager.getUserDetails().get("user_phone_number"));
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceed posts only when slug matches the upper-case spelling exactly, while the
                // callers matched it ignoring case.
                if (slug.equals("WAAFIPAY")) {
                    HashMap<String, String> map = new HashMap<>();
                    // The phone sent is the picker's dial code followed by the typed digits, so
                    // 252 and 612345678 give "252612345678".
                    map.put("phone", ccp.getSelectedCountryCode() + phoneNumberEdt.getText().toString());
                    map.put("amount", ""+amount);
                    map.put("payment_method_id", "4");
                    map.put("booking_id", "");
                    map.put("payment_option_id", ""+payment_option_id);
                    map.put("calling_from", "USER");
                    try {
                        // Each Proceed tap sends a new request. The reply is handled in
                        // onFetchComplete only while SLUG_NEW still holds this slug and
                        // FLAG_WEBVIEW is 0.
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://app.example/public/api/user/online/make-payment", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog; any request already sent still reaches
                // onFetchComplete.
                dialogOTP.dismiss();
            }
        });
        dialogOTP.show();

    }
}
