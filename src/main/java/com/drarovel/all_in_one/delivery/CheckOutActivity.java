/*
 * Shows a delivery checkout built from a serialized checkout response passed in the launching
 * intent, then confirms the booking. The user can pick a payment method, apply or remove a promo
 * code, or choose a favourite driver; each choice either opens a child screen for a result or
 * posts a tagged request through ApiManagerNew. Replies come back through onFetchComplete, which
 * switches on the tag to redraw views, open tracking or fare screens, or return to a main screen
 * chosen by the configured delivery theme. After a confirm whose booking type is "1", a pulsing
 * overlay appears while a handler requests the booking status and a 60-second timeout waits; both
 * depend on a static loader flag that the hide methods clear. While resumed, the activity also
 * asks for any active booking and listens on EventBus for ride notifications sent as JSON strings.
 */
package com.drarovel.all_in_one.delivery;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.customviews.typefaces.TypeFaceGoogle;
import com.drarovel.all_in_one.delivery.DeliveryNewDesigns.NewDeliveryMainScreenActivity;
import com.drarovel.all_in_one.deliveryNewFlow.NewDeliveryDesignMainActivity;
import com.drarovel.all_in_one.handyman.handyman_ui.PromoActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.CheckOutFavDriver;
import com.drarovel.all_in_one.taxi.activities.FareActivity;
import com.drarovel.all_in_one.taxi.activities.SplashActivity;
import com.drarovel.all_in_one.taxi.activities.TrackingActivity;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.drarovel.all_in_one.taxi.holders.delivery.HolderCheckOutPackageItem;
import com.drarovel.all_in_one.taxi.models.ModelActiveRide;
import com.drarovel.all_in_one.taxi.models.ModelAutoCancel;
import com.drarovel.all_in_one.taxi.models.ModelConfirm;
import com.drarovel.all_in_one.taxi.models.ModelRideNotifications;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;
import com.drarovel.all_in_one.taxi.pulse.PulsatorLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * modelResponseCheckOut holds the current checkout and is replaced whenever a promo is applied or
 * removed. Views are redrawn from it by setDataToViews and setPriceDetails, so both must run after
 * every replacement.
 */
public class CheckOutActivity extends BaseActivity implements View.OnClickListener, ApiManagerNew.APIFETCHER {
    /**
     * Per-mover charge from the launching intent. The total adds this value, while the mover
     * breakdown label uses the charge inside the checkout response.
     */
    String mover_charges = "";
    /**
     * Id from the latest CONFIRM_BOOKING reply, stored before that reply's result is checked. The
     * cancel button sends it, so it is empty until a confirm reply arrives.
     */
    String booking_id = "";
    /**
     * Favourite driver returned by the CheckOutFavDriver screen. It is sent as fav_driver_id only
     * on the confirm that follows that screen.
     */
    String driver_id = "";
    @BindView(R.id.paymentMethodImage)
    ImageView paymentMethodImage;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.topCardView)
    CardView topCardView;
    @BindView(R.id.cvPaymentMethod)
    CardView cvPaymentMethod;
    private ModelConfirm modelConfirm;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;
    private ApiManagerNew mApiManagerNew;
    private HashMap<String, String> data = new HashMap<>();
    private String SCRIPT = "";
    private String CONFIRM_INTENT_RESULT = "";
    private final String TAG = "CheckoutActivity";
    @BindView(R.id.GrandTotal)
    TextView GrandTotal;
    @BindView(R.id.totalPrice)
    TextView totalPrice;
    /**
     * Request codes that onActivityResult uses to tell the payment screen (1000) from the promo
     * screen (123). The favourite-driver screen uses the literal 112 instead.
     */
    private int mPaymentScreenRequestCode = 1000, COUPON_ACTIVITY = 123;
    @BindView(R.id.confirmBooking_text)
    TextView confirmBooking_text;
    @BindView(R.id.fav_driver_text)
    TextView fav_driver_text;
    /**
     * mover is the count of additional movers from the intent, as a string where "0" means none,
     * and it is sent unchanged as additional_movers. payment_methodId stays empty until the
     * payment screen returns, and all three confirm paths refuse to post while it is empty.
     * card_id is sent only when non-empty.
     */
    String mover, payment_methodId = "", paymentMethodName = "", card_id = "";
    /**
     * mHandler runs mRunnableNew, which posts a status check, and mRunnable, the overlay timeout.
     * onDestroy cancels both together.
     */
    Handler mHandler;
    Runnable mRunnable, mRunnableNew;
    @BindView(R.id.loadingRideTypeText)
    TextView loadingRideTypeText;
    @BindView(R.id.loadingLayout)
    FrameLayout loadingLayout;
    @BindView(R.id.pulsator)
    PulsatorLayout pulsator;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.ll_additional_movers)
    LinearLayout ll_additional_movers;
    @BindView(R.id.dateLayout)
    LinearLayout dateLayout;
    @BindView(R.id.above_view)
    View above_view;
    @BindView(R.id.cancel)
    CardView cancel;
    @BindView(R.id.cvCouponRoot)
    CardView cvCouponRoot;
    @BindView(R.id.btnConfirm)
    LinearLayout btnConfirm;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;

    PlaceHolderView placeholderPhotos;
    @BindView(R.id.placeholderPackages)
    PlaceHolderView placeholderPackages;
    @BindView(R.id.placeHolderPriceDetails)
    PlaceHolderView placeHolderPriceDetails;

    @BindView(R.id.applycouponImage)
    ImageView applycouponImage;
    @BindView(R.id.ivCarType)
    ImageView ivCarType;

    @BindView(R.id.tvCarModel)
    TextView tvCarModel;
    TextView tvMover;
    TypeFaceGoogle tvVehicleDetails;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.tvRequestType)
    TextView tvRequestType;
    @BindView(R.id.tv_mover_charges)
    TextView tv_mover_charges;
    @BindView(R.id.tv_est)
    TextView tv_est;
    @BindView(R.id.coupon_tx)
    TextView coupon_tx;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvPaymentName)
    TextView tvPaymentName;
    TextView promoCode;
    TextView tv_additional_mover;
    @BindView(R.id.pickupfrom)
    TextView pickupfrom;

    @BindView(R.id.img_cross)
    ImageView img_cross;

    @BindView(R.id.right_arrow)
    ImageView right_arrow;

    @BindView(R.id.back_arrow)
    ImageView back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out2);
        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        // The stored primary colour string drives the card tint, status bar, totals, loader and
        // rounded backgrounds below. Color.parseColor throws IllegalArgumentException for a string
        // it cannot parse, which would abort creation.
        ColorStateList favColor = ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()));

        // Listeners are attached before the checkout model exists. They read the model only when
        // tapped, and by then getIntentData has filled it.
        setUpListeners();
        getIntentData();
        confirmBooking_text.setText("" + getResources().getString(R.string.confirm_booking));
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        GrandTotal.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        totalPrice.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));


        topCardView.setBackgroundTintList(favColor);
        applycouponImage.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        confirmBooking_text.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        paymentMethodImage.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        confirmBooking_text.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        fav_driver_text.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        // The favourite-driver button is shown only when the app config enables that module.
        fav_driver_text.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isFavourite_driver_module() ? View.VISIBLE : View.GONE);

    }

    /**
     * Reads the mover extras, then builds the model and the views. initData must run before
     * setPriceDetails because it loads modelResponseCheckOut. It also creates mHandler and
     * mApiManagerNew, which onResume needs when it posts right after onCreate.
     */
    private void getIntentData() {
        Intent data = getIntent();
        try {
            // The intent must supply "mover", because setDataToViews compares it with equals
            // outside any try block.
            mover = data.getStringExtra("mover");
            mover_charges = data.getStringExtra("mover_charges");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initData();
        setPriceDetails();
    }

    /**
     * Rebuilds the fare breakdown list. It clears the list, then adds one HolderPriceDetails row
     * per estimate_receipt entry, with the label from the highlighted text and the amount from the
     * value text. Any exception, such as a null receipt list, is swallowed and leaves the list
     * cleared.
     */
    void setPriceDetails() {
        try {
            placeHolderPriceDetails.refresh();
            placeHolderPriceDetails.removeAllViews();
            placeHolderPriceDetails.getAdapter().notifyDataSetChanged();


            if (modelResponseCheckOut.getData().getEstimate_receipt().size() != 0) {
                for (int i = 0; i < modelResponseCheckOut.getData().getEstimate_receipt().size(); i++) {
                    placeHolderPriceDetails.addView(new HolderPriceDetails(modelResponseCheckOut.getData().getEstimate_receipt().get(i).getHighlighted_text(), modelResponseCheckOut.getData().getEstimate_receipt().get(i).getValue_text()));

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume asks the server for the active delivery booking (segment_type "2"). The
        // ACTIVE_RIDE case can then reopen the waiting overlay or move the user on to the tracking
        // or fare screen.
        try {
            // The shared field map is cleared so keys from an earlier call cannot carry into this
            // request.
            data.clear();
            data.put("segment_type", "2");
            mApiManagerNew._post("ACTIVE_RIDE", "https://delivery-api.example/public/api/user/booking/active", data, sessionManager);
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
        try {
            // Registration is paired with unregistration in onPause, so ride notifications reach
            // onMessageEvent only while the screen is in the foreground. The isRegistered check
            // avoids the exception EventBus throws on double registration.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.d("**EventBus", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every callback stops both the status check and the timeout from touching views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.d("**EventBus", e.getMessage());
        }
    }

    private ModelResponseCheckOut modelResponseCheckOut;

    /**
     * Creates the handler and API manager and loads the checkout response serialized into the
     * "CHECK_OUT_RESPONSE" extra. It then fills the views and shows the additional-movers row and
     * its divider only when the response enables extra movers.
     */
    private void initData() {
        mHandler = new Handler();
        mApiManagerNew = new ApiManagerNew(this, this);
        if (getIntent() != null) {
            modelResponseCheckOut = (ModelResponseCheckOut) getIntent().getSerializableExtra("CHECK_OUT_RESPONSE");
            setDataToViews();
        }

        // This line reads the model outside the null check, so the intent must carry the checkout
        // extra.
        if (modelResponseCheckOut.getData().getAdditional_mover_enable()) {
            ll_additional_movers.setVisibility(View.VISIBLE);
            above_view.setVisibility(View.VISIBLE);
        } else {
            ll_additional_movers.setVisibility(View.GONE);
            above_view.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the screen from modelResponseCheckOut and is rerun after each promo change, so most
     * branches set both the visible and the hidden state of their views. The promo label is
     * switched only to the applied state here; the removal path resets the label itself before
     * calling this method.
     */
    private void setDataToViews() {
        Glide.with(this).load(modelResponseCheckOut.getData().getVehicle_details().getIcon()).into(ivCarType);
        if (!modelResponseCheckOut.getData().getPromo_code().equalsIgnoreCase("")) {
            coupon_tx.setText(R.string.coupon_applied);
            img_cross.setVisibility(View.VISIBLE);
            right_arrow.setVisibility(View.GONE);
        }
        tvCarModel.setText("" + modelResponseCheckOut.getData().getVehicle_details().getName());

        // A blank weight hides the line instead of showing an empty label.
        if (modelResponseCheckOut.getData().getVehicle_details().getWeight().equals("")) {
            tvWeight.setVisibility(View.GONE);
        } else {
            tvWeight.setVisibility(View.VISIBLE);
            tvWeight.setText("" + modelResponseCheckOut.getData().getVehicle_details().getWeight());
        }

        if (!mover.equals("0")) {
            // The per-mover charge is multiplied exactly, so "12.75" with mover "2" shows 25.50
            // and the bracket reads "(12.75X2)".
            BigDecimal res = new BigDecimal(modelResponseCheckOut.getData().getAdditional_mover_charge()).multiply(new BigDecimal(mover));
            tv_mover_charges.setText(sessionManager.getUserDetails().get("currency") + " " + res + "(" + modelResponseCheckOut.getData().getAdditional_mover_charge() + "X" + mover + ")");
        } else {
            // No space separates currency and amount in this label, so a currency "USD" shows as
            // "USD0".
            tv_mover_charges.setText(sessionManager.getUserDetails().get("currency") + "0");
        }

        tvRequestType.setText("" + modelResponseCheckOut.getData().getRequest_type().getType());
        // An empty date hides both the date text and its row. Otherwise the label reads "date |
        // time".
        if (modelResponseCheckOut.getData().getRequest_type().getDate().equals("")) {
            tvDate.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);
        } else {
            tvDate.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.VISIBLE);

            tvDate.setText("" + modelResponseCheckOut.getData().getRequest_type().getDate() + " | " + modelResponseCheckOut.getData().getRequest_type().getTime());
        }

        // estimate bill is "<currency> <amount>"
        String val = modelResponseCheckOut.getData().getEstimate_bill();
        // The bill must hold whitespace between currency and amount, because the mover sum below
        // reads words[1]. A single token would throw ArrayIndexOutOfBoundsException there.
        String[] words = val.split("\\s+");

        if (!mover.equals("0")) {

            // Movers are added to the total only when the mover count is not "0" and the
            // response's per-mover charge is not the string "0". This is a plain string
            // comparison, so "0.00" counts as non-zero. The amount added uses the intent's
            // mover_charges, not the response charge.
            if (!modelResponseCheckOut.getData().getAdditional_mover_charge().equals("0")) {
                // Example: bill "USD 40.00", mover "2" and mover_charges "12.75" give 12.75 × 2 =
                // 25.50, plus 40.00 = 65.50, shown as "USD 65.50" in both fields. BigDecimal keeps
                // the scale, so the result prints 65.50 rather than 65.5.
                BigDecimal l = new BigDecimal(mover_charges).multiply(new BigDecimal(mover)).add(new BigDecimal(words[1]));
                String z = String.valueOf(l);
                totalPrice.setText("" + words[0] + " " + z);
                tv_est.setText("" + words[0] + " " + z);
            } else {
                tv_est.setText("" + val);
                totalPrice.setText("" + val);
            }
        } else {
            tv_est.setText("" + val);
            totalPrice.setText("" + val);
        }


        pickupfrom.setText("" + modelResponseCheckOut.getData().getLocation().getPickup().getAddress().getName());

        setDataToPackages();

    }

    /**
     * Clears the package list and adds one HolderCheckOutPackageItem per package in the response.
     * The two steps are in separate try blocks, so a failure while clearing still lets the
     * packages be added, and a null package list leaves the list empty.
     */
    private void setDataToPackages() {

        try {
            placeholderPackages.getViewAdapter().notifyDataSetChanged();
            placeholderPackages.removeAllViews();
            placeholderPackages.refresh();
        } catch (Exception ignored) {

        }

        try {
            for (int i = 0; i < modelResponseCheckOut.getData().getPackages().size(); i++) {
                placeholderPackages.addView(new HolderCheckOutPackageItem(this, modelResponseCheckOut.getData().getPackages().get(i)));
            }

        } catch (Exception ignored) {

        }
    }


    private void setUpListeners() {


        btnConfirm.setOnClickListener(this);
        cvCouponRoot.setOnClickListener(this);
        cvPaymentMethod.setOnClickListener(this);
        cancel.setOnClickListener(this);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The coupon label also serves as state. When it reads the apply-coupon text, a tap opens
        // PromoActivity for a result. Otherwise a promo is applied, and the tap posts
        // REMOVE_APPLY_CODE with the checkout id; the reply to that request redraws the screen.
        ll_coupon.setOnClickListener(v -> {
            if (coupon_tx.getText().toString().equals(getResources().getString(R.string.TRIAL_RIDE_CONFIRM_DIALOG_ACTIVITY__apply_coupon))) {
                // VEHICLE_TYPE_ID is built by concatenation with "", so a missing intent extra is
                // sent as the text "null".
                startActivityForResult(new Intent(this, PromoActivity.class)

                                .putExtra("segment_id", "2")
                                .putExtra("service_details", "")
                                .putExtra("segment_price_id", "")
                                .putExtra("lat", "" + modelResponseCheckOut.getData().getLocation().getPickup().getAddress().getLatitude())
                                .putExtra("long", "" + modelResponseCheckOut.getData().getLocation().getPickup().getAddress().getLongitude())
                                .putExtra("VEHICLE_TYPE_ID", "" + getIntent().getStringExtra("VEHICLE_TYPE_ID"))
                                .putExtra("CHECKOUT_ID", "" + modelResponseCheckOut.getData().getId())
                                .putExtra("slug", "")

                        , COUPON_ACTIVITY);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("checkout_id", "" + modelResponseCheckOut.getData().getId());
                try {
                    // The spinner shown here is hidden by the REMOVE_APPLY_CODE reply or by
                    // onFetchResultZero.
                    progressIndicator.smoothToShow();
                    mApiManagerNew._post("REMOVE_APPLY_CODE", "https://delivery-api.example/public/api/user/checkout/remove-promo", params, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


        // The favourite-driver screen returns under code 112. onActivityResult then confirms the
        // booking directly with the chosen driver.
        fav_driver_text.setOnClickListener(view -> startActivityForResult(new Intent(this, CheckOutFavDriver.class).putExtra("checkout", "" + modelResponseCheckOut.getData().getId()), 112));

    }


    /**
     * Receives push payloads as JSON strings on the main thread. Every message first hides the
     * waiting overlay without leaving the screen. Status 1002 then cancels the timeout, opens
     * tracking for that booking and calls hideLoadigViewNew. Status 999 logs the user out, clears
     * the access token and restarts at the splash screen. Messages that fail to parse are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        try {
            Log.d("****", message);
            hideLoadigView("0");
            ModelRideNotifications currnetNotification = SingletonGson.getInstance().fromJson(message + "", ModelRideNotifications.class);
            if (currnetNotification.getData().getBooking_status() == 1002) {
                mHandler.removeCallbacks(mRunnable);
                startActivity(new Intent(CheckOutActivity.this, TrackingActivity.class).putExtra("BOOKING_ID", currnetNotification.getData().getBooking_id() + "").putExtra("SEGMENT", "1"));
                hideLoadigViewNew("0");
            } else if (currnetNotification.getData().getBooking_status() == 999) {
                sessionManager.logoutUser();
                sessionManager.cleartAccessToken("");
                finish();
                startActivity(new Intent(this, SplashActivity.class));
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnConfirm) {
            try {
                progressIndicator.smoothToShow();
                // Confirming needs a payment method from the payment screen. Without one, a toast
                // is shown and the spinner is hidden again.
                if (payment_methodId.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.please_select_method), Toast.LENGTH_SHORT).show();
                    progressIndicator.smoothToHide();
                } else {
                    // The request body holds the checkout id, the mover count as given in the
                    // intent and the payment method id, plus card_id only when the payment screen
                    // returned one.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("checkout", "" + modelResponseCheckOut.getData().getId());
                    params.put("additional_movers", mover);
                    params.put("payment_method_id", payment_methodId);
                    if (!card_id.equals("")) {
                        params.put("card_id", card_id);
                    }
                    mApiManagerNew._post("CONFIRM_BOOKING", "https://delivery-api.example/public/api/user/confirm/delivery", params, sessionManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.cvPaymentMethod) {

            // Opens the payment screen under result code 1000. AMOUNT is the second token of the
            // estimate bill split on a single space, so "USD 40.00" sends "40.00", while
            // TOP_UP_AMOUNT gets the whole string. The option and card extras both carry the
            // selected payment method's id.
            startActivityForResult(
                    new Intent(this, PaymentActivity.class)
                            .putExtra("SEGMENT_TYPE", "2")
                            .putExtra("chnage_payment", "1")
                            .putExtra("PAYMENT_OPTION_ID", "" + modelResponseCheckOut.getData().getSelectedPaymentMethod().getId())
                            .putExtra("CREDIT_CARD_ID", "" + modelResponseCheckOut.getData().getSelectedPaymentMethod().getId())
                            .putExtra("NAVIGATION", "1")
                            .putExtra("AMOUNT", "" + modelResponseCheckOut.getData().getEstimate_bill().split(" ")[1])
                            .putExtra("TOP_UP_AMOUNT", "" + modelResponseCheckOut.getData().getEstimate_bill())
                            .putExtra("CHECKOUT_ID", modelResponseCheckOut.getData().getId() + "")
                    , mPaymentScreenRequestCode);

        } else if (id == R.id.cancel) {
            // Posts AUTO_CANCEL with the booking_id from the latest confirm reply. The reply to it
            // can still redirect to tracking.
            try {
                HashMap<String, String> parms = new HashMap<>();
                parms.put("booking_id", "" + booking_id);
                mApiManagerNew._post("AUTO_CANCEL", "https://delivery-api.example/public/api/user/booking/autocancel", parms, sessionManager);
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment choice is taken only on RESULT_OK with a data intent. card_id is reset to
        // empty when the result has none, so a card from an earlier choice is not sent with a new
        // method.
        if (requestCode == mPaymentScreenRequestCode && resultCode == RESULT_OK && data != null) {
            payment_methodId = data.getStringExtra("payment_method_id");
            paymentMethodName = data.getStringExtra("payment_method_name");
            if (data.getStringExtra("card_id") != null) {
                card_id = data.getStringExtra("card_id");
            } else {
                card_id = "";
            }
            tvPaymentName.setText(paymentMethodName);
        }
        // This branch runs for any result code. If no data intent comes back, the extras lookup
        // throws inside the try and the checkout stays unchanged. On success, the returned JSON
        // replaces modelResponseCheckOut, the label flips to the applied state and both view
        // builders run again.
        if (requestCode == COUPON_ACTIVITY) {
            try {
                modelResponseCheckOut = SingletonGson.getInstance().fromJson(data.getExtras().getString("COUPON_RESPONSE") + "", ModelResponseCheckOut.class);

                CONFIRM_INTENT_RESULT = data.getExtras().getString("COUPON_RESPONSE") + "";
                try {
                    coupon_tx.setText(R.string.coupon_applied);
                    img_cross.setVisibility(View.VISIBLE);
                    right_arrow.setVisibility(View.GONE);

                } catch (Exception e) {

                }

                setDataToViews();
                setPriceDetails();


            } catch (Exception ignored) {
            }
        }

        // The favourite-driver confirm repeats the button's checks and request body and adds
        // fav_driver_id. It relies on the payment method already chosen, so picking a driver
        // before a method only shows the select-method toast.
        if (requestCode == 112 && data != null && data.getExtras() != null) {
            driver_id = data.getExtras().getString("driver_id");
            try {
                progressIndicator.smoothToShow();
                if (payment_methodId.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.please_select_method), Toast.LENGTH_SHORT).show();
                    progressIndicator.smoothToHide();
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("checkout", "" + modelResponseCheckOut.getData().getId());
                    params.put("additional_movers", mover);
                    params.put("payment_method_id", payment_methodId);
                    if (!card_id.equals("")) {
                        params.put("card_id", card_id);
                    }
                    params.put("fav_driver_id", "" + driver_id);
                    mApiManagerNew._post("CONFIRM_BOOKING", "https://delivery-api.example/public/api/user/confirm/delivery", params, sessionManager);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Dispatches API replies by the tag passed to _post. Each case turns data into a string
        // with "" + data and parses it with the shared Gson instance.
        switch (tag) {

            // Status 1002 opens tracking and 1016 shows the server message. In every case the
            // overlay is then hidden, and hideLoadigViewNew("1") returns to the theme's main
            // screen with flag "1". Integer.parseInt throws NumberFormatException if the status is
            // not numeric.
            case "AUTO_CANCEL":
                ModelAutoCancel modelAutoCancel = SingletonGson.getInstance().fromJson("" + data, ModelAutoCancel.class);

                if (Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1002) {
                    startActivity(new Intent(CheckOutActivity.this, TrackingActivity.class).putExtra("BOOKING_ID", modelAutoCancel.getData().getBooking_id() + "").putExtra("SEGMENT", "1"));
                }
                if (Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1016) {
                    Toast.makeText(this, "" + modelAutoCancel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                hideLoadigView("1");
                hideLoadigViewNew("1");

                break;
            case "CONFIRM_BOOKING":

                if (progressIndicator.isShown()) {
                    progressIndicator.smoothToHide();
                }


                ModelConfirm modelConfirm = SingletonGson.getInstance().fromJson("" + data, ModelConfirm.class);
                // booking_id is stored even when the result is a failure, so the cancel button
                // targets whatever id the latest reply carried.
                booking_id = String.valueOf(modelConfirm.getData().getId());
                try {
                    if (modelConfirm.getResult().equals("1")) {
                        // Booking type "1" waits for a driver behind the overlay. The static
                        // loader flag is set first so that the 60-second timeout can act. Other
                        // booking types show the server message in a dialog whose OK button
                        // returns to the main screen.
                        if (modelConfirm.getData().getBooking_type().equals("1")) {

                            com.drarovel.all_in_one.taxi.utils.Constants.rideLoaderActivity = 1;
                            showLoadingView("" + modelConfirm.getData().getId());
                        } else {
                            infodialog_new(modelConfirm.getMessage());
                        }
                    } else {
                        if (progressIndicator.isShown()) {
                            progressIndicator.smoothToHide();
                        }
                        Snackbar.make(root, "" + modelConfirm.getMessage(), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {

                }
                break;
            case "ACTIVE_RIDE":
                ModelActiveRide modelActiveRide = SingletonGson.getInstance().fromJson("" + data, ModelActiveRide.class);
                // Only the first active booking is read, so the reply must hold at least one
                // entry. Status 1001 reopens the waiting overlay for that booking.
                if (modelActiveRide.getData().get(0).getBooking_status().equals("1001")) {
                    com.drarovel.all_in_one.taxi.utils.Constants.rideLoaderActivity = 1;
                    showLoadingView("" + modelActiveRide.getData().get(0).getId());
                }

                // Statuses 1002 to 1004 hide the overlay. With multiple rides disabled, the user
                // is sent to tracking and the screen resets; otherwise the user stays here. Status
                // 1005 opens the fare screen under the same single-ride condition.
                if (modelActiveRide.getData().get(0).getBooking_status().equals("1002") ||
                        modelActiveRide.getData().get(0).getBooking_status().equals("1003") ||
                        modelActiveRide.getData().get(0).getBooking_status().equals("1004")) {
                    hideLoadigView("0");
                    if (!sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()) {
                        startActivity(new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", modelActiveRide.getData().get(0).getId() + "").putExtra("SEGMENT", "1"));
                        hideLoadigViewNew("0");
                    } else {
                        hideLoadigView("0");
                        hideLoadigViewNew("0");
                    }
                } else if (modelActiveRide.getData().get(0).getBooking_status().equals("1005")) {
                    if (!sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()) {
                        startActivity(new Intent(this, FareActivity.class).putExtra("BOOKING_ID", modelActiveRide.getData().get(0).getId() + ""));
                    }
                }

                break;
            case "REMOVE_APPLY_CODE":
                try {
                    // A promo-removal reply carries a fresh checkout. It replaces the model, the
                    // label goes back to the apply-coupon text so the next tap opens the promo
                    // screen again, and the views are redrawn.
                    modelResponseCheckOut = SingletonGson.getInstance().fromJson("" + data, ModelResponseCheckOut.class);

                    CONFIRM_INTENT_RESULT = data + "";
                    try {
                        progressIndicator.smoothToHide();
                    } catch (Exception ex) {

                    }
                    try {
                        coupon_tx.setText(R.string.TRIAL_RIDE_CONFIRM_DIALOG_ACTIVITY__apply_coupon);
                        img_cross.setVisibility(View.GONE);
                        right_arrow.setVisibility(View.VISIBLE);


                    } catch (Exception e) {

                    }

                    setDataToViews();
                    setPriceDetails();


                } catch (Exception ignored) {
                }
                break;

            case "CHECK_STATUS":
                try {
                    // This is the reply to a check started by showLoadingView. Statuses 1006 to
                    // 1008 stop the timeout, show the server message and hide the overlay while
                    // staying on this screen. The listed waiting statuses change nothing, so the
                    // overlay stays until the 60-second timeout. Any other status opens tracking
                    // and then resets to the main screen.
                    ModelAutoCancel modelCheckStatus = SingletonGson.getInstance().fromJson("" + data, ModelAutoCancel.class);
                    if (Integer.parseInt(modelCheckStatus.getData().getBooking_status()) == 1006 ||
                            Integer.parseInt(modelCheckStatus.getData().getBooking_status()) == 1007 ||
                            Integer.parseInt(modelCheckStatus.getData().getBooking_status()) == 1008) {
                        try {
                            mHandler.removeCallbacks(mRunnable);
                        } catch (Exception e) {

                        }
                        Toast.makeText(this, "" + modelCheckStatus.getMessage(), Toast.LENGTH_SHORT).show();
                        hideLoadigView("1");
                    } else if (Integer.parseInt(modelCheckStatus.getData().getBooking_status()) == 1001 ||
                            Integer.parseInt(modelCheckStatus.getData().getBooking_status()) == 1005 ||
                            Integer.parseInt(modelCheckStatus.getData().getBooking_status()) == 1001 ||
                            Integer.parseInt(modelCheckStatus.getData().getBooking_status()) == 1016) {
                        // booking still pending, keep waiting
                    } else {
                        try {
                            mHandler.removeCallbacks(mRunnable);
                        } catch (Exception e) {

                        }
                        startActivity(new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", modelCheckStatus.getData().getBooking_id() + "").putExtra("SEGMENT", "1"));
                        hideLoadigViewNew("0");
                        hideLoadigView("0");
                    }
                } catch (Exception e) {

                }

                break;
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Its OK button calls
     * reset("0"), which leaves this screen for the theme's main screen.
     */
    public void infodialog_new(String msg) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("" + msg)
                .setPositiveButton("" + getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        reset("0");
                        builder.create().dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onFetchResultZero(String data, String flag) {
        try {
            if (flag.equals("AUTO_CANCEL")) {
                try {
                    hideLoadigView("1");
                } catch (Exception e) {

                }

            }
            if (progressIndicator.isShown()) {
                progressIndicator.smoothToHide();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAPIRunningState(int running, String caleldAPI) {

    }

    /**
     * Shows the pulsing overlay labelled with the ride id and schedules work on mHandler. Both
     * earlier runnables are removed first, so a repeated call, such as one from a later
     * ACTIVE_RIDE reply, does not stack timers.
     */
    private void showLoadingView(final String RideID) {
        mHandler.removeCallbacks(mRunnableNew);
        mHandler.removeCallbacks(mRunnable);
        pulsator.start();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingRideTypeText.setText(getString(R.string.ride_id_main_screen) + RideID);

        mRunnableNew = new Runnable() {
            @Override
            public void run() {

                try {
                    // The status request sends RideID captured from the method argument, not the
                    // text of the label.
                    HashMap<String, String> PARAMS = new HashMap<>();
                    String ridetext[] = loadingRideTypeText.getText().toString().split("#");
                    PARAMS.put("booking_id", RideID + "");
                    mApiManagerNew._post("CHECK_STATUS", "https://delivery-api.example/public/api/check-booking-status", PARAMS, sessionManager);
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
            }
        };
        // The same check is posted to run after 10 seconds and is also handed to runOnUiThread to
        // run now, so the status is requested twice. The runnable does not repost itself.
        mHandler.postDelayed(mRunnableNew, 10000);
        runOnUiThread(mRunnableNew);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                // The 60-second timeout acts only while the flag is 1. In this class the
                // ACTIVE_RIDE and confirm paths set it. The hide methods clear it, which turns a late timeout
                // into a no-op.
                if (com.drarovel.all_in_one.taxi.utils.Constants.rideLoaderActivity == 1) {
                    hideLoadigView("1");
                    Log.d("***", "HELLO");
                    confirmBooking_text.setText("" + getResources().getString(R.string.retry_booking));
                }
            }
        };
        // The timeout only hides the overlay and relabels the confirm button as retry. It sends no
        // request to the server.
        mHandler.postDelayed(mRunnable, 60000);
    }

    /**
     * Does the same as hideLoadigView, then calls reset with the given flag. For themes 1, 2 and
     * 3, reset opens that theme's main screen and finishes this one.
     */
    private void hideLoadigViewNew(String s) {
        com.drarovel.all_in_one.taxi.utils.Constants.rideLoaderActivity = 0;
        mHandler.removeCallbacks(mRunnable);
        pulsator.stop();
        loadingLayout.setVisibility(View.GONE);
        reset(s);
    }

    /**
     * Clears the loader flag, cancels the timeout and hides the overlay while staying on this
     * screen. Any pending status check stays scheduled.
     */
    private void hideLoadigView(String z) {
        com.drarovel.all_in_one.taxi.utils.Constants.rideLoaderActivity = 0;
        mHandler.removeCallbacks(mRunnable);
        pulsator.stop();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Chooses the main screen from the configured delivery theme. Themes 1, 2 and 3 each open a
     * different main activity with CLEAR_TOP and CLEAR_TASK, pass the flag along and finish this
     * activity. Any other theme value leaves the user on this screen.
     */
    private void reset(String flag) {

        if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 1) {
            Intent intent = new Intent(this, MainScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("flag", flag);
            startActivity(intent);
            finish();
        } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 2) {
            Intent intent = new Intent(this, NewDeliveryMainScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("flag", flag);
            startActivity(intent);
            finish();
        } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 3) {
            Intent intent = new Intent(this, NewDeliveryDesignMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("flag", flag);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows a warning dialog that cannot be dismissed by tapping outside it. Its OK button sends
     * the same confirm request as the confirm button, with the same payment-method check.
     */
    public void infodialog() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage("No Dangerous Goods or items valued more than 100K .")
                .setPositiveButton("" + getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            progressIndicator.smoothToShow();
                            if (payment_methodId.equals("")) {
                                Toast.makeText(CheckOutActivity.this, getResources().getString(R.string.please_select_method), Toast.LENGTH_SHORT).show();
                                progressIndicator.smoothToHide();
                            } else {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("checkout", "" + modelResponseCheckOut.getData().getId());
                                params.put("additional_movers", mover);
                                params.put("payment_method_id", payment_methodId);
                                if (!card_id.equals("")) {
                                    params.put("card_id", card_id);
                                }
                                mApiManagerNew._post("CONFIRM_BOOKING", "https://delivery-api.example/public/api/user/confirm/delivery", params, sessionManager);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        builder.create().dismiss();
                    }
                });
        builder.create().show();
    }

    @Layout(R.layout.holder_fare)
    class HolderPriceDetails {
        String text;
        String value;

        public HolderPriceDetails(String text, String value) {
            this.text = text;
            this.value = value;
        }

        @com.mindorks.placeholderview.annotations.View(R.id.tv_text)
        TextView tvText;
        @com.mindorks.placeholderview.annotations.View(R.id.tv_value)
        TextView tvValue;

        @Resolve
        void setData() {

            tvText.setText(text);
            tvValue.setText(value);


        }

    }
}
