/*
 * Runs the bus-booking section: it reads the service type and segment ids from the starting
 * intent, takes the device's last known location, reverse-geocodes it into a pickup address kept
 * in the session, then requests the home-screen data and sets up the bottom navigation. A
 * home-screen response stores the selected service type in the session and starts the bookings
 * request, and the bookings response rebuilds the main fragment with both parsed models.
 * Bottom-navigation taps, the location picker result and fragment refresh callbacks all end in
 * replaceFragment, which tags the new fragment with the slug field and gives it the shared bundle
 * field as its arguments.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.fragment.BusBookingMainFragment;
import com.drarovel.all_in_one.busbooking.fragment.HistoryBusBookingFragment;
import com.drarovel.all_in_one.busbooking.models.ModelAllBookings;
import com.drarovel.all_in_one.busbooking.models.ModelBusBookingHomeScreen;
import com.drarovel.all_in_one.busbooking.utils.OnRefreshData;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.WalletFragment;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.profile.ProfileScreenFragment;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BusBookingMainActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, OnRefreshData, BusBookingMainFragment.OnFrgamentChange, DatePickerDialog.OnDateSetListener {

    SessionManager sessionManager;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView mBottomNav;
    private FragmentManager fragmentManager;
    /**
     * Key under which a restored bundle is expected to hold the selected menu item id; it is only
     * read, in onBottomNavigationMethod.
     */
    private static final String SELECTED_ITEM = "arg_selected_item";
    private int mSelectedItem;
    /**
     * The fragment most recently built by a menu selection, the bookings response, the history
     * screen or a picker result; selectFragmentAgain hands it to replaceFragment after its switch.
     */
    private Fragment frag;
    @BindView(R.id.loadingView)
    RelativeLayout loadingView;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progressIndicator;
    ModelBusBookingHomeScreen busBookingHomeScreenModel;
    int bus_booking_service_type_id, bus_booking_segment_id;
    public static ModelMultService modelMultService;
    ModelMultService.DataBean.CellContentsBean contentsBean;
    /**
     * Assigned only in the last-location callback; every request, bundle and picker intent that
     * reads coordinates reads this field.
     */
    LatLng CURRENT_LOCATION;
    private FusedLocationProviderClient mFusedLocationClient;
    String address;
    ModelAllBookings modelAllBookings;
    ApiManagerNew apiManagerNew;
    String TAG = "BusBookingMainActivity";
    FragmentTransaction transaction;
    /**
     * One bundle shared by every fragment swap: replaceFragment always attaches this field, so a
     * branch that does not rebuild it (wallet, profile, picker result) passes on whatever bundle
     * was built last.
     */
    Bundle bundle;
    /**
     * Doubles as the fragment tag and the back-stack entry name in replaceFragment.
     */
    String slug = "";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking_main);
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        progressIndicator.smoothToShow();
        sessionManager.setPackageDelivery(false);
        // Both ids default to 0 when the starting intent lacks the extra; the segment id is also
        // copied into the session on the next line.
        bus_booking_service_type_id = getIntent().getIntExtra("SERVICE_TYPE_ID", 0);
        bus_booking_segment_id = getIntent().getIntExtra("SEGMENT_ID", 0);
        sessionManager.setBusSegmentId(bus_booking_segment_id);
        fragmentManager = getSupportFragmentManager();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The home-screen request and the bottom navigation are set up only inside this callback.
        // If there is no last known location, the location the home screen passed in LATLNG is used.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            // For example, a device fix of 28.61, 77.20 becomes the LatLng used below; with no fix
            // and no LATLNG extra the field stays null and nothing else in this callback runs.
            CURRENT_LOCATION = location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : getIntent().getParcelableExtra("LATLNG");
            if (CURRENT_LOCATION != null) {
                Geocoder geocoder = new Geocoder(BusBookingMainActivity.this, Locale.getDefault());
                List<Address> addresses = null;
                try {
                    // Asks for at most one address; on IOException or an empty list the address
                    // field keeps its earlier value, null on a first run.
                    addresses = geocoder.getFromLocation(CURRENT_LOCATION.latitude, CURRENT_LOCATION.longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        address = addresses.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sessionManager.setSelectedDropLng("");
                // Coordinates are stored as strings by concatenation, e.g. 28.61 becomes "28.61",
                // while the drop fields are cleared to empty strings.
                sessionManager.setSelectedPickUpLng(CURRENT_LOCATION.longitude + "");
                sessionManager.setSelectedDropLat("");
                sessionManager.setSelectedPickupLat(CURRENT_LOCATION.latitude + "");
                // Concatenating with "" turns a null address into the text "null" in the session.
                sessionManager.setSelectedPickup(address + "");
                sessionManager.setSelectedDrop("");
                callBusBookingHomeScreenAPI(bus_booking_service_type_id, bus_booking_segment_id);
                // Passes the bundle field rather than the activity's saved state, so the restore
                // branch runs only if that field already holds a bundle.
                onBottomNavigationMethod(bundle);
            }
        });
        // These two calls run straight away in init, before the location callback fires.
        changeStatusbarColour(sessionManager.getSecondaryColor());
        mBottomNav.setBackground(AppUtils.getTopRoundBackground(sessionManager.getColorLighter()));
    }

    private void onBottomNavigationMethod(Bundle savedInstanceState) {
        // The listener is set before the first selection so later taps go through the same
        // selectFragmentAgain path.
        MultiHomeScreenActivity.BottomNavigationViewHelper.disableShiftMode(mBottomNav);
        mBottomNav.setOnNavigationItemSelectedListener(item -> {
            selectFragmentAgain(item);
            return true;
        });
        MenuItem selectedItem;
        if (savedInstanceState != null) {
            // Looks the item up by the id stored under SELECTED_ITEM, with 0 when the key is
            // absent.
            mSelectedItem = savedInstanceState.getInt(SELECTED_ITEM, 0);
            selectedItem = mBottomNav.getMenu().findItem(mSelectedItem);
        } else {
            selectedItem = mBottomNav.getMenu().getItem(0);
        }
        selectFragmentAgain(selectedItem);
    }

    @Override
    public void onBackPressed() {
        // super pops any fragment back-stack entry first, but finish() follows regardless, so Back
        // always closes this activity.
        super.onBackPressed();
        finish();
    }


    @SuppressLint("ResourceType")
    public void selectFragmentAgain(MenuItem item) {
        // Grey for unchecked items, primary colour for the checked one
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        // Each colour pairs by index with the state array above: index 0 for unchecked, index 1
        // for checked.
        int[] colors = new int[]{
                Color.parseColor("#7e7e7e"),
                Color.parseColor(sessionManager.getPrimaryColor())
        };
        ColorStateList myList = new ColorStateList(states, colors);
        try {
            switch (item.getItemId()) {
                case R.id.menu_home:
                    try {
                        slug = "MainFragment";
                        bundle = new Bundle();
                        // Reads CURRENT_LOCATION directly; any exception thrown while building
                        // this bundle is caught here, so the switch still ends and frag keeps its
                        // previous fragment.
                        bundle.putDouble("lat", CURRENT_LOCATION.latitude);
                        bundle.putDouble("lng", CURRENT_LOCATION.longitude);
                        bundle.putInt("segment_id", bus_booking_segment_id);
                        bundle.putInt("service_type_id", sessionManager.getServiceTypeIdBusBooking());
                        // Hands over whichever home-screen and bookings models have been parsed by
                        // now; either may still be null.
                        bundle.putSerializable("busBookingData", busBookingHomeScreenModel);
                        bundle.putSerializable("allBookingsData", modelAllBookings);
                        BusBookingMainFragment homeContainer = new BusBookingMainFragment();
                        frag = homeContainer;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.menu_order:
                    try {
                        sessionManager.setPackageDelivery(false);
                        bundle = new Bundle();
                        bundle.putInt("segment_id", bus_booking_segment_id);
                        bundle.putInt("service_type_id", sessionManager.getServiceTypeIdBusBooking());
                        HistoryBusBookingFragment historyBusBookingFragment = new HistoryBusBookingFragment();
                        frag = historyBusBookingFragment;
                        slug = "OrderFragment";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.menu_wallet:
                    try {
                        sessionManager.setPackageDelivery(false);
                        slug = "WalletFragment";
                        // Wallet and profile branches build no bundle, so their fragments receive
                        // the shared bundle as last built.
                        WalletFragment orderContainerPackage = new WalletFragment();
                        frag = orderContainerPackage;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.menu_profile:
                    try {
                        sessionManager.setPackageDelivery(false);
                        slug = "SettingFragment";
                        ProfileScreenFragment setting = new ProfileScreenFragment();
                        frag = setting;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // The tint is reapplied on every selection, after the switch has picked the fragment.
            mBottomNav.setItemTextColor(myList);
            mBottomNav.setItemIconTintList(myList);
            replaceFragment(frag, slug);
        } catch (Exception ex) {
            Log.e("Â£gdfg", ex.getMessage());
        }

    }

    private void replaceFragment(Fragment fragment, String slug) {
        // Looks up an existing fragment under the same tag; the remove below runs only when that
        // is the very same instance passed in, an identity check.
        Fragment mFragment = fragmentManager.findFragmentByTag(slug);
        if (mFragment != null && mFragment == fragment) {
            transaction = fragmentManager.beginTransaction();
            // commitNow completes the removal synchronously, so it is done before the replace
            // transaction below is built.
            transaction.remove(fragment).commitNow();
        }
        // Arguments are attached before the transaction adds the fragment, using the shared bundle
        // field.
        fragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        // Every replacement adds a back-stack entry named by the slug.
        transaction.addToBackStack(slug);
        transaction.replace(R.id.container, fragment, slug);
        transaction.commit();
    }


    @Override
    public void onAPIRunningState(int running, String endPoint) {
        // The loading overlay is shown for every running state and endpoint; the running value is
        // not read.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object result, String endPoint) {
        loadingView.setVisibility(View.GONE);
        switch (endPoint) {
            case "BUS_BOOKING_HOME_SCREEN":
                try {
                    // The result object is turned into a string by concatenation and parsed with
                    // the shared Gson instance.
                    busBookingHomeScreenModel = SingletonGson.getInstance().fromJson(result + "", ModelBusBookingHomeScreen.class);
                    for (int i = 0; i < busBookingHomeScreenModel.getData().getResponse_data().size(); i++) {
                        // Only cells titled SERVICE_TYPE_CELL are searched, and within them only
                        // contents whose selected flag is set.
                        if (busBookingHomeScreenModel.getData().getResponse_data().get(i).getCell_title().equals("SERVICE_TYPE_CELL")) {
                            for (int j = 0; j < busBookingHomeScreenModel.getData().getResponse_data().get(i).getCell_contents().size(); j++) {
                                if (busBookingHomeScreenModel.getData().getResponse_data().get(i).getCell_contents().get(j).getIs_selected()) {
                                    // If several contents are selected, each triggers its own
                                    // bookings request and the session keeps the values of the
                                    // last one.
                                    sessionManager.setServiceTypeBusBooking(busBookingHomeScreenModel.getData().getResponse_data().get(i).getCell_contents().get(j).getType());
                                    sessionManager.setServiceTypeIdBusBooking(busBookingHomeScreenModel.getData().getResponse_data().get(i).getCell_contents().get(j).getId());
                                    // Arguments follow callBusBookingHistoryApi's order: segment
                                    // id first, then the content id as the service type id.
                                    callBusBookingHistoryApi(busBookingHomeScreenModel.getData().getResponse_data().get(i).getCell_contents().get(j).getSegment_id(), busBookingHomeScreenModel.getData().getResponse_data().get(i).getCell_contents().get(j).getId());
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("BUS_BOOKING_HOME_SCREEN", ex.getMessage() + "");
                }
                break;
            case "GET_ALL_BOOKINGS":
                try {
                    // Rebuilds the bundle with both models so the new main fragment gets the
                    // latest home-screen and bookings data together.
                    modelAllBookings = SingletonGson.getInstance().fromJson(result + "", ModelAllBookings.class);
                    bundle = new Bundle();
                    bundle.putDouble("lat", CURRENT_LOCATION.latitude);
                    bundle.putDouble("lng", CURRENT_LOCATION.longitude);
                    bundle.putInt("segment_id", bus_booking_segment_id);
                    bundle.putInt("service_type_id", sessionManager.getServiceTypeIdBusBooking());
                    bundle.putSerializable("busBookingData", busBookingHomeScreenModel);
                    bundle.putSerializable("allBookingsData", modelAllBookings);
                    BusBookingMainFragment busBookingMainFragment = new BusBookingMainFragment();
                    frag = busBookingMainFragment;
                    slug = "MainFragment";
                    // This replaces the main fragment first shown from the location callback with
                    // one carrying the loaded data.
                    replaceFragment(busBookingMainFragment, slug);
                } catch (Exception ex) {
                    Log.e("##GET_ALL_BOOKINGS", ex.getMessage() + "");
                }
                break;
        }
    }

    @Override
    public void onFetchResultZero(String error, String endPoint) {
        // Every endpoint's zero result shows the same dialog with the error text passed in.
        loadingView.setVisibility(View.GONE);
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setMessage(error);
        dialog.setTitle("Error Occurred !");
        dialog.setCancelable(false);
        // The only button just cancels the dialog; the dialog cannot be dismissed any other way
        // because it is not cancelable.
        dialog.setPositiveButton("Okay", (dialog1, which) -> dialog1.cancel());
        android.app.AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }


    public void callBusBookingHomeScreenAPI(int service_type_id, int segment_id) {
        try {
            HashMap<String, String> busBookingHomeScreenParams = new HashMap<>();
            // All request parameters are sent as strings; the first argument to _post is the
            // endpoint name that onFetchComplete switches on.
            busBookingHomeScreenParams.put("latitude", CURRENT_LOCATION.latitude + "");
            busBookingHomeScreenParams.put("longitude", CURRENT_LOCATION.longitude + "");
            busBookingHomeScreenParams.put("service_type_id", service_type_id + "");
            busBookingHomeScreenParams.put("segment_id", segment_id + "");
            apiManagerNew._post("BUS_BOOKING_HOME_SCREEN", "https://api.example/public/api/user/bus-booking/home-screen", busBookingHomeScreenParams, sessionManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from the home-screen response with the selected content's segment id and id; its
     * response arrives under GET_ALL_BOOKINGS.
     */
    public void callBusBookingHistoryApi(int segment_id, int service_type_id) {
        try {
            HashMap<String, String> busBookingHistoryScreenParams = new HashMap<>();
            busBookingHistoryScreenParams.put("service_type_id", service_type_id + "");
            busBookingHistoryScreenParams.put("segment_id", segment_id + "");
            apiManagerNew._post("GET_ALL_BOOKINGS", "https://api.example/public/api/user/bus-booking/get-bookings", busBookingHistoryScreenParams, sessionManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onSelectLocClickBusBooking(String from) {
        Intent startServiceBooking = new Intent(this, SelectPickupDropActivity.class);
        startServiceBooking.putExtra("From", from);
        // Coordinates go to the picker as strings under the keys LAT and LANG.
        startServiceBooking.putExtra("LAT", CURRENT_LOCATION.latitude + "");
        startServiceBooking.putExtra("LANG", CURRENT_LOCATION.longitude + "");
        // Request code 121 is the one onActivityResult matches.
        startActivityForResult(startServiceBooking, 121);
    }

    public void callBusHistoryScreen() {
        bundle = new Bundle();
        bundle.putInt("segment_id", bus_booking_segment_id);
        bundle.putInt("service_type_id", sessionManager.getServiceTypeIdBusBooking());
        HistoryBusBookingFragment historyBusBookingFragment = new HistoryBusBookingFragment();
        frag = historyBusBookingFragment;
        slug = "OrderFragment";
        // Rebuilds the bundle with only the segment and service type ids before showing the
        // history fragment.
        replaceFragment(historyBusBookingFragment, slug);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 121:
                // The main fragment is recreated for request 121 whatever the result code or data,
                // with the shared bundle as last built as its arguments.
                slug = "MainFragment";
                BusBookingMainFragment createBookingFragment = new BusBookingMainFragment();
                frag = createBookingFragment;
                replaceFragment(frag, slug);
                break;
        }
    }

    @Override
    public void refreshHomeScreen(Boolean aBoolean) {
        // Uses the service type id last stored in the session from a home-screen response, not the
        // id from the starting intent.
        callBusBookingHomeScreenAPI(sessionManager.getServiceTypeIdBusBooking(), bus_booking_segment_id);
    }


    @Override
    public void fragmentChangeListner(String slug, ModelMultService.DataBean.CellContentsBean contentsBean, String serviceName, int serviceTypePosition, Boolean isFromCellAdapter, String from) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }

}
