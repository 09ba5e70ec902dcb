/*
 * Collects an address line plus house, floor and building fields and posts them with the device's
 * last known coordinates. onCreate starts an asynchronous last-location lookup that fills latitude
 * and longitude. save() refuses to post until the address is non-empty and a location has arrived.
 * ApiManagerNew reports back through the APIFETCHER callbacks: the running state toggles the save
 * button, success shows the server's message and closes the screen, and a zero result only shows
 * its message.
 */
package com.drarovel.all_in_one.common.addAddress;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.Response;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Saves a delivery address at the device's current location: the address line with the house,
 * floor and building. Closes once the address is saved, so the address list that opened it shows
 * it on return.
 */
public class AddAddressActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @Inject
    NetworkService networkService;
    @Inject
    SessionManager sessionManager;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.edt_address)
    EditText edt_address;
    @BindView(R.id.edt_house_name)
    EditText edt_house_name;
    @BindView(R.id.edt_floor)
    EditText edt_floor;
    @BindView(R.id.edt_building)
    EditText edt_building;
    @BindView(R.id.btn_save)
    Button btn_save;
    ApiManagerNew apiManagerNew;
    /**
     * Null until the location callback delivers a fix; set together with longitude.
     */
    Double latitude;
    Double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Binding must come before the click listeners below, because back and btn_save are null
        // until bound.
        ButterKnife.bind(this);
        // If nothing injected the field before this point, it is still null; a local instance
        // keeps the status bar colour and the post in save() working.
        if (sessionManager == null) {
            sessionManager = new SessionManager(this);
        }
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        // getLastLocation can succeed with a null location when no fix is cached; the fields then
        // stay null and save() shows location_not_found. Because the listener is tied to this
        // activity, it is removed when the activity stops.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        });
        back.setOnClickListener(view -> finish());
        btn_save.setOnClickListener(view -> save());
    }

    void save() {
        String address = edt_address.getText().toString().trim();
        if (address.isEmpty()) {
            Toast.makeText(this, R.string.enter_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only latitude is checked, because the callback always sets both coordinates at once.
        if (latitude == null) {
            Toast.makeText(this, R.string.location_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", "" + latitude);
        params.put("longitude", "" + longitude);
        params.put("address", address);
        // category is always sent, as an empty string.
        params.put("category", "");
        // The optional fields are trimmed and sent even when empty.
        params.put("house_name", edt_house_name.getText().toString().trim());
        params.put("floor", edt_floor.getText().toString().trim());
        params.put("building", edt_building.getText().toString().trim());
        // Any exception from the post is printed and swallowed; the screen stays open and the user
        // sees nothing.
        try {
            apiManagerNew._post("SAVE_ADDRESS", "https://api.example/public/api/user/add-address", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // Save is disabled while state is 0 and enabled for any other state.
        btn_save.setEnabled(state != 0);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Concatenating onto an empty string makes a null message show as the text null rather
        // than failing.
        Response response = SingletonGson.getInstance().fromJson("" + data, Response.class);
        Toast.makeText(this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
        // Closing returns the user to the screen that opened this one.
        finish();
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        // The screen stays open with the fields intact, so the user can correct them and save
        // again.
        Toast.makeText(this, "" + data, Toast.LENGTH_SHORT).show();
    }
}
