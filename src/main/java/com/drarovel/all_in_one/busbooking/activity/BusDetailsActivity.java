/*
 * Shows the details of one bus trip picked on an earlier screen. init reads the trip's ids from
 * the launching Intent and posts a bus-details request and a reviews request through
 * ApiManagerNew; the bus-details handler then posts a route-details request once its own result is
 * shown. Every answer comes back to onFetchComplete or onFetchResultZero keyed by a tag string,
 * while onAPIRunningState shows a shimmer placeholder as each request starts, and the
 * ROUTE_DETAILS result is what reveals the content. Three tab buttons swap between details,
 * reviews and four fixed policies held in parallel lists. A map is centred on the user's last
 * known location when location permission is held, and tapping the map or the schedule link opens
 * RouteDetailsActivity with the same ids.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.holders.GridItem;
import com.drarovel.all_in_one.busbooking.holders.ReviewsAdapter;
import com.drarovel.all_in_one.busbooking.models.ModelBusSeatDetails;
import com.drarovel.all_in_one.busbooking.models.ModelRatingsReviews;
import com.drarovel.all_in_one.busbooking.models.ModelRouteDetails;
import com.drarovel.all_in_one.busbooking.utils.CustomGridView;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own map-ready callback, map click listener and API result listener, so the map
 * fragment, the map and ApiManagerNew all call back into this one instance.
 */
public class BusDetailsActivity extends BaseActivity implements OnMapReadyCallback, ApiManagerNew.APIFETCHER, GoogleMap.OnMapClickListener {

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.onBackClick)
    ImageView onBackClick;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.optionLL)
    LinearLayout optionLL;
    @BindView(R.id.optionSV)
    ScrollView optionSV;
    @BindView(R.id.busServiceAddress)
    TextView busServiceAddress;
    @BindView(R.id.busServiceName)
    TextView busServiceName;
    @BindView(R.id.dateTextView)
    TextView dateTextView;
    @BindView(R.id.acTextView)
    TextView acTextView;
    @BindView(R.id.seatingTextView)
    TextView seatingTextView;
    @BindView(R.id.busTextView)
    TextView busTextView;
    @BindView(R.id.noRatingText)
    TextView noRatingText;
    @BindView(R.id.ratingText)
    TextView ratingText;
    @BindView(R.id.journeyHours)
    TextView journeyHours;
    @BindView(R.id.servicestext)
    TextView servicestext;
    @BindView(R.id.viewFullScheduleBTn)
    TextView viewFullScheduleBTn;
    @BindView(R.id.generalInfoText)
    TextView generalInfoText;
    @BindView(R.id.dropTime)
    TextView dropTime;
    @BindView(R.id.pickupTime)
    TextView pickupTime;
    @BindView(R.id.detailsBtn)
    TextView detailsBtn;
    @BindView(R.id.reviewsBTn)
    TextView reviewsBTn;
    @BindView(R.id.policyBtn)
    TextView policyBtn;
    @BindView(R.id.customerReviewsText)
    TextView customerReviewsText;
    @BindView(R.id.additionInfoTextView)
    TextView additionInfoTextView;
    @BindView(R.id.NoOFholds)
    TextView NoOFholds;
    @BindView(R.id.ratings)
    TextView ratings;
    /**
     * Supplies the primary and secondary theme colour strings, which are read again on each tab
     * click, and is passed with every API post.
     */
    SessionManager sessionManager;
    /**
     * Built in onCreate with this activity as both context and result listener, so every request
     * it sends lands in onAPIRunningState, onFetchComplete or onFetchResultZero.
     */
    ApiManagerNew apiManagerNew;
    @BindView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    @BindView(R.id.timingsLayout)
    ConstraintLayout timingsLayout;
    @BindView(R.id.mapView)
    CardView mapView;
    /**
     * Stays null until onMapReady runs; onRequestPermissionsResult checks it before touching the
     * map.
     */
    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationClient;
    SupportMapFragment mapFragment;
    /**
     * Passed when location permission is requested and compared in onRequestPermissionsResult to
     * pick out that answer.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    @BindView(R.id.detailsLayout)
    RelativeLayout detailsLayout;
    @BindView(R.id.reviewsLayout)
    RelativeLayout reviewsLayout;
    @BindView(R.id.policyLayout)
    RelativeLayout policyLayout;
    @BindView(R.id.additionInfolayout)
    RelativeLayout additionInfolayout;
    /**
     * Filled by callPolicySetUp in step with policyIconList and policyDescList: index i of all
     * three lists describes the same policy, and setdataOnView reads indices 0 to 3.
     */
    ArrayList<String> policyHeadingList = new ArrayList<>();
    ArrayList<Integer> policyIconList = new ArrayList<>();
    ArrayList<String> policyDescList = new ArrayList<>();
    /**
     * Schedule rows and marker rows are added in pairs, one of each per kept stop, so the two
     * lists line up row for row.
     */
    @BindView(R.id.scheduleHolder)
    PlaceHolderView scheduleHolder;
    @BindView(R.id.pinpointsHolder)
    PlaceHolderView pinpointsHolder;
    @BindView(R.id.generalInfoHolder)
    PlaceHolderView generalInfoHolder;
    @BindView(R.id.amentiniesHolder)
    PlaceHolderView amentiniesHolder;
    @BindView(R.id.busPolicyHolder)
    PlaceHolderView busPolicyHolder;
    @BindView(R.id.reviewsHolder)
    PlaceHolderView reviewsHolder;
    /**
     * Read from Intent extras in init, with 0 when an extra is absent. They are sent as decimal
     * strings in the request parameters and forwarded to RouteDetailsActivity.
     */
    int segment_id, service_type_id, bus_route_id, service_time_slot_detail_id, bus_id;
    public int busStopId, endBusStopId;
    /**
     * Passed through unchanged as booking_date and BOOKING_DATE; it is null when the Intent
     * carries no BOOKING_DATE.
     */
    String selected_date;
    Double pickupLat, pickupLng, dropLat, dropLng;
    /**
     * Formats the journey start date as the full weekday name, the short month, a comma and the
     * two-digit day. Locale.US keeps the names in English whatever the device language.
     */
    DateFormat dateFormat = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
    /**
     * Formats a parsed review timestamp as the short month and day, followed by the 12-hour time
     * with an AM/PM marker.
     */
    DateFormat dateTIMEFormat = new SimpleDateFormat("MMM, dd hh:mm aa", Locale.US);
    /**
     * Parses review timestamps; ReviewsHolder needs each review date in exactly this form.
     */
    DateFormat date_time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Parses main_info.start_date before it is reformatted with dateFormat.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    @BindView(R.id.shimmerLayout)
    ShimmerFrameLayout shimmerLayout;
    /**
     * One bar per star level, from five stars down to one, each filled from the matching
     * percentage in the reviews answer.
     */
    @BindView(R.id.bestRatingSeekBar)
    ProgressBar bestRatingSeekBar;
    @BindView(R.id.goodRatingSeekBar)
    ProgressBar goodRatingSeekBar;
    @BindView(R.id.fineRatingSeekBar)
    ProgressBar fineRatingSeekBar;
    @BindView(R.id.okayRatingSeekBar)
    ProgressBar okayRatingSeekBar;
    @BindView(R.id.poorRatingSeekBar)
    ProgressBar poorRatingSeekBar;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    /**
     * Last location delivered by the fused provider, or null when it had none cached.
     */
    Location userLocation;
    @BindView(R.id.bestbarText)
    TextView bestbarText;
    @BindView(R.id.goodbarText)
    TextView goodbarText;
    @BindView(R.id.finebarText)
    TextView finebarText;
    @BindView(R.id.okaybarText)
    TextView okaybarText;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.rating_text_ll)
    LinearLayout rating_text_ll;
    /**
     * ButterKnife.bind must run before init, because init and setTheme write to the bound views.
     * Both managers must also exist before init reads colours and sends requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_details);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(BusDetailsActivity.this);
        apiManagerNew = new ApiManagerNew(BusDetailsActivity.this, BusDetailsActivity.this);
        init();
    }

    /**
     * Order matters here. The map is requested first, so onMapReady can arrive while data loads.
     * The ids are read from the Intent before any request builds its parameters, and the policy
     * lists are filled before the bus-details answer reaches setdataOnView. One try block wraps
     * every step, so an exception early on, such as an unparseable theme colour, skips every later
     * step, including all the requests.
     */
    public void init(){
        try {
            // Initialize the FusedLocationProviderClient.
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // Obtain the SupportMapFragment and register for the callback
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag_main);
            // onMapReady is called later, once the map is ready; nothing here waits for it.
            mapFragment.getMapAsync(BusDetailsActivity.this);
            setTheme(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor());
            onClickListner();
            // Coordinates default to 0.0 when the launching screen did not supply them.
            pickupLat = getIntent().getDoubleExtra("PICKUP_LAT", 0.0);
            pickupLng = getIntent().getDoubleExtra("PICKUP_LNG", 0.0);
            dropLat = getIntent().getDoubleExtra("DROP_LAT", 0.0);
            dropLng = getIntent().getDoubleExtra("DROP_LNG", 0.0);
            busStopId = getIntent().getIntExtra("BUS_STOP_ID", 0);
            endBusStopId = getIntent().getIntExtra("END_BUS_STOP_ID", 0);
            segment_id = getIntent().getIntExtra("SEGMENT_ID", 0);
            service_type_id = getIntent().getIntExtra("SERVICE_TYPE_ID", 0);
            selected_date = getIntent().getStringExtra("BOOKING_DATE");
            bus_route_id = getIntent().getIntExtra("BUS_ROUTE_ID", 0);
            bus_id = getIntent().getIntExtra("BUS_ID", 0);
            service_time_slot_detail_id = getIntent().getIntExtra("TIME_SLOT_DETAIL_ID", 0);
            callPolicySetUp();
            // Only bus details and reviews are started here; route details is chained from the
            // GET_BUS_DETAILS result. These two requests are independent, so their answers can
            // arrive in either order.
            callBusDetailsAPI();
            callGetBusReviewsAPI();
            detailsBtn.isSelected();
        }catch (Exception e){}
    }

    /**
     * Colours are strings that Color.parseColor must accept, such as "#RRGGBB"; otherwise it
     * throws IllegalArgumentException, which stops init. Details starts as the selected tab, so
     * its button gets the filled background while the reviews and policy buttons get outlines and
     * primary-coloured text, matching what the details click handler sets.
     */
    public void setTheme(String primaryColor, String secondaryColor) {
        changeStatusbarColour(primaryColor);
        mainLayout.setBackgroundColor(Color.parseColor(secondaryColor));
        toolbar.setBackground(AppUtils.getBottomRoundBackground(primaryColor));
        busServiceName.setTextColor(Color.parseColor(primaryColor));
        journeyHours.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
        viewFullScheduleBTn.setTextColor(Color.parseColor(primaryColor));
        viewFullScheduleBTn.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
        policyBtn.setBackground(AppUtils.getRoundCornerOutline(primaryColor));
        detailsBtn.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
        reviewsBTn.setBackground(AppUtils.getRoundCornerOutline(primaryColor));
        reviewsBTn.setTextColor(Color.parseColor(primaryColor));
        policyBtn.setTextColor(Color.parseColor(primaryColor));
        customerReviewsText.setTextColor(Color.parseColor(primaryColor));
    }

    /**
     * Wires the back arrow, the full-schedule link and the three tab buttons. Each tab handler
     * makes its own layout visible and hides the other two. It then gives its own button the
     * filled background with white text, while the other two buttons get outlines with
     * primary-coloured text.
     */
    private void onClickListner() {
        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewFullScheduleBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the trip ids this screen received, plus FLAG 1. The time-slot id is
                // sent under the key SERVICE_TIME_SLOT_DETAIL_ID, while init reads it from
                // TIME_SLOT_DETAIL_ID.
                startActivity(new Intent(BusDetailsActivity.this, RouteDetailsActivity.class)
                        .putExtra("BUS_STOP_ID", busStopId)
                        .putExtra("END_BUS_STOP_ID", endBusStopId)
                        .putExtra("SEGMENT_ID", segment_id)
                        .putExtra("SERVICE_TYPE_ID", service_type_id)
                        .putExtra("BOOKING_DATE", selected_date)
                        .putExtra("BUS_ROUTE_ID", bus_route_id)
                        .putExtra("FLAG",1)
                        .putExtra("BUS_ID",bus_id)
                        .putExtra("SERVICE_TIME_SLOT_DETAIL_ID",service_time_slot_detail_id));
            }
        });

        policyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyLayout.setVisibility(View.VISIBLE);
                detailsLayout.setVisibility(View.GONE);
                reviewsLayout.setVisibility(View.GONE);
                detailsBtn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                policyBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
                reviewsBTn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                reviewsBTn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                detailsBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                policyBtn.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsLayout.setVisibility(View.VISIBLE);
                policyLayout.setVisibility(View.GONE);
                reviewsLayout.setVisibility(View.GONE);
                policyBtn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                detailsBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
                reviewsBTn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                reviewsBTn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                policyBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                detailsBtn.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        reviewsBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reviewsLayout.setVisibility(View.VISIBLE);
                detailsLayout.setVisibility(View.GONE);
                policyLayout.setVisibility(View.GONE);
                detailsBtn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                reviewsBTn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
                policyBtn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                policyBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                detailsBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                reviewsBTn.setTextColor(Color.parseColor("#ffffff"));
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Uber Style
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_uber));
        // Caps zoom at level 20; the camera move after a location fix uses level 17.
        mMap.setMaxZoomPreference(20f);
        // Any tap on the map goes to onMapClick, which opens the full route screen.
        mMap.setOnMapClickListener(BusDetailsActivity.this);
        // If permission is already held the camera is centred now. Otherwise checkPermission asks
        // for it and onRequestPermissionsResult centres the camera once it is granted.
        if (checkPermission())
            onLocationPermissionGranted();
    }

    /**
     * Checks permission again because this method is also reached from onRequestPermissionsResult;
     * if neither fine nor coarse location is held, checkPermission asks again and this method does
     * nothing. The success listener is tied to this activity, so the Tasks API drops it when the
     * activity stops.
     */
    @SuppressLint("MissingPermission")
    private void onLocationPermissionGranted() {
        if (!checkPermission())
            return;
        // Setting Geolocation ON (This will show current position of user on map)
        mMap.setMyLocationEnabled(true);

        // Updating camera to the last known location
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            // getLastLocation can succeed with null when no fix is cached; the camera then stays
            // where the map put it.
            if (location != null) {
                userLocation = location;
                CameraPosition camPos = new CameraPosition.Builder()
                        .target(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()))
                        .zoom(17)
                        .build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
            } else {
                userLocation = null;
            }
        });
    }

    /**
     * Returns true when either fine or coarse location is granted. When both are missing, it asks
     * for fine location only and returns false at once; the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because the request asks for a single permission. The
        // mMap check covers an answer that arrives before onMapReady has run.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null)
            onLocationPermissionGranted();
    }

    @Override
    public void onAPIRunningState(int state, String apiTag) {
        // Runs as each request starts (0) and ends (1); only a start hides the content, so a
        // reviews answer arriving last does not hide it again. Content comes back only on a
        // ROUTE_DETAILS result or a zero result for a tag other than GET_BUS_REVIEWS.
        if (state != 0) {
            return;
        }
        shimmerLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        optionLL.setVisibility(View.GONE);
        shimmerLayout.startShimmer();
    }

    /**
     * Each response is turned into a string by concatenation and parsed with the shared Gson into
     * the model for its tag. A parse or view error is logged and ends only that case. Tags not
     * listed here fall through the switch with no effect.
     */
    @Override
    public void onFetchComplete(Object results, String apiTag) {
        switch (apiTag) {
            case "GET_BUS_DETAILS":
                try {
                    ModelBusSeatDetails modelBusSeatDetails = SingletonGson.getInstance().fromJson(results + "", ModelBusSeatDetails.class);
                    setdataOnView(modelBusSeatDetails);
                    // Route details is requested only after this parse succeeds, because a failed
                    // parse jumps to the catch. setdataOnView drops its own exceptions, so an
                    // error while filling views there still lets this request go out.
                    callRouteDetailsAPI();
                }catch (Exception e){
                    Log.e("Exception",""+e);
                }
                break;

            case "ROUTE_DETAILS":
                // The shimmer is hidden and the content shown before parsing, so the screen is
                // revealed even when the route answer cannot be parsed.
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                optionLL.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                try {
                    ModelRouteDetails modelRouteDetails = SingletonGson.getInstance().fromJson(results + "", ModelRouteDetails.class);
                    if (modelRouteDetails.getData().getStop_points().size() > 0) {
                        for (int i = 0; i < modelRouteDetails.getData().getStop_points().size(); i++) {
                            // Keeps the first and last stop and any stop flagged as a pickup or
                            // drop point; size minus one is passed so the holders can spot the
                            // last stop. Example: six stops with the pickup at index 2 and the
                            // drop at index 4 give rows for indices 0, 2, 4 and 5, and
                            // PinPointsHolder draws rings at 0 and 5.
                            if (i == 0 || i == modelRouteDetails.getData().getStop_points().size() -1 || modelRouteDetails.getData().getStop_points().get(i).getIs_it_pickup_point() || modelRouteDetails.getData().getStop_points().get(i).getIs_it_drop_point()) {
                                scheduleHolder.addView(new StopPointsDetailHolder(this, modelRouteDetails.getData().getStop_points().get(i), modelRouteDetails.getData().getStop_points().size() - 1, i));
                                pinpointsHolder.addView(new PinPointsHolder(this,modelRouteDetails.getData().getStop_points().size() - 1,i));
                            }
                        }
                    }
                }catch (Exception e){
                    Log.e("Exception",""+e);
                }
                break;

            case "GET_BUS_REVIEWS":
                try {
                    ModelRatingsReviews modelRatingsReviews = SingletonGson.getInstance().fromJson(results+"",ModelRatingsReviews.class);
                    // Rows are appended, so each reviews answer adds to any rows already in
                    // reviewsHolder. A null list or bean in the answer throws, and the catch then
                    // skips the rating bars below.
                    for (int i = 0; i<modelRatingsReviews.getData().getReviews().size();i++) {
                        reviewsHolder.addView(new ReviewsHolder(BusDetailsActivity.this,  modelRatingsReviews.getData().getReviews().get(i)));
                    }

                    // The average goes through a string so that Float.parseFloat can read it
                    // whatever numeric type the model returns.
                    ratingBar.setRating(Float.parseFloat(""+modelRatingsReviews.getData().getAvg_rating()));

                    // With an average of zero or less, the layout's no-rating text stays as it is
                    // and ratingText is not shown.
                    if(modelRatingsReviews.getData().getAvg_rating() > 0){
                        noRatingText.setVisibility(View.GONE);
                        ratingText.setVisibility(View.VISIBLE);
                        ratingText.setText(Float.parseFloat(""+modelRatingsReviews.getData().getAvg_rating())+" Ratings");
                    }
                    // Percentages are cut to whole numbers by the int cast, so 62.9 becomes 62 on
                    // both the bar and its label.
                    bestRatingSeekBar.setProgress((int) modelRatingsReviews.getData().getRating_cell().getFive_star_percent());
                    goodRatingSeekBar.setProgress((int) modelRatingsReviews.getData().getRating_cell().getFour_star_percent());
                    fineRatingSeekBar.setProgress((int) modelRatingsReviews.getData().getRating_cell().getThree_star_percent());
                    okayRatingSeekBar.setProgress((int) modelRatingsReviews.getData().getRating_cell().getTwo_star_percent());
                    poorRatingSeekBar.setProgress((int) modelRatingsReviews.getData().getRating_cell().getOne_star_percent());

                    bestbarText.setText((int) modelRatingsReviews.getData().getRating_cell().getFive_star_percent()+"%");
                    goodbarText.setText((int) modelRatingsReviews.getData().getRating_cell().getFour_star_percent()+"%");
                    finebarText.setText((int) modelRatingsReviews.getData().getRating_cell().getThree_star_percent()+"%");
                    okaybarText.setText((int) modelRatingsReviews.getData().getRating_cell().getTwo_star_percent()+"%");
                    badText.setText((int) modelRatingsReviews.getData().getRating_cell().getOne_star_percent()+"%");

                }catch (Exception e){
                    Log.e("Exception",""+e);
                }
                break;
        }
    }

    @Override
    public void onFetchResultZero(String message, String apiTag) {
        // Reviews come from a separate request, so an empty reviews answer does not close the
        // screen; the content is still revealed later by the route-details result.
        if (apiTag.equals("GET_BUS_REVIEWS")) {
            // No reviews: only stop the loading state
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
        } else {
            // Other API responses: show the message and close
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
            scrollView.setVisibility(View.VISIBLE);
            Toast.makeText(BusDetailsActivity.this, message, Toast.LENGTH_LONG).show();
            // An empty bus-details or route-details answer closes the screen after starting the
            // toast, which stays visible after finish.
            finish();
        }
    }

    /**
     * Appends the four fixed policies to the three parallel lists. The add order must be the same
     * in every list, because setdataOnView pairs the entries by index. A second call would add
     * copies at indices 4 to 7, which setdataOnView never reads.
     */
    public void callPolicySetUp() {
        String cancel_desc = "1. Get min 50% refund if you cancel at least 12 hours before the departure.\n" +
                " 2. Individual tickets can be cancelled from multiple ticket bookings.\n" +
                "3.Cancellation charges - Before 48hrs 10%, 24hrs 25%, 12hrs 50%, after 12hrs 100%.";

        String child_desc = "1. One luggage per person will be accepted free of charge.\n" +
                "Excess will be chargeable.\n" +
                "2. Luggage over 10kgs per passenger will also be\n" +
                "chargeable.";

        String pet_desc = "1. The charge for a pet dog is equivalent to the fare of one adult passenger, and the fare for cats, rabbits, pups, birds etc., shall be equivalent to the fare charged for a child\n" +
                "2.  You should travel with your pet on a leash, or inside a pet carrier.\n" +
                "3.  You should get your pet examined with a veterinarian before you travel and ensure all the vaccinations are done.";

        String luggage_desc = "1. Most bus companies allow you to bring two pieces of stowed luggage and one carry-on bag per person. Additional pieces may incur extra fees or be rejected if space is not available.\n" +
                "2. Stowed luggage should not exceed a total of 62 inches (158 centimeters) when the exterior dimensions (length + width + height) are added together. The weight limit for stowed luggage is usually 50 pounds (23 kilograms) per bag.\n" +
                "3. Carry-on luggage should fit in the overhead compartment or under the seat in front of you. The weight limit for carry-on luggage is usually 25 pounds (~12 kilograms) per bag. The dimensions for carry-on luggage are usually 10\u201d x 16\u201d x 24\u201d (25 x 40 x 60 centimeters) or less.";

        policyIconList.add(R.drawable.cancellation_icon);
        policyIconList.add(R.drawable.perons_icon);
        policyIconList.add(R.drawable.no_pet_icon);
        policyIconList.add(R.drawable.luggage_icon);

        policyDescList.add(cancel_desc);
        policyDescList.add(child_desc);
        policyDescList.add(pet_desc);
        policyDescList.add(luggage_desc);

        policyHeadingList.add("Cancellation Policy");
        policyHeadingList.add("Child Policy");
        policyHeadingList.add("Pets Policy");
        policyHeadingList.add("Luggage Policy");

    }

    /**
     * Turns a 24-hour time into 12-hour form with an AM/PM marker; for example, "14:05" becomes
     * "02:05 PM". DateFormat.parse reads only as much text as the pattern needs, so "14:05:00"
     * gives the same result. Text that does not begin with a valid time throws RuntimeException.
     * The formatter uses the default locale, so the marker text follows the device language.
     */
    public static String convertYourTime(String Time){
        String ti = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d = null;
        try {
            d = sdf.parse(Time);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        sdf.applyPattern("hh:mm a");
        ti = sdf.format(d);
        return ti;
    }

    /**
     * Fills the details tab from the bus-details answer. The start date is parsed first, so a
     * start_date not in "yyyy-MM-dd" form throws before any view is touched. The outer catch drops
     * every exception, so a failure later on keeps the views filled so far and skips the rest,
     * including the policy rows.
     */
    public void setdataOnView(ModelBusSeatDetails response) {
        try {
            Date date = null;
            try {
                date = formatter.parse(response.getData().main_info.start_date);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

            busServiceAddress.setText(response.getData().bus_details.bus_name);
            busServiceName.setText(response.getData().bus_details.traveller_name);
            // This raw date text is replaced a few lines below by the formatted one.
            dateTextView.setText(response.getData().main_info.start_date);
            acTextView.setText(response.getData().bus_details.ac_nonac);
            seatingTextView.setText(response.getData().bus_details.type_text);
            busTextView.setText(response.getData().bus_details.design_type_text);
            dateTextView.setText(dateFormat.format(date));
            // The drop time comes from end_time and the pickup time from start_time, both in HH:mm
            // form; a bad value throws and stops the remaining steps.
            dropTime.setText(convertYourTime(response.getData().main_info.end_time));
            pickupTime.setText(convertYourTime(response.getData().main_info.start_time));
            journeyHours.setText(response.getData().main_info.travel_time);

            // Only null hides the block; an empty string still shows it, with no text.
            if(response.getData().additional_info == null){
                additionInfoTextView.setVisibility(View.GONE);
                additionInfolayout.setVisibility(View.GONE);
            }else {
                additionInfoTextView.setVisibility(View.VISIBLE);
                additionInfolayout.setVisibility(View.VISIBLE);
                additionInfoTextView.setText(response.getData().additional_info);
            }

            // services and general_info must be non-null lists; a null one throws and skips
            // everything after it.
            if(response.getData().services.size() > 0) {
                servicestext.setVisibility(View.VISIBLE);
                amentiniesHolder.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.getData().services.size(); i++) {
                    amentiniesHolder.addView(new AmenitiesHolder(BusDetailsActivity.this, response.getData().services.get(i)));
                }
            }else {
                servicestext.setVisibility(View.GONE);
                amentiniesHolder.setVisibility(View.GONE);
            }

            if(response.getData().general_info.size() >0) {
                generalInfoHolder.setVisibility(View.VISIBLE);
                generalInfoText.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.getData().general_info.size(); i++) {
                    generalInfoHolder.addView(new GeneralInfoHolder(BusDetailsActivity.this, response.getData().general_info.get(i)));
                }
            }else {
                generalInfoText.setVisibility(View.GONE);
                generalInfoHolder.setVisibility(View.GONE);
            }

            // Adds exactly four rows, matching the four entries that callPolicySetUp adds; fewer
            // entries would throw IndexOutOfBoundsException here.
            for (int i=0;i<4;i++){
                busPolicyHolder.addView(new PoliciesHolder(BusDetailsActivity.this,policyIconList.get(i),policyHeadingList.get(i),policyDescList.get(i)));
            }


        }catch (Exception e){}
    }

    @Layout(R.layout.holder_amenities)
    class AmenitiesHolder {
        Context context;
        ModelBusSeatDetails.DataBean.ServicesBean dataBean;
        SessionManager sessionManager;
        @com.mindorks.placeholderview.annotations.View(R.id.cardView)
        CardView cardView;
        @com.mindorks.placeholderview.annotations.View(R.id.icon)
        ImageView icon;
        @com.mindorks.placeholderview.annotations.View(R.id.name)
        TextView name;

        AmenitiesHolder(Context context, ModelBusSeatDetails.DataBean.ServicesBean dataBean) {
            this.context = context;
            this.dataBean = dataBean;
        }

        @Resolve
        private void setdata() {
            sessionManager = new SessionManager(context);
            Glide.with(context).load(dataBean.icon).into(icon);
            name.setText(dataBean.title);
            cardView.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(sessionManager.getSecondaryColor())));
        }
    }

    /**
     * General-info row that shows an icon loaded from its URL, a title and a description, bound
     * when PlaceHolderView resolves it.
     */
    @Layout(R.layout.holder_general_info)
    class GeneralInfoHolder {
        Context context;
        ModelBusSeatDetails.DataBean.GeneralInfoBean dataBean;
        SessionManager sessionManager;
        @com.mindorks.placeholderview.annotations.View(R.id.icon)
        ImageView icon;
        @com.mindorks.placeholderview.annotations.View(R.id.name)
        TextView name;
        @com.mindorks.placeholderview.annotations.View(R.id.description)
        TextView description;

        GeneralInfoHolder(Context context, ModelBusSeatDetails.DataBean.GeneralInfoBean dataBean) {
            this.context = context;
            this.dataBean = dataBean;
        }

        @Resolve
        private void setdata() {
            sessionManager = new SessionManager(context);
            Glide.with(context).load(dataBean.icon).into(icon);
            name.setText(dataBean.title);
            description.setText(dataBean.description);
        }
    }

    /**
     * Collapsible policy row; url holds a drawable resource id, not a web address. The down arrow
     * shows the description and swaps in the up arrow, and the up arrow hides it again, so exactly
     * one arrow is visible after either click.
     */
    @Layout(R.layout.holder_bus_polices)
    class PoliciesHolder {
        Context context;
        int url;
        String heading;
        String text;
        SessionManager sessionManager;
        @com.mindorks.placeholderview.annotations.View(R.id.icon)
        ImageView icon;
        @com.mindorks.placeholderview.annotations.View(R.id.downArrow)
        ImageView downArrow;
        @com.mindorks.placeholderview.annotations.View(R.id.upArrow)
        ImageView upArrow;
        @com.mindorks.placeholderview.annotations.View(R.id.name)
        TextView name;
        @com.mindorks.placeholderview.annotations.View(R.id.policydesc)
        TextView policydesc;
        ModelBusSeatDetails.DataBean.ServicesBean dataBean;


        PoliciesHolder(Context context, int url, String heading, String text) {
            this.context = context;
            this.url = url;
            this.heading = heading;
            this.text = text;
        }

        @Resolve
        private void setdata() {
            sessionManager = new SessionManager(context);
            // getResources resolves through the enclosing activity, since this inner class has
            // none of its own.
            Glide.with(context).load(getResources().getDrawable(url)).into(icon);
            name.setText(heading);
            policydesc.setText(text);
        }


        @Click(R.id.downArrow)
        public void ondownArrowClick() {
            downArrow.setVisibility(View.GONE);
            upArrow.setVisibility(View.VISIBLE);
            policydesc.setVisibility(View.VISIBLE);
        }


        @Click(R.id.upArrow)
        public void onupArrowClick() {
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.GONE);
            policydesc.setVisibility(View.GONE);
        }

    }

    /**
     * Draws the marker column beside one stop row. size is the index of the last stop in the full
     * route, not the number of rows shown, and listposition is the stop's index in that same list.
     */
    @Layout(R.layout.holder_pin_points)
    class PinPointsHolder {
        Context context;
        int size, listposition;
        @com.mindorks.placeholderview.annotations.View(R.id.icon)
        ImageView icon;
        @com.mindorks.placeholderview.annotations.View(R.id.iconSolidDot)
        ImageView iconSolidDot;
        @com.mindorks.placeholderview.annotations.View(R.id.iconLayout)
        LinearLayout iconLayout;
        @com.mindorks.placeholderview.annotations.View(R.id.view)
        View view;

        PinPointsHolder(Context context, int size, int listposition) {
            this.context = context;
            this.size = size;
            this.listposition = listposition;

        }

        @Resolve
        private void setdata() {
            {
                // The first stop gets a hollow ring with the connector line shown. The last stop
                // gets a hollow ring with the connector hidden, so the line ends there. Any other
                // stop gets a solid dot with the connector. With six stops, size is 5, so only
                // indices 0 and 5 get rings.
                if (listposition == 0) {
                    Glide.with(context).load(R.drawable.stroke_round).into(icon);
                    view.setVisibility(View.VISIBLE);
                    iconSolidDot.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                } else if (listposition == size) {
                    Glide.with(context).load(R.drawable.stroke_round).into(icon);
                    view.setVisibility(View.GONE);
                    iconSolidDot.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                    iconSolidDot.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.solid_dot).into(iconSolidDot);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Stop row that shows the stop's name and address, bound when PlaceHolderView resolves it.
     */
    @Layout(R.layout.holder_stop_points_detail)
    class StopPointsDetailHolder {
        Context context;
        ModelRouteDetails.DataBean.StopPointsBean routesBean;
        int size, listposition;

        @com.mindorks.placeholderview.annotations.View(R.id.name)
        TextView name;
        @com.mindorks.placeholderview.annotations.View(R.id.date)
        TextView date;
        @com.mindorks.placeholderview.annotations.View(R.id.description)
        TextView description;

        StopPointsDetailHolder(Context context, ModelRouteDetails.DataBean.StopPointsBean routesBean, int size, int listposition) {
            this.context = context;
            this.size = size;
            this.listposition = listposition;
            this.routesBean = routesBean;
        }

        @Resolve
        private void setdata() {
            name.setText(routesBean.getName());
            description.setText(routesBean.getAddress());
        }
    }


    /**
     * Sends every trip id plus the booking date; ids missing from the Intent go out as "0". The
     * tag GET_BUS_DETAILS routes the answer to the matching case in onFetchComplete.
     */
    public void callBusDetailsAPI() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("bus_stop_id", busStopId + "");
            params.put("end_bus_stop_id", endBusStopId + "");
            params.put("service_type_id", service_type_id + "");
            params.put("segment_id", segment_id + "");
            params.put("booking_date", selected_date);
            params.put("bus_route_id", bus_route_id+"");
            params.put("service_time_slot_detail_id", service_time_slot_detail_id+"");
            params.put("bus_id", bus_id+"");
            apiManagerNew._post("GET_BUS_DETAILS", "https://api.busbooking.example/public/api/user/bus-booking/bus-details", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the stop, service, segment and route ids. Its answer fills the schedule and
     * pin-point lists and reveals the content.
     */
    public void callRouteDetailsAPI() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("bus_stop_id", busStopId + "");
            params.put("end_bus_stop_id", endBusStopId + "");
            params.put("service_type_id", service_type_id + "");
            params.put("segment_id", segment_id + "");
            params.put("bus_route_id", bus_route_id+"");
            apiManagerNew._post("ROUTE_DETAILS", "https://api.busbooking.example/public/api/user/bus-booking/route-details", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reviews are keyed by the bus id alone, so this request does not wait for bus details.
     */
    public void callGetBusReviewsAPI() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("bus_id", bus_id+"");
            apiManagerNew._post("GET_BUS_REVIEWS", "https://api.busbooking.example/public/api/user/bus-booking/get-bus-reviews", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same Intent as the full-schedule link, so both must be changed together when the
     * extras change.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        startActivity(new Intent(BusDetailsActivity.this, RouteDetailsActivity.class)
                .putExtra("BUS_STOP_ID", busStopId)
                .putExtra("END_BUS_STOP_ID", endBusStopId)
                .putExtra("SEGMENT_ID", segment_id)
                .putExtra("SERVICE_TYPE_ID", service_type_id)
                .putExtra("BOOKING_DATE", selected_date)
                .putExtra("BUS_ROUTE_ID", bus_route_id)
                .putExtra("FLAG",1)
                .putExtra("BUS_ID",bus_id)
                .putExtra("SERVICE_TIME_SLOT_DETAIL_ID",service_time_slot_detail_id));
    }

    /**
     * Review row. It fills the name, comment, avatar, star rating and formatted date, turns the
     * review's reasons into a grid, and shows up to four photo cards that open PhotoViewerActivity
     * when tapped.
     */
    @Layout(R.layout.reviews_holder)
    class ReviewsHolder {
        Context context;
        ModelRatingsReviews.DataBean.ReviewBean reviewBean;
        @com.mindorks.placeholderview.annotations.View(R.id.customerIV)
        ImageView customerIV;
        @com.mindorks.placeholderview.annotations.View(R.id.image_one)
        ImageView image_one;
        @com.mindorks.placeholderview.annotations.View(R.id.image_two)
        ImageView image_two;
        @com.mindorks.placeholderview.annotations.View(R.id.image_three)
        ImageView image_three;
        @com.mindorks.placeholderview.annotations.View(R.id.image_four)
        ImageView image_four;
        @com.mindorks.placeholderview.annotations.View(R.id.customerName)
        TextView customerName;
        @com.mindorks.placeholderview.annotations.View(R.id.customerComment)
        TextView customerComment;
        @com.mindorks.placeholderview.annotations.View(R.id.ratingBar)
        RatingBar ratingBar_second;
        @com.mindorks.placeholderview.annotations.View(R.id.card_view_one)
        CardView card_view_one;
        @com.mindorks.placeholderview.annotations.View(R.id.card_view_two)
        CardView card_view_two;
        @com.mindorks.placeholderview.annotations.View(R.id.card_view_three)
        CardView card_view_three;
        @com.mindorks.placeholderview.annotations.View(R.id.card_view_four)
        CardView card_view_four;
        @com.mindorks.placeholderview.annotations.View(R.id.imageLayout)
        LinearLayout imageLayout;
        @com.mindorks.placeholderview.annotations.View(R.id.ratingDate)
        TextView ratingDate;
        private List<GridItem> itemList;
        private ReviewsAdapter reviewsAdapter;
        @com.mindorks.placeholderview.annotations.View(R.id.gridView)
        CustomGridView gridView;


        ReviewsHolder(Context context, ModelRatingsReviews.DataBean.ReviewBean reviewBean) {
            this.context = context;
            this.reviewBean = reviewBean;
        }

        @Resolve
        private void setdata() {
            try {
                // The review date must match "yyyy-MM-dd HH:mm:ss". Otherwise ParseException is
                // rethrown unchecked before any field of this review is filled.
                Date date = date_time_format.parse(reviewBean.getDate());
                customerName.setText(""+reviewBean.getUser_name());
                customerComment.setText(""+reviewBean.getReview());
                Glide.with(context).load(""+reviewBean.getUser_image()).into(customerIV);
                // getRating returns a string that must hold a number; otherwise
                // NumberFormatException escapes this method.
                ratingBar_second.setRating(Float.parseFloat(reviewBean.getRating()));
                ratingDate.setText(""+dateTIMEFormat.format(date));

                itemList = new ArrayList<>();
                // A null reasons list gives an empty grid rather than an error.
                if(reviewBean.getReasons() != null) {
                    for (int j = 0; j < reviewBean.getReasons().size(); j++) {
                        itemList.add(new GridItem("" + reviewBean.getReasons().get(j)));
                    }
                }
                gridView.setExpanded(true);
                reviewsAdapter = new ReviewsAdapter(context, itemList,BusDetailsActivity.this);
                gridView.setAdapter(reviewsAdapter);


                // getImages must not be null. With more than four images, the photo area is shown
                // but none of the count cases below runs, so the cards keep the visibility set in
                // the layout.
                if(reviewBean.getImages().size() > 0){
                    imageLayout.setVisibility(View.VISIBLE);
                }
                else {
                    imageLayout.setVisibility(View.GONE);
                }

                // Each count case shows that many cards in order and loads image i into card i;
                // cards it does not list keep their layout visibility.
                if(reviewBean.getImages().size() == 1){
                    image_one.setVisibility(View.VISIBLE);
                    card_view_one.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(0)).into(image_one);
                }

                if(reviewBean.getImages().size() == 2){
                    image_one.setVisibility(View.VISIBLE);
                    card_view_one.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(0)).into(image_one);
                    image_two.setVisibility(View.VISIBLE);
                    card_view_two.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(1)).into(image_two);
                }

                if(reviewBean.getImages().size() == 3){
                    image_one.setVisibility(View.VISIBLE);
                    card_view_one.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(0)).into(image_one);
                    image_two.setVisibility(View.VISIBLE);
                    card_view_two.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(1)).into(image_two);
                    image_three.setVisibility(View.VISIBLE);
                    card_view_three.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(2)).into(image_three);
                }

                if(reviewBean.getImages().size() == 4){
                    image_one.setVisibility(View.VISIBLE);
                    card_view_one.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(0)).into(image_one);
                    image_two.setVisibility(View.VISIBLE);
                    card_view_two.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(1)).into(image_two);
                    image_three.setVisibility(View.VISIBLE);
                    card_view_three.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(2)).into(image_three);
                    image_four.setVisibility(View.VISIBLE);
                    card_view_four.setVisibility(View.VISIBLE);
                    Glide.with(context).load(reviewBean.getImages().get(3)).into(image_four);
                }
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Each card passes its own index together with the full image list, so the viewer can open
         * at that photo.
         */
        @Click(R.id.card_view_one)
        public void onImageOneClick(){
            callImageShowActivity(0,reviewBean.getImages());
        }

        @Click(R.id.card_view_two)
        public void onImageTwoClick(){
            callImageShowActivity(1,reviewBean.getImages());
        }

        @Click(R.id.card_view_three)
        public void onImageThreeClick(){
            callImageShowActivity(2,reviewBean.getImages());
        }

        @Click(R.id.card_view_four)
        public void onImageFourClick(){
            callImageShowActivity(3,reviewBean.getImages());
        }
    }

    /**
     * The ArrayList is passed as a Serializable extra, along with the index to start from.
     */
    private void callImageShowActivity(int position,ArrayList<String> images){
        startActivity(new Intent(BusDetailsActivity.this, PhotoViewerActivity.class)
                .putExtra("selected_position",position)
                .putExtra("images_list",images));
    }
}
