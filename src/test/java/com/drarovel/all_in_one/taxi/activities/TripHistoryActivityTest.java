/*
 * Robolectric tests check the trip history screen's tabs against the fake backend. open() stores a
 * start config whose in_drive_enable flag decides whether a third Indrive tab comes first, and
 * optionally passes a module id as "selctedModule". tab() finds a tab's fragment by class, and
 * rows() and row() read text from that tab's list rows.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.Fragments.ActiveFragment;
import com.drarovel.all_in_one.taxi.Fragments.IndriveHistoryFragment;
import com.drarovel.all_in_one.taxi.Fragments.PastFragment;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripHistoryActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private TripHistoryActivity open(boolean inDrive, String module) {
        // The config has to be stored before the activity is built, because the screen reads it at
        // creation to decide its tabs.
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"in_drive_enable\":" + inDrive + "}}");
        Intent intent = new Intent().putExtra("SEGMENT", "1");
        // With a null module the extra is left out entirely.
        if (module != null) {
            intent.putExtra("selctedModule", module);
        }
        return Robolectric.buildActivity(TripHistoryActivity.class, intent).setup().get();
    }

    private static Fragment tab(TripHistoryActivity screen, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the given type; if none matches, it fails the
        // test with the type's name.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static PlaceHolderView rows(Fragment tab) {
        // requireView throws if the tab's view has not been created yet.
        return tab.requireView().findViewById(R.id.placeholder);
    }

    private static String row(PlaceHolderView rows, int position, int id) {
        // Casts the row's view with the given id to TextView and reads its text.
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void activeAndPastRidesOpenTheirDetails() throws Exception {
        TripHistoryActivity screen = open(false, null);
        ViewPager pager = screen.findViewById(R.id.container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Active", pager.getAdapter().getPageTitle(0));
        PlaceHolderView active = rows(tab(screen, ActiveFragment.class));
        PlaceHolderView past = rows(tab(screen, PastFragment.class));
        // Rows load asynchronously: one active ride, and two past rides listed completed first,
        // then cancelled.
        await(() -> active.getChildCount() == 1 && past.getChildCount() == 2);
        assertEquals("Oxford Street, Osu", row(active, 0, R.id.pickup_address));
        assertEquals("Driver is on the way", row(active, 0, R.id.status_text));
        assertEquals("Ride completed", row(past, 0, R.id.status_text));
        assertEquals("Ride cancelled", row(past, 1, R.id.status_text));

        // Tapping the first past ride opens its details with booking id "290".
        past.getChildAt(0).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpecificTripDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("290", details.getStringExtra("BOOKING_ID"));
    }

    @Test
    public void aModuleWithoutRidesSaysSo() throws Exception {
        // Module "10" has no rides, so both tabs show their not_found text.
        TripHistoryActivity screen = open(false, "10");
        TextView active = tab(screen, ActiveFragment.class).requireView().findViewById(R.id.not_found);
        TextView past = tab(screen, PastFragment.class).requireView().findViewById(R.id.not_found);
        await(() -> active.getVisibility() == View.VISIBLE && past.getVisibility() == View.VISIBLE);
        assertEquals("No active rides", active.getText().toString());
        assertEquals("No past rides", past.getText().toString());
    }

    @Test
    public void inDriveRequestsComeFirstAndOpenTheirOffers() throws Exception {
        TripHistoryActivity screen = open(true, null);
        ViewPager pager = screen.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Indrive", pager.getAdapter().getPageTitle(0));
        PlaceHolderView requests = rows(tab(screen, IndriveHistoryFragment.class));
        PlaceHolderView active = rows(tab(screen, ActiveFragment.class));
        // The Indrive tab lists one request still waiting for offers.
        await(() -> requests.getChildCount() == 1 && active.getChildCount() == 1);
        assertEquals("Waiting for drivers' offers", row(requests, 0, R.id.status_text));

        // Tapping the request opens the offers list and stores the request's id 302 as the
        // session's order id.
        requests.getChildAt(0).performClick();
        Intent offers = shadowOf(screen).getNextStartedActivity();
        assertEquals(IndriveSpecficList.class.getName(), offers.getComponent().getClassName());
        assertEquals("302", rule.session.getOrder_id());
    }
}
