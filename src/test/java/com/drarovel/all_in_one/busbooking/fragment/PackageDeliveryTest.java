/*
 * Walks the package-by-bus flow inside the information-gathering activity: pickup point, drop
 * point, package details with a price estimate, receiver details, then the checkout screen and
 * payment. Each step is a fragment swapped into the container, and step() drains the main looper
 * before checking which fragment is shown. Setup signs in, stores a start configuration with one
 * country and turns on package delivery. It also resets the point ids and clears the fragments'
 * static instances, which would otherwise carry over between tests. The checkout JSON goes to the
 * confirm screen, and the booked amount is read back from the backend.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.drarovel.all_in_one.busbooking.activity.ConfirmBusBookingActivity;
import com.drarovel.all_in_one.busbooking.activity.InformationGatheringActivity;
import com.drarovel.all_in_one.busbooking.models.ModelCheckoutBusBooking;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sending packages by bus: the points, the packages and their estimate, the receiver, the checkout. */
@RunWith(RobolectricTestRunner.class)
public class PackageDeliveryTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void packageService() {
        BusTest.signIn(rule.session);
        // The one country entry has phone code +233 and a nine-digit length. The receiver form
        // later shows this code, and a five-digit number is refused there.
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"app_isocode_list\":false,\"countries\":[{\"phonecode\":\"+233\","
                + "\"name\":\"Ghana\",\"maxNumPhone\":\"9\",\"minNumPhone\":\"9\",\"country_code\":\"GH\"}],"
                + "\"general_config\":{\"encrypt_decrypt_configuration\":false}}}");
        // With package delivery on, the activity shows package details instead of seat selection,
        // as the second test checks.
        rule.session.setPackageDelivery(true);
        // Both point ids start at 0 in every test.
        rule.session.setPickPointID(0);
        rule.session.setDropPointID(0);
        // The steps keep one instance each for the app's life; each test starts a new flow.
        PackageDetailsFragment.frag = null;
        PackageDetailsFragment.isPriceCalculated = false;
        RecieverDetailsFragment.frag = null;
    }

    private static <T extends Fragment> T step(InformationGatheringActivity activity, Class<T> type) {
        // Fragment transactions run on the main looper, so it is drained before the current step
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Fails with the actual fragment class if the flow is on a different step than expected.
        assertEquals(type, fragment.getClass());
        return type.cast(fragment);
    }

    private static View row(Fragment fragment, int listId, int position) throws Exception {
        RecyclerView list = fragment.getView().findViewById(listId);
        // Waits until the list holds a row at that position, since points and packages load
        // asynchronously.
        await(() -> BusTest.count(list) > position);
        return BusTest.row(list, position);
    }

    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static InformationGatheringActivity open() {
        // Uses the same stop, segment, route, bus and time-slot extras as the route screen, plus
        // pickup and drop coordinates as doubles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationGatheringActivity.class)
                .putExtra("BUS_STOP_ID", 1).putExtra("END_BUS_STOP_ID", 6).putExtra("SEGMENT_ID", 5)
                .putExtra("SERVICE_TYPE_ID", 1).putExtra("BOOKING_DATE", BusTest.inDays(1)).putExtra("BUS_ROUTE_ID", 1)
                .putExtra("BUS_ID", 1).putExtra("TIME_SLOT_DETAIL_ID", 11)
                .putExtra("PICKUP_LAT", 5.5705).putExtra("PICKUP_LNG", -0.2155).putExtra("DROP_LAT", 6.695).putExtra("DROP_LNG", -1.619);
        return Robolectric.buildActivity(InformationGatheringActivity.class, intent).setup().get();
    }

    @Test
    public void plusAndMinusCountOnFromATypedNumberOfBoxes() throws Exception {
        InformationGatheringActivity activity = open();
        // Picks the second pickup point and the third drop point, which the receiver form later
        // shows as Kaneshie Market and Kejetia Station.
        row(step(activity, SelectPickPointsFragment.class), R.id.pointsHolder, 1).performClick();
        row(step(activity, SelectDropPointsFragment.class), R.id.pointsHolder, 2).performClick();

        View box = row(step(activity, PackageDetailsFragment.class), R.id.packageHolder, 0);
        // Typing 6 and tapping plus gives 7, then two minus taps give 5, so the buttons count from
        // the typed number.
        type(box, R.id.noOfBoxesEdt, "6");
        box.findViewById(R.id.plusIcon).performClick();
        assertEquals("7", text(box, R.id.noOfBoxesEdt));
        box.findViewById(R.id.minusIcon).performClick();
        box.findViewById(R.id.minusIcon).performClick();
        assertEquals("5", text(box, R.id.noOfBoxesEdt));
    }

    @Test
    public void sendsAPackageFromItsEstimateToTheCheckout() throws Exception {
        InformationGatheringActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.packageDetailsView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.selectSeatsCardView).getVisibility());
        row(step(activity, SelectPickPointsFragment.class), R.id.pointsHolder, 1).performClick();
        row(step(activity, SelectDropPointsFragment.class), R.id.pointsHolder, 2).performClick();

        PackageDetailsFragment packages = step(activity, PackageDetailsFragment.class);
        View box = row(packages, R.id.packageHolder, 0);
        assertEquals("1 Package", text(box, R.id.packageNumber));
        type(box, R.id.productNameEdt, "Books");
        type(box, R.id.lengthEdt, "40");
        type(box, R.id.widthEdt, "30");
        type(box, R.id.heightEdt, "20");
        type(box, R.id.perBoxWeightEdt, "6");
        box.findViewById(R.id.plusIcon).performClick();
        box.findViewById(R.id.plusIcon).performClick();
        // Moving on before an estimate has been calculated is refused with a toast.
        packages.getView().findViewById(R.id.enterDetailsLayout).performClick();
        assertEquals("Please calculate your estimate.", ShadowToast.getTextOfLatestToast());
        packages.getView().findViewById(R.id.calEstimateBtn).performClick();
        // 6 kg weighs more than the box's volume (4.8 kg): 2 boxes of 6 kg at 5 a kg, and 5% tax.
        await(() -> "GHS 63.00".equals(text(packages.getView(), R.id.totalAmount)));
        // The package total holds the pre-tax figure, while the total amount includes the tax.
        assertEquals("GHS 60.00", text(packages.getView(), R.id.packageTotal));
        packages.getView().findViewById(R.id.enterDetailsLayout).performClick();

        RecieverDetailsFragment receiver = step(activity, RecieverDetailsFragment.class);
        View form = receiver.getView();
        assertEquals("Kaneshie Market", text(form, R.id.pickupText));
        assertEquals("Kejetia Station", text(form, R.id.dropText));
        assertEquals("+233", text(form, R.id.country_code_dialog));
        // An email without a domain is refused first, and then a five-digit phone is refused.
        type(form, R.id.emailEdt, "kofi@");
        type(form, R.id.phooneEdt, "201234567");
        form.findViewById(R.id.checkoutBtn).performClick();
        assertEquals("Please enter correct email format", ShadowToast.getTextOfLatestToast());
        type(form, R.id.emailEdt, "kofi@example.com");
        type(form, R.id.phooneEdt, "20123");
        form.findViewById(R.id.checkoutBtn).performClick();
        assertEquals(activity.getString(R.string.valid_phone), ShadowToast.getTextOfLatestToast());
        type(form, R.id.phooneEdt, "20-123-4567");
        // The phone field drops the dashes from "20-123-4567", which leaves nine digits.
        assertEquals("201234567", text(form, R.id.phooneEdt));
        form.findViewById(R.id.checkoutBtn).performClick();

        // A valid checkout finishes this activity and starts the confirm screen with the checkout
        // JSON under "DATA".
        await(activity::isFinishing);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmBusBookingActivity.class.getName(), checkout.getComponent().getClassName());
        ModelCheckoutBusBooking data = SingletonGson.getInstance().fromJson(checkout.getStringExtra("DATA"), ModelCheckoutBusBooking.class);
        assertEquals("Package charges", data.data.bill_details.get(0).name);
        assertEquals("63.00", data.data.booking_details.total_amount_with_tax);
        // The session's package details are empty once the checkout has been made.
        assertTrue(rule.session.getPackageDetails().isEmpty());

        ConfirmBusBookingActivity confirm = Robolectric.buildActivity(ConfirmBusBookingActivity.class, checkout).setup().get();
        // The first payment method is picked before continuing.
        BusTest.row(confirm.findViewById(R.id.paymentMethodHolder), 0).performClick();
        confirm.findViewById(R.id.btnContinue).performClick();
        await(confirm::isFinishing);
        Intent booked = shadowOf(confirm).getNextStartedActivity();
        // The booking id from the started intent is looked up on the backend, and its amount
        // matches the 63.00 total.
        assertEquals("63.00", BusTest.post(rule.backend, "api/user/bus-booking/get-booking", "bus_booking_id", "" + booked.getIntExtra("BUS_BOOKING_ID", 0))
                .getAsJsonObject("data").getAsJsonObject("booking_details").get("amount").getAsString());
    }
}
