/*
 * Robolectric tests for the PayU saved-card list in its three modes: charging a chosen card for a
 * wallet top-up, handing a chosen card back to the caller, and managing cards when no amount is
 * given. Before each test the static MainActivity model is given a cedi currency, which the top-up
 * toast and the recorded charge use. open() builds the screen, with top-up extras when an amount
 * is passed, and waits until the single PayU row has loaded; row() and confirm() then drive a tap
 * and the dialog that follows it. Results are checked on the charges and saved cards recorded by
 * CardsEndpoints and on the wallet balance read from OnlinePaymentsEndpoints.
 */
package com.drarovel.all_in_one.taxi.activities.payu;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.MainActivity;
import com.drarovel.all_in_one.taxi.models.ModelViewServcesAndCars;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.CardsEndpoints;
import backend.OnlinePaymentsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class CardListPayYouTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** The taxi home has loaded the rider's area, whose currency is the cedi. */
    @Before
    public void homeLoaded() {
        // The model is a static field and so outlives any one activity; setting it before each
        // test gives every test the same GHS currency.
        MainActivity.mModelViewServcesAndCars = SingletonGson.getInstance().fromJson(
                "{\"data\":{\"config_data\":{\"currency\":\"GHS\"}}}", ModelViewServcesAndCars.class);
    }

    /** Opens the list, for a top-up of this amount when it is given, and waits for the PayU card. */
    private static CardListPayYou open(String amount) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardListPayYou.class);
        // Null leaves the intent without extras, which is management mode. Any other value, even a
        // non-number, sends the top-up extras with payment option 5.
        if (amount != null) {
            intent.putExtra("TOP_UP_AMOUNT", amount).putExtra("payment_option", "5").putExtra("payment_option_name", "PayU");
        }
        CardListPayYou screen = Robolectric.buildActivity(CardListPayYou.class, intent).setup().get();
        PlaceHolderView rows = screen.findViewById(R.id.placeholder);
        // Rows arrive asynchronously; the wait ends once exactly one row, the PayU card, is shown.
        await(() -> rows.getChildCount() == 1);
        return screen;
    }

    private static View row(CardListPayYou screen) {
        return ((PlaceHolderView) screen.findViewById(R.id.placeholder)).getChildAt(0);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aTopUpChargesTheChosenPayuCardThenCreditsTheWallet() throws Exception {
        CardsEndpoints.approveCharges();
        // Wallet 1's balance is read before paying so the increase can be measured afterwards.
        double before = OnlinePaymentsEndpoints.balance(1);
        CardListPayYou screen = open("40");
        // Only the PayU card is listed, with its brand, last digits and expiry.
        assertEquals("XXXX XXXX XXXX 5454", ((TextView) row(screen).findViewById(R.id.card_number)).getText().toString());
        // In this row the view with id card_hlder_name holds the expiry month and year.
        assertEquals("11/2029", ((TextView) row(screen).findViewById(R.id.card_hlder_name)).getText().toString());
        assertEquals(View.VISIBLE, row(screen).findViewById(R.id.select_text).getVisibility());
        assertEquals(View.GONE, row(screen).findViewById(R.id.delete_btn).getVisibility());

        row(screen).findViewById(R.id.root).performClick();
        confirm();
        await(screen::isFinishing);
        // The amount 40 is shown with two decimals and followed by the currency set on the model.
        assertTrue(ShadowToast.showedToast("Payment of 40.00 GHS received"));
        JsonObject charge = CardsEndpoints.charges().get(0).getAsJsonObject();
        // Card 12 is the id of the single listed PayU card.
        assertEquals(12, charge.get("card_id").getAsInt());
        assertEquals("GHS", charge.get("currency").getAsString());
        // The wallet grows by exactly the top-up amount of 40.
        assertEquals(before + 40, OnlinePaymentsEndpoints.balance(1), 0.001);
    }

    @Test
    public void aDeclinedChargeLeavesTheWalletAsItWas() throws Exception {
        double before = OnlinePaymentsEndpoints.balance(1);
        CardListPayYou screen = open("40");
        row(screen).findViewById(R.id.root).performClick();
        confirm();
        // Without approveCharges the charge is declined. Waiting for the refresh spinner to stop
        // makes sure the screen has handled the answer before its state is checked.
        await(() -> CardsEndpoints.charges().size() == 1);
        await(() -> !((SwipeRefreshLayout) screen.findViewById(R.id.swiperefreshLayout)).isRefreshing());
        assertEquals("declined", CardsEndpoints.charges().get(0).getAsJsonObject().get("status").getAsString());
        assertFalse(screen.isFinishing());
        assertEquals(before, OnlinePaymentsEndpoints.balance(1), 0.001);
    }

    @Test
    public void inSelectionModeTheCardGoesBackToTheCaller() throws Exception {
        // With "XYZ" as the amount, a tap returns the card to the caller with RESULT_OK instead of
        // opening a payment dialog.
        CardListPayYou screen = open("XYZ");
        row(screen).findViewById(R.id.root).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("12", result.getStringExtra("card_id"));
        assertEquals("5", result.getStringExtra("payment_option"));
        // No charge is recorded in this mode.
        assertEquals(0, CardsEndpoints.charges().size());
    }

    @Test
    public void managingCardsDeletesThemAndAddsNewOnes() throws Exception {
        CardListPayYou screen = open(null);
        // Without an amount a row only offers deletion; a tap on it does nothing.
        assertEquals(View.GONE, row(screen).findViewById(R.id.select_text).getVisibility());
        row(screen).findViewById(R.id.root).performClick();
        // The ignored tap opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        screen.findViewById(R.id.add_new).performClick();
        // The add button opens the PayU card entry screen.
        assertEquals(EnterCardPayu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        row(screen).findViewById(R.id.delete_btn).performClick();
        confirm();
        // Confirming the deletion finishes the screen once the backend has answered.
        await(screen::isFinishing);
        assertEquals("Card deleted successfully", ShadowToast.getTextOfLatestToast());
        // Card 12 must be absent from every remaining saved card.
        for (JsonElement card : CardsEndpoints.savedCards()) {
            assertFalse(card.getAsJsonObject().get("card_id").getAsInt() == 12);
        }
    }
}
