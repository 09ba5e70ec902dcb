/*
 * Tests the payment-option screen under Robolectric against the rule's backend. The screen is
 * opened either as the checkout does (chnage_payment "1" with a CHECKOUT_ID) or as a booking does
 * ("2" with a booking_id). Each test waits for the option list to reach an expected row count,
 * then clicks rows found by their shown name. The assertions read the backend's stored payable
 * record through CardsEndpoints.payable, the screen's result, its toasts and the EventBus events
 * this instance receives. Every screen opened, and this instance when it subscribes, is kept in a
 * list that the @After method unregisters.
 */
package com.drarovel.all_in_one.taxi.boltui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.AddMoneyToWalletActivity;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;
import com.drarovel.all_in_one.taxi.models.ModelPaymentoptionevent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mindorks.placeholderview.PlaceHolderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.CardsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Objects subscribed to the default EventBus during one test: open adds each screen and the
     * first test adds this instance, so unsubscribe can remove them all.
     */
    private final List<Object> registered = new ArrayList<>();
    /**
     * Filled only while this instance is registered, which only the first test does; in every
     * other test it stays empty.
     */
    private final List<ModelPaymentoptionevent> checkoutEvents = new ArrayList<>();

    /**
     * EventBus calls this for each ModelPaymentoptionevent posted while the instance is
     * registered; the first test reads the navigation of the first event received.
     */
    @Subscribe
    public void onCheckoutPaid(ModelPaymentoptionevent event) {
        checkoutEvents.add(event);
    }

    /** The screen stays subscribed to EventBus after it closes; the next test must not reach it. */
    @After
    public void unsubscribe() {
        for (Object subscriber : registered) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Opens the payment choice as the checkout does (chnage_payment 1) or as a booking does (2). */
    private PaymentActivity open(Intent intent, int rows) throws InterruptedException {
        // Callers pass intents that carry only extras; setting the class points them at
        // PaymentActivity before Robolectric builds it.
        intent.setClass(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        registered.add(screen);
        PlaceHolderView list = screen.findViewById(R.id.place_holder);
        // The rows come from a backend answer and arrive after setup, so this polls until the
        // count matches, e.g. 3 for checkout 301, 1 for 302 and 2 for a booking.
        await(() -> list.getChildCount() == rows);
        return screen;
    }

    private PaymentActivity checkout(String id, int rows) throws InterruptedException {
        // The "!" NAVIGATION extra is the value the first test expects back in the posted event.
        return open(new Intent().putExtra("chnage_payment", "1").putExtra("PAYMENT_OPTION_ID", "1").putExtra("CREDIT_CARD_ID", "")
                .putExtra("NAVIGATION", "!").putExtra("CHECKOUT_ID", id), rows);
    }

    /**
     * Matches the name text exactly; if no row matches it throws an AssertionError that names the
     * option, so the test fails with a readable message.
     */
    public static View row(PaymentActivity screen, String name) {
        PlaceHolderView list = screen.findViewById(R.id.place_holder);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.payment_option_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + name);
    }

    @Test
    public void thePickedOptionBecomesTheCheckoutsPaymentAndGoesBackToIt() throws Exception {
        // Registering before the screen opens lets the event posted on picking an option reach
        // onCheckoutPaid.
        EventBus.getDefault().register(this);
        registered.add(this);
        PaymentActivity screen = checkout("301", 3);
        assertEquals(View.VISIBLE, row(screen, "Cash").findViewById(R.id.payment_option_selected).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardAddpayment).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.walletAddmoney).getVisibility());

        row(screen, "Wallet").findViewById(R.id.payment_option_root).performClick();
        await(screen::isFinishing);
        assertEquals("Payment method updated", ShadowToast.getTextOfLatestToast());
        // Picking an option finishes the screen with result code 500 and hands back the updated
        // checkout as JSON in the "SCRIPT" extra.
        assertEquals(500, shadowOf(screen).getResultCode());
        JsonObject checkout = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("SCRIPT")).getAsJsonObject();
        assertEquals("Wallet", checkout.getAsJsonObject("data").getAsJsonObject("selectedPaymentMethod").get("name").getAsString());
        assertEquals(3, CardsEndpoints.payable("checkouts", 301).get("payment_method_id").getAsInt());
        assertEquals("!", checkoutEvents.get(0).getNavigation());
    }

    @Test
    public void theCardOptionAsksWhichSavedCardPays() throws Exception {
        PaymentActivity screen = checkout("301", 3);
        row(screen, "Card").findViewById(R.id.payment_option_root).performClick();
        // The Card row does not finish the screen; it starts CardListActivity for a result, and
        // the test plays that screen itself.
        Intent cards = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CardListActivity.class.getName(), cards.getComponent().getClassName());
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class, cards).setup().get();
        PlaceHolderView rows = list.findViewById(R.id.placeholder);
        await(() -> rows.getChildCount() == 3);
        rows.getChildAt(1).findViewById(R.id.root).performClick();

        // Delivers the card list's own result intent to the payment screen as RESULT_OK, as
        // returning from the list would; the second card's id, "12", is then stored on checkout
        // 301.
        shadowOf(screen).receiveResult(cards, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        await(screen::isFinishing);
        JsonObject checkout = CardsEndpoints.payable("checkouts", 301);
        assertEquals(2, checkout.get("payment_method_id").getAsInt());
        assertEquals("12", checkout.get("card_id").getAsString());
    }

    @Test
    public void aBookingsPaymentChangesUntilTheRideIsCompleted() throws Exception {
        // Booking 501 is still running: two options, no add-card button, and the Wallet pick is
        // stored as method 3.
        PaymentActivity ongoing = open(new Intent().putExtra("chnage_payment", "2").putExtra("booking_id", "501"), 2);
        assertEquals(View.GONE, ongoing.findViewById(R.id.cardAddpayment).getVisibility());
        row(ongoing, "Wallet").findViewById(R.id.payment_option_root).performClick();
        await(ongoing::isFinishing);
        assertEquals(3, CardsEndpoints.payable("bookings", 501).get("payment_method_id").getAsInt());

        PaymentActivity completed = open(new Intent().putExtra("chnage_payment", "2").putExtra("booking_id", "502"), 2);
        row(completed, "Wallet").findViewById(R.id.payment_option_root).performClick();
        // The refusal comes from the backend's answer, so the test waits for the toast; the screen
        // stays open and booking 502 keeps method 1.
        await(() -> "The payment of a completed ride cannot be changed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(completed.isFinishing());
        assertEquals(1, CardsEndpoints.payable("bookings", 502).get("payment_method_id").getAsInt());
    }

    @Test
    public void aCheckoutWithCashOnlyOffersNoCardOrTopUp() throws Exception {
        PaymentActivity screen = checkout("302", 1);
        assertEquals(View.GONE, screen.findViewById(R.id.cardAddpayment).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.walletAddmoney).getVisibility());

        PaymentActivity full = checkout("301", 3);
        // Add-card starts EnterCardDetailsActivity without a result, while top-up starts
        // AddMoneyToWalletActivity for one, tagged "Payment"; neither click closes the payment
        // screen.
        full.findViewById(R.id.cardAddpayment).performClick();
        assertEquals(EnterCardDetailsActivity.class.getName(), shadowOf(full).getNextStartedActivity().getComponent().getClassName());
        full.findViewById(R.id.walletAddmoney).performClick();
        Intent topUp = shadowOf(full).getNextStartedActivityForResult().intent;
        assertEquals(AddMoneyToWalletActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals("Payment", topUp.getStringExtra("activity"));
        assertTrue(!full.isFinishing());
    }
}
