package com.drarovel.all_in_one.taxiNewDesigns.setAddress;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.utils.Config;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Where the ride goes: the pickup (LAT, LNG and PICKUP from the map, changeable) and the drop,
 * each picked with the places search. Done hands back PICK_LAT, PICK_LNG, PICK_UP_ADDRESS and the
 * drop as "jsonArray", the drop list the cars and checkout requests take.
 */
public class SetAddressActivity extends BaseActivity {
    private static final int PICKUP = 1, DROP = 2;

    private String pickLat, pickLng, pickAddress;
    private Place drop;
    TextView pickup_address, drop_address;
    Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_address);
        changeStatusbarColour("" + new SessionManager(this).getPrimaryColor());
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), "" + Config.getEncodedApiKey(this));
        }
        pickLat = getIntent().getStringExtra("LAT");
        pickLng = getIntent().getStringExtra("LNG");
        pickAddress = getIntent().getStringExtra("PICKUP");
        pickup_address = findViewById(R.id.pickup_address);
        drop_address = findViewById(R.id.drop_address);
        done = findViewById(R.id.done);
        pickup_address.setText(pickAddress);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        pickup_address.setOnClickListener(view -> search(PICKUP));
        drop_address.setOnClickListener(view -> search(DROP));
        done.setOnClickListener(view -> done());
    }

    private void search(int requestCode) {
        startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
                Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)).build(this), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Place place = Autocomplete.getPlaceFromIntent(data);
        if (requestCode == PICKUP) {
            pickLat = "" + place.getLatLng().latitude;
            pickLng = "" + place.getLatLng().longitude;
            pickAddress = place.getAddress();
            pickup_address.setText(pickAddress);
        } else if (requestCode == DROP) {
            drop = place;
            drop_address.setText(place.getAddress());
        }
    }

    private void done() {
        if (drop == null) {
            Toast.makeText(this, R.string.choose_drop, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject stop = new JSONObject();
            stop.put("stop", 0);
            stop.put("drop_latitude", "" + drop.getLatLng().latitude);
            stop.put("drop_longitude", "" + drop.getLatLng().longitude);
            stop.put("drop_location", drop.getAddress());
            stop.put("status", "1");
            setResult(RESULT_OK, new Intent().putExtra("jsonArray", new JSONArray().put(stop).toString())
                    .putExtra("PICK_LAT", pickLat).putExtra("PICK_LNG", pickLng).putExtra("PICK_UP_ADDRESS", pickAddress));
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
