/*
 * Walks the outstation flow: the trip details are fetched from the backend as the main outstation
 * screen would fetch them, the details screen is opened with them, the second vehicle row is
 * chosen and Continue leads to the review screen, from which the ride is booked. The review's
 * SCRIPT extra carries the checkout JSON, and the test compares the shown amount against that JSON
 * rather than a fixed figure. Booking finishes both the review and the details screens and leaves
 * a toast.
 */
package com.drarovel.all_in_one.taxiNewDesigns.outstation;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J22: an outstation trip from Osu to Kumasi, one way, in a sedan. */
@RunWith(RobolectricTestRunner.class)
public class OutStationBookingTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aOneWaySedanIsCheckedOutReviewedAndBooked() throws Exception {
        StartConfig.store(rule, TaxiNewTest.CONFIG);
        // What the main outstation screen got for the trip and hands on.
        String details = TaxiNewTest.post(rule.backend, "api/user/outstation-details", "area", "1",
                "pickup_latitude", "5.556", "pickup_longitude", "-0.182", "drop_latitude", "6.6885", "drop_longitude", "-1.6244",
                "later_date", "2026-12-20", "later_time", "09:00", "return_date", "", "return_time", "");
        // The intent repeats the trip just posted: the same pickup and drop coordinates, empty
        // return date and time, and SELECTED_TYPE "2"; the backend's answer goes in unparsed as
        // SCRIPT.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStationDetailsNewActivity.class).putExtra("SCRIPT", details)
                .putExtra("SELECTED_TYPE", "2").putExtra("PICK_LOCATION", "Oxford Street, Osu")
                .putExtra("PICK_LAT", "5.556").putExtra("PICK_LNG", "-0.182")
                .putExtra("DROP_LOCATION", "Kejetia Market, Kumasi").putExtra("DROP_LAT", "6.6885").putExtra("DROP_LNG", "-1.6244")
                .putExtra("SEND_LEAVE_ON", "2026-12-20").putExtra("SEND_LEAVE_ON_TIME", "09:00")
                .putExtra("SEND_RETURN_BY", "").putExtra("SEND_RETURN_BY_TIME", "")
                .putExtra("LEAVE_DATE", "20 Dec 2026").putExtra("LEAVE_TIME", "09:00");
        OutStationDetailsNewActivity details1 = Robolectric.buildActivity(OutStationDetailsNewActivity.class, intent).setup().get();
        // The city names are not among the location extras, which hold only street-level pickup
        // and drop names.
        assertEquals("Accra", details1.tv_PickUpCity.getText().toString());
        assertEquals("Kumasi", details1.tv_destCity.getText().toString());
        // Counts the items added to the list, three vehicles here; it is polled because the rows
        // are added after the screen starts.
        await(() -> details1.placeHolderSingle.getViewResolverCount() == 3);
        TextView sedan = details1.placeHolderSingle.getChildAt(1).findViewById(R.id.tv_vehicle_name);
        assertEquals("Sedan", sedan.getText().toString());

        // Child 1 is the row just checked to be the Sedan; it is selected before Continue is
        // tapped.
        details1.placeHolderSingle.getChildAt(1).performClick();
        details1.findViewById(R.id.llContinue).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it; the wait covers the review screen being started some time after
        // the tap.
        await(() -> shadowOf(details1).peekNextStartedActivity() != null);
        Intent review = shadowOf(details1).getNextStartedActivity();
        assertEquals(OutStationReviewActivity.class.getName(), review.getComponent().getClassName());
        JsonObject checkout = TaxiNewTest.json(review.getStringExtra("SCRIPT")).getAsJsonObject("data");
        assertEquals("Sedan", checkout.get("vehicleTypeName").getAsString());
        assertEquals("One way, up to 300 km", checkout.get("service_package").getAsString());

        OutStationReviewActivity screen = Robolectric.buildActivity(OutStationReviewActivity.class, review).setup().get();
        assertEquals("Sedan", screen.tvVehiclePackage.getText().toString());
        assertEquals("Roomy sedan, three bags", screen.tvDescription.getText().toString());
        // Matching against estimate_bill from the handed-on checkout keeps the check true whatever
        // amount the backend computes.
        assertEquals(checkout.get("estimate_bill").getAsString(), screen.tvAmount.getText().toString());
        assertEquals("Cash", screen.tvPaymentMethod.getText().toString());

        screen.btnViewCabs.performClick();
        await(screen::isFinishing);
        assertEquals("Ride scheduled", ShadowToast.getTextOfLatestToast());
        // Booking from the review also finishes the details screen that started it.
        assertTrue(details1.isFinishing());
    }
}
