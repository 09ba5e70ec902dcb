/*
 * Lets the user find a place by typing and passes its coordinates on. Each text change clears the
 * results and, once the text is long enough, posts a search through ApiManagerNew. This activity
 * is that manager's callback, so the progress state, the result rows and any empty-result message
 * come back through its three interface methods. Tapping a row asks the Google Place Details
 * service for that place's geometry, then opens the save screen and closes the picker.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.drarovel.all_in_one.ModelPlacesApiBackend;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelPlaceIdResponse;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SaveFavoriteAddress;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.HashMap;

/**
 * Picks the place of a new saved address. The typed text is searched on the backend near the
 * caller's LATITUDE / LONGITUDE; a tapped result is looked up for its coordinates and handed to
 * SaveFavoriteAddress as ADDRESS, LAT and LNG.
 */
public class PlacePickerActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Found in onCreate after setContentView; they are null before that.
     */
    EditText searchText;
    PlaceHolderView placeholder;
    ProgressBar progressbar;
    /**
     * Read as text from the launching intent and sent joined by a comma, e.g. "5.6,-0.2"; a
     * missing extra is null, which the join writes as "null".
     */
    String LATITUDE, LONGITUDE;
    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;

    /**
     * sessionManager and apiManagerNew are created before the watcher is attached, because its
     * first keystroke already uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        LATITUDE = getIntent().getStringExtra("LATITUDE");
        LONGITUDE = getIntent().getStringExtra("LONGITUDE");
        searchText = findViewById(R.id.search_text);
        placeholder = findViewById(R.id.placeholder);
        progressbar = findViewById(R.id.progressbar);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> finish());

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing happens on every change, even below the threshold, so deleting text
                // empties the list instead of leaving old results.
                placeholder.removeAllViews();
                // Searches start at the configured length of typed text.
                if (s.length() >= sessionManager.getAppConfig().getData().getGeneral_config().getAutocomplete_start()) {
                    // With a threshold of 3, "ab" sends nothing and "abc" sends keyword "abc";
                    // each further keystroke sends another request, and each reply replaces the
                    // list.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("keyword", "" + s);
                    params.put("language", "en");
                    params.put("radius", "500");
                    params.put("for", "USER");
                    params.put("location", LATITUDE + "," + LONGITUDE);
                    params.put("country_id", "" + sessionManager.getcountryid());
                    // onFetchComplete does not check this tag; this is the only request the
                    // activity makes through apiManagerNew.
                    apiManagerNew._post("PLACES_API_BACKEND", "https://backend.example/public/api/user/search/places", params, sessionManager);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 means a request is running and shows the bar; any other state hides it.
        progressbar.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Only the first element of data is read, and its google_response rows become the list in
        // order.
        ModelPlacesApiBackend places = SingletonGson.getInstance().fromJson("" + data, ModelPlacesApiBackend.class);
        placeholder.removeAllViews();
        for (ModelPlacesApiBackend.DataBean.GoogleResponseBean place : places.getData().get(0).getGoogle_response()) {
            placeholder.addView(new HolderPlace(place.main_text, place.description, place.getPlace_id()));
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /** A search result; its coordinates are fetched from the place details when tapped. */
    @Layout(R.layout.holder_address)
    class HolderPlace {
        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;
        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;
        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;
        /**
         * The row layout carries a delete icon, which setData hides for search results.
         */
        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView deleteFavoriteLocation;
        private final String name;
        private final String description;
        private final String placeId;

        HolderPlace(String name, String description, String placeId) {
            this.name = name;
            this.description = description;
            this.placeId = placeId;
        }

        @Resolve
        private void setData() {
            // Prefixing "" turns a null name or description into the text "null" instead of
            // passing null to setText.
            mainAddress.setText("" + name);
            addressDescription.setText("" + description);
            addressImage.setImageResource(R.drawable.ic_location);
            deleteFavoriteLocation.setVisibility(View.GONE);
        }

        @Click(R.id.rootLayout)
        private void onPick() {
            // The bar is shown directly, not through onAPIRunningState, so both callbacks below
            // must hide it again.
            progressbar.setVisibility(View.VISIBLE);
            // fields=geometry limits the reply to location data; the key is read from the app
            // config on each tap.
            String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeId
                    + "&fields=geometry&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
            AndroidNetworking.get(url).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    progressbar.setVisibility(View.GONE);
                    ModelPlaceIdResponse details = SingletonGson.getInstance().fromJson(response, ModelPlaceIdResponse.class);
                    // With no result the picker stays open after the toast, so another row can be
                    // chosen.
                    if (details.getResult() == null) {
                        Toast.makeText(PlacePickerActivity.this, R.string.place_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // ADDRESS is the row's description, not its main text; LAT and LNG go as
                    // strings, e.g. 5.6 becomes "5.6".
                    startActivity(new Intent(PlacePickerActivity.this, SaveFavoriteAddress.class)
                            .putExtra("ADDRESS", description)
                            .putExtra("LAT", "" + details.getResult().getGeometry().getLocation().getLat())
                            .putExtra("LNG", "" + details.getResult().getGeometry().getLocation().getLng()));
                    // Finishing here means going back from the save screen skips the picker.
                    finish();
                }

                @Override
                public void onError(ANError error) {
                    progressbar.setVisibility(View.GONE);
                    // The raw error body is shown, and "" + turns a null body into "null".
                    Toast.makeText(PlacePickerActivity.this, "" + error.getErrorBody(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
