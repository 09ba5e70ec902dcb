/*
 * Lets the user choose a pickup, drop-off or stop location and hands it back to the calling screen
 * in a result intent that carries the address text plus "lat" and "lng" strings. The choice can
 * come from recent places kept in SessionManager, from backend search suggestions fetched as the
 * user types, from saved addresses reloaded from the backend on every resume, or from a map picker
 * whose answer comes back through onActivityResult. Backend requests go through ApiManager. Their
 * replies return to onFetchComplete, which routes them by request tag. The "for" and "from" intent
 * extras decide whether a tap returns a result at all and under which key.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.drarovel.all_in_one.ModelPlacesApiBackend;
import com.drarovel.all_in_one.ModelRecentSearch;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.models.ModelAddressList;
import com.drarovel.all_in_one.carpooling.models.ModelDeleteAddress;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelPlaceIdResponse;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ApiManager callback for its own requests, so every _post made here arrives back in
 * onFetchComplete or onFetchResultZero with the tag it was sent under.
 */
public class SaveAddressActivity extends BaseActivity implements ApiManager.APIFETCHER {

    @BindView(R.id.location_search_address)
    PlaceHolderView location_search_address;
    @BindView(R.id.home_type)
    TextView favLocationtext;
    @BindView(R.id.address_type)
    PlaceHolderView placeHolderAddress;
    @BindView(R.id.root)
    LinearLayout mainView;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.linear)
    RelativeLayout linear;
    @BindView(R.id.btnMap)
    Button btnMap;
    @BindView(R.id.recentLocationtext)
    TextView recentLocationtext;
    @BindView(R.id.recent_locations_holder_view)
    PlaceHolderView recentLocationsHolderView;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.search_address)
    EditText search_address;
    @BindView(R.id.map_icon)
    LinearLayout map_icon;
    /**
     * Set only from the last known location's bearing in onLocationPermissionGranted.
     */
    float bearing;
    ProgressDialog progressDialog;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Null when the fused provider had no last known location to give.
     */
    Location userLocation;
    /**
     * Created by the first keystroke and reused after that to debounce the search; with no
     * argument it binds to the looper of the thread that creates it.
     */
    private android.os.Handler handler;
    SessionManager sessionManager;
    ApiManager manager;
    /**
     * Scratch flag for the duplicate-name check when a searched place is saved to recents; it is
     * reset before each scan.
     */
    boolean FLAG_VALUE = false;
    /**
     * Row type codes, compared as text against a row's mType, so 1 matches "1"; recent places
     * saved by this screen carry type "5", which none of these match.
     */
    int CATEGORY_HOME = 1;
    int CATEGORY_WORK = 2;
    int CATEGORY_OTHER = 3;
    int CATEGORY_SEARCHED = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_address);
        // Binding must happen before any @BindView field is touched by the lines below.
        ButterKnife.bind(this);
        // The activity passes itself as the fetcher, so every response to manager's requests lands
        // in onFetchComplete.
        manager = new ApiManager(this, this);
        sessionManager = new SessionManager(this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getSecondaryColor() + "");
        mainView.setBackgroundDrawable(AppUtils.getGradientColorWithWhite(sessionManager.getSecondaryColor(), sessionManager.getColorLighter()));

        // Recent places are shown with their stored type and with visible set to false; an empty
        // but non-null list leaves the section visible with no rows.
        List<ModelRecentSearch> data = sessionManager.getRecentPlace();
        if (data != null) {
            recentLocationsHolderView.setVisibility(View.VISIBLE);
            recentLocationsHolderView.removeAllViews();
            for (ModelRecentSearch item : data) {
                recentLocationsHolderView.addView(new HolderRecentAddress(item.getAddress_name(), item.getAddress_description(), item.getLatitude(), item.getLongitude(), item.getPlace_id(), item.getType(), false));
            }
        } else {
            recentLocationtext.setVisibility(View.GONE);
            recentLocationsHolderView.setVisibility(View.GONE);
        }

        search_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Old suggestions are cleared on every keystroke, even when the new text is
                    // too short to start a search.
                    location_search_address.removeAllViews();
                } catch (Exception e) {

                }
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> params = new HashMap<>();
                        // The minimum length comes from app config; with a threshold of 3, typing
                        // "ab" only clears the list and "abc" sends a search once the delay runs
                        // out.
                        if (s.length() >= sessionManager.getAppConfig().getData().getGeneral_config().getAutocomplete_start()) {
                            progressIndicator.smoothToShow();
                            params.put("keyword", "" + s);
                            params.put("language", "en");
                            params.put("radius", "500");
                            params.put("for", "USER");
                            // The search is centred on the LAT and LANG extras the caller passed,
                            // joined as "lat,lng", with a radius of 500 sent as text.
                            params.put("location", getIntent().getStringExtra("LAT") + "," + getIntent().getStringExtra("LANG"));
                            params.put("country_id", sessionManager.getcountryid() + "");
                            try {
                                manager._post("PLACES_API_BACKEND", "https://backend.example/public/api/user/search/places", params, sessionManager);
                            } catch (Exception e) {
                            }
                        }
                    }
                };
                // debounce: the search runs only once typing pauses for a second
                if (handler != null) {
                    // Passing null drops every pending runnable and message on this handler, so
                    // only the text from the last keystroke is searched.
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler = new Handler();
                }
                handler.postDelayed(r, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The client is created here and read only in onLocationPermissionGranted.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveAddressActivity.this.finish();
            }
        });
        map_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker receives the same for, from and user_bearing extras this screen got,
                // so it can label its own result.
                Intent intent = new Intent(SaveAddressActivity.this, LocationSelectionActivity.class).putExtra("for", getIntent().getStringExtra("for"))
                        .putExtra("from", getIntent().getStringExtra("from"))
                        .putExtra("user_bearing", getIntent().getStringExtra("user_bearing"));
                // Request code 112 is matched in onActivityResult, where the picked point is
                // passed straight on to this screen's caller.
                startActivityForResult(intent, 112);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the map picker, so the saved list is
        // rebuilt from the backend each time; clearing it first keeps rows from doubling.
        try {
            progressIndicator.smoothToShow();
            placeHolderAddress.removeAllViews();
            manager._post("ADDRESS_LIST", "https://backend.example/public/api/user/get-address", null, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if either fine or coarse location is granted. When neither is, it asks for fine
     * location under request code 11 and returns false, so the caller has to try again after the
     * user answers.
     */
    private boolean checkPermission() {
        if ((ActivityCompat.checkSelfPermission(SaveAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(SaveAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(SaveAddressActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map picker's result is handled; a null data intent or a missing "from" extra
        // throws inside the try and is only printed, which leaves this screen open.
        if (requestCode == 112) {
            try {
                // A pick_point is forwarded only when this screen was opened for pickup; for any
                // other "from" nothing happens and the screen stays.
                if (data.getStringExtra("pick_point") != null) {
                    if (getIntent().getStringExtra("from").equals("pickup")) {
                        Intent intent = new Intent()
                                .putExtra("pick_point", "" + data.getStringExtra("pick_point"))
                                .putExtra("lat", "" + data.getExtras().getString("lat"))
                                .putExtra("lng", "" + data.getExtras().getString("lng"));
                        setResult(RESULT_OK, intent);
                        SaveAddressActivity.this.finish();
                    }
                } else if (data.getStringExtra("drop_point") != null) {
                    if (getIntent().getStringExtra("from").equals("dropoff")) {
                        Intent intent = new Intent()
                                .putExtra("drop_point", "" + data.getStringExtra("drop_point"))
                                .putExtra("lat", "" + data.getExtras().getString("lat"))
                                .putExtra("lng", "" + data.getExtras().getString("lng"));
                        setResult(RESULT_OK, intent);
                        SaveAddressActivity.this.finish();
                    }
                } else if (data.getStringExtra("stop") != null) {
                    Intent intent = new Intent()
                            .putExtra("drop_point", "" + data.getStringExtra("stop"))
                            .putExtra("lat", "" + data.getExtras().getString("lat"))
                            .putExtra("lng", "" + data.getExtras().getString("lng"));
                    setResult(RESULT_OK, intent);
                    SaveAddressActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the provider's cached location once and asks for no fresh updates, so a device with no
     * fix leaves userLocation null.
     */
    private void onLocationPermissionGranted() {
        if (!checkPermission()) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(SaveAddressActivity.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    userLocation = location;
                    bearing = userLocation.getBearing();
                } else {
                    userLocation = null;
                }
            }
        });
    }

    @Override
    public void onFetchComplete(Object result, String tag) {
        if (tag.equals("PLACES_API_BACKEND")) {
            ModelPlacesApiBackend bean = SingletonGson.getInstance().fromJson(result + "", ModelPlacesApiBackend.class);
            progressIndicator.smoothToHide();
            location_search_address.removeAllViews();
            // Suggestions are read only from the first element of data, and each one becomes a
            // CATEGORY_SEARCHED row.
            for (int i = 0; i < bean.getData().get(0).getGoogle_response().size(); i++) {
                // coordinates of searched places are fetched from the place details on click
                HolderRecentAddress holder_address = new HolderRecentAddress(bean.getData().get(0).getGoogle_response().get(i).main_text,
                        bean.getData().get(0).getGoogle_response().get(i).description, "longitude", "longitude",
                        bean.getData().get(0).getGoogle_response().get(i).getPlace_id(), CATEGORY_SEARCHED + "", false);
                location_search_address.addView(holder_address);
            }
        }

        if (tag.equals("ADDRESS_LIST")) {
            progressIndicator.smoothToHide();
            ModelAddressList modelAddressList = SingletonGson.getInstance().fromJson(result + "", ModelAddressList.class);
            placeHolderAddress.removeAllViews();
            // Rows are added only when result is "1", and the header turns visible only once at
            // least one address is added.
            if (modelAddressList.getResult().equals("1")) {
                for (int i = 0; i < modelAddressList.getData().size(); i++) {
                    favLocationtext.setVisibility(View.VISIBLE);
                    placeHolderAddress.addView(new HolderAddress(modelAddressList.getData().get(i)));
                }
            }
        } else if (tag.equals("DELETE_ADDRESS")) {
            // After a delete, the list and its header are cleared at once; on result "1" the list
            // is fetched again, which brings the header back if any addresses remain.
            progressIndicator.smoothToHide();
            placeHolderAddress.removeAllViews();
            favLocationtext.setVisibility(View.GONE);
            ModelDeleteAddress modelDeleteAddress = SingletonGson.getInstance().fromJson(result + "", ModelDeleteAddress.class);
            if (modelDeleteAddress.getResult().equals("1")) {
                try {
                    progressIndicator.smoothToShow();
                    manager._post("ADDRESS_LIST", "https://backend.example/public/api/user/get-address", null, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The toast shows the message that came with the zero result, not the request tag.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        // The indicator is hidden whatever the tag, so a zero result from a search, list or delete
        // request ends the loading state.
        progressIndicator.smoothToHide();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    /**
     * One row type serves both the recent places read in onCreate and the search suggestions built
     * in onFetchComplete, and mType decides how each row looks and acts.
     */
    @Layout(R.layout.holder_address_delivery)
    class HolderRecentAddress {
        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;
        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;
        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;
        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView delete_favorite_location;

        private final String addressName;
        private final String addressdescription;
        private final String mLatitude;
        private final String mLongitude;
        private final String place_id;
        String mType;
        boolean visible;

        HolderRecentAddress(String name, String desc, String latitude, String longitude, String place_id, String type, boolean visible) {
            this.addressName = name;
            this.addressdescription = desc;
            this.mType = type;
            this.mLatitude = latitude;
            this.mLongitude = longitude;
            this.place_id = place_id;
            this.visible = visible;
        }

        @Resolve
        private void setdata() {
            addressDescription.setText(addressdescription);
            // The type picks the label, the icon and whether delete shows: 4 hides delete and
            // shows a pin, 3 keeps the name with the favorite icon, 1 and 2 show the localized
            // home and work labels, 6 keeps the name with delete shown, and any other type, such
            // as "5", hides delete.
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

        @Click(R.id.click)
        private void setOnClick() {
            // Search suggestions need a Google Places details call to get coordinates before they
            // can be saved or returned; every other row already holds its coordinates.
            if (mType.equalsIgnoreCase("" + CATEGORY_SEARCHED)) {

                // Asks only for the geometry field and uses the Android key from app config.
                String GOOGLE_PLACE_ID_REQUEST = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + place_id + "&fields=geometry&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
                DrarovelLog.logD("GOOGLE_PLACE_ID_RESPONSE", "place details request for " + place_id);
                AndroidNetworking.get(GOOGLE_PLACE_ID_REQUEST).build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ModelPlaceIdResponse responseModel = SingletonGson.getInstance().fromJson(response, ModelPlaceIdResponse.class);
                            // Two forms of the same entry are built: a one-item list for when the
                            // recent list is replaced, and a single item for when it is appended.
                            List<ModelRecentSearch> listdata = Collections.singletonList(new ModelRecentSearch(addressName, addressdescription, String.valueOf(responseModel.getResult().getGeometry().getLocation().getLat()), String.valueOf(responseModel.getResult().getGeometry().getLocation().getLng()), String.valueOf(responseModel.getResult().getGeometry().getLocation().getLat()), "" + 5));
                            ModelRecentSearch item = new ModelRecentSearch(addressName, addressdescription, String.valueOf(responseModel.getResult().getGeometry().getLocation().getLat()), String.valueOf(responseModel.getResult().getGeometry().getLocation().getLng()), String.valueOf(responseModel.getResult().getGeometry().getLocation().getLat()), "" + 5);
                            // Null or empty recents become just this place. From 1 to 5 entries it
                            // is appended unless a place with the same name, ignoring case, is
                            // already stored. With more than 5 the list is wiped and restarts with
                            // it. For example, with 5 stored a new name makes 6, and the next new
                            // search resets the list to 1.
                            if (sessionManager.getRecentPlace() == null) {
                                sessionManager.setRecentPlace(listdata);
                            } else if (sessionManager.getRecentPlace().size() == 0) {
                                sessionManager.setRecentPlace(listdata);
                            } else if (sessionManager.getRecentPlace().size() <= 5) {
                                FLAG_VALUE = false;
                                for (int i = 0; i < sessionManager.getRecentPlace().size(); i++) {
                                    if (sessionManager.getRecentPlace().get(i).getAddress_name().equalsIgnoreCase(addressName)) {
                                        FLAG_VALUE = true;
                                        break;
                                    }
                                }
                                if (!FLAG_VALUE) {
                                    sessionManager.addRecentPlace(item);
                                    FLAG_VALUE = false;
                                }
                            } else {
                                sessionManager.clearRecentPlaces();
                                sessionManager.setRecentPlace(listdata);
                            }

                            // With "for" equal to "1" the place is only saved to recents and the
                            // screen stays open; otherwise pickup returns pick_point and every
                            // other "from" returns drop_point.
                            if (!getIntent().getStringExtra("for").equals("1")) {
                                if (getIntent().getStringExtra("from").equals("pickup")) {
                                    Intent intent = new Intent()
                                            .putExtra("pick_point", "" + addressdescription)
                                            .putExtra("lat", "" + responseModel.getResult().getGeometry().getLocation().getLat())
                                            .putExtra("lng", "" + responseModel.getResult().getGeometry().getLocation().getLng());
                                    setResult(RESULT_OK, intent);
                                    SaveAddressActivity.this.finish();
                                } else if (getIntent().getStringExtra("from").equals("dropoff")) {
                                    Intent intent = new Intent()
                                            .putExtra("drop_point", "" + addressdescription)
                                            .putExtra("lat", "" + responseModel.getResult().getGeometry().getLocation().getLat())
                                            .putExtra("lng", "" + responseModel.getResult().getGeometry().getLocation().getLng());
                                    setResult(RESULT_OK, intent);
                                    SaveAddressActivity.this.finish();
                                } else {
                                    Intent intent = new Intent()
                                            .putExtra("drop_point", "" + addressdescription)
                                            .putExtra("lat", "" + responseModel.getResult().getGeometry().getLocation().getLat())
                                            .putExtra("lng", "" + responseModel.getResult().getGeometry().getLocation().getLng());
                                    setResult(RESULT_OK, intent);
                                    SaveAddressActivity.this.finish();
                                }
                            }
                        } catch (Exception e) {
                            // A parse or navigation failure, such as a response without result
                            // geometry, is only logged, so no result is returned and the screen
                            // stays.
                            DrarovelLog.logE("", "Exception caught while parsing " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Shows the raw error body of the failed details request.
                        Toast.makeText(SaveAddressActivity.this, anError.getErrorBody(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Stored coordinates go through Double.parseDouble, so they must be numeric text;
                // "12.50" comes back as "12.5", and non-numeric text throws here.
                if (!getIntent().getStringExtra("for").equals("1")) {
                    if (getIntent().getStringExtra("from").equals("pickup")) {
                        Intent intent = new Intent()
                                .putExtra("pick_point", "" + addressdescription)
                                .putExtra("lat", "" + Double.parseDouble(mLatitude))
                                .putExtra("lng", "" + Double.parseDouble(mLongitude));
                        setResult(RESULT_OK, intent);
                        SaveAddressActivity.this.finish();
                    } else if (getIntent().getStringExtra("from").equals("dropoff")) {
                        Intent intent = new Intent()
                                .putExtra("drop_point", "" + addressdescription)
                                .putExtra("lat", "" + Double.parseDouble(mLatitude))
                                .putExtra("lng", "" + Double.parseDouble(mLongitude));
                        setResult(RESULT_OK, intent);
                        SaveAddressActivity.this.finish();
                    } else {
                        Intent intent = new Intent()
                                .putExtra("drop_point", "" + addressdescription)
                                .putExtra("lat", "" + Double.parseDouble(mLatitude))
                                .putExtra("lng", "" + Double.parseDouble(mLongitude));
                        setResult(RESULT_OK, intent);
                        SaveAddressActivity.this.finish();
                    }
                }
            }
        }

        /**
         * Sends the row's place_id as the id to remove, under its own DELETE_FAVORITE_LOCATION tag
         * rather than DELETE_ADDRESS.
         */
        @Click(R.id.delete_favorite_location)
        public void deleteclick() {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", place_id);
            try {
                manager._post("DELETE_FAVORITE_LOCATION", "https://backend.example/public/api/user/delete-address", params, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row for one saved address from the backend list; it keeps the whole DataBean so the id and
     * coordinates are at hand for delete and select.
     */
    @Layout(R.layout.raw_save_address)
    class HolderAddress {
        @com.mindorks.placeholderview.annotations.View(R.id.root)
        LinearLayout root;
        @com.mindorks.placeholderview.annotations.View(R.id.tv_address_type)
        TextView tvAddressType;
        @com.mindorks.placeholderview.annotations.View(R.id.img_dlt)
        ImageView imgDlt;
        @com.mindorks.placeholderview.annotations.View(R.id.img_edit)
        ImageView imgEdit;

        ModelAddressList.DataBean dataBean;

        public HolderAddress(ModelAddressList.DataBean dataBean) {
            this.dataBean = dataBean;
        }

        @Resolve
        void setData() {
            try {
                tvAddressType.setText(dataBean.getAddress());
                // The edit icon only clears the saved list and requests it again from the backend.
                imgEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressIndicator.smoothToShow();
                        placeHolderAddress.removeAllViews();
                        try {
                            manager._post("ADDRESS_LIST", "https://backend.example/public/api/user/get-address", null, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Deletion goes by the bean's id, and the reply under DELETE_ADDRESS clears and
                // reloads the list in onFetchComplete.
                imgDlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressIndicator.smoothToShow();
                        try {
                            final HashMap<String, String> params = new HashMap<>();
                            params.put("id", "" + dataBean.getId());
                            manager._post("DELETE_ADDRESS", "https://backend.example/public/api/user/delete-address", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Follows the same return rules as the other rows: nothing when "for" is
                        // "1", pick_point for pickup and drop_point otherwise, with the bean's
                        // coordinates as text.
                        if (!getIntent().getStringExtra("for").equals("1")) {
                            if (getIntent().getStringExtra("from").equals("pickup")) {
                                Intent intent = new Intent()
                                        .putExtra("pick_point", "" + dataBean.getAddress())
                                        .putExtra("lat", "" + dataBean.getLatitude())
                                        .putExtra("lng", "" + dataBean.getLongitude());
                                setResult(RESULT_OK, intent);
                                SaveAddressActivity.this.finish();
                            } else if (getIntent().getStringExtra("from").equals("dropoff")) {
                                Intent intent = new Intent()
                                        .putExtra("drop_point", "" + dataBean.getAddress())
                                        .putExtra("lat", "" + dataBean.getLatitude())
                                        .putExtra("lng", "" + dataBean.getLongitude());
                                setResult(RESULT_OK, intent);
                                SaveAddressActivity.this.finish();
                            } else {
                                Intent intent = new Intent()
                                        .putExtra("drop_point", "" + dataBean.getAddress())
                                        .putExtra("lat", "" + dataBean.getLatitude())
                                        .putExtra("lng", "" + dataBean.getLongitude());
                                setResult(RESULT_OK, intent);
                                SaveAddressActivity.this.finish();
                            }
                        }
                    }
                });
            } catch (Exception x) {
                // A binding failure is printed and also shown to the user in a toast with the
                // exception text.
                x.printStackTrace();
                Toast.makeText(SaveAddressActivity.this, "" + x, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
