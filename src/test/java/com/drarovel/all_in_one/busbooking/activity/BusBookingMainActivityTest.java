/*
 * Walks the bus home as the multi-service home screen opens it. The home is built at a fixed
 * location, its BUS_BOOKING cell is followed into BusBookingMainActivity, and the tests wait until
 * the main fragment holds the bookings data. The first test then fills the search cell's pickup
 * and drop through SelectPickupDropActivity, handing each pick back as an activity result, and
 * follows the search into the routes list. The second checks where the pickup is placed when
 * location permission is granted. Each wait drains the main looper itself, since the screens post
 * their work there.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.activities.SaveAddressActivityTest;
import com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.facebook.FacebookSdk;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.drarovel.all_in_one.busbooking.fragment.BusBookingMainFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J37-J38: the bus home the home's Bus cell opens (service types, previous bookings), and its search finding the routes. */
@RunWith(RobolectricTestRunner.class)
public class BusBookingMainActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // Each test starts from the same filled session, before any screen is built.
        BusTest.signIn(rule.session);
    }

    @Test
    public void homeOpensWithIntercitySelectedAndTheBookingsLoaded() throws Exception {
        TaxiNewTest.at(5.5705, -0.2155);
        BusBookingMainActivity activity = openFromTheHomesBusCell();
        // The service type is read back from the session, where opening the home left intercity
        // with id 1.
        assertEquals("INTERCITY", rule.session.getServiceTypeBusBooking());
        assertEquals(1, rule.session.getServiceTypeIdBusBooking());

        // The search: from Makola Market to Kejetia Market, tomorrow.
        choose(activity, R.id.pickLayout, "makola", "Makola Market");
        choose(activity, R.id.dropLayout, "kejetia", "Kejetia Market");
        // Picking tomorrow sets the travel date before the search, which starts the routes screen;
        // its intent is then taken off the queue.
        searchCell(activity, R.id.tomorrow).performClick();
        searchCell(activity, R.id.searchBtn).performClick();
        Intent routes = shadowOf(activity).getNextStartedActivity();
        // The drop latitude reaches the routes screen from the picked place, and the 1e-9
        // tolerance makes this an exact check of the value passed on.
        assertEquals(6.6966, routes.getDoubleExtra("DROP_LAT", 0), 1e-9);
        // The routes screen is built from that same intent and read once its shimmer is gone,
        // which marks the routes as shown.
        BusRoutesActivity found = Robolectric.buildActivity(BusRoutesActivity.class, routes).setup().get();
        await(() -> found.shimmerLayout.getVisibility() == View.GONE);
        assertEquals("Accra - Kumasi via Koforidua", ((TextView) BusTest.row(found.available_routes_view, 1).findViewById(R.id.routeTitle)).getText().toString());
    }

    @Test
    public void homeOpensAtTheHomesLocationWhenTheDeviceHasNoLastLocation() throws Exception {
        // Permission is granted but this test sets no device location, so the pickup written to
        // the session matches the home's LAT and LNG extras, stored as strings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openFromTheHomesBusCell();
        assertEquals("5.5705", rule.session.getSelectedPickupLat());
        assertEquals("-0.2155", rule.session.getSelectedPickupLng());
    }

    /** Opens the bus home as the home screen's Bus cell does (the home at Circle, Accra), once its home and bookings are shown. */
    private BusBookingMainActivity openFromTheHomesBusCell() throws Exception {
        FacebookSdk.setApplicationId("100000000000001");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // modelMultService is static, so it is cleared first; otherwise the await below could pass
        // on a value left by an earlier test before this home has loaded.
        MultiHomeScreenActivity.modelMultService = null;
        MultiHomeScreenActivity home = Robolectric.buildActivity(MultiHomeScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiHomeScreenActivity.class)
                        .putExtra("FLAG", "1").putExtra("LAT", "5.5705").putExtra("LNG", "-0.2155")).setup().get();
        await(() -> MultiHomeScreenActivity.modelMultService != null);
        // The bus cell is found by its title among the contents of the home's second data entry,
        // and the home's change listener is called with it directly, which starts the bus home.
        for (ModelMultService.DataBean.CellContentsBean cell : MultiHomeScreenActivity.modelMultService.getData().get(1).getCell_contents()) {
            if (cell.getTitle().equals("BUS_BOOKING")) {
                home.fragmentChangeListner(cell.getTitle(), cell, "", 0, false, "");
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BusBookingMainActivity.class.getName(), intent.getComponent().getClassName());
        BusBookingMainActivity activity = Robolectric.buildActivity(BusBookingMainActivity.class, intent).setup().get();
        // The bus home counts as ready only when the MainFragment tag holds a
        // BusBookingMainFragment whose arguments carry allBookingsData; idling inside the
        // condition lets each poll run the posted fragment transactions first.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof BusBookingMainFragment
                    && activity.getSupportFragmentManager().findFragmentByTag("MainFragment").getArguments().getSerializable("allBookingsData") != null;
        });
        return activity;
    }

    /** A view of the bus home's search cell, once the home is laid out. */
    private static View searchCell(BusBookingMainActivity activity, int id) throws Exception {
        // The decor view is laid out again on each poll, because the search cell's views only
        // exist once the home's lists have laid out their children.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            BusTest.layOut(activity.getWindow().getDecorView());
            return activity.findViewById(id) != null;
        });
        return activity.findViewById(id);
    }

    /** Picks the search cell's boarding or leaving place among the places found for the typed text. */
    private static void choose(BusBookingMainActivity activity, int side, String typed, String place) throws Exception {
        searchCell(activity, side).performClick();
        // The place picker is started for a result; its request intent is kept so the result can
        // later be delivered against it.
        Intent picking = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectPickupDropActivity screen = Robolectric.buildActivity(SelectPickupDropActivity.class, picking).setup().get();
        SaveAddressActivityTest.search(screen, R.id.search_address, R.id.location_search_address, typed, 1);
        // The typed text goes into the picker's search field, and clicking the named place in the
        // results finishes the picker.
        SavedAddressesTest.row(screen.findViewById(R.id.location_search_address), place).performClick();
        await(screen::isFinishing);
        // Robolectric passes no results between activities built separately, so the picker's
        // result intent is delivered to the bus home by hand with RESULT_OK.
        shadowOf(activity).receiveResult(picking, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }
}
