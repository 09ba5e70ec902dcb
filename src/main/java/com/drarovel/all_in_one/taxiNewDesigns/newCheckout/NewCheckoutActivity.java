/*
 * Runs the ride checkout screen: it reads pickup and drop points from the launching intent's
 * hashMap extra, posts them to the checkout endpoint, and fills the fare, payment and distance
 * views from the reply held in modelCheckOut. That reply also yields map markers and a route
 * request, and ParserTask parses the route reply off the main thread into a polyline that the
 * camera then fits. The payment, coupon and favourite-driver screens send back a new checkout
 * model or a driver id through onActivityResult. Booking opens the pickup screen at once, or after
 * a date picker and then a time picker that check the earliest allowed pickup. Fields such as
 * data, checkOutId, the later date and time strings and the extras counters carry state between
 * these steps.
 */
package com.drarovel.all_in_one.taxiNewDesigns.newCheckout;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.handyman_ui.PromoActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.CheckOutFavDriver;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.drarovel.all_in_one.taxi.holders.HolderShowFareEstimate;
import com.drarovel.all_in_one.taxi.models.DirectionsJSONParser;
import com.drarovel.all_in_one.taxi.models.ModelCheckOut;
import com.drarovel.all_in_one.taxiNewDesigns.pickUpLocation.PickUpLocationActivity;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives four kinds of callback: map readiness, API replies dispatched by the name given to each
 * request, and the date and time picker results that drive a scheduled booking.
 */
public class NewCheckoutActivity extends BaseActivity implements OnMapReadyCallback, ApiManagerNew.APIFETCHER, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    ShimmerFrameLayout shimmer_view_container;
    TextView serviceNameTwo;
    RelativeLayout genderLayout;
    View gender_view;
    ImageView ivGender;
    ImageView ivCarType;
    ImageView ivPaymentImage;
    ModelCheckOut modelCheckOut;
    Dialog dialog;
    TextView est_amount_txt;
    TextView est_cut_amount_txt,offer_price_text;
    TextView serviceEstimateTime;
    TextView tvPaymentName,tvScheduleRideText;
    LinearLayout offerpricelayout;
    /**
     * Request code for the coupon screen. onActivityResult matches it alongside the literal codes
     * 500 (payment screen) and 112 (favourite-driver screen).
     */
    private int COUPON_ACTIVITY = 123;
    LinearLayout tvScheduleRide,llcheckoutTop,llAddInfo;
    /**
     * LATERDATE and LATERTIME stay empty until the date and time pickers fill them. bookRideNow
     * sends whatever they hold for both booking types.
     */
    String LATERDATE = "";
    String LATERTIME = "";
    String CURRENT_DATE = "";
    /**
     * Filled from the id in the checkout reply. The coupon screen and bookRideNow both pass it on,
     * so it is empty until that reply arrives.
     */
    String checkOutId = "";
    String estimateTimeOfVehicle = "";
    Button rl_fav_driver;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    /**
     * Offset in seconds, read from ride_later_hours in onDateSet and added to the current time to
     * get the earliest allowed pickup.
     */
    int dynamic_time;
    ImageView fare_breakup_info_btn;
    ImageView iv_coupon,img1,img2,arrow3;
    public static Activity activity;
    AVLoadingIndicatorView progressIndicator;
    private GoogleMap mMap;
    /**
     * DROP_LOCATION stays null when the JSON_ARRAY extra cannot be parsed. callCheckOutAPI then
     * sends no drop, and bookRideLater refuses to open the date picker.
     */
    private LatLng PICK_LOCATION, CURRENT_LOCATION, DROP_LOCATION;
    /**
     * LATERTIME_NEW holds the earliest allowed pickup time as "HH:mm". It is written by onDateSet
     * and compared against the picked time in onTimeSet.
     */
    String PICK_LAT, PICK_LNG, DROP_LAT, DROP_LNG, PICK_LOC, DROP_LOC, LATERTIME_NEW;
    private SupportMapFragment mapFragment;
    private BottomSheetBehavior mBottomSheetBehavior2;
    JSONArray array1;
    HashMap<String, String> hashMap;
    private Marker sourceMarker;
    private Marker destinationMarker;
    ProgressDialog progressDialog;
    /**
     * Ordered list of route points: pickup at index 0, main drop at index 1, then waypoints.
     * drawpathMethod depends on that order.
     */
    ArrayList<LatLng> markerPoints;

    /**
     * Request body for the checkout call. bookRideNow also hands it to the pickup screen as the
     * "hashMap" extra, so it must still hold the checkout fields when booking.
     */
    private HashMap<String, String> data = new HashMap<>();

    /**
     * Empty until the favourite-driver screen returns a driver_id. It is then sent to the pickup
     * screen as Fav_Driver.
     */
    String driver_id = "";
    int countPerson = 0;
    int countChildren = 0;
    int countBags = 0;
    /**
     * Extras flags sent by the extras dialog: 1 when the switch is on and 0 when off. ac_enabled
     * uses 2 when the AC switch was not touched since the dialog last opened.
     */
    int wheel_chair = 0;
    int baby_seats = 0;
    int ac_enabled = 2;

    /**
     * Raised only by countAdditionalParameters, which onCreate calls at most once, so it is 0 or
     * 1. A value of 1 means gender matching applies to this user.
     */
    int count = 0;
    /**
     * Gender choice from the extras dialog: 1 for the first radio button and 2 for the second. It
     * stays 0 until a button is chosen, and keeps its value across dialog openings.
     */
    int radioSelectedValue = 0;
    Marker marker11;

    //IndrivePriceCode
    String offer_price = "";
    /**
     * Set to 1 when Done is pressed in the offer price dialog. It is sent as is_in_drive, together
     * with offer_price as offer_amount.
     */
    int Indriveselected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_checkout);
        ButterKnife.bind(this);
        // The hashMap extra is required. onCreate and callCheckOutAPI read keys such as PICK_LAT,
        // PICK_LNG, JSON_ARRAY, SERVICE_VEHICLE_ID, SELECTED_AREA_ID and PICKUP_ADDRESS from it. A
        // missing map or a non-numeric pickup coordinate throws in onCreate.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("hashMap");
        // Holds the most recently created instance of this screen until it is destroyed.
        activity = this;
        sessionManager = new SessionManager(NewCheckoutActivity.this);
        // Passing this as the listener routes every reply back to onFetchComplete or
        // onFetchResultZero, tagged with the name given to _post or _postMatrix.
        apiManagerNew = new ApiManagerNew(this, this);
        markerPoints = new ArrayList<>();
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // session's primary color must be a valid color string for the screen to open.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");

        ColorStateList stateList = ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        ivPaymentImage.setImageTintList(stateList);
        ivGender.setImageTintList(stateList);
        iv_coupon.setImageTintList(stateList);

        findViewById(R.id.tvScheduleRide).setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor() + ""));
        tvScheduleRideText.setTextColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        findViewById(R.id.tvConfirm).setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor() + ""));

        Log.e("NameNUMBERBOOLEAN", sessionManager.isAdditionalUserDetails() + "" + sessionManager.getUserName() + "" + sessionManager.getUserNumber());

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap stays null until onMapReady runs. If the checkout reply arrives first,
        // getAllMarkers throws on mMap, and the catch in onFetchComplete stops the shimmer with no
        // markers drawn.
        mapFragment.getMapAsync(this);

        PICK_LAT = hashMap.get("PICK_LAT");
        PICK_LNG = hashMap.get("PICK_LNG");
        // Builds the pickup point from the string extras. The same point is later sent in the
        // checkout request and used for the camera-idle anchor check.
        PICK_LOCATION = new LatLng(Double.parseDouble(PICK_LAT), Double.parseDouble(PICK_LNG));

        try {
            // JSON_ARRAY holds the drop points. Only element 0 supplies DROP_LOCATION, while
            // callCheckOutAPI sends the whole array and its length.
            array1 = new JSONArray(hashMap.get("JSON_ARRAY"));
            JSONObject jsonObject = array1.getJSONObject(0);
            DROP_LAT = jsonObject.getString("drop_latitude");
            DROP_LNG = jsonObject.getString("drop_longitude");
            if (!array1.equals("")) {
                DROP_LOCATION = new LatLng(Double.parseDouble(DROP_LAT), Double.parseDouble(DROP_LNG));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A user_gender of "1" skips gender matching entirely. For anyone else, the ride config's
        // gender_matching flag decides whether count becomes 1.
        if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
            if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
                countAdditionalParameters();
            }
        }

        // With gender matching active, the extras row and gender row follow the additional_info
        // flag. Otherwise the gender row is hidden and llAddInfo keeps its layout default.
        if(count>0){
            llAddInfo.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info()?View.VISIBLE:View.GONE);
            genderLayout.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info()?View.VISIBLE:View.GONE);
            gender_view.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info()?View.VISIBLE:View.GONE);
        }else {
            genderLayout.setVisibility(View.GONE);
            gender_view.setVisibility(View.GONE);
        }

        // Opens the favourite-driver picker with request code 112. Its handler reads
        // modelCheckOut, which is set only once the checkout reply arrives.
        findViewById(R.id.fav_driver).setOnClickListener(v -> startActivityForResult(new Intent(NewCheckoutActivity.this,
                CheckOutFavDriver.class).putExtra("checkout", "" + modelCheckOut.getData().getId()), 112));
        // Opens the payment screen with request code 500, passing the current method, card and
        // checkout ids. The result comes back as a full checkout JSON under "SCRIPT".
        findViewById(R.id.rl_paymentOptions).setOnClickListener(v -> startActivityForResult(new Intent(NewCheckoutActivity.this,
                PaymentActivity.class).putExtra("chnage_payment", "1").putExtra("PAYMENT_OPTION_ID", "" + modelCheckOut.getData().getSelectedPaymentMethod().getId())
                .putExtra("CREDIT_CARD_ID", "" + modelCheckOut.getData().getCard_id()).putExtra("NAVIGATION", "!")
                .putExtra("CHECKOUT_ID", "" + modelCheckOut.getData().getId()), 500));
        offerpricelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOfferPriceDailog();
            }
        });

        fare_breakup_info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialofForViewReceipt("");
            }
        });

        // Opens the promo screen with COUPON_ACTIVITY. It returns the recalculated checkout JSON
        // under "COUPON_RESPONSE", which replaces modelCheckOut.
        findViewById(R.id.rl_apply_coupon).setOnClickListener(v -> startActivityForResult(new Intent(NewCheckoutActivity.this,
                PromoActivity.class).putExtra("segment_id", "1").putExtra("service_details", "").putExtra("segment_price_id", "")
                .putExtra("lat", "" + modelCheckOut.getData().getPickup_latitude())
                .putExtra("long", "" + modelCheckOut.getData().getPickup_longitude())
                .putExtra("VEHICLE_TYPE_ID", "" + hashMap.get("SERVICE_VEHICLE_ID"))
                .putExtra("CHECKOUT_ID", "" + checkOutId)
                .putExtra("slug", "")
                , COUPON_ACTIVITY));

        // Scheduling needs a payment method first. It records ride type "2" in the session, then
        // bookRideLater opens the date picker, whose result continues in onDateSet and onTimeSet.
        findViewById(R.id.tvScheduleRide).setOnClickListener(v->{
            if (modelCheckOut.getData().getPayment_method_id().equals("")) {
                Toast.makeText(NewCheckoutActivity.this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
            } else {
                sessionManager.setRideType("2");
                bookRideLater();
            }
        });

        // Immediate booking also needs a payment method. Guest users get the login prompt instead,
        // while others record ride type "1" and book with key "1".
        findViewById(R.id.tvConfirm).setOnClickListener(v->{
            if (modelCheckOut.getData().getPayment_method_id().equals("")) {
                Toast.makeText(NewCheckoutActivity.this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
            } else {
                if (sessionManager.isguestUser()) {
                    showDailog();
                } else {
                    sessionManager.setRideType("1");
                    bookRideNow("1");
                }
            }
        });

        // Clears the additional passenger details stored in the session before closing.
        // onBackPressed does the same, so both exits leave no stale name or number.
        findViewById(R.id.checkoutback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setAdditionUserDetails(false);
                sessionManager.setUserName("");
                sessionManager.setUserNumber("");
                finish();
            }
        });

        try {
            // Starts the whole chain. The checkout reply fills the views, builds the markers and
            // triggers the route request, all as service type "1".
            callCheckOutAPI("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        arrow3.setOnClickListener(v -> showAdditionalFeatureDialog());
        llAddInfo.setOnClickListener(v -> showAdditionalFeatureDialog());

        // Shows the fare breakup button only when the app config enables it. The dialog it opens
        // reads modelCheckOut's estimate receipt.
        if (sessionManager.getAppConfig().getData().getFare_breakup_view()) {
            fare_breakup_info_btn.setVisibility(View.VISIBLE);
        } else {
            fare_breakup_info_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Prompt shown to guest users who try to book. Continue logs the user out and restarts at the
     * splash screen, "Do it later" closes checkout, and the cross only dismisses.
     */
    private void showDailog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dailog);
        CardView btnContinueCard = (CardView) dialog.findViewById(R.id.btnContinue);
        CardView btnDoItLaterCard = (CardView) dialog.findViewById(R.id.doitlater);
        ImageView cross_btn = (ImageView) dialog.findViewById(R.id.cross);
        cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDoItLaterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        btnContinueCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is cleared before the splash screen starts. CLEAR_TASK together with
                // NEW_TASK drops the existing back stack, so checkout cannot be returned to.
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                dialog.dismiss();
                finish();
                startActivity(new Intent(NewCheckoutActivity.this, MultiServiceSplashScreen.class).putExtra("FLAG", "1")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        dialog.show();
    }

    private void showOfferPriceDailog() {
        // Stored in the shared dialog field, which the fare breakup dialog also writes, so the
        // field refers to whichever of the two opened last.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.offer_price_layout);

        EditText editText = (EditText)dialog.findViewById(R.id.note_edittext);

        dialog.findViewById(R.id.notecancel_tv).setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()+""));
        dialog.findViewById(R.id.notedone_tv).setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()+""));

        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.notecancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Done stores the typed text without checks. An empty entry still sets Indriveselected to
        // 1 with an empty offer_price, and Cancel or close leaves earlier values in place.
        dialog.findViewById(R.id.notedone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Indriveselected = 1;
                offer_price = "" + editText.getText().toString();
                offer_price_text.setText("recommended price : "+editText.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Converts density-independent pixels with the display density and truncates to an int. For
     * example, 200 dp at density 2.0 gives 400 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance, so a newer
        // checkout screen stays registered when an older one is destroyed.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has already started finishing the activity, and resets
        // the same session fields as the back button.
        sessionManager.setAdditionUserDetails(false);
        sessionManager.setUserName("");
        sessionManager.setUserNumber("");
        finish();
    }

    /**
     * Dialog for passenger count, children, bags, wheelchair, baby seat, AC and gender preference.
     * The counters and switch values live in fields, so a reopened dialog starts its counters from
     * the last values, and shows them. Each row's visibility follows its general_config flag.
     */
    public void showAdditionalFeatureDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Unlike the other dialogs this one is cancelable, so the back key closes it without
        // running the Cancel button's counter reset.
        dialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_parameters);

        LinearLayout llNoOfPerson = dialog.findViewById(R.id.llNoOfPerson);
        LinearLayout llNoOfChildren = dialog.findViewById(R.id.llNoOfChildrens);
        LinearLayout llNoOfBags = dialog.findViewById(R.id.llNoOfBags);
        LinearLayout llNoOfPersonToggle = dialog.findViewById(R.id.llNoOfPersonToggle);
        LinearLayout llNoOfChildrenToggle = dialog.findViewById(R.id.llNoOfChildrenToggle);
        LinearLayout llNoOfBagsToggle = dialog.findViewById(R.id.llNoOfBagsToggle);
        EditText edtMaxWeightBags = dialog.findViewById(R.id.edtMaxWeightBags);
        SwitchCompat wheelChairSwitch = dialog.findViewById(R.id.switch_btn);
        RelativeLayout rlWheelChair = dialog.findViewById(R.id.rlWheelChair);
        SwitchCompat babySeatSwitch = dialog.findViewById(R.id.switch_btn_baby);
        RelativeLayout rlBabySeat = dialog.findViewById(R.id.rlBabySeat);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
        LinearLayout llGenderLayout = (LinearLayout) dialog.findViewById(R.id.llGenderLayout);
        RelativeLayout rlAC = dialog.findViewById(R.id.rlAC);

        TextView selectDriverText = (TextView) dialog.findViewById(R.id.select_driver_text);
        FrameLayout personMinusBtn = dialog.findViewById(R.id.person_btn_minus);
        FrameLayout personPlusBtn = dialog.findViewById(R.id.person_btn_plus);
        FrameLayout childrenMinusBtn = dialog.findViewById(R.id.children_btn_minus);
        FrameLayout childrenPlusBtn = dialog.findViewById(R.id.children_btn_plus);
        FrameLayout bagsMinusBtn = dialog.findViewById(R.id.bags_btn_minus);
        FrameLayout bagsPlusBtn = dialog.findViewById(R.id.bags_btn_plus);
        TextView tv_person_count = (TextView) dialog.findViewById(R.id.tv_person_count);
        TextView tv_children_count = (TextView) dialog.findViewById(R.id.tv_children_count);
        TextView tv_bags_count = (TextView) dialog.findViewById(R.id.tv_bags_count);

        SwitchCompat acSwitch = dialog.findViewById(R.id.switch_AC);

        selectDriverText.setTextColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        dialog.findViewById(R.id.btnCancel).setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        dialog.findViewById(R.id.btnSubmit).setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));

        // Each row follows its own general_config flag, and the bag weight field is tied to the
        // bags flag. A hidden row still contributes its field value when Submit runs.
        llNoOfPerson.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person() ? View.VISIBLE : View.GONE);
        llNoOfChildren.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children() ? View.VISIBLE : View.GONE);
        llNoOfBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
        llNoOfPersonToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person() ? View.VISIBLE : View.GONE);
        llNoOfChildrenToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children() ? View.VISIBLE : View.GONE);
        llNoOfBagsToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
        edtMaxWeightBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
        rlWheelChair.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isWheel_chair_enable() ? View.VISIBLE : View.GONE);
        rlBabySeat.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isBaby_seat_enable() ? View.VISIBLE : View.GONE);
        rlAC.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isVehicle_ac_enable() ? View.VISIBLE : View.GONE);

        // Reset on every opening, so Submit sends 2 unless the AC switch is toggled during this
        // opening. The switch's checked state itself is not restored from the field.
        ac_enabled = 2;
        // The rebuilt dialog shows the values that Submit will send.
        wheelChairSwitch.setChecked(wheel_chair == 1);
        babySeatSwitch.setChecked(baby_seats == 1);
        tv_person_count.setText(String.valueOf(countPerson));
        tv_children_count.setText(String.valueOf(countChildren));
        tv_bags_count.setText(String.valueOf(countBags));

        // user_gender "1" hides the gender row. For other users, the next check overrides this
        // using the gender_matching flag.
        llGenderLayout.setVisibility(sessionManager.getUserDetails().get("user_gender").equals("1")?View.GONE:View.VISIBLE);

        if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
            llGenderLayout.setVisibility(sessionManager.getAppConfig().getData().getRide_config().isGender_matching() ? View.VISIBLE : View.GONE);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button's position inside the group, not its view id: the first
                // child gives 1 and the second gives 2. Any other index leaves the previous value.
                View radioButton = radioGroup.findViewById(i);
                int idx = radioGroup.indexOfChild(radioButton);
                switch (idx) {
                    case 0:
                        radioSelectedValue = 1;
                        break;
                    case 1:
                        radioSelectedValue = 2;
                        break;
                }
            }
        });

        acSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ac_enabled = 1;
                } else {
                    ac_enabled = 0;
                }
            }
        });

        babySeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    baby_seats = 1;
                } else {
                    baby_seats = 0;
                }
            }
        });

        wheelChairSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    wheel_chair = 1;
                } else {
                    wheel_chair = 0;
                }
            }
        });

        personMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus stops at zero and plus has no upper bound. For example, pressing minus at
                // 0 keeps 0 and still redraws the label.
                if (countPerson > 0)
                    countPerson--;
                tv_person_count.setText(String.valueOf(countPerson));
            }
        });

        personPlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countPerson++;
                tv_person_count.setText(String.valueOf(countPerson));
            }
        });

        childrenMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countChildren > 0)
                    countChildren--;
                tv_children_count.setText(String.valueOf(countChildren));
            }
        });

        childrenPlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countChildren++;
                tv_children_count.setText(String.valueOf(countChildren));
            }
        });

        bagsMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countBags > 0)
                    countBags--;
                tv_bags_count.setText(String.valueOf(countBags));
            }
        });

        bagsPlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countBags++;
                tv_bags_count.setText(String.valueOf(countBags));
            }
        });

        // Cancel resets only the three counters to 0. The wheelchair, baby seat, AC and gender
        // values keep what was chosen.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countPerson = 0;
                countChildren = 0;
                countBags = 0;
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request body for the extras call. checkout_id comes from modelCheckOut, so the
                // checkout reply must have arrived before Submit.
                HashMap<String, String> value = new HashMap<>();
                value.put("no_of_person", "" + countPerson);
                value.put("no_of_children", "" + countChildren);
                value.put("no_of_bags", "" + countBags);
                // Sent as the raw text of the weight field, which may be empty or non-numeric.
                value.put("bags_weight_kg", "" + edtMaxWeightBags.getText().toString());
                value.put("checkout_id", "" + modelCheckOut.getData().getId());
                value.put("wheel_chair_enable", "" + wheel_chair);
                value.put("baby_seat_enable", "" + baby_seats);
                value.put("ac_nonac", "" + ac_enabled);
                // gender plus gender_match "1" is sent only when gender registration and gender
                // matching are both on and user_gender is not "1". user_gender "1", or gender
                // registration off, sends gender_match "2". Matching off for another user sends
                // neither key.
                if (sessionManager.getAppConfig().getData().getRegister().isGender()) {
                    if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
                        if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
                            value.put("gender", "" + radioSelectedValue);
                            value.put("gender_match", "1");
                        }
                    }else {
                        value.put("gender_match", "2");
                    }
                }else {
                    value.put("gender_match", "2");
                }

                // Bags do not count toward the seat check. For example, 0 persons and 0 children
                // with 2 bags sends "0", while 1 child sends "1".
                if (countPerson == 0 && countChildren == 0) {
                    value.put("no_seat_check", "0");
                } else {
                    value.put("no_seat_check", "1");
                }

                try {
                    // The indicator is hidden again when the ADD_PARAM_FUNC reply reaches
                    // onFetchComplete or onFetchResultZero. The dialog closes straight after
                    // sending, without waiting for that reply.
                    progressIndicator.smoothToShow();
                    apiManagerNew._post("ADD_PARAM_FUNC", "https://taxi-api.example/public/api/user/checkout-additional-info", value, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Called at most once, from onCreate. A non-zero count shows the extras and gender rows.
     */
    private void countAdditionalParameters() {
        count++;
        Log.e("Countparemterd",count+"");
    }

    /**
     * Fills the vehicle header from intent extras before any checkout reply exists and fixes the
     * map view's height at 750 px. setDataCheckout later overwrites est_amount_txt with the server
     * estimate.
     */
    private void setBottomSheets(String name, String min, String amount, String imageUrl) {
        ViewGroup.LayoutParams param = mapFragment.getView().getLayoutParams();
        param.height = 750;
        mapFragment.getView().setLayoutParams(param);
        serviceNameTwo.setText(name);
        est_amount_txt.setText(amount);
        Glide.with(NewCheckoutActivity.this).load(imageUrl).into(ivCarType);
    }

    private void showDialofForViewReceipt(String key) {
        // Fare breakup dialog. It reads modelCheckOut's estimate receipt, so it throws if opened
        // before the checkout reply arrives.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fare_breakup_dialog);
        PlaceHolderView placeHolderView = (PlaceHolderView) dialog.findViewById(R.id.placeHolder);
        TextView farePolicyMessage = dialog.findViewById(R.id.tvFarePolicyMessage);
        // Falls back to the bundled fare notice when the config's policy text is null or empty.
        if (sessionManager.getAppConfig().getData().getFare_policy_text() != null && !sessionManager.getAppConfig().getData().getFare_policy_text().isEmpty()) {
            farePolicyMessage.setText(sessionManager.getAppConfig().getData().getFare_policy_text());
        } else {
            farePolicyMessage.setText(getResources().getString(R.string.nb_fare_may_change));
        }

        rl_fav_driver.setVisibility(View.GONE);
        // HolderShowFareEstimate renders the estimate receipt rows inside the placeholder list.
        placeHolderView.addView(new HolderShowFareEstimate(getApplicationContext(), modelCheckOut.getData().getEstimate_receipt()));
        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds the pickup, drop and waypoint markers from the checkout reply, in that order, to both
     * the map and markerPoints, then requests the route. Without a drop point it skips the route
     * and reveals the checkout details directly.
     */
    private void getAllMarkers() {
        // markerPoints is never cleared here, so once ten points are held no further markers are
        // added and no route is requested.
        if (markerPoints.size() >= 10) {
            return;
        }
        LatLng ll = new LatLng(Double.parseDouble(modelCheckOut.getData().getPickup_latitude()), Double.parseDouble(modelCheckOut.getData().getPickup_longitude()));
        markerPoints.add(ll);
        MarkerOptions options = new MarkerOptions();
        options.position(ll);
        options.title("Pick up");
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_locate));
        mMap.addMarker(options);

        // An empty drop_latitude means a pickup-only checkout. The else branch hides the shimmer
        // because no GOOGLE_MATRIX reply will come to do it.
        if (!modelCheckOut.getData().getDrop_latitude().equalsIgnoreCase("")) {
            LatLng ll1 = new LatLng(Double.parseDouble(modelCheckOut.getData().getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getDrop_longitude()));
            markerPoints.add(ll1);
            MarkerOptions options1 = new MarkerOptions();
            options1.position(ll1);
            options1.title("Drop point");
            options1.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_new__home));
            mMap.addMarker(options1);

            Log.d("****Size==>", "" + modelCheckOut.getData().getWaypoints().size());
            // The marker key equals the waypoint index, which picks one of three marker layouts.
            // Lists with more than three waypoints add no waypoint markers. For example, 2
            // waypoints give keys "0" and "1", and markerPoints becomes pickup, drop, w0, w1 (size
            // 4).
            for (int count = 0; count < modelCheckOut.getData().getWaypoints().size(); count++) {
                if (modelCheckOut.getData().getWaypoints().size() == 1) {
                    createMarker(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()), modelCheckOut.getData().getWaypoints().get(count).getDrop_location(), "0");
                    LatLng llS = new LatLng(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()));
                    markerPoints.add(llS);
                } else if (modelCheckOut.getData().getWaypoints().size() == 2) {
                    if (count == 0) {
                        createMarker(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()), modelCheckOut.getData().getWaypoints().get(count).getDrop_location(), "0");
                        LatLng llM = new LatLng(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()));
                        markerPoints.add(llM);
                    } else if (count == 1) {
                        createMarker(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()), modelCheckOut.getData().getWaypoints().get(count).getDrop_location(), "1");
                        LatLng llM1 = new LatLng(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()));
                        markerPoints.add(llM1);
                    }

                } else if (modelCheckOut.getData().getWaypoints().size() == 3) {
                    if (count == 0) {
                        createMarker(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()), modelCheckOut.getData().getWaypoints().get(count).getDrop_location(), "0");
                        LatLng llM = new LatLng(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()));
                        markerPoints.add(llM);
                    } else if (count == 1) {
                        createMarker(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()), modelCheckOut.getData().getWaypoints().get(count).getDrop_location(), "1");
                        LatLng llM1 = new LatLng(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()));
                        markerPoints.add(llM1);
                    } else {
                        createMarker(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()), modelCheckOut.getData().getWaypoints().get(count).getDrop_location(), "2");
                        LatLng llM2 = new LatLng(Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_latitude()), Double.parseDouble(modelCheckOut.getData().getWaypoints().get(count).getDrop_longitude()));
                        markerPoints.add(llM2);
                    }
                }
            }

            Log.d("**** MarksSize==>", "" + markerPoints.size());

            // Needs at least two points. The drop branch guarantees that unless the ten-point
            // limit was reached first.
            drawpathMethod();
        } else {
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
            llcheckoutTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends pickup as start_point and the main drop as final_point. Of the later points, only the
     * one at index 2 is written to way_point, followed by "|". For example, 3 points give
     * "lat,lng|", while 2 points give an empty way_point.
     */
    private void drawpathMethod() {
        if (markerPoints.size() >= 2) {
            LatLng origin = markerPoints.get(0);
            LatLng dest = markerPoints.get(1);
            LatLng waypoints = null;
            String str_origin = "" + origin.latitude + "," + origin.longitude;
            String str_dest = "" + dest.latitude + "," + dest.longitude;
            String str_waypoints = "";
            for (int count = 2; count < markerPoints.size(); count++) {
                waypoints = markerPoints.get(count);
                if (count == 2) {
                    str_waypoints = waypoints.latitude + "," + waypoints.longitude + "|";
                }
            }

            HashMap<String, String> data = new HashMap<>();
            data.put("start_point", str_origin);
            data.put("final_point", str_dest);
            data.put("way_point", str_waypoints);
            try {
                // The reply returns to onFetchComplete under GOOGLE_MATRIX, which hides the
                // shimmer and hands the body to ParserTask.
                apiManagerNew._postMatrix("GOOGLE_MATRIX", "https://taxi-api.example/public/api/map-load", data, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates one of three marker layouts by key ("0", "1", anything else), renders it to a
     * bitmap and adds it centred on the point. marker11 keeps only the most recent marker.
     */
    protected Marker createMarker(double latitude, double longitude, String title, String key) {
        View marker = null;
        if (key.equalsIgnoreCase("0")) {
            marker = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_activity_marker_one, null);
        } else if (key.equalsIgnoreCase("1")) {
            marker = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_activity_marker_two, null);
        } else {
            marker = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_activity_marker_three, null);
        }

        // adding a new marker on the map
        marker11 = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude)).title(title)
                .anchor(.5f, .5f)
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker))));

        return marker11;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stores the map for getAllMarkers and ParserTask. Both run later from API replies and use
        // mMap directly.
        mMap = googleMap;
        googleMap.getUiSettings().setCompassEnabled(false);
        MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(NewCheckoutActivity.this, R.raw.uber_style);
        mMap.setMapStyle(mapStyleOptions);

        // Fills the header from the launching extras as soon as the map is ready, so vehicle name,
        // estimate and image show before the checkout reply.
        setBottomSheets(hashMap.get("VEHICLE_NAME"), hashMap.get("VEHICLE_ETA"),
                hashMap.get("VEHICLE_ESTIMATE_FARE"), hashMap.get("VEHICLE_IMAGE"));

        // After each camera move, flips the pickup and drop marker anchors according to where they
        // sit on screen. For example, a pickup within 200 dp of the left edge gets horizontal
        // anchor 0, so its icon extends right, and one within 100 dp of the top gets vertical
        // anchor 0.2.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (sourceMarker != null) {
                    Point position = googleMap.getProjection().toScreenLocation(PICK_LOCATION);
                    sourceMarker.setAnchor(position.x < dpToPx(getApplicationContext(), 200) ? 0.0f : 1.0f, position.y < dpToPx(getApplicationContext(), 100) ? 0.2f : 1.2f);
                }
                if (destinationMarker != null) {
                    Point position = googleMap.getProjection().toScreenLocation(DROP_LOCATION);
                    destinationMarker.setAnchor(position.x >= dpToPx(getApplicationContext(), 200) ? 1.0f : 0.0f, position.y >= dpToPx(getApplicationContext(), 100) ? 1.2f : 0.2f);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the started screen returns without an Intent, data is null and the resulting
        // exception is caught below, leaving the screen as it was.
        try {
            if (requestCode == 500) {
                // The payment screen returns the whole updated checkout as JSON, which replaces
                // modelCheckOut before the views are refreshed.
                String value = data.getStringExtra("SCRIPT");
                modelCheckOut = SingletonGson.getInstance().fromJson("" + value, ModelCheckOut.class);
                setDataCheckout();
            }

            if (requestCode == 112) {
                // Choosing a favourite driver books at once as a ride-now (key "1") carrying that
                // driver_id, after the same payment and guest checks as the confirm button.
                driver_id = data.getExtras().getString("driver_id");
                if (modelCheckOut.getData().getPayment_method_id().equals("")) {
                    Toast.makeText(NewCheckoutActivity.this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
                } else {
                    if (sessionManager.isguestUser()) {
                        showDailog();
                    } else {
                        bookRideNow("1");
                    }
                }
            }
            if (requestCode == COUPON_ACTIVITY) {
                // The promo screen's reply is a full checkout JSON with the discount applied,
                // which setDataCheckout then displays.
                String data1 = data.getExtras().getString("COUPON_RESPONSE");
                modelCheckOut = SingletonGson.getInstance().fromJson("" + data1, ModelCheckOut.class);
                setDataCheckout();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the payment name, estimate, discount and distance/time views from modelCheckOut.
     * It runs after the first checkout reply and after every payment or coupon result.
     */
    private void setDataCheckout() {
        tvPaymentName.setText("" + modelCheckOut.getData().getSelectedPaymentMethod().getName());
        est_amount_txt.setText("" + modelCheckOut.getData().getEstimate_bill());
        est_cut_amount_txt.setText("" + modelCheckOut.getData().getDiscounted_amout());
        serviceEstimateTime.setText(modelCheckOut.getData().getEstimate_distance() + " / " + modelCheckOut.getData().getEstimate_time());

        // A non-empty discount strikes through the original estimate and shows the discounted
        // amount beside it.
        if (!modelCheckOut.getData().getDiscounted_amout().equalsIgnoreCase("")) {
            est_amount_txt.setPaintFlags(est_cut_amount_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            est_cut_amount_txt.setVisibility(View.VISIBLE);
        }

        // The in-drive flag from the checkout reply decides whether the offer price entry is
        // available.
        if (modelCheckOut.getData().isIn_drive_enable()){
            offerpricelayout.setVisibility(View.VISIBLE);
        }else {
            offerpricelayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFetchComplete(Object response, String apiName) {
        try {
            switch (apiName) {
                case "CHECK_OUT_RIDE_NOW":
                    modelCheckOut = SingletonGson.getInstance().fromJson("" + response, ModelCheckOut.class);

                    // Saved separately because the coupon screen and bookRideNow send it as a
                    // string.
                    checkOutId = String.valueOf(modelCheckOut.getData().getId());
                    setDataCheckout();
                    // If building markers fails, for example on a non-numeric coordinate, the
                    // loading shimmer is stopped here. Otherwise it stays until the GOOGLE_MATRIX
                    // reply hides it, or until getAllMarkers finds no drop point.
                    try {
                        getAllMarkers();
                    } catch (Exception e) {
                        shimmer_view_container.setVisibility(View.GONE);
                        shimmer_view_container.stopShimmer();
                        progressIndicator.smoothToHide();
                    }

                    break;
                case "GOOGLE_MATRIX":
                    shimmer_view_container.setVisibility(View.GONE);
                    shimmer_view_container.stopShimmer();
                    llcheckoutTop.setVisibility(View.VISIBLE);
                    // Route parsing and polyline drawing continue in ParserTask. The shimmer is
                    // already hidden at this point, even if parsing fails.
                    new ParserTask().execute(response.toString());

                    break;
                case "ADD_PARAM_FUNC":
                    progressIndicator.smoothToHide();
                    Log.d("Additional Info:", "Success");
                    break;

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFetchResultZero(String message, String apiName) {
        if (apiName.equals("CHECK_OUT_RIDE_NOW")) {
            indialog(message);
        }
        if(apiName.equals("ADD_PARAM_FUNC")){
            indialog(message);
        }
        progressIndicator.smoothToHide();
    }

    /**
     * OK finishes the activity. Because the dialog is cancelable, the back key dismisses it and
     * the screen stays open.
     */
    private void indialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.ok),
                (dialog, id) -> {
                    finish();
                    dialog.cancel();
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Renders an unattached view into a bitmap sized to its measured size, for use as a marker
     * icon.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        view.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The raw pixel counts are passed as measure specs. They have no mode bits set, so they
        // read as UNSPECIFIED and the view takes its own wrap-content size, which then sizes the
        // bitmap.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        return bitmap;
    }

    /**
     * Parses the GOOGLE_MATRIX reply on a background thread, then draws the route and moves the
     * camera on the main thread.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null when the body is not valid JSON or parsing throws. onPostExecute then
            // fails on result.size() and its catch leaves the map unchanged.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;

            try {
                // points and lineOptions are replaced on each pass, so with several routes only
                // the last one is drawn and used for the bounds.
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions();
                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);
                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);
                    }
                    // Adding all the points in the route to LineOptions
                    lineOptions.addAll(points);
                    lineOptions.width(6);
                    lineOptions.color(getResources().getColor(R.color.line_color));
                }
                // Drawing polyline in the Google Map
                if (points == null || points.size() == 0)
                    return;
                mMap.addPolyline(lineOptions);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                //the include method will calculate the min and max bound.
                for (int count = 0; count < points.size(); count++) {
                    builder.include(points.get(count));
                }

                LatLngBounds bounds = builder.build();
                Point screenSize = new Point();
                getWindowManager().getDefaultDisplay().getSize(screenSize);

                // Fits the route bounds into a box as wide as the screen and 670 px tall, with 100
                // px padding, then caps zoom at 17 for later gestures as well.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, screenSize.x, 670, 100);
                mMap.moveCamera(cu);
                mMap.setMaxZoomPreference(17);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces digits from two non-ASCII digit ranges with ASCII '0' to '9' and leaves every other
     * character unchanged. Formatted dates and times therefore compare and parse the same under
     * any locale.
     */
    private static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            // Subtracting (range start minus '0') shifts a character into '0'..'9'. For example,
            // 0x0663 minus (0x0660 minus '0') gives '3'. Separators such as '/' and ':' pass
            // through.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * Stores the picked day and the date of the earliest allowed pickup in "yyyy/MM/dd" form. It
     * works out the earliest allowed pickup time and opens the time picker at that time. onTimeSet relies on LATERDATE,
     * CURRENT_DATE and LATERTIME_NEW all being set here first.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        DateFormat dateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal1 = Calendar.getInstance();
        // monthOfYear is zero-based, matching Calendar's months, so it is passed through
        // unchanged.
        cal1.set(year, monthOfYear, dayOfMonth);
        LATERDATE = dateFormat1.format(cal1.getTime());
        Date c1 = new Date();
        // Holds today's date only until it is replaced below by the date of the earliest allowed
        // pickup.
        CURRENT_DATE = dateFormat1.format(c1.getTime());
        // LATERDATE is converted only for the "ar" language, while LATERTIME_NEW and CURRENT_DATE
        // are converted every time.
        if (sessionManager.getLanguage().equals("ar")) {
            LATERDATE = arabicToDecimal(LATERDATE);
        }

        // earliest allowed time: now plus the configured ride-later offset
        Calendar cal = Calendar.getInstance();
        // The ride_later_hours value is added as seconds. For example, a value of 3600 at 14:20
        // gives an earliest time of "15:20". CURRENT_DATE holds the date of that earliest time,
        // so it moves to the next day past midnight. A non-numeric value throws here and no time picker opens.
        dynamic_time = Integer.parseInt("" + sessionManager.getAppConfig().getData().getRide_later().getRide_later_hours());
        cal.add(Calendar.SECOND, dynamic_time);
        Date meetingTime = cal.getTime();
        // Formatted with the default locale, which is why arabicToDecimal runs on the result
        // before LocalTime.parse reads it in onTimeSet.
        String nextTime = new SimpleDateFormat("HH:mm").format(meetingTime);
        LATERTIME_NEW = arabicToDecimal(nextTime);
        CURRENT_DATE = arabicToDecimal(dateFormat1.format(meetingTime));

        // Opens at the hour and minute of the earliest allowed pickup, with a 12-hour display
        // because the last argument is false.
        TimePickerDialog tpd = TimePickerDialog.newInstance(NewCheckoutActivity.this, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);

        // The picker's minimum is set only when the picked date is today. It uses the current
        // time, not the offset time.
        if (Calendar.getInstance().get(Calendar.YEAR) == year && Calendar.getInstance().get(Calendar.MONTH) == monthOfYear && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
            Date cTime = Calendar.getInstance().getTime();
            try {
                // Uses the current hour, minute and second from Date's getters. A failure inside
                // Timepoint or setMinTime just leaves the picker without a minimum.
                Timepoint minTime = new Timepoint(cTime.getHours(), cTime.getMinutes(), cTime.getSeconds());
                Log.e("SECONDS", minTime + "");
                tpd.setMinTime(minTime);
            } catch (Exception e) {
            }
        }
        tpd.setOkText("" + getResources().getString(R.string.ok));
        tpd.setCancelText("" + getResources().getString(R.string.cancel));
        tpd.setAccentColor("" + sessionManager.getPrimaryColor());
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        tpd.show(getSupportFragmentManager(), "Time Picker Dialog");
    }

    /**
     * Books the ride for later once a time is picked. A day after CURRENT_DATE goes straight to
     * booking and a day before it is refused. On CURRENT_DATE, a time before LATERTIME_NEW is
     * refused with a toast, and an equal or later time is booked.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Zero-pads so the string matches the "HH:mm" pattern. For example, 9 and 5 give "09:05".
        String paddedHour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String paddedMinute = minute < 10 ? "0" + minute : "" + minute;
        LATERTIME = paddedHour + ":" + paddedMinute;

        DateTimeFormatter strToTime = DateTimeFormatter.ofPattern("HH:mm");
        // LocalTime.parse throws DateTimeParseException if LATERTIME_NEW is not "HH:mm" with ASCII
        // digits. This happens outside the try below, so the exception is not caught here.
        LocalTime time1 = LocalTime.parse(LATERTIME, strToTime);
        LocalTime time2 = LocalTime.parse(LATERTIME_NEW, strToTime);


        // "yyyy/MM/dd" is fixed-width, zero-padded and most significant field first, so
        // String.compareTo orders the two dates correctly. A negative result means the picked day
        // is after the earliest allowed day.
        int dateDiff = CURRENT_DATE.compareTo(LATERDATE);

        try {
            if (dateDiff < 0) {
                if (sessionManager.isguestUser()) {
                    showDailog();
                } else {
                    bookRideNow("2");
                }
            } else if (dateDiff > 0) {
                Toast.makeText(NewCheckoutActivity.this, "You can't book ride before " + LATERTIME_NEW, Toast.LENGTH_SHORT).show();
            } else {
                // Same day: with earliest "15:20", picking 15:19 gives a negative result and a
                // toast, while 15:20 or 15:21 books with key "2".
                int timeDiff = time1.compareTo(time2);
                if (timeDiff < 0) {
                    Toast.makeText(NewCheckoutActivity.this, "You can't book ride before " + LATERTIME_NEW, Toast.LENGTH_SHORT).show();
                } else {
                    if (timeDiff == 0) {
                        if (sessionManager.isguestUser()) {
                            showDailog();
                        } else {
                            bookRideNow("2");
                        }
                    } else if (timeDiff > 0) {
                        if (sessionManager.isguestUser()) {
                            showDailog();
                        } else {
                            bookRideNow("2");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the shared request map first because bookRideNow later forwards it. Stale keys from
     * an earlier call would otherwise travel with the booking.
     */
    private void callCheckOutAPI(String key) throws Exception {
        data.clear();
        data.put("service_type", "" + key);
        data.put("vehicle_type", "" + hashMap.get("SERVICE_VEHICLE_ID"));
        data.put("area", "" + hashMap.get("SELECTED_AREA_ID"));
        data.put("pick_up_location", "" + hashMap.get("PICKUP_ADDRESS"));
        data.put("later_date", "");
        data.put("later_time", "");
        data.put("number_of_rider", "1");
        data.put("pickup_latitude", "" + PICK_LOCATION.latitude);
        data.put("pickup_longitude", "" + PICK_LOCATION.longitude);
        data.put("segment_id", "1");
        data.put("checkout_id", "");
        data.put("checkout_step", "1");
        data.put("service_package_id", "");
        // With no parsed drop point, the request carries an empty drop and a count of "0".
        // Otherwise it carries the whole JSON_ARRAY text and its element count.
        if (DROP_LOCATION == null) {
            data.put("drop_location", "");
            data.put("total_drop_location", "0");
        } else {
            data.put("drop_location", "" + array1);
            data.put("total_drop_location", "" + array1.length());
        }
        callRideNowApi();
    }

    /**
     * The shimmer covers the checkout details until the route reply arrives, or until building
     * markers fails or finds no drop point.
     */
    private void callRideNowApi() {
        shimmer_view_container.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmer();
        llcheckoutTop.setVisibility(View.GONE);
        try {
            // The reply comes back as CHECK_OUT_RIDE_NOW. A zero-result for it ends the screen
            // through indialog.
            apiManagerNew._post("CHECK_OUT_RIDE_NOW", "https://taxi-api.example/public/api/user/checkout", data, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIRunningState(int state, String apiType) {

    }

    /**
     * Hands everything to the pickup screen: key "1" for ride now and "2" for scheduled, together
     * with the checkout request map, checkout id, offer price flag and favourite driver id.
     */
    private void bookRideNow(String key) {
        startActivity(new Intent(NewCheckoutActivity.this, PickUpLocationActivity.class).putExtra("LATERDATE", "" + LATERDATE)
                .putExtra("LATERTIME", "" + LATERTIME).putExtra("PICK_LAT", "" + PICK_LAT)
                .putExtra("CHECKOUT_ID", "" + checkOutId).putExtra("PICK_LNG", "" + PICK_LNG)
                .putExtra("hashMap", data)
                .putExtra("is_in_drive", "" + Indriveselected)
                .putExtra("offer_amount", "" + offer_price)
                .putExtra("Fav_Driver", driver_id)
                .putExtra("BOOKING_TYPE", "" + key));
    }


    /**
     * Scheduling needs a drop point. Without one, a toast is shown and no picker opens.
     */
    private void bookRideLater() {
        if (DROP_LOCATION != null) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(NewCheckoutActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // Days before today cannot be picked. The last allowed day is today plus
            // ride_later_max_num_days, and a value that fails to parse leaves the picker with no
            // maximum.
            dpd.setMinDate(now);
            try {
                Calendar max_date_c = Calendar.getInstance();
                max_date_c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(sessionManager.getAppConfig().getData().getRide_later().getRide_later_max_num_days()));
                dpd.setMaxDate(max_date_c);
            } catch (Exception e) {
            }
            dpd.setCancelText("" + getResources().getString(R.string.cancel));
            dpd.setOkText("" + getResources().getString(R.string.ok));
            dpd.setAccentColor(sessionManager.getPrimaryColor());
            dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            dpd.show(getSupportFragmentManager(), "Date Picker Dialog");
        } else {
            Toast.makeText(this, "" + getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
        }
    }
}
