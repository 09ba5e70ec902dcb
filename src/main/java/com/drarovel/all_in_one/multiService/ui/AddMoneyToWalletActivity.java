/*
 * Takes a top-up amount, sends it through one of many configured payment options, and credits the
 * wallet once a payment reports success. The add button either acts directly on the only
 * configured option or opens a picker whose row index matches the option list. Each option then
 * starts a gateway screen, opens a phone-number dialog, or posts a request through ApiManagerNew
 * under a tag. onFetchComplete routes each response by that tag, mostly into a web view or gateway
 * screen, and onActivityResult reads the returned STATUS or success extras by request code. Fields
 * such as SLUG_NEW, PAYMENT_ID, FLAG_WEBVIEW, amount and ID carry state from a request to its
 * later callback, so each must be set before the matching post. Most flows end with an
 * ADD_MONEY_IN_WALLET post, whose response sets RESULT_OK and finishes the screen.
 */
package com.drarovel.all_in_one.multiService.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.drarovel.all_in_one.ModelRevolutApi;
import com.drarovel.all_in_one.NumberTextWatcher;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.DisableMinusFilter;
import com.drarovel.all_in_one.common.paymentGateways.AzamPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.BillBoxActivity;
import com.drarovel.all_in_one.common.paymentGateways.DipsyPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.DjoActivity;
import com.drarovel.all_in_one.common.paymentGateways.EdahabPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.FastHubPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.FlexPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.IHelaActivity;
import com.drarovel.all_in_one.common.paymentGateways.InterswitchActivity;
import com.drarovel.all_in_one.common.paymentGateways.MGurushPaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.MidtranceActivity;
import com.drarovel.all_in_one.common.paymentGateways.MomopayActivity;
import com.drarovel.all_in_one.common.paymentGateways.MoovMoneyActivity;
import com.drarovel.all_in_one.common.paymentGateways.NgeniusActivity;
import com.drarovel.all_in_one.common.paymentGateways.OTPOrangeMoneyActivity;
import com.drarovel.all_in_one.common.paymentGateways.OrangeMoney;
import com.drarovel.all_in_one.common.paymentGateways.OrangeMoneyCorePaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.PagaditoActivity;
import com.drarovel.all_in_one.common.paymentGateways.PagoMovilActivity;
import com.drarovel.all_in_one.common.paymentGateways.PawaPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.PayFastPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.PayawActivity;
import com.drarovel.all_in_one.common.paymentGateways.PaygoActivity;
import com.drarovel.all_in_one.common.paymentGateways.PeachEnterCardActivity;
import com.drarovel.all_in_one.common.paymentGateways.PsaPalActivity;
import com.drarovel.all_in_one.common.paymentGateways.SampayActivity;
import com.drarovel.all_in_one.common.paymentGateways.SmartPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.TinggActivity;
import com.drarovel.all_in_one.common.paymentGateways.TranzakPaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.UniwalletActivity;
import com.drarovel.all_in_one.common.paymentGateways.Webxpay;
import com.drarovel.all_in_one.common.paymentGateways.YocoPayActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.customization.CCAvenue.CcVenueModel;
import com.drarovel.all_in_one.multiService.customization.KhaltiActivity;
import com.drarovel.all_in_one.multiService.customization.MaxicashPay;
import com.drarovel.all_in_one.multiService.customization.Ozow;
import com.drarovel.all_in_one.multiService.customization.mpesa.MainMpesa;
import com.drarovel.all_in_one.multiService.customization.payU.PayUPayment;
import com.drarovel.all_in_one.multiService.customization.paytm.PaytmPayment;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.walletTransfer.WalletTransferActivityNew;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.wang.avi.AVLoadingIndicatorView;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import com.drarovel.all_in_one.multiService.customization.cinetpay.MyCinetPayActivity;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import java.util.Date;
import android.net.Uri;
import com.drarovel.all_in_one.ModelPaymentStatusRevoult;
import com.drarovel.all_in_one.carpooling.activities.ModelWavePayment;
import com.drarovel.all_in_one.common.paymentGateways.AirtelMoneyPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.BudPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.CashPayWebViewActivity;
import com.drarovel.all_in_one.common.paymentGateways.MepsaPayementGateway;
import com.drarovel.all_in_one.common.paymentGateways.MercadoCardPayment;
import com.drarovel.all_in_one.common.paymentGateways.ModelAirelPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.ModelCashPay;
import com.drarovel.all_in_one.common.paymentGateways.ModelMoovMoney;
import com.drarovel.all_in_one.common.paymentGateways.ModelPayphoneOnline;
import com.drarovel.all_in_one.common.paymentGateways.ModelPayriffWebView;
import com.drarovel.all_in_one.common.paymentGateways.ModelPaystackWebview;
import com.drarovel.all_in_one.common.paymentGateways.ModelProxyPay;
import com.drarovel.all_in_one.common.paymentGateways.ModelUni5Pay;
import com.drarovel.all_in_one.common.paymentGateways.ModelWaafiPay;
import com.drarovel.all_in_one.common.paymentGateways.ModelWaafiPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.ModelWipay;
import com.drarovel.all_in_one.common.paymentGateways.MpesaModel;
import com.drarovel.all_in_one.common.paymentGateways.PaymentGatewayWebView;
import com.drarovel.all_in_one.common.paymentGateways.PayriffWebView;
import com.drarovel.all_in_one.common.paymentGateways.PaystackWebview;
import com.drarovel.all_in_one.common.paymentGateways.PaywebWebViewActivity;
import com.drarovel.all_in_one.common.paymentGateways.ProxyPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.WaafiPaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.WaveActivity;
import com.drarovel.all_in_one.common.paymentGateways.models.ModelBudPayProviders;
import com.drarovel.all_in_one.multiService.customization.DPOPaymentWebview;
import com.drarovel.all_in_one.multiService.customization.paygate.PayGateActivity;
import com.drarovel.all_in_one.multiService.customization.paypalwebview.Paypal_WebView;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import com.drarovel.all_in_one.common.paymentGateways.CustomMessageEB;
import com.hbb20.CountryCodePicker;
import com.telr.mobile.sdk.activity.WebviewActivity;
import com.telr.mobile.sdk.entity.request.payment.Address;
import com.telr.mobile.sdk.entity.request.payment.App;
import com.telr.mobile.sdk.entity.request.payment.Billing;
import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.request.payment.Name;
import com.telr.mobile.sdk.entity.request.payment.Tran;
import java.math.BigInteger;
import java.util.Random;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lets the user add money to the wallet through the supported payment gateways.
 * Wallet top-up screen. Preset package buttons fill the amount field. When exactly one payment
 * option is configured, the add button sends the entered amount straight to that option, chosen by
 * its slug. Otherwise the payment method picker is shown. Backend requests go through
 * ApiManagerNew with a tag string, and this activity is passed in as the APIFETCHER that receives
 * the results.
 */
public class AddMoneyToWalletActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    public static final String KEY = "YOUR_KEY";
    public static final String STORE_ID = "YOUR_STORE_ID";
    public static final boolean isSecurityEnabled = true;

    /**
     * The amount as typed. Each branch reads it as text at the moment it runs and nothing caches
     * it, so the credit posted after a gateway returns under 112 or 201 uses whatever the field
     * holds at that time.
     */
    @BindView(R.id.amAmountEditText)
    EditText edEnterMoney;

    @BindView(R.id.amAddMoney)
    Button txtAddMoney;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.addMoney)
    TextView add_money_wallet_text;
    @BindView(R.id.amFirstTxt)
    TextView amFirstTxt;
    @BindView(R.id.amSecondTxt)
    TextView amSecondTxt;
    @BindView(R.id.amThirdTxt)
    TextView amThirdTxt;
    @BindView(R.id.staticAmountLayout)
    LinearLayout staticAmountLayout;

    /**
     * Loader shown and hidden by onAPIRunningState for every request, and shown by hand before the
     * DPO verification post.
     */
    @BindView(R.id.wallet_page_loader)
    AVLoadingIndicatorView progressIndicator;

    @BindView(R.id.root)
    LinearLayout root;

    ProgressDialog progressDialog;

    /**
     * Supplies the configuration (payment options, wallet packages, colours, countries) and the
     * user details. Every branch reads it again through the getter chain rather than keeping a
     * copy, so each click sees the current configuration.
     */
    private SessionManager sessionManager;
    /**
     * Created in onCreate with this activity as the fetcher, so each _post or _postpaystack made
     * here reports back through onAPIRunningState, onFetchComplete or onFetchResultZero, with the
     * tag string passed to the post.
     */
    ApiManagerNew apiManagerNew;

    /**
     * Filled from the last known location only if a location permission is granted and a location
     * exists. Otherwise both stay null, and the IllicoCash requests concatenate them, which sends
     * the text null.
     */
    String latiude, longitude;

    private FusedLocationProviderClient mFusedLocationClient;

    /*revolut pay*/

    ModelRevolutApi modelRevolutApi;


    /* dpo link */

    ModelDPOLink modelDPOLink;


    /**
     * Set only by numberDialogAirtelMoney. The Airtel_Money and MPESA_ADD_MONEY response and
     * failure handlers dismiss it, so those tags rely on the dialog having been shown first.
     * Otherwise the field is null and dismiss throws.
     */
    Dialog dialogOTP;

    CcVenueModel ccVenueModel;


    /**
     * Amount for the Telr payment, set by sendMessage and read by getMobileRequest, by the 101
     * result and by onEvent. It is separate from the amount field text and from the local int
     * variables named amount in the PROXYPAY branches.
     */
    String amount = "";


    /**
     * Slug of the option whose make-payment request is in flight. onFetchComplete uses it to
     * choose the response model and the next screen. It stays null until a branch that assigns it
     * runs, so it must be set before the ONLINE_PAYMENT_WALLET post it belongs to.
     */
    String SLUG_NEW;

    /**
     * Option id kept as text for REVOLUTPAY, where the 222 result sends it to the payment-status
     * check, and for FLEX_PAY, where it is passed to FlexPayActivity.
     */
    String PAYMENT_OPTION_ID;

    // Guards against posting the same wallet top-up twice
    int ID = 1;

    /**
     * Credit amount posted when a MOOV_MONEY_VERIFY_OTP response arrives. It starts at 0, and in
     * this class no statement changes it.
     */
    int amount_moov = 0;


    String formattedNumberStringFormat;

    private final String TAG = "AddMoneyToWalletActivity";
    /**
     * Id of the last option handled outside the WEB_VIEW path, as text. Response handlers forward
     * it to the next screen as pyamnetoptionid or payment_option. It is empty until the first such
     * click.
     */
    String PAYMENT_ID = "";
    /**
     * Transaction id taken from an OTP_MOOV_MONEY response and logged. Nothing else in this class
     * reads it.
     */
    String transaction_id = "";
    /**
     * Set to 1 just before a WEB_VIEW make-payment post and reset to 0 when its response arrives.
     * While it is 1, the ONLINE_PAYMENT_WALLET response is read as a generic redirect and SLUG_NEW
     * is ignored.
     */
    int FLAG_WEBVIEW = 0;
    /**
     * Index into the configured countries chosen in the phone dialog, by the plain country list or
     * by the CountryCodePicker listener. The list rows and the countries share one order, so the
     * row index is the country index.
     */
    int SELECTED_COUNTRY_POSITION = 0;

    /**
     * Prepares the screen before any click can happen. Views are bound first because almost every
     * later line touches them. The ApiManagerNew gets this activity as both context and fetcher.
     * Colours, the amount field's input rules, the location and the preset package buttons are set
     * up, and then the click handlers that start the payment flows are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_to_wallet);
        ButterKnife.bind(this);
        // Registration lets onEvent receive CustomMessageEB posts while the screen exists. It is
        // balanced by unregister in onDestroy, so the bus does not keep a finished activity.
        EventBus.getDefault().register(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        // The loader style and colour come from the session. Color.parseColor throws
        // IllegalArgumentException for a string it cannot read, and nothing here catches that, so
        // an unreadable primary colour stops onCreate.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        Log.e("##",sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().toString());
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        // Each tinted view parses the same primary colour string. For example, #1E88E5 gives the
        // title text, the three preset outlines and labels, and the add button one shared colour.
        add_money_wallet_text.setTextColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        amFirstTxt.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor() + ""));
        amSecondTxt.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor() + ""));
        amThirdTxt.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor() + ""));
        txtAddMoney.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        amFirstTxt.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        amSecondTxt.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        amThirdTxt.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        // A price format of 2 attaches NumberTextWatcher to the amount field. The empty catch
        // means that an absent price format setting leaves the field without the watcher instead
        // of stopping the screen.
        try {
            if (sessionManager.getAppConfig().getData().getPrice_format().equalsIgnoreCase("2")) {
                edEnterMoney.addTextChangedListener(new NumberTextWatcher(edEnterMoney));
            }
        } catch (Exception e) {

        }
        // When the comma-input flag equals 1, DisableMinusFilter is applied to the amount field. A
        // failure there is printed, and the field keeps its default input rules.
        if (sessionManager.getAppConfig().getData().getGeneral_config().getInput_comma_in_app() == 1) {
            try {
                DisableMinusFilter.applyFilter(edEnterMoney);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        edEnterMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // the last known location is only needed by some payment gateways, so the screen is set up without it too
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation answers asynchronously, so the coordinates are filled some time
            // after onCreate returns, if at all. A click made before the listener fires sends
            // whatever the fields hold then.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
                if (location != null) {
                    latiude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                }
            });
        }
        try {
            // The preset row is shown only when the package list is non-empty. Each of the first
            // three entries then hides its button when its amount is the empty string or 0. A list
            // with fewer than three entries throws at the first absent index, the catch prints it,
            // and the buttons after that point keep the visibility set in the layout.
            if (sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().size() != 0) {
                staticAmountLayout.setVisibility(View.VISIBLE);
                if (sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount().equals("") || sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount().equals("0")) {
                    amFirstTxt.setVisibility(View.GONE);
                } else {
                    amFirstTxt.setVisibility(View.VISIBLE);
                }
                if (sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount().equals("") || sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount().equals("0")) {
                    amSecondTxt.setVisibility(View.GONE);
                } else {
                    amSecondTxt.setVisibility(View.VISIBLE);
                }
                if (sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount().equals("") || sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount().equals("0")) {
                    amThirdTxt.setVisibility(View.GONE);
                } else {
                    amThirdTxt.setVisibility(View.VISIBLE);
                }
            } else {
                staticAmountLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each label is the session currency followed by the package amount, so currency $ and
            // amount 100 show $100. An absent package index throws here as well and is only
            // printed, which leaves the later labels with their layout text.
            if (sessionManager.getAppConfig().getData().getRide_config().isCategory_vehicle_type_module()) {
                amFirstTxt.setText("" + sessionManager.getUserDetails().get("currency") + "" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount());
                amSecondTxt.setText("" + sessionManager.getUserDetails().get("currency") + "" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount());
                amThirdTxt.setText("" + sessionManager.getUserDetails().get("currency") + "" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount());
            } else {
                amFirstTxt.setText("" + sessionManager.getUserDetails().get("currency") + "" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount());
                amSecondTxt.setText("" + sessionManager.getUserDetails().get("currency") + "" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount());
                amThirdTxt.setText("" + sessionManager.getUserDetails().get("currency") + "" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishes without calling setResult, so the caller receives RESULT_CANCELED
                // unless an earlier step set a result.
                finish();
            }
        });
        amFirstTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A preset click parses the package amount as a double and adds it to what is
                    // already typed through setAmount. If either value cannot be parsed, the
                    // exception is only logged and the field keeps its old text.
                    double am = Double.valueOf("" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount());
                    setAmount(am);

                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "" + e.getMessage());
                }
            }
        });
        amSecondTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Second preset, same addition: with 20 typed and a package of 50, the field
                    // becomes 70.0.
                    double am = Double.valueOf("" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount());
                    setAmount(am);

                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "" + e.getMessage());
                }
            }
        });
        amThirdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Third preset, same addition. An empty field takes the package amount alone,
                    // so a package of 500 gives 500.0.
                    double am = Double.valueOf("" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount());
                    setAmount(am);
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "" + e.getMessage());
                }
            }
        });
        // The add button reads the configuration and the amount field only when clicked. Nothing
        // is validated up front, so each option branch decides for itself whether an empty field
        // is rejected, parsed, or passed on unchanged.
        txtAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("###", "testt");
                /*SELECT PAYMENT GATEWAY */
                if (sessionManager.getAppConfig().getData().getPaymentOption().size() == 1) {
                    // With exactly one payment option, index 0 is handled directly. The slug tests
                    // run in order and the first match wins. Some use equals, so case matters,
                    // some use equalsIgnoreCase, and a few test the option name instead of the
                    // slug. An exception thrown anywhere inside, such as a number parse of an
                    // empty field, is caught at the bottom and only logged.
                    try {

                        // An option whose payment type is WEB_VIEW skips every slug check.
                        // FLAG_WEBVIEW is set before the post so the ONLINE_PAYMENT_WALLET
                        // response is read as a ModelWipay redirect and opened in
                        // PaymentGatewayWebView under request code 112.
                        if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getPayment_type().equalsIgnoreCase("WEB_VIEW")) {
                            FLAG_WEBVIEW = 1;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", ""+edEnterMoney.getText().toString());
                            // payment_method_id is the fixed value 4 in every make-payment request
                            // this class builds, in both the single-option path, the picker and
                            // the phone dialog.
                            params.put("payment_method_id", "" + 4);
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                            params.put("calling_from", "USER");
                            params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                            try {
                                // ONLINE_PAYMENT_WALLET is shared by many options. The response
                                // handler tells them apart only through FLAG_WEBVIEW and SLUG_NEW,
                                // which hold the values left by the latest click when the response
                                // arrives.
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("DPO", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug());
                            // Recorded for every option outside the WEB_VIEW path. Later response
                            // handlers forward this id to the next gateway screen.
                            PAYMENT_ID = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "";
                            if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("CONEKTA") ||
                                    sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("STRIPE")
                            ) {
                                String params = "";
                                // The option's auth token is used only when it is non-empty.
                                // Otherwise params stays the empty string, and AUTH_TOKEN is sent
                                // empty.
                                if (!sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getAuth_token().equalsIgnoreCase("")) {
                                    params = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getAuth_token();
                                }
                                // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result
                                // target to CardListActivity, so whoever started this screen gets
                                // the card screen's result. finish then removes this screen from
                                // the back stack.
                                startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).putExtra("KEY", "").putExtra("AUTH_TOKEN", "" + params).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("REVOLUTPAY")) {
                                // SLUG_NEW sends the later ONLINE_PAYMENT_WALLET response to the
                                // REVOLUTPAY handler, which opens the web view under 222.
                                // PAYMENT_OPTION_ID is kept for the payment-status request made
                                // when that result returns.
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                PAYMENT_OPTION_ID = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "";
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", ""+edEnterMoney.getText().toString());
                                params.put("payment_method_id", "" + 4);
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                params.put("calling_from", "USER");
                                params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PROXYPAY")) {
                                // PROXYPAY needs a whole number. An empty field gets a toast. A
                                // value with a decimal point is parsed as a float and truncated
                                // toward zero, so 12.75 is sent as 12. Other text goes through
                                // Integer.parseInt, which throws on anything but digits and an
                                // optional sign.
                                if (edEnterMoney.getText().toString().equals("")) {
                                    Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                                } else {
                                    int amount = 0;
                                    if (edEnterMoney.getText().toString().contains(".")) {
                                        amount = (int) Float.parseFloat(edEnterMoney.getText().toString());
                                    } else {
                                        amount = Integer.parseInt(edEnterMoney.getText().toString());

                                    }
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("request_from", "USER");
                                    params.put("amount", "" + amount);
                                    try {
                                        // The PROXYPAY response carries a reference id, an entity
                                        // code and an amount, which onFetchComplete hands to
                                        // ProxyPayActivity before finishing this screen.
                                        apiManagerNew._post("PROXYPAY", "https://api.wallet-host.example/public/api/user/proxy_pay/initiate_transaction", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MIDTRANS_MOBILE_SDK")) {

                                // Request code 201 sends the result to the STATUS check in
                                // onActivityResult. On SUCCESS that check credits the wallet with
                                // the text still in the amount field.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, MidtranceActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("a", "1").putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 201);

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MERCADO")) {
                                // MERCADO posts make-payment without a currency parameter. Through
                                // SLUG_NEW, the response opens MercadoCardPayment under request
                                // code 201.
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("payment_method_id", "" + 4);
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                params.put("calling_from", "USER");
                                params.put("amount", "" + edEnterMoney.getText().toString());
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAGOPLUX")) {
                                // PAGOPLUX opens the card list with only the amount, and this
                                // screen finishes. No result target is forwarded, so the outcome
                                // is handled beyond this screen.
                                startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                                finish();

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BINANCE")) {
                                // The BINANCE slug opens PagoMovilActivity with the amount and
                                // option id. Its result returns under 201 and is judged by the
                                // STATUS extra.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PagoMovilActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()).putExtra("PAYMENT_OPTION_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()), 201);

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("SERFINSA")) {
                                // SERFINSA goes to card entry with the option's public key and
                                // slug. Its result also returns under 201.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, EnterCardDetailsActivity.class).putExtra("AMOUNT", edEnterMoney.getText().toString()).putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key()).putExtra("slug", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()), 201);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("AZAMPAY")) {
                                // AZAMPAY receives an empty booking id and FROM set to WALLET.
                                // This screen finishes, so the outcome is not reported back here.
                                startActivity(new Intent(AddMoneyToWalletActivity.this, AzamPayActivity.class).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("Booking_id", "").putExtra("FROM", "WALLET"));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("WIPAY")) {
                                // The amount is reformatted with two decimals before posting, so
                                // 12.5 becomes 12.50 and 7 becomes 7.00. An empty field makes
                                // Float.parseFloat throw, which the outer catch logs, and nothing
                                // is posted.
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                DecimalFormat df = new DecimalFormat("0.00");

                                String formate = df.format(Float.parseFloat(edEnterMoney.getText().toString()));
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + formate);
                                params.put("payment_method_id", "" + 4);
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                params.put("calling_from", "USER");
                                params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("KHALTI")) {
                                // KHALTI is started without a request code, so this screen stays
                                // open underneath and receives no result from it.
                                startActivity(new Intent(AddMoneyToWalletActivity.this, KhaltiActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("SAMPAY")) {
                                // 112 is the common request code. Its result carries STATUS:
                                // SUCCESS credits the wallet with the amount field text, and
                                // FAILED shows a toast.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, SampayActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAGADITO")) {
                                // PAGADITO gets the option id and amount and reports back under
                                // 112 like SAMPAY.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PagaditoActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("Tranzak")) {
                                // Tranzak gets the option's translated name as TITLE. It is
                                // started without a request code, so this screen does not see the
                                // outcome.
                                startActivity(new Intent(AddMoneyToWalletActivity.this, TranzakPaymentGatewayActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()).putExtra("TITLE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getPayment_option_translation() + ""));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("MGURUSH")) {
                                // MGURUSH gets the option id and amount and returns its STATUS
                                // under 112.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, MGurushPaymentGatewayActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("ORANGEMONEYCORE") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("ORANGE_MONEY_B2B")) {
                                // Both Orange Money core slugs open the same screen, with the slug
                                // itself passed as TITLE, and report back under 112.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, OrangeMoneyCorePaymentGatewayActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("TITLE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug() + "").putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("WAVE")) {
                                // WAVE sets SLUG_NEW to the literal WAVE and posts currency XOF
                                // and payment_option_id 60 as fixed values instead of reading them
                                // from the option. The response opens WaveActivity.
                                SLUG_NEW = "WAVE";
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", edEnterMoney.getText().toString());
                                params.put("payment_method_id", "" + 4);
                                params.put("currency", "XOF");
                                params.put("payment_option_id", "60");
                                params.put("calling_from", "USER");
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYPAY")) {
                                // PAYPAY reuses SampayActivity. It adds callingFrom USER to the
                                // same option id and amount extras, and the result returns under
                                // 112.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, SampayActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("callingFrom", "USER").putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BILLBOX")) {
                                // BILLBOX is started without a request code, so its outcome is
                                // handled beyond this screen.
                                startActivity(new Intent(AddMoneyToWalletActivity.this, BillBoxActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("Webxpay")) {
                                // Webxpay, like BILLBOX, gets only the amount and returns no
                                // result here.
                                startActivity(new Intent(AddMoneyToWalletActivity.this, Webxpay.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PESAPAL")) {
                                // PESAPAL receives the option id under the key payment_option_id
                                // and reports its STATUS under 112.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PsaPalActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()).putExtra("payment_option_id", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + ""), 112);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("CASH_PAY")) {
                                // For CASH_PAY the make-payment response opens
                                // CashPayWebViewActivity with the URL, the redirect URL and the
                                // transaction id. That screen is started without a request code.
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", edEnterMoney.getText().toString());
                                params.put("payment_method_id", "" + 4);
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                params.put("calling_from", "USER");
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("N_GENIUS")) {
                                // N_GENIUS gets the option id and amount, with its result under
                                // 112.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, NgeniusActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("iHela")) {
                                // iHela is started without a request code and does not report back
                                // here.
                                startActivity(new Intent(AddMoneyToWalletActivity.this, IHelaActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYGO")) {
                                // PAYGO gets the option id and amount, with its result under 112.
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PaygoActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("CINETPAY") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("Cinetpay") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("CinetPay")) {
                                edEnterMoney.getText().toString().replace(".0", "");
                                // The secret key and the public key, read as an integer site id,
                                // go to doCitePay. A public key that is not a plain integer makes
                                // parseInt throw, which the outer catch logs.
                                String apiSecretKey = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_secret_key();
                                int apiPublicKey = Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key());
                                doCitePay(apiSecretKey, apiPublicKey);
                            } else {

                                // TELEBIRRPAY has its own endpoint with type 1. Its response opens
                                // PaymentGatewayWebView under 112, so the returned STATUS decides
                                // the credit.
                                if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("TELEBIRRPAY")) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("amount", "" + edEnterMoney.getText().toString());
                                    params.put("type", "" + 1);
                                    try {
                                        apiManagerNew._post("TELEBIRR_PAY", "https://api.wallet-host.example/public/api/user/generateTelebirrPayUrl", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MPESA")) {
                                    // MPESA opens the phone dialog. The request is posted only
                                    // when the dialog's proceed button is pressed.
                                    numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "");
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("FLEX_PAY")) {
                                    // FLEX_PAY records its slug and option id, then hands the
                                    // amount and option id to FlexPayActivity, which reports back
                                    // under 112.
                                    SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                    PAYMENT_OPTION_ID = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "";
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, FlexPayActivity.class).putExtra("amount", edEnterMoney.getText().toString() + "").putExtra("payment_option_id", PAYMENT_OPTION_ID + ""), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MOMOPAY")) {
                                    // MOMOPAY passes the amount, option id and session currency.
                                    // Its result returns under 201.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, MomopayActivity.class).putExtra("amount", "" + edEnterMoney.getText().toString()).putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("currency", "" + sessionManager.getUserDetails().get("currency")), 201);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("UNI5PAY")) {
                                    // For UNI5PAY the make-payment response carries a deep link,
                                    // which onFetchComplete opens with ACTION_VIEW before
                                    // finishing this screen.
                                    SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("amount", "" + edEnterMoney.getText().toString());
                                    params.put("payment_method_id", "" + 4);
                                    params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                    params.put("calling_from", "USER");
                                    params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                    try {
                                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("FASTHUB")) {
                                    // FASTHUB gets the option id and amount and returns its STATUS
                                    // under 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, FastHubPaymentActivity.class).putExtra("PAYMENT_OPTION_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("M-PESA")) {
                                    // This branch matches the option name M-PESA instead of the
                                    // slug. It fills the phone from the session user details, and
                                    // MainMpesa reports back under 112.
                                    Intent intent = new Intent(AddMoneyToWalletActivity.this, MainMpesa.class).putExtra("amount", "" + edEnterMoney.getText().toString()).putExtra("phone", "" + sessionManager.getUserDetails().get("user_phone_number"));
                                    startActivityForResult(intent, 112);

                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PayGate")) {
                                    // PayGate opens the card list with the option id and amount,
                                    // and this screen finishes without forwarding its result
                                    // target.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                                    finish();

                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("DPO")) {
                                    // For DPO, the make-payment response opens DPOPaymentWebview
                                    // only when the response result is 1. That screen is started
                                    // without a request code.
                                    SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("amount", "" + edEnterMoney.getText().toString());
                                    params.put("payment_method_id", "" + 4);
                                    params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                    params.put("calling_from", "USER");

                                    try {
                                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("SMARTPAY")) {
                                    // SMARTPAY gets only the amount and returns its STATUS under
                                    // 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, SmartPayActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PINPAYMENT")) {
                                    // PINPAYMENT opens the card list with slug, id, amount and
                                    // currency, forwards the result target and finishes, as in the
                                    // STRIPE branch but with no auth token.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                    finish();
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYWEB3")) {
                                    // PAYWEB3 posts with currency fixed to ZAR. Its response opens
                                    // PaywebWebViewActivity under 112.
                                    SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("amount", edEnterMoney.getText().toString());
                                    params.put("payment_method_id", "" + 4);
                                    params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                    params.put("calling_from", "USER");
                                    params.put("currency", "ZAR");
                                    try {
                                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PEACHPAYMENT")) {
                                    // PEACHPAYMENT follows the same card-list and forwarded-result
                                    // route as PINPAYMENT.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                    finish();
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PEACH_SERVER_TO_SERVER")) {
                                    // PEACH_SERVER_TO_SERVER goes to a card entry screen started
                                    // for result under 112, so this screen stays open and no
                                    // result target is forwarded.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PeachEnterCardActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("DIBSY_PAYMENT")) {
                                    // DIBSY_PAYMENT uses the same extras as the Peach card entry
                                    // and also reports under 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, DipsyPaymentActivity.class).addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("OZOH")) {
                                    // A whole amount loses its decimal part: 100.0 leaves no
                                    // remainder modulo 1 and is sent as 100, while 12.5 is sent as
                                    // typed. The option's raw params string goes along. An empty
                                    // field makes parseDouble throw, which the outer catch logs.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, Ozow.class).addCategory("FROM_WALLET").putExtra("TOP_UP_AMOUNT", (Double.parseDouble(edEnterMoney.getText().toString()) % 1 == 0) ? "" + (int) Double.parseDouble(edEnterMoney.getText().toString()) : edEnterMoney.getText().toString()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                    finish();
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYAW")) {
                                    // PAYAW gets the amount with FROM set to WALLET and returns
                                    // its STATUS under 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PayawActivity.class).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("FROM", "WALLET"), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MaxiCash")) {
                                    // MaxiCash in mixed case opens MaxicashPay with the option
                                    // params and forwards the result target. equals is
                                    // case-sensitive, so this branch and the upper-case MAXICASH
                                    // branch below never match the same slug.
                                    startActivity( new Intent(AddMoneyToWalletActivity.this, MaxicashPay.class).addCategory("FROM_WALLET").putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                    finish();
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MAXICASH")) {
                                    // Upper-case MAXICASH sets SLUG_NEW before the phone dialog,
                                    // so the make-payment response posted from that dialog is
                                    // opened as a web view under 112.
                                    SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                    numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "");
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYFAST")) {
                                    // PAYFAST gets the amount under the key amount and returns its
                                    // STATUS under 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PayFastPaymentGateway.class).putExtra("amount", edEnterMoney.getText().toString()), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("YOCO")) {
                                    // YOCO gets the amount and reports under 201.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, YocoPayActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 201);

                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("IllicoCash")) {
                                    // IllicoCash rejects an empty field. Otherwise it posts the
                                    // amount, type 1 and the coordinates. The response supplies an
                                    // invoice id and reference number for the OTP dialog.
                                    if (edEnterMoney.getText().toString().equals("")) {
                                        Toast.makeText(AddMoneyToWalletActivity.this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                                    } else {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("amount", "" + edEnterMoney.getText().toString());
                                        params.put("type", "" + 1);
                                        params.put("latitude", "" + latiude);
                                        params.put("longitude", "" + longitude);
                                        try {
                                            apiManagerNew._post("illiocash", "https://api.wallet-host.example/public/api/user/illicocash/payment", params, sessionManager);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("PAYTM")) {
                                    // Matched by the option name PAYTM, not the slug. PaytmPayment
                                    // reports back under 112.
                                    Intent intent = new Intent(AddMoneyToWalletActivity.this, PaytmPayment.class).putExtra("amount", "" + edEnterMoney.getText().toString());
                                    startActivityForResult(intent, 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("FLUTTERWAVE")) {
                                    // FLUTTERWAVE opens the card list with option id, amount and
                                    // slug, then finishes without forwarding the result target.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()).putExtra("slug", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()));
                                    finish();
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("interswitch")) {
                                    // interswitch receives the public key, the encrypted key and
                                    // the live flag as text along with the amount. Its result
                                    // returns under 112.
                                    Intent intent = new Intent(AddMoneyToWalletActivity.this, InterswitchActivity.class).putExtra("PUBLIC_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key()).putExtra("SECERT_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_encrypted_key()).putExtra("ISLIVE", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getIs_live()).putExtra("amount", "" + edEnterMoney.getText().toString());
                                    startActivityForResult(intent, 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("YOPayments")) {
                                    // YOPayments rejects an empty field. Otherwise the transfer
                                    // screen returns under 1010, and that result credits the
                                    // TOP_UP_AMOUNT it carries instead of the field text.
                                    if (!edEnterMoney.getText().toString().equals("")) {
                                        startActivityForResult(new Intent(AddMoneyToWalletActivity.this, WalletTransferActivityNew.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 1010);
                                    } else {
                                        Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();

                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYSTACK")) {
                                    // PAYSTACK opens the card list with slug, amount, id and
                                    // currency, then finishes without forwarding the result
                                    // target.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                                    finish();
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("TAP")) {
                                    // TAP opens the card list with FLAG 2, the option id and the
                                    // amount, then finishes.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("FLAG", "2").putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                                    finish();
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYRIFF")) {
                                    // PAYRIFF first creates an order on the backend. The response
                                    // opens PayriffWebView under 1001, whose result shows a toast
                                    // and finishes this screen.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("amount", "" + edEnterMoney.getText().toString());
                                    params.put("for", "USER");
                                    try {
                                        apiManagerNew._post("PAYRIFF", "https://api.wallet-host.example/public/api/user/payriff/create-order", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYRIFF_CARD_SAVE")) {
                                    // PAYRIFF_CARD_SAVE opens the card list with only the amount.
                                    // This screen stays open and gets no result from it.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("POWERTRANZ")) {
                                    // POWERTRANZ passes its slug as a literal along with the
                                    // amount.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()).putExtra("slug", "POWERTRANZ"));
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("WAAFI")) {
                                    // WAAFI posts make-payment without a currency. The response
                                    // opens WaafiPaymentGatewayActivity under 112 with the hpp
                                    // request id and reference id it returns.
                                    SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("amount", edEnterMoney.getText().toString());
                                    params.put("payment_method_id", "" + 4);
                                    params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                    params.put("calling_from", "USER");
                                    try {
                                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("WAAFIPAY")) {
                                    SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();

                                    // SLUG_NEW is set before the dialog opens because the dialog
                                    // posts under the shared ONLINE_PAYMENT_WALLET tag, and the
                                    // response is told apart only by this slug.
                                    numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "");
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("UNIWALLET")) {
                                    // UNIWALLET gets the amount, and this screen finishes.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, UniwalletActivity.class).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                                    finish();
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("EDAHAB")) {
                                    // EDAHAB gets the option id and amount, with its result under
                                    // 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, EdahabPaymentActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("TINGG")) {
                                    // TINGG gets the option id and amount, with its result under
                                    // 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, TinggActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "").putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BUDPAY")) {
                                    // BUDPAY first asks for service providers for the session
                                    // currency. The raw response is handed to BudPayActivity as
                                    // script, together with PAYMENT_ID, under 112.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("currency", sessionManager.getUserDetails().get("currency") + "");
                                    params.put("slug", "BUDPAY");
                                    params.put("for", "USER");


                                    try {
                                        apiManagerNew._post("Budpay providers", "https://api.wallet-host.example/public/api/user/bud-pay/get-service-providers", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("HUB_2")) {
                                    // HUB_2 opens DjoActivity with the amount and does not report
                                    // back here.
                                    startActivity(new Intent(AddMoneyToWalletActivity.this, DjoActivity.class).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("ORANGEMONEY")) {
                                    // The live flag is compared with the exact text false. Only
                                    // then does callTestAPI post directly, and its response
                                    // credits the wallet. Any other value, including False or an
                                    // empty string, opens OrangeMoney.
                                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getIs_live().equals("false")) {
                                        callTestAPI(edEnterMoney.getText().toString());
                                    } else {
                                        startActivity(new Intent(AddMoneyToWalletActivity.this, OrangeMoney.class).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("MOOVMONEY")) {
                                    // MOOVMONEY gets the amount and reports under 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, MoovMoneyActivity.class).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("ORANGEMONEY_PUSH")) {
                                    // ORANGEMONEY_PUSH opens the OTP screen, which reports under
                                    // 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, OTPOrangeMoneyActivity.class).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("AIRTEL")) {
                                    // AIRTEL opens the phone dialog, which falls into its last
                                    // branch and posts under Airtel_Money.
                                    numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "");
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAWAPAY")) {
                                    // PAWAPAY passes the amount twice, under amount and
                                    // TOP_UP_AMOUNT, plus the option id and currency. Its result
                                    // returns under 112.
                                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PawaPayActivity.class).putExtra("amount", "" + edEnterMoney.getText().toString()).putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("currency", "" + sessionManager.getUserDetails().get("currency")).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYSTACK_WEBVIEW")) {
                                    // The pattern # rounds to a whole number with half-even
                                    // rounding: 12.6 gives 13, 12.5 gives 12 and 13.5 gives 14. An
                                    // empty field throws in parseDouble and the outer catch logs
                                    // it.
                                    DecimalFormat df = new DecimalFormat("#");
                                    String dx = df.format(Double.parseDouble("" + edEnterMoney.getText().toString()));
                                    int total = Integer.parseInt(dx);
                                    // amount goes to Paystack in the smallest currency unit
                                    String totalAmountPaystack = total + "00";

                                    Log.e("ADD", "" + total);
                                    // With a rounded total of 13, the amount sent is the text
                                    // 1300. The session email is the only other field.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("email", "" + sessionManager.getUserDetails().get("user_email"));
                                    params.put("amount", "" + totalAmountPaystack);
                                    try {
                                        // _postpaystack sends the request to the Paystack API with
                                        // the option's secret key. The PAYSTACK response opens
                                        // PaystackWebview and finishes this screen, so no wallet
                                        // credit is posted from here.
                                        apiManagerNew._postpaystack("PAYSTACK", "https://api.paystack.co/transaction/initialize", params, sessionManager, sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_secret_key());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYPAL")) {
                                    // PAYPAL rejects an empty field. Otherwise it posts currency,
                                    // amount, for 1 and segment type WALLET, and the response
                                    // opens Paypal_WebView before finishing.
                                    if (!edEnterMoney.getText().toString().equals("")) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("currency", sessionManager.getUserDetails().get("currency") + "");
                                        params.put("amount", edEnterMoney.getText().toString());
                                        params.put("for", "1");
                                        params.put("segment_type", "WALLET");
                                        try {
                                            apiManagerNew._post("PAYPAL", "https://api.wallet-host.example/public/api/user/paypal", params, sessionManager);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();

                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("PAYU")) {
                                    // Matched by the option name PAYU. PayUPayment reports back
                                    // under 112.
                                    Intent intent = new Intent(AddMoneyToWalletActivity.this, PayUPayment.class).putExtra("amount", edEnterMoney.getText().toString());
                                    startActivityForResult(intent, 112);

                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PESEPAY")) {
                                    // PESEPAY records its slug and rejects an empty field. The
                                    // make-payment response opens PaywebWebViewActivity under 112
                                    // with the transaction id it returns.
                                    SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                    String currency_code = sessionManager.getUserDetails().get("currency");
                                    if (!edEnterMoney.getText().toString().equals("")) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("amount", edEnterMoney.getText().toString());
                                        params.put("payment_method_id", "" + 4);
                                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                        params.put("calling_from", "USER");
                                        params.put("currency", currency_code);
                                        try {
                                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();

                                    }
                                } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("ORANGEMONEY_WEB")) {
                                    // ORANGEMONEY_WEB follows the PESEPAY route and shares its
                                    // response handler.
                                    SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                                    String currency_code = sessionManager.getUserDetails().get("currency");
                                    if (!edEnterMoney.getText().toString().equals("")) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("amount", edEnterMoney.getText().toString());
                                        params.put("payment_method_id", "" + 4);
                                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                                        params.put("calling_from", "USER");
                                        params.put("currency", currency_code);
                                        try {
                                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-host.example/public/api/user/online/make-payment", params, sessionManager);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The error is only logged. No toast is shown, and the screen stays as it
                        // was, so the user can press the button again.
                        DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                    }
                } else {
                    // Two or more options open the picker. With no options configured, the picker
                    // has no rows and only its cancel button.
                    onSelectMethodPaymentMethod();
                }


            }
        });

    }

    /**
     * Opens MyCinetPayActivity with the amount as an Integer in currency XOF, then finishes this
     * screen. A trailing .0 is cut, so a preset-filled 150.0 becomes 150. Other decimals, such as
     * 12.5, make Integer.valueOf throw NumberFormatException, which this method leaves to its
     * caller. An empty amount shows a toast and starts nothing.
     */
    private void doCitePay(String api_key, int site_id) {
        String amt = edEnterMoney.getText().toString();
        amt=amt.endsWith(".0") ? amt.substring(0, amt.length() - 2) : amt;
        System.out.println("Amount is" + amt);
        if (amt.isEmpty())
            Toast.makeText(this, "Veuillez entrer un montant SVP", Toast.LENGTH_SHORT).show();
        else {
            // The current epoch time in milliseconds, as text, becomes the transaction id.
            String uniqeId = String.valueOf((new Date()).getTime());
            Intent intent = new Intent(this, MyCinetPayActivity.class);
            intent.putExtra("api_key", api_key);
            intent.putExtra("site_id", site_id);
            intent.putExtra("notify_url", "");
            intent.putExtra("transaction_id",uniqeId);
            intent.putExtra("amount",  Integer.valueOf(amt));
            intent.putExtra("currency", "XOF");
            intent.putExtra("description", "");
            intent.putExtra("customer_id", "");
            startActivity(intent);
            finish();
        }
    }
    /**
     * Request codes match the screens started in this class: 101 Telr, 112 most gateways, 201 card
     * and SDK screens, 222 the REVOLUTPAY web view, 300 Airtel, 1001 PAYRIFF, 1010 YOPayments,
     * 1111 the DPO link. Every branch also requires RESULT_OK, so a cancelled screen changes
     * nothing. The returns inside the catch blocks end the method early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the Telr page from sendMessage. On success, the amount saved by sendMessage is
        // posted, not the field text, and only while ID is 1. ID becomes 2 before the post, so a
        // later CustomMessageEB event for the same screen posts nothing.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            try {
                String success = data.getStringExtra("success");

                if (success.equals("success")) {
                    if(ID==1) {
                        HashMap<String,String >
                                map = new HashMap<>();
                                map.put("amount", "" + amount);
                        ID = 2;
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-service.example/public/api/user/wallet/addMoney", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    data.getStringExtra("failed").equals("failed");
                }
            } catch (Exception E) {
                // An absent success extra reads as null, and the comparison throws. Returning here
                // drops that result without a message.
                return;
            }
        }


        // A 113 result opens WalletActivity. This screen is not finished, so it stays beneath the
        // wallet screen.
        if (requestCode == 113 && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle extra = data.getExtras();
                    String msg = extra.getString("STATUS");
                    startActivity(new Intent(this,WalletActivity.class));
                } catch (Exception e) {
                }
            }
        }else  if(requestCode==1111 && resultCode==RESULT_OK){
            // The DPO link screen returned. The TransactionToken kept in modelDPOLink from the
            // DPO_CREATE_URL response is sent for verification, and the DPO_VERIFICATION response
            // then sets RESULT_OK and finishes. If modelDPOLink is still null, the exception is
            // printed.
            try {
              progressIndicator.smoothToShow();;
                HashMap<String,String >
                        map = new HashMap<>();
                map.put("for","user");
                map.put("TransactionToken", ""+ modelDPOLink.getData().getTransactionToken());
                apiManagerNew._post("DPO_VERIFICATION", "https://wallet-service.example/public/api/user/verifymobileMoneyDPO", map,sessionManager);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                }catch (Exception e2){
                    return;
                }
            }
        }


        try{
            // The success extra is checked first. When it is absent, the comparison throws, the
            // catch below returns, and the remaining checks are skipped. Only a result carrying
            // success or failed finishes the screen.
            if (requestCode == 1001 && resultCode == RESULT_OK) {
                if (data.getStringExtra("success").equals("success")) {
                    Toast.makeText(this, "Wallet recharge Succesfull", Toast.LENGTH_LONG).show();
                    finish();
                } else if (data.getStringExtra("failed").equals("failed")) {
                    Toast.makeText(this, "Wallet recharge failed", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            // STATUS decides, ignoring case. FAILED shows a toast, SUCCESS posts the field text as
            // the credit, and any other value does nothing. An absent STATUS throws into the
            // catch.
            if (requestCode == 201 && resultCode == RESULT_OK) {
                if((data.getStringExtra("STATUS")).equalsIgnoreCase("FAILED")) {
                    Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                }else if((data.getStringExtra("STATUS")).equalsIgnoreCase("SUCCESS")) {
                    HashMap<String,String >
                            map = new HashMap<>();
                            map.put("amount", "" + edEnterMoney.getText().toString());
                    try {
                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-service.example/public/api/user/wallet/addMoney", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // The credit is the TOP_UP_AMOUNT returned by the transfer screen, so edits to the
            // field after leaving do not matter. ID is shared with the 101 result and onEvent, and
            // each sets it to 2, so at most one of the three posts a credit per screen instance.
            if (requestCode == 1010 && resultCode == RESULT_OK) {
                if(ID==1) {
                    HashMap<String,String >
                            map = new HashMap<>();
                            map.put("amount", "" + data.getStringExtra("TOP_UP_AMOUNT"));
                        ID = 2;
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-service.example/public/api/user/wallet/addMoney", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        }catch (Exception e){
            return;
        }



        // SUCCESS credits the wallet with the field text as it stands when the result returns, and
        // FAILED shows a toast. Other values do nothing. An absent STATUS makes msg null, and the
        // comparison throws into the empty catch.
        if (requestCode == 112 && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle extra = data.getExtras();
                    String msg = extra.getString("STATUS");
                    if (msg.equals("SUCCESS")) {
                        HashMap<String,String >
                                map = new HashMap<>();
                                map.put("amount", "" + edEnterMoney.getText().toString());
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-service.example/public/api/user/wallet/addMoney", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (msg.equals("FAILED")) {
                        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                }

            }
        }



        // On SUCCESS the wallet is not credited directly. The payment-status endpoint is asked
        // using the order and transaction ids from modelRevolutApi, and the PAYMENTSTATUS handler
        // credits only when the status is 2.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle extra = data.getExtras();
                    String msg = extra.getString("STATUS");
                    if (msg.equals("SUCCESS")) {
                            HashMap<String,String> map = new HashMap<>();
                            map.put("calling_from","USER");
                            map.put("payment_option_id",""+PAYMENT_OPTION_ID);
                            map.put("order_id", "" + modelRevolutApi.data.getOrder_id());
                            map.put("transaction_id", modelRevolutApi.data.getTransaction_id());
                             try {
                            apiManagerNew._post("PAYMENTSTATUS", "https://wallet-service.example/public/api/user/online/payment-status", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (msg.equals("FAILED")) {

                        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                }

            }
        }
        // The Airtel result only produces a toast. This branch posts no wallet credit.
        if(requestCode==300&&resultCode==RESULT_OK){
            try{
                if((data.getStringExtra("STATUS")).equalsIgnoreCase("FAILED")) {
                    Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                }else if((data.getStringExtra("STATUS")).equalsIgnoreCase("SUCCESS"))
                    Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
            }catch (Exception e){}
        }

    }

    /**
     * Adds a preset to the field instead of replacing it. With 50 typed and a preset of 100,
     * payamt is 150.0 and the field shows 150.0, because joining a double with a string keeps its
     * decimal part. An empty field takes the preset alone. Text that parseDouble cannot read
     * throws to the caller.
     */
    private void setAmount(Double amount) throws Exception {
        double payamt = 0;
        if (!edEnterMoney.getText().toString().equals("")) {
            payamt = Double.parseDouble("" + edEnterMoney.getText().toString());
            payamt += amount;
        } else {
            payamt = amount;
        }
        edEnterMoney.setText("" + payamt);
    }

    /**
     * Integer variant of setAmount: 20 typed plus 30 gives 50 with no decimal part. Text
     * containing a decimal point, such as the 150.0 that setAmount writes, makes Integer.parseInt
     * throw to the caller.
     */
    private void setAmountKuiq(int amount) throws Exception {
        int payamt = 0;
        if (!edEnterMoney.getText().toString().equals("")) {
            payamt = Integer.parseInt("" + edEnterMoney.getText().toString());
            payamt += amount;
        } else {
            payamt = amount;
        }
        edEnterMoney.setText("" + payamt);
    }

    /**
     * Posts a fixed order id under the CCVENUE tag. Any response arrives in onFetchComplete under
     * that tag.
     */
    private void calLApiForGetCCAvenueDetails() {
        HashMap<String,String> map = new HashMap<>();
        map.put("order_id","65790");
    try {
            apiManagerNew._post("CCVENUE", "https://wallet-service.example/public/api/ccavenue-config", map,sessionManager);
    } catch (Exception e) {
        e.printStackTrace();
    }
    }

    /**
     * A chooser with a single entry. With a non-empty amount it lists Credit Card, and picking row
     * 0 opens the card list with the amount and currency, forwards this screen's result target and
     * finishes. An empty amount only shows a toast.
     */
    private void onSelectMethod() {
        if(edEnterMoney.getText().toString().equals(""))
            Toast.makeText(this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
        else {
            final String[] items = {  "Credit Card"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(""+getResources().getString(R.string
                    .select_payment_method));
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < items.length; i++) {
                arrayAdapter.add("" + items[i]);
            }
            builder.setNegativeButton(""+getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
            builder.setAdapter(arrayAdapter, (dialog, which) -> {


                if(which==0){
                    startActivity(new Intent(this, CardListActivity.class)
                            .addCategory("FROM_WALLET")
                            .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                            .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    );
                    finish();

                }
                dialog.dismiss();

            });
            builder.show();
        }
    }

    // Shows the payment-method picker and starts the payment flow for the chosen option.
    public void onSelectMethodPaymentMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Lists every configured option, with one row per option, and starts the flow for the row
        // the user taps.
        builder.setTitle(R.string.payment_methods);

        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.select_dialog_singlechoice);
        // One label is added per option, in list order, so the row index which is also the option
        // index used in the click handler. Adding or skipping a label here without the same change
        // there would shift every selection. A few options get fixed labels, and the rest use
        // their translation, or their name when the translation is empty.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
            if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName().equals("Pagoplux (Mobile Gateway)")) {
                adapter.add("Cambiar método de pago");

            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName().equals("Payriff (Card Save)")) {
                adapter.add("Card");

            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PROXYPAY")) {
                adapter.add("Multicaixa");

            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getPayment_option_translation()
                    .equalsIgnoreCase("")) {
                adapter.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName());

            } else {
                adapter.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getPayment_option_translation());
            }

        }
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });


        // The click handler repeats the single-option dispatch with which in place of index 0. Its
        // posts use the same tags and request codes, so onFetchComplete and onActivityResult treat
        // both paths alike.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {

                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getPayment_type()
                            .equalsIgnoreCase("WEB_VIEW")) {
                        // Set before the post. onFetchComplete clears it when it reads the
                        // response.
                        FLAG_WEBVIEW = 1;

                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + edEnterMoney.getText().toString());
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                get(which).getId());
                        params.put("calling_from", "USER");
                        params.put("currency", "" + sessionManager.getUserDetails().get("currency"));


                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("DPO","" +  sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug());
                        // Kept for whichever response handler later forwards the option id to a
                        // gateway screen.
                        PAYMENT_ID = "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId();

                        if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("CONEKTA")
                                || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("STRIPE")
                             ) {

                            // AUTH_TOKEN carries the option's token, or the empty string when it
                            // has none.
                            String authToken = !sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getAuth_token()
                                    .equalsIgnoreCase("")
                                    ? sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getAuth_token() : "";
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .putExtra("KEY", "").putExtra("AUTH_TOKEN", "" + authToken)
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("REVOLUTPAY")) {
                            // As in the single-option path, the slug routes the response to the
                            // web view under 222, and the option id is kept for the status check.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                            PAYMENT_OPTION_ID = "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId();

                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", "" + edEnterMoney.getText().toString());
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                            params.put("calling_from", "USER");
                            params.put("currency", "" + sessionManager.getUserDetails().get("currency"));


                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PESAPAL")) {
                            // PESAPAL gets the amount and option id and reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PsaPalActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("payment_option_id",
                                            "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()), 112);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("WAVE")) {
                            // The same fixed literals as the single-option WAVE branch: currency
                            // XOF and payment_option_id 60, whichever row was picked.
                            SLUG_NEW = "WAVE";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", edEnterMoney.getText().toString());
                            params.put("payment_method_id", "4");
                            params.put("currency", "XOF");
                            params.put("payment_option_id", "60");
                            params.put("calling_from", "USER");

                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAGADITO")) {
                            // PAGADITO gets the option id and amount, with its result under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PagaditoActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("Tranzak")) {
                            // Tranzak gets the amount and the translated option name as TITLE.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, TranzakPaymentGatewayActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("TITLE", ""+sessionManager.getAppConfig().getData().getPaymentOption().get(which).getPayment_option_translation())
                            );
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("UNI5PAY")) {

                            // The UNI5PAY response opens its deep link with ACTION_VIEW.
                            SLUG_NEW=sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", "" + edEnterMoney.getText().toString());
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                            params.put("calling_from", "USER");
                            params.put("currency", "" + sessionManager.getUserDetails().get("currency"));


                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGEMONEY")) {

                            // The live flag is compared with the exact text false. Test mode
                            // credits the wallet through callTestAPI, and any other value opens
                            // OrangeMoney.
                            if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getIs_live()
                            .equals("false")){
                                callTestAPI(edEnterMoney.getText().toString());
                            }else {
                                startActivity(new Intent(AddMoneyToWalletActivity.this, OrangeMoney.class)
                                        .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                            }


                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("MOOVMONEY")) {
                            Log.d("MOOVMONEY", "TRUE");

                            // MOOVMONEY reports back under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, MoovMoneyActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGEMONEY_PUSH")) {
                            // ORANGEMONEY_PUSH reports back under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, OTPOrangeMoneyActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("BUDPAY")) {
                            // Asks the backend for providers in the session currency. The raw
                            // response is handed on to BudPayActivity.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                            params.put("slug", "BUDPAY");
                            params.put("for", "USER");


                            try {
                                apiManagerNew._post("Budpay providers", "https://payments.example/public/api/user/bud-pay/get-service-providers", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("SERFINSA")){

                            // SERFINSA card entry with the option's public key, reporting under
                            // 201.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, EnterCardDetailsActivity.class)
                                    .putExtra("AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key())
                                    .putExtra("slug",sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()), 201);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("BINANCE")) {
                            // BINANCE opens PagoMovilActivity and reports under 201.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PagoMovilActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("PAYMENT_OPTION_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()), 201);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("HUB_2")) {

                            // HUB_2 opens DjoActivity with the amount only.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, DjoActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                            );

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PROXYPAY")) {
                            // An empty field gets a toast. A decimal is truncated toward zero, so
                            // 7.9 is sent as 7.
                            if (!edEnterMoney.getText().toString().equals("")) {


                                int amount;
                                if (edEnterMoney.getText().toString().contains(".")) {

                                    amount = (int) Float.parseFloat(edEnterMoney.getText().toString());
                                } else {
                                    amount = Integer.parseInt(edEnterMoney.getText().toString());
                                }


                                HashMap<String, String> params = new HashMap<>();
                                params.put("request_from", "USER");
                                params.put("amount", "" + amount);

                                try {
                                    apiManagerNew._post("PROXYPAY", "https://payments.example/public/api/user/proxy_pay/initiate_transaction", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAGOPLUX")) {


                            // PAGOPLUX opens the card list with the amount, and this screen
                            // finishes.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                            finish();

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MERCADO")) {
                            // MERCADO posts without a currency. The response opens
                            // MercadoCardPayment under 201.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();

                            HashMap<String, String> params = new HashMap<>();
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                            params.put("calling_from", "USER");
                            params.put("amount", edEnterMoney.getText().toString());
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("POWERTRANZ")) {
                            // POWERTRANZ passes its slug as a literal. This screen stays open.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString())
                                    .putExtra("slug", "POWERTRANZ"));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("YOCO")) {
                            // YOCO reports under 201.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, YocoPayActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 201);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MIDTRANS_MOBILE_SDK")) {
                            // MIDTRANS_MOBILE_SDK gets the option id and amount and reports under
                            // 201.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, MidtranceActivity.class).putExtra("payment_option", "" + sessionManager.getAppConfig().
                                    getData().getPaymentOption().get(which).getId()).putExtra("a", "1").putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 201);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYRIFF")) {

                            // PAYRIFF creates an order first, and its web view returns under 1001.
                            HashMap<String, String> params = new HashMap<>();

                            params.put("amount", "" + edEnterMoney.getText().toString());
                            params.put("for", "USER");
                            try {
                                apiManagerNew._post("PAYRIFF", "https://payments.example/public/api/user/payriff/create-order", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("WIPAY")) {

                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();

                            // Two decimals are forced, so 3 becomes 3.00. An empty field throws in
                            // parseFloat and is logged by the catch below.
                            String formattedString = new DecimalFormat("0.00").format(Float.parseFloat(edEnterMoney.getText().toString()));


                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", "" + formattedString);
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                            params.put("calling_from", "USER");
                            params.put("currency", "" + sessionManager.getUserDetails().get("currency"));


                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MOMOPAY")) {

                            // MOMOPAY gets amount, option id and currency and reports under 201.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, MomopayActivity.class)
                                    .putExtra("amount", "" + edEnterMoney.getText().toString())
                                    .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("currency", "" + sessionManager.getUserDetails().get("currency")), 201);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYRIFF_CARD_SAVE")
                        ) {

                            // PAYRIFF_CARD_SAVE opens the card list with only the amount.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYWEB3")) {
                            // PAYWEB3 posts with currency fixed to ZAR, and the response opens
                            // PaywebWebViewActivity under 112.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();

                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", edEnterMoney.getText().toString());
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                            params.put("calling_from", "USER");
                            params.put("currency", "ZAR");


                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PESEPAY")) {
                            // PESEPAY rejects an empty field and posts with the session currency.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                            String currency = sessionManager.getUserDetails().get("currency");

                            if (!edEnterMoney.getText().toString().equals("")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", edEnterMoney.getText().toString());
                                params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                        get(which).getId());
                                params.put("calling_from", "USER");
                                params.put("currency", currency);

                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                                Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }


                    }else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("ORANGEMONEY_WEB")) {
                            // ORANGEMONEY_WEB follows the PESEPAY route.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                            String currency = sessionManager.getUserDetails().get("currency");

                            if (!edEnterMoney.getText().toString().equals("")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", edEnterMoney.getText().toString());
                                params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                        get(which).getId());
                                params.put("calling_from", "USER");
                                params.put("currency", currency);

                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                                Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }



                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("KHALTI")) {


                            // KHALTI gets the amount. This screen stays open.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, KhaltiActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("AZAMPAY")) {
                            // AZAMPAY gets an empty booking id and FROM set to WALLET, and this
                            // screen finishes.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, AzamPayActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("Booking_id", "").putExtra("FROM", "WALLET"));
                            finish();
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("TAP")) {

                            // TAP opens the card list with FLAG 2, and this screen finishes.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class)
                                    .putExtra("FLAG", "2")
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString()));
                            finish();

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("UNIWALLET")) {
                            // UNIWALLET gets the amount, and this screen finishes.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, UniwalletActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                            finish();
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYAW")) {
                            // PAYAW reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PayawActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()).putExtra("FROM", "WALLET"), 112);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("FASTHUB")) {
                            // FASTHUB reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, FastHubPaymentActivity.class)
                                    .putExtra("PAYMENT_OPTION_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("SAMPAY")) {
                            // SAMPAY reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, SampayActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYPAY")) {
                            // PAYPAY reuses SampayActivity with callingFrom USER.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, SampayActivity.class)
                                    .putExtra("callingFrom", "USER")
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId()).putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("BILLBOX")) {
                            // BILLBOX gets the amount without a request code.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, BillBoxActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("Webxpay")) {
                            // Webxpay gets the amount without a request code.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, Webxpay.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("N_GENIUS")) {
                            // N_GENIUS reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, NgeniusActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("iHela")) {
                            // iHela gets the amount without a request code.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, IHelaActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("TINGG")) {
                            // TINGG reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, TinggActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("EDAHAB")) {
                            // EDAHAB reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, EdahabPaymentActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("WAAFI")) {
                            // WAAFI's response opens WaafiPaymentGatewayActivity under 112.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();

                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", edEnterMoney.getText().toString());
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                            params.put("calling_from", "USER");


                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("WAAFIPAY")) {
                            // The slug is set first so the make-payment posted from the phone
                            // dialog is handled as WAAFIPAY.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                            numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("FLEX_PAY")) {
                            // FLEX_PAY keeps its slug and option id and reports under 112.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                            PAYMENT_OPTION_ID = "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId();
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, FlexPayActivity.class)
                                    .putExtra("amount", "" + edEnterMoney.getText().toString())
                                    .putExtra("payment_option_id", "" + PAYMENT_OPTION_ID), 112);
                        }

                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("CASH_PAY")) {
                            // CASH_PAY's response opens CashPayWebViewActivity without a request
                            // code.
                            SLUG_NEW=sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", edEnterMoney.getText().toString());
                             params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                        get(which).getId());
                                params.put("calling_from", "USER");
                                try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYFAST")) {
                            // PAYFAST reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PayFastPaymentGateway.class)
                                    .putExtra("amount", edEnterMoney.getText().toString()), 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYGO")) {
                            // PAYGO reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PaygoActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("MGURUSH")) {
                            // MGURUSH reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, MGurushPaymentGatewayActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGEMONEYCORE") ||
                                sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGE_MONEY_B2B")) {
                            // Both Orange Money core slugs share the screen, with the slug passed
                            // as TITLE.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, OrangeMoneyCorePaymentGatewayActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getId())
                                    .putExtra("TITLE", ""+sessionManager.getAppConfig().getData().getPaymentOption().
                                            get(which).getSlug())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString()), 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("CINETPAY") ||
                                sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("Cinetpay") ||
                                sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("CinetPay")) {
                            String amt = edEnterMoney.getText().toString().replace(".0", "");
                            // A public key that is not a plain integer throws in parseInt, which
                            // the catch below logs, before doCitePay is reached.
                            String secretKey = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_secret_key();
                            int siteId = Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key());
                            doCitePay(secretKey, siteId);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("TELEBIRRPAY")) {
                            // TELEBIRRPAY's response opens PaymentGatewayWebView under 112.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", "" + edEnterMoney.getText().toString());
                            params.put("type", "1");
                            try {
                                apiManagerNew._post("TELEBIRR_PAY", "https://payments.example/public/api/user/generateTelebirrPayUrl", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("AIRTEL")) {
                            // AIRTEL opens the phone dialog, whose last branch posts under
                            // Airtel_Money.
                            numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAWAPAY")) {
                            // PAWAPAY passes the amount under two keys and reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PawaPayActivity.class)
                                    .putExtra("amount", "" + edEnterMoney.getText().toString())
                                    .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("currency", "" + sessionManager.getUserDetails().get("currency"))
                                    .putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("SMARTPAY")) {
                            // SMARTPAY reports under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, SmartPayActivity.class)
                                    .putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MPESA")) {
                            // MPESA opens the phone dialog, which posts under MPESA_ADD_MONEY.
                            numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("M-PESA")) {
                            // Matched by the option name M-PESA, with the session phone prefilled.
                            Intent intent = new Intent(AddMoneyToWalletActivity.this, MainMpesa.class)
                                    .putExtra("amount", "" + edEnterMoney.getText().toString())
                                    .putExtra("phone", "" + sessionManager.getUserDetails().get("user_phone_number"));
                            startActivityForResult(intent, 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PayGate")) {
                            // PayGate opens the card list, and this screen finishes.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                            finish();
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("DPO")) {
                            // DPO's response opens DPOPaymentWebview when its result is 1.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();

                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", edEnterMoney.getText().toString());
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                            params.put("calling_from", "USER");
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PINPAYMENT")) {
                            // PINPAYMENT goes to the card list and forwards the result target.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PEACHPAYMENT")) {
                            // PEACHPAYMENT goes to the card list and forwards the result target.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class).addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PEACH_SERVER_TO_SERVER")) {
                            // PEACH_SERVER_TO_SERVER card entry, reporting under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, PeachEnterCardActivity.class).addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("DIBSY_PAYMENT")) {
                            // DIBSY_PAYMENT, reporting under 112.
                            startActivityForResult(new Intent(AddMoneyToWalletActivity.this, DipsyPaymentActivity.class).addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("OZOH")) {
                            // Whole amounts are passed without a decimal part
                            startActivity(new Intent(AddMoneyToWalletActivity.this, Ozow.class).addCategory("FROM_WALLET")
                                    .putExtra("TOP_UP_AMOUNT", Double.parseDouble(edEnterMoney.getText().toString()) % 1.0 == 0.0
                                            ? "" + (int) Double.parseDouble(edEnterMoney.getText().toString())
                                            : edEnterMoney.getText().toString())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MaxiCash")) {
                            // Mixed-case MaxiCash opens MaxicashPay and forwards the result
                            // target.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, MaxicashPay.class).addCategory("FROM_WALLET")
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MAXICASH")) {
                            // Upper-case MAXICASH keeps its slug before opening the phone dialog.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                            numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().
                                    get(which).getId());
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("IllicoCash")) {
                            // IllicoCash rejects an empty field, then posts the amount with the
                            // coordinates.
                            if (edEnterMoney.getText().toString().equals("")) {
                                Toast.makeText(AddMoneyToWalletActivity.this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                            } else {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + edEnterMoney.getText().toString());
                                params.put("type", "1");
                                params.put("latitude", "" + latiude);
                                params.put("longitude", "" + longitude);
                                try {
                                    apiManagerNew._post("illiocash", "https://payments.example/public/api/user/illicocash/payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PAYTM")) {
                            // Matched by the option name PAYTM, reporting under 112.
                            Intent intent = new Intent(AddMoneyToWalletActivity.this, PaytmPayment.class)
                                    .putExtra("amount", "" + edEnterMoney.getText().toString());
                            startActivityForResult(intent, 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("FLUTTERWAVE")) {
                            // FLUTTERWAVE opens the card list with the slug, and this screen
                            // finishes.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class)
                                    .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString())
                                    .putExtra("slug", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()));
                            finish();
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("interswitch")) {
                            // interswitch gets its keys and live flag as text and reports under
                            // 112.
                            Intent intent = new Intent(AddMoneyToWalletActivity.this, InterswitchActivity.class)
                                    .putExtra("PUBLIC_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key())
                                    .putExtra("SECERT_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_encrypted_key())
                                    .putExtra("ISLIVE", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getIs_live())
                                    .putExtra("amount", "" + edEnterMoney.getText().toString());
                            startActivityForResult(intent, 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("YOPayments")) {
                            // YOPayments' result under 1010 credits the amount the transfer screen
                            // returns.
                            if (!edEnterMoney.getText().toString().equals("")) {
                                startActivityForResult(new Intent(AddMoneyToWalletActivity.this, WalletTransferActivityNew.class)
                                        .putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()), 1010);
                            } else {
                                Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYSTACK")) {
                            // PAYSTACK opens the card list, and this screen finishes.
                            startActivity(new Intent(AddMoneyToWalletActivity.this, CardListActivity.class)
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                    .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                                    .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .putExtra("TOP_UP_AMOUNT", "" + edEnterMoney.getText().toString()));
                            finish();
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYSTACK_WEBVIEW")) {
                            // Amount is rounded and sent in the smallest currency unit
                            int roundedAmount = Integer.parseInt(new DecimalFormat("#").format(Double.parseDouble("" + edEnterMoney.getText().toString())));
                            // A rounded value of 13 becomes the text 1300.
                            String amountInSubunits = String.valueOf(roundedAmount) + "00";
                            Log.e("ADD", "" + roundedAmount);

                            HashMap<String, String> params = new HashMap<>();
                            params.put("email", "" + sessionManager.getUserDetails().get("user_email"));
                            params.put("amount", "" + amountInSubunits);
                            try {
                                // The option's secret key is passed to _postpaystack, and the
                                // PAYSTACK response opens PaystackWebview.
                                apiManagerNew._postpaystack("PAYSTACK", "https://api.paystack.co/transaction/initialize", params, sessionManager,
                                        sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_secret_key());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PAYU")) {
                            // Matched by the option name PAYU, reporting under 112.
                            Intent intent = new Intent(AddMoneyToWalletActivity.this, PayUPayment.class)
                                    .putExtra("amount", edEnterMoney.getText().toString());
                            startActivityForResult(intent, 112);
                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYPAL")) {
                            // PAYPAL rejects an empty field. Its response opens Paypal_WebView and
                            // finishes.
                            if (!edEnterMoney.getText().toString().equals("")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                params.put("amount", "" + edEnterMoney.getText().toString());
                                params.put("for", "1");
                                params.put("segment_type", "WALLET");
                                try {
                                    apiManagerNew._post("PAYPAL", "https://payments.example/public/api/user/paypal", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(AddMoneyToWalletActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    dialog.dismiss();

                } catch (Exception e) {
                    // The exception is logged without a toast, and the dialog is dismissed after
                    // the catch.
                    DrarovelLog.logE("AddMoneyToWalletActivity","Exception caught while calling API " + e.getMessage());
                }
                dialog.dismiss();
            }
        });
        // getButton is called after show because the dialog builds its buttons only when it is
        // first shown. Both the positive and negative slots then get the primary colour.
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
    }

    /**
     * A state of 0 shows the loader, and any other state hides it. CASETAG is ignored, so
     * whichever request reports an end hides the loader even if another request is still running.
     * Errors from the view are swallowed.
     */
    @Override
    public void onAPIRunningState(int state, String CASETAG) {                                                                                                    // Show and Hide ProgressBar
        try {
            if (state == 0) {
                progressIndicator.smoothToShow();
            } else
                progressIndicator.smoothToHide();
        }catch (Exception e){

        }
    }  // API RUNNING STATES

    /**
     * Each response arrives as an Object, is turned into text by string concatenation, and is
     * parsed with the shared Gson into a model chosen by CASETAG. The first group is an else-if
     * chain and the later checks are separate ifs. All tags are distinct strings, so at most one
     * branch runs per call.
     */
    @Override
    public void onFetchComplete(Object response, String CASETAG) {

        if(CASETAG.equals("illiocash")){
            // The IllicoCash response supplies the invoice id and reference number that the OTP
            // dialog sends back with the code.
            ModelIllOtpResponse modelIllOtpResponse = SingletonGson.getInstance().fromJson(""+response, ModelIllOtpResponse.class);
            showDialogForOtp(modelIllOtpResponse.getData().getInvoice_id(), modelIllOtpResponse.getData().getReference_number());
        }
        else if(CASETAG.equals("Airtel_Money")){
            // The Airtel transaction id is stored in the session for AirtelMoneyPaymentGateway,
            // which reports back under 300. The proceed button already dismissed dialogOTP, and
            // dismissing it again has no further effect.
            ModelAirelPaymentGateway modelAirelPaymentGateway=SingletonGson.getInstance().fromJson(""+response,ModelAirelPaymentGateway.class);
            sessionManager.setAirtelTransactionId(""+modelAirelPaymentGateway.getData().getId());
            dialogOTP.dismiss();
            startActivityForResult(new Intent(this, AirtelMoneyPaymentGateway.class),300);
        }
        else if(CASETAG.equals("orangemoneypayment"))
        {
            // The test-mode Orange Money response is not inspected. Its arrival alone posts the
            // field text as a wallet credit.
            HashMap<String ,String> hashMap=new HashMap<>();
            hashMap.put("amount",""+edEnterMoney.getText().toString());
            try {
                apiManagerNew._post("ADD_MONEY_IN_WALLET",
                        "https://wallet-api.example/public/api/user/wallet/addMoney",
                        hashMap, sessionManager);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else  if(CASETAG.equals("PAYMENTSTATUS")){

            // payment_status is compared as text. Only 2 credits the wallet with the current field
            // text, and any other value shows a generic toast.
            ModelPaymentStatusRevoult modelPaymentStatusRevoult=SingletonGson.getInstance().fromJson(""+response,ModelPaymentStatusRevoult.class);
            if(modelPaymentStatusRevoult.data.payment_status.equalsIgnoreCase("2"))
            {
                HashMap<String ,String> hashMap=new HashMap<>();
                hashMap.put("amount",""+edEnterMoney.getText().toString());
                try {
                    apiManagerNew._post("ADD_MONEY_IN_WALLET",
                            "https://wallet-api.example/public/api/user/wallet/addMoney",
                            hashMap, sessionManager);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
            else {
                Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }



        }
        else if(CASETAG.equals("REDIRECT_URL")){
            // Double quotes are removed from the web-view URL, so a value wrapped in quotes
            // arrives bare. PayGateActivity gets it with the amount, and this screen finishes.
            ModelRedirectResponse modelredirect = SingletonGson.getInstance().fromJson(""+response, ModelRedirectResponse.class);
            startActivity(new Intent(AddMoneyToWalletActivity.this,PayGateActivity.class)
                    .putExtra("data",""+modelredirect.getData().getWebview_url().replace("\"", ""))
                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString()))
            ;finish();
        }
        else if(CASETAG.equals("OTP_MOOV_MONEY")){
            // Only stores and logs the Moov transaction id.
            ModelMoovMoney modelMoovMoney = SingletonGson.getInstance().fromJson(""+response, ModelMoovMoney.class);
            transaction_id = modelMoovMoney.getData().getTrans_id();
            Log.d("TransactionID",""+transaction_id);
        }
        else if(CASETAG.equals("MOOV_MONEY_VERIFY_OTP")){

            HashMap<String ,String> hashMap=new HashMap<>();
            // Posts amount_moov, which starts at 0, as the credit amount.
            hashMap.put("amount",""+amount_moov);
            try {
                apiManagerNew._post("ADD_MONEY_IN_WALLET",
                        "https://wallet-api.example/public/api/user/wallet/addMoney",
                        hashMap, sessionManager);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
        else if(CASETAG.equals("PAYRIFF"))
        {
            // The order's web-view URL and transaction id go to PayriffWebView under 1001, whose
            // result shows a toast and finishes this screen.
            ModelPayriffWebView modelPayriffWebView = SingletonGson.getInstance().fromJson(""+response,ModelPayriffWebView.class);
            startActivityForResult(new Intent(this, PayriffWebView.class)
                    .putExtra("data", modelPayriffWebView.getData().getWebview_url())
                    .putExtra("transaction_id",modelPayriffWebView.getData().getTransaction_id())
                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString()),1001);
            Log.d("PYARIFF",""+response);
        }

        else if(CASETAG.equals("ONLINE_PAYMENT_WALLET")){
            // A WEB_VIEW option is pending. Its response is read as a generic redirect regardless
            // of SLUG_NEW.
            if (FLAG_WEBVIEW == 1) {
                // Reset first, so a later ONLINE_PAYMENT_WALLET response falls through to the
                // SLUG_NEW checks.
                FLAG_WEBVIEW = 0;
                final ModelWipay modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelWipay.class);

                // Only a result of 1 opens the web view. Any other result does nothing and shows
                // no message.
                if(modelWipay.getResult().equals("1")){

                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this,

                            PaymentGatewayWebView.class
                    ).putExtra("url",modelWipay.getData().getUrl())
                            .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                            .putExtra("failUrl", modelWipay.getData().getFail_url())
                            .putExtra("amount", ""+edEnterMoney.getText().toString())
                            .putExtra("pyamnetoptionid", PAYMENT_ID)

                            , 112);
                }
            } else {






                // The SLUG_NEW checks are separate ifs, except that WIPAY, CASH_PAY and MERCADO
                // form one chain. SLUG_NEW holds one value, so only its own block acts. If no
                // branch set it before the post, it is null and equals throws here.
                if(SLUG_NEW.equals("WAVE")){


                    // The transaction id and amount text are stored in the session before
                    // WaveActivity starts, so they outlast this activity, which finishes right
                    // after.
                    ModelWavePayment modelWave = SingletonGson.getInstance().fromJson(""+response, ModelWavePayment.class);
                    sessionManager.setid(modelWave.data.transaction_id);
                    sessionManager.setA(""+ this.edEnterMoney.getText().toString());
                    startActivity(new Intent(this,
                            WaveActivity.class).putExtra("url",""+(modelWave.data.url))
                            .putExtra("surl", ""+modelWave.data.success_url).
                                    putExtra("furl", ""+modelWave.data.fail_url)
                            .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString()

                            )

                    );
                    finish();
                }















                if(SLUG_NEW.equals("REVOLUTPAY"))
                {
                    // Kept in the field because the 222 result later reads its order id and
                    // transaction id for the payment-status request.
                    modelRevolutApi = SingletonGson.getInstance().fromJson(""+response, ModelRevolutApi.class);

                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this,

                            PaymentGatewayWebView.class
                    ).putExtra("url",modelRevolutApi.getData().getUrl())
                            .putExtra("SLUG", ""+SLUG_NEW)
                            .putExtra("successUrl", modelRevolutApi.getData().getSuccess_url())
                            .putExtra("failUrl",modelRevolutApi.getData().getFail_url())
                            .putExtra("amount", ""+edEnterMoney.getText().toString())
                            .putExtra("pyamnetoptionid", PAYMENT_ID)

                            , 222);
                }
                if(SLUG_NEW.equals("DPO")){

                    // The id is what remains of the URL after a fixed text is removed from it. A
                    // URL without that text is passed unchanged. The web view is started without a
                    // request code, so its outcome does not come back here.
                    modelDPOLink = SingletonGson.getInstance().fromJson(""+response, ModelDPOLink.class);
                    String id = modelDPOLink.getData().getUrl().replace("https://secure.3gdirectpay.com/dpopayment.php?ID=", "");
                    if(modelDPOLink.getResult().equals("1")){

                        startActivity(new Intent(AddMoneyToWalletActivity.this,
                                DPOPaymentWebview.class).putExtra("url",modelDPOLink.getData().getUrl())
                                .putExtra("redirecturl",modelDPOLink.getData().getRedirect_url())
                                .putExtra("transid", ""+id)
                                .putExtra("amount", ""+edEnterMoney.getText().toString())
                                .putExtra("pyamnetoptionid", PAYMENT_ID)

                        );
                    }
                }

                if(SLUG_NEW.equals("WAAFI")){

                    // The redirect URL, the success and fail URLs, and the hpp request and
                    // reference ids from the response's other block go to the WAAFI screen, which
                    // reports under 112.
                    ModelWaafiPaymentGateway modelWaafiOnline=SingletonGson.getInstance().fromJson(""+response, ModelWaafiPaymentGateway.class);
                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                            WaafiPaymentGatewayActivity.class).putExtra("url",""+modelWaafiOnline.getData().url)
                            .putExtra("hppRequestId",""+modelWaafiOnline.getData().other.getHppRequestId())
                            .putExtra("SUCCESS_URL",""+modelWaafiOnline.getData().success_url)
                            .putExtra("FAIL_URL",""+modelWaafiOnline.getData().fail_url)
                            .putExtra("referenceId",""+modelWaafiOnline.getData().other.referenceId),112);
                }

                if(SLUG_NEW.equals("WAAFIPAY")){

                    // payment_status is an int here. 3 shows the transaction status text and
                    // finishes, 2 credits the wallet with the field text, and any other value does
                    // nothing.
                    ModelWaafiPay modelProxyPay = SingletonGson.getInstance().fromJson(""+response, ModelWaafiPay.class);
                    if(modelProxyPay.getData().getPayment_status() == 3){
                        Toast.makeText(AddMoneyToWalletActivity.this, ""+modelProxyPay.getData().getTransaction_status(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else if(modelProxyPay.getData().getPayment_status() == 2){
                        HashMap<String ,String> hashMap=new HashMap<>();
                        hashMap.put("amount",""+edEnterMoney.getText().toString());
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET",
                                    "https://wallet-api.example/public/api/user/wallet/addMoney",
                                    hashMap, sessionManager);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }

                if(SLUG_NEW.equals("MAXICASH")){

                    // Same redirect shape as WIPAY. Only a result of 1 opens PaymentGatewayWebView
                    // under 112.
                    final ModelWipay modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelWipay.class);

                    if(modelWipay.getResult().equals("1")){

                        startActivityForResult(new Intent(AddMoneyToWalletActivity.this,

                                PaymentGatewayWebView.class
                        ).putExtra("url",modelWipay.getData().getUrl())
                                .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                                .putExtra("failUrl", modelWipay.getData().getFail_url())
                                .putExtra("amount", ""+edEnterMoney.getText().toString())
                                .putExtra("pyamnetoptionid", PAYMENT_ID)

                                , 112);
                    }
                }


                if(SLUG_NEW.equals("UNI5PAY")){

                    // If no installed app handles the deep link, startActivity throws
                    // ActivityNotFoundException. The empty catch swallows it, and the screen stays
                    // open without a message.
                    ModelUni5Pay modelUni5Pay = SingletonGson.getInstance().fromJson(""+response, ModelUni5Pay.class);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(""+modelUni5Pay.getData().getDeepLink())));
                        finish();
                    }catch (Exception e){
                    }
                }

                if(SLUG_NEW.equals("PAYWEB3") || SLUG_NEW.equalsIgnoreCase("PESEPAY") || SLUG_NEW.equalsIgnoreCase("ORANGEMONEY_WEB")){
                    // The three slugs share a response shape that also carries a transaction id.
                    // It goes to PaywebWebViewActivity, and STATUS returns under 112.
                    ModelPayWeb modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelPayWeb.class);
                    if(modelWipay.getResult().equals("1")){
                        startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                                PaywebWebViewActivity.class).putExtra("url",modelWipay.getData().getUrl())
                                .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                                .putExtra("failUrl", modelWipay.getData().getFail_url())
                                .putExtra("transid", modelWipay.getData().getTransaction_id())
                                .putExtra("amount", ""+edEnterMoney.getText().toString())
                                .putExtra("pyamnetoptionid", PAYMENT_ID), 112);
                    }
                }
                if(SLUG_NEW.equals("WIPAY")){
                    // A result of 1 opens PaymentGatewayWebView under 112 with the success and
                    // fail URLs from the response.
                    final ModelWipay modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelWipay.class);
                    if(modelWipay.getResult().equals("1")){
                        startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                                PaymentGatewayWebView.class).putExtra("url",modelWipay.getData().getUrl())
                                .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                                .putExtra("failUrl", modelWipay.getData().getFail_url())
                                .putExtra("amount", ""+edEnterMoney.getText().toString())
                                .putExtra("pyamnetoptionid", PAYMENT_ID)
                                , 112);
                    }
                }

                else if (SLUG_NEW.equals("CASH_PAY")) {
                    // A result of 1 opens the CashPay web view with its redirect URL and
                    // transaction id. It is started without a request code.
                    final ModelCashPay modelCashPay = SingletonGson.getInstance().fromJson("" + response, ModelCashPay.class);

                    if (modelCashPay.getResult().equals("1")) {

                        startActivity(new Intent(AddMoneyToWalletActivity.this,
                                CashPayWebViewActivity.class).putExtra("url", modelCashPay.getData().getUrl())
                                .putExtra("redirecturl", modelCashPay.getData().getRedirect_url())
                                .putExtra("amount", "" + edEnterMoney.getText().toString())
                                .putExtra("transactionId", modelCashPay.getData().getTransaction_id())
                                .putExtra("pyamnetoptionid", PAYMENT_ID)


                        );
                    }
                }

              else if(SLUG_NEW.equals("MERCADO")){

                    // The response is parsed with the ModelPayphoneOnline shape, and only its URL
                    // goes to MercadoCardPayment, which reports under 201.
                    ModelPayphoneOnline modelPayphoneOnline = SingletonGson.getInstance().fromJson(""+response, ModelPayphoneOnline.class);

                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this,

                            MercadoCardPayment.class
                    ).putExtra("url",""+modelPayphoneOnline.getData().getUrl())

                            , 201);


                }

            }


        }

        else if(CASETAG.equals("TELEBIRR_PAY")){

            // Opens the returned URL in PaymentGatewayWebView under 112, with PAYMENT_ID as the
            // option id, so the returned STATUS decides the credit.
            final ModelWipay modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelWipay.class);
            startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                    PaymentGatewayWebView.class).putExtra("url",modelWipay.getData().getUrl())
                    .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                    .putExtra("failUrl", modelWipay.getData().getFail_url())
                    .putExtra("amount", ""+edEnterMoney.getText().toString())
                    .putExtra("pyamnetoptionid", PAYMENT_ID)
                    , 112);

        }

        else if(CASETAG.equals("MPESA_ADD_MONEY")){
            // The M-Pesa transaction id is stored through the same session setter the Airtel flow
            // uses. MepsaPayementGateway then reports under 112.
            dialogOTP.dismiss();
            MpesaModel mpesaModel = SingletonGson.getInstance().fromJson(""+response, MpesaModel.class);
            sessionManager.setAirtelTransactionId(""+mpesaModel.getData().getTransaction_id());
            startActivityForResult(new Intent(AddMoneyToWalletActivity.this,MepsaPayementGateway.class),112);
        }

        else if(CASETAG.equals("DPO_CREATE_URL")){

            // Saved into the field because the 1111 result reads its TransactionToken for
            // verification.
            modelDPOLink = SingletonGson.getInstance().fromJson(""+response, ModelDPOLink.class);
            if(modelDPOLink.getResult().equals("1")){

                startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                        DPOPaymentWebview.class).putExtra("url",modelDPOLink.getData().getUrl())
                ,1111);

            }

        }

        else if(CASETAG.equals("DPO_VERIFICATION")){
            // Hides the loader shown by the 1111 branch and returns RESULT_OK with ok set to Done,
            // without reading the response body.
            progressIndicator.smoothToHide();

            Intent intent=new Intent();
            intent.putExtra("ok","Done");
            setResult(RESULT_OK,intent);
            finish();
        }


        if(CASETAG.equals("illiocash_verify")){
            // The backend message is shown either way. Only a result of 1 finishes. Otherwise the
            // OTP dialog is gone and the user can start again from the add button.
            ModelOtpResponsee modelOtpResponse = SingletonGson.getInstance().fromJson(""+response, ModelOtpResponsee.class);
            Toast.makeText(AddMoneyToWalletActivity.this, ""+modelOtpResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if(modelOtpResponse.getResult().equals("1")){
                finish();
            }
        }

        if(CASETAG.equals("ADD_MONEY_IN_WALLET")){
            // The backend message is shown, and RESULT_OK with ok set to Done goes to the caller.
            // This is the common end of the 101, 112, 201, 1010, PAYMENTSTATUS, WAAFIPAY, Moov,
            // CustomMessageEB and test-mode Orange Money paths. The result field of this response
            // is not checked.
            ModelAddMoney modelAddMoney=SingletonGson.getInstance().fromJson(""+response,ModelAddMoney.class);


            Toast.makeText(AddMoneyToWalletActivity.this,""+modelAddMoney.getMessage(),Toast.LENGTH_SHORT).show();
            Intent intent=new Intent();
            intent.putExtra("ok","Done");
            setResult(RESULT_OK,intent);
            finish();
        }

        if(CASETAG.equals("PAYPAL")){
            // Paypal_WebView gets the web-view data, the amount and callingClass set to
            // AddMoneyToWallet. This screen finishes, so the outcome is handled there.
            Model_Paypal_Webview modelAddMoney=SingletonGson.getInstance().fromJson(""+response,Model_Paypal_Webview.class);



            startActivity(new Intent(this, Paypal_WebView.class).putExtra("data",modelAddMoney.getData().getWeb_view_data())
            .putExtra("TOP_UP_AMOUNT",""+edEnterMoney.getText().toString()).putExtra("callingClass","AddMoneyToWallet"));
            finish();
        }


        if(CASETAG.equals("PAYSTACK")){
            // The authorization URL from the Paystack initialize response goes to PaystackWebview
            // with the amount, and this screen finishes.
            ModelPaystackWebview modelAddMoney=SingletonGson.getInstance().fromJson(""+response,ModelPaystackWebview.class);


            startActivity(new Intent(AddMoneyToWalletActivity.this,

                    PaystackWebview.class
            ).putExtra("data", modelAddMoney.getData().authorization_url)
                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString())

                    );
            finish();
        }

        if(CASETAG.equals("PROXYPAY")){
            // ProxyPayActivity shows the reference, entity code and amount returned by the
            // backend, and this screen finishes.
            ModelProxyPay modelProxyPay=SingletonGson.getInstance().fromJson(""+response,ModelProxyPay.class);
            startActivity(new Intent(AddMoneyToWalletActivity.this,
                    ProxyPayActivity.class).putExtra("Refernces", ""+modelProxyPay.getData().getReference_id())
                    .putExtra("Entity", ""+modelProxyPay.getData().getEntity_code())
                    .putExtra("Amount", ""+modelProxyPay.getData().getAmount()));
            finish();
        }

        if(CASETAG.equals("Budpay providers")){
            // The whole raw response text, not the parsed model, is passed as script.
            // BudPayActivity reports under 112.
            ModelBudPayProviders modelBudPayProviders=SingletonGson.getInstance().fromJson(""+response,ModelBudPayProviders.class);
            startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                    BudPayActivity.class).putExtra("script", ""+response)
                    .putExtra("payment_option",""+PAYMENT_ID)
                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString())

                    , 112);
        }

    }

    /**
     * Receives a message and the tag of the request it concerns. The Airtel and MPESA flows also
     * close their phone dialog here. Every tag ends with the message shown as a toast and the
     * screen left open, so the user can try again.
     */
    @Override
    public void onFetchResultZero(String message, String paymentType) {

        if (paymentType.equals("Airtel_Money")) {
            dialogOTP.dismiss();
        }
        else if (paymentType.equals("MPESA_ADD_MONEY")) {
            dialogOTP.dismiss();
        }
        Toast.makeText(AddMoneyToWalletActivity.this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the Telr payment page for the given amount. The amount is stored in the field first
     * because getMobileRequest reads it, and the 101 result and onEvent later post it as the
     * credit. The success and failed screens are named by fully qualified strings, so renaming
     * those classes means changing these literals.
     */
    public void sendMessage(String amount) {
        this.amount = amount;
        Intent in = new Intent(AddMoneyToWalletActivity.this, WebviewActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        in.putExtra("com.telr.mobile.sdk.MESSAGE", this.getMobileRequest());
        in.putExtra("successClass", "com.drarovel.all_in_one.common.paymentGateways.SuccessTransationActivity");
        in.putExtra("failedClass", "com.drarovel.all_in_one.common.paymentGateways.FailedTransationActivity");
        in.putExtra("securityEnabled", true);
        in.putExtra("wallet_amount", "" + amount);
        startActivityForResult(in, 101);
    }

    /**
     * Posts the amount with type USER and fixed currency XOF under orangemoneypayment. The handler
     * for that tag credits the wallet as soon as any response arrives.
     */
    public void callTestAPI(String amount) {
        HashMap<String, String> stringStringHashMap1 = new HashMap<>();
        stringStringHashMap1.put("amount", "" + amount);
        stringStringHashMap1.put("type", "USER");
        stringStringHashMap1.put("currency", "XOF");
        try {
            apiManagerNew._post("orangemoneypayment", "https://api.example/public/api/user/orange-money-payment", stringStringHashMap1, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancellable notice whose only button finishes the activity without setting a result, so
     * the caller sees RESULT_CANCELED unless a result was set earlier.
     */
    public void infodialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddMoneyToWalletActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage("Please approve payment from MPESA notfication").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Close the screen once the user acknowledges
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
    /**
     * Builds the Telr request from fixed store, key, app and billing literals plus session data:
     * user id, language, first and last name and email. Its amount is the field that sendMessage
     * sets, so it must run after that assignment. The cart id is a random unsigned 128-bit value
     * written in decimal, between 0 and 2^128 − 1, so at most 39 digits.
     */
    private MobileRequest getMobileRequest() {
        MobileRequest mobileRequest = new MobileRequest();
        mobileRequest.setStore("YOUR_TELR_STORE_ID");
        mobileRequest.setKey("YOUR_TELR_AUTH_KEY");
        App app = new App();
        app.setId("123456789");
        app.setName("SampleApp");
        app.setUser("" + sessionManager.getUserDetails().get("user_id"));
        app.setVersion("0.0.1");
        app.setSdk("123");
        mobileRequest.setApp(app);
        Tran tran = new Tran();
        tran.setTest("0");
        tran.setType("auth");
        tran.setClazz("paypage");
        BigInteger cartId = new BigInteger(128, new Random());
        tran.setCartid(String.valueOf(cartId));
        tran.setDescription("Test Mobile API");
        tran.setLanguage("" + sessionManager.getLanguage());
        // The currency is the literal SAR whatever the session currency is.
        tran.setCurrency("SAR");
        tran.setAmount(amount);
        mobileRequest.setTran(tran);
        Billing billing = new Billing();
        Address address = new Address();
        address.setCity("Riyadh");
        address.setCountry("SA");
        address.setRegion("Saudi Arabia");
        address.setLine1("Riyadh");
        billing.setAddress(address);
        Name name = new Name();
        name.setFirst("" + sessionManager.getUserDetails().get("user_first_name"));
        name.setLast("" + sessionManager.getUserDetails().get("user_last_name"));
        name.setTitle("Miss");
        billing.setName(name);
        billing.setEmail(sessionManager.getUserDetails().get("user_email"));
        billing.setPhone("966500000001");
        mobileRequest.setBilling(billing);
        return mobileRequest;
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Unregisters before the superclass teardown, matching the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers CustomMessageEB on the main thread. The credit uses the amount saved by
     * sendMessage, not the field text. ID ends at 2 whatever id the event carries, so only the
     * first of this event, the 101 result and the 1010 result posts a credit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomMessageEB event) {

        if (ID ==1)
        {
            ID = event.getId();
            HashMap<String, String> stringStringHashMap1 = new HashMap<>();
            stringStringHashMap1.put("amount", "" + amount);
            ID =2;
            try {
                apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.example/public/api/user/wallet/addMoney", stringStringHashMap1, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks for the IllicoCash OTP in a numeric field. Submit posts it with the invoice id and
     * reference number under illiocash_verify. There is no cancel button, but the builder's
     * default lets the back key dismiss the dialog.
     */
    private void showDialogForOtp(String invoice_id, String refer_no) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setMessage("Enter Otp");
        builder.setView(edittext);

        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edittext.getText();
                String otp = edittext.getText().toString();
                HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                stringStringHashMap1.put("invoice_id", "" + invoice_id);
                stringStringHashMap1.put("reference_number", "" + refer_no);
                stringStringHashMap1.put("otp", "" + otp);
                try {
                    apiManagerNew._post("illiocash_verify", "https://api.example/public/api/user/illicocash/payment/confirm", stringStringHashMap1, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.show();
    }

    /**
     * Shows the phone-number dialog for MPESA, WAAFIPAY and MAXICASH. Any other slug, as used by
     * AIRTEL, takes the Airtel route. The dialog is kept in dialogOTP so response handlers can
     * dismiss it. The phone and amount are read when proceed is pressed, so edits made in the
     * dialog are used.
     */
    private void numberDialogAirtelMoney(String Slug, String payment_option_id) {
        dialogOTP = new Dialog(AddMoneyToWalletActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogOTP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialogOTP.getWindow();
        dialogOTP.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOTP.setContentView(R.layout.otp_dialog);
        EditText phoneNumberEdt = dialogOTP.findViewById(R.id.phoneNumberEdt);
        CountryCodePicker ccp = (CountryCodePicker) dialogOTP.findViewById(R.id.ccp);
        TextView countryCode = dialogOTP.findViewById(R.id.countryCode);
        TextView titleView = dialogOTP.findViewById(R.id.title);
        Button proceedButton = dialogOTP.findViewById(R.id.proceedBtn);
        ImageView closeButton = dialogOTP.findViewById(R.id.closeBtn);
        proceedButton.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        // Lists each configured country as its phone code and name. The tapped row sets the code
        // text and SELECTED_COUNTRY_POSITION, since rows and countries share the same order.
        countryCode.setOnClickListener(v ->
                {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setTitle(R.string.select_country);
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
                    for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                        arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
                    }
                    builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            countryCode.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                            SELECTED_COUNTRY_POSITION = which;
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
        );
        // With the ISO code list enabled, the CountryCodePicker is limited to the configured
        // countries. Codes KE and SO give the string KE,SO, with a trailing comma, and the picker
        // starts on the session country code. Otherwise the text view shows the first country's
        // phone code.
        if (Slug.equalsIgnoreCase("WAAFIPAY")) {
            if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
                ccp.setVisibility(View.VISIBLE);
                countryCode.setVisibility(View.GONE);
                String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];
                String defaultCC = "";
                String slectedCC = "";

                for (int g = 0; g < sessionManager.getAppConfig().getData().getCountries().size(); g++) {

                    slectedCC = sessionManager.getCountryCode();
                    String country_code = sessionManager.getAppConfig().getData().getCountries().get(g).getCountry_code();
                    defaultCC = defaultCC + country_code + ",";
                    country_codes[g] = country_code;
                }
                ccp.setCustomMasterCountries(defaultCC);
                ccp.setCountryForNameCode(slectedCC);
                ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                    @Override
                    public void onCountrySelected() {
                        // Finds the picked ISO code in the configured list and stores its index. A
                        // code not in the list leaves the previous position.
                        for (int m = 0; m < country_codes.length; m++) {
                            if (ccp.getSelectedCountryNameCode().equalsIgnoreCase("" + sessionManager.getAppConfig().getData().getCountries().get(m).getCountry_code())) {
                                SELECTED_COUNTRY_POSITION = m;
                            }

                        }
                    }

                });
            } else {
                ccp.setVisibility(View.GONE);
                countryCode.setVisibility(View.VISIBLE);
                SELECTED_COUNTRY_POSITION = 0;
                countryCode.setText("" + sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
            }


        }
        // MPESA prefills the session phone code and number joined with nothing between them. The
        // other slugs prefill the number alone.
        if (Slug.equalsIgnoreCase("MPESA")) {
            titleView.setText("Mpesa");
            phoneNumberEdt.setText(sessionManager.getUserDetails().get("user_phone_code") + sessionManager.getUserDetails().get("user_phone_number"));
        }
        else if (Slug.equalsIgnoreCase("WAAFIPAY")) {
            titleView.setText("Waafi");
            phoneNumberEdt.setText("" + sessionManager.getUserDetails().get("user_phone_number"));

        } else if (Slug.equalsIgnoreCase("MAXICASH")) {
            titleView.setText("MaxiCash");
            phoneNumberEdt.setText("" + sessionManager.getUserDetails().get("user_phone_number"));

        } else {
            phoneNumberEdt.setText("" + sessionManager.getUserDetails().get("user_phone_number"));
        }
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the post. The Airtel and MPESA handlers dismiss it
                // again later, which has no further effect.
                dialogOTP.dismiss();
                if (Slug.equalsIgnoreCase("MPESA")) {
                    // MPESA sends the phone as typed with calling_for WALLET. The response, under
                    // MPESA_ADD_MONEY, opens the M-Pesa gateway screen.
                    HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("phone", "" + phoneNumberEdt.getText().toString());
                    stringStringHashMap1.put("amount", "" + edEnterMoney.getText().toString());
                    stringStringHashMap1.put("type", "USER");
                    stringStringHashMap1.put("calling_for", "WALLET");
                    try {
                        apiManagerNew._post("MPESA_ADD_MONEY", "https://api.example/public/api/user/mpesa/submit-request", stringStringHashMap1, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Slug.equalsIgnoreCase("WAAFIPAY")) {
                    HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                    // The picker returns code digits, and the text view has its plus sign removed
                    // before joining. For example, +44 and 1234 become 441234.
                    String selectedCode = ccp.getVisibility() == View.VISIBLE ? ccp.getSelectedCountryCode() : countryCode.getText().toString().replace("+", "");
                    stringStringHashMap1.put("phone", "" + selectedCode + phoneNumberEdt.getText().toString());
                    stringStringHashMap1.put("amount", "" + edEnterMoney.getText().toString());
                    stringStringHashMap1.put("payment_method_id", "4");
                    stringStringHashMap1.put("payment_option_id", "" + payment_option_id);
                    stringStringHashMap1.put("calling_from", "USER");

                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.example/public/api/user/online/make-payment", stringStringHashMap1, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (Slug.equalsIgnoreCase("MAXICASH")) {
                    // MAXICASH sends the typed phone with the session currency under
                    // ONLINE_PAYMENT_WALLET. SLUG_NEW, set by the caller, routes the response to
                    // the web view.
                    HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("phone", "" + phoneNumberEdt.getText().toString());
                    stringStringHashMap1.put("amount", "" + edEnterMoney.getText().toString());
                    stringStringHashMap1.put("payment_method_id", "4");
                    stringStringHashMap1.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                    stringStringHashMap1.put("payment_option_id", "" + payment_option_id);
                    stringStringHashMap1.put("calling_from", "USER");

                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.example/public/api/user/online/make-payment", stringStringHashMap1, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The fallback posts the phone as msisdn with calling_for Wallet and the
                    // session currency under Airtel_Money. Its response starts the Airtel gateway
                    // screen under 300.
                    HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("amount", "" + edEnterMoney.getText().toString());
                    stringStringHashMap1.put("type", "USER");
                    stringStringHashMap1.put("msisdn", "" + phoneNumberEdt.getText().toString());
                    stringStringHashMap1.put("calling_for", "Wallet");
                    stringStringHashMap1.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                    try {
                        apiManagerNew._post("Airtel_Money", "https://api.example/public/api/user/airtel/payment", stringStringHashMap1, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOTP.dismiss();
            }
        });

        dialogOTP.show();
    }
}
