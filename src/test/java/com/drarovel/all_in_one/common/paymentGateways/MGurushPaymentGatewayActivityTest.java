/*
 * Tests the phone-number payment screen opened with payment option 43 and a top-up of 120, for a
 * user signed in with a Tanzanian number. Each payment test types a number and presses Proceed,
 * then calls GatewayTests.pass to move the shadow clock so the screen's delayed polls run.
 * GatewaysEndpoints decides when the transaction stops being pending. Results are read from the
 * STATUS extra and from the wallet balance the backend holds. The last test covers the country
 * chooser and the phone field's input limits.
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

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.google.gson.JsonObject;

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
public class MGurushPaymentGatewayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // With app_isocode_list false, the last test finds the country dialog shown and the
        // countyCode view hidden.
        signedInInTanzania(rule, false);
    }

    private MGurushPaymentGatewayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGurushPaymentGatewayActivity.class)
                .putExtra("payment_option", "43").putExtra("TOP_UP_AMOUNT", "120");
        return Robolectric.buildActivity(MGurushPaymentGatewayActivity.class, intent).setup().get();
    }

    private void pay(MGurushPaymentGatewayActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.edt_phone_login)).setText(phone);
        activity.findViewById(R.id.Proceed).performClick();
    }

    @Test
    public void sendsTheRequestToTheMobileNumberAndReportsSuccessOnceApproved() throws Exception {
        MGurushPaymentGatewayActivity activity = open();
        pay(activity, "712345678");
        await(() -> "Payment request sent to 712345678".equals(ShadowToast.getTextOfLatestToast()));
        // Nine seconds of shadow time while the payment is still pending must leave the screen
        // open.
        pass(Duration.ofSeconds(9));
        assertFalse("a pending payment keeps the screen polling", activity.isFinishing());

        // activity.id is the transaction the backend returned. Marking it paid lets a poll during
        // the next 3 seconds see the final state.
        GatewaysEndpoints.markPaid(activity.id);
        pass(Duration.ofSeconds(3));
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));
        // The wallet starts without a balance (wallet() reads that as 0) and now holds the 120
        // top-up.
        assertEquals(120.0, wallet(rule), 0.001);
    }

    @Test
    public void aDeclinedPaymentIsReportedAsFailed() throws Exception {
        MGurushPaymentGatewayActivity activity = open();
        pay(activity, "712345678");
        // An empty id means the request has not been answered yet, and there is nothing to mark
        // failed until it has.
        await(() -> !activity.id.isEmpty());
        GatewaysEndpoints.markFailed(activity.id);
        pass(Duration.ofSeconds(3));
        await(activity::isFinishing);
        assertEquals("FAILED", status(activity));
    }

    @Test
    public void aRefusedRequestShowsTheGatewaysAnswer() throws Exception {
        // Replaces the make-payment endpoint with a refusal whose result is "2". The screen is
        // expected to toast the raw JSON answer and leave id empty.
        rule.backend.on("api/user/online/make-payment", (params, user) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("result", "2");
            answer.addProperty("message", "The wallet of 712345678 cannot pay 120");
            return answer;
        });
        MGurushPaymentGatewayActivity activity = open();
        pay(activity, "712345678");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("{\"result\":\"2\",\"message\":\"The wallet of 712345678 cannot pay 120\"}",
                ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.id);
    }

    @Test
    public void choosingACountryClearsTheNumberAndLimitsItsLength() {
        MGurushPaymentGatewayActivity activity = open();
        EditText phone = activity.findViewById(R.id.edt_phone_login);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.country_code_dialog).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.countyCode).getVisibility());
        // The letter is dropped and input stops at nine digits, Tanzania's maxNumPhone, so
        // "71a2345678999" becomes "712345678".
        phone.setText("71a2345678999");
        assertEquals("712345678", phone.getText().toString());

        activity.findViewById(R.id.country_code_dialog).performClick();
        AlertDialog countries = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is Kenya, the second country in COUNTRIES_CONFIG. Choosing it shows +254 and
        // clears the number typed earlier.
        countries.getListView().performItemClick(null, 1, 1);
        assertEquals("+254", ((TextView) activity.findViewById(R.id.country_code_dialog)).getText().toString());
        assertEquals("", phone.getText().toString());

        // Proceed with an empty number is answered with a toast.
        pay(activity, "");
        assertEquals("Please Enter Mobile Number Fist", ShadowToast.getTextOfLatestToast());
    }
}
