/*
 * Lets the user choose a pickup or drop place and hands the choice back to the calling screen.
 * Typed text is debounced and sent to a backend places search, and the results are shown as rows.
 * Tapping a search row fetches its coordinates from the Google Place Details API and records it in
 * the recent places. Saved addresses are reloaded on each resume and can be deleted, and a map
 * picker is opened through another activity. Backend replies arrive in onFetchComplete and are
 * routed by tag, and every selection path ends in finalizeActivity, which stores the place in the
 * session according to the "From" extra.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.drarovel.all_in_one.ModelPlacesApiBackend;
import com.drarovel.all_in_one.ModelRecentSearch;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.activities.LocationSelectionActivity;
import com.drarovel.all_in_one.carpooling.models.ModelAddressList;
import com.drarovel.all_in_one.carpooling.models.ModelDeleteAddress;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelPlaceIdResponse;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectPickupDropActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {


    /**
     * Sends every backend request in this screen and reports back through the APIFETCHER
     * callbacks, with the request tag passed to _post.
     */
    ApiManagerNew apiManagerNew;

    @BindView(R.id.search_address)
    EditText search_address;

    @BindView(R.id.location_search_address)
    PlaceHolderView location_search_address;

    @BindView(R.id.btn_map)

    Button btnMap;
    @BindView(R.id.main)

    LinearLayout mainView;
    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.recentLocationsHolderView)
    PlaceHolderView recentLocationsHolderView;

    @BindView(R.id.placeHolderAddress)
    PlaceHolderView placeHolderAddress;

    @BindView(R.id.linear)
    RelativeLayout linear;

    @BindView(R.id.recentLocationtext)
    TextView recentLocationtext;

    @BindView(R.id.favLocationtext)
    TextView favLocationtext;

    @BindView(R.id.progress_indicator)
    AVLoadingIndicatorView progressIndicator;

    private FusedLocationProviderClient mFusedLocationClient;

     SessionManager sessionManager;
    Location userLocation;
    float bearing;
    ProgressDialog progressDialog;
    boolean FLAG_VALUE=false;
    /**
     * Type codes for saved and searched places, compared as strings against each row's type, so
     * CATEGORY_SEARCHED matches the text "4".
     */
    int CATEGORY_HOME=1;
    int CATEGORY_WORK=2;
    int CATEGORY_OTHER=3;
    int CATEGORY_SEARCHED=4;
    @BindView(R.id.image_icon)
    LinearLayout image_icon;
    /**
     * Names the field being chosen, read from the "From" extra: "pickup" and "drop" pick which
     * session fields finalizeActivity writes.
     */
    String from;
    /**
     * Created on the first keystroke and reused, so one queue holds the pending search and later
     * keystrokes can cancel it.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the inflated layout, and initialization needs the bound views, so
        // these three calls must run in this order.
        setContentView(R.layout.activity_select_pickup_drop);
        View decor = getWindow().getDecorView();
        // Asks for dark status bar icons over a light background.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ButterKnife.bind(this);
        initialization();
    }

    public void initialization() {
        sessionManager=new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        getFavLocations();
        // Spinner style and colour come from session values, so they match the app's configured
        // theme.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor());
        from=getIntent().getStringExtra("From");
        linear.setBackground(AppUtils.getBottomRoundBackground(sessionManager.getPrimaryColor()));
        image_icon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        // A non-null list shows the recent section even when it is empty, and only a null list
        // hides both the header and the list.
        List<ModelRecentSearch> recentPlaces = sessionManager.getRecentPlace();
        if (recentPlaces != null) {
            recentLocationsHolderView.setVisibility(View.VISIBLE);
            // Clears rows left from an earlier build before the stored recent places are added
            // again.
            recentLocationsHolderView.removeAllViews();
            recentLocationsHolderView.getViewAdapter().notifyDataSetChanged();
            for (ModelRecentSearch item : recentPlaces) {
                // Recent rows keep the type they were saved with, and setdata uses that type to
                // pick the icon and the delete button.
                recentLocationsHolderView.addView(new HolderRecentAddress(item.getAddress_name(), item.getAddress_description(), item.getLatitude(), item.getLongitude(), item.getPlace_id(), item.getType(), false));
            }
        } else {
            recentLocationtext.setVisibility(View.GONE);
            recentLocationsHolderView.setVisibility(View.GONE);
        }


        search_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence text, int s, int i, int i1) {
                try {
                    // Stale results are cleared at once on each keystroke, before the delayed
                    // search runs, so rows from an older query never sit beside newer text.
                    location_search_address.removeAllViews();
                    location_search_address.getViewAdapter().notifyDataSetChanged();
                } catch (Exception e) {

                }
                Runnable postRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The progress indicator is shown only when a search is sent. A search is
                        // sent only once the text reaches the configured autocomplete_start
                        // length.
                        if (text.length() >= sessionManager.getAppConfig().getData().getGeneral_config().getAutocomplete_start()) {
                            progressIndicator.smoothToShow();
                            HashMap<String, String> hashMap1 = new HashMap<>();
                            // Sends the text as it was at this keystroke, because the runnable
                            // captures it and only the last posted runnable survives.
                            hashMap1.put("keyword", "" + String.valueOf(text));
                            hashMap1.put("language", "en");
                            hashMap1.put("radius", "500");
                            hashMap1.put("for", "USER");
                            // Search bias point is built from the LAT and LANG strings passed in
                            // by the caller; if either is missing, "null" is written in its place.
                            hashMap1.put("location", getIntent().getStringExtra("LAT") + "," + getIntent().getStringExtra("LANG"));
                            hashMap1.put("country_id", "" + sessionManager.getcountryid());
                            try {
                                apiManagerNew._post("PLACES_API_BACKEND", "https://backend.example/public/api/user/search/places", hashMap1, sessionManager);
                            } catch (Exception e) {
                            }
                        }
                    }
                };
                // Debounce: only the last change within a second triggers a search
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler = new Handler();
                }
                // Example: typing "ab" then "abc" within a second cancels the "ab" runnable, so
                // only "abc" is sent, one second after the last key.
                handler.postDelayed(postRunnable, 1000);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves with no result set, so the caller sees a cancelled result.
                finish();
            }
        });
        image_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 112 is the one onActivityResult handles, and "from" is passed on so
                // the map screen knows which point is being picked.
                Intent startIntent = new Intent(SelectPickupDropActivity.this, LocationSelectionActivity.class).putExtra("for","0").putExtra("from",from);
                startActivityForResult(startIntent, 112);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including the first, so the saved address list is cleared and
            // fetched again each time the screen comes back.
            progressIndicator.smoothToShow();
            placeHolderAddress.removeAllViews();
            placeHolderAddress.getViewAdapter().notifyDataSetChanged();
            // The reply is handled under the "ADDRESS_LIST" tag in onFetchComplete, which hides
            // the spinner and rebuilds placeHolderAddress.
            apiManagerNew._post("ADDRESS_LIST", "https://backend.example/public/api/user/get-address", null, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIRunningState(int STATE, String TAG) {
    }

    @Layout(R.layout.holder_address_delivery)
    class HolderRecentAddress {
        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;

        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;

        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;

        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView delete_favorite_location;
        private final String addressName;
        private final String addressdescription;
        private final String mLatitude;
        private final String mLongitude;
        /**
         * Used as the Google place id for searched rows and sent as the "id" when the delete
         * button is tapped.
         */
        private final String place_id;

        String mType;
        boolean visible;

        HolderRecentAddress(String addressName, String address, String mLatitude, String mLongitude, String place_id, String mType, boolean visible) {
            this.addressName = addressName;
            this.addressdescription = address;
            this.mType = mType;
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
            this.place_id = place_id;
            this.visible = visible;
        }

        @Resolve
        private void setdata() {


            addressDescription.setText(addressdescription);

            // Searched results have no delete button and show their main text.
            if (mType.equalsIgnoreCase("" + CATEGORY_SEARCHED)) {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText(addressName);
                addressImage.setImageResource(R.drawable.ic_location);
            } else if (mType.equalsIgnoreCase("" + CATEGORY_OTHER)) {
                delete_favorite_location.setVisibility(View.VISIBLE);

                mainAddress.setText(addressName);
                addressImage.setImageResource(R.drawable.ic_favorite_black_24dp);
            } else if (mType.equalsIgnoreCase("" + CATEGORY_HOME)) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText("" + getResources().getString(R.string.home));
                addressImage.setImageResource(R.drawable.ic_home_black_24dp);
            } else if (mType.equalsIgnoreCase("" + CATEGORY_WORK)) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText("" + getResources().getString(R.string.work));
                addressImage.setImageResource(R.drawable.ic_work_black_24dp);
            } else if (mType.equalsIgnoreCase("6")) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText(addressName);
                addressImage.setImageResource(R.drawable.ic_location);
            } else {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText(addressName);
                addressImage.setImageResource(R.drawable.ic_location);
            }
        }

        @Click(R.id.place_address)
        private void setOnClick() {
            // Search rows carry no usable coordinates, so the tap first asks Place Details for the
            // geometry; every other row already holds its lat and lng.
            if (mType.equalsIgnoreCase("" + CATEGORY_SEARCHED)) {
                // Requests only the geometry field, using the Android key from the app config.
                String URL = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + place_id + "&fields=geometry"
                        + "&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
                DrarovelLog.logD("GOOGLE_PLACE_ID_RESPONSE", URL);
                AndroidNetworking.get(URL).
                        build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ModelPlaceIdResponse model = SingletonGson.getInstance().fromJson(response, ModelPlaceIdResponse.class);
                            // The single-item list is used to start or restart the stored history;
                            // recentSearch is the same place and is appended to an existing list.
                            List<ModelRecentSearch> listRecentSearched = Collections.singletonList(new ModelRecentSearch(addressName, addressdescription,
                                    String.valueOf(model.getResult().getGeometry().getLocation().getLat()),
                                    String.valueOf(model.getResult().getGeometry().getLocation().getLng()), place_id, "5"));
                            ModelRecentSearch recentSearch = new ModelRecentSearch(addressName, addressdescription, String.valueOf(model.getResult().getGeometry().getLocation().getLat()), String.valueOf(model.getResult().getGeometry().getLocation().getLng()), place_id, "5");

                            if (sessionManager.getRecentPlace() == null) {
                                sessionManager.setRecentPlace(listRecentSearched);
                            } else {
                                // Example: with 6 stored places the list is cleared and holds only
                                // the new one; with 3 places the new one is appended unless a
                                // stored entry has the same name, ignoring case.
                                int listSize = sessionManager.getRecentPlace().size();
                                if (listSize != 0) {
                                    if (listSize > 5) {
                                        sessionManager.clearRecentPlaces();
                                        sessionManager.setRecentPlace(listRecentSearched);
                                    } else {
                                        for (int i = 0; i < sessionManager.getRecentPlace().size(); i++) {
                                            if (sessionManager.getRecentPlace().get(i).getAddress_name().equalsIgnoreCase(addressName)) {
                                                // A matching name stops the scan, and the place is
                                                // then not added again.
                                                FLAG_VALUE = true;
                                                break;
                                            }
                                        }
                                        if (!FLAG_VALUE) {
                                            sessionManager.addRecentPlace(recentSearch);
                                            FLAG_VALUE = false;
                                        }
                                    }
                                } else {
                                    sessionManager.setRecentPlace(listRecentSearched);
                                }
                            }


                            // All three branches call finalizeActivity with the same values; which
                            // session fields it writes depends on from.
                            if (from.equals("pickup")) {
                                finalizeActivity(addressdescription, model.getResult().getGeometry().getLocation().getLat() + "", model.getResult().getGeometry().getLocation().getLng() + "" );
                            }
                            else if (from.equals("drop")) {
                                finalizeActivity(addressdescription, model.getResult().getGeometry().getLocation().getLat() + "", model.getResult().getGeometry().getLocation().getLng() + "");

                            }
                            else {
                                finalizeActivity(addressdescription, model.getResult().getGeometry().getLocation().getLat() + "", model.getResult().getGeometry().getLocation().getLng() + "" );
                            }



                        } catch (Exception e) {
                            // A reply that does not parse, or that lacks the geometry, is logged
                            // and the screen stays open with nothing selected.
                            DrarovelLog.logE("", "Exception caught while parsing " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Shows the raw error body from the network library, which may be empty
                        // for connection failures.
                        Toast.makeText(SelectPickupDropActivity.this, anError.getErrorBody(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {


                // Non-search rows finish at once with their stored coordinates.
                finalizeActivity(addressdescription, mLatitude + "", mLongitude + "");
            }
        }

        @Click(R.id.delete_favorite_location)
        public void deleteclick() {
            HashMap<String, String> map = new HashMap<>();
            // Sends the row's place_id as the address id under the "DELETE_FAVORITE_LOCATION" tag.
            map.put("id", place_id);
            try {
                apiManagerNew._post("DELETE_FAVORITE_LOCATION", "https://backend.example/public/api/user/delete-address", map, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFetchComplete(Object response, String TAG) {

        if (TAG.equals("PLACES_API_BACKEND")) {
            // Search replies are parsed from their string form, and only the first data entry's
            // google_response list is read, so at least one data entry is expected.
            ModelPlacesApiBackend model = SingletonGson.getInstance().fromJson(response + "", ModelPlacesApiBackend.class);

            progressIndicator.smoothToHide();
            location_search_address.removeAllViews();
            location_search_address.getViewAdapter().notifyDataSetChanged();
            for (int i = 0; i < model.getData().get(0).getGoogle_response().size(); i++) {
                HolderRecentAddress holderRecentAddress2;
                // Coordinates are filled with fixed text because searched rows never use them;
                // setOnClick fetches real ones by place id.
                location_search_address.addView(holderRecentAddress2 = new HolderRecentAddress(model.getData().get(0).getGoogle_response().get(i).main_text,
                        model.getData().get(0).getGoogle_response().get(i).description, "longitude" + "",
                        "longitude", model.getData().get(0).getGoogle_response().get(i).getPlace_id(), CATEGORY_SEARCHED + "", false));
            }
        }
        if (TAG.equals("ADDRESS_LIST")) {
            progressIndicator.smoothToHide();
            ModelAddressList model = SingletonGson.getInstance().fromJson("" + response, ModelAddressList.class);
            placeHolderAddress.removeAllViews();
            // Only a result of "1" adds rows; the header stays hidden when the list is empty or
            // the result is not "1".
            if (model.getResult().equals("1")) {
                for (int i = 0; i < model.getData().size(); i++) {
                    favLocationtext.setVisibility(View.VISIBLE);
                    placeHolderAddress.addView(new HolderAddress(model.getData().get(i)));
                }
            }
        } else if (TAG.equals("DELETE_ADDRESS")) {
            // The old rows and the header are cleared even if the delete fails, and a result of
            // "1" triggers a fresh ADDRESS_LIST request to redraw them.
            progressIndicator.smoothToHide();
            placeHolderAddress.removeAllViews();
            placeHolderAddress.getViewAdapter().notifyDataSetChanged();
            favLocationtext.setVisibility(View.GONE);
            ModelDeleteAddress model = SingletonGson.getInstance().fromJson("" + response, ModelDeleteAddress.class);
            if (model.getResult().equals("1")) {
                try {
                    progressIndicator.smoothToShow();
                    apiManagerNew._post("ADDRESS_LIST", "https://backend.example/public/api/user/get-address", null, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    @Layout(R.layout.raw_save_address)
    class HolderAddress {

        ModelAddressList.DataBean dataBean;

        @com.mindorks.placeholderview.annotations.View(R.id.img_edit)
        ImageView imgEdit;

        @com.mindorks.placeholderview.annotations.View(R.id.root)
        LinearLayout root;

        @com.mindorks.placeholderview.annotations.View(R.id.img_dlt)
        ImageView imgDlt;

        @com.mindorks.placeholderview.annotations.View(R.id.tv_address_type)
        TextView tvAddressType;

        public HolderAddress(ModelAddressList.DataBean dataBean) {
            this.dataBean = dataBean;
        }

        @Resolve
        void setData() {
            try {

                // Shows the full address text as the row's title.
                tvAddressType.setText(dataBean.getAddress());


                imgEdit.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                            // The edit button reloads the saved address list by clearing the rows
                            // and sending ADDRESS_LIST again.
                            progressIndicator.smoothToShow();
                            try {
                                placeHolderAddress.removeAllViews();
                                placeHolderAddress.getViewAdapter().notifyDataSetChanged();
                                apiManagerNew._post("ADDRESS_LIST", "https://backend.example/public/api/user/get-address", null, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                });

                imgDlt.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v)
                    {

                        progressIndicator.smoothToShow();
                        try {
                            HashMap<String, String> hashMap_deleteaddress = new HashMap<>();
                            // Deletes by the bean's server id, and the reply comes back under
                            // "DELETE_ADDRESS", which refreshes the list on success.
                            hashMap_deleteaddress.put("id", dataBean.getId() + "");
                            apiManagerNew._post("DELETE_ADDRESS", "https://backend.example/public/api/user/delete-address", hashMap_deleteaddress, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                root.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // Tapping the row itself selects the saved address, with its coordinates
                        // turned into strings.
                        finalizeActivity(dataBean.getAddress(), dataBean.getLatitude() + "", dataBean.getLongitude() + "");
                    }
                });



            } catch (Exception e) {
                // Any failure while binding the row is printed and shown to the user as the
                // exception text.
                e.printStackTrace();
                Toast.makeText(SelectPickupDropActivity.this, "" + e, Toast.LENGTH_SHORT).show();
            }

        }
    }



    /**
     * Shows the message that came with the zero result, and stops the spinner that the request started.
     */
    @Override
    public void onFetchResultZero(String message, String TAG) {
        // The empty-string prefix turns a null message into the text "null" instead of failing in
        // makeText.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        progressIndicator.smoothToHide();
    }

    private void getFavLocations() {
        try {
            // Sends an address request under the "GET_ADDRESS" tag, and a failure to send is
            // rethrown unchecked, which stops initialization.
            apiManagerNew._post("GET_ADDRESS", "https://backend.example/public/api/user/get-address", null, sessionManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Common end of every selection path: saves the place for the matching field and closes with
     * RESULT_OK.
     */
    private void finalizeActivity(String address, String lat, String lng) {

        // Any other "From" value writes nothing to the session but still finishes with RESULT_OK.
        if(from.equalsIgnoreCase("pickup")){
            sessionManager.setSelectedPickup(address);
            sessionManager.setSelectedPickupLat(lat);
            sessionManager.setSelectedPickUpLng(lng);
        }else if(from.equalsIgnoreCase("drop")){
            sessionManager.setSelectedDrop(address);
            sessionManager.setSelectedDropLat(lat);
            sessionManager.setSelectedDropLng(lng);
        }
        // The result intent carries no extras, so the chosen place is left only in the session
        // fields set above.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        // Sets the slide-out animation for this screen closing, and it is called just before
        // finish.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 112:
                try {
                    // A "pick_point" result finalizes only when this screen was opened for pickup,
                    // and a "drop_point" result only for drop; a mismatch leaves this screen open.
                    if (data.getStringExtra("pick_point") != null) {
                        if (from.equals("pickup")) {

                            finalizeActivity(data.getStringExtra("pick_point"), data.getExtras().getString("lat"), data.getExtras().getString("lng"));

                        }
                    } else if (data.getStringExtra("drop_point") != null) {
                        if (from.equals("drop")) {
                            finalizeActivity(data.getStringExtra("drop_point"), data.getExtras().getString("lat"), data.getExtras().getString("lng"));
                        }
                    }
                    else {
                        // With neither point extra, the "stop" extra and the lat and lng extras
                        // are used whatever from holds.
                        finalizeActivity(data.getStringExtra("stop"), data.getExtras().getString("lat"), data.getExtras().getString("lng"));

                    }
                }
                catch (Exception e)
                {
                    // A null data intent, such as when the map screen is backed out of, throws
                    // here and is only printed, so the user stays on this screen.
                    e.printStackTrace();
                }

                break;


        }
    }

}
