/*
 * Runs the delivery booking home screen. It holds a pickup, a main drop and extra stops, lists the
 * user's saved addresses, and passes the trip either to the next screen or to a checkout request.
 * init wires the click listeners and registers this fragment with SharedDataModel as its
 * LocationCallbackUpdate. It also reads the last known location into the pickup and asks for any
 * active booking and the saved addresses. Each request goes through ApiManagerNew with a tag, and
 * onAPIRunningState, onFetchComplete and onFetchResultZero switch on that tag. Chosen drops and
 * stops fill three parallel lists, which getJsonObject turns into the drop_location JSON array.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.AddAddressResponse;
import com.drarovel.all_in_one.delivery.MainScreenActivity;
import com.drarovel.all_in_one.deliveryNewFlow.interfaces.LocationCallbackUpdate;
import com.drarovel.all_in_one.deliveryNewFlow.interfaces.SharedDataModel;
import com.drarovel.all_in_one.deliveryNewFlow.model.ModelDeliveryPackage;
import com.drarovel.all_in_one.multiService.baseClass.BaseFragment;
import com.drarovel.all_in_one.multiService.model.ModelPlaceIdResponse;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.FareActivity;
import com.drarovel.all_in_one.taxi.activities.TrackingActivity;
import com.drarovel.all_in_one.taxi.models.ModelActiveRide;
import com.drarovel.all_in_one.taxi.models.ModelAddAddress;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;
import com.drarovel.all_in_one.taxi.utils.Config;
import com.drarovel.all_in_one.taxi.utils.Constants;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.onesignal.OneSignal;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a LocationCallbackUpdate it receives the places chosen for pickup, drop and stops. As an
 * ApiManagerNew.APIFETCHER it receives the progress and result of every request, keyed by the tag
 * string passed to _post.
 */
public class DeliveryHomeScreenFragment extends BaseFragment implements LocationCallbackUpdate, ApiManagerNew.APIFETCHER {
    public JSONArray array1;
    CardView saved_place_gradient;
    @BindView(R.id.saved_layout)
    LinearLayout saved_layout;
    @BindView(R.id.home_layout)
    LinearLayout home_layout;
    @BindView(R.id.work_layout)
    LinearLayout work_layout;
    @BindView(R.id.recent_layout)
    LinearLayout recent_layout;
    /**
     * Coordinates of the address the save panel is about to store. The pickup or drop heart
     * listener sets it, and onSaveFav reads it.
     */
    LatLng fav_latlng;
    ImageView drop_fav_image_new;
    ImageView pick_fav_image_new;
    /**
     * enter_address shows the address being saved in the panel. address_name takes the name the
     * user types for category 3.
     */
    TextView enter_address;
    EditText address_name;
    RelativeLayout rootLayout;
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.save_places)
    LinearLayout save_places;
    ImageView crossImageView;
    JSONArray jsArray;
    /**
     * Category sent with a saved address: "1" for home, "2" for work, "3" for others. The three
     * chips set it, and btnSave uses it to pick the name to send.
     */
    String favorite_address = "1";
    @BindView(R.id.name_layout)
    LinearLayout name_layout;
    @BindView(R.id.image_home)
    ImageView home_image;
    @BindView(R.id.image_work)
    ImageView work_image;
    @BindView(R.id.image_other)
    ImageView other_image;
    @BindView(R.id.home_text)
    TextView home_text;
    @BindView(R.id.other_text)
    TextView other_text;
    @BindView(R.id.work_text)
    TextView work_text;
    @BindView(R.id.home)
    LinearLayout home;
    @BindView(R.id.others)
    LinearLayout others;
    @BindView(R.id.work)
    LinearLayout work;
    @BindView(R.id.llStops)
    ImageView llStops;
    @BindView(R.id.dropLocationLayout)
    LinearLayout dropLocationLayout;
    @BindView(R.id.ll_pickUpLocation)
    LinearLayout pickLocationlayout;
    LinearLayout locationlayout;
    /**
     * Records which heart opened the save panel, 1 for pickup and 2 for drop, so the SAVE_ADDRESS
     * reply fills the matching icon.
     */
    int SELECTED_LAYOUT = 2;
    /**
     * Scratch flag that addfavouriteBlock recomputes for each row and passes into HolderAddress.
     */
    boolean visible = false;
    /**
     * Server category codes held as ints. They are compared as strings against each row's category
     * and against a HolderAddress type.
     */
    int CATEGORY_HOME = 1;
    int CATEGORY_WORK = 2;
    int CATEGORY_OTHER = 3;
    int CATEGORY_SEARCHED = 4;
    /**
     * Number of extra stop rows on screen. The add buttons raise it, removeStop lowers it, and
     * HolderDeliveryStops compares it with the configured total of destinations.
     */
    int stopCount = 0;
    int maxStops = 0;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Names of the extra stops, indexed by stop row position. The same list object is handed to
     * every HolderDeliveryStops, so a change here is visible to all rows.
     */
    ArrayList<StopsLocationName> stopsLocationNameArrayList;
    @BindView(R.id.place_holder_favourite)
    PlaceHolderView address_placeholder;
    LinearLayout favLayout;
    LinearLayout favLayoutDrop;
    @BindView(R.id.mainScreenPickUpTxt)
    TextView pickUpLocationTV;
    @BindView(R.id.dropLocationTxt)
    TextView dropLocationTv;
    /**
     * latLngs, arrayList and stops are parallel lists: index i in each gives one drop point's
     * coordinates, address text and stop number. Stop 0 is the main drop, and stop row pos uses
     * pos + 1. For example, picking the drop and then filling stop row 0 gives stops [0, 1] and
     * arrayList [dropText, stopText]. getJsonObject walks the three by index, so every add, set or
     * remove must touch all three at the same index.
     */
    ArrayList<LatLng> latLngs;
    ArrayList<String> arrayList;
    ArrayList<Integer> stops = new ArrayList<>();
    /**
     * Saved-address tab in use: 1 home, 2 work, 3 others, 4 all. addfavouriteBlock filters the
     * rows by it.
     */
    int FLAG_SELECTED = 1;
    /**
     * Text of the address in the save panel. An empty value means nothing is ready to save, and
     * btnSave then refuses.
     */
    String fav_address_string = "";
    ImageView clearLocation;
    @BindView(R.id.rl_stop)
    PlaceHolderView stopsPlaceHolerView;
    @BindView(R.id.ln_navi)
    PlaceHolderView navigationIcon;
    @BindView(R.id.btnSaveContact)
    Button btnSave;
    @BindView(R.id.btnContinue)
    Button proceedBtn;
    @BindView(R.id.rlLoadingView)
    RelativeLayout loadingView;
    /**
     * pickupLatLng stays null until the last known location or a chosen pickup arrives. dropLatLng
     * is null until a drop is chosen and again after the clear button.
     */
    LatLng pickupLatLng, dropLatLng;
    /**
     * Last location from the fused provider, or null when none was delivered.
     */
    Location userLocation;
    ApiManagerNew apiManagerNew;
    /**
     * Parsed DELIVERY_PACKAGES reply. Its details supply the area and service type for the
     * drop-area check and for checkout.
     */
    ModelDeliveryPackage modelDeliveryPackage;
    //Services
    SessionManager sessionManager;

    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static DeliveryHomeScreenFragment newInstance(String param1, String param2) {
        DeliveryHomeScreenFragment fragment = new DeliveryHomeScreenFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Inflates the layout and binds the views before init, because init uses the bound views at
     * once. setRetainInstance(true) lets the fragment object outlive its view, so the stop lists
     * and stopCount survive a view rebuild.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_delivery_home_screen, container, false);
        setRetainInstance(true);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Posts GET_ADDRESS with no parameters. The reply is handled in onFetchComplete, which clears
     * the list and rebuilds it for the current FLAG_SELECTED. A failure from _post is rethrown
     * unchecked.
     */
    private void getFavLocations() {
        try {
            apiManagerNew._post("GET_ADDRESS", "https://backend.example/public/api/user/get-address", null, sessionManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets up state and wiring once the views are bound. sessionManager and apiManagerNew are
     * created first because setTheme, the location lookup and every request below use them. The
     * ACTIVE_RIDE and GET_ADDRESS replies are handled in onFetchComplete.
     */
    private void init() {
        sessionManager = new SessionManager(getContext());
        apiManagerNew = new ApiManagerNew(this, getContext());
        setTheme();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // This lookup is asynchronous. The pickup coordinates and text fill in only when the last
        // known location is delivered, so pickupLatLng can still be null at the first Continue
        // tap.
        getCurrentLocation();


        try {

            array1 = null;
        } catch (Exception e) {

        }

        // Asks for a booking already running in segment 2. The ACTIVE_RIDE branch of
        // onFetchComplete may open tracking or fare, and a zero result for this tag is not shown
        // to the user.
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("segment_type", "2");
            apiManagerNew._post("ACTIVE_RIDE", "https://backend.example/public/api/user/booking/active", hashMap, sessionManager);
        } catch (Exception e) {

        }

        // The home tab starts highlighted to match the initial FLAG_SELECTED of 1, so the first
        // GET_ADDRESS reply lists only category 1 rows.
        home_layout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        saved_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
        work_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
        recent_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));


        getFavLocations();


        array1 = new JSONArray();
        // These lists are created only when absent. On a retained fragment, init runs again with
        // each new view, and keeping the lists preserves earlier drop and stop picks.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            latLngs = new ArrayList<>();

            stops = new ArrayList<>();
        }

        // Registers this fragment as the LocationCallbackUpdate held by the SharedDataModel
        // singleton. This class implements that interface's getPickupLocation, getDropLocation and
        // getStopsLocation.
        SharedDataModel.getInstance().setLocationCallbackUpdate(this);

        // The constructor argument is only an initial capacity. The list starts empty and gains
        // entries only through getStopsLocation; a new stop row has none until its place is chosen.
        if (stopsLocationNameArrayList == null) {
            stopsLocationNameArrayList = new ArrayList<StopsLocationName>(sessionManager.getAppConfig().getData().getRide_config().getTotal_distination());
        }

        // The icon column starts with the pickup dot at index 0 and the main drop dot at index 1.
        // Each stop row adds one more drop dot, so stop row pos owns icon index pos + 2, which
        // onClearClick relies on.
        navigationIcon.addView(new HolderNacIcons(getContext(), "PICKUP"));
        navigationIcon.addView(new HolderNacIcons(getContext(), "DROP"));
        // stops.indexOf(0) finds the main drop in the parallel lists. When a rebuilt view finds
        // one, its address text is put back into the drop field.
        int drop = stops.indexOf(0);
        if (drop >= 0) {
            dropLocationTv.setText("" + arrayList.get(drop));
        }
        // Recreates one stop row and one drop dot for each stop kept across a view rebuild. On a
        // first start stopCount is 0 and the loop does nothing.
        for (int i = 1; i <= stopCount; i++) {
            stopsPlaceHolerView.addView(new HolderDeliveryStops(getContext(), stopsPlaceHolerView, navigationIcon, i, stopsLocationNameArrayList));
            navigationIcon.addView(new HolderNacIcons(getContext(), "DROP"));
        }
        // setSelectedLayout(1) records that the pickup is being chosen. HolderAddress.setOnClick
        // reads the same value to send a tapped saved address to getPickupLocation.
        pickUpLocationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.setSelectedLayout(1);
                startActivity(new Intent(getContext(), GetLocationActivity.class).putExtra("FROM", "pickup"));
            }
        });


        // The four tabs share one pattern: set FLAG_SELECTED, outline the chosen tab in the
        // primary colour, make the others plain white, and reload all saved addresses. Filtering
        // by category happens in addfavouriteBlock, not in the request. Home uses flag 1.
        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_SELECTED = 1;
                home_layout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                saved_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
                work_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
                recent_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));

                getFavLocations();
            }
        });

        // Work tab uses flag 2, so addfavouriteBlock keeps only rows whose category is 2.
        work_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_SELECTED = 2;
                home_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
                saved_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
                work_layout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                recent_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));


                getFavLocations();


            }
        });

        // Flag 3 keeps every row whose category is neither 1 nor 2, including rows with an empty
        // category.
        saved_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_SELECTED = 3;
                home_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
                saved_layout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                work_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
                recent_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));


                getFavLocations();
            }
        });


        // Flag 4 falls into the final else of addfavouriteBlock, which lists every row without a
        // filter.
        recent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_SELECTED = 4;
                home_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
                saved_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
                work_layout.setBackground(AppUtils.getRoundCornerBackgroundwhite("#ffffff"));
                recent_layout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));


                getFavLocations();


            }
        });


        // Saves the panel's address under the category chosen with the home, work and others
        // chips. When fav_address_string is empty, nothing is sent. Categories 1 and 2 send the
        // fixed names Home and Work. Category 3 also needs a typed name, which is sent as
        // other_name.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (favorite_address.equalsIgnoreCase("1")) {
                    if (fav_address_string.equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), "Please select address first", Toast.LENGTH_SHORT).show();
                    } else {
                        onSaveFav("Home");
                    }
                } else if (favorite_address.equalsIgnoreCase("2")) {
                    if (fav_address_string.equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), "Please select address first", Toast.LENGTH_SHORT).show();
                    } else {
                        onSaveFav("Work");
                    }
                } else if (favorite_address.equalsIgnoreCase("3")) {
                    if (fav_address_string.equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), "Please select address first", Toast.LENGTH_SHORT).show();
                    } else {
                        if (address_name.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getContext(), "Please enter Name", Toast.LENGTH_SHORT).show();
                        } else {
                            onSaveFav("" + address_name.getText().toString());
                        }
                    }

                }


            }
        });

        // Opens the save panel for the current pickup. It does nothing while pickupLatLng is
        // null, until the last known location or a pickup selection arrives.
        pick_fav_image_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickupLatLng == null) {
                    return;
                }
                save_places.setVisibility(View.VISIBLE);
                // Slides the panel up from one panel height below its resting place to 0 over 500
                // ms. setFillAfter keeps it at the end position after the animation finishes.
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, saved_place_gradient.getHeight(), 0.0f);

                animation.setDuration(500);
                animation.setFillAfter(true);
                saved_place_gradient.startAnimation(animation);
                enter_address.setText("" + pickUpLocationTV.getText().toString());
                // fav_latlng and fav_address_string are set together here. So whenever
                // fav_address_string is non-empty, fav_latlng is non-null, which onSaveFav needs.
                // SELECTED_LAYOUT 1 makes the SAVE_ADDRESS reply fill the pickup heart.
                fav_latlng = new LatLng(pickupLatLng.latitude, pickupLatLng.longitude);
                fav_address_string = "" + pickUpLocationTV.getText().toString();
                SELECTED_LAYOUT = 1;

            }
        });


        // Same as the pickup heart but for the drop: nothing until dropLatLng is set.
        drop_fav_image_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropLatLng == null) {
                    return;
                }
                save_places.setVisibility(View.VISIBLE);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, saved_place_gradient.getHeight(), 0.0f);

                animation.setDuration(500);
                animation.setFillAfter(true);
                saved_place_gradient.startAnimation(animation);
                enter_address.setText("" + dropLocationTv.getText().toString());
                // Same pairing for the drop. SELECTED_LAYOUT 2 makes the SAVE_ADDRESS reply fill
                // the drop heart instead.
                fav_latlng = new LatLng(dropLatLng.latitude, dropLatLng.longitude);
                fav_address_string = "" + dropLocationTv.getText().toString();
                SELECTED_LAYOUT = 2;

            }
        });

        // Selects category 3, and only this chip shows name_layout, because btnSave requires a
        // typed name for this category. The chosen chip gets the filled background with white text
        // and tint; the other two turn grey with black.
        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.setBackground(AppUtils.get20DPRoundedCornerBackgroundGray(sessionManager.getPrimaryColor()));
                others.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
                work.setBackground(AppUtils.get20DPRoundedCornerBackgroundGray(sessionManager.getPrimaryColor()));
                favorite_address = "3";
                name_layout.setVisibility(View.VISIBLE);
                home_text.setTextColor(Color.parseColor("#000000"));
                other_text.setTextColor(Color.parseColor("#ffffff"));
                work_text.setTextColor(Color.parseColor("#000000"));

                home_image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                work_image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                other_image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));


            }
        });


        // Selects category 1 and hides the name field, whose text btnSave does not read for this
        // category.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
                others.setBackground(AppUtils.get20DPRoundedCornerBackgroundGray(sessionManager.getPrimaryColor()));
                work.setBackground(AppUtils.get20DPRoundedCornerBackgroundGray(sessionManager.getPrimaryColor()));
                name_layout.setVisibility(View.GONE);
                favorite_address = "1";
                home_text.setTextColor(Color.parseColor("#ffffff"));
                other_text.setTextColor(Color.parseColor("#000000"));
                work_text.setTextColor(Color.parseColor("#000000"));

                home_image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                work_image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                other_image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));


            }
        });


        // Selects category 2, with the same highlight swap and hidden name field as the home chip.
        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                work.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
                others.setBackground(AppUtils.get20DPRoundedCornerBackgroundGray(sessionManager.getPrimaryColor()));
                home.setBackground(AppUtils.get20DPRoundedCornerBackgroundGray(sessionManager.getPrimaryColor()));
                name_layout.setVisibility(View.GONE);
                favorite_address = "2";
                home_text.setTextColor(Color.parseColor("#000000"));
                other_text.setTextColor(Color.parseColor("#000000"));
                work_text.setTextColor(Color.parseColor("#ffffff"));

                home_image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
                work_image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                other_image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#000000")));

            }
        });


        // Reverses the opening slide: moves the panel from 0 down by its own height over 500 ms
        // and hides the save_places wrapper. The panel's values stay set until the next heart tap
        // overwrites them.
        crossImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_places.setVisibility(View.INVISIBLE);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, saved_place_gradient.getHeight());

                animation.setDuration(500);
                animation.setFillAfter(true);
                saved_place_gradient.startAnimation(animation);

            }
        });

        // setSelectedLayout(2) makes a tapped saved address go to getDropLocation instead of the
        // pickup.
        dropLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.setSelectedLayout(2);
                startActivity(new Intent(getContext(), GetLocationActivity.class).putExtra("FROM", "drop"));
            }
        });


        // Continue needs a pickup and a drop. The package is required only when the vehicle-type
        // module is off, because that path reads the package details for checkout. Example: pickup
        // set and drop null gives the drop toast. With both set and the module on,
        // MainScreenActivity receives the pickup, the stop count and the drop_location JSON.
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pickupLatLng == null || (modelDeliveryPackage == null && !sessionManager.getAppConfig().getData().getRide_config().isCategory_delivery_vehicle_type_module())) {
                    Toast.makeText(getContext(), "Please enter Pickup Location", Toast.LENGTH_LONG).show();
                } else if (dropLatLng != null) {
                    // Selected layout 0 is neither pickup nor drop, so HolderAddress.setOnClick
                    // ignores a saved address tapped later.
                    sessionManager.setSelectedLayout(0);
                    if (sessionManager.getAppConfig().getData().getRide_config().isCategory_delivery_vehicle_type_module()) {
                        // jsArray must be a fresh array before getJsonObject, because its fallback
                        // branch appends to the existing jsArray rather than creating one.
                        jsArray = new JSONArray();
                        if (dropLatLng != null) {

                            getJsonObject();
                        }
                        // total_drop_location is stops.size(), which counts the main drop plus
                        // each chosen stop; for a drop and two stops it is 3.
                        startActivity(new Intent(getContext(), MainScreenActivity.class)
                                .putExtra("pickup_latitude", "" + pickupLatLng.latitude)
                                .putExtra("pickup_longitude", "" + pickupLatLng.longitude)
                                .putExtra("pick_up_location", "" + pickUpLocationTV.getText().toString())
                                .putExtra("total_drop_location", "" + stops.size())
                                .putExtra("DELIVERY_PACKAGE", modelDeliveryPackage)
                                .putExtra("drop_location", "" + jsArray)
                        );
                    } else {

                        if (dropLatLng != null) {
                            // The checkout reply comes back under DELIVERY_CHECK_OUT_API in
                            // onFetchComplete.
                            callDeliveryCheckoutAPI(modelDeliveryPackage.getData().getDetails());

                        } else {
                            Toast.makeText(getContext(), "Please enter Drop Location", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Please enter Drop Location", Toast.LENGTH_LONG).show();

                }

            }
        });

        // The drop is cleared; its entry in the stop lists stays until a new drop replaces it.
        clearLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropLocationTv.setText(null);
                dropLatLng = null;
                clearLocation.setVisibility(View.GONE);
                // Clearing brings back the add-stop button, but llStops refuses to add a row until
                // the drop field holds text again.
                llStops.setVisibility(View.VISIBLE);
            }
        });
        // Adds the first extra stop row, but only while the drop field shows an address. stopCount
        // is raised before the holder is built. The main drop's add button is then swapped for the
        // clear button, and further stops are added from each stop row's own button.
        llStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (array1 == null) {
                    array1 = new JSONArray();
                }
                if (dropLocationTv.getText().toString().equals("") || dropLocationTv.getText().toString() == null) {

                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_LONG).show();
                } else {
                    stopCount++;
                    stopsPlaceHolerView.addView(new HolderDeliveryStops(getContext(), stopsPlaceHolerView, navigationIcon, stopCount, stopsLocationNameArrayList));
                    navigationIcon.addView(new HolderNacIcons(getContext(), "DROP"));
                    llStops.setVisibility(View.GONE);
                    clearLocation.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Posts SAVE_ADDRESS with fav_latlng, fav_address_string, the chosen category and the given
     * name. Building, floor, house name, landmark and id are sent blank. fav_latlng must already
     * be set, which btnSave ensures through its non-empty fav_address_string check. An exception
     * from _post is swallowed.
     */
    public void onSaveFav(String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("latitude", "" + fav_latlng.latitude);
        map.put("longitude", "" + fav_latlng.longitude);
        map.put("address", "" + fav_address_string);
        map.put("building", "");
        map.put("floor", "");
        map.put("house_name", "");
        map.put("land_mark", "");
        map.put("id", "");
        map.put("category", "" + favorite_address);
        map.put("other_name", "" + name);

        try {
            apiManagerNew._post("SAVE_ADDRESS", "https://backend.example/public/api/user/add-address", map, sessionManager);
        } catch (Exception e) {

        }
    }

    /**
     * Applies the session colours to the background gradients, the two primary-colour buttons and
     * the loading indicator. It also sets the indicator's style and colour and shows it at once.
     */
    private void setTheme() {

        rootLayout.setBackgroundDrawable(AppUtils.getGradientColorWithWhite(sessionManager.getSecondaryColor(), sessionManager.getColorLighter()));
        saved_place_gradient.setBackground(AppUtils.getGradientColorWithTopCurve(sessionManager.getSecondaryColor(), sessionManager.getColorLighter()));
        proceedBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        btnSave.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        progressIndicator.smoothToShow();
    }


    /**
     * Sets the pickup text and coordinates, then requests the delivery package, since that request
     * is made with the pickup coordinates.
     */
    @Override
    public void getPickupLocation(String address, Double lat, Double lng) {
        pickUpLocationTV.setText("" + address);
        pickupLatLng = new LatLng(lat, lng);
        callPackageDetailsAPI();
    }

    /**
     * The first pick appends to the three parallel lists with stop number 0; a later pick replaces
     * that entry, so drop_location holds the drop once.
     */
    @Override
    public void getDropLocation(String address, Double lat, Double lng) {
        dropLocationTv.setText("" + address);
        dropLatLng = new LatLng(lat, lng);
        int drop = stops.indexOf(0);
        if (drop >= 0) {
            arrayList.set(drop, address);
            latLngs.set(drop, new LatLng(lat, lng));
        } else {
            arrayList.add(address);
            stops.add(0);
            latLngs.add(new LatLng(lat, lng));
        }
        // Each new drop is checked against the current package's service area. Nothing is sent
        // while no package has arrived.
        checkDropLoactionArea(lat, lng);
    }

    /**
     * Reads the last known location when either fine or coarse location permission is held. With
     * neither, it returns without asking, and the pickup stays empty until the user chooses one.
     */
    private void getCurrentLocation() {

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // getLastLocation can deliver null when the device has no recent fix. In that case
        // userLocation is cleared and the pickup is left as it was.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            userLocation = location;
                            pickupLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            if (pickupLatLng != null) {

                                try {
                                    // Reverse geocoding runs in GetAddressTask, whose
                                    // onPostExecute writes the pickup text and requests the
                                    // package for these coordinates.
                                    new GetAddressTask(getContext()).execute(userLocation);
                                } catch (Exception e) {
                                }

                            }
                            // Tags the OneSignal user with the position as "lat,lng", for example
                            // "12.5,77.25".
                            OneSignal.sendTag("user_location", location.getLatitude() + "," + location.getLongitude());
                        } else {
                            userLocation = null;
                        }
                    }
                });

    }

    /**
     * Used after reverse geocoding. pickupLatLng was already set in the location callback, so only
     * the text changes before the package request.
     */
    private void setPickUpLocation(String address) {
        pickUpLocationTV.setText("" + address);
        callPackageDetailsAPI();
    }

    /**
     * Called back with the stop chosen in GetLocationActivity for the holder at pos. The name is
     * stored in stopsLocationNameArrayList at pos, padding earlier unset rows with empty entries.
     * The coordinates go into the parallel lists with stop number pos + 1, which keeps 0 for the
     * main drop; a later pick for the same stop replaces its entry.
     */
    @Override
    public void getStopsLocation(String address, Double lat, Double lng, int pos) {

        while (stopsLocationNameArrayList.size() <= pos) {
            stopsLocationNameArrayList.add(new StopsLocationName(null, null, null));
        }
        stopsLocationNameArrayList.set(pos, new StopsLocationName(address, lat, lng));
        // Example: with stops [0] and a first pick for pos 0, indexOf(1) is -1, so the stop is
        // appended and stops becomes [0, 1]. Picking again for pos 0 finds index 1 and replaces
        // that entry in place.
        int stop = stops.indexOf(pos + 1);
        if (stop >= 0) {
            arrayList.set(stop, address);
            latLngs.set(stop, new LatLng(lat, lng));
        } else {
            arrayList.add(address);
            latLngs.add(new LatLng(lat, lng));
            stops.add(pos + 1);
        }
        Log.e("STOPS ARRAY", "" + stops);

        // Re-resolves the stop rows so the row at pos reads its new name from
        // stopsLocationNameArrayList.
        stopsPlaceHolerView.refresh();
        checkDropLoactionArea(lat, lng);

    }


    /**
     * Turns a GET_ADDRESS reply into rows of address_placeholder. It walks every row in server
     * order and keeps those that match the tab in FLAG_SELECTED. Rows with an empty category get a
     * composed title and type 6; the rest use their own title and category. An empty data list
     * adds nothing. A null data list throws, and onFetchComplete rethrows that unchecked.
     */
    private void addfavouriteBlock(AddAddressResponse response) throws Exception {
        if (response.getData().size() > 0) {
            for (int i = 0; i < response.getData().size(); i++) {
                // visible is true for every row but the last, so three rows give true, true,
                // false.
                if (i == response.getData().size() - 1) {
                    visible = false;
                } else {
                    visible = true;
                }
                // Home tab: only rows with category 1 are added; the rest are skipped.
                if (FLAG_SELECTED == 1) {
                    if (response.getData().get(i).getCategory().equalsIgnoreCase("" + CATEGORY_HOME)) {
                        try {
                            // When the general config enables encryption, the address, coordinates
                            // and the house, floor and building parts are decrypted with the
                            // session key and IV before use. address_title, id and category are
                            // used as received.
                            if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {

                                // A row with an empty category gets a title from its non-empty
                                // house name, floor and building, each followed by a space, and
                                // then the address. Example: house A, floor 2, empty building and
                                // address X give "A 2 X".
                                if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                    String title = "";
                                    if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                        String housename = DecryptUtils.decrypt("" + response.getData().get(i).getHouse_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                        title += housename + " ";
                                    }
                                    if (!response.getData().get(i).getFloor().isEmpty()) {
                                        String floor = DecryptUtils.decrypt("" + response.getData().get(i).getFloor(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                        title += floor + " ";
                                    }
                                    if (!response.getData().get(i).getBuilding().isEmpty()) {
                                        String building = DecryptUtils.decrypt("" + response.getData().get(i).getBuilding(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));

                                        title += building + " ";
                                    }
                                    String address = DecryptUtils.decrypt("" + response.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String latitude = DecryptUtils.decrypt("" + response.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String longitude = DecryptUtils.decrypt("" + response.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));


                                    // The composed title becomes the row heading and the plain
                                    // address its description. Type 6 selects the deletable pin
                                    // style in setdata.
                                    address_placeholder.addView(new HolderAddress(title + address, address, Double.parseDouble("" + latitude), Double.parseDouble("" + longitude), "" + response.getData().get(i).getId(), "6", visible));

                                } else {
                                    String address = DecryptUtils.decrypt("" + response.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String latitude = DecryptUtils.decrypt("" + response.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String longitude = DecryptUtils.decrypt("" + response.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));


                                    // A categorised row uses the server's address_title and passes
                                    // its category as the type, so setdata picks the home, work or
                                    // other style.
                                    address_placeholder.addView(new HolderAddress(
                                            response.getData().get(i).getAddress_title(),
                                            address,
                                            Double.parseDouble(latitude),
                                            Double.parseDouble(longitude),
                                            "" + response.getData().get(i).getId(),
                                            response.getData().get(i).getCategory(),
                                            visible));
                                }
                            } else {
                                if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                    String title = "";
                                    if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                        title += "" + response.getData().get(i).getHouse_name() + " ";
                                    }
                                    if (!response.getData().get(i).getFloor().isEmpty()) {
                                        title += response.getData().get(i).getFloor() + " ";
                                    }
                                    if (!response.getData().get(i).getBuilding().isEmpty()) {
                                        title += response.getData().get(i).getBuilding() + " ";
                                    }


                                    address_placeholder.addView(new HolderAddress(title + response.getData().get(i).getAddress(), response.getData().get(i).getAddress(), Double.parseDouble(response.getData().get(i).getLatitude()), Double.parseDouble(response.getData().get(i).getLongitude()), "" + response.getData().get(i).getId(), "6", visible));

                                } else {


                                    address_placeholder.addView(new HolderAddress(
                                            response.getData().get(i).getAddress_title(),
                                            response.getData().get(i).getAddress(),
                                            Double.parseDouble(response.getData().get(i).getLatitude()),
                                            Double.parseDouble(response.getData().get(i).getLongitude()),
                                            "" + response.getData().get(i).getId(),
                                            response.getData().get(i).getCategory(),
                                            visible));

                                }
                            }
                        } catch (Exception e) {
                            // If building the row from the fields as received also fails, the
                            // exception is ignored and this row is left out. The loop then
                            // continues with the next row.
                            try {

                            if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                String title = "";
                                if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                    title += "" + response.getData().get(i).getHouse_name() + " ";
                                }
                                if (!response.getData().get(i).getFloor().isEmpty()) {
                                    title += response.getData().get(i).getFloor() + " ";
                                }
                                if (!response.getData().get(i).getBuilding().isEmpty()) {
                                    title += response.getData().get(i).getBuilding() + " ";
                                }


                                address_placeholder.addView(new HolderAddress(title + response.getData().get(i).getAddress(), response.getData().get(i).getAddress(), Double.parseDouble(response.getData().get(i).getLatitude()), Double.parseDouble(response.getData().get(i).getLongitude()), "" + response.getData().get(i).getId(), "6", visible));

                            } else {
                                address_placeholder.addView(new HolderAddress(
                                        response.getData().get(i).getAddress_title(),
                                        response.getData().get(i).getAddress(),
                                        Double.parseDouble(response.getData().get(i).getLatitude()),
                                        Double.parseDouble(response.getData().get(i).getLongitude()),
                                        "" + response.getData().get(i).getId(),
                                        response.getData().get(i).getCategory(),
                                        visible));
                            }

                            } catch (Exception ignored) {
                            }
                        }

                    }


                } else if (FLAG_SELECTED == 2) {
                    // Work tab: same row building as the home branch, but only category 2 rows are
                    // kept.
                    if (response.getData().get(i).getCategory().equalsIgnoreCase("" + CATEGORY_WORK)) {

                        try {
                            if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {

                                if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                    String title = "";
                                    if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                        String housename = DecryptUtils.decrypt("" + response.getData().get(i).getHouse_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                        title += housename + " ";
                                    }
                                    if (!response.getData().get(i).getFloor().isEmpty()) {
                                        String floor = DecryptUtils.decrypt("" + response.getData().get(i).getFloor(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                        title += floor + " ";
                                    }
                                    if (!response.getData().get(i).getBuilding().isEmpty()) {
                                        String building = DecryptUtils.decrypt("" + response.getData().get(i).getBuilding(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));

                                        title += building + " ";
                                    }
                                    String address = DecryptUtils.decrypt("" + response.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String latitude = DecryptUtils.decrypt("" + response.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String longitude = DecryptUtils.decrypt("" + response.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));


                                    address_placeholder.addView(new HolderAddress(title + address, address, Double.parseDouble("" + latitude), Double.parseDouble("" + longitude), "" + response.getData().get(i).getId(), "6", visible));

                                } else {
                                    String address = DecryptUtils.decrypt("" + response.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String latitude = DecryptUtils.decrypt("" + response.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String longitude = DecryptUtils.decrypt("" + response.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));


                                    address_placeholder.addView(new HolderAddress(
                                            response.getData().get(i).getAddress_title(),
                                            address,
                                            Double.parseDouble(latitude),
                                            Double.parseDouble(longitude),
                                            "" + response.getData().get(i).getId(),
                                            response.getData().get(i).getCategory(),
                                            visible));
                                }
                            } else {
                                if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                    String title = "";
                                    if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                        title += "" + response.getData().get(i).getHouse_name() + " ";
                                    }
                                    if (!response.getData().get(i).getFloor().isEmpty()) {
                                        title += response.getData().get(i).getFloor() + " ";
                                    }
                                    if (!response.getData().get(i).getBuilding().isEmpty()) {
                                        title += response.getData().get(i).getBuilding() + " ";
                                    }


                                    address_placeholder.addView(new HolderAddress(title + response.getData().get(i).getAddress(), response.getData().get(i).getAddress(), Double.parseDouble(response.getData().get(i).getLatitude()), Double.parseDouble(response.getData().get(i).getLongitude()), "" + response.getData().get(i).getId(), "6", visible));

                                } else {


                                    address_placeholder.addView(new HolderAddress(
                                            response.getData().get(i).getAddress_title(),
                                            response.getData().get(i).getAddress(),
                                            Double.parseDouble(response.getData().get(i).getLatitude()),
                                            Double.parseDouble(response.getData().get(i).getLongitude()),
                                            "" + response.getData().get(i).getId(),
                                            response.getData().get(i).getCategory(),
                                            visible));

                                }
                            }
                        } catch (Exception e) {
                            try {

                            if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                String title = "";
                                if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                    title += "" + response.getData().get(i).getHouse_name() + " ";
                                }
                                if (!response.getData().get(i).getFloor().isEmpty()) {
                                    title += response.getData().get(i).getFloor() + " ";
                                }
                                if (!response.getData().get(i).getBuilding().isEmpty()) {
                                    title += response.getData().get(i).getBuilding() + " ";
                                }


                                address_placeholder.addView(new HolderAddress(title + response.getData().get(i).getAddress(), response.getData().get(i).getAddress(), Double.parseDouble(response.getData().get(i).getLatitude()), Double.parseDouble(response.getData().get(i).getLongitude()), "" + response.getData().get(i).getId(), "6", visible));

                            } else {
                                address_placeholder.addView(new HolderAddress(
                                        response.getData().get(i).getAddress_title(),
                                        response.getData().get(i).getAddress(),
                                        Double.parseDouble(response.getData().get(i).getLatitude()),
                                        Double.parseDouble(response.getData().get(i).getLongitude()),
                                        "" + response.getData().get(i).getId(),
                                        response.getData().get(i).getCategory(),
                                        visible));
                            }

                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else if (FLAG_SELECTED == 3) {
                    // Others tab: every row whose category is neither 1 nor 2, so this is where
                    // empty-category rows meet the title-building path.
                    if (!response.getData().get(i).getCategory().equalsIgnoreCase("" + CATEGORY_HOME) && !response.getData().get(i).getCategory().equalsIgnoreCase("" + CATEGORY_WORK)) {
                        try {
                            if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {

                                if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                    String title = "";
                                    if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                        String housename = DecryptUtils.decrypt("" + response.getData().get(i).getHouse_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                        title += housename + " ";
                                    }
                                    if (!response.getData().get(i).getFloor().isEmpty()) {
                                        String floor = DecryptUtils.decrypt("" + response.getData().get(i).getFloor(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                        title += floor + " ";
                                    }
                                    if (!response.getData().get(i).getBuilding().isEmpty()) {
                                        String building = DecryptUtils.decrypt("" + response.getData().get(i).getBuilding(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));

                                        title += building + " ";
                                    }
                                    String address = DecryptUtils.decrypt("" + response.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String latitude = DecryptUtils.decrypt("" + response.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String longitude = DecryptUtils.decrypt("" + response.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));


                                    address_placeholder.addView(new HolderAddress(title + address, address, Double.parseDouble("" + latitude), Double.parseDouble("" + longitude), "" + response.getData().get(i).getId(), "6", visible));

                                } else {
                                    String address = DecryptUtils.decrypt("" + response.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String latitude = DecryptUtils.decrypt("" + response.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    String longitude = DecryptUtils.decrypt("" + response.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));


                                    address_placeholder.addView(new HolderAddress(
                                            response.getData().get(i).getAddress_title(),
                                            address,
                                            Double.parseDouble(latitude),
                                            Double.parseDouble(longitude),
                                            "" + response.getData().get(i).getId(),
                                            response.getData().get(i).getCategory(),
                                            visible));
                                }
                            } else {
                                if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                    String title = "";
                                    if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                        title += "" + response.getData().get(i).getHouse_name() + " ";
                                    }
                                    if (!response.getData().get(i).getFloor().isEmpty()) {
                                        title += response.getData().get(i).getFloor() + " ";
                                    }
                                    if (!response.getData().get(i).getBuilding().isEmpty()) {
                                        title += response.getData().get(i).getBuilding() + " ";
                                    }


                                    address_placeholder.addView(new HolderAddress(title + response.getData().get(i).getAddress(), response.getData().get(i).getAddress(), Double.parseDouble(response.getData().get(i).getLatitude()), Double.parseDouble(response.getData().get(i).getLongitude()), "" + response.getData().get(i).getId(), "6", visible));

                                } else {


                                    address_placeholder.addView(new HolderAddress(
                                            response.getData().get(i).getAddress_title(),
                                            response.getData().get(i).getAddress(),
                                            Double.parseDouble(response.getData().get(i).getLatitude()),
                                            Double.parseDouble(response.getData().get(i).getLongitude()),
                                            "" + response.getData().get(i).getId(),
                                            response.getData().get(i).getCategory(),
                                            visible));

                                }
                            }
                        } catch (Exception e) {
                            try {

                            if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                String title = "";
                                if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                    title += "" + response.getData().get(i).getHouse_name() + " ";
                                }
                                if (!response.getData().get(i).getFloor().isEmpty()) {
                                    title += response.getData().get(i).getFloor() + " ";
                                }
                                if (!response.getData().get(i).getBuilding().isEmpty()) {
                                    title += response.getData().get(i).getBuilding() + " ";
                                }


                                address_placeholder.addView(new HolderAddress(title + response.getData().get(i).getAddress(), response.getData().get(i).getAddress(), Double.parseDouble(response.getData().get(i).getLatitude()), Double.parseDouble(response.getData().get(i).getLongitude()), "" + response.getData().get(i).getId(), "6", visible));

                            } else {
                                address_placeholder.addView(new HolderAddress(
                                        response.getData().get(i).getAddress_title(),
                                        response.getData().get(i).getAddress(),
                                        Double.parseDouble(response.getData().get(i).getLatitude()),
                                        Double.parseDouble(response.getData().get(i).getLongitude()),
                                        "" + response.getData().get(i).getId(),
                                        response.getData().get(i).getCategory(),
                                        visible));
                            }

                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {

                    // Recent tab, or any flag outside 1 to 3: every row is added with no category
                    // filter.
                    try {
                        if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {

                            if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                String title = "";
                                if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                    String housename = DecryptUtils.decrypt("" + response.getData().get(i).getHouse_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    title += housename + " ";
                                }
                                if (!response.getData().get(i).getFloor().isEmpty()) {
                                    String floor = DecryptUtils.decrypt("" + response.getData().get(i).getFloor(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                    title += floor + " ";
                                }
                                if (!response.getData().get(i).getBuilding().isEmpty()) {
                                    String building = DecryptUtils.decrypt("" + response.getData().get(i).getBuilding(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));

                                    title += building + " ";
                                }
                                String address = DecryptUtils.decrypt("" + response.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                String latitude = DecryptUtils.decrypt("" + response.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                String longitude = DecryptUtils.decrypt("" + response.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));


                                address_placeholder.addView(new HolderAddress(title + address, address, Double.parseDouble("" + latitude), Double.parseDouble("" + longitude), "" + response.getData().get(i).getId(), "6", visible));

                            } else {
                                String address = DecryptUtils.decrypt("" + response.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                String latitude = DecryptUtils.decrypt("" + response.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                                String longitude = DecryptUtils.decrypt("" + response.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));


                                address_placeholder.addView(new HolderAddress(
                                        response.getData().get(i).getAddress_title(),
                                        address,
                                        Double.parseDouble(latitude),
                                        Double.parseDouble(longitude),
                                        "" + response.getData().get(i).getId(),
                                        response.getData().get(i).getCategory(),
                                        visible));
                            }
                        } else {
                            if (response.getData().get(i).category.equalsIgnoreCase("")) {
                                String title = "";
                                if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                    title += "" + response.getData().get(i).getHouse_name() + " ";
                                }
                                if (!response.getData().get(i).getFloor().isEmpty()) {
                                    title += response.getData().get(i).getFloor() + " ";
                                }
                                if (!response.getData().get(i).getBuilding().isEmpty()) {
                                    title += response.getData().get(i).getBuilding() + " ";
                                }


                                address_placeholder.addView(new HolderAddress(title + response.getData().get(i).getAddress(), response.getData().get(i).getAddress(), Double.parseDouble(response.getData().get(i).getLatitude()), Double.parseDouble(response.getData().get(i).getLongitude()), "" + response.getData().get(i).getId(), "6", visible));

                            } else {


                                address_placeholder.addView(new HolderAddress(
                                        response.getData().get(i).getAddress_title(),
                                        response.getData().get(i).getAddress(),
                                        Double.parseDouble(response.getData().get(i).getLatitude()),
                                        Double.parseDouble(response.getData().get(i).getLongitude()),
                                        "" + response.getData().get(i).getId(),
                                        response.getData().get(i).getCategory(),
                                        visible));

                            }
                        }
                    } catch (Exception e) {
                        try {

                        if (response.getData().get(i).category.equalsIgnoreCase("")) {
                            String title = "";
                            if (!response.getData().get(i).getHouse_name().isEmpty()) {
                                title += "" + response.getData().get(i).getHouse_name() + " ";
                            }
                            if (!response.getData().get(i).getFloor().isEmpty()) {
                                title += response.getData().get(i).getFloor() + " ";
                            }
                            if (!response.getData().get(i).getBuilding().isEmpty()) {
                                title += response.getData().get(i).getBuilding() + " ";
                            }


                            address_placeholder.addView(new HolderAddress(title + response.getData().get(i).getAddress(), response.getData().get(i).getAddress(), Double.parseDouble(response.getData().get(i).getLatitude()), Double.parseDouble(response.getData().get(i).getLongitude()), "" + response.getData().get(i).getId(), "6", visible));

                        } else {


                            address_placeholder.addView(new HolderAddress(
                                    response.getData().get(i).getAddress_title(),
                                    response.getData().get(i).getAddress(),
                                    Double.parseDouble(response.getData().get(i).getLatitude()),
                                    Double.parseDouble(response.getData().get(i).getLongitude()),
                                    "" + response.getData().get(i).getId(),
                                    response.getData().get(i).getCategory(),
                                    visible));
                        }

                        } catch (Exception ignored) {
                        }
                    }

                }
            }
        }
    }


    @Layout(R.layout.holder_address_delivery)
    class HolderAddress {


        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;
        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;
        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView delete_favorite_location;
        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;

        private String addressName, addressdescription, place_id;
        private double mLatitude, mLongitude;
        boolean visible = false;

        String mType;


        HolderAddress(String addressName, String addressdescription, double mLatitude, double mLongitude, String place_id, String mType, boolean visible) {
            this.addressName = addressName;
            this.addressdescription = addressdescription;
            this.mType = mType;
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
            this.place_id = place_id;
            this.visible = visible;
        }


        //here we are initalize the  data//
        @Resolve
        private void setdata() {
            // The type string picks the heading, icon and delete button, while the description is
            // set to addressdescription in every case. Type 4 hides delete and uses addressName.
            // Type 3 uses addressName with the favourite icon, and 1 and 2 use the localised Home
            // or Work label. Type 6 uses the composed title with a pin, and any other value hides
            // delete.
            addressDescription.setText("" + addressdescription);
            if (mType.equalsIgnoreCase("" + CATEGORY_SEARCHED)) {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText("" + addressName);
                addressImage.setImageResource(R.drawable.ic_location);
            } else if (mType.equalsIgnoreCase("" + CATEGORY_OTHER)) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText("" + addressName);
                addressImage.setImageResource(R.drawable.ic_favorite_black_24dp);

            } else if (mType.equalsIgnoreCase("" + CATEGORY_HOME)) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText("" + getContext().getResources().getString(R.string.home));
                addressImage.setImageResource(R.drawable.ic_home_black_24dp);
            } else if (mType.equalsIgnoreCase("" + CATEGORY_WORK)) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText("" + getContext().getResources().getString(R.string.work));
                addressImage.setImageResource(R.drawable.ic_work_black_24dp);
            } else if (mType.equalsIgnoreCase("6")) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText("" + addressName);
                addressImage.setImageResource(R.drawable.ic_location);

            } else {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText("" + addressName);
                addressImage.setImageResource(R.drawable.ic_location);
            }
        }

        /**
         * For type 4 rows, asks the Places details service for the geometry of place_id using the
         * Android key from the app config. The reply is parsed into ModelPlaceIdResponse; parse
         * failures are logged and request errors shown as a toast. Other rows send their
         * coordinates and description text to getPickupLocation or getDropLocation, chosen by the
         * session's selected layout of 1 or 2. Any other layout value does nothing.
         */
        @Click(R.id.item_layout)
        private void setOnClick() {
            if (mType.equalsIgnoreCase("" + CATEGORY_SEARCHED)) {
                String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + place_id + "&fields=geometry&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
                DrarovelLog.logD("GOOGLE_PLACE_ID_RESPONSE", "" + url);
                AndroidNetworking.get(url)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    ModelPlaceIdResponse modelAddAddress = SingletonGson.getInstance().fromJson("" + response, ModelPlaceIdResponse.class);

                                } catch (Exception e) {
                                    DrarovelLog.logE("", "Exception caught while parsing " + e.getMessage());
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                Toast.makeText(getContext(), "" + error.getErrorBody(), Toast.LENGTH_SHORT).show();

                            }
                        });
            } else {
                if (sessionManager.getSelectedLayout() == 1) {
                    getPickupLocation("" + addressdescription, mLatitude, mLongitude);

                } else if (sessionManager.getSelectedLayout() == 2) {
                    getDropLocation("" + addressdescription, mLatitude, mLongitude);

                }

            }
        }

        /**
         * Posts this row's id for deletion. The DELETE_FAVORITE_LOCATION reply calls
         * getFavLocations, so the list is rebuilt without the row.
         */
        @Click(R.id.delete_favorite_location)
        public void deleteclick() {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", place_id);
            try {
                apiManagerNew._post("DELETE_FAVORITE_LOCATION", "https://backend.example/public/api/user/delete-address", hashMap, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the full-screen loading view for each request except CHECK_DROP_AREA, so the drop-area
     * check runs without covering the screen.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {


        if (!tag.equals("CHECK_DROP_AREA")) {
            loadingView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Hides the loading view for every tag first, then dispatches on the tag given to _post.
     * CHECK_DROP_AREA has no case, so a successful check only hides the view.
     */
    @Override
    public void onFetchComplete(Object response, String tag) {
        loadingView.setVisibility(View.GONE);
        switch (tag) {

            case "DELIVERY_PACKAGES":
                // Stored for later: the Continue guard, checkDropLoactionArea and
                // callDeliveryCheckoutAPI read it.
                modelDeliveryPackage = SingletonGson.getInstance().fromJson("" + response, ModelDeliveryPackage.class);

                break;
            case "GET_ADDRESS":
                AddAddressResponse addAddressResponse = SingletonGson.getInstance().fromJson("" + response, AddAddressResponse.class);
                // The list is emptied before addfavouriteBlock refills it, so each reload replaces
                // the rows rather than appending to them.
                address_placeholder.removeAllViews();
                address_placeholder.getViewAdapter().notifyDataSetChanged();
                try {
                    addfavouriteBlock(addAddressResponse);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                break;
            case "DELETE_FAVORITE_LOCATION":
                getFavLocations();
                break;
            case "SAVE_ADDRESS":
                ModelAddAddress modelAddAddress = SingletonGson.getInstance().fromJson("" + response, ModelAddAddress.class);
                // Fills the heart that opened the panel, slides the panel away as the cross button
                // does, and reloads the list so the new address appears.
                if (SELECTED_LAYOUT == 1) {
                    pick_fav_image_new.setImageResource(R.drawable.ic_favorite_black_24dp);
                } else {
                    drop_fav_image_new.setImageResource(R.drawable.ic_favorite_black_24dp);
                }
                save_places.setVisibility(View.INVISIBLE);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, saved_place_gradient.getHeight());

                animation.setDuration(500);
                animation.setFillAfter(true);
                saved_place_gradient.startAnimation(animation);
                getFavLocations();
                break;
            case "ACTIVE_RIDE":
                // Only the first booking in data is examined. Status 1001 sets
                // Constants.rideLoaderActivity to 1. Status 1002, 1003 or 1004 stores the booking
                // id and opens TrackingActivity for segment 2, and 1005 opens FareActivity. Both
                // screen changes are skipped when the ride config allows multiple rides.
                ModelActiveRide modelActiveRide = SingletonGson.getInstance().fromJson("" + response, ModelActiveRide.class);
                if (modelActiveRide.getData().get(0).getBooking_status().equals("1001")) {
                    Constants.rideLoaderActivity = 1;
                }
                if (modelActiveRide.getData().get(0).getBooking_status().equals("1002") || modelActiveRide.getData().get(0).getBooking_status().equals("1003") || modelActiveRide.getData().get(0).getBooking_status().equals("1004")) {
                    if (!sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()) {
                        sessionManager.setBookingId("" + modelActiveRide.getData().get(0).getId());
                        startActivity(new Intent(getContext(), TrackingActivity.class).putExtra("BOOKING_ID", "" + modelActiveRide.getData().get(0).getId()).putExtra("SEGMENT","2"));
                    }
                }
                if (modelActiveRide.getData().get(0).getBooking_status().equals("1005")) {
                    if (!sessionManager.getAppConfig().getData().getRide_config().isMultiple_rides()) {
                        startActivity(new Intent(getContext(), FareActivity.class).putExtra("BOOKING_ID", "" + modelActiveRide.getData().get(0).getId()));
                    }
                }

                break;
            case "DELIVERY_CHECK_OUT_API":
                try {
                    // Result 1 opens AddDeliveryPackageInfoActivity with the checkout response and
                    // the package, adding charges only when the additional mover charge is
                    // non-empty. Result 0 shows the server message. A null parse shows the raw
                    // reply, and any exception is only logged.
                    ModelResponseCheckOut modelResponseCheckOut = SingletonGson.getInstance().fromJson("" + response, ModelResponseCheckOut.class);
                    if (modelResponseCheckOut != null) {
                        if (modelResponseCheckOut.getResult().equalsIgnoreCase("1")) {
                            Intent mainScreenActivity = new Intent(getContext(), AddDeliveryPackageInfoActivity.class);
                            mainScreenActivity.putExtra("CHECK_OUT_RESPONSE", modelResponseCheckOut);
                            mainScreenActivity.putExtra("DELIVERY_PACKAGE", modelDeliveryPackage);
                            if (!modelResponseCheckOut.getData().getAdditional_mover_charge().equals("")) {
                                mainScreenActivity.putExtra("charges", modelResponseCheckOut.getData().getAdditional_mover_charge());
                            }
                            startActivity(mainScreenActivity);
                        } else if (modelResponseCheckOut.getResult().equalsIgnoreCase("0")) {
                            Log.d("***", "Else part");
                            Toast.makeText(getContext(), "" + modelResponseCheckOut.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "" + response, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.d("**EXCEPTION", e.toString());
                }
                break;

        }
    }

    /**
     * Hides the loading view and shows the server message in a Snackbar for every tag except
     * ACTIVE_RIDE, which stays silent. For CHECK_DROP_AREA this Snackbar is the only visible
     * outcome.
     */
    @Override
    public void onFetchResultZero(String message, String tag) {
        loadingView.setVisibility(View.GONE);
        if (!tag.equals("ACTIVE_RIDE")) {
            Snackbar.make(rootLayout, "" + message, Snackbar.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts the package's area and service type together with the drop point under
     * CHECK_DROP_AREA. Without connectivity it only shows a toast. With no package yet it sends
     * nothing, since the area and service type come from the package.
     */
    private void checkDropLoactionArea(Double lat, Double lng) {
        if (Config.isConnectingToInternet(getContext())) {
            if (dropLocationTv.getText() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.please_enter_drop_location), Toast.LENGTH_SHORT).show();
            } else if (modelDeliveryPackage != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("area_id", "" + modelDeliveryPackage.getData().getDetails().getArea());
                params.put("latitude", "" + lat);
                params.put("longitude", "" + lng);
                params.put("service_type", "" + modelDeliveryPackage.getData().getDetails().getService_type_id());
                try {
                    apiManagerNew._post("CHECK_DROP_AREA", "https://backend.example/public/api/user/check-droplocation/area", params, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One dot in the route column: green for the pickup and red for every drop. The placeholder
     * library fills pos with the dot's current index.
     */
    @Layout(R.layout.holder_stops_icon)
    public class HolderNacIcons {
        @com.mindorks.placeholderview.annotations.View(R.id.image)
        ImageView image;
        @com.mindorks.placeholderview.annotations.View(R.id.view)
        View view;

        @Position
        int pos;
        Context context;
        String from;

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
            // The extra view is hidden at index 0, the pickup dot, and shown for every later dot.
            if (pos == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            Log.e("MAXXXXPOS", "" + pos);
            Log.e("MAXXXXSTOP", "" + maxStops);

        }
    }


    /**
     * One extra stop row. The placeholder library injects pos as the row's current index, starting
     * at 0. It indexes stopsLocationNameArrayList, and pos + 1 is the row's stop number in the
     * parallel lists. The row compares against the fragment's stopCount field.
     */
    @Layout(R.layout.holder_delivery_stops)
    public class HolderDeliveryStops {

        @com.mindorks.placeholderview.annotations.View(R.id.dropLocationTextView)
        TextView dropLocationTextView;
        @com.mindorks.placeholderview.annotations.View(R.id.llStopsHolder)
        ImageView llStopsHolder;
        @com.mindorks.placeholderview.annotations.View(R.id.clearLocationHolder)
        ImageView clearLocationHolder;
        Context context;
        PlaceHolderView textPlaceHolderView;
        PlaceHolderView navigationPlaceHolderview;
        ArrayList<StopsLocationName> stopsLocationNameArrayList;

        @Position
        int pos;


        HolderDeliveryStops(Context context, PlaceHolderView textPlaceHolderView, PlaceHolderView navigationPlaceHolderview, int stopCount, ArrayList<StopsLocationName> stopsLocationNameArrayList) {
            this.context = context;
            this.textPlaceHolderView = textPlaceHolderView;
            this.navigationPlaceHolderview = navigationPlaceHolderview;
            this.stopsLocationNameArrayList = stopsLocationNameArrayList;
        }

        @Resolve
        private void setData() {
            // The name is shown only when an entry exists at pos and is non-empty. A row not yet
            // chosen keeps the layout's own text.
            if (pos < stopsLocationNameArrayList.size() && stopsLocationNameArrayList.get(pos).getName() != null && !stopsLocationNameArrayList.get(pos).getName().equals(""))
                dropLocationTextView.setText("" + stopsLocationNameArrayList.get(pos).getName());
            // Once stopCount equals the configured total of destinations, each row resolved from
            // then on shows the clear button in place of the add button.
            if (stopCount == sessionManager.getAppConfig().getData().getRide_config().getTotal_distination()) {
                llStopsHolder.setVisibility(View.GONE);
                clearLocationHolder.setVisibility(View.VISIBLE);
            }
        }

        @Click(R.id.dropLocationTextView)
        private void onClickgetAddress() {
            // Opens the location picker for stops, passing this row's index as POSITION.
            startActivity(new Intent(getContext(), GetLocationActivity.class).putExtra("FROM", "stops").putExtra("POSITION", pos));

        }

        /**
         * Below the configured total, adds a row and a drop dot as the main drop's add button
         * does, then turns this row's add button into a clear button. At the limit it shows a
         * dialog naming the total: total 3 gives the add_stops_message text, 3, then the stops
         * text. The text 3 is also used if reading the config throws.
         */
        @Click(R.id.llStopsHolder)
        private void onAddStopsClick() {

            if (stopCount != sessionManager.getAppConfig().getData().getRide_config().getTotal_distination()) {
                stopCount++;
                stopsPlaceHolerView.addView(new HolderDeliveryStops(context, textPlaceHolderView, navigationPlaceHolderview, stopCount, stopsLocationNameArrayList));
                navigationIcon.addView(new HolderNacIcons(context, "DROP"));
                llStopsHolder.setVisibility(View.GONE);
                clearLocationHolder.setVisibility(View.VISIBLE);


            } else {
                String totalStopsText = "3";
                try {
                    totalStopsText = sessionManager.getAppConfig().getData().getRide_config().getTotal_distination() + "";
                } catch (Exception e) {
                }
                String msgText = getResources().getString(R.string.add_stops_message) + " " + totalStopsText + " " + getResources().getString(R.string.stops);
                showAlertDialog(msgText);
            }
        }

        /**
         * Removes the data first, then the row at pos and the drop dot at pos + 2, past the pickup
         * and main drop dots. refresh re-resolves the remaining rows so their pos and names follow
         * the shifted list. Example: with rows 0, 1 and 2, clearing 1 removes dot 3, and the old
         * row 2 becomes row 1.
         */
        @Click(R.id.clearLocationHolder)
        private void onClearClick() {
            removeStop(pos);
            textPlaceHolderView.removeView(pos);
            navigationPlaceHolderview.removeView(pos + 2);
            textPlaceHolderView.refresh();
        }
    }


    /**
     * Keeps stop numbers in step with row positions after a row is removed. Example: stops [0, 1,
     * 2, 3] and pos 1 remove stop 2 with its address and coordinates, giving [0, 1, 3], then 3 is
     * renumbered to 2. The main drop, stop 0, is never touched. stopCount drops by one even when
     * no place was chosen for that row.
     */
    private void removeStop(int pos) {
        if (pos < stopsLocationNameArrayList.size()) {
            stopsLocationNameArrayList.remove(pos);
        }
        int index = stops.indexOf(pos + 1);
        if (index >= 0) {
            stops.remove(index);
            arrayList.remove(index);
            latLngs.remove(index);
        }
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i) > pos + 1) {
                stops.set(i, stops.get(i) - 1);
            }
        }
        stopCount--;
    }

    /**
     * Shows msg in a cancelable dialog whose OK button only dismisses it.
     */
    private void showAlertDialog(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(
                getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = alertDialog.create();
        alert11.show();
    }

    /**
     * Name and coordinates chosen for one stop row. getStopsLocation pads with all-null entries
     * for rows not yet chosen, and HolderDeliveryStops.setData skips those because their name is
     * null.
     */
    private class StopsLocationName {
        private String name;
        private Double lat, lng;

        private StopsLocationName(String name, Double lat, Double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;


        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public Double getLng() {
            return lng;
        }

        public void setLng(Double lng) {
            this.lng = lng;
        }
    }


    /**
     * Posts the pickup coordinates with segment 2 and the delivery package type; the
     * DELIVERY_PACKAGES reply becomes modelDeliveryPackage. A null pickupLatLng throws inside the
     * try, and the exception is only printed.
     */
    private void callPackageDetailsAPI() {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("latitude", "" + pickupLatLng.latitude);
            hashMap.put("longitude", "" + pickupLatLng.longitude);
            hashMap.put("segment_id", "2");
            hashMap.put("package_type", "delivery_package");
            apiManagerNew._post("DELIVERY_PACKAGES", "https://backend.example/public/api/user/get-delivery-package", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends the trip for pricing under DELIVERY_CHECK_OUT_API. The drop array is rebuilt first so
     * it matches the current lists. The package's service_type_id fills both service_type_id and
     * delivery_type_id, and booking_type is fixed at 1.
     */
    private void callDeliveryCheckoutAPI(ModelDeliveryPackage.DataBean.DetailsBean dataBean) {
        try {
            jsArray = new JSONArray();
            if (dropLatLng != null) {

                getJsonObject();
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("pickup_latitude", "" + pickupLatLng.latitude);
            hashMap.put("pickup_longitude", "" + pickupLatLng.longitude);
            hashMap.put("pick_up_location", "" + pickUpLocationTV.getText().toString());
            hashMap.put("total_drop_location", "" + stops.size());
            hashMap.put("drop_location", jsArray + "");
            hashMap.put("segment_id", "" + dataBean.getSegment_id());
            hashMap.put("vehicle_type", "" + dataBean.getVehicle_type());
            hashMap.put("service_type_id", "" + dataBean.getService_type_id());
            hashMap.put("package_type", "" + dataBean.getPackage_type());
            hashMap.put("area", "" + dataBean.getArea());
            hashMap.put("delivery_type_id", "" + dataBean.getService_type_id());
            hashMap.put("booking_type", "1");
            apiManagerNew._post("DELIVERY_CHECK_OUT_API", "https://backend.example/public/api/user/delivery/checkout", hashMap, sessionManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills jsArray with one object per entry of the parallel lists, in the order the points were
     * picked rather than by stop number. Picking the drop, then stop row 1, then row 0 gives stops
     * 0, 2, 1. An entry that throws is logged and left out. With no entries, it appends a single
     * stop 0, built from dropLatLng and the drop text, to the jsArray the caller has just reset.
     */
    private void getJsonObject() {
        if (arrayList != null && arrayList.size() != 0) {
            jsArray = new JSONArray();
            for (int i = 0; i < arrayList.size(); i++) {
                try {
                    JSONObject object = new JSONObject();
                    String lat_lng = latLngs.get(i).toString();

                    // LatLng.toString() gives "lat/lng: (lat,lng)"
                    String latLongText = lat_lng.replace(")", "");
                    String latLongText1 = latLongText.replace("(", "");
                    String latLongText2 = latLongText1.replace("lat/lng:", "");

                    // Example: (12.5,77.25) prints as lat/lng: (12.5,77.25). Stripping the
                    // brackets and the prefix leaves 12.5,77.25, which splits into "12.5" and
                    // "77.25".
                    String[] latLngDataArray = latLongText2.trim().split(",");

                    object.put("stop", stops.get(i));
                    object.put("drop_latitude", latLngDataArray[0]);
                    object.put("drop_longitude", latLngDataArray[1]);
                    object.put("drop_location", arrayList.get(i));
                    object.put("status", "1");
                    jsArray.put(object);

                } catch (Exception e) {
                    Log.e("Exception", "" + e);
                }
            }

            Log.d("****Object==>", "***Array==>" + jsArray);
        } else {
            JSONObject js = new JSONObject();
            try {
                js.put("stop", "0");
                js.put("drop_latitude", dropLatLng.latitude);
                js.put("drop_longitude", dropLatLng.longitude);
                js.put("drop_location", "" + dropLocationTv.getText().toString());
                js.put("status", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsArray.put(js);
        }
    }


    /**
     * Reverse-geocodes one Location on a background thread and hands the first address line to
     * setPickUpLocation on the main thread. An I/O failure or an empty result yields an empty
     * string. An IllegalArgumentException yields a text naming the coordinates, which then becomes
     * the pickup text.
     */
    private class GetAddressTask extends AsyncTask<Location, Void, String> {
        Context mContext;

        public GetAddressTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(Location... params) {
            String endAddress = "";
            // The returned address text follows the device's default locale.
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            Location loc = params[0];
            List<Address> addresses = null;
            try {
                // Asks for at most one result.
                addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (IOException e1) {
                Log.e("LocationSampleActivity",
                        "IO Exception in getFromLocation()");
                e1.printStackTrace();
                return ("");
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
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                Log.i("***Address", "" + address);
                // getMaxAddressLineIndex() is -1 when the address has no lines, and then the empty
                // string is returned.
                endAddress = String.format("%s", (address.getMaxAddressLineIndex() >= 0) ? address.getAddressLine(0) : endAddress).toString();
                return endAddress;
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String address) {
            // Any exception while setting the text or starting the package request is swallowed
            // here.
            try {
                setPickUpLocation("" + address);
            } catch (Exception e) {

            }
        }
    }

}
