/*
 * Tests a mobile-money provider screen opened from the wallet with a top-up of 30. Each test first
 * runs signedInInTanzania. open then waits until five providers are bound and lays out the list so
 * the provider rows exist as views. The first test picks the provider at position 1, enters an
 * account number and checks the confirmation dialog. It then approves the payment in the backend
 * and posts a WALLET_UPDATE event, which must close the screen and leave 30 in the wallet. The
 * second test checks an empty account and a missing provider.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.signedInInTanzania;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.events.EventNotification;
import com.mindorks.placeholderview.PlaceHolderView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.GatewaysEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AzamPayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // Runs before each test, so both tests start from the same signed-in session.
        signedInInTanzania(rule, false);
    }

    /** Opens the screen as the wallet does and waits for the providers. */
    private AzamPayActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AzamPayActivity.class)
                .putExtra("TOP_UP_AMOUNT", "30").putExtra("Booking_id", "").putExtra("FROM", "WALLET");
        AzamPayActivity activity = Robolectric.buildActivity(AzamPayActivity.class, intent).setup().get();
        PlaceHolderView providers = activity.findViewById(R.id.placeHolderView);
        await(() -> providers.getViewResolverCount() == 5);
        // measure(0, 0) passes UNSPECIFIED specs. The 480 × 800 layout that follows creates the
        // row views that provider looks up.
        providers.measure(0, 0);
        providers.layout(0, 0, 480, 800);
        return activity;
    }

    /**
     * Returns the view the layout manager holds at this position, expected to be a RadioButton. It
     * is null if that row has not been laid out.
     */
    private static RadioButton provider(AzamPayActivity activity, int position) {
        PlaceHolderView providers = activity.findViewById(R.id.placeHolderView);
        return (RadioButton) providers.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void requestsThePaymentFromTheChosenProviderAndClosesOnTheWalletUpdate() throws Exception {
        AzamPayActivity activity = open();
        assertEquals("Tigo", provider(activity, 1).getText().toString());
        provider(activity, 1).performClick();
        PlaceHolderView providers = activity.findViewById(R.id.placeHolderView);
        // The list is laid out again after the click so the checked states are read from the
        // updated row views.
        providers.layout(0, 0, 480, 800);
        assertTrue(provider(activity, 1).isChecked());
        assertFalse(provider(activity, 0).isChecked());

        ((EditText) activity.findViewById(R.id.accNumber)).setText("255712345678");
        activity.findViewById(R.id.proceed_btn).performClick();
        // The confirmation dialog appears only after the backend answers, so it is polled.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm the payment of 30 on your Tigo phone",
                ((TextView) sent.findViewById(android.R.id.message)).getText().toString());
        // Sending the request does not close the screen; it stays open until the wallet update
        // arrives.
        assertFalse(activity.isFinishing());

        // The customer approves; the backend's push about the wallet reaches the screen.
        GatewaysEndpoints.markPaid(GatewaysEndpoints.latest());
        EventBus.getDefault().post(new EventNotification("Wallet", "30 added", "{}", "WALLET_UPDATE"));
        // This assertion follows the post with no wait, so the screen must handle the event at
        // once on the posting thread.
        assertTrue(activity.isFinishing());
        assertEquals(30.0, wallet(rule), 0.001);
    }

    @Test
    public void anEmptyAccountIsRefusedOnTheDeviceAndAMissingProviderByTheBackend() throws Exception {
        AzamPayActivity activity = open();
        activity.findViewById(R.id.proceed_btn).performClick();
        // The empty account is refused before any request is sent, so the toast is read without
        // waiting.
        assertEquals("Please enter account number", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.accNumber)).setText("255712345678");
        activity.findViewById(R.id.proceed_btn).performClick();
        // With an account number but no provider chosen, the request is sent, and the refusal
        // comes back from the backend as a toast.
        await(() -> "Choose a mobile money provider".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
