/*
 * Checks the screen that lists payment modes for a handyman order. It is opened with the same
 * extras its callers send, the five modes are awaited, and a mode row is clicked by its shown
 * name. Cash is returned straight away, while Online first goes through the card list and returns
 * after that screen's result. An empty wallet only shows a dialog. Results are read back through
 * Robolectric's shadow of the activity.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J35: the payment modes offered at the handyman checkout, and the one chosen returned to it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentModeActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
    }

    /** Opens it as the checkout does, and waits for the modes. */
    private PaymentModeActivity open() throws Exception {
        // Latitude and longitude are sent as strings and payment_type is empty, as the checkout
        // sends them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentModeActivity.class)
                .putExtra("segment_id", 5).putExtra("latitude", "5.6037").putExtra("longitude", "-0.187")
                .putExtra("payment_type", "");
        PaymentModeActivity activity = Robolectric.buildActivity(PaymentModeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.placeholder_paymode);
        await(() -> list.getAdapter().getItemCount() == 5);
        return activity;
    }

    /**
     * Lays the list out tall so every mode row is a child, then returns the row whose name
     * matches. Names of the rows passed are kept, with "-" for rows without a name view, so a
     * failure message shows what the list held.
     */
    private static View mode(PaymentModeActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.placeholder_paymode);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.payment_mode_name);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
            shown.add(text == null ? "-" : text.getText().toString());
        }
        throw new AssertionError("no mode " + name + " in " + shown);
    }

    @Test
    public void cashIsReturnedToTheCheckout() throws Exception {
        PaymentModeActivity activity = open();
        mode(activity, "Cash").findViewById(R.id.payment_mode_row).performClick();
        // Picking cash sets RESULT_OK with method id 1 and the PAYMENT calling purpose, without
        // starting another screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("payment_method_id", 0));
        assertEquals("Cash", result.getStringExtra(""));
        assertEquals("PAYMENT", result.getStringExtra("calling_purpose"));
    }

    @Test
    public void anOnlinePaymentByCardReturnsTheOnlineMode() throws Exception {
        // The stored start config lists one card-type online option, id 70, which the card list's
        // answer below refers to.
        StartConfig.store(rule, "{\"paymentOption\":[{\"id\":70,\"name\":\"PagoPlux\",\"slug\":\"PAGOPLUX\",\"payment_type\":\"CARD\",\"payment_option_translation\":\"\"}]}");
        // As the order's details screen opens it to pay what is due.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentModeActivity.class)
                .putExtra("segment_id", 5).putExtra("payment", true).putExtra("payment_type", "")
                .putExtra("latitude", "5.6037").putExtra("longitude", "-0.187").putExtra("TOP_UP_AMOUNT", "110.25");
        PaymentModeActivity activity = Robolectric.buildActivity(PaymentModeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.placeholder_paymode);
        await(() -> list.getAdapter().getItemCount() == 5);
        // With payment set, choosing Online starts the card list for a result rather than
        // returning at once.
        mode(activity, "Online").findViewById(R.id.payment_mode_row).performClick();
        Intent card = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CardListActivity.class.getName(), card.getComponent().getClassName());

        // The card list's answer, option 70 and card 5, makes the screen set its own result:
        // method id 4, named Online.
        shadowOf(activity).receiveResult(card, Activity.RESULT_OK, new Intent().putExtra("payment_option", "70").putExtra("card_id", "5"));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(4, result.getIntExtra("payment_method_id", 0));
        assertEquals("Online", result.getStringExtra(""));
    }

    @Test
    public void anEmptyWalletOnlySaysSo() throws Exception {
        PaymentModeActivity activity = open();
        // When the balance is too low, the wallet row returns no mode. It shows a dialog offering
        // to add money, and the screen stays open.
        mode(activity, "Wallet").findViewById(R.id.payment_mode_row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your wallet balance is too low. Add money to your wallet?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
