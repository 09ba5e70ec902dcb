/*
 * Runs the taxi home screen. It shows a map whose centre can supply addresses, an address sheet
 * for pickup, drop and up to two stops, and a car list fetched once pickup and drop are both
 * known. Typed text filters one shared PlacesAutoCompleteAdapter whose picks arrive in click(),
 * while a settled camera runs GetAddressTask; both write into whichever field the focus field
 * names. Every server reply returns through onFetchComplete by request tag, and those handlers
 * draw the route, fill the car list, place driver markers, open tracking or fare screens and show
 * reward gifts. The text coordinates, focus, updateLocation, CarFLAG, jsArray and jsArrayStops are
 * shared by all these paths, so the order of entering addresses, confirming and booking decides
 * what gets sent. A five-second reward timer and, when the config allows, a four-second driver
 * poll run alongside.
 */
package com.drarovel.all_in_one.taxi.boltui;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;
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
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.CustomerSupportActivity;
import com.drarovel.all_in_one.taxi.activities.EditProfileActivity;
import com.drarovel.all_in_one.taxi.activities.EmergencyContatcsActivity;
import com.drarovel.all_in_one.taxi.activities.FareActivity;
import com.drarovel.all_in_one.taxi.activities.FavouriteDriverActivity;
import com.drarovel.all_in_one.taxi.activities.ModelGetAddress;
import com.drarovel.all_in_one.taxi.activities.NewCategoryView.ModelViewServcesAndCarsCategory;
import com.drarovel.all_in_one.taxi.activities.PriceCardActivity;
import com.drarovel.all_in_one.taxi.activities.TripHistoryActivity;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import com.drarovel.all_in_one.taxi.holders.ResultCheckHomeServices;
import com.drarovel.all_in_one.taxi.models.DirectionsJSONParser;
import com.drarovel.all_in_one.taxi.models.ModelActiveRide;
import com.drarovel.all_in_one.taxi.models.ModelDrivers;
import com.drarovel.all_in_one.taxi.models.ModelHomeScreen;
import com.drarovel.all_in_one.taxi.models.ModelViewServcesAndCars;
import com.drarovel.all_in_one.taxi.utils.Config;
import com.drarovel.all_in_one.taxi.utils.MapUtils;
import com.drarovel.all_in_one.taxiNewDesigns.outstation.OutStationMainActivity;
import com.drarovel.all_in_one.taxiNewDesigns.rental.RentalMainActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.onesignal.OneSignal;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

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
 * Three kinds of callback feed this activity: onMapReady from the map fragment; onFetchComplete,
 * onAPIRunningState and onFetchResultZero from ApiManagerNew for every request sent through it;
 * and click for a place chosen in the autocomplete list. Each request is sent with a text tag, and
 * the reply handler switches on that same tag, so a new request needs a matching case in
 * onFetchComplete.
 */
public class BoltMainActivity extends BaseActivity implements OnMapReadyCallback, ApiManagerNew.APIFETCHER,
        PlacesAutoCompleteAdapter.ClickListener {

    /**
     * Made in onCreate. onLocationPermissionGranted asks it for the last known device location
     * each time the map becomes ready or the current location button is pressed.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Null until onMapReady stores it. Handlers that clear the map or read its camera centre, such
     * as the drop card, the back press, the booking path and the driver requests, assume the map
     * is already ready when they run.
     */
    private GoogleMap mGoogleMap;
    View locationButtonView;

    @BindView(R.id.currentLocBtn)
    ImageView currentLocBtn;

    private LatLng DROP_LOCATION;
    private LatLng PICK_LOCATION;
    /**
     * Set only when a last known device location arrives. The camera idle listener does no address
     * lookup while it is null, so no field is filled from the map centre until the device location
     * has been found at least once.
     */
    private LatLng CURRENT_LOCATION;
    private LatLng CURRENT_LOCATION_;
    private LatLng PICK_LOCATION_;
    private Marker destinationMarker;
    /**
     * Holds the pickup marker with the ETA bubble. It is replaced each time the route markers are
     * redrawn, either after a route reply or after a driver refresh that had to clear the map.
     */
    private Marker sourceMarker;

    /**
     * Stop list text handed back by the stop screen in onActivityResult; null until then. Both
     * booking paths reset it to "" after checkout starts, and HolderCatgoryServices refuses a
     * category tap while it is still null.
     */
    String jsonArray;

    /**
     * Ties the request in checkPermission to the reply in onRequestPermissionsResult; replies that
     * carry any other code are ignored there.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;

    private ApiManagerNew apiManagerNew;

    @BindView(R.id.stopll2)
    RelativeLayout stopll2;

    @BindView(R.id.tv_product_image)
    TextView tv_product_image;

    private RecyclerView recyclerView;

    @BindView(R.id.add_multistops)
    ImageView add_multistops;

    @BindView(R.id.search_stop_edit1)
    ImageView search_stop_edit1;

    @BindView(R.id.search_stop_edit2)
    ImageView search_stop_edit2;


    @BindView(R.id.search_pickup_edt)
    ImageView search_pickup_edt;

    @BindView(R.id.search_drop_edt)
    ImageView search_drop_edt;

    /**
     * Static, so it outlives this screen. onCreate empties it, and onActivityResult replaces it
     * with the stops returned from the stop screen.
     */
    public static JSONArray array1;

    @BindView(R.id.book_pamoja_ll)
    LinearLayout book_pamoja_ll;

    @BindView(R.id.book_pamoja_tv)
    TextView book_pamoja_tv;

    @BindView(R.id.stop_edt1)
    EditText stop_edt1;

    @BindView(R.id.stop_edt2)
    EditText stop_edt2;

    @BindView(R.id.close_stop_edt1)
    ImageView close_stop_edt1;

    @BindView(R.id.remove_stop_edt2)
    ImageView remove_stop_edt2;

    @BindView(R.id.remove_stop_edt1)
    ImageView remove_stop_edt1;

    @BindView(R.id.close_stop_edt2)
    ImageView close_stop_edt2;

    @BindView(R.id.map_stop_edt1)
    ImageView map_stop_edt1;

    @BindView(R.id.map_stop_edt2)
    ImageView map_stop_edt2;

    @BindView(R.id.circle_stop_edt1)
    ImageView circle_stop_edt1;

    @BindView(R.id.circle_stop_edt2)
    ImageView circle_stop_edt2;


    @BindView(R.id.map_drop_edt)
    ImageView map_drop_edt;

    @BindView(R.id.map_pickup_edt)
    ImageView map_pickup_edt;

    @BindView(R.id.circle_pickup_edt)
    ImageView circle_pickup_edt;

    @BindView(R.id.circle_drop_edt)
    ImageView circle_drop_edt;

    @BindView(R.id.close_drop_edt)
    ImageView close_drop_edt;

    @BindView(R.id.close_pickup_edt)
    ImageView close_pickup_edt;

    @BindView(R.id.stop_ll1)
    RelativeLayout stop_ll1;

    @BindView(R.id.stop_ll2)
    RelativeLayout stop_ll2;

    @BindView(R.id.stopll)
    RelativeLayout stopll;

    @BindView(R.id.dynamic_menu_layout)
    LinearLayout dynamic_menu_layout;

    @BindView(R.id.static_menu_layout)
    LinearLayout static_menu_layout;

    @BindView(R.id.drop_pin)
    ImageView drop_pin;

    @BindView(R.id.pick_pin)
    ImageView pick_pin;

    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;

    @BindView(R.id.location_sheet)
    LinearLayout location_sheet;

    @BindView(R.id.cat_bottom_sheet)
    LinearLayout cat_bottom_sheet;

    @BindView(R.id.bottom_sheet_cars)
    LinearLayout bottom_sheet_cars;

    @BindView(R.id.drop_card_layout)
    CardView drop_card_layout;

    @BindView(R.id.drop_text_card)
    TextView drop_text_card;


    @BindView(R.id.location_layout)
    LinearLayout location_layout;

    @BindView(R.id.btnTryAgain_now)
    CardView btnTryAgain_now;

    @BindView(R.id.no_internet_ll)
    LinearLayout no_internet_ll;

    @BindView(R.id.Confirm_pickup_btn)
    CardView Confirm_pickup_btn;

    @BindView(R.id.Confirm_pickup_btn_tv)
    TextView Confirm_pickup_btn_tv;

    @BindView(R.id.marker_visiblity)
    RelativeLayout marker_visiblity;

    @BindView(R.id.category_gridview)
    PlaceHolderView categoryPlaceholder;

    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.profile_menu_btn)
    LinearLayout profileMenuBtn;

    @BindView(R.id.back_ll)
    LinearLayout back_ll;

    @BindView(R.id.recycler_view_navigation)
    PlaceHolderView nav_placeholder;

    @BindView(R.id.menu_btn)
    LinearLayout menuBtn;

    @BindView(R.id.pickup_edt)
    EditText pickup_edt;

    @BindView(R.id.drop_edt)
    EditText drop_edt;

    @BindView(R.id.pickup_ll)
    RelativeLayout pickup_ll;

    @BindView(R.id.drop_ll)
    RelativeLayout drop_ll;

    ProgressDialog progressDialog;

    CardView selected;

    // All gift

    @BindView(R.id.gift_one)
    ImageView gift_one;

    @BindView(R.id.gift_two)
    ImageView gift_two;

    @BindView(R.id.gift_three)
    ImageView gift_three;

    /**
     * Ids of the gifts now shown in the three slots after shuffling. Each slot's click listener
     * searches the latest reward reply for its id and opens the match's details, so a slot whose
     * id is no longer in that reply opens nothing.
     */
    int gift_id_one, gift_id_two, gift_id_three;

    /**
     * Details of the chosen car row, null until a car list has been bound.
     * HolderServicesViewCarTypes fills them when the selected row resolves or when any row is
     * tapped, and the book button copies them into the checkout map as text.
     */
    String SELECTED_VEHICLE_ID, SELECTED_SERVICE_ID, VEHICLE_NAME, VEHICLE_ETA, VEHICLE_ESTIMATE_FARE,
            VEHICLE_IMAGE, estimateTimeOfVehicle;

    ModelViewServcesAndCars modelViewServcesAndCars;
    SupportMapFragment mapFragment;
    private PlacesAutoCompleteAdapter mAutoCompleteAdapter;

    /**
     * ETA text of the chosen vehicle, shown on the pickup marker with " min" removed. For example,
     * "7 min" appears as 7 above a separate "min" label in the marker bubble.
     */
    String estimate_time = "";

    /**
     * The same cars reply parsed as categories. SELECTED_AREA_ID is taken from its response data
     * id, and onClick(int) reads the categories of its first service type.
     */
    ModelViewServcesAndCarsCategory mModelViewServcesAndCars;

    /**
     * Built with the looper of the thread that constructs the activity, so runnables posted to it
     * run on the UI thread. The driver poll reposts itself here every four seconds.
     */
    Handler mHandelerDrivers = new Handler();

    /**
     * Area id from the last successful cars reply, "" until then. The driver poll sends nothing
     * while it is empty, and the price card, rental and outstation screens receive it as an extra.
     */
    String SELECTED_AREA_ID = "";

    /**
     * Static, so within one process the terms screen requested by a driver reply with term_status
     * 1 opens at most once, even after this screen is recreated.
     */
    public static int openScreenTerms;

    @BindView(R.id.llServices)
    LinearLayout llServices;

    @BindView(R.id.tv_location)
    TextView tv_location;

    /**
     * Formatted pickup address, written by the device location lookup, by GetAddressTask and by
     * the web geocoder reply. It is passed on to the rental and outstation screens and to the car
     * rows.
     */
    String PICKUP_ADDRESS = "";
    /**
     * Drop coordinates as text; "" means no drop yet, and in that state no route or car request is
     * made. The book button briefly sets the latitude to "0" to test that a drop was read back
     * from the payload.
     */
    String DROP_LAT_CHECK = "";
    String DROP_LNG_CHECK = "";
    /**
     * Pickup coordinates as text, "" until a pickup is chosen. Every later step parses them with
     * Double.parseDouble, so once set they must hold plain decimal numbers.
     */
    String PICK_LAT = "";
    String PICK_LNG = "";

    /**
     * Coordinates of the stop last placed with the map pin. GetAddressTask sets them while a stop
     * field has focus, and Confirm reads them when it adds that stop.
     */
    String STOP_LAT = "";
    String STOP_LNG = "";

    /**
     * The driver poll body. It reposts itself, so removing it from mHandelerDrivers is the only
     * thing that stops the loop.
     */
    Runnable mRunnableDrivers;

    /**
     * Trimmed address of the map centre from the last GetAddressTask run. Confirm writes it into a
     * stop field, and onPostExecute writes it into the drop field.
     */
    String selected_address = "";
    /**
     * Drop address name sent in the drop payload. It comes from a picked place, or from
     * selected_address when the map centre fills the drop field.
     */
    String drop_address = "";

    @BindView(R.id.placeHolderServices)
    PlaceHolderView placeHolderServices;

    int post = 1;
    /**
     * Only the latest timer is kept; each call of timer() overwrites this with a new one.
     */
    CountDownTimer countDownTimernew;

    /**
     * Latest reward gift reply. The three gift slot click listeners search its data by id.
     */
    ModelRewardGiftNew modelGiftReedemList;

    /**
     * Shuffled copy of the reward gifts. Its first three entries fill the three slots in order.
     */
    ArrayList<ModelRewardGiftNew.DataItem> modelItemsGifts;

    /**
     * Static guard so that an active ride reply opens the tracking screen at most once per
     * process; nothing here sets it back to 0.
     */
    static int openTrackScreen;

    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;

    @BindView(R.id.place_holder_cars)
    PlaceHolderView place_holder_cars;

    /**
     * Last known device location, or null when the provider had none.
     */
    Location userLocation;

    /**
     * Set by HolderServicesViewCategory to 0 for a category with exactly one vehicle and to 1
     * otherwise. The cars reply passes its current value to each car row.
     */
    int FLAG = 0;
    /**
     * 1 while the car list sheet is shown, 0 on the address sheet. GetAddressTask moves the drop
     * to the map centre only while it is 0, so panning the route view keeps the chosen drop.
     */
    int CarFLAG = 0;

    ArrayList<LatLng> markerPoints;
    /**
     * 1 after ParserTask has drawn a route. It is reset to 0 whenever the map is cleared to edit
     * addresses.
     */
    int polyadded = 0;
    String DROP_OFF;
    /**
     * Drop payload, a JSON array holding the drop object, null until pickup and drop are both
     * known. It is rebuilt from scratch each time, and stops are joined to it only when booking.
     */
    private JSONArray jsArray;
    /**
     * Stop objects in the order they were added. It runs parallel to stopPoints: index i in both
     * describes the same stop, so each removal takes the same index from both.
     */
    private JSONArray jsArrayStops;

    private JSONObject jsonObject;
    JSONObject stopObject;
    /**
     * Polyline options of the last route drawn. The home drivers reply redraws it after clearing
     * the map for new driver markers.
     */
    PolylineOptions lineOptions_ = null;
    SessionManager sessionManager;

    /**
     * Map centre at the last camera idle. The web geocoder fallback requests look up this point.
     */
    Location targetLocation;

    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Request body shared by the reward request and the two driver requests. The driver builders
     * clear it first and then fill it.
     */
    private HashMap<String, String> data = new HashMap<>();

    /**
     * Stop coordinates, sent as route waypoints and drawn as extra drop markers.
     */
    private ArrayList<LatLng> stopPoints = new ArrayList<>();

    /**
     * One-shot switch: when it is 1, the next non-empty address lookup does not rewrite
     * PICKUP_ADDRESS, and the switch goes back to 0.
     */
    int showAddress = 0;
    /**
     * Address sheet. Expanding it shows the inputs; collapsing it returns to the map with the
     * "where to" bar.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Category sheet, collapsed when a category is chosen in onClick(int).
     */
    private BottomSheetBehavior catbehaviour;

    /**
     * Which field map and search results go to: 1 pickup, 2 drop, 3 first stop, 4 second stop. The
     * fields' focus listeners set it, and it starts at 1 so the first location found fills the
     * pickup.
     */
    int focus = 1;
    /**
     * True while the map centre may write addresses into the fields. A car request sets it false,
     * so camera moves that fit the route leave the addresses alone. Focusing a stop or returning
     * to address entry sets it true again.
     */
    private boolean updateLocation = true;

    @BindView(R.id.bottomSheetBackgroundLayer)
    View bottomSheetBackgroundLayer;

    /**
     * Number of open stop rows, from 0 to 2. A stop being confirmed takes index stops - 1, and the
     * drop built on Confirm takes index stops, after every stop.
     */
    int stops = 0;
    int counter = 0;

    @BindView(R.id.ivProfilePic)
    CircleImageView ivProfilePic;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;

    @BindView(R.id.top_header_menu)
    PlaceHolderView Top_header_menu;

    private final String TAG = "BoltMainActivity";

    SelectedAddress value;

    /**
     * Builds the screen in one pass: it binds views, wires every listener, then creates the API
     * manager and asks for the map. No listener or timer callback runs before onCreate returns, so
     * handlers may use apiManagerNew although it is created near the end. The reward timer first
     * fires after five seconds, by which time the manager exists. Handlers that touch mGoogleMap
     * still depend on onMapReady having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        hideStatusbar();
        setContentView(R.layout.activity_main_bolt);
        // Every @BindView field is null until this call, which must follow setContentView.
        ButterKnife.bind(this);
        // The static stop list and the stop payload start empty for each new screen.
        array1 = new JSONArray();
        jsArrayStops = new JSONArray();
        marker_visiblity.setVisibility(View.GONE);

        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));

        recyclerView = (RecyclerView) findViewById(R.id.places_recycler_view);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        markerPoints = new ArrayList<>();

        sessionManager = new SessionManager(BoltMainActivity.this);
        // Places is initialized with the user key from the stored app config before the
        // autocomplete adapter below is created.
        Places.initialize(this, "" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key());
        mAutoCompleteAdapter = new PlacesAutoCompleteAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAutoCompleteAdapter.setClickListener(this);
        // One adapter serves all four address fields; click() decides by focus which field a
        // chosen place fills.
        recyclerView.setAdapter(mAutoCompleteAdapter);
        mAutoCompleteAdapter.notifyDataSetChanged();

        location_layout.setVisibility(View.GONE);

        modelItemsGifts = new ArrayList<>();
        // Starts the reward cycle; the first gift request goes out after five seconds.
        timer();
        // Each slot opens the details of the gift whose id it holds. Every gift value is passed as
        // a string, together with the user's reward points and trip count from the same reply.
        gift_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < modelGiftReedemList.getData().size(); i++) {

                    if (gift_id_one == modelGiftReedemList.getData().get(i).getId()) {
                        startActivity(new Intent(BoltMainActivity.this, RewardDetialsContent.class).putExtra("id", "" + modelGiftReedemList.getData().get(i).getId()).putExtra("name", "" + modelGiftReedemList.getData().get(i).getName())
                                .putExtra("reward", "" + modelGiftReedemList.getData().get(i).getRewardPoints()).putExtra("amount", "" + modelGiftReedemList.getData().get(i).getAmount())
                                .putExtra("rides", "" + modelGiftReedemList.getData().get(i).getRides()).putExtra("image", "" + modelGiftReedemList.getData().get(i).getImage()).putExtra("user_reward", "" + modelGiftReedemList.getRewardPoints())
                                .putExtra("user_ride", "" + modelGiftReedemList.getTotalTrips()).putExtra("comment", "" + modelGiftReedemList.getData().get(i).getComment()));
                    }
                }
            }
        });

        gift_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < modelGiftReedemList.getData().size(); i++) {

                    if (gift_id_three == modelGiftReedemList.getData().get(i).getId()) {
                        startActivity(new Intent(BoltMainActivity.this, RewardDetialsContent.class).putExtra("id", "" + modelGiftReedemList.getData().get(i).getId()).putExtra("name", "" + modelGiftReedemList.getData().get(i).getName())
                                .putExtra("reward", "" + modelGiftReedemList.getData().get(i).getRewardPoints()).putExtra("amount", "" + modelGiftReedemList.getData().get(i).getAmount())
                                .putExtra("rides", "" + modelGiftReedemList.getData().get(i).getRides()).putExtra("image", "" + modelGiftReedemList.getData().get(i).getImage()).putExtra("user_reward", "" + modelGiftReedemList.getRewardPoints())
                                .putExtra("user_ride", "" + modelGiftReedemList.getTotalTrips()).putExtra("comment", "" + modelGiftReedemList.getData().get(i).getComment()));
                    }
                }
            }
        });

        gift_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < modelGiftReedemList.getData().size(); i++) {

                    if (gift_id_two == modelGiftReedemList.getData().get(i).getId()) {
                        startActivity(new Intent(BoltMainActivity.this, RewardDetialsContent.class).putExtra("id", "" + modelGiftReedemList.getData().get(i).getId()).putExtra("name", "" + modelGiftReedemList.getData().get(i).getName())
                                .putExtra("reward", "" + modelGiftReedemList.getData().get(i).getRewardPoints()).putExtra("amount", "" + modelGiftReedemList.getData().get(i).getAmount())
                                .putExtra("rides", "" + modelGiftReedemList.getData().get(i).getRides()).putExtra("image", "" + modelGiftReedemList.getData().get(i).getImage()).putExtra("user_reward", "" + modelGiftReedemList.getRewardPoints())
                                .putExtra("user_ride", "" + modelGiftReedemList.getTotalTrips()).putExtra("comment", "" + modelGiftReedemList.getData().get(i).getComment()));
                    }
                }
            }
        });


        // Round background tinted with the primary colour stored in the session.
        profileMenuBtn.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));

        // Retry only re-checks connectivity and shows or hides the no-internet banner; it sends
        // nothing again.
        btnTryAgain_now.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    no_internet_ll.setVisibility(View.GONE);
                } else {
                    no_internet_ll.setVisibility(View.VISIBLE);
                }
            }
        });

        // The back arrow appears only when the user has several segments; tapping it closes this
        // screen.
        if (sessionManager.getMultipleSegments()) {
            back_ll.setVisibility(View.VISIBLE);
        } else {
            back_ll.setVisibility(View.GONE);
        }

        back_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The segment id is fixed to 1 for this screen, matching the segment_id sent in its car
        // and driver requests.
        sessionManager.setSegmentId("" + 1);

        if (sessionManager.getMultipleSegments()) {
            back_ll.setVisibility(View.VISIBLE);
        } else {
            back_ll.setVisibility(View.GONE);


        }
        back_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Expanded: the dim layer is on, the "where to" bar fades out, the address inputs show,
        // and the top margin becomes 130 px, the value used for no stop rows. Collapsed reverses
        // the first three; the margin is left as it was.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBackgroundLayer.setVisibility(View.VISIBLE);
                    findViewById(R.id.llSelectDestination).animate().alpha(0);
                    location_layout.setVisibility(View.VISIBLE);

                    setSheetParams(130);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBackgroundLayer.setVisibility(View.GONE);
                    location_layout.setVisibility(View.GONE);
                    findViewById(R.id.llSelectDestination).animate().alpha(1);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                Log.e("££", "hello");
            }
        });

        drop_edt.setFocusable(true);

        // Confirms the spot under the map pin. A focused stop field takes selected_address and
        // STOP_LAT/STOP_LNG from the last lookup as a new stop. If pickup and drop are both known,
        // the route is requested, the car sheet replaces the address sheet, and cars are requested
        // for the pickup with the drop payload.
        Confirm_pickup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottom_sheet.setVisibility(View.VISIBLE);
                location_sheet.setVisibility(View.GONE);
                if (focus == 3) {

                    try {
                        stop_edt1.setText(selected_address);
                        jsonObject = new JSONObject();
                        // Example: after one stop row was added, stops is 1, so this stop gets
                        // index 0; with a second row, stops is 2 and the next stop gets index 1.
                        jsonObject.put("stop", stops - 1);
                        jsonObject.put("drop_latitude", STOP_LAT);
                        jsonObject.put("drop_longitude", STOP_LNG);
                        jsonObject.put("drop_location", selected_address);
                        jsonObject.put("status", "1");
                        jsArrayStops.put(jsonObject);
                        stopPoints.add(new LatLng(Double.parseDouble(STOP_LAT), Double.parseDouble(STOP_LNG)));
                    } catch (Exception e) {
                        Log.e("Exception", "" + e);
                    }
                }

                if (focus == 4) {

                    try {
                        stop_edt2.setText(selected_address);
                        jsonObject = new JSONObject();
                        jsonObject.put("stop", stops - 1);
                        jsonObject.put("drop_latitude", STOP_LAT);
                        jsonObject.put("drop_longitude", STOP_LNG);
                        jsonObject.put("drop_location", selected_address);
                        jsonObject.put("status", "1");
                        jsArrayStops.put(jsonObject);
                        stopPoints.add(new LatLng(Double.parseDouble(STOP_LAT), Double.parseDouble(STOP_LNG)));
                    } catch (Exception e) {
                        Log.e("Exception", "" + e);
                    }
                }

                // Both coordinates must be non-empty. Otherwise only the stop, if any, is stored
                // and the user stays on the map.
                if (!PICK_LAT.equals("") && !DROP_LAT_CHECK.equals("")) {
                    drawpathMethod();

                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    bottom_sheet.setVisibility(View.GONE);

                    bottom_sheet_cars.setVisibility(View.VISIBLE);
                    CarFLAG = 1;
                    closeKeyboard();
                    drop_card_layout.setVisibility(View.VISIBLE);


                    // Rebuilt with only the drop. The drop's index is the count of stop rows, so
                    // with two rows its "stop" is 2.
                    jsArray = null;
                    jsArray = new JSONArray();

                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("stop", stops);
                        jsonObject.put("drop_latitude", DROP_LAT_CHECK);
                        jsonObject.put("drop_longitude", DROP_LNG_CHECK);
                        jsonObject.put("drop_location", drop_address);
                        jsonObject.put("status", "1");
                        jsArray.put(jsonObject);
                    } catch (Exception e) {
                        Log.e("Exception", "" + e);
                    }


                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("latitude", "" + PICK_LAT);
                    hashMap.put("longitude", "" + PICK_LNG);
                    hashMap.put("segment_id", "1");
                    hashMap.put("ride_type", "1");
                    hashMap.put("drop_location", "" + jsArray);
                    book_pamoja_ll.setVisibility(View.VISIBLE);
                    // Keeps the camera moves that follow, such as fitting the route, from
                    // overwriting the confirmed addresses.
                    updateLocation = false;
                    try {
                        apiManagerNew._post("VIEW_CARS_AND_SERVICES", "https://api.example/public/api/user/cars", hashMap, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Every map button switches to pin mode with a label. The label only sets the confirm
        // button's text; Confirm acts on focus.
        map_drop_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestinationClick("Confirm Destination");
            }
        });

        // Needs location permission. Without it, checkPermission asks for it and this press moves
        // nothing.
        currentLocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    onLocationPermissionGranted();
                }
            }
        });

        map_pickup_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestinationClick("Confirm Pick-Up");
            }
        });

        map_stop_edt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestinationClick("Confirm Destination");
            }
        });

        map_stop_edt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestinationClick("Confirm Destination");
            }
        });

        // Clearing a field empties only its text; the stored coordinates and stops stay as they
        // were.
        close_pickup_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickup_edt.setText("");
            }
        });

        close_drop_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drop_edt.setText("");
            }
        });

        close_stop_edt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop_edt1.setText("");
            }
        });

        close_stop_edt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop_edt2.setText("");
            }
        });

        // Each change filters the shared adapter with the new text.
        pickup_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAutoCompleteAdapter.getFilter().filter(s);
                    }
                });
            }


            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }


            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });

        // Focus 1 routes map and search results to the pickup; the row's icons swap between the
        // edit and idle styles.
        pickup_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    focus = 1;
                    pickup_ll.setBackground(getResources().getDrawable(R.drawable.edit_bg));
                    close_pickup_edt.setVisibility(View.VISIBLE);
                    map_pickup_edt.setVisibility(View.VISIBLE);
                    search_pickup_edt.setVisibility(View.VISIBLE);
                    circle_pickup_edt.setVisibility(View.GONE);
                } else {
                    pickup_ll.setBackground(getResources().getDrawable(R.drawable.circle_filled_dark_grey_round_corner));
                    close_pickup_edt.setVisibility(View.GONE);
                    map_pickup_edt.setVisibility(View.GONE);
                    search_pickup_edt.setVisibility(View.GONE);
                    circle_pickup_edt.setVisibility(View.VISIBLE);

                }
            }
        });


        drop_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAutoCompleteAdapter.getFilter().filter(s);
                    }
                });
            }


            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }


            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });

        // Focus 2 routes results to the drop. GetAddressTask still moves the drop only while
        // CarFLAG is 0.
        drop_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    focus = 2;
                    search_drop_edt.setVisibility(View.VISIBLE);
                    drop_ll.setBackground(getResources().getDrawable(R.drawable.edit_bg));
                    close_drop_edt.setVisibility(View.VISIBLE);
                    map_drop_edt.setVisibility(View.VISIBLE);
                    circle_drop_edt.setVisibility(View.GONE);
                } else {
                    drop_ll.setBackground(getResources().getDrawable(R.drawable.circle_filled_dark_grey_round_corner));
                    close_drop_edt.setVisibility(View.GONE);
                    map_drop_edt.setVisibility(View.GONE);
                    search_drop_edt.setVisibility(View.GONE);
                    circle_drop_edt.setVisibility(View.VISIBLE);

                }
            }
        });

        // Reopens address entry to edit the drop. It clears the map and the route flag, shows the
        // pin, and expands the sheet with the drop field focused. Focusing the drop sets focus to
        // 2, and whereToScreenwithExpand lets map lookups write addresses again.
        drop_card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drop_edt.requestFocus(View.FOCUS_DOWN);
                mGoogleMap.clear();
                polyadded = 0;
                marker_visiblity.setVisibility(View.VISIBLE);

                whereToScreenwithExpand();
            }
        });


        // Only collapses the address sheet; entered values stay.
        findViewById(R.id.close_topbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        catbehaviour = BottomSheetBehavior.from(findViewById(R.id.cat_bottom_sheet));
        // The progress overlay stays until a GOOGLE_MATRIX reply hides it.
        progressLayout.setVisibility(View.VISIBLE);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));

        sessionManager = new SessionManager(BoltMainActivity.this);
        // Replies to requests sent through this manager come back to this activity's callbacks,
        // keyed by the tag given to each call.
        apiManagerNew = new ApiManagerNew(BoltMainActivity.this, BoltMainActivity.this);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag_main);
        locationButtonView = mapFragment.getView();
        // onMapReady runs once the map has loaded.
        mapFragment.getMapAsync(this);


        findViewById(R.id.llSelectDestination).setOnClickListener(view -> mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));

        // A configured pin image name replaces both pins. With none configured, the camera
        // listeners swap the pick and drop pins instead.
        if (!sessionManager.getAppConfig().getData().getPickup_map_marker().equalsIgnoreCase("")) {
            Marker(sessionManager.getAppConfig().getData().getPickup_map_marker());
        }

        // Dynamic drawer: HEADER items go into the header holder, CATEGORY items are skipped, and
        // any other type becomes a title row.
        if (sessionManager.getAppConfig().getData().isDynamic_navigation_drawer_enable()) {
            dynamic_menu_layout.setVisibility(View.VISIBLE);
            static_menu_layout.setVisibility(View.GONE);
            if (Top_header_menu != null)
                Top_header_menu.removeAllViews();
            for (int i = 0; i < sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().size(); i++) {
                if (sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(i).type.equalsIgnoreCase("HEADER")) {

                    Top_header_menu.addView(new HolderMenuHeader(BoltMainActivity.this, sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(i)));

                } else if (sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(i).type.equalsIgnoreCase("CATEGORY")) {

                } else {

                    Top_header_menu.addView(new HolderTitleDynamicMenu(BoltMainActivity.this,
                            sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(i),
                            sessionManager.getAppConfig().getData().getDynamic_navigation_drawer().get(i).type,
                            "", "", "", value, ""));
                }
            }
        } else {
            dynamic_menu_layout.setVisibility(View.GONE);
            static_menu_layout.setVisibility(View.VISIBLE);
        }

        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.clear();
            hashMap.put("segment_type", "1");
            // Asks on start for an active ride; onResume asks again. The reply may open tracking
            // or the fare screen.
            apiManagerNew._post("ACTIVE_RIDE", "https://api.example/public/api/user/booking/active", null, sessionManager);
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }

        // Static drawer: one row per configured item, each built with its index.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getNavigation_drawer().size(); i++) {
            nav_placeholder.addView(new Holder_Navigation(BoltMainActivity.this, sessionManager, i, BoltMainActivity.this));
        }

        // Book. When the config needs a drop for ride now, a drop payload and a chosen vehicle are
        // both required. The payload is then rebuilt with the drop first and the stops after it,
        // and everything goes to BoltCheckoutActivity as a HashMap of strings.
        book_pamoja_ll.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {


                Log.d("(PICKUP_", "" + pickup_edt.getText().toString());

                if (sessionManager.getAppConfig().getData().getRide_config().getNormal().getDrop_location().isRide_now()) {

                    if (jsArray == null) {
                        Toast.makeText(BoltMainActivity.this, "" + getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
                    } else {

                        if (SELECTED_VEHICLE_ID == null) {
                            Toast.makeText(BoltMainActivity.this, "Please Select Vehicle", Toast.LENGTH_SHORT).show();
                        } else {
                            jsArray = null;
                            jsArray = new JSONArray();
                            try {
                                jsonObject = new JSONObject();
                                // The drop's index is the number of stored stops. With two stops
                                // it is 2, and the stops keep their indexes 0 and 1 after it.
                                jsonObject.put("stop", jsArrayStops.length());
                                jsonObject.put("drop_latitude", DROP_LAT_CHECK);
                                jsonObject.put("drop_longitude", DROP_LNG_CHECK);
                                jsonObject.put("drop_location", drop_address);
                                jsonObject.put("status", "1");
                                jsArray.put(jsonObject);

                            } catch (Exception e) {
                                Log.e("Exception", "" + e);
                            }

                            Log.d("pickdropcheck1", "" + jsArrayStops.length());
                            if (jsArrayStops.length() > 0) {

                                for (int i = 0; i < jsArrayStops.length(); i++) {

                                    try {
                                        Log.d("pickdropcheck1", "" + jsArrayStops.get(i));
                                        jsArray.put(jsArrayStops.get(i));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("SERVICE_VEHICLE_ID", SELECTED_VEHICLE_ID);
                            hashMap.put("SELECTED_SERVICE_ID", SELECTED_SERVICE_ID);
                            hashMap.put("VEHICLE_NAME", VEHICLE_NAME);
                            hashMap.put("VEHICLE_ETA", VEHICLE_ETA);
                            hashMap.put("VEHICLE_ESTIMATE_FARE", VEHICLE_ESTIMATE_FARE);
                            hashMap.put("VEHICLE_IMAGE", VEHICLE_IMAGE);
                            hashMap.put("estimateTimeOfVehicle", estimateTimeOfVehicle);
                            hashMap.put("SELECTED_AREA_ID", SELECTED_AREA_ID);
                            hashMap.put("p", "" + pickup_edt.getText().toString());
                            hashMap.put("PICK_LAT", PICK_LAT);
                            hashMap.put("PICK_LNG", PICK_LNG);
                            Log.d("(PICKUP_", "" + pickup_edt.getText().toString());
                            hashMap.put("PICKUP_ADDRESS", pickup_edt.getText().toString());
                            hashMap.put("DROP_OFF", "" + DROP_OFF);
                            hashMap.put("JSON_ARRAY", "" + jsArray);
                            bottomSheetBackgroundLayer.setVisibility(View.GONE);
                            // DROP_LAT_CHECK is set to "0" and read back from the first payload
                            // entry, which is the drop. If that read fails, it stays "0" and
                            // booking stops with a message.
                            DROP_LAT_CHECK = "0";
                            try {
                                JSONArray jsonArray = new JSONArray(hashMap.get("JSON_ARRAY"));
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                DROP_LAT_CHECK = jsonObject.getString("drop_latitude");
                                DROP_LNG_CHECK = jsonObject.getString("drop_longitude");
                                Log.d("DROP_LAT_CHECK", "" + DROP_LNG_CHECK);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (DROP_LAT_CHECK == null || DROP_LAT_CHECK.equals("0")) {
                                Toast.makeText(BoltMainActivity.this, "" + getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
                            } else {
                                startActivity(new Intent(BoltMainActivity.this, BoltCheckoutActivity.class).putExtra("hashMap", hashMap));
                                // Cleared once checkout starts; "" is not null, so a later
                                // category tap passes its check.
                                jsonArray = "";
                            }


                        }
                    }
                } else {
                    // When the config does not require a drop, pickup comes from the camera center
                    // rather than PICK_LAT/PICK_LNG, and JSON_ARRAY is sent empty. The stops join
                    // jsArray only when a drop has made it.
                    Log.d("pickdropcheck1", "" + jsArrayStops.length());
                    if (jsArrayStops.length() > 0 && jsArray != null) {

                        for (int i = 0; i < jsArrayStops.length(); i++) {

                            try {
                                Log.d("pickdropcheck1", "" + jsArrayStops.get(i));
                                jsArray.put(jsArrayStops.get(i));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("SERVICE_VEHICLE_ID", SELECTED_VEHICLE_ID);
                    hashMap.put("SELECTED_SERVICE_ID", SELECTED_SERVICE_ID);
                    hashMap.put("VEHICLE_NAME", VEHICLE_NAME);
                    hashMap.put("VEHICLE_ETA", VEHICLE_ETA);
                    hashMap.put("VEHICLE_ESTIMATE_FARE", VEHICLE_ESTIMATE_FARE);
                    hashMap.put("VEHICLE_IMAGE", VEHICLE_IMAGE);
                    hashMap.put("estimateTimeOfVehicle", estimateTimeOfVehicle);
                    hashMap.put("SELECTED_AREA_ID", SELECTED_AREA_ID);
                    hashMap.put("p", "" + pickup_edt.getText().toString());
                    hashMap.put("PICK_LAT", "" + mGoogleMap.getCameraPosition().target.latitude);
                    hashMap.put("PICK_LNG", "" + mGoogleMap.getCameraPosition().target.longitude);
                    hashMap.put("PICKUP_ADDRESS", pickup_edt.getText().toString());
                    hashMap.put("DROP_OFF", "" + DROP_OFF);
                    hashMap.put("JSON_ARRAY", "");
                    bottomSheetBackgroundLayer.setVisibility(View.GONE);
                    DROP_LAT_CHECK = "0";

                    startActivity(new Intent(BoltMainActivity.this, BoltCheckoutActivity.class).putExtra("hashMap", hashMap));
                    jsonArray = "";

                }
            }
        });

        profileMenuBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(BoltMainActivity.this, EditProfileActivity.class));
                drawerLayout.closeDrawers();
            }
        });


        menuBtn.setOnClickListener(view -> {
            if (sessionManager.getLanguage().equals("ar")) {
                drawerLayout.openDrawer(5);
            } else {
                drawerLayout.openDrawer(3);
            }

        });
        // R.id.menu_btn is the view bound to menuBtn, so this listener is the one that runs:
        // guests get the sign-in dialog, and others get the drawer. Gravity value 5 (right) is
        // used for Arabic and 3 (left) otherwise.
        findViewById(R.id.menu_btn).setOnClickListener(view -> {

            if (sessionManager.isguestUser()) {
                showDailog();
            } else {
                if (sessionManager.getLanguage().equals("ar")) {
                    drawerLayout.openDrawer(5);
                } else {
                    drawerLayout.openDrawer(3);
                }
            }


        });

        // Margin by open stop rows: 130 px for none, 210 for one, 280 for two. At creation, the
        // rows have the visibility the layout gives them.
        if (stop_ll2.getVisibility() == View.VISIBLE && stop_ll1.getVisibility() == View.GONE) {
            setSheetParams(210);
        } else if (stop_ll1.getVisibility() == View.VISIBLE && stop_ll2.getVisibility() == View.GONE) {
            setSheetParams(210);
        } else if (stop_ll1.getVisibility() == View.VISIBLE && stop_ll2.getVisibility() == View.VISIBLE) {
            setSheetParams(280);
        }

        // Adds a stop row, filling the first free one. The add button hides once two rows are
        // open.
        add_multistops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stops++;
                if (stop_ll1.getVisibility() == View.VISIBLE) {
                    stop_ll2.setVisibility(View.VISIBLE);
                    setSheetParams(280);
                } else {
                    stop_ll1.setVisibility(View.VISIBLE);
                    setSheetParams(210);
                }

                if (stops == 2) {
                    add_multistops.setVisibility(View.GONE);
                } else {
                    add_multistops.setVisibility(View.VISIBLE);
                }
            }
        });

        close_stop_edt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        remove_stop_edt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the first row drops its stop, the one named as the row, from stopPoints
                // and jsArrayStops alike, so it is neither drawn nor booked.
                stops--;
                // Below two rows, a new stop can be added again.
                if (stops < 2) {
                    add_multistops.setVisibility(View.VISIBLE);
                }
                if (stop_ll2.getVisibility() == View.VISIBLE) {
                    setSheetParams(210);
                } else {
                    setSheetParams(130);
                }
                for (int i = 0; i < stopPoints.size(); i++) {
                    if (jsArrayStops.optJSONObject(i).optString("drop_location").equals(stop_edt1.getText().toString())) {
                        stopPoints.remove(i);
                        jsArrayStops.remove(i);
                        break;
                    }
                }
                stop_ll1.setVisibility(View.GONE);
                stop_edt1.setText("");

            }
        });

        // Searches from the end, so of two stops with the same name the later one is removed.
        remove_stop_edt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stops--;
                if (stops < 2) {
                    add_multistops.setVisibility(View.VISIBLE);
                }
                if (stop_ll1.getVisibility() == View.VISIBLE) {
                    setSheetParams(210);
                } else {
                    setSheetParams(130);
                }
                for (int i = stopPoints.size() - 1; i >= 0; i--) {
                    if (jsArrayStops.optJSONObject(i).optString("drop_location").equals(stop_edt2.getText().toString())) {
                        stopPoints.remove(i);
                        jsArrayStops.remove(i);
                        break;
                    }
                }

                stop_ll2.setVisibility(View.GONE);
                stop_edt2.setText("");

            }
        });


        // Focus 3 routes results to the first stop and sets updateLocation, so map lookups write
        // addresses again even after a car request.
        stop_edt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    focus = 3;
                    updateLocation = true;
                    stopll.setBackground(getResources().getDrawable(R.drawable.edit_bg));
                    close_stop_edt1.setVisibility(View.VISIBLE);
                    map_stop_edt1.setVisibility(View.VISIBLE);
                    search_stop_edit1.setVisibility(View.VISIBLE);
                    circle_stop_edt1.setVisibility(View.GONE);
                } else {
                    stopll.setBackground(getResources().getDrawable(R.drawable.circle_filled_dark_grey_round_corner));
                    close_stop_edt1.setVisibility(View.GONE);
                    map_stop_edt1.setVisibility(View.GONE);
                    search_stop_edit1.setVisibility(View.GONE);
                    circle_stop_edt1.setVisibility(View.VISIBLE);

                }
            }
        });


        stop_edt2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    focus = 4;
                    updateLocation = true;
                    stopll2.setBackground(getResources().getDrawable(R.drawable.edit_bg));
                    close_stop_edt2.setVisibility(View.VISIBLE);
                    map_stop_edt2.setVisibility(View.VISIBLE);
                    search_stop_edit2.setVisibility(View.VISIBLE);
                    circle_stop_edt2.setVisibility(View.GONE);
                } else {
                    stopll2.setBackground(getResources().getDrawable(R.drawable.circle_filled_dark_grey_round_corner));
                    close_stop_edt2.setVisibility(View.GONE);
                    map_stop_edt2.setVisibility(View.GONE);
                    search_stop_edit2.setVisibility(View.GONE);
                    circle_stop_edt2.setVisibility(View.VISIBLE);

                }
            }
        });


        stop_edt1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAutoCompleteAdapter.getFilter().filter(s);
                    }
                });
            }


            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {


            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });

        stop_edt2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAutoCompleteAdapter.getFilter().filter(s);
                    }
                });
            }


            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {


            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });

        // No image is loaded when the stored value is the text null.
        if (!sessionManager.getUserDetails().get("user_image").equals("null"))
            Glide.with(this).load("" + sessionManager.getUserDetails().get("user_image")).into(ivProfilePic);
        tvName.setText(sessionManager.getUserDetails().get("user_first_name") + " " +
                sessionManager.getUserDetails().get("user_last_name"));
        tvPhoneNumber.setText(sessionManager.getUserDetails().get("user_phone_code") + " " +
                sessionManager.getUserDetails().get("user_phone_number"));

    }

    /**
     * Full-screen, non-cancelable prompt for guests. Continue ends the session and restarts from
     * the splash in a new task; the later option also closes this screen; the cross only dismisses
     * the prompt.
     */
    private void showDailog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                dialog.dismiss();
                finish();
                startActivity(new Intent(BoltMainActivity.this, MultiServiceSplashScreen.class).putExtra("FLAG", "1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        dialog.show();
    }

    /**
     * Counts down 5000 ms in 1000 ms ticks, incrementing counter once per tick, then requests the
     * reward gifts. The REWARD_GIFT response starts this timer again, so the request repeats as
     * long as gifts keep coming back and the screen is not destroyed.
     */
    public void timer() {
        // Loads the reward gifts after five seconds
        countDownTimernew = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                counter++;
            }

            public void onFinish() {
                // A closed screen asks for no more gifts, which ends the cycle.
                if (!isDestroyed()) {
                    reward_gift_list();
                }

            }

        }.start();


    }


    /**
     * Request tagged REWARD_GIFT with type 1. The reply handler restarts the timer; a request that
     * throws is ignored, so no reply comes and the cycle ends.
     */
    private void reward_gift_list() {
        try {
            data.put("type", "1");
            apiManagerNew._post("REWARD_GIFT", "https://api.example/public/api/user/reward-gift-list", data, sessionManager);
        } catch (Exception ignored) {
        }
    }


    /**
     * Maps the configured names marker_1.png to marker_9.png, compared ignoring case, to the
     * drawable of the same number on both pins. Any other name leaves the layout's images in
     * place.
     */
    public void Marker(String string) {
        if (string.equalsIgnoreCase("marker_1.png")) {
            pick_pin.setImageResource(R.drawable.marker_1);
            drop_pin.setImageResource(R.drawable.marker_1);
        } else if (string.equalsIgnoreCase("marker_2.png")) {
            pick_pin.setImageResource(R.drawable.marker_2);
            drop_pin.setImageResource(R.drawable.marker_2);
        } else if (string.equalsIgnoreCase("marker_3.png")) {
            pick_pin.setImageResource(R.drawable.marker_3);
            drop_pin.setImageResource(R.drawable.marker_3);
        } else if (string.equalsIgnoreCase("marker_4.png")) {
            pick_pin.setImageResource(R.drawable.marker_4);
            drop_pin.setImageResource(R.drawable.marker_4);
        } else if (string.equalsIgnoreCase("marker_5.png")) {
            pick_pin.setImageResource(R.drawable.marker_5);
            drop_pin.setImageResource(R.drawable.marker_5);
        } else if (string.equalsIgnoreCase("marker_6.png")) {
            pick_pin.setImageResource(R.drawable.marker_6);
            drop_pin.setImageResource(R.drawable.marker_6);
        } else if (string.equalsIgnoreCase("marker_7.png")) {
            pick_pin.setImageResource(R.drawable.marker_7);
            drop_pin.setImageResource(R.drawable.marker_7);
        } else if (string.equalsIgnoreCase("marker_8.png")) {
            pick_pin.setImageResource(R.drawable.marker_8);
            drop_pin.setImageResource(R.drawable.marker_8);
        } else if (string.equalsIgnoreCase("marker_9.png")) {
            pick_pin.setImageResource(R.drawable.marker_9);
            drop_pin.setImageResource(R.drawable.marker_9);
        }
    }

    /**
     * Nearby drivers for the home map, sent with area, segment 1, distance 5 and the camera
     * centre. It runs after each successful cars reply, only when connected, and its reply is
     * HOME_SCREEN_DRIVERS.
     */
    private void callHomeDriversAPI() {
        if (Config.isConnectingToInternet(BoltMainActivity.this)) {
            try {
                data.clear();
                data.put("area", "" + SELECTED_AREA_ID);
                data.put("segment_id", "1");
                data.put("distance", "5");
                data.put("latitude", "" + mGoogleMap.getCameraPosition().target.latitude);
                data.put("longitude", "" + mGoogleMap.getCameraPosition().target.longitude);
                apiManagerNew._postForTracking("HOME_SCREEN_DRIVERS", "https://api.example/public/api/user/homescree/driver", data, sessionManager);
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }
        }
    }

    /**
     * Drivers for the chosen area, service and vehicle around the camera centre. For service type
     * 5 the vehicle type is sent empty. It is called only by the driver poll, and its reply is
     * DRIVERS.
     */
    private void callDriversAPI() {
        if (Config.isConnectingToInternet(BoltMainActivity.this)) {
            try {
                data.clear();

                data.put("area", "" + SELECTED_AREA_ID);
                data.put("service_type", "" + SELECTED_SERVICE_ID);
                if (SELECTED_SERVICE_ID.equals("5")) {
                    data.put("vehicle_type", "");
                } else {
                    data.put("vehicle_type", "" + SELECTED_VEHICLE_ID);
                }

                data.put("segment_id", "" + 1);
                data.put("distance", "5");
                data.put("latitude", "" + mGoogleMap.getCameraPosition().target.latitude);
                data.put("longitude", "" + mGoogleMap.getCameraPosition().target.longitude);
                apiManagerNew._postForTracking("DRIVERS", "https://api.example/public/api/user/driver", data, sessionManager);
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }
        }
    }

    /**
     * Called by a category row. It closes the category sheet and opens the address sheet with the
     * dim layer.
     */
    public void onClick(final int categoryId) {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        catbehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottom_sheet.setVisibility(View.VISIBLE);
        cat_bottom_sheet.setVisibility(View.GONE);
        bottomSheetBackgroundLayer.setVisibility(View.VISIBLE);
        for (int i = 0; i < mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().size(); i++) {
            try {

                Integer categoryId1 = mModelViewServcesAndCars.getData().getResponse_data().getService_types().get(0).getArr_category().get(i).getCategory_id();

            } catch (Exception e) {
                Log.e("££", "" + e.getMessage());
            }
        }
    }

    /**
     * Example: 300 dp at density 2.0 gives 600; the int cast drops any fraction.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Request 1218 returns from the stop screen with the stop list and the pickup. The last
     * drop_location in the list is shown, then cars are requested again for the returned pickup
     * with the current drop payload. Any failure is logged and nothing else changes.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1218) {
            // Reload the cars once the user comes back after adding the stops
            try {
                jsonArray = data.getExtras().getString("jsonArray");
                PICK_LAT = data.getStringExtra("PICK_LAT");
                PICK_LNG = data.getStringExtra("PICK_LNG");
                try {
                    PICKUP_ADDRESS = data.getStringExtra("PICK_UP_ADDRESS");
                    array1 = new JSONArray(jsonArray);
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject obj = array1.getJSONObject(i);
                        // Each pass overwrites the text, so the last entry's name stays.
                        tv_product_image.setText("" + obj.getString("drop_location"));
                    }
                } catch (Exception ignored) {
                }
                try {
                    array1 = new JSONArray(jsonArray);
                    Log.e("JsonArray", "" + array1);
                    if (array1 != null) {
                        if (array1.length() > 1) {
                            int index = array1.length();
                        }

                        if (Config.isConnectingToInternet(BoltMainActivity.this)) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("latitude", "" + PICK_LAT);
                            hashMap.put("longitude", "" + PICK_LNG);
                            hashMap.put("segment_id", "" + 1);
                            hashMap.put("ride_type", "" + 1);
                            hashMap.put("drop_location", "" + jsArray);
                            try {
                                apiManagerNew._post("VIEW_CARS_AND_SERVICES", "https://api.example/public/api/user/cars", hashMap, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }
        }
    }

    /**
     * No request needs a reaction to its running state; the switch takes no action.
     */
    @Override
    public void onAPIRunningState(int state, String requestFor) {
        try {
            switch (requestFor) {
                case "VIEW_CARS_AND_SERVICES":
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Requests cars for the stored pickup and the current drop payload; the reply is
     * VIEW_CARS_AND_SERVICES.
     */
    public void callViewCarsApi() throws Exception {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("latitude", "" + PICK_LAT);
        hashMap.put("longitude", "" + PICK_LNG);
        hashMap.put("segment_id", "" + 1);
        hashMap.put("ride_type", "" + 1);
        hashMap.put("drop_location", "" + jsArray);

        try {
            apiManagerNew._post("VIEW_CARS_AND_SERVICES", "https://api.example/public/api/user/cars", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drawer dispatcher keyed by menu type; unknown types do nothing. Only some entries close the
     * drawer before leaving.
     */
    public void onNavigationMenuClick(String menuType) {
        switch (menuType) {
            case "refund-policy":
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, AboutActivity.class).putExtra("from", "5"));
                break;
            case "language":
                drawerLayout.closeDrawers();
                // Resets the stored string version to 0.0 and stores the chosen locale, then
                // closes this screen and the multi home screen and restarts from the splash.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.select_language);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
                    for (int i = 0; i < sessionManager.getAppConfig().getData().getLanguages().size(); i++) {
                        adapter.add("" + sessionManager.getAppConfig().getData().getLanguages().get(i).getName());
                    }
                    builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                    builder.setAdapter(adapter, (dialog, which) -> {
                        sessionManager.setUpdatedStringVersion("0.0");
                        sessionManager.setLanguage("" + sessionManager.getAppConfig().getData().getLanguages().get(which).getLocale());
                        finish();
                        if (MultiHomeScreenActivity.activity != null) {
                            MultiHomeScreenActivity.activity.finish();
                        }
                        startActivity(new Intent(this, MultiServiceSplashScreen.class));
                        dialog.dismiss();
                    });
                    builder.show();
                } catch (Exception e) {
                    Snackbar.make(drawerLayout, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case "favourite-driver":
                startActivity(new Intent(this, FavouriteDriverActivity.class));
                break;
            case "price-card":
                startActivity(new Intent(this, PriceCardActivity.class)
                        .putExtra("SELECTED_AREA_ID", "" + SELECTED_AREA_ID).putExtra("segment", "1"));
                break;
            case "reward-points":
                startActivity(new Intent(this, RewardHistoryActivity.class));
                break;
            // Asks for confirmation first; the LOGOUT reply in onFetchComplete clears the session.
            case "logout": {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle(R.string.logout_small);
                builder.setMessage(R.string.are_you_sure_to_log_out)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    apiManagerNew._post("LOGOUT", "https://api.example/public/api/user/logout", null, sessionManager);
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
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // getButton returns the buttons only after show, so the colours are set here.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                break;
            }
            case "promotion-views":
                startActivity(new Intent(this, NotificationActivity.class));
                drawerLayout.closeDrawers();
                break;
            case "account-delete": {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle(getResources().getString(R.string.account_delete));
                builder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_delete_account))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    apiManagerNew._post("ACCOUNT_DELETE", "https://api.example/public/api/user/account-delete", null, sessionManager);
                                } catch (Exception e) {
                                    Toast.makeText(BoltMainActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                break;
            }
            case "customer-support":
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, CustomerSupportActivity.class));
                break;
            case "privacy-policy":
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, AboutActivity.class).putExtra("from", "2"));
                break;
            case "card-list":
                startActivity(new Intent(this, CardListActivity.class));
                drawerLayout.closeDrawers();
                break;
            case "contact-us":
                drawerLayout.closeDrawers();
                try {
                    // Opens a mail chooser addressed to the configured support mail, with a report
                    // subject and an empty body.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                            "" + sessionManager.getAppConfig().getData().getCustomer_support().getMail(), null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.report_issue));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, "" + getResources().getString(R.string.send_email)));
                    intent.setType("text/plain");
                } catch (Exception e) {
                    Snackbar.make(drawerLayout, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case "refer-and-earn":
                startActivity(new Intent(this, ReferAndEarnActivity.class));
                drawerLayout.closeDrawers();
                break;
            case "emergency-contacts":
                startActivity(new Intent(this, EmergencyContatcsActivity.class));
                break;
            // Opens the store app first; if no app handles market links, it opens the store web
            // page.
            case "rate-us": {
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                drawerLayout.closeDrawers();
                break;
            }
            case "child-list":
                startActivity(new Intent(this, ChildListActivity.class));
                break;
            case "trip-history":
                startActivity(new Intent(this, TripHistoryActivity.class).putExtra("SEGMENT", "1"));
                drawerLayout.closeDrawers();
                break;
            case "wallet-activity":
                startActivity(new Intent(this, WalletActivity.class));
                drawerLayout.closeDrawers();
                break;
            case "terms-and-condition":
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, TermsAndConditionActivity.class).putExtra("from", "1"));
                break;
            case "about-us":
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, AboutActivity.class).putExtra("from", "1")
                        .putExtra("app_version", "" + getIntent().getStringExtra("app_version")));
                break;
            default:
                break;
        }
    }

    /**
     * Single entry for all replies, keyed by tag. The whole switch sits in one try, so a parse
     * error or a missing field in any reply is logged, and handling of that reply stops where it
     * failed.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onFetchComplete(Object results, String requestFor) {
        try {
            switch (requestFor) {
                case "VIEW_CARS_AND_SERVICES": {
                    checkNetwork();
                    Log.e("Obejetc", "" + results);
                    ResultCheckHomeServices resultCheck = SingletonGson.getInstance().fromJson("" + results, ResultCheckHomeServices.class);
                    // A result other than "1" changes nothing. A reply that carries home_screen
                    // only shows the services row and empties it.
                    if (resultCheck.getResult().equals("1")) {
                        llServices.setVisibility(View.VISIBLE);
                        placeHolderServices.getAdapter().notifyDataSetChanged();
                        placeHolderServices.removeAllViews();
                        if (resultCheck.getHome_screen() == null) {
                            // The same JSON is parsed twice: as cars for the list and as
                            // categories for the area id.
                            modelViewServcesAndCars = SingletonGson.getInstance().fromJson("" + results, ModelViewServcesAndCars.class);

                            try {
                                mModelViewServcesAndCars = SingletonGson.getInstance().fromJson("" + results, ModelViewServcesAndCarsCategory.class);

                            } catch (Exception ignored) {

                            }
                            bottomSheetBackgroundLayer.setVisibility(View.GONE);
                            catbehaviour.setPeekHeight(dpToPx(this, 300));
                            categoryPlaceholder.removeAllViews();
                            place_holder_cars.removeAllViews();
                            // One row per vehicle of every service type, in reply order.
                            for (int i = 0; i < modelViewServcesAndCars.getData().getResponse_data().getService_types().size(); i++) {

                                for (int j = 0; j < modelViewServcesAndCars.getData().getResponse_data().getService_types()
                                        .get(i).getVehicles().size(); j++) {
                                    Log.d("lldld", "" + modelViewServcesAndCars.getData().getResponse_data()
                                            .getService_types().get(i).getVehicles().get(j).getVehicleTypeName());

                                    // estimate_time ends up as the ETA of the last vehicle that
                                    // has one; an empty ETA keeps the previous value.
                                    if (modelViewServcesAndCars.getData().getResponse_data()
                                            .getService_types().get(i).getVehicles().get(j).getEta().equals("")) {

                                    } else {
                                        estimate_time = "" + modelViewServcesAndCars.getData().getResponse_data()
                                                .getService_types().get(i).getVehicles().get(j).getEta();
                                    }
                                    place_holder_cars.addView(new HolderServicesViewCarTypes(this, modelViewServcesAndCars.getData()
                                            .getResponse_data().getService_types().get(i).getVehicles().get(j), place_holder_cars, FLAG));

                                }

                            }
                            // A selected row past the end of the new list falls back to the first.
                            if (Loader.SelectedItem >= place_holder_cars.getViewResolverCount()) {
                                Loader.SelectedItem = 0;
                            }
                            SELECTED_AREA_ID = String.valueOf(mModelViewServcesAndCars.getData()
                                    .getResponse_data().getId());
                            // With the area known, nearby drivers are fetched for the map.
                            callHomeDriversAPI();
                        }
                    }
                }
                break;

                // Stops the driver poll before leaving and opens the splash in a fresh task.
                case "LOGOUT":
                    sessionManager.logoutUser();
                    sessionManager.cleartAccessToken("");
                    try {
                        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                    } catch (Exception ignored) {

                    }
                    startActivity(new Intent(BoltMainActivity.this, MultiServiceSplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    break;
                // Shows the server message, ends the session and restarts at the splash.
                case "ACCOUNT_DELETE":
                    ModelResultCheck resultCheckInstance = SingletonGson.getInstance().fromJson("" + results, ModelResultCheck.class);
                    Toast.makeText(BoltMainActivity.this, "" + resultCheckInstance.message, Toast.LENGTH_SHORT).show();
                    sessionManager.logoutUser();
                    sessionManager.cleartAccessToken("");
                    finish();
                    startActivity(new Intent(BoltMainActivity.this, MultiServiceSplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    break;
                // Web geocoder result. Only status "OK" is used: the first result's formatted
                // address, trimmed by getFormated, becomes PICKUP_ADDRESS and the focused pickup
                // field's text, and the cars are reloaded.
                case "GOOGLE_PLACE_PICKER":
                    Log.e("Obejetc", "" + results);
                    ModelGoogleApiStatus googleApiStatus = SingletonGson.getInstance().fromJson("" + results, ModelGoogleApiStatus.class);

                    if (googleApiStatus.getStatus().equals("OK")) {
                        ModelGetAddress getAddress = SingletonGson.getInstance().fromJson("" + results, ModelGetAddress.class);
                        try {
                            PICKUP_ADDRESS = getFormated("" + getAddress.getResults().get(0).getFormatted_address());
                            // As the device's address does in GetAddressTask.onPostExecute.
                            if (updateLocation) {
                                tv_location.setText(PICKUP_ADDRESS);
                                if (focus == 1) {
                                    pickup_edt.setText(PICKUP_ADDRESS);
                                }
                            }

                            if (sessionManager.getAppConfig().getData().getGeneral_config().isHomescreen_estimate_fare()) {
                                try {
                                    callViewCarsApi();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    callViewCarsApi();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    break;

                // Route reply. Parsing runs in ParserTask, which draws the line later. Meanwhile
                // the pickup marker with its ETA, the drop marker and the stop markers are added,
                // and the camera fits pickup and drop into a box 670 px high with 100 px padding.
                // Stops are not part of this fit.
                case "GOOGLE_MATRIX":
                    marker_visiblity.setVisibility(View.GONE);
                    try {
                        progressLayout.setVisibility(View.GONE);
                        progressIndicator.smoothToHide();

                        // draw the route returned by the server
                        new ParserTask().execute(results.toString());

                        //Add marker on the PICK Location

                        View marker_image = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_marker, null);
                        TextView textViewDes = (TextView) marker_image.findViewById(R.id.pin_timet);
                        TextView textViewMin = (TextView) marker_image.findViewById(R.id.pin_timetmin);
                        textViewDes.setText("" + estimate_time.replace(" min", ""));
                        textViewMin.setText("min");
                        MarkerOptions options = new MarkerOptions().position(new LatLng(Double.parseDouble(PICK_LAT), Double.parseDouble(PICK_LNG)));
                        options.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker_image)));
                        sourceMarker = mGoogleMap.addMarker(options);

                        //Add marker on the DROP Location
                        MarkerOptions options2 = new MarkerOptions();
                        options2.position(new LatLng(Double.parseDouble(DROP_LAT_CHECK), Double.parseDouble(DROP_LNG_CHECK)));

                        // Stops the camera moves that follow from rewriting the addresses.
                        updateLocation = false;
                        options2.icon(BitmapDescriptorFactory.fromResource(R.drawable.polyline_drop));
                        mGoogleMap.addMarker(options2);

                        //multiStop
                        if (stopPoints.size() > 0) {
                            for (int i = 0; i < stopPoints.size(); i++) {
                                options2.position(stopPoints.get(i));
                                options2.icon(BitmapDescriptorFactory.fromResource(R.drawable.polyline_drop));
                                mGoogleMap.addMarker(options2);
                            }
                        }
                        new MarkerOptions().position(DROP_LOCATION);
                        LatLngBounds.Builder builder1 = new LatLngBounds.Builder();
                        builder1.include(new LatLng(Double.parseDouble("" + PICK_LAT), Double.parseDouble("" + PICK_LNG)));
                        builder1.include(new LatLng(Double.parseDouble("" + DROP_LAT_CHECK), Double.parseDouble("" + DROP_LNG_CHECK)));
                        LatLngBounds bounds1 = builder1.build();
                        Point mapScrnSize = new Point();
                        getWindowManager().getDefaultDisplay().getSize(mapScrnSize);
                        int actionSheetHeight = 670;
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds1, mapScrnSize.x, actionSheetHeight, 100));
                    } catch (Exception ignored) {
                    }
                    break;

                // Statuses 1002, 1003 and 1004 open tracking once per process, unless multiple
                // rides are allowed. Status 1005 with a payment status other than 1 opens the fare
                // screen. An empty data list throws at get(0) and is only logged.
                case "ACTIVE_RIDE": {
                    ModelActiveRide modelActiveRide = SingletonGson.getInstance().fromJson("" + results, ModelActiveRide.class);
                    if (modelActiveRide.getData().get(0).getBooking_status().equals("1002") || modelActiveRide.getData().get(0).getBooking_status().equals("1003")
                            || modelActiveRide.getData().get(0).getBooking_status().equals("1004")) {
                        if (!sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()) {
                            if (openTrackScreen == 0) {
                                openTrackScreen = 1;
                                startActivity(new Intent(BoltMainActivity.this, BoltTrackingActivity.class)
                                        .putExtra("BOOKING_ID", "" + modelActiveRide.getData().get(0).getId()));
                            }
                        }
                    } else {
                        // payment remaining
                        if (modelActiveRide.getData().get(0).getBooking_status().equals("1005") && modelActiveRide.getData().get(0).getPayment_status() != 1) {
                            startActivity(new Intent(BoltMainActivity.this, FareActivity.class).putExtra("BOOKING_ID", "" + modelActiveRide.getData().get(0).getId()));
                        }
                    }
                    break;
                }

                // If the marker bank already holds as many markers as the reply has drivers, the
                // map is kept and setHomeMarker is applied to it. Otherwise the map is cleared;
                // when a route exists and the car sheet shows, pickup, drop, stops and route are
                // redrawn before the bank is emptied.
                case "HOME_SCREEN_DRIVERS":
                    ModelHomeScreen homeScreenDrivers = SingletonGson.getInstance().fromJson("" + results, ModelHomeScreen.class);
                    try {
                        if (homeScreenDrivers.getData().getResponse_data().size() > 0) {
                            try {
                                if (MapUtils.Markerbank.markers_data.size() == homeScreenDrivers.getData().getResponse_data().size()) {

                                } else {
                                    mGoogleMap.clear();
                                    if (lineOptions_ != null) {

                                        if (bottom_sheet_cars.getVisibility() == View.VISIBLE) {


                                            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View marker_image = mInflater.inflate(R.layout.time_marker, null);
                                            TextView textViewDes = (TextView) marker_image.findViewById(R.id.pin_timet);
                                            TextView textViewMin = (TextView) marker_image.findViewById(R.id.pin_timetmin);
                                            textViewDes.setText("" + estimate_time.replace(" min", ""));
                                            textViewMin.setText("min");
                                            MarkerOptions options = new MarkerOptions().position(new LatLng(Double.parseDouble(PICK_LAT), Double.parseDouble(PICK_LNG)));
                                            options.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker_image)));

                                            sourceMarker = mGoogleMap.addMarker(options);

                                            LatLngBounds bounds;
                                            LatLngBounds.Builder builder = new LatLngBounds.Builder();

                                            builder.include(new LatLng(Double.parseDouble("" + PICK_LAT), Double.parseDouble("" + PICK_LNG)));

                                            bounds = builder.build();

                                            MarkerOptions options2 = new MarkerOptions();
                                            options2.position(new LatLng(Double.parseDouble(DROP_LAT_CHECK), Double.parseDouble(DROP_LNG_CHECK)));
                                            updateLocation = false;
                                            options2.icon(BitmapDescriptorFactory.fromResource(R.drawable.polyline_drop));

                                            mGoogleMap.addMarker(options2);

                                            if (stopPoints.size() > 0) {

                                                for (int i = 0; i < stopPoints.size(); i++) {
                                                    options2.position(stopPoints.get(i));
                                                    options2.icon(BitmapDescriptorFactory.fromResource(R.drawable.polyline_drop));
                                                    mGoogleMap.addMarker(options2);
                                                }

                                            }
                                            mGoogleMap.addPolyline(lineOptions_);
                                        }
                                    }
                                    MapUtils.Markerbank.driver_id_data.clear();
                                    MapUtils.Markerbank.markers_data.clear();
                                }
                                String icons = String.valueOf(getResources().getDrawable(R.drawable.car));
                                MapUtils.setHomeMarker(homeScreenDrivers, mGoogleMap, icons);
                            } catch (Exception E) {
                                DrarovelLog.logE(TAG, "Exception caught while setting marker " + E.getMessage());
                            }
                        } else {
                            // No drivers: the map and the marker bank are cleared, which also
                            // removes any route and address markers.
                            mGoogleMap.clear();
                            MapUtils.Markerbank.driver_id_data.clear();
                            MapUtils.Markerbank.markers_data.clear();
                        }
                        // term_status 1 opens the terms screen, at most once per process through
                        // the static flag.
                        if (homeScreenDrivers.getData().getTerm_status() == 1) {
                            if (openScreenTerms == 0) {
                                startActivity(new Intent(BoltMainActivity.this, TermsAndConditionActivity.class).putExtra("termscondition", "acceptmain").putExtra("from", "1"));
                                openScreenTerms = 1;
                            }
                        }

                    } catch (Exception e) {

                        DrarovelLog.logE(TAG, "Exception caught while setting marker " + e.getMessage());
                    }
                    break;


                // Same count rule as the home drivers reply, then markers with the vehicle type's
                // map image. Unlike that reply, no route is redrawn after clearing.
                case "DRIVERS":
                    ModelDrivers modelDrivers = SingletonGson.getInstance().fromJson("" + results, ModelDrivers.class);
                    try {
                        if (modelDrivers.getData().getResponse_data().size() > 0) {
                            try {
                                if (MapUtils.Markerbank.markers_data.size() == modelDrivers.getData().getResponse_data().size()) {

                                } else {
                                    mGoogleMap.clear();
                                    MapUtils.Markerbank.driver_id_data.clear();
                                    MapUtils.Markerbank.markers_data.clear();
                                }

                                MapUtils.setMarker(modelDrivers, mGoogleMap, modelDrivers.getData().getVehicle().getVehicleTypeMapImage(), "");
                            } catch (Exception E) {
                                DrarovelLog.logE(TAG, "Exception caught while setting marker " + E.getMessage());
                            }
                        } else {
                            mGoogleMap.clear();
                            MapUtils.Markerbank.driver_id_data.clear();
                            MapUtils.Markerbank.markers_data.clear();
                        }
                        if (modelDrivers.getData().getTerm_status() == 1) {
                            if (openScreenTerms == 0) {
                                startActivity(new Intent(BoltMainActivity.this, TermsAndConditionActivity.class).putExtra("termscondition", "acceptmain").putExtra("from", "1"));
                                openScreenTerms = 1;
                            }
                        }

                    } catch (Exception e) {

                        DrarovelLog.logE(TAG, "Exception caught while setting marker " + e.getMessage());
                    }
                    break;
                // Up to three gifts are shown; any beyond the third are ignored, and with fewer
                // than three the other slots stay as they were.
                case "REWARD_GIFT":
                    modelGiftReedemList = SingletonGson.getInstance().fromJson("" + results, ModelRewardGiftNew.class);

                    if (modelGiftReedemList.getData().size() > 0) {
                        modelItemsGifts.clear();
                        for (int i = 0; i < modelGiftReedemList.getData().size(); i++) {
                            modelItemsGifts.add(modelGiftReedemList.getData().get(i));
                        }
                        Collections.shuffle(modelItemsGifts);
                        // timer() is restarted on every non-empty reward response. The gift list
                        // is refetched about every five seconds and reshuffled each time; an empty
                        // list ends the cycle because timer() is not called again, and so does a
                        // destroyed screen, for which timer() asks no more.
                        timer();
                        for (int i = 0; i < modelItemsGifts.size(); i++) {
                            if (i == 0) {
                                gift_one.setVisibility(View.VISIBLE);
                                gift_id_one = modelItemsGifts.get(i).getId();
                                Glide.with(BoltMainActivity.this).load("" + modelItemsGifts.get(i).getImage()).into(gift_one);
                            } else if (i == 1) {
                                gift_two.setVisibility(View.VISIBLE);
                                gift_id_two = modelItemsGifts.get(i).getId();
                                Glide.with(BoltMainActivity.this).load("" + modelItemsGifts.get(i).getImage()).into(gift_two);
                            } else if (i == 2) {
                                gift_three.setVisibility(View.VISIBLE);
                                gift_id_three = modelItemsGifts.get(i).getId();
                                Glide.with(BoltMainActivity.this).load("" + modelItemsGifts.get(i).getImage()).into(gift_three);

                            }


                        }

                    }


                    break;
                // These two tags open the reward list and the claimed reward screens when routed
                // here.
                case "reward-gift":
                    drawerLayout.closeDrawers();
                    startActivity(new Intent(this, RewardListActivity.class));
                    break;
                case "redeemed-reward":
                    drawerLayout.closeDrawers();
                    startActivity(new Intent(this, ClaimedRewardActivity.class));
                    break;
                default:
            }
        } catch (Exception E) {
            DrarovelLog.logE(TAG, "Exception caught while parsing " + E.getMessage());
        }

    }

    /**
     * Applies the raw map style and a zoom cap of 20, moves to the device location when permitted,
     * stores the first centre in the session, and installs the camera listeners.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
        mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_uber));

        this.mGoogleMap.setMaxZoomPreference(20f);
        if (checkPermission()) {
            onLocationPermissionGranted();
        }

        try {
            sessionManager.setLocation(String.valueOf(this.mGoogleMap.getCameraPosition().target.latitude), String.valueOf(this.mGoogleMap.getCameraPosition().target.longitude));
        } catch (Exception ignored) {
        }

        // With no configured pin, drop_pin shows while the camera moves and pick_pin shows once it
        // settles.
        mGoogleMap.setOnCameraMoveStartedListener(reason -> {
            if (sessionManager.getAppConfig().getData().getPickup_map_marker().equalsIgnoreCase("")) {
                pick_pin.setVisibility(View.GONE);
                drop_pin.setVisibility(View.VISIBLE);
            }
        });
        mGoogleMap.setOnCameraIdleListener(() -> {
            if (sessionManager.getAppConfig().getData().getPickup_map_marker().equalsIgnoreCase("")) {
                pick_pin.setVisibility(View.VISIBLE);
                drop_pin.setVisibility(View.GONE);
            }
            // Each settle stores the centre in the session and, while updateLocation is true,
            // looks up its address.
            try {
                if (CURRENT_LOCATION != null) {
                    targetLocation = new Location("");
                    targetLocation.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
                    targetLocation.setLongitude(mGoogleMap.getCameraPosition().target.longitude);
                    sessionManager.setLocation(String.valueOf(mGoogleMap.getCameraPosition().target.latitude), String.valueOf(mGoogleMap.getCameraPosition().target.longitude));

                    if (updateLocation) {

                        try {
                            // Look up the address of the map center in the background; the focused
                            // field takes it when the lookup ends (onPostExecute).
                            new GetAddressTask(getApplicationContext()).execute(targetLocation);

                        } catch (Exception ignored) {

                        }
                    }
                }

            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }

        });
    }


    /**
     * A place from autocomplete, routed by focus. Pickup and drop store name and coordinates; a
     * stop adds an entry to both stop lists. If pickup and drop are both known, the same car flow
     * as Confirm starts, except that here the drop's index is always "0".
     */
    @Override
    public void click(Place place) {

        if (focus == 1) {
            pickup_edt.setText(place.getName());
            PICK_LAT = "" + place.getLatLng().latitude;
            PICK_LNG = "" + place.getLatLng().longitude;
        }
        if (focus == 2) {
            drop_edt.setText(place.getName());
            drop_text_card.setText("" + drop_edt.getText().toString());

            drop_address = place.getName();
            DROP_LAT_CHECK = "" + place.getLatLng().latitude;
            DROP_LNG_CHECK = "" + place.getLatLng().longitude;

        }
        if (focus == 3) {

            try {
                stop_edt1.setText(place.getName());
                jsonObject = new JSONObject();
                jsonObject.put("stop", stops - 1);
                // Coordinates go in as numbers here, whereas Confirm stores them as text.
                jsonObject.put("drop_latitude", place.getLatLng().latitude);
                jsonObject.put("drop_longitude", place.getLatLng().longitude);
                jsonObject.put("drop_location", place.getName());
                jsonObject.put("status", "1");
                jsArrayStops.put(jsonObject);
                stopPoints.add(place.getLatLng());
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }
        }

        if (focus == 4) {

            try {
                stop_edt2.setText(place.getName());
                jsonObject = new JSONObject();
                jsonObject.put("stop", stops - 1);
                jsonObject.put("drop_latitude", place.getLatLng().latitude);
                jsonObject.put("drop_longitude", place.getLatLng().longitude);
                jsonObject.put("drop_location", place.getName());
                jsonObject.put("status", "1");
                jsArrayStops.put(jsonObject);
                stopPoints.add(place.getLatLng());

            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }
        }

        // If pickup or drop is missing, only the field changes.
        if (PICK_LAT.equals("") || DROP_LAT_CHECK.equals("")) {

        } else {
            drawpathMethod();

            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottom_sheet.setVisibility(View.GONE);
            bottom_sheet_cars.setVisibility(View.VISIBLE);
            CarFLAG = 1;
            drop_card_layout.setVisibility(View.VISIBLE);
            closeKeyboard();


            jsArray = null;
            jsArray = new JSONArray();

            try {
                jsonObject = new JSONObject();
                jsonObject.put("stop", "0");
                jsonObject.put("drop_latitude", DROP_LAT_CHECK);
                jsonObject.put("drop_longitude", DROP_LNG_CHECK);
                jsonObject.put("drop_location", drop_address);
                jsonObject.put("status", "1");
                jsArray.put(jsonObject);
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }


            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("latitude", "" + PICK_LAT);
            hashMap.put("longitude", "" + PICK_LNG);
            hashMap.put("segment_id", "" + 1);
            hashMap.put("ride_type", "" + 1);
            hashMap.put("drop_location", "" + jsArray);
            book_pamoja_ll.setVisibility(View.VISIBLE);
            updateLocation = false;
            try {
                apiManagerNew._post("VIEW_CARS_AND_SERVICES", "https://api.example/public/api/user/cars", hashMap, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


///------------------------- User Marker And current Location--------------------------


    private boolean checkPermission() {
        // True when either fine or coarse location is granted. Otherwise it asks for fine location
        // only, shows a toast and returns false; the grant comes back in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing. Request permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
            Toast.makeText(this, "Please give location permission", Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds only for this request code, when the first result is a grant and the map is
        // ready.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mGoogleMap != null) {
            onLocationPermissionGranted();
        }
    }

    /**
     * Gets the current location of the device, and positions the map's camera.
     */
    @SuppressWarnings({"MissingPermission"})
    private void onLocationPermissionGranted() {
        // Checked again because several callers reach this method, and a denial asks for
        // permission once more.
        if (!checkPermission()) {
            return;
        }
        // The last known location may be null. Then the camera stays where it is and userLocation
        // is cleared.
        Task<Location> task = mFusedLocationClient.getLastLocation();
        task.addOnSuccessListener(this,
                location -> {
                    if (location != null) {
                        userLocation = location;
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(userLocation.getLatitude(),
                                        userLocation.getLongitude()))
                                .zoom(17)
                                .build();
                        Geocoder geocoder;
                        List<Address> addresses;
                        geocoder = new Geocoder(this, Locale.getDefault());
                        try {
                            // Runs on the UI thread. On failure or an empty result, the pickup
                            // field keeps its text.
                            addresses = geocoder.getFromLocation(userLocation.getLatitude(), userLocation.getLongitude(), 1);

                            Address address = addresses.get(0);
                            PICKUP_ADDRESS = getFormated(addresses.get(0).getAddressLine(0));

                            pickup_edt.setText(PICKUP_ADDRESS);
                            Log.d("ssssa", PICKUP_ADDRESS);
                        } catch (Exception ignored) {

                        }

                        // From here on, the camera idle listener may look up addresses.
                        CURRENT_LOCATION = new LatLng(location.getLatitude(), location.getLongitude());

                        // The location is sent as a "latitude,longitude" tag.
                        OneSignal.sendTag("user_location", location.getLatitude() + "," + location.getLongitude());
                        // Moves straight to zoom 17 on the device location, without animation.
                        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                                cameraPosition));
                    } else {
                        userLocation = null;
                    }
                });
    }

    public void onCompleteDriverRating() {
    }

    /**
     * Runs once at once and then every 4000 ms. Each run refreshes the no-internet banner, then
     * requests drivers only when area, service and vehicle are chosen, the centre is not at 0, the
     * user is logged in and the storing mode is 1.
     */
    private void startDriverFetchingInterval() {
        try {
            runOnUiThread(mRunnableDrivers = () -> {
                checkNetwork();
                if ("".equals(SELECTED_AREA_ID) || "".equals(SELECTED_SERVICE_ID) || "".equals(SELECTED_VEHICLE_ID)
                        || mGoogleMap.getCameraPosition().target.latitude == 0.0 || mGoogleMap.getCameraPosition().target.longitude == 0.0) {
                    DrarovelLog.logE(TAG, "Unable to fetch drivers in a runnable thread as requirments are not yet set up properly");
                } else {
                    if (sessionManager.isLoggedIn()) {
                        Log.e("CallDriverApi", "CallDriverApi");
                        if (sessionManager.isLoggedIn()) {
                            if (sessionManager.getAppConfig().getData().getGeneral_config().getLat_long_storing_at() == 1) {
                                callDriversAPI();
                            }
                        }
                    }
                }
                try {
                    // This self-post is what keeps the loop alive. Any path that stops polling
                    // must remove mRunnableDrivers from mHandelerDrivers, as onPause, onResume and
                    // the LOGOUT response do.
                    mHandelerDrivers.postDelayed(mRunnableDrivers, 4000);
                } catch (Exception ignored) {

                }

            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Back from the car list returns to address entry with the drop cleared and following the map
     * again (CarFLAG 0); otherwise the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (bottom_sheet_cars.isShown()) {
            drop_edt.setText("");
            mGoogleMap.clear();
            polyadded = 0;
            marker_visiblity.setVisibility(View.VISIBLE);
            CarFLAG = 0;

            // The collapsed variant leaves the sheet down and lets map lookups write addresses
            // again.
            whereToScreenwithCollaps();

        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting the service type to 0 makes the first row the highlighted one when the service
        // and category holders resolve again.
        sessionManager.setServiceType(0);
        sessionManager.setServiceMainId(0);
        // Driver polling stops while the screen is away; onResume starts it again.
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Removing first keeps a single poll chain, even after repeated resumes.
            mHandelerDrivers.removeCallbacks(mRunnableDrivers);

            if (sessionManager.getAppConfig().getData().getGeneral_config().getLat_long_storing_at() == 1) {
                startDriverFetchingInterval();
            }

            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.clear();
                hashMap.put("segment_type", "1");
                apiManagerNew._post("ACTIVE_RIDE", "https://api.example/public/api/user/booking/active", null, sessionManager);
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }

            if (!sessionManager.getUserDetails().get("user_image").equals("null")) {
                Glide.with(BoltMainActivity.this).load("" + sessionManager.getUserDetails().get("user_image")).into(ivProfilePic);
            }
            tvName.setText(sessionManager.getUserDetails().get("user_first_name") + " "
                    + sessionManager.getUserDetails().get("user_last_name"));
        } catch (Exception ignored) {

        }
    }

    /**
     * Clears the map and the marker points, adds the pickup and requests the route. Without
     * DROP_LOCATION it places the pickup marker and animates to it with 100 px padding; otherwise
     * it adds the drop to markerPoints.
     */
    private void getAllMarkers() {
        //Reset the marker back every time new pin location
        mGoogleMap.clear();
        markerPoints.clear();
        if (markerPoints.size() >= 10) {
            return;
        }
        LatLng position = new LatLng(Double.parseDouble(PICK_LAT), Double.parseDouble(PICK_LNG));
        markerPoints.add(position);
        drawpathMethod();
        try {
            if (DROP_LOCATION == null) {

                View marker_image = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_marker, null);
                TextView textViewDes = (TextView) marker_image.findViewById(R.id.pin_timet);

                MarkerOptions options = new MarkerOptions().position(new LatLng(Double.parseDouble("" + PICK_LAT), Double.parseDouble("" + PICK_LNG)));
                options.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker_image))).anchor(0.0f, 0.2f);

                sourceMarker = mGoogleMap.addMarker(options);

                LatLngBounds bounds;
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(Double.parseDouble("" + PICK_LAT), Double.parseDouble("" + PICK_LNG)));
                bounds = builder.build();
                // Pan to see all markers on map:
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } else {
                LatLng position2 = new LatLng(Double.parseDouble(DROP_LAT_CHECK), Double.parseDouble(DROP_LNG_CHECK));
                markerPoints.add(position2);
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Builds "lat,lng" text for start and end. Waypoints hold at most the first two stops: one
     * stop gives "a,b|" and two give "a,b|c,d". For example, stops at 1.5,2.5 and 3.5,4.5 give
     * "1.5,2.5|3.5,4.5". The reply comes back as GOOGLE_MATRIX.
     */
    private void drawpathMethod() {
        Log.d("enterss", "true");
        String source = PICK_LAT + "," + PICK_LNG;
        String destination = DROP_LAT_CHECK + "," + DROP_LNG_CHECK;
        Log.d("enterss", destination);
        String waypoints = "";
        if (stopPoints.size() > 0) {
            waypoints = "";
            for (int i = 0; i < stopPoints.size(); i++) {
                Log.d("waypointss", "" + i);
                LatLng point = stopPoints.get(i);
                if (i == 0)
                    waypoints += (point.latitude + "," + point.longitude) + "|";
                if (i == 1)
                    waypoints += (point.latitude + "," + point.longitude);
            }
        }

        HashMap<String, String> hash = new HashMap<String, String>();
        hash.put("start_point", source);
        hash.put("final_point", destination);
        hash.put("way_point", waypoints);
        try {
            apiManagerNew._postMatrix("GOOGLE_MATRIX", "https://api.example/public/api/map-load", hash, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out a view that is not attached, at screen size, and paints it into an ARGB_8888 bitmap
     * of its measured size for use as a marker icon.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Back to address entry with the sheet open. It hides the book button and the car sheet, sets
     * CarFLAG to 0 and sets updateLocation to true.
     */
    public void whereToScreenwithExpand() {
        book_pamoja_ll.setVisibility(View.GONE);
        bottom_sheet.setVisibility(View.VISIBLE);
        bottom_sheet_cars.setVisibility(View.GONE);
        CarFLAG = 0;
        updateLocation = true;
        drop_card_layout.setVisibility(View.GONE);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Same as the expand variant, but it collapses the sheet and leaves CarFLAG to the caller.
     */
    public void whereToScreenwithCollaps() {
        book_pamoja_ll.setVisibility(View.GONE);
        bottom_sheet.setVisibility(View.VISIBLE);
        bottom_sheet_cars.setVisibility(View.GONE);
        updateLocation = true;
        drop_card_layout.setVisibility(View.GONE);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Does nothing when no view has focus.
     */
    private void closeKeyboard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * API 23 and up asks for dark status icons. API 21 through 30 draws behind the status bar
     * through layout flags; above 30, setDecorFitsSystemWindows(false) is used. API 30 takes the
     * middle branch, because the first test includes R.
     */
    void hideStatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            Window w = getWindow();
            w.setStatusBarColor(Color.TRANSPARENT);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Window w = getWindow();
            w.setStatusBarColor(Color.TRANSPARENT);
            w.setDecorFitsSystemWindows(false);
        }
    }

    /**
     * False when there is no connectivity service or no connected network.
     */
    boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows the banner when offline and hides it when online.
     */
    void checkNetwork() {
        if (isNetworkAvailable()) {
            no_internet_ll.setVisibility(View.GONE);
        } else {
            no_internet_ll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Top margin in raw pixels, not dp; the other margins are zero. Callers pass 130, 210 or 280
     * for zero, one or two stop rows.
     */
    private void setSheetParams(int i) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottom_sheet.getLayoutParams();
        params.setMargins(0, i, 0, 0);
        bottom_sheet.setLayoutParams(params);

    }

    // Drops the first comma separated part and every part holding a plus code
    private String getFormated(String addresss) {
        // Examples: "1 Main Street, Springfield, 12345" gives " Springfield, 12345" with the
        // leading spaces kept; "AB12+CD, Town, Country" gives " Town, Country"; text with no comma
        // gives "". If the skipped part is the last one, a trailing comma remains.
        String delims = ",";
        String[] tokens = addresss.toString().split(delims);
        StringBuilder sb = new StringBuilder();

        for (int i = 1; i < tokens.length; i++) {
            if (!tokens[i].contains("+")) {
                sb.append(tokens[i]);
                if (i != tokens.length - 1) {
                    sb.append(",");
                }
            }
        }


        return sb.toString();
    }

    /**
     * Pin mode: shows the pin, hides the address sheet, shows the confirm sheet with the given
     * label, and closes the keyboard.
     */
    private void onDestinationClick(String typeClick) {
        marker_visiblity.setVisibility(View.VISIBLE);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottom_sheet.setVisibility(View.GONE);
        location_sheet.setVisibility(View.VISIBLE);
        Confirm_pickup_btn_tv.setText(typeClick);
        closeKeyboard();
    }

    /**
     * Replies with zero results need no handling here.
     */
    @Override
    public void onFetchResultZero(String results, String requestFor) {

    }

    /**
     * The route JSON is parsed off the UI thread by DirectionsJSONParser. A parse error returns
     * null, which onPostExecute's try swallows without drawing.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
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

            // Each route gets new options, so only the last route is kept and drawn, 8 px wide in
            // line_color.
            try {
                // Traversing through all the routes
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
                    lineOptions.width(8);
                    lineOptions.color(getResources().getColor(R.color.line_color));
                }
                // Drawing polyline in the Google Map for the last route
                lineOptions_ = lineOptions;
                // With no points, the options are stored but nothing is drawn.
                if (points == null || points.size() == 0)
                    return;
                // Draws the route and fits the camera to all its points in a box 670 px high with
                // 100 px padding, then caps later zoom at 17.
                mGoogleMap.addPolyline(lineOptions);
                polyadded = 1;

                LatLngBounds bounds;
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int z = 0; z < points.size(); z++) {
                    LatLng point = points.get(z);
                    builder.include(point);
                }

                bounds = builder.build();
                Point mapScrnSize = new Point();
                getWindowManager().getDefaultDisplay().getSize(mapScrnSize);
                int actionSheetHeight = 670;
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapScrnSize.x, actionSheetHeight, 100));
                mGoogleMap.setMaxZoomPreference(17f);
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Static index of the selected car row, shared by every row and kept across screens within one
     * process. The cars reply resets it to 0 when it falls outside a new list.
     */
    public static class Loader {
        static int SelectedItem;
    }

    /*  Category Holder*/
    @Layout(R.layout.view_category)
    public class HolderServicesViewCategory {

        @com.mindorks.placeholderview.annotations.View(R.id.categoryName)
        TextView categoryName;

        @com.mindorks.placeholderview.annotations.View(R.id.placeHolderCategories)
        PlaceHolderView placeHolderCategories;

        @com.mindorks.placeholderview.annotations.View(R.id.close_expand_view)
        ImageView close_expand_view;


        ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean categoryBean;

        Context context;

        public HolderServicesViewCategory(Context context,
                                          ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean categoryBean) {
            this.categoryBean = categoryBean;
            this.context = context;
        }

        @Position
        int position3;


        /**
         * With exactly one vehicle FLAG becomes 0, and with more it becomes 1; with none the loop
         * does not run and FLAG keeps its value. FLAG is a field of the activity, so the last
         * category resolved wins.
         */
        @Resolve
        private void setdatanew() {


            categoryName.setText(categoryBean.getName());

            for (int i = 0; i < categoryBean.getVehicle().size(); i++) {
                if (categoryBean.getVehicle().size() == 1) {
                    FLAG = 0;
                } else {
                    FLAG = 1;
                }
            }
        }

        /**
         * Only hides the dim layer.
         */
        @Click(R.id.close_expand_view)
        public void onCLick() {
            bottomSheetBackgroundLayer.setVisibility(View.GONE);
        }

    }

    /**
     * Car row, one per vehicle, rebuilt on each cars reply. The row whose position equals
     * Loader.SelectedItem is drawn as selected and supplies the booking fields.
     */
    @Layout(R.layout.car_type_holder)
    public class HolderServicesViewCarTypes {
        @com.mindorks.placeholderview.annotations.View(R.id.ivCarType)
        ImageView ivCarType;
        @com.mindorks.placeholderview.annotations.View(R.id.serviceName)
        TextView serviceNameTwo;
        @com.mindorks.placeholderview.annotations.View(R.id.vehicleDecription)
        TextView vehicleDecription;
        @Position
        int position3;

        @com.mindorks.placeholderview.annotations.View(R.id.estimate_fare)
        TextView estimate_fare;

        @com.mindorks.placeholderview.annotations.View(R.id.cat_estimate_time)
        TextView cat_estimate_time;

        @com.mindorks.placeholderview.annotations.View(R.id.root)
        LinearLayout root;
        ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean vehicleBeanx;
        Activity activity;
        PlaceHolderView mPlaceHolderView;
        /**
         * This row's own copy of the flag from construction; the activity's FLAG may change later.
         */
        int FLAG;

        public HolderServicesViewCarTypes(Activity activity, ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean
                vehicleBeanx, PlaceHolderView mPlaceHolderView, int flag) {
            this.vehicleBeanx = vehicleBeanx;
            this.activity = activity;
            this.mPlaceHolderView = mPlaceHolderView;
            this.FLAG = flag;
        }

        /**
         * Runs each time the row is bound or refreshed. The selected row sets the book label and
         * all the SELECTED_ and VEHICLE_ fields; the others only show name, image, ETA and fare.
         * An empty ETA or fare hides its label.
         */
        @Resolve
        private void setdata() {
            if (position3 == Loader.SelectedItem) {
                serviceNameTwo.setText(vehicleBeanx.getVehicleTypeName());

                root.setBackground(getResources().getDrawable(R.drawable.cat_select));
                Glide.with(BoltMainActivity.this).load(vehicleBeanx.getVehicleTypeImage()).into(ivCarType);
                estimate_time = vehicleBeanx.getEta();
                book_pamoja_tv.setText("Book " + vehicleBeanx.getVehicleTypeName());

                SELECTED_VEHICLE_ID = "" + vehicleBeanx.getId();
                SELECTED_SERVICE_ID = "" + vehicleBeanx.getService_type_id();
                VEHICLE_NAME = vehicleBeanx.getVehicleTypeName();
                VEHICLE_ETA = vehicleBeanx.getEta();
                VEHICLE_ESTIMATE_FARE = vehicleBeanx.getEstimate_fare();
                VEHICLE_IMAGE = vehicleBeanx.getVehicleTypeImage();
                estimateTimeOfVehicle = vehicleBeanx.getEta();


                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("SERVICE_VEHICLE_ID", SELECTED_VEHICLE_ID);
                hashMap.put("SELECTED_SERVICE_ID", SELECTED_SERVICE_ID);
                hashMap.put("VEHICLE_NAME", VEHICLE_NAME);
                hashMap.put("VEHICLE_ETA", VEHICLE_ETA);
                hashMap.put("VEHICLE_ESTIMATE_FARE", VEHICLE_ESTIMATE_FARE);
                hashMap.put("VEHICLE_IMAGE", VEHICLE_IMAGE);
                hashMap.put("estimateTimeOfVehicle", estimateTimeOfVehicle);
                hashMap.put("SELECTED_AREA_ID", SELECTED_AREA_ID);
                hashMap.put("PICK_LAT", PICK_LAT);
                hashMap.put("PICK_LNG", PICK_LNG);
                hashMap.put("PICKUP_ADDRESS", PICKUP_ADDRESS);
                hashMap.put("JSON_ARRAY", jsonArray);
                if (vehicleBeanx.getEta().equals("")) {
                    cat_estimate_time.setVisibility(View.GONE);
                } else {
                    cat_estimate_time.setVisibility(View.VISIBLE);
                    cat_estimate_time.setText("" + vehicleBeanx.getEta());

                }
                vehicleDecription.setText("" + vehicleBeanx.getVehicleTypeDescription());

                if (vehicleBeanx.getEstimate_fare().equals("")) {
                    estimate_fare.setVisibility(View.GONE);
                } else {
                    estimate_fare.setVisibility(View.VISIBLE);
                    estimate_fare.setText("" + vehicleBeanx.getEstimate_fare());
                }

            } else {
                estimateTimeOfVehicle = vehicleBeanx.getEta();
                serviceNameTwo.setText(vehicleBeanx.getVehicleTypeName());
                root.setBackground(getResources().getDrawable(R.drawable.cat_nonselect));
                Glide.with(BoltMainActivity.this).load(vehicleBeanx.getVehicleTypeImage()).into(ivCarType);
                if (vehicleBeanx.getEta().equals("")) {
                    cat_estimate_time.setVisibility(View.GONE);
                } else {
                    cat_estimate_time.setVisibility(View.VISIBLE);
                    cat_estimate_time.setText("" + vehicleBeanx.getEta());
                }
                if (vehicleBeanx.getEstimate_fare().equals("")) {
                    estimate_fare.setVisibility(View.GONE);
                } else {
                    estimate_fare.setVisibility(View.VISIBLE);
                    estimate_fare.setText("" + vehicleBeanx.getEstimate_fare());
                }
            }
        }

        /**
         * Makes this row the selected one and copies its fields. The refresh then binds every row
         * again, so the highlight moves here.
         */
        @Click(R.id.root)
        public void onCLick() {

            Loader.SelectedItem = position3;
            estimate_time = vehicleBeanx.getEta();
            book_pamoja_tv.setText("Book " + vehicleBeanx.getVehicleTypeName());

            SELECTED_VEHICLE_ID = "" + vehicleBeanx.getId();
            SELECTED_SERVICE_ID = "" + vehicleBeanx.getService_type_id();
            VEHICLE_NAME = vehicleBeanx.getVehicleTypeName();
            VEHICLE_ETA = vehicleBeanx.getEta();
            VEHICLE_ESTIMATE_FARE = vehicleBeanx.getEstimate_fare();
            VEHICLE_IMAGE = vehicleBeanx.getVehicleTypeImage();
            estimateTimeOfVehicle = vehicleBeanx.getEta();
            mPlaceHolderView.refresh();


            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("SERVICE_VEHICLE_ID", SELECTED_VEHICLE_ID);
            hashMap.put("SELECTED_SERVICE_ID", SELECTED_SERVICE_ID);
            hashMap.put("VEHICLE_NAME", VEHICLE_NAME);
            hashMap.put("VEHICLE_ETA", VEHICLE_ETA);
            hashMap.put("VEHICLE_ESTIMATE_FARE", VEHICLE_ESTIMATE_FARE);
            hashMap.put("VEHICLE_IMAGE", VEHICLE_IMAGE);
            hashMap.put("estimateTimeOfVehicle", estimateTimeOfVehicle);
            hashMap.put("SELECTED_AREA_ID", SELECTED_AREA_ID);
            hashMap.put("PICK_LAT", PICK_LAT);
            hashMap.put("PICK_LNG", PICK_LNG);
            hashMap.put("PICKUP_ADDRESS", PICKUP_ADDRESS);
            hashMap.put("JSON_ARRAY", jsonArray);
        }

    }


    /**
     * Service tab row, highlighted when its position equals the stored service type.
     */
    @Layout(R.layout.holder_services)
    class HolderServicesCtegory {

        PlaceHolderView placeHolderView;

        ModelViewServcesAndCarsCategory modelViewServcesAndCars;


        ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean serviceTypesBean;

        @com.mindorks.placeholderview.annotations.View(R.id.service_name)
        TextView service_name;
        @com.mindorks.placeholderview.annotations.View(R.id.cardViewService)
        LinearLayout cardViewService;

        @Position
        int mPosition;

        public HolderServicesCtegory(PlaceHolderView placeHolderView, ModelViewServcesAndCarsCategory
                modelViewServcesAndCars, ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean serviceTypesBean) {
            this.modelViewServcesAndCars = modelViewServcesAndCars;
            this.serviceTypesBean = serviceTypesBean;
            this.placeHolderView = placeHolderView;
        }

        @SuppressLint("ResourceAsColor")
        @Resolve
        private void setData() {
            if (sessionManager.getServiceType() == mPosition) {
                cardViewService.setBackground(getResources().getDrawable(R.drawable.service_fill_view));
                service_name.setTextColor(getResources().getColor(R.color.service_text_selected));
            } else {
                cardViewService.setBackground(getResources().getDrawable(R.drawable.border_service_layout));
                service_name.setTextColor(getResources().getColor(R.color.service_name_unselected));
            }
            service_name.setText(serviceTypesBean.getServiceName());
        }

        /**
         * Stores the position as service type and main id. Id 2 opens rental and id 4 opens
         * outstation, each with the camera centre, the area and the pickup address; id 1 stays on
         * this screen.
         */
        @Click(R.id.service_name)
        private void performClick() {
            placeHolderView.refresh();
            sessionManager.setServiceType(mPosition);
            sessionManager.setServiceMainId(mPosition);
            if (serviceTypesBean.getId() == 1) {

            } else if (serviceTypesBean.getId() == 2) {
                startActivity(new Intent(BoltMainActivity.this, RentalMainActivity.class).putExtra("PICK_LAT", "" + mGoogleMap.getCameraPosition().target.latitude)
                        .putExtra("PICK_LNG", "" + mGoogleMap.getCameraPosition().target.longitude).putExtra("AREA_ID", "" + SELECTED_AREA_ID).putExtra("PICKUP_ADDRESS", "" + PICKUP_ADDRESS));
            } else if (serviceTypesBean.getId() == 4) {
                startActivity(new Intent(BoltMainActivity.this, OutStationMainActivity.class).putExtra("PICK_LAT", "" + mGoogleMap.getCameraPosition().target.latitude)
                        .putExtra("PICK_LNG", "" + mGoogleMap.getCameraPosition().target.longitude).putExtra("AREA_ID", "" + SELECTED_AREA_ID).putExtra("PICKUP_ADDRESS", "" + PICKUP_ADDRESS));
            }
        }
    }

    /**
     * Category row, drawn as selected when its position equals the stored service type. An empty
     * category ETA shows the book-your-ride text in green and hides the estimate label.
     */
    @Layout(R.layout.cars_catogory)
    class HolderCatgoryServices {

        @com.mindorks.placeholderview.annotations.View(R.id.cars)
        ImageView cars;

        @com.mindorks.placeholderview.annotations.View(R.id.cat_estimate_time)
        TextView cat_estimate_time;

        @com.mindorks.placeholderview.annotations.View(R.id.cat_name)
        TextView cat_name;

        @com.mindorks.placeholderview.annotations.View(R.id.estimate_text)
        TextView estimate_text;

        @Position
        int mPosition;

        @com.mindorks.placeholderview.annotations.View(R.id.root_cat)
        LinearLayout root_cat;

        Context context;

        ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean arrCategoryBean;

        public HolderCatgoryServices(Context context,
                                     ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean arrCategoryBean) {
            this.context = context;
            this.arrCategoryBean = arrCategoryBean;
        }

        @Resolve
        private void setData() {
            if (sessionManager.getServiceType() == mPosition) {
                root_cat.setBackground(getResources().getDrawable(R.drawable.cat_select));
            } else {
                root_cat.setBackground(getResources().getDrawable(R.drawable.cat_nonselect));
            }
            Glide.with(BoltMainActivity.this).load(arrCategoryBean.getCategory_image()).into(cars);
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
         * Needs jsonArray to be set; then it calls onClick(int) on the host when the context is
         * this activity.
         */
        @Click(R.id.root_cat)
        private void performClick() {
            if (jsonArray == null) {
                Toast.makeText(BoltMainActivity.this, "" + getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
            } else {
                if (context instanceof BoltMainActivity) {
                    ((BoltMainActivity) context).onClick(arrCategoryBean.getCategory_id());
                }
            }
        }
    }

    /**
     * Reverse geocodes the map centre off the UI thread, then updates the focused field in
     * onPostExecute. When the device geocoder fails or finds nothing, it requests the web
     * geocoder, whose reply arrives as GOOGLE_PLACE_PICKER.
     */
    private class GetAddressTask extends AsyncTask<Location, Void, String> {
        Context mContext;

        public GetAddressTask(Context applicationContext) {
            super();
            mContext = applicationContext;

        }

        /**
         * Reverse geocodes the location and returns the address, an empty string
         * if no address can be found, or an error message.
         */
        @Override
        protected String doInBackground(Location... params) {
            Geocoder geocoder =
                    new Geocoder(mContext, Locale.getDefault());
            // Get the current location from the input parameter list
            Location location = params[0];
            List<Address> addresses = null;
            // An IOException sends the web request and returns "", so onPostExecute also takes its
            // empty branch.
            try {
                addresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
            } catch (IOException e1) {
                Log.e("LocationSampleActivity", "IO Exception in getFromLocation()");
                e1.printStackTrace();

                try {
                    apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }

                return ("");
            } catch (IllegalArgumentException e2) {

                // Error message to post in the log
                String errorString = "Illegal arguments " +
                        Double.toString(location.getLatitude()) +
                        " , " +
                        Double.toString(location.getLongitude()) +
                        " passed to address service";

                Log.e("LocationSampleActivity", errorString);
                e2.printStackTrace();

                return errorString;
            }
            Log.d("lkjhgffg", "l" + bottom_sheet_cars.isShown());
            Log.d("lkjhgffg", "" + CarFLAG);
            // If the reverse geocode returned an address
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                Address address = addresses.get(0);

                // The address is trimmed as getFormated does, and the coordinates are stored in
                // the slot chosen by focus; the drop moves only while CarFLAG is 0.
                selected_address = getFormated(addresses.get(0).getAddressLine(0));


                if (focus == 1) {
                    PICK_LAT = String.valueOf(location.getLatitude());
                    PICK_LNG = String.valueOf(location.getLongitude());

                }


                if (focus == 2 && CarFLAG == 0) {
                    DROP_LAT_CHECK = String.valueOf(location.getLatitude());
                    DROP_LNG_CHECK = String.valueOf(location.getLongitude());
                }


                if (focus == 3) {
                    STOP_LAT = String.valueOf(location.getLatitude());
                    STOP_LNG = String.valueOf(location.getLongitude());
                }

                if (focus == 4) {
                    STOP_LAT = String.valueOf(location.getLatitude());
                    STOP_LNG = String.valueOf(location.getLongitude());
                }

                try {
                    // The country code is saved in the session; failures are ignored.
                    String countryCode = addresses.get(0).getCountryCode();
                    sessionManager.setCountrCode(countryCode);

                } catch (Exception ignored) {

                }

                Log.i("***Address", "" + address);

                return String.format("%s",
                        address.getMaxAddressLineIndex() <= 0 ? address.getAddressLine(0) : "")
                        .toString();
            } else {
                // No address found

                try {
                    apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }

                return "";
            }
        }

        /**
         * Same trimming as getFormated, but the result goes to PICKUP_ADDRESS. For example, "1
         * Main Street, Springfield, 12345" stores " Springfield, 12345".
         */
        private void setAddressTet(String addresss) {

            String address = "" + addresss;
            String delims = ",";
            String[] tokens = address.toString().split(delims);
            StringBuilder sb = new StringBuilder();

            for (int i = 1; i < tokens.length; i++) {
                if (!tokens[i].contains("+")) {
                    sb.append(tokens[i]);
                    if (i != tokens.length - 1) {
                        sb.append(",");
                    }
                }
            }


            PICKUP_ADDRESS = sb.toString();

        }


        /**
         * Stores the looked up address as pickup address, shows it in the focused field and
         * reloads the cars.
         *
         * @param address A string representing the address of the current location.
         */
        @Override
        protected void onPostExecute(String address) {
            try {

                // "Unnamed" triggers the web lookup and keeps the old PICKUP_ADDRESS; any other
                // address is trimmed into it. Either way, the cars are requested again afterwards.
                if (!address.equals("")) {
                    if (showAddress == 1) {
                        showAddress = 0;

                    } else if (address.contains("Unnamed")) {
                        try {
                            apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");
                        } catch (Exception e) {
                            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                        }

                    } else {
                        setAddressTet("" + address);
                    }

                    // The map center's address goes to the focused field, unless a picked place
                    // has stopped the map from setting the addresses meanwhile.
                    if (updateLocation) {
                        tv_location.setText(PICKUP_ADDRESS);

                        if (focus == 1) {
                            pickup_edt.setText(PICKUP_ADDRESS);
                        }
                        if (focus == 2) {
                            // The drop takes selected_address, which doInBackground sets from
                            // the map center.
                            drop_address = selected_address;
                            drop_edt.setText(drop_address);
                            drop_text_card.setText("" + drop_edt.getText().toString());

                        }
                    }

                    if (sessionManager.getAppConfig().getData().getGeneral_config().isHomescreen_estimate_fare()) {
                        try {
                            callViewCarsApi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            callViewCarsApi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {

                    // Empty result: the web lookup is sent, PICKUP_ADDRESS is set from the
                    // centre's coordinate text through the same trimming, and the cars are
                    // requested again.
                    try {
                        apiManagerNew._getgoogleAPI("GOOGLE_PLACE_PICKER", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");
                    } catch (Exception e) {
                        try {
                            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                        } catch (Exception ee) {

                        }
                    }
                    try {
                        setAddressTet(targetLocation.getLatitude() + "," + targetLocation.getLongitude());


                        if (sessionManager.getAppConfig().getData().getGeneral_config().isHomescreen_estimate_fare()) {

                            try {
                                callViewCarsApi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                callViewCarsApi();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ignored) {

                    }

                }
            } catch (Exception ignored) {

            }


        }
    }
}
