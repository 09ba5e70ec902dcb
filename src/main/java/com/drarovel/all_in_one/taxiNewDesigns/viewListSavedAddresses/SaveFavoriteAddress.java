/*
 * Lets a user save a favourite address under a category, then opens the saved-address list once
 * the server accepts it. The address and coordinates start from the ADDRESS, LAT and LNG intent
 * extras. They are replaced when a place is picked in the Places autocomplete overlay, which
 * reports back through onActivityResult. Three tile listeners set the shared category field and
 * restyle the tiles. The save button reads address, LAT, LNG and category and posts them through
 * ApiManagerNew under the tag SAVE_ADDRESS, whose callbacks toggle the loading indicator and
 * handle the response.
 */
package com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.models.ModelAddAddress;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing ApiManagerNew.APIFETCHER lets onCreate pass this activity to ApiManagerNew as the
 * receiver of its request-state and result callbacks.
 */
public class SaveFavoriteAddress extends BaseActivity implements ApiManagerNew.APIFETCHER {

    @BindView(R.id.home_text)
    TextView home_text;

    @BindView(R.id.work_text)
    TextView work_text;

    @BindView(R.id.other_text)
    TextView other_text;

    @BindView(R.id.address_name)
    EditText address_name;

    @BindView(R.id.home_image)
    ImageView home_image;

    @BindView(R.id.work_image)
    ImageView work_image;

    @BindView(R.id.other_image)
    ImageView other_image;

    @BindView(R.id.home)
    LinearLayout home;

    @BindView(R.id.name_layout)
    LinearLayout name_layout;

    @BindView(R.id.work)
    LinearLayout work;

    @BindView(R.id.others)
    LinearLayout others;

    // Address category: "1" home, "2" work, "3" other
    String favorite_address = "";
    /**
     * Holds the address text to post; it comes from the ADDRESS extra and is overwritten by a
     * picked place, and an empty value stops the save.
     */
    String address = "";
    private SessionManager sessionManager;
    /**
     * Latitude and longitude are kept as strings and posted unchanged; the save button checks only
     * address, so these are sent as they stand, empty when no LAT or LNG extra arrived and no
     * place was picked.
     */
    String LAT = "";
    String LNG = "";
    /**
     * onActivityResult compares against this code to tell the autocomplete result apart from other
     * results.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 332;

    @BindView(R.id.tv_destination)
    TextView tv_destination;

    @BindView(R.id.enter_address)
    TextView enter_address;

    ProgressDialog progressDialog;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;

    private ApiManagerNew apiManagerNew;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_favorite_address);
        // Binding must follow setContentView, because every @BindView field stays null until this
        // call and the lines below use them.
        ButterKnife.bind(this);
        // Passing this as the listener routes the SAVE_ADDRESS callbacks to onAPIRunningState and
        // onFetchComplete below.
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException on a malformed string, so the stored
        // primary colour must be a valid colour string; the same holds for every later parseColor
        // of it.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        // A missing extra is read as an empty string, so the empty check on save catches it.
        address = getIntent().getStringExtra("ADDRESS") == null ? "" : getIntent().getStringExtra("ADDRESS");
        LAT = getIntent().getStringExtra("LAT") == null ? "" : getIntent().getStringExtra("LAT");
        LNG = getIntent().getStringExtra("LNG") == null ? "" : getIntent().getStringExtra("LNG");
        // Only enter_address shows the address passed in; a place picked later is shown in
        // tv_destination instead.
        enter_address.setText("" + address);

        changeStatusbarColour("" + sessionManager.getPrimaryColor());

        // All three category icons start grey and favorite_address starts empty, so nothing is
        // selected until a tile is tapped.
        ColorStateList myImageList = ColorStateList.valueOf(Color.parseColor("#ced5d6"));
        home_image.setImageTintList(myImageList);
        work_image.setImageTintList(myImageList);
        other_image.setImageTintList(myImageList);
        findViewById(R.id.btnSave).setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        // Each of the three tile listeners restyles all three tiles, highlighting its own in the
        // primary colour and greying the other two, so exactly one tile looks selected and matches
        // favorite_address.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home and work carry no custom name, so the name field is hidden.
                name_layout.setVisibility(View.GONE);
                favorite_address = "1";
                ColorStateList myImageList = ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()));
                ColorStateList myImageList2 = ColorStateList.valueOf(Color.parseColor("#ced5d6"));
                home.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));
                home_text.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                home_image.setImageResource(R.drawable.ic_red_home);
                home_image.setImageTintList(myImageList);

                other_image.setImageResource(R.drawable.ic_location);
                other_text.setTextColor(Color.parseColor("#95a5a6"));
                other_image.setImageTintList(myImageList2);
                others.setBackgroundResource(R.drawable.custom_button_link);

                work.setBackgroundResource(R.drawable.custom_button_link);
                work_text.setTextColor(Color.parseColor("#95a5a6"));
                work_image.setImageResource(R.drawable.ic_work_black_24dp);
                work_image.setImageTintList(myImageList2);
            }
        });

        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite_address = "2";
                name_layout.setVisibility(View.GONE);
                ColorStateList myImageList = ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()));
                ColorStateList myImageList2 = ColorStateList.valueOf(Color.parseColor("#ced5d6"));
                home.setBackgroundResource(R.drawable.custom_button_link);
                home_text.setTextColor(Color.parseColor("#95a5a6"));
                home_image.setImageResource(R.drawable.ic_home_black_24dp);
                home_image.setImageTintList(myImageList2);

                other_image.setImageResource(R.drawable.ic_location);
                other_image.setImageTintList(myImageList2);
                other_text.setTextColor(Color.parseColor("#95a5a6"));
                others.setBackgroundResource(R.drawable.custom_button_link);

                work.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));
                work_text.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                work_image.setImageResource(R.drawable.red_work_icon);
                work_image.setImageTintList(myImageList);
            }
        });

        // Choosing other is the only case that shows the name field, whose text is posted as
        // other_name.
        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favorite_address = "3";
                name_layout.setVisibility(View.VISIBLE);
                ColorStateList myImageList = ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()));
                ColorStateList myImageList2 = ColorStateList.valueOf(Color.parseColor("#ced5d6"));
                home.setBackgroundResource(R.drawable.custom_button_link);
                home_text.setTextColor(Color.parseColor("#95a5a6"));
                home_image.setImageResource(R.drawable.ic_home_black_24dp);
                home_image.setImageTintList(myImageList2);

                other_image.setImageResource(R.drawable.ic_red_color);
                other_image.setImageTintList(myImageList);

                other_text.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                others.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));
                work.setBackgroundResource(R.drawable.custom_button_link);
                work_text.setTextColor(Color.parseColor("#95a5a6"));
                work_image.setImageResource(R.drawable.ic_work_black_24dp);
                work_image.setImageTintList(myImageList2);
            }
        });


        // Closes the screen with the same slide-out animation used by onBackPressed.
        findViewById(R.id.cardViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // Any exception while opening autocomplete, such as a missing config object, is printed
        // and the screen stays as it was.
        findViewById(R.id.llDestination).setOnClickListener(v -> {
            try {
                openGooglePlaceAPiDialoge();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(view -> {
            // Address and category are checked before posting.
            if (address.equals("")) {
                Toast.makeText(SaveFavoriteAddress.this, getResources().getString(R.string.please_select_add),
                        Toast.LENGTH_SHORT).show();
            } else if (favorite_address.equals("")) {
                Toast.makeText(SaveFavoriteAddress.this, "Please select home, work or other",
                        Toast.LENGTH_SHORT).show();
            } else if (favorite_address.equals("3")) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.clear();
                hashMap.put("latitude", "" + LAT);
                hashMap.put("longitude", "" + LNG);
                hashMap.put("address", "" + address);
                hashMap.put("category", "" + favorite_address);
                hashMap.put("other_name", "" + address_name.getText().toString().trim());
                // building, floor, house_name and land_mark are always sent as empty strings from
                // this screen.
                hashMap.put("building", "");
                hashMap.put("floor", "");
                hashMap.put("house_name", "");
                hashMap.put("land_mark", "");
                try {
                    apiManagerNew._post("SAVE_ADDRESS",
                            "https://api.example/public/api/user/add-address", hashMap, sessionManager);
                } catch (Exception e) {

                }
            } else {
                // Home and work ("1" or "2") send the same fields as the other branch but with an
                // empty other_name.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.clear();
                hashMap.put("latitude", "" + LAT);
                hashMap.put("longitude", "" + LNG);
                hashMap.put("address", "" + address);
                hashMap.put("category", "" + favorite_address);
                hashMap.put("other_name", "");
                hashMap.put("building", "");
                hashMap.put("floor", "");
                hashMap.put("house_name", "");
                hashMap.put("land_mark", "");
                try {
                    apiManagerNew._post("SAVE_ADDRESS",
                            "https://api.example/public/api/user/add-address", hashMap, sessionManager);
                } catch (Exception e) {
                }
            }

        });

    }


    /**
     * Adds the same slide transition as the back button in the layout.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    /**
     * Places is initialised only once per process, using the key from the session's app config;
     * later calls reuse that setup.
     */
    private void openGooglePlaceAPiDialoge() throws Exception {
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(),
                    "" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key());
        }

        // LAT_LNG and ADDRESS are needed because onActivityResult reads getLatLng and getAddress
        // from the returned place.
        List<Place.Field> fields = Arrays.asList(Place.Field.NAME,
                Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);

        Intent intent = null;
        // When the config flag is set, suggestions are limited to the session's country code;
        // otherwise the search is unrestricted.
        if (sessionManager.getAppConfig().getData().getGeneral_config().isRestrict_country_wise_searching()) {
            intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .setCountry(sessionManager.getCountryCode())
                    .build(this);
        } else {
            intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .build(this);
        }

        // The chosen place comes back in onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE.
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }


    @Override
    public void onAPIRunningState(int state, String tag) {

        try {
            int index = -1;
            switch (tag.hashCode()) {
                case -960840942:
                    if (tag.equals("SAVE_ADDRESS")) {
                        index = 0;
                    }
            }
            switch (index) {
                case 0:
                    if (state == 0) {
                        progressIndicator.smoothToShow();
                    } else {
                        progressIndicator.smoothToHide();
                    }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onFetchComplete(Object result, String tag) {
        try {
            int index = -1;
            switch (tag.hashCode()) {
                case -960840942:
                    if (tag.equals("SAVE_ADDRESS")) {
                        index = 0;
                    }
            }
            switch (index) {
                case 0:
                    Gson gson = SingletonGson.getInstance();
                    ModelAddAddress files1 = gson.fromJson("" + result, ModelAddAddress.class);
                    if (files1.getResult().equals("1")) {
                        // Opens the saved-address list with BOOKING_TYPE "1" and empty pickup
                        // extras, then finishes this screen so back does not return to the form.
                        startActivity(new Intent(SaveFavoriteAddress.this,
                                ViewListSavedAddress.class)
                                .putExtra("BOOKING_TYPE", "1")
                                .putExtra("PICK_LAT", "")
                                .putExtra("PICK_LNG", "")
                                .putExtra("PICK_LOC", "")
                        );
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onFetchResultZero(String errorMsg, String tag) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the autocomplete request code is handled; other results pass through to the base
        // class untouched.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            try {
                // On success the place's LatLng doubles become decimal strings, for example 12.5
                // becomes "12.5", and replace LAT and LNG.
                if (resultCode == RESULT_OK) {

                    Place place = Autocomplete.getPlaceFromIntent(data);
                    Log.d("*#*# getAddress", data.getExtras().toString());
                    Log.d("*#*# getAddress", "" + place.getAddress());
                    Log.d("*#*# getAttributions", "" + place.getAttributions());
                    Log.d("*#*# getname", "" + place.getName());
                    Log.d("*#*# getId", "" + place.getId());
                    Log.d("*#*# geWebsiteURI", "" + place.getWebsiteUri());
                    LAT = String.valueOf(place.getLatLng().latitude);
                    LNG = String.valueOf(place.getLatLng().longitude);
                    tv_destination.setText("" + place.getAddress());

                    // Overwriting address makes the next save post the picked place rather than
                    // the ADDRESS extra.
                    address = place.getAddress();

                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    Status status = Autocomplete.getStatusFromIntent(data);
                    Log.i("*****", status.getStatusMessage());
                }
            } catch (Exception e) {

            }

        }
    }
}
