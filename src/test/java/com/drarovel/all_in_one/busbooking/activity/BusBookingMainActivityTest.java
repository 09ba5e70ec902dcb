package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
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

/** J37: the bus home the home's Bus cell opens (service types, search, previous bookings). */
@RunWith(RobolectricTestRunner.class)
public class BusBookingMainActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        BusTest.signIn(rule.session);
    }

    @Test
    public void homeOpensWithIntercitySelectedAndTheBookingsLoaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(5.5705);
        here.setLongitude(-0.2155);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        FacebookSdk.setApplicationId("100000000000001");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        MultiHomeScreenActivity.modelMultService = null;
        MultiHomeScreenActivity home = Robolectric.buildActivity(MultiHomeScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiHomeScreenActivity.class)
                        .putExtra("FLAG", "1").putExtra("LAT", "5.5705").putExtra("LNG", "-0.2155")).setup().get();
        await(() -> MultiHomeScreenActivity.modelMultService != null);
        for (ModelMultService.DataBean.CellContentsBean cell : MultiHomeScreenActivity.modelMultService.getData().get(1).getCell_contents()) {
            if (cell.getTitle().equals("BUS_BOOKING")) {
                home.fragmentChangeListner(cell.getTitle(), cell, "", 0, false, "");
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BusBookingMainActivity.class.getName(), intent.getComponent().getClassName());
        BusBookingMainActivity activity = Robolectric.buildActivity(BusBookingMainActivity.class, intent).setup().get();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof BusBookingMainFragment
                    && activity.getSupportFragmentManager().findFragmentByTag("MainFragment").getArguments().getSerializable("allBookingsData") != null;
        });
        assertEquals("INTERCITY", rule.session.getServiceTypeBusBooking());
        assertEquals(1, rule.session.getServiceTypeIdBusBooking());
    }
}
