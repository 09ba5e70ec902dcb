/*
 * Tests for the trip details screen, which loads one booking and builds a PlaceHolderView of
 * holder rows from it. Before each test the start config is stored with
 * category_vehicle_type_module false and user 1 is signed in. Booking 290 is an ended ride, 301 is
 * an active one and 320 belongs to someone else. Side effects are checked through the backend's
 * state arrays invoices_mailed and support_queries, and through toasts. A ride-update push on
 * EventBus reloads an open details screen.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.SingleImageViewerActivity;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderBookingDescription;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderChildDetails;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderDriver;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderMapImage;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderMetering;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderPickDropLocation;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderReceipt;
import com.google.gson.JsonArray;
import com.mindorks.placeholderview.PlaceHolderView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SpecificTripDetailsActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * %s takes a boolean, which String.format writes as true or false inside the JSON.
     */
    private static final String CONFIG = "{\"result\":\"1\",\"data\":{\"ride_config\":{\"category_vehicle_type_module\":%s}}}";

    @Before
    public void signIn() {
        StartConfig.store(rule, String.format(CONFIG, false));
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "secret123", "201234567", "+233",
                "", "2", "2", "0", "1", "", "GHS");
    }

    private static SpecificTripDetailsActivity open(String bookingId) {
        return Robolectric.buildActivity(SpecificTripDetailsActivity.class, new Intent().putExtra("BOOKING_ID", bookingId)).setup().get();
    }

    /**
     * Collects the runtime class of each view resolver in list order, so a test can assert the
     * exact sequence of holder rows.
     */
    private static List<Class<?>> holders(PlaceHolderView placeholder) {
        List<Class<?>> classes = new ArrayList<>();
        for (Object resolver : placeholder.getAllViewResolvers()) {
            classes.add(resolver.getClass());
        }
        return classes;
    }

    private static String text(SpecificTripDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anEndedRideShowsItsReceiptIsRatedAndItsInvoiceMailed() throws Exception {
        SpecificTripDetailsActivity screen = open("290");
        PlaceHolderView placeholder = screen.findViewById(R.id.placeholder);
        // Rows are bound after the booking arrives, so the test waits for all seven resolvers and
        // for the receipt row's total view.
        await(() -> placeholder.getViewResolverCount() == 7 && screen.findViewById(R.id.total) != null);
        // An ended ride with this config gives these seven holders in exactly this order.
        assertEquals(List.of(HolderMapImage.class, HolderBookingDescription.class, HolderPickDropLocation.class, HolderChildDetails.class,
                HolderDriver.class, HolderMetering.class, HolderReceipt.class), holders(placeholder));
        assertEquals("Ride completed", text(screen, R.id.status_text));
        assertEquals("Ama Mensah", text(screen, R.id.name));
        assertEquals("GH₵ 62.50", text(screen, R.id.total));
        // On an ended ride only the invoice button shows; cancel and tracking are hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mailInvoiceBtn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.canceTripBtn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.trackingBtn).getVisibility());

        screen.findViewById(R.id.map_image).performClick();
        assertEquals(SingleImageViewerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Rating: no stars is refused; a rating once given closes the rating form.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rate_layout).getVisibility());
        // Submitting with the bar still at zero stars is refused with a toast.
        screen.findViewById(R.id.submit_rating).performClick();
        await(() -> "Please give a rating from 1 to 5 stars".equals(ShadowToast.getTextOfLatestToast()));
        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(4);
        screen.findViewById(R.id.submit_rating).performClick();
        await(() -> "Thanks for rating your driver".equals(ShadowToast.getTextOfLatestToast()));
        // The null check guards the moment when the rating row is being rebound and the view is
        // briefly absent.
        await(() -> screen.findViewById(R.id.rate_layout) != null && screen.findViewById(R.id.rate_layout).getVisibility() == View.GONE);

        // The invoice goes to the address typed over the signed-in user's own.
        screen.findViewById(R.id.mailInvoiceBtn).performClick();
        AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is the EditText itself, prefilled with the signed-in account's
        // email.
        EditText email = (EditText) shadowOf(mail).getView();
        assertEquals("asha@example.com", email.getText().toString());
        email.setText("asha.work@example.com");
        mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // invoices_mailed in the backend state gets one entry per mailed invoice, with the address
        // it was sent to.
        JsonArray mailed = rule.backend.state().getAsJsonArray("invoices_mailed");
        await(() -> mailed.size() == 1);
        assertEquals("asha.work@example.com", mailed.get(0).getAsJsonObject().get("email").getAsString());
        // Lets main-thread work left by the first send run before the dialog is opened again.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.mailInvoiceBtn).performClick();
        mail = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(mail).getView()).setText("asha.example.com");
        // A text with no @ is refused in the app, so the backend still holds a single mailed
        // invoice.
        mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Please enter a valid email address".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mailed.size());
    }

    @Test
    public void anActiveRideIsTrackedOrCancelledWithAReason() throws Exception {
        SpecificTripDetailsActivity screen = open("301");
        // The wait is on the status row existing, because rows appear only after the booking
        // loads.
        await(() -> screen.findViewById(R.id.status_text) != null);
        assertEquals("Driver is on the way", text(screen, R.id.status_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trackingBtn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mailInvoiceBtn).getVisibility());

        // The configured taxi design decides which tracking screen opens.
        screen.findViewById(R.id.trackingBtn).performClick();
        Intent tracking = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrackingActivityOldTaxiDesign.class.getName(), tracking.getComponent().getClassName());
        assertEquals("301", tracking.getStringExtra("BOOKING_ID"));
        // The new config is stored while the screen stays open, and the next tracking click opens
        // TrackingActivity, so the design is read at click time.
        StartConfig.store(rule, String.format(CONFIG, true));
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.trackingBtn).performClick();
        assertEquals(TrackingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Before the driver arrives cancelling is free, so the dialog shows no charge.
        screen.findViewById(R.id.canceTripBtn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", shadowOf(reasons).getTitle().toString());
        // The reasons come from the backend, and index 1 is the reason the test then picks.
        assertEquals("I changed my plans", reasons.getListView().getAdapter().getItem(1));
        shadowOf(reasons).clickOnItem(1);
        // After the cancel the status row is rebuilt, so the test waits for it both to exist and
        // to read "Ride cancelled".
        await(() -> screen.findViewById(R.id.status_text) != null && "Ride cancelled".equals(text(screen, R.id.status_text)));
        assertEquals(View.GONE, screen.findViewById(R.id.canceTripBtn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.trackingBtn).getVisibility());
    }

    @Test
    public void othersRidesAreRefusedAndARideUpdatePushReloads() throws Exception {
        SpecificTripDetailsActivity other = open("320");
        // Booking 320 belongs to another user: the screen only toasts and builds no rows.
        await(() -> "No such booking".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((PlaceHolderView) other.findViewById(R.id.placeholder)).getViewResolverCount());

        SpecificTripDetailsActivity screen = open("301");
        await(() -> screen.findViewById(R.id.status_text) != null);
        // The driver reaches the pickup while the tracking screen polls; the push reloads the details.
        TrackingActivityOldTaxiDesign tracking = Robolectric.buildActivity(TrackingActivityOldTaxiDesign.class,
                new Intent().putExtra("BOOKING_ID", "301")).setup().get();
        await(() -> tracking.ride != null);
        // Advancing the main looper by one poll interval makes the tracking screen poll once and
        // see the driver's arrival.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrackingActivityOldTaxiDesign.POLL_INTERVAL_MS));
        await(() -> "Driver has arrived at pickup".equals(tracking.ridingText.getText().toString()));
        // The details screen has not reloaded at this point; only the push below makes it reload.
        assertEquals("Driver is on the way", text(screen, R.id.status_text));
        // A push of type 1 posted on the default EventBus makes the open details screen fetch the
        // booking again.
        EventBus.getDefault().post("{\"type\":1}");
        await(() -> screen.findViewById(R.id.status_text) != null && "Driver has arrived at pickup".equals(text(screen, R.id.status_text)));
    }

    @Test
    public void supportQuestionsNeedAQuestionAndAWayToReachTheUser() throws Exception {
        SpecificTripDetailsActivity screen = open("290");
        // The support button appears only after the booking has loaded.
        await(() -> screen.findViewById(R.id.supportBtn).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.supportBtn).performClick();
        CustomerSupportActivity support = Robolectric.buildActivity(CustomerSupportActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The support form is prefilled with the signed-in user's name and email.
        assertEquals("Asha Mensah", ((EditText) support.findViewById(R.id.name)).getText().toString());
        assertEquals("asha@example.com", ((EditText) support.findViewById(R.id.email)).getText().toString());
        support.findViewById(R.id.submit).performClick();
        // An empty question is refused before any contact check.
        await(() -> "Please write your question".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) support.findViewById(R.id.query)).setText("I left my umbrella in the car");
        ((EditText) support.findViewById(R.id.email)).setText("");
        ((EditText) support.findViewById(R.id.phone)).setText("");
        // With both email and phone cleared the request is refused; either one alone is enough to
        // reach the user.
        support.findViewById(R.id.submit).performClick();
        await(() -> "Please give an email address or phone number to reach you".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) support.findViewById(R.id.phone)).setText("201234567");
        support.findViewById(R.id.submit).performClick();
        // A successful send closes the form and shows the confirmation toast.
        await(support::isFinishing);
        assertEquals("Your question has been sent to support", ShadowToast.getTextOfLatestToast());
        JsonArray queries = rule.backend.state().getAsJsonArray("support_queries");
        assertEquals("I left my umbrella in the car", queries.get(0).getAsJsonObject().get("query").getAsString());
        // Exactly one query is stored, so the two refused submits saved nothing.
        assertTrue(queries.size() == 1);
    }
}
