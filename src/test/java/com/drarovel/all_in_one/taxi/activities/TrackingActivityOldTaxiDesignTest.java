/*
 * Robolectric tests drive the old-design ride tracking screen against the fake backend that
 * BackendRule sets up again for each test. Most tests open booking 301 with open(), then move the
 * main looper's clock forward by POLL_INTERVAL_MS so each poll brings the backend's next ride
 * state, and nextPoll pairs one such step with the status text it must produce. Polls step through
 * a fixed order (driver on the way, arrived at pickup, on the way to drop, two more positions,
 * then the end), so each assertion depends on the polls before it having landed. The last four
 * tests take a TrackingActivity for booking 5001 from CheckOutActivityTest.bookedRide and check
 * tip, payment, SOS and drop changes both on screen and in the backend's stored booking.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.QR_Payment_activity;
import com.drarovel.all_in_one.taxi.TipActivity;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.drarovel.all_in_one.taxi.utils.Constants;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.TaxiEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TrackingActivityOldTaxiDesignTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Builds the screen with the booking id and segment "1" and runs it through create, start and
     * resume. The first ride fetch answers asynchronously, so it waits until both the ride and the
     * driver marker exist; without that wait the assertions would read empty views.
     */
    private static TrackingActivityOldTaxiDesign open(String bookingId) throws InterruptedException {
        TrackingActivityOldTaxiDesign screen = Robolectric.buildActivity(TrackingActivityOldTaxiDesign.class,
                new Intent().putExtra("BOOKING_ID", bookingId).putExtra("SEGMENT", "1")).setup().get();
        await(() -> screen.ride != null && screen.driverMarker != null);
        return screen;
    }

    /** Lets the poll interval pass and waits for the screen to show the next answer. */
    private static void nextPoll(TrackingActivityOldTaxiDesign screen, String statusText) throws InterruptedException {
        // Advancing Robolectric's main-looper clock by exactly one interval fires the delayed
        // poll; its answer comes back asynchronously, so only the changed status text shows that
        // the poll was handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackingActivityOldTaxiDesign.POLL_INTERVAL_MS));
        await(() -> statusText.equals(screen.ridingText.getText().toString()));
    }

    @Test
    public void theRideIsFollowedFromPickupToDrop() throws Exception {
        TrackingActivityOldTaxiDesign screen = open("301");
        // The flag is set while the screen is in the foreground, and the pause test checks that it
        // clears again.
        assertTrue(Constants.IS_TRACING_ACTIVITY_OPEN);
        assertEquals("Driver is on the way", screen.ridingText.getText().toString());
        assertEquals("Kwame Asante", screen.driverName.getText().toString());
        assertEquals("GR 2231-21", screen.veicleNuberText.getText().toString());
        assertEquals("Oxford Street, Osu", screen.locationName.getText().toString());
        assertEquals(new LatLng(5.5480, -0.1890), screen.driverMarker.getPosition());
        // The first answer draws a six-point route, and the map then holds three markers in all.
        assertEquals(6, screen.googleMap.getPolylines().get(0).getPoints().size());
        assertEquals(3, screen.googleMap.getMarkers().size());

        // The OTP stays masked until the user checks it.
        assertEquals(View.VISIBLE, screen.otp_view.getVisibility());
        assertEquals("* * * *", screen.otp.getText().toString());
        // The first click shows the code and the second masks it again; idle() runs the
        // main-looper work queued by the first click before the second one is handled.
        screen.btnCheckOtp.performClick();
        assertEquals("4821", screen.otp.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        screen.btnCheckOtp.performClick();
        assertEquals("* * * *", screen.otp.getText().toString());

        // The second poll moves the driver marker to the pickup.
        nextPoll(screen, "Driver has arrived at pickup");
        assertEquals(new LatLng(5.5560, -0.1820), screen.driverMarker.getPosition());
        nextPoll(screen, "On the way to drop");
        assertEquals("Kotoka International Airport", screen.locationName.getText().toString());
        // Once the ride is on the way to the drop, the OTP view and the cancel button are both
        // hidden.
        assertEquals(View.GONE, screen.otp_view.getVisibility());
        assertEquals(View.GONE, screen.cancelRide.getVisibility());
        // This poll changes only the driver's position and keeps the status text, so the wait is
        // on the marker's new position instead of nextPoll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackingActivityOldTaxiDesign.POLL_INTERVAL_MS));
        await(() -> new LatLng(5.5750, -0.1760).equals(screen.driverMarker.getPosition()));
        // The count stays at three, so moving the driver updates its marker and adds none.
        assertEquals(3, screen.googleMap.getMarkers().size());

        // At the drop the ride ends: its details open in place of the tracking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackingActivityOldTaxiDesign.POLL_INTERVAL_MS));
        await(() -> new LatLng(5.5900, -0.1710).equals(screen.driverMarker.getPosition()));
        // The poll after the drop is reached closes the screen; finishing follows an asynchronous
        // answer, so it is awaited and not asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackingActivityOldTaxiDesign.POLL_INTERVAL_MS));
        await(screen::isFinishing);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpecificTripDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the same booking id the tracking screen was opened with.
        assertEquals("301", details.getStringExtra("BOOKING_ID"));
    }

    @Test
    public void cancellingChargesOnlyOnceTheDriverHasArrived() throws Exception {
        TrackingActivityOldTaxiDesign screen = open("301");
        screen.cancelRide.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog free = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", shadowOf(free).getTitle().toString());
        assertEquals(3, free.getListView().getCount());
        free.dismiss();

        nextPoll(screen, "Driver has arrived at pickup");
        // Clearing the recorded dialogs stops the next wait from picking up the free dialog that
        // was already dismissed.
        ShadowAlertDialog.reset();
        // The second control, cacel_btn_track, opens the same dialog; choosing its item at index 1
        // cancels the ride, closes the screen and shows a toast.
        screen.cacel_btn_track.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog charged = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancellation charges 5.00", shadowOf(charged).getTitle().toString());
        shadowOf(charged).clickOnItem(1);
        await(screen::isFinishing);
        assertEquals("Your ride has been cancelled", ShadowToast.getTextOfLatestToast());

        // Opened again, the ride answers as cancelled and the screen closes at once.
        TrackingActivityOldTaxiDesign again = Robolectric.buildActivity(TrackingActivityOldTaxiDesign.class,
                new Intent().putExtra("BOOKING_ID", "301")).setup().get();
        // This build passes no SEGMENT extra; the backend now answers the ride as cancelled, so
        // the screen closes right after setup.
        await(again::isFinishing);
        assertEquals("Ride cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStartedRideCannotBeCancelledAndPollingStopsInTheBackground() throws Exception {
        // The controller is kept so the test can pause the activity later.
        ActivityController<TrackingActivityOldTaxiDesign> controller = Robolectric.buildActivity(TrackingActivityOldTaxiDesign.class,
                new Intent().putExtra("BOOKING_ID", "301")).setup();
        TrackingActivityOldTaxiDesign screen = controller.get();
        await(() -> screen.ride != null);
        nextPoll(screen, "Driver has arrived at pickup");
        nextPoll(screen, "On the way to drop");
        // A tap from a screen that is not yet up to date is refused by the backend.
        screen.cancelRide.performClick();
        // The refusal comes back from an asynchronous request as a toast, so the toast text is
        // awaited.
        await(() -> "This ride can no longer be cancelled".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing clears the open flag and should stop polling.
        controller.pause();
        assertFalse(Constants.IS_TRACING_ACTIVITY_OPEN);
        LatLng parked = screen.driverMarker.getPosition();
        // Three intervals pass, sleep gives any request already sent time to answer, and idle
        // delivers any result it posted; an unchanged marker shows that no poll ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * TrackingActivityOldTaxiDesign.POLL_INTERVAL_MS));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(parked, screen.driverMarker.getPosition());
    }

    @Test
    public void theDriverIsReachedByCallAndChat() throws Exception {
        TrackingActivityOldTaxiDesign screen = open("301");
        // The call button starts ACTION_DIAL with a tel: URI holding the driver's number.
        screen.callBtn.performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+233241110011", call.getData().toString());

        screen.chat_btn_track.performClick();
        Intent chatIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals("Kwame Asante", chatIntent.getStringExtra("DRIVER_NAME"));
        // Robolectric records started intents without launching them, so the chat screen is built
        // from the recorded intent.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        LinearLayout messages = chat.findViewById(R.id.messages);
        // The backend already holds one message, so the first row is that message.
        await(() -> messages.getChildCount() == 1);
        assertTrue(((TextView) messages.getChildAt(0)).getText().toString().startsWith("I am at the traffic light"));
        ((EditText) chat.findViewById(R.id.message)).setText("  I am at the gate  ");
        chat.findViewById(R.id.send).performClick();
        await(() -> messages.getChildCount() == 2);
        assertTrue(((TextView) messages.getChildAt(1)).getText().toString().startsWith("I am at the gate\n"));
        assertEquals("", ((EditText) chat.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aBookedRideTakesATipOfAnAmountAndOpensTheQrPayment() throws Exception {
        // bookedRide gives a tracking screen for booking 5001, where the tip button is visible.
        TrackingActivity tracking = CheckOutActivityTest.bookedRide(rule);
        assertEquals(View.VISIBLE, tracking.btn_tip.getVisibility());
        tracking.btn_tip.performClick();
        TipActivity tip = Robolectric.buildActivity(TipActivity.class, shadowOf(tracking).getNextStartedActivity()).setup().get();
        assertEquals("Kwame Asante", ((TextView) tip.findViewById(R.id.tv_driver_name)).getText().toString());
        // Submitting with no amount only shows the select_tip_amount toast; after an amount of 5
        // is entered, submitting stores tip_amount 5.0 and tip_payment_method_id "1" on the
        // booking and closes the tip screen.
        tip.findViewById(R.id.rl_submit).performClick();
        assertEquals(tip.getString(R.string.select_tip_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) tip.findViewById(R.id.et_amount)).setText("5");
        tip.findViewById(R.id.rl_submit).performClick();
        await(tip::isFinishing);
        JsonObject booking = TaxiEndpoints.booking(5001);
        assertEquals(5.0, booking.get("tip_amount").getAsDouble(), 0);
        assertEquals("1", booking.get("tip_payment_method_id").getAsString());

        tracking.qr_code_btn.performClick();
        Intent qr = shadowOf(tracking).getNextStartedActivity();
        assertEquals(QR_Payment_activity.class.getName(), qr.getComponent().getClassName());
        // The QR payment screen gets the ride's status as the "status" extra.
        assertEquals("ARRIVED", qr.getStringExtra("status"));
    }

    @Test
    public void aBookedRidesPaymentChangesFromCashToWallet() throws Exception {
        TrackingActivity tracking = CheckOutActivityTest.bookedRide(rule);
        assertEquals("Cash", tracking.paymentMethodName.getText().toString());
        tracking.paymentMethodName.performClick();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, shadowOf(tracking).getNextStartedActivity()).setup().get();
        PlaceHolderView options = payment.findViewById(R.id.place_holder);
        // layOut is run on each wait pass so that the list builds its row views; three options
        // must be present before one is clicked.
        await(() -> { CheckOutActivityTest.layOut(options); return options.getChildCount() == 3; });
        // The option at index 2 sets the booking's payment to Wallet on the backend; the tracking
        // screen shows this only after its next poll.
        options.getChildAt(2).findViewById(R.id.payment_option_root).performClick();
        await(payment::isFinishing);
        assertEquals("Wallet", TaxiEndpoints.booking(5001).get("payment_method").getAsString());
        nextPoll(tracking, "On the way to drop");
        assertEquals("Wallet", tracking.paymentMethodName.getText().toString());
    }

    @Test
    public void sosAndThePanicButtonAreSentForTheRideAndWhereItIs() throws Exception {
        TrackingActivity tracking = CheckOutActivityTest.bookedRide(rule);
        // SOS and panic each add one entry to sos_requests, in click order.
        tracking.sosBtn.performClick();
        await(() -> "SOS sent for ride #5001".equals(ShadowToast.getTextOfLatestToast()));
        tracking.panic_button.performClick();
        await(() -> "Help is being sent to ride #5001".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray sent = rule.backend.state().getAsJsonArray("sos_requests");
        assertEquals(2, sent.size());
        assertEquals("PANIC", sent.get(1).getAsJsonObject().get("kind").getAsString());
        assertEquals(5001, sent.get(1).getAsJsonObject().get("booking_id").getAsInt());
        // The first request's latitude equals the driver marker's, so the position sent is the
        // driver marker's.
        assertEquals(tracking.driverMarker.getPosition().latitude, sent.get(0).getAsJsonObject().get("latitude").getAsDouble(), 0);
    }

    @Test
    public void aNewDropShowsOnTrackingAndInTheBooking() throws Exception {
        TrackingActivity tracking = CheckOutActivityTest.bookedRide(rule);
        // The drop edit icon stays hidden until the ride is on the way to the drop.
        assertEquals(View.GONE, tracking.locationEditIcon.getVisibility());
        nextPoll(tracking, "On the way to drop");
        tracking.locationEditIcon.performClick();
        // The picker is started for a result; the same intent is handed back in receiveResult
        // below so that the request code matches.
        Intent pick = shadowOf(tracking).getNextStartedActivityForResult().intent;
        PlacePickerOldTaxiDesign picker = Robolectric.buildActivity(PlacePickerOldTaxiDesign.class, pick).setup().get();
        picker.findViewById(R.id.edittext).performClick();
        // Clicking the search field starts the autocomplete screen, whose result is faked with a
        // built Place; the picker then sets its own result from it.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, Autocomplete.resultIntent(Place.builder()
                .setName("Labadi Beach").setAddress("La, Accra, Ghana").setLatLng(new LatLng(5.5583, -0.1478)).build()));
        shadowOf(tracking).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The shown drop is the place name and its address joined by a space; the backend stores
        // the same text, and the map marker at index 1 moves to the new coordinates.
        await(() -> "Labadi Beach La, Accra, Ghana".equals(tracking.locationName.getText().toString()));
        assertEquals("Labadi Beach La, Accra, Ghana", TaxiEndpoints.booking(5001).getAsJsonObject("drop").get("address").getAsString());
        assertEquals(new LatLng(5.5583, -0.1478), tracking.googleMap.getMarkers().get(1).getPosition());
    }
}
