/*
 * Walks one bus through the booking flow, which the activity shows one step at a time as fragments
 * in R.id.container: boarding point, drop point, seats, passenger details, then checkout. Checkout
 * finishes the activity and starts the confirm screen. Chosen point ids live in the session and
 * chosen seats in static lists of SelectSeatsFragment, so both are reset before each test. Helpers
 * open the activity as a search result row would, wait for each step's list and tap its rows.
 * Saved passengers and promo codes are chained by building each launched screen from its intent
 * and passing its result back with receiveResult.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.drarovel.all_in_one.busbooking.fragment.EnterBookingInforFragment;
import com.drarovel.all_in_one.busbooking.fragment.SelectDropPointsFragment;
import com.drarovel.all_in_one.busbooking.fragment.SelectPickPointsFragment;
import com.drarovel.all_in_one.busbooking.fragment.SelectSeatsFragment;
import com.drarovel.all_in_one.busbooking.models.ModelCheckoutBusBooking;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The passenger booking steps: boarding point, drop point, seats, passenger details, checkout. */
@RunWith(RobolectricTestRunner.class)
public class InformationGatheringActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        BusTest.signIn(rule.session);
        // As the search screen leaves them when a bus is tapped.
        rule.session.setPickPointID(0);
        rule.session.setDropPointID(0);
        // The seat selection sits in static fields, so it outlives an activity and a test. Without
        // clearing it, seats and a total left by one test would show up in the next.
        SelectSeatsFragment.selectedSeatsList.clear();
        SelectSeatsFragment.selectedSeatsPriceList.clear();
        SelectSeatsFragment.amount = 0;
    }

    /** Opened as a bus row of the search results opens it. */
    private InformationGatheringActivity open(int busId, int slotId, int days) {
        // The booking date is given in days from today. Bus 1 with slot 11 has a single deck, and
        // bus 2 with slot 12 has a lower and an upper deck.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationGatheringActivity.class)
                .putExtra("BUS_STOP_ID", 1).putExtra("END_BUS_STOP_ID", 6).putExtra("SEGMENT_ID", 5)
                .putExtra("SERVICE_TYPE_ID", 1).putExtra("BOOKING_DATE", BusTest.inDays(days)).putExtra("BUS_ROUTE_ID", 1)
                .putExtra("BUS_ID", busId).putExtra("TIME_SLOT_DETAIL_ID", slotId)
                .putExtra("PICKUP_LAT", 5.5705).putExtra("PICKUP_LNG", -0.2155).putExtra("DROP_LAT", 6.695).putExtra("DROP_LNG", -1.619);
        return Robolectric.buildActivity(InformationGatheringActivity.class, intent).setup().get();
    }

    /** The step on screen once it has loaded its list. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T step(InformationGatheringActivity activity, Class<T> type, int listId, int rows) throws Exception {
        // Idling the main looper runs pending fragment transactions, so the container holds the
        // step just committed.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(type, fragment.getClass());
        // A listId of 0 skips the wait, for a step with no list to load, such as the passenger
        // details.
        if (listId != 0) {
            await(() -> BusTest.count((RecyclerView) fragment.getView().findViewById(listId)) == rows);
        }
        // The cast matches the fragment class asserted above.
        return (T) fragment;
    }

    private static View row(Fragment fragment, int listId, int position) {
        return BusTest.row((RecyclerView) fragment.getView().findViewById(listId), position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Boards at Kaneshie Market and leaves at Kejetia Station, arriving at the seats step. */
    private SelectSeatsFragment toSeats(InformationGatheringActivity activity, int seats) throws Exception {
        // Row 1 of the three boarding points is Kaneshie Market; picking it moves the flow to the
        // drop step.
        SelectPickPointsFragment pick = step(activity, SelectPickPointsFragment.class, R.id.pointsHolder, 3);
        row(pick, R.id.pointsHolder, 1).performClick();
        SelectDropPointsFragment drop = step(activity, SelectDropPointsFragment.class, R.id.pointsHolder, 3);
        // The drop points after the boarding stop: Nsawam Junction, Konongo, Kejetia Station.
        assertEquals("Kejetia Station", text(row(drop, R.id.pointsHolder, 2), R.id.name));
        // Row 2, the last of the three drop points, is Kejetia Station.
        row(drop, R.id.pointsHolder, 2).performClick();
        return step(activity, SelectSeatsFragment.class, R.id.seatsHolder, seats);
    }

    @Test
    public void booksTwoSeatsForATypedAndASavedPassengerWithAPromoCode() throws Exception {
        InformationGatheringActivity activity = open(1, 11, 1);
        SelectSeatsFragment seats = toSeats(activity, 6);
        // The two picks store their stop ids in the session: boarding stop 2 and drop stop 6.
        assertEquals(2, rule.session.getPickPointID());
        assertEquals(6, rule.session.getDropPointID());
        // Seat 4 is tapped twice and ends deselected, leaving seats 0 and 1, which total GHS 240.
        row(seats, R.id.seatsHolder, 0).performClick();
        row(seats, R.id.seatsHolder, 4).performClick();
        row(seats, R.id.seatsHolder, 1).performClick();
        row(seats, R.id.seatsHolder, 4).performClick();
        assertEquals("2 seats · GHS 240", text(seats.getView(), R.id.selectedText));
        seats.getView().findViewById(R.id.continueBtn).performClick();

        EnterBookingInforFragment info = step(activity, EnterBookingInforFragment.class, 0, 0);
        // The passengers layout holds one form per chosen seat, so two here. The email is already
        // filled in for the signed-in user.
        View passengers = info.getView().findViewById(R.id.passengersLayout);
        View first = ((android.view.ViewGroup) passengers).getChildAt(0);
        View second = ((android.view.ViewGroup) passengers).getChildAt(1);
        assertEquals("asha@example.com", ((EditText) info.getView().findViewById(R.id.emailEdt)).getText().toString());
        ((EditText) first.findViewById(R.id.nameEdt)).setText("Asha Mensah");
        ((EditText) first.findViewById(R.id.ageEdt)).setText("29");
        // Checkout is refused while the second passenger still has no name or age.
        info.getView().findViewById(R.id.checkoutBtn).performClick();
        assertEquals("Please enter the name and age of every passenger", ShadowToast.getTextOfLatestToast());
        // The second passenger is saved on the passengers screen, then chosen from its list.
        second.findViewById(R.id.savedPassengerBtn).performClick();
        Intent choosing = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The passengers screen is built from the intent the booking screen started it with for a
        // result.
        AddBusPassengersActivity saved = Robolectric.buildActivity(AddBusPassengersActivity.class, choosing).setup().get();
        // Gives the hand-built passengers screen a calling activity, as a real start for a result
        // would have.
        shadowOf(saved).setCallingActivity(activity.getComponentName());
        saved.floating_menu.performClick();
        Intent adding = shadowOf(saved).getNextStartedActivityForResult().intent;
        EnterSavePassengerDetails form = Robolectric.buildActivity(EnterSavePassengerDetails.class, adding).setup().get();
        form.firstNameEdt.setText("Kwame");
        form.lastNameEdt.setText("Mensah");
        // Born 31 years and three days ago, so the list shows age 31 whatever today's date is.
        form.dobEdt.setText(LocalDate.now().minusYears(31).minusDays(3).toString());
        form.phoneNumberEdt.setText("201234568");
        form.emailEdt.setText("kwame@example.com");
        form.submitBtn.performClick();
        // The form's result goes back to the passengers screen, which lists the new passenger as
        // its first row.
        shadowOf(saved).receiveResult(adding, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("Kwame Mensah 31", text(BusTest.row(saved.passengersHolder, 0), R.id.nameText) + " "
                + text(BusTest.row(saved.passengersHolder, 0), R.id.ageText));
        // Tapping a saved passenger picks it: the screen finishes, and its result, passed back to
        // the booking screen, fills in the second passenger's name.
        BusTest.row(saved.passengersHolder, 0).performClick();
        assertTrue(saved.isFinishing());
        shadowOf(activity).receiveResult(choosing, Activity.RESULT_OK, shadowOf(saved).getResultIntent());
        assertEquals("Kwame Mensah", ((EditText) second.findViewById(R.id.nameEdt)).getText().toString());
        info.getView().findViewById(R.id.checkoutBtn).performClick();

        await(activity::isFinishing);
        // A successful checkout passes the backend's checkout reply as JSON text in DATA.
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmBusBookingActivity.class.getName(), checkout.getComponent().getClassName());
        ModelCheckoutBusBooking data = SingletonGson.getInstance().fromJson(checkout.getStringExtra("DATA"), ModelCheckoutBusBooking.class);
        // 252.00 is the 240 seat total plus 5% tax. The address and the 06:20 time are those of
        // the boarding stop picked.
        assertEquals("252.00", data.data.booking_details.total_amount_with_tax);
        assertEquals("Kaneshie Market, Kaneshie, Accra", data.data.booking_details.from_address);
        assertEquals("06:20", data.data.booking_details.time);
        assertEquals(1, data.data.seat_details.get(1).gender);
        // A successful checkout empties the static seat list.
        assertTrue(SelectSeatsFragment.selectedSeatsList.isEmpty());

        ConfirmBusBookingActivity confirm = Robolectric.buildActivity(ConfirmBusBookingActivity.class, checkout).setup().get();
        // The promo code screen is opened for a result. Its first code is applied, and the
        // dialog's done button sets the result sent back here.
        confirm.promocodeLayout.performClick();
        Intent promoIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
        PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class, promoIntent).setup().get();
        await(() -> BusTest.count(promo.promoCodePlaceHolder) > 0);
        BusTest.row(promo.promoCodePlaceHolder, 0).findViewById(R.id.buttonApply).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        shadowOf(confirm).receiveResult(promoIntent, Activity.RESULT_OK, shadowOf(promo).getResultIntent());
        BusTest.row(confirm.paymentMethodHolder, 0).performClick();
        confirm.btnContinue.performClick();
        await(confirm::isFinishing);
        // The new booking's id, read from the final screen's intent, is looked up on the backend
        // to get the amount charged.
        int booked = shadowOf(confirm).getNextStartedActivity().getIntExtra("BUS_BOOKING_ID", 0);
        JsonObject booking = BusTest.post(rule.backend, "api/user/bus-booking/get-booking", "bus_booking_id", "" + booked);
        // BUS10: 10% of 240, then 5% tax on 216.
        assertEquals("226.80", booking.getAsJsonObject("data").getAsJsonObject("booking_details").get("amount").getAsString());
    }

    @Test
    public void takenSeatsCannotBeChosenAndSeatsAreNeededToGoOn() throws Exception {
        // Booking 501 holds seat L3 of this bus in three days.
        InformationGatheringActivity activity = open(1, 11, 3);
        SelectSeatsFragment seats = toSeats(activity, 6);
        // Row 2, seat L3, shows "Taken" in place of a price and can't be picked.
        View taken = row(seats, R.id.seatsHolder, 2);
        assertEquals("Taken", text(taken, R.id.seatPrice));
        taken.performClick();
        assertEquals("This seat is already booked", ShadowToast.getTextOfLatestToast());
        // With no seat picked, continue is refused and the flow stays on the seats step.
        seats.getView().findViewById(R.id.continueBtn).performClick();
        assertEquals("Please select your seats", ShadowToast.getTextOfLatestToast());
        // A single-deck bus shows no deck switcher.
        assertEquals(View.GONE, activity.optionSelectRLLOWERUPPER.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSleeperBusOffersItsUpperDeck() throws Exception {
        InformationGatheringActivity activity = open(2, 12, 1);
        // Bus 2 shows two seats per deck, and S1 is on the lower deck.
        SelectSeatsFragment lower = toSeats(activity, 2);
        assertEquals("S1", text(row(lower, R.id.seatsHolder, 0), R.id.seatNumber));
        assertEquals(View.VISIBLE, activity.optionSelectRLLOWERUPPER.getVisibility());
        row(lower, R.id.seatsHolder, 0).performClick();
        // Switching decks replaces the fragment, so the upper deck is found again through step.
        // The lower-deck pick stays in the static list and is counted in the total.
        activity.upperBtn.performClick();
        SelectSeatsFragment upper = step(activity, SelectSeatsFragment.class, R.id.seatsHolder, 2);
        assertEquals("U2", text(row(upper, R.id.seatsHolder, 1), R.id.seatNumber));
        row(upper, R.id.seatsHolder, 1).performClick();
        // The seats of both decks add up.
        assertEquals("2 seats · GHS 280", text(upper.getView(), R.id.selectedText));
    }
}
