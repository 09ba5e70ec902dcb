/*
 * Opens the bus details screen with the extras a search result carries and checks it against the
 * test backend for three buses: one with reviews, amenities, notes and policies, one with none of
 * these, and one that is unknown. The open helper fills both stop ids, the date, the route, the
 * bus and the time slot. Each test then waits until the scroll view is visible and a list reaches
 * its expected size, since the details load after setup. Lists are counted and read through
 * BusTest, which lays them out first so their rows exist.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BusDetailsActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opened as a bus's info button in the search results opens it. */
    private BusDetailsActivity open(int busId, int routeId, int slotId, int endStop) {
        BusTest.signIn(rule.session);
        // Route 3 boards at stop 2 and every other route at stop 1; the drop stop, tomorrow's date
        // and the fixed pickup and drop coordinates go in as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusDetailsActivity.class)
                .putExtra("BUS_STOP_ID", routeId == 3 ? 2 : 1).putExtra("END_BUS_STOP_ID", endStop)
                .putExtra("SEGMENT_ID", 5).putExtra("SERVICE_TYPE_ID", 1).putExtra("BOOKING_DATE", BusTest.inDays(1))
                .putExtra("BUS_ROUTE_ID", routeId).putExtra("BUS_ID", busId).putExtra("TIME_SLOT_DETAIL_ID", slotId)
                .putExtra("PICKUP_LAT", 5.57).putExtra("PICKUP_LNG", -0.215).putExtra("DROP_LAT", 6.696).putExtra("DROP_LNG", -1.62);
        return Robolectric.buildActivity(BusDetailsActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBusTripServicesScheduleReviewsAndPolicies() throws Exception {
        BusDetailsActivity activity = open(1, 1, 11, 6);
        // Both conditions matter: the scroll view turns visible with the details, and a count of
        // two shows that the reviews list has been filled as well.
        await(() -> activity.scrollView.getVisibility() == View.VISIBLE && BusTest.count(activity.reviewsHolder) == 2);
        assertEquals("VIP Jeoun", activity.busServiceName.getText().toString());
        // The expected date is tomorrow at local midnight, formatted with a US-English pattern, so
        // the check gives the same text in any time zone the test runs in.
        Date tomorrow = Date.from(java.time.LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals(new SimpleDateFormat("EEEE MMM, dd", Locale.US).format(tomorrow), activity.dateTextView.getText().toString());
        assertEquals("06:00 AM", activity.pickupTime.getText().toString());
        assertEquals("10:30 AM", activity.dropTime.getText().toString());
        // From 06:00 to 10:30 is four and a half hours, shown as 4h 30m.
        assertEquals("4h 30m", activity.journeyHours.getText().toString());
        assertEquals("AC", activity.acTextView.getText().toString());
        assertEquals(3, BusTest.count(activity.amentiniesHolder));
        assertEquals("Boarding closes 15 minutes before departure.", activity.additionInfoTextView.getText().toString());
        // The ends and the boarding or drop stops: Bunso, where no one boards or leaves, is left out.
        assertEquals(5, BusTest.count(activity.scheduleHolder));
        assertEquals("Konongo", text(BusTest.row(activity.scheduleHolder, 3), R.id.name));

        // With two reviews averaging 4.0, each 50% bar holds one review and the bad bar holds
        // none.
        assertEquals("4.0 Ratings", activity.ratingText.getText().toString());
        assertEquals("50%", activity.bestbarText.getText().toString());
        assertEquals("50%", activity.finebarText.getText().toString());
        assertEquals("0%", activity.badText.getText().toString());
        // The reviews tab shows the reviews layout; the policy tab clicked further down hides it
        // again.
        activity.reviewsBTn.performClick();
        assertEquals(View.VISIBLE, activity.reviewsLayout.getVisibility());
        View photoReview = BusTest.row(activity.reviewsHolder, 1);
        assertEquals("Cold air conditioning.", text(photoReview, R.id.customerComment));
        // Tapping the review's photo card opens the photo viewer with the review's image list,
        // whose first entry is the bus photo.
        photoReview.findViewById(R.id.card_view_one).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("https://img.example/bus1.jpg", photos.getStringArrayListExtra("images_list").get(0));

        activity.policyBtn.performClick();
        assertEquals(View.GONE, activity.reviewsLayout.getVisibility());
        View policy = BusTest.row(activity.busPolicyHolder, 0);
        assertEquals("Cancellation Policy", text(policy, R.id.name));
        // The down arrow expands the policy row and shows its description in place.
        policy.findViewById(R.id.downArrow).performClick();
        assertEquals(View.VISIBLE, policy.findViewById(R.id.policydesc).getVisibility());

        activity.viewFullScheduleBTn.performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteDetailsActivity.class.getName(), route.getComponent().getClassName());
        // The full schedule opens the route screen with the time slot (11) and route (1) that this
        // screen was opened with.
        assertEquals(11, route.getIntExtra("SERVICE_TIME_SLOT_DETAIL_ID", 0));
        assertEquals(1, route.getIntExtra("BUS_ROUTE_ID", 0));
    }

    @Test
    public void aBusWithoutReviewsOrNotesStillShowsItsDetails() throws Exception {
        // Route 3 boards at stop 2, and three schedule rows mark the load for this bus, against
        // five for bus 1.
        BusDetailsActivity activity = open(3, 3, 13, 6);
        await(() -> activity.scrollView.getVisibility() == View.VISIBLE && BusTest.count(activity.scheduleHolder) == 3);
        // With no reviews the no-rating text shows, and the notes and amenities sections are
        // hidden.
        assertEquals(View.VISIBLE, activity.noRatingText.getVisibility());
        assertEquals(View.GONE, activity.additionInfolayout.getVisibility());
        assertEquals(View.GONE, activity.amentiniesHolder.getVisibility());
        // This bus's times give a journey of 5h 30m.
        assertEquals("5h 30m", activity.journeyHours.getText().toString());
    }

    @Test
    public void anUnknownBusClosesTheScreen() throws Exception {
        // For an unknown bus the screen shows the not-found toast and finishes, so the test waits
        // on isFinishing before reading the toast.
        BusDetailsActivity activity = open(42, 1, 11, 6);
        await(activity::isFinishing);
        assertEquals("Bus not found", ShadowToast.getTextOfLatestToast());
    }
}
