/*
 * Runs the rental flow from RentalMainActivity: tapping the first row grows the list from two
 * items to four, the third row is then chosen, and Ride Now starts RentalCheckoutActivity. The
 * checkout screen is built from that started intent, its vehicle, package, fare and pickup are
 * checked, and confirming finishes both the checkout and the main screen with a toast.
 */
package com.drarovel.all_in_one.taxiNewDesigns.rental;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J22: a sedan hired for four hours from Osu, checked out and booked. */
@RunWith(RobolectricTestRunner.class)
public class RentalBookingTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aFourHourSedanIsCheckedOutAndBooked() throws Exception {
        StartConfig.store(rule, TaxiNewTest.CONFIG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RentalMainActivity.class).putExtra("PICK_LAT", "5.556")
                .putExtra("PICK_LNG", "-0.182").putExtra("AREA_ID", "1").putExtra("SERVICE_NAME", "Rental")
                .putExtra("PICKUP_ADDRESS", "Oxford Street, Osu");
        RentalMainActivity main = Robolectric.buildActivity(RentalMainActivity.class, intent).setup().get();
        PlaceHolderView rows = main.findViewById(R.id.placeholder);
        // Two items are added before any tap.
        await(() -> rows.getViewResolverCount() == 2);
        rows.getChildAt(0).findViewById(R.id.car_row).performClick();
        // Unlike the resolver count, the child count covers only rows that have been laid out, so
        // layOut runs on every poll until all four appear.
        await(() -> { layOut(rows); return rows.getChildCount() == 4; }); // the list is laid out at a full screen's size
        // The checkout checks below show that this third child leads to a Sedan on the 4 hours, 40
        // km package.
        rows.getChildAt(2).findViewById(R.id.car_row).performClick();
        main.findViewById(R.id.ride_now).performClick();
        // Ride Now starts the checkout some time after the tap, so the queue is peeked until an
        // intent appears.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(main).getNextStartedActivity();

        RentalCheckoutActivity screen = Robolectric.buildActivity(RentalCheckoutActivity.class, checkout).setup().get();
        assertEquals("Sedan", screen.tvVehicleType.getText().toString());
        assertEquals("4 hours, 40 km", screen.tv_package_name.getText().toString());
        assertEquals("GHS 240.00", screen.tvAmount.getText().toString());
        // The pickup address reaches the checkout unchanged from the PICKUP_ADDRESS extra given to
        // the main screen.
        assertEquals("Oxford Street, Osu", screen.pick_up_location_txt.getText().toString());

        screen.llBtnConfirm.performClick();
        await(screen::isFinishing);
        assertEquals("Ride booked, finding your driver", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    /** Lays the list out at a phone screen's size, so that its rows are children. */
    private static void layOut(android.view.View list) {
        // EXACTLY specs force the list to 1080 by 2400 pixels, whatever its layout params ask;
        // layout then places it at that size from the origin.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
    }
}
