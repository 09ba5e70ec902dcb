/*
 * Collects a pickup and a drop and returns them to the caller as one result. The pickup starts
 * from the LAT, LNG and PICKUP extras and can be replaced through the places autocomplete; the
 * drop comes from the autocomplete or from ViewListSavedAddress. onActivityResult tells the three
 * sources apart by request code and stores coordinates and address as strings. done refuses to
 * finish until a drop is set, then packs the drop as a one-element JSON array next to the pickup
 * extras.
 */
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
import com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.ViewListSavedAddress;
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
 * each picked with the places search, the drop also from the saved places (ViewListSavedAddress,
 * where new ones are saved). Done hands back PICK_LAT, PICK_LNG, PICK_UP_ADDRESS and the
 * drop as "jsonArray", the drop list the cars and checkout requests take.
 */
public class SetAddressActivity extends BaseActivity {
    /**
     * Request codes that route each result in onActivityResult. PICKUP and DROP open the same
     * autocomplete, so only the code decides which address the result fills.
     */
    private static final int PICKUP = 1, DROP = 2, SAVED_DROP = 3;

    /**
     * The drop fields stay null until a result sets them; done checks only dropAddress.
     */
    private String pickLat, pickLng, pickAddress, dropLat, dropLng, dropAddress;
    TextView pickup_address, drop_address;
    Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_address);
        changeStatusbarColour("" + new SessionManager(this).getPrimaryColor());
        // Places must be initialized before the autocomplete intent is built; the check keeps a
        // later visit from initializing it again.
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
        findViewById(R.id.saved_places).setOnClickListener(view -> startActivityForResult(new Intent(this, ViewListSavedAddress.class)
                .putExtra("PICK_LAT", pickLat).putExtra("PICK_LNG", pickLng).putExtra("BOOKING_TYPE", "1"), SAVED_DROP));
        done.setOnClickListener(view -> done());
    }

    private void search(int requestCode) {
        // Asks only for name, address and coordinates; onActivityResult reads the address and
        // LatLng of the returned place.
        startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
                Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)).build(this), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no intent, leaves every field as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SAVED_DROP) {
            // A saved place comes back as extras, not as a Place. If ADDRESS_NAME is missing,
            // dropAddress becomes null and done refuses again.
            dropLat = data.getStringExtra("LATITUDE");
            dropLng = data.getStringExtra("LONGITUDE");
            dropAddress = data.getStringExtra("ADDRESS_NAME");
            drop_address.setText(dropAddress);
            return;
        }
        Place place = Autocomplete.getPlaceFromIntent(data);
        if (requestCode == PICKUP) {
            // The coordinates become decimal strings, for example "5.6037" and "-0.187".
            pickLat = "" + place.getLatLng().latitude;
            pickLng = "" + place.getLatLng().longitude;
            pickAddress = place.getAddress();
            pickup_address.setText(pickAddress);
        } else if (requestCode == DROP) {
            dropLat = "" + place.getLatLng().latitude;
            dropLng = "" + place.getLatLng().longitude;
            dropAddress = place.getAddress();
            drop_address.setText(dropAddress);
        }
    }

    private void done() {
        if (dropAddress == null) {
            Toast.makeText(this, R.string.choose_drop, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // One stop, numbered 0 with status "1", gives an array with a single object whose drop
            // coordinates are strings, not numbers. The pickup returned is the newly picked one if
            // the user changed it, otherwise the one handed in.
            JSONObject stop = new JSONObject();
            stop.put("stop", 0);
            stop.put("drop_latitude", dropLat);
            stop.put("drop_longitude", dropLng);
            stop.put("drop_location", dropAddress);
            stop.put("status", "1");
            setResult(RESULT_OK, new Intent().putExtra("jsonArray", new JSONArray().put(stop).toString())
                    .putExtra("PICK_LAT", pickLat).putExtra("PICK_LNG", pickLng).putExtra("PICK_UP_ADDRESS", pickAddress));
            finish();
        } catch (JSONException e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
