/*
 * Robolectric test for the bidding orders screen that a placed request opens. Before each test the
 * session is given a loading-bar style and a signed-in user with GHS as the currency. The test
 * starts the screen with a bidding order id and a status, checks the two tab titles, and polls
 * until the Active tab shows its not-found message. It then taps the bidding-module button and
 * checks that the session flag becomes 1 and the screen finishes.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J36: the orders screen a placed bidding request lands on: its Active and All tabs, and back to bidding. */
@RunWith(RobolectricTestRunner.class)
public class AllOrdersBiddingModuleActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // The loading bar's indicator is named before any screen shows it. The login's empty
        // strings leave those profile fields blank.
        rule.session.setLoadingBar("BallPulseIndicator");
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
    }

    @Test
    public void showsTheActiveTabThenGoesBackToBidding() throws Exception {
        // As the request screen opens it once the bidding order is placed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllOrdersBiddingModuleActivity.class)
                .putExtra("Bidding_order_id", "301").putExtra("bidding_order_status", "PENDING");
        AllOrdersBiddingModuleActivity activity = Robolectric.buildActivity(AllOrdersBiddingModuleActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        // The adapter serves exactly two pages, Active first and All second, and the titles come
        // from string resources.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.active), pager.getAdapter().getPageTitle(0).toString());
        assertEquals(activity.getString(R.string.all), pager.getAdapter().getPageTitle(1).toString());
        // The Active tab asks the module's (segment 10) rides: it has none, and says so.
        await(() -> {
            // Searching the pager finds the view only after the tab's fragment has been inflated,
            // hence the null check inside the poll.
            TextView notFound = pager.findViewById(R.id.not_found);
            return notFound != null && notFound.getVisibility() == View.VISIBLE;
        });
        assertEquals("No active rides", ((TextView) pager.findViewById(R.id.not_found)).getText().toString());

        // The tap sets the session flag to 1 and finishes this screen, which the next two
        // assertions check.
        activity.findViewById(R.id.biddingModuleBtn).performClick();
        assertEquals(1, rule.session.getFlag());
        assertTrue(activity.isFinishing());
    }
}
