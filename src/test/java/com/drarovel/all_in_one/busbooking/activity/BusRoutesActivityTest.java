/*
 * Drives the bus search results screen under Robolectric against the backend held by BackendRule.
 * It checks the route and bus lists, the filters, sorting and day switching, and the screens a tap
 * opens. Every search signs in through BusTest, opens the screen from the same pickup point for
 * tomorrow, and waits until the loading shimmer is hidden before any view is read. Taps that start
 * another screen are checked by popping Robolectric's queue of started intents, so each
 * getNextStartedActivity call returns the next screen started after the one already taken.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BusRoutesActivityTest {
    /**
     * The rule supplies the session and backend that every search here reads. Tests change its
     * session, such as the seat count, to steer what a tap does.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opened as the bus home screen's search opens it: from near Circle, Accra to the given place, tomorrow. */
    private BusRoutesActivity search(double dropLat, double dropLng) throws Exception {
        BusTest.signIn(rule.session);
        Date tomorrow = day(1);
        // DATE travels as the Date.toString() text of tomorrow's local midnight, not as a
        // formatted day. Segment 5 and service type 1 are the ids the other bus screens in these
        // tests are opened with too.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusRoutesActivity.class)
                .putExtra("PICKUP_LAT", 5.5705).putExtra("PICKUP_LNG", -0.2155).putExtra("DROP_LAT", dropLat)
                .putExtra("DROP_LNG", dropLng).putExtra("PICKUP_ADDRESS", "Circle, Accra").putExtra("DROP_ADDRESS", "Destination")
                .putExtra("DATE", "" + tomorrow).putExtra("SEGMENT_ID", 5).putExtra("SERVICE_TYPE_ID", 1);
        // setup() takes the screen through create, start and resume before the wait below holds
        // the test until the shimmer is hidden.
        BusRoutesActivity activity = Robolectric.buildActivity(BusRoutesActivity.class, intent).setup().get();
        await(() -> activity.shimmerLayout.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Returns midnight in the device's time zone, moved by fromToday days: 0 is today, 1 is
     * tomorrow and -1 is yesterday.
     */
    private static Date day(int fromToday) {
        return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Formats a day the way the date header is expected to show it: full weekday name, short
     * month, a comma and a two-digit day of month. US English keeps the names independent of the
     * test machine's locale.
     */
    private static String label(int fromToday) {
        return new SimpleDateFormat("EEEE MMM, dd", Locale.US).format(day(fromToday));
    }

    /**
     * Searches to a drop point near Kumasi, which the backend answers with the two routes and
     * three buses that the tests below expect.
     */
    private static BusRoutesActivity toKumasi(BusRoutesActivityTest test) throws Exception {
        return test.search(6.695, -1.619);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits for both the bus count text and the hidden shimmer, so a matching count alone does not
     * let the assertions run on a list that is still loading.
     */
    private static void awaitBuses(BusRoutesActivity activity, String count) throws InterruptedException {
        await(() -> count.equals(activity.noofBuses.getText().toString()) && activity.shimmerLayout.getVisibility() == View.GONE);
    }

    @Test
    public void findsTheRoutesAndBusesAndBooksABusOfTheChosenRoute() throws Exception {
        BusRoutesActivity activity = toKumasi(this);
        assertEquals("2 Routes", activity.noOfRoutes.getText().toString());
        assertEquals("3 Buses", activity.noofBuses.getText().toString());
        // The route row at position 1 is the one via Koforidua. The first bus row comes from the
        // full list, before any route is picked.
        assertEquals("Accra - Kumasi via Koforidua", text(BusTest.row(activity.available_routes_view, 1), R.id.routeTitle));
        View firstBus = BusTest.row(activity.bus_holder, 0);
        assertEquals("VIP Express 201", text(firstBus, R.id.busServiceOwner));
        assertEquals("06:00 AM", text(firstBus, R.id.pickupTime));
        assertEquals("6", text(firstBus, R.id.seatsLeft));
        assertEquals("GHS 120.0", text(firstBus, R.id.priceRange));

        // Picking a route narrows the buses to that route's single bus and hides the route list.
        BusTest.row(activity.available_routes_view, 1).performClick();
        awaitBuses(activity, "1 Buses");
        assertEquals(View.GONE, activity.available_bus_route_layout.getVisibility());
        View bus = BusTest.row(activity.bus_holder, 0);
        assertEquals("OA Travel", text(bus, R.id.busBrand));
        bus.performClick();
        // The extras come from the chosen route and bus: bus 3, time slot 13, boarding stop 2 and
        // end stop 6, with tomorrow as the booking date.
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationGatheringActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(3, booking.getIntExtra("BUS_ID", 0));
        assertEquals(13, booking.getIntExtra("TIME_SLOT_DETAIL_ID", 0));
        assertEquals(2, booking.getIntExtra("BUS_STOP_ID", 0));
        assertEquals(6, booking.getIntExtra("END_BUS_STOP_ID", 0));
        assertEquals(BusTest.inDays(1), booking.getStringExtra("BOOKING_DATE"));

        // The info button inside the row opens the bus details instead of the booking flow. The
        // booking intent has already been popped, so the next started intent is the details
        // screen.
        bus.findViewById(R.id.busInfoButton).performClick();
        assertEquals(BusDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRouteRowShowsItsOwnTimeAndTheHeaderKeepsTheFirstRoutes() throws Exception {
        BusRoutesActivity activity = toKumasi(this);
        // The header time has no AM/PM suffix, while each row has one. After the second row is
        // bound with 08:00, the header must still show the first route's 06:00.
        String headerTime = activity.timeRange.getText().toString();
        assertEquals("06:00", headerTime);
        View second = BusTest.row(activity.available_routes_view, 1);
        assertEquals("Accra - Kumasi via Koforidua", text(second, R.id.routeTitle));
        assertEquals("08:00 AM", text(second, R.id.timeRange));
        assertEquals("06:00 AM", text(BusTest.row(activity.available_routes_view, 0), R.id.timeRange));
        assertEquals(headerTime, activity.timeRange.getText().toString());
    }

    @Test
    public void filtersAndSortsTheBuses() throws Exception {
        BusRoutesActivity activity = toKumasi(this);
        // The AC icon works as a toggle: the first tap keeps only the one AC bus, and the second
        // tap brings all three back.
        activity.acIV.performClick();
        awaitBuses(activity, "1 Buses");
        assertEquals("VIP Jeoun", text(BusTest.row(activity.bus_holder, 0), R.id.busBrand));
        activity.acIV.performClick();
        awaitBuses(activity, "3 Buses");

        activity.filterIcon.performClick();
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        // Mirrors what FilterActivity returns: flags and prices as strings, the checked sort
        // button id and an empty amenity list. Non-AC and sorting by price are the only choices
        // set.
        Intent chosen = new Intent().putExtra("SORTBY", "PRICE").putExtra("MIN_PRICE", "0").putExtra("MAX_PRICE", "0")
                .putExtra("MIN_DISCOUNT", "0").putExtra("MAX_DISCOUNT", "0").putExtra("IS_AC", "0").putExtra("IS_NON_AC", "1")
                .putExtra("IS_SEATER", "0").putExtra("IS_SLEEPER", "0").putExtra("SORT_BY_ID", R.id.rb1)
                .putExtra("BUS_AMENITIES", new ArrayList<Integer>());
        // receiveResult hands the intent to the screen as if the filter screen had returned it
        // with RESULT_OK.
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, chosen);
        awaitBuses(activity, "2 Buses");
        // Non-AC buses, cheapest first: OA Coach (90) before the STC sleeper (130).
        assertEquals("OA Coach 3", text(BusTest.row(activity.bus_holder, 0), R.id.busServiceOwner));
        assertEquals("STC Sleeper 7", text(BusTest.row(activity.bus_holder, 1), R.id.busServiceOwner));
    }

    @Test
    public void aFilterKeepsThePickedRoute() throws Exception {
        BusRoutesActivity activity = toKumasi(this);
        BusTest.row(activity.available_routes_view, 1).performClick();
        awaitBuses(activity, "1 Buses");
        // Turning on non-AC after a route is picked must keep that route: the count stays at one,
        // and the title and brand stay those of the Koforidua route.
        activity.nonacIV.performClick();
        awaitBuses(activity, "1 Buses");
        assertEquals("Accra - Kumasi via Koforidua", activity.routeTitle.getText().toString());
        assertEquals("OA Travel", text(BusTest.row(activity.bus_holder, 0), R.id.busBrand));
    }

    @Test
    public void aBusWithExactlyTheSeatsAskedForOpensAndOneWithFewerDoesNot() throws Exception {
        BusRoutesActivity activity = toKumasi(this);
        // The seat count chosen on the bus home screen's search; the first bus has 6 seats left.
        rule.session.setSeatsCount(6);
        // With 6 seats asked for and 6 left, the booking flow opens. Asking for 7 leaves the
        // started-intent queue empty, so nothing was opened.
        BusTest.row(activity.bus_holder, 0).performClick();
        assertEquals(InformationGatheringActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        rule.session.setSeatsCount(7);
        BusTest.row(activity.bus_holder, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherDaysCanBeSearchedButNotThePastAndNoRouteShowsTheEmptyPage() throws Exception {
        BusRoutesActivity activity = toKumasi(this);
        // The date header starts on tomorrow, the day the search was opened with.
        assertEquals(label(1), activity.date.getText().toString());
        // Expected day offsets after each arrow: forward to 2, back to 1, back to 0, then one more
        // back still gives 0 because the past can't be searched.
        int[] expected = {2, 1, 0, 0};
        View[] arrows = {activity.forwardArrow, activity.backwardArrow, activity.backwardArrow, activity.backwardArrow};
        for (int i = 0; i < arrows.length; i++) {
            arrows[i].performClick();
            await(() -> activity.shimmerLayout.getVisibility() == View.GONE);
            assertEquals(label(expected[i]), activity.date.getText().toString());
        }

        // A second search, reusing the signed-in session, to a drop point where no route runs.
        BusRoutesActivity nowhere = search(9.40, -0.85);
        assertEquals(View.VISIBLE, nowhere.no_records_found_layout.getVisibility());
        // The go-back button on the empty page finishes the screen.
        nowhere.go_back_btn.performClick();
        assertTrue(nowhere.isFinishing());
    }
}
