/*
 * Lets the user pan the map under a fixed pin; each time the camera stops, the centre is reverse
 * geocoded through the Google Geocoding web API. Only a successful lookup sets point and address
 * and enables Confirm, and every new camera stop clears them again. Confirm therefore returns the
 * place the user last saw named. The result extra's key depends on the "from" extra, and lat and
 * lng go back as strings.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks a place on the map: the point under the centre pin, named by reverse geocoding once the
 * map stops moving, is returned with lat and lng as pick_point when opened "from" pickup, as stop
 * when opened from stop, and as drop_point otherwise.
 */
public class LocationSelectionActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
    SessionManager sessionManager;
    GoogleMap map;
    TextView addressText;
    Button confirmBtn;
    /**
     * The last address the lookup returned; it is read only when point is set.
     */
    String address;
    /**
     * Null whenever no address is known for the current map centre; confirm is enabled only while
     * it is set.
     */
    LatLng point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);
        sessionManager = new SessionManager(this);
        addressText = findViewById(R.id.selected_address);
        confirmBtn = findViewById(R.id.confirm_location);
        confirmBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        confirmBtn.setTextColor(Color.WHITE);
        // Stays disabled until a lookup succeeds, so returnPlace never runs with point null.
        confirmBtn.setEnabled(false);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(v -> finish());
        confirmBtn.setOnClickListener(v -> returnPlace());
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_frag_main)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnCameraIdleListener(this);
        // With either location permission, the camera jumps to the last known position at zoom 16.
        // Without a permission, or with no last location, the map stays where it opened and the
        // user must pan.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
                if (location != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
                }
            });
        }
    }

    /** The map came to rest: the place under the pin is looked up, and chosen only once named. */
    @Override
    public void onCameraIdle() {
        // Captured before the request so the reply can be matched against where the map is now.
        final LatLng target = map.getCameraPosition().target;
        // Clears the old choice first, so a stale address cannot be confirmed while a new lookup
        // runs.
        point = null;
        confirmBtn.setEnabled(false);
        addressText.setText(R.string.carpool_finding_address);
        // Example: a target of 12.5, -3.25 gives latlng=12.5,-3.25. The key comes from the app
        // config's user Android key.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + target.latitude + "," + target.longitude
                + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
        AndroidNetworking.get(url).build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // If the map moved after this lookup started, the newer camera stop has its own
                // lookup, so this older reply is dropped.
                if (!target.equals(map.getCameraPosition().target)) {
                    return;
                }
                try {
                    JSONArray results = new JSONObject(response).optJSONArray("results");
                    // With no results, point stays null and confirm stays disabled.
                    if (results == null || results.length() == 0) {
                        addressText.setText(R.string.carpool_no_address);
                        return;
                    }
                    // Only the first result's formatted address is used; if the key is missing,
                    // getString throws before address or point change.
                    address = results.getJSONObject(0).getString("formatted_address");
                    point = target;
                    addressText.setText(address);
                    confirmBtn.setEnabled(true);
                } catch (Exception e) {
                    addressText.setText(R.string.carpool_no_address);
                }
            }

            @Override
            public void onError(ANError anError) {
                // A network error is treated like an address that was not found.
                addressText.setText(R.string.carpool_no_address);
            }
        });
    }

    private void returnPlace() {
        // The empty-string prefix makes a missing extra the text "null", which falls through to
        // drop_point.
        String from = "" + getIntent().getStringExtra("from");
        // Example: from "pickup" gives pick_point, "stop" gives stop, and any other value gives
        // drop_point.
        String key = from.equals("pickup") ? "pick_point" : from.equals("stop") ? "stop" : "drop_point";
        // The coordinates are sent back as strings, for example "12.5" and "-3.25".
        setResult(RESULT_OK, new Intent()
                .putExtra(key, address)
                .putExtra("lat", "" + point.latitude)
                .putExtra("lng", "" + point.longitude));
        finish();
    }
}
