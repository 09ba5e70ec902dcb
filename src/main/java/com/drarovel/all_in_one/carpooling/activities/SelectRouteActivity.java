/*
 * Shows a map and a selectable list of driving routes between a pickup and drop point read from
 * the launching intent, then submits the chosen route as the first step of a ride offer. A
 * background task fetches alternative routes from the Google Directions web service, and each
 * returned route becomes one row in the list. Row binding, the row's select action and the map
 * callback share selectedPos, selected_polyline and mGoogleMap. The routes and the map load
 * independently and may finish in either order. The select button posts the form data plus the
 * selected polyline, and a result of "1" opens AddStopsActivity with the raw response.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.models.ModelStepOne;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.PolyUtil;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered both as the ApiManager callback for the step-one post and as the map-ready callback.
 */
public class SelectRouteActivity extends BaseActivity implements ApiManager.APIFETCHER, OnMapReadyCallback {
    ApiManager apiManager;
    SessionManager sessionManager;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both places
     * must use the same value.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    RelativeLayout loaderView;
    ImageView img_back;
    private GoogleMap mGoogleMap;
    private FusedLocationProviderClient mFusedLocationClient;
    SupportMapFragment mapFragment;
    /**
     * Coordinates are kept as the intent's strings and parsed to double whenever they are needed;
     * a missing or non-numeric extra makes Double.parseDouble throw in init.
     */
    String pickLat, pickLng, dropLat, droplng;
    private BottomSheetBehavior mBottomSheetBehavior;
    LinearLayout bottomSheet;
    /**
     * Index of the chosen route row; starting at 0 makes the first returned route selected by
     * default.
     */
    int selectedPos = 0;
    PlaceHolderView availableRoutesHolder;
    /**
     * Encoded polyline of the chosen route; stays null until a row at selectedPos is bound, and is
     * sent with the step-one request.
     */
    String selected_polyline;
    Button selectBtn;
    String segment_id;
    AVLoadingIndicatorView progressIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_route);
        ButterKnife.bind(SelectRouteActivity.this);
        sessionManager= new SessionManager(this);
        apiManager=new ApiManager(SelectRouteActivity.this,SelectRouteActivity.this);
        init();
     }
    private void init()
    {
        setTheme();
        // All route inputs come from intent extras; the coordinates are read here, while the
        // remaining form values are read directly from the intent when the request is built.
        segment_id=getIntent().getStringExtra("segment_id");
        dropLat=getIntent().getStringExtra("drop_latitude");
        pickLng=getIntent().getStringExtra("pickup_longitude");
        pickLat=getIntent().getStringExtra("pickup_latitude");
        droplng=getIntent().getStringExtra("drop_longitude");
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callStepOne();
            }
        });
        // Initialize location client
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_frag_main);
        mapFragment.getMapAsync(this);
        // The directions request starts without waiting for the map; a route row resolved before
        // onMapReady skips drawing, and onMapReady redraws the selected one.
        getDirections(Double.parseDouble(pickLat), Double.parseDouble(pickLng),
                Double.parseDouble(dropLat), Double.parseDouble(droplng));
    }
    /**
     * Applies the session's primary colour and loading style to the progress indicator, status
     * bar, back icon and select button.
     */
    private void setTheme() {
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor());
        img_back.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        selectBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));

    }
    /**
     * Shows the loader for every running-state callback, whatever the state value.
     */
    @Override
    public void onAPIRunningState(int state, String reqType) {
        loaderView.setVisibility(View.VISIBLE);

    }

    /**
     * Only one request ("RIDE_STEP_ONE") is made here, so reqType is not checked.
     */
    @Override
    public void onFetchComplete(Object mRespInfo, String reqType) {
        loaderView.setVisibility(View.GONE);
        // The response object is turned into a string with + "" and parsed with the shared Gson
        // instance; that same string is forwarded unchanged as the "script" extra.
        ModelStepOne data = SingletonGson.getInstance().fromJson(mRespInfo + "", ModelStepOne.class);
        // On any result other than "1" the loader is only hidden and the screen stays open.
        if(data.getResult().equals("1"))
        {
            startActivity(new Intent(SelectRouteActivity.this, AddStopsActivity.class).
                    putExtra("script",mRespInfo+"")
                    .putExtra("segment_id",segment_id));
        }
    }

    @Override
    public void onFetchResultZero(String mMsg, String reqType) {
        loaderView.setVisibility(View.GONE);
        Toast.makeText(SelectRouteActivity.this, mMsg, Toast.LENGTH_LONG).show();

    }

    /**
     * Stores the map for makePolyLine, which does nothing while mGoogleMap is null.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        mGoogleMap = map;
        mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_uber));
        mGoogleMap.setMaxZoomPreference(20);
        // checkPermission also requests the permission when it is missing, and
        // onRequestPermissionsResult enables the location layer later if it is granted.
        if (checkPermission()) {
            onLocationPermissionGranted();
        }
        // A non-null polyline means the rows were bound before the map existed; refresh rebinds
        // them so the selected row draws its route now.
        if (selected_polyline != null) {
            availableRoutesHolder.refresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The mGoogleMap check covers a grant that arrives before the map is ready; in that case
        // onMapReady enables the layer itself.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mGoogleMap != null) {
            onLocationPermissionGranted();
        }
    }

    public void getDirections(double startLat, double startLng, double endLat, double endLng) {

        // Doubles are joined as text, so for example 12.5 and 77.25 become "12.5,77.25".
        String origin = startLat + "," + startLng;

        String destination = endLat + "," + endLng;

        new FetchDirectionsTask().execute(origin, destination);
    }

    /**
     * Runs on the main thread from onPostExecute, so adding views here is allowed; any parse error
     * is printed and leaves the list with whatever rows were already added.
     */
    private void parseDirections(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray routes = jsonObject.getJSONArray("routes");
            Log.e("ROutes",""+routes);

            for (int i = 0; i < routes.length(); i++) {
                // Each route JSON object becomes one row; the PlaceHolderView gives each row its
                // index through @Position.
                availableRoutesHolder.addView(new AvailableRoutesHolder(SelectRouteActivity.this,routes.getJSONObject(i)));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLocationPermissionGranted() {
        if (!checkPermission()) return;
        mGoogleMap.setMyLocationEnabled(true);
    }

    /**
     * Returns true if either fine or coarse location is granted; otherwise it asks for fine
     * location, shows a toast and returns false, so each call made without permission prompts
     * again.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            Toast.makeText(this, "Please give location permission", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * One row in the routes list, bound by PlaceHolderView from the route JSON object given to its
     * constructor.
     */
    @Layout(R.layout.item_routes)
    public class AvailableRoutesHolder {
        @com.mindorks.placeholderview.annotations.View(R.id.distanceText)
        TextView distanceText;
        @com.mindorks.placeholderview.annotations.View(R.id.timeText)
        TextView timeText;
        @com.mindorks.placeholderview.annotations.View(R.id.nhText)
        TextView nhText;
        @com.mindorks.placeholderview.annotations.View(R.id.tolltext)
        TextView tolltext;
        @com.mindorks.placeholderview.annotations.View(R.id.stepsText)
        TextView stepsText;
        @com.mindorks.placeholderview.annotations.View(R.id.radioBtn)
        RadioButton radioBtn;
        @com.mindorks.placeholderview.annotations.View(R.id.detailsLayout)
        LinearLayout detailsLayout;

        /**
         * Filled in by PlaceHolderView with the row's adapter position and compared against
         * selectedPos when the row is bound.
         */
        @Position
        int pos;
        String polyline;
        JSONObject overviewPolyline;
        Context context;
        JSONObject routes;

        /**
         * Stores the raw route object; all parsing happens in setData when the row is bound.
         */
        public AvailableRoutesHolder(Context context, JSONObject routes) {
            this.context = context;
            this.routes = routes;
        }

        /**
         * Called on every bind, including after each refresh, so it recomputes every text and
         * redraws the map whenever the selected row is bound.
         */
        @Resolve
        public void setData() {

            try {
                overviewPolyline = routes.getJSONObject("overview_polyline");
                polyline = overviewPolyline.getString("points");
                String routeSummary = routes.getString("summary");
                nhText.setText("Route Summary: " + routeSummary);
                // Only the first leg is read; a request with just an origin and a destination
                // gives one leg per route.
                JSONObject leg = routes.getJSONArray("legs").getJSONObject(0);
                String distance = leg.getJSONObject("distance").getString("text");
                String duration = leg.getJSONObject("duration").getString("text");
                JSONArray steps = leg.getJSONArray("steps");
                StringBuilder htmlInstructions = new StringBuilder();
                StringBuilder nhs = new StringBuilder();
                int tolls = 0;
                boolean hasTolls = false;
                for (int j = 0; j < steps.length(); j++) {
                    String htmlInstruction = steps.getJSONObject(j).getString("html_instructions");
                    // Every step whose instruction contains "NH" adds "National Highway, " to nhs;
                    // two such steps give "National Highway, National Highway, ".
                    if (htmlInstruction.contains("NH")) {
                        nhs.append("National Highway");
                        nhs.append(", ");

                    }
                    // Counted case-insensitively, so two steps that mention "Toll" or "toll" give
                    // tolls = 2 and the text "Tolls: 2".
                    if (htmlInstruction.toLowerCase().contains("toll")) {
                        hasTolls = true;
                        tolls++;
                    }

                    // Html.fromHtml removes the tags from each instruction, so stepsText receives
                    // plain text with one step per line.
                    htmlInstructions.append(Html.fromHtml(htmlInstruction));
                    htmlInstructions.append("\n");
                }
                // Removes the trailing ", " left by the last append.
                if (nhs.length() > 0) {
                    nhs.setLength(nhs.length() - 2);
                }
                distanceText.setText("Distance: " + distance);
                timeText.setText("Duration: " + duration);
                // When no step mentions a toll, the else branch shows "Tolls: No".
                if (hasTolls) {
                    tolltext.setText("Tolls: " + tolls);
                } else {
                    tolltext.setText("Tolls: " + (hasTolls ? "Yes" : "No"));
                }

                // Only the selected row gets a checked radio button and the step text, and it
                // republishes its polyline into the shared selected_polyline.
                if (pos == selectedPos) {
                    radioBtn.setChecked(true);
                    detailsLayout.setVisibility(View.GONE);
                    stepsText.setText("" + htmlInstructions);
                    selectedPos = pos;
                    selected_polyline = polyline;
                } else {
                    detailsLayout.setVisibility(View.GONE);
                    radioBtn.setChecked(false);
                }
                // Binding the selected row draws its route, so the map follows the selection after
                // every refresh.
                if(radioBtn.isChecked())
                {
                    makePolyLine(polyline);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }

        /**
         * Selecting a row updates the shared selection and then rebinds all rows so the other
         * radio buttons become unchecked.
         */
        @Click(R.id.selectBtn)
        public void onSelectBtn() {
            selectedPos = pos;
            selected_polyline = polyline;
            makePolyLine(polyline);
            // The refresh rebinds the selected row, whose setData draws the same polyline again.
            availableRoutesHolder.refresh();
        }

        /**
         * Replaces everything on the map with the pickup and drop markers plus the given route,
         * then fits the camera to the route.
         */
        public void makePolyLine(String polyLine) {
            if (mGoogleMap == null) {
                return;
            }
            // Clearing first removes the previous route's line and markers, so only one route is
            // drawn at a time.
            mGoogleMap.clear();
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(pickLat), Double.parseDouble(pickLng)))
                    .title("Pick Up Location")
                    .snippet(getIntent().getStringExtra("pickup_location"))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.green_pick_loc)));

            mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(dropLat), Double.parseDouble(droplng)))
                    .title("Drop Location")
                    .snippet(getIntent().getStringExtra("drop_location"))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pick_loc_icon)));

            // Initialize a new latLng bounds builder object.
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
            // The encoded overview polyline is decoded into LatLng points; only these points set
            // the camera bounds, not the two markers.
            List<LatLng> decodedPath = PolyUtil.decode(polyLine);
            PolylineOptions p = new PolylineOptions()
                    .addAll(decodedPath)
                    .width(10)
                    .color(Color.BLUE);
            mGoogleMap.addPolyline(p);
            for (LatLng latLng : decodedPath) {
                latLngBounds.include(latLng);
            }
            // Fit the camera to the whole route.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), 180));
        }
    }

    /**
     * Builds the step-one form from the intent extras and the selected route, then posts it; the
     * outcome comes back through onFetchComplete or onFetchResultZero.
     */
    private void callStepOne()
    {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("segment_id",segment_id);
            // Prefixing with "" turns a missing value into the text "null"; pickup_location is the
            // only value put without this prefix.
            hashMap.put("pickup_latitude", "" + pickLat);
            hashMap.put("pickup_longitude", "" + pickLng);
            hashMap.put("pickup_location", getIntent().getStringExtra("pickup_location"));
            hashMap.put("drop_latitude",  ""+dropLat);
            hashMap.put("drop_longitude", ""+ droplng);
            hashMap.put("drop_location",  ""+getIntent().getStringExtra("drop_location"));
            hashMap.put("no_of_seats",  ""+getIntent().getStringExtra("no_of_seats"));
            hashMap.put("ride_timestamp", "" +getIntent().getStringExtra("ride_timestamp") );
            hashMap.put("ac_ride",  ""+getIntent().getStringExtra("ac_ride"));
            hashMap.put("female_ride", ""+getIntent().getStringExtra("female_ride"));
            hashMap.put("payment_type",  ""+getIntent().getStringExtra("payment_type"));
            // Sent as a fixed "0" rather than read from the intent.
            hashMap.put("return_ride", "0");
            // Sent as the text "null" if no route row at selectedPos has been bound yet.
            hashMap.put("route_polyline", ""+selected_polyline);
            hashMap.put("is_smoking", ""+getIntent().getStringExtra("is_smoking"));
            hashMap.put("is_pets", ""+getIntent().getStringExtra("is_pet"));
            // "RIDE_STEP_ONE" is the request type that ApiManager passes back to the callbacks.
            apiManager._post("RIDE_STEP_ONE", "https://carpool-api.example/public/api/user/carpooling/ride-offer/step-one", hashMap, sessionManager);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public static final String GOOGLE_MAPS_API_URL = "https://maps.googleapis.com/maps/api/directions/json";

    
    /**
     * Performs the directions request off the main thread and hands the response body to
     * parseDirections on the main thread.
     */
    private class FetchDirectionsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String origin = params[0];
            String destination = params[1];
            Log.e("LATLONG",origin +" "+destination);
            // alternatives=true asks the service for more than one route, and each returned route
            // becomes one list row; the key comes from the session's app configuration.
            String urlString = GOOGLE_MAPS_API_URL + "?origin=" + origin + "&destination=" + destination + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key() + "&alternatives=true";
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(ApiManagerNew.resolve(urlString));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                // Lines are appended without separators, which leaves the JSON text valid.
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                return response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns null, which onPostExecute treats as no routes, so the list
                // stays empty.
                return null;
            } finally {
                // Closes the reader again on the failure path; closing an already closed
                // BufferedReader has no effect.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                parseDirections(result);
            }
        }
    }
}
