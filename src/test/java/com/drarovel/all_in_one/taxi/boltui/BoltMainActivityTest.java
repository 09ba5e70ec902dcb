package com.drarovel.all_in_one.taxi.boltui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.mindorks.placeholderview.PlaceHolderView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BoltMainActivityTest {
    static final String CONFIG = "{\"result\":\"1\",\"data\":{\"general_config\":{\"homescreen_estimate_fare\":true},"
            + "\"key_data\":{\"user_android_key\":\"test-key\"},\"navigation_drawer\":[],\"pickup_map_marker\":\"\",\"drop_map_marker\":\"\","
            + "\"ride_config\":{\"normal\":{\"drop_location\":{\"ride_now\":true}}}}}";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        StartConfig.store(rule, CONFIG);
        LabadiGeocoder.millis = 0;
    }

    private static Place place(String name, double lat, double lng) {
        return Place.builder().setName(name).setAddress(name).setLatLng(new LatLng(lat, lng)).build();
    }

    /** Opens the screen from the home's Taxi cell with a route from Osu to Accra Mall, once its cars are listed. */
    private BoltMainActivity routedToAccraMall() throws Exception {
        BoltMainActivity screen = Robolectric.buildActivity(BoltMainActivity.class, TaxiNewTest.taxiCell(rule, "3")).setup().get();
        screen.focus = 1;
        screen.click(place("Oxford Street, Osu", 5.556, -0.182));
        screen.focus = 2;
        screen.click(place("Accra Mall", 5.6203, -0.1736));
        PlaceHolderView cars = screen.findViewById(R.id.place_holder_cars);
        await(() -> { layOut(cars); return cars.getChildCount() == 3; }); // the list is laid out at a full screen's size
        return screen;
    }

    /** J18, J19, J21 in the Bolt design, from the home's Taxi cell: the route's fares, the booking and its tracking. */
    @Test
    public void aRouteFromTheTaxiCellIsBookedAndTracked() throws Exception {
        BoltMainActivity screen = routedToAccraMall();
        PlaceHolderView cars = screen.findViewById(R.id.place_holder_cars);
        TextView fare = cars.getChildAt(0).findViewById(R.id.estimate_fare);
        assertTrue(fare.getText().toString().startsWith("GHS "));

        screen.findViewById(R.id.book_pamoja_ll).performClick();
        BoltCheckoutActivity checkout = Robolectric.buildActivity(BoltCheckoutActivity.class, TaxiNewTest.started(screen, "BoltCheckoutActivity")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the first quote is asked for 3 s after opening
        TextView quote = checkout.findViewById(R.id.est_amount_txt);
        await(() -> quote.getText().toString().startsWith("GHS "));
        checkout.findViewById(R.id.Confirm_pickup_btn).performClick();
        // A driver accepts on the third status check; the checks run each second.
        for (int second = 0; second < 5 && !checkout.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TaxiNewTest.settle();
        }
        BoltTrackingActivity tracking = Robolectric.buildActivity(BoltTrackingActivity.class, TaxiNewTest.started(checkout, "BoltTrackingActivity")).setup().get();
        TextView driver = tracking.findViewById(R.id.driver_name);
        await(() -> "Kwame Asante".equals(driver.getText().toString()));
        assertEquals("Driver has arrived at pickup", ((TextView) tracking.findViewById(R.id.riding_text)).getText().toString());
    }

    @Test
    public void aPickupOutsideEveryAreaListsNoVehicle() throws Exception {
        BoltMainActivity screen = Robolectric.buildActivity(BoltMainActivity.class, new Intent()).setup().get();
        screen.focus = 1;
        screen.click(place("Cape Coast", 5.1053, -1.2466));
        screen.focus = 2;
        screen.click(place("Kotokuraba", 5.1080, -1.2450));
        Thread.sleep(500);
        assertEquals(0, ((PlaceHolderView) screen.findViewById(R.id.place_holder_cars)).getChildCount());
    }

    /** Picks the pickup in Osu and a first stop at Makola Market. */
    private static void fromOsuByMakola(BoltMainActivity screen) {
        screen.focus = 1;
        screen.click(place("Oxford Street, Osu", 5.556, -0.182));
        screen.findViewById(R.id.add_multistops).performClick();
        screen.focus = 3;
        screen.click(place("Makola Market", 5.5488, -0.212));
    }

    /** A stop row removed leaves the booking; the second row removed with one stop stored, too, and without a crash. */
    @Test
    public void aRemovedStopRowIsNotBooked() throws Exception {
        BoltMainActivity screen = Robolectric.buildActivity(BoltMainActivity.class, TaxiNewTest.taxiCell(rule, "3")).setup().get();
        fromOsuByMakola(screen);
        screen.findViewById(R.id.remove_stop_edt1).performClick(); // one stop picked and its row removed
        // Two rows opened, only the second picked, and the second removed.
        screen.findViewById(R.id.add_multistops).performClick();
        screen.findViewById(R.id.add_multistops).performClick();
        screen.focus = 4;
        screen.click(place("Labadi Beach", 5.5600, -0.1500));
        screen.findViewById(R.id.remove_stop_edt2).performClick();
        // The first row, still open, gets a stop that is kept.
        screen.focus = 3;
        screen.click(place("Osu Castle", 5.5467, -0.1819));
        screen.focus = 2;
        screen.click(place("Accra Mall", 5.6203, -0.1736));

        JSONArray drops = booked(screen);
        assertEquals(2, drops.length());
        assertEquals("Accra Mall", drops.getJSONObject(0).getString("drop_location"));
        assertEquals("Osu Castle", drops.getJSONObject(1).getString("drop_location"));
    }

    /** Where the configuration asks no drop, a stop picked without one is booked without a crash. */
    @Test
    public void aStopWithoutADropIsBookedWhereNoDropIsAsked() throws Exception {
        Intent taxi = TaxiNewTest.taxiCell(rule, "3");
        StartConfig.store(rule, c -> {
            c.getAsJsonObject("ride_config").addProperty("home_screen_view", "3");
            c.getAsJsonObject("ride_config").getAsJsonObject("normal").getAsJsonObject("drop_location").addProperty("ride_now", false);
        });
        BoltMainActivity screen = Robolectric.buildActivity(BoltMainActivity.class, taxi).setup().get();
        fromOsuByMakola(screen);
        screen.findViewById(R.id.book_pamoja_ll).performClick();

        TaxiNewTest.started(screen, "BoltCheckoutActivity");
    }

    /** The third car picked in Accra, then a route in Kumasi with one car: that car is booked. */
    @Test
    public void aShorterCarListBooksItsOwnCar() throws Exception {
        BoltMainActivity screen = routedToAccraMall();
        ((PlaceHolderView) screen.findViewById(R.id.place_holder_cars)).getChildAt(2).findViewById(R.id.root).performClick();
        screen.onBackPressed();
        screen.focus = 1;
        screen.click(place("Adum, Kumasi", 6.6885, -1.6244));
        screen.focus = 2;
        screen.click(place("Kejetia Market", 6.6966, -1.6220));
        PlaceHolderView cars = screen.findViewById(R.id.place_holder_cars);
        await(() -> { layOut(cars); return cars.getChildCount() == 1; });
        screen.findViewById(R.id.book_pamoja_ll).performClick();

        HashMap<?, ?> booking = (HashMap<?, ?>) TaxiNewTest.started(screen, "BoltCheckoutActivity").getSerializableExtra("hashMap");
        assertEquals("1", booking.get("SERVICE_VEHICLE_ID")); // Kumasi's only car, the Mini
    }

    /** The drivers around the route are polled every 4 s on screen, not while the screen is away. */
    @Test
    public void theDriversAreNotPolledWhileTheScreenIsAway() throws Exception {
        AtomicInteger asked = rule.asks("api/user/driver", new CountDownLatch(0));
        Intent taxi = TaxiNewTest.taxiCell(rule, "3");
        StartConfig.store(rule, c -> {
            c.getAsJsonObject("ride_config").addProperty("home_screen_view", "3");
            c.getAsJsonObject("general_config").addProperty("lat_long_storing_at", 1); // the drivers are polled
        });
        rule.session.makUserLoggedIn(true);
        ActivityController<BoltMainActivity> controller = Robolectric.buildActivity(BoltMainActivity.class, taxi).setup();
        BoltMainActivity screen = controller.get();
        screen.focus = 1;
        screen.click(place("Oxford Street, Osu", 5.556, -0.182));
        screen.focus = 2;
        screen.click(place("Accra Mall", 5.6203, -0.1736));
        PlaceHolderView cars = screen.findViewById(R.id.place_holder_cars);
        await(() -> { layOut(cars); return cars.getChildCount() == 3; });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TaxiNewTest.settle();
        assertTrue(asked.get() > 0);

        controller.pause().stop();
        asked.set(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        TaxiNewTest.settle();
        assertEquals(0, asked.get());

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TaxiNewTest.settle();
        assertTrue(asked.get() > 0); // back on screen, the polling goes on
    }

    /** The reward gifts are asked for every 5 s while the screen is open, and no more once it is closed. */
    @Test
    public void theGiftsAreNotAskedForOnceTheScreenIsClosed() throws Exception {
        AtomicInteger asked = rule.asks("api/user/reward-gift-list", new CountDownLatch(0));
        ActivityController<BoltMainActivity> controller = Robolectric.buildActivity(BoltMainActivity.class, TaxiNewTest.taxiCell(rule, "3")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TaxiNewTest.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TaxiNewTest.settle();
        assertTrue(asked.get() > 1); // asked again after the first gifts came

        controller.pause().stop().destroy();
        asked.set(0);
        for (int tick = 0; tick < 3; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            TaxiNewTest.settle();
        }
        assertEquals(0, asked.get());
    }

    /** The device's geocoder: Labadi east of Osu, Osu elsewhere, answering after millis as over the network. */
    @Implements(Geocoder.class)
    public static class LabadiGeocoder {
        static long millis;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws InterruptedException {
            Thread.sleep(millis);
            Address address = new Address(Locale.US);
            address.setAddressLine(0, longitude > -0.16 ? "12 La Road, Labadi, Accra" : "5 Oxford Street, Osu, Accra");
            return Collections.singletonList(address);
        }
    }

    /** Moves the map to the point by hand, as a finger does. */
    private static void moveMap(BoltMainActivity screen, double lat, double lng) throws Exception {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_frag_main)).getMapAsync(googleMap -> map[0] = googleMap);
        await(() -> map[0] != null);
        map[0].moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    /** Back from the car list, a drop chosen by moving the map is the one booked. */
    @Test
    @Config(shadows = LabadiGeocoder.class)
    public void aDropChosenOnTheMapAfterBackFromTheCarsIsBooked() throws Exception {
        BoltMainActivity screen = routedToAccraMall();
        screen.onBackPressed();
        screen.findViewById(R.id.map_drop_edt).performClick();
        moveMap(screen, 5.5600, -0.1500);
        await(() -> screen.PICKUP_ADDRESS.contains("Labadi")); // the map centre's address is looked up in the background
        screen.findViewById(R.id.Confirm_pickup_btn).performClick();

        JSONObject drop = booked(screen).getJSONObject(0);
        assertEquals("5.56", drop.getString("drop_latitude"));
        assertEquals("-0.15", drop.getString("drop_longitude"));
    }

    /** With the drop field focused, the map moved to Labadi shows Labadi's address as the drop. */
    @Test
    @Config(shadows = LabadiGeocoder.class)
    public void theDropFieldShowsTheAddressWhereTheMapStops() throws Exception {
        LabadiGeocoder.millis = 300;
        BoltMainActivity screen = Robolectric.buildActivity(BoltMainActivity.class, TaxiNewTest.taxiCell(rule, "3")).setup().get();
        await(() -> screen.PICKUP_ADDRESS.contains("Osu")); // the device's place is looked up
        screen.focus = 2;
        moveMap(screen, 5.5600, -0.1500);
        await(() -> screen.PICKUP_ADDRESS.contains("Labadi"));

        assertEquals(" Labadi, Accra", ((TextView) screen.findViewById(R.id.drop_edt)).getText().toString());
    }

    /** Where the device finds no address, the web geocoder's address of the map's stop shows as the pickup. */
    @Test
    public void thePickupFieldShowsTheWebAddressWhereTheMapStops() throws Exception {
        BoltMainActivity screen = Robolectric.buildActivity(BoltMainActivity.class, TaxiNewTest.taxiCell(rule, "3")).setup().get();
        await(() -> screen.PICKUP_ADDRESS.contains("Independence")); // the device's place, near Independence Square
        moveMap(screen, 5.5600, -0.1500);
        await(() -> screen.PICKUP_ADDRESS.contains("La,"));

        assertEquals(" La, Accra, Ghana", ((TextView) screen.findViewById(R.id.pickup_edt)).getText().toString());
    }

    /** Books the first car once the list is up and gives back the drops the checkout is handed. */
    private static JSONArray booked(BoltMainActivity screen) throws Exception {
        PlaceHolderView cars = screen.findViewById(R.id.place_holder_cars);
        await(() -> { layOut(cars); return cars.getChildCount() == 3; });
        screen.findViewById(R.id.book_pamoja_ll).performClick();
        HashMap<?, ?> booking = (HashMap<?, ?>) TaxiNewTest.started(screen, "BoltCheckoutActivity").getSerializableExtra("hashMap");
        return new JSONArray((String) booking.get("JSON_ARRAY"));
    }

    /** Lays the list out at a phone screen's size, so that its rows are children. */
    private static void layOut(android.view.View list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
    }
}
