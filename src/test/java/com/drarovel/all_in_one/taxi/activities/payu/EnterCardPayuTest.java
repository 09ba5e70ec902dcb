/*
 * Robolectric tests for the PayU card entry screen. They check that a valid card is saved with
 * only its brand, last four digits and expiry, that the expiry field inserts its separator after
 * the year, and that a wrong number, a past expiry or an empty number is refused. save() fills the
 * name, the number and a year/month date, then clicks btnNext and leaves any waiting to each test.
 */
package com.drarovel.all_in_one.taxi.activities.payu;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.CardsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class EnterCardPayuTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opens the screen as the PayU card list does and saves the card typed. */
    private static EnterCardPayu save(String number, String date) {
        EnterCardPayu screen = Robolectric.setupActivity(EnterCardPayu.class);
        ((EditText) screen.findViewById(R.id.edt_card_name)).setText("Asha Mensah");
        ((EditText) screen.findViewById(R.id.edt_card_number)).setText(number);
        ((EditText) screen.findViewById(R.id.date_edit)).setText(date);
        screen.findViewById(R.id.btnNext).performClick();
        return screen;
    }

    @Test
    public void aTypedCardIsSavedForPayuAsBrandAndLastDigits() throws Exception {
        int before = CardsEndpoints.savedCards().size();
        // The date is entered year first, as "2030/07".
        EnterCardPayu screen = save("5555555555554444", "2030/07");
        await(screen::isFinishing);
        assertEquals("Card saved successfully", ShadowToast.getTextOfLatestToast());
        // Index before is the slot the new card takes at the end of the list.
        JsonObject card = CardsEndpoints.savedCards().get(before).getAsJsonObject();
        assertEquals("PAYU", card.get("payment_option").getAsString());
        assertEquals("MASTER", card.get("card_type").getAsString());
        assertEquals("4444", card.get("last4").getAsString());
        // The stored fields put month before year, 07/2030, reversing the year/month order in
        // which the date was typed.
        assertEquals("07/2030", card.get("exp_month").getAsString() + "/" + card.get("exp_year").getAsString());
        // Searching the card's whole JSON text shows the full number is stored in no field.
        assertFalse("the full number is not kept", card.toString().contains("5555555555554444"));
    }

    @Test
    public void theExpiryFieldAddsTheSeparatorAfterTheYear() {
        EnterCardPayu screen = Robolectric.setupActivity(EnterCardPayu.class);
        EditText date = screen.findViewById(R.id.date_edit);
        date.requestFocus();
        // This field takes the year first, so the slash follows four digits rather than a
        // two-digit month.
        date.setText("2030");
        assertEquals("2030/", date.getText().toString());
    }

    @Test
    public void wrongOrMissingDetailsAreRefused() throws Exception {
        // Only the last digit differs from the accepted number, and the result is an "Invalid card
        // number" toast.
        EnterCardPayu wrongNumber = save("5555555555554445", "2030/07");
        await(() -> "Invalid card number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrongNumber.isFinishing());

        // A 2020 expiry is already past, so the card is refused as expired.
        EnterCardPayu expired = save("5555555555554444", "2020/07");
        await(() -> "The card has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(expired.isFinishing());

        // Without a number the screen stays open for the details and nothing is sent.
        int before = CardsEndpoints.savedCards().size();
        EnterCardPayu empty = save("", "2030/07");
        // This toast is shown before any request is sent, so it is checked straight away without
        // await.
        assertEquals("Please Enter Details first", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        assertEquals(before, CardsEndpoints.savedCards().size());
    }
}
