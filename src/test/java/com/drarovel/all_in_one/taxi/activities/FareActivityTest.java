/*
 * Tests the fare screen, which is opened for a booking id and loads that booking's fare from the
 * backend. Pay is enabled only once a fare has loaded. A cash fare is paid: the screen finishes
 * and the backend marks the fare as paid. A refused payment keeps the screen open and leaves the
 * fare unpaid. An unknown booking id shows a toast, leaves pay disabled and leaves the total
 * empty.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.FareAndFavouritesEndpoints;

@RunWith(RobolectricTestRunner.class)
public class FareActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Puts the id in the BOOKING_ID extra as a string; setup takes the screen through resume.
     */
    private static FareActivity open(String bookingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FareActivity.class).putExtra("BOOKING_ID", bookingId);
        return Robolectric.buildActivity(FareActivity.class, intent).setup().get();
    }

    @Test
    public void aCashFareIsShownAndPaid() throws Exception {
        FareActivity screen = open("330");
        // Waits for pay to be enabled, which happens after the fare arrives, before any label is
        // read.
        await(() -> screen.pay.isEnabled());
        assertEquals("GH₵ 38.00", screen.total.getText().toString());
        assertEquals("Cash", screen.payment_method.getText().toString());
        assertEquals("Pay GH₵ 38.00", screen.pay.getText().toString());
        LinearLayout rows = screen.fare_holder.getChildAt(0).findViewById(R.id.fare_rows);
        // four lines, the promo one with its code below it
        assertEquals(5, rows.getChildCount());

        screen.pay.performClick();
        await(screen::isFinishing);
        // A payment_status of 1 marks the fare as paid; the refused case below keeps it at 0.
        assertEquals(1, FareAndFavouritesEndpoints.entry("fares", "booking_id", "330").get("payment_status").getAsInt());
    }

    @Test
    public void aRefusedOrUnknownFareKeepsTheScreen() throws Exception {
        FareActivity card = open("331");
        await(() -> card.pay.isEnabled());
        card.pay.performClick();
        await(() -> "Payment could not be completed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(card.isFinishing());
        assertEquals(0, FareAndFavouritesEndpoints.entry("fares", "booking_id", "331").get("payment_status").getAsInt());

        FareActivity unknown = open("999");
        // Booking 999 has no fare, so the screen shows this toast, and the checks below confirm it
        // never enabled pay or filled the total.
        await(() -> "No such ride".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.pay.isEnabled());
        assertTrue(unknown.total.getText().toString().isEmpty());
    }
}
