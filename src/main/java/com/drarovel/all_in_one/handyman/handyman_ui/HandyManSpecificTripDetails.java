/*
 * Shows one handyman order to the customer and drives what they can do with it: cancel, pay, chat,
 * call and rate the provider. The order is loaded by callapi through ApiManagerNew, whose reply
 * reaches onFetchComplete under the TRIP_DETAILS tag. It is also reloaded through the Retrofit
 * service in callApiAndSetData when an EventBus notification carries an order id. Both paths store
 * the model in modelSpecificOrderDetails and set the same view visibilities from the order status,
 * then refreshView rebuilds the payment summary list. A payment starts at the pay row, goes to a
 * payment-mode screen or to onPaymentClick, then through a chain of slug checks that opens a
 * gateway screen or posts to the backend. Results come back in onActivityResult or onFetchComplete
 * and end in doPayment, with fields such as amount, payment_id, PAYMENT_ID, SLUG_NEW and the two
 * FLAG values carrying state between these steps.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NotificationClass;
import com.drarovel.all_in_one.common.Response;
import com.drarovel.all_in_one.common.paymentGateways.BillBoxActivity;
import com.drarovel.all_in_one.common.paymentGateways.BudPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.DipsyPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.EdahabPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.FastHubPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.IHelaActivity;
import com.drarovel.all_in_one.common.paymentGateways.InterswitchActivity;
import com.drarovel.all_in_one.common.paymentGateways.ModelWaafiPay;
import com.drarovel.all_in_one.common.paymentGateways.ModelWaafiPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.ModelWipay;
import com.drarovel.all_in_one.common.paymentGateways.MomopayActivity;
import com.drarovel.all_in_one.common.paymentGateways.NgeniusActivity;
import com.drarovel.all_in_one.common.paymentGateways.OrangeMoneyCorePaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.PagoMovilActivity;
import com.drarovel.all_in_one.common.paymentGateways.PawaPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.PayFastPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.PayawActivity;
import com.drarovel.all_in_one.common.paymentGateways.PaygoActivity;
import com.drarovel.all_in_one.common.paymentGateways.PaymentGatewayWebView;
import com.drarovel.all_in_one.common.paymentGateways.PaywebWebViewActivity;
import com.drarovel.all_in_one.common.paymentGateways.PeachEnterCardActivity;
import com.drarovel.all_in_one.common.paymentGateways.SampayActivity;
import com.drarovel.all_in_one.common.paymentGateways.TinggActivity;
import com.drarovel.all_in_one.common.paymentGateways.WaafiPaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.Webxpay;
import com.drarovel.all_in_one.common.paymentGateways.models.ModelBudPayProviders;
import com.drarovel.all_in_one.handyman.Models.ModelCancelApi;
import com.drarovel.all_in_one.handyman.Models.ModelCanelReasons;
import com.drarovel.all_in_one.handyman.Models.ModelSpecificOrderDetail;
import com.drarovel.all_in_one.handyman.apis.ApiClientHandyMan;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.handyman.apis.requestbodies.CancelApiRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.GetCancelReasonsRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.SpecificOrderDetailRequestBody;
import com.drarovel.all_in_one.handyman.viewholders.CommonTextHolder;
import com.drarovel.all_in_one.handyman.viewholders.DividerHolder;
import com.drarovel.all_in_one.handyman.viewholders.PaymentSummaryHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.customization.FlutterWavePaymentGatewaySDK;
import com.drarovel.all_in_one.multiService.customization.KhaltiActivity;
import com.drarovel.all_in_one.multiService.customization.MaxicashPay;
import com.drarovel.all_in_one.multiService.customization.Ozow;
import com.drarovel.all_in_one.multiService.customization.cinetpay.MyCinetPayActivity;
import com.drarovel.all_in_one.multiService.customization.mpesa.MainMpesa;
import com.drarovel.all_in_one.multiService.customization.payU.PayUPayment;
import com.drarovel.all_in_one.multiService.customization.paytm.PaytmPayment;
import com.drarovel.all_in_one.multiService.ui.ModelPayWeb;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.multiService.walletTransfer.WalletTransferActivityNew;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.ChatActivity;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.hbb20.CountryCodePicker;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity that holds the order screen and also acts as the ApiManagerNew listener. Every request
 * posted through apiManagerNew reports back here through onAPIRunningState, onFetchComplete or
 * onFetchResultZero, and the string tag given to _post decides which case of onFetchComplete
 * handles the reply. Requests made through handyManApiService instead return RxJava Singles, and
 * their observers update the views directly on the main thread.
 */
public class HandyManSpecificTripDetails extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * ButterKnife fills these view fields only when ButterKnife.bind runs in onCreate, so none of
     * them may be touched earlier, for example from the constructor.
     */
    @BindView(R.id.back_arrow)
    AppCompatImageButton back_arrow;
    @BindView(R.id.order_status)
    TextView order_status;
    @BindView(R.id.segment_name)
    TextView segment_name;
    @BindView(R.id.place_holder_addtional_view)
    PlaceHolderView place_holder_addtional_view;
    @BindView(R.id.placeholder_payment_summary)
    PlaceHolderView placeholder_payment_summary;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.llchat)
    LinearLayout llchat;
    @BindView(R.id.llcall)
    LinearLayout llcall;
    /**
     * Pay row. A fetch makes it visible only when the order's action bean allows paying and does
     * not allow cancelling, and a successful doPayment hides it again.
     */
    @BindView(R.id.llout_pay)
    LinearLayout llout_pay;
    @BindView(R.id.view_details_lout)
    LinearLayout view_details_lout;
    /**
     * Cancel row. It is shown when the action bean allows cancelling, then hidden again for order
     * statuses 2, 5, 6 and 7, so the status check wins over the action flag.
     */
    @BindView(R.id.cancel_lout)
    LinearLayout cancel_lout;
    @BindView(R.id.addtional_text)
    TextView addtional_text;
    /**
     * The three OTP views are switched together by order status after each fetch. otp_text_value
     * holds the order OTP, or a dash placeholder when the OTP is empty.
     */
    @BindView(R.id.otp_text)
    TextView otp_text;
    @BindView(R.id.otp_info_text)
    TextView otp_info_text;
    @BindView(R.id.otp_text_value)
    TextView otp_text_value;
    /**
     * Set to 1 just before a WEB_VIEW payment option posts to the make-payment endpoint. The
     * ONLINE_PAYMENT_WALLET case of onFetchComplete reads it, resets it to 0, and then opens the
     * generic web view instead of looking at SLUG_NEW.
     */
    int FLAG_WEBVIEW = 0;
    /**
     * Set to 1 by doPayment when the server answers with a result other than 1. The next tap on
     * the pay row resets it to 0. Outside bidding-only mode, that tap also sends payment_type
     * PAYLATER to the payment-mode screen; in bidding-only mode, clearing it is the only effect.
     */
    int FLAG = 0;
    SessionManager sessionManager;
    private static final int TELEPHONE_PERM = 657;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Last known device position, filled asynchronously in onCreate. It stays null if the location
     * provider returns nothing. In that case the payment-mode extras carry empty coordinates, and
     * building a cancel request throws; the reason dialog catches that and shows it as a toast.
     */
    LatLng CURRENT_LOCATION;
    ApiManagerNew apiManagerNew;
    /**
     * Holds the Rx subscriptions added here so onDestroy can dispose them. A disposed observer
     * receives no further callbacks, so late network replies do not reach the views of a destroyed
     * activity.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    ApiClientHandyMan apiClientHandyMan;
    HandyManApiService handyManApiService;
    SpecificOrderDetailRequestBody requestBody;
    /**
     * Latest order detail, written by both fetch paths and read by most click handlers, by
     * refreshView and by doPayment. Handlers that read it assume a fetch has already succeeded;
     * the rows that trigger them are made visible only after one has.
     */
    ModelSpecificOrderDetail modelSpecificOrderDetails;
    CancelApiRequestBody cancelApiRequestBody;
    GetCancelReasonsRequestBody getCancelReasonsRequestBody;
    ArrayList<ModelSpecificOrderDetail.DataBean.ServiceTypeBean> services;
    /**
     * Slug of the option that last posted a make-payment request, set by several slug branches.
     * The ONLINE_PAYMENT_WALLET case compares it to choose which reply model to parse and which
     * gateway screen to open. It keeps its value until another branch overwrites it.
     */
    String SLUG_NEW = "";
    /**
     * Payment option id as a string, set whenever a non-web-view option is dispatched. It is later
     * passed to gateway screens as pyamnetoptionid or payment_option when the make-payment or
     * provider reply arrives.
     */
    String PAYMENT_ID;
    /**
     * Payment method id from the last TRIP_DETAILS reply; onPaymentClick branches on it (2, 3, 4
     * or anything else). The Retrofit fetch in callApiAndSetData does not update it.
     */
    int payment_id;
    /**
     * amount is the order's final_amount_paid as text and is the figure that every gateway branch
     * sends. Script keeps the raw TRIP_DETAILS reply for the details screen. Both start empty and
     * are filled only by the TRIP_DETAILS case of onFetchComplete.
     */
    String payment_option, Script = "", amount = "";
    /**
     * Phone-number dialog built by numberDialogAirtelMoney, kept as a field so its close button
     * can dismiss it.
     */
    Dialog dialogOTP;

    /**
     * Builds the Retrofit service eagerly. This needs no Context, so it can run before onCreate,
     * and every Rx call below relies on handyManApiService being set here.
     */
    public HandyManSpecificTripDetails() {
        apiClientHandyMan = ApiClientHandyMan.getInstance();
        handyManApiService = apiClientHandyMan.getRetrofit().create(HandyManApiService.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for EventBus notifications only while the activity is started. EventBus throws
        // if the same subscriber registers twice, so this must stay paired with the unregister in
        // onStop.
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads the order through the Retrofit service and returns the subscription so the caller
     * can add it to compositeDisposable. Unlike the ApiManagerNew path, it updates only the model
     * and the views; amount, payment_id, payment_option and Script keep the values from the last
     * TRIP_DETAILS reply.
     */
    Disposable callApiAndSetData(int id) {
        progressIndicator.smoothToShow();
        requestBody = new SpecificOrderDetailRequestBody(id);
        // The Single runs on the io scheduler and delivers on the main thread, which is why the
        // observer below may change views directly.
        return handyManApiService.getSpecificOrderDetail(sessionManager.getAccessToken(), requestBody, sessionManager.getLanguage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelSpecificOrderDetail>() {
                    @Override
                    public void onSuccess(ModelSpecificOrderDetail modelSpecificOrderDetail) {
                        progressIndicator.smoothToHide();
                        // The model is stored before the result check, so even a result of 0
                        // replaces the previous order data that the click handlers read.
                        modelSpecificOrderDetails = modelSpecificOrderDetail;
                        // A result of 0 stops here and leaves every view as it was.
                        if (modelSpecificOrderDetail.getResult().equals("0")) {
                            return;
                        }

                        if (modelSpecificOrderDetail.getData() != null) {
                            // Cancel and pay are exclusive here: when cancelling is allowed, the
                            // pay flag is not looked at. Neither row is set back to GONE by this
                            // chain, so a row shown by an earlier fetch stays visible.
                            if (modelSpecificOrderDetail.getData().getArrActionBean().isCancel())
                                cancel_lout.setVisibility(View.VISIBLE);
                            else if (modelSpecificOrderDetail.getData().getArrActionBean().isPay())
                                llout_pay.setVisibility(View.VISIBLE);

                            // Runs after the action flags so that statuses 2, 5, 6 and 7 hide the
                            // cancel row even when the action bean allowed it. Example: cancel
                            // true with status 5 first shows the row, then hides it here.
                            if (modelSpecificOrderDetail.getData().getStatus() == 6 ||
                                    modelSpecificOrderDetail.getData().getStatus() == 7 ||
                                    modelSpecificOrderDetail.getData().getStatus() == 5
                                    || modelSpecificOrderDetail.getData().getStatus() == 2)
                                cancel_lout.setVisibility(View.GONE);

                            // The OTP views are set per status. 1, 2, 3 and 5 hide all three; 6
                            // and 7 show only the info text, with the job_started or job_completed
                            // string; 4 depends on whether an OTP exists. Any other status leaves
                            // the three views as they were.
                            if (modelSpecificOrderDetail.getData().getStatus() == 5) {
                                otp_text.setVisibility(View.GONE);
                                otp_text_value.setVisibility(View.GONE);
                                otp_info_text.setVisibility(View.GONE);
                            }
                            if (modelSpecificOrderDetail.getData().getStatus() == 6) {
                                otp_text.setVisibility(View.GONE);
                                otp_text_value.setVisibility(View.GONE);
                                otp_info_text.setVisibility(View.VISIBLE);
                                otp_info_text.setText(R.string.job_started);
                            }
                            if (modelSpecificOrderDetail.getData().getStatus() == 7) {
                                otp_text.setVisibility(View.GONE);
                                otp_text_value.setVisibility(View.GONE);
                                otp_info_text.setVisibility(View.VISIBLE);
                                otp_info_text.setText(R.string.job_completed);
                            }
                            if (modelSpecificOrderDetail.getData().getStatus() == 1 || modelSpecificOrderDetail.getData().getStatus() == 2 || modelSpecificOrderDetail.getData().getStatus() == 3) {
                                otp_text.setVisibility(View.GONE);
                                otp_text_value.setVisibility(View.GONE);
                                otp_info_text.setVisibility(View.GONE);
                            }
                            // Status 4 with an OTP shows the label and value and hides the info
                            // text. With an empty OTP it shows the label and info text but hides
                            // the value.
                            if (modelSpecificOrderDetail.getData().getStatus() == 4) {
                                if (!modelSpecificOrderDetail.getData().getOrder_otp().equals("")) {
                                    otp_info_text.setVisibility(View.GONE);
                                    otp_text.setVisibility(View.VISIBLE);
                                    otp_text_value.setVisibility(View.VISIBLE);
                                } else {
                                    otp_text_value.setVisibility(View.GONE);
                                    otp_info_text.setVisibility(View.VISIBLE);
                                    otp_text.setVisibility(View.VISIBLE);
                                }
                            }
                            // Appending an empty string turns a null segment name into the text
                            // null instead of throwing.
                            segment_name.setText(modelSpecificOrderDetail.getData().getSegment_name() + "");
                            // An empty OTP becomes the dash placeholder; otherwise the OTP text is
                            // shown. This runs for every status, even when the value view is
                            // hidden.
                            if (modelSpecificOrderDetail.getData().getOrder_otp().equals("")) {
                                otp_text_value.setText("- - - -");
                            } else {
                                otp_text_value.setText(modelSpecificOrderDetail.getData().getOrder_otp() + "");
                            }
                            // refreshView reads the model just stored, so it must run after the
                            // assignment above. It rebuilds the whole payment summary list on each
                            // call.
                            refreshView();
                            order_status.setText(modelSpecificOrderDetail.getData().getOrder_status());
                            // Chat and call rows appear only when the order allows showing
                            // customer details and the status is 4, 5 or 6. In every other case
                            // both are hidden.
                            if (modelSpecificOrderDetails.getData().getHandyman_customer_details_visible()) {
                                if (modelSpecificOrderDetail.getData().getStatus() == 4 || modelSpecificOrderDetail.getData().getStatus() == 5 || modelSpecificOrderDetail.getData().getStatus() == 6) {
                                    llchat.setVisibility(View.VISIBLE);
                                    llcall.setVisibility(View.VISIBLE);
                                } else {
                                    llchat.setVisibility(View.GONE);
                                    llcall.setVisibility(View.GONE);
                                }
                            } else {
                                llchat.setVisibility(View.GONE);
                                llcall.setVisibility(View.GONE);
                            }


                        }
                    }

                    // Network or parsing failures only hide the progress indicator. The views and
                    // the model keep their previous state, and no message is shown.
                    @Override
                    public void onError(Throwable e) {
                        progressIndicator.smoothToHide();
                    }
                });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Notifications posted while the activity is stopped are not delivered here. The matching
        // register is in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each posted NotificationClass while registered.
     * The order id comes from the notification, not from the session, so the screen reloads
     * whichever order the notification names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(NotificationClass notificationClass) {
        // An order id of 0 counts as no order and is ignored.
        if (notificationClass.getSegment_data().getOrder_id() != 0) {
            compositeDisposable.add(callApiAndSetData(notificationClass.getSegment_data().getOrder_id()));
        }
    }

    /**
     * The order of setup matters. The layout and ButterKnife binding come first because every
     * later step touches bound views. sessionManager must exist before the progress indicator,
     * status bar colour and ApiManagerNew use it. The order fetch starts last, once all click
     * handlers are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handy_man_specific_trip_details);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        // Passing this as the second argument makes the activity the receiver of ApiManagerNew
        // callbacks for every _post below.
        apiManagerNew = new ApiManagerNew(this, this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException if the stored primary colour string is
        // not a valid colour, which would stop onCreate at this point.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        services = new ArrayList<>();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(HandyManSpecificTripDetails.this);
        // The last known location arrives asynchronously and may be null. CURRENT_LOCATION is set
        // only for a non-null fix, and code that runs before this callback sees null.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(HandyManSpecificTripDetails.this, location -> {
            if (location != null) {
                CURRENT_LOCATION = new LatLng(location.getLatitude(), location.getLongitude());
            }
        });
        // Finishes the existing home screen through its static reference, if there is one, then
        // starts a fresh home screen and closes this one. The back arrow therefore always lands on
        // a new home instance.
        back_arrow.setOnClickListener((View v) -> {
            if (MultiHomeScreenActivity.activity != null) {
                MultiHomeScreenActivity.activity.finish();
            }
            startActivity(new Intent(HandyManSpecificTripDetails.this, MultiHomeScreenActivity.class));
            finish();
        });
        // Cancelling takes two steps: a yes/no confirmation, then the reason list fetched by
        // getCancelReasons, then callCancelApi once a reason is picked.
        cancel_lout.setOnClickListener((View v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(HandyManSpecificTripDetails.this);
            builder.setMessage("" + getResources().getString(R.string.are_you_sure_that_you_want_to_cancel_the_order));
            builder.setPositiveButton("" + getResources().getString(R.string.yes), (DialogInterface dialog, int which) -> {
                // segment_id is read from the launching Intent's extras. getInt returns 0 when the
                // key is absent, and getExtras returns null when the Intent carried no extras at
                // all.
                getCancelReasonsRequestBody = new GetCancelReasonsRequestBody(String.valueOf(getIntent().getExtras().getInt("segment_id")));
                compositeDisposable.add(getCancelReasons());
            });
            builder.setNegativeButton("" + getResources().getString(R.string.no), (DialogInterface dialog, int which) -> {
                dialog.dismiss();
            });
            builder.show();
        });
        // Opens the chat screen with the status text, the provider's first name and the order id
        // from the stored model. The row is made visible only by a fetch, so the model is present
        // by then.
        llchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HandyManSpecificTripDetails.this, ChatActivity.class).putExtra("STATUS", order_status.getText().toString()).putExtra("from", "3").putExtra("DRIVER_NAME", modelSpecificOrderDetails.getData().getFirst_name() + "").putExtra("BOOKING_ID", modelSpecificOrderDetails.getData().getOrder_id() + ""));
            }
        });
        // Exceptions from callingTask are caught and printed, so a failed call attempt leaves the
        // screen as it is.
        llcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    callingTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The route depends on the handyman bidding module type in the app config. In bidding-only
        // mode both FLAG branches end in onPaymentClick, so FLAG is only cleared. In other modes,
        // a FLAG of 1 left by a failed doPayment sends PAYLATER to the payment-mode screen and is
        // cleared for the next tap.
        llout_pay.setOnClickListener((View v) -> {
            if (sessionManager.getAppConfig().getData().getHandyman_bidding().getModule_type().equalsIgnoreCase("BIDDING_ONLY")) {
                if (FLAG == 1) {
                    FLAG = 0;
                    onPaymentClick();
                } else {
                    onPaymentClick();
                }
            } else {
                String payment_type = "";
                if (FLAG == 1) {
                    FLAG = 0;
                    payment_type = "PAYLATER";
                }
                // Request code 121 sends the chosen mode back to onActivityResult. Coordinates go
                // as empty strings when no location was obtained, and the amount passed is the
                // stored model's final_amount_paid as text.
                startActivityForResult(new Intent(this, PaymentModeActivity.class)
                        .putExtra("segment_id", getIntent().getExtras().getInt("segment_id"))
                        .putExtra("slug", getIntent().getExtras().getInt("slug"))
                        .putExtra("payment", true).putExtra("payment_type", payment_type + "")
                        .putExtra("latitude", CURRENT_LOCATION != null ? CURRENT_LOCATION.latitude + "" : "")
                        .putExtra("longitude", CURRENT_LOCATION != null ? CURRENT_LOCATION.longitude + "" : "")
                        .putExtra("TOP_UP_AMOUNT", modelSpecificOrderDetails.getData().getPayment_detail().getFinal_amount_paid() + ""), 121);
            }
        });
        // Opens the details screen with fields of the stored model plus Script, the raw
        // TRIP_DETAILS reply. Script is still empty if only the Retrofit path has loaded the
        // order.
        view_details_lout.setOnClickListener((View v) -> {
            startActivity(new Intent(HandyManSpecificTripDetails.this, ViewDetailsActivity.class)
                    .putExtra("amount", modelSpecificOrderDetails.getData().getPayment_detail().getFinal_amount_paid())
                    .putExtra("address", modelSpecificOrderDetails.getData().getDrop_location() + "")
                    .putExtra("service_name", modelSpecificOrderDetails.getData().getSegment_name() + "")
                    .putExtra("date", modelSpecificOrderDetails.getData().getBooking_date() + "")
                    .putExtra("time", modelSpecificOrderDetails.getData().getSlot_time_text() + "")
                    .putExtra("message", modelSpecificOrderDetails.getData().getPayment_detail().getPending_message())
                    .putExtra("SCRIPT", "" + Script).putExtra("currency", modelSpecificOrderDetails.getData().getCurrency() + ""));
        });
        // The first load uses the order id saved in the session, not an Intent extra. Its reply
        // arrives in onFetchComplete under TRIP_DETAILS.
        callapi(sessionManager.getHandymanOrderId());

    }

    /**
     * Only request codes 101, 203, 109 and 121 are acted on, and nothing happens when data is
     * null. Results for other codes launched from this screen are passed only to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Codes 101, 203 and 109 follow one rule. The gateway screen reports only a STATUS
            // extra; SUCCESS runs doPayment with the stored method id and pending status, empty
            // card, intent and hash values and payLater false. Any other STATUS shows a fixed
            // toast.
            if (requestCode == 101) {
                if (data.getStringExtra("STATUS").equals("SUCCESS")) {
                    doPayment(sessionManager.getHandymanOrderId(),
                            modelSpecificOrderDetails.getData().getPayment_detail().getPayment_method_id(), "", "",
                            modelSpecificOrderDetails.getData().getPayment_detail().getPending_amount_status() + "", "", false);

                } else {
                    Toast.makeText(HandyManSpecificTripDetails.this, "Something went wrong please try again later ", Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == 203) {
                if (data.getStringExtra("STATUS").equals("SUCCESS")) {
                    doPayment(sessionManager.getHandymanOrderId(),
                            modelSpecificOrderDetails.getData().getPayment_detail().getPayment_method_id(), "", "",
                            modelSpecificOrderDetails.getData().getPayment_detail().getPending_amount_status() + "", "", false);

                } else {
                    Toast.makeText(HandyManSpecificTripDetails.this, "Something went wrong please try again later ", Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == 109) {
                if (data.getStringExtra("STATUS").equals("SUCCESS")) {
                    doPayment(sessionManager.getHandymanOrderId(),
                            modelSpecificOrderDetails.getData().getPayment_detail().getPayment_method_id(), "", "",
                            modelSpecificOrderDetails.getData().getPayment_detail().getPending_amount_status() + "", "", false);

                } else {
                    Toast.makeText(HandyManSpecificTripDetails.this, "Something went wrong please try again later ", Toast.LENGTH_SHORT).show();
                }
            }
            // Code 121 comes back from the payment-mode or card list screens. The chosen method id
            // and card_id are read from the result extras; a missing card_id becomes the text null
            // through concatenation.
            if (requestCode == 121) {
                // Method id 3 overrides the stored method and sends pending status 1. Any other id
                // sends the stored method id and stored pending status with the returned card_id.
                // In both branches finish runs right after doPayment subscribes, so the screen
                // closes without waiting for the server reply.
                if (data.getIntExtra("payment_method_id", 0) == 3) {
                    doPayment(sessionManager.getHandymanOrderId(),
                            3, data.getExtras().get("card_id") + "", "",
                            "1", "", false);
                    finish();
                } else {
                    doPayment(sessionManager.getHandymanOrderId(),
                            modelSpecificOrderDetails.getData().getPayment_detail().getPayment_method_id(), data.getExtras().get("card_id") + "", "",
                            modelSpecificOrderDetails.getData().getPayment_detail().getPending_amount_status() + "", "", false);
                    finish();
                }
            }

        }
    }

    /**
     * Mirrors the back-arrow handler after the superclass back handling: it finishes the existing
     * home screen, starts a new one and finishes this one, so the system back key and the arrow
     * lead to the same place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (MultiHomeScreenActivity.activity != null) {
            MultiHomeScreenActivity.activity.finish();
        }
        startActivity(new Intent(HandyManSpecificTripDetails.this, MultiHomeScreenActivity.class));
        finish();
    }

    /**
     * Posts the order id to the detail endpoint through ApiManagerNew under the tag TRIP_DETAILS.
     * onFetchComplete handles the reply and is the only place that fills amount, payment_id,
     * payment_option and Script. It is also called from onNewIntent and after a rating is
     * submitted. Exceptions while posting are printed, and the screen stays unchanged.
     */
    public void callapi(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", id + "");
        try {
            apiManagerNew._post("TRIP_DETAILS", "https://backend.example/public/api/user/handyman/get-order-detail", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the payment summary from modelSpecificOrderDetails, which must already be loaded;
     * it runs after each fetch and after a successful payment. Each money row is the currency and
     * the value joined by one space, e.g. currency X and cart amount 250 give X 250.
     */
    public void refreshView() {
        // All rows are removed first, so repeated calls do not stack duplicate rows.
        placeholder_payment_summary.removeAllViews();
        placeholder_payment_summary.getAdapter().notifyDataSetChanged();
        placeholder_payment_summary.addView(new PaymentSummaryHolder(HandyManSpecificTripDetails.this,
                getString(R.string.booking_amount), modelSpecificOrderDetails.getData().getCurrency()
                + " " + modelSpecificOrderDetails.getData().getPayment_detail().getCart_amount()));
        // The dispute row appears only when the settled amount is neither null nor an empty
        // string.
        if (modelSpecificOrderDetails.getData().getPayment_detail().getDispute_settled_amount() != null
                && !modelSpecificOrderDetails.getData().getPayment_detail().getDispute_settled_amount().equals("")) {
            placeholder_payment_summary.addView(new PaymentSummaryHolder(HandyManSpecificTripDetails.this,
                    getString(R.string.dispute_settled_amount), modelSpecificOrderDetails.getData().getCurrency()
                    + " " + modelSpecificOrderDetails.getData().getPayment_detail().getDispute_settled_amount()));
        }
        // Discount and tax rows are always added, even when their values are zero.
        placeholder_payment_summary.addView(new PaymentSummaryHolder(HandyManSpecificTripDetails.this,
                getString(R.string.discount_amount), modelSpecificOrderDetails.getData().getCurrency()
                + " " + modelSpecificOrderDetails.getData().getPayment_detail().getDiscount_amount()));

        placeholder_payment_summary.addView(new PaymentSummaryHolder(HandyManSpecificTripDetails.this,
                getString(R.string.tax), modelSpecificOrderDetails.getData().getCurrency()
                + " " + modelSpecificOrderDetails.getData().getPayment_detail().getTax()));
        // The paid-minimum row is added only when the minimum booking amount payment status is
        // true, and it shows the minimum booking amount.
        if (modelSpecificOrderDetails.getData().getPayment_detail().isMinimum_booking_amount_payment_status()) {
            placeholder_payment_summary.addView(new PaymentSummaryHolder(HandyManSpecificTripDetails.this,
                    getString(R.string.paid_amount), modelSpecificOrderDetails.getData().getCurrency()
                    + " " + modelSpecificOrderDetails.getData().getPayment_detail().getMinimum_booking_amount()));
        }
        // The divider separates the breakdown rows from the closing total row below it.
        placeholder_payment_summary.addView(new DividerHolder());

        // The closing row's label is paid_amount when the order is paid and amount_to_be_paid
        // otherwise. In both cases it shows total_pending_amount, with the pending message as its
        // extra text.
        placeholder_payment_summary.addView(new PaymentSummaryHolder(HandyManSpecificTripDetails.this, getString(modelSpecificOrderDetails.getData().getPayment_detail().isPaid_status() ? R.string.paid_amount : R.string.amount_to_be_paid), modelSpecificOrderDetails.getData().getCurrency()
                + " " + modelSpecificOrderDetails.getData().getPayment_detail().getTotal_pending_amount(), modelSpecificOrderDetails.getData().getPayment_detail().getPending_message()));

        // The rating rows appear only for status 7 when the order is not yet rated and no payment
        // action is pending. doPayment clears the pay flag on success and calls refreshView, so
        // paying a status-7 order makes these rows appear without another fetch.
        if (!modelSpecificOrderDetails.getData().isIs_rated() && modelSpecificOrderDetails.getData().getStatus() == 7 && !modelSpecificOrderDetails.getData().getArrActionBean().isPay()) {
            placeholder_payment_summary.addView(new CommonTextHolder(this, getString(R.string.rate_provider)));
            placeholder_payment_summary.addView(new HolderRateProvider(this, modelSpecificOrderDetails.getData().getFirst_name() + " " + modelSpecificOrderDetails.getData().getLast_name(), modelSpecificOrderDetails.getData().getProfile_image()));
        }

    }

    @AfterPermissionGranted(TELEPHONE_PERM)
    public void callingTask() throws Exception {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + modelSpecificOrderDetails.getData().getPhone_number()));
                // Restricting the Intent to this package sends the call to the system telecom
                // service rather than to another dialer. If nothing in that package resolves the
                // Intent, startActivity throws and the empty catch below swallows it.
                intent.setPackage("com.android.server.telecom");
                // This second check repeats the EasyPermissions test in the form the platform lint
                // expects before ACTION_CALL. When it fails, the method returns without calling.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            } catch (Exception e) {

            }

        } else {
            // The rationale string is shown when the user has denied the permission before, and
            // the answer returns with request code TELEPHONE_PERM.
            EasyPermissions.requestPermissions(this, getString(R.string.this_app_need_telephony_permission), TELEPHONE_PERM, android.Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Passes the result to the superclass, then retries callingTask directly when the telephone
     * request was granted. The length check skips an empty results array, which the platform can
     * deliver when a request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TELEPHONE_PERM && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                callingTask();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends cancelApiRequestBody, which the reason dialog must have built first, and returns the
     * subscription for compositeDisposable. Result 1 shows the server message and closes the
     * screen; any other result shows the message and stays.
     */
    Disposable callCancelApi() {
        progressIndicator.smoothToShow();
        return handyManApiService.getCancelOrder(sessionManager.getAccessToken(), cancelApiRequestBody, sessionManager.getLanguage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelCancelApi>() {
                    @Override
                    public void onSuccess(ModelCancelApi modelCancelApi) {
                        progressIndicator.smoothToHide();
                        if (modelCancelApi.getResult().equals("1")) {
                            Toast.makeText(HandyManSpecificTripDetails.this, modelCancelApi.getMessage() + "", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(HandyManSpecificTripDetails.this, modelCancelApi.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressIndicator.smoothToHide();
                        // A failed call shows the exception message; the order and the views are
                        // left unchanged.
                        Toast.makeText(HandyManSpecificTripDetails.this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Fetches the cancel reasons for getCancelReasonsRequestBody, which the confirm dialog sets
     * just before calling. A result of 1 becomes a single-choice dialog whose row indexes match
     * the reason list. Any other result shows the server message.
     */
    Disposable getCancelReasons() {
        return handyManApiService.getCancelReasons(sessionManager.getAccessToken(), getCancelReasonsRequestBody, sessionManager.getLanguage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelCanelReasons>() {
                    @Override
                    public void onSuccess(ModelCanelReasons modelCanelReasons) {
                        progressIndicator.smoothToHide();
                        if (modelCanelReasons.getResult().equals("1")) {
                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(HandyManSpecificTripDetails.this);
                            // The title first shows the cancel-charge label, two spaces and the
                            // charge, e.g. a charge of 25 gives the label followed by 25.
                            builderSingle.setTitle(getResources().getString(R.string.cancel_charger) + "  " + modelCanelReasons.getData().getCancel_charges());
                            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(HandyManSpecificTripDetails.this, android.R.layout.select_dialog_singlechoice);
                            for (int i = 0; i < modelCanelReasons.getData().getResponse_data().size(); i++) {
                                arrayAdapter.add(modelCanelReasons.getData().getResponse_data().get(i).getReason() + "");
                            }
                            // A charge of exactly 0 switches to the plain reasons title. The
                            // comparison is on text, so a charge written as 0.00 keeps the charge
                            // title.
                            if (modelCanelReasons.getData().getCancel_charges().equals("0")) {
                                builderSingle.setTitle(getResources().getString(R.string.cancel_reasons) + "");
                            }
                            builderSingle.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // which is the tapped row. The adapter was filled in list order, so
                            // the same index picks the matching reason from getResponse_data.
                            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The request carries the current coordinates, the order
                                        // id and the chosen reason id, all as strings. A null
                                        // CURRENT_LOCATION throws here, and the catch shows the
                                        // exception message instead of cancelling.
                                        cancelApiRequestBody = new CancelApiRequestBody(CURRENT_LOCATION.latitude + "", CURRENT_LOCATION.longitude + "", modelSpecificOrderDetails.getData().getOrder_id() + "", modelCanelReasons.getData().getResponse_data().get(which).getId() + "");
                                        compositeDisposable.add(callCancelApi());
                                    } catch (Exception e) {
                                        Toast.makeText(HandyManSpecificTripDetails.this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
                                    }

                                    dialog.dismiss();
                                }
                            });
                            builderSingle.show();
                        } else {
                            Toast.makeText(HandyManSpecificTripDetails.this, modelCanelReasons.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Errors end here with nothing shown to the user; the confirm dialog has
                    // already closed.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * A new Intent that has extras reloads the order, but the id still comes from the session and
     * the extras are not read. getIntent keeps returning the original Intent because setIntent is
     * not called, so segment_id and the payment extras still come from the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            callapi(sessionManager.getHandymanOrderId());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy cancels the Rx calls added to the set. A disposed
        // CompositeDisposable also disposes anything added to it later.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    ////////////////// Payment Менеджмент/////////////////////////////////////////////

    public void onPaymentClick() {

        // Branches on payment_id from the last TRIP_DETAILS reply. 2 opens the card list for
        // checkout with request code 121, but only if the launching Intent had advance_payment or
        // payment set true. 4 opens the online payment options. 3 settles at once with pending
        // status 1. Any other id settles with the stored pending status and payLater true.
        // Example: payment_id 2 with neither extra set does nothing.
        if (payment_id == 2) {
            if (getIntent().getBooleanExtra("advance_payment", false) || getIntent().getBooleanExtra("payment", false)) {
                startActivityForResult(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class).addCategory("FROM_CHECKOUT").putExtra("payment_option", payment_id + "")
                        .putExtra("TOP_UP_AMOUNT", amount + ""), 121);
            }
        } else if (payment_id == 4) {
            onSelectMethodPaymentMethods();
        } else if (payment_id == 3) {
            doPayment(sessionManager.getHandymanOrderId(),
                    modelSpecificOrderDetails.getData().getPayment_detail().getPayment_method_id(), "", "",
                    "1", "", false);
        } else {
            doPayment(sessionManager.getHandymanOrderId(),
                    modelSpecificOrderDetails.getData().getPayment_detail().getPayment_method_id(), "", "",
                    modelSpecificOrderDetails.getData().getPayment_detail().getPending_amount_status() + "", "", true);
        }
    }

    /**
     * Starts an online payment for amount using the payment options in the app config. With
     * exactly one option it dispatches straight away at position 0; with any other count it lists
     * all options in a dialog and dispatches the tapped one. An option is matched first on
     * payment_type WEB_VIEW, otherwise on its slug (or, for a few branches, its name) in a fixed
     * else-if order where the first match wins. Unmatched options fall back to the card list.
     */
    public void onSelectMethodPaymentMethods() {

        if (sessionManager.getAppConfig().getData().getPaymentOption().size() == 1) {
            // A WEB_VIEW option skips the slug chain entirely. FLAG_WEBVIEW tells onFetchComplete
            // to open the generic web view with the URLs from the make-payment reply.
            if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getPayment_type().equalsIgnoreCase("WEB_VIEW")) {
                FLAG_WEBVIEW = 1;
                HashMap<String, String> params = new HashMap<>();
                params.put("amount", amount);
                params.put("payment_method_id", "4");
                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                params.put("calling_from", "USER");
                // Appending an empty string sends the text null when the user details map has no
                // currency entry.
                params.put("currency", sessionManager.getUserDetails().get("currency") + "");
                try {
                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // The whole slug chain runs inside this try, so a parse failure or null in any
                // branch is logged through DrarovelLog and the user sees no message.
                try {
                    Log.e("DPO", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug());
                    // position is fixed at 0 here, so get(position) and get(0) below refer to the
                    // same option.
                    int position = 0;
                    PAYMENT_ID = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "";

                    // The slug checks mix equals and equalsIgnoreCase, so the letter case of the
                    // configured slug decides which branches can match; an equals branch needs the
                    // exact case written in the code.
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("CONEKTA") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("STRIPE")) {
                        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the
                        // card list, and finish then removes this screen, so any result goes to
                        // whoever started this activity rather than to onActivityResult here.
                        startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + "")
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .putExtra("KEY", "")
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAGOPLUX")) {
                        // Request code 121 brings the card choice back to the same handler the
                        // payment-mode screen uses.
                        startActivityForResult((new Intent(HandyManSpecificTripDetails.this, CardListActivity.class)).addCategory("FROM_CHECKOUT").putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "").putExtra("TOP_UP_AMOUNT", amount + ""), 121);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("SERFINSA")) {
                        Intent intent = new Intent(HandyManSpecificTripDetails.this, EnterCardDetailsActivity.class);
                        intent.putExtra("AMOUNT", amount);
                        intent.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_public_key());
                        intent.putExtra("slug", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug());
                        // Request code 203 returns a STATUS extra, which onActivityResult turns
                        // into a doPayment call on SUCCESS.
                        startActivityForResult(intent, 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BUDPAY")) {
                        // This branch only asks the backend for service providers. The gateway
                        // screen opens when the reply arrives under the matching providers tag in
                        // onFetchComplete, using the PAYMENT_ID set above.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("currency", sessionManager.getUserDetails().get("currency") + "");
                        params.put("slug", "BUDPAY");
                        params.put("for", "USER");
                        try {
                            apiManagerNew._post("Budpay providers", "https://backend.example/public/api/user/bud-pay/get-service-providers", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("WAAFI")) {
                        // SLUG_NEW must be set before posting, because the ONLINE_PAYMENT_WALLET
                        // case reads it to decide which reply model to parse and which screen to
                        // open.
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", amount + "");
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }  else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("WAAFIPAY")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();

                        // This slug needs a phone number first, so the post happens only from the
                        // dialog's proceed button. SLUG_NEW is set beforehand so the later reply
                        // is routed correctly.
                        numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug(), sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "");

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("KHALTI")) {
                        startActivity(new Intent(HandyManSpecificTripDetails.this, KhaltiActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("SAMPAY")) {
                        // Request code 112 is used by the single-option path for this and several
                        // other gateway screens. The dialog path below launches the same screens
                        // with 109.
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, SampayActivity.class)
                                .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + ""), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MOMOPAY")) {
                        // The cast drops the fraction, e.g. 150.75 becomes 150. An empty amount
                        // makes parseDouble throw, and the outer catch logs it.
                        int k = (int) Double.parseDouble(amount);
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, MomopayActivity.class)
                                .putExtra("amount", k + "")
                                .putExtra("pyamnetoptionid", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "")
                                .putExtra("currency", sessionManager.getUserDetails().get("currency") + ""), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAWAPAY")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, PawaPayActivity.class)
                                .putExtra("amount", amount + "")
                                .putExtra("pyamnetoptionid", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "")
                                .putExtra("currency", sessionManager.getUserDetails().get("currency") + ""), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("FASTHUB")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, FastHubPaymentActivity.class)
                                .putExtra("PAYMENT_OPTION_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + ""), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYPAY")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, SampayActivity.class)
                                .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("Booking_id", "")
                                .putExtra("callingFrom", "BOOKING")
                                .putExtra("TOP_UP_AMOUNT", amount + ""), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("BILLBOX")) {
                        startActivity(new Intent(HandyManSpecificTripDetails.this, BillBoxActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("Webxpay")) {
                        startActivity(new Intent(HandyManSpecificTripDetails.this, Webxpay.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("N_GENIUS")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, NgeniusActivity.class)
                                .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + ""), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("iHela")) {
                        startActivity(new Intent(HandyManSpecificTripDetails.this, IHelaActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYGO")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, PaygoActivity.class)
                                .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + ""), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("ORANGEMONEYCORE")) {
                        // The slug itself is passed as the screen title, along with the option id
                        // and amount.
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, OrangeMoneyCorePaymentGatewayActivity.class).putExtra("TITLE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug() + "").putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "").putExtra("TOP_UP_AMOUNT", amount + ""), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("CINETPAY") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("Cinetpay") || sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("CinetPay")) {
                        // A trailing .0 is stripped before the integer conversion in doCitePay,
                        // e.g. 150.0 becomes 150. A value such as 150.50 is left as it is, then
                        // Integer.valueOf throws and the outer catch logs it.
                        String payableAmount = amount.endsWith(".0") ? amount.substring(0, amount.length() - 2) : amount;
                        // The option's public key is parsed as the integer site id. A non-numeric
                        // key throws NumberFormatException, and the branch ends in the outer
                        // catch.
                        doCitePay(sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_secret_key(), Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_public_key()), payableAmount);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("TELEBIRRPAY")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", amount + "");
                        params.put("type", "1");
                        try {
                            apiManagerNew._post("TELEBIRR_PAY", "https://backend.example/public/api/user/generateTelebirrPayUrl", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("EDAHAB")) {
                        startActivityForResult((new Intent(HandyManSpecificTripDetails.this, EdahabPaymentActivity.class)).
                                putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId()
                                        + "").putExtra("TOP_UP_AMOUNT", amount + ""), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("MPESA")) {
                        HashMap<String, String> params = new HashMap<>();
                        // The phone sent is the stored dialling code directly followed by the
                        // stored number, with no separator. A missing map entry is concatenated as
                        // the text null.
                        params.put("phone", "" + sessionManager.getUserDetails().get("user_phone_code") + "" + sessionManager.getUserDetails().get("user_phone_number"));
                        params.put("amount", amount + "");
                        params.put("type", "1");
                        try {
                            apiManagerNew._post("MPESA_ADD_MONEY", "https://backend.example/public/api/user/mpessaAddmoney", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getName().equals("M-PESA")) {

                        // This branch matches on the option's name, not its slug, so it is reached
                        // only when no slug check above matched first.
                        Intent intent = new Intent(HandyManSpecificTripDetails.this, MainMpesa.class);
                        intent.putExtra("amount", amount + "");
                        intent.putExtra("phone", "" + sessionManager.getUserDetails().get("user_phone_number"));
                        startActivityForResult(intent, 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("TINGG")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, TinggActivity.class)
                                .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYAW")) {
                        Intent intent = new Intent(HandyManSpecificTripDetails.this, PayawActivity.class);
                        intent.putExtra("FROM", "BOOKING");
                        intent.putExtra("TOP_UP_AMOUNT", amount);
                        startActivityForResult(intent, 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PayGate")) {
                        // Unlike the card-list branches above, this launch has no forward-result
                        // flag. finish still closes this screen right after starting it.
                        startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + ""));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("DPO")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", amount + "");
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PINPAYMENT")) {
                        startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + "")
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PAYWEB3")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", amount + "");
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        // This slug always sends a fixed currency code instead of the user's
                        // currency; the two neighbouring slugs send the user's currency.
                        params.put("currency", "ZAR");
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PESEPAY")) {

                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", amount + "");
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        params.put("currency", sessionManager.getUserDetails().get("currency"));
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("ORANGEMONEY_WEB")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", amount + "");
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        params.put("currency", sessionManager.getUserDetails().get("currency"));
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PEACHPAYMENT")) {
                        startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + "")
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PEACH_SERVER_TO_SERVER")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, PeachEnterCardActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + "")
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("DIBSY_PAYMENT")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, DipsyPaymentActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("TOP_UP_AMOUNT", amount + "")
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("OZOH")) {
                        // Whole amounts are sent without decimals: 150.0 gives 150 because the % 1
                        // test is 0, while 150.25 is passed unchanged. An amount that is not a
                        // number throws before the Intent is sent.
                        startActivity(new Intent(HandyManSpecificTripDetails.this, Ozow.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("TOP_UP_AMOUNT", Double.parseDouble("" + amount) % 1 == 0 ? "" + (int) Double.parseDouble("" + amount) : amount)
                                .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams())
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("MaxiCash")) {
                        startActivity(new Intent(HandyManSpecificTripDetails.this, MaxicashPay.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("TOP_UP_AMOUNT", amount + "")
                                .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams())
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("MAXICASH")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug(), sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId() + "");

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("IllicoCash")) {
                        // An empty amount shows a toast instead of posting. The same emptiness
                        // check guards the wallet-transfer and web-checkout branches further down.
                        if (amount.equals("")) {
                            Toast.makeText(HandyManSpecificTripDetails.this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", amount + "");
                            params.put("type", "1");
                            try {
                                apiManagerNew._post("illiocash", "https://backend.example/public/api/user/illicocash/payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PAYFAST")) {
                        // The amount goes under the lower-case key amount, not TOP_UP_AMOUNT as in
                        // most branches; each gateway screen reads its own key.
                        startActivityForResult((new Intent(HandyManSpecificTripDetails.this, PayFastPaymentGateway.class).putExtra("amount", amount + "")), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getName().equals("PAYTM")) {
                        Intent intent = new Intent(HandyManSpecificTripDetails.this, PaytmPayment.class);
                        intent.putExtra("amount", amount + "");
                        startActivityForResult(intent, 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("FLUTTERWAVE")) {
                        // The key, encrypted-key and live-mode fields come from the option's
                        // params_arr. Concatenating an empty string turns a null field into the
                        // text null.
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, FlutterWavePaymentGatewaySDK.class).putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_public_key() + "").putExtra("SECERT_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_encrypted_key() + "").putExtra("ISLIVE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getIs_live() + "").putExtra("amount", amount + ""), 112);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("interswitch")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, InterswitchActivity.class).putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key() + "").putExtra("SECERT_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_encrypted_key() + "").putExtra("ISLIVE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getIs_live() + "").putExtra("amount", amount + ""), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("YOPayments")) {
                        String topupAmout = amount;
                        if (!topupAmout.equals("")) {
                            Intent walletTransfer = new Intent(HandyManSpecificTripDetails.this, WalletTransferActivityNew.class);
                            walletTransfer.putExtra("TOP_UP_AMOUNT", "" + topupAmout);
                            // Request code 1010 is used only for the wallet-transfer screen.
                            startActivityForResult(walletTransfer, 1010);
                        } else {
                            Toast.makeText(HandyManSpecificTripDetails.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYSTACK")) {
                        startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("BINANCE")) {
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, PagoMovilActivity.class).
                                putExtra("TOP_UP_AMOUNT", amount).
                                putExtra("PAYMENT_OPTION_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + ""), 109);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYPAL")) {
                        String topupAmout = amount;
                        if (!topupAmout.equals("")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("currency", sessionManager.getUserDetails().get("currency") + "");
                            params.put("amount", amount + "");
                            params.put("for", "1");
                            params.put("segment_type", "WALLET");
                            try {
                                apiManagerNew._post("PAYPAL", "https://backend.example/public/api/user/paypal", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(HandyManSpecificTripDetails.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any option that matched no check above opens the card list with the
                        // amount, and this screen closes.
                        startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                        finish();
                    }


                } catch (Exception e) {
                    // Only the exception message is logged, so the user gets no feedback from a
                    // failed branch.
                    DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                }

            }

        } else {
            // More than one option, or none, builds a chooser. Button colouring waits until after
            // show, because AlertDialog.getButton returns null before the dialog is created.
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(HandyManSpecificTripDetails.this);
            builderSingle.setTitle(R.string.payment_methods);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(HandyManSpecificTripDetails.this, android.R.layout.select_dialog_singlechoice);
            // Labels are added in config order, so the tapped index maps directly to
            // getPaymentOption().get(which). One option name gets a fixed replacement label; the
            // others use the translated label when it is not empty and the raw name otherwise.
            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName().equals("Pagoplux (Mobile Gateway)")) {
                    arrayAdapter.add("Cambiar método de pago");
                } else {
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getPayment_option_translation().equalsIgnoreCase("")) {
                        arrayAdapter.add(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName() + "");
                    } else {
                        arrayAdapter.add(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getPayment_option_translation() + "");
                    }
                }
            }
            builderSingle.setNegativeButton(getResources().getString(R.string.cancel), (DialogInterface dialog, int which) -> dialog.dismiss());
            // Dispatch mirrors the single-option path, with the tapped index as position. Several
            // gateway launches use request code 109 here where the single-option path uses 112. A
            // few branches exist only here, among them a name check and a branch that converts the
            // amount for a direct checkout request.
            builderSingle.setAdapter(arrayAdapter, (DialogInterface dialog, int which) -> {
                if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getPayment_type().equalsIgnoreCase("WEB_VIEW")) {
                    FLAG_WEBVIEW = 1;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("amount", amount);
                    params.put("payment_method_id", "4");
                    params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                    params.put("calling_from", "USER");
                    params.put("currency", sessionManager.getUserDetails().get("currency") + "");
                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Log.e("DPO", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug());
                        // From here position and which are the same index, so both pick the tapped
                        // option.
                        int position = which;
                        PAYMENT_ID = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId() + "";
                        // Same first check as the single-option path. With the forward-result flag
                        // and finish, the card list's result goes past this screen to its caller.
                        if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("CONEKTA") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("STRIPE")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class)
                                    .addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                    .putExtra("TOP_UP_AMOUNT", amount + "")
                                    .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .putExtra("KEY", "")
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAGOPLUX")) {
                            // Request code 121 lands in the same card-result branch of
                            // onActivityResult as the payment-mode screen.
                            startActivityForResult((new Intent(HandyManSpecificTripDetails.this, CardListActivity.class)).addCategory("FROM_CHECKOUT").putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "").putExtra("TOP_UP_AMOUNT", amount + ""), 121);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PAYWEB3")) {
                            // As in the single-option path, SLUG_NEW is what the make-payment
                            // reply handler uses to pick the screen for this slug.
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", amount + "");
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId());
                            params.put("calling_from", "USER");
                            params.put("currency", "ZAR");
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PESEPAY")) {
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", amount + "");
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId());
                            params.put("calling_from", "USER");
                            params.put("currency", sessionManager.getUserDetails().get("currency"));
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("ORANGEMONEY_WEB")) {
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", amount + "");
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId());
                            params.put("calling_from", "USER");
                            params.put("currency", sessionManager.getUserDetails().get("currency"));
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("WAAFI")) {
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", amount + "");
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId());
                            params.put("calling_from", "USER");
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("WAAFIPAY")) {
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug();
                            numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug(), sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "");
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("KHALTI")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, KhaltiActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("SAMPAY")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, SampayActivity.class)
                                    .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("TOP_UP_AMOUNT", amount + ""), 109);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("SERFINSA")) {
                            Intent intent = new Intent(HandyManSpecificTripDetails.this, EnterCardDetailsActivity.class);
                            intent.putExtra("AMOUNT", amount);
                            intent.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_public_key());
                            intent.putExtra("slug", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug());
                            startActivityForResult(intent, 203);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("BUDPAY")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("currency", sessionManager.getUserDetails().get("currency") + "");
                            params.put("slug", "BUDPAY");
                            params.put("for", "USER");
                            try {
                                apiManagerNew._post("Budpay providers", "https://backend.example/public/api/user/bud-pay/get-service-providers", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYPAY")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, SampayActivity.class)
                                            .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                            .putExtra("Booking_id", "")
                                            .putExtra("callingFrom", "BOOKING")
                                            .putExtra("TOP_UP_AMOUNT", amount + ""),
                                    109);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("BILLBOX")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, BillBoxActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("Webxpay")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, Webxpay.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("N_GENIUS")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, NgeniusActivity.class)
                                            .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                            .putExtra("TOP_UP_AMOUNT", amount + ""),
                                    109);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("iHela")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, IHelaActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("TINGG")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, TinggActivity.class)
                                    .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("TOP_UP_AMOUNT", amount), 203);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("MOMOPAY")) {
                            int k = (int) Double.parseDouble(amount);
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, MomopayActivity.class)
                                    .putExtra("amount", k + "")
                                    .putExtra("pyamnetoptionid", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("currency", sessionManager.getUserDetails().get("currency") + ""), 203);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PAWAPAY")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, PawaPayActivity.class)
                                    .putExtra("amount", amount + "")
                                    .putExtra("pyamnetoptionid", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("currency", sessionManager.getUserDetails().get("currency") + ""), 203);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PAYFAST")) {
                            startActivityForResult((new Intent(HandyManSpecificTripDetails.this, PayFastPaymentGateway.class).putExtra("amount", amount + "")), 109);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYGO")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, PaygoActivity.class)
                                    .putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("TOP_UP_AMOUNT", amount + ""), 109);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("ORANGEMONEYCORE")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, OrangeMoneyCorePaymentGatewayActivity.class).putExtra("TITLE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug() + "").putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "").putExtra("TOP_UP_AMOUNT", amount + ""), 109);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("CINETPAY") || sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("Cinetpay") || sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("CinetPay")) {
                            // Same .0 stripping as the single-option path; doCitePay needs a plain
                            // integer string.
                            String payableAmount = amount.endsWith(".0") ? amount.substring(0, amount.length() - 2) : amount;
                            doCitePay(sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_secret_key(), Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_public_key()), payableAmount);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("TELEBIRRPAY")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", amount + "");
                            params.put("type", "1");
                            try {
                                apiManagerNew._post("TELEBIRR_PAY", "https://backend.example/public/api/user/generateTelebirrPayUrl", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("MPESA")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("phone", "" + sessionManager.getUserDetails().get("user_phone_code") + "" + sessionManager.getUserDetails().get("user_phone_number"));
                            params.put("amount", amount + "");
                            params.put("type", "1");
                            try {
                                apiManagerNew._post("MPESA_ADD_MONEY", "https://backend.example/public/api/user/mpessaAddmoney", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYAW")) {
                            Intent intent = new Intent(HandyManSpecificTripDetails.this, PayawActivity.class);
                            intent.putExtra("FROM", "BOOKING");
                            intent.putExtra("TOP_UP_AMOUNT", amount);
                            startActivityForResult(intent, 203);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("EDAHAB")) {
                            startActivityForResult((new Intent(HandyManSpecificTripDetails.this, EdahabPaymentActivity.class)).
                                    putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "").putExtra("TOP_UP_AMOUNT", amount + ""), 203);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("FASTHUB")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, FastHubPaymentActivity.class)
                                            .putExtra("PAYMENT_OPTION_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                            .putExtra("TOP_UP_AMOUNT", amount + ""),
                                    203);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getName().equals("PAYU")) {
                            // This name check and the next one sit after the slug checks, so they
                            // are reached only when no earlier branch matched. The following check
                            // reads option 0 instead of the tapped option.
                            Intent intent = new Intent(HandyManSpecificTripDetails.this, PayUPayment.class).putExtra("amount", amount);
                            startActivityForResult(intent, 203);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("PAYU")) {
                            Intent intent = new Intent(HandyManSpecificTripDetails.this, PayUPayment.class).putExtra("amount", amount);
                            startActivityForResult(intent, 203);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getName().equals("M-PESA")) {
                            // The phone extra is the stored number without the dialling code,
                            // unlike the posted variant above, which prepends it.
                            Intent intent = new Intent(HandyManSpecificTripDetails.this, MainMpesa.class).putExtra("amount", amount + "").putExtra("phone", "" + sessionManager.getUserDetails().get("user_phone_number"));
                            startActivityForResult(intent, 109);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PayGate")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class).putExtra("payment_option", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("TOP_UP_AMOUNT", amount + ""));
                            finish();
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("DPO")) {
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", amount + "");
                            params.put("payment_method_id", "4");
                            params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId());
                            params.put("calling_from", "USER");
                            try {
                                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PINPAYMENT")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class)
                                    .addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                    .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("TOP_UP_AMOUNT", amount + "")
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PEACHPAYMENT")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class)
                                    .addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                    .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("TOP_UP_AMOUNT", amount + "")
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("PEACH_SERVER_TO_SERVER")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, PeachEnterCardActivity.class)
                                    .addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                    .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("TOP_UP_AMOUNT", amount)
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 203);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("DIBSY_PAYMENT")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, DipsyPaymentActivity.class)
                                    .addCategory("FROM_WALLET")
                                    .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug())
                                    .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("TOP_UP_AMOUNT", amount + "")
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 203);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("OZOH")) {
                            // Same whole-number formatting as the single-option path: 150.0 is
                            // sent as 150, and other values pass through unchanged.
                            startActivity(new Intent(HandyManSpecificTripDetails.this, Ozow.class)
                                    .addCategory("FROM_WALLET")
                                    .putExtra("TOP_UP_AMOUNT", Double.parseDouble("" + amount) % 1 == 0 ? "" + (int) Double.parseDouble("" + amount) : amount + "")
                                    .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("MaxiCash")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, MaxicashPay.class)
                                    .addCategory("FROM_WALLET")
                                    .putExtra("TOP_UP_AMOUNT", amount + "")
                                    .putExtra("PAYMENT_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "")
                                    .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams())
                                    .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                            finish();
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("MAXICASH")) {
                            SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug();
                            numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug(), sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + "");

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("IllicoCash")) {
                            if (amount.equals("")) {
                                Toast.makeText(HandyManSpecificTripDetails.this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                            } else {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", amount + "");
                                params.put("type", "1");
                                try {
                                    apiManagerNew._post("illiocash", "https://backend.example/public/api/user/illicocash/payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getName().equals("PAYTM")) {
                            Intent intent = new Intent(HandyManSpecificTripDetails.this, PaytmPayment.class);
                            intent.putExtra("amount", amount + "");
                            startActivityForResult(intent, 109);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("FLUTTERWAVE")) {
                            Intent intent = new Intent(HandyManSpecificTripDetails.this, FlutterWavePaymentGatewaySDK.class);
                            intent.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_public_key() + "");
                            intent.putExtra("SECERT_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_encrypted_key() + "");
                            intent.putExtra("ISLIVE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getIs_live() + "");
                            intent.putExtra("amount", amount + "");
                            startActivityForResult(intent, 109);

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("interswitch")) {
                            Intent intent = new Intent(HandyManSpecificTripDetails.this, InterswitchActivity.class);
                            intent.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_public_key() + "");
                            intent.putExtra("SECERT_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getApi_encrypted_key() + "");
                            intent.putExtra("ISLIVE", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getParams_arr().getIs_live() + "");
                            intent.putExtra("amount", amount + "");
                            startActivityForResult(intent, 109);


                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equals("YOPayments")) {
                            String topupAmout = amount;
                            if (!topupAmout.equals("")) {
                                Intent walletTransfer = new Intent(HandyManSpecificTripDetails.this, WalletTransferActivityNew.class);
                                walletTransfer.putExtra("TOP_UP_AMOUNT", "" + topupAmout);
                                startActivityForResult(walletTransfer, 1010);
                            } else {
                                Toast.makeText(HandyManSpecificTripDetails.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYSTACK")) {
                            startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                            finish();
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("BINANCE")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, PagoMovilActivity.class).
                                    putExtra("TOP_UP_AMOUNT", amount).
                                    putExtra("PAYMENT_OPTION_ID", sessionManager.getAppConfig().getData().getPaymentOption().get(position).getId() + ""), 109);

                        }
                        else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYPAL")) {
                            String topupAmout = amount;
                            if (!topupAmout.equals("")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("currency", sessionManager.getUserDetails().get("currency") + "");
                                params.put("amount", amount + "");
                                params.put("for", "1");
                                params.put("segment_type", "WALLET");
                                try {
                                    apiManagerNew._post("PAYPAL", "https://backend.example/public/api/user/paypal", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(HandyManSpecificTripDetails.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(position).getSlug().equalsIgnoreCase("PAYSTACK_WEBVIEW")) {
                            // DecimalFormat("#") rounds the amount to a whole number with
                            // half-even rounding, then two zeros are appended to express it in
                            // hundredths. Example: 150.6 rounds to 151 and is sent as 15100; 150.5
                            // rounds to 150 and becomes 15000.
                            int customerAddAmount = Integer.parseInt(new DecimalFormat("#").format(Double.parseDouble(amount + "")));
                            String am = customerAddAmount + "" + "00";
                            Log.e("ADD", customerAddAmount + "");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("email", sessionManager.getUserDetails().get("user_email") + "");
                            params.put("amount", am + "");
                            try {
                                // Posts the user's e-mail and the converted amount through
                                // _postpaystack, which also takes a key read from the params of
                                // the first configured option.
                                apiManagerNew._postpaystack("PAYSTACK", "https://api.paystack.co/transaction/initialize", params, sessionManager, sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_secret_key());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Unmatched options open the card list with the amount, and this
                            // screen closes.
                            startActivity(new Intent(HandyManSpecificTripDetails.this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", amount + ""));
                            finish();
                        }

                    } catch (Exception e) {
                        // As in the single-option path, failures are logged with their message
                        // only.
                        DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                    }

                }
                // The chooser is dismissed after any branch, including those that have already
                // finished this activity.
                dialog.dismiss();
            });
            AlertDialog alert = builderSingle.create();
            alert.show();
            // Both buttons get the session primary colour; parseColor throws if that string is not
            // a valid colour.
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        }


    }

    /**
     * Opens this gateway's payment screen with a fresh transaction id and the amount as an
     * integer, then closes this screen, so the outcome is not reported back here. An empty amount
     * shows a toast and stops.
     */
    private void doCitePay(String key, int site_id, String final_amount) {
        if (final_amount.isEmpty()) {
            Toast.makeText(HandyManSpecificTripDetails.this, "Veuillez entrer un montant SVP", Toast.LENGTH_SHORT).show();
            return;
        }

        // The transaction id is the current epoch time in milliseconds as decimal text, so two
        // calls in the same millisecond would get the same id.
        String transaction_id = String.valueOf(new Date().getTime());

        Intent moveToPayment = new Intent(HandyManSpecificTripDetails.this, MyCinetPayActivity.class);
        moveToPayment.putExtra("api_key", key);
        moveToPayment.putExtra("site_id", site_id);
        moveToPayment.putExtra("notify_url", "");
        moveToPayment.putExtra("transaction_id", transaction_id);
        // Integer.valueOf needs a plain integer string, which is why callers strip a trailing .0
        // first. Any other decimal form throws NumberFormatException.
        moveToPayment.putExtra("amount", Integer.valueOf(final_amount));
        moveToPayment.putExtra("currency", "XOF");
        moveToPayment.putExtra("description", "");
        moveToPayment.putExtra("customer_id", "");
        startActivity(moveToPayment);
        // finish runs right after the launch, so returning from the gateway screen does not come
        // back to this order screen.
        finish();
    }

    /**
     * Settles the order's pending amount on the server. The amount sent is total_pending_amount
     * from the stored model, whatever the gateway charged. On result 1 the pay row is hidden, the
     * local pay flag cleared and the summary rebuilt; otherwise FLAG is set so the next pay tap
     * can take the pay-later route. The returned Disposable is held only if the caller adds it.
     */
    Disposable doPayment(int order_id, int payment_method_id, String cardId, String intent_id, String pending_amount_status, String divhashvalue, Boolean payLater) {
        progressIndicator.smoothToShow();
        Log.e("$$$$$", order_id + "  " + cardId + "  " + payment_method_id);
        // The stored model must be loaded, because the pending amount is read from it while the
        // request is built.
        return handyManApiService.donependingPayment(sessionManager.getAccessToken(), order_id,
                modelSpecificOrderDetails.getData().getPayment_detail().getTotal_pending_amount(),
                payment_method_id, cardId, intent_id, pending_amount_status, divhashvalue, sessionManager.getLanguage(), payLater).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        progressIndicator.smoothToHide();
                        if (response.getResult().equals("1")) {
                            llout_pay.setVisibility(View.GONE);
                            // Clearing the pay flag locally lets refreshView show the rating rows
                            // for a finished, unrated order without fetching again.
                            modelSpecificOrderDetails.getData().getArrActionBean().setPay(false);
                            refreshView();
                            Toast.makeText(HandyManSpecificTripDetails.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any result other than 1 marks the failure for the pay row's next tap
                            // and shows the server message; the pay row stays visible.
                            FLAG = 1;
                            Toast.makeText(HandyManSpecificTripDetails.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressIndicator.smoothToHide();
                        // A transport failure shows the exception message and does not set FLAG,
                        // so the next tap takes the normal route.
                        Toast.makeText(HandyManSpecificTripDetails.this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Shown for every ApiManagerNew request. onFetchComplete hides it again.
     */
    @Override
    public void onAPIRunningState(int state, String apiName) {
        progressIndicator.smoothToShow();
    }

    /**
     * Routes ApiManagerNew replies by the tag passed to _post. TRIP_DETAILS loads the order and
     * repeats the view setup of callApiAndSetData; ONLINE_PAYMENT_WALLET opens the matching
     * gateway screen or settles a completed payment; the providers tag opens the provider screen;
     * RATING_PROVIDER reloads the order. Any other tag only hides the progress indicator.
     */
    @Override
    public void onFetchComplete(Object response, String apiName) {
        progressIndicator.smoothToHide();

        switch (apiName) {
            case "TRIP_DETAILS":
                progressIndicator.smoothToHide();
                // The raw reply text is kept for the details screen before it is parsed.
                Script = response + "";
                modelSpecificOrderDetails = SingletonGson.getInstance().fromJson(response + "", ModelSpecificOrderDetail.class);
                // Result 0 returns before amount and payment_id are updated, so they keep the
                // values from the previous successful reply, which are empty and 0 on the first
                // load.
                if (modelSpecificOrderDetails.getResult().equals("0")) {
                    return;
                }
                // amount, payment_id and payment_option are filled only here, and every payment
                // path reads them. A payment started before this reply therefore sees an empty
                // amount.
                amount = modelSpecificOrderDetails.getData().getPayment_detail().getFinal_amount_paid() + "";
                payment_id = modelSpecificOrderDetails.getData().getPayment_detail().getPayment_method_id();
                payment_option = modelSpecificOrderDetails.getData().getPayment_detail().getPayment_mode();
                // From here the view setup follows the same rules as the Retrofit path: action
                // flags, then status-based hiding of cancel, OTP views, summary rebuild, status
                // text, and the chat and call rows.
                if (modelSpecificOrderDetails.getData() != null) {
                    if (modelSpecificOrderDetails.getData().getArrActionBean().isCancel())
                        cancel_lout.setVisibility(View.VISIBLE);
                    else if (modelSpecificOrderDetails.getData().getArrActionBean().isPay())
                        llout_pay.setVisibility(View.VISIBLE);

                    if (modelSpecificOrderDetails.getData().getStatus() == 6 ||
                            modelSpecificOrderDetails.getData().getStatus() == 7 ||
                            modelSpecificOrderDetails.getData().getStatus() == 5
                            || modelSpecificOrderDetails.getData().getStatus() == 2)
                        cancel_lout.setVisibility(View.GONE);

                    if (modelSpecificOrderDetails.getData().getStatus() == 5) {
                        otp_text.setVisibility(View.GONE);
                        otp_text_value.setVisibility(View.GONE);
                        otp_info_text.setVisibility(View.GONE);
                    }
                    if (modelSpecificOrderDetails.getData().getStatus() == 6) {
                        otp_text.setVisibility(View.GONE);
                        otp_text_value.setVisibility(View.GONE);
                        otp_info_text.setVisibility(View.VISIBLE);
                        otp_info_text.setText(R.string.job_started);
                    }
                    if (modelSpecificOrderDetails.getData().getStatus() == 7) {
                        otp_text.setVisibility(View.GONE);
                        otp_text_value.setVisibility(View.GONE);
                        otp_info_text.setVisibility(View.VISIBLE);
                        otp_info_text.setText(R.string.job_completed);
                    }
                    if (modelSpecificOrderDetails.getData().getStatus() == 1 || modelSpecificOrderDetails.getData().getStatus() == 2 || modelSpecificOrderDetails.getData().getStatus() == 3) {
                        otp_text.setVisibility(View.GONE);
                        otp_text_value.setVisibility(View.GONE);
                        otp_info_text.setVisibility(View.GONE);
                    }
                    if (modelSpecificOrderDetails.getData().getStatus() == 4) {
                        if (!modelSpecificOrderDetails.getData().getOrder_otp().equals("")) {
                            otp_info_text.setVisibility(View.GONE);
                            otp_text.setVisibility(View.VISIBLE);
                            otp_text_value.setVisibility(View.VISIBLE);
                        } else {
                            otp_text_value.setVisibility(View.GONE);
                            otp_info_text.setVisibility(View.VISIBLE);
                            otp_text.setVisibility(View.VISIBLE);
                        }
                    }
                    segment_name.setText(modelSpecificOrderDetails.getData().getSegment_name() + "");
                    if (modelSpecificOrderDetails.getData().getOrder_otp().equals("")) {
                        otp_text_value.setText("- - - -");
                    } else {
                        otp_text_value.setText(modelSpecificOrderDetails.getData().getOrder_otp() + "");
                    }
                    // As in the Retrofit path, the summary is rebuilt only after the model above
                    // is in place.
                    refreshView();
                    order_status.setText(modelSpecificOrderDetails.getData().getOrder_status());
                    if (modelSpecificOrderDetails.getData().getHandyman_customer_details_visible()) {
                        if (modelSpecificOrderDetails.getData().getStatus() == 4 || modelSpecificOrderDetails.getData().getStatus() == 5 || modelSpecificOrderDetails.getData().getStatus() == 6) {
                            llchat.setVisibility(View.VISIBLE);
                            llcall.setVisibility(View.VISIBLE);
                        } else {
                            llchat.setVisibility(View.GONE);
                            llcall.setVisibility(View.GONE);
                        }
                    } else {
                        llchat.setVisibility(View.GONE);
                        llcall.setVisibility(View.GONE);
                    }


                }
                break;

            // Web-view options and several slugs share the make-payment endpoint, so the reply is
            // told apart by FLAG_WEBVIEW first and then by SLUG_NEW.
            case "ONLINE_PAYMENT_WALLET":
                // A web-view option was just posted. The reply is parsed for a URL with success
                // and fail URLs and opened in the generic web view with request code 203, whose
                // SUCCESS result then runs doPayment. The flag is reset first so a later reply
                // takes the slug route.
                if (FLAG_WEBVIEW == 1) {
                    FLAG_WEBVIEW = 0;
                    ModelWipay wipay = SingletonGson.getInstance().fromJson(response + "", ModelWipay.class);
                    if (wipay.getResult().equals("1")) {

                        Intent intent = new Intent(HandyManSpecificTripDetails.this, PaymentGatewayWebView.class);
                        intent.putExtra("url", wipay.getData().getUrl());
                        intent.putExtra("successUrl", wipay.getData().getSuccess_url());
                        intent.putExtra("failUrl", wipay.getData().getFail_url());
                        intent.putExtra("pyamnetoptionid", PAYMENT_ID);
                        startActivityForResult(intent, 203);

                    }
                } else {
                    // These two slugs reply with a URL plus a transaction id, which are opened in
                    // the redirect web view together with the amount and option id, using request
                    // code 203.
                    if (SLUG_NEW.equals("PESEPAY") || SLUG_NEW.equalsIgnoreCase("ORANGEMONEY_WEB")) {
                        ModelPayWeb web = SingletonGson.getInstance().fromJson(response + "", ModelPayWeb.class);
                        if (web.getResult().equals("1")) {
                            startActivityForResult(new Intent(HandyManSpecificTripDetails.this, PaywebWebViewActivity.class)
                                    .putExtra("url", web.getData().getUrl())
                                    .putExtra("successUrl", web.getData().getSuccess_url())
                                    .putExtra("failUrl", web.getData().getFail_url())
                                    .putExtra("transid", web.getData().getTransaction_id())
                                    .putExtra("amount", amount)
                                    .putExtra("pyamnetoptionid", PAYMENT_ID), 203);
                        }

                    }

                    // This slug's reply carries a hosted-page request id and a reference id in its
                    // other block; both are passed to the gateway screen with the URLs, using
                    // request code 203.
                    if (SLUG_NEW.equals("WAAFI")) {
                        ModelWaafiPaymentGateway modelWaafiPayment = SingletonGson.getInstance().fromJson(response + "", ModelWaafiPaymentGateway.class);
                        // proceed Payment
                        startActivityForResult(new Intent(HandyManSpecificTripDetails.this, WaafiPaymentGatewayActivity.class).putExtra("url", "" + modelWaafiPayment.getData().url)
                                .putExtra("hppRequestId", "" + modelWaafiPayment.getData().other.getHppRequestId())
                                .putExtra("SUCCESS_URL", "" + modelWaafiPayment.getData().success_url)
                                .putExtra("FAIL_URL", "" + modelWaafiPayment.getData().fail_url)
                                .putExtra("referenceId", "" + modelWaafiPayment.getData().other.referenceId), 203);

                    }
                    // This slug's reply reuses the generic URL model and opens the generic web
                    // view with request code 112.
                    if (SLUG_NEW.equals("MAXICASH")) {
                        ModelWipay wipay = SingletonGson.getInstance().fromJson(response + "", ModelWipay.class);
                        if (wipay.getResult().equals("1")) {
                            Intent intent = new Intent(HandyManSpecificTripDetails.this, PaymentGatewayWebView.class);
                            intent.putExtra("url", wipay.getData().getUrl());
                            intent.putExtra("successUrl", wipay.getData().getSuccess_url());
                            intent.putExtra("failUrl", wipay.getData().getFail_url());
                            intent.putExtra("pyamnetoptionid", PAYMENT_ID);
                            startActivityForResult(intent, 112);
                        }
                    }
                    // For this slug the reply already carries a payment outcome. Payment status 3
                    // shows the transaction status text and closes the screen; 2 settles the order
                    // through doPayment; any other value does nothing. Parse or null failures are
                    // swallowed by the empty catch.
                    if (SLUG_NEW.equals("WAAFIPAY")) {

                        try {
                            ModelWaafiPay modelWaafiPayment = SingletonGson.getInstance().fromJson(response + "", ModelWaafiPay.class);

                            if (modelWaafiPayment.getData().getPayment_status() == 3) {
                                Toast.makeText(this, "" + modelWaafiPayment.getData().getTransaction_status(), Toast.LENGTH_LONG).show();
                                finish();
                            } else if (modelWaafiPayment.getData().getPayment_status() == 2) {
                                doPayment(sessionManager.getHandymanOrderId(),
                                        modelSpecificOrderDetails.getData().getPayment_detail().getPayment_method_id(), "", "",
                                        modelSpecificOrderDetails.getData().getPayment_detail().getPending_amount_status() + "", "", false);
                            }
                        } catch (Exception e) {

                        }


                    }


                }
                break;
            // Opens the provider screen with the whole raw reply as script, the option id saved in
            // PAYMENT_ID and the amount, using request code 203.
            case "Budpay providers":
                ModelBudPayProviders modelBudPayProviders = SingletonGson.getInstance().fromJson(response + "", ModelBudPayProviders.class);
                startActivityForResult(new Intent(HandyManSpecificTripDetails.this, BudPayActivity.class).
                        putExtra("script", response + "").
                        putExtra("payment_option", PAYMENT_ID + "").
                        putExtra("TOP_UP_AMOUNT", amount + ""), 203);

                break;
            // A submitted rating reloads the order, so the summary and rating rows are rebuilt
            // from the new server state.
            case "RATING_PROVIDER":
                callapi(sessionManager.getHandymanOrderId());
                break;
        }
    }

    @Override
    public void onFetchResultZero(String response, String apiName) {
        // Shows the raw response text as a toast; no view or field is changed.
        Toast.makeText(this, "" + response, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a full-screen translucent dialog asking for the phone number needed by the two slugs
     * that call it, then posts make-payment from its proceed button. The reply goes to the
     * ONLINE_PAYMENT_WALLET case, routed by the SLUG_NEW that the caller set. Any other slug would
     * show the dialog, but the button would post nothing.
     */
    private void numberDialogAirtelMoney(String slug, String payment_option_id) {
        dialogOTP = new Dialog(HandyManSpecificTripDetails.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogOTP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialogOTP.getWindow();
        dialogOTP.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOTP.setContentView(R.layout.otp_dialog);


        EditText phoneNumberEdt = (EditText) dialogOTP.findViewById(R.id.phoneNumberEdt);
        Button proceedBtn = (Button) dialogOTP.findViewById(R.id.proceedBtn);
        ImageView closeBtn = (ImageView) dialogOTP.findViewById(R.id.closeBtn);
        TextView title = (TextView) dialogOTP.findViewById(R.id.title);

        CountryCodePicker ccp = (CountryCodePicker) dialogOTP.findViewById(R.id.ccp);
        // The proceed button takes a rounded background in the session primary colour.
        proceedBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        // The title is set per slug. The number prefill here is overwritten a few lines below by
        // the same value for every slug.
        if (slug.equalsIgnoreCase("MAXICASH")) {
            title.setText("MaxiCash");
            phoneNumberEdt.setText("" + sessionManager.getUserDetails().get("user_phone_number"));
        }
        if (slug.equalsIgnoreCase("WAAFIPAY")) {
            title.setText("Waafi");
            // The country picker appears only when the app config enables an ISO code list. It is
            // then limited to the configured countries and preselected with the session's country
            // code.
            if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
                ccp.setVisibility(View.VISIBLE);
                String[] strings = new String[sessionManager.getAppConfig().getData().getCountries().size()];
                String country_code_list = "";
                String prefileCode = "";
                // Builds a comma-separated list with a trailing comma for
                // setCustomMasterCountries, e.g. codes IN and US give IN,US,.
                for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                    prefileCode = sessionManager.getCountryCode();
                    country_code_list += sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code() + ",";
                    strings[i] = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
                }
                ccp.setCustomMasterCountries(country_code_list);
                ccp.setCountryForNameCode(prefileCode);
            }
        }
        phoneNumberEdt.setText("" + sessionManager.getUserDetails().get("user_phone_number"));
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One slug is matched with exact case and the other ignoring case, the same way
                // the callers compare them.
                if (slug.equals("WAAFIPAY")) {

                    HashMap<String, String> params = new HashMap<>();
                    // The picker's dialling code is joined directly to the typed number, e.g. 44
                    // and 7000000 give 447000000.
                    params.put("phone", ccp.getSelectedCountryCode() + phoneNumberEdt.getText().toString());
                    params.put("amount", amount + "");
                    params.put("payment_method_id", "4");
                    params.put("booking_id", "");
                    params.put("payment_option_id", payment_option_id + "");
                    params.put("calling_from", "USER");
                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (slug.equalsIgnoreCase("MAXICASH")) {
                    // This slug sends the typed number as it is, with the user's currency and no
                    // country code.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", phoneNumberEdt.getText().toString() + "");
                    params.put("amount", amount + "");
                    params.put("payment_method_id", "4");
                    params.put("currency", sessionManager.getUserDetails().get("currency") + "");
                    params.put("payment_option_id", payment_option_id + "");
                    params.put("calling_from", "USER");
                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://backend.example/public/api/user/online/make-payment", params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });

        // Closing only dismisses the dialog; no request is sent and SLUG_NEW keeps its value.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOTP.dismiss();
            }
        });

        dialogOTP.show();

    }

    /**
     * PlaceHolderView row inflated from the rating layout. onResolve binds the provider's name and
     * photo when the row is shown, and the submit click posts the rating through the outer
     * activity's apiManagerNew. As an inner class, it reads the outer model, progress indicator
     * and session directly.
     */
    @Layout(R.layout.holder_rate_driver_layout)
    public class HolderRateProvider {

        String provider_name, provider_image;
        Context context;

        /**
         * The provider name arrives from refreshView already joined as first name, a space and
         * last name.
         */
        public HolderRateProvider(Context context, String provider_name, String provider_image) {
            this.context = context;
            this.provider_name = provider_name;
            this.provider_image = provider_image;
        }

        @com.mindorks.placeholderview.annotations.View(R.id.driver_name)
        TextView driverName;

        @com.mindorks.placeholderview.annotations.View(R.id.image)
        CircleImageView image;

        @com.mindorks.placeholderview.annotations.View(R.id.ratingBar)
        RatingBar ratingBar;

        @com.mindorks.placeholderview.annotations.View(R.id.edittext)
        EditText edittext;

        @com.mindorks.placeholderview.annotations.View(R.id.submit)
        TextView submit;

        @com.mindorks.placeholderview.annotations.View(R.id.vehicle_name)
        TextView vehicle_name;

        @com.mindorks.placeholderview.annotations.View(R.id.veh_image)
        CircleImageView veh_image;

        @com.mindorks.placeholderview.annotations.View(R.id.veh_ratingBar)
        RatingBar veh_ratingBar;

        @com.mindorks.placeholderview.annotations.View(R.id.veh_edittext)
        EditText veh_edittext;

        @com.mindorks.placeholderview.annotations.View(R.id.veh_ll)
        LinearLayout vehicleLayout;

        /**
         * PlaceHolderView calls this when binding the row. Glide loads the provider image into the
         * circular view using the given context.
         */
        @Resolve
        public void onResolve() {
            submit.setBackgroundResource(R.color.button_proceed_color);
            driverName.setText("" + provider_name);
            Glide.with(context).load(provider_image).into(image);
        }

        /**
         * Posts the order id, star rating and comment under RATING_PROVIDER, after which the outer
         * onFetchComplete reloads the order. Exceptions are swallowed, so a failed post shows
         * nothing.
         */
        @Click(R.id.submit)
        private void submitRating() {
            try {
                // getRating returns a float, so the text sent looks like 4.0 or 3.5.
                String $ratingTotal = String.valueOf(ratingBar.getRating());
                HashMap<String, String> params = new HashMap<>();
                params.put("order_id", "" + modelSpecificOrderDetails.getData().getOrder_id());
                params.put("rating", "" + $ratingTotal);
                params.put("comment", "" + edittext.getText().toString());
                // The indicator is shown here as well as by onAPIRunningState, and onFetchComplete
                // hides it when the reply arrives.
                progressIndicator.smoothToShow();
                apiManagerNew._post("RATING_PROVIDER", "https://backend.example/public/api/user/handyman/rate/provider", params, sessionManager);
            } catch (Exception e) {

            }

        }
    }


}
