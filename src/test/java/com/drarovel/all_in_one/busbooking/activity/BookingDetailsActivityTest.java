/*
 * Drives the booking details screen against the test backend through three bookings: a confirmed
 * one that is cancelled through the reasons sheet, a completed one that offers a review, the route
 * screen and help, and one cancelled beforehand that shows its wallet refund. Each test opens the
 * screen through open, which fills the session first. It then waits on the status text before
 * asserting, since the details are filled after setup returns. Rows of the passenger and payment
 * lists are read through BusTest.row, which lays the list out so its view holders exist.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.drarovel.all_in_one.busbooking.fragment.CancelReasonsBottomFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingDetailsActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opened as a booking in the history list opens it. */
    private BookingDetailsActivity open(int bookingId) {
        // The session is filled before the build, so the screen finds a signed-in user from the
        // moment it is created.
        BusTest.signIn(rule.session);
        // The ids go in as int extras, yet the cancel flow hands the booking and segment ids on as
        // strings, which the first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingDetailsActivity.class)
                .putExtra("BUS_BOOKING_ID", bookingId).putExtra("SEGMENT_ID", 5).putExtra("SERVICE_TYPE_ID", 1);
        return Robolectric.buildActivity(BookingDetailsActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Bitmap ticket(BookingDetailsActivity activity) {
        // Reads the ticket image as a bitmap so its width can be compared; the cast throws
        // ClassCastException if the view holds any other kind of drawable.
        return ((BitmapDrawable) activity.qrcode.getDrawable()).getBitmap();
    }

    @Test
    public void showsAnUpcomingBookingWithItsTicketAndCancelsThroughTheSheet() throws Exception {
        BookingDetailsActivity activity = open(501);
        // The status text is the sign that the booking response has been applied; every assertion
        // below reads views filled from that response.
        await(() -> "Confirmed".equals(activity.bookingStatus.getText().toString()));
        assertEquals("Booking ID #501", activity.bookingId.getText().toString());
        assertEquals("VIP Jeoun", activity.busServiceName.getText().toString());
        assertEquals("06:00 AM", activity.pickupTime.getText().toString());
        assertEquals("10:30 AM", activity.dropTime.getText().toString());
        View passenger = BusTest.row(activity.passengerInfoHoDler, 0);
        assertEquals("Passenger 1", text(passenger, R.id.PassengerNumber));
        assertEquals("Seat No:- L3", text(passenger, R.id.seatNumber));
        assertEquals(View.VISIBLE, passenger.findViewById(R.id.femaleGender).getVisibility());
        // Position 2 is the total row, whose value is bold; the cancelled test reads the refund
        // row one position further down.
        View total = BusTest.row(activity.paymentDetailSHolder, 2);
        assertEquals("Total", text(total, R.id.heading));
        assertEquals("GHS 126.00", text(total, R.id.value));
        assertEquals(Typeface.BOLD, ((TextView) total.findViewById(R.id.value)).getTypeface().getStyle());
        assertEquals(View.GONE, activity.packageInfoLayout.getVisibility());
        assertEquals("Ticket ID : BUS-501", activity.barcodeText.getText().toString());
        // The ticket bitmap is 720 wide before the ticket option button is clicked and 820 wide
        // after, so each call to ticket reads the drawable the view holds at that moment.
        assertEquals(720, ticket(activity).getWidth());
        activity.ticketOptionBtn.performClick();
        assertEquals(820, ticket(activity).getWidth());
        assertEquals(View.GONE, activity.ratingsLayout.getVisibility());

        activity.cancel.performClick();
        // Showing the sheet is a fragment transaction posted to the main looper, so the looper is
        // drained before the sheet is looked up; findFirst().get() throws if no such sheet was
        // added.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CancelReasonsBottomFragment).findFirst().get();
        sheet.getDialog().findViewById(R.id.continueCancelBtn).performClick();
        // Continuing from the sheet starts the cancel screen, and getNextStartedActivity takes
        // that intent off the queue of started activities.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancelBusBookingAcitivity.class.getName(), started.getComponent().getClassName());
        assertEquals("501", started.getStringExtra("BUS_BOOKING_ID"));
        assertEquals("5", started.getStringExtra("SEGMENT_ID"));
    }

    @Test
    public void aCompletedTripOffersItsReviewAndNoCancel() throws Exception {
        BookingDetailsActivity activity = open(502);
        await(() -> "Completed".equals(activity.bookingStatus.getText().toString()));
        assertEquals(View.GONE, activity.cancel.getVisibility());
        assertEquals(View.VISIBLE, activity.ratingsLayout.getVisibility());
        // The rating set here travels to the review screen as a float extra; the SCRIPT extra is
        // JSON text whose merchant booking id has the same BUS- prefix as the ticket id in the
        // first test.
        activity.ratingBar.setRating(4f);
        activity.writeReviewBTn.performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatingReviewBusActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(4f, review.getFloatExtra("RATING", 0), 0);
        assertTrue(review.getStringExtra("SCRIPT").contains("\"merchant_bus_booking_id\":\"BUS-502\""));

        // BusTest.map idles the looper to get the map the fragment holds; calling its registered
        // click listener acts as a tap, and the route screen opens with route 2 and end stop 9.
        BusTest.map(activity.mapFragment).getOnMapClickListener().onMapClick(new LatLng(5.1, -1.2));
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteDetailsActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(2, route.getIntExtra("BUS_ROUTE_ID", 0));
        assertEquals(9, route.getIntExtra("END_BUS_STOP_ID", 0));

        // Each getNextStartedActivity call removes one intent, so reading review, route and help
        // in turn depends on the clicks happening in that order.
        activity.chat.performClick();
        assertEquals(FAQActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledBookingShowsItsRefundAndAnotherUsersBookingIsNotShown() throws Exception {
        // The cancel request is sent as the same user before the screen opens, so the screen loads
        // a booking that is already cancelled.
        BusTest.post(rule.backend, "api/user/bus-booking/cancel-booking", "bus_booking_id", "501", "cancel_reason_id", "1");
        BookingDetailsActivity activity = open(501);
        await(() -> "Cancelled".equals(activity.bookingStatus.getText().toString()));
        assertEquals(View.GONE, activity.cancel.getVisibility());
        // Three days ahead: the 10% charge is kept and the rest of the wallet payment refunded.
        View refund = BusTest.row(activity.paymentDetailSHolder, 3);
        // With a total of GHS 126.00 the 10% charge is 12.60, and 126.00 - 12.60 leaves 113.40
        // refunded.
        assertEquals("Refunded to wallet", text(refund, R.id.heading));
        assertEquals("GHS 113.40", text(refund, R.id.value));

        // Booking 999 ends in the not-found toast, and the shimmer placeholder stays visible
        // because no details replace it.
        BookingDetailsActivity missing = open(999);
        await(() -> "Booking not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, missing.shimmerLayout.getVisibility());
    }
}
