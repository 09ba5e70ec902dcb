/*
 * Tests the screen opened with an amount, payment option 46 and currency TZS, where the customer
 * types a number and presses Proceed. pay() does all of that, so each test begins just after the
 * request is sent. transactionID turning non-null marks the backend's answer. From then on the
 * screen keeps polling until the payment is marked paid or a WALLET_UPDATE notification arrives on
 * EventBus. The last test covers the two refusals that end it earlier.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.pass;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.signedInInTanzania;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.status;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.events.EventNotification;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.GatewaysEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MomopayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // false here gives the same configuration as the other phone-number screens, with the user
        // signed in as a Tanzanian number.
        signedInInTanzania(rule, false);
    }

    /** Opens the screen as the wallet does and pays from the number typed. */
    private MomopayActivity pay(String amount, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomopayActivity.class)
                .putExtra("amount", amount).putExtra("pyamnetoptionid", "46").putExtra("currency", "TZS");
        MomopayActivity activity = Robolectric.buildActivity(MomopayActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_phone_login)).setText(phone);
        activity.findViewById(R.id.Proceed).performClick();
        return activity;
    }

    @Test
    public void pollsThePaymentUntilTheCustomerApprovesThenReportsSuccess() throws Exception {
        MomopayActivity activity = pay("60", "712345678");
        await(() -> activity.transactionID != null);
        // One second of shadow time with the payment pending must leave the screen open.
        pass(Duration.ofSeconds(1));
        assertFalse("a pending payment keeps the screen polling", activity.isFinishing());

        GatewaysEndpoints.markPaid(activity.transactionID);
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));
        assertEquals("Transaction Successful", ShadowToast.getTextOfLatestToast());
        // The 60 passed as amount is credited to the wallet.
        assertEquals(60.0, wallet(rule), 0.001);
    }

    @Test
    public void aWalletUpdatePushClosesTheWaitingScreen() throws Exception {
        MomopayActivity activity = pay("60", "712345678");
        await(() -> activity.transactionID != null);
        // Only the WALLET_UPDATE type closes the screen. A PROMOTION_NOTIFICATION with the same
        // title and text is ignored.
        EventBus.getDefault().post(new EventNotification("Wallet", "Money added", "{}", "PROMOTION_NOTIFICATION"));
        assertFalse(activity.isFinishing());
        GatewaysEndpoints.markPaid(activity.transactionID);
        EventBus.getDefault().post(new EventNotification("Wallet", "Money added", "{}", "WALLET_UPDATE"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void anEmptyNumberIsRefusedAndARefusedPaymentClosesWithoutAResult() throws Exception {
        // An empty number is stopped on the screen with a toast, and the screen stays open.
        MomopayActivity empty = pay("60", "");
        assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // "abc" as the amount is refused with "Invalid amount". The screen then closes with
        // RESULT_CANCELED, so GatewayTests.status returns null.
        MomopayActivity refused = pay("abc", "712345678");
        await(refused::isFinishing);
        assertEquals("Invalid amount", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertNull(status(refused));
    }
}
