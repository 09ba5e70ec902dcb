/*
 * Tests the wallet top-up screen with start configs built from CONFIG, whose paymentOption list
 * holds one or more of the gateway entries below. The quick-amount buttons come from
 * user_wallet_package, and each tap on one adds its amount to the amount field. Add Money starts
 * the single configured gateway directly; with several gateways it first shows a picker. Gateway
 * results are fed back with receiveResult. A gateway started without a result, as UniWallet is
 * here, leaves the top-up screen finishing.
 */
package com.drarovel.all_in_one.multiService.ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.BudPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.EdahabPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.UniwalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AddMoneyToWalletActivityTest {
    /**
     * %s takes the comma-joined gateway entries. The packages 50 and 100 fill the first two
     * quick-amount buttons, and the third button, whose amount is 0, is hidden, as the first test
     * checks.
     */
    private static final String CONFIG = "{\"result\":\"1\",\"data\":{\"dynamic_navigation_drawer_enable\":false,\"paymentOption\":[%s],"
            + "\"general_config\":{\"encrypt_decrypt_configuration\":false,\"input_comma_in_app\":1,"
            + "\"user_wallet_package\":[{\"amount\":\"50\"},{\"amount\":\"100\"},{\"amount\":\"0\"}]},"
            + "\"ride_config\":{\"category_vehicle_type_module\":false}}}";
    private static final String EDAHAB = "{\"id\":61,\"name\":\"eDahab\",\"slug\":\"EDAHAB\",\"payment_type\":\"MOBILE\",\"payment_option_translation\":\"\"}";
    private static final String PAGOPLUX = "{\"id\":62,\"name\":\"Pagoplux (Mobile Gateway)\",\"slug\":\"PAGOPLUX\",\"payment_type\":\"MOBILE\",\"payment_option_translation\":\"\"}";
    private static final String BUDPAY = "{\"id\":41,\"name\":\"BudPay\",\"slug\":\"BUDPAY\",\"payment_type\":\"MOBILE\",\"payment_option_translation\":\"\"}";
    /**
     * Only this entry has a payment_option_translation, and the picker shows that text in place of
     * the name.
     */
    private static final String UNIWALLET = "{\"id\":63,\"name\":\"UniWallet\",\"slug\":\"UNIWALLET\",\"payment_type\":\"MOBILE\",\"payment_option_translation\":\"UniWallet (MTN, Vodafone)\"}";

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * The config and the session are stored before the activity is built, so the screen reads
     * these gateways during setup.
     */
    private AddMoneyToWalletActivity open(String... options) {
        StartConfig.store(rule, String.format(CONFIG, String.join(",", options)));
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
        return Robolectric.buildActivity(AddMoneyToWalletActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addsUpThePackedAmountsForTheOnlyGateway() throws Exception {
        AddMoneyToWalletActivity topUp = open(EDAHAB);
        // The session currency code comes before the package amount with no space between them.
        assertEquals("GHS50", text(topUp, R.id.amFirstTxt));
        assertEquals(View.GONE, topUp.findViewById(R.id.amThirdTxt).getVisibility());
        EditText amount = topUp.findViewById(R.id.amAmountEditText);
        // A minus sign typed into the amount is stripped, leaving 2.
        amount.setText("-2");
        assertEquals("2", amount.getText().toString());
        // The field is cleared first, so the taps add 50 and 100 from zero; the sum shows as
        // "150.0".
        amount.setText("");
        topUp.findViewById(R.id.amFirstTxt).performClick();
        topUp.findViewById(R.id.amSecondTxt).performClick();
        assertEquals("150.0", amount.getText().toString());

        // With eDahab as the only gateway no picker appears: eDahab starts for a result with
        // request code 112, and its option id 61 goes in payment_option.
        topUp.findViewById(R.id.amAddMoney).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult gateway = shadowOf(topUp).getNextStartedActivityForResult();
        assertEquals(EdahabPaymentActivity.class.getName(), gateway.intent.getComponent().getClassName());
        assertEquals(112, gateway.requestCode);
        assertEquals("61", gateway.intent.getStringExtra("payment_option"));

        assertEquals("150.0", gateway.intent.getStringExtra("TOP_UP_AMOUNT"));
    }

    @Test
    public void withSeveralGatewaysTheUserPicksOneAndAFailedPaymentIsReported() throws Exception {
        AddMoneyToWalletActivity topUp = open(EDAHAB, PAGOPLUX, UNIWALLET);
        ((EditText) topUp.findViewById(R.id.amAmountEditText)).setText("20");
        topUp.findViewById(R.id.amAddMoney).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1, the Pagoplux entry, is listed under the text asserted here rather than under its
        // name, and item 2 shows the UniWallet translation.
        assertEquals("Cambiar método de pago", picker.getListView().getAdapter().getItem(1));
        assertEquals("UniWallet (MTN, Vodafone)", picker.getListView().getAdapter().getItem(2));

        // Position 0 is eDahab; a result with STATUS FAILED makes the screen toast the failure and
        // stay open for another try.
        picker.getListView().performItemClick(null, 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult edahab = shadowOf(topUp).getNextStartedActivityForResult();
        assertEquals("20", edahab.intent.getStringExtra("TOP_UP_AMOUNT"));
        shadowOf(topUp).receiveResult(edahab.intent, Activity.RESULT_OK, new Intent().putExtra("STATUS", "FAILED"));
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
        assertFalse(topUp.isFinishing());

        // Picking UniWallet at position 2 starts it without a request code and finishes the top-up
        // screen.
        topUp.findViewById(R.id.amAddMoney).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        Intent uniwallet = shadowOf(topUp).getNextStartedActivity();
        assertEquals(UniwalletActivity.class.getName(), uniwallet.getComponent().getClassName());
        assertTrue(topUp.isFinishing());
    }

    @Test
    public void budPayPickedAfterAnotherGatewayPaysUnderItsOwnOption() throws Exception {
        AddMoneyToWalletActivity topUp = open(EDAHAB, BUDPAY);
        ((EditText) topUp.findViewById(R.id.amAmountEditText)).setText("20");
        topUp.findViewById(R.id.amAddMoney).performClick();
        // Position 1 is BudPay; its start happens asynchronously, so the test waits for it.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        await(() -> shadowOf(topUp).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult budPay = shadowOf(topUp).getNextStartedActivityForResult();
        assertEquals(BudPayActivity.class.getName(), budPay.intent.getComponent().getClassName());
        // The option must be BudPay's own id 41, not the 61 of eDahab listed before it.
        assertEquals("41", budPay.intent.getStringExtra("payment_option"));
    }
}
