/*
 * Runs the cancellation screen against the backend for bookings 501, 502 and 777. It checks that a
 * reason must be picked, that a booking can be cancelled once, and that other bookings are refused
 * with a toast. Each open signs in, starts the screen with the ids as strings and waits until the
 * three reasons have loaded. Backend changes made through one open carry over to the next open in
 * the same test.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CancelBusBookingAcitivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opened as the booking's cancel sheet opens it: the ids as text. */
    private CancelBusBookingAcitivity open(String bookingId) throws InterruptedException {
        BusTest.signIn(rule.session);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelBusBookingAcitivity.class)
                .putExtra("SEGMENT_ID", "5").putExtra("BUS_BOOKING_ID", bookingId);
        CancelBusBookingAcitivity activity = Robolectric.buildActivity(CancelBusBookingAcitivity.class, intent).setup().get();
        // The reason rows arrive after setup; reading or clicking rows before they load would find
        // none.
        await(() -> BusTest.count(activity.reasonsHolderView) == 3);
        return activity;
    }

    /**
     * Returns the radio button inside the reason row at the given position.
     */
    private static RadioButton reason(CancelBusBookingAcitivity activity, int position) {
        return (RadioButton) BusTest.row(activity.reasonsHolderView, position).findViewById(R.id.radioBtn);
    }

    @Test
    public void cancelsTheBookingForTheChosenReasonOnce() throws Exception {
        CancelBusBookingAcitivity activity = open("501");
        assertEquals("Booked by mistake", reason(activity, 1).getText().toString());
        // The reasons act as a single choice: picking the second one unchecks the first.
        reason(activity, 0).performClick();
        reason(activity, 1).performClick();
        assertFalse(reason(activity, 0).isChecked());
        assertTrue(reason(activity, 1).isChecked());
        activity.cancelBtn.performClick();
        // A successful cancel shows a dialog instead of finishing at once; the dialog's done
        // button is what finishes the screen.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.doneBtn).performClick();
        assertTrue(activity.isFinishing());

        // The same booking opened again is refused, because the cancel above means it is no longer
        // upcoming.
        CancelBusBookingAcitivity again = open("501");
        reason(again, 0).performClick();
        again.cancelBtn.performClick();
        await(again::isFinishing);
        assertEquals("Only upcoming bookings can be cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReasonIsNeededAndOnlyOwnUpcomingBookingsCanBeCancelled() throws Exception {
        CancelBusBookingAcitivity activity = open("501");
        // Each refusal in this test finishes the screen, so the test waits on isFinishing and then
        // reads the toast the refusal left.
        activity.cancelBtn.performClick();
        await(activity::isFinishing);
        assertEquals("Please select a reason for cancelling", ShadowToast.getTextOfLatestToast());

        // Booking 502 is one that is no longer upcoming, and 777 is an id the backend does not
        // have.
        CancelBusBookingAcitivity completed = open("502");
        reason(completed, 2).performClick();
        completed.cancelBtn.performClick();
        await(completed::isFinishing);
        assertEquals("Only upcoming bookings can be cancelled", ShadowToast.getTextOfLatestToast());

        CancelBusBookingAcitivity unknown = open("777");
        reason(unknown, 2).performClick();
        unknown.cancelBtn.performClick();
        await(unknown::isFinishing);
        assertEquals("Booking not found", ShadowToast.getTextOfLatestToast());
    }
}
