package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Gateways2Endpoints;

@RunWith(RobolectricTestRunner.class)
public class CheckoutBusBookingActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void topUpTheWallet() {
        Gateways2Endpoints.markPaid(Gateways2Endpoints.start("PAYWEB3", "500"));
    }

    /** Opened as the passenger step opens it with its checkout (seats L1 and L2 of bus 1, tomorrow). */
    private CheckoutBusBookingActivity open(JsonObject checkout) {
        BusTest.signIn(rule.session);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutBusBookingActivity.class)
                .putExtra("DATA", checkout.toString()).putExtra("SEGMENT_ID", 5).putExtra("SERVICE_TYPE_ID", 1)
                .putExtra("PICKUP_LAT", 5.5705).putExtra("PICKUP_LNG", -0.2155).putExtra("DROP_LAT", 6.695).putExtra("DROP_LNG", -1.619);
        return Robolectric.buildActivity(CheckoutBusBookingActivity.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Chooses a payment method (0: cash, 1: wallet) and confirms. */
    private static void pay(CheckoutBusBookingActivity activity, int method) {
        BusTest.row(activity.paymentMethodHolder, method).performClick();
        activity.btnContinue.performClick();
    }

    @Test
    public void confirmsWithTheWalletAndOpensTheBookingWhoseSeatsAreThenTaken() throws Exception {
        CheckoutBusBookingActivity activity = open(BusTest.checkout(rule.backend));
        assertEquals("Circle Station, Kwame Nkrumah Circle, Accra", activity.pickLocEdt.getText().toString());
        View total = BusTest.row(activity.paymentDetailSHolder, 2);
        assertEquals("GHS 252.00", text(total, R.id.value));
        activity.btnContinue.performClick();
        assertEquals("Please select Payment method", ShadowToast.getTextOfLatestToast());

        JsonObject sameSeats = BusTest.checkout(rule.backend);
        pay(activity, 1);
        await(activity::isFinishing);
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookingDetailsActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(601, booking.getIntExtra("BUS_BOOKING_ID", 0));
        assertEquals(5, booking.getIntExtra("SEGMENT_ID", 0));

        // A checkout made before for the same seats can no longer be confirmed, nor can new ones be made.
        CheckoutBusBookingActivity late = open(sameSeats);
        pay(late, 0);
        await(() -> "Seat L1 is already booked".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(late.isFinishing());
        assertEquals("0", BusTest.checkout(rule.backend).get("result").getAsString());
    }

    @Test
    public void theWalletMustCoverTheFareAndAPromoCodeChangesTheBill() throws Exception {
        JsonObject fourSeats = BusTest.post(rule.backend, "api/user/bus-booking/checkout", "bus_id", "1",
                "booking_date", BusTest.inDays(1), "pickup_point_id", "1", "drop_point_id", "6", "booking_for", "PASSENGER",
                "seat_details", "[{\"seat_id\":103,\"name\":\"A\",\"age\":30},{\"seat_id\":104,\"name\":\"B\",\"age\":30},"
                        + "{\"seat_id\":105,\"name\":\"C\",\"age\":30},{\"seat_id\":106,\"name\":\"D\",\"age\":30}]",
                "email", "asha@example.com", "phone_number", "201234567");
        CheckoutBusBookingActivity activity = open(fourSeats);
        // 520 and 5% tax come to 546, more than the wallet's 500.
        pay(activity, 1);
        await(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));

        activity.promocodeLayout.performClick();
        Intent promo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PromoCodeActivity.class.getName(), promo.getComponent().getClassName());
        String checkoutId = fourSeats.getAsJsonObject("data").getAsJsonObject("booking_details").get("id").getAsString();
        assertEquals(checkoutId, promo.getStringExtra("CHECKOUT_ID"));
        JsonObject discounted = BusTest.post(rule.backend, "api/user/bus-booking/apply-remove-promo-code",
                "bus_booking_checkout_id", checkoutId, "promo_code", "WELCOME20", "is_apply", "1");
        shadowOf(activity).receiveResult(promo, Activity.RESULT_OK,
                new Intent().putExtra("promoCode", "WELCOME20").putExtra("script", discounted.toString()));
        assertEquals("Promo code WELCOME20 applied", activity.promoCodeText.getText().toString());
        // 20% of 520 is capped at 30: 490 and tax come to 514.50.
        assertEquals("GHS 514.50", text(BusTest.row(activity.paymentDetailSHolder, 3), R.id.value));
        pay(activity, 0);
        await(activity::isFinishing);
        JsonObject booked = BusTest.post(rule.backend, "api/user/bus-booking/get-booking", "bus_booking_id", "601");
        assertEquals("514.50", booked.getAsJsonObject("data").getAsJsonObject("booking_details").get("amount").getAsString());
    }
}
