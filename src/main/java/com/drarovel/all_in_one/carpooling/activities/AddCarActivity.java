/*
 * Collects the five vehicle fields, refuses to send while any is blank, and posts them together to
 * the add-vehicle endpoint through ApiManager. The activity is the APIFETCHER for that call: a
 * success shows a toast and closes the screen, while a zero-result answer only shows its message
 * and leaves the form open for another try.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.utils.API_S;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.util.HashMap;

/** Adds the vehicle the user offers rides in: make, model, number, colour and seats; all are required. */
public class AddCarActivity extends BaseActivity implements ApiManager.APIFETCHER {
    /**
     * FIELDS and KEYS are matched by index: the value of FIELDS[i] is sent under KEYS[i], so both
     * arrays must keep the same length and order.
     */
    private static final int[] FIELDS = {R.id.car_make, R.id.car_model, R.id.car_number, R.id.car_color, R.id.car_seats};
    private static final String[] KEYS = {"vehicle_make", "vehicle_model", "vehicle_number", "vehicle_color", "no_of_seats"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        SessionManager sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        findViewById(R.id.car_back).setOnClickListener(v -> finish());
        findViewById(R.id.car_save).setOnClickListener(v -> {
            HashMap<String, String> params = new HashMap<>();
            for (int i = 0; i < FIELDS.length; i++) {
                String value = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
                // The first empty field stops the save with a toast, and no request is sent.
                if (value.isEmpty()) {
                    Toast.makeText(this, R.string.required_field_missing, Toast.LENGTH_SHORT).show();
                    return;
                }
                params.put(KEYS[i], value);
            }
            // The endpoint also serves as the tag that comes back in the callbacks below.
            new ApiManager(this, this)._post(API_S.Endpoints.ADD_VEHICLE, API_S.Endpoints.ADD_VEHICLE, params, sessionManager);
        });
    }

    /**
     * No loading state is shown on this screen.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Any success closes the screen; the returned data is not read.
        Toast.makeText(this, R.string.vehicle_added, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The empty-string prefix turns a null message into the text "null".
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
