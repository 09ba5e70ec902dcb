package com.drarovel.all_in_one.taxiNewDesigns;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.mindorks.placeholderview.PlaceHolderView;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test support for the taxi screens: the app configuration they read, the home's Taxi cell, and backend calls. */
public final class TaxiNewTest {
    /** Favourite drivers, ride preferences and gender matching off. */
    public static final String CONFIG = "{\"result\":\"1\",\"data\":{\"general_config\":{\"encrypt_decrypt_configuration\":false,"
            + "\"favourite_driver_module\":false,\"additional_info\":false},\"ride_config\":{\"gender_matching\":false},"
            + "\"register\":{\"gender\":false}}}";

    private TaxiNewTest() {
    }

    /** The device's last known place, with the location permission granted. */
    public static void at(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * The screen the home's Taxi cell opens at Osu for the configuration's taxi design
     * (ride_config.home_screen_view), with a drawer row to the trip history.
     */
    public static Intent taxiCell(BackendRule rule, String homeScreenView) throws Exception {
        StartConfig.store(rule, c -> c.getAsJsonObject("ride_config").addProperty("home_screen_view", homeScreenView));
        at(5.556, -0.182);
        FacebookSdk.setApplicationId("100000000000001");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        MultiHomeScreenActivity.modelMultService = null;
        MultiHomeScreenActivity home = Robolectric.buildActivity(MultiHomeScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MultiHomeScreenActivity.class).putExtra("FLAG", "1").putExtra("LAT", "5.556").putExtra("LNG", "-0.182")).setup().get();
        await(() -> MultiHomeScreenActivity.modelMultService != null);
        // As the cell's holder (ServiceOptionsView) does when tapped.
        ModelMultService.DataBean.CellContentsBean taxi = MultiHomeScreenActivity.modelMultService.getData().get(1).getCell_contents().get(0);
        home.fragmentChangeListner(taxi.getTitle(), taxi, "", 0, false, "");
        return started(home, "taxi");
    }

    /** Runs the main looper until no request of the app is under way and every answer has been handled. */
    public static void settle() throws Exception {
        Field client = ApiManagerNew.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher requests = ((OkHttpClient) client.get(null)).dispatcher();
        await(() -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Picks the wallet, the third option, on the PaymentActivity that tapping this view opens, and hands its answer back. */
    public static void payFromWallet(Activity from, int view) throws Exception {
        from.findViewById(view).performClick();
        Intent ask = started(from, "PaymentActivity");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, ask).setup().get();
        PlaceHolderView options = payment.findViewById(R.id.place_holder);
        await(() -> { BusTest.layOut(options); return options.getChildCount() == 3; });
        options.getChildAt(2).findViewById(R.id.payment_option_root).performClick();
        await(payment::isFinishing);
        EventBus.getDefault().unregister(payment);
        shadowOf(from).receiveResult(ask, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    /** The next screen the activity started whose class name contains the text, skipping others (e.g. the terms). */
    public static Intent started(Activity from, String name) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().contains(name)) {
                return intent;
            }
        }
        throw new AssertionError("nothing started like " + name);
    }

    /** Posts form fields (name, value, ...) as the signed-in user and gives back the answer's text. */
    public static String post(BackendServer backend, String path, String... fields) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(backend.url() + path).header("Authorization", "Bearer token-asha")
                .post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
