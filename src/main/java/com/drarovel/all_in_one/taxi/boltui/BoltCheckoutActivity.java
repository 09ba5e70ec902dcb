/*
 * Runs the taxi checkout screen. It prices a ride from the pickup and drop points in the intent's
 * hashMap, and lets the rider change payment, coupon, favourite driver, extras and an offered
 * price before booking now or for a later date and time. Every server call goes through
 * ApiManagerNew, and each reply comes back to onFetchComplete or onFetchResultZero under a tag
 * that picks the handler; a step-1 checkout request prices the ride, while a step-2 request
 * flagged by confirmPending is followed on its reply by the confirm request. After an immediate
 * booking is confirmed, a 60-second timer polls the booking status every second and asks for
 * auto-cancel when it runs out, while status replies, EventBus driver events and the active-ride
 * check on each resume can move the rider to tracking, fare or main screens. Panning the map
 * reverse-geocodes the new centre and re-prices from it.
 */
package com.drarovel.all_in_one.taxi.boltui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.handyman_ui.PromoActivity;
import com.drarovel.all_in_one.handyman.viewholders.PromoListtemHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.CheckOutFavDriver;
import com.drarovel.all_in_one.taxi.activities.FareActivity;
import com.drarovel.all_in_one.taxi.activities.TripHistoryActivity;
import com.drarovel.all_in_one.taxi.holders.HolderShowFareEstimate;
import com.drarovel.all_in_one.taxi.models.ModelActiveRide;
import com.drarovel.all_in_one.taxi.models.ModelAutoCancel;
import com.drarovel.all_in_one.taxi.models.ModelCheckOut;
import com.drarovel.all_in_one.taxi.models.ModelConfirm;
import com.drarovel.all_in_one.taxi.utils.Config;
import com.drarovel.all_in_one.taxiNewDesigns.newCheckout.NewCheckoutActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.slider.RangeSlider;
import com.onesignal.OneSignal;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the listener for the map, for every ApiManagerNew reply and for both material
 * date and time pickers, so all those results arrive in the methods below on this one instance.
 */
@SuppressLint("NewApi")
public class BoltCheckoutActivity extends BaseActivity implements OnMapReadyCallback, ApiManagerNew.APIFETCHER, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * DROP_LAT and DROP_LNG are read from the first stop of the JSON_ARRAY extra and only feed
     * DROP_LOCATION.
     */
    String DROP_LOC;
    String DROP_LNG;
    String DROP_LAT;
    /**
     * PICK_LAT and PICK_LNG start as the intent's PICK_LAT and PICK_LNG values and are replaced by
     * the reverse-geocoded map centre after a pan; callCheckOutAPI2 and the promo screen read them
     * as strings.
     */
    String PICK_LOC;
    String PICK_LNG;
    String PICK_LAT;

    /**
     * Earliest bookable time of day as "HH:mm" in ASCII digits, worked out in onDateSet as the
     * current clock plus the ride-later config value added as seconds; onTimeSet refuses same-day
     * picks before it.
     */
    String LATERTIME_NEW;

    @BindView(R.id.Confirm_pickup_btn)
    Button Confirm_pickup_btn;

    @BindView(R.id.est_cut_amount_txt)
    TextView est_cut_amount_txt;

    @BindView(R.id.tvPaymentName)
    TextView tvPaymentName;

    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Created by runProgressBar once an immediate booking is confirmed; stopped in onDestroy and
     * when an auto-cancel reply reports status 1006 or 1007.
     */
    CountDownTimer countDown;

    private BottomSheetBehavior mBottomSheetBehavior2;

    private ShimmerFrameLayout mFrameLayout;

    @BindView(R.id.info_image)
    ImageView info_image;

    @BindView(R.id.fav_address_layout)
    RelativeLayout fav_address_layout;


    @BindView(R.id.ll_pin_time)
    CardView ll_pin_time;

    @BindView(R.id.drop_pin)
    ImageView drop_pin;

    @BindView(R.id.pick_pin)
    ImageView pick_pin;

    @BindView(R.id.ride_later)
    LinearLayout ride_later;

    /**
     * Request code sent with the location permission request so onRequestPermissionsResult can
     * tell its answer apart.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858 ;
    /**
     * Static handle on the current checkout instance, set in onCreate and cleared in onDestroy
     * only while it still points at the instance being destroyed, so a newer instance keeps its
     * own reference.
     */
    public static Activity activity;
    @BindView(R.id.bottom)
    LinearLayout bottom;

    /**
     * Last CHECK_STATUS reply; once set, onMessageEvent prefers its booking id over booking_id.
     */
    ModelAutoCancel modelAutoCancel1;
    private SupportMapFragment mapFragment;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleMap mGoogleMap;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    Dialog dialog;
    @BindView(R.id.location_sheet)
    LinearLayout location_sheet;
    @BindView(R.id.driver_connecting_sheet)
    LinearLayout driver_connecting_sheet;

    @BindView(R.id.tv_location)
    TextView tv_location;
    /**
     * userLocation holds the last known device fix or null. CURRENT_LOCATION is set only when a
     * fix arrives, and the camera idle handler returns early while it is null, so no reverse
     * geocoding or re-pricing happens before that.
     */
    Location userLocation;
    private LatLng CURRENT_LOCATION;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;


    @BindView(R.id.pin_timemin)
    TextView pin_timemin;

    @BindView(R.id.pin_time)
    TextView pin_time;

    ProgressDialog progressDialog;
    private Marker destinationMarker;
    /**
     * Request code 123 for the promo screen; onActivityResult reads COUPON_RESPONSE for it.
     */
    private int COUPON_ACTIVITY = 123;
    /**
     * Id from the confirm reply; the cancel button sends it, and the driver event handler uses it
     * until a CHECK_STATUS reply has arrived.
     */
    private String booking_id;
    /**
     * Both stay empty for a ride now. onDateSet fills LATERDATE as "yyyy/MM/dd" and onTimeSet
     * fills LATERTIME as "HH:mm", and every checkout request built afterwards carries them,
     * including one from a later Confirm press.
     */
    String LATERDATE = "";
    String LATERTIME = "";
    private Marker sourceMarker;
    /**
     * PICK_LOCATION is built from PICK_LAT and PICK_LNG and sent as the pickup coordinates.
     * DROP_LOCATION stays null when the stops array cannot be read, which makes checkout send no
     * drop and makes ride later refuse.
     */
    private LatLng PICK_LOCATION;
    private LatLng DROP_LOCATION;
    ArrayList<LatLng> markerPoints;
    /**
     * Set only by GetAddressTask through setAddressTet and read only by callCheckOutAPI2; the
     * other checkout builders send selected_address instead.
     */
    private String PICKUP_ADDRESS;
    @BindView(R.id.est_amount_txt)
    TextView est_amount_txt;
    /**
     * Id of the last step-1 or step-2 checkout reply, sent as the checkout key of the confirm
     * request and handed to the promo screen.
     */
    String checkOutId = "";
    /**
     * Latest priced checkout. Checkout replies, the payment result and the coupon result each
     * replace it, and the coupon, payment, favourite-driver, ride-later, receipt and extras
     * handlers all read it, so they need a checkout reply to have arrived first.
     */
    ModelCheckOut modelCheckOut;
    /**
     * Pickup address text sent as pick_up_location; it comes from the intent, then from
     * device-location geocoding, then from each pan.
     */
    private String selected_address;
    /**
     * Map from the intent's "hashMap" extra, read for ids, coordinates and stops. callCheckOutAPI2
     * writes its request keys into this same map and posts all of it.
     */
    HashMap<String, String> hashMap;

    /**
     * When 1, onPostExecute skips one address update and resets it to 0.
     */
    int showAddress = 0;
    String estimateTimeOfVehicle = "";

    /**
     * Shared request body of callCheckOutAPI and callCheckOutAPIWithBookingType; each clears it
     * first, so a booking_type from a step-2 build never carries into a later step-1 request.
     */
    private HashMap<String, String> data = new HashMap<>();

    /**
     * Temporary Parameters
     */
    int countPerson = 0,
            countChildren = 0,
            countBags = 0,
            wheel_chair = 0,
            baby_seats = 0,
            ac_enabled = 2,
            count = 0,
            radioSelectedValue = 0;
    /**
     * "" until the Confirm button sets "1" or a later-time pick sets "2". Case 2 of
     * onFetchComplete confirms a booking only when it holds one of those and a step-2 reply is
     * awaited.
     */
    String BOOKING_TYPE = "";
    /**
     * True from a step-2 checkout request until the next checkout reply is handled.
     */
    private boolean confirmPending = false;
    /**
     * Today in the same "yyyy/MM/dd" form as LATERDATE. Both are zero-padded and ordered year,
     * month, day, so onTimeSet can compare them as plain strings: a later day, month or year
     * always sorts greater.
     */
    String CURRENT_DATE = "";
    @BindView(R.id.genderLayout)
    RelativeLayout genderLayout;
    JSONArray array1;
    /**
     * Favourite driver chosen in CheckOutFavDriver; when non-empty, the confirm request sends it
     * as fav_driver_id.
     */
    String driver_id = "";
    /**
     * offer_price is the raw text typed in the offer dialog. Indriveselected turns 1 on Done; the
     * confirm request then carries is_in_drive and offer_amount, and the confirm reply opens trip
     * history instead of the connecting sheet.
     */
    String offer_price = "";
    int Indriveselected = 0;
    /**
     * Ride-later config value in seconds, saved in onDateSet so onTimeSet can rebuild the same
     * minimum time; it is 0 before a date is picked.
     */
    int dynamic_time ;
    @BindView(R.id.offerpricelayout)
    LinearLayout offerpricelayout;
    /**
     * Done in the offer dialog updates this label only when it is non-null.
     */
    TextView offer_price_text;
    LinearLayout offer_layout_linear;
    RangeSlider slider;
    String[] tickMarkValues = {"0", "25", "50", "75", "100"};


    public BoltCheckoutActivity() { }


    /**
     * Wires the screen in a set order. Views are bound before any listener, and hashMap is read
     * before PICK_LOCATION and the stops array are built. The first price request is posted three
     * seconds later on the main looper. A missing hashMap extra, or a pickup coordinate that is
     * not a number, stops onCreate with an exception.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bolt_check);
        ButterKnife.bind(this);
        // Resets the static guard so this instance may open the tracking screen once.
        openTrackScreen = 0;

        hideStatusbar();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        mFrameLayout = findViewById(R.id.shimmerLayout);
        hashMap = (HashMap) getIntent().getSerializableExtra("hashMap");

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        activity = this;
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        markerPoints = new ArrayList<>();
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        locationButtonView = mapFragment.getView();
        // onMapReady, reached through this call, centres the camera on PICK_LOCATION and installs
        // the pan listeners.
        mapFragment.getMapAsync(this);

        // The favourite-driver row shows only when the config enables that module.
        if(sessionManager.getAppConfig().getData().getGeneral_config().isFavourite_driver_module()){
            fav_address_layout.setVisibility(View.VISIBLE);
        }else{
            fav_address_layout.setVisibility(View.GONE);
        }

        // The extras row appears only when count is above 0 and additional_info is on, and count
        // rises only for a user whose user_gender is not "1" while gender matching is enabled.
        // Example: gender "2", matching on and additional_info on give count 1 and a visible row;
        // gender "1" leaves count 0 and the row hidden.
        if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
            if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
             countAdditionalParameters();
            }
        }
        if (count > 0) {
            if (sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info()) {
                genderLayout.setVisibility(View.VISIBLE);
            } else {
                genderLayout.setVisibility(View.GONE);
            }
        } else {
            genderLayout.setVisibility(View.GONE);
        }

        genderLayout.setOnClickListener(v -> showAdditionalFeatureDialog());

        // selected_address starts as the PICKUP_ADDRESS extra and is sent as pick_up_location
        // until geocoding replaces it.
        selected_address = hashMap.get("PICKUP_ADDRESS");
        PICK_LAT = hashMap.get("PICK_LAT");
        PICK_LNG = hashMap.get("PICK_LNG");

        PICK_LOCATION = new LatLng(Double.parseDouble(PICK_LAT), Double.parseDouble(PICK_LNG));

        try {
            // Only the first stop's drop_latitude and drop_longitude build DROP_LOCATION, but the
            // whole array is sent later as drop_location. A JSONException is printed and leaves
            // DROP_LOCATION null.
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


        progress_bar.setVisibility(View.GONE);


        // Asks the server to auto-cancel the booking held in booking_id; the reply is handled as
        // case 4 of onFetchComplete.
        findViewById(R.id.cancel_trip).setOnClickListener(view -> {
            try {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("booking_id", "" + booking_id);
                apiManagerNew._post("AUTO_CANCEL", "https://taxi-api.example/public/api/user/booking/autocancel", data, sessionManager);
            } catch (Exception e) {
                DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
            }
        });

        // A guest gets the sign-in prompt. Otherwise BOOKING_TYPE becomes "1" before the step-2
        // request, because case 2 of onFetchComplete reads it to decide whether to confirm.
        findViewById(R.id.Confirm_pickup_btn).setOnClickListener(view -> {
            if (sessionManager.isguestUser()) {
                showDailog();
            }else {
                    // Proceed with the booking
                    try {
                        BOOKING_TYPE = "1";
                        callCheckOutAPIWithBookingType("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        // Opens the promo screen with the current checkout id and vehicle type; the chosen coupon
        // comes back under COUPON_ACTIVITY as a new checkout JSON.
        findViewById(R.id.rl_apply_coupon).setOnClickListener(view -> startActivityForResult(new Intent(BoltCheckoutActivity.this, PromoActivity.class)
                .putExtra("segment_id", "1")
                .putExtra("service_details", "")
                .putExtra("segment_price_id", "")
                .putExtra("lat", "" + PICK_LAT)
                .putExtra("long", "" + PICK_LNG)
                .putExtra("VEHICLE_TYPE_ID", "" + modelCheckOut.getData().getVehicle_type_id())
                .putExtra("CHECKOUT_ID", "" + checkOutId).putExtra("slug", ""), COUPON_ACTIVITY));


        findViewById(R.id.back_btn_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the static promo selection so the next promo list starts with nothing
                // selected.
                PromoListtemHolder.selected_radio_position = -1;
                BoltCheckoutActivity.this.finish();
            }
        });
        // Opens payment selection with the current method, card and checkout id; request code 500
        // brings back the repriced checkout as a SCRIPT JSON string.
        findViewById(R.id.rl_paymentOptions).setOnClickListener(view -> {
            startActivityForResult(new Intent(BoltCheckoutActivity.this, PaymentActivity.class)
                    .putExtra("chnage_payment", "1")
                    .putExtra("PAYMENT_OPTION_ID", "" + modelCheckOut.getData().getSelectedPaymentMethod().getId())
                    .putExtra("CREDIT_CARD_ID", "" + modelCheckOut.getData().getCard_id())
                    .putExtra("NAVIGATION", "!")
                    .putExtra("CHECKOUT_ID", "" + modelCheckOut.getData().getId()), 500);
        });

        info_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialofForViewReceipt("");
            }
        });

        fav_address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 112 brings back driver_id, after which onActivityResult sends the
                // step-2 request again.
                BoltCheckoutActivity.this.startActivityForResult(new Intent(BoltCheckoutActivity.this, CheckOutFavDriver.class)
                        .putExtra("checkout", "" + modelCheckOut.getData().getId())
                        , 112);
            }
        });

        ride_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ride later is refused while the checkout has no payment method; otherwise the
                // session ride type becomes "2" and the date picker opens.
                if (modelCheckOut.getData().getPayment_method_id().equals("")) {
                    Toast.makeText(BoltCheckoutActivity.this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
                    return;
                }
                sessionManager.setRideType("2");
                bookRideLater();

            }
        });

        Log.d("selected_addresss", hashMap.get("PICKUP_ADDRESS"));

        // The sheet stays hidden behind the shimmer until a checkout reply, or a failed checkout
        // reply, reveals it.
        mFrameLayout.startShimmer();
        bottom.setVisibility(View.GONE);
        selected_address = hashMap.get("PICKUP_ADDRESS");
        try {
            // The first step-1 price request goes out after a 3000 ms delay; an exception inside
            // the runnable is only printed.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        tv_location.setText(hashMap.get("PICKUP_ADDRESS"));
                        selected_address = hashMap.get("PICKUP_ADDRESS");
                        callCheckOutAPI("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Opens the offer-price dialog; setDataCheckout shows the row only when the checkout
            // allows in-drive offers.
            offerpricelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOfferPriceDailog();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens a full-screen translucent dialog for an offered fare. Done sets Indriveselected to 1
     * and keeps the typed text as it is, empty or not; the close and cancel buttons dismiss
     * without changing anything. The dialog goes into the shared dialog field, which the receipt
     * dialog also reuses.
     */
    private void showOfferPriceDailog() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); // Set dialog dimensions
        dialog.setCancelable(false);

        // Set background for the dialog window
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.offer_price_layout); // Set your custom layout

        // Initialize views
        EditText note_edittext = (EditText) dialog.findViewById(R.id.note_edittext);

        // Tint the buttons with the primary color
        dialog.findViewById(R.id.notecancel_tv).setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        // Color.parseColor throws IllegalArgumentException unless the session primary colour is in
        // a form it accepts, such as "#RRGGBB".
        dialog.findViewById(R.id.notedone_tv).setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));

        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.notecancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.notedone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Indriveselected = 1;

                // The text is stored without any numeric check and is later sent as offer_amount
                // with the confirm request.
                offer_price= note_edittext.getText().toString()+"";

                if (offer_price_text != null) {
                    offer_price_text.setText("recommended price : "+note_edittext.getText().toString());
                }
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Ride later needs a drop point. With one, it opens a date picker limited to today through
     * today plus ride_later_max_num_days; a config value of "7" allows today and the seven days
     * after it. If that value is missing or not an integer, the exception is swallowed and the
     * picker has no upper limit. The pick arrives in onDateSet.
     */
    private void bookRideLater() {
        if (DROP_LOCATION != null) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(BoltCheckoutActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

            dpd.setMinDate(now);
            try {
                Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.DATE, Integer.parseInt(sessionManager.getAppConfig().getData().getRide_later().getRide_later_max_num_days()));
                dpd.setMaxDate(maxDate);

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
            dpd.show(BoltCheckoutActivity.this.getSupportFragmentManager(), "Date Picker Dialog");
        } else {
            Toast.makeText(this, "" + getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
        }
    }

    //////////////////For view fare estimate//////////////////////////
    private void showDialofForViewReceipt(String RCPT) {
        // Lists the current checkout's estimate receipt in a full-screen dialog, with the fare
        // policy text from config or, when that is null or empty, the built-in string.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fare_breakup_dialog);
        PlaceHolderView placeHolderView = (PlaceHolderView) dialog.findViewById(R.id.placeHolder);

        // Set the dynamic message for the fare policy
        TextView tvFarePolicyMessage = dialog.findViewById(R.id.tvFarePolicyMessage);
        if (sessionManager.getAppConfig().getData().getFare_policy_text() != null && !sessionManager.getAppConfig().getData().getFare_policy_text().isEmpty()) {
            // Use the dynamic message from getFare_policy_text
            tvFarePolicyMessage.setText(sessionManager.getAppConfig().getData().getFare_policy_text());
        } else {
            // Use a fallback message if getFare_policy_text is null or empty
            tvFarePolicyMessage.setText(getResources().getString(R.string.nb_fare_may_change));
        }
        placeHolderView.addView(new HolderShowFareEstimate(getApplicationContext(), modelCheckOut.getData().getEstimate_receipt()));
        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }
    //////////////////For view fare estimate//////////////////////////

    private void showDailog() {
        // Guest prompt: the cross only dismisses it, "do it later" also closes the checkout, and
        // Continue signs the guest out as described below.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dailog);

        CardView continew = dialog.findViewById(R.id.btnContinue);
        CardView doItLater = dialog.findViewById(R.id.doitlater);
        ImageView cross = dialog.findViewById(R.id.cross);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        doItLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });

        continew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continue signs the guest out and clears the token. CLEAR_TASK with NEW_TASK
                // empties the back stack, so the splash screen, opened with FLAG "1", is left as the
                // only activity.
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                dialog.dismiss();
                finish();
                startActivity(new Intent(BoltCheckoutActivity.this, MultiServiceSplashScreen.class)
                        .putExtra("FLAG", "1")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


            }
        });

        dialog.show();


    }

    /**
     * Increments count, which onCreate then compares with 0 to decide whether to show the extras
     * row.
     */
    private void countAdditionalParameters() {
        count++;
        Log.e("Countparemterd", count + "");
    }

    /**
     * Builds the step-1 pricing request into the shared data map and posts it under
     * CHECK_OUT_RIDE_NOW, whose reply fills the sheet in case 2 of onFetchComplete. It sends
     * checkout_step "1" and an empty checkout_id, plus any later date and time already picked. The
     * start-up runnable and each successful pan geocode both call it.
     */
    private void callCheckOutAPI(String CHECKOUTSTEP) throws Exception {

        data.clear();
        data.put("service_type", "" + hashMap.get("SELECTED_SERVICE_ID"));
        data.put("vehicle_type", "" + hashMap.get("SERVICE_VEHICLE_ID"));
        data.put("area", "" + hashMap.get("SELECTED_AREA_ID"));
        data.put("pick_up_location", "" + selected_address);
        data.put("later_date", "" + LATERDATE);
        data.put("later_time", "" + LATERTIME);
        data.put("number_of_rider", "1");
        data.put("pickup_latitude", "" + PICK_LOCATION.latitude);
        data.put("pickup_longitude", "" + PICK_LOCATION.longitude);
        data.put("segment_id", "1");
        data.put("checkout_id", "");
        data.put("service_package_id", "");
        data.put("checkout_step", "1");
        // With no drop point the request reports zero drops; otherwise it sends the whole stops
        // array as JSON text with its length, so two stops give total_drop_location "2".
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
     * Same body as the step-1 request, but with checkout_step "2" and booking_type, "1" for now
     * and "2" for later. confirmPending is set before posting, so that case 2 of onFetchComplete
     * goes on to the confirm request when this reply arrives.
     */
    private void callCheckOutAPIWithBookingType(String BOOKING_TYPE) throws Exception {
        data.clear();
        data.put("service_type", "" + hashMap.get("SELECTED_SERVICE_ID"));
        data.put("vehicle_type", "" + hashMap.get("SERVICE_VEHICLE_ID"));
        data.put("area", "" + hashMap.get("SELECTED_AREA_ID"));
        data.put("pick_up_location", "" + selected_address);
        data.put("later_date", "" + LATERDATE);
        data.put("later_time", "" + LATERTIME);
        data.put("number_of_rider", "1");
        data.put("pickup_latitude", "" + PICK_LOCATION.latitude);
        data.put("pickup_longitude", "" + PICK_LOCATION.longitude);
        data.put("segment_id", "1");
        data.put("checkout_id", "");
        data.put("service_package_id", "");
        data.put("checkout_step", "2");
        if (DROP_LOCATION == null) {
            data.put("drop_location", "");
            data.put("total_drop_location", "0");
            data.put("booking_type", "" + BOOKING_TYPE);
        } else {
            data.put("drop_location", "" + array1);
            data.put("total_drop_location", "" + array1.length());
            data.put("booking_type", "" + BOOKING_TYPE);
        }
        confirmPending = true;
        callRideNowApi();
    }

    /**
     * Posts the shared data map under the CHECK_OUT_RIDE_NOW tag; onAPIRunningState hides the
     * sheet behind the shimmer for that tag. A thrown exception is only printed.
     */
    private void callRideNowApi() {
        try {
            apiManagerNew._post("CHECK_OUT_RIDE_NOW", "https://taxi-api.example/public/api/user/checkout", data, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Root view of the map fragment, kept from onCreate.
     */
    View locationButtonView;

    /**
     * Centres the camera on the pickup point, stores it in the session and asks for the device
     * location. It also installs camera listeners that swap the pickup and drop pins while the map
     * moves. When the camera settles, the centre becomes targetLocation, the session location is
     * updated, and GetAddressTask reverse-geocodes it, which can re-price the ride.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMaxZoomPreference(28);
        if (checkPermission()) onLocationPermissionGranted();

        // The later zoom call replaces Config.MapDefaultZoom, so the camera asks for level 23.
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(PICK_LOCATION)
                .zoom(Config.MapDefaultZoom)
                .zoom(23)
                .build()));

        sessionManager.setLocation(String.valueOf(mGoogleMap.getCameraPosition().target.latitude),
                String.valueOf(mGoogleMap.getCameraPosition().target.longitude));


        // While the camera moves, the pickup pin and ETA bubble hide and the drop pin shows; the
        // idle listener below reverses this.
        mGoogleMap.setOnCameraMoveStartedListener(i -> {
            pick_pin.setVisibility(View.GONE);
            ll_pin_time.setVisibility(View.GONE);
            drop_pin.setVisibility(View.VISIBLE);
        });

        mGoogleMap.setOnCameraIdleListener(() -> {
            ll_pin_time.setVisibility(View.VISIBLE);
            pick_pin.setVisibility(View.VISIBLE);
            drop_pin.setVisibility(View.GONE);
            try {


                // Nothing is geocoded or re-priced until a device fix has set CURRENT_LOCATION.
                if (CURRENT_LOCATION == null) {
                    return;
                }

                targetLocation = new Location("");
                targetLocation.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
                targetLocation.setLongitude(mGoogleMap.getCameraPosition().target.longitude);
                sessionManager.setLocation(String.valueOf(mGoogleMap.getCameraPosition().target.latitude),
                        String.valueOf(mGoogleMap.getCameraPosition().target.longitude));

            } catch (Exception e) {
                DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                return;
            }

            try {
                // Geocoding runs off the main thread in GetAddressTask; exceptions from starting
                // it are ignored.
                new GetAddressTask(getApplicationContext()).execute(targetLocation);
            } catch (Exception e) {
            }
        });
    }

    /**
     * Delegates to callCheckOutAPI2, which sends booking_type "2" through the extras map and tags
     * its reply CHECK_OUT_RIDE_NOW2.
     */
    private void bookRideNow(String bookingType) throws Exception {
        callCheckOutAPI2();

    }

    /**
     * Reads the last known device location. With a fix, the success listener reverse-geocodes on
     * the main thread, shows the trimmed address after 1000 ms, then sets CURRENT_LOCATION and
     * sends a OneSignal "user_location" tag as "lat,lng". A geocoding failure, including an empty
     * result list, is swallowed before CURRENT_LOCATION is set, so the fix is still recorded. No
     * fix sets userLocation to null and leaves CURRENT_LOCATION as it was.
     */
    private void onLocationPermissionGranted() {
        if (!checkPermission()) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                userLocation = location;
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    List<Address> addresses = geocoder.getFromLocation(userLocation.getLatitude(), userLocation.getLongitude(), 1);
                    Address address = addresses.get(0);
                    String addressLine = address.getAddressLine(0);
                    selected_address = getFormated(addressLine);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_location.setText(selected_address);
                        }
                    }, 1000);

                } catch (Exception e) {
                }

                CURRENT_LOCATION = new LatLng(location.getLatitude(), location.getLongitude());
                OneSignal.sendTag("user_location", "" + location.getLatitude() + "," + location.getLongitude());
            } else {
                userLocation = null;
            }
        });
    }

    /**
     * State 0 shows the SpinKit spinner; any other state hides it and shows the Confirm button
     * again. progress_bar is hidden in both cases.
     */
    @Override
    public void onAPIRunningState(int state, String TAG) {

        if (state == 0) {
            progress_bar.setVisibility(View.GONE);
            spinKit.setVisibility(View.VISIBLE);

        } else {
            progress_bar.setVisibility(View.GONE);
            Confirm_pickup_btn.setVisibility(View.VISIBLE);
            spinKit.setVisibility(View.GONE);
        }

        // A checkout request hides the sheet behind the shimmer whatever the state; case 2 of
        // onFetchComplete or a failed reply in onFetchResultZero shows it again.
        if (TAG.equals("CHECK_OUT_RIDE_NOW")) {
            mFrameLayout.startShimmer();
            mFrameLayout.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.GONE);

        }
    }


    /**
     * Stores the picked day as LATERDATE and today as CURRENT_DATE, both "yyyy/MM/dd". It then
     * computes the earliest allowed time, LATERTIME_NEW, and opens a 12-hour time picker set to
     * that time. When the picked day is today, the picker's own minimum is the current clock; the
     * stricter LATERTIME_NEW limit is checked later in onTimeSet.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        DateFormat outputFormatter = new SimpleDateFormat("yyyy/MM/dd");
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, the same as monthOfYear from the picker, so the value
        // passes through unchanged.
        date.set(year, monthOfYear, dayOfMonth);
        LATERDATE = outputFormatter.format(date.getTime());
        CURRENT_DATE = outputFormatter.format(new Date().getTime());
        // Under Arabic the default-locale formatter may emit Arabic-Indic digits. Converting keeps
        // LATERDATE and CURRENT_DATE in ASCII digits.
        if (sessionManager.getLanguage().equals("ar")) {
            LATERDATE = arabicToDecimal(LATERDATE);
            CURRENT_DATE = arabicToDecimal(CURRENT_DATE);
        }





        Calendar calendar = Calendar.getInstance();
            // The config value is added as seconds and kept in dynamic_time. Example: "3600" at
            // 14:20 gives 15:20, so LATERTIME_NEW is "15:20". A value that is not an integer
            // throws here and the time picker never opens.
            calendar.add(Calendar.SECOND, dynamic_time=Integer.parseInt(sessionManager.getAppConfig().getData().getRide_later().getRide_later_hours()+""));
            Date addedTime = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Converted whatever the language, because onTimeSet parses it with an ASCII "HH:mm"
            // pattern.
            LATERTIME_NEW = arabicToDecimal(sdf.format(addedTime));

            // false selects 12-hour mode; the picker starts at the computed earliest time.
            TimePickerDialog tpd = TimePickerDialog.newInstance(BoltCheckoutActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            // When the picked date is today, the clock cannot be set earlier than the current time.
            if (Calendar.getInstance().get(Calendar.YEAR) == year && Calendar.getInstance().get(Calendar.MONTH) == monthOfYear && Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == dayOfMonth) {

                Date time = Calendar.getInstance().getTime(); // current date and time

                try {
                    // Create a Timepoint from the Date object
                    Timepoint timepoint = new Timepoint(time.getHours(), time.getMinutes(), time.getSeconds());
                    Log.e("SECONDS", "" + timepoint);
                    tpd.setMinTime(timepoint);
                } catch (Exception e) {

                }

            }

            tpd.setOkText("" + getResources().getString(R.string.ok));
            tpd.setCancelText("" + getResources().getString(R.string.cancel));
            tpd.setAccentColor("" + sessionManager.getPrimaryColor());
            tpd.setOnCancelListener(dialog -> {
            });
            tpd.show(BoltCheckoutActivity.this.getSupportFragmentManager(), "Time Picker Dialog");
        }


    /**
     * Turns the pick into LATERTIME, then decides by date and time whether to send the step-2
     * request with booking type "2". Guests get the sign-in prompt instead, and any exception
     * inside the decision is swallowed.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

            // Zero-pads both parts, so 9 and 5 become "09:05", which the "HH:mm" pattern needs.
            LATERTIME = (hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":" + (minute < 10 ? "0" + minute : "" + minute);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
            LocalTime selectedTime = LocalTime.parse(LATERTIME, formatter);
            LocalTime newTime = LocalTime.parse(LATERTIME_NEW, formatter);
            // Plain string order on "yyyy/MM/dd": negative means the pick is after today, positive
            // before it, and zero the same day. Only the same-day branch checks the time limit.
            int currentTimeComparedToSelectedTime = CURRENT_DATE.compareTo(LATERDATE);
            try {
                if (currentTimeComparedToSelectedTime < 0) {
                    // Selected date is after the current date
                    if (sessionManager.isguestUser()) {
                        showDailog();
                    } else {
                        BOOKING_TYPE = "2";
                        callCheckOutAPIWithBookingType("2");
                    }

                } else if (currentTimeComparedToSelectedTime > 0) {
                    // Selected date is before the current date
                    if (sessionManager.isguestUser()) {
                        showDailog();
                    } else {
                        BOOKING_TYPE = "2";
                        callCheckOutAPIWithBookingType("2");
                    }

                } else {
                    // Current date is the same as the selected date

                    Calendar minimumTime = Calendar.getInstance();
                    // Example: at 23:30 with dynamic_time 3600 the minimum falls on the next day,
                    // so every time today is refused. Otherwise the pick is compared with
                    // LATERTIME_NEW: with "15:20", a pick of "15:10" is refused with a toast, and
                    // "15:20" or later is booked.
                    minimumTime.add(Calendar.SECOND, dynamic_time);
                    // A minimum time that falls on a later day rules out every time today.
                    int currentTimeComparedToNewTime = minimumTime.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? -1 : selectedTime.compareTo(newTime);
                    if (currentTimeComparedToNewTime < 0) {

                        Toast.makeText(this, "You can't book ride before " + LATERTIME_NEW, Toast.LENGTH_SHORT).show();
                    } else {
                        if (currentTimeComparedToNewTime == 0) {
                            if (sessionManager.isguestUser()) {
                                showDailog();
                            } else {
                                BOOKING_TYPE = "2";
                                callCheckOutAPIWithBookingType("2");
                            }

                        } else {
                            if (sessionManager.isguestUser()) {
                                showDailog();
                            } else {
                                BOOKING_TYPE = "2";
                                callCheckOutAPIWithBookingType("2");
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }


    private GoogleMap mMap;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
/**
 * Handles every successful reply. It dismisses the extras progress dialog for ADD_PARAM_FUNC,
 * restores the Confirm button, maps the tag to a case number and runs that case. Tags not listed,
 * such as ADD_PARAM_FUNC, map to -1 and do nothing more. Any parse or null error inside a case is
 * swallowed by the outer catch and ends handling there.
 */
@Override
public void onFetchComplete(Object o, String mTAG) {
    if (mTAG.equals("ADD_PARAM_FUNC")) {
        progressDialog.dismiss();
    }
    spinKit.setVisibility(View.GONE);
    progress_bar.setVisibility(View.GONE);
    Confirm_pickup_btn.setVisibility(View.VISIBLE);

    try {

        int apicase = -1;
        switch (mTAG) {
            case "ACTIVE_RIDE":
                apicase = 0;
                break;
            case "CHECK_STATUS":
                apicase = 1;
                break;
            case "CHECK_OUT_RIDE_NOW":
                apicase = 2;
                break;
            case "CONFIRM_BOOKING":
                apicase = 3;
                break;
            case "AUTO_CANCEL":
                apicase = 4;
                break;
            case "CHECK_OUT_RIDE_NOW2" :
                apicase = 5 ;
                break;
        }

        switch (apicase) {

            // ACTIVE_RIDE reply, where only the first ride is read. Statuses 1002 to 1004 open
            // tracking once, unless multiple rides are allowed; 1005 with a payment_status other
            // than 1 opens the fare screen. An empty ride list throws and is swallowed.
            case 0: {
                ModelActiveRide activeRide = SingletonGson.getInstance().fromJson(o + "", ModelActiveRide.class);
                if (activeRide.getData().get(0).getBooking_status().equals("1002") || activeRide.getData().get(0).getBooking_status().equals("1003")
                        || activeRide.getData().get(0).getBooking_status().equals("1004")) {

                    if (sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()) {

                    } else {

                        // openTrackScreen is static, so once any instance sets it, tracking is not
                        // opened again from here until a new onCreate resets it.
                        if (openTrackScreen == 0) {
                            openTrackScreen = 1;
                            startActivity(new Intent(BoltCheckoutActivity.this, BoltTrackingActivity.class).putExtra("BOOKING_ID", "" + activeRide.getData().get(0).getId()));
                        }
                    }
                } else if (activeRide.getData().get(0).getBooking_status().equals("1005") && activeRide.getData().get(0).getPayment_status() != 1) {
                    startActivity(new Intent(this, FareActivity.class).putExtra("BOOKING_ID", "" + activeRide.getData().get(0).getId()));
                }
            }
            break;
            // CHECK_STATUS reply, polled each second by runProgressBar. Statuses 1006, 1007, 1008
            // and 1016 close NewCheckoutActivity if it is open, and 1001 and 1005 change nothing.
            // Any other status opens tracking once and closes this screen, and onDestroy then
            // cancels the timer.
            case 1: {

                modelAutoCancel1 = SingletonGson.getInstance().fromJson(o + "", ModelAutoCancel.class);

                // A booking_status that is not numeric throws NumberFormatException, which the
                // outer catch swallows.
                if (Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1006 || Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1007
                        || Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1008 || Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1016) {
                    if (NewCheckoutActivity.activity != null) {
                        NewCheckoutActivity.activity.finish();
                    }

                } else {
                    if (Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1001 || Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1005) {
                    } else {
                        if (openTrackScreen == 0) {
                            openTrackScreen = 1;
                            startActivity(new Intent(BoltCheckoutActivity.this, BoltTrackingActivity.class).putExtra("SEGMENT", "1").putExtra("BOOKING_ID", "" + modelAutoCancel1.getData().getBooking_id()));
                            try {
                                finish();
                            } catch (Exception e) {
                            }
                            finish();
                        }
                    }
                }
            }
            break;
            // Checkout reply: fills the sheet and stores the checkout id. When a step-2 reply is
            // awaited and BOOKING_TYPE is "1" or "2", it goes on to the confirm request.
            case 2: {
                mFrameLayout.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);


                // Any error while parsing or displaying the reply is swallowed, and the confirm
                // step below still runs with the previous modelCheckOut and checkOutId.
                try {
                    modelCheckOut = SingletonGson.getInstance().fromJson(o + "", ModelCheckOut.class);
                    // The estimate time drops " mins" for the pin bubble, so "7 mins" shows as "7"
                    // over a "min" label.
                    if (!modelCheckOut.getData().getEstimate_time().equals("")) {

                        pin_time.setText("" + modelCheckOut.getData().getEstimate_time().replace(" mins", ""));

                        pin_timemin.setText("min");

                    }

                    checkOutId = String.valueOf(modelCheckOut.getData().getId());
                    setDataCheckout();
                } catch (Exception e) {

                }

                // confirmPending is cleared first, so a later step-1 reply, for example after a
                // pan, does not confirm again. BOOKING_TYPE keeps its value for the confirm reply.
                if (confirmPending && (BOOKING_TYPE.equalsIgnoreCase("1") || BOOKING_TYPE.equalsIgnoreCase("2"))) {
                    confirmPending = false;

                    try {
                        if (modelCheckOut != null) {
                            // With no payment method the confirm is skipped, and since
                            // confirmPending is already false the rider must press Confirm again.
                            if (modelCheckOut.getData().getPayment_method_id().equals("")) {
                                Toast.makeText(this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
                                return;
                            }

                                // A local map, separate from the shared checkout body. It always
                                // holds the checkout id and segment, adds the offer when in-drive
                                // was chosen, and adds the favourite driver when one was picked.
                                HashMap<String, String> data = new HashMap<>();
                                data.put("checkout", checkOutId + "");
                                data.put("segment_id", "1");
                                if(Indriveselected==1) {
                                    data.put("is_in_drive", "1");
                                    data.put("offer_amount", offer_price+"");
                                }
                                if (driver_id != null && !driver_id.equals("")) {
                                    data.put("fav_driver_id", "" + driver_id);
                                }
                            apiManagerNew._post("CONFIRM_BOOKING", "https://taxi-api.example/public/api/user/confirm", data, sessionManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            break;



            // CONFIRM_BOOKING reply. The promo selection is reset and booking_id is stored. An
            // in-drive offer opens trip history and closes this screen; a later ride ("2") only
            // shows the message and closes; a ride now swaps to the connecting sheet and starts
            // the 60-second status timer.
            case 3: {
                ModelConfirm modelConfirm = SingletonGson.getInstance().fromJson(o + "", ModelConfirm.class);
                PromoListtemHolder.selected_radio_position = -1;
                booking_id = String.valueOf(modelConfirm.getData().getId());

                if (Indriveselected == 1) {
                    //open my booking activity
                    Toast.makeText(BoltCheckoutActivity.this, "" + modelConfirm.getMessage(), Toast.LENGTH_SHORT).show();
                    try {
                        startActivity(new Intent(this, TripHistoryActivity.class));
                    } catch (Exception e) {
                    }
                    finish();
                } else {
                    if (BOOKING_TYPE.equals("2")) {
                        Toast.makeText(BoltCheckoutActivity.this, "" + modelConfirm.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        location_sheet.setVisibility(View.GONE);
                        driver_connecting_sheet.setVisibility(View.VISIBLE);
                        runProgressBar(modelConfirm.getData().getId());
                    }
                }
            }

            break;
            // AUTO_CANCEL reply, from the cancel button or the end of the timer. Status 1002 opens
            // tracking once and closes both checkout screens; 1006 or 1007 stops the timer and
            // opens the main screen; 1016 shows the message and closes. The three checks are
            // separate ifs on the same status.
            case 4:
                ModelAutoCancel modelAutoCancel = SingletonGson.getInstance().fromJson(o + "", ModelAutoCancel.class);
                if (Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1002 && openTrackScreen == 0) {
                    openTrackScreen = 1;
                    startActivity(new Intent(BoltCheckoutActivity.this, BoltTrackingActivity.class).putExtra("SEGMENT", "1").putExtra("BOOKING_ID", "" + modelAutoCancel.getData().getBooking_id()));
                    try {
                        NewCheckoutActivity.activity.finish();
                    } catch (Exception e) {
                    }
                    finish();
                }

                if (Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1006 || Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1007) {
                    countDown.cancel();
                    driver_connecting_sheet.setVisibility(View.GONE);
                    try {
                        activity.finish();
                    } catch (Exception e) {
                    }
                    startActivity(new Intent(BoltCheckoutActivity.this, BoltMainActivity.class));
                    finish();
                }

                if (Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1016) {
                    Toast.makeText(this, "" + modelAutoCancel.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // CHECK_OUT_RIDE_NOW2 reply from callCheckOutAPI2, which only refreshes the ETA
            // bubble. The parsed id goes into a local variable, so the checkOutId field and
            // modelCheckOut keep their previous values.
            case 5 : {

                ModelCheckOut modelCheckOut1 = SingletonGson.getInstance().fromJson(o + "", ModelCheckOut.class);
                if (!modelCheckOut1.getData().getEstimate_time().equals("")) {

                    pin_time.setText(""+modelCheckOut1.getData().getEstimate_time().replace(" mins",""));

                    pin_timemin.setText("min");

                }

                String checkOutId=String.valueOf(modelCheckOut1.getData().getId());
            }
        }
                } catch (Exception e) {

                }

            }

            /**
             * Handles the payment (500), favourite-driver (112) and coupon results. resultCode is
             * not checked, and when a screen returns no data the null access is swallowed and
             * nothing changes. Payment and coupon results replace modelCheckOut and redraw the
             * sheet.
             */
            @Override
            protected void onActivityResult ( int requestCode, int resultCode, Intent data){
                super.onActivityResult(requestCode, resultCode, data);
                try {

                    if (requestCode == 500) {
                        String SCRIPT = data.getStringExtra("SCRIPT");
                        modelCheckOut = SingletonGson.getInstance().fromJson(SCRIPT + "", ModelCheckOut.class);
                        setDataCheckout();
                    }
                    if (requestCode == 112) {

                        // After a favourite driver is picked, the step-2 request is sent again
                        // with the current BOOKING_TYPE. If Confirm was never pressed,
                        // BOOKING_TYPE is still "", so booking_type goes out empty and case 2 only
                        // reprices without confirming.
                        driver_id = data.getExtras().getString("driver_id");

                        if (modelCheckOut.getData().getPayment_method_id().equals("")) {
                            Toast.makeText(BoltCheckoutActivity.this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (sessionManager.isguestUser()){
                            showDailog();
                        }else {
                            callCheckOutAPIWithBookingType(BOOKING_TYPE + "");

                        }

                    }

                    if (requestCode == COUPON_ACTIVITY) {
                        ModelCheckOut modelCheckOut_local = SingletonGson.getInstance().fromJson(data.getExtras().getString("COUPON_RESPONSE") + "", ModelCheckOut.class);
                        modelCheckOut = modelCheckOut_local;
                        setDataCheckout();
                    }

                } catch (Exception e) {
                }

            }

            /**
             * Maps Arabic-Indic digits (U+0660 to U+0669) and extended Arabic-Indic digits (U+06F0
             * to U+06F9) to '0' to '9' by offset, and leaves every other character as it is, so
             * the length never changes. Example: U+0663 minus 0x0660 is 3, which gives '3', so a
             * time written in those digits comes out as ASCII "HH:mm".
             */
            private static String arabicToDecimal(String input) {
                char[] chars = new char[input.length()];
                for (int i = 0 ; i < input.length() ; i++) {
                    char ch = input.charAt(i);

                    if      (ch >= 0x0660 && ch <= 0x0669)
                        ch = (char)(ch - 0x0660 + '0');
                    else if (ch >= 0x06f0 && ch <= 0x06F9)
                        ch = (char)(ch - 0x06f0 + '0');
                    chars[i] = ch;
                }
                return new String(chars);
            }
            /**
             * Map centre from the last camera idle; the GetAddressTask fallbacks read it for the
             * Google geocoding request. It stays null until the first idle after a device fix.
             */
            Location targetLocation;

            /**
             * Copies modelCheckOut onto the sheet: payment name, estimate, discounted amount and
             * the in-drive row. A non-empty discounted amount strikes through the estimate and
             * shows the discount beside it; an empty one clears the strike and hides the discount.
             * The Confirm button reappears after a 1000 ms delay. Callers must set modelCheckOut
             * first.
             */
            private void setDataCheckout () {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress_bar.setVisibility(View.GONE);
                        Confirm_pickup_btn.setVisibility(View.VISIBLE);
                    }
                }, 1000);

                tvPaymentName.setText("" + modelCheckOut.getData().getSelectedPaymentMethod().getName());
                est_amount_txt.setText("" + modelCheckOut.getData().getEstimate_bill());
                est_cut_amount_txt.setText("" + modelCheckOut.getData().getDiscounted_amout());
                if (!modelCheckOut.getData().getDiscounted_amout().equalsIgnoreCase("")) {
                    est_amount_txt.setPaintFlags(est_cut_amount_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    est_cut_amount_txt.setVisibility(View.VISIBLE);

                } else {
                    est_amount_txt.setPaintFlags(est_amount_txt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    est_cut_amount_txt.setVisibility(View.GONE);
                }
                if (modelCheckOut.getData().isIn_drive_enable()) {
                    offerpricelayout.setVisibility(View.VISIBLE);
                } else {
                    offerpricelayout.setVisibility(View.GONE);
                }
            }

            /**
             * Shows the extras dialog, whose rows follow the general config flags. Counts and the
             * wheelchair and baby-seat choices live in fields, so they survive closing and
             * reopening; Cancel resets only the three counts. Submit posts ADD_PARAM_FUNC for the
             * current checkout, and the progress dialog is dismissed on either reply path.
             */
            public void showAdditionalFeatureDialog () {
                Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                Window window = dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                window.setGravity(Gravity.CENTER);

                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.setContentView(R.layout.dialog_add_parameters);

                LinearLayout llNoOfPerson, llNoOfChildrens, llNoOfBags, llNoOfBagsToggle, llNoOfChildrenToggle, llNoOfPersonToggle, llGenderLayout;
                EditText edtMaxWeightBags;
                SwitchCompat switchBtn, switch_btn_baby, switch_AC;
                RelativeLayout rlwheelChair, rlBabySeat, rlAC;
                RadioGroup radioGroup;

                llNoOfPerson = dialog.findViewById(R.id.llNoOfPerson);
                llNoOfChildrens = dialog.findViewById(R.id.llNoOfChildrens);
                llNoOfBags = dialog.findViewById(R.id.llNoOfBags);
                llNoOfPersonToggle = dialog.findViewById(R.id.llNoOfPersonToggle);
                llNoOfChildrenToggle = dialog.findViewById(R.id.llNoOfChildrenToggle);
                llNoOfBagsToggle = dialog.findViewById(R.id.llNoOfBagsToggle);
                edtMaxWeightBags = dialog.findViewById(R.id.edtMaxWeightBags);
                switchBtn = dialog.findViewById(R.id.switch_btn);
                rlwheelChair = dialog.findViewById(R.id.rlWheelChair);
                switch_btn_baby = dialog.findViewById(R.id.switch_btn_baby);
                rlBabySeat = dialog.findViewById(R.id.rlBabySeat);
                radioGroup = dialog.findViewById(R.id.radio_group);
                llGenderLayout = dialog.findViewById(R.id.llGenderLayout);
                rlAC = dialog.findViewById(R.id.rlAC);
                TextView select_driver_text = dialog.findViewById(R.id.select_driver_text);

                FrameLayout person_btn_minus, person_btn_plus, children_btn_minus, children_btn_plus, bags_btn_minus, bags_btn_plus;
                TextView tv_person_count, tv_children_count, tv_bags_count;

                person_btn_minus = dialog.findViewById(R.id.person_btn_minus);
                person_btn_plus = dialog.findViewById(R.id.person_btn_plus);
                children_btn_minus = dialog.findViewById(R.id.children_btn_minus);
                children_btn_plus = dialog.findViewById(R.id.children_btn_plus);
                bags_btn_minus = dialog.findViewById(R.id.bags_btn_minus);
                bags_btn_plus = dialog.findViewById(R.id.bags_btn_plus);
                tv_person_count = dialog.findViewById(R.id.tv_person_count);
                tv_children_count = dialog.findViewById(R.id.tv_children_count);
                tv_bags_count = dialog.findViewById(R.id.tv_bags_count);
                switch_AC = dialog.findViewById(R.id.switch_AC);

                select_driver_text.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));

                dialog.findViewById(R.id.btnCancel).setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                dialog.findViewById(R.id.btnSubmit).setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));


                llNoOfPerson.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person() ? View.VISIBLE : View.GONE);
                llNoOfChildrens.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children() ? View.VISIBLE : View.GONE);
                llNoOfBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
                llNoOfPersonToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person() ? View.VISIBLE : View.GONE);
                llNoOfChildrenToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children() ? View.VISIBLE : View.GONE);
                llNoOfBagsToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
                edtMaxWeightBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
                rlwheelChair.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isWheel_chair_enable() ? View.VISIBLE : View.GONE);
                rlBabySeat.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isBaby_seat_enable() ? View.VISIBLE : View.GONE);
                rlAC.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isVehicle_ac_enable() ? View.VISIBLE : View.GONE);
                // The AC value is reset to 2 each time the dialog opens and changes only when the
                // AC switch is toggled, so an untouched switch sends 2.
                ac_enabled = 2; // Default
                // The rebuilt dialog shows the values that Submit will send.
                switchBtn.setChecked(wheel_chair == 1);
                switch_btn_baby.setChecked(baby_seats == 1);
                tv_person_count.setText(String.valueOf(countPerson));
                tv_children_count.setText(String.valueOf(countChildren));
                tv_bags_count.setText(String.valueOf(countBags));

                // The gender row hides for user_gender "1"; for anyone else it follows the gender
                // matching flag.
                if (sessionManager.getUserDetails().get("user_gender").equals("1")) {
                    llGenderLayout.setVisibility(View.GONE);
                } else {
                    llGenderLayout.setVisibility(View.VISIBLE);
                }
                if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
                    if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
                        llGenderLayout.setVisibility(View.VISIBLE);
                    } else {
                        llGenderLayout.setVisibility(View.GONE);
                    }
                }
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // get selected radio button from radioGroup
                        View radioButton = radioGroup.findViewById(checkedId);
                        // The first option gives 1 and the second 2; with nothing picked,
                        // radioSelectedValue keeps its earlier value, 0 at first.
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

                switch_AC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            ac_enabled = 1;
                        } else {
                            ac_enabled = 0;
                        }
                    }
                });

                switch_btn_baby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            baby_seats = 1;
                        } else {
                            baby_seats = 0;
                        }
                    }
                });

                switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            wheel_chair = 1;
                        } else {
                            wheel_chair = 0;
                        }
                    }
                });
                person_btn_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts never go below 0 and have no upper limit.
                        if (countPerson > 0) {
                            countPerson--;
                        }
                        tv_person_count.setText(String.valueOf(countPerson));
                    }
                });

                person_btn_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countPerson++;
                        tv_person_count.setText(String.valueOf(countPerson));
                    }
                });

                children_btn_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countChildren > 0) {
                            countChildren--;
                        }
                        tv_children_count.setText(String.valueOf(countChildren));
                    }
                });

                children_btn_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countChildren++;
                        tv_children_count.setText(String.valueOf(countChildren));
                    }
                });

                bags_btn_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countBags > 0) {
                            countBags--;
                        }
                        tv_bags_count.setText(String.valueOf(countBags));
                    }
                });

                bags_btn_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countBags++;
                        tv_bags_count.setText(String.valueOf(countBags));
                    }
                });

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


                        HashMap<String, String> data = new HashMap<>();
                        data.put("no_of_person", "" + countPerson);
                        data.put("no_of_children", "" + countChildren);
                        data.put("no_of_bags", "" + countBags);
                        data.put("bags_weight_kg", "" + edtMaxWeightBags.getText().toString());
                        data.put("checkout_id", "" + modelCheckOut.getData().getId());
                        data.put("wheel_chair_enable", "" + wheel_chair);
                        data.put("baby_seat_enable", "" + baby_seats);
                        data.put("ac_nonac", "" + ac_enabled);
                        // Gender keys: with gender registration on, a user not of gender "1" sends
                        // gender plus gender_match "1" only when matching is enabled, and neither
                        // key otherwise. A user of gender "1", or any user when registration is
                        // off, sends gender_match "2".
                        if (sessionManager.getAppConfig().getData().getRegister().isGender()) {
                            if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
                                if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
                                    data.put("gender", radioSelectedValue + "");
                                    data.put("gender_match", "1");
                                }
                            } else {
                                data.put("gender_match", "2");
                            }
                        } else {
                            data.put("gender_match", "2");
                        }

                        // no_seat_check is "1" when any adult or child count was entered, so 2
                        // adults and 0 children give "1"; it is "0" only when both counts are 0.
                        if (countPerson == 0 && countChildren == 0) {
                            data.put("no_seat_check", "0");
                        } else {
                            data.put("no_seat_check", "1");
                        }


                        try {
                            progressDialog.show();
                            apiManagerNew._post("ADD_PARAM_FUNC", "https://taxi-api.example/public/api/user/checkout-additional-info", data, sessionManager);
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                        // The dialog closes right after posting, and the reply is awaited behind
                        // the progress dialog.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }

            /**
             * Handles failed replies. ADD_PARAM_FUNC dismisses its progress dialog, CHECK_STATUS
             * and ACTIVE_RIDE fail silently, and any other tag shows the server message and
             * restores the Confirm button. A failed checkout also lifts the shimmer so the sheet
             * can be used again.
             */
            @Override
            public void onFetchResultZero (String stringResponse, String mTAG){
                spinKit.setVisibility(View.GONE);
                if (mTAG.equals("ADD_PARAM_FUNC")) {
                    progressDialog.dismiss();
                }
                if (mTAG.equals("CHECK_STATUS") || mTAG.equals("ACTIVE_RIDE")) {

                } else {
                    Toast.makeText(BoltCheckoutActivity.this, "" + stringResponse, Toast.LENGTH_SHORT).show();
                    progress_bar.setVisibility(View.GONE);
                    Confirm_pickup_btn.setVisibility(View.VISIBLE);
                    if (mTAG.equals("CHECK_OUT_RIDE_NOW")) {
                        mFrameLayout.setVisibility(View.GONE);
                        bottom.setVisibility(View.VISIBLE);
                    }
                }
            }

            /**
             * Returns true when either fine or coarse location is granted. Otherwise it requests
             * fine location, shows a toast and returns false, and the answer arrives in
             * onRequestPermissionsResult.
             */
            private boolean checkPermission () {

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                    Toast.makeText(this, "Please give location permission", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }

            /**
             * The location is read only when the request was granted and the map is ready; a
             * denial or an empty result changes nothing.
             */
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && mGoogleMap != null) {
                    onLocationPermissionGranted();
                }
            }

            /**
             * Writes booking_type "2", pickup, area, vehicle, service, stops, the current checkout
             * id and the later date and time into the extras map itself, then posts that whole
             * map, so the original extras keys go with it. The reply is handled as case 5. array1
             * must be set, or the length call throws.
             */
            private void callCheckOutAPI2 () throws Exception {
                hashMap.put("booking_type", "2");
                hashMap.put("pickup_latitude", "" + PICK_LAT);
                hashMap.put("pickup_longitude", "" + PICK_LNG);
                hashMap.put("area", "" + hashMap.get("SELECTED_AREA_ID"));
                hashMap.put("pick_up_location", "" + PICKUP_ADDRESS);
                hashMap.put("segment_id", "1");
                hashMap.put("vehicle_type", "" + hashMap.get("SERVICE_VEHICLE_ID"));
                hashMap.put("service_type", "" + hashMap.get("SELECTED_SERVICE_ID"));
                hashMap.put("drop_location", "" + array1);
                hashMap.put("total_drop_location", "" + array1.length());
                hashMap.put("checkout_id", "" + checkOutId);
                hashMap.put("later_date", "" + LATERDATE);
                hashMap.put("later_time", "" + LATERTIME);
                callRideNowApi2();


            }

            /**
             * Same endpoint as callRideNowApi but a different tag, so the reply reaches case 5
             * rather than case 2.
             */
            private void callRideNowApi2 () {
                try {
                    apiManagerNew._post("CHECK_OUT_RIDE_NOW2", "https://taxi-api.example/public/api/user/checkout", hashMap, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Static, so it is shared by all instances. It is set back to 0 in onCreate, so each
             * new instance can open tracking once.
             */
            static int openTrackScreen = 0;


            /**
             * Runs a 60000 ms countdown that ticks every 1000 ms. Each tick fills the bar and
             * posts CHECK_STATUS for the booking, handled as case 1; the end posts AUTO_CANCEL and
             * closes this screen. Example: with 45000 ms left, the bar shows (60000 - 45000) /
             * 60000 × 100 = 25.
             */
            private void runProgressBar ( int id){
                try {
                    countDown = new CountDownTimer(60000, 1000) {
                        public void onTick(long millisUntilFinished) {

                            progress.setProgress((int) (((60000 - millisUntilFinished) / 60000f) * 100));

                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("booking_id", "" + id);

                            try {
                                apiManagerNew._post("CHECK_STATUS", "https://taxi-api.example/public/api/check-booking-status", data, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        public void onFinish() {

                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("booking_id", "" + id);
                            try {
                                apiManagerNew._post("AUTO_CANCEL", "https://taxi-api.example/public/api/user/booking/autocancel", data, sessionManager);
                                // finish follows the post without waiting for the AUTO_CANCEL
                                // reply.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();

                } catch (Exception e) {

                }
            }

            /**
             * Releases the static handle only if it still points here, and stops the status timer;
             * if no timer was started, the null access is swallowed.
             */
            @Override
            protected void onDestroy () {
                super.onDestroy();
                if (activity == this) {
                    activity = null;
                }
                try {
                    countDown.cancel();
                } catch (Exception e) {

                }
            }


            /**
             * From Android 6 the status bar is asked for dark icons. From Lollipop up to and
             * including R, the bar turns transparent and the layout extends under it; above R,
             * setDecorFitsSystemWindows(false) gives an edge-to-edge layout. API level R itself
             * takes the first branch.
             */
            void hideStatusbar () {

                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    Window window = getWindow();
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
                    Window w = getWindow();
                    w.setStatusBarColor(Color.TRANSPARENT);
                    w.setDecorFitsSystemWindows(false);
                }

            }

            /**
             * Receives string events on the main thread between onStart and onStop. ACCEPT_BOOKING
             * and ARRIVED_AT_PICKUP both open tracking in a new task with CLEAR_TOP, close
             * NewCheckoutActivity if it is open, and close this screen; any other string is only
             * logged.
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent (String event){
                Log.d("onMessageEvent", event.toString());

                // Driver push events while the screen is visible. The booking id comes from the
                // last CHECK_STATUS reply, or from booking_id before any such reply.
                if (event.equals("ACCEPT_BOOKING")) {
                    startActivity(new Intent(this, BoltTrackingActivity.class).putExtra("SEGMENT", "1").putExtra("BOOKING_ID", "" + (modelAutoCancel1 != null ? modelAutoCancel1.getData().getBooking_id() : booking_id)).putExtra("SEGMENT", "1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    try {
                        NewCheckoutActivity.activity.finish();
                    } catch (Exception e) {
                    }
                    finish();
                }
                if (event.equals("ARRIVED_AT_PICKUP")) {
                    startActivity(new Intent(this, BoltTrackingActivity.class).putExtra("SEGMENT", "1").putExtra("BOOKING_ID", "" + (modelAutoCancel1 != null ? modelAutoCancel1.getData().getBooking_id() : booking_id)).putExtra("SEGMENT", "1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    try {
                        NewCheckoutActivity.activity.finish();
                    } catch (Exception e) {
                    }
                    finish();
                }
            }

            /**
             * Registration here and removal in onStop mean driver events reach this screen only
             * while it is started.
             */
            @Override
            protected void onStart () {
                super.onStart();
                EventBus.getDefault().register(this);
            }

            @Override
            protected void onStop () {
                EventBus.getDefault().unregister(this);
                super.onStop();
            }


            /**
             * Checks for an active ride on every resume, including the first; the reply is case 0
             * of onFetchComplete.
             */
            @Override
            protected void onResume () {
                try {
                    HashMap<String, String> data = new HashMap<>();
                    data.clear();
                    data.put("segment_type", "1");

                    apiManagerNew._post("ACTIVE_RIDE", "https://taxi-api.example/public/api/user/booking/active", null, sessionManager);
                } catch (Exception e) {
                    DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                }
                super.onResume();
            }

            /**
             * Reverse-geocodes one Location in the background. doInBackground also updates the
             * pickup fields and the address label through runOnUiThread and re-prices the ride.
             * onPostExecute stores PICKUP_ADDRESS, or asks Google's geocoding service when the
             * text is empty or contains "Unnamed".
             */
            private class GetAddressTask extends AsyncTask<Location, Void, String> {
                Context mContext;

                /**
                 * The caller passes the application context, which the Geocoder uses.
                 */
                public GetAddressTask(Context context) {
                    super();
                    mContext = context;
                }

                /**
                 * When the task finishes, onPostExecute() stores the resolved pickup address,
                 * falling back to the Google geocoding service when needed.
                 */
                @Override
                protected void onPostExecute(String address) {

                    try {
                        // An empty result, from a failed or empty lookup, requests Google
                        // geocoding for targetLocation and stores the raw "lat,lng" through
                        // setAddressTet.
                        if (!address.equals("")) {

                            if (showAddress == 1) {
                                showAddress = 0;
                            } else {
                                if (address.contains("Unnamed")) {
                                    try {
                                        apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude()
                                                + "&key=" + Config.getEncodedApiKey(BoltCheckoutActivity.this) + "&sensor=true");
                                    } catch (Exception e) {
                                        DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                                    }
                                } else {
                                    setAddressTet(address + "");
                                }
                            }
                            if (sessionManager.getAppConfig().getData().getGeneral_config().isHomescreen_estimate_fare()) {

                            } else {

                            }
                        } else {
                            try {
                                apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude()
                                        + "&key=" + Config.getEncodedApiKey(BoltCheckoutActivity.this) + "&sensor=true");
                            } catch (Exception e) {
                                DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                            }
                            try {
                                setAddressTet(targetLocation.getLatitude() + "," + targetLocation.getLongitude());
                                if (sessionManager.getAppConfig().getData().getGeneral_config().isHomescreen_estimate_fare()) {

                                } else {

                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                /**
                 * Stores the text trimmed by getFormated as PICKUP_ADDRESS, which only
                 * callCheckOutAPI2 reads.
                 */
                private void setAddressTet(String s) {
                    PICKUP_ADDRESS = getFormated("" + s);

                }

                /**
                 * Get a Geocoder instance, get the latitude and longitude
                 * look up the address, and return it
                 *
                 * @return A string containing the address of the current
                 * location, or an empty string if no address can be found,
                 * or an error message
                 * @params params One or more Location objects
                 */
                @Override
                protected String doInBackground(Location... params) {
                    // Runs on the background thread, so every UI change below goes through
                    // runOnUiThread. An IOException triggers the Google fallback and returns "",
                    // while coordinates out of range return an error message instead of an
                    // address.
                    String addressText = "";
                    Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                    // Get the current location from the input parameter list
                    Location loc = params[0];
                    // Create a list to contain the result address
                    List<Address> addresses = null;
                    try {

                        addresses = geocoder.getFromLocation(loc.getLatitude(),
                                loc.getLongitude(), 1);


                    } catch (IOException e1) {
                        Log.e("LocationSampleActivity",
                                "IO Exception in getFromLocation()");
                        e1.printStackTrace();

                        try {
                            apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude()
                                    + "&key=" + Config.getEncodedApiKey(BoltCheckoutActivity.this) + "&sensor=true");
                        } catch (Exception e) {
                            DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                        }
                        return "";
                    } catch (IllegalArgumentException e2) {

                        String errorString = "Illegal arguments " +
                                Double.toString(loc.getLatitude()) +
                                " , " +
                                Double.toString(loc.getLongitude()) +
                                " passed to address service";
                        Log.e("LocationSampleActivity", errorString);
                        e2.printStackTrace();
                        return errorString;
                    }
                    // If the reverse geocode returned an address
                    if (addresses != null && addresses.size() > 0) {
                        // Get the first address
                        Address address = addresses.get(0);


                        // The pickup fields are updated and a step-1 checkout is posted on the
                        // main thread, so a map pan re-prices from the new point. The label
                        // itself is also set through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selected_address = getFormated(address.getAddressLine(0));
                                PICK_LAT = String.valueOf(loc.getLatitude());
                                PICK_LNG = String.valueOf(loc.getLongitude());
                                PICK_LOCATION = new LatLng(Double.parseDouble(PICK_LAT), Double.parseDouble(PICK_LNG));
                                try {
                                    callCheckOutAPI("1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        try {
                            // Stores the country code in the session; a failure is ignored.
                            String country_code = addresses.get(0).getCountryCode();
                            sessionManager.setCountrCode(country_code);
                        } catch (Exception ex) {

                        }

                            Log.i("***Address", address + "");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String formated = getFormated(address.getAddressLine(0) + "");

                                    tv_location.setText(formated);
                                }
                            });

                        // With at most one address line, the first line is returned. Otherwise
                        // addressText, still "", is returned and onPostExecute takes its
                        // empty-result path.
                        return String.format(
                                "%s",
                                address.getMaxAddressLineIndex() <= 0 ? address.getAddressLine(0) : addressText);
                    } else {
                        try {
                            apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude()
                                    + "&key=" + Config.getEncodedApiKey(BoltCheckoutActivity.this) + "&sensor=true");
                        } catch (Exception e) {
                            DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                        }
                        return "";
                    }
                }
            }

            /**
             * Splits on commas, drops the first segment and any segment containing "+", and joins
             * the rest with commas, keeping their leading spaces. Example: "A, B, C" gives " B,
             * C". A string with no comma gives "", and when the last segment is dropped the result
             * ends with a comma.
             */
            private String getFormated (String address1){
                String[] split = address1.toString().split(",");
                StringBuilder builder = new StringBuilder();

                // Skip the first segment and any plus-code segments
                for (int i = 1; i < split.length; i++) {
                    if (!split[i].contains("+")) {
                        builder.append(split[i]);
                        if (i != split.length - 1) builder.append(",");
                    }

                }
                return builder.toString();

            }

        }
