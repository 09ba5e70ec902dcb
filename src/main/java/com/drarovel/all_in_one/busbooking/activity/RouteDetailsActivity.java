/*
 * Shows a bus route's stops for a booking as a text timeline and on a map. The activity fetches
 * the route once, then renders it in two places. It fills two stop lists and, once the map is
 * ready, places pickup, drop and intermediate markers and asks the Directions API for a path
 * through all stops. The route response and the map callback can finish in either order, so a raw
 * response that arrives first is kept in pendingRouteData and replayed from onMapReady. The path
 * is fetched and parsed on background threads by DownloadTask and then ParserTask, which draws the
 * polyline and fits the camera to it.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.models.ModelRouteDetails;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.models.DirectionsJSONParser;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.SquareCap;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives network results through the APIFETCHER callbacks, keyed by the request name given to
 * _post, and receives the map through OnMapReadyCallback.
 */
public class RouteDetailsActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, OnMapReadyCallback {
    @BindView(R.id.routeHolder)
    PlaceHolderView routeHolder;
    @BindView(R.id.pinpointsHolder)
    PlaceHolderView pinpointsHolder;
    @BindView(R.id.loaderView)
    RelativeLayout loaderView;
    @BindView(R.id.optionSelectRL)
    LinearLayout optionSelectRL;
    @BindView(R.id.onBackClick)
    ImageView onBackClick;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.routeInfoViewBTn)
    Button routeInfoViewBTn;
    @BindView(R.id.mapViewBtn)
    Button mapViewBtn;
    @BindView(R.id.routeInfoView)
    LinearLayout routeInfoView;
    @BindView(R.id.mapView)
    CardView mapView;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.topLayout)
    RelativeLayout topLayout;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    /**
     * Booking identifiers come from intent extras in init and default to 0 when absent; five of
     * them, with segment_id, are sent as request parameters.
     */
    int bus_id;
    int service_type_id;
    int service_time_slot_detail_id;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    public int busStopId, endBusStopId;
    int segment_id;
    String selected_date;
    /**
     * Parsed route response; it is reassigned each time onFetchComplete handles ROUTE_DETAILS,
     * including the replay from onMapReady.
     */
    ModelRouteDetails modelRouteDetails;
    /**
     * Raw ROUTE_DETAILS payload held only while mMap is still null; non-null also tells the
     * replayed onFetchComplete that the list rows were already added.
     */
    Object pendingRouteData;
    int bus_route_id;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Null until onMapReady runs; every marker, polyline and camera call depends on it.
     */
    private GoogleMap mMap;
    /**
     * Coordinates of every stop in stop_points order, filled in onFetchComplete and read by
     * getDirectionsUrl to build the waypoint list.
     */
    ArrayList<LatLng> markerPoints;
    /**
     * Last known device position, or null when the fused provider returned none.
     */
    Location userLocation;
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    SupportMapFragment mapFragment;
    /**
     * Created in init and attached to the map in onMapReady, so every marker's info window uses
     * the themed layout.
     */
    CustomInfoWindowAdapter infoWindowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_details);
        ButterKnife.bind(this);
        try {
            // Any exception from init, for example an unparseable color string in setAppTheme, is
            // caught and dropped here, so the activity stays open with whatever was set up before
            // the failure.
            init();
        } catch (Exception e) {

        }
    }

    /**
     * Order matters: views are bound in onCreate before this runs, the map request and the route
     * request are both started here, and their callbacks may arrive in either order.
     */
    public void init() {
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        markerPoints = new ArrayList<>();
        infoWindowAdapter = new CustomInfoWindowAdapter(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag_main);
        // onMapReady is called later on the main thread; until then mMap stays null.
        mapFragment.getMapAsync(this);
        // Missing int extras become 0 and are still sent to the server as the string "0".
        busStopId = getIntent().getIntExtra("BUS_STOP_ID", 0);
        endBusStopId = getIntent().getIntExtra("END_BUS_STOP_ID", 0);
        segment_id = getIntent().getIntExtra("SEGMENT_ID", 0);
        service_type_id = getIntent().getIntExtra("SERVICE_TYPE_ID", 0);
        selected_date = getIntent().getStringExtra("BOOKING_DATE");
        service_time_slot_detail_id = getIntent().getIntExtra("SERVICE_TIME_SLOT_DETAIL_ID", 0);
        bus_route_id = getIntent().getIntExtra("BUS_ROUTE_ID", 0);
        bus_id = getIntent().getIntExtra("BUS_ID", 0);
        // Theme is applied before the tab state below, which then overrides the route button
        // colors set in setAppTheme.
        setAppTheme(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor());
        // The request runs asynchronously; results come back through onAPIRunningState,
        // onFetchComplete or onFetchResultZero with the key ROUTE_DETAILS.
        callRouteDetailsAPI();
        // A FLAG extra of 2 opens on the map tab; any other value, including a missing extra,
        // opens on the text timeline.
        if (getIntent().getIntExtra("FLAG", 0) == 2) {
            showMapView();
        } else {
            showTextView();
        }
        routeInfoViewBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextView();
            }
        });
        mapViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapView();
            }
        });
        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Makes the map tab active: the active button gets a white rounded background with
     * primary-color text, the other becomes transparent with white text, and only the map card
     * stays visible.
     */
    public void showMapView() {
        mapViewBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        mapViewBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        routeInfoViewBTn.setBackgroundColor(Color.TRANSPARENT);
        routeInfoViewBTn.setTextColor(Color.parseColor("#ffffff"));
        routeInfoView.setVisibility(View.GONE);
        mapView.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showMapView for the text timeline; both toggle the same two buttons and two
     * containers, so each call fully overrides the other's state.
     */
    public void showTextView() {
        routeInfoViewBTn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        routeInfoViewBTn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        mapViewBtn.setBackgroundColor(Color.TRANSPARENT);
        mapViewBtn.setTextColor(Color.parseColor("#ffffff"));
        routeInfoView.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.GONE);
    }

    /**
     * Posts the route query; each id is turned into a string by concatenation with an empty
     * string, so a default 0 is sent as "0".
     */
    public void callRouteDetailsAPI() {
        try {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("bus_stop_id", "" + busStopId);
            hash.put("end_bus_stop_id", "" + endBusStopId);
            hash.put("service_type_id", "" + service_type_id);
            hash.put("segment_id", "" + segment_id);
            hash.put("bus_route_id", "" + bus_route_id);
            hash.put("service_time_slot_detail_id", "" + service_time_slot_detail_id);
            // The key "ROUTE_DETAILS" is handed back as requestKey and must match the case label
            // in onFetchComplete.
            apiManagerNew._post("ROUTE_DETAILS", "https://api.example/public/api/user/bus-booking/route-details", hash, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors are hex strings from the session; Color.parseColor throws IllegalArgumentException on
     * a malformed one, which propagates to the catch in onCreate.
     */
    public void setAppTheme(String themeColor, String textColor) {
        changeStatusbarColour(themeColor);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        optionSelectRL.setBackground(AppUtils.getRoundCornerBackground(themeColor));
        topLayout.setBackground(AppUtils.getBottomRoundBackground(themeColor));
        routeInfoViewBTn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        routeInfoViewBTn.setTextColor(Color.parseColor(themeColor));
        toolbar.setBackground(AppUtils.getBottomRoundBackground(themeColor));
        mainLayout.setBackgroundColor(Color.parseColor(sessionManager.getColorLighter()));
    }

    @Override
    public void onAPIRunningState(int state, String requestKey) {
        // Shows the loader for any running state; it is hidden again in onFetchComplete and
        // onFetchResultZero.
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object data, String requestKey) {
        loaderView.setVisibility(View.GONE);
        switch (requestKey) {
            case "ROUTE_DETAILS":
                try {
                    // The payload is turned into a string before Gson parsing, so any object whose
                    // toString is the JSON body works here.
                    modelRouteDetails = SingletonGson.getInstance().fromJson("" + data, ModelRouteDetails.class);
                    // Rows are added only on a first-time call; on the replay from onMapReady
                    // pendingRouteData is still non-null, which stops the same stops from being
                    // added to the lists twice.
                    if (pendingRouteData == null && modelRouteDetails.getData().getStop_points().size() > 0) {
                        for (int i = 0; i < modelRouteDetails.getData().getStop_points().size(); i++) {
                            // The last index (size - 1) is passed so each holder can tell the
                            // first and last stop apart; with 4 stops, positions 0 to 3 are
                            // compared against 3.
                            routeHolder.addView(new RoutesItemHolder(this, modelRouteDetails.getData().getStop_points().get(i), modelRouteDetails.getData().getStop_points().size() - 1, i));
                            pinpointsHolder.addView(new PinPointsHolder(this, modelRouteDetails.getData().getStop_points().get(i), modelRouteDetails.getData().getStop_points().size() - 1, i));
                        }
                    }
                    // The break leaves the switch, so markers and the path wait for onMapReady to
                    // call this method again with the same payload.
                    if (mMap == null) {
                        pendingRouteData = data;
                        break;
                    }
                    // Cleared before drawing so a later response is not treated as a replay.
                    pendingRouteData = null;
                    for (int i = 0; i < modelRouteDetails.getData().getStop_points().size(); i++) {
                        // A stop can carry both flags and then receives both a boarding and a
                        // destination marker at the same position.
                        if (modelRouteDetails.getData().getStop_points().get(i).getIs_it_pickup_point()) {
                            // mMap is set only in onMapReady. If the response arrives first, the
                            // markers and path are drawn from onMapReady, while the list rows above
                            // already exist. Coordinates arrive as strings; a null or non-numeric
                            // one throws into the catch below.
                            mMap.addMarker(
                                    new MarkerOptions()
                                            .position(new LatLng(Double.parseDouble(modelRouteDetails.getData().getStop_points().get(i).getLatitude()), Double.parseDouble(modelRouteDetails.getData().getStop_points().get(i).getLongitude())))
                                            .title("Boarding Point : " + modelRouteDetails.getData().getStop_points().get(i).getName())
                                            .snippet(modelRouteDetails.getData().getStop_points().get(i).getAddress())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pick_one)));
                        }
                        if (modelRouteDetails.getData().getStop_points().get(i).getIs_it_drop_point()) {
                            mMap.addMarker(
                                    new MarkerOptions()
                                            .position(new LatLng(Double.parseDouble(modelRouteDetails.getData().getStop_points().get(i).getLatitude()), Double.parseDouble(modelRouteDetails.getData().getStop_points().get(i).getLongitude())))
                                            .title("Destination Point : " + modelRouteDetails.getData().getStop_points().get(i).getName())
                                            .snippet(modelRouteDetails.getData().getStop_points().get(i).getAddress())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_one)));
                        }

                        // Every stop is appended in order, whatever its flags, so markerPoints
                        // index i matches stop_points index i.
                        markerPoints.add(new LatLng(Double.parseDouble(modelRouteDetails.getData().getStop_points().get(i).getLatitude()), Double.parseDouble(modelRouteDetails.getData().getStop_points().get(i).getLongitude())));
                    }
                    // Skips the first and last stop and adds a plain marker for each stop between
                    // them; j indexes both lists, which relies on markerPoints having been filled
                    // in stop_points order just above.
                    for (int j = 1; j < markerPoints.size() - 1; j++) {
                        mMap.addMarker(
                                new MarkerOptions()
                                        .position(markerPoints.get(j))
                                        .title(modelRouteDetails.getData().getStop_points().get(j).getName())
                                        .snippet(modelRouteDetails.getData().getStop_points().get(j).getAddress())
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.rec)));
                    }
                    // Requests the path from the first stop to the last, with the middle stops
                    // passed as waypoints by getDirectionsUrl; an empty stop list makes get(0)
                    // throw into the catch, so nothing is requested.
                    drawpathMethod(
                            new LatLng(Double.parseDouble(modelRouteDetails.getData().getStop_points().get(0).getLatitude()), Double.parseDouble(modelRouteDetails.getData().getStop_points().get(0).getLongitude())),
                            new LatLng(Double.parseDouble(modelRouteDetails.getData().getStop_points().get(modelRouteDetails.getData().getStop_points().size() - 1).getLatitude()), Double.parseDouble(modelRouteDetails.getData().getStop_points().get(modelRouteDetails.getData().getStop_points().size() - 1).getLongitude())),
                            Color.RED
                    );
                } catch (Exception e) {
                    // Any parse, null or number-format failure ends handling here with only a log
                    // line; markers added before the failure stay on the map.
                    Log.e("Exception", "" + e);
                }
                break;
        }
    }

    @Override
    public void onFetchResultZero(String message, String requestKey) {
        // A zero-result response shows the server message and closes the screen.
        loaderView.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        // The style JSON comes from a raw resource and is applied before any markers are drawn.
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_uber));
        // Caps zoom at 20, which also bounds the level-17 camera move used for the user's
        // location.
        mMap.setMaxZoomPreference(20.0f);
        // Every marker's info window is rendered by the adapter from this point on.
        mMap.setInfoWindowAdapter(infoWindowAdapter);
        // Only set when the route response arrived before the map; the replay draws markers and
        // starts the path download.
        if (pendingRouteData != null) {
            onFetchComplete(pendingRouteData, "ROUTE_DETAILS");
        }
        // If neither location permission is held, checkPermission requests fine location and
        // returns false. The location layer then waits for the permission result.
        if (checkPermission()) {
            onLocationPermissionGranted();
        }
    }

    @SuppressLint("MissingPermission")
    private void onLocationPermissionGranted() {
        // The guard makes the location calls below run only with a permission held, which is why
        // the lint warning is suppressed on this method.
        if (!checkPermission())
            return;
        mMap.setMyLocationEnabled(true);
        // The last known location may be null, for example when no fix has been recorded yet, so
        // the success listener handles both cases.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            userLocation = location;
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(userLocation.getLatitude(), userLocation.getLongitude())).zoom(17).build();
                            // Centers on the user at zoom 17; the route's ParserTask also moves
                            // the camera, so whichever finishes later sets the final view.
                            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        } else {
                            userLocation = null;
                        }
                    }
                });
    }

    /**
     * Either fine or coarse location counts as granted, but only fine location is requested; a
     * false return means a request dialog was just started and the answer comes through
     * onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only fine location is requested under this code, so grantResults[0] is its result; an
        // empty array, as when the request is interrupted, does nothing.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onLocationPermissionGranted();
        }
    }

    /**
     * Called only from DownloadTask's background thread; it reads the whole response body line by
     * line and joins the lines without separators.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            // The URL is passed through ApiManagerNew.resolve before a connection is opened.
            URL url = new URL(ApiManagerNew.resolve(strUrl));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            // Errors raised inside the try are logged and the method returns an empty string,
            // which later makes JSON parsing in ParserTask fail.
            Log.d("Exception while downloading url", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Builds a Directions API JSON request with the two end points as origin and destination and
     * the stops between them as waypoints taken from markerPoints.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String wayPointPath = "";
        // Points between the first and the last are passed as "|"-separated waypoints
        for (int i = 1; i < markerPoints.size() - 1; i++) {
            LatLng point = markerPoints.get(i);
            // The prefix is written only once, on the first middle point; with 2 or fewer points
            // the loop never runs and no waypoints parameter is added.
            if (i == 1)
                wayPointPath = "waypoints=";
            wayPointPath = wayPointPath + point.latitude + "," + point.longitude;

            // The bar goes only between points. With 5 points, indices 1, 2 and 3 give
            // "waypoints=a|b|c" with no trailing bar. The ends go as origin and destination.
            if (i < markerPoints.size() - 2) {
                wayPointPath = wayPointPath + "|";
            }
        }
        // The waypoint string is appended after sensor=false&, so it ends up inside the query
        // parameters.
        String sensor = "sensor=false&" + wayPointPath;
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        String output = "json";
        // The API key is read from the app config stored in the session; a missing part of that
        // chain throws a NullPointerException into the caller's catch.
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
        return url;
    }

    /**
     * Starts a two-stage chain: DownloadTask fetches the JSON off the main thread, then hands it
     * to ParserTask, which draws on mMap.
     */
    private void drawpathMethod(LatLng origin, LatLng dest, int color) {
        String url = getDirectionsUrl(origin, dest);
        Log.e("******Url===>", url);
        // The color travels through both tasks so the final polyline uses it.
        DownloadTask downloadTask = new DownloadTask(color);
        downloadTask.execute(url);
    }

    /**
     * Runs the HTTP download in doInBackground and starts the parser in onPostExecute on the main
     * thread, so the two stages always run in that order.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        private final int mColor;

        public DownloadTask(int color) {
            this.mColor = color;
        }

        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                // Only the first URL passed to execute is used.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask(mColor);
            // A failed download still starts the parser, with an empty string.
            parserTask.execute(result);
        }
    }

    /**
     * Parses the Directions JSON off the main thread into a list of routes, each a list of points
     * stored as maps with string "lat" and "lng" values, then draws and frames the result on the
     * main thread.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        private final int mColor;

        public ParserTask(int color) {
            this.mColor = color;
        }

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                // An empty or non-JSON string throws here and routes stays null, so onPostExecute
                // throws on result.size() and shows the error message as a toast.
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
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
                // points and lineOptions are rebuilt for each route, so after the loop they hold
                // only the last route, and only that one is drawn.
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = result.get(i);
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        // A missing "lat" or "lng" key makes parseDouble throw, which lands in the
                        // outer catch and draws nothing.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);
                    }
                    // The gap, dash, gap pattern and square start cap are applied only when the
                    // line color is black.
                    List<PatternItem> pattern = Arrays.<PatternItem>asList(new Gap(20), new Dash(30), new Gap(20));
                    lineOptions.addAll(points);
                    lineOptions.width(10);
                    lineOptions.jointType(JointType.ROUND);
                    lineOptions.color(mColor);
                    if (lineOptions.getColor() == Color.BLACK) {
                        lineOptions.pattern(pattern);
                        lineOptions.startCap(new SquareCap());
                    }
                }
                // No routes, or a last route with no points, ends here with nothing drawn and the
                // camera left as it was.
                if (points == null || points.size() == 0)
                    return;
                mMap.addPolyline(lineOptions);
                try {
                    // The bounds cover every point of the drawn route, so the whole path fits in
                    // view.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int z = 0; z < points.size(); z++) {
                        LatLng point = points.get(z);
                        builder.include(point);
                    }
                    LatLngBounds bounds = builder.build();
                    int padding = 100;
                    Point sizePoint = new Point();
                    getWindowManager().getDefaultDisplay().getSize(sizePoint);
                    int width = sizePoint.x;
                    int height = 740;
                    // Passing an explicit width and height lets the bounds camera update work even
                    // before the map view has been laid out; width is the display width in pixels
                    // and padding is 100 pixels on each side.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                } catch (Exception e) {
                    // A camera failure is reported separately, so the polyline added above stays
                    // on the map.
                    Toast.makeText(RouteDetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(RouteDetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Layout(R.layout.holder_routes)
    class RoutesItemHolder {
        Context context;
        @com.mindorks.placeholderview.annotations.View(R.id.iconLayout)
        LinearLayout iconLayout;
        @com.mindorks.placeholderview.annotations.View(R.id.view)
        View view;
        @com.mindorks.placeholderview.annotations.View(R.id.icon)
        ImageView icon;
        @com.mindorks.placeholderview.annotations.View(R.id.iconSolidDot)
        ImageView iconSolidDot;
        @com.mindorks.placeholderview.annotations.View(R.id.name)
        TextView name;
        @com.mindorks.placeholderview.annotations.View(R.id.date)
        TextView date;
        @com.mindorks.placeholderview.annotations.View(R.id.description)
        TextView description;
        int size;
        int listposition;
        ModelRouteDetails.DataBean.StopPointsBean routesBean;

        RoutesItemHolder(Context context, ModelRouteDetails.DataBean.StopPointsBean routesBean, int size, int listposition) {
            this.context = context;
            this.size = size;
            this.listposition = listposition;
            this.routesBean = routesBean;
        }

        @Resolve
        private void setdata() {
            name.setText(routesBean.getName());
            description.setText(routesBean.getAddress());
            if (routesBean.getSchedule_time() != null) {
                date.setText("" + routesBean.getSchedule_time());
                date.setVisibility(View.VISIBLE);
            } else {
                date.setVisibility(View.GONE);
            }
        }
    }

    @Layout(R.layout.holder_pin_points_two)
    class PinPointsHolder {
        Context context;
        @com.mindorks.placeholderview.annotations.View(R.id.iconLayout)
        LinearLayout iconLayout;
        @com.mindorks.placeholderview.annotations.View(R.id.view)
        View view;
        @com.mindorks.placeholderview.annotations.View(R.id.icon)
        ImageView icon;
        @com.mindorks.placeholderview.annotations.View(R.id.iconSolidDot)
        ImageView iconSolidDot;
        int size;
        int listposition;
        ModelRouteDetails.DataBean.StopPointsBean stopPointsBean;

        PinPointsHolder(Context context, ModelRouteDetails.DataBean.StopPointsBean stopPointsBean, int size, int listposition) {
            this.context = context;
            this.size = size;
            this.stopPointsBean = stopPointsBean;
            this.listposition = listposition;
        }

        @Resolve
        private void setdata() {
            if (listposition == 0) {
                Glide.with(context).load(R.drawable.stroke_round).into(icon);
                view.setVisibility(View.VISIBLE);
                iconSolidDot.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
            } else if (listposition == size) {
                Glide.with(context).load(R.drawable.stroke_round).into(icon);
                view.setVisibility(View.GONE);
                iconSolidDot.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.icons_8_muted_red)));
            } else if (stopPointsBean.getIs_it_drop_point()) {
                icon.setVisibility(View.GONE);
                iconSolidDot.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.solid_dot).into(iconSolidDot);
                view.setVisibility(View.VISIBLE);
                iconSolidDot.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            } else if (stopPointsBean.getIs_it_pickup_point()) {
                icon.setVisibility(View.GONE);
                iconSolidDot.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.solid_dot).into(iconSolidDot);
                view.setVisibility(View.VISIBLE);
                iconSolidDot.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightGreen)));
            } else {
                icon.setVisibility(View.GONE);
                iconSolidDot.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.solid_dot).into(iconSolidDot);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Supplies the whole info window for route markers, themed from the session colors, showing
     * the marker's title and snippet.
     */
    public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private View infoWindowView;
        TextView title, subHead;
        ImageView markerImageView;
        LinearLayout mainLayout;

        public CustomInfoWindowAdapter(Context context) {
            // The view inflated here is replaced on every getInfoWindow call, since that method
            // inflates a fresh layout each time.
            infoWindowView = LayoutInflater.from(context).inflate(
                    R.layout.custom_map_marker, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            infoWindowView = getLayoutInflater().inflate(
                    R.layout.custom_map_marker, null);
            markerImageView = infoWindowView.findViewById(R.id.imageView);
            title = infoWindowView
                    .findViewById(R.id.markerTitle);
            subHead = infoWindowView
                    .findViewById(R.id.markersubhead);
            mainLayout = infoWindowView.findViewById(R.id.mainLayout);
            mainLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getColorLighter()));
            markerImageView.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
            title.setText(marker.getTitle());
            subHead.setText(marker.getSnippet());
            return infoWindowView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

    }
}
