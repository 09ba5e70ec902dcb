/*
 * Shows the user's saved addresses as a tappable list and hands the chosen one back to the
 * launching screen as an activity result. Each time the screen resumes, it posts a request tagged
 * "GET_ADDRESS". ApiManagerNew reports progress through onAPIRunningState and delivers the
 * response to onFetchComplete, which parses it and passes it to addfavouriteBlock to fill the
 * PlaceHolderView with HolderAddress rows. When the app config turns encryption on, address text
 * and coordinates are decrypted with the session's key and IV before display. A row's delete icon
 * posts "DELETE_FAVORITE_LOCATION", and a result of "1" reloads the whole list; tapping a row
 * returns its address and coordinates with RESULT_OK.
 */
package com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.AddAddressResponse;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelFavourite;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.PlacePickerActivity;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * ApiManagerNew is built with this activity as both context and listener, so every request's
 * progress and response come back to the callback methods below, told apart only by the tag string
 * given to _post.
 */
public class ViewListSavedAddress extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private String TAG = "ViewListSavedAddress";
    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;

    @BindView(R.id.place_holder_view)
    PlaceHolderView placeHolderView;
    ProgressDialog progressbar;
    String PICK_LATITUDE, PICK_LONGITUDE, str_pickUp_address;
    @BindView(R.id.top_view)
    View top_view;

    /**
     * These category codes are compared as decimal text against each row's type in
     * HolderAddress.setdata; for example, a category of "1" renders the Home label and icon. Rows
     * with an empty server category are given type "6" by addfavouriteBlock, which has its own
     * branch in setdata.
     */
    int CATEGORY_HOME = 1;
    int CATEGORY_WORK = 2;
    int CATEGORY_OTHER = 3;
    int CATEGORY_SEARCHED = 4;
    private ModelFavourite modelFavourite;
    AddAddressResponse addressResponse;
    /**
     * The "" defaults do not survive onCreate, because getStringExtra returns null for any extra
     * the launching intent did not carry.
     */
    String booking_type = "", LATER_DATE = "", LATER_TIME = "";
    JSONArray jsArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_list_saved_address);
        booking_type = getIntent().getStringExtra("BOOKING_TYPE");
        try {
            LATER_DATE = getIntent().getStringExtra("LATER_DATE");
            LATER_TIME = getIntent().getStringExtra("LATER_TIME");
        } catch (Exception e) {
        }
        // initialization must run after setContentView, because ButterKnife.bind looks up the
        // @BindView fields in the inflated layout.
        initialization();

    }

    @Override
    public void onBackPressed() {
        // Going back finishes without calling setResult, so the launching activity receives
        // RESULT_CANCELED and no address.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    private void initialization() {
        // The @BindView fields stay null until this bind call, so it has to come before
        // progressIndicator is configured on the following lines.
        ButterKnife.bind(this);
        sessionManager = new SessionManager(ViewListSavedAddress.this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        // The pickup coordinates are kept only so they can be forwarded as strings to
        // PlacePickerActivity when a new place is added.
        PICK_LATITUDE = getIntent().getStringExtra("PICK_LAT");
        PICK_LONGITUDE = getIntent().getStringExtra("PICK_LNG");
        str_pickUp_address = getIntent().getStringExtra("PICK_LAT");
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        // The custom back card behaves like onBackPressed: it finishes with the same slide-out
        // animation and sets no result.
        findViewById(R.id.cardViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // PlacePickerActivity is started without asking for a result. A newly saved place appears
        // here because onResume reloads the list when this screen returns to the foreground.
        findViewById(R.id.llAddSavedPlace).setOnClickListener(view -> {
            startActivity(new Intent(ViewListSavedAddress.this, PlacePickerActivity.class)
                    .putExtra("LATITUDE", "" + PICK_LATITUDE)
                    .putExtra("LONGITUDE", "" + PICK_LONGITUDE));
            overridePendingTransition(R.anim.enter, R.anim.exit);
        });

    }

    /**
     * Sends the request with no parameters and passes the SessionManager to ApiManagerNew with the
     * tag. Only exceptions raised while issuing the call are logged here. The response arrives
     * later in onFetchComplete under "GET_ADDRESS".
     */
    private void callApiForViewFavoriteAddress() {
        try {
            apiManagerNew._post("GET_ADDRESS",
                    "https://app-server.example/public/api/user/get-address",
                    null, sessionManager);
        } catch (Exception e) {
            DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // For both handled tags, state 0 shows the indicator and any other state hides it. Other
        // tags, such as a delete, keep the indicator shown by the first call until onFetchComplete
        // hides it.
        try {
            progressIndicator.smoothToShow();
            switch (tag) {
                case "VIEW_FAVOURITE_LOCATION":
                    if (state == 0) {
                        progressIndicator.smoothToShow();
                    } else {
                        progressIndicator.smoothToHide();
                    }
                    break;
                case "GET_ADDRESS":
                    if (state == 0) {
                        progressIndicator.smoothToShow();
                    } else {
                        progressIndicator.smoothToHide();
                    }
                    break;

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // The indicator is hidden before parsing, so it goes away even when parsing throws. The
        // outer catch then leaves the current rows and header as they were.
        progressIndicator.smoothToHide();
        try {
            switch (tag) {
                case "VIEW_FAVOURITE_LOCATION":
                    // This branch shows the header and clears existing rows when the parsed data
                    // list is non-empty, and hides the header otherwise; it adds no rows of its
                    // own.
                    modelFavourite = SingletonGson.getInstance().fromJson(response + "", ModelFavourite.class);
                    if (modelFavourite.getData().size() > 0) {
                        top_view.setVisibility(View.VISIBLE);
                        placeHolderView.removeAllViews();
                        placeHolderView.getViewAdapter().notifyDataSetChanged();
                    } else {
                        top_view.setVisibility(View.GONE);
                    }
                    break;
                case "DELETE_FAVORITE_LOCATION":
                    // A delete counts as successful only when the parsed result equals "1". The
                    // full list is then fetched again instead of removing the single row, so the
                    // view matches the server's list. A null result throws, the outer catch
                    // swallows the error, and no reload happens.
                    if (SingletonGson.getInstance().fromJson(response + "", ModelDeleteFavorite.class)
                            .getResult().equals("1")) {
                        apiManagerNew._post("GET_ADDRESS",
                                "https://app-server.example/public/api/user/get-address",
                                null, sessionManager);
                    }
                    break;

                case "GET_ADDRESS":
                    addressResponse = SingletonGson.getInstance().fromJson(response + "", AddAddressResponse.class);
                    // An empty list hides the header and clears rows from an earlier load.
                    if (addressResponse.getData().size() > 0) {
                        top_view.setVisibility(View.VISIBLE);
                        // Old rows are removed before new ones are added, because each onResume
                        // triggers a load and would otherwise append a duplicate set.
                        placeHolderView.removeAllViews();
                        placeHolderView.getViewAdapter().notifyDataSetChanged();
                        addfavouriteBlock(addressResponse);
                    } else {
                        top_view.setVisibility(View.GONE);
                        placeHolderView.removeAllViews();
                        placeHolderView.getViewAdapter().notifyDataSetChanged();
                    }
                    break;
            }
        } catch (Exception e) {
        }


    }

    /**
     * Builds one HolderAddress per entry. An entry with an empty category gets type "6" and a
     * title made of house name, floor and building, each followed by a space, then the address.
     * For example, house "12", floor "", building "Tower A" and address "Main St" give "12 Tower A
     * Main St". An entry with a category uses address_title as its title and keeps its category as
     * the row type.
     */
    private void addfavouriteBlock(AddAddressResponse addressResponse) {
        if (addressResponse.getData().size() > 0) {
            for (int i = 0; i < addressResponse.getData().size(); i++) {

                try {
                    // When the config flag is set, each field is decrypted with a secret key and
                    // IV generated again from the session for that field. If reading the config or
                    // any decryption throws, the catch below rebuilds the same entry from the raw
                    // values.
                    if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                        // Only an empty category selects the composed-title path, and the
                        // comparison ignores case. A null category throws here and again in the
                        // fallback, so that entry is left out.
                        if (addressResponse.getData().get(i).category.equalsIgnoreCase("")) {
                            String addressnam = "";
                            if (!addressResponse.getData().get(i).getHouse_name().isEmpty()) {
                                addressnam = addressnam + DecryptUtils.decrypt("" + addressResponse.getData().get(i).getHouse_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())) + " ";
                            }
                            if (!addressResponse.getData().get(i).getFloor().isEmpty()) {
                                addressnam = addressnam + DecryptUtils.decrypt("" + addressResponse.getData().get(i).getFloor(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())) + " ";

                            }
                            if (!addressResponse.getData().get(i).getBuilding().isEmpty()) {
                                addressnam = addressnam + DecryptUtils.decrypt("" + addressResponse.getData().get(i).getBuilding(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())) + " ";
                            }
                            String address_to_search = DecryptUtils.decrypt("" + addressResponse.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String lat = DecryptUtils.decrypt("" + addressResponse.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String lng = DecryptUtils.decrypt("" + addressResponse.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            // The decrypted coordinates must be numeric text for parseDouble;
                            // anything else throws and sends this entry to the plain-value
                            // fallback.
                            placeHolderView.addView(new HolderAddress(addressnam + address_to_search, address_to_search, Double.parseDouble("" + lat), Double.parseDouble("" + lng), "" + addressResponse.getData().get(i).getId(), "" + 6));
                        } else {
                            String address_to_search = DecryptUtils.decrypt("" + addressResponse.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String lat = DecryptUtils.decrypt("" + addressResponse.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String lng = DecryptUtils.decrypt("" + addressResponse.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));

                            // On this path only the address and coordinates are decrypted;
                            // address_title is shown as received.
                            placeHolderView.addView(new HolderAddress(addressResponse.getData().get(i).getAddress_title(), address_to_search, Double.parseDouble(lat), Double.parseDouble(lng), "" + addressResponse.getData().get(i).getId(), addressResponse.getData().get(i).getCategory()));
                        }
                    } else {
                        // With encryption off, house name, floor, building, address and
                        // coordinates are used exactly as the server sent them.
                        if (addressResponse.getData().get(i).category.equalsIgnoreCase("")) {
                            String addressnam = "";
                            if (!addressResponse.getData().get(i).getHouse_name().isEmpty()) {
                                addressnam = addressnam + addressResponse.getData().get(i).getHouse_name() + " ";
                            }
                            if (!addressResponse.getData().get(i).getFloor().isEmpty()) {
                                addressnam = addressnam + addressResponse.getData().get(i).getFloor() + " ";

                            }
                            if (!addressResponse.getData().get(i).getBuilding().isEmpty()) {
                                addressnam = addressnam + addressResponse.getData().get(i).getBuilding() + " ";
                            }
                            placeHolderView.addView(new ViewListSavedAddress.HolderAddress(addressnam + addressResponse.getData().get(i).getAddress(), addressResponse.getData().get(i).getAddress(), Double.parseDouble(addressResponse.getData().get(i).getLatitude()), Double.parseDouble(addressResponse.getData().get(i).getLongitude()), "" + addressResponse.getData().get(i).getId(), "" + 6));
                        } else {
                            placeHolderView.addView(new ViewListSavedAddress.HolderAddress("" + addressResponse.getData().get(i).getAddress_title(), addressResponse.getData().get(i).getAddress(), Double.parseDouble(addressResponse.getData().get(i).getLatitude()), Double.parseDouble(addressResponse.getData().get(i).getLongitude()), "" + addressResponse.getData().get(i).getId(), addressResponse.getData().get(i).getCategory()));

                        }
                    }
                } catch (Exception e) {
                    // The fallback retries the same index i with raw values. If that also fails,
                    // the entry is skipped silently and the loop moves on, so one bad entry does
                    // not stop the rest from being listed.
                    try {
                    if (addressResponse.getData().get(i).category.equalsIgnoreCase("")) {
                        String addressnam = "";
                        if (!addressResponse.getData().get(i).getHouse_name().isEmpty()) {
                            addressnam = addressnam + addressResponse.getData().get(i).getHouse_name() + " ";
                        }
                        if (!addressResponse.getData().get(i).getFloor().isEmpty()) {
                            addressnam = addressnam + addressResponse.getData().get(i).getFloor() + " ";

                        }
                        if (!addressResponse.getData().get(i).getBuilding().isEmpty()) {
                            addressnam = addressnam + addressResponse.getData().get(i).getBuilding() + " ";
                        }
                        placeHolderView.addView(new ViewListSavedAddress.HolderAddress(addressnam + addressResponse.getData().get(i).getAddress(), addressResponse.getData().get(i).getAddress(), Double.parseDouble(addressResponse.getData().get(i).getLatitude()), Double.parseDouble(addressResponse.getData().get(i).getLongitude()), "" + addressResponse.getData().get(i).getId(), "" + 6));
                    } else {
                        placeHolderView.addView(new ViewListSavedAddress.HolderAddress("" + addressResponse.getData().get(i).getAddress_title(), addressResponse.getData().get(i).getAddress(), Double.parseDouble(addressResponse.getData().get(i).getLatitude()), Double.parseDouble(addressResponse.getData().get(i).getLongitude()), "" + addressResponse.getData().get(i).getId(), addressResponse.getData().get(i).getCategory()));

                    }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    /**
     * A row that PlaceHolderView binds to holder_save_address. It is a non-static inner class so
     * it can reach the activity's category codes, resources, apiManagerNew and finalizeActivity.
     */
    @Layout(R.layout.holder_save_address)
    class HolderAddress {
        private String addressName;
        private String addressdescription;

        /**
         * The type is kept as text, either the server category or "6", and setdata matches it
         * against the category codes.
         */
        String mType;
        double mLatitude;
        double mLongitude;
        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;

        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;

        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView delete_favorite_location;

        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;

        /**
         * The server id of the saved address, stored as text and sent as the "id" parameter when
         * the row is deleted.
         */
        private String place_id;

        HolderAddress(String mainAddressName, String addressdescription, double latitude, double longitude, String Id, String type) {
            this.addressName = mainAddressName;
            this.addressdescription = addressdescription;
            this.mType = type;
            this.mLatitude = latitude;
            this.mLongitude = longitude;
            this.place_id = Id;

        }


        /**
         * PlaceHolderView calls this when the row is bound. It chooses the title, icon and
         * delete-icon visibility from mType. Home and Work show localized strings instead of
         * addressName. The delete icon is visible for types 1, 2, 3 and 6 and hidden for 4 and any
         * unrecognised type. For example, type "2" shows the work string, the work icon and the
         * delete icon.
         */
        @Resolve
        private void setdata() {
            // The description line always shows the plain address, without the house, floor and
            // building prefix that the title may carry.
            addressDescription.setText("" + addressdescription);
            if (mType.equalsIgnoreCase("" + CATEGORY_SEARCHED)) {
                delete_favorite_location.setVisibility(android.view.View.GONE);
                mainAddress.setText("" + addressName);
                addressImage.setImageResource(R.drawable.ic_location);
            } else if (mType.equalsIgnoreCase("" + CATEGORY_OTHER)) {
                delete_favorite_location.setVisibility(android.view.View.VISIBLE);
                mainAddress.setText("" + addressName);
                addressImage.setImageResource(R.drawable.ic_favorite_black_24dp);
            } else if (mType.equalsIgnoreCase("" + CATEGORY_HOME)) {
                delete_favorite_location.setVisibility(android.view.View.VISIBLE);
                mainAddress.setText("" + getResources().getString(R.string.home));
                addressImage.setImageResource(R.drawable.ic_home_black_24dp);
            } else if (mType.equalsIgnoreCase("" + CATEGORY_WORK)) {
                delete_favorite_location.setVisibility(android.view.View.VISIBLE);
                mainAddress.setText("" + getResources().getString(R.string.work));
                addressImage.setImageResource(R.drawable.ic_work_black_24dp);
            } else if (mType.equalsIgnoreCase("" + 6)) {
                delete_favorite_location.setVisibility(android.view.View.VISIBLE);
                mainAddress.setText("" + addressName);
                addressImage.setImageResource(R.drawable.ic_location);
            } else {
                delete_favorite_location.setVisibility(android.view.View.GONE);
                mainAddress.setText("" + addressName);
                addressImage.setImageResource(R.drawable.ic_location);
            }
        }

        @Click(R.id.mainLayout)
        private void setOnClick() {
            // The address is read back from the description TextView rather than the title, and
            // String.valueOf formats the coordinates; for example, 12.5 becomes "12.5".
            finalizeActivity("" + addressDescription.getText().toString(), String.valueOf(mLatitude), String.valueOf(mLongitude));
        }

        @Click(R.id.delete_favorite_location)
        public void deleteclick() {

            // Only the id is sent. The request starts as soon as the icon is tapped, with no
            // confirmation step, and its response is handled in onFetchComplete under
            // "DELETE_FAVORITE_LOCATION".
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", place_id);
            try {
                apiManagerNew._post("DELETE_FAVORITE_LOCATION",
                        "https://app-server.example/public/api/user/delete-address", hashMap, sessionManager);
            } catch (Exception e) {

                e.printStackTrace();

            }

        }
    }

    /**
     * The Gson target for the delete response. onFetchComplete reads only its result field.
     */
    class ModelDeleteFavorite {

        private String result;
        private String message;
        private List<?> data;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<?> getData() {
            return data;
        }

        public void setData(List<?> data) {
            this.data = data;
        }
    }

    /**
     * The address and both coordinates go back as string extras under "ADDRESS_NAME", "LATITUDE"
     * and "LONGITUDE" with RESULT_OK, and then the activity finishes.
     */
    private void finalizeActivity(String selected_address, String selected_lat, String selected_lng) {
        Intent intent = new Intent();
        intent.putExtra("ADDRESS_NAME", "" + selected_address);
        intent.putExtra("LATITUDE", selected_lat);
        intent.putExtra("LONGITUDE", selected_lng);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        // super.onResume runs first, and then the load, so the list refreshes on first display and
        // after returning from PlacePickerActivity.
        super.onResume();
        // Reload the saved addresses every time the screen is shown
        callApiForViewFavoriteAddress();
    }
}
