/*
 * Lists the rental packages for the pickup handed in by intent, and books a rental on the chosen
 * package and vehicle. onCreate posts RENTAL_DETAILS. Its answer is parsed into rentalCars and
 * drawn by show: one HolderRental row per package plus, under the chosen package, one row per
 * vehicle. Row clicks change chosenPackage and chosenVehicle and redraw; Ride now posts CHECK_OUT
 * with both, and its answer opens RentalCheckoutActivity. The two posts share one ApiManagerNew,
 * whose callbacks tell them apart by tag.
 */
package com.drarovel.all_in_one.taxiNewDesigns.rental;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.HashMap;
import java.util.List;

/**
 * A rental from the taxi home's pickup (PICK_LAT, PICK_LNG, PICKUP_ADDRESS, AREA_ID): the area's
 * rental packages (hours and distance included), each with the vehicles that can be hired on it.
 * The chosen package and vehicle open the rental checkout, whose booking closes this screen too
 * (activity).
 */
public class RentalMainActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /** This screen while it is open, for the checkout that finishes the booking. */
    public static Activity activity;

    /** The answer of rental-cars. */
    static class ModelRentalCars {
        /**
         * Filled by Gson from the RENTAL_DETAILS answer, so the field names must match its JSON
         * keys.
         */
        List<PackageBean> data;
    }

    static class PackageBean {
        String id;
        String name;
        String description;
        List<VehicleBean> vehicles;
    }

    static class VehicleBean {
        String id;
        String service_type_id;
        String vehicleTypeName;
        String estimate_fare;
    }

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    private ModelRentalCars rentalCars;
    /**
     * chosenVehicle is either null or one of chosenPackage.vehicles. Vehicle rows are only drawn
     * under the chosen package, and picking a package clears the vehicle.
     */
    private PackageBean chosenPackage;
    private VehicleBean chosenVehicle;
    PlaceHolderView placeholder;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_main);
        activity = this;
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        placeholder = findViewById(R.id.placeholder);
        progress = findViewById(R.id.progress);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("SERVICE_NAME"));
        ((TextView) findViewById(R.id.pickup_address)).setText(getIntent().getStringExtra("PICKUP_ADDRESS"));
        findViewById(R.id.back).setOnClickListener(view -> finish());
        findViewById(R.id.ride_now).setOnClickListener(view -> checkout());
        HashMap<String, String> data = new HashMap<>();
        // The "" + turns a missing extra into the text "null" rather than a null value in the map.
        data.put("area", "" + getIntent().getStringExtra("AREA_ID"));
        data.put("latitude", "" + getIntent().getStringExtra("PICK_LAT"));
        data.put("longitude", "" + getIntent().getStringExtra("PICK_LNG"));
        data.put("segment_id", "1");
        apiManagerNew._post(API_S.Tags.RENTAL_DETAILS, API_S.Endpoints.RENTAL_DETAILS_API, data, sessionManager);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older
        // instance after a newer one has started does not drop the newer one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /** The packages, with the vehicles of the chosen one under it. */
    private void show() {
        // Rebuilds the whole list on each call. Rows compare with == against the chosen objects,
        // which works because the same parsed objects stay in rentalCars until the next
        // RENTAL_DETAILS answer. Example: package A with two vehicles and package B with three,
        // with B chosen, gives five rows: A, B, then B's three vehicles.
        placeholder.removeAllViews();
        for (PackageBean rentalPackage : rentalCars.data) {
            placeholder.addView(new HolderRental(rentalPackage, null));
            if (rentalPackage == chosenPackage) {
                for (VehicleBean vehicle : rentalPackage.vehicles) {
                    placeholder.addView(new HolderRental(rentalPackage, vehicle));
                }
            }
        }
    }

    private void checkout() {
        // Only a vehicle counts as a choice, so a package alone is refused; since a vehicle
        // implies its package, chosenPackage is non-null below.
        if (chosenVehicle == null) {
            Toast.makeText(this, R.string.choose_package, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("service_type", chosenVehicle.service_type_id);
        data.put("vehicle_type", chosenVehicle.id);
        data.put("service_package_id", chosenPackage.id);
        data.put("area", "" + getIntent().getStringExtra("AREA_ID"));
        data.put("pick_up_location", "" + getIntent().getStringExtra("PICKUP_ADDRESS"));
        data.put("pickup_latitude", "" + getIntent().getStringExtra("PICK_LAT"));
        data.put("pickup_longitude", "" + getIntent().getStringExtra("PICK_LNG"));
        // Fixed values: no later date or time, one rider and no drop locations
        // (total_drop_location 0).
        data.put("later_date", "");
        data.put("later_time", "");
        data.put("number_of_rider", "1");
        data.put("segment_id", "1");
        data.put("booking_type", "1");
        data.put("drop_location", "");
        data.put("total_drop_location", "0");
        apiManagerNew._post(API_S.Tags.CHECK_OUT_RIDE_NOW, API_S.Endpoints.CHECK_OUT, data, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the progress bar; any other state hides it, whatever the tag.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // Any tag other than RENTAL_DETAILS is taken as the checkout answer, since only these two
        // requests are posted here; the raw answer text goes to the checkout as SCRIPT.
        if (tag.equals(API_S.Tags.RENTAL_DETAILS)) {
            rentalCars = SingletonGson.getInstance().fromJson("" + response, ModelRentalCars.class);
            show();
        } else {
            startActivity(new Intent(this, RentalCheckoutActivity.class).putExtra("SCRIPT", "" + response));
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /** A package (vehicle null), or one of its vehicles with its fare; the chosen ones are bold. */
    @Layout(R.layout.holder_car)
    public class HolderRental {
        @com.mindorks.placeholderview.annotations.View(R.id.car_name)
        TextView car_name;
        @com.mindorks.placeholderview.annotations.View(R.id.car_details)
        TextView car_details;

        private final PackageBean rentalPackage;
        private final VehicleBean vehicle;

        HolderRental(PackageBean rentalPackage, VehicleBean vehicle) {
            this.rentalPackage = rentalPackage;
            this.vehicle = vehicle;
        }

        @Resolve
        public void onResolve() {
            if (vehicle == null) {
                car_name.setText(rentalPackage.name);
                car_details.setText(rentalPackage.description);
                car_name.setTypeface(null, rentalPackage == chosenPackage ? Typeface.BOLD : Typeface.NORMAL);
            } else {
                // The four leading spaces indent vehicle rows under their package row.
                car_name.setText("    " + vehicle.vehicleTypeName);
                car_details.setText("    " + vehicle.estimate_fare);
                car_name.setTypeface(null, vehicle == chosenVehicle ? Typeface.BOLD : Typeface.NORMAL);
            }
        }

        @Click(R.id.car_row)
        public void onClick() {
            // A package row selects that package and clears the vehicle, even when the same
            // package is tapped again. A vehicle row keeps the package and selects the vehicle.
            // show then redraws so the bold row and the expanded package follow the new choice.
            if (vehicle == null) {
                chosenPackage = rentalPackage;
                chosenVehicle = null;
            } else {
                chosenVehicle = vehicle;
            }
            show();
        }
    }
}
