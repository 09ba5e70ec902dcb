package com.drarovel.all_in_one.deliveryNewFlow;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The delivery tests' shared steps: the home's Delivery cell, the route, the place search, and the backend's checkout for a screen. */
public class DeliveryTest {
    /** Osu, Accra (pickup) to the airport (drop), 5.72 km: by bike GH₵ 8 + 1.5/km. */
    public static final String DROPS = "[{\"stop\":\"0\",\"drop_latitude\":\"5.6052\",\"drop_longitude\":\"-0.1668\","
            + "\"drop_location\":\"Kotoka International Airport\",\"status\":\"1\"}]";

    public static void signIn(SessionManager session) {
        session.setSecondaryColor("#E3F2FD");
        session.setColorLighter("#F5F9FF");
        session.setLoadingBar("BallPulseIndicator");
        session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "female", "", "", "email", "", "GHS");
    }

    public static JsonObject post(BackendServer backend, String path, String... params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(backend.url() + path).post(body.build())
                .header("Authorization", "Bearer token-asha").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A checkout by the vehicle, Osu to the airport, as the delivery home makes it. */
    public static JsonObject checkout(BackendServer backend, String vehicle) throws IOException {
        return post(backend, "api/user/delivery/checkout", "pickup_latitude", "5.5560", "pickup_longitude", "-0.1820",
                "pick_up_location", "Oxford Street, Osu", "total_drop_location", "1", "drop_location", DROPS, "segment_id", "2",
                "vehicle_type", vehicle, "service_type_id", "4", "package_type", "delivery_package", "area", "21", "booking_type", "1");
    }

    /** The package info screen's step: the drop's receiver and its packages (type id, boxes). */
    public static JsonObject fillDrop(BackendServer backend, JsonObject checkout, String packages) throws IOException {
        JsonObject data = checkout.getAsJsonObject("data");
        return post(backend, "api/user/delivery/checkout/store-drop-details", "checkout_id", data.get("id").getAsString(),
                "delivery_checkout_detail_id", data.getAsJsonArray("delivery_drop_details").get(0).getAsJsonObject().get("id").getAsString(),
                "package_type", "delivery_package", "receiver_name", "Kojo Annan", "receiver_phone", "201112233",
                "additional_notes", "Fragile", "vehicle_delivery_package", packages);
    }

    /**
     * The home's Delivery cell tapped under the delivery design (ride_config.delivery_app_theme),
     * the device at Osu: the screen it opens.
     */
    public static Activity fromHome(BackendRule rule, int theme, boolean vehicleTypes) throws Exception {
        StartConfig.store(rule, c -> {
            c.getAsJsonObject("ride_config").addProperty("delivery_app_theme", theme);
            c.getAsJsonObject("ride_config").addProperty("category_delivery_vehicle_type_module", vehicleTypes);
        });
        return open(cell(rule, "DELIVERY"));
    }

    /** The home's cell of the title tapped, the device at Osu: what it starts. */
    public static Intent cell(BackendRule rule, String title) throws Exception {
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "female", "", "", "email", "", "GHS");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(5.5560);
        here.setLongitude(-0.1820);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
        com.facebook.FacebookSdk.setApplicationId("100000000000001");
        com.facebook.FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        MultiHomeScreenActivity.modelMultService = null;
        MultiHomeScreenActivity home = Robolectric.buildActivity(MultiHomeScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MultiHomeScreenActivity.class).putExtra("FLAG", "1").putExtra("LAT", "5.5560").putExtra("LNG", "-0.1820")).setup().get();
        await(() -> MultiHomeScreenActivity.modelMultService != null);
        for (ModelMultService.DataBean cell : MultiHomeScreenActivity.modelMultService.getData()) {
            for (ModelMultService.DataBean.CellContentsBean service : cell.getCell_contents()) {
                if (title.equals(service.getTitle())) {
                    home.fragmentChangeListner(service.getTitle(), service, "", 0, false, "");
                }
            }
        }
        return started(home);
    }

    /** The next screen that the activity started, skipping system requests (permissions). */
    private static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Opens the screen that the activity started next, as the system would. */
    public static <T extends Activity> T open(Activity from) throws Exception {
        return open(started(from));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Taps the view that opens the place search (GetLocationActivity) and picks the place there. */
    public static void pick(Activity screen, View field, String name, double lat, double lng) throws Exception {
        field.performClick();
        Activity search = open(screen);
        Intent autocomplete = shadowOf(search).getNextStartedActivityForResult().intent;
        shadowOf(search).getNextStartedActivity();
        shadowOf(search).receiveResult(autocomplete, Activity.RESULT_OK, place(name, lat, lng));
    }

    public static Intent place(String name, double lat, double lng) {
        return Autocomplete.resultIntent(Place.builder().setName(name).setAddress(name).setLatLng(new LatLng(lat, lng)).build());
    }

    /** Awaits the screen that the activity starts next and opens it. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return open(from);
    }

    /** Awaits the list's row at the position on screen. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) throws Exception {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The delivery home's route, as a user gives it: the pickup at Osu, the drop first at Airport
     * Residential then changed to the airport, and a stop at Airport Residential; then proceed.
     */
    public static DeliveryHomeScreenFragment route(androidx.fragment.app.FragmentActivity main) throws Exception {
        DeliveryHomeScreenFragment home = (DeliveryHomeScreenFragment) main.getSupportFragmentManager().getFragments().get(0);
        pick(main, home.pickUpLocationTV, "Oxford Street, Osu", 5.5560, -0.1820);
        await(() -> home.modelDeliveryPackage != null);
        pick(main, home.dropLocationTv, "Airport Residential Area", 5.6040, -0.1700);
        pick(main, home.dropLocationTv, "Kotoka International Airport", 5.6052, -0.1668);
        home.llStops.performClick();
        DeliveryHomeScreenFragment.HolderDeliveryStops stop = (DeliveryHomeScreenFragment.HolderDeliveryStops) home.stopsPlaceHolerView.getViewResolverAtPosition(0);
        row(home.stopsPlaceHolerView, 0);
        pick(main, stop.dropLocationTextView, "Airport Residential Area", 5.6040, -0.1700);
        await(() -> "Airport Residential Area".equals(stop.dropLocationTextView.getText().toString()));
        home.proceedBtn.performClick();
        return home;
    }
}
