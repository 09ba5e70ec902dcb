/*
 * Drives PawaPayActivity against the backend endpoints, with a start configuration that holds a
 * single country: Malawi, phone code +265. Each test opens the screen and waits for the operator
 * list dialog. It then picks an operator, types a number and presses Proceed, and settles the
 * recorded payment with markPaid or markFailed. The screen polls that payment on the main looper,
 * so the tests advance the looper by 6 seconds to let the next poll see the new state. Each test
 * ends by reading the STATUS extra of the result intent.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.HostedPageGatewaysTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.OnlinePaymentsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PawaPayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Runs before each test so the screen reads one country; its maxNumPhone of 9 matches the nine
     * digits of the number 991234567 that both tests type.
     */
    @Before
    public void malawi() {
        StartConfig.store(rule, "{\"data\":{\"app_isocode_list\":false,\"countries\":[{\"phonecode\":\"+265\","
                + "\"name\":\"Malawi\",\"maxNumPhone\":\"9\",\"country_code\":\"MW\"}]}}");
    }

    private PawaPayActivity open() throws InterruptedException {
        // The amount, pyamnetoptionid and TOP_UP_AMOUNT extras are passed as strings, the way the
        // screen reads them from its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PawaPayActivity.class)
                .putExtra("amount", "30").putExtra("pyamnetoptionid", "23").putExtra("TOP_UP_AMOUNT", "30");
        PawaPayActivity activity = Robolectric.buildActivity(PawaPayActivity.class, intent).setup().get();
        // The operator list is an AlertDialog shown after start, so returning only once one exists
        // lets pickOperator find it without racing the screen.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    private static void pickOperator(int which) {
        AlertDialog operators = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 must be TNM_MWI, so pickOperator(1) picks it and the recorded correspondent_name
        // can be checked against that same value.
        assertEquals("TNM_MWI", shadowOf(operators).getItems()[1].toString());
        shadowOf(operators).clickOnItem(which);
    }

    @Test
    public void pollsThePaymentUntilTheOperatorConfirmsIt() throws Exception {
        PawaPayActivity activity = open();
        assertEquals("+265", ((TextView) activity.findViewById(R.id.country_code_dialog)).getText().toString());
        pickOperator(1);
        activity.edt_phone_login.setText("991234567");
        activity.Proceed.performClick();
        // Proceed turns GONE once the request is under way, which is the signal that the backend
        // now holds a payment to read.
        await(() -> activity.Proceed.getVisibility() == View.GONE);
        JsonObject payment = OnlinePaymentsEndpoints.payment(OnlinePaymentsEndpoints.latest());
        // The recorded phone is the country code without its plus, followed by the typed number:
        // +265 and 991234567 give 265991234567.
        assertEquals("265991234567", payment.get("phone").getAsString());
        assertEquals("TNM_MWI", payment.get("correspondent_name").getAsString());

        // Waiting at the operator: the next poll, 6 s on, still leaves the screen open.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // idleFor lets the poll's backend answer arrive; with the payment still pending, the
        // screen must not finish.
        idleFor(500);
        assertFalse(activity.isFinishing());

        OnlinePaymentsEndpoints.markPaid(OnlinePaymentsEndpoints.latest());
        // The paid state is seen only at the following poll, so another 6-second advance comes
        // before waiting for finish.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        await(activity::isFinishing);
        assertEquals("SUCCESS", shadowOf(activity).getResultIntent().getStringExtra("STATUS"));
    }

    @Test
    public void needsAnOperatorAndEndsAsFailedWhenTheOperatorDeclines() throws Exception {
        PawaPayActivity activity = open();
        activity.edt_phone_login.setText("991234567");
        activity.Proceed.performClick();
        // With a number typed but no operator picked, Proceed answers with the
        // please_enter_mobile_number toast.
        assertEquals(activity.getString(R.string.please_enter_mobile_number), ShadowToast.getTextOfLatestToast());

        pickOperator(0);
        activity.Proceed.performClick();
        await(() -> activity.Proceed.getVisibility() == View.GONE);
        OnlinePaymentsEndpoints.markFailed(OnlinePaymentsEndpoints.latest());
        // The failure, like the success in the other test, is picked up only by the next poll,
        // hence the 6-second advance.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        await(activity::isFinishing);
        assertEquals("FAILED", shadowOf(activity).getResultIntent().getStringExtra("STATUS"));
    }
}
