/*
 * Lets the rider set a pickup point by panning a map, then books the ride through a chain of
 * server calls and waits for a driver. Each time the camera stops, its center is reverse-geocoded
 * on a background task, first with the platform Geocoder and, when that gives nothing, with the
 * Google Geocoding web service, and the resulting text becomes the pickup address. Confirming
 * posts a checkout; its reply triggers a booking confirmation, and for an immediate ride a
 * 60-second timer then polls the booking status every second and asks for auto-cancel at the end.
 * Every server reply arrives in onFetchComplete, keyed by the request name, and the status codes
 * there decide whether to open TrackingActivity, close this screen or keep waiting. EventBus
 * messages can also jump to tracking while the activity is started.
 */
package com.drarovel.all_in_one.taxiNewDesigns.pickUpLocation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelGoogleApiStatus;
import com.drarovel.all_in_one.multiService.ui.placepicker.NewPlacePickerActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.CheckOutFavDriver;
import com.drarovel.all_in_one.taxi.activities.IndriveSpecficList;
import com.drarovel.all_in_one.taxi.activities.ModelGetAddress;
import com.drarovel.all_in_one.taxi.activities.TrackingActivity;
import com.drarovel.all_in_one.taxi.models.ModelAutoCancel;
import com.drarovel.all_in_one.taxi.models.ModelCheckOut;
import com.drarovel.all_in_one.taxi.models.ModelConfirm;
import com.drarovel.all_in_one.taxiNewDesigns.newCheckout.NewCheckoutActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.onesignal.OneSignal;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickUpLocationActivity extends BaseActivity implements OnMapReadyCallback, ApiManagerNew.APIFETCHER {

    /**
     * Filled from the is_in_drive extra in onCreate, so it may become null. Comparisons use
     * "1".equalsIgnoreCase, which is false for null, so only the value "1" selects the offer flow:
     * that flow sends offer_amount and opens IndriveSpecficList.
     */
    String is_in_drive = "";
    String offer_amount = "";


    String driver_id = "";

    /**
     * Sent with the permission request and matched again in onRequestPermissionsResult.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    TextView dropAddressTxt,select_loaction,fav_driver_text;
    AVLoadingIndicatorView progressIndicator;
    /**
     * CURRENT_LOCATION holds the device's last known position and gates reverse geocoding in the
     * camera idle listener. DROP_LOCATION holds the map center after each camera stop.
     */
    private LatLng CURRENT_LOCATION, DROP_LOCATION;
    private GoogleMap mGoogleMap;
    private FusedLocationProviderClient mFusedLocationClient;
    Location userLocation;
    SessionManager sessionManager;
    TextView tvCancel;
    SupportMapFragment mapFragment;
    ApiManagerNew apiManagerNew;
    /**
     * Static, so the value is shared by every instance of this activity and outlives a finished
     * one. It is set back to 0 in onCreate, so each new instance can open TrackingActivity once.
     */
    static int openTrackScreen;
    /**
     * Checkout parameters handed over by the previous screen. callCheckOutAPI adds the pickup and
     * scheduling fields to this same map before posting it, so the intent must carry it.
     */
    HashMap<String, String> hashMap;
    ProgressDialog progressDialog;
    CardView rlLoadingRequest,rlDesBottomSheet;
    CountDownTimer countDown;
    ProgressBar progress;
    /**
     * Last camera center, or the coordinates returned by the place picker.
     */
    double lat, lng;
    /**
     * With "2", a confirmed booking closes this screen at once; any other value leads to the
     * waiting panel and status polling.
     */
    String bookingType;
    String addtional_note="";

    /**
     * Set from the confirm reply and empty before that, so a cancel tapped earlier posts an empty
     * booking id.
     */
    String booking_id = "";
    /**
     * All read from intent extras. PICK_LAT and PICK_LNG must parse as doubles, because the first
     * camera move is centered on them rather than on the device.
     */
    String LATER_DATE = "", LATER_TIME = "", checkout_id = "", PICK_LAT, PICK_LNG;
    /**
     * Favourite driver id. It is sent as fav_driver_id only when non-null and non-empty, and is
     * replaced by the result of the favourite driver screen.
     */
    String DriverId = "";
    View locationButtonView;
    String location_type;
    ModelAutoCancel modelAutoCancel1;
    private final String TAG = PickUpLocationActivity.class.getSimpleName();
    /**
     * City from the device geocoder's locality or, on the web fallback, from the fourth address
     * component of the first result. It is written from the background task as well as from the
     * main thread.
     */
    private String SELECTED_CITY = "";
    Location targetLocation;

    /**
     * Request code for the place picker; the favourite driver screen uses the literal 112 instead.
     */
    private final int PLACE_PICKER_ACTIVITY = 111;

    boolean firstTime = true;

    /**
     * View fields come from ButterKnife.bind, so they can be used only after that call. Intent
     * extras, theme colours and click handlers are set up here, and the map arrives later through
     * onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up_location);
        ButterKnife.bind(this);
        openTrackScreen = 0;
        // The activity is both the context and the listener. Every request started through
        // apiManagerNew reports back to onAPIRunningState, onFetchComplete and onFetchResultZero
        // under the name passed as its first argument.
        apiManagerNew = new ApiManagerNew(this,this);
        sessionManager = new SessionManager(this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException if the stored primary colour is not a
        // valid colour string, and nothing here catches it.
        progressIndicator.setIndicatorColor(Color.parseColor("" + sessionManager.getPrimaryColor()));

        View ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(v->finish());

        changeStatusbarColour(""+sessionManager.getPrimaryColor());
         select_loaction.setBackground(AppUtils.getRoundCornerBackground(""+sessionManager.getPrimaryColor()));
         fav_driver_text.setBackground(AppUtils.getRoundCornerBackground(""+sessionManager.getPrimaryColor()));
         tvCancel.setBackground(AppUtils.getRoundCornerBackground(""+sessionManager.getPrimaryColor()));
        is_in_drive = getIntent().getStringExtra("is_in_drive");
        offer_amount = getIntent().getStringExtra("offer_amount");

        int color = Color.parseColor("" + sessionManager.getPrimaryColor());
        // SRC_IN keeps each drawable's shape and replaces its colour, so both the spinner and the
        // determinate bar take the primary colour.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        progress.getIndeterminateDrawable().setColorFilter(colorFilter);
        progress.getProgressDrawable().setColorFilter(colorFilter);


        // Unchecked cast of a serializable extra; a missing extra gives null.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("hashMap");
        // getStringExtra returns null for a missing key instead of throwing, so any of these
        // fields may be null afterwards.
        try {
            bookingType = getIntent().getStringExtra("BOOKING_TYPE");
            LATER_DATE = getIntent().getStringExtra("LATERDATE");
            LATER_TIME = getIntent().getStringExtra("LATERTIME");
            PICK_LAT = getIntent().getStringExtra("PICK_LAT");
            PICK_LNG = getIntent().getStringExtra("PICK_LNG");
            checkout_id = getIntent().getStringExtra("CHECKOUT_ID");
            DriverId = getIntent().getStringExtra("Fav_Driver");
        }
        catch (Exception e){

        }
       // Shows the favourite driver button only when the app config enables that module.
       if(sessionManager.getAppConfig().getData().getGeneral_config().isFavourite_driver_module()){
           fav_driver_text.setVisibility(View.VISIBLE);
       }else {
           fav_driver_text.setVisibility(View.GONE);
       }

        try {
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            locationButtonView = mapFragment.getView();
            // Loads the map asynchronously. mGoogleMap stays null until onMapReady, so handlers
            // that read the camera need the map to be ready.
            mapFragment.getMapAsync(this);

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            location_type = getIntent().getStringExtra("from");



            dropAddressTxt.setOnClickListener(v -> startPlacePickerActivity());

            // Asks the server to auto-cancel the current booking. The AUTO_CANCEL reply then
            // decides whether to track, close or stay.
            tvCancel.setOnClickListener(view -> {

                try {
                    HashMap<String, String> testHashMap = new HashMap<>();
                    testHashMap.put("booking_id", "" + booking_id);
                    apiManagerNew._post("AUTO_CANCEL", "https://ride-service.example/public/api/user/booking/autocancel", testHashMap,sessionManager);

                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());

                }
            });

            // When notes are enabled in the ride config, the note dialog starts the checkout
            // itself; otherwise checkout starts at once with an empty note.
            select_loaction.setOnClickListener(view -> {

                if (sessionManager.getAppConfig().getData().getRide_config().isAdd_note()){
                   showNoteDialog("NORMAL");

                }else {
                    try {
                        callCheckOutAPI("");

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e){

        }

        // Opens the favourite driver list for the current checkout. Its result returns under
        // request code 112, which sets DriverId and starts checkout.
        fav_driver_text.setOnClickListener(view -> {
            startActivityForResult(new Intent(PickUpLocationActivity.this, CheckOutFavDriver.class)
                    .putExtra("checkout",""+checkout_id),112);
        });




    }

    /**
     * Sends the current camera center so the picker opens at the same spot. It reads mGoogleMap,
     * so it works only after onMapReady.
     */
    private void startPlacePickerActivity() {

        startActivityForResult(new Intent(PickUpLocationActivity.this, NewPlacePickerActivity.class)

                .putExtra("LATITUDE",""+mGoogleMap.getCameraPosition().target.latitude)
                .putExtra("LONGITUDE",""+mGoogleMap.getCameraPosition().target.longitude), PLACE_PICKER_ACTIVITY);


    }

    /**
     * Shows a full-screen note prompt. The close icon dismisses it without booking, the cancel
     * button books with an empty note, and the done button books with the trimmed text, e.g. "
     * ring twice " becomes "ring twice".
     */
    private void showNoteDialog(String type) {
        // custom dialog
        final Dialog dialog = new Dialog(PickUpLocationActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back presses and outside taps are ignored, so only the dialog's own buttons close it.
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_note_layout);
        final EditText edittext = (EditText) dialog.findViewById(R.id.note_edittext);



        (dialog.findViewById(R.id.notecancel_tv)).setBackgroundColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        (dialog.findViewById(R.id.notedone_tv)).setBackgroundColor(Color.parseColor(""+sessionManager.getPrimaryColor()));

        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        (dialog.findViewById(R.id.notecancel_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                    callCheckOutAPI("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        (dialog.findViewById(R.id.notedone_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                    callCheckOutAPI(edittext.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();

    }



    /**
     * Returns true when either fine or coarse location is granted. Only when both are denied does
     * it request fine location, show a toast and return false; the answer then arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkPermission() {

        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);

            Toast.makeText(this, "Please give location permission", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only for this request code, with a granted first result and a ready map. A
        // denial leaves the map without the location layer.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mGoogleMap != null) {
            onLocationPermissionGranted();
        }
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    /**
     * Re-checks permission, turns on the my-location layer and reads the last known location once.
     * The camera is centered on the pickup coordinates from the intent at zoom 17. The device
     * position goes to CURRENT_LOCATION and to the OneSignal user_location tag as "lat,lng". A
     * null location leaves CURRENT_LOCATION as it was, so geocoding may stay off.
     */
    private void onLocationPermissionGranted() {
        if (!checkPermission()) return;

        mGoogleMap.setMyLocationEnabled(true);
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    if (location != null) {
                        userLocation = location;
                        float zoom = 17f;
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(Double.parseDouble(PICK_LAT), Double.parseDouble(PICK_LNG)))
                                .zoom(zoom)
                                .build();
                        CURRENT_LOCATION = new LatLng(location.getLatitude(), location.getLongitude());

                        OneSignal.sendTag("user_location", location.getLatitude() + "," + location.getLongitude());

                        // moveCamera jumps without animation, and the camera idle listener runs
                        // once it settles. Because CURRENT_LOCATION is set before the move, that
                        // first idle callback can already geocode the new center.
                        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        userLocation = null;
                    }
                });
    }


    /**
     * Stores the map, clears it, caps zoom at 20 and starts location setup when permission is
     * already held. Otherwise checkPermission has just requested it, and
     * onRequestPermissionsResult continues later.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.mGoogleMap = googleMap;
        this.mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        this.mGoogleMap.clear();
        this.mGoogleMap.setMaxZoomPreference(20);

        if (checkPermission())
            onLocationPermissionGranted();


        // Runs after every pan, zoom or programmatic move stops. The center becomes DROP_LOCATION,
        // lat and lng, and is saved to the session.
        googleMap.setOnCameraIdleListener(() -> {
            DROP_LOCATION = new LatLng(mGoogleMap.getCameraPosition().target.latitude, mGoogleMap.getCameraPosition().target.longitude);

            lat = mGoogleMap.getCameraPosition().target.latitude;
            lng = mGoogleMap.getCameraPosition().target.longitude;
            firstTime = false;
            String curr_lat = PICK_LAT;

            try {
                // Geocoding and the session update wait until a device location exists; until then
                // the address text keeps its old value.
                if (CURRENT_LOCATION != null) {
                    targetLocation = new Location("");
                    targetLocation.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
                    targetLocation.setLongitude(mGoogleMap.getCameraPosition().target.longitude);

                    sessionManager.setLocation(String.valueOf(mGoogleMap.getCameraPosition().target.latitude), String.valueOf(mGoogleMap.getCameraPosition().target.longitude));

                    try {
                        // A new task starts for each camera stop, and the address from whichever
                        // result is applied last is the one shown.
                        new GetAddressTask(getApplicationContext()).execute(targetLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            } catch (Exception e) {
                DrarovelLog.logE("error ", "Exception caught while calling API " + e.getMessage());
            }


        });



    }


    /**
     * Drives the loading indicator for the checkout, confirm and auto-cancel requests: state 0
     * shows it and any other state hides it. Status polls and geocoding requests leave it
     * unchanged, and exceptions are swallowed.
     */
    @Override
    public void onAPIRunningState(int state, String apiName) {
        try {

            switch (apiName) {
                case "CHECK_OUT_RIDE_NOW":

                    if (state == 0) {
                        progressIndicator.smoothToShow();
                    } else {
                        progressIndicator.smoothToHide();
                    }

                    break;

                case "CONFIRM_BOOKING":
                    if (state == 0) {
                        progressIndicator.smoothToShow();
                    } else {
                        progressIndicator.smoothToHide();
                    }
                    break;

                case "AUTO_CANCEL":
                    if (state == 0) {
                        progressIndicator.smoothToShow();
                    } else {
                        progressIndicator.smoothToHide();
                    }
                    break;
            }
        }
        catch (Exception e){

        }
    }

    /**
     * Routes each successful reply by request name. The checkout reply starts the confirm request,
     * and the confirm reply either leaves the screen or starts the polling that produces the
     * CHECK_STATUS and AUTO_CANCEL replies.
     */
    @Override
    public void onFetchComplete(Object jsonObject, String apiName) {

     switch (apiName){

         case "CHECK_OUT_RIDE_NOW":

             try {
                 ModelCheckOut modelCheckOut = SingletonGson.getInstance().fromJson("" + jsonObject, ModelCheckOut.class);
                 String check_id = String.valueOf(modelCheckOut.getData().getId());
                 // Builds the confirm body: the new checkout id, the additional user details from
                 // the session, and optional note, favourite driver and in-drive offer fields that
                 // are added only when present.
                 HashMap<String, String> testHashMap = new HashMap<>();
                 if (!addtional_note.equals("")){
                     testHashMap.put("additional_notes", ""+addtional_note);
                 }
                 testHashMap.put("checkout", "" + check_id);
                 testHashMap.put("for_additional_user_details", "" + sessionManager.isAdditionalUserDetails());
                 testHashMap.put("user_number", "" + sessionManager.getUserNumber());
                 testHashMap.put("user_name", "" + sessionManager.getUserName());

                 if(!(DriverId==null) && !DriverId.equals("")){
                     testHashMap.put("fav_driver_id", ""+DriverId);
                 }
                 testHashMap.put("segment_id", "1");

                 if ("1".equalsIgnoreCase(is_in_drive)) {
                     testHashMap.put("is_in_drive", "1");
                     testHashMap.put("offer_amount", "" + offer_amount);

                 }


                 apiManagerNew._post("CONFIRM_BOOKING", "https://ride-service.example/public/api/user/confirm", testHashMap,sessionManager );
             } catch (Exception e) {
                 DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                 // Any failure while parsing the reply or posting the confirm request reaches the
                 // rider only as this toast.
                 Toast.makeText(PickUpLocationActivity.this, "Unable to confirm booking, please try again", Toast.LENGTH_SHORT).show();
             }
             break;

         case "CONFIRM_BOOKING":
             ModelConfirm modelConfirm = SingletonGson.getInstance().fromJson("" + jsonObject, ModelConfirm.class);
             // Kept so that a later cancel, status poll or EventBus message can refer to this
             // booking.
             booking_id = String.valueOf(modelConfirm.getData().getId());
             // The additional user details are cleared from the session once the booking is
             // confirmed, so the next booking starts without them.
             sessionManager.setAdditionUserDetails(false);
             sessionManager.setUserName("");
             sessionManager.setUserNumber("");
             if ("1".equalsIgnoreCase(is_in_drive)) {
                 Toast.makeText(PickUpLocationActivity.this, "" + modelConfirm.getMessage(), Toast.LENGTH_SHORT).show();
                 try {
                     // NewCheckoutActivity.activity is a static handle to the previous screen.
                     // Finishing it here and in the other branches removes it together with this
                     // one.
                     if (NewCheckoutActivity.activity != null) {
                         NewCheckoutActivity.activity.finish();
                     }
                     startActivity(new Intent(PickUpLocationActivity.this, IndriveSpecficList.class)
                             .putExtra("BOOKING_ID", "" + booking_id));
                 } catch (Exception e) {
                 }
                 finish();
             } else {

                 // Booking type "2" ends here with a toast and no polling. Any other type switches
                 // to the waiting panel and starts the 60-second status loop with the confirmed
                 // id.
                 if(bookingType.equals("2")) {
                     Toast.makeText(PickUpLocationActivity.this, "" + modelConfirm.getMessage(), Toast.LENGTH_SHORT).show();
                     try {
                         NewCheckoutActivity.activity.finish();
                     } catch (Exception e) {
                     }
                     finish();
                 }

                 else {
                     rlDesBottomSheet.setVisibility(View.GONE);
                     rlLoadingRequest.setVisibility(View.VISIBLE);
                     // Integer.parseInt of the id text; a non-numeric id throws here.
                     runProgressBar(Integer.parseInt("" + modelConfirm.getData().getId()));
                 }
             }
             break;

            case "AUTO_CANCEL":

                ModelAutoCancel modelAutoCancel = SingletonGson.getInstance().fromJson("" + jsonObject, ModelAutoCancel.class);

                // Status 1002 opens tracking. openTrackScreen guards it, so this handler and the
                // CHECK_STATUS handler together open tracking at most once per instance.
                if (Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1002
                        && openTrackScreen == 0) {
                    openTrackScreen = 1;
                    startActivity(new Intent(PickUpLocationActivity.this, TrackingActivity.class)
                            .putExtra("BOOKING_ID", "" + modelAutoCancel.getData().getBooking_id()));

                    try {
                        NewCheckoutActivity.activity.finish();
                    } catch (Exception e) {
                    }
                    finish();
                }
                // 1006 or 1007 stops the timer, hides the waiting panel and closes both screens,
                // while 1016 only closes this screen. The checks are separate ifs, but a status
                // value matches at most one of them.
                if (Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1006 || Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1007) {
                    countDown.cancel();
                    rlLoadingRequest.setVisibility(View.GONE);
                    try {
                        NewCheckoutActivity.activity.finish();
                    } catch (Exception e) {

                    }
                    finish();
                }

                if (Integer.parseInt(modelAutoCancel.getData().getBooking_status()) == 1016) {
                    finish();

                }
                break;

         // Reply from the web geocoding fallback. Only status "OK" is used, and a missing city or
         // address is skipped, so the previous values stay.
         case "GOOGLE_PLACE_PICKER":
             Log.e("Obejetc", "" + jsonObject);
             ModelGoogleApiStatus modelGoogleApiStatus = SingletonGson.getInstance().fromJson("" + jsonObject, ModelGoogleApiStatus.class);
             if (modelGoogleApiStatus.getStatus().equals("OK")) {

                 ModelGetAddress modelGetAddress = SingletonGson.getInstance().fromJson("" + jsonObject, ModelGetAddress.class);

                 try {
                     // Takes index 3 of the first result's address components; fewer than four
                     // components throw, and the city is left unchanged.
                     SELECTED_CITY = modelGetAddress.getResults().get(0).getAddress_components().get(3).getShort_name();
                 } catch (Exception e) {
                 }

                 try {

                     setAddressTet("" + modelGetAddress.getResults().get(0).getFormatted_address());
                 } catch (Exception e) {

                 }
             }

             break;

         // Status poll reply, one per timer tick. 1006, 1007, 1008 and 1016 close both screens,
         // 1001 and 1005 keep waiting, and any other code opens tracking once. For example, 1002
         // falls to the last branch and starts TrackingActivity with the returned booking id.
         case "CHECK_STATUS":
             // Stored in a field so that onMessageEvent can read the booking id from the latest
             // poll.
             modelAutoCancel1 = SingletonGson.getInstance().fromJson("" + jsonObject, ModelAutoCancel.class);
          if (Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1006
                   || Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1007
              || Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1008
                   || Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1016) {
               try {
                   NewCheckoutActivity.activity.finish();
               } catch (Exception e) {

               }
               finish();
           }

           else if (Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1001
                   || Integer.parseInt(modelAutoCancel1.getData().getBooking_status()) == 1005) {

           }else {
               if (openTrackScreen == 0) {
                   openTrackScreen = 1;
                   startActivity(new Intent(PickUpLocationActivity.this, TrackingActivity.class)
                           .putExtra("BOOKING_ID", "" + modelAutoCancel1.getData().getBooking_id()));
                   try {
                       NewCheckoutActivity.activity.finish();
                   } catch (Exception e) {
                   }
                   finish();
               }
           }
             break;

     }

    }

    /**
     * Shows the server message for any request that reports a zero result; nothing else changes,
     * so the screen stays where it was.
     */
    @Override
    public void onFetchResultZero(String message, String apiName) {

        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();

    }



    /**
     * The stored text is what callCheckOutAPI sends as pick_up_location, so the posted address is
     * the one last shown.
     */
    private void setAddressTet(String formattedAddress) {
        PICKUP_ADDRESS = "" + formattedAddress;
        dropAddressTxt.setText("" + formattedAddress);

    }



    /**
     * Pickup address last shown; empty until a geocode or a place pick succeeds.
     */
    String PICKUP_ADDRESS = "";

    /**
     * Reverse-geocodes one Location on a background thread and hands the text to the main thread
     * through onPostExecute.
     */
    private class GetAddressTask extends AsyncTask<Location, Void, String> {
        Context mContext;

        public GetAddressTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(Location... params) {
            Geocoder geocoder =
                    new Geocoder(mContext, Locale.getDefault());
            // Get the current location from the input parameter list
            Location loc = params[0];
            // Create a list to contain the result address
            List<Address> addresses = null;
            try {
                // Asks for at most one address.
                addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (IOException e1) {
                Log.e("LocationSampleActivity",
                        "IO Exception in getFromLocation()");
                e1.printStackTrace();

                // On an IOException the web Geocoding request is sent from this background thread,
                // and its reply is handled in onFetchComplete under GOOGLE_PLACE_PICKER. The URL
                // reads the shared targetLocation field, not loc.
                try {
                    apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude()
                            + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");

                } catch (Exception e) {

                    DrarovelLog.logE("errorwhilecalling", "Exception caught while calling API " + e.getMessage());

                }



                // The empty result blanks the label until the web reply fills it.
                return ("");
            } catch (IllegalArgumentException e2) {
                String errorString = "Illegal arguments " +
                        Double.toString(loc.getLatitude()) +
                        " , " +
                        Double.toString(loc.getLongitude()) +
                        " passed to address service";
                Log.e("LocationSampleActivity", errorString);
                e2.printStackTrace();
                // The error text itself is returned, so onPostExecute shows it as the address.
                return errorString;
            }

            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // Format the first line of address
                Log.i("***Address", "" + address);
                // The first address line is used when getMaxAddressLineIndex() is 0 or more.
                // Otherwise the text is empty.
                String addressText = String.format("%s",
                        address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");

                // getLocality may return null, which then replaces the previous city.
                SELECTED_CITY = address.getLocality();

                Log.e("SELECTED_CITY", "" + SELECTED_CITY);

                return addressText.toString();
            } else {

                // No address was found, so the same web fallback is used as on the IOException
                // path, again returning an empty string.
                try {
                    apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude()
                            + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");

                } catch (Exception e) {

                    DrarovelLog.logE("PickUpLocationActivity", "Exception caught while calling API " + e.getMessage());

                }

                return ("");
            }
        }

        /**
         * Runs on the main thread. Every outcome, including an empty string or error text,
         * replaces the label and PICKUP_ADDRESS.
         */
        @Override
        protected void onPostExecute(String address) {
            try {
                setAddressTet("" + address);
            } catch (Exception e) {

            }

        }
    }





    /**
     * Records the note for the confirm step and adds this screen's fields to hashMap before
     * posting checkout. The pickup coordinates come from the camera center, not from lat and lng;
     * after a place pick, the animated camera target is what gets sent. It throws if hashMap or
     * the map is missing, and every caller catches that.
     */
    private void callCheckOutAPI(String addtional_note) throws Exception {
        this.addtional_note=addtional_note;

        hashMap.put("booking_type", "" + bookingType);
        hashMap.put("pickup_latitude", "" + mGoogleMap.getCameraPosition().target.latitude);
        hashMap.put("pickup_longitude", "" + mGoogleMap.getCameraPosition().target.longitude);
        hashMap.put("pick_up_location", "" + PICKUP_ADDRESS);
        hashMap.put("later_date", "" + LATER_DATE);
        hashMap.put("later_time", "" + LATER_TIME);
        hashMap.put("checkout_id", "" + checkout_id);
        hashMap.put("checkout_step", "2");


        callRideNowApi();
    }

    // Check out Api
    private void callRideNowApi() {
        try {

            // The reply arrives under CHECK_OUT_RIDE_NOW and continues in onFetchComplete with the
            // confirm request.
            apiManagerNew._post("CHECK_OUT_RIDE_NOW", "https://ride-service.example/public/api/user/checkout", hashMap,sessionManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles results from the place picker and the favourite driver screen. A screen that returns
     * null data throws inside the try, and the result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case PLACE_PICKER_ACTIVITY:
                try {
                    // Accepts a pick only when name, latitude and longitude are all non-empty.
                    if (!data.getExtras().getString("ADDRESS_NAME").equals("") && !data.getExtras().getString("LATITUDE").equals("") && !data.getExtras().getString("LONGITUDE").equals("")){
                        setAddressTet("" + data.getExtras().getString("ADDRESS_NAME"));
                        lat = Double.parseDouble("" + data.getExtras().getString("LATITUDE"));
                        lng = Double.parseDouble("" + data.getExtras().getString("LONGITUDE"));
                        float zoom = 17f;
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(lat, lng))
                                .zoom(zoom)
                                .build();

                        // The animation ends in a camera idle callback. With a device location
                        // known, that callback reverse-geocodes the new center and may replace the
                        // picked name.
                        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 112:
                try {

                    // Choosing a favourite driver starts checkout at once with an empty note,
                    // without the note dialog.
                    DriverId = data.getExtras().getString("driver_id");
                    try {
                        callCheckOutAPI("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                }

                break;
        }
    }

    /**
     * Runs 60 seconds in 1-second ticks: each tick updates the bar and posts CHECK_STATUS for the
     * booking, and the finish posts AUTO_CANCEL. The timer is kept in countDown so that the
     * auto-cancel reply and onDestroy can stop it.
     */
    private void runProgressBar(int booking_id) {
        try {
            countDown = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Elapsed share as a percentage. For example, 45000 ms left gives (60000 −
                    // 45000) / 60000 × 100 = 25, and the int cast drops any fraction.
                    int progress_data = (int) ((60000 - millisUntilFinished) / 60000f * 100.0);
                    progress.setProgress(progress_data);
                    HashMap<String, String> testHashMap = new HashMap<>();
                    testHashMap.put("booking_id", "" + booking_id);

                    try {
                        apiManagerNew._post("CHECK_STATUS", "https://ride-service.example/public/api/check-booking-status", testHashMap,sessionManager);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public void onFinish() {
                    HashMap<String, String> testHashMap = new HashMap<>();
                    testHashMap.put("booking_id", "" + booking_id);
                    try {

                        apiManagerNew._post("AUTO_CANCEL", "https://ride-service.example/public/api/user/booking/autocancel", testHashMap,sessionManager);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops polling once the screen is gone. countDown is null when no booking reached the
            // waiting phase, and that exception is swallowed.
            countDown.cancel();
        } catch (Exception e) {

        }

    }

    /**
     * Reached only between onStart and onStop. The booking id comes from the last CHECK_STATUS
     * response kept in modelAutoCancel1, or from booking_id before any such response. CLEAR_TOP removes activities above an existing
     * TrackingActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {

        Log.d("onMessageEvent", message.toString());

        // Only these two messages act; any other string is only logged.
        if (message.equals("ACCEPT_BOOKING") || message.equals("ARRIVED_AT_PICKUP")) {

            startActivity(new Intent(PickUpLocationActivity.this, TrackingActivity.class)
                    .putExtra("BOOKING_ID", "" + (modelAutoCancel1 != null ? modelAutoCancel1.getData().getBooking_id() : booking_id)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            try {
                NewCheckoutActivity.activity.finish();
            } catch (Exception e) {
            }
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limit event delivery to the started
        // lifetime. EventBus rejects a second register of the same subscriber, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
