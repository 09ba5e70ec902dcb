/*
 * Shows the multi-service home screen. It asks the server for the service segments near the user's
 * location and parses the reply into the shared static modelMultService. From that model it shows
 * one of three things: a home fragment listing several segments, the single segment's own
 * fragment, or that segment's activity directly. A bottom navigation bar switches the container
 * between home, order history, wallet and profile through selectFragmentAgain. Cell taps return
 * through fragmentChangeListner, which routes to fragments built by addFragment or to other
 * activities. A location must be set before any segments request, and onFetchComplete builds the
 * navigation before it replays the launch intent through onNewIntent, so notification extras are
 * handled only once the model exists.
 */
package com.drarovel.all_in_one.multiService.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.BusBookingMainActivity;
import com.drarovel.all_in_one.carpooling.activities.MainActivity;
import com.drarovel.all_in_one.common.EmptyHomeScreenFragment;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.OnAddressChangeListenr;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.ReciptActivity;
import com.drarovel.all_in_one.delivery.DeliveryNewDesigns.NewDeliveryMainScreenActivity;
import com.drarovel.all_in_one.delivery.MainScreenActivity;
import com.drarovel.all_in_one.deliveryNewFlow.NewDeliveryDesignMainActivity;
import com.drarovel.all_in_one.food.di.components.DaggerItemHolderComponent;
import com.drarovel.all_in_one.food.foodUi.main.FoodMainFragment;
import com.drarovel.all_in_one.food.foodUi.order.FoodOrderHistoryDetails;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionActivity;
import com.drarovel.all_in_one.grocery.HomeCategoryActivity;
import com.drarovel.all_in_one.grocery.HomeFragmentGrocery;
import com.drarovel.all_in_one.grocery.ui.history.GroceryHistoryDetail;
import com.drarovel.all_in_one.handyman.fragements.ServiceListFragment;
import com.drarovel.all_in_one.handyman.handyman_ui.HandyManSpecificTripDetails;
import com.drarovel.all_in_one.handyman.handyman_ui.Sub_category;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.events.EventNotification;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.drarovel.all_in_one.multiService.ui.fragments.TripHistoryFragment;
import com.drarovel.all_in_one.multiService.ui.fragments.profile.ProfileScreenFragment;
import com.drarovel.all_in_one.multiService.ui.setting.NotificationActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.drarovel.all_in_one.taxi.boltui.BoltMainActivity;
import com.drarovel.all_in_one.taxiNewDesigns.NewTaxiHomeActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for three callbacks: cell taps from MultiHomeFragment, the request results
 * from ApiManagerNew (onAPIRunningState, onFetchResultZero and onFetchComplete, each keyed by the
 * request type "MULTI_SERVICE_API"), and address changes (onAddressSelected).
 */
public class MultiHomeScreenActivity extends BaseActivity implements MultiHomeFragment.OnFrgamentChange, ApiManagerNew.APIFETCHER, OnAddressChangeListenr {

    /**
     * The fragment most recently chosen for the container. selectFragmentAgain calls setData on it
     * when it is already a MultiHomeFragment instead of building a new one. onMessageEvent and
     * onResume check its class the same way before refreshing the notification badge.
     */
    private Fragment frag;
    /**
     * Set in onCreate from the LAT/LNG extras or from the last known location, and in
     * onAddressSelected. Every segments request reads it before posting, so it is non-null by the
     * time onFetchComplete or onFetchResultZero runs. Fragment builders and the SelectedAddress
     * objects read its latitude and longitude.
     */
    LatLng CURRENT_LOCATION;
    private FragmentManager fragmentManager;
    FragmentTransaction transaction;
    BottomNavigationView bottomNavigationView;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Bundle key that onBottomNavigationMethod reads to restore the previously selected menu item
     * id; a missing key falls back to 0.
     */
    private static final String SELECTED_ITEM = "arg_selected_item";
    private int mSelectedItem;
    BottomNavigationView mBottomNav;
    /**
     * Created in onCreate with this activity as both context and callback, so every post to it
     * reports back through the APIFETCHER methods below.
     */
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    ConstraintLayout loading_view;
    TextView no_Service_text, mesaagetext;
    /**
     * Static, so it outlives a single instance and is shared with the pay button listeners and
     * showOutstandingDialog. onFetchComplete sets it on each segments reply, and onFetchResultZero
     * sets it to null, which makes the home tab show the empty-screen fragment.
     */
    public static ModelMultService modelMultService;
    /**
     * Guard for the two request sites in onCreate: whichever runs first sets it to 1. The retry,
     * address-change and payment-result paths post without checking it.
     */
    int segmentsRequested = 0;
    public static Activity activity;
    /**
     * The first back press sets this and shows a toast. A touch on the screen clears it, so only a
     * press that follows without other use finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * One-line street address from reverse geocoding, empty until a lookup succeeds. It is passed
     * as the text of each SelectedAddress built in fragmentChangeListner.
     */
    String getAddress = "";
    /**
     * Id of the first service of the last FOOD content found under an "ALL SERVICES" or
     * "ALL_SERVICE_HIDDEN" cell. It is recomputed before each food launch and sent as the
     * service_id extra.
     */
    String serviceid = "";
    /**
     * Raw DEMO_LOGIN extra. When it equals "1", ignoring case, onCreate shows the demo message
     * dialog.
     */
    String DEMO_LOGIN = "";
    FrameLayout frameLayout;
    AVLoadingIndicatorView progressIndicator;
    @Inject
    FoodDataBaseManager foodDataBaseManager;
    /**
     * Slug of the last routed segment. fragmentChangeListner stores the raw argument here before
     * any "/" is stripped, and the POPULAR_STORE, pharmacy and business branches send it as the
     * "slug" extra.
     */
    String slug;
    /**
     * Category id taken from a notification's "type" extra (default 2 when the extra is present
     * but not an int). It is passed to TripHistoryFragment and, for the taxi home view "1", as the
     * cat_id extra.
     */
    int type;
    /**
     * Request code matched in onActivityResult; a RESULT_OK with this code routes the returned
     * cell through fragmentChangeListner.
     */
    private final int SEARCH_SERVICE = 112;
    /**
     * Raw FLAG extra with "" prepended, so a missing extra becomes the string "null". onCreate
     * tests against that string to decide whether LAT/LNG come from the intent.
     */
    String FLAG = null;
    /**
     * Segment type taken from a notification. The order tab passes it once to TripHistoryFragment
     * and then resets it to "", so a later plain tap on that tab shows no segment filter.
     */
    String segment_type = "";
    ProgressDialog progressDialog;
    int intentUsed = 0;
    /**
     * Static reference to the bottom bar's menu view, set by disableShiftMode and cleared in
     * onDestroy by the current instance.
     */
    static BottomNavigationMenuView menuView;
    static int notificationCount;
    /**
     * Passed to onBottomNavigationMethod in place of saved state; while it is null the first menu
     * item is selected.
     */
    Bundle bundle;
    Button payNowBtn;
    /**
     * Static banner view for an outstanding balance. It is shown or hidden from
     * selectFragmentAgain and onFetchComplete, and onDestroy clears it only when this instance is
     * the current static activity.
     */
    public static ConstraintLayout outstandingLayout;

    /**
     * Location extras read as text. With "" prepended, a missing extra reads "null", so they are
     * parsed only when FLAG was present.
     */
    String LAT = "", LNG = "";
    /**
     * Set to true when the segments model contains an "ALL SERVICES" or "ALL_SERVICE_HIDDEN" cell.
     * This class only ever sets it to true, so after the first such reply the fallback branches
     * that test it are skipped.
     */
    boolean FLAG_NEW_ONE = false;


    /**
     * Runtime permissions asked for on API 33 and later; POST_NOTIFICATIONS only exists as a
     * runtime permission from that level.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.POST_NOTIFICATIONS,

    };

    /**
     * Builds the screen, styles it from session colours, asks for the notification permission, and
     * starts the first segments request. The location for that request comes from the launch
     * extras when FLAG is present, otherwise from the fused provider's last known location. The
     * bottom navigation is not set up here; it waits for the segments reply in onFetchComplete.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before anything touches foodDataBaseManager, and the cast assumes
        // the application object is a MyApplication.
        DaggerItemHolderComponent.builder().applicationComponent(((MyApplication)getApplicationContext()).applicationComponent).build().injection(this);
        setContentView(R.layout.activity_multi_home_screen);
        ButterKnife.bind(this);

        // Concatenating with "" turns a missing extra into the literal "null", which the FLAG test
        // further down relies on.
        FLAG = "" + getIntent().getStringExtra("FLAG");
        LAT = "" + getIntent().getStringExtra("LAT");
        LNG = "" + getIntent().getStringExtra("LNG");
        DEMO_LOGIN = "" + getIntent().getStringExtra("DEMO_LOGIN");


        // The banner is kept in a static field alongside the static activity reference, so it can
        // be reached without an instance.
        outstandingLayout = (ConstraintLayout) findViewById(R.id.outstandingLayout);
        // This static reference is the dialog context for showOutstandingDialog, and it holds
        // whichever instance ran onCreate last, until that instance is destroyed.
        activity = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.multi_getting_services));
        // Passing this twice makes the activity both the context and the receiver of the API
        // callbacks.
        apiManagerNew = new ApiManagerNew(this, this);
        fragmentManager = getSupportFragmentManager();
        sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());

        // The loading indicator takes its type and colour from the session; Color.parseColor
        // throws IllegalArgumentException if the stored primary colour is not a valid colour
        // string.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        progressIndicator.smoothToShow();

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        // The bottom bar gets a background with rounded top corners in the session's lighter
        // colour.
        bottomNavigationView.setBackground(AppUtils.getTopRoundBackground(sessionManager.getColorLighter()));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // The request code is 1. The permission is asked for only when at least one entry of
            // PERMISSIONS is not yet granted.
            if (!AppUtils.hasPermissions(this, PERMISSIONS)) {
                DrarovelLog.logI("MultiHomeScreenActivity", "Checking Permission On Splash");
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            }
        }

        // Styles the pay button of the outstanding-balance banner with rounded corners in the
        // primary colour.
        payNowBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));




        payNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with request code 101, so onActivityResult can reload the segments after
                // a successful payment and refresh or clear the banner. The outstanding id is read
                // from the static model at click time.
                startActivityForResult(new Intent(MultiHomeScreenActivity.this, PaymentActivity.class).putExtra("chnage_payment","7").putExtra("outstanding_id", modelMultService.getAdditional_data().getOutstanding_id()), 101);
            }
        });

        if(DEMO_LOGIN.equalsIgnoreCase("1")){
            // The message comes from the general config in the session's app config.
            showInstructionsDialog(sessionManager.getAppConfig().getData().getGeneral_config().demo_login_message);
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);


        // FLAG holds "null" only when the extra was missing. Any other value means the caller
        // supplied coordinates, so the last-location lookup is skipped.
        if(!FLAG.equals("null")){

            // This parse sits outside the try block, so LAT and LNG must be parseable doubles
            // whenever FLAG is given.
            CURRENT_LOCATION = new LatLng(Double.parseDouble(LAT), Double.parseDouble(LNG));

            try{
                // Marking the request before posting keeps onCreate from issuing it a second time.
                if (segmentsRequested == 0) {
                    Log.e("***Multi1","Multi1");
                    segmentsRequested = 1;

                    HashMap<String, String> params = new HashMap<>();
                    params.put("latitude", CURRENT_LOCATION.latitude + "");
                    params.put("longitude", CURRENT_LOCATION.longitude + "");
                    // The segments endpoint takes the coordinates as strings built from the double
                    // values, for example latitude 12.5 becomes "12.5". The reply arrives in
                    // onFetchComplete, onFetchResultZero or onAPIRunningState.
                    apiManagerNew._post("MULTI_SERVICE_API", "https://api.example/public/api/user/segments", params, sessionManager);

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{

            // The callback is tied to this activity's lifecycle. When the provider has no last
            // location it returns null, no request is posted, and the screen keeps its loading
            // view.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, location -> {
                        if (location != null) {
                            CURRENT_LOCATION = new LatLng(location.getLatitude(), location.getLongitude());
                            // Reverse geocodes only to fill getAddress. An IOException leaves the
                            // previous address in place but still lets the segments request go out
                            // below.
                            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                            List<Address> addresses = null;
                            try {
                                addresses = geocoder.getFromLocation(
                                        location.getLatitude(),
                                        location.getLongitude(),
                                        // We get just a single address.
                                        1);

                                if (addresses != null && addresses.size() > 0) {
                                    getAddress = addresses.get(0).getAddressLine(0);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                // Same one-time guard as the intent-coordinates branch; only one
                                // of the two branches runs per onCreate.
                                if (segmentsRequested == 0) {
                                    Log.e("***Multi1","Multi1");
                                    segmentsRequested = 1;

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("latitude", CURRENT_LOCATION.latitude + "");
                                    params.put("longitude", CURRENT_LOCATION.longitude + "");
                                    apiManagerNew._post("MULTI_SERVICE_API", "https://api.example/public/api/user/segments", params, sessionManager);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

        }

        if (!sessionManager.getAppConfig().getData().getGeneral_config().isWallet()) {
            // Removing the wallet item shifts the later items down, so getItem(1) and getItem(2)
            // in the fetch callbacks refer to different tabs depending on this config.
            mBottomNav.getMenu().removeItem(R.id.menu_wallet);
        }

        // Registration is needed for onMessageEvent to receive EventNotification posts, and it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * Holds a reflection helper that turns off the bottom bar's shifting mode, the mode in which
     * only the selected item shows its label and items change width.
     */
    public static class BottomNavigationViewHelper {

        public static void disableShiftMode(BottomNavigationView view) {
            // Keeps the bottom bar's first child, its menu view, in the static menuView field for
            // use by other code.
            menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                // Reads the private mShiftingMode field by reflection and sets it to false. If the
                // material library in use has no such field, NoSuchFieldException is logged and
                // the bar is left as it was.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                // Setting each item's checked state again makes every item redraw under the new
                // mode.
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setChecked(item.getItemData().isChecked());
                    // set once again checked value, so view will be updated
                }
            } catch (NoSuchFieldException e) {
                Log.e("BNVHelper", "Unable to get shift mode field" + e);
            } catch (IllegalAccessException e) {
                Log.e("BNVHelper", "Unable to change value of shift mode", e);
            }
        }
    }

    /**
     * Sets up the bottom bar after a segments reply and shows the first tab. It disables shifting,
     * installs the selection listener, and then selects either the saved item or the first item.
     * The listener returns true, so the tapped item is marked as selected.
     */
    private void onBottomNavigationMethod(Bundle savedInstanceState) {
        BottomNavigationViewHelper.disableShiftMode(mBottomNav);
        mBottomNav.setOnNavigationItemSelectedListener(
                (@NonNull MenuItem item) -> {
                    selectFragmentAgain(item);
                    return true;
                });

        MenuItem selectedItem;
        // Restores the saved item id. findItem returns null for an id that is no longer in the
        // menu, for example the removed wallet item; selectFragmentAgain then fails inside its try
        // block and only logs.
        if (savedInstanceState != null) {
            mSelectedItem = savedInstanceState.getInt(SELECTED_ITEM, 0);
            selectedItem = mBottomNav.getMenu().findItem(mSelectedItem);
        } else {
            selectedItem = mBottomNav.getMenu().getItem(0);
        }
        // Installing the listener does not fire it, so the initial tab is selected by calling
        // selectFragmentAgain directly.
        selectFragmentAgain(selectedItem);
    }

    /**
     * Picks and shows the fragment for a bottom-bar item, then tints the bar: grey when unchecked,
     * primary colour when checked. The home tab inspects the segments model to choose among a
     * multi-segment home, one segment's own fragment, or the empty screen. Any exception is logged
     * and no fragment change happens.
     */
    public void selectFragmentAgain(MenuItem item) {

        // The negative attribute means "not checked". ColorStateList uses the first state set that
        // matches, so unchecked items get #7e7e7e and checked items get the primary colour.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},

        };
        int[] colors = new int[]{
                Color.parseColor("#7e7e7e"),
                Color.parseColor("" + sessionManager.getPrimaryColor()),

        };
        ColorStateList myList = new ColorStateList(states, colors);
        try {


            switch (item.getItemId()) {
                case R.id.menu_home:

                    // A non-empty outstanding id means the user owes a balance. The banner is
                    // shown with the server's message, the amount is saved to the session, and any
                    // current fragment is removed before a new home fragment is made.
                    if (modelMultService != null) {

                        if (!modelMultService.getAdditional_data().getOutstanding_id().equals("")) {

                            loading_view.setVisibility(View.GONE);
                            mesaagetext.setText("" + modelMultService.getAdditional_data().getOutstanding_msg());
                            sessionManager.setOutstandingAmount(modelMultService.getAdditional_data().getOutstanding_amount());
                            outstandingLayout.setVisibility(View.VISIBLE);
                            if (frag != null) {
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.remove(frag);
                                transaction.commit();

                            }
                            frag = MultiHomeFragment.newInstance(CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getString(R.string.home), modelMultService, getColorFromRes(R.color.colorPrimary), "");


                        } else {
                            outstandingLayout.setVisibility(View.GONE);
                        }
                    }

                    // Tints the home icon drawable itself with the primary colour, in addition to
                    // the tint list applied after the switch.
                    sessionManager.setFlag(0);
                    setMenuItemIconColor(bottomNavigationView, R.id.menu_home, "" + sessionManager.getPrimaryColor());

                    // Only the home tab re-evaluates the loaded segments.
                    try {

                        if (modelMultService != null) {

                            // Only cells titled "ALL SERVICES" or "ALL_SERVICE_HIDDEN" decide the
                            // layout; other cells are left to the home fragment.
                            for (int j = 0; j < modelMultService.getData().size(); j++) {
                                if (modelMultService.getData().get(j).getCell_title().equals("ALL SERVICES") || modelMultService.getData().get(j).getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                                    FLAG_NEW_ONE = true;
                                    // When the config asks for the home screen even with a single
                                    // segment, the multi-segment fragment is used whatever the
                                    // number of contents.
                                    if(sessionManager.getAppConfig().getData().isShow_single_segment_home_screen()){

                                        sessionManager.setMultiPleSegments(true);

                                        loading_view.setVisibility(View.GONE);


                                        // Reuses a MultiHomeFragment that is already current by
                                        // passing it the new model, so the fragment instance
                                        // survives a refresh.
                                        if (frag != null && frag.getClass().getName().equals(MultiHomeFragment.class.getName()))
                                            ((MultiHomeFragment) frag).setData(modelMultService);
                                        else
                                            frag = MultiHomeFragment.newInstance(CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getString(R.string.home), modelMultService, getColorFromRes(R.color.colorPrimary), "");

                                    }else if (modelMultService.getData().get(j).getCell_contents().size() != 0 && modelMultService.getData().get(j).getCell_contents().size() <= 1) {

                                        // This branch runs only when the cell has exactly one
                                        // content, since the size must be at least 1 and at most
                                        // 1. Zero contents fall through to the multi-segment
                                        // branch below.
                                        sessionManager.setMultiPleSegments(false);

                                        String title = modelMultService.getData().get(j).getCell_contents().get(0).getTitle();
                                        // Segment group 2 is routed to the handyman fragments. Its
                                        // slug is normalised before use, and the same fragment is
                                        // later handed to replaceFragment as well.
                                        if (modelMultService.getData().get(j).getCell_contents().get(0).getSegment_group_id() == 2) {

                                            // Only one of the two rewrites runs, and "-" is
                                            // checked first. For example, "Car-Wash & Spa" becomes
                                            // "Car_Wash & Spa", keeping the "&", while "Bath &
                                            // Spa" becomes "Bath  Spa". Any "/" is then removed
                                            // below.
                                            slug = title;
                                            if (slug.contains("-")) {
                                                slug = slug.replace("-", "_");
                                            }else if (slug.contains("&")) {
                                                slug = slug.replace("&", "");
                                            }

                                            // The config picks between the category grid
                                            // (Sub_category) and the flat service list
                                            // (ServiceListFragment); both get the slug as their
                                            // back-stack tag.
                                            if (sessionManager.getAppConfig().getData().getGeneral_config().isHandyman_category_view()) {
                                                if (slug.contains("/")) {
                                                    slug = slug.replace("/", "");
                                                }
                                                frag = addFragment(new Sub_category(), true, slug, modelMultService.getData().get(j).getCell_contents().get(0),false,false);
                                            } else {
                                                if (slug.contains("/")) {
                                                    slug = slug.replace("/", "");
                                                }
                                                frag = addFragment(new ServiceListFragment(), true, slug, modelMultService.getData().get(j).getCell_contents().get(0),false,false);
                                            }

                                        } else if (title.equals("FOOD")) {
                                            // FOOD is matched on the exact title and is added
                                            // without a back-stack entry.
                                            slug = title;
                                            frag = addFragment(new FoodMainFragment(), false, slug, modelMultService.getData().get(j).getCell_contents().get(0),false,false);
                                        } else if (modelMultService.getData().get(j).getCell_contents().get(0).getSegment_sub_group() != null) {

                                            // Sub group 2 uses the grocery fragment, and a table
                                            // named by the slug is created in the food database
                                            // after the fragment is committed.
                                            if (modelMultService.getData().get(j).getCell_contents().get(0).getSegment_sub_group() == 2) {
                                                slug = title;
                                                frag = addFragment(new HomeFragmentGrocery(), false, slug, modelMultService.getData().get(j).getCell_contents().get(0),false,false);
                                                foodDataBaseManager.createTable(slug);
                                            }
                                        }

                                        loading_view.setVisibility(View.GONE);


                                    } else {

                                        // Several contents, or none, show the multi-segment home
                                        // fragment; the session is told that more than one segment
                                        // is available.
                                        sessionManager.setMultiPleSegments(true);

                                        loading_view.setVisibility(View.GONE);


                                        if (frag != null && frag.getClass().getName().equals(MultiHomeFragment.class.getName()))
                                            ((MultiHomeFragment) frag).setData(modelMultService);
                                        else
                                            frag = MultiHomeFragment.newInstance(CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getString(R.string.home), modelMultService, getColorFromRes(R.color.colorPrimary), "");
                                    }
                                }
                            }

                            // With no "ALL SERVICES" style cell in the model, the screen defaults
                            // to the multi-segment home.
                            if (!FLAG_NEW_ONE) {

                                sessionManager.setMultiPleSegments(true);

                                loading_view.setVisibility(View.GONE);


                                if (frag != null && frag.getClass().getName().equals(MultiHomeFragment.class.getName()))
                                    ((MultiHomeFragment) frag).setData(modelMultService);
                                else
                                    frag = MultiHomeFragment.newInstance(CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getString(R.string.home), modelMultService, getColorFromRes(R.color.colorPrimary), "");
                            }
                        }else{
                            // A null model, as left by onFetchResultZero, shows the empty-screen
                            // fragment with the generic no-service text.
                            frag  = EmptyHomeScreenFragment.newInstance(CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude , ""+getResources().getString(R.string.no_service_available),false);
                        }

                    } catch (Exception e) {
                        try {
                            // The nested catch only guards the logging; the home fragment chosen
                            // so far is still passed to replaceFragment below.
                            Log.e("Exception", "" + e);

                        } catch (Exception ex) {
                            Log.e("Exception", "" + ex);
                        }

                    }

                    break;
                case R.id.menu_order:
                    // The order history fragment receives any notification segment type and type,
                    // plus the current coordinates.
                    frag = TripHistoryFragment.newInstance(modelMultService, segment_type, type, CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude);
                    // Clearing it after use means only the first order-tab selection after a
                    // notification carries its segment type.
                    segment_type = "";
                    break;
                case R.id.menu_wallet:
                    frag = new WalletFragment();
                    break;

                case R.id.menu_profile:
                    frag = ProfileScreenFragment.newInstance();
                    break;

                default:
                    // Any other menu id falls back to the multi-segment home fragment.
                    frag = MultiHomeFragment.newInstance(CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getString(R.string.home), modelMultService, getColorFromRes(R.color.colorPrimary), "");
            }

            // The tint list is set again on every selection, so colour changes in the session
            // apply the next time a tab is tapped.
            mBottomNav.setItemTextColor(myList);
            mBottomNav.setItemIconTintList(myList);
            // The choice is shown through replaceFragment, which pops to an existing back-stack
            // entry named after the fragment's class instead of replacing the container.
            replaceFragment(frag);


        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }

    /**
     * Resolves a colour resource to an ARGB int against this activity's theme.
     */
    @ColorInt
    private int getColorFromRes(@ColorRes int resId) {
        return
                ContextCompat.getColor(this, resId);
    }

    /**
     * Routes a tapped home cell. A list-mode tap opens the handyman fragments with the session's
     * service segment id. Otherwise a non-null coming-soon value leads to a toast, a browser, or
     * routing by slug. A null coming-soon value leads to routing by flag (popular restaurant,
     * store or pharmacy) or by segment group. Slug routing adds fragments through addFragment or
     * starts a segment activity chosen from config.
     */
    @Override
    public void fragmentChangeListner(String slug, ModelMultService.DataBean.CellContentsBean cell_content, String flag, int type, Boolean showAsList, String segment_group) {
        Log.e("###", "clicl");
        // The field keeps the slug exactly as passed. The "/" stripping below changes only the
        // parameter, which is used as the back-stack tag; addFragment builds its own bundle slug
        // from the cell title.
        this.slug = slug;
        // List mode passes sendServiceSegment as true, so the fragment's segment_id comes from the
        // session rather than from the cell.
        if (showAsList) {


            if (sessionManager.getAppConfig().getData().getGeneral_config().isHandyman_category_view()) {
                if (slug.contains("/")) {
                    slug = slug.replace("/", "");
                }
                addFragment(new Sub_category(), true, slug, cell_content,true,false);
            } else {
                if (slug.contains("/")) {
                    slug = slug.replace("/", "");
                }
                addFragment(new ServiceListFragment(), true, slug, cell_content,true,false);
            }

        } else {


            // A null coming-soon value means a popular or business item, handled by the flag and
            // segment-group branch at the end. A non-null value means a segment tile.
            if (cell_content.getIs_coming_soon() != null) {
                if (cell_content.getIs_coming_soon() == 1) {
                    Toast.makeText(MultiHomeScreenActivity.this, getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                } else if (cell_content.getDynamic_url() != null) {
                    if (!cell_content.getDynamic_url().equals("")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cell_content.getDynamic_url()));
                        startActivity(browserIntent);
                    } else {
                        Log.e("###", slug);
                        if (cell_content.getSegment_sub_group() != null && cell_content.getSegment_sub_group() == 2) {

                            // Databases below version 2 are rebuilt through the manager's onCreate
                            // on a writable handle before the grocery table is created.
                            if(foodDataBaseManager.getReadableDatabase().getVersion() < 2){
                                foodDataBaseManager.onCreate(foodDataBaseManager.getWritableDatabase());
                            }
                            addFragment(new HomeFragmentGrocery(), true, slug, cell_content,false,false);
                            foodDataBaseManager.createTable(slug);
                        }else if (cell_content.getSegment_group_id() == 2) {
                            // The segment named "Housing" opens a web page activity instead of a
                            // handyman fragment.
                            if (cell_content.getName().equals("Housing")) {
                                Intent i = new Intent(MultiHomeScreenActivity.this, BannerWebActivity.class).putExtra("web_url" , "https://housing.example/");
                                startActivity(i);
                            }else {

                                if (sessionManager.getAppConfig().getData().getGeneral_config().isHandyman_category_view()) {
                                    if (slug.contains("/")) {
                                        slug = slug.replace("/", "");
                                    }
                                    addFragment(new Sub_category(), true, slug, cell_content,false,false);
                                } else {
                                    if (slug.contains("/")) {
                                        slug = slug.replace("/", "");
                                    }
                                    addFragment(new ServiceListFragment(), true, slug, cell_content,false,false);
                                }

                            }
                        }
                        else if (slug.equals("FOOD")) {
                            addFragment(new FoodMainFragment(), true, slug, cell_content,false,false);
                            foodDataBaseManager.createTable(slug);

                        } else if (slug.equals("CARPOOLING")) {
                            // Starting carpooling marks the session as single-segment before
                            // launching with a fixed segment_id extra.
                            sessionManager.setMultiPleSegments(false);
                            startActivity(new Intent(this, MainActivity.class).putExtra("segment_id", "179"));


                        } else if (slug.equals("BUS_BOOKING")) {

                            // Bus booking needs at least one service in the cell, because it sends
                            // the first service's id, along with the cell id and the current
                            // LatLng.
                            startActivity(new Intent(MultiHomeScreenActivity.this, BusBookingMainActivity.class).putExtra("SERVICE_TYPE_ID", cell_content.getArr_services().get(0).getId()).putExtra("SEGMENT_ID", cell_content.getId()).putExtra("LATLNG", CURRENT_LOCATION));

                        } else if (slug.equals("TAXI")) {


                            // The ride config's home-screen value picks the taxi activity: "1" and
                            // "4" open NewTaxiHomeActivity (only "1" also sends cat_id), "2" opens
                            // the taxi MainActivity, and "3" opens BoltMainActivity. Any other
                            // value starts nothing.
                            if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, NewTaxiHomeActivity.class).putExtra("HomeScreen", "" + sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view()).putExtra("cat_id" , ""+type));
                            } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, com.drarovel.all_in_one.taxi.activities.MainActivity.class));
                            } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("3")) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, BoltMainActivity.class));
                            } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("4")) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, NewTaxiHomeActivity.class).putExtra("HomeScreen", "" + sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view()));
                            }


                        } else if (slug.equals("DELIVERY")) {

                            // Delivery theme 1, 2 or 3 picks one of three delivery activities; any
                            // other value starts nothing.
                            if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 1) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, MainScreenActivity.class));
                            } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 2) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, NewDeliveryMainScreenActivity.class));
                            } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 3) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, NewDeliveryDesignMainActivity.class));
                            }
                        }
                    }
                } else {
                    // This branch handles a null dynamic URL. It routes like the empty-URL branch
                    // but without the database version check, without the "/" stripping for
                    // handyman slugs, and without creating a table for FOOD.
                    Log.e("###", slug);
                    if (cell_content.getSegment_sub_group() != null && cell_content.getSegment_sub_group() == 2) {
                        addFragment(new HomeFragmentGrocery(), true, slug, cell_content,false,false);
                        foodDataBaseManager.createTable(slug);

                    }else if (cell_content.getSegment_group_id() == 2) {
                        if (cell_content.getName().equals("Housing")) {
                            Intent i = new Intent(MultiHomeScreenActivity.this, BannerWebActivity.class).putExtra("web_url" , "https://housing.example/");
                            startActivity(i);
                        }else {

                            if (sessionManager.getAppConfig().getData().getGeneral_config().isHandyman_category_view()) {
                                addFragment(new Sub_category(), true, slug, cell_content,false,false);
                            } else {
                                addFragment(new ServiceListFragment(), true, slug, cell_content,false,false);
                            }

                        }
                    } else if (slug.equals("FOOD")) {
                        addFragment(new FoodMainFragment(), true, slug, cell_content,false,false);
                    } else if (slug.equals("CARPOOLING")) {
                        sessionManager.setMultiPleSegments(false);

                        startActivity(new Intent(this, MainActivity.class).putExtra("segment_id", "179"));
                    } else if (slug.equals("TAXI")) {
                        if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, NewTaxiHomeActivity.class).putExtra("HomeScreen", "" + sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view()).putExtra("cat_id" , ""+type));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, com.drarovel.all_in_one.taxi.activities.MainActivity.class));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("3")) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, BoltMainActivity.class));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("4")) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, NewTaxiHomeActivity.class).putExtra("HomeScreen", "" + sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view()));
                        }
                    } else if (slug.equals("DELIVERY")) {

                        if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 1) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, MainScreenActivity.class));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 2) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, NewDeliveryMainScreenActivity.class));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 3) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, NewDeliveryDesignMainActivity.class));
                        }
                    } else if (slug.equals("BUS_BOOKING")) {

                        startActivity(new Intent(MultiHomeScreenActivity.this, BusBookingMainActivity.class).putExtra("SERVICE_TYPE_ID", cell_content.getArr_services().get(0).getId()).putExtra("SEGMENT_ID", cell_content.getId()).putExtra("LATLNG", CURRENT_LOCATION));
                    }

                }


            } else {
                // Items from the popular or business lists are routed by flag first and by segment
                // group second. Each launch gets a SelectedAddress built from the current
                // coordinates and getAddress.
                if (flag.equals("POPULAR_RESTAURANT")) {
                    SelectedAddress addressone = new SelectedAddress("", CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getAddress);
                    // Scans every "ALL SERVICES" style cell for a FOOD content and keeps the id of
                    // its first service; if several match, the last one wins.
                    for (int j = 0; j < modelMultService.getData().size(); j++) {
                        if (modelMultService.getData().get(j).getCell_title().equals("ALL SERVICES") || modelMultService.getData().get(j).getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                            for (int k = 0; k < modelMultService.getData().get(j).getCell_contents().size(); k++) {
                                if (modelMultService.getData().get(j).getCell_contents().get(k).getTitle().equals("FOOD")) {

                                    serviceid = String.valueOf(modelMultService.getData().get(j).getCell_contents().get(k).getArr_services().get(0).getId());
                                    Log.e("serviceid", serviceid);


                                }
                            }
                        }
                    }
                    // Opens the restaurant page with a fixed segment_id of "3", the FOOD service
                    // id found above, and the favourite state of the tapped item.
                    startActivity(new Intent(MultiHomeScreenActivity.this, FoodMainDescriptionActivity.class).putExtra("resto_data", cell_content).putExtra("segment_id", "3").putExtra("service_id", serviceid).putExtra("FLAG", "1").putExtra("is_favourite", cell_content.isIs_favourite()).putExtra("delivery_address", addressone));
                } else if (flag.equals("POPULAR_RESTAURANT")) {
                    SelectedAddress addressone = new SelectedAddress("", CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getAddress);
                    for (int j = 0; j < modelMultService.getData().size(); j++) {
                        if (modelMultService.getData().get(j).getCell_title().equals("ALL SERVICES") || modelMultService.getData().get(j).getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                            for (int k = 0; k < modelMultService.getData().get(j).getCell_contents().size(); k++) {
                                if (modelMultService.getData().get(j).getCell_contents().get(k).getTitle().equals("FOOD")) {

                                    serviceid = String.valueOf(modelMultService.getData().get(j).getCell_contents().get(k).getArr_services().get(0).getId());
                                    Log.e("serviceid", serviceid);
                                }
                            }
                        }
                    }
                    startActivity(new Intent(MultiHomeScreenActivity.this, FoodMainDescriptionActivity.class).putExtra("resto_data", cell_content).putExtra("segment_id", "3").putExtra("service_id", serviceid).putExtra("FLAG", "1").putExtra("delivery_address", addressone));
                } else if (flag.equals("POPULAR_STORE")) {
                    // Instead of an extra, the GROCERY content's first service id and type are
                    // written to the session for the category screen to read.
                    SelectedAddress addressone = new SelectedAddress("", CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getAddress);
                    for (int j = 0; j < modelMultService.getData().size(); j++) {
                        if (modelMultService.getData().get(j).getCell_title().equals("ALL SERVICES") || modelMultService.getData().get(j).getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                            for (int k = 0; k < modelMultService.getData().get(j).getCell_contents().size(); k++) {
                                if (modelMultService.getData().get(j).getCell_contents().get(k).getTitle().equals("GROCERY")) {
                                    sessionManager.setServiceId(modelMultService.getData().get(j).getCell_contents().get(k).getArr_services().get(0).getId());
                                    sessionManager.setServicetype(modelMultService.getData().get(j).getCell_contents().get(k).getArr_services().get(0).getType());

                                    Log.e("serviceid", serviceid);
                                }
                            }
                        }
                    }

                    startActivity(new Intent(MultiHomeScreenActivity.this, HomeCategoryActivity.class).putExtra("segment_id", cell_content.getId()).putExtra("slug", slug).putExtra("selected_addrees", addressone).putExtra("business_segment_id", cell_content.getBusiness_segment_id()).putExtra("isbussiness", cell_content.isIs_business_segment_open()).putExtra("title", cell_content.getName()));
                } else if (flag.equals("POPULAR_PHARMACY")) {
                    // The pharmacy path matches the store path but takes the service from the
                    // PHARMACY content.
                    SelectedAddress addressone = new SelectedAddress("", CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getAddress);
                    for (int j = 0; j < modelMultService.getData().size(); j++) {
                        if (modelMultService.getData().get(j).getCell_title().equals("ALL SERVICES") || modelMultService.getData().get(j).getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                            for (int k = 0; k < modelMultService.getData().get(j).getCell_contents().size(); k++) {
                                if (modelMultService.getData().get(j).getCell_contents().get(k).getTitle().equals("PHARMACY")) {
                                    sessionManager.setServiceId(modelMultService.getData().get(j).getCell_contents().get(k).getArr_services().get(0).getId());
                                    sessionManager.setServicetype(modelMultService.getData().get(j).getCell_contents().get(k).getArr_services().get(0).getType());

                                    Log.e("serviceid", serviceid);
                                }
                            }
                        }
                    }

                    startActivity(new Intent(MultiHomeScreenActivity.this, HomeCategoryActivity.class).putExtra("segment_id", cell_content.getId()).putExtra("slug", slug).putExtra("selected_addrees", addressone).putExtra("business_segment_id", cell_content.getBusiness_segment_id()).putExtra("isbussiness", cell_content.isIs_business_segment_open()).putExtra("title", cell_content.getName()));
                } else if (segment_group.equalsIgnoreCase("BUSINESS SEGMENT")) {
                    // Business items with segment id 3 open the restaurant page, like popular
                    // restaurants. Every other segment id opens the category screen with that
                    // segment id.
                    if (cell_content.getSegment_id() == 3) {
                        SelectedAddress addressone = new SelectedAddress("", CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getAddress);
                        for (int j = 0; j < modelMultService.getData().size(); j++) {
                            if (modelMultService.getData().get(j).getCell_title().equals("ALL SERVICES") || modelMultService.getData().get(j).getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                                for (int k = 0; k < modelMultService.getData().get(j).getCell_contents().size(); k++) {
                                    if (modelMultService.getData().get(j).getCell_contents().get(k).getTitle().equals("FOOD")) {

                                        serviceid = String.valueOf(modelMultService.getData().get(j).getCell_contents().get(k).getArr_services().get(0).getId());
                                        Log.e("serviceid", serviceid);
                                    }
                                }
                            }
                        }

                        startActivity(new Intent(MultiHomeScreenActivity.this, FoodMainDescriptionActivity.class).putExtra("resto_data", cell_content).putExtra("segment_id", "3").putExtra("service_id", serviceid).putExtra("FLAG", "1").putExtra("delivery_address", addressone));

                    } else if (cell_content.getSegment_id() == 4) {
                        SelectedAddress addressone = new SelectedAddress("", CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getAddress);
                        startActivity(new Intent(MultiHomeScreenActivity.this, HomeCategoryActivity.class).putExtra("segment_id", cell_content.getSegment_id()).putExtra("slug", slug).putExtra("selected_addrees", addressone).putExtra("business_segment_id", cell_content.getBusiness_segment_id()).putExtra("isbussiness", cell_content.isIs_business_segment_open()).putExtra("title", cell_content.getName()));

                    } else {
                        SelectedAddress addressone = new SelectedAddress("", CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, getAddress);
                        startActivity(new Intent(MultiHomeScreenActivity.this, HomeCategoryActivity.class).putExtra("segment_id", cell_content.getSegment_id()).putExtra("slug", slug).putExtra("selected_addrees", addressone).putExtra("business_segment_id", cell_content.getBusiness_segment_id()).putExtra("isbussiness", cell_content.isIs_business_segment_open()).putExtra("title", cell_content.getName()));

                    }
                } else if (segment_group.equalsIgnoreCase("SEGMENT")) {
                    // Segment-group items pass sendSegmentId as true, so the fragment receives the
                    // cell's segment_id rather than its own id.
                    Log.e("###", slug);

                    if (cell_content.getSegment_sub_group() != null && cell_content.getSegment_sub_group() == 2) {
                        addFragment(new HomeFragmentGrocery(), true, slug, cell_content,false,true);
                        foodDataBaseManager.createTable(slug);

                    }else if (cell_content.getSegment_group_id() == 2) {
                        if (cell_content.getName().equals("Housing")) {
                            Intent i = new Intent(MultiHomeScreenActivity.this, BannerWebActivity.class).putExtra("web_url" , "https://housing.example/");
                            startActivity(i);
                        }else {
                            if (sessionManager.getAppConfig().getData().getGeneral_config().isHandyman_category_view()) {
                                if (slug.contains("/")) {
                                    slug = slug.replace("/", "");
                                }
                                addFragment(new Sub_category(), true, slug, cell_content,false,true);
                            } else {
                                addFragment(new ServiceListFragment(), true, slug, cell_content,false,true);
                            }
                        }
                    } else if (slug.equals("FOOD")) {
                        addFragment(new FoodMainFragment(), true, slug, cell_content,false,true);
                    } else if (slug.equals("CARPOOLING")) {
                        sessionManager.setMultiPleSegments(false);
                        startActivity(new Intent(this, MainActivity.class).putExtra("segment_id", "179"));
                    } else if (slug.equals("TAXI")) {
                        if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, NewTaxiHomeActivity.class).putExtra("HomeScreen", "" + sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view()).putExtra("cat_id" , ""+type));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, com.drarovel.all_in_one.taxi.activities.MainActivity.class));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("3")) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, BoltMainActivity.class));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("4")) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, NewTaxiHomeActivity.class).putExtra("HomeScreen", "" + sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view()));
                        }
                    } else if (slug.equals("DELIVERY")) {

                        if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 1) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, MainScreenActivity.class));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 2) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, NewDeliveryMainScreenActivity.class));
                        } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 3) {
                            startActivity(new Intent(MultiHomeScreenActivity.this, NewDeliveryDesignMainActivity.class));
                        }
                    } else if (slug.equals("BUS_BOOKING")) {

                        startActivity(new Intent(MultiHomeScreenActivity.this, BusBookingMainActivity.class).putExtra("SERVICE_TYPE_ID", cell_content.getArr_services().get(0).getId()).putExtra("SEGMENT_ID", cell_content.getId()).putExtra("LATLNG", CURRENT_LOCATION));
                    }

                }
            }
        }

    }

    /**
     * Builds the argument bundle from a cell and swaps the fragment into the container, optionally
     * adding a back-stack entry named by tag. It returns the same fragment instance so callers can
     * keep it in the frag field.
     */
    public Fragment addFragment(Fragment frag, boolean addtoStack, String tag, ModelMultService.DataBean.CellContentsBean cellContent , Boolean sendServiceSegment , Boolean sendSegmentId) {
        String intentKey = "multi_service";
        String pricinTag = "";
        // Price-card owner 1 selects the admin pricing tag and any other value the provider tag.
        // If the getter throws, the tag stays empty.
        try {

            if (cellContent.getPrice_card_owner() == 1) {
                pricinTag = "PRICING_AdMIN_TAG";
            } else {
                pricinTag = "PRICING_PROVIDER_TAG";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String slug = "";
        // The slug in the bundle comes from the cell title and ignores the tag argument. For
        // example, the title "Car-Wash" gives "Car_Wash" here even when the caller's tag was
        // stripped differently.
        slug = cellContent.getTitle();

        if (slug.contains("-")){
            slug = slug.replace("-", "_");
        }else if (slug.contains("&")) {
            slug = slug.replace("&", "");
        }

        Bundle bundle = new Bundle();
        bundle.putDouble("lat", CURRENT_LOCATION.latitude);
        bundle.putDouble("lng", CURRENT_LOCATION.longitude);
        // sendServiceSegment wins over sendSegmentId. The session value is turned into a string
        // and parsed, so it must be numeric. Without either flag, the cell's own id is used.
        if (sendServiceSegment) {
            bundle.putInt("segment_id", Integer.parseInt(""+sessionManager.getServiceSegmentId()));
        } else if(sendSegmentId){
            bundle.putInt("segment_id", cellContent.getSegment_id());
        } else {
            bundle.putInt("segment_id", cellContent.getId());
        }
        bundle.putString("slug", "" + slug);
        bundle.putString("service_name", "" + cellContent.getName());
        bundle.putString("KEY_PRICING_TAG", pricinTag);
        // Sets the "multi_service" boolean so the fragment can tell it was opened from this
        // screen.
        bundle.putBoolean(intentKey, true);
        bundle.putString("service_agent", "" + cellContent.getName());

        frag.setArguments(bundle);


        transaction = fragmentManager.beginTransaction();
        // The tag names the back-stack entry. onBackPressed never calls super, so Back alone does
        // not pop these entries.
        if (addtoStack)
            transaction.addToBackStack(tag);

        // The same tag is set as the fragment tag, so the fragment can be found later with
        // findFragmentByTag(tag).
        transaction.replace(R.id.container, frag, tag);

        transaction.commit();
        return frag;
    }

    /**
     * Reacts to progress states of requests; only the segments request is handled here.
     */
    @Override
    public void onAPIRunningState(int state, String requesType) {
        try {
            if (requesType.equals("MULTI_SERVICE_API")) {

                // The retry dialog appears only for state 3 of the segments request; other
                // states are ignored here.
                if (state == 3) {
                    // The dialog cannot be dismissed by Back or by touching outside. Its only
                    // button reposts the segments request with the current coordinates.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.it_seems_you_are_out_of_internet_connection).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                Log.e("***Multi2","Multi2");
                                HashMap<String, String> params = new HashMap<>();
                                params.put("latitude", CURRENT_LOCATION.latitude + "");
                                params.put("longitude", CURRENT_LOCATION.longitude + "");
                                // Retries skip the segmentsRequested guard, so each tap posts a
                                // new request.
                                apiManagerNew._post("MULTI_SERVICE_API", "https://api.example/public/api/user/segments", params, sessionManager);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                    builder.create().show();
                }

            }
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }

    /**
     * Handles a segments reply that carries no usable data. It shows the empty-screen fragment,
     * clears the shared model, hides two tabs, builds the bottom bar, and replays the launch
     * intent.
     */
    @Override
    public void onFetchResultZero(String errorMsg, String requesType) {

        loading_view.setVisibility(View.GONE);

        if (requesType.equals("MULTI_SERVICE_API")) {
            frag = EmptyHomeScreenFragment.newInstance(CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, "" + errorMsg, false);
            // Clearing the model makes the home tab, selected just below, fall back to the
            // empty-screen fragment with the generic message instead of errorMsg; the error text
            // stays in no_Service_text.
            modelMultService = null;
            replaceFragment(frag);
            no_Service_text.setText("" + errorMsg);
            loading_view.setVisibility(View.GONE);

            // Hides the second and third menu items, counted after any wallet removal in onCreate;
            // onFetchComplete makes them visible again.
            mBottomNav.getMenu().getItem(1).setVisible(false);
            mBottomNav.getMenu().getItem(2).setVisible(false);
            onBottomNavigationMethod(bundle);
            // An activity relaunched from recents keeps its old extras, so the launch intent is
            // replayed through onNewIntent only when it was not launched from history.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                Log.e("~~~~~~", "history");
            } else {
                onNewIntent(getIntent());
            }
        }
    }

    /**
     * Parses the segments reply and decides what to show. A null model is treated as an empty
     * result, and an outstanding balance shows the banner. A single TAXI, DELIVERY, BUS_BOOKING or
     * CARPOOLING segment starts its activity directly; otherwise the bottom bar is built and the
     * launch intent replayed.
     */
    @Override
    public void onFetchComplete(Object result, String requesType) {
        switch (requesType) {

            case "MULTI_SERVICE_API":

                try {
                    // If parsing throws, modelMultService keeps its previous value, possibly null.
                    // A null model is handled below as an empty result.
                    modelMultService = SingletonGson.getInstance().fromJson("" + result, ModelMultService.class);
                    // The raw JSON is also saved in the session, so other screens can read the
                    // segments without a new request.
                    sessionManager.setMultiServicedata("" + result);
                    // Makes the two tabs hidden by onFetchResultZero visible again; this runs only
                    // if parsing did not throw.
                    mBottomNav.getMenu().getItem(1).setVisible(true);
                    mBottomNav.getMenu().getItem(2).setVisible(true);
                } catch (Exception e) {
                    Log.e("##", "" + e.getMessage());
                }
                if (modelMultService == null) {
                    onFetchResultZero(getResources().getString(R.string.no_service_available), requesType);
                    break;
                }
                no_Service_text.setVisibility(View.GONE);

                // With an outstanding balance, the bottom bar is built and the banner shown, and
                // the launch intent is not replayed.
                if (!modelMultService.getAdditional_data().getOutstanding_id().equals("")) {

                    loading_view.setVisibility(View.GONE);

                    onBottomNavigationMethod(bundle);

                    mesaagetext.setText("" + modelMultService.getAdditional_data().getOutstanding_msg());
                    sessionManager.setOutstandingAmount(modelMultService.getAdditional_data().getOutstanding_amount());

                    outstandingLayout.setVisibility(View.VISIBLE);


                } else {
                    outstandingLayout.setVisibility(View.GONE);
                    // For each "ALL SERVICES" style cell, the bottom bar is built and the intent
                    // replayed unless a single direct-launch segment applies.
                    for (int j = 0; j < modelMultService.getData().size(); j++) {
                        if (modelMultService.getData().get(j).getCell_title().equals("ALL SERVICES") || modelMultService.getData().get(j).getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                            FLAG_NEW_ONE = true;
                            // When the config forces the home screen, no segment is ever launched
                            // directly, even if there is only one.
                            if(sessionManager.getAppConfig().getData().isShow_single_segment_home_screen()){
                                loading_view.setVisibility(View.GONE);

                                onBottomNavigationMethod(bundle);

                                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                                    Log.e("~~~~~~", "history");
                                } else {
                                    onNewIntent(getIntent());
                                }

                            }else{

                                if (modelMultService.getData().get(j).getCell_contents().size() >= 1) {

                                    String slug = modelMultService.getData().get(j).getCell_contents().get(0).getTitle();

                                    // A single TAXI segment starts the activity chosen by the
                                    // home-screen config and finishes this one, so Back from the
                                    // taxi screen does not return here.
                                    if (modelMultService.getData().get(j).getCell_contents().size() == 1 && slug.equals("TAXI")) {
                                        sessionManager.setMultiPleSegments(false);

                                        if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")) {
                                            startActivity(new Intent(MultiHomeScreenActivity.this, NewTaxiHomeActivity.class).putExtra("HomeScreen", "" + sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view()));
                                        } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")) {
                                            startActivity(new Intent(MultiHomeScreenActivity.this, com.drarovel.all_in_one.taxi.activities.MainActivity.class));
                                        } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("3")) {
                                            startActivity(new Intent(MultiHomeScreenActivity.this, BoltMainActivity.class));
                                        } else if (sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("4")) {
                                            startActivity(new Intent(MultiHomeScreenActivity.this, NewTaxiHomeActivity.class).putExtra("HomeScreen", "" + sessionManager.getAppConfig().getData().getRide_config().getHome_screen_view()));
                                        }

                                        finish();
                                    } else if (modelMultService.getData().get(j).getCell_contents().size() == 1 && slug.equals("DELIVERY")) {

                                        // A single DELIVERY segment starts the themed activity;
                                        // only theme 2 also finishes this activity.
                                        sessionManager.setMultiPleSegments(false);

                                        if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 1) {
                                            startActivity(new Intent(MultiHomeScreenActivity.this, MainScreenActivity.class));


                                        } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 2) {


                                            startActivity(new Intent(MultiHomeScreenActivity.this, NewDeliveryMainScreenActivity.class));
                                            finish();
                                        } else if (sessionManager.getAppConfig().getData().getRide_config().getDelivery_app_theme() == 3) {
                                            startActivity(new Intent(MultiHomeScreenActivity.this, NewDeliveryDesignMainActivity.class));
                                        }
                                    } else if (modelMultService.getData().get(j).getCell_contents().size() == 1 && slug.equals("BUS_BOOKING")) {
                                        // A single BUS_BOOKING segment starts booking with the
                                        // first service id, the content id and the current
                                        // location; this activity stays open.
                                        sessionManager.setMultiPleSegments(false);
                                        startActivity(new Intent(MultiHomeScreenActivity.this, BusBookingMainActivity.class).putExtra("SERVICE_TYPE_ID", modelMultService.getData().get(j).getCell_contents().get(0).getArr_services().get(0).getId()).putExtra("SEGMENT_ID", modelMultService.getData().get(j).getCell_contents().get(0).getId()).putExtra("LATLNG", CURRENT_LOCATION));
                                    } else if (modelMultService.getData().get(j).getCell_contents().size() == 1 && slug.equals("CARPOOLING")) {
                                        sessionManager.setMultiPleSegments(false);
                                        // A single CARPOOLING segment starts carpooling with the
                                        // content's own id as segment_id.
                                        startActivity(new Intent(this, MainActivity.class).putExtra("segment_id", "" + modelMultService.getData().get(j).getCell_contents().get(0).getId()));
                                    } else {
                                        // Any other single segment, or several contents, leads to
                                        // the bottom bar and the home tab, which then picks the
                                        // single-segment fragment if there is one.
                                        onBottomNavigationMethod(bundle);

                                        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                                            Log.e("~~~~~~", "history");
                                        } else {
                                            onNewIntent(getIntent());
                                        }
                                    }
                                } else {
                                    // A cell with no contents still builds the bottom bar, and the
                                    // home tab then shows the multi-segment fragment.
                                    loading_view.setVisibility(View.GONE);

                                    onBottomNavigationMethod(bundle);

                                    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                                        Log.e("~~~~~~", "history");
                                    } else {
                                        onNewIntent(getIntent());
                                    }
                                }
                            }
                        }
                    }


                    // A non-empty model without any "ALL SERVICES" style cell still needs the
                    // bottom bar. An empty data list builds nothing here.
                    if(!FLAG_NEW_ONE && modelMultService.getData().size() !=0) {

                        loading_view.setVisibility(View.GONE);

                        onBottomNavigationMethod(bundle);

                        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                            Log.e("~~~~~~", "history");
                        } else {
                            onNewIntent(getIntent());
                        }
                    }


                }


                break;
        }
    }

    /**
     * Called when the user picks another address. It updates the location, refreshes getAddress by
     * reverse geocoding, and always reposts the segments request; the reply then rebuilds the
     * screen through onFetchComplete.
     */
    @Override
    public void onAddressSelected(LatLng latLng) {
        // The new location is stored before geocoding, so a failed lookup still leaves the request
        // using the chosen point.
        CURRENT_LOCATION = latLng;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(
                    CURRENT_LOCATION.latitude,
                    CURRENT_LOCATION.longitude,
                    // We get just a single address.
                    1);

            if (addresses != null && addresses.size() > 0) {
                getAddress = addresses.get(0).getAddressLine(0);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        try {

            Log.e("***Multi3","Multi3");
            HashMap<String, String> params = new HashMap<>();
            params.put("latitude", CURRENT_LOCATION.latitude + "");
            params.put("longitude", CURRENT_LOCATION.longitude + "");
            apiManagerNew._post("MULTI_SERVICE_API", "https://api.example/public/api/user/segments", params, sessionManager);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A first press only arms the flag and shows a toast; a second press with no touch in between
     * finishes the activity. super is never called, so fragment back-stack entries are not popped
     * by Back.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {

            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;


        Toast.makeText(this, getResources().getString(R.string.back_click), Toast.LENGTH_SHORT).show();
    }

    /**
     * Every touch event, including moves, clears the armed back press before normal dispatch
     * continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        doubleBackToExitPressedOnce = false;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles the extras of a launching or new intent. FLAG_ONE "1" opens a handyman fragment for
     * the given cell. Otherwise a notification opens the notification list, an order detail or
     * receipt, or the order tab. onFetchComplete and onFetchResultZero also call this with
     * getIntent() once the model is loaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        try {


            // When FLAG_ONE is absent, getStringExtra returns null and this call throws. The catch
            // block then runs its own copy of the notification handling.
            if(intent.getStringExtra("FLAG_ONE").equalsIgnoreCase("1") ){

                // The cell arrives as a Serializable extra with a "slug" extra; the "/" stripping
                // below changes the field itself, unlike in fragmentChangeListner.
                ModelMultService.DataBean.CellContentsBean cell_content = (ModelMultService.DataBean.CellContentsBean) intent.getSerializableExtra("cell_content");
                this.slug = intent.getStringExtra("slug");

                if (sessionManager.getAppConfig().getData().getGeneral_config().isHandyman_category_view()) {
                    if (slug.contains("/")) {
                        slug = slug.replace("/", "");
                    }
                    addFragment(new Sub_category(), true, slug, cell_content,false,false);
                } else {
                    if (slug.contains("/")) {
                        slug = slug.replace("/", "");
                    }
                    addFragment(new ServiceListFragment(), true, slug, cell_content,false,false);
                }


            }else if (intent.getBooleanExtra("notification", false)) {

                // The key is removed from the activity's own intent, which is the same object as
                // intent when this method is called with getIntent().
                getIntent().removeExtra("notification");

                segment_type = intent.getStringExtra("segment_type");
                // A segment type of "NOTIFICATION" opens the notification list and nothing else.
                if (segment_type.equals("NOTIFICATION")) {

                    startActivity(new Intent(MultiHomeScreenActivity.this, NotificationActivity.class));

                } else {

                    if (segment_type.equals("GROCERY") || segment_type.equals("FOOD")) {

                        // For GROCERY and FOOD, the order status and order id come from the
                        // session, not from the intent.
                        int status = sessionManager.getOrder_status();
                        int order_id = sessionManager.getFood_Order_id();
                        Log.d("Status", "" + sessionManager.getOrder_status());
                        // Statuses 1, 3, 5, 8 and 11 go to the order tab; any other status opens
                        // the receipt when "delivered" is true, otherwise the FOOD or grocery
                        // order detail screen.
                        if (status == 1 || status == 5 || status == 8 || status == 3 || status == 11) {

                            if (intent.hasExtra("type")) {
                                type = intent.getIntExtra("type", 2);
                            }
                            // setChecked returns the same MenuItem, so this both marks the order
                            // tab and passes it to selectFragmentAgain, without going through the
                            // bar's listener.
                            selectFragmentAgain(mBottomNav.getMenu().findItem(R.id.menu_order).setChecked(true));
                        } else {
                            if (intent.getBooleanExtra("delivered", false)) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, ReciptActivity.class).putExtra("slug", segment_type).putExtra("order_id", order_id));
                            } else if (segment_type.equals("FOOD")) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, FoodOrderHistoryDetails.class).putExtra("FLAG", "1").putExtra("order_id", order_id + "").putExtra("slug", segment_type));
                            } else
                                startActivity(new Intent(MultiHomeScreenActivity.this, GroceryHistoryDetail.class).putExtra("FLAG", "1").putExtra("order_id", order_id + "").putExtra("slug", segment_type));

                        }

                    } else {

                        // Other segments read order_status from the intent, with -1 when it is
                        // absent. Status 7 stores the order id in the session before the order tab
                        // opens.
                        int status = intent.getIntExtra("order_status", -1);
                        if (status == 7) {
                            sessionManager.setHandymanOrderId(intent.getIntExtra("order_id", 0));
                            Intent i = new Intent(MultiHomeScreenActivity.this, HandyManSpecificTripDetails.class).putExtra("order_id", intent.getIntExtra("order_id", 0));
                        }
                        if (intent.hasExtra("type")) {
                            type = intent.getIntExtra("type", 2);
                        }
                        selectFragmentAgain(mBottomNav.getMenu().findItem(R.id.menu_order).setChecked(true));
                    }

                }
                // With the notification key removed above, this lookup returns null, and
                // replaceExtras(null) leaves the activity intent with no extras, so later replays
                // find nothing to handle.
                getIntent().replaceExtras(getIntent().getBundleExtra("notification"));

            }
        } catch (Exception e) {
            Log.e("Exception ", "" + e);
            // The fallback runs only for notification intents and matches the main path, except
            // that status 11 is not one of the statuses that open the order tab here.
            if (intent.getBooleanExtra("notification", false)) {

                getIntent().removeExtra("notification");

                segment_type = intent.getStringExtra("segment_type");
                if (segment_type.equals("NOTIFICATION")) {

                    startActivity(new Intent(MultiHomeScreenActivity.this, NotificationActivity.class));

                } else {

                    if (segment_type.equals("GROCERY") || segment_type.equals("FOOD")) {

                        int status = sessionManager.getOrder_status();
                        int order_id = sessionManager.getFood_Order_id();
                        Log.d("Status", "" + sessionManager.getOrder_status());
                        if (status == 1 || status == 5 || status == 8 || status == 3) {

                            if (intent.hasExtra("type")) {
                                type = intent.getIntExtra("type", 2);
                            }
                            selectFragmentAgain(mBottomNav.getMenu().findItem(R.id.menu_order).setChecked(true));
                        } else {
                            if (intent.getBooleanExtra("delivered", false)) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, ReciptActivity.class).putExtra("slug", segment_type).putExtra("order_id", order_id));
                            } else if (segment_type.equals("FOOD")) {
                                startActivity(new Intent(MultiHomeScreenActivity.this, FoodOrderHistoryDetails.class).putExtra("FLAG", "1").putExtra("order_id", order_id + "").putExtra("slug", segment_type));
                            } else
                                startActivity(new Intent(MultiHomeScreenActivity.this, GroceryHistoryDetail.class).putExtra("FLAG", "1").putExtra("order_id", order_id + "").putExtra("slug", segment_type));

                        }

                    } else {

                        int status = intent.getIntExtra("order_status", -1);
                        if (status == 7) {
                            sessionManager.setHandymanOrderId(intent.getIntExtra("order_id", 0));
                            Intent i = new Intent(MultiHomeScreenActivity.this, HandyManSpecificTripDetails.class).putExtra("order_id", intent.getIntExtra("order_id", 0));
                        }
                        if (intent.hasExtra("type")) {
                            type = intent.getIntExtra("type", 2);
                        }
                        selectFragmentAgain(mBottomNav.getMenu().findItem(R.id.menu_order).setChecked(true));
                    }

                }
                getIntent().replaceExtras(getIntent().getBundleExtra("notification"));

            }
        }


    }

    /**
     * Shows a fragment with no back-stack entry unless an entry named after its class already
     * exists.
     */
    private void replaceFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getName();

        // Flag 0 pops everything above the named entry but keeps that entry. Entries from
        // addFragment are named by slug tags, so they match only when a tag equals a class name.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);

        // The replace is committed without addToBackStack, so tab switches leave no entries
        // behind.
        if (!fragmentPopped) { //fragment not in back stack, create it.
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }


    /**
     * Handles two results: a service picked in search (request 112) and a payment (request 101).
     * They are tested separately rather than as else-if.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_SERVICE && resultCode == RESULT_OK) {

            // The search result supplies a title and a cell. It is routed with an empty flag and
            // segment group, so a cell whose coming-soon value is null matches no branch and
            // nothing opens.
            String slug = data.getExtras().getString("title");
            ModelMultService.DataBean.CellContentsBean cell = (ModelMultService.DataBean.CellContentsBean) data.getExtras().getSerializable("data");
            fragmentChangeListner(slug, cell, "", 0, false, "");
        } if (requestCode == 101) {
            // The loading view is shown for any payment result. Only RESULT_OK reposts the
            // segments request, whose reply hides the view and refreshes the outstanding banner.
            loading_view.setVisibility(View.VISIBLE);
            if (resultCode == RESULT_OK) {

                HashMap<String, String> params = new HashMap<>();
                params.put("latitude", CURRENT_LOCATION.latitude + "");
                params.put("longitude", CURRENT_LOCATION.longitude + "");
                try {
                    apiManagerNew._post("MULTI_SERVICE_API", "https://api.example/public/api/user/segments", params, sessionManager);
                } catch (Exception e) {
                    // Unlike the other request sites, a failure here is rethrown as an unchecked
                    // exception instead of printed.
                    throw new RuntimeException(e);
                }
            }
       }
    }

    /**
     * EventBus delivers on the main thread, so updating the fragment's badge here does not need a
     * thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNotification eventNotification) {
        try {
            if (eventNotification.getType().equals("PROMOTION_NOTIFICATION")) {

                // Each promotion event adds one to the stored count. The home fragment redraws its
                // badge only if it is the current fragment; otherwise the new count shows on the
                // next onResume.
                sessionManager.setNotificationCount(sessionManager.getNotificationCount() + 1);
                if (frag != null && frag.getClass().getName().equals(MultiHomeFragment.class.getName()))
                    ((MultiHomeFragment) frag).refreshNotificationCount();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the badge when returning to this screen, for example after the notification list
     * changed the stored count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (frag != null && frag.getClass().getName().equals(MultiHomeFragment.class.getName()))
            ((MultiHomeFragment) frag).refreshNotificationCount();
    }

    /**
     * Unregisters from EventBus and clears the static views when they still point at this
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing only when this instance is the current one keeps an older instance's onDestroy
        // from wiping references set by a newer instance's onCreate.
        if (activity == this) {
            activity = null;
            outstandingLayout = null;
            menuView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the demo-login message in a dialog that Back and outside taps cannot close; both
     * buttons only close it.
     */
    private void showInstructionsDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.demo_testing));
        builder.setMessage(""+message)
                .setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) (dialog, id) -> dialog.dismiss())
                .setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) (dialog, id) -> dialog.cancel());

        builder.create().show();

    }

    /**
     * Tints one menu icon with a hex colour. The wrapped drawable is set back on the item so the
     * tint shows. An unparseable colour throws from Color.parseColor, which selectFragmentAgain
     * catches.
     */
    private void setMenuItemIconColor(BottomNavigationView bottomNavView, int menuItemId, String colorHex) {
        MenuItem menuItem = bottomNavView.getMenu().findItem(menuItemId);
        Drawable icon = menuItem.getIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(icon,  Color.parseColor(""+colorHex));
            menuItem.setIcon(icon);
        }
    }

    /**
     * Uses the static activity as its context, and its own inflated views rather than the banner
     * fields. The pay button here starts PaymentActivity without a request code, so its result does
     * not trigger the reload in onActivityResult.
     */
    public void showOutstandingDialog(String outstandingId, String amount, String msg, String outstandingStatus) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.outstanding_dialog);

        // Copies the window's current attributes, then makes the dialog full width and as tall as
        // its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);
        // A transparent window background lets the layout's own shape show, and clearing the dim
        // flag leaves the screen behind undimmed.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        TextView mesaagetext = dialog.findViewById(R.id.mesaagetext);

        Button payNowBtn = dialog.findViewById(R.id.payNowBtn);
        payNowBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));

        mesaagetext.setText(""+msg);

        // The amount is saved to the session before the dialog shows, just as the banner path
        // saves it.
        sessionManager.setOutstandingAmount(amount);
        payNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MultiHomeScreenActivity.this, PaymentActivity.class).putExtra("chnage_payment","7").putExtra("outstanding_id", modelMultService.getAdditional_data().getOutstanding_id()));
            }
        });

        dialog.show();

    }


}
