/*
 * Robolectric end-to-end test of a handyman bidding request through to an accepted offer. It seeds
 * the local service store, starts the request screen and picks the first non-Sunday day from
 * tomorrow, the second time slot, a payment method and an address, then submits. The new order is
 * read back from the backend state. The test then adds two provider quotes to that order and
 * delivers a push naming it. It opens the resulting notification's intent on the details screen,
 * takes the first offer into checkout and accepts it. laidOut measures and lays out a list so that
 * its child views exist before they are tapped.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drarovel.all_in_one.multiService.utils.OneSignalServiceClass;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GenerateRequestActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
    }

    private static PlaceHolderView laidOut(Activity activity, int id) {
        PlaceHolderView view = activity.findViewById(id);
        view.measure(0, 0);
        // The 4000-pixel width lets the horizontal day strip create its children up to the index
        // the test taps.
        view.layout(0, 0, 4000, 400);
        return view;
    }

    /** J36: a bidding request for the chosen plumbing services, a later day's slot, cash and an address. */
    @Test
    public void submitsRequestAndAcceptsAProvidersOffer() throws Exception {
        // Seeds the local database for the "Plumbing" slug, the same slug the intent passes,
        // before the request screen reads it.
        new DataBaseStore(RuntimeEnvironment.getApplication(), "Plumbing").setServiceCount(1, "Tap repair", 2, "30", 101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateRequestActivity.class)
                .putExtra("segment_id", "5").putExtra("segment_price_id", 501).putExtra("slug", "Plumbing")
                .putExtra("minimum_amount", "20").putExtra("bill_description", "Visit charge included")
                .putExtra("selected_services", "[{\"id\":1,\"quantity\":2}]").putExtra("lat", 5.6).putExtra("lng", -0.2);
        GenerateRequestActivity activity = Robolectric.buildActivity(GenerateRequestActivity.class, intent).setup().get();
        // The day strip holds seven days, and the test polls until all seven are there.
        await(() -> activity.placeholder_dayslots.getAllViewResolvers().size() == 7);

        // the first day from tomorrow that is not a Sunday (no slots on Sundays)
        Calendar day = Calendar.getInstance();
        // Child 0 of the strip is today, so tomorrow is at offset 1. If tomorrow is a Sunday, for
        // example when today is Saturday, the test uses offset 2, the Monday, because Sundays have
        // no slots.
        int offset = 1;
        day.add(Calendar.DAY_OF_MONTH, 1);
        if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            offset = 2;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        laidOut(activity, R.id.placeholder_dayslots).getChildAt(offset).findViewById(R.id.date_item_layout).performClick();
        // Drains the main looper so the slot list filled by the day tap is ready before it is laid
        // out.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PlaceHolderView slots = laidOut(activity, R.id.gridview_timeslot);
        assertEquals(4, slots.getAllViewResolvers().size());
        // The second of the four slots, index 1, is stored as "11:00 - 13:00".
        slots.getChildAt(1).findViewById(R.id.timeslot_text).performClick();

        activity.payment_option_button.performClick();
        // Robolectric does not run the started picker, so its result is delivered directly. The
        // address result works the same way.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("", "Cash").putExtra("payment_method_id", 1));
        activity.selectlocation.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("address", new SelectedAddress("7", 5.61, -0.21, "12 Ring Road, Accra")));
        ((EditText) activity.findViewById(R.id.descriptionEDT)).setText("Bathroom tap drips");
        ((EditText) activity.findViewById(R.id.quotationEDT)).setText("55");
        activity.submitbtn.performClick();
        // Submitting shows a dialog once the backend has stored the order.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        JsonArray orders = rule.backend.state().getAsJsonObject("handyman").getAsJsonArray("bidding_orders");
        // The newly created order is the last one in the list.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("11:00 - 13:00", order.get("slot_time_text").getAsString());
        // The booking date is stored as "dd MMM yy" in English, for the day chosen above.
        assertEquals(new SimpleDateFormat("dd MMM yy", Locale.ENGLISH).format(day.getTime()), order.get("booking_date").getAsString());
        // The services field is read as raw JSON, so it matches the selected_services extra text
        // exactly.
        assertEquals("12 Ring Road, Accra Cash 55 Bathroom tap drips [{\"id\":1,\"quantity\":2}]",
                order.get("drop_location").getAsString() + " " + order.get("payment_mode").getAsString() + " "
                        + order.get("user_offer_price").getAsString() + " " + order.get("description").getAsString() + " " + order.get("services"));

        // Closing the dialog opens the orders screen with the new order's id as a string extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_close).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllOrdersBiddingModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.get("id").getAsString(), next.getStringExtra("Bidding_order_id"));

        // Two providers answer (Kofi with a counter offer), and the app is told so by a push.
        synchronized (rule.backend.state()) {
            // Two quotes are added under the state's lock: provider 11 counters with 70, and
            // provider 12 leaves the counter offer empty.
            order.getAsJsonArray("quotes").add(JsonParser.parseString("{\"driver_id\":11,\"counter_offer\":\"70\"}"));
            order.getAsJsonArray("quotes").add(JsonParser.parseString("{\"driver_id\":12,\"counter_offer\":\"\"}"));
        }
        OneSignal.deliver(RuntimeEnvironment.getApplication(), OneSignalServiceClass.class, new OSNotificationReceivedResult(
                new OSNotificationPayload(new JSONObject("{\"segment_type\":\"HANDYMAN\",\"notification_type\":\"ORDER_BIDDING_UPDATE\","
                        + "\"segment_data\":{\"order_id\":" + order.get("id") + "}}"), "New offer", "A provider quoted")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's content intent is the one saved inside its
        // PendingIntent, and it opens the order's offer details.
        Intent offers = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        SpeicifcOrderBiddingDetailsActivity detail = Robolectric.buildActivity(SpeicifcOrderBiddingDetailsActivity.class, offers).setup().get();
        ViewGroup rows = detail.findViewById(R.id.offers_layout);
        // Polls until both quotes appear as rows.
        await(() -> rows.getChildCount() == 2);
        assertEquals("Kofi Boateng GHS 70", ((TextView) rows.getChildAt(0).findViewById(R.id.driver_name)).getText() + " "
                + ((TextView) rows.getChildAt(0).findViewById(R.id.driver_offer)).getText());
        // Tapping the first offer starts the checkout with that provider's quote.
        rows.getChildAt(0).performClick();

        CheckOutBiddingHandyManActivity checkout = Robolectric.buildActivity(CheckOutBiddingHandyManActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        await(() -> checkout.modelSpecificBidding != null);
        // The slot's start time appears in 12-hour form after the booking date, separated by two
        // spaces.
        assertEquals(order.get("booking_date").getAsString() + "  11:00 AM", ((TextView) checkout.findViewById(R.id.timing_text)).getText().toString());
        checkout.findViewById(R.id.continueBtn).performClick();
        await(checkout::isFinishing);
        synchronized (rule.backend.state()) {
            // Accepting records provider 11 and that provider's counter offer, 70.0, rather than
            // the user's 55.
            assertEquals("ACCEPTED 11 70.0", order.get("status").getAsString() + " " + order.get("accepted_driver_id") + " " + order.get("final_amount"));
        }
    }
}
