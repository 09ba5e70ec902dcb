/*
 * Tests payouts from the wallet screen, which is opened with type "2" or type "1". The @Before
 * stores wallet presets of 10, 20 and 50, signs the user in with currency "GHS " and funds the
 * wallet by marking a 40 payment paid, so balance(1) starts at 40. A payout leaves the balance
 * unchanged until completePayout runs. An amount above the balance brings up an error dialog, and
 * its button closes the screen.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.OnlinePaymentsEndpoints;

/** Payout from the wallet: Wave at once, Orange Money after asking for the phone number; paid out when the gateway completes it. */
@RunWith(RobolectricTestRunner.class)
public class PActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void walletPackages() {
        StartConfig.store(rule, "{\"data\":{\"ride_config\":{\"category_vehicle_type_module\":false},"
                + "\"general_config\":{\"user_wallet_package\":[{\"amount\":\"10\"},{\"amount\":\"20\"},{\"amount\":\"50\"}]}}}");
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "secret123", "201234567",
                "+233", "", "", "", "", "", "", "GHS ");
        // This paid top-up of 40 is every test's starting balance.
        OnlinePaymentsEndpoints.markPaid(OnlinePaymentsEndpoints.start("PAYWEB3", "40"));
    }

    private static PActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(PActivity.class, intent).setup().get();
    }

    @Test
    public void wavePaysOutThePresetsAddedUpFromTheWallet() throws Exception {
        PActivity activity = open("2");
        // The currency string, trailing space included, is prefixed to each preset.
        assertEquals("GHS 20", activity.amSecondTxt.getText().toString());
        activity.amSecondTxt.performClick();
        activity.amFirstTxt.performClick();
        // Presets add up: 20 then 10 gives 30.0.
        assertEquals("30.0", activity.edEnterMoney.getText().toString());
        activity.txtAddMoney.performClick();
        await(activity::isFinishing);
        JsonObject payout = OnlinePaymentsEndpoints.payouts().get(0).getAsJsonObject();
        assertEquals("WAVE", payout.get("method").getAsString());
        // Still 40 after the screen finishes, because the payout is only recorded. completePayout
        // takes the 30: 40 - 30 = 10.
        assertEquals(40.0, OnlinePaymentsEndpoints.balance(1), 0);
        OnlinePaymentsEndpoints.completePayout(payout.get("id").getAsInt());
        assertEquals(10.0, OnlinePaymentsEndpoints.balance(1), 0);
    }

    @Test
    public void orangeMoneyAsksForThePhoneAndARefusedPayoutEndsOnItsMessage() throws Exception {
        PActivity activity = open("1");
        activity.edEnterMoney.setText("25.90");
        activity.txtAddMoney.performClick();
        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with the phone field empty gives a toast. idleMainLooper runs what the click
        // posted, so the toast has been shown before it is read.
        phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Enter phone number", ShadowToast.getTextOfLatestToast());

        activity.txtAddMoney.performClick();
        phone = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) phone.findViewById(R.id.customer_id)).setText("0701234567");
        phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        JsonObject payout = OnlinePaymentsEndpoints.payouts().get(0).getAsJsonObject();
        // The number typed in the dialog is stored on the payout.
        assertEquals("0701234567", payout.get("phone").getAsString());
        // Only the whole part is sent.
        assertEquals(25.0, payout.get("amount").getAsDouble(), 0);

        PActivity tooMuch = open("2");
        tooMuch.edEnterMoney.setText("500");
        tooMuch.txtAddMoney.performClick();
        // The refusal arrives asynchronously, so the test waits for the appcompat dialog before
        // reading its message.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog error = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Insufficient wallet balance", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(tooMuch.isFinishing());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tooMuch.isFinishing());
        // The refused 500 leaves the balance at 40.
        assertEquals(40.0, OnlinePaymentsEndpoints.balance(1), 0);
    }
}
