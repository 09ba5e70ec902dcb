/*
 * Hosts the bus bookings fragment in a bare FragmentActivity for a signed-in session. It checks
 * that the active list holds one booking and that, after the past tab is tapped, the same list
 * shows one booking and is visible.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import static com.drarovel.all_in_one.BackendRule.await;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J40: the bus bookings tab (active and past). */
@RunWith(RobolectricTestRunner.class)
public class HistoryBusBookingFragmentTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        BusTest.signIn(rule.session);
    }

    @Test
    public void showsTheActiveThenThePastBookings() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HistoryBusBookingFragment.newInstance(5, 1)).commitNow();
        RecyclerView list = host.findViewById(R.id.bookingHistoryHolder);
        // 501 departs in three days; 502 was completed last year.
        await(() -> BusTest.count(list) == 1);
        host.findViewById(R.id.pastBtn).performClick();
        // The past tab shows its bookings in the same RecyclerView, so the wait also requires the
        // list to be visible.
        await(() -> BusTest.count(list) == 1 && list.getVisibility() == View.VISIBLE);
    }
}
