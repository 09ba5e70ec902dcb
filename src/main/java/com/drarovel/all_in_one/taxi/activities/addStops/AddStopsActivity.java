/*
 * Lets the rider build an ordered list of drop stops on top of a pickup and a first drop handed in
 * by the caller, then returns them to the caller as a JSON array. Stops come from several sources:
 * the map centre (reverse geocoded into destinationTextView and then confirmed), backend place
 * search results, saved addresses loaded from the backend, and the Places autocomplete overlay.
 * Each source appends to arrayList and latLngs side by side, so both lists stay aligned by index.
 * Network calls go through ApiManagerNew, which reports back through onAPIRunningState and
 * onFetchComplete; onFetchComplete dispatches on the api name string passed with each request.
 * Leaving by Done, the back arrow or the system back button always goes through a confirm dialog,
 * which turns the two lists into JSON and finishes with RESULT_OK.
 */
package com.drarovel.all_in_one.taxi.activities.addStops;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.ModelPlacesApiBackend;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.AddAddressResponse;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.delivery.HolderDropOffDelivery;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelFavourite;
import com.drarovel.all_in_one.multiService.model.ModelGoogleApiStatus;
import com.drarovel.all_in_one.multiService.model.ModelGooglePlacePicker;
import com.drarovel.all_in_one.multiService.model.ModelPlaceIdResponse;
import com.drarovel.all_in_one.multiService.model.ModelResultCheck;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SamLocationRequestService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.ModelDropLocationAddress;
import com.drarovel.all_in_one.taxi.holders.HolderDropOff;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddStopsActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, HolderDropOff.callback, View.OnClickListener, OnMapReadyCallback, HolderDropOffDelivery.callback {

    /**
     * Row containers: additionalAddresslayout holds one HolderDropOffDelivery row per added stop,
     * placeholder_search_address holds search results, placeholder holds saved addresses, and
     * placeholderRecent is only ever cleared in this class.
     */
    PlaceHolderView additionalAddresslayout, placeholder_search_address, placeholder, placeholderRecent;
    ImageView plus, location_one, currentLocBtn;

    TextView add_location_header, destinationTextView;
    /**
     * Request code passed to requestPermissions in checkPermission and matched again in
     * onRequestPermissionsResult, so both places must use this same value.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;


    private final int PLACE_PICKER_ACTIVITY = 111;
    private final int CONFIRM_RIDE_ACTIVITY = 222;
    LinearLayout circle_one, lldrop_point_one, fav_layout, bck;

    View view_one, view_oe, locationButtonView;
    View edit_text_view_one, saved_address_view;

    /**
     * Category codes compared against the type each address row carries: 1 home, 2 work, 3 other.
     * HolderAddressfav compares their string forms against the category text the server sends.
     */
    int CATEGORY_HOME = 1, CATEGORY_WORK = 2, CATEGORY_OTHER = 3;
    /**
     * Type given to rows built from search responses; those rows hide the delete icon.
     */
    int CATEGORY_SEARCHED = 4;
    TextView tv_pick_up, tvDestination;
    EditText tv_drop_one;
    CardView layout_destination;
    Button confirm_destination, btnDone;
    private FusedLocationProviderClient mFusedLocationClient;

    private HashMap<String, String> data1 = new HashMap<>();
    AddAddressResponse addressResponse;
    String SELECTED_SERVICE_ID, SELECTED_AREA_ID;
    private String SELECTED_CITY_DROP = "", SELECTED_CITY = "";
    /**
     * Map centre recorded by the camera idle listener each time the map stops moving.
     */
    double lat_new, lng_new;

    SessionManager sessionManager;
    LinearLayout search;
    private Handler handler;
    /**
     * Coordinates of a pending stop, filled by request code 112 in onActivityResult and read again
     * by the CHECK_DROP_AREA response.
     */
    String STOP_DROP_LATITUDE, STOP_DROP_LONGITUDE;
    Location targetLocation;
    /**
     * Set from the device's last known location and again on every camera idle event. The delayed
     * search reads it as its location bias, so one of those must have run before the first search
     * fires.
     */
    private LatLng CURRENT_LOCATION;
    ScrollView scroll_bar;
    SupportMapFragment mapFragment;
    private GoogleMap mGoogleMap;
    Location userLocation;
    String STOP_ADDRESS = "";

    // Drop locations and their coordinates, in stop order
    ArrayList<String> arrayList;
    /**
     * latLngs.get(i) is the coordinate of arrayList.get(i). Every path that adds or removes a stop
     * touches both lists, because ShowAlertDialog pairs them by index when it builds the result.
     */
    ArrayList<LatLng> latLngs;


    ArrayList<String> address = new ArrayList<>();

    /**
     * Stop numbers recorded as stops are added, each one equal to stopsInt after its increment
     * minus one.
     */
    ArrayList<Integer> stops = new ArrayList<>();

    /**
     * Passed to each saved-address row; addfavouriteBlock sets it false only for the last row.
     */
    boolean visible = true;
    ArrayList<ModelDropLocationAddress> locationclass;


    ArrayList<Boolean> select_add;


    /**
     * Last row position reported by a drop-off row through setPostion.
     */
    int poistion = 0;
    /**
     * Count of stops added on this screen: raised by every add path that also bumps stopsInt, and
     * lowered by setPostionCancel.
     */
    int totalDestinations = 0;
    /**
     * Running stop counter. It starts at 1 for the drop handed in by the caller, so the first
     * added stop moves it to 2 and records 1 in stops.
     */
    int stopsInt = 1;
    int position_click = 0;

    ApiManagerNew apiManagerNew;
    AVLoadingIndicatorView progressIndicator;
    String jsonArray;
    /**
     * Rebuilt from scratch every time the confirm dialog's OK is pressed.
     */
    JSONArray jsArray;
    JSONObject jsonObject;

    // Pick and drop locations passed in by the caller
    String PICK_LATITUDE, PICK_LONGITUDE, DROP_LATITUDE, DROP_LONGITUDE, PICK_LOCATION,
            DROP_LOCATION;
    LatLng lng = new LatLng(0, 0);
    TextView text_related;
    private SamLocationRequestService samLocationRequestService;
    ProgressDialog progressDialog;
    String main = "";
    /**
     * Starts at 0. It becomes 1 when the map picker opens or a search runs, and it picks the slug
     * given to search rows and whether an autocomplete result also gets a visible row.
     */
    int FLAG = 0;


    /**
     * Latest favourites response, kept after VIEW_FAVOURITE_LOCATION is parsed.
     */
    private ModelFavourite modelFavourite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stops);
        initialization();
    }

    //Call VIEW_FAVOURITE_LOCATION api
    private void callApiForViewFavoriteAddress() {
        try {
            apiManagerNew._post("VIEW_FAVOURITE_LOCATION", "https://backend.example/public/api/user/get-favourite-location", null, sessionManager);
        } catch (Exception e) {
        }
    }


    /**
     * Wires the session, the API manager, the location client and the map before anything reads
     * them. initializeListsForMultipleLocations must run before getIntentsForLocations, which
     * appends the passed-in drop to both lists. Listeners are attached last.
     */
    private void initialization() {
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        // Indicator style and colour come from the session config. Color.parseColor throws on a
        // malformed colour string, and that would abort onCreate.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        // Passing this activity as the fetcher routes every response made through apiManagerNew to
        // onFetchComplete and onAPIRunningState.
        apiManagerNew = new ApiManagerNew(this, this);
        samLocationRequestService = new SamLocationRequestService(this, false);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);


        //Intialize class for address
        locationclass = new ArrayList<>();
        initializeListsForMultipleLocations();
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag_main);
        locationButtonView = mapFragment.getView();
        // getMapAsync calls onMapReady later, so mGoogleMap stays null until then; any handler
        // that touches it must not run first.
        mapFragment.getMapAsync(this);
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        btnDone.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));


        // Custom fonts are applied only when the theme config turns them on; otherwise the
        // layout's own fonts stay.
        if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {

            TextStyling();
            EditTextStyling();
            ButtonStyling();

        }


        // Runs before getIntentsForLocations, so it logs the size of the list before the passed-in
        // drop is added, which is 0.
        DrarovelLog.logE("Stops", "" + arrayList.size());


        // Read the stops passed in, then load favourite and saved addresses
        getIntentsForLocations();
        callApiForViewFavoriteAddress();
        setUpDataBase();

        // Returns from the map picker to the list view and brings the Done button back.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scroll_bar.setVisibility(View.VISIBLE);
                layout_destination.setVisibility(View.GONE);
                btnDone.setVisibility(View.VISIBLE);
            }
        });

        // Switches to the map picker: the list scroll is hidden, the destination card with its
        // confirm button is shown, and FLAG becomes 1 so later search rows get the DROP_ONE slug.
        location_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG = 1;
                scroll_bar.setVisibility(View.GONE);
                layout_destination.setVisibility(View.VISIBLE);
                btnDone.setVisibility(View.GONE);


            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count includes the drop handed in by the caller. For example, with
                // total_distination 3 and the drop plus two stops already listed, size is 3, so
                // the alert is shown instead of a new input row.
                if (arrayList.size() < sessionManager.getAppConfig().getData().getRide_config().getTotal_distination()) {
                    edit_text_view_one.setVisibility(View.VISIBLE);
                    lldrop_point_one.setVisibility(View.VISIBLE);
                    circle_one.setVisibility(View.VISIBLE);
                    view_one.setVisibility(View.VISIBLE);


                } else {
                    // Default shown in the message only if reading the limit from config throws.
                    String destinations = "3";
                    try {
                        destinations = String.valueOf(sessionManager.getAppConfig().getData().getRide_config().getTotal_distination());
                    } catch (Exception ignore) {

                    }

                    // Builds, for a limit of 3, "<add_stops_message> 3 <stops>" from the two
                    // string resources.
                    String message = getResources().getString(R.string.add_stops_message) + " " + destinations + " " + getResources().getString(R.string.stops);
                    showAlertDialog(message);


                }

            }
        });

        currentLocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres only when a location permission is already held; otherwise
                // checkPermission asks for it and the recentre waits for
                // onRequestPermissionsResult.
                if (checkPermission()) {
                    onLocationPermissionGranted();
                }
            }
        });


        confirm_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The stop is the reverse-geocoded text of the current map centre. The camera
                // target read on the next line is the coordinate paired with it at the same index.
                arrayList.add(destinationTextView.getText().toString() + "");
                latLngs.add(new LatLng(mGoogleMap.getCameraPosition().target.latitude, mGoogleMap.getCameraPosition().target.longitude));

                if (tv_drop_one.getText().toString().equals("Enter Destination")) {

                }
                // Each confirmed stop gets a removable row whose cancel callback lands in
                // setPostionCancel.
                additionalAddresslayout.addView(new HolderDropOffDelivery(AddStopsActivity.this, additionalAddresslayout, destinationTextView.getText().toString() + "", AddStopsActivity.this, AddStopsActivity.this));
                // Counter example: with stopsInt at 1, it becomes 2 and stops records 1.
                totalDestinations++;
                stopsInt++;
                stops.add(stopsInt - 1);
                scroll_bar.setVisibility(View.VISIBLE);
                layout_destination.setVisibility(View.GONE);
                btnDone.setVisibility(View.VISIBLE);


            }
        });

        // Each edit clears the previous results and schedules a backend place search for the new
        // text.
        tv_drop_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    placeholder_search_address.removeAllViews();

                } catch (Exception e) {
                }


                // Use a Runnable to enforce that there is a delay between user key
                // presses and the AutoComplete searches
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {


                        // Searches only once the text reaches the configured minimum length. With
                        // autocomplete_start 3, "ab" sends nothing and "abc" sends a request.
                        if (s.length() >= sessionManager.getAppConfig().getData().getGeneral_config().getAutocomplete_start()) {


                            FLAG = 1;
                            // Request body: the typed keyword, English results, a 500 radius
                            // around CURRENT_LOCATION as "lat,lng", and the session's country id.
                            // The response is handled under "PLACES_API_BACKEND".
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("keyword", s + "");
                            hashMap.put("language", "en");
                            hashMap.put("radius", "500");
                            hashMap.put("for", "USER");
                            hashMap.put("location", CURRENT_LOCATION.latitude + "," + CURRENT_LOCATION.longitude);
                            hashMap.put("country_id", sessionManager.getcountryid() + "");


                            try {
                                apiManagerNew._post("PLACES_API_BACKEND", "https://backend.example/public/api/user/search/places", hashMap, sessionManager);
                            } catch (Exception e) {
                            }


                        }
                    }
                };
                // Reuse the handler, dropping any pending search, so the search
                // only runs once the user stops entering text for 800ms
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                } else {
                    // Created on the first edit; since text watchers run on the main thread, the
                    // delayed search also runs there.
                    handler = new Handler();
                }
                handler.postDelayed(runnable, 800);

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        // Both the Done button and the back arrow are handled in this activity's onClick.
        btnDone.setOnClickListener(this);
        bck.setOnClickListener(this);


    }


    /**
     * Font sizes arrive as strings and are parsed with Float.parseFloat, so a non-numeric size in
     * the theme config throws out of initialization.
     */
    public void TextStyling() {

        AppUtils.setTextViewStyle(add_location_header, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.normal), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family + "", AddStopsActivity.this);
        AppUtils.setTextViewStyle(tv_pick_up, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family + "", AddStopsActivity.this);


    }

    /**
     * Applies the configured medium font size and family to the destination input.
     */
    public void EditTextStyling() {


        AppUtils.setEditTextViewStyle(tv_drop_one, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family + "", AddStopsActivity.this);
    }

    /**
     * Applies the configured medium font size and family to the Done button.
     */
    public void ButtonStyling() {

        AppUtils.setButtonText(btnDone, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family + "", AddStopsActivity.this);

    }

    private void openGooglePlaceAPiDialogedest() throws Exception {

        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "");
        }


        // Set the fields to specify which types of place data to return.
        List<com.google.android.libraries.places.api.model.Place.Field> fields = Arrays.asList(com.google.android.libraries.places.api.model.Place.Field.NAME, com.google.android.libraries.places.api.model.Place.Field.LAT_LNG, com.google.android.libraries.places.api.model.Place.Field.ADDRESS, com.google.android.libraries.places.api.model.Place.Field.ADDRESS_COMPONENTS);

        Intent intent;
        if (sessionManager.getAppConfig().getData().getGeneral_config().isRestrict_country_wise_searching()) {
            intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).setCountry(sessionManager.getCountryCode()).build(this);
        } else {
            intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this);
        }
        // Start the autocomplete intent.
        startActivityForResult(intent, 200);
    }


    /**
     * Requests the saved addresses. The "GET_ADDRESS" response rebuilds the saved list, and the
     * same call runs again after each delete so the list reflects it.
     */
    private void setUpDataBase() {

        try {
            apiManagerNew._post("GET_ADDRESS", "https://backend.example/public/api/user/get-address", null, sessionManager);
        } catch (Exception e) {
        }
    }


    /**
     * Builds a Places autocomplete request URL: the URL-encoded input, an optional region
     * restriction, a location bias at the pickup coordinates with a 1000 m radius, English
     * results, the key, and a fresh session token. For input "main st" the query starts
     * "?input=main+st".
     */
    public String getPlaceAutoCompleteUrl(String input) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("https://maps.googleapis.com/maps/api/place/autocomplete/json");
        urlString.append("?input=");
        try {
            urlString.append(URLEncoder.encode(input, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (sessionManager.getAppConfig().getData().getGeneral_config().isRestrict_country_wise_searching()) {
            // Added only when country-wise searching is turned on in the general config, using the
            // session's country code.
            urlString.append("&region=" + sessionManager.getCountryCode());
        }
        urlString.append("&location=");
        urlString.append((PICK_LATITUDE + "," + PICK_LONGITUDE));
        urlString.append("&radius="
                + 1000 + "&language=en");
        // Appended after every caller-supplied part. Because the input is URL-encoded, any '&' in
        // it becomes %26, so the first "&key=" the log line finds is this one and indexOf cannot
        // return -1.
        urlString.append("&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "");


        // A new random UUID on every call, so each generated URL starts its own autocomplete
        // session.
        String tokenstr = UUID.randomUUID().toString();
        urlString.append("&sessiontoken=");
        urlString.append(tokenstr);

        // Log the URL without the API key
        Log.d("FINAL URL:::   ", urlString.substring(0, urlString.indexOf("&key=")));
        return urlString.toString();
    }

    /**
     * Shows a single-button, cancelable message; OK only closes it.
     */
    private void showAlertDialog(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s);
        builder.setCancelable(true);

        builder.setPositiveButton(
                getResources().getString(R.string.ok),
                (dialog, id) -> dialog.cancel());


        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Reads the six string extras the caller supplies. DROP_LATITUDE and DROP_LONGITUDE are parsed
     * as doubles, so a missing or non-numeric extra throws here and aborts setup.
     */
    private void getIntentsForLocations() {
        PICK_LATITUDE = getIntent().getStringExtra("PICK_LATITUDE");
        PICK_LONGITUDE = getIntent().getStringExtra("PICK_LONGITUDE");
        DROP_LATITUDE = getIntent().getStringExtra("DROP_LATITUDE");
        DROP_LONGITUDE = getIntent().getStringExtra("DROP_LONGITUDE");
        PICK_LOCATION = getIntent().getStringExtra("PICK_LOCATION");
        DROP_LOCATION = getIntent().getStringExtra("DROP_LOCATION");
        // A missing location extra shows up as the text "null", because of the string
        // concatenation.
        tv_pick_up.setText(PICK_LOCATION + "");
        tvDestination.setText(DROP_LOCATION + "");
        LatLng latLng = new LatLng(Double.parseDouble(DROP_LATITUDE), Double.parseDouble(DROP_LONGITUDE));
        // The caller's drop becomes index 0 of both lists, so it is stop 1 in the returned array
        // and every later stop sits one index above its drop-off row.
        arrayList.add(DROP_LOCATION);
        latLngs.add(latLng);
    }

    /**
     * Must run before anything appends to the two lists; getIntentsForLocations relies on it.
     */
    private void initializeListsForMultipleLocations() {

        arrayList = new ArrayList<>();
        latLngs = new ArrayList<>();
    }

    private void startPlacePickerActivity() {
        if (checkPermission()) {
            onLocationPermissionGranted();
        }
    }

    /**
     * Returns true when either fine or coarse location is granted. Otherwise it requests fine
     * location, shows a toast and returns false, so callers stop and the work resumes in
     * onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
            Toast.makeText(this, "Please give location permission", Toast.LENGTH_SHORT).show();
            return false;
        }

        //Permission granted
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only once the map exists, because onLocationPermissionGranted moves mGoogleMap's
        // camera.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mGoogleMap != null) {
            onLocationPermissionGranted();
        }
    }

    /**
     * Re-checks the permission, since getLastLocation needs it. The last location can be null when
     * the device has no fix; then userLocation is cleared and the camera stays where it is.
     */
    private void onLocationPermissionGranted() {

        if (!checkPermission()) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    userLocation = location;
                    // Zoom 17 centres closely on the device's position.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new com.google.android.gms.maps.model.LatLng(userLocation.getLatitude(), userLocation.getLongitude())).zoom(17).build();
                    CURRENT_LOCATION = new LatLng(location.getLatitude(), location.getLongitude());
                    // Reports the position to OneSignal as a "lat,lng" tag on the user.
                    OneSignal.sendTag("user_location", "" + location.getLatitude() + "," + location.getLongitude());

                    // Moving the camera fires the idle listener set in onMapReady, which reverse
                    // geocodes the new centre into destinationTextView.
                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


                } else {
                    userLocation = null;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            switch (requestCode) {

                // 112 returns a stop with extras "pick_point", "lat" and "lng". It is appended to
                // both lists and the counters, but no drop-off row is created for it.
                case 112:
                    try {
                        STOP_ADDRESS = data.getStringExtra("pick_point");
                        STOP_DROP_LATITUDE = data.getExtras().getString("lat");
                        STOP_DROP_LONGITUDE = data.getExtras().getString("lng");
                        arrayList.add(STOP_ADDRESS + "");
                        latLngs.add(new LatLng(Double.parseDouble(STOP_DROP_LATITUDE + ""), Double.parseDouble(STOP_DROP_LONGITUDE + "")));
                        totalDestinations++;
                        stopsInt++;
                        stops.add(stopsInt - 1);
                    } catch (Exception ignore) {

                    }
                    break;

                // 200 carries the result of the Places autocomplete overlay.
                case 200:

                    if (resultCode == RESULT_OK) {
                        Place place = Autocomplete.getPlaceFromIntent(data);

                        Log.d("*#*# getAddress", data.getExtras().toString());
                        Log.d("*#*# getAddress", place.getAddress() + "");
                        Log.d("*#*# getAttributions", place.getAttributions() + "");
                        Log.d("*#*# getname", place.getName() + "");
                        Log.d("*#*# getId", place.getId() + "");
                        Log.d("*#*# geWebsiteURI", place.getWebsiteUri() + "");

                        // Stores the picked place in the app's local database before it is used as
                        // a stop.
                        MyApplication.addToDataBase(place.getName(), place.getAddress(), String.valueOf(place.getLatLng().latitude), String.valueOf(place.getLatLng().longitude), String.valueOf(place.getLatLng().latitude), "5");
                        arrayList.add(place.getAddress() + "");
                        latLngs.add(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude));

                        // A visible row is added only when FLAG is 1 or 2. With FLAG still 0 the
                        // place enters both lists and the counters without a row.
                        if (FLAG == 1) {
                            additionalAddresslayout.addView(new HolderDropOffDelivery(AddStopsActivity.this, additionalAddresslayout, place.getAddress() + "", AddStopsActivity.this, AddStopsActivity.this));
                            if (tv_drop_one.getText().toString().equals("Enter Destination")) {
                            }
                        } else if (FLAG == 2) {
                            additionalAddresslayout.addView(new HolderDropOffDelivery(AddStopsActivity.this, additionalAddresslayout, place.getAddress() + "", AddStopsActivity.this, AddStopsActivity.this));

                        }


                        totalDestinations++;
                        stopsInt++;
                        stops.add(stopsInt - 1);


                    } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                        Status status = Autocomplete.getStatusFromIntent(data);
                        Log.i("*****", status.getStatusMessage());


                    }


                    break;


            }

        } catch (Exception ignored) {

        }


    }


    @Override
    public void setPostion(int poistion) {
        this.poistion = poistion;

    }

    @Override
    public void setPostionCancel(int position) {

        totalDestinations--;
        arrayList.remove(position + 1);
        latLngs.remove(position + 1);
        additionalAddresslayout.removeView(position);
        // Refreshes the container after the row is taken out.
        additionalAddresslayout.getAdapter().notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {


        int id = v.getId();
        if (id == R.id.btnDone) {
            ShowAlertDialog(1);
        } else if (id == R.id.bck) {
            ShowAlertDialog(1);
        }

    }

    @Override
    public void onBackPressed() {
        ShowAlertDialog(1);
    }

    /**
     * Asks for confirmation, using the Material alert theme on API 21 and above. With type 1, OK
     * turns both lists into the result JSON, sets RESULT_OK and finishes; Cancel only closes the
     * dialog.
     */
    public void ShowAlertDialog(int type) {
        android.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            builder = new android.app.AlertDialog.Builder(AddStopsActivity.this, android.R.style.Theme_Material_Dialog_Alert);

        } else
            builder = new android.app.AlertDialog.Builder(AddStopsActivity.this);
        builder.setMessage(R.string.are_you_sure_you_want_to_make_changes).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (type == 1) {


                            jsArray = null;
                            jsArray = new JSONArray();
                            // Walks arrayList and takes the coordinate at the same index from
                            // latLngs. An exception for one entry is logged and only that stop is
                            // left out of the array.
                            for (int pos = 0; pos < arrayList.size(); pos++) {

                                try {


                                    jsonObject = new JSONObject();

                                    LatLng stops = latLngs.get(pos);
                                    // LatLng.toString gives "lat/lng: (12.5,77.25)"; stripping the
                                    // brackets and the prefix leaves "12.5,77.25", and splitting
                                    // on the comma gives ["12.5", "77.25"].
                                    String latLngText = stops.toString();

                                    String lati_longi = latLngText.replace(")", "").replace("(", "").replace("lat/lng:", "").trim();
                                    String lats[] = lati_longi.split(",");

                                    // Stop numbers are 1-based list positions, so the caller's
                                    // drop is stop 1. Coordinates are sent as text and every entry
                                    // gets status "1".
                                    jsonObject.put("stop", (pos + 1) + "");
                                    jsonObject.put("drop_latitude", lats[0]);
                                    jsonObject.put("drop_longitude", lats[1]);
                                    jsonObject.put("drop_location", arrayList.get(pos));
                                    jsonObject.put("status", "1");

                                    jsArray.put(jsonObject);


                                } catch (Exception e) {
                                    Log.e("Exception", e + "");
                                }


                            }

                            Intent result = new Intent();
                            // The caller reads the stops from the "jsonArray" string extra.
                            result.putExtra("jsonArray", jsArray.toString());
                            setResult(RESULT_OK, result);
                            dialog.dismiss();
                            finish();
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onAPIRunningState(int state, String apiNmae) {
        // State 0 means a call has started. Any other value hides the indicator.
        if (state == 0) {
            progressIndicator.smoothToShow();

        } else {
            progressIndicator.smoothToHide();

        }
    }

    @Override
    public void onFetchComplete(Object data, String apiName) {


        try {
            Gson gson = SingletonGson.getInstance();
            switch (apiName) {

                // Adds the pending STOP_* stop only when the area check returns result "1"; any
                // other result drops it.
                case "CHECK_DROP_AREA":

                    ModelResultCheck modelResultCheck = gson.fromJson(data + "", ModelResultCheck.class);

                    if (modelResultCheck.result.equals("1")) {
                        arrayList.add(STOP_ADDRESS + "");
                        latLngs.add(new LatLng(Double.parseDouble(STOP_DROP_LATITUDE + ""), Double.parseDouble(STOP_DROP_LONGITUDE + "")));

                        totalDestinations++;
                        stopsInt++;
                        stops.add(stopsInt - 1);
                    }

                    break;


                // Reads the google_response list of the first data element and adds one search row
                // per prediction. Both slugs make a click look up coordinates by place id; the
                // latitude and longitude arguments are the literal text "longitude", which those
                // click paths never parse.
                case "PLACES_API_BACKEND":

                    ModelPlacesApiBackend modelPlacesApiBackend = gson.fromJson(data + "", ModelPlacesApiBackend.class);


                    text_related.setVisibility(View.VISIBLE);
                    placeholder_search_address.setVisibility(View.VISIBLE);
                    // FLAG 1 (map picker opened or search run) gives DROP_ONE; anything else gives
                    // DROP_TWO.
                    if (FLAG == 1) {

                        for (int i = 0; i < modelPlacesApiBackend.getData().get(0).getGoogle_response().size(); i++) {
                            placeholder_search_address.addView(new HolderAddress(modelPlacesApiBackend.getData().get(0).getGoogle_response().get(i).main_text + "", modelPlacesApiBackend.getData().get(0).getGoogle_response().get(i).description + "", "longitude", "longitude", modelPlacesApiBackend.getData().get(0).getGoogle_response().get(i).getPlace_id() + "", CATEGORY_SEARCHED, "DROP_ONE"));
                        }

                    } else {
                        for (int i = 0; i < modelPlacesApiBackend.getData().get(0).getGoogle_response().size(); i++) {
                            placeholder_search_address.addView(new HolderAddress(modelPlacesApiBackend.getData().get(0).getGoogle_response().get(i).main_text + "", modelPlacesApiBackend.getData().get(0).getGoogle_response().get(i).description + "", "longitude", "longitude", modelPlacesApiBackend.getData().get(0).getGoogle_response().get(i).getPlace_id() + "", CATEGORY_SEARCHED, "DROP_TWO"));
                        }
                    }


                    break;


                // The status is checked before predictions are parsed. Only "OK" builds rows with
                // the same slug rule; "REQUEST_DENIED" and other statuses add nothing.
                case "GOOGLE_PLACE_PICKER":

                    ModelGoogleApiStatus modelGoogleApiStatus = gson.fromJson(data + "", ModelGoogleApiStatus.class);
                    if (modelGoogleApiStatus.getStatus().equals("OK")) {
                        ModelGooglePlacePicker modelGooglePlacePicker = gson.fromJson(data + "", ModelGooglePlacePicker.class);
                        placeholder_search_address.setVisibility(View.VISIBLE);
                        if (FLAG == 1) {

                            for (int i = 0; i < modelGooglePlacePicker.getPredictions().size(); i++) {
                                placeholder_search_address.addView(new HolderAddress(modelGooglePlacePicker.getPredictions().get(i).getStructured_formatting().getMain_text(), modelGooglePlacePicker.getPredictions().get(i).getDescription() + "", "longitude", "longitude", modelGooglePlacePicker.getPredictions().get(i).getPlace_id() + "", CATEGORY_SEARCHED, "DROP_ONE"));
                            }

                        } else {
                            for (int i = 0; i < modelGooglePlacePicker.getPredictions().size(); i++) {
                                placeholder_search_address.addView(new HolderAddress(modelGooglePlacePicker.getPredictions().get(i).getStructured_formatting().getMain_text(), modelGooglePlacePicker.getPredictions().get(i).getDescription() + "", "longitude", "longitude", modelGooglePlacePicker.getPredictions().get(i).getPlace_id() + "", CATEGORY_SEARCHED, "DROP_TWO"));
                            }
                        }

                    } else if (modelGoogleApiStatus.getStatus().equals("REQUEST_DENIED")) {

                    }
                    break;


                // Keeps the parsed favourites and clears the recent list when it is non-empty; no
                // rows are added here.
                case "VIEW_FAVOURITE_LOCATION":


                    modelFavourite = gson.fromJson(data + "", ModelFavourite.class);

                    if (modelFavourite.getData().size() > 0) {

                        placeholderRecent.removeAllViews();
                        placeholderRecent.getViewAdapter().notifyDataSetChanged();

                    }


                    break;

                // Fallback of GetAddressTask: the first result's formatted_address goes into
                // destinationTextView, and an empty result list leaves the text as it is.
                case "GOOGLE_GEOCODE":
                    JSONArray geocodeResults = new JSONObject(data + "").getJSONArray("results");
                    if (geocodeResults.length() > 0) {
                        setAddressTet(geocodeResults.getJSONObject(0).getString("formatted_address"));
                    }
                    break;

                // Reloads saved addresses so the deleted one disappears from the list.
                case "DELETE_FAVORITE_LOCATION":
                    setUpDataBase();
                    break;

                // Clears the old rows before rebuilding, so repeated loads do not duplicate
                // entries.
                case "GET_ADDRESS":
                    addressResponse = gson.fromJson(data + "", AddAddressResponse.class);
                    placeholder.removeAllViews();
                    placeholder.getViewAdapter().notifyDataSetChanged();


                    addfavouriteBlock(addressResponse);

                    break;
            }
        } catch (Exception e) {

        }
    }


    /**
     * Builds one row per saved address and hides the section when there are none. Untitled entries
     * (empty category) show house name, floor and building before the address and get type "6".
     * Titled entries show their title and pass their category. When encryption is on in config,
     * fields are decrypted with the session key and IV first; if that throws, the raw values are
     * used, and if that also fails the row is skipped.
     */
    private void addfavouriteBlock(AddAddressResponse addressResponse) {


        if (addressResponse.getData().size() > 0) {
            saved_address_view.setVisibility(View.VISIBLE);
            for (int i = 0; i < addressResponse.getData().size(); i++) {

                // Only the last row gets false; with three addresses the values are true, true,
                // false.
                if (i == addressResponse.getData().size() - 1) {
                    visible = false;
                } else {
                    visible = true;
                }


                try {
                    if (!sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                        if (addressResponse.getData().get(i).category.equalsIgnoreCase("")) {
                            // Each non-empty part is followed by a space. House "Rose Villa",
                            // empty floor and building "B" give "Rose Villa B " ahead of the
                            // address.
                            String houseandfloor = "";

                            if (!addressResponse.getData().get(i).getHouse_name().isEmpty()) {
                                houseandfloor = houseandfloor + "" + addressResponse.getData().get(i).getHouse_name() + " ";
                            }

                            if (!addressResponse.getData().get(i).getFloor().isEmpty()) {
                                houseandfloor = houseandfloor + addressResponse.getData().get(i).getFloor() + " ";
                            }
                            if (!addressResponse.getData().get(i).getBuilding().isEmpty()) {
                                houseandfloor = houseandfloor + addressResponse.getData().get(i).getBuilding() + " ";
                            }

                            // The address id goes into the place_id slot, and the row later sends
                            // it to the delete endpoint.
                            placeholder.addView(new HolderAddressfav(houseandfloor + addressResponse.getData().get(i).getAddress(), addressResponse.getData().get(i).getAddress(), Double.parseDouble(addressResponse.getData().get(i).getLatitude()), Double.parseDouble(addressResponse.getData().get(i).getLongitude()), addressResponse.getData().get(i).getId() + "", "6", "", visible));


                        } else {
                            placeholder.addView(new HolderAddressfav(addressResponse.getData().get(i).getAddress_title(), addressResponse.getData().get(i).getAddress(), Double.parseDouble(addressResponse.getData().get(i).getLatitude()), Double.parseDouble(addressResponse.getData().get(i).getLongitude()), addressResponse.getData().get(i).getId() + "", addressResponse.getData().get(i).getCategory(), "", visible));

                        }
                    } else {

                        // Same layout as the branch above, but the text fields and both
                        // coordinates are decrypted before use; the coordinates are parsed only
                        // after decryption.
                        if (addressResponse.getData().get(i).category.equalsIgnoreCase("")) {

                            String houseandfloor = "";
                            if (!addressResponse.getData().get(i).getHouse_name().isEmpty()) {
                                houseandfloor = houseandfloor + "" + DecryptUtils.decrypt(addressResponse.getData().get(i).getHouse_name() + "", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())) + " ";
                            }

                            if (!addressResponse.getData().get(i).getFloor().isEmpty()) {
                                houseandfloor = houseandfloor + DecryptUtils.decrypt(addressResponse.getData().get(i).getFloor() + "", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())) + " ";
                            }
                            if (!addressResponse.getData().get(i).getBuilding().isEmpty()) {
                                houseandfloor = houseandfloor + DecryptUtils.decrypt(addressResponse.getData().get(i).getBuilding() + "", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())) + " ";
                            }

                            String main_address = DecryptUtils.decrypt(addressResponse.getData().get(i).getAddress() + "", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String latitude = DecryptUtils.decrypt(addressResponse.getData().get(i).getLatitude() + "", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String logitude = DecryptUtils.decrypt(addressResponse.getData().get(i).getLongitude() + "", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            placeholder.addView(new HolderAddressfav(houseandfloor + main_address, main_address, Double.parseDouble(latitude + ""), Double.parseDouble(logitude + ""), addressResponse.getData().get(i).getId() + "", "6", "", visible));


                        } else {
                            // Titled entry: the title stays as received, while the address and
                            // coordinates are decrypted.
                            String main_address = DecryptUtils.decrypt(addressResponse.getData().get(i).getAddress() + "", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String latitude = DecryptUtils.decrypt(addressResponse.getData().get(i).getLatitude() + "", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String logitude = DecryptUtils.decrypt(addressResponse.getData().get(i).getLongitude() + "", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            placeholder.addView(new HolderAddressfav(addressResponse.getData().get(i).getAddress_title(), main_address, Double.parseDouble(latitude), Double.parseDouble(logitude), addressResponse.getData().get(i).getId() + "", addressResponse.getData().get(i).getCategory(), "", visible));

                        }
                    }
                } catch (Exception ignored) {
                    // Fall back to the address as received
                    try {
                    if (addressResponse.getData().get(i).category.equalsIgnoreCase("")) {
                        String houseandfloor = "";

                        if (!addressResponse.getData().get(i).getHouse_name().isEmpty()) {
                            houseandfloor = houseandfloor + "" + addressResponse.getData().get(i).getHouse_name() + " ";
                        }

                        if (!addressResponse.getData().get(i).getFloor().isEmpty()) {
                            houseandfloor = houseandfloor + addressResponse.getData().get(i).getFloor() + " ";
                        }
                        if (!addressResponse.getData().get(i).getBuilding().isEmpty()) {
                            houseandfloor = houseandfloor + addressResponse.getData().get(i).getBuilding() + " ";
                        }

                        placeholder.addView(new HolderAddressfav(houseandfloor + addressResponse.getData().get(i).getAddress(), addressResponse.getData().get(i).getAddress(), Double.parseDouble(addressResponse.getData().get(i).getLatitude()), Double.parseDouble(addressResponse.getData().get(i).getLongitude()), addressResponse.getData().get(i).getId() + "", "6", "", visible));


                    } else {
                        placeholder.addView(new HolderAddressfav(addressResponse.getData().get(i).getAddress_title(), addressResponse.getData().get(i).getAddress(), Double.parseDouble(addressResponse.getData().get(i).getLatitude()), Double.parseDouble(addressResponse.getData().get(i).getLongitude()), addressResponse.getData().get(i).getId() + "", addressResponse.getData().get(i).getCategory(), "", visible));

                    }
                    } catch (Exception e) {
                    }
                }

            }

        } else {

            // With no saved addresses the whole saved section is hidden.
            saved_address_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the resolved address of the map centre, which confirm_destination later reads as the
     * stop name.
     */
    private void setAddressTet(String data) {
        destinationTextView.setText(data + "");
    }


    @Override
    public void onFetchResultZero(String data, String apiName) {
        Toast.makeText(this, data + "", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.clear();
        mGoogleMap.setMaxZoomPreference(20);
        if (checkPermission()) {
            onLocationPermissionGranted();
        }


        // After each camera move settles, records the centre in lat_new/lng_new and
        // CURRENT_LOCATION, saves it to the session and starts a reverse geocode of it.
        googleMap.setOnCameraIdleListener(() -> {
            lat_new = mGoogleMap.getCameraPosition().target.latitude;
            lng_new = mGoogleMap.getCameraPosition().target.longitude;
            CURRENT_LOCATION = new LatLng(mGoogleMap.getCameraPosition().target.latitude, mGoogleMap.getCameraPosition().target.longitude);

            try {
                // Holds the centre as a Location for the geocode task; the task's web fallback
                // also reads this field.
                targetLocation = new Location("");
                targetLocation.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
                targetLocation.setLongitude(mGoogleMap.getCameraPosition().target.longitude);
                CURRENT_LOCATION = new LatLng(mGoogleMap.getCameraPosition().target.latitude, mGoogleMap.getCameraPosition().target.longitude);
                sessionManager.setLocation(String.valueOf(mGoogleMap.getCameraPosition().target.latitude), String.valueOf(mGoogleMap.getCameraPosition().target.longitude));
                try {
                    // An AsyncTask can run only once, so each idle event starts a fresh task.
                    new AddStopsActivity.GetAddressTask(getApplicationContext()).execute(targetLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                DrarovelLog.logE("error ", "Exception caught while calling API " + e.getMessage());
            }


        });


    }

    private void onCheckDropLocation() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Layout(R.layout.holder_save_address)
    class HolderAddressfav {
        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;
        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;
        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView delete_favorite_location;
        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;
        private String addressName;
        private String addressdescription;
        String mType;
        double mLatitude;
        double mLongitude;
        private String place_id;
        String SLUG;

        public HolderAddressfav(String addressName, String addressdescription, double mLatitude, double mLongitude, String place_id, String mType, String index, boolean visible) {
            this.addressName = addressName;
            this.addressdescription = addressdescription;
            this.mType = mType;
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
            this.place_id = place_id;
            SLUG = "";
        }

        /**
         * Runs when the row is bound: applies the configured fonts, then picks title and icon by
         * type. Home and work show string resources instead of the address name, and the delete
         * icon is hidden for search rows and unknown types.
         */
        @Resolve
        private void setdata() {
            if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                AppUtils.setTextViewStyle(mainAddress, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, AddStopsActivity.this);
                AppUtils.setTextViewStyle(addressDescription, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, AddStopsActivity.this);
            }
            addressDescription.setText(addressdescription + "");
            if (mType.equalsIgnoreCase(CATEGORY_SEARCHED + "")) {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_location);
            } else if (mType.equalsIgnoreCase(CATEGORY_OTHER + "")) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_favorite_black_24dp);
            } else if (mType.equalsIgnoreCase(CATEGORY_HOME + "")) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(getResources().getString(R.string.home) + "");
                addressImage.setImageResource(R.drawable.ic_home_black_24dp);
            } else if (mType.equalsIgnoreCase(CATEGORY_WORK + "")) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(getResources().getString(R.string.work) + "");
                addressImage.setImageResource(R.drawable.ic_work_black_24dp);
            } else if (mType.equalsIgnoreCase("6")) {
                // Saved address without a category
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_location);
            } else {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_location);
            }
        }

        @Click(2131365026)
        private void setOnClick() {
            if (!SLUG.equalsIgnoreCase("DROP_ONE") && !SLUG.equalsIgnoreCase("DROP_TWO")) {
                if (tv_drop_one.getText().toString().equals("Enter Destination")) {
                    tv_drop_one.setText(addressDescription.getText().toString() + "");
                }
                arrayList.add(addressDescription.getText().toString() + "");
                latLngs.add(new LatLng(mLatitude, mLongitude));
                additionalAddresslayout.addView(new HolderDropOffDelivery(AddStopsActivity.this, additionalAddresslayout, addressDescription.getText().toString() + "", AddStopsActivity.this, AddStopsActivity.this));
            } else {
                // Slug branch: fetches only the geometry of place_id, then stores the place
                // locally and appends it to both lists and the counters.
                String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + place_id + "&fields=geometry&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
                // Log the URL without the API key
                DrarovelLog.logD("GOOGLE_PLACE_ID_RESPONSE", "" + url.substring(0, url.indexOf("&key=")));
                AndroidNetworking.get(url).build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ModelPlaceIdResponse placeIdResponse = SingletonGson.getInstance().fromJson(response + "", ModelPlaceIdResponse.class);
                            MyApplication.addToDataBase(addressName, addressdescription, String.valueOf(placeIdResponse.getResult().getGeometry().getLocation().getLat()), String.valueOf(placeIdResponse.getResult().getGeometry().getLocation().getLng()), place_id, "5");
                            arrayList.add(addressName + "");
                            latLngs.add(new LatLng(placeIdResponse.getResult().getGeometry().getLocation().getLat(), placeIdResponse.getResult().getGeometry().getLocation().getLng()));
                            // With FLAG 1 the input field shows the chosen name; with FLAG 2
                            // nothing else changes.
                            if (FLAG == 1) {
                                tv_drop_one.setText(addressName + "");
                            } else if (FLAG == 2) {

                            }
                            totalDestinations++;
                            stopsInt++;
                            stops.add(stopsInt - 1);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Shows the error body of a failed details request.
                        Toast.makeText(AddStopsActivity.this, anError.getErrorBody() + "", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Click(2131362734)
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


    @Layout(R.layout.holder_address)
    class HolderAddressRecent {
        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;
        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;
        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView delete_favorite_location;
        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;
        private String addressName;
        private String addressdescription;
        int mType;
        private String mLatitude;
        private String mLongitude;
        private String place_id;

        HolderAddressRecent(String addressName, String addressdescription, String mLatitude, String mLongitude, String place_id, int mType) {
            this.addressName = addressName;
            this.addressdescription = addressdescription;
            this.mType = mType;
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
            this.place_id = place_id;
        }

        @Resolve
        private void setdata() {
            if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                AppUtils.setTextViewStyle(mainAddress, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, AddStopsActivity.this);
                AppUtils.setTextViewStyle(addressDescription, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, AddStopsActivity.this);
            }
            addressDescription.setText(addressdescription + "");
            if (mType == CATEGORY_SEARCHED) {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_new_time);
            } else if (mType == CATEGORY_OTHER) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_favorite_black_24dp);
            } else if (mType == CATEGORY_HOME) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(getResources().getString(R.string.home) + "");
                addressImage.setImageResource(R.drawable.ic_home_black_24dp);
            } else if (mType == CATEGORY_WORK) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(getResources().getString(R.string.work) + "");
                addressImage.setImageResource(R.drawable.ic_work_black_24dp);
            } else {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_new_time);
            }
        }

        @Click(2131365026)
        private void setOnClick() {
            if (tv_drop_one.getText().toString().equals("Enter Destination") || tv_drop_one.getText().toString().equals("")) {
                tv_drop_one.setText(addressDescription.getText().toString() + "");
            }
            arrayList.add(addressDescription.getText().toString() + "");
            latLngs.add(new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude)));
        }

        @Click(2131362734)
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


    @Layout(R.layout.holder_save_address)
    class HolderAddress {
        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;
        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;
        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView delete_favorite_location;
        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;
        private String addressName;
        private String addressdescription;
        int mType;
        private String mLatitude;
        private String mLongitude;
        private String place_id;
        String SLUG;

        HolderAddress(String addressName, String addressdescription, String mLatitude, String mLongitude, String place_id, int mType, String slug) {
            this.addressName = addressName;
            this.addressdescription = addressdescription;
            this.mType = mType;
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
            this.place_id = place_id;
            SLUG = slug;
        }

        @Resolve
        private void setdata() {
            if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                AppUtils.setTextViewStyle(mainAddress, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, AddStopsActivity.this);
                AppUtils.setTextViewStyle(addressDescription, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, AddStopsActivity.this);
            }
            addressDescription.setText(addressdescription + "");
            // The checks are independent ifs, so a type outside 1–4 keeps the layout's default
            // title and icon.
            if (mType == CATEGORY_SEARCHED) {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_location);
            }
            if (mType == CATEGORY_OTHER) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_favorite_black_24dp);
            }
            if (mType == CATEGORY_HOME) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(getResources().getString(R.string.home) + "");
                addressImage.setImageResource(R.drawable.ic_home_black_24dp);
            }
            if (mType == CATEGORY_WORK) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(getResources().getString(R.string.work) + "");
                addressImage.setImageResource(R.drawable.ic_work_black_24dp);
            }
        }

        @Click(2131365026)
        private void setOnClick() {
            // A slug other than the two drop slugs uses the row's own coordinates, which must then
            // be numeric strings.
            if (!SLUG.equalsIgnoreCase("DROP_ONE") && !SLUG.equalsIgnoreCase("DROP_TWO")) {
                if (tv_drop_one.getText().toString().equals("Enter Destination")) {
                    tv_drop_one.setText(addressDescription.getText().toString() + "");
                }
                arrayList.add(addressDescription.getText().toString() + "");
                latLngs.add(new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude)));
            } else {
                // Search results carry only a place id, so fetch its coordinates first
                String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + place_id + "&fields=geometry&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
                // Log the URL without the API key
                DrarovelLog.logD("GOOGLE_PLACE_ID_RESPONSE", "" + url.substring(0, url.indexOf("&key=")));
                AndroidNetworking.get(url).build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ModelPlaceIdResponse placeIdResponse = SingletonGson.getInstance().fromJson(response + "", ModelPlaceIdResponse.class);
                            MyApplication.addToDataBase(addressName, addressdescription, String.valueOf(placeIdResponse.getResult().getGeometry().getLocation().getLat()), String.valueOf(placeIdResponse.getResult().getGeometry().getLocation().getLng()), place_id, "5");
                            arrayList.add(addressName + "");
                            latLngs.add(new LatLng(placeIdResponse.getResult().getGeometry().getLocation().getLat(), placeIdResponse.getResult().getGeometry().getLocation().getLng()));
                            // Once the stop is added, the input row the plus button revealed is
                            // hidden again.
                            edit_text_view_one.setVisibility(View.GONE);
                            lldrop_point_one.setVisibility(View.GONE);
                            circle_one.setVisibility(View.GONE);
                            view_one.setVisibility(View.GONE);
                            // Gives the new stop a removable row, so setPostionCancel can take it
                            // out later.
                            additionalAddresslayout.addView(new HolderDropOffDelivery(AddStopsActivity.this, additionalAddresslayout, addressName + "", AddStopsActivity.this, AddStopsActivity.this));
                            totalDestinations++;
                            stopsInt++;
                            stops.add(stopsInt - 1);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Shows the error body of a failed details request.
                        Toast.makeText(AddStopsActivity.this, anError.getErrorBody() + "", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * Sends this row's place_id to the delete endpoint; the response reloads saved addresses.
         */
        @Click(2131362734)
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
     * Reverse geocodes one Location off the main thread, and onPostExecute puts the first address
     * line into destinationTextView. On an I/O error or an empty result it starts the web geocode
     * request instead and returns "", so the text is cleared until the "GOOGLE_GEOCODE" response
     * fills it.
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
                // Asks for a single match, which is all the code below reads.
                addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            } catch (IOException e1) {
                Log.e("LocationSampleActivity", "IO Exception in getFromLocation()");
                e1.printStackTrace();


                try {
                    apiManagerNew._getgoogleAPI("GOOGLE_GEOCODE", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");


                } catch (Exception e) {
                    DrarovelLog.logE("errorwhilecalling", "Exception caught while calling API " + e.getMessage());
                }

                return ("");
            } catch (IllegalArgumentException e2) {
                String errorString = "Illegal arguments " +
                        Double.toString(loc.getLatitude()) + " , " +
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
                Log.i("***Address", address + "");
                // getMaxAddressLineIndex is -1 when the address has no lines, which gives "".
                String addressText = String.format("%s",
                        address.getMaxAddressLineIndex() >= 0 ?
                                address.getAddressLine(0) : "");

                // Locality can be null, so SELECTED_CITY may end up null.
                SELECTED_CITY = address.getLocality();
                Log.e("SELECTED_CITY", "" + SELECTED_CITY);

                return addressText.toString();


            } else {

                try {

                    apiManagerNew._getgoogleAPI("GOOGLE_GEOCODE", "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + targetLocation.getLatitude() + "," + targetLocation.getLongitude() + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&sensor=true");


                } catch (Exception e) {
                    DrarovelLog.logE("££££", "Exception caught while calling API " + e.getMessage());
                }
                return ("");
            }
        }

        /**
         * Runs on the main thread; any exception from updating the text is ignored.
         */
        protected void onPostExecute(String address) {
            // Display the current address in the UI
            try {
                setAddressTet(address + "");
            } catch (Exception ignored) {

            }
        }
    }


}
