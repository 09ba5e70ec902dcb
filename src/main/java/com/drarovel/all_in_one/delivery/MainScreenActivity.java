/*
 * Gathers a pickup, a drop list and the area's delivery package, then fetches the delivery
 * vehicles, shows them and posts a checkout for the one chosen. A pickup from the device location
 * or a search goes through setPickup, which asks the server for the package. That answer and a
 * searched drop both call loadCars, which posts only once all three values are present, so they
 * may arrive in either order. Every server answer comes back to onFetchComplete, told apart by its
 * tag: the vehicle list fills the category rows and shows the first category, and the checkout
 * answer opens the products step. Category and vehicle taps return through onSetCatVehicle and
 * onSetVehicleitem, and the static Loader counters hold which rows look selected.
 */
package com.drarovel.all_in_one.delivery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.deliveryNewFlow.holders.HolderVehicleItem;
import com.drarovel.all_in_one.deliveryNewFlow.model.ModelDeliveryPackage;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.HolderCategoriesLayout;
import com.drarovel.all_in_one.taxi.Holder_Navigation;
import com.drarovel.all_in_one.multiService.ui.setting.AboutActivity;
import com.drarovel.all_in_one.multiService.ui.setting.NotificationActivity;
import com.drarovel.all_in_one.multiService.ui.setting.ReferAndEarnActivity;
import com.drarovel.all_in_one.multiService.ui.setting.TermsAndConditionActivity;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.CustomerSupportActivity;
import com.drarovel.all_in_one.taxi.activities.EditProfileActivity;
import com.drarovel.all_in_one.taxi.activities.EmergencyContatcsActivity;
import com.drarovel.all_in_one.taxi.activities.FavouriteDriverActivity;
import com.drarovel.all_in_one.taxi.activities.TripHistoryActivity;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import com.drarovel.all_in_one.taxi.models.ModelViewServcesAndCars;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;
import com.drarovel.all_in_one.taxi.pulse.PulsatorLayout;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.drarovel.all_in_one.taxi.utils.Config;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.mindorks.placeholderview.PlaceHolderView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The delivery home of the first delivery design. Opened from the delivery home screen with the
 * pickup, the drops ("drop_location", JSON) and the area's DELIVERY_PACKAGE, or on its own (then
 * the pickup is the device's place or a searched one, and the drop is searched). It lists the
 * area's vehicle categories (HolderCategoriesLayout) and the vehicles of the chosen one
 * (HolderVehicleItem); the chosen vehicle's delivery checkout opens the products step
 * (DeliveryProductsSteps), which goes on to the delivery CheckOutActivity. The
 * drawer's rows come back through onNavigationMenuClick. Its views are bound by the checked-in
 * MainScreenActivity$$ViewBinder.
 */
public class MainScreenActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Request codes for the place search; onActivityResult uses them to tell whether the place is
     * the pickup or the drop.
     */
    private static final int PICKUP = 1, DROP = 2;

    /** The chosen category's row in categories_layout, shared by its rows. */
    public static class Loader {
        /**
         * Static, so it outlives this screen; onCreate resets it, and each new vehicle-list answer
         * sets it back to the first category, 0.
         */
        public static int SelectedItem = 0;
    }

    /** The chosen vehicle's row in vehicle_details_layout (-1: none), shared by its rows. */
    public static class Loader1 {
        /**
         * Reset to -1 on create and whenever another category's vehicles are shown, so no vehicle
         * row looks chosen after the list changes.
         */
        public static int SelectedItem1 = -1;
    }

    LinearLayout carLayout;
    PlaceHolderView recentlaceholder;
    LinearLayout packageLayout, rentalPackages, topLayout, transferPackages, llBottomBttons, bottomLayout;
    LinearLayout llBottomBttonsDelivery, favouriteLayout, bottom_layout_new_one;
    RadioButton home, work, others;
    RadioGroup radio;
    EditText favAddress;
    TextView cancelFav, save, current_location, drop_address_txt_new;
    LinearLayout bottom_layout_new;
    TextView pick_address_first_screen;
    LinearLayout bottomSheetSearch, top_layout_mainscreen;
    Button btnContinue;
    /** The category and vehicle rows take the com.mindorks name of the view. */
    com.mindorks.placeholderview.PlaceHolderView categories_layout, vehicle_details_layout;
    DrawerLayout drawerLayout;
    ImageView menuBtn, ivProfilePic;
    TextView tvName, tvPhoneNumber;
    PlaceHolderView nav_placeholder;
    ImageView backBtn;
    LinearLayout ll_pickup_delivery;
    PlaceHolderView ph_carrier;
    TextView pick_address_txt, tv_drop_point;
    LinearLayout ll_instant, ll_latter_delivery, llStops;
    TextView tvStops;
    LinearLayout ll_latter_delivery_card;
    PlaceHolderView placeHolderCar;
    TextView tv_checkout_delivery;
    ProgressBar linearProgress_bar, progressIndicator;
    LinearLayout profile_menu_btn;
    TextView loadingRideTypeText;
    ImageView green_icon;
    LinearLayout loadingLayout;
    PulsatorLayout pulsator;
    TextView cancel;
    LinearLayout llServiceAvailable;
    TextView addressName;
    ImageView pickFavImage, dropFavImage;
    LinearLayout static_menu_layout, dynamic_menu_layout;
    PlaceHolderView Top_header_menu;
    LinearLayout back_ll, first_layout;
    ImageView currentLocBtn;
    TextView Ride_now_cat;
    CardView new_delivery_cardview;
    LinearLayout top_layout_new_design;
    CardView bottom_sheet_card, ride_later_cardview;
    ImageView down_btn;

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    /**
     * Null until a pickup is known; loadCars and checkout read it.
     */
    private LatLng pickup;
    private String pickupAddress = "";
    /**
     * Drop points as JSON objects. A searched drop makes this a one-stop array with stop,
     * drop_latitude, drop_longitude, drop_location and status keys. It is sent to the server as
     * its JSON text.
     */
    private JSONArray drops;
    /**
     * Cleared on every new pickup because it belongs to the pickup's area; checkout reads its
     * segment, package type and area.
     */
    private ModelDeliveryPackage deliveryPackage;
    /**
     * The last vehicle-list answer; onSetCatVehicle reads the categories of its first service
     * type.
     */
    private ModelViewServcesAndCars cars;
    /**
     * The vehicles behind the rows now in vehicle_details_layout; a vehicle row's position indexes
     * this list.
     */
    private List<ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean> shownVehicles;
    /**
     * Null while no vehicle is chosen, which makes checkout stop with a toast.
     */
    private ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        // Comes after setContentView because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        // Places is initialised once per process; the check skips this when another screen has
        // already done it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), "" + Config.getEncodedApiKey(this));
        }
        // The static selections may still hold a previous visit's rows, so both are reset before
        // any rows are built.
        Loader.SelectedItem = 0;
        Loader1.SelectedItem1 = -1;
        Map<String, String> user = sessionManager.getUserDetails();
        // Trim drops the trailing space when the last name is empty: "Ann" + " " + "" gives "Ann".
        tvName.setText((user.get("user_first_name") + " " + user.get("user_last_name")).trim());
        tvPhoneNumber.setText(user.get("user_phone_number"));
        Glide.with(this).load("" + user.get("user_image")).into(ivProfilePic);
        // One drawer row per entry of the app config's navigation drawer, each given its index and
        // this screen.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getNavigation_drawer().size(); i++) {
            nav_placeholder.addView(new Holder_Navigation(this, sessionManager, i, this));
        }
        menuBtn.setOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));
        backBtn.setOnClickListener(view -> finish());
        pick_address_first_screen.setOnClickListener(view -> search(PICKUP));
        drop_address_txt_new.setOnClickListener(view -> search(DROP));
        btnContinue.setOnClickListener(view -> checkout());
        Intent intent = getIntent();
        // The pickup_latitude extra marks a launch with the route already chosen; its coordinates
        // arrive as strings and are parsed to doubles.
        if (intent.hasExtra("pickup_latitude")) {
            // The delivery home chose the route and the package already.
            pickup = new LatLng(Double.parseDouble(intent.getStringExtra("pickup_latitude")), Double.parseDouble(intent.getStringExtra("pickup_longitude")));
            pickupAddress = intent.getStringExtra("pick_up_location");
            deliveryPackage = (ModelDeliveryPackage) intent.getSerializableExtra("DELIVERY_PACKAGE");
            try {
                drops = new JSONArray(intent.getStringExtra("drop_location"));
                // Shows the last drop: with three drops it is index 2's drop_location. An empty
                // array makes getJSONObject(-1) throw, so it is handled like unreadable JSON.
                tv_drop_point.setText(drops.getJSONObject(drops.length() - 1).getString("drop_location"));
            } catch (JSONException e) {
                // With drops null, the count shows 0 and loadCars posts nothing, so no vehicles
                // load.
                drops = null;
            }
            pick_address_txt.setText(pickupAddress);
            tvStops.setText(getString(R.string.drops_count, drops == null ? 0 : drops.length()));
            first_layout.setVisibility(View.GONE);
            // The package came in the intent, so this can post at once.
            loadCars();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
                // The pickup == null check keeps a pickup that was searched before the location
                // arrived; a null location (none known yet) is ignored.
                if (location != null && pickup == null) {
                    setPickup(new LatLng(location.getLatitude(), location.getLongitude()), getString(R.string.current_location));
                }
            });
        }
    }

    private void search(int requestCode) {
        // The overlay search returns the name, address and coordinates; the request code decides
        // in onActivityResult which field the place fills.
        startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
                Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)).build(this), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a missing intent leaves the route as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Place place = Autocomplete.getPlaceFromIntent(data);
        if (requestCode == PICKUP) {
            setPickup(place.getLatLng(), place.getAddress());
        } else if (requestCode == DROP) {
            try {
                // A searched drop replaces any earlier drops with a single stop 0; the coordinates
                // are stored as strings.
                drops = new JSONArray().put(new JSONObject().put("stop", 0).put("drop_latitude", "" + place.getLatLng().latitude)
                        .put("drop_longitude", "" + place.getLatLng().longitude).put("drop_location", place.getAddress()).put("status", "1"));
            } catch (JSONException e) {
                // If the object can't be built, the old drops and the screen stay as they were.
                return;
            }
            drop_address_txt_new.setText(place.getAddress());
            tv_drop_point.setText(place.getAddress());
            // Posts only if the pickup and package are known by now; otherwise the package answer
            // calls it later.
            loadCars();
        }
    }

    /** A new pickup asks again for the area's delivery package, which the checkout is made for. */
    private void setPickup(LatLng latLng, String address) {
        pickup = latLng;
        pickupAddress = address;
        // The old area's package, chosen vehicle and rows don't fit the new pickup, so they are
        // cleared until the new answers arrive.
        deliveryPackage = null;
        chosen = null;
        categories_layout.removeAllViews();
        vehicle_details_layout.removeAllViews();
        pick_address_first_screen.setText(address);
        pick_address_txt.setText(address);
        HashMap<String, String> data = new HashMap<>();
        data.put("latitude", "" + pickup.latitude);
        data.put("longitude", "" + pickup.longitude);
        data.put("segment_id", "2");
        data.put("package_type", "delivery_package");
        // The answer, tagged DELIVERY_PACKAGES, sets deliveryPackage in onFetchComplete, which
        // then calls loadCars.
        apiManagerNew._post("DELIVERY_PACKAGES", API_S.Endpoints.DELIVERY.DELIVERY_PACKAGES, data, sessionManager);
    }

    /** The area's delivery vehicles for the route, once the pickup, the drops and the package are known. */
    private void loadCars() {
        // If any of the three is still missing, the other pending step calls this again once it
        // completes.
        if (pickup == null || drops == null || deliveryPackage == null) {
            return;
        }
        // A vehicle chosen from an older list is dropped, so checkout can't send it with the new
        // route.
        chosen = null;
        HashMap<String, String> data = new HashMap<>();
        data.put("latitude", "" + pickup.latitude);
        data.put("longitude", "" + pickup.longitude);
        data.put("segment_id", "2");
        data.put("ride_type", "1");
        // Uses JSONArray's toString, so all drops go as one JSON text field.
        data.put("drop_location", "" + drops);
        apiManagerNew._post(API_S.Tags.VIEW_CARS_AND_SERVICES, API_S.Endpoints.VIEW_CARS_AND_SERVICES, data, sessionManager);
    }

    /** Shows the vehicles of the category at the position (HolderCategoriesLayout's tap). */
    public void onSetCatVehicle(int position) {
        // Only the first service type is read; position is the category's index in its
        // arr_category, the same list the category rows were built from.
        shownVehicles = cars.getData().getResponse_data().getService_types().get(0).getArr_category().get(position).getVehicle();
        chosen = null;
        Loader1.SelectedItem1 = -1;
        vehicle_details_layout.removeAllViews();
        for (ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean vehicle : shownVehicles) {
            vehicle_details_layout.addView(new HolderVehicleItem(this, vehicle, vehicle_details_layout));
        }
    }

    /** Chooses the vehicle at the position of the shown category (HolderVehicleItem's tap). */
    public void onSetVehicleitem(int position) {
        // position must index shownVehicles, the rows on screen, which onSetCatVehicle keeps in
        // step.
        chosen = shownVehicles.get(position);
    }

    private void checkout() {
        // With no vehicle chosen, nothing is posted.
        if (chosen == null) {
            Toast.makeText(this, R.string.choose_vehicle, Toast.LENGTH_SHORT).show();
            return;
        }
        ModelDeliveryPackage.DataBean.DetailsBean details = deliveryPackage.getData().getDetails();
        HashMap<String, String> data = new HashMap<>();
        data.put("pickup_latitude", "" + pickup.latitude);
        data.put("pickup_longitude", "" + pickup.longitude);
        data.put("pick_up_location", pickupAddress);
        // The drop count, for example "2" for a two-stop array, is sent beside the array itself.
        data.put("total_drop_location", "" + drops.length());
        data.put("drop_location", "" + drops);
        data.put("segment_id", "" + details.getSegment_id());
        data.put("vehicle_type", "" + chosen.getId());
        data.put("service_type_id", "" + chosen.getService_type_id());
        data.put("package_type", "" + details.getPackage_type());
        data.put("area", "" + details.getArea());
        // The chosen vehicle's service type is sent twice, as service_type_id and as
        // delivery_type_id.
        data.put("delivery_type_id", "" + chosen.getService_type_id());
        data.put("booking_type", "1");
        apiManagerNew._post("DELIVERY_CHECK_OUT_API", API_S.Endpoints.DELIVERY.CHECK_OUT_API, data, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 means a request is running, and any other state hides the bar; one bar serves
        // all tags.
        linearProgress_bar.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        switch (tag) {
            case "DELIVERY_PACKAGES":
                // loadCars then posts if the drops are also known.
                deliveryPackage = SingletonGson.getInstance().fromJson("" + response, ModelDeliveryPackage.class);
                loadCars();
                break;
            case API_S.Tags.VIEW_CARS_AND_SERVICES:
                cars = SingletonGson.getInstance().fromJson("" + response, ModelViewServcesAndCars.class);
                // Rows from an earlier answer are cleared, so a new pickup or drop doesn't stack
                // lists.
                categories_layout.removeAllViews();
                for (ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean category
                        : cars.getData().getResponse_data().getService_types().get(0).getArr_category()) {
                    categories_layout.addView(new HolderCategoriesLayout(this, category, categories_layout, vehicle_details_layout));
                }
                // Marks the first category as chosen and shows its vehicles right after each
                // answer.
                Loader.SelectedItem = 0;
                onSetCatVehicle(0);
                break;
            case "DELIVERY_CHECK_OUT_API":
                ModelResponseCheckOut checkOut = SingletonGson.getInstance().fromJson("" + response, ModelResponseCheckOut.class);
                // A missing extra-mover charge is passed on as an empty string, not null.
                String charges = checkOut.getData().getAdditional_mover_charge();
                startActivity(new Intent(this, DeliveryProductsSteps.class).putExtra("CHECK_OUT_RESPONSE", checkOut)
                        .putExtra("charges", charges == null ? "" : charges).putExtra("VEHICLE_TYPE_ID", "" + chosen.getId()));
                break;
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // A failed or empty answer for any tag only shows its message; the screen's state is left
        // as it was.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /** Opens what the drawer row's slug names (the trips are the delivery ones). */
    public void onNavigationMenuClick(String slug) {
        // The drawer is closed first, so it isn't still open on return.
        drawerLayout.closeDrawers();
        openMenu(this, slug, "2");
    }

    /**
     * Opens the screen that a drawer slug names, for the delivery screens' drawers; segment is the
     * trips' segment ("2": deliveries). A slug with no screen here does nothing.
     */
    public static void openMenu(Activity activity, String slug, String segment) {
        Intent intent;
        switch (slug) {
            // Only trip history gets the segment, so it lists that segment's trips.
            case "trip-history": intent = new Intent(activity, TripHistoryActivity.class).putExtra("SEGMENT", segment); break;
            case "wallet-activity": intent = new Intent(activity, WalletActivity.class); break;
            case "card-list": intent = new Intent(activity, CardListActivity.class); break;
            case "emergency-contacts": intent = new Intent(activity, EmergencyContatcsActivity.class); break;
            case "promotion-views": intent = new Intent(activity, NotificationActivity.class); break;
            case "favourite-driver": intent = new Intent(activity, FavouriteDriverActivity.class); break;
            case "customer-support": intent = new Intent(activity, CustomerSupportActivity.class); break;
            case "refer-and-earn": intent = new Intent(activity, ReferAndEarnActivity.class); break;
            case "profile": intent = new Intent(activity, EditProfileActivity.class); break;
            // One AboutActivity serves four slugs below, told apart by the from value set here.
            case "terms-and-condition": intent = new Intent(activity, TermsAndConditionActivity.class).putExtra("from", "1"); break;
            case "about-us": intent = new Intent(activity, AboutActivity.class).putExtra("from", "1"); break;
            case "privacy-policy": intent = new Intent(activity, AboutActivity.class).putExtra("from", "2"); break;
            case "refund-policy": intent = new Intent(activity, AboutActivity.class).putExtra("from", "5"); break;
            case "help_center": intent = new Intent(activity, AboutActivity.class).putExtra("from", "9"); break;
            default: return;
        }
        activity.startActivity(intent);
    }
}
