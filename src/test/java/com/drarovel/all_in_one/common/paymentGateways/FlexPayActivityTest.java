/*
 * Robolectric tests of the phone payment in FlexPayActivity, run after sign-in. pay opens the
 * screen with an amount and a payment option, types the number and presses Proceed. The backend's
 * answer to the start request lands in modelFlexpay, and the tests mark its transaction id paid or
 * failed through GatewaysEndpoints. Timed passes of the clock let the screen poll until it
 * finishes with the outcome that status reads, and a paid top-up is checked in the wallet.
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
public class FlexPayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        signedInInTanzania(rule, false);
    }

    /** Opens the screen as the wallet opens it, and pays from the number typed. */
    private FlexPayActivity pay(String amount, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlexPayActivity.class)
                .putExtra("amount", amount).putExtra("payment_option_id", "42");
        FlexPayActivity activity = Robolectric.buildActivity(FlexPayActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.edt_phone_login)).setText(phone);
        activity.findViewById(R.id.Proceed).performClick();
        return activity;
    }

    @Test
    public void startsThePaymentFromThePhoneAndReportsSuccessOnceTheCustomerApproves() throws Exception {
        FlexPayActivity activity = pay("50", "712345678");
        // The country code shows +255 without being chosen, after sign-in.
        assertEquals("+255", ((TextView) activity.findViewById(R.id.country_code_dialog)).getText().toString());
        // modelFlexpay is non-null only once the backend has answered the start request, and the
        // transaction id to settle comes from it.
        await(() -> activity.modelFlexpay != null);
        pass(Duration.ofSeconds(12));
        assertFalse("a pending payment keeps the screen polling", activity.isFinishing());
        // During twelve pending seconds the loader stays shown and the screen stays open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loaderView).getVisibility());

        GatewaysEndpoints.markPaid(activity.modelFlexpay.getData().getTransaction_id());
        // In this test, four seconds after markPaid are enough for the next poll to see the paid
        // status and finish, crediting the 50.
        pass(Duration.ofSeconds(4));
        await(activity::isFinishing);
        assertEquals("SUCCESS", status(activity));
        assertEquals(50.0, wallet(rule), 0.001);
    }

    @Test
    public void aDeclinedPaymentIsReportedAsFailed() throws Exception {
        FlexPayActivity activity = pay("50", "712345678");
        await(() -> activity.modelFlexpay != null);
        GatewaysEndpoints.markFailed(activity.modelFlexpay.getData().getTransaction_id());
        pass(Duration.ofSeconds(4));
        await(activity::isFinishing);
        assertEquals("FAILED", status(activity));
    }

    @Test
    public void anEmptyNumberIsRefusedOnTheDeviceAndTheBackendsRefusalIsShown() throws Exception {
        FlexPayActivity empty = pay("50", "");
        // The toast is read right after the click, so the empty number is refused before anything
        // is sent.
        assertEquals(empty.getString(R.string.please_enter_your_phone), ShadowToast.getTextOfLatestToast());

        FlexPayActivity refused = pay("0", "712345678");
        await(() -> "Invalid amount".equals(ShadowToast.getTextOfLatestToast()));
        // After the backend's refusal the loader is hidden again and the screen stays open.
        assertEquals(View.GONE, refused.findViewById(R.id.loaderView).getVisibility());
        assertFalse(refused.isFinishing());
    }
}
