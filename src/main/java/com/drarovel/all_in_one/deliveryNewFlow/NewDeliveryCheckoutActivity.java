/*
 * Shows a delivery checkout built from the checkout JSON passed in the intent, and lets the user
 * set payment, a coupon or a favourite driver before confirming the booking. init parses that JSON
 * into modelResponseCheckOut, wires the buttons and calls setDataOnView, which rebuilds every view
 * and holder list from the model. Child screens report back through onActivityResult, which
 * updates the payment fields or replaces the model and redraws. Every network call goes through
 * apiManagerNew under a tag, and the reply comes back to onFetchComplete or onFetchResultZero
 * under that same tag. After an immediate booking is confirmed, showLoadingView polls its status
 * on mHandler, and the replies either open tracking or return to the main delivery screen through
 * reset.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.deliveryNewFlow.model.ModelDeliveryCheckout;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.CheckOutFavDriver;
import com.drarovel.all_in_one.taxi.activities.FareActivity;
import com.drarovel.all_in_one.taxi.activities.TrackingActivity;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.drarovel.all_in_one.taxi.models.ModelActiveRide;
import com.drarovel.all_in_one.taxi.models.ModelAutoCancel;
import com.drarovel.all_in_one.taxi.models.ModelConfirm;
import com.drarovel.all_in_one.taxi.pulse.PulsatorLayout;
import com.drarovel.all_in_one.taxi.utils.Constants;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class NewDeliveryCheckoutActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Holds one price row per estimate receipt entry; setDataOnView clears it and rebuilds it on
     * every call.
     */
    @BindView(R.id.priceDetailsHoler)
    PlaceHolderView billDetailsHolder;
    ApiManagerNew apiManagerNew;
    /**
     * Request code for PaymentActivity; onActivityResult acts on it only with RESULT_OK and
     * non-null data.
     */
    private final int mPaymentScreenRequestCode = 1000;
    SessionManager sessionManager;
    /**
     * Column of location dots: a pickup dot first, then one drop dot or one dot per stop.
     */
    @BindView(R.id.navigationIcon)
    PlaceHolderView navigationIcon;
    @BindView(R.id.loadingView)
    RelativeLayout loadingView;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.pickLocationTV)
    TextView pickLocationTV;
    @BindView(R.id.dropLocatiomTV)
    TextView dropLocatiomTV;
    @BindView(R.id.packageDetailsHolder)
    PlaceHolderView packageDetailsHolder;
    /**
     * Filled only when the checkout has a drop-detail count other than one; otherwise the single
     * drop text is used.
     */
    @BindView(R.id.stopsHolderView)
    PlaceHolderView stopsHolderView;
    @BindView(R.id.app_name)
    TextView vehicleName;
    @BindView(R.id.vehicle_desc)
    TextView vehicleDesc;
    @BindView(R.id.vehcileImage)
    ImageView vehcileImage;
    @BindView(R.id.applyCoupoLayout)
    LinearLayout applyCouponLayout;
    @BindView(R.id.img_cross)
    ImageView img_cross;
    @BindView(R.id.promoCodeTextVuew)
    TextView promoCodeTextVuew;
    @BindView(R.id.rideTypeTV)
    TextView rideTypeTV;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.selectPaymentMethodLayout)
    LinearLayout selectPaymentMethodLayout;
    @BindView(R.id.paymentOptionText)
    TextView paymentOptionText;
    @BindView(R.id.promoCodeArrow)
    ImageView promoCodeArrow;
    @BindView(R.id.confirmBookingBtn)
    Button confirmBookingBtn;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.estimatefareTV)
    TextView estimatefareTV;
    @BindView(R.id.main)
    ConstraintLayout main;
    @BindView(R.id.fav_dirver_button)
    Button favDriverBtn;
    /**
     * Request code for DeliveryCouponActivity; its result is handled without checking the result
     * code.
     */
    private int COUPON_ACTIVITY = 123;
    /**
     * One-minute timeout set by showLoadingView; both hide methods remove it.
     */
    Runnable mRunnable;
    /**
     * Status poll set by showLoadingView; it reposts itself every ten seconds until onDestroy
     * clears the handler.
     */
    Runnable mRunnableNew;
    Handler mHandler;
    /**
     * Current checkout data; the coupon result and the REMOVE_APPLY_CODE reply replace it, and
     * setDataOnView then redraws from it.
     */
    ModelDeliveryCheckout modelResponseCheckOut;
    /**
     * An empty value means no method is chosen, and both booking paths refuse to send in that
     * case.
     */
    String payment_methodId = "";
    private String paymentMethodName = "";
    /**
     * An empty value means no card_id parameter is sent with the booking.
     */
    private String card_id = "";
    private String SCRIPT = "";
    private String CONFIRM_INTENT_RESULT = "";
    /**
     * Set from the CONFIRM_BOOKING reply and sent by the cancel button as the booking to
     * auto-cancel.
     */
    String booking_id = "";
    @BindView(R.id.cancel)
    CardView cancel;
    @BindView(R.id.loadingFrame)
    FrameLayout loadingLayout;
    @BindView(R.id.pulsator)
    PulsatorLayout pulsator;
    /**
     * Reused for the ACTIVE_RIDE request and cleared on each onResume, so keys from earlier calls
     * never carry over.
     */
    private HashMap<String,String> data=new HashMap<>();
    @BindView(R.id.loadingRideTypeText)
    TextView loadingRideTypeText;
    /**
     * Favourite driver chosen on CheckOutFavDriver, sent as fav_driver_id.
     */
    String driver_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView and come before init, because init and
        // setTheme use the bound views at once.
        setContentView(R.layout.activity_new_delivery_checkout);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Order matters here: sessionManager must exist before setTheme reads colours from it, and the
     * model must be parsed before the favourite-driver listener and setDataOnView read it.
     */
    private void init() {
        mHandler = new Handler();
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        setTheme();
        // The rest of the screen reads this model, so the CHECK_OUT_RESPONSE extra has to hold a
        // checkout JSON.
        modelResponseCheckOut = SingletonGson.getInstance().fromJson(getIntent().getStringExtra("CHECK_OUT_RESPONSE"), ModelDeliveryCheckout.class);
        confirmBookingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // payment_methodId is filled by a preselected method in setDataOnView or by
                    // the payment screen's result.
                    if (payment_methodId.equals("")) {
                        Toast.makeText(NewDeliveryCheckoutActivity.this, getResources().getString(R.string.please_select_method), Toast.LENGTH_SHORT).show();
                    } else {
                        callConfirmBookingAPI();
                    }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This local map shadows the field of the same name, so the ACTIVE_RIDE
                    // parameters are left alone.
                    HashMap<String,String> data = new HashMap<>();
                    data.put("booking_id",""+booking_id);
                    // The reply is handled under AUTO_CANCEL in onFetchComplete.
                    apiManagerNew._post("AUTO_CANCEL", "https://api.delivery.example/public/api/user/booking/autocancel",data,sessionManager);
                } catch (Exception e) {
                    Snackbar.make(main,""+e.getMessage(),Snackbar.LENGTH_SHORT).show();
                    DrarovelLog.logE("",""+"Exception caught while calling API "+e.getMessage());
                }
            }
        });

        // The favourite-driver button appears only when the app config enables that module.
        favDriverBtn.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isFavourite_driver_module() ? View.VISIBLE : View.GONE);
        // Request code 112 returns to onActivityResult, which books straight away with the chosen
        // driver.
        favDriverBtn.setOnClickListener(view -> startActivityForResult(new Intent(NewDeliveryCheckoutActivity.this, CheckOutFavDriver.class).putExtra("checkout", modelResponseCheckOut.getData().getId() + ""), 112));

        setDataOnView();
    }

    /**
     * Builds the same parameters that the favourite-driver path sends, minus fav_driver_id. If the
     * MOVERS extra is absent, the concatenation sends the text null. Any exception is swallowed,
     * so nothing is shown to the user.
     */
    private void callConfirmBookingAPI() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("checkout", modelResponseCheckOut.getData().getId() + "");
            map.put("additional_movers", getIntent().getStringExtra("MOVERS") + "");
            map.put("payment_method_id", payment_methodId);
            if (!card_id.equals("")) {
                map.put("card_id",card_id);
            }
            // The reply arrives under CONFIRM_BOOKING, which stores booking_id and decides between
            // the waiting loader and a message dialog.
            apiManagerNew._post("CONFIRM_BOOKING", "https://api.delivery.example/public/api/user/confirm/delivery", map, sessionManager);

        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the whole screen from modelResponseCheckOut. It runs once from init and again after
     * each coupon change, so every holder is cleared before it is refilled. The click listeners
     * are also set again on each call, replacing the earlier ones.
     */
    private void setDataOnView() {
        // HH gives a 24-hour hour even though a also prints the AM/PM marker. This text is used
        // only when the booking has no date and no time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM HH:mm a", Locale.getDefault());
        String strDate = simpleDateFormat.format(new Date());
        // Without these clears, each redraw after a coupon change would duplicate the icons and
        // stops.
        navigationIcon.removeAllViews();
        stopsHolderView.removeAllViews();
        // The pickup dot is always added first, so it takes position 0 and HolderNacIcons hides
        // its connector line.
        navigationIcon.addView(new HolderNacIcons(this, "PICKUP"));
        pickLocationTV.setText(modelResponseCheckOut.getData().getLocation().getPickup().getAddress().getName());
        // A non-empty promo code switches the row to its applied state. An empty one leaves the
        // row unchanged here; the REMOVE_APPLY_CODE reply restores the apply label.
        if (!modelResponseCheckOut.getData().getPromo_code().equalsIgnoreCase("")) {
            promoCodeTextVuew.setText(R.string.coupon_applied);
            img_cross.setVisibility(View.VISIBLE);
            promoCodeArrow.setVisibility(View.GONE);
        }
        packageDetailsHolder.removeAllViews();
        for (int i=0;i<modelResponseCheckOut.getData().getVehicle_delivery_packages().size();i++){
            packageDetailsHolder.addView(new HolderPackageDetails(this,modelResponseCheckOut.getData().getVehicle_delivery_packages().get(i)));
        }
        // With exactly one drop, the drop address and one DROP dot are shown. Any other count
        // hides the drop text and adds a dot and a row for each drop detail, so zero details add
        // neither.
        if (modelResponseCheckOut.getData().getDelivery_drop_details().size() == 1) {
            dropLocatiomTV.setVisibility(View.VISIBLE);
            navigationIcon.addView(new HolderNacIcons(this, "DROP"));
            dropLocatiomTV.setText(modelResponseCheckOut.getData().getLocation().getDrop().getAddress().getName());
        } else {
            dropLocatiomTV.setVisibility(View.GONE);
            for (int i = 0; i < modelResponseCheckOut.getData().getDelivery_drop_details().size(); i++) {
                navigationIcon.addView(new HolderNacIcons(this, "STOPS"));
                stopsHolderView.addView(new HolderStopsView(this,modelResponseCheckOut.getData().getDelivery_drop_details().get(i)));
            }
        }
        Glide.with(this).load(modelResponseCheckOut.getData().getVehicle_details().getIcon()).into(vehcileImage);
        vehicleName.setText(modelResponseCheckOut.getData().getVehicle_details().getName());
        // When the checkout carries a selected method, it overrides any method picked earlier on
        // the payment screen, and that includes redraws after a coupon change. card_id is not
        // touched here.
        if (modelResponseCheckOut.getData().getSelectedPaymentMethod()!=null){
            payment_methodId = modelResponseCheckOut.getData().getSelectedPaymentMethod().getId();
            paymentMethodName = modelResponseCheckOut.getData().getSelectedPaymentMethod().getName();
            paymentOptionText.setText(modelResponseCheckOut.getData().getSelectedPaymentMethod().getName());


        }



        rideTypeTV.setText(modelResponseCheckOut.getData().getRequest_type().getType());
        // Bookings for now carry no date and time, so the current moment is shown
        if (modelResponseCheckOut.getData().getRequest_type().getTime().equals("") && modelResponseCheckOut.getData().getRequest_type().getDate().equals("") ){
            date.setText(strDate);
        }
        else {
            try {
                // A date in yyyy-MM-dd form is shown as the short weekday, day and short month,
                // followed by the raw time string. If only the date is empty, or it fails to
                // parse, the catch shows the raw date and time joined by a space.
                Date formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(modelResponseCheckOut.getData().getRequest_type().getDate()+"");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
                date.setText(simpleDateFormat1.format(formattedDate)+" "+ modelResponseCheckOut.getData().getRequest_type().getTime());
            } catch (Exception e){
                date.setText(modelResponseCheckOut.getData().getRequest_type().getDate() + " " + modelResponseCheckOut.getData().getRequest_type().getTime());
            }
        }

        // The index and the full list are passed in so each row can read its own colours and
        // description.
        billDetailsHolder.removeAllViews();
        for (int i = 0; i < modelResponseCheckOut.getData().getEstimate_receipt().size(); i++) {
            billDetailsHolder.addView(new HolderPriceDetails(modelResponseCheckOut.getData().getEstimate_receipt().get(i).getHighlighted_text(),
                    modelResponseCheckOut.getData().getEstimate_receipt().get(i).getValue_text(), i, modelResponseCheckOut.getData().getEstimate_receipt()));
        }


        applyCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which action runs depends on the row's current label. The apply-coupon text
                // opens the coupon screen; any other text, such as the applied label set in
                // setDataOnView, removes the promo on the server.
                if (promoCodeTextVuew.getText().toString().equals(getResources().getString(R.string.TRIAL_RIDE_CONFIRM_DIALOG_ACTIVITY__apply_coupon))) {
                    Intent mIntent = new Intent(NewDeliveryCheckoutActivity.this, DeliveryCouponActivity.class);
                    // Segment id 2 matches the segment_type and SEGMENT_TYPE value of 2 that this
                    // screen sends elsewhere.
                    mIntent.putExtra("segment_id", "2");
                    mIntent.putExtra("service_details", "");
                    mIntent.putExtra("segment_price_id", "");
                    mIntent.putExtra("lat", "");
                    mIntent.putExtra("long", "");
                    mIntent.putExtra("CHECKOUT_ID", modelResponseCheckOut.getData().getId() + "");
                    mIntent.putExtra("slug", "");
                    startActivityForResult(mIntent, COUPON_ACTIVITY);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("checkout_id", modelResponseCheckOut.getData().getId() + "");
                    try {
                        apiManagerNew._post("REMOVE_APPLY_CODE", "https://api.delivery.example/public/api/user/checkout/remove-promo", params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        selectPaymentMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AMOUNT is the second space-separated token of estimate_bill; for example, "$
                // 25.00" gives "25.00". The bill therefore has to contain a space, while
                // TOP_UP_AMOUNT sends it whole.
                startActivityForResult((new Intent(NewDeliveryCheckoutActivity.this, PaymentActivity.class)).putExtra("SEGMENT_TYPE", "2").putExtra("chnage_payment", "1")
                                .putExtra("PAYMENT_OPTION_ID", payment_methodId).
                                        putExtra("CREDIT_CARD_ID", card_id)
                                .putExtra("NAVIGATION", "1").putExtra("AMOUNT", modelResponseCheckOut.getData().getEstimate_bill().split(" ")[1]).
                                putExtra("TOP_UP_AMOUNT", modelResponseCheckOut.getData().getEstimate_bill())
                                .putExtra("CHECKOUT_ID", modelResponseCheckOut.getData().getId() + ""),
                        mPaymentScreenRequestCode);
            }
        });

        // The fare with the additional movers at the charge the package screen passed, as they are booked.
        String[] bill = modelResponseCheckOut.getData().getEstimate_bill().split(" ");
        // Worked example: a bill of "$ 20.00", charges "5" and MOVERS "2" give 20.00 + 5 × 2 =
        // 30.00, shown as "$ 30.00". When charges is present, MOVERS has to be numeric for
        // BigDecimal to parse it. Without charges, the bill is shown unchanged.
        estimatefareTV.setText(getIntent().hasExtra("charges") ? bill[0] + " " + new BigDecimal(bill[1]).add(new BigDecimal(getIntent()
                .getStringExtra("charges")).multiply(new BigDecimal(getIntent().getStringExtra("MOVERS")))) : modelResponseCheckOut.getData().getEstimate_bill());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes are checked in separate ifs. Only this payment branch requires
        // RESULT_OK.
        if (requestCode == mPaymentScreenRequestCode && resultCode == RESULT_OK && data != null) {
            payment_methodId = data.getStringExtra("payment_method_id");
            paymentMethodName = data.getStringExtra("payment_method_name");
            // card_id is cleared when the result has none, so a card from an earlier choice is not
            // sent with a method that doesn't use a card.
            if (data.getStringExtra("card_id") != null){
                card_id = data.getStringExtra("card_id");
            }else {
                card_id = "";
            }
            paymentOptionText.setText(paymentMethodName);
        }

        if (requestCode == COUPON_ACTIVITY) {
            try {
                // When the coupon screen returns no data, the exception is caught by the outer try
                // and the screen stays as it was.
                modelResponseCheckOut = SingletonGson.getInstance().fromJson(data.getExtras().getString("COUPON_RESPONSE") + "", ModelDeliveryCheckout.class);
                CONFIRM_INTENT_RESULT = data.getExtras().getString("COUPON_RESPONSE") + "";

                try {
                    promoCodeTextVuew.setText(R.string.coupon_applied);
                    img_cross.setVisibility(View.VISIBLE);
                    promoCodeArrow.setVisibility(View.GONE);
                } catch (Exception e) {

                }
                // Redraws from the new model. If that model has no promo code, the applied label
                // set just above is kept.
                setDataOnView();
            } catch (Exception e) {

            }
        }

        // Choosing a favourite driver books at once with fav_driver_id. The spinner is hidden
        // again only on the missing-payment branch.
        if (requestCode == 112 && data != null) {
            driver_id = data.getExtras().getString("driver_id");
            try {
                progressIndicator.smoothToShow();
                if (payment_methodId.equals("")){
                    Toast.makeText(NewDeliveryCheckoutActivity.this, getResources().getString(R.string.please_select_method), Toast.LENGTH_SHORT).show();
                    progressIndicator.smoothToHide();
                }
                else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("checkout", modelResponseCheckOut.getData().getId()+"");
                    map.put("additional_movers", getIntent().getStringExtra("MOVERS")+"");
                    map.put("payment_method_id", payment_methodId);
                    if (!card_id.equals("")) {
                        map.put("card_id", card_id);
                    }
                    map.put("fav_driver_id", driver_id+"");
                    apiManagerNew._post("CONFIRM_BOOKING", "https://api.delivery.example/public/api/user/confirm/delivery", map, sessionManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Colours come from the session. Color.parseColor needs the primary colour in a form it
     * accepts, such as "#RRGGBB". The method ends by showing the progress indicator.
     */
    private void setTheme() {
        changeStatusbarColour(sessionManager.getSecondaryColor());
        backIcon.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        main.setBackgroundDrawable(AppUtils.getGradientColorWithWhite(sessionManager.getSecondaryColor(),sessionManager.getColorLighter()));
        favDriverBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        confirmBookingBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        progressIndicator.smoothToShow();
    }

    @Override
    public void onAPIRunningState(int state, String calling_API) {
        // Every call except the background ACTIVE_RIDE check on resume shows the overlay. Both
        // fetch callbacks hide it again.
        if (!calling_API.equals("ACTIVE_RIDE")) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same steps as hideLoadigView. It clears the loader flag so a pending timeout does
     * nothing, stops the pulse and leaves through reset. The poll runnable is not removed here;
     * onDestroy clears it.
     */
    private void hideLoadigViewNew(String flag) {
        Constants.rideLoaderActivity = 0;
        mHandler.removeCallbacks(mRunnable);
        pulsator.stop();
        loadingLayout.setVisibility(View.GONE);
        reset(flag);
    }
    @Override
    public void onFetchComplete(Object response, String calling_API) {
        loadingView.setVisibility(View.GONE);
        // Replies are matched by the tag given to _post. A tag not listed here is ignored once the
        // overlay is hidden.
        switch (calling_API) {


            case "ACTIVE_RIDE":
                // Only the first active booking in the list is examined.
                ModelActiveRide modelActiveRide = SingletonGson.getInstance().fromJson(response + "", ModelActiveRide.class);
                // Status 1001 reopens the waiting loader and its polling for that booking, for
                // example after the user returns to this screen.
                if (modelActiveRide.getData().get(0).getBooking_status().equals("1001")) {
                    Constants.rideLoaderActivity = 1;
                    showLoadingView(modelActiveRide.getData().get(0).getId()+"");
                }
                if (modelActiveRide.getData().get(0).getBooking_status().equals("1002") || modelActiveRide.getData().get(0).getBooking_status().equals("1003") || modelActiveRide.getData().get(0).getBooking_status().equals("1004")) {
                    // With single-ride config, the screen returns to the main screen and then
                    // opens tracking. With multiple rides allowed, it only returns to the main
                    // screen with flag 0.
                    if (!sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()){
                        hideLoadigViewNew("0");
                        startActivity(new Intent(NewDeliveryCheckoutActivity.this, TrackingActivity.class).putExtra("BOOKING_ID", modelActiveRide.getData().get(0).getId()+"").putExtra("SEGMENT", "1"));
                    }else {
                        hideLoadigView("0");
                    }
                }
                // Status 1005 opens the fare screen, and only when multiple rides are not allowed.
                if (modelActiveRide.getData().get(0).getBooking_status().equals("1005")){
                    if (!sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()){
                        startActivity(new Intent(NewDeliveryCheckoutActivity.this, FareActivity.class).putExtra("BOOKING_ID",modelActiveRide.getData().get(0).getId()+""));
                    }

                }
                break;

            case "CHECK_STATUS":
                try {
                    ModelAutoCancel modelAutoCancel = SingletonGson.getInstance().fromJson(response + "", ModelAutoCancel.class);
                    // Statuses 1006, 1007 and 1008 stop the timeout, show the server message and
                    // return to the main screen with flag 1.
                    if (Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1006 || Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1007 || Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1008) {
                        try {
                            mHandler.removeCallbacks(mRunnable);
                        } catch (Exception e) {
                        }
                        Toast.makeText(NewDeliveryCheckoutActivity.this, ""+modelAutoCancel.getMessage(), Toast.LENGTH_SHORT).show();
                        hideLoadigView("1");
                    }
                    else if (!modelAutoCancel.getData().getBooking_status().equals("1001") && !modelAutoCancel.getData().getBooking_status().equals("1005") && !modelAutoCancel.getData().getBooking_status().equals("1016")) {
                        try {
                            mHandler.removeCallbacks(mRunnable);
                        } catch (Exception e) {
                        }
                        hideLoadigViewNew("0");
                        startActivity(new Intent(NewDeliveryCheckoutActivity.this, TrackingActivity.class).putExtra("BOOKING_ID", modelAutoCancel.getData().getBooking_id()+"").putExtra("SEGMENT", "1"));
                    }
                } catch (Exception e) {
                }
                break;

            case "CONFIRM_BOOKING":
                ModelConfirm modelConfirm = SingletonGson.getInstance().fromJson("" + response, ModelConfirm.class);
                // booking_id is stored before result is checked, so the cancel button uses the id
                // from the latest reply.
                booking_id = String.valueOf(modelConfirm.getData().getId());
                try {
                    if (modelConfirm.getResult().equals("1")){
                        // Booking type "1" waits for a driver in the loader. Any other type only
                        // shows the server message, and its OK button returns to the main screen.
                        if (modelConfirm.getData().getBooking_type().equals("1")){
                            showLoadingView(modelConfirm.getData().getId()+"");
                        }else {
                            infodialog_new(modelConfirm.getMessage());
                        }
                    }
                    else {
                        Snackbar.make(main,""+modelConfirm.getMessage(),Snackbar.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                }
                break;

            case "AUTO_CANCEL":
                ModelAutoCancel cancel = SingletonGson.getInstance().fromJson(""+response, ModelAutoCancel.class);
                // Status 1002 opens tracking and 1016 shows the server message. Either way, both
                // hide methods then run, each clearing the flag and calling reset with flag 1.
                if (Integer.parseInt(cancel.getData().getBooking_status()) == 1002){
                    startActivity((new Intent(NewDeliveryCheckoutActivity.this,TrackingActivity.class)).putExtra("BOOKING_ID",""+cancel.getData().getBooking_id()).putExtra("SEGMENT","1"));
                }
                if (Integer.parseInt(cancel.getData().getBooking_status()) == 1016){
                    Toast.makeText(NewDeliveryCheckoutActivity.this, ""+cancel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                hideLoadigView("1");
                hideLoadigViewNew("1");
                break;

                case "REMOVE_APPLY_CODE":
                    try {
                        // The reply is a fresh checkout without the promo. The label is set back
                        // to the apply text so the next tap opens the coupon screen again.
                        modelResponseCheckOut = SingletonGson.getInstance().fromJson(response + "", ModelDeliveryCheckout.class);
                        CONFIRM_INTENT_RESULT = "" + response;
                        try {
                            promoCodeTextVuew.setText(R.string.TRIAL_RIDE_CONFIRM_DIALOG_ACTIVITY__apply_coupon);
                            img_cross.setVisibility(View.GONE);
                            promoCodeArrow.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                        setDataOnView();
                    } catch (Exception e) {

                    }
                    break;
        }
    }

    /**
     * The dialog can't be cancelled, so its OK button is the only way out, and that button returns
     * to the main screen with flag 0.
     */
    public void infodialog_new(String info) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("" + info)
                .setPositiveButton("" + getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        reset("0");
                        builder.create().dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Asking for the active booking on every resume lets the screen jump to an ongoing
            // delivery, or reopen the loader, when the user comes back.
            data.clear();
            data.put("segment_type","2");
            apiManagerNew._post("ACTIVE_RIDE","https://api.delivery.example/public/api/user/booking/active",data,sessionManager);
        } catch (Exception e) {
            DrarovelLog.logE("","Exception caught while calling API "+e.getMessage());
        }
        try {
            // Registration is paired with unregistering in onPause, so the activity receives
            // events only while it is in the foreground.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.d("**EventBus", e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            Log.d("**EventBus", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the status poll and the timeout, which would otherwise keep firing after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Clears the task and opens the main delivery screen with the given flag, then closes this
     * screen. Callers pass "0" after a normal outcome and "1" after a cancel or timeout.
     */
    private void reset(String flag) {
        Intent mIntent = new Intent(NewDeliveryCheckoutActivity.this, NewDeliveryDesignMainActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("flag", flag);
        startActivity(mIntent);
        finish();
    }
    // Polls the booking status and gives up after a minute if no driver took the ride
    private void showLoadingView(String RideID) {
        // The timeout below acts only while this flag is still 1.
        Constants.rideLoaderActivity = 1;
        // Drops any poll left from an earlier loader before a new one is created.
        mHandler.removeCallbacks(mRunnableNew);
        pulsator.start();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingRideTypeText.setText(getString(R.string.ride_id_main_screen) + RideID);
        mRunnableNew = new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> data = new HashMap<>();
                    String text = loadingRideTypeText.getText().toString();
                    String[] id = text.split("#");
                    data.put("booking_id", RideID);
                    apiManagerNew._post("CHECK_STATUS","https://api.delivery.example/public/api/check-booking-status", data, sessionManager);
                } catch (Exception e) {
                    DrarovelLog.logE("","Exception caught while calling API "+e.getMessage());
                }
                // Removing before reposting keeps exactly one copy pending. The immediate run from
                // runOnUiThread removes the ten-second post made just before it and schedules its
                // own, so there is no second chain of checks.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 10000);
            }
        };
        // The status check runs once right away through runOnUiThread and then again every ten
        // seconds until the screen is left.
        mHandler.postDelayed(mRunnableNew, 10000);
        runOnUiThread(mRunnableNew);
        // After sixty seconds with the flag still set, the loader is hidden and the screen returns
        // to the main screen with flag 1. The "Retry Booking" snackbar is raised on this screen as
        // it closes.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (Constants.rideLoaderActivity == 1) {
                    hideLoadigView("1");
                    Log.d("***", "HELLO");
                    Snackbar.make(main, "Retry Booking", Snackbar.LENGTH_LONG).show();
                }
            }
        };
        // The one-minute timeout acts only while Constants.rideLoaderActivity is still 1. That
        // flag is set when the loader opens and cleared when it is hidden.
        mHandler.postDelayed(mRunnable, 60000);
    }


    @Override
    public void onFetchResultZero(String message, String calling_API) {
        // Errors from the background ACTIVE_RIDE check stay silent; every other call shows the
        // server message.
        loadingView.setVisibility(View.GONE);
        if (!calling_API.equals("ACTIVE_RIDE")) {
            Snackbar.make(main, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the loader flag, cancels the timeout and stops the pulse, then leaves through reset
     * with the given flag.
     */
    private void hideLoadigView(String flag) {
        Constants.rideLoaderActivity = 0;
        mHandler.removeCallbacks(mRunnable);
        pulsator.stop();
        loadingLayout.setVisibility(View.GONE);
        reset(flag);
    }


    @Layout(R.layout.holder_stops_text)
    public class HolderStopsView {
        ModelDeliveryCheckout.DataBean.DeliveryDropDetailsBean deliveryDropDetailsBean;
        Context context;
        String from;

        @com.mindorks.placeholderview.annotations.View(R.id.stopsTv)
        TextView stopsTv;

        HolderStopsView(Context context, ModelDeliveryCheckout.DataBean.DeliveryDropDetailsBean deliveryDropDetailsBean) {
            this.context = context;
            this.deliveryDropDetailsBean = deliveryDropDetailsBean;
        }

        @Resolve
        private void setData() {
            stopsTv.setText(deliveryDropDetailsBean.getDrop_location());
        }
    }

    @Layout(R.layout.holder_stops_icon)
    public class HolderNacIcons {
        Context context;

        @com.mindorks.placeholderview.annotations.View(R.id.image)
        ImageView image;

        @com.mindorks.placeholderview.annotations.View(R.id.view)
        View view;

        String from;
        @Position
        int pos;


        HolderNacIcons(Context context, String from) {
            this.context = context;
            this.from = from;
        }

        @Resolve
        private void setData() {
            if (from.equalsIgnoreCase("PICKUP")) {
                Glide.with(context).load(R.drawable.green_loc_dot).into(image);

            } else {
                Glide.with(context).load(R.drawable.red_loc_dot).into(image);
            }
            if (pos == 0) {
                view.setVisibility(android.view.View.GONE);
            } else {
                view.setVisibility(android.view.View.VISIBLE);
            }

        }
    }



    @Layout(R.layout.holder_package_details_item)
    class HolderPackageDetails{
        ModelDeliveryCheckout.DataBean.VehicleDeliveryPackageBean vehicleDeliveryPackageBean;
        Context context;

        @com.mindorks.placeholderview.annotations.View(R.id.packageName)
        TextView packageName;
        @com.mindorks.placeholderview.annotations.View(R.id.noOfBoxesText)
        TextView noOfBoxesText;
        @com.mindorks.placeholderview.annotations.View(R.id.dimensionsText)
        TextView dimensionsText;
        @com.mindorks.placeholderview.annotations.View(R.id.perBoxWeightText)
        TextView perBoxWeightText;
        @com.mindorks.placeholderview.annotations.View(R.id.view)
        View view;
        @com.mindorks.placeholderview.annotations.View(R.id.view2)
        View view2;

        @Position
        int posiyion;

        public HolderPackageDetails(Context context, ModelDeliveryCheckout.DataBean.VehicleDeliveryPackageBean vehicleDeliveryPackageBean) {
            this.context = context;
            this.vehicleDeliveryPackageBean = vehicleDeliveryPackageBean;
        }

        @Resolve
        void setData(){
            // Only the first package hides its two divider views. Other positions keep the
            // visibility set in the layout.
            if (posiyion == 0){
                view.setVisibility(android.view.View.GONE);
                view2.setVisibility(android.view.View.GONE);
            }
            packageName.setText(vehicleDeliveryPackageBean.getProduct_name()+"");
            dimensionsText.setText(vehicleDeliveryPackageBean.getLength()+"(L) * "+vehicleDeliveryPackageBean.getWidth()+"(W) * "+vehicleDeliveryPackageBean.getHeight()+"(H)");
            noOfBoxesText.setText(vehicleDeliveryPackageBean.getNo_of_box()+" (No. of Boxes)");
            perBoxWeightText.setText(vehicleDeliveryPackageBean.getWeight()+" (Weight per box)");
        }

    }

    @Layout(R.layout.holder_delivery_fare)
    class HolderPriceDetails {
        String text;
        String value;
        int index;
        List<ModelDeliveryCheckout.DataBean.EstimateReceiptBean> estimateReceipt;

        @com.mindorks.placeholderview.annotations.View(R.id.tv_text)
        TextView tvText;

        @com.mindorks.placeholderview.annotations.View(R.id.tv_value)
        TextView tvValue;
        @com.mindorks.placeholderview.annotations.View(R.id.tv_description)
        TextView tv_description;

        public HolderPriceDetails(String text, String value, int index, List<ModelDeliveryCheckout.DataBean.EstimateReceiptBean> estimateReceipt) {
            this.text = text;
            this.value = value;
            this.index = index;
            this.estimateReceipt = estimateReceipt;
        }

        @Resolve
        void setData() {
            tvText.setText(text);
            tvValue.setText(value);
            tvText.setTextColor(Color.parseColor("#" + estimateReceipt.get(index).getHighlighted_text_color()));
            tvValue.setTextColor(Color.parseColor("#" + estimateReceipt.get(index).getValue_text_color()));
            if (!estimateReceipt.get(index).getDescription_text().equals("")) {
                tv_description.setVisibility(android.view.View.VISIBLE);
                tv_description.setText(estimateReceipt.get(index).getDescription_text());

            } else {
                tv_description.setVisibility(android.view.View.GONE);
            }
        }
    }
}
