/*
 * Tests the Paystack card form in PayWithPayStackActivity, which is opened with a public key, a
 * payment id and an amount for a signed-in user. The first test checks how the fields rewrite what
 * is typed and that cancel clears them. The card number is grouped in fours, a one-digit month is
 * padded, a month above 12 becomes 12, and a year before the current two-digit year is raised to
 * it. The second test submits a card the SDK rejects. It then checks that the SDK's own
 * CardActivity is started and that no card reaches the fake backend.
 */
package com.drarovel.all_in_one.multiService.customization.paystack;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import backend.OnlinePaymentsEndpoints;

/** Saving a card with Paystack: the card form; the card itself is checked by the Paystack SDK. */
@RunWith(RobolectricTestRunner.class)
public class PayWithPayStackActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // The email given here is what the cardholder field shows when the form opens.
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "secret123", "201234567",
                "+233", "", "", "", "", "", "", "GHS");
    }

    private static PayWithPayStackActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWithPayStackActivity.class)
                .putExtra("PUBLIC_KEY", "pk_test_0123456789").putExtra("payment_id", "7").putExtra("amount", "1");
        return Robolectric.buildActivity(PayWithPayStackActivity.class, intent).setup().get();
    }

    @Test
    public void theFormGroupsTheNumberKeepsTheExpiryInRangeAndClears() {
        PayWithPayStackActivity activity = open();
        assertEquals("asha@example.com", activity.cardholdername.getText().toString());
        activity.mEditCardNumber.setText("4084084084084081");
        // Sixteen digits come back as four groups of four, separated by spaces.
        assertEquals("4084 0840 8408 4081", activity.mEditCardNumber.getText().toString());

        // Worked values: 5 becomes 05, and 14 is capped to 12.
        activity.mEditExpiryMonth.setText("5");
        assertEquals("05", activity.mEditExpiryMonth.getText().toString());
        activity.mEditExpiryMonth.setText("14");
        assertEquals("12", activity.mEditExpiryMonth.getText().toString());
        // Years are two digits; if the current one is y, typing y - 1 is raised to y.
        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
        activity.mEditExpiryYear.setText("" + (year - 1));
        assertEquals("" + year, activity.mEditExpiryYear.getText().toString());

        activity.cancel.performClick();
        assertEquals("", activity.mEditCardNumber.getText().toString());
        assertEquals("", activity.mEditExpiryMonth.getText().toString());
    }

    @Test
    public void aCardPaystackFindsInvalidIsAskedForAgainOnItsFormAndNotSaved() throws Exception {
        PayWithPayStackActivity activity = open();
        // The number is too short for a card, while the month, a year two ahead and the CVV are in
        // range, so the SDK rejects the card for its number.
        activity.mEditCardNumber.setText("1234 5678");
        activity.mEditExpiryMonth.setText("12");
        activity.mEditExpiryYear.setText("" + (Calendar.getInstance().get(Calendar.YEAR) % 100 + 2));
        activity.mEditCVV.setText("408");
        activity.cardaddbutton.performClick();
        // The SDK opens its form asynchronously, so the test waits for a recorded start before
        // taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals("co.paystack.android.ui.CardActivity", form.getComponent().getClassName());
        // The rejected card is never saved on the fake backend.
        assertEquals(0, OnlinePaymentsEndpoints.cards().size());
        // Closing Paystack's form ends the SDK's wait for the card (its task holds the app's AsyncTask queue until then).
        Robolectric.buildActivity(co.paystack.android.ui.CardActivity.class, form).setup().destroy();
    }
}
