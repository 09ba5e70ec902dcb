/*
 * Robolectric tests that drive BudPayActivity against the backend held by BackendRule, after each
 * test has signed in through signedInInTanzania. open starts the screen with the backend's
 * service-providers answer as its "script" extra. The tests then press the validate button and
 * read the approval message or toast. They move the payment along with GatewaysEndpoints.markPaid
 * or markFailed, and timed passes of the clock give the screen's status polling its turns. status
 * and wallet then read the result the screen reported and the wallet balance.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.answer;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.pass;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.signedInInTanzania;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.status;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.GatewaysEndpoints;

@RunWith(RobolectricTestRunner.class)
public class BudPayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        signedInInTanzania(rule, true);
    }

    /** Opens the screen as the wallet does: with the providers answer as its script. */
    private BudPayActivity open(String amount) throws Exception {
        // The script extra carries the answer of the service-providers endpoint, fetched through
        // answer before the screen exists. TOP_UP_AMOUNT is passed as text, so a test can give a
        // value such as "-5" that only the backend refuses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BudPayActivity.class)
                .putExtra("script", answer(rule, "api/user/bud-pay/get-service-providers"))
                .putExtra("payment_option", "41").putExtra("TOP_UP_AMOUNT", amount);
        BudPayActivity activity = Robolectric.buildActivity(BudPayActivity.class, intent).setup().get();
        // A zero-length pass follows setup, as it later follows a spinner change, before any test
        // reads the screen's views.
        pass(Duration.ZERO);
        return activity;
    }

    @Test
    public void paysThroughTheChosenNetworkAndReportsSuccessOnceApproved() throws Exception {
        BudPayActivity activity = open("80");
        // The phone field and country code are already filled after sign-in, without typing:
        // "712345678" and "+255".
        assertEquals("712345678", ((TextView) activity.findViewById(R.id.edt_enter_phone)).getText().toString());
        assertEquals("+255", ((TextView) activity.findViewById(R.id.countryCode)).getText().toString());
        Spinner networks = activity.findViewById(R.id.spinner);
        assertEquals(3, networks.getCount());
        // Index 1 picks the second of the three networks, and the message below names it.
        networks.setSelection(1);
        pass(Duration.ZERO);

        activity.findViewById(R.id.validate_phone_number).performClick();
        TextView message = activity.findViewById(R.id.messageText);
        await(() -> message.getText().length() > 0);
        // The number in the message is the country code without its plus, joined to the phone:
        // "+255" and "712345678" give "255712345678", shown with the amount 80 and the currency
        // TZS.
        assertEquals("Approve the payment of 80 TZS on AirtelTigo for 255712345678", message.getText().toString());
        // Twelve seconds pass while the backend still holds the payment as pending, so the screen
        // must keep asking rather than finish.
        pass(Duration.ofSeconds(12));
        assertFalse("a pending payment keeps the screen polling", activity.isFinishing());

        GatewaysEndpoints.markPaid(activity.transaction_id);
        // After markPaid, a six-second pass lets the screen poll again and see the new status. It
        // then finishes with SUCCESS and the wallet is credited with the 80.
        pass(Duration.ofSeconds(6));
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));
        assertEquals(80.0, wallet(rule), 0.001);
    }

    @Test
    public void aDeclinedPaymentIsReportedAsFailed() throws Exception {
        BudPayActivity activity = open("80");
        activity.findViewById(R.id.validate_phone_number).performClick();
        // transaction_id is set only once the backend has started the payment, so the test waits
        // for it before marking the payment failed.
        await(() -> activity.transaction_id != null);
        GatewaysEndpoints.markFailed(activity.transaction_id);
        pass(Duration.ofSeconds(6));
        await(activity::isFinishing);
        assertEquals("FAILED", status(activity));
    }

    @Test
    public void anEmptyNumberIsRefusedAndARefusedPaymentIsShownWithoutPolling() throws Exception {
        BudPayActivity empty = open("80");
        ((TextView) empty.findViewById(R.id.edt_enter_phone)).setText("");
        empty.findViewById(R.id.validate_phone_number).performClick();
        // The empty number is refused on the device: the toast is already there right after the
        // click, with no wait.
        assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast());

        BudPayActivity refused = open("-5");
        refused.findViewById(R.id.validate_phone_number).performClick();
        // An amount of "-5" reaches the backend, and its "Invalid amount" refusal arrives later,
        // so it is awaited. No transaction id is kept and the screen stays open, so no polling
        // began.
        await(() -> "Invalid amount".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(refused.transaction_id);
        assertFalse(refused.isFinishing());
    }

    @Test
    public void aCountryChosenFromTheCodeDialogGivesThePhonesPrefix() throws Exception {
        BudPayActivity activity = open("80");
        activity.findViewById(R.id.countryCode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("+254", ((TextView) activity.findViewById(R.id.countryCode)).getText().toString());

        activity.findViewById(R.id.validate_phone_number).performClick();
        TextView message = activity.findViewById(R.id.messageText);
        await(() -> message.getText().length() > 0);
        // The spinner is left at its first entry here, so the message names a different network
        // than in the first test, and the phone is joined to 254 instead of 255.
        assertEquals("Approve the payment of 80 TZS on MTN for 254712345678", message.getText().toString());
    }
}
