/*
 * Shows a taxi checkout built from a JSON checkout model passed in the SCRIPT extra. The rider can
 * change payment, promo code, family member, favourite driver, offer price and ride extras, and
 * then confirm the booking. Each change goes to the backend through ApiManagerNew, whose replies
 * arrive in onFetchComplete keyed by a tag string; they replace modelCheckOut, which
 * setDataToScreen then redraws. Confirming may pass through security-question, outstanding-payment
 * and note dialogs, and each path ends in a CONFIRM_BOOKING post built from shared fields such as
 * child_id, driver_id and offer_price. The map either loads a static image or draws pickup, drop
 * and stop markers with a route parsed on a background task, and the screen opens and closes with
 * a circular reveal that returns the latest JSON to the caller as SCRIPT.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.R2;
import com.drarovel.all_in_one.common.customviews.typefaces.TypeFaceGoogle;
import com.drarovel.all_in_one.handyman.handyman_ui.PromoActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.CheckOutFavDriver;
import com.drarovel.all_in_one.taxi.ChildListActivity;
import com.drarovel.all_in_one.taxi.activities.NewCategoryView.NewMainActivity;
import com.drarovel.all_in_one.taxi.activities.outstationsScreen.CheckOutOutStation;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.drarovel.all_in_one.taxi.holders.HolderShowFareEstimate;
import com.drarovel.all_in_one.taxi.models.DirectionsJSONParser;
import com.drarovel.all_in_one.taxi.models.ModelCheckOut;
import com.drarovel.all_in_one.taxi.models.ModelConfirm;
import com.drarovel.all_in_one.taxi.models.ModelPaymentoptionevent;
import com.drarovel.all_in_one.taxi.utils.Config;
import com.drarovel.all_in_one.taxi.utils.MapUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements APIFETCHER so ApiManagerNew can report request start, end, results and zero results
 * back here by tag string, and OnMapReadyCallback so the dynamic map can be drawn once the map
 * fragment is ready.
 */
public class CheckOutActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, OnMapReadyCallback {

    /**
     * Card that the circular reveal animates; createView hides it until its first layout so the
     * reveal can start from a zero radius.
     */
    @BindView(R2.id.root)
    CardView root;

    @BindView(R2.id.tvEstFareText)
    TextView tvEstFareText;

    @BindView(R2.id.finish)
    ImageView finish;

    @BindView(R2.id.rl_fav_driver)
    Button rl_fav_driver;

    @BindView(R2.id.rl_add_child)
    LinearLayout rl_add_child;


    /**
     * Forced visible in onCreate; a different view from paymentLayout, which is the one that opens
     * the payment screen.
     */
    @BindView(R2.id.ll_PaymentLayout)
    LinearLayout llPaymentLayout;

    @BindView(R2.id.pick_up_location_txt)
    TextView pickUpLocationTxt;

    @BindView(R2.id.destinationTxt)
    TextView destinationTxt;

    @BindView(R2.id.estimate_header_text)
    TypeFaceGoogle estimateHeaderText;

    @BindView(R2.id.est_time_txt)
    TextView estTimeTxt;

    @BindView(R2.id.car_image)
    ImageView carImage;

    @BindView(R2.id.car_name)
    TextView carName;

    @BindView(R2.id.est_amount_txt)
    TextView estAmountTxt;

    /**
     * Holds the discounted amount; when a promo code is shown, the full estimate in estAmountTxt
     * is drawn struck through beside it.
     */
    @BindView(R2.id.est_amount_txt_cut)
    TextView estCutAmountTxt;

    @BindView(R2.id.est_dis)
    TextView estDistanceTxt;

    @BindView(R2.id.payment_txt)
    TextView paymentTxt;

    @BindView(R2.id.couponTx)
    TextView couponTx;

    /**
     * Tapping this row opens the payment screen with request code 500.
     */
    @BindView(R2.id.llPaymentLayout)
    LinearLayout paymentLayout;

    @BindView(R2.id.ll_coupon)
    LinearLayout llCoupon;

    @BindView(R2.id.confirm_txt)
    Button confirmTxt;

    @BindView(R2.id.fare_breakup_info_btn)
    ImageView fare_breakup_info_btn;

    @BindView(R2.id.progress_indicator)
    AVLoadingIndicatorView progressIndicator;

    @BindView(R2.id.mapImage)
    ImageView mapImage;

    /**
     * Its text decides what tapping the coupon row does: non-empty text removes the applied promo,
     * empty text opens the promo screen.
     */
    @BindView(R2.id.promo_code)
    TextView promoCode;

    @BindView(R2.id.ll_customemap)
    LinearLayout ll_customemap;

    /**
     * Shown only when at least one of the seats row, the extras row or the family member row is
     * visible, as decided in setDataToScreen.
     */
    @BindView(R2.id.ll_add_layout)
    LinearLayout llAddLayout;

    @BindView(R2.id.ll_drop_layout)
    LinearLayout llDropLayout;

    @BindView(R2.id.ll_select_seats)
    LinearLayout llSelectSeats;

    @BindView(R2.id.tv_of_seats_no)
    TextView tvOfSeatsNo;

    @BindView(R2.id.ll_select_baby_seats)
    LinearLayout llSelectBabySeats;

    @BindView(R2.id.image_layout)
    LinearLayout imageLayout;

    /**
     * Row that opens the offer price dialog; setDataToScreen shows it only when the checkout has
     * in-drive enabled.
     */
    @BindView(R2.id.offerpricelayout)
    LinearLayout offerpricelayout;
    @BindView(R2.id.offer_price_text)
    TextView offer_price_text;

    @BindView(R2.id.img_cross)
    ImageView img_cross;

    /**
     * Assigned in onMapReady; markers and polylines are added to it only from code that runs after
     * the map is ready.
     */
    GoogleMap mGooglemap;
    /**
     * Favourite driver id returned by request 112; once non-empty it is sent as fav_driver_id with
     * every confirm built in this screen.
     */
    String driver_id = "";
    /**
     * Amount typed in the offer price dialog, sent as offer_amount whenever Indriveselected is 1.
     */
    String offer_price = "";
    /**
     * Starts at 0 and becomes 1 when the offer price dialog is confirmed; nothing here sets it
     * back, so every later confirm carries is_in_drive and offer_amount.
     */
    int Indriveselected = 0;

    /**
     * Screen size in pixels taken in onCreate; used to size the static map image request.
     */
    private int width, height;
    private String TAG = "CheckOutActivity";
    /**
     * Raw checkout JSON from the intent; replaced by the payment screen result and by payment
     * option events.
     */
    private String SCRIPT = "";
    /**
     * Handed back as SCRIPT by finalizeActivity. It holds the latest checkout JSON, the confirm
     * reply after a booking, or an empty string after an error alert is acknowledged.
     */
    private String CONFIRM_INTENT_RESULT = "";
    /**
     * Request code for the promo screen; its result carries a fresh checkout JSON under
     * COUPON_RESPONSE.
     */
    private int COUPON_ACTIVITY = 123;
    /**
     * Read from the intent and updated by payment results; the value "2" selects the outstation
     * handling after a confirm.
     */
    String NAVIGATION = "";
    public static String paymnentid;
    /**
     * Static handle to the live checkout screen; onDestroy clears it only if it still points at
     * that instance.
     */
    public static CheckOutActivity activity;
    /**
     * Forwarded to the promo screen together with the pickup position and checkout id.
     */
    String VEHICLE_TYPE_ID;
    private ApiManagerNew apiManagerNew;
    /**
     * Current checkout state; every server or child-screen reply that carries a checkout replaces
     * it and then redraws through setDataToScreen.
     */
    private ModelCheckOut modelCheckOut;
    private SessionManager sessionManager;
    /**
     * Shared by the receipt, note, offer price and security dialogs; opening one of them replaces
     * the reference held for the previous one.
     */
    Dialog dialog;
    /**
     * Answer field of the security dialog, kept as a field so confirmBooking can still read the
     * answer after the note dialog has replaced the security dialog.
     */
    EditText ans;
    ProgressDialog progressDialog;
    String ac_non_ac;
    /**
     * Family member id returned by request 113; sent as family_member_id whenever non-empty.
     */
    String child_id = "";
    Handler mHandler;
    Runnable mRunnable;
    /**
     * Ride-extra values edited in the extras dialog. The person, children and bag counts go back
     * to 0 on cancel or once the server accepts them, while the wheel chair and baby seat flags
     * keep their last value, 1 on and 0 off.
     */
    int countPerson = 0;
    int countChildren = 0;
    int countBags = 0;
    int wheel_chair = 0;
    int baby_seats = 0;
    /**
     * Sent as ac_nonac. It is 2 while the AC switch is untouched and becomes 1 when switched on or
     * 0 when off; it resets to 2 each time the extras dialog opens.
     */
    int ac_enabled = 2;
    /**
     * API key appended by getDirectionsUrl to the directions request.
     */
    String googleMapKey = "";
    int switchInsuranceChecked = 0;
    /**
     * Gender choice from the extras or driver type dialogs: 0 until an option is picked, then 1
     * for the first option and 2 for the second.
     */
    int radioSelectedValue = 0;
    /**
     * Set to 1 by countAdditionalParameters when any ride extra is enabled; onCreate uses it to
     * decide whether the extras row may appear.
     */
    int count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_check);
        // Binding must happen before any @BindView field below is touched, or they are all still
        // null.
        ButterKnife.bind(this);
        // Publishes this instance through the static field so other screens can reach the live
        // checkout.
        activity = this;
        // Passes this screen as the APIFETCHER, so every _post made from here calls back
        // onAPIRunningState, onFetchComplete or onFetchResultZero on this instance.
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives payment
        // option changes while the screen exists.
        EventBus.getDefault().register(this);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        // Stretches the card to full screen width and keeps the static map image at least the
        // screen height minus 100 pixels.
        root.setMinimumWidth(width);
        mapImage.setMinimumHeight(height - 100);
        NAVIGATION = getIntent().getStringExtra("NAVIGATION");
        VEHICLE_TYPE_ID = getIntent().getStringExtra("VEHICLE_TYPE_ID");
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        // Read once here; only the directions URL builder uses it.
        googleMapKey = sessionManager.getAppConfig().getData().getGeneral_config().getGoogleKey();
        // The favourite driver button appears only when the favourite driver module is on in the
        // app config.
        rl_fav_driver.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isFavourite_driver_module() ? View.VISIBLE : View.GONE);
        // Font styling is optional. Any failure, whether reading the theme config or parsing a
        // font size, is swallowed, and views not yet styled keep the layout defaults.
        try {
            if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                TextviewStyle();
                ButtontextStyle();
            }
        } catch (Exception e) {

        }

        // Clears the bag count and bag weight left over from an earlier checkout, so the extras
        // dialog opens with no bags and an empty weight.
        sessionManager.setBagCount(0);
        sessionManager.setBagMaxWeight("");

        // Status bar and confirm button take the configured primary colour; Color.parseColor
        // throws if the stored string is not a colour.
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        confirmTxt.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));

        // The chain stops at the first enabled extra, so count ends at 1 if any extra is on and at
        // 0 otherwise. For example, with only bags enabled, the person and children checks fail,
        // the bag check calls countAdditionalParameters once, and count becomes 1.
        if (sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person()) {
            countAdditionalParameters();

        }else if (sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children()) {
            countAdditionalParameters();
        } else if (sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags()) {
            countAdditionalParameters();
        } else if (sessionManager.getAppConfig().getData().getGeneral_config().isWheel_chair_enable()) {
            countAdditionalParameters();
        } else if (sessionManager.getAppConfig().getData().getGeneral_config().isBaby_seat_enable()) {
            countAdditionalParameters();
        } else if (sessionManager.getAppConfig().getData().getGeneral_config().isVehicle_ac_enable()) {
            countAdditionalParameters();
        } else if (!sessionManager.getUserDetails().get("user_gender").equals("1")
                && sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
            countAdditionalParameters();
        }
        // The extras row is switched only when some extra is enabled; it then shows if the
        // additional info flag is on and hides otherwise.
        if (count > 0) {
            llSelectBabySeats.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info() ? View.VISIBLE : View.GONE);
        }
        try {
            llPaymentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }

        // Must run before setDataToScreen below, because that method reads this row's visibility
        // to decide whether llAddLayout shows.
        rl_add_child.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isFamily_member_enable() ? View.VISIBLE : View.GONE);
        mHandler = new Handler();
        // The map arrives later through onMapReady; nothing here waits for it.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag_main);
        mapFragment.getMapAsync(this);
        // Created before onMapReady can run, since getAllMarkers appends to it. It is never
        // emptied, and the size check of 10 in getAllMarkers limits repeated calls.
        markerPoints = new ArrayList<>();

        // A static map hides the live map container and shows the image loaded by setWidth;
        // otherwise the live map shows and the image layout hides.
        if (sessionManager.getAppConfig().getData().getGeneral_config().isStatic_map()) {
            ll_customemap.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
        } else {
            ll_customemap.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        }
        // A missing or unparsable SCRIPT extra is only logged; the screen stays with whatever
        // values were set before the failure.
        try {
            // Reveal centre defaults to 0,0 when the x or y extra is absent, though createView
            // animates only when both are present.
            revealX = getIntent().getIntExtra("x", 0);
            revealY = getIntent().getIntExtra("y", 0);
            SCRIPT = getIntent().getExtras().getString("SCRIPT");
            modelCheckOut = SingletonGson.getInstance().fromJson("" + SCRIPT, ModelCheckOut.class);
            // Starts as the incoming JSON, so closing without any change hands the same checkout
            // back to the caller.
            CONFIRM_INTENT_RESULT = "" + SCRIPT;
            setDataToScreen(modelCheckOut);
        } catch (Exception e) {
            DrarovelLog.logE("" + TAG, "Exception caught while getting intent " + e.getMessage());
        }
        // The close icon runs the shrinking reveal, which ends in finalizeActivity returning the
        // current result.
        finish.setOnClickListener(view -> unRevealActivity());

        // Request 112 opens the favourite driver list for this checkout id; its result starts the
        // booking directly in onActivityResult.
        rl_fav_driver.setOnClickListener(view -> startActivityForResult(new Intent(CheckOutActivity.this, CheckOutFavDriver.class).putExtra("checkout", "" + modelCheckOut.getData().getId()), 112));
        // Request 113 returns a family member id that later confirms send.
        rl_add_child.setOnClickListener(view -> startActivityForResult(new Intent(CheckOutActivity.this, ChildListActivity.class), 113));
        // Opens the extras dialog, which posts the chosen extras to checkout-additional-info.
        llSelectBabySeats.setOnClickListener(view -> showAdditionalFeatureDialog());
        fare_breakup_info_btn.setOnClickListener(v-> {
            showDialofForViewReceipt("");
        });
        // Guests are shown a sign-in prompt instead of booking; signed-in users go through
        // startBookingMethod.
        confirmTxt.setOnClickListener(view -> {
            if (sessionManager.isguestUser()) {
                showDailog();
            } else {
                startBookingMethod();
            }
        });
        offerpricelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfferPriceDailog();
            }
        });
        // Request code 500. The current payment option id, card id, navigation flag and checkout
        // id go along so the payment screen can preselect and update this checkout; its result
        // replaces SCRIPT in onActivityResult.
        paymentLayout.setOnClickListener(view -> startActivityForResult(new Intent(CheckOutActivity.this, PaymentActivity.class).putExtra("chnage_payment", "1").putExtra("PAYMENT_OPTION_ID", "" + modelCheckOut.getData().getSelectedPaymentMethod().getId()).putExtra("CREDIT_CARD_ID", "" + modelCheckOut.getData().getCard_id()).putExtra("NAVIGATION", NAVIGATION).putExtra("CHECKOUT_ID", "" + modelCheckOut.getData().getId()), 500));
        llCoupon.setOnClickListener(view -> {
            // An applied promo is shown in promoCode, so a non-empty text means this tap removes
            // it; the REMOVE_APPLY_CODE reply is handled as action 2 in onFetchComplete.
            if (promoCode.getText().toString() != null && !promoCode.getText().toString().equals("")) {
                HashMap<String, String> mapParams = new HashMap<>();
                mapParams.put("checkout_id", "" + modelCheckOut.getData().getId());
                try {
                    progressIndicator.smoothToShow();
                    apiManagerNew._post("REMOVE_APPLY_CODE", "https://backend.example/public/api/user/checkout/remove-promo", mapParams, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // No promo applied, so the promo screen opens with segment_id "1", the pickup
                // position, vehicle type and checkout id; its reply comes back under
                // COUPON_ACTIVITY.
                startActivityForResult(new Intent(CheckOutActivity.this, PromoActivity.class).putExtra("segment_id", "1").putExtra("service_details", "").putExtra("lat", "" + modelCheckOut.getData().getPickup_latitude()).putExtra("long", "" + modelCheckOut.getData().getPickup_longitude()).putExtra("segment_price_id", "").putExtra("VEHICLE_TYPE_ID", "" + VEHICLE_TYPE_ID).putExtra("CHECKOUT_ID", "" + modelCheckOut.getData().getId()).putExtra("slug", ""), COUPON_ACTIVITY);
            }
        });

        // Runs last so the root card is bound and the reveal extras are already read into revealX
        // and revealY.
        createView(savedInstanceState);
    }

        /**
         * Styles each label with the theme's font family: small size for addresses and headers,
         * m_small for time, amounts, payment and the offer text. Float.parseFloat throws on a
         * non-numeric size, and the caller in onCreate catches that, leaving the remaining views
         * unstyled.
         */
        public void TextviewStyle() {
        AppUtils.setTextViewStyle(pickUpLocationTxt, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(destinationTxt, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(estimateHeaderText, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(estTimeTxt, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(carName, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(tvEstFareText, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(estAmountTxt, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(estCutAmountTxt, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
        AppUtils.setTextViewStyle(paymentTxt, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(couponTx, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(promoCode, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);

        AppUtils.setTextViewStyle(offer_price_text, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
    }

    /**
     * Same styling for the two buttons, using the theme's normal size in bold.
     */
    public void ButtontextStyle() {

        AppUtils.setButtonText(rl_fav_driver,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionManager.getAppConfig().getData().getTheme_cofig().font_family,CheckOutActivity.this);
        AppUtils.setButtonText(confirmTxt,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionManager.getAppConfig().getData().getTheme_cofig().font_family,CheckOutActivity.this);

    }

    /**
     * Guest prompt shown in place of booking. It cannot be cancelled by back or outside taps, so
     * the user must pick close, later or continue.
     */
    private void showDailog() {
        Dialog dialog = new Dialog(CheckOutActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windowLp = dialog.getWindow();
        windowLp.setGravity(Gravity.CENTER);
        windowLp.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        windowLp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dailog);
        CardView btnContinue = dialog.findViewById(R.id.btnContinue);
        CardView doitlater = dialog.findViewById(R.id.doitlater);

        ImageView cross = dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Choosing later closes both the prompt and the checkout screen, without a result.
        doitlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the guest out and clears the access token, then restarts at the splash
                // screen with FLAG "1". The three flags clear the current task so back cannot
                // return to this checkout.
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                dialog.dismiss();
                finish();
                Intent intent = new Intent(CheckOutActivity.this, MultiServiceSplashScreen.class).putExtra("FLAG", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }




    /**
     * Chooses how the booking is confirmed: security question first if configured, then the
     * outstanding payment alert, then the note dialog, otherwise a direct CONFIRM_BOOKING post.
     */
    private void startBookingMethod() {
        // Disabled up front so repeated taps cannot start more than one confirm; each branch that
        // waits on a dialog or an error re-enables it.
        confirmTxt.setEnabled(false);
        try {
            // An empty payment method id means no method is chosen yet, so the button is
            // re-enabled and the user is told to pick one.
            if (modelCheckOut.getData().getPayment_method_id().equals("")) {
                confirmTxt.setEnabled(true);
                Toast.makeText(CheckOutActivity.this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
            } else {
                if (sessionManager.getAppConfig().getData().getGeneral_config().isSecurity_question()) {
                    try {
                        // The security dialog takes over the confirm from here. The branches in
                        // the catch below run only if showing that dialog throws, for example when
                        // the checkout holds no question.
                        confirmTxt.setEnabled(true);
                        showSecurityQuestion();
                    } catch (Exception e) {
                        if (modelCheckOut.getData().getOutstandAmount() != null) {
                            // A non-null outstanding amount prompts only when the checkout asks
                            // for it to be shown; after the alert's OK the same note-or-confirm
                            // choice follows.
                            if (modelCheckOut.getData().isOutstandShow()){
                                onOpenPendingPaymentDialog(modelCheckOut.getData().getOutstandAmount(), "NORMAL");
                            }else if (sessionManager.getAppConfig().getData().getRide_config().isAdd_note()) {
                                showNoteDialog("NORMAL");
                            } else {
                                // Direct confirm with no note. For example, with child_id "7", no
                                // favourite driver and no offer, the map holds checkout,
                                // family_member_id "7", segment_id "1" and the three
                                // additional-user fields.
                                HashMap<String, String> mapParams = new HashMap<>();
                                mapParams.put("checkout", "" + modelCheckOut.getData().getId());
                                if (Indriveselected == 1) {
                                    mapParams.put("is_in_drive", "1");
                                    mapParams.put("offer_amount", "" + offer_price);
                                }
                                if (child_id != null && !child_id.equals("")) {
                                    mapParams.put("family_member_id", "" + child_id);
                                }
                                if (driver_id != null && !driver_id.equals("")) {
                                    mapParams.put("fav_driver_id", "" + driver_id);
                                }
                                mapParams.put("segment_id", "1");
                                mapParams.put("for_additional_user_details", "" + sessionManager.isAdditionalUserDetails());
                                mapParams.put("user_number", "" + sessionManager.getUserNumber());
                                mapParams.put("user_name", "" + sessionManager.getUserName());
                                apiManagerNew._post("CONFIRM_BOOKING", "https://backend.example/public/api/user/confirm", mapParams, sessionManager);
                            }
                        } else {
                            if (sessionManager.getAppConfig().getData().getRide_config().isAdd_note()) {
                                showNoteDialog("NORMAL");
                            } else {
                                HashMap<String, String> mapParams = new HashMap<>();
                                mapParams.put("checkout", "" + modelCheckOut.getData().getId());
                                if (Indriveselected == 1) {
                                    mapParams.put("is_in_drive", "1");
                                    mapParams.put("offer_amount", "" + offer_price);
                                }

                                if (child_id != null && !child_id.equals("")) {
                                    mapParams.put("family_member_id", "" + child_id);
                                }
                                if (driver_id != null && !driver_id.equals("")) {
                                    mapParams.put("fav_driver_id", "" + driver_id);
                                }
                                mapParams.put("segment_id", "1");
                                mapParams.put("for_additional_user_details", "" + sessionManager.isAdditionalUserDetails());
                                mapParams.put("user_number", "" + sessionManager.getUserNumber());
                                mapParams.put("user_name", "" + sessionManager.getUserName());
                                apiManagerNew._post("CONFIRM_BOOKING", "https://backend.example/public/api/user/confirm", mapParams, sessionManager);
                            }
                        }
                    }
                } else {
                    // Path without a security question: outstanding amount alert, then note
                    // dialog, then direct confirm, in that order of preference.
                    if (modelCheckOut.getData().getOutstandAmount() != null) {
                        if (modelCheckOut.getData().isOutstandShow()){
                            onOpenPendingPaymentDialog(modelCheckOut.getData().getOutstandAmount(), "NORMAL");
                        }else if (sessionManager.getAppConfig().getData().getRide_config().isAdd_note()) {
                            showNoteDialog("NORMAL");
                        } else {
                            // Same direct confirm as above; the optional keys are added only when
                            // their shared fields are set.
                            HashMap<String, String> mapParams = new HashMap<>();
                            mapParams.put("checkout", "" + modelCheckOut.getData().getId());
                            if (child_id != null && !child_id.equals("")) {
                                mapParams.put("family_member_id", "" + child_id);
                            }
                            if (Indriveselected == 1) {
                                mapParams.put("is_in_drive", "1");
                                mapParams.put("offer_amount", "" + offer_price);
                            }
                            if (driver_id != null && !driver_id.equals("")) {
                                mapParams.put("fav_driver_id", "" + driver_id);
                            }
                            mapParams.put("segment_id", "1");
                            mapParams.put("for_additional_user_details", "" + sessionManager.isAdditionalUserDetails());
                            mapParams.put("user_number", "" + sessionManager.getUserNumber());
                            mapParams.put("user_name", "" + sessionManager.getUserName());
                            apiManagerNew._post("CONFIRM_BOOKING", "https://backend.example/public/api/user/confirm", mapParams, sessionManager);
                        }
                    } else {
                        if (sessionManager.getAppConfig().getData().getRide_config().isAdd_note()) {
                            showNoteDialog("NORMAL");
                        } else {
                            HashMap<String, String> mapParams = new HashMap<>();
                            mapParams.put("checkout", "" + modelCheckOut.getData().getId());
                            if (child_id != null && !child_id.equals("")) {
                                mapParams.put("family_member_id", "" + child_id);
                            }
                            if (Indriveselected == 1) {
                                mapParams.put("is_in_drive", "1");
                                mapParams.put("offer_amount", "" + offer_price);
                            }

                            if (driver_id != null && !driver_id.equals("")) {
                                mapParams.put("fav_driver_id", "" + driver_id);
                            }
                            mapParams.put("segment_id", "1");
                            mapParams.put("for_additional_user_details", "" + sessionManager.isAdditionalUserDetails());
                            mapParams.put("user_number", "" + sessionManager.getUserNumber());
                            mapParams.put("user_name", "" + sessionManager.getUserName());
                            apiManagerNew._post("CONFIRM_BOOKING", "https://backend.example/public/api/user/confirm", mapParams, sessionManager);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in building or posting the request is logged here.
            DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
        }
    }

    /**
     * Redraws every checkout-driven view from the given model. It is called on first load and
     * after payment, promo, removal and payment-event updates.
     */
    private void setDataToScreen(ModelCheckOut modelCheckOut) {
        // One try covers all the fields, so the first exception silently skips every later field,
        // though the map image listener below is still attached.
        try {
            pickUpLocationTxt.setText("" + modelCheckOut.getData().getPickup_location());
            // An empty drop location hides the whole destination row, as for rides booked without
            // a destination.
            if (!modelCheckOut.getData().getDrop_location().equals("")) {
                destinationTxt.setText("" + modelCheckOut.getData().getDrop_location());
            } else {
                llDropLayout.setVisibility(View.GONE);
            }
            // Service type "5" shows the seat count row; other types leave it as it was.
            if (modelCheckOut.getData().getService_type_id().equals("5")) {
                llSelectSeats.setVisibility(View.VISIBLE);
            }
            // Depends on the visibility of three rows: the seats row set just above, and the
            // extras and family rows set in onCreate before this first runs.
            if (llSelectBabySeats.getVisibility() == View.VISIBLE || llSelectSeats.getVisibility() == View.VISIBLE || rl_add_child.getVisibility() == View.VISIBLE) {
                llAddLayout.setVisibility(View.VISIBLE);
            } else {
                llAddLayout.setVisibility(View.GONE);
            }

            // In-drive checkouts show the offer price row whatever RIDE_TYPE is; others hide it.
            if (modelCheckOut.getData().isIn_drive_enable()) {
                if ("1".equalsIgnoreCase(getIntent().getStringExtra("RIDE_TYPE"))) {
                    offerpricelayout.setVisibility(View.VISIBLE);
                } else {
                    offerpricelayout.setVisibility(View.VISIBLE);
                }
            } else {
                offerpricelayout.setVisibility(View.GONE);
            }
            tvOfSeatsNo.setText("" + modelCheckOut.getData().getNumber_of_rider());
            // RIDE_TYPE "1" shows the driver's arrival time and distance; any other value, or no
            // extra, shows the trip estimate.
            if (getIntent().getStringExtra("RIDE_TYPE") != null) {
                if (getIntent().getStringExtra("RIDE_TYPE").equalsIgnoreCase("1")) {
                    estTimeTxt.setText("" + modelCheckOut.getData().getEstimate_driver_time());
                    if (modelCheckOut.getData().getEstimate_driver_distnace() == null) {
                        estDistanceTxt.setVisibility(View.GONE);
                    } else {
                        // A distance such as "3 km" is shown as "( 3 km )"; a null distance hides
                        // the label instead.
                        estDistanceTxt.setText("( " + modelCheckOut.getData().getEstimate_driver_distnace() + " )");
                    }
                } else {
                    estTimeTxt.setText("" + modelCheckOut.getData().getEstimate_time());
                    if (modelCheckOut.getData().getEstimate_distance() == null) {
                        estDistanceTxt.setVisibility(View.GONE);
                    } else {
                        estDistanceTxt.setText("( " + modelCheckOut.getData().getEstimate_distance() + " )");
                    }
                }
            } else {
                estTimeTxt.setText("" + modelCheckOut.getData().getEstimate_time());
                if (modelCheckOut.getData().getEstimate_distance() == null) {
                    estDistanceTxt.setVisibility(View.GONE);
                } else {
                    estDistanceTxt.setText("( " + modelCheckOut.getData().getEstimate_distance() + " )");
                }
            }
            carName.setText("" + modelCheckOut.getData().getVehicleTypeName());
            paymentTxt.setText("" + modelCheckOut.getData().getSelectedPaymentMethod().getName());
            // Shows the full estimate, with the discounted amount beside it.
            estAmountTxt.setText("" + modelCheckOut.getData().getEstimate_bill());
            estCutAmountTxt.setText("" + modelCheckOut.getData().getDiscounted_amout());
            couponTx.setText("" + modelCheckOut.getData().getPromo_heading());
            promoCode.setText("" + modelCheckOut.getData().getPromo_code());
            // With no promo, the promo label and its cross are hidden. Otherwise the full estimate
            // is struck through; for example, an estimate of 200 and a discounted 180 shows 200
            // crossed out next to 180.
            if (promoCode.getText().toString().equals("")) {
                promoCode.setVisibility(View.GONE);
                img_cross.setVisibility(View.GONE);
            } else {
                estAmountTxt.setPaintFlags(estCutAmountTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                promoCode.setVisibility(View.VISIBLE);
                img_cross.setVisibility(View.VISIBLE);
            }
            estimateHeaderText.setText("" + modelCheckOut.getData().getEstimates_arrive_header_text());
            // Glide loads the vehicle type image asynchronously into the car image view.
            Glide.with(CheckOutActivity.this).load("" + modelCheckOut.getData().getVehicleTypeImage()).into(carImage);
            tvEstFareText.setText("" + modelCheckOut.getData().getEstimates_header_text());
        } catch (Exception e) {

        }

        // The static map URL is built only after the next layout pass; the listener removes itself
        // so it fires once per setDataToScreen call.
        final View activityRootView = imageLayout;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Below API 16 only the older method name exists for removing a layout listener.
                if (Build.VERSION.SDK_INT < 16) {
                    activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Passes the screen size stored in onCreate, not the measured size of the image
                // layout.
                setWidth(width, height);
            }
        });
    }

    /**
     * Full-screen dialog listing the fare estimate rows from the checkout's estimate receipt.
     */
    private void showDialofForViewReceipt(String fare) {
        dialog = new Dialog(CheckOutActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windowLp = dialog.getWindow();
        windowLp.setGravity(Gravity.CENTER);
        windowLp.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        windowLp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fare_breakup_dialog);
        PlaceHolderView mPlaceHolderView = dialog.findViewById(R.id.placeHolder);
        TextView tvFarePolicyMessage = dialog.findViewById(R.id.tvFarePolicyMessage);
        // Uses the fare policy text from the app config when it is present and non-empty,
        // otherwise a built-in notice.
        if (sessionManager.getAppConfig().getData().getFare_policy_text() != null && !sessionManager.getAppConfig().getData().getFare_policy_text().isEmpty()) {
            tvFarePolicyMessage.setText(sessionManager.getAppConfig().getData().getFare_policy_text());
        } else {
            tvFarePolicyMessage.setText(getResources().getString(R.string.nb_fare_may_change));
        }
        // The receipt rows come from the current modelCheckOut, so the dialog reflects the last
        // applied promo or payment change.
        mPlaceHolderView.addView(new HolderShowFareEstimate(getApplicationContext(), modelCheckOut.getData().getEstimate_receipt()));
        View rlClose = dialog.findViewById(R.id.rl_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Appends the size to the map image URL; for example, a 1080 by 2340 screen gives the stored
     * URL plus "&size=1080x2340". The leading "&" assumes the stored URL already has a query part.
     */
    private void setWidth(int width, int height) {
        DrarovelLog.logD("" + TAG, "map image:  " + modelCheckOut.getData().getMap_image() + "&size=" + width + "x" + height);
        String mapUrl = modelCheckOut.getData().getMap_image() + "&size=" + width + "x" + height;
        Glide.with(CheckOutActivity.this).load("" + mapUrl).into(mapImage);
    }

    /**
     * Increments the counter that decides whether extras can be chosen; onCreate's else-if chain
     * calls it at most once.
     */
    private void countAdditionalParameters() {
        count++;
        Log.e("Countparemterd", "" + count);

    }


    /**
     * ======================================= Animation related code written below ===========================================================
     **/
    int revealX;
    /**
     * Reveal centre read from the x and y extras in onCreate; unRevealActivity shrinks the card
     * back toward the same point.
     */
    int revealY;

    /**
     * The card opens with a reveal only on first creation, from API 21, and only when both x and y
     * extras are present; in every other case it appears at once.
     */
    private void createView(Bundle savedInstanceState) {
        if (savedInstanceState == null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                getIntent().hasExtra("x") && getIntent().hasExtra("y")) {
            // Hidden until the first layout, because the reveal needs the card's measured width
            // and height for its radius.
            root.setVisibility(View.INVISIBLE);
            ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener runs on the first layout pass and then removes itself, so
                        // the reveal plays once.
                        revealActivity(revealX, revealY);
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grows a circle from the given point. The end radius is 1.1 times the larger side so the
     * circle fully covers the corners; a 1080 by 1920 card gives 2112.
     */
    protected void revealActivity(int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float finalRadius = (float) (Math.max(root.getWidth(), root.getHeight()) * 1.1);
            // create the animator for this view (the start radius is zero)
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(root, x, y, 0, finalRadius);
            // 400 ms with an accelerating curve; the card must be visible before start or the
            // animation would not be seen.
            circularReveal.setDuration(400);
            circularReveal.setInterpolator(new AccelerateInterpolator());
            // make the view visible and start the animation
            root.setVisibility(View.VISIBLE);
            circularReveal.start();
        } else {
            // Before API 21 no circular reveal exists, and the screen closes instead; createView
            // only calls this from API 21 on.
            finish();
        }
    }

    /**
     * Shrinks the card from 1.1 times its larger side down to zero at the reveal centre, then
     * returns the result once the animation ends.
     */
    protected void unRevealActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finish();
        } else {
            float finalRadius = (float) (Math.max(root.getWidth(), root.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(root, revealX, revealY, finalRadius, 0);
            circularReveal.setDuration(400);
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    root.setVisibility(View.INVISIBLE);
                    // The result is set only after the animation finishes, so finish does not cut
                    // the animation short.
                    finalizeActivity();
                }
            });
            circularReveal.start();
        }
    }

    /**
     * Returns the current CONFIRM_INTENT_RESULT as SCRIPT, plus "Indrive" set to "1" for in-drive
     * checkouts and "2" for all others.
     */
    private void finalizeActivity() {
        Intent intent = new Intent();
        intent.putExtra("SCRIPT", CONFIRM_INTENT_RESULT);
        if (modelCheckOut.getData().isIn_drive_enable()) {
            intent.putExtra("Indrive", "1");
        } else {
            intent.putExtra("Indrive", "2");
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Booking type "2" closes normally. Any other non-empty type closes through the reveal with a
     * result. A missing type makes equals throw, and the catch falls back to normal back handling.
     */
    @Override
    public void onBackPressed() {
        try {
            if (getIntent().getStringExtra("OUTSTATION_BOOKING_TYPE").equals("2")) {
                super.onBackPressed();
            } else {
                if (getIntent().getStringExtra("OUTSTATION_BOOKING_TYPE") != null && !getIntent().getStringExtra("OUTSTATION_BOOKING_TYPE").equals("")) {
                    unRevealActivity();
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            super.onBackPressed();
        }

    }

    /**
     * ======================================= Animation related code written above ===========================================================
     **/
    @Override
    public void onAPIRunningState(int state, String API) {
        // State 0 marks a request starting and any other value its end; only the tags listed here
        // change the UI.
        try {
            switch (API) {
                case "ADD_PARAM_FUNC":
                    if (state == 0) {
                        progressIndicator.smoothToShow();
                    } else {
                        progressIndicator.smoothToHide();
                    }
                    break;
                // While a confirm is running, the button is disabled and shows a loading label; it
                // is re-enabled with its confirm text when the request ends.
                case "CONFIRM_BOOKING":
                    if (state == 0) {
                        confirmTxt.setEnabled(false);
                        progressIndicator.smoothToShow();
                        confirmTxt.setText(getResources().getString(R.string.loading));
                    } else {
                        confirmTxt.setEnabled(true);
                        progressIndicator.smoothToHide();
                        confirmTxt.setText(getResources().getString(R.string.TRIAL_RIDE_CONFIRM_DIALOG_ACTIVITY__confirm));
                    }
                    break;
                case "GOOGLE_MATRIX":
                    if (state == 0) {
                        progressIndicator.smoothToShow();
                    } else {
                        progressIndicator.smoothToHide();
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Receives each successful reply by its tag. The tag is first mapped to an action code, and an
     * unknown tag keeps -1 and matches no case.
     */
    @Override
    public void onFetchComplete(Object data, String API) {
        try {
            int action_code = -1;
            switch (API) {
                case "ADD_PARAM_FUNC":
                    action_code = 3;
                    break;
                case "CONFIRM_BOOKING":
                    action_code = 4;
                    break;
                case "SELECT_PAYMENT":
                    action_code = 1;
                    break;
                case "REMOVE_APPLY_CODE":
                    action_code = 2;
                    break;
                case "GOOGLE_MATRIX":
                    action_code = 0;
                    break;
            }
            switch (action_code) {
                // A SELECT_PAYMENT reply carries a full checkout, so it replaces both the model
                // and the JSON returned on close.
                case 1:
                    modelCheckOut = SingletonGson.getInstance().fromJson("" + data, ModelCheckOut.class);
                    CONFIRM_INTENT_RESULT = "" + data;
                    setDataToScreen(modelCheckOut);
                    break;
                // Promo removal reply: the strike-through and the old amount are cleared before
                // redrawing, because setDataToScreen adds the strike only when a promo is present.
                case 2:
                    try {
                        modelCheckOut = SingletonGson.getInstance().fromJson("" + data, ModelCheckOut.class);
                        try {
                            progressIndicator.smoothToHide();
                            progressDialog.cancel();
                        } catch (Exception e) {
                        }
                        estAmountTxt.setText("");
                        estAmountTxt.setPaintFlags(0);
                        CONFIRM_INTENT_RESULT = "" + data;
                        setDataToScreen(modelCheckOut);
                    } catch (Exception e) {

                    }
                    break;
                // Extras accepted by the server, so the person, children and bag counts start from
                // zero the next time the extras dialog opens.
                case 3:
                    countPerson = 0;
                    countChildren = 0;
                    countBags = 0;
                    break;
                // Booking confirmed. The in-drive and normal branches differ only in the session
                // clean-up at the top of the first one.
                case 4:
                    ModelConfirm modelConfirm = SingletonGson.getInstance().fromJson("" + data, ModelConfirm.class);
                    // For in-drive checkouts the new order id is saved, and the additional-user
                    // details are cleared so they do not carry into the next booking.
                    if (modelCheckOut.getData().isIn_drive_enable()) {
                        sessionManager.setOrder_id("" + modelConfirm.getData().getId());
                        sessionManager.setAdditionUserDetails(false);
                        sessionManager.setUserName("");
                        sessionManager.setUserNumber("");
                        // NAVIGATION "2" is the outstation path: booking type "1" returns through
                        // the reveal with the confirm reply, and any other type closes the
                        // outstation checkout and this screen without a result.
                        if (NAVIGATION.equals("2")) {
                            try {
                                // The pending locations list on MainActivity is refreshed and
                                // emptied before the confirm reply is returned.
                                if (getIntent().getStringExtra("OUTSTATION_BOOKING_TYPE").equals("1")) {
                                    if (MainActivity.add_location != null) {
                                        MainActivity.add_location.getViewAdapter().notifyDataSetChanged();
                                        MainActivity.add_location.removeAllViews();
                                    }
                                    CONFIRM_INTENT_RESULT = "" + data;
                                    unRevealActivity();
                                } else {
                                    try {
                                        // Closes the outstation checkout screen too; a missing
                                        // screen only throws into the empty catch.
                                        CheckOutOutStation.activity.finish();
                                    } catch (Exception e) {
                                    }
                                    try {
                                        Toast.makeText(this, "" + modelConfirm.getMessage(), Toast.LENGTH_SHORT).show();
                                        MainActivity.array1 = null;
                                        finish();
                                    } catch (Exception e) {
                                        Log.d("something", "something");
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("something", "something");
                            }
                        } else {
                            // Shows the server message, then clears the location list on
                            // NewMainActivity, or on MainActivity if that access throws.
                            Toast.makeText(this, "" + modelConfirm.getMessage(), Toast.LENGTH_SHORT).show();
                            try {
                                NewMainActivity.add_location.getViewAdapter().notifyDataSetChanged();
                                NewMainActivity.add_location.removeAllViews();
                            } catch (Exception e) {
                                if (MainActivity.add_location != null) {
                                    MainActivity.add_location.getViewAdapter().notifyDataSetChanged();
                                    MainActivity.add_location.removeAllViews();
                                }
                            }
                            // The confirm reply replaces the checkout JSON, so the caller receives
                            // the booking rather than the checkout on close.
                            CONFIRM_INTENT_RESULT = "" + data;
                            unRevealActivity();
                        }
                    } else {
                        if (NAVIGATION.equals("2")) {
                            try {
                                if (getIntent().getStringExtra("OUTSTATION_BOOKING_TYPE").equals("1")) {
                                    if (MainActivity.add_location != null) {
                                        MainActivity.add_location.getViewAdapter().notifyDataSetChanged();
                                        MainActivity.add_location.removeAllViews();
                                    }
                                    CONFIRM_INTENT_RESULT = "" + data;
                                    unRevealActivity();
                                } else {
                                    try {
                                        CheckOutOutStation.activity.finish();
                                    } catch (Exception e) {
                                    }
                                    try {
                                        Toast.makeText(this, "" + modelConfirm.getMessage(), Toast.LENGTH_SHORT).show();
                                        MainActivity.array1 = null;
                                        finish();
                                    } catch (Exception e) {
                                        Log.d("something", "something");
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("something", "something");
                            }
                        } else {
                            Toast.makeText(this, "" + modelConfirm.getMessage(), Toast.LENGTH_SHORT).show();
                            try {
                                NewMainActivity.add_location.getViewAdapter().notifyDataSetChanged();
                                NewMainActivity.add_location.removeAllViews();
                            } catch (Exception e) {
                                if (MainActivity.add_location != null) {
                                    MainActivity.add_location.getViewAdapter().notifyDataSetChanged();
                                    MainActivity.add_location.removeAllViews();
                                }
                            }
                            CONFIRM_INTENT_RESULT = "" + data;
                            unRevealActivity();
                        }
                    }
                    break;
                // GOOGLE_MATRIX returns route JSON, which ParserTask parses off the main thread
                // and draws as a polyline.
                case 0:
                    new ParserTask().execute(data.toString());
                    break;
            }
        } catch (Exception e) {
            // Any failure in handling a reply is shown briefly on screen and logged.
            Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE("" + TAG, "Exception caught while Parsing" + e.getMessage());
        }
    }

    /**
     * Zero results for extras or a confirm show the server's message in an alert; other tags are
     * ignored here.
     */
    @Override
    public void onFetchResultZero(String msg, String API) {
        switch (API) {
            case "ADD_PARAM_FUNC":
                try {
                    showAlertDialog(msg);
                } catch (Exception e) {

                }
                break;
            case "CONFIRM_BOOKING":
                try {
                    showAlertDialog(msg);
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * After the user reads the message, an empty result is returned through the reveal, so the
     * caller gets an empty SCRIPT.
     */
    private void showAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog;
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.ok), (di, i) -> {
            CONFIRM_INTENT_RESULT = "";
            unRevealActivity();
            di.cancel();
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * resultCode is not checked. A child screen that returns no data makes the data access throw,
     * and the catch only logs it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The promo screen returns the updated checkout JSON under COUPON_RESPONSE, which
            // replaces both the model and the result handed back on close.
            if (requestCode == COUPON_ACTIVITY) {
                modelCheckOut = SingletonGson.getInstance().fromJson("" + data.getExtras().getString("COUPON_RESPONSE"), ModelCheckOut.class);
                CONFIRM_INTENT_RESULT = "" + data.getExtras().getString("COUPON_RESPONSE");
                setDataToScreen(modelCheckOut);
            }

            // The payment screen returns a new navigation flag and checkout JSON; SCRIPT and the
            // close result are updated together before redrawing.
            if (requestCode == 500) {
                NAVIGATION = data.getStringExtra("NAVIGATION");
                CONFIRM_INTENT_RESULT = SCRIPT = data.getStringExtra("SCRIPT");
                modelCheckOut = SingletonGson.getInstance().fromJson("" + SCRIPT, ModelCheckOut.class);
                setDataToScreen(modelCheckOut);
            }
            // Choosing a favourite driver starts the booking straight away with that driver's id,
            // after the same guest check as the confirm button.
            if (requestCode == 112) {
                // The id stays set, so every later confirm from this screen also names this
                // driver.
                driver_id = data.getExtras().getString("driver_id");
                if (sessionManager.isguestUser()) {
                    showDailog();
                } else {
                    startBookingMethod();
                }
            }
            // Only stored here; the next confirm sends it as family_member_id.
            if (requestCode == 113) {
                child_id = data.getExtras().getString("child_id");
            }
        } catch (Exception e) {
            DrarovelLog.logE("" + TAG, " " + e.getMessage());
        }
    }

    public void showBabyseatDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windowLp = dialog.getWindow();
        dialog.setCancelable(true);
        windowLp.setGravity(Gravity.CENTER);
        windowLp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_babyseat);
        TextView surcharge_text = dialog.findViewById(R.id.txt_surchrge);
        dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.ll_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> mapParams = new HashMap<>();
                mapParams.put("checkout_id", "" + modelCheckOut.getData().getId());
                try {
                    progressIndicator.smoothToShow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Dialog for choosing the gender preference. Its submit posts the current extras counters and
     * flags with the choice to checkout-additional-info, without a bag weight.
     */
    public void showDriverTypeDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windowLp = dialog.getWindow();
        dialog.setCancelable(true);
        windowLp.setGravity(Gravity.CENTER);
        windowLp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_select_driver_type);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // the first option maps to 1, the second to 2
                View checkedRadioButton = radioGroup.findViewById(checkedId);
                // indexOfChild gives the button's position in the group; any position other than 0
                // or 1 leaves radioSelectedValue unchanged.
                int radioID = radioGroup.indexOfChild(checkedRadioButton);
                switch (radioID) {
                    case 0:
                        radioSelectedValue =1;
                        break;
                    case 1:
                        radioSelectedValue =2;
                }
            }
        });

        // Cancelling drops the unsent counts so the next dialog starts from zero.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countPerson = 0;
                countChildren = 0;
                countBags = 0;
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> mapParams = new HashMap<>();
                mapParams.put("no_of_person", "" + countPerson);
                mapParams.put("no_of_children", "" + countChildren);
                mapParams.put("no_of_bags", "" + countBags);
                mapParams.put("checkout_id", "" + modelCheckOut.getData().getId());
                mapParams.put("wheel_chair_enable", "" + wheel_chair);
                mapParams.put("baby_seat_enable", "" + baby_seats);
                mapParams.put("ac_nonac", "" + ac_enabled);
                // gender and gender_match "1" are sent only when registration asks for gender, the
                // user's gender is not "1" and gender matching is on. A user with gender "1", or
                // registration without gender, gets gender_match "2". A user not "1" with matching
                // off gets no gender_match key.
                if (sessionManager.getAppConfig().getData().getRegister().isGender()) {
                    if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
                        if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
                            mapParams.put("gender", "" + radioSelectedValue);
                            mapParams.put("gender_match", "1");
                        }
                    } else {
                        mapParams.put("gender_match", "2");
                    }
                } else {
                    mapParams.put("gender_match", "2");
                }

                // no_seat_check is "0" only when both person and children counts are 0; for
                // example 2 persons and 0 children send "1".
                if (countPerson == 0 && countChildren == 0) {
                    mapParams.put("no_seat_check", "0");
                } else {
                    mapParams.put("no_seat_check", "1");
                }
                try {
                    progressIndicator.smoothToShow();
                    // The reply arrives as ADD_PARAM_FUNC: success resets the counters in
                    // onFetchComplete, and zero results show the server message.
                    apiManagerNew._post("ADD_PARAM_FUNC", "https://backend.example/public/api/user/checkout-additional-info", mapParams, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes at once; the result of the post arrives later through the API
                // callbacks.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Extras dialog. Each section shows only when its feature is enabled in the general config,
     * and the chosen values live in the activity fields so they persist between openings.
     */
    public void showAdditionalFeatureDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windowLp = dialog.getWindow();
        dialog.setCancelable(true);
        windowLp.setGravity(Gravity.CENTER);
        windowLp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_parameters);
        LinearLayout llNoOfPerson = dialog.findViewById(R.id.llNoOfPerson);
        LinearLayout llNoOfChildrens = dialog.findViewById(R.id.llNoOfChildrens);
        LinearLayout llNoOfBags = dialog.findViewById(R.id.llNoOfBags);
        LinearLayout llNoOfPersonToggle = dialog.findViewById(R.id.llNoOfPersonToggle);
        LinearLayout llNoOfChildrenToggle = dialog.findViewById(R.id.llNoOfChildrenToggle);
        LinearLayout llNoOfBagsToggle = dialog.findViewById(R.id.llNoOfBagsToggle);
        EditText edtMaxWeightBags = dialog.findViewById(R.id.edtMaxWeightBags);
        SwitchCompat switchWheelChair = (SwitchCompat) dialog.findViewById(R.id.switch_btn);
        RelativeLayout rlWheelChair = dialog.findViewById(R.id.rlWheelChair);
        SwitchCompat switchBabySeat = (SwitchCompat) dialog.findViewById(R.id.switch_btn_baby);
        RelativeLayout rlBabyseat = dialog.findViewById(R.id.rlBabySeat);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
        LinearLayout llGenderLayout = dialog.findViewById(R.id.llGenderLayout);
        RelativeLayout rlAC = dialog.findViewById(R.id.rlAC);
        RadioButton radio1 = dialog.findViewById(R.id.radio1);
        RadioButton radio2 = dialog.findViewById(R.id.radio2);


        TextView tvnoperson = (TextView) dialog.findViewById(R.id.number_of_person_text);
        TextView tvnochild = (TextView) dialog.findViewById(R.id.number_child_text);
        TextView tvnobags = (TextView) dialog.findViewById(R.id.number_of_bags_text);
        TextView tvwheel_chair = (TextView) dialog.findViewById(R.id.wheel_chair_facility_text);
        TextView tvbaby_seat = (TextView) dialog.findViewById(R.id.baby_seat_facility_text);
        TextView tvac_type = (TextView) dialog.findViewById(R.id.ac_text);
        FrameLayout ll_person_count_minus = (FrameLayout) dialog.findViewById(R.id.person_btn_minus);
        FrameLayout ll_person_count_plus = (FrameLayout) dialog.findViewById(R.id.person_btn_plus);
        FrameLayout ll_children_count_minus = (FrameLayout) dialog.findViewById(R.id.children_btn_minus);
        FrameLayout ll_children_count_plus = (FrameLayout) dialog.findViewById(R.id.children_btn_plus);
        FrameLayout ll_bags_count_minus = (FrameLayout) dialog.findViewById(R.id.bags_btn_minus);
        FrameLayout ll_bags_count_plus = (FrameLayout) dialog.findViewById(R.id.bags_btn_plus);

        TextView tv_person_count = (TextView) dialog.findViewById(R.id.tv_person_count);
        TextView tv_children_count = (TextView) dialog.findViewById(R.id.tv_children_count);
        TextView tv_bags_count = (TextView) dialog.findViewById(R.id.tv_bags_count);
        SwitchCompat ac_switch = (SwitchCompat) dialog.findViewById(R.id.switch_AC);


        // The person, children and bag sections each have a label row and a counter row toggled by
        // the same flag; the bag weight field follows the bag flag.
        llNoOfPerson.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person() ? View.VISIBLE : View.GONE);
        llNoOfChildrens.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children() ? View.VISIBLE : View.GONE);
        llNoOfBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
        llNoOfPersonToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person() ? View.VISIBLE : View.GONE);
        llNoOfChildrenToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children() ? View.VISIBLE : View.GONE);
        llNoOfBagsToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
        edtMaxWeightBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
        rlWheelChair.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isWheel_chair_enable() ? View.VISIBLE : View.GONE);
        rlBabyseat.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isBaby_seat_enable() ? View.VISIBLE : View.GONE);
        rlAC.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isVehicle_ac_enable() ? View.VISIBLE : View.GONE);
        // Reset on each opening, while the AC switch itself is not restored, so submitting without
        // touching the switch sends ac_nonac "2".
        ac_enabled = 2;
        // The rebuilt dialog shows the values that Submit will send.
        switchWheelChair.setChecked(wheel_chair == 1);
        // Restored before the listeners are attached below, so setting them does not fire the
        // listeners. The person and children counts show 0 after a cancel or an accepted submit.
        switchBabySeat.setChecked(baby_seats == 1);
        tv_person_count.setText(String.valueOf(countPerson));
        tv_children_count.setText(String.valueOf(countChildren));

        // Theme fonts here are applied outside any try, so a non-numeric font size throws out of
        // this method before the dialog is shown.
        if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
            AppUtils.setRadioButton(radio1, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setRadioButton(radio2, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setTextViewStyle(tvnoperson, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setTextViewStyle(tv_person_count, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.x_large), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setTextViewStyle(tvnochild, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setTextViewStyle(tv_children_count, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.x_large), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setTextViewStyle(tvnobags, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setEditTextViewStyle(edtMaxWeightBags, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setTextViewStyle(tv_bags_count, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.x_large), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setTextViewStyle(tvwheel_chair, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setTextViewStyle(tvbaby_seat, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
            AppUtils.setTextViewStyle(tvac_type, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CheckOutActivity.this);
        }
        // The bag count is kept in the session as well as the field, so a non-zero saved count is
        // restored into both; a zero count leaves the layout's default text.
        if (sessionManager.getBagCount() != 0) {
            countBags = sessionManager.getBagCount();
            tv_bags_count.setText(String.valueOf(countBags));
        }

        // The bag weight typed earlier is restored from the session, where cancel saves it.
        if (!sessionManager.getMaxWeight().equalsIgnoreCase("")) {
            edtMaxWeightBags.setText("" + sessionManager.getMaxWeight());
        }

        // The gender section is hidden for users whose stored gender is "1"; for others it follows
        // the gender matching flag.
        llGenderLayout.setVisibility(sessionManager.getUserDetails().get("user_gender").equals("1") ? View.GONE : View.VISIBLE);
        if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
            llGenderLayout.setVisibility(sessionManager.getAppConfig().getData().getRide_config().isGender_matching() ? View.VISIBLE : View.GONE);
        }

        (radioGroup).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // the first option maps to 1, the second to 2
                View checkedRadioButton = radioGroup.findViewById(checkedId);
                int radioID = radioGroup.indexOfChild(checkedRadioButton);
                switch (radioID) {
                    case 0:
                        radioSelectedValue =1;
                        break;
                    case 1:
                        radioSelectedValue =2;
                }
            }
        });

        // Any toggle of the AC switch replaces the untouched value 2 with 1 for on or 0 for off.
        ac_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ac_enabled = 1;
                } else {
                    ac_enabled = 0;
                }
            }
        });
        switchBabySeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    baby_seats = 1;
                } else {
                    baby_seats = 0;
                }
            }
        });
        switchWheelChair.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wheel_chair = 1;
                } else {
                    wheel_chair = 0;
                }
            }
        });
        // The minus buttons stop at 0, so a count never goes negative.
        ll_person_count_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countPerson > 0) {
                    countPerson--;
                }
                tv_person_count.setText(String.valueOf(countPerson));
            }
        });
        // The plus buttons have no upper limit; the server receives whatever count was reached.
        ll_person_count_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countPerson++;
                tv_person_count.setText(String.valueOf(countPerson));
            }
        });
        ll_children_count_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countChildren > 0) {
                    countChildren--;
                }
                tv_children_count.setText(String.valueOf(countChildren));
            }
        });
        ll_children_count_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countChildren++;
                tv_children_count.setText(String.valueOf(countChildren));
            }
        });
        // Bag changes are also written to the session, so reopening the dialog before a cancel or
        // submit shows the same bag count.
        ll_bags_count_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countBags > 0) {
                    countBags--;
                }
                sessionManager.setBagCount(countBags);
                tv_bags_count.setText(String.valueOf(countBags));
            }
        });
        ll_bags_count_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countBags++;
                sessionManager.setBagCount(countBags);
                tv_bags_count.setText(String.valueOf(countBags));
            }
        });
        // Cancel discards the counts but keeps the typed bag weight in the session for the next
        // opening.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countPerson = 0;
                countChildren = 0;
                countBags = 0;
                sessionManager.setBagMaxWeight("" + edtMaxWeightBags.getText().toString());
                dialog.cancel();


            }
        });
        // Sends every extra in one post. For example, 2 persons, 1 child, 3 bags weighing "20",
        // wheel chair on and AC untouched send no_of_person "2", no_of_children "1", no_of_bags
        // "3", bags_weight_kg "20", wheel_chair_enable "1" and ac_nonac "2".
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> mapParams = new HashMap<>();
                mapParams.put("no_of_person", "" + countPerson);
                mapParams.put("no_of_children", "" + countChildren);
                mapParams.put("no_of_bags", "" + countBags);
                mapParams.put("bags_weight_kg", "" + edtMaxWeightBags.getText().toString());
                mapParams.put("checkout_id", "" + modelCheckOut.getData().getId());
                mapParams.put("wheel_chair_enable", "" + wheel_chair);
                mapParams.put("baby_seat_enable", "" + baby_seats);
                mapParams.put("ac_nonac", "" + ac_enabled);
                // Same gender rules as the driver type dialog: the gender value goes only with
                // gender_match "1".
                if (sessionManager.getAppConfig().getData().getRegister().isGender()) {
                    if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
                        if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
                            mapParams.put("gender", "" + radioSelectedValue);
                            mapParams.put("gender_match", "1");
                        }
                    } else {
                        mapParams.put("gender_match", "2");
                    }
                } else {
                    mapParams.put("gender_match", "2");
                }
                // Seats are checked by the server only when a person or child count was given.
                if (countPerson == 0 && countChildren == 0) {
                    mapParams.put("no_seat_check", "0");
                } else {
                    mapParams.put("no_seat_check", "1");
                }
                try {
                    progressIndicator.smoothToShow();
                    // The reply is handled as ADD_PARAM_FUNC, like the driver type dialog's post.
                    apiManagerNew._post("ADD_PARAM_FUNC", "https://backend.example/public/api/user/checkout-additional-info", mapParams, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Optional note before confirming. The who argument is "SEQURITY" when it follows the security
     * question, so confirmBooking also sends the question and answer.
     */
    private void showNoteDialog(String who) {
        dialog = new Dialog(CheckOutActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windowLp = dialog.getWindow();
        windowLp.setGravity(Gravity.CENTER);
        windowLp.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancellable; only the close icon, cancel or done dismiss it.
        dialog.setCancelable(false);
        windowLp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_note_layout);
        EditText etxtNote;
        View notecancel_tv;
        View notedone_tv;

        etxtNote = dialog.findViewById(R.id.note_edittext);
        notecancel_tv = dialog.findViewById(R.id.notecancel_tv);
        notecancel_tv.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        notedone_tv = dialog.findViewById(R.id.notedone_tv);
        notedone_tv.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        // Closing with the icon confirms nothing and re-enables the confirm button.
        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmTxt.setEnabled(true);
                dialog.dismiss();
            }
        });
        // Cancel still books, just without a note; an empty note adds no additional_notes key.
        notecancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    confirmTxt.setEnabled(true);
                    dialog.dismiss();
                    callCheckOutApi("", who);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        notedone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmTxt.setEnabled(true);
                // After the security question the note is sent as typed; otherwise surrounding
                // spaces are trimmed first.
                if (who.equals("SEQURITY")) {
                    try {
                        dialog.dismiss();
                        callCheckOutApi(etxtNote.getText().toString(), who);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        dialog.dismiss();
                        callCheckOutApi(etxtNote.getText().toString().trim(), who);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Offer price dialog for in-drive checkouts; only the done button changes any state.
     */
    private void showOfferPriceDailog() {
        dialog = new Dialog(CheckOutActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windowLp = dialog.getWindow();
        windowLp.setGravity(Gravity.CENTER);
        windowLp.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        windowLp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.offer_price_layout);
        EditText etxtNote;
        View notecancel_tv;
        View notedone_tv;
        etxtNote = dialog.findViewById(R.id.note_edittext);
        notecancel_tv = dialog.findViewById(R.id.notecancel_tv);
        notecancel_tv.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        notedone_tv = dialog.findViewById(R.id.notedone_tv);
        notedone_tv.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmTxt.setEnabled(true);
                dialog.dismiss();
            }
        });
        notecancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmTxt.setEnabled(true);
                dialog.dismiss();
            }
        });
        notedone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmTxt.setEnabled(true);
                // From here on every confirm sends is_in_drive "1" with this amount, and cancel or
                // close does not undo it.
                Indriveselected = 1;
                offer_price = "" + etxtNote.getText().toString();
                // Entering 250 sets offer_price to "250" and the label to "recommended price :
                // 250"; an empty entry stores an empty offer.
                offer_price_text.setText("recommended price : " + etxtNote.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the checkout's security question. Its answer field is kept in ans because a later note
     * step still needs it.
     */
    private void showSecurityQuestion() {
        dialog = new Dialog(CheckOutActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windowLp = dialog.getWindow();
        windowLp.setGravity(Gravity.CENTER);
        windowLp.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        windowLp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogue_securityques);
        TextView tvquestion = dialog.findViewById(R.id.question_match);
        ans = dialog.findViewById(R.id.answer_match);
        tvquestion.setText("" + modelCheckOut.getData().getQuestion().getQuestion());
        dialog.findViewById(R.id.submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With notes enabled, the note dialog comes next and confirmBooking later adds the
                // question and answer.
                if (sessionManager.getAppConfig().getData().getRide_config().isAdd_note()) {
                    dialog.dismiss();
                    showNoteDialog("SEQURITY");
                } else {
                    // Without notes, the confirm is sent here directly, with the same optional
                    // keys as the other direct confirms plus question_id and answer.
                    HashMap<String, String> mapParams = new HashMap<>();
                    mapParams.put("checkout", "" + modelCheckOut.getData().getId());
                    if (Indriveselected == 1) {
                        mapParams.put("is_in_drive", "1");
                        mapParams.put("offer_amount", "" + offer_price);
                    }
                    if (child_id != null && !child_id.equals("")) {
                        mapParams.put("family_member_id", "" + child_id);
                    }
                    if (driver_id != null && !driver_id.equals("")) {
                        mapParams.put("fav_driver_id", "" + driver_id);
                    }
                    mapParams.put("question_id", "" + modelCheckOut.getData().getQuestion().getQuestion_id());
                    mapParams.put("answer", "" + ans.getText().toString());
                    mapParams.put("segment_id", "1");
                    mapParams.put("for_additional_user_details", "" + sessionManager.isAdditionalUserDetails());
                    mapParams.put("user_number", "" + sessionManager.getUserNumber());
                    mapParams.put("user_name", "" + sessionManager.getUserName());
                    try {
                        apiManagerNew._post("CONFIRM_BOOKING", "https://backend.example/public/api/user/confirm", mapParams, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog.show();
    }

    private void showInsuranceDialog(String who, String note) {
        Dialog dialog = new Dialog(CheckOutActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windowLp = dialog.getWindow();
        windowLp.setGravity(Gravity.CENTER);
        windowLp.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        windowLp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.insurence_layout);
        Button btnCheckOutInsurance = (Button) dialog.findViewById(R.id.btnCheckOutInsurance);
        SwitchCompat switchInsurance = (SwitchCompat) dialog.findViewById(R.id.switch_btn_insurance);
        TextView tvMessageInsurance = (TextView) dialog.findViewById(R.id.tvMessageInsurance);
        tvMessageInsurance.setText("" + modelCheckOut.getData().getInsurance_price());
        switchInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnCheckOutInsurance.setText(getResources().getString(R.string.proceed_with_insurance));
                    switchInsuranceChecked = 1;
                } else {
                    switchInsuranceChecked = 0;
                    btnCheckOutInsurance.setText(getResources().getString(R.string.done));
                }
            }
        });
        dialog.findViewById(R.id.btnCheckOutInsurance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmBooking(who, note);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Alert showing the outstanding amount next to a fixed message. Its OK continues to the note
     * dialog or a direct confirm, carrying who through to the note dialog.
     */
    private void onOpenPendingPaymentDialog(String on_going_payment, String who) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.alert);
        // The amount string is shown as received, for example "your outstanding" text followed by
        // " 45.00".
        dialog.setMessage(getString(R.string.your_outStanding) + " " + on_going_payment).setPositiveButton (R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (sessionManager.getAppConfig().getData().getRide_config().isAdd_note()) {
                        showNoteDialog(who);
                    } else {
                        // This direct confirm sends the checkout id, segment and additional-user
                        // fields, plus the family member, favourite driver and offer price fields
                        // when set.
                        HashMap<String, String> mapParams = new HashMap<>();
                        mapParams.put("checkout", "" + modelCheckOut.getData().getId());
                        if (Indriveselected == 1) {
                            mapParams.put("is_in_drive", "1");
                            mapParams.put("offer_amount", "" + offer_price);
                        }
                        if (child_id != null && !child_id.equals("")) {
                            mapParams.put("family_member_id", "" + child_id);
                        }
                        if (driver_id != null && !driver_id.equals("")) {
                            mapParams.put("fav_driver_id", "" + driver_id);
                        }
                        mapParams.put("segment_id", "1");
                        mapParams.put("for_additional_user_details", "" + sessionManager.isAdditionalUserDetails());
                        mapParams.put("user_number", "" + sessionManager.getUserNumber());
                        mapParams.put("user_name", "" + sessionManager.getUserName());
                        apiManagerNew._post("CONFIRM_BOOKING", "https://backend.example/public/api/user/confirm", mapParams, sessionManager);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The DialogInterface here is the alert shown, not the builder held in the outer
                // local of the same name.
                dialog.dismiss();
            }
        });
        dialog.create().show();

    }

    /**
     * Declared to throw, which is why the note dialog wraps each call in try; it only forwards to
     * confirmBooking with the arguments swapped into its order.
     */
    private void callCheckOutApi(String durationNotes, String who) throws Exception {
        confirmBooking(who, durationNotes);
    }

    /**
     * Builds the full confirm request for the note path. It contains checkout, segment_id "1" and
     * the additional-user fields, plus question and answer for "SEQURITY", the note when
     * non-empty, and family member, favourite driver and offer fields when set.
     */
    private void confirmBooking(String who, String durationNotes) {
        HashMap<String, String> mapParams = new HashMap<>();
        // The security path reads ans, which only showSecurityQuestion assigns, so that dialog
        // must have been shown first.
        if (who.equals("SEQURITY")) {
            mapParams.put("question_id", "" + modelCheckOut.getData().getQuestion().getQuestion_id());
            mapParams.put("answer", "" + ans.getText().toString());
        }
        if (!durationNotes.equals("")) {
            mapParams.put("additional_notes", "" + durationNotes);
        }
        if (child_id != null && !child_id.equals("")) {
            mapParams.put("family_member_id", "" + child_id);
        }
        if (driver_id != null && !driver_id.equals("")) {
            mapParams.put("fav_driver_id", "" + driver_id);
        }
        if (Indriveselected == 1) {
            mapParams.put("is_in_drive", "1");
            mapParams.put("offer_amount", "" + offer_price);
        }
        mapParams.put("checkout", "" + modelCheckOut.getData().getId());
        mapParams.put("segment_id", "1");
        mapParams.put("for_additional_user_details", "" + sessionManager.isAdditionalUserDetails());
        mapParams.put("user_number", "" + sessionManager.getUserNumber());
        mapParams.put("user_name", "" + sessionManager.getUserName());
        try {
            apiManagerNew._post("CONFIRM_BOOKING", "https://backend.example/public/api/user/confirm", mapParams, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Last waypoint marker added by createMarker.
     */
    Marker lastMarker;
    /**
     * Ordered route points: index 0 is pickup, index 1 is drop, and indexes from 2 on are stops.
     * drawpathMethod relies on this order.
     */
    ArrayList<LatLng> markerPoints;

    /**
     * Applies the map theme and clears the map, then draws markers and a route when there is a
     * drop, or centres on pickup otherwise; a static map config skips all of this.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGooglemap = googleMap;
        MapUtils.setMapTheme(this, mGooglemap);
        mGooglemap.clear();
        if (!sessionManager.getAppConfig().getData().getGeneral_config().isStatic_map()) {
            try {
                // A non-empty drop longitude means there is a destination, so markers and the
                // route are drawn; coordinate parse errors fall into the empty catch.
                if (!modelCheckOut.getData().getDrop_longitude().equals("")) {
                    getAllMarkers();
                } else {
                    // Without a destination the camera centres on pickup at the configured default
                    // zoom.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(modelCheckOut.getData().getPickup_latitude()), Double.parseDouble(modelCheckOut.getData().getPickup_longitude())), Config.MapDefaultZoom));
                    // The my-location layer is enabled only if fine or coarse location is already
                    // granted; otherwise the method returns here.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    googleMap.setMyLocationEnabled(true);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Adds the pickup, drop and stop markers in route order, then asks for the route. The size
     * check stops adding once 10 points are stored.
     */
    private void getAllMarkers() {

        if (markerPoints.size() >= 10) {
            return;
        }
        // Adding new item to the ArrayList
        LatLng dest = new LatLng(Double.parseDouble(modelCheckOut.getData().getPickup_latitude()), Double.parseDouble(modelCheckOut.getData().getPickup_longitude()));
        // Pickup goes in first so drawpathMethod uses it as the start point.
        markerPoints.add(dest);
        // Creating MarkerOptions
        MarkerOptions options1 = new MarkerOptions();
        // Setting the position of the marker
        options1.position(dest);
        options1.title("Pick up");
        options1 .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_locate));
        // Add new marker to the Google Map Android API V2
        mGooglemap.addMarker(options1);

        LatLng dest1 = new LatLng(Double.parseDouble(modelCheckOut.getData().getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getDrop_longitude()));
        // The drop goes in second so drawpathMethod uses it as the end point.
        markerPoints.add(dest1);
        // Creating MarkerOptions
        MarkerOptions options4 = new MarkerOptions();
        // Setting the position of the marker
        options4.position(dest1);
        options4.title("Drop point");
        options4 .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_new__home));
        // Add new marker to the Google Map Android API V2
        mGooglemap.addMarker(options4);
        Log.d("****Size==>", "" + modelCheckOut.getData().getWaypoints().size());

        // Stop markers use layouts one, two and three by position. Only lists of 1, 2 or 3 stops
        // match a branch, so longer lists add no stop markers or points.
        for (int i = 0; i < modelCheckOut.getData().getWaypoints().size(); i++) {
            if (modelCheckOut.getData().getWaypoints().size() == 1) {
                createMarker(

                        Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()), modelCheckOut.getData().getWaypoints().get(i).getDrop_location(), "0");

                LatLng dest2 = new LatLng(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()));
                markerPoints.add(dest2);

            } else if (modelCheckOut.getData().getWaypoints().size() == 2) {
                // With two stops, the first uses marker type "0" and the second type "1".
                if (i == 0) {
                    createMarker(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()),
                            modelCheckOut.getData().getWaypoints().get(i).getDrop_location(), "0");
                    LatLng dest2 = new LatLng(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()));
                    markerPoints.add(dest2);
                } else if (i == 1) {
                    createMarker(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()),
                            modelCheckOut.getData().getWaypoints().get(i).getDrop_location(), "1");
                    LatLng dest2 = new LatLng(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()));
                    markerPoints.add(dest2);
                }
            } else if(modelCheckOut.getData().getWaypoints().size() == 3) {
                // With three stops, the types follow position: "0", "1", then "2" for the last.
                if (i == 0) {
                    createMarker(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()),
                            modelCheckOut.getData().getWaypoints().get(i).getDrop_location(), "0");
                    LatLng dest2 = new LatLng(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()));
                    markerPoints.add(dest2);
                } else if (i == 1) {
                    createMarker(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()),
                            modelCheckOut.getData().getWaypoints().get(i).getDrop_location(), "1");
                    LatLng dest2 = new LatLng(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()));
                    markerPoints.add(dest2);
                }
                else
                {
                    createMarker(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()),
                            modelCheckOut.getData().getWaypoints().get(i).getDrop_location(), "2");
                    LatLng dest2 = new LatLng(
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_latitude()),
                            Double.parseDouble(modelCheckOut.getData().getWaypoints().get(i).getDrop_longitude()));
                    markerPoints.add(dest2);
                }
            }
        }
        Log.d("**** MarksSize==>", "" + markerPoints.size());
        // Requests the route once all points are in markerPoints.
        drawpathMethod();
    }

    /**
     * Sends the route request to the backend's map-load endpoint; fewer than two points sends
     * nothing.
     */
    private void drawpathMethod() {

        if (markerPoints.size() >= 2) {
            LatLng origin = markerPoints.get(0);
            LatLng dest = markerPoints.get(1);

            String start_point = origin.latitude + "," + origin.longitude;
            String final_point = dest.latitude + "," + dest.longitude;
            String way_point = "";
            // Only the point at index 2 goes into way_point. For example, pickup 12.9,77.6, drop
            // 13.0,77.7 and one stop 12.95,77.65 send start_point "12.9,77.6", final_point
            // "13.0,77.7" and way_point "12.95,77.65|".
            for (int i = 2; i < markerPoints.size(); i++) {
                LatLng point = markerPoints.get(i);
                if (i == 2) {                               // Sets the first way point
                    way_point = point.latitude + "," + point.longitude + "|";
                }
            }


            HashMap<String, String> mapParams = new HashMap<>();
            mapParams.put("start_point", start_point);
            mapParams.put("final_point", final_point);
            mapParams.put("way_point", way_point);
            try {
                // The reply is handled in onFetchComplete as GOOGLE_MATRIX and parsed by
                // ParserTask.
                apiManagerNew._postMatrix("GOOGLE_MATRIX", "https://backend.example/public/api/map-load", mapParams, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a directions request URL with origin, destination, sensor and API key, joining all
     * stops from index 2 on under waypoints.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String way_point = "";
        // With stops at indexes 2 and 3, way_point becomes "waypoints=a,b|c,d|" and sits before
        // "&key=" in the final URL.
        for (int i = 2; i < markerPoints.size(); i++) {
            LatLng point = markerPoints.get(i);
            if (i == 2) {                               // Sets the first way point
                way_point = "waypoints=";
            }
            way_point = way_point + point.latitude + "," + point.longitude + "|";

        }
        // Sensor enabled
        String sensor = "sensor=false";
        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + way_point;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&key=" + googleMapKey;

        return url;
    }

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Reads the whole response body as one string, joining lines without separators; a failure
        // while reading is logged and leaves the empty string.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            // The address goes through ApiManagerNew.resolve before opening the connection.
            URL url = new URL(ApiManagerNew.resolve(strUrl));
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            Log.d("Exception while downloading url", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * A class to download data from Google Directions URL
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            // Runs downloadUrl off the main thread and returns an empty string if it throws.
            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A new ParserTask is needed for each run because an AsyncTask can execute only once.
            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }
    }

    /**
     * A class to parse the route JSON and draw it on the map
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            // Parses the route JSON with DirectionsJSONParser off the main thread; any parse
            // failure returns null.
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // On the main thread, turns each parsed route into points. A null result makes size()
            // throw, which the outer catch shows as a toast.
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            try {
                // Each pass replaces points and lineOptions, so after the loop they hold the last
                // route only, and only that route is drawn and framed.
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<>();
                    lineOptions = new PolylineOptions();
                    // Fetching i-th route

                    List<HashMap<String, String>> path = result.get(i);
                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        // Each point map carries lat and lng as strings from the parser.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        // Add path
                        points.add(position);
                    }
                    lineOptions.addAll(points);
                    lineOptions.width(6);
                    lineOptions.color(Color.BLACK);
                }

                // An empty or missing route draws nothing and leaves the camera where it was.
                if (points == null || points.size() == 0)
                    return;
                mGooglemap.addPolyline(lineOptions);
                try {
                    // The camera fits the bounds of the drawn points.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < points.size(); i++) {
                        builder.include(points.get(i));
                    }
                    LatLngBounds bounds = builder.build();
                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    // The fit uses the display width and a fixed height of 670 pixels with 100
                    // pixels of padding; giving an explicit size lets the update work even if the
                    // map view has not been laid out.
                    int height = 670;
                    int padding = 100; // offset from edges of the map in pixels
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    mGooglemap.moveCamera(cu);
                } catch (Exception e) {
                    Toast.makeText(CheckOutActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(CheckOutActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Turns a small marker layout into a bitmap icon: type "0" uses the first layout, "1" the
     * second, and any other value the third. The anchor 0.5,0.5 centres the icon on the point.
     */
    protected Marker createMarker(double latitude, double longitude, String title, String type) {
        View marker_root_view = null;
        if (type.equalsIgnoreCase("0")) {
            marker_root_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_activity_marker_one, null);
        } else if (type.equalsIgnoreCase("1")) {
            marker_root_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_activity_marker_two, null);
        } else {
            marker_root_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_activity_marker_three, null);
        }
        lastMarker = mGooglemap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker_root_view))));
        return lastMarker;
    }

    /**
     * Renders a detached view into a bitmap. The context must be an Activity because it is cast to
     * one to read the display metrics.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The raw pixel counts carry no MeasureSpec mode bits, so they act as UNSPECIFIED specs
        // and the view measures to its content size.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap takes the measured size, so the icon is as large as the marker layout's
        // content.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Unregisters from EventBus to match the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the static handle only if it still points at this instance, so a newer checkout
        // that has already replaced it keeps its reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Like the payment screen result, it replaces the navigation
     * flag, SCRIPT and the close result before redrawing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModelPaymentoptionevent event) {
        NAVIGATION = event.getNavigation();
        CONFIRM_INTENT_RESULT = SCRIPT = event.getScript();
        modelCheckOut = SingletonGson.getInstance().fromJson("" + SCRIPT, ModelCheckOut.class);
        setDataToScreen(modelCheckOut);
    }
}
