/*
 * Tests the trip-rating screen, opened with a booking fetched from the rule's backend and a star
 * count. A completed booking can be rated once: the text follows the stars, tapped issues toggle
 * on and off, and the stored review is read back from the bus's reviews. A second submit for the
 * same booking is refused with a toast. An upcoming booking is refused with its own toast, and the
 * loader is hidden again.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingReviewBusActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opened as the booking screen opens it: the booking's details as loaded there, and the stars given there. */
    private RatingReviewBusActivity open(String bookingId, float stars) throws Exception {
        BusTest.signIn(rule.session);
        // The whole get-booking response is serialized to JSON and passed under "SCRIPT", next to
        // the star count under "RATING".
        String script = BusTest.post(rule.backend, "api/user/bus-booking/get-booking", "bus_booking_id", bookingId).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingReviewBusActivity.class)
                .putExtra("SCRIPT", script).putExtra("RATING", stars);
        return Robolectric.buildActivity(RatingReviewBusActivity.class, intent).setup().get();
    }

    @Test
    public void ratesACompletedTripOnceWithItsIssues() throws Exception {
        RatingReviewBusActivity activity = open("502", 4f);
        assertEquals("Booking ID #502", activity.bookingId.getText().toString());
        // Four stars show this text, and moving the bar to two changes it on the spot without
        // reopening the screen.
        assertEquals("Reliable and convenient!", activity.ratingText.getText().toString());
        activity.ratingBar.setRating(2f);
        assertEquals("Could be better!", activity.ratingText.getText().toString());
        // Grid cells exist as children only after a layout pass, so the grid is laid out before
        // its cells are tapped.
        BusTest.layOut(activity.issues_gridView);
        activity.issues_gridView.getChildAt(1).performClick();
        activity.issues_gridView.getChildAt(3).performClick();
        // Tapping cell 3 a second time deselects it, so only cell 1 ("Rash driving") is sent.
        activity.issues_gridView.getChildAt(3).performClick();
        activity.reviewEdt.setText("Too fast on the bends");
        activity.submitBtn.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        assertTrue(activity.isFinishing());

        // Reviews for bus 4 are fetched, and the first entry is the one just submitted.
        JsonObject reviews = BusTest.post(rule.backend, "api/user/bus-booking/get-bus-reviews", "bus_id", "4");
        JsonObject review = reviews.getAsJsonObject("data").getAsJsonArray("reviews").get(0).getAsJsonObject();
        // The 2-star rating comes back in float form as "2.0".
        assertEquals("2.0", review.get("rating").getAsString());
        assertEquals("Too fast on the bends", review.get("review").getAsString());
        assertEquals("[\"Rash driving\"]", review.getAsJsonArray("reasons").toString());

        RatingReviewBusActivity again = open("502", 5f);
        again.submitBtn.performClick();
        // The refusal arrives after a backend round trip, so the toast is awaited, and the screen
        // stays open.
        await(() -> "You have already rated this trip".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anUpcomingTripCannotBeRatedYet() throws Exception {
        RatingReviewBusActivity activity = open("501", 5f);
        activity.submitBtn.performClick();
        await(() -> "You can rate a trip once it is completed".equals(ShadowToast.getTextOfLatestToast()));
        // The loader is hidden again once the refusal arrives.
        assertEquals(android.view.View.GONE, activity.loaderView.getVisibility());
    }
}
