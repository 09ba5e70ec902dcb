/*
 * Runs the taxi home screen: a Google map whose centre is the pickup point, a drop-location
 * picker, service, category and vehicle lists built from a server reply, a navigation drawer and
 * three rotating reward-gift images. When the camera settles, GetAddressTask turns the centre into
 * an address, falling back to the web geocoding service, and then callViewCarsApi asks for
 * vehicles. Replies arrive in onFetchComplete keyed by a request name, which redraws the sheets,
 * the map markers and the shared selection fields. Booking checks the drop area first and then
 * opens NewCheckoutActivity with those fields in a HashMap.
 */
package com.drarovel.all_in_one.taxiNewDesigns;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.ClaimedRewardActivity;
import com.drarovel.all_in_one.ModelRewardGiftNew;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.RewardDetialsContent;
import com.drarovel.all_in_one.RewardListActivity;
import com.drarovel.all_in_one.common.HolderMenuHeader;
import com.drarovel.all_in_one.common.HolderTitleDynamicMenu;
import com.drarovel.all_in_one.common.RewardHistoryActivity;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelGoogleApiStatus;
import com.drarovel.all_in_one.multiService.model.ModelResultCheck;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.ui.setting.AboutActivity;
import com.drarovel.all_in_one.multiService.ui.setting.NotificationActivity;
import com.drarovel.all_in_one.multiService.ui.setting.ReferAndEarnActivity;
import com.drarovel.all_in_one.multiService.ui.setting.TermsAndConditionActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.ChildListActivity;
import com.drarovel.all_in_one.taxi.Holder_Navigation;
import com.drarovel.all_in_one.taxi.HolderbottomSheet;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.CustomerSupportActivity;
import com.drarovel.all_in_one.taxi.activities.EditProfileActivity;
import com.drarovel.all_in_one.taxi.activities.EmergencyContatcsActivity;
import com.drarovel.all_in_one.taxi.activities.FareActivity;
import com.drarovel.all_in_one.taxi.activities.FavouriteDriverActivity;
import com.drarovel.all_in_one.taxi.activities.ModelGetAddress;
import com.drarovel.all_in_one.taxi.activities.NewCategoryView.ModelViewServcesAndCarsCategory;
import com.drarovel.all_in_one.taxi.activities.PriceCardActivity;
import com.drarovel.all_in_one.taxi.activities.TrackingActivity;
import com.drarovel.all_in_one.taxi.activities.TripHistoryActivity;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import com.drarovel.all_in_one.taxi.holders.ResultCheckHomeServices;
import com.drarovel.all_in_one.taxi.models.ModelActiveRide;
import com.drarovel.all_in_one.taxi.models.ModelDrivers;
import com.drarovel.all_in_one.taxi.models.ModelHomeScreen;
import com.drarovel.all_in_one.taxi.models.ModelViewServcesAndCars;
import com.drarovel.all_in_one.taxi.utils.Config;
import com.drarovel.all_in_one.taxi.utils.MapUtils;
import com.drarovel.all_in_one.taxiNewDesigns.newCheckout.NewCheckoutActivity;
import com.drarovel.all_in_one.taxiNewDesigns.outstation.OutStationMainActivity;
import com.drarovel.all_in_one.taxiNewDesigns.rental.RentalMainActivity;
import com.drarovel.all_in_one.taxiNewDesigns.setAddress.SetAddressActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.onesignal.OneSignal;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiManagerNew.APIFETCHER, so requests made through apiManagerNew report back through
 * onAPIRunningState, onFetchComplete and onFetchResultZero under the name passed as the first
 * argument of each call. It also implements HolderbottomSheet.OnSeatClickListner, whose
 * onClickSeat receives the pool seat choice. Most state lives in plain instance fields that click
 * handlers and reply branches write and the next request or the checkout map reads. The order in
 * which the user picks a drop, a vehicle and a service therefore decides what gets sent.
 */
@SuppressLint("ResourceType")
@SuppressWarnings("ALL")
public class NewTaxiHomeActivity extends BaseActivity implements OnMapReadyCallback, ApiManagerNew.APIFETCHER , HolderbottomSheet.OnSeatClickListner{
    /**
     * Passed to requestPermissions in checkPermission and matched in onRequestPermissionsResult.
     * Changing one side alone stops a grant from recentring the map.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    LinearLayout cat_bottom_sheet;
    CardView normal_bottom_sheet;
    CardView book_now_button;
    TextView heading_text;
    ImageView gift_one,gift_two,gift_three;
    /**
     * Static, so it outlives this activity. It is set to 1 once a drivers reply with term_status 1
     * has opened the terms screen, and nothing in this class sets it back to 0. From here the
     * terms screen therefore opens at most once per process.
     */
    public static int openScreenTerms = 0;
    /**
     * Same once-per-process guard for the tracking screen opened by the ACTIVE_RIDE reply. It is
     * set to 1 before the activity starts, and nothing in this class clears it.
     */
    static int openTrackScreen = 0;
    CardView bottom_button;
    View bottomSheetBackgroundLayer;
    private BottomSheetBehavior catbehaviour;
    private BottomSheetBehavior normalsheet;
    View locationButtonView;
    ImageView currentLocBtn;
    LinearLayout dynamic_menu_layout;
    LinearLayout static_menu_layout;
    /**
     * Drop coordinates of the first entry in the drop JSON, kept as strings. checkDropLoactionArea
     * and the CHECK_DROP_AREA branch first set DROP_LAT_CHECK to "0". Afterwards they treat "0" or
     * null as no readable drop, which shows the drop-location toast instead of continuing.
     */
    String DROP_LAT_CHECK, DROP_LNG_CHECK;
    TextView tvName, tvPhoneNumber;
    ImageView main_layout;
    PlaceHolderView nav_placeholder;
    CircleImageView ivProfilePic;
    LinearLayout menuBtn, profileMenuBtn;
    DrawerLayout drawerLayout;
    LinearLayout bottom_sheet;
    SupportMapFragment mapFragment;
    SessionManager sessionManager;
    CountDownTimer countDownTimernew;
    private ApiManagerNew apiManagerNew;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleMap mGoogleMap;
    /**
     * CURRENT_LOCATION is set only from a last known fix in onLocationPermissionGranted. While it
     * is null, the camera idle listener returns early, so no geocoding and no vehicle request
     * happen before the first fix.
     */
    private LatLng CURRENT_LOCATION, PICK_LOCATION;
    TextView badge_chat_tv;
    /**
     * Handler and runnable for the driver poll started in startDriverFetchingInterval. The
     * runnable reposts itself every 8000 ms. onPause, onResume and the LOGOUT reply remove it by
     * reference, so mRunnableDrivers must keep pointing at the instance that was posted.
     */
    Handler mHandelerDrivers = new Handler();
    Runnable mRunnableDrivers;
    private final String TAG = "NewTaxiHomeActivity";
    /**
     * Shared request body reused by callHomeDriversAPI, callDriversAPI, checkDropLoactionArea and
     * reward_gift_list. Most of them clear it before filling it. A request built here must
     * therefore be sent before another of these methods refills the same map.
     */
    private HashMap<String, String> data = new HashMap<>();
    private boolean doubleBackToExitPressedOnce = false;
    @BindView(R.id.Top_header_menu)
    PlaceHolderView Top_header_menu;
    PlaceHolderView placeHolderServices;
    PlaceHolderView service_type_list;
    @BindView(R.id.place_holder2)
    PlaceHolderView place_holder2;
    @BindView(R.id.categoryPlaceholder)
    PlaceHolderView categoryPlaceholder;
    SelectedAddress value;
    ImageView notification_icon_new;
    LinearLayout back_ll;
    @BindView(R.id.tv_product_image)
    TextView tv_product_image;
    LinearLayout selected;
    ImageView pick_pin, drop_pin;
    @BindView(R.id.llServices)
    LinearLayout llServices;
    @BindView(R.id.llServiceAvailable)
    LinearLayout llServiceAvailable;
    BottomSheetBehavior sheetBehavior;
    @BindView(R.id.tvNoServiceName)
    TextView tvNoServiceName;
    private BottomSheetBehavior mBottomSheetBehavior;
    ProgressDialog progressDialog;
    /**
     * When 1, the next non-empty geocoded address is skipped once and the flag drops back to 0. In
     * either case onPostExecute still requests the vehicle list.
     */
    int showAddress = 0;
    /**
     * Parsed drop list from the last SetAddressActivity result. Because it is static, onCreate
     * replaces it with an empty array so nothing left by an earlier instance carries over.
     */
    public static JSONArray array1;
    /**
     * Area id taken from the response_data id of the last successful VIEW_CARS_AND_SERVICES reply.
     * It stays "" until then and is sent with the driver, drop-area and price-card requests.
     */
    String SELECTED_AREA_ID = "";
    Location userLocation, targetLocation;
    /**
     * Details of the chosen vehicle. They are written by the vehicle holders on tap, by a category
     * holding one vehicle as it binds, and by the first-vehicle default in the normal layout. The
     * CHECK_DROP_AREA branch then copies them into the checkout map. estimateTimeOfVehicle is also
     * written as unselected vehicle rows bind, so before any tap it holds the ETA of the last such
     * row bound.
     */
    String VEHICLE_NAME, VEHICLE_ETA, VEHICLE_ESTIMATE_FARE, VEHICLE_IMAGE, estimateTimeOfVehicle;
    /**
     * SELECTED_SERVICE_ID picks the booking path: for "5" the seat sheet opens before the
     * drop-area check, and callDriversAPI sends an empty vehicle_type. A null SELECTED_VEHICLE_ID
     * means no vehicle yet, which the ride-now branch of CHECK_DROP_AREA answers with a toast.
     */
    String SELECTED_VEHICLE_ID, SELECTED_SERVICE_ID, PICKUP_ADDRESS = "";
    String PICK_LAT;
    String PICK_LNG;
    /**
     * jsonArray holds the drop list as JSON text returned by SetAddressActivity. Null or "" means
     * no drop has been chosen, and several handlers test exactly that before booking. It is set
     * back to "" after checkout opens, so the next booking needs a fresh drop. DROP_OFF comes from
     * the chosen category vehicle and is "" in the normal layout.
     */
    String DROP_OFF,jsonArray;
    ModelViewServcesAndCarsCategory mModelViewServcesAndCars;
    ModelViewServcesAndCars mModelViewServcesAndCarsnormal;
    /**
     * Riders for a pool booking, equal to the seat count from onClickSeat plus one and sent as
     * number_of_rider.
     */
    int noOfRiders;
    int post = -1;
    /**
     * Written by HolderServicesViewCategory while it binds: 0 when the category holds exactly one
     * vehicle, 1 otherwise. The value is handed to each vehicle row, so a lone vehicle selects
     * itself.
     */
    int FLAG = 0;
    String cat_id ;
    /**
     * HomeScreen comes from the launching intent. "4" selects the flat service and vehicle layout
     * in the normal sheet; any other value selects the category layout. cat_id, when set and not
     * "0", names a category whose vehicle panel opens as soon as vehicles arrive.
     */
    String HomeScreen = "";
    /**
     * Becomes 1 when the user closes the category vehicle panel. Later VIEW_CARS_AND_SERVICES
     * replies then show only the category list instead of reopening the panel for cat_id.
     */
    int STATUS_FLAG = 0;
    /**
     * Stays 0 until the user taps a vehicle in the normal list. While it is 0, each
     * VIEW_CARS_AND_SERVICES reply in the normal layout resets the selection to the first vehicle
     * of the first service. After a tap, the user's choice is kept across replies.
     */
    int FLAG_VEHICLE_SLECTION = 0;
    int counter = 0;
    /**
     * Wires the screen in this order: bottom sheets and intent extras, the gift countdown, click
     * handlers, the map fragment, theme colours, drawer menus, marker images and pool seats. It
     * then sends the active-ride request and fills the profile text. The map is requested
     * asynchronously, so handlers that read mGoogleMap depend on onMapReady having run before they
     * fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_taxi_home);
        // ButterKnife looks up the @BindView fields in the inflated layout, so this call has to
        // follow setContentView.
        ButterKnife.bind(this);
        array1 = new JSONArray();
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet2));
        // getStringExtra returns null when the extra is missing, so HomeScreen and cat_id can both
        // be null here. Only cat_id is null-checked before use.
        HomeScreen =   getIntent().getStringExtra("HomeScreen");
        cat_id =  getIntent().getStringExtra("cat_id");
        modelItemsGifts = new ArrayList<>();
        // Starts the five-second countdown whose onFinish first asks for the reward gift list. The
        // gift slots keep their layout state until that reply arrives.
        timer();

        // Searches the last reward reply for the item whose id is shown in the first slot and
        // opens the detail screen with its fields. Each field is turned into a String by prefixing
        // "", so a null field arrives as the text null. Before the first reply,
        // modelGiftReedemList is still null.
        gift_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i< modelGiftReedemList.getData().size(); i++){
                    if(gift_id_one == modelGiftReedemList.getData().get(i).getId()){
                        startActivity(new Intent(NewTaxiHomeActivity.this,RewardDetialsContent.class)
                                .putExtra("id", ""+modelGiftReedemList.getData().get(i).getId())
                                .putExtra("name", ""+modelGiftReedemList.getData().get(i).getName())
                                .putExtra("reward", ""+modelGiftReedemList.getData().get(i).getRewardPoints())
                                .putExtra("amount", ""+modelGiftReedemList.getData().get(i).getAmount())
                                .putExtra("rides", ""+modelGiftReedemList.getData().get(i).getRides())
                                .putExtra("image", ""+modelGiftReedemList.getData().get(i).getImage())
                                .putExtra("user_reward", ""+modelGiftReedemList.getRewardPoints())
                                .putExtra("user_ride", ""+modelGiftReedemList.getTotalTrips())
                                .putExtra("comment", ""+modelGiftReedemList.getData().get(i).getComment()));
                    }
                }
            }
        });

        // Same lookup as the first slot, using the id stored for the third slot.
        gift_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i< modelGiftReedemList.getData().size(); i++){
                    if(gift_id_three == modelGiftReedemList.getData().get(i).getId()){
                        startActivity(new Intent(NewTaxiHomeActivity.this,RewardDetialsContent.class)
                                .putExtra("id", ""+modelGiftReedemList.getData().get(i).getId())
                                .putExtra("name", ""+modelGiftReedemList.getData().get(i).getName())
                                .putExtra("reward", ""+modelGiftReedemList.getData().get(i).getRewardPoints())
                                .putExtra("amount", ""+modelGiftReedemList.getData().get(i).getAmount())
                                .putExtra("rides", ""+modelGiftReedemList.getData().get(i).getRides())
                                .putExtra("image", ""+modelGiftReedemList.getData().get(i).getImage())
                                .putExtra("user_reward", ""+modelGiftReedemList.getRewardPoints())
                                .putExtra("user_ride", ""+modelGiftReedemList.getTotalTrips())
                                .putExtra("comment", ""+modelGiftReedemList.getData().get(i).getComment()));
                    }
                }
            }
        });

        // Same lookup for the second slot. The loop does not stop at the first hit, so two items
        // sharing an id would each open a detail screen.
        gift_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i< modelGiftReedemList.getData().size(); i++){
                    if(gift_id_two == modelGiftReedemList.getData().get(i).getId()){
                        startActivity(new Intent(NewTaxiHomeActivity.this,RewardDetialsContent.class)
                                .putExtra("id", ""+modelGiftReedemList.getData().get(i).getId())
                                .putExtra("name", ""+modelGiftReedemList.getData().get(i).getName())
                                .putExtra("reward", ""+modelGiftReedemList.getData().get(i).getRewardPoints())
                                .putExtra("amount", ""+modelGiftReedemList.getData().get(i).getAmount())
                                .putExtra("rides", ""+modelGiftReedemList.getData().get(i).getRides())
                                .putExtra("image", ""+modelGiftReedemList.getData().get(i).getImage())
                                .putExtra("user_reward", ""+modelGiftReedemList.getRewardPoints())
                                .putExtra("user_ride", ""+modelGiftReedemList.getTotalTrips())
                                .putExtra("comment", ""+modelGiftReedemList.getData().get(i).getComment()));
                    }
                }
            }
        });

        // Recentres on the device only when a location permission is already held. Otherwise
        // checkPermission has just asked for it, and the grant arrives later in
        // onRequestPermissionsResult.
        currentLocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    onLocationPermissionGranted();
                }
            }
        });

        // Dims the map behind the main sheet while that sheet is fully expanded and removes the
        // dim when it collapses. Dragging and settling states leave the layer as it was.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                Log.e("££", "hello");
                if(i == BottomSheetBehavior.STATE_EXPANDED){
                    bottomSheetBackgroundLayer.setVisibility(View.VISIBLE);
                } else if (i == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBackgroundLayer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                Log.e("££", "hello");
            }
        });

        // catbehaviour drives the category sheet, whose peek height the VIEW_CARS_AND_SERVICES
        // reply sets to 300 dp. normalsheet wraps the sheet used by the normal layout.
        catbehaviour = BottomSheetBehavior.from(findViewById(R.id.cat_bottom_sheet));
        normalsheet = BottomSheetBehavior.from(findViewById(R.id.normal_bottom_sheet));
        sessionManager = new SessionManager(this);
        // Passing this as the fetcher routes the replies of every request made through this
        // manager into this activity's callbacks.
        apiManagerNew = new ApiManagerNew(this, this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag_main);
        locationButtonView = mapFragment.getView();
        // onMapReady runs after onCreate returns. Until then mGoogleMap is null, and any path that
        // reads the camera centre throws.
        mapFragment.getMapAsync(this);
        // The stored primary colour must be a string that Color.parseColor accepts, such as
        // "#RRGGBB". The same value tints the notification icon, the badge, the selection chip,
        // the booking button and the profile button.
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()));
        notification_icon_new.setImageTintList(colorStateList);
        notification_icon_new.setBackgroundTintList(colorStateList);
        badge_chat_tv.setBackgroundTintList(colorStateList);
        selected.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        // The back control is shown only when the session reports several segments; tapping it
        // finishes this screen.
        if (sessionManager.getMultipleSegments() == true) {
            back_ll.setVisibility(View.VISIBLE);
        } else {
            back_ll.setVisibility(View.GONE);
        }
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clears any rider name, number and extra-details flag left from an earlier booking, so a
        // new booking starts without them.
        sessionManager.setUserName("");
        sessionManager.setUserNumber("");
        sessionManager.setAdditionUserDetails(false);
        book_now_button.setCardBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        // Repeats the visibility check and listener above. setOnClickListener replaces the earlier
        // listener, and both listeners only finish the screen.
        if (sessionManager.getMultipleSegments() == true) {
            back_ll.setVisibility(View.VISIBLE);
        } else {
            back_ll.setVisibility(View.GONE);
        }
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        profileMenuBtn.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        // Stores segment "1" in the session. The same "1" is sent as segment_id by the driver and
        // vehicle requests below.
        sessionManager.setSegmentId("1");
        // With the dynamic drawer enabled, HEADER entries become HolderMenuHeader rows, CATEGORY
        // entries are skipped, and every other type becomes a HolderTitleDynamicMenu row carrying
        // its type string. The static menu is hidden in that case, and shown only when the flag is
        // off.
        if (sessionManager.getAppConfig().getData().isDynamic_navigation_drawer_enable() == true) {
            dynamic_menu_layout.setVisibility(View.VISIBLE);
            static_menu_layout.setVisibility(View.GONE);
            if (Top_header_menu != null) {
                Top_header_menu.removeAllViews();
            }
            for (int k = 0; k < sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().size(); k++) {
                if (sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(k).type.equalsIgnoreCase("HEADER")) {
                    Top_header_menu.addView(new HolderMenuHeader(NewTaxiHomeActivity.this, sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(k)));
                } else if (sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(k).type.equalsIgnoreCase("CATEGORY")) {
                } else {
                    Top_header_menu.addView(new HolderTitleDynamicMenu(NewTaxiHomeActivity.this, sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(k), sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(k).type, "", "", "", value, ""));
                }
            }
        } else {
            dynamic_menu_layout.setVisibility(View.GONE);
            static_menu_layout.setVisibility(View.VISIBLE);
        }
        // An empty marker name keeps the layout's default pin. A configured name also stops
        // onMapReady from swapping the pick and drop pins while the camera moves.
        if(!sessionManager.getAppConfig().getData().getPickup_map_marker().equalsIgnoreCase("")){
            Marker(sessionManager.getAppConfig().getData().getPickup_map_marker());
        }
        if(!sessionManager.getAppConfig().getData().getDrop_map_marker().equalsIgnoreCase("")){
            MarkerDrop(sessionManager.getAppConfig().getData().getDrop_map_marker());
        }

        // Opens the address picker with the camera centre and the current pickup address as its
        // starting point. onActivityResult waits for request code 1218 to read the drop list back.
        findViewById(R.id.llSelectDestination).setOnClickListener(clickedView -> {
            startActivityForResult(new Intent(NewTaxiHomeActivity.this, SetAddressActivity.class)
                    .putExtra("LAT", "" + mGoogleMap.getCameraPosition().target.latitude)
                    .putExtra("LNG", "" + mGoogleMap.getCameraPosition().target.longitude)
                    .putExtra("PICKUP",PICKUP_ADDRESS), 1218);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        });
        Glide.with(this).load(""+sessionManager.getAppConfig().getData().getGeneral_config().getLogo_main()).into(main_layout);
        // The logo loads either way; only its visibility depends on show_logo_main.
        if (sessionManager.getAppConfig().getData().getGeneral_config().isShow_logo_main()==true){
            main_layout.setVisibility(View.VISIBLE);
        }else {
            main_layout.setVisibility(View.GONE);
        }
        // Fills the seat choices before any tap can reach them. Each seat holder reports back
        // through onClickSeat.
        setDataForPoolSeat();

        // Asks whether a ride is already under way. The ACTIVE_RIDE reply can jump straight to
        // tracking or to the fare screen.
        try {
            HashMap<String, String> data = new HashMap<>();
            data.clear();
            data.put("segment_type", "1");
            apiManagerNew._post("ACTIVE_RIDE", "https://api.taxi-service.example/public/api/user/booking/active", null, sessionManager);
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
        book_now_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Booking needs a drop list first. Without one, the extra rider details are
                // cleared and a toast asks for the drop.
                if(jsonArray!=null && !jsonArray.equalsIgnoreCase("")){
                    // Service "5" expands the seat sheet (sheetBehavior) instead of checking the
                    // drop area. The chosen seat count returns through onClickSeat, which
                    // collapses the sheet and runs the same drop-area check. With no vehicle
                    // chosen yet, the drop-area check runs and its reply asks for a vehicle.
                    if("5".equals(SELECTED_SERVICE_ID)){
                        if(jsonArray!=null && !jsonArray.equalsIgnoreCase("")){
                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            sessionManager.setAdditionUserDetails(false);
                            sessionManager.setUserName("");
                            sessionManager.setUserNumber("");
                            Toast.makeText(NewTaxiHomeActivity.this,""+getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Other services go straight to the drop-area check, and its
                        // CHECK_DROP_AREA reply is what opens checkout.
                        checkDropLoactionArea();
                    }
                } else {
                    sessionManager.setAdditionUserDetails(false);
                    sessionManager.setUserName("");
                    sessionManager.setUserNumber("");
                    Toast.makeText(NewTaxiHomeActivity.this,""+getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same routing as the booking button, but for services other than "5" it skips the
        // drop-list test here. checkDropLoactionArea then shows the drop toast itself when the
        // list is empty text and cannot be parsed.
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("5".equals(SELECTED_SERVICE_ID)){
                    if(jsonArray!=null && !jsonArray.equalsIgnoreCase("")){
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        Toast.makeText(NewTaxiHomeActivity.this,""+getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    checkDropLoactionArea();
                }
            }
        });

        profileMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewTaxiHomeActivity.this, EditProfileActivity.class));
                drawerLayout.closeDrawers();
            }
        });

        // The clock control opens notifications and clears and hides the unread badge straight
        // away.
        findViewById(R.id.ride_later_clock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewTaxiHomeActivity.this, NotificationActivity.class));
                badge_chat_tv.setText("");
                badge_chat_tv.setVisibility(View.GONE);
            }
        });

        // The drawer opens from the right when the session language is "ar" and from the left
        // otherwise.
        menuBtn.setOnClickListener(clickedView -> {
            if (sessionManager.getLanguage().equals("ar")) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // Guests get the sign-in dialog instead of the drawer.
        findViewById(R.id.menu_btn).setOnClickListener(clickedView -> {
            if(sessionManager.isguestUser()){
                showDailog();
            } else {
                if (sessionManager.getLanguage().equals("ar")) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        // Adds one Holder_Navigation per configured drawer item, each given its index. Any
        // exception is swallowed, so a failure keeps only the items added before it.
        try {
            for (int items = 0; items < sessionManager.getAppConfig().getData().getNavigation_drawer().size(); items++) {
                nav_placeholder.addView(new Holder_Navigation(NewTaxiHomeActivity.this, sessionManager , items, NewTaxiHomeActivity.this));
            }
        } catch (Exception ignored) {
        }

        // An image value equal to the text "null" is skipped; any other value is handed to Glide.
        // The same profile refresh runs again in onResume.
        if (!sessionManager.getUserDetails().get("user_image").equals("null")) {
            Glide.with(this).load("" + sessionManager.getUserDetails().get("user_image")).into(ivProfilePic);
        }
        tvPhoneNumber.setText(sessionManager.getUserDetails().get("user_phone_code") + " " + sessionManager.getUserDetails().get("user_phone_number"));
        tvName.setText(sessionManager.getUserDetails().get("user_first_name") + " " + sessionManager.getUserDetails().get("user_last_name"));
    }

    /**
     * Shows a full-screen, non-cancelable prompt over a transparent background. The cross only
     * dismisses it, "later" dismisses it and finishes this screen, and continue ends the guest
     * session.
     */
    private void showDailog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dailog);
        CardView btnContinue = (CardView) dialog.findViewById(R.id.btnContinue);
        CardView doitlater = (CardView) dialog.findViewById(R.id.doitlater);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        doitlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the user logged out and clears the token before restarting at the splash
                // screen with FLAG "1". The task flags clear the activities below, so back cannot
                // return here.
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                dialog.dismiss();
                finish();
                Intent mIntent = new Intent(NewTaxiHomeActivity.this, MultiServiceSplashScreen.class).putExtra("FLAG", "1");
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
            }
        });
        dialog.show();
    }

    /**
     * Maps the configured names marker_1.png to marker_9.png, ignoring case, onto the pick pin
     * drawables. Any other name leaves the pick pin unchanged.
     */
    public void Marker(String drop_pin_marker){
        if (drop_pin_marker.equalsIgnoreCase("marker_1.png")){
            pick_pin.setImageResource(R.drawable.marker_1);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_2.png")){
            pick_pin.setImageResource(R.drawable.marker_2);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_3.png")){
            pick_pin.setImageResource(R.drawable.marker_3);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_4.png")){
            pick_pin.setImageResource(R.drawable.marker_4);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_5.png")){
            pick_pin.setImageResource(R.drawable.marker_5);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_6.png")){
            pick_pin.setImageResource(R.drawable.marker_6);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_7.png")){
            pick_pin.setImageResource(R.drawable.marker_7);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_8.png")){
            pick_pin.setImageResource(R.drawable.marker_8);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_9.png")){
            pick_pin.setImageResource(R.drawable.marker_9);
        }
    }

    /**
     * Same mapping as Marker, applied to the drop pin.
     */
    public void MarkerDrop(String drop_pin_marker){
        if (drop_pin_marker.equalsIgnoreCase("marker_1.png")){
            drop_pin.setImageResource(R.drawable.marker_1);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_2.png")){
            drop_pin.setImageResource(R.drawable.marker_2);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_3.png")){
            drop_pin.setImageResource(R.drawable.marker_3);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_4.png")){
            drop_pin.setImageResource(R.drawable.marker_4);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_5.png")){
            drop_pin.setImageResource(R.drawable.marker_5);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_6.png")){
            drop_pin.setImageResource(R.drawable.marker_6);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_7.png")){
            drop_pin.setImageResource(R.drawable.marker_7);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_8.png")){
            drop_pin.setImageResource(R.drawable.marker_8);
        }else if (drop_pin_marker.equalsIgnoreCase("marker_9.png")){
            drop_pin.setImageResource(R.drawable.marker_9);
        }
    }

    @BindView(R.id.placeholderBottomSheet)
    PlaceHolderView placeholderBottomSheet;

    /**
     * Adds one HolderbottomSheet per configured pool seat option, passing this activity as the
     * listener that receives the choice.
     */
    public void setDataForPoolSeat() {
        for (int k = 0; k < sessionManager.getAppConfig().getData().getGeneral_config().getNo_of_pool_seats().size(); k++) {
            placeholderBottomSheet.addView(new HolderbottomSheet(NewTaxiHomeActivity.this,
                    sessionManager.getAppConfig().getData().getGeneral_config().getNo_of_pool_seats().get(k).getName(),
                    this));
        }
    }

    /**
     * modelGiftReedemList is the last parsed gift reply and stays null until the first one
     * arrives; modelItemsGifts is its shuffled copy. gift_id_one to gift_id_three hold the ids now
     * shown in the three image slots, stay 0 until filled, and are what the gift click handlers
     * match on.
     */
    ArrayList<ModelRewardGiftNew.DataItem> modelItemsGifts;
    ModelRewardGiftNew modelGiftReedemList;
    int gift_id_one, gift_id_two, gift_id_three;

    /**
     * Counts 5000 ms in 1000 ms ticks, then asks for the gift list. Each call builds a new timer
     * in countDownTimernew, so onDestroy can cancel only the latest one. The REWARD_GIFT reply
     * calls this again to keep the cycle going.
     */
    public void timer() {
        countDownTimernew = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                counter++;
            }

            public void onFinish() {
                reward_gift_list();
            }
        }.start();
    }

    /**
     * Posts type "1" through the shared data map. An exception here is swallowed and no reply
     * follows, so the countdown is not restarted and the gift cycle stops.
     */
    private void reward_gift_list() {
        try {
            data.put("type","1");
            apiManagerNew._post("REWARD_GIFT", "https://api.taxi-service.example/public/api/user/reward-gift-list", data, sessionManager);
        } catch (Exception exception) {
        }
    }


    /**
     * Asks for drivers within distance "5" of the camera centre in the current area, with the
     * reply named HOME_SCREEN_DRIVERS. Nothing is sent when Config reports no connection. An
     * exception, such as a map that is not ready yet, is only logged.
     */
    private void callHomeDriversAPI() {
        if (Config.isConnectingToInternet(this)) {
            try {
                data.clear();
                data.put("area", "" + SELECTED_AREA_ID);
                data.put("segment_id", "1");
                data.put("distance", "5");
                data.put("latitude", "" + mGoogleMap.getCameraPosition().target.latitude);
                data.put("longitude", "" + mGoogleMap.getCameraPosition().target.longitude);
                apiManagerNew._postForTracking("HOME_SCREEN_DRIVERS", "https://api.taxi-service.example/public/api/user/homescree/driver",  data , sessionManager);
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }
        }
    }


    /**
     * Builds one of two driver queries around the camera centre, with the reply named DRIVERS.
     * With no service chosen, service_type, vehicle_type and type go out empty. Otherwise type is
     * SERVICE_SELECTED with the chosen ids. For example, service "1" with vehicle "12" sends
     * service_type "1" and vehicle_type "12", while service "5" sends vehicle_type "".
     */
    private void callDriversAPI() {
        if (Config.isConnectingToInternet(this)) {
            try {
                if (SELECTED_SERVICE_ID==null) {
                    data.clear();
                    data.put("area", "" + SELECTED_AREA_ID);
                    data.put("service_type", "");
                    data.put("vehicle_type", "");
                    data.put("type", "");
                    data.put("segment_id", "1");
                    data.put("distance", "5");
                    data.put("latitude", "" + mGoogleMap.getCameraPosition().target.latitude);
                    data.put("longitude", "" + mGoogleMap.getCameraPosition().target.longitude);
                    apiManagerNew._postForTracking("DRIVERS", "https://api.taxi-service.example/public/api/user/driver", data, sessionManager);
                } else {
                    data.clear();
                    data.put("area", "" + SELECTED_AREA_ID);
                    data.put("service_type", "" + SELECTED_SERVICE_ID);
                    if (SELECTED_SERVICE_ID.equals("5")) {
                        data.put("vehicle_type", "");
                    } else {
                        data.put("vehicle_type", "" + SELECTED_VEHICLE_ID);
                    }
                    data.put("type", "SERVICE_SELECTED");
                    data.put("segment_id", "1");
                    data.put("distance", "5");
                    data.put("latitude", "" + mGoogleMap.getCameraPosition().target.latitude);
                    data.put("longitude", "" + mGoogleMap.getCameraPosition().target.longitude);
                    apiManagerNew._postForTracking("DRIVERS", "https://api.taxi-service.example/public/api/user/driver", data, sessionManager);
                }
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }
        }
    }




    /**
     * Despite its name, positions receives a category id from HolderCatgoryServices. It swaps the
     * category sheet for the expanded vehicle panel and rebuilds place_holder2 with each category
     * of the first service type whose category_id equals it. The loop reads
     * mModelViewServcesAndCars, so a category-layout reply must have arrived first.
     */
    public void onClick(int positions) {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        catbehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottom_sheet.setVisibility(View.VISIBLE);
        cat_bottom_sheet.setVisibility(View.GONE);
        bottomSheetBackgroundLayer.setVisibility(View.VISIBLE);
        place_holder2.removeAllViews();
        for (int k = 0; k < mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().size(); k++) {
            try {
                if (mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().get(k).getCategory_id() == positions) {
                    place_holder2.addView(new HolderServicesViewCategory(NewTaxiHomeActivity.this, mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().get(k)));
                }
            } catch (Exception e) {
                Log.e("££", "" + e.getMessage());
            }
        }
    }

    /**
     * Card for one category: its name above a nested list with one HolderServicesViewCarTypes row
     * per vehicle. The close icon returns to the category sheet.
     */
    @Layout(R.layout.view_category)
    public class HolderServicesViewCategory {
        @com.mindorks.placeholderview.annotations.View(R.id.categoryName)
        TextView categoryName;
        @com.mindorks.placeholderview.annotations.View(R.id.placeHolderCategories)
        PlaceHolderView placeHolderCategories;
        @com.mindorks.placeholderview.annotations.View(R.id.close_expand_view)
        ImageView close_expand_view;
        @Position
        int position3;
        ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean categoryBean;
        Context context;

        public HolderServicesViewCategory(Context context, ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean serviceTypesBean) {
            this.categoryBean = serviceTypesBean;
            this.context = context;
        }

        /**
         * Clears the nested list before refilling it, so a rebind does not duplicate rows. FLAG is
         * recomputed on every pass, but it depends only on the vehicle count, so each row of one
         * category gets the same value.
         */
        @Resolve
        private void setdatanew() {
            categoryName.setText(categoryBean.getName());
            placeHolderCategories.removeAllViews();
            for (int k = 0; k < categoryBean.getVehicle().size(); k++) {
                if(categoryBean.getVehicle().size()==1){
                    FLAG = 0;
                }else {
                    FLAG = 1;
                }
                placeHolderCategories.addView(new HolderServicesViewCarTypes(NewTaxiHomeActivity.this, categoryBean.getVehicle().get(k),placeHolderCategories,FLAG));
            }
        }
        /**
         * Setting STATUS_FLAG to 1 records that the user closed the panel, so later vehicle
         * replies with a cat_id keep showing the category list only.
         */
        @Click(R.id.close_expand_view)
        public void onCLick() {
            STATUS_FLAG = 1;
            bottomSheetBackgroundLayer.setVisibility(View.GONE);
            bottom_sheet.setVisibility(View.GONE);
            cat_bottom_sheet.setVisibility(View.VISIBLE);

        }

    }

    /**
     * One vehicle row inside a category card. Highlighting compares the row's adapter position
     * with the single static Loader.SelectedItem, so the index is shared by every nested list
     * rather than kept per list.
     */
    @Layout(R.layout.car_type_holder)
    public class HolderServicesViewCarTypes {
        @com.mindorks.placeholderview.annotations.View(R.id.serviceName)
        TextView serviceNameTwo;
        @com.mindorks.placeholderview.annotations.View(R.id.estimate_fare)
        TextView estimate_fare;
        @com.mindorks.placeholderview.annotations.View(R.id.ivCarType)
        ImageView ivCarType;
        @com.mindorks.placeholderview.annotations.View(R.id.vehicleDecription)
        TextView vehicleDecription;
        @com.mindorks.placeholderview.annotations.View(R.id.cat_estimate_time)
        TextView cat_estimate_time;
        @com.mindorks.placeholderview.annotations.View(R.id.root)
        LinearLayout root;
        @Position
        int position3;
        ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean.VehicleBean vehicleBean;
        int FLAG;
        public HolderServicesViewCarTypes(Activity activity, ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean.VehicleBean vehicleBean,PlaceHolderView categoryPlaceholder,int FLAG) {
            this.vehicleBean = vehicleBean;
            this.activity = activity;
            this.mPlaceHolderView = categoryPlaceholder;
            this.FLAG = FLAG;
        }

        /**
         * Binds in three cases. A row at Loader.SelectedItem is highlighted. Otherwise, with FLAG
         * 0 (a lone vehicle), it is highlighted and copied into the selection fields with no tap.
         * Otherwise it is drawn unselected. Empty description, ETA or fare strings hide their
         * views.
         */
        @Resolve
        private void setdata() {
            if (position3 == Loader.SelectedItem) {
                serviceNameTwo.setText(vehicleBean.getVehicleTypeName());
               root.setBackground(getResources().getDrawable(R.drawable.cat_select));
                Glide.with(NewTaxiHomeActivity.this).load(vehicleBean.getVehicleTypeImage()).into(ivCarType);
            } else {
                if(FLAG==0){
                    serviceNameTwo.setText(vehicleBean.getVehicleTypeName());
                    root.setBackground(getResources().getDrawable(R.drawable.cat_select));
                    Glide.with(NewTaxiHomeActivity.this).load(vehicleBean.getVehicleTypeImage()).into(ivCarType);
                    SELECTED_VEHICLE_ID = String.valueOf(vehicleBean.getId());
                    SELECTED_SERVICE_ID = String.valueOf(vehicleBean.getService_type_id());
                    VEHICLE_NAME = vehicleBean.getVehicleTypeName();
                    VEHICLE_ETA = vehicleBean.getEta();
                    VEHICLE_ESTIMATE_FARE = vehicleBean.getEstimate_fare();
                    VEHICLE_IMAGE = vehicleBean.getVehicleTypeImage();
                    DROP_OFF = vehicleBean.getDrop_off();
                }else {
                    serviceNameTwo.setText(vehicleBean.getVehicleTypeName());
                    root.setBackground(getResources().getDrawable(R.drawable.cat_nonselect));
                    Glide.with(NewTaxiHomeActivity.this).load(vehicleBean.getVehicleTypeImage()).into(ivCarType);

                }
                estimateTimeOfVehicle = vehicleBean.getEta();
            }

            if (vehicleBean.getVehicleTypeDescription().equalsIgnoreCase("")){
                vehicleDecription.setVisibility(View.GONE);
            }else {
                vehicleDecription.setVisibility(View.VISIBLE);
                vehicleDecription.setText("" + vehicleBean.getVehicleTypeDescription());
            }

            if(vehicleBean.getEta().equals("")){
                cat_estimate_time.setVisibility(View.GONE);
            }else {
                cat_estimate_time.setVisibility(View.VISIBLE);
                cat_estimate_time.setText(""+vehicleBean.getEta());
            }

            if(vehicleBean.getEstimate_fare().equals("")){
                estimate_fare.setVisibility(View.GONE);
            }else {
                estimate_fare.setVisibility(View.VISIBLE);
                estimate_fare.setText(""+vehicleBean.getEstimate_fare());
            }

        }

        Activity activity;
        PlaceHolderView mPlaceHolderView;

        /**
         * Stores the tapped position, copies this vehicle into the selection fields and refreshes
         * the nested list, so every row rebinds against the new Loader.SelectedItem.
         */
        @Click({R.id.root})
        public void onCLick() {
            Loader.SelectedItem = position3;
            SELECTED_VEHICLE_ID = String.valueOf(vehicleBean.getId());
            SELECTED_SERVICE_ID = String.valueOf(vehicleBean.getService_type_id());
            VEHICLE_NAME = vehicleBean.getVehicleTypeName();
            VEHICLE_ETA = vehicleBean.getEta();
            VEHICLE_ESTIMATE_FARE = vehicleBean.getEstimate_fare();
            VEHICLE_IMAGE = vehicleBean.getVehicleTypeImage();
            DROP_OFF = vehicleBean.getDrop_off();
            estimateTimeOfVehicle = vehicleBean.getEta();
            mPlaceHolderView.refresh();
        }
    }


    /**
     * Holds the tapped vehicle index for the category rows. -1 means none, and being static it
     * survives across instances of this activity.
     */
    public static class Loader {
        static int SelectedItem = -1;
    }

    /**
     * Converts dp to pixels with the screen density and truncates toward zero. For example, 300 dp
     * at density 2.75 gives 825 px, and 1 dp at density 0.75 gives 0.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Service tab shown in placeHolderServices. The two constructors take the category-layout
     * model or the normal-layout model. services_view "4" tells setData and performClick to read
     * serviceTypesBean1, and any other value to read serviceTypesBean.
     */
    @Layout(R.layout.holder_services)
    class HolderServicesCtegory {
        @com.mindorks.placeholderview.annotations.View(R.id.cardViewService)
        LinearLayout cardViewService;
        @com.mindorks.placeholderview.annotations.View(R.id.service_name)
        TextView service_name;
        @Position
        int mPosition;
        ModelViewServcesAndCarsCategory modelViewServcesAndCars;
        ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean serviceTypesBean;

        ModelViewServcesAndCars mModelViewServcesAndCarsnormal;
        ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean serviceTypesBean1;
        PlaceHolderView placeHolderView;
        String services_view;

        public HolderServicesCtegory(PlaceHolderView placeHolderView,ModelViewServcesAndCarsCategory modelViewServcesAndCars, ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean serviceTypesBean,String services_view) {
            this.modelViewServcesAndCars = modelViewServcesAndCars;
            this.serviceTypesBean = serviceTypesBean;
            this.placeHolderView=placeHolderView;
            this.services_view=services_view;

        }

        public HolderServicesCtegory(PlaceHolderView placeHolderView,ModelViewServcesAndCars modelViewServcesAndCars, ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean serviceTypesBean,String services_view) {
            this.placeHolderView=placeHolderView;
            this.services_view=services_view;
            this.mModelViewServcesAndCarsnormal=modelViewServcesAndCars ;
            this.serviceTypesBean1=serviceTypesBean;

        }

        /**
         * Highlights the tab whose adapter position equals the service type stored in the session,
         * tinted with the primary colour and with white text. Other tabs are white with black
         * text. onPause stores 0, so the first tab is highlighted after the user returns.
         */
        @Resolve
        private void setData() {
            if (sessionManager.getServiceType() == mPosition) {
                ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()));
                cardViewService.setBackground(getResources().getDrawable(R.drawable.primary_color_car_select));
                cardViewService.setBackgroundTintList(colorStateList);
                service_name.setTextColor(getResources().getColor(R.color.white));
            } else {
                ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#ffffff"));
                cardViewService.setBackground(getResources().getDrawable(R.drawable.non_select_color));
                cardViewService.setBackgroundTintList(colorStateList);
                service_name.setTextColor(getResources().getColor(R.color.black));
            }

            if(services_view.equalsIgnoreCase("4")){
                service_name.setText(serviceTypesBean1.getServiceName());
            } else {
                service_name.setText(serviceTypesBean.getServiceName());
            }
        }

        /**
         * Stores the tapped position as both service type and main id, then acts on the service
         * id. Id 1 keeps the user here, 2 opens RentalMainActivity, and 4 opens
         * OutStationMainActivity, each given the camera centre, area, tab text and pickup address.
         * Other ids only update the session.
         */
        @Click(R.id.cardViewService)
        private void performClick() {
            placeHolderView.refresh();
            sessionManager.setServiceType(mPosition);
            sessionManager.setServiceMainId(mPosition);
            if(services_view.equalsIgnoreCase("4")){
                if (serviceTypesBean1.getId()==1) {
                } else if (serviceTypesBean1.getId()==2 ) {
                    startActivity(new Intent(NewTaxiHomeActivity.this, RentalMainActivity.class)
                            .putExtra("PICK_LAT", "" + mGoogleMap.getCameraPosition().target.latitude)
                            .putExtra("PICK_LNG", "" + mGoogleMap.getCameraPosition().target.longitude)
                            .putExtra("AREA_ID", "" + SELECTED_AREA_ID)
                            .putExtra("SERVICE_NAME", "" + service_name.getText().toString())
                            .putExtra("PICKUP_ADDRESS", "" + PICKUP_ADDRESS)
                    );
                } else if (serviceTypesBean1.getId()==4) {
                    startActivity(new Intent(NewTaxiHomeActivity.this, OutStationMainActivity.class)
                            .putExtra("PICK_LAT", "" + mGoogleMap.getCameraPosition().target.latitude)
                            .putExtra("PICK_LNG", "" + mGoogleMap.getCameraPosition().target.longitude)
                            .putExtra("AREA_ID", "" + SELECTED_AREA_ID)
                            .putExtra("SERVICE_NAME", "" + service_name.getText().toString())
                            .putExtra("PICKUP_ADDRESS", "" + PICKUP_ADDRESS)
                    );
                }
            } else {
                if (serviceTypesBean.getId()==1) {
                } else if (serviceTypesBean.getId()==2 ) {
                    startActivity(new Intent(NewTaxiHomeActivity.this, RentalMainActivity.class)
                            .putExtra("PICK_LAT", "" + mGoogleMap.getCameraPosition().target.latitude)
                            .putExtra("PICK_LNG", "" + mGoogleMap.getCameraPosition().target.longitude)
                            .putExtra("AREA_ID", "" + SELECTED_AREA_ID)
                            .putExtra("SERVICE_NAME", "" + service_name.getText().toString())
                            .putExtra("PICKUP_ADDRESS", "" + PICKUP_ADDRESS)
                    );
                } else if (serviceTypesBean.getId()==4) {
                    startActivity(new Intent(NewTaxiHomeActivity.this, OutStationMainActivity.class)
                            .putExtra("PICK_LAT", "" + mGoogleMap.getCameraPosition().target.latitude)
                            .putExtra("PICK_LNG", "" + mGoogleMap.getCameraPosition().target.longitude)
                            .putExtra("AREA_ID", "" + SELECTED_AREA_ID)
                            .putExtra("SERVICE_NAME", "" + service_name.getText().toString())
                            .putExtra("PICKUP_ADDRESS", "" + PICKUP_ADDRESS)
                    );
                }
            }
        }
    }

    /**
     * Tapped index in the normal vehicle list. Its default of 0 matches the first-vehicle default
     * that VIEW_CARS_AND_SERVICES applies while FLAG_VEHICLE_SLECTION is 0, so row 0 starts
     * highlighted.
     */
    public static class Loader2 {
        public static int SelectedItem = 0;

    }
    /**
     * One vehicle row in the normal layout, showing its image, name, ETA, fare and an optional
     * competitor price.
     */
    @Layout(R.layout.normal_services_view)
    class HolderNormalView {
        ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean vehiclesBean;
        PlaceHolderView placeHolderView;
        @com.mindorks.placeholderview.annotations.View(R.id.root_cat)
        LinearLayout root_cat;
        @com.mindorks.placeholderview.annotations.View(R.id.cat_name)
        TextView cat_name;
        @com.mindorks.placeholderview.annotations.View(R.id.estimate_time)
        TextView estimate_time;
        @com.mindorks.placeholderview.annotations.View(R.id.estimate_fare)
        TextView estimate_fare;
        @com.mindorks.placeholderview.annotations.View(R.id.cars)
        ImageView cars;
        @Position
        int mPosition5;
        @com.mindorks.placeholderview.annotations.View(R.id.competitor_price)
        TextView competitor_price;
        Context context;

        public HolderNormalView(Context context, ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean vehiclesBean, PlaceHolderView normal_view) {
            this.context = context;
            this.vehiclesBean = vehiclesBean;
            this.placeHolderView = normal_view;
        }

        /**
         * The competitor price is shown only when both it and the vehicle's own fare are
         * non-empty, and it is struck through by adding the paint flag. For example, fare "10"
         * with competitor "12" shows 12 crossed out; an empty fare hides it.
         */
        @Resolve
        private void setData() {
            if (mPosition5 == Loader2.SelectedItem) {
                root_cat.setBackground(getResources().getDrawable(R.drawable.cat_select));
            } else {
                root_cat.setBackground(getResources().getDrawable(R.drawable.cat_nonselect));
            }
            Glide.with(NewTaxiHomeActivity.this).load(vehiclesBean.getVehicleTypeImage()).into(cars);
            cat_name.setText("" + vehiclesBean.getVehicleTypeName());
            estimate_time.setText("" + vehiclesBean.getEta());
            estimate_time.setTextColor(getResources().getColor(R.color.black));
            estimate_fare.setText("" + vehiclesBean.getEstimate_fare());
            estimate_time.setTextColor(getResources().getColor(R.color.black));
            if (vehiclesBean.getCompetitor_estimate_fare().equalsIgnoreCase("")) {
                competitor_price.setVisibility(View.GONE);
            } else {
                if (vehiclesBean.getEstimate_fare().equalsIgnoreCase("")) {
                    competitor_price.setVisibility(View.GONE);
                } else {
                    competitor_price.setPaintFlags(competitor_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    competitor_price.setText(vehiclesBean.getCompetitor_estimate_fare());
                    competitor_price.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Marks that the user has chosen, so later vehicle replies stop resetting to the first
         * vehicle. It then copies this vehicle into the selection fields, with DROP_OFF set to ""
         * for this layout, and refreshes the list to move the highlight.
         */
        @Click(R.id.root_cat)
        private void performClick() {
            Loader2.SelectedItem = mPosition5;
            FLAG_VEHICLE_SLECTION =1;
            SELECTED_VEHICLE_ID = String.valueOf(vehiclesBean.getId());
            SELECTED_SERVICE_ID = String.valueOf(vehiclesBean.getService_type_id());
            VEHICLE_NAME = vehiclesBean.getVehicleTypeName();
            VEHICLE_ETA = vehiclesBean.getEta();
            VEHICLE_ESTIMATE_FARE = vehiclesBean.getEstimate_fare();
            VEHICLE_IMAGE = vehiclesBean.getVehicleTypeImage();
            DROP_OFF = "";
            placeHolderView.refresh();
        }
    }

    /**
     * Category card in the category sheet, showing its image, name and ETA.
     */
    @Layout(R.layout.cars_catogory)
    class HolderCatgoryServices {
        @com.mindorks.placeholderview.annotations.View(R.id.cat_name)
        TextView cat_name;
        @com.mindorks.placeholderview.annotations.View(R.id.cat_estimate_time)
        TextView cat_estimate_time;
        @com.mindorks.placeholderview.annotations.View(R.id.root_cat)
        LinearLayout root_cat;
        @com.mindorks.placeholderview.annotations.View(R.id.cars)
        ImageView cars;
        @Position
        int mPosition;
        ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean arrCategoryBean;
        Context context;
        @com.mindorks.placeholderview.annotations.View(R.id.estimate_text)
        TextView estimate_text;
        public HolderCatgoryServices(Context context, ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean arrCategoryBean) {
            this.context = context;
            this.arrCategoryBean = arrCategoryBean;
        }

        /**
         * Highlights the card whose position equals the session service type. An empty
         * category_eta shows the book-your-ride text in green and hides the estimate label;
         * otherwise the ETA is shown in black with the label visible.
         */
        @Resolve
        private void setData() {
            if (sessionManager.getServiceType() == mPosition) {
                root_cat.setBackground(getResources().getDrawable(R.drawable.cat_select));
            } else {
                root_cat.setBackground(getResources().getDrawable(R.drawable.cat_nonselect));
            }
            Glide.with(NewTaxiHomeActivity.this).load(arrCategoryBean.getCategory_image()).into(cars);
            cat_name.setText("" + arrCategoryBean.getName());
            if (arrCategoryBean.getCategory_eta().equals("")) {
                cat_estimate_time.setVisibility(View.VISIBLE);
                estimate_text.setVisibility(View.GONE);
                cat_estimate_time.setText(R.string.bookyourRide);
                cat_estimate_time.setTextColor(getResources().getColor(R.color.icons_8_muted_green_1));
            } else {
                cat_estimate_time.setVisibility(View.VISIBLE);
                estimate_text.setVisibility(View.VISIBLE);
                cat_estimate_time.setText("" + arrCategoryBean.getCategory_eta());
                cat_estimate_time.setTextColor(getResources().getColor(R.color.black));
            }
        }

        /**
         * Opening a category's vehicle panel requires a drop list. The host is reached through the
         * stored context, so the call happens only when that context is this activity.
         */
        @Click(R.id.root_cat)
        private void performClick() {
            if(jsonArray!=null && !jsonArray.equalsIgnoreCase("")){
                if (context instanceof NewTaxiHomeActivity) {
                    ((NewTaxiHomeActivity) context).onClick(arrCategoryBean.getCategory_id());
                }
            } else {
                Toast.makeText(NewTaxiHomeActivity.this,""+getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Routes a drawer item by its slug string; an unknown slug does nothing. Most branches close
     * the drawer, but reward-points, emergency-contacts, favourite-driver, child-list and
     * price-card leave it open behind the new screen.
     */
    public void onNavigationMenuClick(String menuTitle) {
        switch (menuTitle) {
            case "trip-history":
                startActivity(new Intent(NewTaxiHomeActivity.this, TripHistoryActivity.class));
                drawerLayout.closeDrawers();
                break;
            case "wallet-activity":
                startActivity(new Intent(NewTaxiHomeActivity.this, WalletActivity.class));
                drawerLayout.closeDrawers();
                break;
            case "reward-points":
                startActivity(new Intent(NewTaxiHomeActivity.this, RewardHistoryActivity.class));
                break;
            case "card-list":
                startActivity(new Intent(NewTaxiHomeActivity.this, CardListActivity.class));
                drawerLayout.closeDrawers();
                break;
            case "emergency-contacts":
                startActivity(new Intent(NewTaxiHomeActivity.this, EmergencyContatcsActivity.class));
                break;
            case "promotion-views":
                startActivity(new Intent(NewTaxiHomeActivity.this, NotificationActivity.class));
                drawerLayout.closeDrawers();
                break;
            case "favourite-driver":
                startActivity(new Intent(NewTaxiHomeActivity.this, FavouriteDriverActivity.class));
                break;
            case "customer-support":
                drawerLayout.closeDrawers();
                startActivity(new Intent(NewTaxiHomeActivity.this, CustomerSupportActivity.class));
                break;
            case "terms-and-condition":
                drawerLayout.closeDrawers();
                startActivity(new Intent(NewTaxiHomeActivity.this, TermsAndConditionActivity.class).putExtra("from", "1"));
                break;
            case "privacy-policy":
                drawerLayout.closeDrawers();
                startActivity(new Intent(NewTaxiHomeActivity.this, AboutActivity.class).putExtra("from", "2"));
                break;
            case "about-us":
                drawerLayout.closeDrawers();
                startActivity(new Intent(NewTaxiHomeActivity.this, AboutActivity.class).putExtra("from", "1").putExtra("app_version", "" + getIntent().getStringExtra("app_version")));
                break;
            case "help_center":
                drawerLayout.closeDrawers();
                startActivity(new Intent(NewTaxiHomeActivity.this, AboutActivity.class).putExtra("from", "9").putExtra("app_version", "" + getIntent().getStringExtra("app_version")));
                break;
            case "refund-policy":
                drawerLayout.closeDrawers();
                startActivity(new Intent(NewTaxiHomeActivity.this, AboutActivity.class).putExtra("from", "5"));
                break;
            case "reward-gift":
                drawerLayout.closeDrawers();
                startActivity(new Intent(NewTaxiHomeActivity.this, RewardListActivity.class));
                break;
            case "redeemed-reward":
                drawerLayout.closeDrawers();
                startActivity(new Intent(NewTaxiHomeActivity.this, ClaimedRewardActivity.class));
                break;
            // Opens an email chooser addressed to the configured support mail with a fixed
            // subject. A failure is shown in a snackbar on the drawer.
            case "contact-us":
                drawerLayout.closeDrawers();
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "" + sessionManager.getAppConfig().getData().getCustomer_support().getMail(), null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.report_issue));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, "" + getResources().getString(R.string.send_email)));
                    intent.setType("text/plain");
                } catch (Exception e) {
                    Snackbar.make(drawerLayout, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
                break;
            // Tries the store app's market URI first and falls back to the store's web page when
            // no activity handles it.
            case "rate-us":
                final String appName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
                drawerLayout.closeDrawers();
                break;
            // Lists the configured language names. Picking one resets the stored string version to
            // "0.0", saves that language's locale, finishes this screen and
            // MultiHomeScreenActivity if one exists, and restarts at the splash screen.
            case "language":
                drawerLayout.closeDrawers();
                try {
                    androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(NewTaxiHomeActivity.this);
                    builder.setTitle(R.string.select_language);
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(NewTaxiHomeActivity.this, android.R.layout.select_dialog_singlechoice);
                    for (int k = 0; k < sessionManager.getAppConfig().getData().getLanguages().size(); k++) {
                        arrayAdapter.add("" + sessionManager.getAppConfig().getData().getLanguages().get(k).getName());
                    }
                    builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());
                    builder.setAdapter(arrayAdapter, (dialog1, which) -> {
                        sessionManager.setUpdatedStringVersion("0.0");
                        sessionManager.setLanguage("" + sessionManager.getAppConfig().getData().getLanguages().get(which).getLocale());
                        finish();
                        if (MultiHomeScreenActivity.activity != null) {
                            MultiHomeScreenActivity.activity.finish();
                        }
                        startActivity(new Intent(NewTaxiHomeActivity.this, MultiServiceSplashScreen.class));
                        dialog1.dismiss();
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                    dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                } catch (Exception e) {
                    Snackbar.make(drawerLayout, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case "child-list":
                startActivity(new Intent(NewTaxiHomeActivity.this, ChildListActivity.class));
                break;
            case "price-card":
                startActivity(new Intent(NewTaxiHomeActivity.this, PriceCardActivity.class).putExtra("SELECTED_AREA_ID", "" + SELECTED_AREA_ID).putExtra("segment", "1"));
                break;
            // Confirmation only. The LOGOUT request is sent on OK, and its reply in
            // onFetchComplete clears the session and leaves the screen; cancel does nothing.
            case "logout":
                AlertDialog.Builder builder = new AlertDialog.Builder(NewTaxiHomeActivity.this);
                builder.setCancelable(false);
                builder.setTitle(R.string.logout_small);
                builder.setMessage(R.string.are_you_sure_to_log_out).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @SuppressLint("ApplySharedPref")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            apiManagerNew._post("LOGOUT", "https://api.taxi-service.example/public/api/user/logout", null, sessionManager);
                        } catch (Exception e) {
                            Snackbar.make(drawerLayout, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                drawerLayout.closeDrawers();
                final AlertDialog confirmDialog = builder.create();
                confirmDialog.show();
                confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                break;
            // Same pattern for deletion. The ACCOUNT_DELETE reply shows the server message, logs
            // out and restarts at the splash screen.
            case "account-delete":
                AlertDialog.Builder builder2 = new AlertDialog.Builder(NewTaxiHomeActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle(getResources().getString(R.string.account_delete));
                builder2.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_delete_account))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    apiManagerNew._post("ACCOUNT_DELETE", "https://api.taxi-service.example/public/api/user/account-delete", null, sessionManager);
                                } catch (Exception e) {
                                    Toast.makeText(NewTaxiHomeActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final AlertDialog confirmDialog2 = builder2.create();
                confirmDialog2.show();
                confirmDialog2.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                confirmDialog2.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                break;
        }
    }

    /**
     * Handles the address picker's result, which carries the drop list, the pickup coordinates and
     * the pickup address. If the picker returns no data, reading it throws, the outer catch logs,
     * and every field keeps its old value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1218) {
            try {
                jsonArray = data.getExtras().getString("jsonArray");
                PICK_LAT = data.getStringExtra("PICK_LAT");
                PICK_LNG = data.getStringExtra("PICK_LNG");
                try {
                    PICKUP_ADDRESS = data.getStringExtra("PICK_UP_ADDRESS");
                    // Moves the camera to the returned pickup point at zoom 15. The label loop
                    // overwrites on each entry, so with two drops the label shows the second
                    // drop_location.
                    array1 = new JSONArray(jsonArray);
                    LatLng target = new LatLng(Double.parseDouble(PICK_LAT), Double.parseDouble(PICK_LNG));
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(target));
                    mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                    for (int k = 0; k < array1.length(); k++) {
                        JSONObject jsonObject = array1.getJSONObject(k);
                        tv_product_image.setText("" + jsonObject.getString("drop_location"));
                    }
                } catch (Exception e) {
                }
                // Parses the list again and, when online, asks for vehicles using the pickup from
                // the result rather than the camera centre, with the raw drop JSON as
                // drop_location.
                try {
                    array1 = new JSONArray(jsonArray);
                    Log.e("JsonArray", String.valueOf(array1));

                    if (array1 != null) {
                        if (array1.length() > 1) {
                            int lastpos = array1.length() - 1;
                        }
                        if (Config.isConnectingToInternet(this)) {
                            HashMap<String, String> data1 = new HashMap<>();
                            data1.put("latitude", "" + PICK_LAT);
                            data1.put("longitude", "" + PICK_LNG);
                            data1.put("segment_id", "1");
                            data1.put("ride_type", "1");
                            data1.put("drop_location", "" + jsonArray);
                            try {
                                apiManagerNew._post("VIEW_CARS_AND_SERVICES", "https://api.taxi-service.example/public/api/user/cars", data1, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e){
                Log.e("Exception",""+e);
            }
        }
    }

    /**
     * Nothing reacts to request progress here; the VIEW_CARS_AND_SERVICES case is empty.
     */
    @Override
    public void onAPIRunningState(int state, String apiName) {
        try {
            switch (apiName) {
                case "VIEW_CARS_AND_SERVICES":
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks for vehicles around the camera centre, sending the drop JSON when one is chosen and ""
     * otherwise. Reading the camera throws before the request when the map is not ready, and that
     * exception goes to the caller.
     */
    public void callViewCarsApi() throws Exception {
        HashMap<String, String> data = new HashMap<>();
        data.put("latitude", "" + mGoogleMap.getCameraPosition().target.latitude);
        data.put("longitude", "" + mGoogleMap.getCameraPosition().target.longitude);
        data.put("segment_id", "1");
        data.put("ride_type", "1");
        if(jsonArray!=null && !jsonArray.equalsIgnoreCase("")){
            data.put("drop_location", "" + jsonArray);
        } else {
            data.put("drop_location", "");
        }
        try {
            apiManagerNew._post("VIEW_CARS_AND_SERVICES", "https://api.taxi-service.example/public/api/user/cars", data, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Dispatches each reply by its request name. Any exception while parsing or applying a reply
     * is logged by the outer catch, and the rest of that branch is skipped.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onFetchComplete(Object response, String apiName) {
        ModelGetAddress placesSearchResults;
        try {
            switch (apiName) {
                // Copies the gift items, shuffles them and fills up to three slots. For example,
                // five items show three random ones. With two items only the first two slots are
                // updated, and the third keeps whatever it showed before.
                case "REWARD_GIFT":
                    modelGiftReedemList = SingletonGson.getInstance().fromJson("" + response, ModelRewardGiftNew.class);
                    if(modelGiftReedemList.getData().size()>0){
                        modelItemsGifts.clear();
                        for (int i=0; i<modelGiftReedemList.getData().size();i++){
                            modelItemsGifts.add(modelGiftReedemList.getData().get(i));
                        }
                        Collections.shuffle(modelItemsGifts);
                        // The countdown restarts each time a non-empty gift list arrives while the
                        // screen exists. The gift list is therefore re-requested about every 5
                        // seconds; an empty list or onDestroy ends the cycle.
                        if (!isDestroyed()) {
                            timer();
                        }

                        for (int i=0; i<modelItemsGifts.size();i++){
                            if (i==0){
                                gift_one.setVisibility(View.VISIBLE);
                                gift_id_one = modelItemsGifts.get(i).getId();
                                Glide.with(this).load(""+modelItemsGifts.get(i).getImage()).into(gift_one);
                            } else if (i==1){
                                gift_two.setVisibility(View.VISIBLE);
                                gift_id_two = modelItemsGifts.get(i).getId();
                                Glide.with(this).load(""+modelItemsGifts.get(i).getImage()).into(gift_two);
                            }else if (i==2){
                                gift_three.setVisibility(View.VISIBLE);
                                gift_id_three =modelItemsGifts.get(i).getId();
                                Glide.with(this).load(""+modelItemsGifts.get(i).getImage()).into(gift_three);
                            }
                        }
                    }
                    break;
                // The ride_now setting picks the path. With it on, the drop list and a vehicle are
                // required, and the pickup comes from the picker's PICK_LAT and PICK_LNG. With it
                // off, checkout opens at once with the camera centre as pickup and without
                // number_of_rider.
                case "CHECK_DROP_AREA":
                    if(sessionManager.getAppConfig().getData().getRide_config().getNormal().getDrop_location().isRide_now()) {
                        if(jsonArray!=null && !jsonArray.equalsIgnoreCase("")){
                            if (SELECTED_VEHICLE_ID == null) {
                                Toast.makeText(NewTaxiHomeActivity.this, "Please Select Vehicle", Toast.LENGTH_SHORT).show();
                            } else {
                                HashMap<String, String> data1 = new HashMap<>();
                                data1.put("SERVICE_VEHICLE_ID", SELECTED_VEHICLE_ID);
                                // A vehicle id of "0" is sent to checkout as an empty
                                // SERVICE_VEHICLE_ID.
                                if (SELECTED_VEHICLE_ID.equals("0")) {
                                    data1.put("SERVICE_VEHICLE_ID", "");
                                } else {
                                    data1.put("SERVICE_VEHICLE_ID", SELECTED_VEHICLE_ID);
                                }
                                data1.put("VEHICLE_NAME", VEHICLE_NAME);
                                data1.put("VEHICLE_ETA", VEHICLE_ETA);
                                data1.put("VEHICLE_ESTIMATE_FARE", VEHICLE_ESTIMATE_FARE);
                                data1.put("VEHICLE_IMAGE", VEHICLE_IMAGE);
                                data1.put("estimateTimeOfVehicle", estimateTimeOfVehicle);
                                data1.put("SELECTED_AREA_ID", SELECTED_AREA_ID);
                                data1.put("number_of_rider", String.valueOf(noOfRiders));
                                data1.put("SELECTED_SERVICE_ID", "" + SELECTED_SERVICE_ID);
                                data1.put("PICK_LAT", PICK_LAT);
                                data1.put("PICK_LNG", PICK_LNG);
                                data1.put("PICKUP_ADDRESS", PICKUP_ADDRESS);
                                data1.put("DROP_OFF", "" + DROP_OFF);
                                data1.put("SELECTED_SERVICE_ID", "" + SELECTED_SERVICE_ID);
                                data1.put("JSON_ARRAY", jsonArray);
                                bottomSheetBackgroundLayer.setVisibility(View.GONE);
                                bottom_sheet.setVisibility(View.GONE);
                                bottom_sheet.setVisibility(View.GONE);
                                if (HomeScreen.equalsIgnoreCase("4")){
                                    normal_bottom_sheet.setVisibility(View.VISIBLE);
                                    bottom_button.setVisibility(View.VISIBLE);
                                }else {
                                    cat_bottom_sheet.setVisibility(View.VISIBLE);
                                }
                                // Re-reads the first drop's coordinates. A missing or "0" latitude
                                // shows the drop toast, and nothing opens.
                                DROP_LAT_CHECK = "0";
                                try {
                                    JSONArray jsonArray = new JSONArray(data1.get("JSON_ARRAY"));
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    DROP_LAT_CHECK = jsonObject.getString("drop_latitude");
                                    DROP_LNG_CHECK = jsonObject.getString("drop_longitude");
                                    Log.d("DROP_LAT_CHECK", DROP_LNG_CHECK);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if ((DROP_LAT_CHECK == null || DROP_LAT_CHECK.equals("0"))) {
                                    Toast.makeText(NewTaxiHomeActivity.this, "" + getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
                                } else {
                                    startActivity(new Intent(NewTaxiHomeActivity.this, NewCheckoutActivity.class).putExtra("hashMap", data1));
                                    // Clearing the drop text after checkout opens means the next
                                    // booking needs a new drop from the picker.
                                    jsonArray="";
                                }
                            }
                        }else {
                            Toast.makeText(NewTaxiHomeActivity.this, ""+getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        HashMap<String, String> data1 = new HashMap<>();
                        data1.put("SERVICE_VEHICLE_ID", SELECTED_VEHICLE_ID);
                        if (SELECTED_VEHICLE_ID.equals("0")) {
                            data1.put("SERVICE_VEHICLE_ID", "");
                        } else {
                            data1.put("SERVICE_VEHICLE_ID", SELECTED_VEHICLE_ID);
                        }
                        data1.put("VEHICLE_NAME", VEHICLE_NAME);
                        data1.put("VEHICLE_ETA", VEHICLE_ETA);
                        data1.put("VEHICLE_ESTIMATE_FARE", VEHICLE_ESTIMATE_FARE);
                        data1.put("VEHICLE_IMAGE", VEHICLE_IMAGE);
                        data1.put("estimateTimeOfVehicle", estimateTimeOfVehicle);
                        data1.put("SELECTED_AREA_ID", SELECTED_AREA_ID);
                        data1.put("PICK_LAT", "" + mGoogleMap.getCameraPosition().target.latitude);
                        data1.put("PICK_LNG", "" + mGoogleMap.getCameraPosition().target.longitude);
                        data1.put("PICKUP_ADDRESS", PICKUP_ADDRESS);
                        data1.put("DROP_OFF", "" + DROP_OFF);
                        data1.put("JSON_ARRAY", ""+jsonArray);
                        bottomSheetBackgroundLayer.setVisibility(View.GONE);
                        bottom_sheet.setVisibility(View.GONE);
                        if (HomeScreen.equalsIgnoreCase("4")){
                            normal_bottom_sheet.setVisibility(View.VISIBLE);
                            bottom_button.setVisibility(View.VISIBLE);
                        }else {
                            cat_bottom_sheet.setVisibility(View.VISIBLE);
                        }
                        DROP_LAT_CHECK = "0";
                        startActivity(new Intent(NewTaxiHomeActivity.this, NewCheckoutActivity.class).putExtra("hashMap", data1));
                        jsonArray="";
                    }

                    break;
                // Draws home-screen drivers and may open the terms screen.
                case "HOME_SCREEN_DRIVERS":
                    ModelHomeScreen modelDriversTwo = SingletonGson.getInstance().fromJson("" + response, ModelHomeScreen.class);
                    try {
                        if (modelDriversTwo.getData().getResponse_data().size() > 0) {
                            try {
                                // When the marker bank's size differs from the driver count, the
                                // map and both banks are cleared so setHomeMarker starts from
                                // scratch; equal counts leave existing markers in place. For
                                // example, 3 markers and 4 drivers clear everything, while 4 and 4
                                // keep them. GoogleMap.clear removes every marker and shape on the
                                // map.
                                if(MapUtils.Markerbank.markers_data.size()!=modelDriversTwo.getData().getResponse_data().size()){
                                    mGoogleMap.clear();
                                    MapUtils.Markerbank.driver_id_data.clear();
                                    MapUtils.Markerbank.markers_data.clear();
                                }
                                String vehicleTypeImage = String.valueOf(getResources().getDrawable(R.drawable.car));
                                MapUtils.setHomeMarker(modelDriversTwo, mGoogleMap, vehicleTypeImage);
                            } catch (Exception e) {
                                DrarovelLog.logE(TAG, "Exception caught while setting marker " + e.getMessage());
                            }
                        } else {
                            mGoogleMap.clear();
                            MapUtils.Markerbank.driver_id_data.clear();
                            MapUtils.Markerbank.markers_data.clear();
                        }
                        // Terms status 1 opens the acceptance screen, guarded by the static
                        // openScreenTerms so it opens only once.
                        if (modelDriversTwo.getData().getTerm_status() == 1) {
                            if(openScreenTerms == 0){
                                startActivity(new Intent(NewTaxiHomeActivity.this, TermsAndConditionActivity.class).putExtra("termscondition", "acceptmain").putExtra("from", "1"));
                                openScreenTerms = 1;
                            }
                        }
                    } catch (Exception e) {
                        DrarovelLog.logE(TAG, "Exception caught while setting marker " + e.getMessage());
                    }
                    break;
                // Same marker handling as HOME_SCREEN_DRIVERS, for the filtered driver query, also
                // passing the selected service id to MapUtils.
                case "DRIVERS":
                    ModelDrivers modelDrivers = SingletonGson.getInstance().fromJson("" + response, ModelDrivers.class);
                    try {
                        if (modelDrivers.getData().getResponse_data().size() > 0) {
                            try {
                                if(MapUtils.Markerbank.markers_data.size()!=modelDrivers.getData().getResponse_data().size()){
                                    mGoogleMap.clear();
                                    MapUtils.Markerbank.driver_id_data.clear();
                                    MapUtils.Markerbank.markers_data.clear();
                                }
                                try {
                                    // The marker image comes from the reply's vehicle. If reading
                                    // it throws, the catch draws the markers again with the car
                                    // drawable's text form instead.
                                    String vehicleTypeImages = modelDrivers.getData().getVehicle().getVehicleTypeMapImage();
                                    MapUtils.setMarker(modelDrivers, mGoogleMap, vehicleTypeImages, SELECTED_SERVICE_ID);
                                } catch (Exception e) {
                                    String vehicleTypeImages = String.valueOf(getResources().getDrawable(R.drawable.car));
                                    MapUtils.setMarker(modelDrivers, mGoogleMap, vehicleTypeImages, SELECTED_SERVICE_ID);
                                }
                            } catch (Exception e) {
                                DrarovelLog.logE(TAG, "Exception caught while setting marker " + e.getMessage());
                            }
                        } else {
                            mGoogleMap.clear();
                            MapUtils.Markerbank.driver_id_data.clear();
                            MapUtils.Markerbank.markers_data.clear();
                        }
                        if (modelDrivers.getData().getTerm_status() == 1) {
                            if(openScreenTerms == 0) {
                                startActivity(new Intent(NewTaxiHomeActivity.this, TermsAndConditionActivity.class).putExtra("termscondition", "acceptmain").putExtra("from", "1"));
                                openScreenTerms = 1;
                            }
                        }


                    } catch (Exception e) {
                        DrarovelLog.logE(TAG, "Exception caught while setting marker " + e.getMessage());
                    }


                    break;
                // Rebuilds the service and vehicle lists after a successful vehicle query, whose
                // result must be "1", and then starts a filtered driver query for the new area.
                case "VIEW_CARS_AND_SERVICES":
                    Log.e("Obejetc", "" + response);
                    ResultCheckHomeServices resultCheckHomeServices = SingletonGson.getInstance().fromJson("" + response, ResultCheckHomeServices.class);
                    if (resultCheckHomeServices.getResult().equals("1")) {
                        if(HomeScreen.equalsIgnoreCase("4")){
                            cat_bottom_sheet.setVisibility(View.GONE);
                            bottom_sheet.setVisibility(View.GONE);
                            normal_bottom_sheet.setVisibility(View.VISIBLE);
                            bottom_button.setVisibility(View.VISIBLE);
                            // A reply without a home_screen field is parsed as the normal model.
                            // Otherwise mModelViewServcesAndCarsnormal keeps what it held before,
                            // and the lines below read that.
                            if(resultCheckHomeServices.getHome_screen()==null){
                                try {
                                    mModelViewServcesAndCarsnormal = SingletonGson.getInstance().fromJson("" + response, ModelViewServcesAndCars.class);
                                } catch (Exception e) {
                                }
                            }

                            heading_text.setText(""+mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(0).getServiceName());
                            llServices.setVisibility(View.VISIBLE);
                            placeHolderServices.getAdapter().notifyDataSetChanged();
                            placeHolderServices.removeAllViews();
                            placeHolderServices.setVisibility(View.VISIBLE);
                            placeHolderServices.removeAllViews();
                            service_type_list.removeAllViews();
                            placeHolderServices.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                            for (int k = 0; k < mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().size(); k++) {
                                placeHolderServices.addView(new HolderServicesCtegory(placeHolderServices, mModelViewServcesAndCarsnormal, mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(k), "4"));
                            }

                            // Until the user taps a vehicle, the first vehicle of the first
                            // service becomes the selection on each reply, matching Loader2's
                            // default highlight of row 0.
                            if(FLAG_VEHICLE_SLECTION==0){
                                SELECTED_VEHICLE_ID = String.valueOf(mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(0).getVehicles().get(0).getId());
                                SELECTED_SERVICE_ID = String.valueOf(mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(0).getVehicles().get(0).getService_type_id());
                                VEHICLE_NAME = mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(0).getVehicles().get(0).getVehicleTypeName();
                                VEHICLE_ETA = mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(0).getVehicles().get(0).getEta();
                                VEHICLE_ESTIMATE_FARE = mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(0).getVehicles().get(0).getEstimate_fare();
                                VEHICLE_IMAGE = mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(0).getVehicles().get(0).getVehicleTypeImage();
                            }

                            for (int i = 0; i < mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(0).getVehicles().size(); i++) {
                                service_type_list.addView(new HolderNormalView(NewTaxiHomeActivity.this, mModelViewServcesAndCarsnormal.getData().getResponse_data().getService_types().get(0).getVehicles().get(i), service_type_list));

                            }
                            // The area id must be stored before callDriversAPI, which sends it as
                            // area.
                            SELECTED_AREA_ID = String.valueOf(mModelViewServcesAndCarsnormal.getData().getResponse_data().getId());
                            callDriversAPI();

                        }else {
                            llServices.setVisibility(View.VISIBLE);
                            placeHolderServices.getAdapter().notifyDataSetChanged();
                            placeHolderServices.removeAllViews();
                            place_holder2.getAdapter().notifyDataSetChanged();
                            place_holder2.removeAllViews();
                            // In the category layout, everything after the clearing happens only
                            // when the reply has no home_screen field; otherwise the lists are
                            // left empty.
                            if(resultCheckHomeServices.getHome_screen()==null){
                                try {
                                    mModelViewServcesAndCars = SingletonGson.getInstance().fromJson("" + response, ModelViewServcesAndCarsCategory.class);
                                } catch (Exception e) {
                                }
                                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                bottom_sheet.setVisibility(View.GONE);
                                cat_bottom_sheet.setVisibility(View.VISIBLE);
                                bottomSheetBackgroundLayer.setVisibility(View.GONE);
                                normal_bottom_sheet.setVisibility(View.GONE);
                                bottom_button.setVisibility(View.GONE);
                                catbehaviour.setPeekHeight(dpToPx(this,300));
                                placeHolderServices.setVisibility(View.VISIBLE);
                                placeHolderServices.removeAllViews();
                                placeHolderServices.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                                for (int k = 0; k < mModelViewServcesAndCars.getData().getResponse_data().getService_types().size(); k++) {
                                    placeHolderServices.addView(new HolderServicesCtegory(placeHolderServices, mModelViewServcesAndCars, mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(k), "1"));
                                }

                                categoryPlaceholder.removeAllViews();
                                // A cat_id other than null or "0" asks for that category's vehicle
                                // panel. Once the user has closed the panel (STATUS_FLAG 1), only
                                // the category list is shown. Otherwise the panel reopens for
                                // cat_id on every reply. A cat_id that is not a number fails in
                                // Integer.parseInt, which is caught and logged for each category.
                                if(cat_id!=null && !cat_id.equalsIgnoreCase("0")){
                                    if(STATUS_FLAG==1){
                                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                        bottom_sheet.setVisibility(View.GONE);
                                        cat_bottom_sheet.setVisibility(View.VISIBLE);
                                        bottomSheetBackgroundLayer.setVisibility(View.GONE);
                                        catbehaviour.setPeekHeight(dpToPx(this,300));
                                        for (int i = 0; i < mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().size(); i++) {
                                            categoryPlaceholder.addView(new HolderCatgoryServices(this,mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().get(i)));
                                        }
                                    } else {
                                        for (int i = 0; i < mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().size(); i++) {
                                            categoryPlaceholder.addView(new HolderCatgoryServices(this,mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().get(i)));
                                        }
                                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                        catbehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                        bottom_sheet.setVisibility(View.VISIBLE);
                                        cat_bottom_sheet.setVisibility(View.GONE);
                                        place_holder2.removeAllViews();
                                        for (int k = 0; k < mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().size(); k++) {
                                            try {
                                                if (mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().get(k).getCategory_id() == Integer.parseInt(cat_id)) {
                                                    place_holder2.addView(new HolderServicesViewCategory(NewTaxiHomeActivity.this, mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().get(k)));
                                                }
                                            } catch (Exception e) {
                                                Log.e("££", "" + e.getMessage());
                                            }
                                        }
                                    }
                                }else {
                                    for (int i = 0; i < mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().size(); i++) {
                                        categoryPlaceholder.addView(new HolderCatgoryServices(this, mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().get(i)));
                                    }
                                }
                                SELECTED_AREA_ID = String.valueOf(mModelViewServcesAndCars.getData().getResponse_data().getId());
                                callDriversAPI();
                            }

                        }

                    }
                    break;


                // Any status other than "OK" ends the method with no change. Otherwise the first
                // result's formatted address becomes the pickup address, and the vehicle list is
                // requested again; either setting of isHomescreen_estimate_fare leads to the same
                // call.
                case "GOOGLE_PLACE_PICKER":
                    Log.e("Obejetc", "" + response);
                    ModelGoogleApiStatus googleAPiStatus = SingletonGson.getInstance().fromJson("" + response, ModelGoogleApiStatus.class);
                    if (googleAPiStatus.getStatus().equals("OK")) {
                        placesSearchResults = SingletonGson.getInstance().fromJson("" + response, ModelGetAddress.class);
                    } else {
                        return;
                    }
                    try {
                        PICKUP_ADDRESS = "" + placesSearchResults.getResults().get(0).getFormatted_address();
                        if (sessionManager.getAppConfig().getData().getGeneral_config().isHomescreen_estimate_fare()){
                            try {
                                callViewCarsApi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }  else {
                            try {
                                callViewCarsApi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                    }

                    break;
                // Reacts only to the first booking in the reply. An empty data list throws at
                // get(0), and the outer catch logs it.
                case "ACTIVE_RIDE":
                    ModelActiveRide modelActiveRide = SingletonGson.getInstance().fromJson("" + response, ModelActiveRide.class);
                    // Statuses "1002", "1003" and "1004" open the tracking screen, but only when
                    // multiple rides are not enabled and openTrackScreen is still 0.
                    if (modelActiveRide.getData().get(0).getBooking_status().equals("1002") || (modelActiveRide.getData().get(0).getBooking_status().equals("1003") || (modelActiveRide.getData().get(0).getBooking_status().equals("1004")))) {
                        if (sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides() == true) {
                        } else {
                            if (openTrackScreen == 0) {
                                openTrackScreen =1;
                                startActivity(new Intent(NewTaxiHomeActivity.this, TrackingActivity.class)
                                        .putExtra("BOOKING_ID", "" + modelActiveRide.getData().get(0).getId())
                                        .putExtra("SEGMENT", "1"));
                            }
                        }
                    } else if (modelActiveRide.getData().get(0).getBooking_status().equals("1005")) {
                        if (modelActiveRide.getData().get(0).getPayment_status() == 1) {
                        } else {
                            startActivity(new Intent(NewTaxiHomeActivity.this, FareActivity.class)
                                    .putExtra("BOOKING_ID", "" + modelActiveRide.getData().get(0).getId()));
                        }
                    }
                    break;
                // Clears the session, token and prompt value, stops the driver poll, then restarts
                // at the splash screen with the task cleared.
                case "LOGOUT":
                    sessionManager.logoutUser();
                    sessionManager.cleartAccessToken("");
                    sessionManager.setPromt_dailog("");
                    try {
                        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                    } catch (Exception e) {
                    }
                    startActivity(new Intent(this, MultiServiceSplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    break;
                // Shows the server message before the session is cleared and the app returns to
                // the splash screen.
                case "ACCOUNT_DELETE":
                    ModelResultCheck modelResultCheck = SingletonGson.getInstance().fromJson("" + response, ModelResultCheck.class);
                    Toast.makeText(NewTaxiHomeActivity.this, "" + modelResultCheck.message, Toast.LENGTH_SHORT).show();
                    sessionManager.logoutUser();
                    sessionManager.cleartAccessToken("");
                    finish();
                    startActivity(new Intent(this, MultiServiceSplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
            }
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while parsing " + e.getMessage());
        }
    }

    /**
     * Handles replies whose result is zero. A drop-area refusal shows the server message. A
     * vehicle query with no service hides all booking sheets and shows the no-service panel with
     * the message.
     */
    @Override
    public void onFetchResultZero(String errorMessage, String apiName) {
        switch (apiName) {
            case "CHECK_DROP_AREA":
                Toast.makeText(this, ""+errorMessage, Toast.LENGTH_SHORT).show();
                break;
            case "VIEW_CARS_AND_SERVICES":
                cat_bottom_sheet.setVisibility(View.GONE);
                normal_bottom_sheet.setVisibility(View.GONE);
                bottom_button.setVisibility(View.GONE);
                llServiceAvailable.setVisibility(View.VISIBLE);
                tvNoServiceName.setText("" + errorMessage);
                break;
        }
    }

    /**
     * Stores the map, caps zoom at 20 and recentres when permission is held. It then saves the
     * camera centre in the session, which may still be the map's starting position, because
     * getLastLocation answers later.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMaxZoomPreference(20);
        if (checkPermission()) {
            onLocationPermissionGranted();
        }
        try {
            sessionManager.setLocation(String.valueOf(mGoogleMap.getCameraPosition().target.latitude), String.valueOf(mGoogleMap.getCameraPosition().target.longitude));
        } catch (Exception e) {
        }
        // With no pickup marker configured, the drop pin replaces the pick pin while the camera is
        // moving. The idle listener swaps them back.
        mGoogleMap.setOnCameraMoveStartedListener(i -> {
            if (sessionManager.getAppConfig().getData().getPickup_map_marker().equalsIgnoreCase("")){
                pick_pin.setVisibility(View.GONE);
                drop_pin.setVisibility(View.VISIBLE);
            }
        });

        mGoogleMap.setOnCameraIdleListener(() -> {
            if(sessionManager.getAppConfig().getData().getPickup_map_marker().equalsIgnoreCase("")){
                pick_pin.setVisibility(View.VISIBLE);
                drop_pin.setVisibility(View.GONE);
            }
            try {
                // No fix yet means no lookup; the centre is not geocoded or saved until
                // onLocationPermissionGranted has set CURRENT_LOCATION.
                if (CURRENT_LOCATION == null) {
                    return;
                }
                targetLocation = new Location("");
                targetLocation.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
                targetLocation.setLongitude(mGoogleMap.getCameraPosition().target.longitude);
                sessionManager.setLocation(String.valueOf(mGoogleMap.getCameraPosition().target.latitude), String.valueOf(mGoogleMap.getCameraPosition().target.longitude));
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                return;
            }
            try {
                // Each camera stop starts a new lookup on the application context. Every finished
                // lookup then requests vehicles again, so quick pans can send several requests.
                new GetAddressTask(getApplicationContext()).execute(targetLocation);
            } catch (Exception e) {
            }
        });
    }

    /**
     * Reverse-geocodes one Location off the main thread and then sets the pickup address and
     * requests vehicles on the main thread. It reads and writes the activity's fields, so its
     * result applies to whatever targetLocation holds when it runs.
     */
    private class GetAddressTask extends AsyncTask<Location, Void, String> {
        Context mContext;

        public GetAddressTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(Location... params) {
            String addressString = "";
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            Location loc = params[0];
            List<Address> addresses = null;
            try {
                // Asks the platform Geocoder for at most one address. An IOException switches to
                // the web geocoding request named GOOGLE_PLACE_PICKER and returns "", which sends
                // onPostExecute down its empty-address branch.
                addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (IOException e) {
                Log.e("LocationSampleActivity", "IO Exception in getFromLocation()");
                e.printStackTrace();
                try {
                    apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");
                } catch (Exception exce) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + exce.getMessage());
                }
                return "";
            } catch (IllegalArgumentException e2) {
                String errorString = "Illegal arguments " + Double.toString(loc.getLatitude()) + " , " + Double.toString(loc.getLongitude()) + " passed to address service";
                Log.e("LocationSampleActivity", errorString);
                e2.printStackTrace();
                return errorString;
            }
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                try {
                    // The country code of the found address is saved to the session, and a failure
                    // there is ignored.
                    sessionManager.setCountrCode(addresses.get(0).getCountryCode());
                } catch (Exception e) {
                }
                Log.i("***Address", "" + address);
                return String.format("%s", address.getMaxAddressLineIndex() <= 0 ? address.getAddressLine(0) : addressString);
            } else {
                try {
                    apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");
                } catch (Exception exce) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + exce.getMessage());
                }
            }
            return "";
        }


        /**
         * The only place in this task that stores a geocoded pickup address.
         */
        private void setAddressTet(String address) {
            PICKUP_ADDRESS = address;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String address) {
            try {
                if (!address.equals("")) {
                    if (showAddress == 1) {
                        showAddress = 0;
                    } else {
                        if (address.contains("Unnamed")) {
                            try {
                                apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");
                            } catch (Exception exce) {
                                DrarovelLog.logE(TAG, "Exception caught while calling API " + exce.getMessage());
                            }
                        } else {
                            setAddressTet("" + address);
                        }

                    }

                    if (sessionManager.getAppConfig().getData().getGeneral_config().isHomescreen_estimate_fare()){
                        try {
                            callViewCarsApi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }  else {
                        try {
                            callViewCarsApi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    } else {
                    // For an empty result, the web lookup is started and the coordinates are
                    // stored meanwhile as the address text. For example, 12.5 and 77.6 become
                    // "12.5,77.6". The GOOGLE_PLACE_PICKER reply later replaces this and requests
                    // vehicles again.
                    try {
                        apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");
                    } catch (Exception exce) {
                        DrarovelLog.logE(TAG, "Exception caught while calling API " + exce.getMessage());
                    }
                    try {
                        setAddressTet("" + targetLocation.getLatitude() + "," + targetLocation.getLongitude());
                        if (sessionManager.getAppConfig().getData().getGeneral_config().isHomescreen_estimate_fare()){
                            try {
                                callViewCarsApi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }  else {
                            try {
                                callViewCarsApi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Empty; a finished driver rating changes nothing on this screen.
     */
    public void onCompleteDriverRating() {

    }

    /**
     * Adds one to the seat count from the sheet: picking 2 seats sends 3 riders.
     */
    @Override
    public void onClickSeat(int totalPassenger) {
        noOfRiders = totalPassenger + 1;
        callPoolRideMethod();
    }

    /**
     * Collapses the seat sheet before the drop-area check, whose reply opens checkout.
     */
    private void callPoolRideMethod() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        checkDropLoactionArea();
    }

    /**
     * Returns false only when neither fine nor coarse location is granted. In that case it also
     * requests fine location and shows a toast, so each call made without permission prompts
     * again.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            Toast.makeText(NewTaxiHomeActivity.this, "Please give location permission", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Reacts only to this request code, looks only at the first result, and needs the map to be
     * ready; a grant before onMapReady is picked up there instead.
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
     * Re-checks permission and then uses the last known fix. A null fix leaves the camera where it
     * is and CURRENT_LOCATION null, so the idle listener keeps skipping lookups.
     */
    @SuppressLint("MissingPermission")
    private void onLocationPermissionGranted() {
        if (!checkPermission()) {
            return;
        }
        Task<Location> locTask = mFusedLocationClient.getLastLocation();
        // On a fix, the camera jumps to it at zoom 17, and the position is sent to OneSignal as a
        // user_location tag. The camera move then fires the idle listener, which starts the
        // address lookup.
        locTask.addOnSuccessListener(this, location -> {
            if (location != null) {
                userLocation = location;
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()))
                        .zoom(17).build();
                CURRENT_LOCATION = new LatLng(location.getLatitude(), location.getLongitude());
                OneSignal.sendTag("user_location", location.getLatitude() + "," + location.getLongitude());
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                userLocation = null;
            }
        });
    }

    /**
     * runOnUiThread runs the runnable at once when called on the main thread, so the first driver
     * query can go out immediately. Later runs come from the handler.
     */
    private void startDriverFetchingInterval() {
        try {
            runOnUiThread(mRunnableDrivers = () -> {
                // A driver query goes out only with the three selection ids set, a camera centre
                // away from 0,0, a logged-in user and lat_long_storing_at equal to 1.
                if (SELECTED_AREA_ID != "" && SELECTED_SERVICE_ID != "" && SELECTED_VEHICLE_ID != "" && mGoogleMap.getCameraPosition().target.latitude != 0 && mGoogleMap.getCameraPosition().target.longitude != 0) {
                    if (sessionManager.isLoggedIn()) {
                        Log.e("CallDriverApi", "CallDriverApi");
                        if (sessionManager.isLoggedIn()==true&&sessionManager.getAppConfig().getData().getGeneral_config().getLat_long_storing_at() == 1) {
                            callDriversAPI();
                        }
                    }
                } else {
                    DrarovelLog.logE(TAG, "Unable to fetch drivers in a runnable thread as requirments are not yet set up properly");
                }

                try {
                    // The runnable reposts itself 8000 ms later whether or not it queried, so
                    // polling continues until a removeCallbacks call.
                    mHandelerDrivers.postDelayed(mRunnableDrivers, 8000);
                } catch (Exception e) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Resetting the stored service type to 0 makes the first service tab the highlighted one on
     * return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sessionManager.setServiceType(0);
        sessionManager.setServiceMainId(0);
        // Driver polling stops while the screen is away; onResume starts it again.
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing pending callbacks before starting again keeps a single chain of the poll
        // running after repeated resumes.
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
        if (sessionManager.getAppConfig().getData().getGeneral_config().getLat_long_storing_at() == 1) {
            startDriverFetchingInterval();
        }

        // With no drop chosen, the destination label goes back to its prompt text.
        if (jsonArray==null || jsonArray.equalsIgnoreCase("")){
            tv_product_image.setText(""+getResources().getString(R.string.where_going));
        }

        if (!sessionManager.getUserDetails().get("user_image").equals("null")) {
            Glide.with(this).load("" + sessionManager.getUserDetails().get("user_image")).into(ivProfilePic);
        }
        tvPhoneNumber.setText(sessionManager.getUserDetails().get("user_phone_code") + " " + sessionManager.getUserDetails().get("user_phone_number"));
        tvName.setText(sessionManager.getUserDetails().get("user_first_name") + " " + sessionManager.getUserDetails().get("user_last_name"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reward gift countdown stops with the screen, so no more gifts are asked for.
        countDownTimernew.cancel();
    }

    /**
     * Reads the first drop's coordinates from jsonArray through a local variable of the same name.
     * It asks the server whether that point is served for the current area and service, with the
     * reply named CHECK_DROP_AREA. Offline, it only shows a toast.
     */
    private void checkDropLoactionArea() {
        if (Config.isConnectingToInternet(this)) {
            try {
                DROP_LAT_CHECK = "0";
                HashMap<String, String> data1 = new HashMap<>();
                data1.put("JSON_ARRAY", jsonArray);
                JSONArray jsonArray = new JSONArray(data1.get("JSON_ARRAY"));
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                DROP_LAT_CHECK = jsonObject.getString("drop_latitude");
                DROP_LNG_CHECK = jsonObject.getString("drop_longitude");
                Log.d("DROP_LAT_CHECK", DROP_LNG_CHECK);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // DROP_LAT_CHECK still "0", or null, means the list could not be read or held no
            // latitude, so the request is not sent.
            if ((DROP_LAT_CHECK == null || DROP_LAT_CHECK.equals("0"))) {
                Toast.makeText(NewTaxiHomeActivity.this, ""+getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
            } else {
                data.clear();
                data.put("area_id", "" + SELECTED_AREA_ID);
                data.put("latitude", "" + DROP_LAT_CHECK);
                data.put("longitude", "" + DROP_LNG_CHECK);
                data.put("service_type", "" + SELECTED_SERVICE_ID);
                try {
                    apiManagerNew._post("CHECK_DROP_AREA", "https://api.taxi-service.example/public/api/user/check-droplocation/area", data, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(NewTaxiHomeActivity.this, getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
        }
    }
}
