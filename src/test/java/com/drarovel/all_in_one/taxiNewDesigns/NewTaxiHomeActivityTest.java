/*
 * Drives the taxi home, NewTaxiHomeActivity, and the screens it opens under Robolectric against
 * BackendRule's fake backend. Every next screen is built by hand from the intent that
 * TaxiNewTest.started returns, and its answer is handed back with receiveResult against that same
 * intent. The route helper searches a drop on SetAddressActivity by answering the autocomplete
 * with a built Place, then fares() returns the address result to the home, opens the first
 * category and gives back its nested vehicle list. Lists are laid out at 1080×2400 before rows are
 * read, because PlaceHolderView rows only become children after layout. Other tests follow a
 * booking into checkout, tracking and trip history, pass pool seat counts on, and check that the
 * driver and gift polls stop once the screen is stopped or destroyed.
 */
package com.drarovel.all_in_one.taxiNewDesigns;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.awaitRows;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.activities.PlacePickerActivity;
import com.drarovel.all_in_one.taxi.activities.TrackingActivity;
import com.drarovel.all_in_one.taxi.activities.TripHistoryActivity;
import com.drarovel.all_in_one.taxi.Fragments.ActiveFragment;
import com.drarovel.all_in_one.taxiNewDesigns.newCheckout.NewCheckoutActivity;
import com.drarovel.all_in_one.taxiNewDesigns.pickUpLocation.PickUpLocationActivity;
import com.drarovel.all_in_one.taxiNewDesigns.setAddress.SetAddressActivity;
import com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SaveFavoriteAddress;
import com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.ViewListSavedAddress;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/** J18, J19, J21: the taxi home, its checkout and the ride's tracking, from the home's Taxi cell. */
@RunWith(RobolectricTestRunner.class)
public class NewTaxiHomeActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theServicesAndCarsAroundThePickupAreListed() throws Exception {
        // The whole start configuration is stored as a literal, with pool seats empty and gender
        // matching off, before the screen is built so that it reads these values when it opens.
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"general_config\":{\"encrypt_decrypt_configuration\":false,\"no_of_pool_seats\":[]},"
                + "\"ride_config\":{\"gender_matching\":false},\"pickup_map_marker\":\"\",\"drop_map_marker\":\"\",\"key_data\":{\"user_android_key\":\"key\"}}}");
        TaxiNewTest.at(5.556, -0.182);
        // As the module screen opens the flat (services_view 4) home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTaxiHomeActivity.class).putExtra("HomeScreen", "4").putExtra("cat_id", "0");
        NewTaxiHomeActivity home = Robolectric.buildActivity(NewTaxiHomeActivity.class, intent).setup().get();

        // The resolver count counts items added from the backend's answer, without any layout; the
        // child count checked below only grows once the list is laid out.
        await(() -> home.service_type_list.getViewResolverCount() == 3);
        assertEquals("Normal", home.heading_text.getText().toString());
        assertEquals(3, home.placeHolderServices.getViewResolverCount());
        assertEquals(View.VISIBLE, home.normal_bottom_sheet.getVisibility());
        await(() -> { layOut(home.service_type_list); return home.service_type_list.getChildCount() == 3; }); // the list is laid out at a full screen's size
        TextView mini = home.service_type_list.getChildAt(0).findViewById(R.id.cat_name);
        assertEquals("Mini", mini.getText().toString());
        // The first row is the Mini, priced in the form currency code, space, two decimals.
        assertEquals("GHS 8.00", ((TextView) home.service_type_list.getChildAt(0).findViewById(R.id.estimate_fare)).getText().toString());
    }

    /** The category design, as the home's Taxi cell opens it. */
    private NewTaxiHomeActivity categoryHome() throws Exception {
        // "1" asks for the category design; settle lets the startup requests finish before the
        // gift banner is checked.
        NewTaxiHomeActivity home = Robolectric.buildActivity(NewTaxiHomeActivity.class, TaxiNewTest.taxiCell(rule, "1")).setup().get();
        TaxiNewTest.settle();
        // Every test that starts from this helper also checks that the gift banner starts hidden.
        assertEquals(View.GONE, home.findViewById(R.id.gift_one).getVisibility());
        return home;
    }

    /** Searches the drop on the address screen, then opens the Economy category with its fares. */
    private static View route(NewTaxiHomeActivity home, String drop, double lat, double lng) throws Exception {
        home.findViewById(R.id.llSelectDestination).performClick();
        // The intent is kept as "ask" so the address screen's result can later be delivered
        // against the same request.
        Intent ask = TaxiNewTest.started(home, "SetAddressActivity");
        SetAddressActivity address = Robolectric.buildActivity(SetAddressActivity.class, ask).setup().get();
        address.findViewById(R.id.drop_address).performClick();
        // Tapping the drop field starts the Places autocomplete for a result; the test answers it
        // with a Place built from the given name and coordinates.
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Autocomplete.resultIntent(Place.builder().setName(drop).setAddress(drop).setLatLng(new LatLng(lat, lng)).build()));
        return fares(home, ask, address);
    }

    /** Done on the address screen, then the Economy category with its fares. */
    private static View fares(NewTaxiHomeActivity home, Intent ask, SetAddressActivity address) throws Exception {
        // Done finishes the address screen with its result, which the home then receives as if the
        // screen had returned.
        address.findViewById(R.id.done).performClick();
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        TaxiNewTest.settle(); // the cars of the route, asked for again as the map moves there
        // Each nested list is laid out before its children are read: first the categories, then
        // place_holder2 once the first category is opened, then the vehicle list inside it.
        layOut(home.categoryPlaceholder);
        home.categoryPlaceholder.getChildAt(0).findViewById(R.id.root_cat).performClick();
        layOut(home.place_holder2);
        PlaceHolderView vehicles = home.place_holder2.getChildAt(0).findViewById(R.id.placeHolderCategories);
        layOut(vehicles);
        return vehicles;
    }

    /**
     * The vehicle list must already be laid out, or getChildAt returns null for the row.
     */
    private static String fare(View vehicles, int row) {
        return ((TextView) ((PlaceHolderView) vehicles).getChildAt(row).findViewById(R.id.estimate_fare)).getText().toString();
    }

    @Test
    public void aSecondRouteShowsOnlyItsFares() throws Exception {
        NewTaxiHomeActivity home = categoryHome();
        View toTheMall = route(home, "Accra Mall", 5.6203, -0.1736);
        // The route to the mall lists exactly one vehicle entry.
        assertEquals(1, ((PlaceHolderView) toTheMall).getViewResolverCount());
        String mallFare = fare(toTheMall, 0);

        PlaceHolderView toLegon = (PlaceHolderView) route(home, "University of Ghana, Legon", 5.6508, -0.1870);
        assertEquals(1, toLegon.getViewResolverCount());
        // A second route on the same home still holds one entry and one row, so the first route's
        // rows are not kept next to the new ones, and the fare shown differs.
        assertEquals(1, toLegon.getChildCount());
        assertEquals(false, mallFare.equals(fare(toLegon, 0)));
    }

    @Test
    public void aPlaceSavedFromTheSavedPlacesIsTheDropAndItsFaresFollow() throws Exception {
        NewTaxiHomeActivity home = categoryHome();
        home.findViewById(R.id.llSelectDestination).performClick();
        Intent ask = TaxiNewTest.started(home, "SetAddressActivity");
        SetAddressActivity address = Robolectric.buildActivity(SetAddressActivity.class, ask).setup().get();
        address.findViewById(R.id.saved_places).performClick();
        ViewListSavedAddress list = Robolectric.buildActivity(ViewListSavedAddress.class, TaxiNewTest.started(address, "ViewListSavedAddress")).setup().get();
        // The saved list opens with three places; adding one goes through the place picker's
        // search and then SaveFavoriteAddress.
        awaitRows(list.findViewById(R.id.place_holder_view), 3);
        list.findViewById(R.id.llAddSavedPlace).performClick();
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, TaxiNewTest.started(list, "PlacePickerActivity")).setup().get();
        ((EditText) picker.findViewById(R.id.search_text)).setText("accra mall");
        PlaceHolderView found = picker.findViewById(R.id.placeholder);
        awaitRows(found, 1);
        // The search for "accra mall" yields a row named Accra Mall; picking it finishes the
        // picker and starts the save screen.
        row(found, "Accra Mall").performClick();
        await(picker::isFinishing);
        SaveFavoriteAddress save = Robolectric.buildActivity(SaveFavoriteAddress.class, TaxiNewTest.started(picker, "SaveFavoriteAddress")).setup().get();
        // The "others" type with the name "Shopping" gives the row name looked up below.
        save.findViewById(R.id.others).performClick();
        ((EditText) save.findViewById(R.id.address_name)).setText("Shopping");
        save.findViewById(R.id.btnSave).performClick();
        await(save::isFinishing);

        // back on the address screen, the saved places list it
        address.findViewById(R.id.saved_places).performClick();
        Intent choose = TaxiNewTest.started(address, "ViewListSavedAddress");
        ViewListSavedAddress saved = Robolectric.buildActivity(ViewListSavedAddress.class, choose).setup().get();
        PlaceHolderView rows = saved.findViewById(R.id.place_holder_view);
        // Four rows now: the three from before and the one just saved.
        awaitRows(rows, 4);
        row(rows, "Shopping").findViewById(R.id.mainLayout).performClick();
        // Passes the saved list's own result code and intent back to the address screen, as
        // returning from it would.
        shadowOf(address).receiveResult(choose, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
        // The drop field shows the place's full address, not the "Shopping" label.
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", ((TextView) address.findViewById(R.id.drop_address)).getText().toString());

        String savedFare = fare(fares(home, ask, address), 0);
        // The saved place is priced like the place searched at 5.622, -0.1733; route runs after
        // the saved fare is read because it reuses the same home.
        assertEquals(fare(route(home, "Accra Mall", 5.622, -0.1733), 0), savedFare); // as for the place searched there
    }

    @Test
    public void aRidePaidFromTheWalletIsTrackedAndInTheTripHistory() throws Exception {
        NewTaxiHomeActivity home = categoryHome();
        route(home, "Accra Mall", 5.6203, -0.1736);
        // With a route and a vehicle chosen, the booking button starts NewCheckoutActivity.
        home.findViewById(R.id.selected).performClick();
        TaxiNewTest.settle();
        NewCheckoutActivity checkout = Robolectric.buildActivity(NewCheckoutActivity.class, TaxiNewTest.started(home, "NewCheckoutActivity")).setup().get();
        TextView paidWith = checkout.findViewById(R.id.tvPaymentName);
        // The payment name loads from the backend, showing Cash before any change.
        await(() -> "Cash".equals(paidWith.getText().toString()));

        TaxiNewTest.payFromWallet(checkout, R.id.rl_paymentOptions);
        assertEquals("Wallet", paidWith.getText().toString());

        checkout.findViewById(R.id.tvConfirm).performClick();
        PickUpLocationActivity pickup = Robolectric.buildActivity(PickUpLocationActivity.class, TaxiNewTest.started(checkout, "PickUpLocationActivity")).setup().get();
        // Runs the tasks already queued on the main looper so the pickup screen is ready before
        // its confirm button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        pickup.findViewById(R.id.select_loaction).performClick();
        // A driver accepts on the third status check; the checks run each second.
        for (int second = 0; second < 5 && !pickup.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TaxiNewTest.settle();
        }
        TrackingActivity tracking = Robolectric.buildActivity(TrackingActivity.class, TaxiNewTest.started(pickup, "TrackingActivity")).setup().get();
        TextView driver = tracking.findViewById(R.id.driver_name);
        await(() -> "Kwame Asante".equals(driver.getText().toString()));
        assertEquals("Driver has arrived at pickup", ((TextView) tracking.findViewById(R.id.riding_text)).getText().toString()); // its first poll brings the driver to the pickup
        // The Wallet choice made at checkout carries through to the tracked ride.
        assertEquals("Wallet", ((TextView) tracking.findViewById(R.id.payment_method_name)).getText().toString());

        assertEquals(View.VISIBLE, ((View) home.nav_placeholder.getParent()).getVisibility()); // the configured rows show in the drawer
        // The first drawer row opens the trip history.
        home.nav_placeholder.getChildAt(0).findViewById(R.id.ll_item).performClick();
        TripHistoryActivity trips = Robolectric.buildActivity(TripHistoryActivity.class, TaxiNewTest.started(home, "TripHistoryActivity")).setup().get();
        ActiveFragment active = null;
        // Keeps the ActiveFragment among the history's fragments; if there are several, the last
        // one found wins.
        for (androidx.fragment.app.Fragment fragment : trips.getSupportFragmentManager().getFragments()) {
            active = fragment instanceof ActiveFragment ? (ActiveFragment) fragment : active;
        }
        PlaceHolderView rides = active.requireView().findViewById(R.id.placeholder);
        // Two rides are listed, with the ride just booked in the first row.
        await(() -> rides.getChildCount() == 2);
        assertEquals("Accra Mall", ((TextView) rides.getChildAt(0).findViewById(R.id.drop_address)).getText().toString());
        assertEquals("Driver has arrived at pickup", ((TextView) rides.getChildAt(0).findViewById(R.id.status_text)).getText().toString());
    }

    @Test
    public void bookingWithADropButNoVehicleChosenAsksForOne() throws Exception {
        NewTaxiHomeActivity home = categoryHome();
        home.findViewById(R.id.llSelectDestination).performClick();
        Intent ask = TaxiNewTest.started(home, "SetAddressActivity");
        SetAddressActivity address = Robolectric.buildActivity(SetAddressActivity.class, ask).setup().get();
        address.findViewById(R.id.drop_address).performClick();
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Autocomplete.resultIntent(Place.builder().setName("Accra Mall").setAddress("Accra Mall").setLatLng(new LatLng(5.6203, -0.1736)).build()));
        address.findViewById(R.id.done).performClick();
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        TaxiNewTest.settle();

        home.findViewById(R.id.selected).performClick(); // no category opened, so no vehicle chosen
        TaxiNewTest.settle();
        // The home stops at a toast instead of starting the checkout.
        assertEquals("Please Select Vehicle", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPoolRideTakesItsSeatCountToCheckout() throws Exception {
        // Accra's Normal service answered as the pool service (5), with seat choices configured.
        BackendServer.Endpoint cars = rule.backend.endpoint("api/user/cars");
        rule.backend.on("api/user/cars", (params, user) -> {
            JsonObject answer = cars.answer(params, user);
            // Only answers that carry data are rewritten; any other answer passes through
            // unchanged.
            if (answer.has("data")) {
                // The first service type becomes Pool with id 5, and every vehicle under it, both
                // in the flat list and in each category, gets service_type_id 5 to match.
                JsonObject pool = answer.getAsJsonObject("data").getAsJsonObject("response_data").getAsJsonArray("service_types").get(0).getAsJsonObject();
                pool.addProperty("id", 5);
                pool.addProperty("serviceName", "Pool");
                pool.getAsJsonArray("vehicles").forEach(v -> v.getAsJsonObject().addProperty("service_type_id", 5));
                pool.getAsJsonArray("arr_category").forEach(c -> c.getAsJsonObject().getAsJsonArray("vehicle").forEach(v -> v.getAsJsonObject().addProperty("service_type_id", 5)));
            }
            return answer;
        });
        Intent taxi = TaxiNewTest.taxiCell(rule, "1");
        StartConfig.store(rule, c -> {
            c.getAsJsonObject("ride_config").addProperty("home_screen_view", "1");
            // Two seat choices; tapping row index 1 ("2 seats") sends number_of_rider "2" to the
            // checkout.
            c.getAsJsonObject("general_config").add("no_of_pool_seats", JsonParser.parseString("[{\"name\":\"1 seat\"},{\"name\":\"2 seats\"}]"));
        });
        NewTaxiHomeActivity home = Robolectric.buildActivity(NewTaxiHomeActivity.class, taxi).setup().get();
        TaxiNewTest.settle();
        route(home, "Accra Mall", 5.6203, -0.1736);
        home.findViewById(R.id.selected).performClick(); // the pool's seat sheet opens
        PlaceHolderView seats = home.findViewById(R.id.placeholderBottomSheet);
        layOut(seats);
        seats.getChildAt(1).findViewById(R.id.seat_txt).performClick();
        TaxiNewTest.settle();
        Intent checkout = TaxiNewTest.started(home, "NewCheckoutActivity");
        assertEquals("2", ((HashMap<?, ?>) checkout.getSerializableExtra("hashMap")).get("number_of_rider"));
    }

    @Test
    public void theCarsAroundAreNotAskedForWhileTheScreenIsAway() throws Exception {
        // Counts asks to the drivers endpoint; a latch already at zero lets each answer go at
        // once, while the last test passes a latch of one and counts it down itself.
        AtomicInteger asked = rule.asks("api/user/driver", new CountDownLatch(0));
        Intent taxi = TaxiNewTest.taxiCell(rule, "1");
        StartConfig.store(rule, c -> {
            c.getAsJsonObject("ride_config").addProperty("home_screen_view", "1");
            c.getAsJsonObject("general_config").addProperty("lat_long_storing_at", 1); // the cars around are polled
        });
        rule.session.makUserLoggedIn(true);
        ActivityController<NewTaxiHomeActivity> screen = Robolectric.buildActivity(NewTaxiHomeActivity.class, taxi).setup();
        TaxiNewTest.settle();
        // Resets after startup so only the asks made during the 9 s idle count; 9 s is longer than
        // the 8 s interval, so at least one tick falls inside it.
        asked.set(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        TaxiNewTest.settle();
        assertTrue(asked.get() > 0); // asked again every 8 seconds

        // Paused and stopped but not destroyed, so the same controller can resume; three 9 s
        // steps, 27 s in all, must bring no ask.
        screen.pause().stop();
        asked.set(0);
        for (int tick = 0; tick < 3; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            TaxiNewTest.settle();
        }
        assertEquals(0, asked.get());

        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        TaxiNewTest.settle();
        assertTrue(asked.get() > 0); // back on screen, the polling goes on
    }

    /**
     * Five steps of 6 s, 30 s of looper time, long enough for six 5 s gift intervals; settle after
     * each step lets background requests finish.
     */
    private static void halfAMinute() throws Exception {
        for (int tick = 0; tick < 5; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            TaxiNewTest.settle();
        }
    }

    @Test
    public void theGiftsAreNoLongerAskedForOnceTheScreenIsClosed() throws Exception {
        AtomicInteger asked = rule.asks("api/user/reward-gift-list", new CountDownLatch(0));
        ActivityController<NewTaxiHomeActivity> screen = Robolectric.buildActivity(NewTaxiHomeActivity.class, TaxiNewTest.taxiCell(rule, "1")).setup();
        TaxiNewTest.settle();
        // 6 s is longer than the 5 s gift interval, so at least one more ask falls inside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TaxiNewTest.settle();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.gift_one).getVisibility()); // shown, and asked for again every 5 seconds

        screen.pause().stop().destroy();
        asked.set(0);
        halfAMinute();
        assertEquals(0, asked.get());
    }

    @Test
    public void aGiftAnswerAfterTheScreenIsClosedAsksForNoMore() throws Exception {
        // A latch of one holds the backend's gift answer until the test counts it down.
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger asked = rule.asks("api/user/reward-gift-list", answer);
        ActivityController<NewTaxiHomeActivity> screen = Robolectric.buildActivity(NewTaxiHomeActivity.class, TaxiNewTest.taxiCell(rule, "1")).setup();
        TaxiNewTest.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> asked.get() == 1);

        // The screen is destroyed while the first gift request is still waiting; the answer is
        // only released afterwards.
        screen.pause().stop().destroy();
        answer.countDown();
        halfAMinute();
        // The count stays at 1: the late answer schedules no further ask.
        assertEquals(1, asked.get());
    }

    /** Lays the list out at a phone screen's size, so that its rows are children. */
    private static void layOut(android.view.View list) {
        // requestLayout makes the next measure and layout run again even when the size is
        // unchanged, so rows added since the last pass become children.
        list.requestLayout();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
    }
}
