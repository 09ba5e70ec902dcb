/*
 * Sends each search text of two or more characters to the autocomplete endpoint and lists the
 * predictions as tappable rows. A tap stores the row's description and requests that place's
 * geometry, and that answer ends the screen. Both requests go through ApiManagerNew's Google call
 * and return to onFetchComplete, told apart only by tag. Both use the user Android key from the
 * stored app configuration. A status other than OK clears the list for an autocomplete answer and
 * is ignored for a details answer.
 */
package com.drarovel.all_in_one.multiService.ui.placepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelGoogleApiStatus;
import com.drarovel.all_in_one.multiService.model.ModelPlaceIdResponse;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.List;

/**
 * Finds a place by name with Google's place autocomplete, near the caller's LATITUDE / LONGITUDE.
 * A tapped place is looked up for its coordinates and handed back (RESULT_OK) as ADDRESS_NAME,
 * LATITUDE and LONGITUDE.
 */
public class NewPlacePickerActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private static final String AUTOCOMPLETE = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    private static final String DETAILS = "https://maps.googleapis.com/maps/api/place/details/json";

    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    private LinearLayout results;
    private View progress;
    /**
     * Description of the tapped row. It is kept until the details answer arrives, because that
     * answer is read only for coordinates.
     */
    private String picked;

    /** The autocomplete answer's places. */
    static class Predictions {
        /**
         * Filled by Gson from the autocomplete JSON, so the field names must match its keys
         * predictions, description and place_id.
         */
        List<Prediction> predictions;

        static class Prediction {
            String description;
            String place_id;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_place_picker);
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        results = findViewById(R.id.place_picker_results);
        progress = findViewById(R.id.place_picker_progress);
        findViewById(R.id.place_picker_back).setOnClickListener(v -> finish());
        ((EditText) findViewById(R.id.place_picker_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than two trimmed characters send nothing and leave the old rows in place.
                // Every change at or above two sends a new request: typing "Lon" sends "Lo", then
                // "Lon".
                if (s.toString().trim().length() >= 2) {
                    // location is the caller's LATITUDE and LONGITUDE joined by a comma, e.g.
                    // "12.9" and "77.6" give "12.9,77.6". radius 1000 biases results to meters
                    // around that point.
                    apiManager._getgoogleAPI("AUTOCOMPLETE", Uri.parse(AUTOCOMPLETE).buildUpon()
                            .appendQueryParameter("input", s.toString().trim())
                            .appendQueryParameter("location", getIntent().getStringExtra("LATITUDE") + "," + getIntent().getStringExtra("LONGITUDE"))
                            .appendQueryParameter("radius", "1000")
                            .appendQueryParameter("key", key()).build().toString());
                }
            }
        });
    }

    private String key() {
        return sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // The answer is first read only for its status. A failed autocomplete clears the rows so
        // that no earlier results stay tappable.
        if (!"OK".equals(SingletonGson.getInstance().fromJson("" + data, ModelGoogleApiStatus.class).getStatus())) {
            if (tag.equals("AUTOCOMPLETE")) {
                results.removeAllViews();
            }
            return;
        }
        if (tag.equals("AUTOCOMPLETE")) {
            // Each answer replaces the rows rather than appending to them.
            results.removeAllViews();
            for (Predictions.Prediction place : SingletonGson.getInstance().fromJson("" + data, Predictions.class).predictions) {
                TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.row_place, results, false);
                row.setText(place.description);
                row.setOnClickListener(v -> {
                    // The listener captures this prediction. picked is set before the details
                    // call, so it is ready when the answer arrives.
                    picked = place.description;
                    // fields=geometry asks only for the location part of the place.
                    apiManager._getgoogleAPI("DETAILS", Uri.parse(DETAILS).buildUpon().appendQueryParameter("placeid", place.place_id)
                            .appendQueryParameter("fields", "geometry").appendQueryParameter("key", key()).build().toString());
                });
                results.addView(row);
            }
        } else {
            // Any tag other than AUTOCOMPLETE is handled as the details answer.
            ModelPlaceIdResponse.ResultBean.GeometryBean.LocationBean location = SingletonGson.getInstance().fromJson("" + data, ModelPlaceIdResponse.class)
                    .getResult().getGeometry().getLocation();
            // Coordinates go back as strings, the same form in which LATITUDE and LONGITUDE
            // arrive.
            setResult(RESULT_OK, new Intent().putExtra("ADDRESS_NAME", picked)
                    .putExtra("LATITUDE", "" + location.getLat()).putExtra("LONGITUDE", "" + location.getLng()));
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
