/*
 * Books a ride now on a screen without a map. The pickup starts as the device's last known
 * location and can be repicked. The drop and its stops are kept as one JSON array, and each change
 * to the pickup, the drop or the stops asks the server for the area's vehicles. Choosing a vehicle
 * marks it; Ride Now posts a checkout, and a booking confirmed by CheckOutActivity opens tracking
 * and clears the drop and stops. Returning screens are told apart by request code and API answers
 * by tag; some state is static so that other screens can reach it while this one is open.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.delivery.MainScreenActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.Holder_Navigation;
import com.drarovel.all_in_one.taxi.activities.addStops.AddStopsActivity;
import com.drarovel.all_in_one.taxi.models.ModelConfirm;
import com.drarovel.all_in_one.taxi.models.ModelViewServcesAndCars;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.google.android.gms.location.LocationServices;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The older taxi home: the pickup (the device's place until another is picked) and the drop, each
 * picked on PlacePickerOldTaxiDesign, the stops after the drop (add_location) added on
 * AddStopsActivity, the vehicles the area offers for that route with their ETA and fare, and
 * booking the chosen one through the checkout screen, whose confirmed booking opens tracking.
 * The navigation drawer's rows (Holder_Navigation) come back through onNavigationMenuClick.
 */
public class MainActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Request codes that tell onActivityResult which screen answered.
     */
    private static final int PICKUP = 1, DROP = 2, STOP = 3, CHECKOUT = 4;

    /** This screen while it is open, for the screens that close it (language change). */
    public static Activity activity;
    /** The stops after the drop; the checkout screen empties it once a booking is made. */
    public static PlaceHolderView add_location;
    /** The drop, then its stops, as the cars and checkout requests take them; null until a drop and after a booking. */
    public static JSONArray array1;
    /** The last services and vehicles answer (its area's currency among them). */
    public static ModelViewServcesAndCars mModelViewServcesAndCars;

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    /**
     * pickLat and pickLng are null until a location fix or a picked pickup; loadCars and the
     * location callback test pickLat for that.
     */
    private String pickLat, pickLng, pickupAddress = "";
    /** The chosen vehicle type, its service and the area offering it; empty until one is chosen. */
    String selectedVehicleId = "", selectedServiceId = "", areaId = "";
    DrawerLayout drawer_layout;
    PlaceHolderView nav_placeholder;
    protected PlaceHolderView cars_placeholder;
    TextView pickup_address, drop_address;
    Button ride_now;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_main);
        activity = this;
        // Cleared on each creation, so a drop left behind by an earlier instance is not reused.
        array1 = null;
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        drawer_layout = findViewById(R.id.drawer_layout);
        nav_placeholder = findViewById(R.id.nav_placeholder);
        cars_placeholder = findViewById(R.id.cars_placeholder);
        add_location = findViewById(R.id.add_location);
        pickup_address = findViewById(R.id.pickup_address);
        drop_address = findViewById(R.id.drop_address);
        ride_now = findViewById(R.id.ride_now);
        progress = findViewById(R.id.progress);
        // One drawer row for each entry of the app config's navigation drawer, each given its
        // index and this screen for its clicks.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getNavigation_drawer().size(); i++) {
            nav_placeholder.addView(new Holder_Navigation(this, sessionManager, i, this));
        }
        findViewById(R.id.menu_btn).setOnClickListener(view -> drawer_layout.openDrawer(Gravity.START));
        pickup_address.setOnClickListener(view -> pick(PICKUP));
        drop_address.setOnClickListener(view -> pick(DROP));
        findViewById(R.id.add_stop).setOnClickListener(view -> addStops());
        ride_now.setOnClickListener(view -> checkout());
        // Without the location permission no pickup is filled in, and the user must pick one
        // before any vehicles are asked for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
                // Testing pickLat for null keeps a pickup the user picked before the fix arrived
                // from being overwritten; a null location leaves the pickup empty.
                if (location != null && pickLat == null) {
                    pickLat = "" + location.getLatitude();
                    pickLng = "" + location.getLongitude();
                    pickupAddress = getString(R.string.current_location);
                    pickup_address.setText(pickupAddress);
                    // Does nothing until a drop exists, because loadCars checks for both ends.
                    loadCars();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Only the instance that set the statics clears them, so a newer MainActivity created
        // before this one is destroyed keeps its references.
        if (activity == this) {
            activity = null;
            add_location = null;
        }
        super.onDestroy();
    }

    /** The picker searches near the pickup and hides its "pick on map" card: this screen has no map. */
    private void pick(int requestCode) {
        // pickLat and pickLng may still be null here, before any fix or pick has arrived.
        startActivityForResult(new Intent(this, PlacePickerOldTaxiDesign.class).putExtra("LATITUDE", pickLat)
                .putExtra("LONGITUDE", pickLng).putExtra("VISIBLE", "1"), requestCode);
    }

    /** Stops follow the drop, so they are added once there is one; the screen starts again from the drop. */
    private void addStops() {
        if (array1 == null) {
            Toast.makeText(this, R.string.choose_drop, Toast.LENGTH_SHORT).show();
            return;
        }
        // Element 0 holds the drop, as the DROP result sets it; its coordinates and address seed
        // AddStopsActivity.
        JSONObject drop = array1.optJSONObject(0);
        startActivityForResult(new Intent(this, AddStopsActivity.class).putExtra("PICK_LATITUDE", pickLat)
                .putExtra("PICK_LONGITUDE", pickLng).putExtra("PICK_LOCATION", pickupAddress)
                .putExtra("DROP_LATITUDE", drop.optString("drop_latitude")).putExtra("DROP_LONGITUDE", drop.optString("drop_longitude"))
                .putExtra("DROP_LOCATION", drop.optString("drop_location")), STOP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no data, changes nothing and fetches nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CHECKOUT) {
            // A missing SCRIPT extra becomes the text null. A null parse, or a result other than
            // "1", leaves the drop and stops as they were.
            ModelConfirm confirm = SingletonGson.getInstance().fromJson("" + data.getStringExtra("SCRIPT"), ModelConfirm.class);
            if (confirm != null && "1".equals(confirm.getResult()) && confirm.getData() != null) {
                startActivity(new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + confirm.getData().getId()));
                drop_address.setText("");
                add_location.removeAllViews();
                // Cleared after the booking, so no vehicles are asked for until a new drop is
                // picked.
                array1 = null;
            }
            // Returns before loadCars, because a finished booking needs no fresh vehicle list.
            return;
        }
        try {
            if (requestCode == PICKUP) {
                pickLat = data.getStringExtra("LATITUDE");
                pickLng = data.getStringExtra("LONGITUDE");
                pickupAddress = data.getStringExtra("ADDRESS_NAME");
                pickup_address.setText(pickupAddress);
            } else if (requestCode == DROP) {
                // A new drop keeps the stops after it, numbered from 1 as AddStopsActivity numbers them.
                array1 = (array1 == null ? new JSONArray() : array1).put(0, new JSONObject().put("stop", "1")
                        .put("drop_latitude", data.getStringExtra("LATITUDE")).put("drop_longitude", data.getStringExtra("LONGITUDE"))
                        .put("drop_location", data.getStringExtra("ADDRESS_NAME")).put("status", "1"));
                // The label shows the picked address, and the same address is kept as
                // drop_location in element 0.
                drop_address.setText(data.getStringExtra("ADDRESS_NAME"));
            } else if (requestCode == STOP) {
                // The returned array replaces the drop and the stops alike. Rows are drawn from
                // index 1, so an array of 3 entries gives 2 stop rows.
                array1 = new JSONArray(data.getStringExtra("jsonArray"));
                add_location.removeAllViews();
                for (int i = 1; i < array1.length(); i++) {
                    add_location.addView(new HolderStop(array1.getJSONObject(i).optString("drop_location")));
                }
            }
        } catch (JSONException e) {
            // Any JSON error ends here without asking for vehicles; stop rows already drawn stay
            // on screen.
            return;
        }
        loadCars();
    }

    /** Asks for the vehicles once the pickup and the drop are known. */
    private void loadCars() {
        if (pickLat == null || array1 == null) {
            return;
        }
        // Clears the choice, so Ride Now refuses until a vehicle from the new answer is chosen.
        selectedVehicleId = "";
        HashMap<String, String> data = new HashMap<>();
        data.put("latitude", pickLat);
        data.put("longitude", pickLng);
        data.put("segment_id", "1");
        data.put("ride_type", "1");
        // The array's JSON text is sent, with the drop first and each stop after it.
        data.put("drop_location", "" + array1);
        apiManagerNew._post(API_S.Tags.VIEW_CARS_AND_SERVICES, API_S.Endpoints.VIEW_CARS_AND_SERVICES, data, sessionManager);
    }

    private void checkout() {
        if (array1 == null) {
            Toast.makeText(this, R.string.choose_drop, Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedVehicleId.isEmpty()) {
            Toast.makeText(this, R.string.choose_vehicle, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("service_type", selectedServiceId);
        data.put("vehicle_type", selectedVehicleId);
        data.put("area", areaId);
        data.put("pick_up_location", pickupAddress);
        data.put("pickup_latitude", pickLat);
        data.put("pickup_longitude", pickLng);
        // Empty later date and time and a single rider describe a ride booked for now.
        data.put("later_date", "");
        data.put("later_time", "");
        data.put("number_of_rider", "1");
        data.put("segment_id", "1");
        data.put("booking_type", "1");
        data.put("drop_location", "" + array1);
        // The count includes the drop, so a drop and two stops send 3.
        data.put("total_drop_location", "" + array1.length());
        apiManagerNew._post(API_S.Tags.CHECK_OUT_RIDE_NOW, API_S.Endpoints.CHECK_OUT, data, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // A state of 0 shows the spinner; any other state hides it.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        if (tag.equals(API_S.Tags.VIEW_CARS_AND_SERVICES)) {
            mModelViewServcesAndCars = SingletonGson.getInstance().fromJson("" + response, ModelViewServcesAndCars.class);
            // This answer's area id becomes the area field of the next checkout.
            areaId = "" + mModelViewServcesAndCars.getData().getResponse_data().getId();
            showCars("" + response);
        } else if (tag.equals(API_S.Tags.CHECK_OUT_RIDE_NOW)) {
            // The raw checkout answer is passed on as SCRIPT, and the CHECKOUT request code routes
            // its result back to onActivityResult.
            startActivityForResult(new Intent(this, CheckOutActivity.class).putExtra("SCRIPT", "" + response)
                    .putExtra("NAVIGATION", "1").putExtra("VEHICLE_TYPE_ID", selectedVehicleId).putExtra("RIDE_TYPE", "1"), CHECKOUT);
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        if (tag.equals(API_S.Tags.VIEW_CARS_AND_SERVICES)) {
            // A refused vehicle request empties the list; loadCars has already cleared the choice,
            // so Ride Now stays blocked.
            cars_placeholder.removeAllViews();
        }
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /** Lists every vehicle of every service the area offers. */
    protected void showCars(String response) {
        // Rows come from mModelViewServcesAndCars, which must be set before this is called.
        cars_placeholder.removeAllViews();
        for (ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean service : mModelViewServcesAndCars.getData().getResponse_data().getService_types()) {
            for (ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean vehicle : service.getVehicles()) {
                // One row per vehicle: service Mini with vehicle Sedan gives the title "Mini ·
                // Sedan", and the details give the ETA, two spaces, then the fare.
                cars_placeholder.addView(new HolderCar(service.getServiceName() + " · " + vehicle.getVehicleTypeName(),
                        vehicle.getEta() + "  " + vehicle.getEstimate_fare(), "" + vehicle.getId(), "" + vehicle.getService_type_id()));
            }
        }
    }

    /** Opens what the drawer row's slug names (the delivery screens' destinations, with the taxi trips); an unknown slug does nothing. */
    public void onNavigationMenuClick(String slug) {
        drawer_layout.closeDrawers();
        // default comes first but runs only for slugs other than logout.
        switch (slug) {
            default:
                MainScreenActivity.openMenu(this, slug, "1");
                break;
            case "logout":
                // Logout asks first. Only OK clears the session and token and restarts at the
                // splash screen with the task cleared, so Back cannot return here; Cancel just
                // closes the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.logout_small).setMessage(R.string.are_you_sure_to_log_out)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            sessionManager.logoutUser();
                            sessionManager.cleartAccessToken("");
                            startActivity(new Intent(this, MultiServiceSplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            finish();
                        })
                        .setNegativeButton(R.string.cancel, null).show();
                break;
        }
    }

    /** A stop after the drop, as AddStopsActivity handed it back. */
    @Layout(R.layout.holder_stop)
    public class HolderStop {
        @com.mindorks.placeholderview.annotations.View(R.id.stop_address)
        TextView stop_address;

        final String address;

        HolderStop(String address) {
            this.address = address;
        }

        @Resolve
        public void onResolve() {
            stop_address.setText(address);
        }
    }

    /** A vehicle (or category) with its ETA and fare; the chosen one is shown in bold. */
    @Layout(R.layout.holder_car)
    public class HolderCar {
        @com.mindorks.placeholderview.annotations.View(R.id.car_name)
        TextView car_name;
        @com.mindorks.placeholderview.annotations.View(R.id.car_details)
        TextView car_details;

        private final String name, details, vehicleId, serviceId;

        public HolderCar(String name, String details, String vehicleId, String serviceId) {
            this.name = name;
            this.details = details;
            this.vehicleId = vehicleId;
            this.serviceId = serviceId;
        }

        @Resolve
        public void onResolve() {
            car_name.setText(name);
            car_details.setText(details);
            // Both ids are compared, so a vehicle id listed under two services is bold only under
            // the chosen service.
            car_name.setTypeface(null, vehicleId.equals(selectedVehicleId) && serviceId.equals(selectedServiceId) ? Typeface.BOLD : Typeface.NORMAL);
        }

        @Click(R.id.car_row)
        public void onClick() {
            onVehicleChosen(vehicleId, serviceId);
        }
    }

    /** Remembers the chosen vehicle type and its service and marks it in the list. */
    protected void onVehicleChosen(String vehicleId, String serviceId) {
        selectedVehicleId = vehicleId;
        selectedServiceId = serviceId;
        // Redraws the rows so that each onResolve marks the new choice and unmarks the old one.
        cars_placeholder.refresh();
    }
}
