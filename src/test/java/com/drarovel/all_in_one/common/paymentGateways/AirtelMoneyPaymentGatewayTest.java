/*
 * Tests a mobile-money gateway screen that polls a pending wallet top-up. waitFor creates a
 * payment through the backend, stores its transaction id in the session and starts the screen. It
 * then lets 12 seconds pass to show that a pending payment keeps the screen open. Each test marks
 * the latest gateway transaction paid or failed and lets 6 more seconds pass so a later poll sees
 * the change. It then checks the reported status and the wallet balance.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.pass;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.post;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.status;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drarovel.all_in_one.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.GatewaysEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AirtelMoneyPaymentGatewayTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private AirtelMoneyPaymentGateway waitFor(String amount) throws Exception {
        String id = post(rule, "api/user/airtel/payment", "msisdn", "712345678", "amount", amount,
                "type", "USER", "calling_for", "Wallet").get("id").getAsString();
        // The screen reads this transaction id from the session, so it must be stored before the
        // activity starts.
        rule.session.setAirtelTransactionId(id);
        AirtelMoneyPaymentGateway activity = Robolectric.setupActivity(AirtelMoneyPaymentGateway.class);
        pass(Duration.ofSeconds(12));
        assertFalse("a pending payment keeps the screen waiting", activity.isFinishing());
        return activity;
    }

    @Test
    public void waitsUntilTheCustomerApprovesThenReportsSuccessAndTheWalletIsCredited() throws Exception {
        AirtelMoneyPaymentGateway activity = waitFor("25");
        GatewaysEndpoints.markPaid(GatewaysEndpoints.latest());
        pass(Duration.ofSeconds(6));
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));
        // The wallet gains exactly the approved amount, the 25 passed to waitFor.
        assertEquals(25.0, wallet(rule), 0.001);
    }

    @Test
    public void aDeclinedPaymentIsReportedAsFailedAndCreditsNothing() throws Exception {
        AirtelMoneyPaymentGateway activity = waitFor("40");
        GatewaysEndpoints.markFailed(GatewaysEndpoints.latest());
        pass(Duration.ofSeconds(6));
        await(activity::isFinishing);
        assertEquals("FAILED", status(activity));
        assertEquals(0.0, wallet(rule), 0.001);
    }
}
