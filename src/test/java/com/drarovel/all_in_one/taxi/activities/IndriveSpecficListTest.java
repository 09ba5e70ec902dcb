/*
 * Robolectric tests for the screen that lists drivers' offers on one ride request, run against the
 * in-process backend that BackendRule holds. Each test stores a start config that carries a
 * home_screen_view value, puts booking 302 in the session and starts the list with that id. Offers
 * load asynchronously, so the tests wait on child counts before they touch rows. Accepting an
 * offer finishes the list and starts a tracking screen, and the tests check that screen's class
 * against the configured value. A push posted on EventBus also starts tracking, and a cancel
 * reason closes the list with no tracking screen.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.TipActivity;
import com.mindorks.placeholderview.PlaceHolderView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IndriveSpecficListTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opens the offers of request 302 as the checkout leaves it: its id in the session. */
    private IndriveSpecficList open(String homeScreenView) {
        // The config is stored before the activity is built, so it is already in place when
        // setup() runs onCreate and the rest of the start-up lifecycle.
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"ride_config\":{\"home_screen_view\":\"" + homeScreenView + "\"}}}");
        // The booking id goes both into the session and into the intent extra, and tracks() later
        // checks that 302 is passed on to the tracking screen.
        rule.session.setOrder_id("302");
        return Robolectric.buildActivity(IndriveSpecficList.class, new Intent().putExtra("BOOKING_ID", "302")).setup().get();
    }

    /**
     * Reads the text of the view with the given id inside the row at the given position.
     * getChildAt returns null for a position that is not laid out, so a bad position fails with a
     * NullPointerException, and a view that is not a TextView fails the cast.
     */
    private static String row(PlaceHolderView rows, int position, int id) {
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Follows the tracking screen the list opened until it shows the ride's driver. */
    private static TrackingActivityOldTaxiDesign tracks(IndriveSpecficList list, Class<?> screen, String driver) throws InterruptedException {
        // Accepting an offer is handled asynchronously, so the helper waits for the list to finish
        // before it reads the next started intent.
        await(list::isFinishing);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("302", intent.getStringExtra("BOOKING_ID"));
        // The unchecked cast lets one helper build whichever tracking class the caller passes.
        @SuppressWarnings("unchecked")
        TrackingActivityOldTaxiDesign tracking = Robolectric.buildActivity((Class<TrackingActivityOldTaxiDesign>) screen, intent).setup().get();
        // The ride arrives asynchronously after setup, and driverName is only checked once ride is
        // set.
        await(() -> tracking.ride != null);
        assertEquals(driver, tracking.driverName.getText().toString());
        return tracking;
    }

    @Test
    public void anAcceptedOfferBooksItsDriver() throws Exception {
        IndriveSpecficList list = open("2");
        PlaceHolderView offers = list.findViewById(R.id.placeholder_indrive);
        // The seeded backend has two offers for booking 302.
        await(() -> offers.getChildCount() == 2);
        assertEquals("Efua Owusu", row(offers, 0, R.id.DriverName));
        assertEquals("GH₵ 42.00", row(offers, 0, R.id.offeredPrice));
        assertEquals("340", row(offers, 0, R.id.jobDone));
        assertEquals(View.VISIBLE, offers.getChildAt(1).findViewById(R.id.ratingLayout).getVisibility());

        offers.getChildAt(0).findViewById(R.id.AcceptBtn).performClick();
        tracks(list, TrackingActivityOldTaxiDesign.class, "Efua Owusu");

        // The request has its driver now: no offers are left to show.
        IndriveSpecficList again = open("2");
        TextView message = again.findViewById(R.id.not_found_text);
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Ride Accepted", message.getText().toString());
    }

    @Test
    public void theConfiguredDesignTracksTheRide() throws Exception {
        IndriveSpecficList list = open("1");
        PlaceHolderView offers = list.findViewById(R.id.placeholder_indrive);
        await(() -> offers.getChildCount() == 2);
        offers.getChildAt(1).findViewById(R.id.AcceptBtn).performClick();
        TrackingActivityOldTaxiDesign tracking = tracks(list, TrackingActivity.class, "Yaw Darko");
        // The rating shown on tracking and the rating on the tip screen both come from the same
        // driver, and the RatingBar is compared within 0.01.
        assertEquals("4.5", tracking.ratingText.getText().toString());
        // The tip screen shows the seed driver's name and rating.
        tracking.btn_tip.performClick();
        TipActivity tip = Robolectric.buildActivity(TipActivity.class, shadowOf(tracking).getNextStartedActivity()).setup().get();
        assertEquals("Yaw Darko", ((TextView) tip.findViewById(R.id.tv_driver_name)).getText().toString());
        assertEquals(4.5f, ((RatingBar) tip.findViewById(R.id.rating_bar)).getRating(), 0.01f);

        // A driver's acceptance pushed to the open list opens tracking for the pushed booking.
        IndriveSpecficList pushed = open("3");
        // The intent is read right after post() with no wait, so the test depends on the
        // subscriber starting tracking synchronously during the post on the main thread.
        EventBus.getDefault().post("{\"notification_type\":\"ACCEPT_BOOKING\",\"segment_data\":{\"booking_id\":\"302\"}}");
        Intent intent = shadowOf(pushed).getNextStartedActivity();
        assertEquals(TrackingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("302", intent.getStringExtra("BOOKING_ID"));
    }

    @Test
    public void aCancelledRequestClosesTheListWithoutOpeningTracking() throws Exception {
        IndriveSpecficList list = open("3");
        // Cancel is clicked only after both offers have loaded, so the cancel request is made on a
        // fully loaded list.
        await(() -> ((PlaceHolderView) list.findViewById(R.id.placeholder_indrive)).getChildCount() == 2);
        list.findViewById(R.id.cancel_button).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", shadowOf(reasons).getTitle().toString());
        // Picks the third reason in the list (index 2).
        shadowOf(reasons).clickOnItem(2);
        // Only the stand-in's "Ride cancelled" answer closes the list; no tracking follows it.
        await(list::isFinishing);
        // getNextStartedActivity returns null here because finishing the list started no other
        // screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
