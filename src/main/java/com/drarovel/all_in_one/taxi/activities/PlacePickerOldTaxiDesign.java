/*
 * Lets the user choose an address and hands it back to the caller through an OK result carrying
 * ADDRESS_NAME, LATITUDE and LONGITUDE extras. On start it asks the server for the saved
 * addresses; the answer arrives in onFetchComplete, which clears the list and rebuilds it as a
 * header plus one HolderAddress row per entry. Tapping the search field opens the Google Places
 * autocomplete overlay, whose choice comes back through onActivityResult. Tapping a row either
 * returns its stored coordinates or, for a Google prediction, first fetches the coordinates by
 * place id. The path that returns a value ends in finalizeActivity, and ApiManagerNew reports each
 * request's progress through onAPIRunningState, which drives the shared progress bar.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelFavourite;
import com.drarovel.all_in_one.multiService.model.ModelGoogleApiStatus;
import com.drarovel.all_in_one.multiService.model.ModelGooglePlacePicker;
import com.drarovel.all_in_one.multiService.model.ModelPlaceIdResponse;
import com.drarovel.all_in_one.multiService.ui.holder.HolderHeader;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew.APIFETCHER;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("VisibleForTests")
public class PlacePickerOldTaxiDesign extends BaseActivity implements APIFETCHER  {
    /**
     * Log tag passed to DrarovelLog in the error paths, including from inside HolderAddress.
     */
    private String TAG = "PlacePickerActivity";
    /**
     * Request code given to startActivityForResult, so that onActivityResult can pick out the
     * autocomplete answer.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 332;

    /**
     * List that onFetchComplete clears and refills. It holds the header, the saved-address rows
     * and any prediction rows.
     */
    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.placeholder_recent)
    PlaceHolderView placeholderRecent;
    /**
     * Shown while a request runs. It is switched by onAPIRunningState, by a row tap and by a
     * delete tap.
     */
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Not an input field. A tap on it opens the autocomplete overlay.
     */
    @BindView(R.id.edittext)
    TextView edittext;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.select_address_text)
    TextView select_address_text;

    @BindView(R.id.map_select_location)
                           TextView locationMapText;

    /**
     * Last saved-address list that was parsed. The GOOGLE_PLACE_PICKER branch appends it again
     * after the predictions, so that branch needs an earlier VIEW_ADDRESS answer.
     */
    private ModelFavourite modelFavourite;
    private Handler handler;
    /**
     * Position of the last chosen place. It is set just before the result is returned.
     */
    Location pickuplocation;
    /**
     * Caller's position built in onCreate from the LATITUDE and LONGITUDE extras. If parsing
     * fails, it keeps Location's default of 0,0.
     */
    Location userLocation;
    /**
     * Category codes for rows. Saved addresses carry 1 to 3 from the server, and 4 marks a Google
     * prediction. HolderAddress picks its icon, title, delete button and click behaviour from
     * them.
     */
    int CATEGORY_HOME = 1;
    int CATEGORY_WORK = 2;
    int CATEGORY_OTHER = 3;
    int CATEGORY_SEARCHED = 4;

    /**
     * Coordinates exactly as the caller passed them, kept as text. They are parsed again every
     * time autocomplete opens, so a missing or non-numeric value makes that call throw.
     */
    String LATITUDE = "";
    String LONGITUDE = "";
    String googlemapKey = "";
    /**
     * Caller flag: the value "1" hides the set-on-map card, and any other value shows it.
     */
    String VISIBLE = "";
    /**
     * Card that closes the picker with no result set, so the caller gets RESULT_CANCELED.
     */
    @BindView(R.id.set_location_map)
    CardView set_location_map;
    /**
     * Created with this activity as both context and listener, so answers come back to
     * onFetchComplete keyed by the tag given to _post.
     */
    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;


    /**
     * Reads the caller's extras, applies the configured font and status bar colour, wires the
     * taps, and starts the saved-address request. The list stays empty until that request answers.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker_old_taxi_design);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);

        // If the intent carries no extras bundle, getExtras() returns null. The exception leaves
        // all three values at "".
        try {
            LATITUDE = getIntent().getExtras().getString("LATITUDE");
            LONGITUDE = getIntent().getExtras().getString("LONGITUDE");
            VISIBLE = getIntent().getStringExtra("VISIBLE");
        } catch (Exception e) {
        }
        try {
            userLocation = new Location("");
            userLocation.setLatitude(Double.parseDouble(LATITUDE));
            userLocation.setLongitude(Double.parseDouble(LONGITUDE));
        } catch (Exception e) {

        }
        // Custom fonts are used only when the app config turns them on.
        if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
            TextStyling();
        }

        // Concatenating with "" turns a missing primary colour into the text "null" rather than
        // passing null.
        changeStatusbarColour(""+sessionManager.getPrimaryColor());
     googlemapKey =""+   sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AutocompleteSessionToken.newInstance();

        // Writing "1".equals(VISIBLE) avoids a null check, so a missing VISIBLE extra falls into
        // the branch that shows the card.
        if("1".equals(VISIBLE)) {
            set_location_map.setVisibility(View.GONE);
        }else {
            set_location_map.setVisibility(View.VISIBLE);
        }

        // Failures from opening autocomplete, such as coordinates that cannot be parsed, are only
        // printed. In that case the tap has no visible effect.
        edittext.setOnClickListener(v -> {
            try {
                openGooglePlaceAPiDialoge();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        set_location_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sends no parameters. The answer is handled by the VIEW_ADDRESS case of onFetchComplete.
        try {
            apiManagerNew._post("VIEW_ADDRESS", "https://api.example/public/api/user/get-address", null, sessionManager);
        } catch (Exception e) {
            DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
        }
    }

    /**
     * Applies the configured font family at the medium size, using BOLD for the map link and
     * MEDIUM elsewhere. The size is parsed with Float.parseFloat and is not caught here, so a
     * non-numeric size is thrown out of onCreate.
     */
    public void TextStyling(){
        AppUtils.setTextViewStyle(
                select_address_text,
                Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),
                "MEDIUM",
                ""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,
                this
        );
        AppUtils.setTextViewStyle(
                edittext,
                Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),
                "MEDIUM",
                ""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,
                this
        );
        AppUtils.setTextViewStyle(
                locationMapText,
                Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),
                "BOLD",
                ""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,
                this
        );
    }

    /**
     * Works out the corner of a search box and launches the Places overlay. The corner is the
     * point 50 km due north of the caller's position, found with the great-circle destination
     * formula using an Earth radius of 6378.1 km. The angle is 50 / 6378.1 ≈ 0.00784 rad ≈ 0.449°.
     * With bearing 0, sin(bearing) is 0, so the longitude stays the same and the latitude grows by
     * about 0.449°. For example, a start at 10.000 gives about 10.449.
     */
    private void openGooglePlaceAPiDialoge() throws Exception {

        Double earthRadiusKm = 6378.1;
        Double bearingDegrees = 0.0;
        Double bearing = Math.toRadians(bearingDegrees);
        Double distance_in_km = 50.0;

        // Parsing here throws on empty or null coordinates. The tap listener in onCreate catches
        // that, and the overlay is not opened.
        Double latitudeDegrees = Double.parseDouble(LATITUDE);
        Double longitudeDegrees = Double.parseDouble(LONGITUDE);

        Double latitude = Math.toRadians(latitudeDegrees);
        Double longitude = Math.toRadians(longitudeDegrees);
        Double latitudeResult = Math.asin(Math.sin(latitude) * Math.cos(distance_in_km / earthRadiusKm)
                + Math.cos(latitude) * Math.sin(distance_in_km / earthRadiusKm) * Math.cos(bearing));
        Double longitudeResult = longitude + Math.atan2(Math.sin(bearing) * Math.sin(distance_in_km / earthRadiusKm)
                * Math.cos(latitude), Math.cos(distance_in_km / earthRadiusKm)
                - Math.sin(latitude) * Math.sin(latitudeResult));
        Double latitudeResultDegrees = Math.toDegrees(latitudeResult);
        Double longitudeResultDegrees = Math.toDegrees(longitudeResult);

        Log.d("MainACTIVITY","latkkk"+latitudeResultDegrees);
        Log.d("MainACTIVITY","latkkk"+longitudeResultDegrees);


        // Places is set up only once per process. With encryption turned on, the stored key is
        // decrypted with the session's secret key and IV. Any failure falls back to the stored key
        // as it is.
        if (!Places.isInitialized()) {
            try {
                if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()){
                    Places.initialize(getApplicationContext(), ""+ DecryptUtils.decrypt(""+sessionManager.getAppConfig().getData().getKey_data().getUser_android_key(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())));
                }else {
                    Places.initialize(getApplicationContext(), ""+sessionManager.getAppConfig().getData().getKey_data().getUser_android_key());
                }

            }catch (Exception e){
                Places.initialize(getApplicationContext(), ""+sessionManager.getAppConfig().getData().getKey_data().getUser_android_key());
            }
        }

        // onActivityResult reads the name, coordinates and address of the chosen place, so those
        // fields must be requested here.
        List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);
        // Four cases. The country restriction flag adds setCountry with the session's country
        // code. A location bias is added only when the preview pin equals the fixed value compared
        // below. The bias box has the caller's point as its southwest corner and the computed
        // northern point as its northeast corner. For example, restriction on with a different pin
        // gives a country filter and no bias.
        startActivityForResult(
                sessionManager.getAppConfig().getData().getGeneral_config().isRestrict_country_wise_searching()?
                !sessionManager.getPreviewPin().equals("72580663")?

                        new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                                .setCountry(sessionManager.getCountryCode()).build(this)
                        :
                        new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                                .setCountry(sessionManager.getCountryCode()).setLocationBias(
                                        RectangularBounds.newInstance(new LatLng(Double.parseDouble(LATITUDE),Double.parseDouble(LONGITUDE)),new LatLng(latitudeResultDegrees,longitudeResultDegrees))).build(this)
                        :
                        !sessionManager.getPreviewPin().equals("72580663")?

                                new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                                        .build(this)
                        :
                        new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                                .setLocationBias(
                                        RectangularBounds.newInstance(new LatLng(Double.parseDouble(LATITUDE),Double.parseDouble(LONGITUDE)),new LatLng(latitudeResultDegrees,longitudeResultDegrees))).build(this)

               , PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }

    /**
     * Packs a latitude and longitude into a LatLng and changes nothing else.
     */
    public static LatLng getCenterCoordinate(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    /**
     * Moves 0.001 degrees north and east. For example, (10.0, 20.0) becomes (10.001, 20.001).
     */
    public static LatLng getNorthEastCoordinate(LatLng centerCoord) {
        Double distanceFromCenterToCorner = 0.001;
        return new LatLng(centerCoord.latitude + distanceFromCenterToCorner, centerCoord.longitude + distanceFromCenterToCorner);
    }

    /**
     * The mirror of the method above: (10.0, 20.0) becomes (9.999, 19.999).
     */
    public static LatLng getSouthWestCoordinate(LatLng centerCoord) {
        Double distanceFromCenterToCorner = 0.001;
        return new LatLng(centerCoord.latitude - distanceFromCenterToCorner, centerCoord.longitude - distanceFromCenterToCorner);
    }

    /**
     * Builds a Places Autocomplete web request. It contains the encoded input, the caller's
     * position as the bias centre, a radius of 1000 metres, English results, and the key as the
     * last parameter.
     */
    public String getPlaceAutoCompleteUrl(String input) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("https://maps.googleapis.com/maps/api/place/autocomplete/json");
        urlString.append("?input=");
        try {
            // If encoding fails, the input is left out and the rest of the URL is still built.
            urlString.append(URLEncoder.encode(input, "utf8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        urlString.append("&location=");
        urlString.append(LATITUDE + "," + LONGITUDE);

        urlString.append("&radius=" + 1000 + "&language=en");
        // The key must stay the last parameter with "&key=" in front of it. The log line below
        // cuts the URL at that marker, and indexOf would return -1 if it were missing.
        urlString.append("&key=" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key());

        // the key is left out of the log
        Log.d("FINAL URL:::   ", urlString.substring(0, urlString.indexOf("&key=")));

        return urlString.toString();
    }

    /**
     * Appends a header and then one row per saved address. It does not clear the list first, so
     * callers clear it themselves. An empty list gives just the header.
     */
    private void addfavouriteBlock(ModelFavourite favourites) throws Exception {

        placeholder.addView(new HolderHeader());

        if (favourites.getData().size() > 0) {
            for (int i = 0; i < favourites.getData().size(); i++) {
                int Category_Fav = PlacePickerOldTaxiDesign.this.CATEGORY_OTHER;
                try {
                    // Category arrives as text. A null, empty or non-numeric value keeps the
                    // CATEGORY_OTHER default.
                    Category_Fav = Integer.parseInt("" + favourites.getData().get(i).getCategory());
                } catch (Exception e) {
                }
                // The address fills both the name and the description. The server id goes in the
                // place_id slot, which deleteclick later sends as "id".
                placeholder.addView(new HolderAddress
                        (favourites.getData().get(i).getAddress(), favourites.getData().get(i).getAddress(),
                                favourites.getData().get(i).getLatitude(),
                                favourites.getData().get(i).getLongitude(), "" + favourites.getData().get(i).getId()
                                , Category_Fav, favourites.getData().get(i).getAddress_title()));
            }
        }
    }

    /**
     * Only status 0 shows the bar, and any other status hides it.
     */
    @Override
    public void onAPIRunningState(int status, String TAGNAME) {
        // 0 means the request has started
        if (status == 0) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the autocomplete answer. A cancel changes nothing, so the picker stays open.
     * RESULT_ERROR only logs the status. Any exception, such as a place without coordinates, is
     * swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            try {
                if (resultCode == RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    Log.d("*#*# getAddress", "" + data.getExtras().toString());
                    Log.d("*#*# getAddress", "" + place.getAddress());
                    Log.d("*#*# getAttributions", "" + place.getAttributions());
                    Log.d("*#*# getname", "" + place.getName());
                    Log.d("*#*# getId", "" + place.getId());
                    Log.d("*#*# geWebsiteURI", "" + place.getWebsiteUri());
                    // Stores the chosen place through MyApplication.addToDataBase before
                    // returning, with the latitude passed in two slots.
                    MyApplication.addToDataBase(place.getName(), place.getAddress(), String.valueOf(place.getLatLng().latitude), String.valueOf(place.getLatLng().longitude),
                            String.valueOf(place.getLatLng().latitude), "5");
                    try {
                        pickuplocation = new Location("");
                        pickuplocation.setLatitude(place.getLatLng().latitude);
                        pickuplocation.setLongitude(place.getLatLng().longitude);

                    } catch (Exception e) {
                    }
                    // The returned name joins the place name and address with a space, for example
                    // "Central Station 1 Main St".
                    finalizeActivity(place.getName() + " " + place.getAddress(), String.valueOf(place.getLatLng().latitude), String.valueOf(place.getLatLng().longitude));

                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    Status status = Autocomplete.getStatusFromIntent(data);
                    Log.i("*****", status.getStatusMessage());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles server and Google answers according to the tag given when the request was sent. Any
     * parsing failure is logged and the list is left as it was.
     */
    @Override
    public void onFetchComplete(Object data, String TAGNAME) {

        try {
            switch (TAGNAME) {
                // Both list tags do the same thing: parse, clear the list and rebuild it, so
                // repeated answers never pile up rows.
                case "VIEW_FAVOURITE_LOCATION":
                    modelFavourite = SingletonGson.getInstance().fromJson("" + data, ModelFavourite.class);
                    placeholder.removeAllViews();
                    placeholder.getViewAdapter().notifyDataSetChanged();
                    addfavouriteBlock(modelFavourite);
                    break;
                case "VIEW_ADDRESS":
                    modelFavourite = SingletonGson.getInstance().fromJson("" + data, ModelFavourite.class);
                    placeholder.removeAllViews();
                    placeholder.getViewAdapter().notifyDataSetChanged();
                    addfavouriteBlock(modelFavourite);
                    break;
                // After a successful delete (result "1"), the saved list is requested again. The
                // refresh then runs through the VIEW_ADDRESS case.
                case "DELETE_FAVORITE_LOCATION":
                    progressbar.setVisibility(View.GONE);
                    ModelDeleteFavorite modelDeleteFavorite = SingletonGson.getInstance().fromJson("" + data, ModelDeleteFavorite.class);
                    if (modelDeleteFavorite.getResult().equals("1")) {
                        apiManagerNew._post("VIEW_ADDRESS", "https://api.example/public/api/user/get-address", null, sessionManager);
                    }
                    break;
                case "GOOGLE_PLACE_PICKER":
                    // The status is read with a small model first, and the predictions are parsed
                    // only when it is "OK". Other statuses such as ZERO_RESULTS add nothing.
                    ModelGoogleApiStatus statusModel = SingletonGson.getInstance().fromJson("" + data, ModelGoogleApiStatus.class);

                    if (statusModel.getStatus().equals("OK")) {
                        ModelGooglePlacePicker modelGooglePlacePicker = SingletonGson.getInstance().fromJson("" + data, ModelGooglePlacePicker.class);
                        for (int i = 0; i < modelGooglePlacePicker.getPredictions().size(); i++) {
                                // The coordinate arguments are text placeholders, not positions. A
                                // tap on a CATEGORY_SEARCHED row fetches the real position by
                                // place id instead.
                                placeholder.addView(new HolderAddress
                                        (modelGooglePlacePicker.getPredictions().get(i).getStructured_formatting().getMain_text(),
                                                "" + modelGooglePlacePicker.getPredictions().get(i).getDescription(), "longitude", "longitude", "" + modelGooglePlacePicker.getPredictions().get(i).getPlace_id()
                                                , CATEGORY_SEARCHED, ""));
                        }
                        // Saved addresses are added again below the predictions. This list is not
                        // cleared first, so the rows are appended to what is already shown.
                        addfavouriteBlock(modelFavourite);
                    }

                    if (statusModel.getStatus().equals("REQUEST_DENIED")) {
                        Snackbar.make(root, "Permission denied from google api console ", Snackbar.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception e) {
            DrarovelLog.logE("" + TAG, "Exception caught while parsing " + e.getMessage());
        }
    }

    /**
     * Single exit for a picked address. It sets RESULT_OK with the name and both coordinates as
     * strings, then finishes.
     */
    private void finalizeActivity(String address, String latitude, String longitude) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ADDRESS_NAME", "" + address);
        resultIntent.putExtra("LATITUDE", latitude);
        resultIntent.putExtra("LONGITUDE", longitude);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onFetchResultZero(String Data, String TAGNAME) {

    }


    /**
     * distanceTo gives metres, so dividing by 1000 gives kilometres. The method returns true only
     * when the two points are more than 1 km apart. For example, 1500 m gives 1.5 and true, while
     * exactly 1000 m gives 1.0 and false.
     */
    public Boolean checklocationRadius(Location pickUplocation, Location userlocation) {
        double difference = pickUplocation.distanceTo(userlocation) / 1000;
        Log.e("Difference in locations", "" + difference);
        if (difference <= 1) {
            return false;
        } else {

            return true;
        }
    }

    public void doneCLicked() {
    }

    /**
     * Bottom sheet asking whether the ride is for someone else. The Yes button swaps the question
     * layout for a name and phone form. Buttons are tinted from the primary colour through
     * Color.parseColor, so that colour must be a parseable string such as "#RRGGBB".
     */
    void showDialog(String placename, String lat, String lng) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.ride_for_other_dialog);
        Button saveDetailsBtn = (Button) dialog.findViewById(R.id.saveDetailsBtn);
        Button noBtn = (Button) dialog.findViewById(R.id.noBtn);
        Button yesBtn = (Button) dialog.findViewById(R.id.yesBtn);
        LinearLayout beginLayout = (LinearLayout) dialog.findViewById(R.id.beginlayout);
        LinearLayout endLayout = (LinearLayout) dialog.findViewById(R.id.endLayout);
        EditText _nameEdt = (EditText) dialog.findViewById(R.id.nameEdt);
        EditText _phnEdt = (EditText) dialog.findViewById(R.id.phnEdt);
        ImageView close = (ImageView) dialog.findViewById(R.id.closeDialog);
        yesBtn.setBackground(AppUtils.getRoundCornerBackground(
                sessionManager.getPrimaryColor()
        ));
        noBtn.setBackground(AppUtils.getRoundCornerOutline(
                sessionManager.getPrimaryColor()
        ));
        noBtn.setTextColor(Color.parseColor(
                sessionManager.getPrimaryColor()
        ));

        _phnEdt.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(
                sessionManager.getPrimaryColor()
        )));
        saveDetailsBtn.setBackground(AppUtils.getRoundCornerBackground(
                sessionManager.getPrimaryColor()
        ));

        try {

            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beginLayout.setVisibility(View.GONE);
                    endLayout.setVisibility(View.VISIBLE);
                }
            });
            // Declining clears any stored other-passenger details before returning the place, so
            // stale details from an earlier ride are not kept.
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionManager.setAdditionUserDetails(false);
                    sessionManager.setUserName("");
                    sessionManager.setUserNumber("");
                    dialog.dismiss();
                    finalizeActivity(placename, lat, lng);
                }
            });


            // Closing clears the same details but returns nothing, so the picker stays open.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionManager.setAdditionUserDetails(false);
                    sessionManager.setUserName("");
                    sessionManager.setUserNumber("");
                    dialog.dismiss();

                }
            });

            saveDetailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must be non-empty. The check compares with "" only, so text made
                    // only of spaces is accepted.
                    if ((!_nameEdt.getText().toString().equals(""))) {
                        if (!_phnEdt.getText().toString().equals("")) {
                            sessionManager.setAdditionUserDetails(true);
                            sessionManager.setUserName(_nameEdt.getText().toString());
                            sessionManager.setUserNumber(_phnEdt.getText().toString());
                            dialog.dismiss();
                            finalizeActivity(placename, lat, lng);

                        } else {
                            Toast.makeText(PlacePickerOldTaxiDesign.this, "Please fill required information", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PlacePickerOldTaxiDesign.this, "Please fill required information", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } catch (Exception e) {

        }


        dialog.show();
    }


    /**
     * One list row. It is an inner class, so it reads the activity's sessionManager, category
     * codes and finalizeActivity directly. place_id holds the server id for saved rows and the
     * Google place id for predictions.
     */
    @Layout(R.layout.holder_address)
    class HolderAddress {
        private String addressName;
        private String addressdescription;
        int mType;
        private String mLatitude;
        private String mLongitude;
        private String place_id;
        private String Title;


        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;
        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;

        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;

        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView delete_favorite_location;

        HolderAddress(String addressName, String addressdescription, String mLatitude, String mLongitude, String place_id, int mType, String title) {
            this.addressName = addressName;
            this.addressdescription = addressdescription;
            this.mType = mType;
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
            this.place_id = place_id;
            this.Title = title;
        }

        /**
         * Called by PlaceHolderView when the row is bound. A prediction shows its main text, a
         * location icon and no delete button. Category 3 shows the title, or the address if the
         * title is empty, with a favourite icon and delete. Home and work show fixed string
         * resources with delete. Any other code shows the title or address with no delete.
         */
        @Resolve
        private void setdata() {
            if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                AppUtils.setTextViewStyle(
                        mainAddress,
                        Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),
                        "BOLD",
                        ""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,
                        PlacePickerOldTaxiDesign.this
                );
                AppUtils.setTextViewStyle(
                        addressDescription,
                        Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small),
                        "MEDIUM",
                        ""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,
                        PlacePickerOldTaxiDesign.this
                );
            }
            addressDescription.setText("" + addressdescription);

            if (mType == CATEGORY_SEARCHED) {
                delete_favorite_location.setVisibility(View.GONE);
                mainAddress.setText("" + addressName);
                addressImage.setImageResource(R.drawable.ic_location);
            } else if (mType == CATEGORY_OTHER) {
                try {
                    // A null title throws here. The catch then falls back to the address.
                    if (Title.equalsIgnoreCase("")) {
                        mainAddress.setText("" + addressName);
                    } else {
                        mainAddress.setText("" + Title);
                    }
                } catch (Exception e) {
                    mainAddress.setText("" + addressName);
                }
                delete_favorite_location.setVisibility(View.VISIBLE);
                addressImage.setImageResource(R.drawable.ic_favorite_black_24dp);
            } else if (mType == CATEGORY_HOME) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText("" + getResources().getString(R.string.fav_home));
                addressImage.setImageResource(R.drawable.ic_home_black_24dp);
            } else if (mType == CATEGORY_WORK) {
                delete_favorite_location.setVisibility(View.VISIBLE);
                mainAddress.setText("" + getResources().getString(R.string.work));
                addressImage.setImageResource(R.drawable.ic_work_black_24dp);
            } else {
                try {
                    if (Title.equalsIgnoreCase("")) {
                        mainAddress.setText("" + addressName);
                    } else {
                        mainAddress.setText("" + Title);
                    }
                } catch (Exception e) {
                    mainAddress.setText("" + addressName);
                }
                delete_favorite_location.setVisibility(View.GONE);
                addressImage.setImageResource(R.drawable.ic_location);
            }
        }

        /**
         * A saved row returns its stored coordinates straight away. A prediction first asks Place
         * Details for its geometry only. If the answer cannot be parsed, the row falls back to its
         * own stored coordinate strings.
         */
        @Click(R.id.rootLayout)
        private void setOnClick() {
            if (mType == CATEGORY_SEARCHED) { //GOOGLE SEARCHED PLACE

                String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                        place_id + "&fields=geometry&key=" + PlacePickerOldTaxiDesign.this.sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();

                // the key is left out of the log
                DrarovelLog.logD("GOOGLE_PLACE_ID_RESPONSE", "" + url.substring(0, url.indexOf("&key=")));
                PlacePickerOldTaxiDesign.this.progressbar.setVisibility(View.VISIBLE);

                AndroidNetworking.get(url)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String data) {
                                try {
                                    PlacePickerOldTaxiDesign.this.progressbar.setVisibility(View.GONE);
                                    ModelPlaceIdResponse model = SingletonGson.getInstance().fromJson("" + data, ModelPlaceIdResponse.class);
                                    // The description, meaning the full prediction text, is
                                    // returned as the address name, together with the fetched
                                    // coordinates.
                                    PlacePickerOldTaxiDesign.this.finalizeActivity("" + addressdescription, "" +model.getResult().getGeometry().getLocation().getLat(), "" + model.getResult().getGeometry().getLocation().getLng());
                                } catch (Exception e) {
                                    PlacePickerOldTaxiDesign.this.pickuplocation = new Location("");
                                    PlacePickerOldTaxiDesign.this.pickuplocation.setLatitude(Double.parseDouble(mLatitude));
                                    PlacePickerOldTaxiDesign.this.pickuplocation.setLongitude(Double.parseDouble(mLongitude));
                                    PlacePickerOldTaxiDesign.this.finalizeActivity("" + addressdescription, mLatitude, mLongitude);
                                    DrarovelLog.logE("" + PlacePickerOldTaxiDesign.this.TAG, "Exception caught while parsing " + e.getMessage());
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                Toast.makeText(PlacePickerOldTaxiDesign.this, "" + anError.getErrorBody(), Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // Reads the text the row shows, which setdata filled from the same address string.
                finalizeActivity("" + addressDescription.getText().toString(), mLatitude, mLongitude);
            }
        }

        /**
         * Sends the row's server id for deletion. The DELETE_FAVORITE_LOCATION case hides the bar
         * and reloads the list.
         */
        @Click(R.id.delete_favorite_location)
        public void deleteclick() {
            progressbar.setVisibility(View.VISIBLE);
            HashMap<String, String> params = new HashMap<>();
            params.put("id", place_id);
            try {
                apiManagerNew._post("DELETE_FAVORITE_LOCATION", "https://api.example/public/api/user/delete-address", params, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gson target for the delete answer. Only result is read, and "1" triggers the reload.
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
}
