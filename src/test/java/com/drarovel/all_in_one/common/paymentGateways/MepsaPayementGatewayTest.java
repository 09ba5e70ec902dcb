/*
 * Tests a waiting screen for a payment started outside it. The test submits the mobile payment
 * request to the backend itself, stores the returned transaction id in the session and opens the
 * screen with no extras. After 20 seconds of shadow time the pending payment still holds the
 * screen open. Marking the latest gateway transaction paid or failed and passing 10 more seconds
 * makes it finish with SUCCESS or FAILED.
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
public class MepsaPayementGatewayTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private MepsaPayementGateway waitFor(String amount) throws Exception {
        String id = post(rule, "api/user/mpesa/submit-request", "phone", "254712345678", "amount", amount,
                "type", "USER", "calling_for", "WALLET").get("transaction_id").getAsString();
        // The screen is opened without an Intent, so the session is where this id reaches it.
        rule.session.setAirtelTransactionId(id);
        MepsaPayementGateway activity = Robolectric.setupActivity(MepsaPayementGateway.class);
        pass(Duration.ofSeconds(20));
        assertFalse("a pending payment keeps the screen waiting", activity.isFinishing());
        return activity;
    }

    @Test
    public void waitsUntilTheCustomerApprovesThenReportsSuccessAndTheWalletIsCredited() throws Exception {
        MepsaPayementGateway activity = waitFor("30");
        GatewaysEndpoints.markPaid(GatewaysEndpoints.latest());
        pass(Duration.ofSeconds(10));
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));
        // The 30 submitted in waitFor is what lands in the wallet.
        assertEquals(30.0, wallet(rule), 0.001);
    }

    @Test
    public void aDeclinedPaymentIsReportedAsFailed() throws Exception {
        MepsaPayementGateway activity = waitFor("30");
        GatewaysEndpoints.markFailed(GatewaysEndpoints.latest());
        pass(Duration.ofSeconds(10));
        await(activity::isFinishing);
        assertEquals("FAILED", status(activity));
    }
}
