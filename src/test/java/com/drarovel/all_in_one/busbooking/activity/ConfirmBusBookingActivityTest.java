/*
 * Runs a checkout through payment to the final screen and on to the tickets. It then shows that a
 * second checkout for the same seats fails once the first one is paid. Checkouts are created on
 * the backend through BusTest and passed to the screen as JSON text in DATA. Confirming needs a
 * payment method; it finishes the screen and starts the final screen with the new booking id,
 * whose tickets button forwards that id with the segment and service type.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** J39: confirming a checkout (seats L1 and L2 of bus 1, tomorrow) in cash, then its tickets from the final screen; not twice. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmBusBookingActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void confirmsInCashAndTheFinalScreenOpensTheTickets() throws Exception {
        BusTest.signIn(rule.session);
        JsonObject checkout = BusTest.checkout(rule.backend);
        // Taken now, before the first checkout is confirmed, and kept to try after it.
        JsonObject sameSeats = BusTest.checkout(rule.backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmBusBookingActivity.class)
                .putExtra("DATA", checkout.toString()).putExtra("SEGMENT_ID", 5).putExtra("SERVICE_TYPE_ID", 1);
        ConfirmBusBookingActivity activity = Robolectric.buildActivity(ConfirmBusBookingActivity.class, intent).setup().get();
        // The screen prints the checkout's id from data.booking_details after a "Booking ID : "
        // prefix.
        String checkoutId = checkout.getAsJsonObject("data").getAsJsonObject("booking_details").get("id").getAsString();
        assertEquals("Booking ID : " + checkoutId, activity.bookingId.getText().toString());
        assertEquals("Circle Station, Kwame Nkrumah Circle, Accra", activity.pickLocEdt.getText().toString());
        // Row 2 of the payment details holds the total with tax.
        assertEquals("GHS 252.00", ((TextView) BusTest.row(activity.paymentDetailSHolder, 2).findViewById(R.id.value)).getText().toString());
        activity.btnContinue.performClick();
        // Continue without a payment method is refused with a toast, and nothing is sent.
        assertEquals("Please select Payment method", ShadowToast.getTextOfLatestToast());

        // Row 0 is the cash method; with it chosen, continue confirms and the screen finishes.
        BusTest.row(activity.paymentMethodHolder, 0).performClick();
        activity.btnContinue.performClick();
        await(activity::isFinishing);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalBusBookingActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(601, done.getIntExtra("BUS_BOOKING_ID", 0));

        // The final screen is built from the very intent the confirm screen started, so it sees
        // the same extras.
        FinalBusBookingActivity last = Robolectric.buildActivity(FinalBusBookingActivity.class, done).setup().get();
        last.viewTicketsBtn.performClick();
        Intent tickets = shadowOf(last).getNextStartedActivity();
        assertEquals(BookingDetailsActivity.class.getName(), tickets.getComponent().getClassName());
        assertEquals(601, tickets.getIntExtra("BUS_BOOKING_ID", 0));
        assertEquals(5, tickets.getIntExtra("SEGMENT_ID", 0));
        assertEquals(1, tickets.getIntExtra("SERVICE_TYPE_ID", 0));


        // A checkout made before for the same seats can no longer be confirmed.
        ConfirmBusBookingActivity late = Robolectric.buildActivity(ConfirmBusBookingActivity.class,
                new Intent(intent).putExtra("DATA", sameSeats.toString())).setup().get();
        // The second screen uses a copy of the first intent with only DATA replaced, so it keeps
        // segment 5 and service type 1.
        BusTest.row(late.paymentMethodHolder, 0).performClick();
        late.btnContinue.performClick();
        // Waits for the backend's refusal, which names the first of the two seats, L1, in a toast.
        await(() -> "Seat L1 is already booked".equals(ShadowToast.getTextOfLatestToast()));
    }
}
