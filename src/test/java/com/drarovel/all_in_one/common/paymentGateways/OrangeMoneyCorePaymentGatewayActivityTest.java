/*
 * Tests the phone-number payment screen opened with payment option 47, a TITLE extra and a top-up
 * of 15. The user is signed in with a Tanzanian number and app_isocode_list set to true. pay()
 * types a number, presses Proceed and waits until the screen holds the backend's answer model. The
 * tests mark that model's transaction_id paid or failed in GatewaysEndpoints, and
 * GatewayTests.pass then moves the shadow clock so the screen's next poll sees the change.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.pass;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.signedInInTanzania;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.status;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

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
public class OrangeMoneyCorePaymentGatewayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // With app_isocode_list true, the first test finds the country picker shown and the
        // country dialog hidden.
        signedInInTanzania(rule, true);
    }

    private OrangeMoneyCorePaymentGatewayActivity pay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrangeMoneyCorePaymentGatewayActivity.class)
                .putExtra("payment_option", "47").putExtra("TITLE", "ORANGEMONEYCORE").putExtra("TOP_UP_AMOUNT", "15");
        OrangeMoneyCorePaymentGatewayActivity activity =
                Robolectric.buildActivity(OrangeMoneyCorePaymentGatewayActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_phone_login)).setText("712345678");
        activity.findViewById(R.id.Proceed).performClick();
        // The model is set only once the backend has answered, so the transaction id the tests
        // need is read after this wait.
        await(() -> activity.orangeMoneyCoreModel != null);
        return activity;
    }

    @Test
    public void sendsTheRequestAndReportsSuccessOnceTheCustomerApproves() throws Exception {
        OrangeMoneyCorePaymentGatewayActivity activity = pay();
        // The TITLE extra becomes the screen's heading.
        assertEquals("ORANGEMONEYCORE", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.country_code_picker).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.country_code_dialog).getVisibility());
        assertEquals("Payment request sent to 712345678", ShadowToast.getTextOfLatestToast());
        // Nine seconds with the payment still pending must leave the screen open.
        pass(Duration.ofSeconds(9));
        assertFalse("a pending payment keeps the screen polling", activity.isFinishing());

        GatewaysEndpoints.markPaid(activity.orangeMoneyCoreModel.data.transaction_id);
        pass(Duration.ofSeconds(3));
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));
        // The 15 passed as TOP_UP_AMOUNT is what the wallet now holds.
        assertEquals(15.0, wallet(rule), 0.001);
    }

    @Test
    public void aDeclinedPaymentIsReportedAsFailed() throws Exception {
        OrangeMoneyCorePaymentGatewayActivity activity = pay();
        // Marked failed straight after the request, with no pending period; 3 seconds of shadow
        // time is enough for a poll to end in FAILED.
        GatewaysEndpoints.markFailed(activity.orangeMoneyCoreModel.data.transaction_id);
        pass(Duration.ofSeconds(3));
        await(activity::isFinishing);
        assertEquals("FAILED", status(activity));
    }
}
