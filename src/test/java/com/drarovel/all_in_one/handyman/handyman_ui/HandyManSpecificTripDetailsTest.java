/*
 * Checks the handyman order details screen for a booked order. One test covers how it shows an
 * accepted order with its OTP, payable total and call and cancel actions. The other checks that
 * cancelling through the confirmation and reason dialogs finishes the screen. A signed-in session
 * with an order id is set up before each test, and each test waits for the order details model to
 * load.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J35: a booked handyman order (401, accepted by Kofi) as its details screen shows it, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class HandyManSpecificTripDetailsTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // The session's currency is GHS; setHandymanOrderId selects the order the details screen
        // loads.
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
        rule.session.setHandymanOrderId(401);
    }

    private HandyManSpecificTripDetails open() throws Exception {
        // segment_id 5 is passed as an int extra. The wait returns once the screen has parsed the
        // order details response.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandyManSpecificTripDetails.class).putExtra("segment_id", 5);
        HandyManSpecificTripDetails activity = Robolectric.buildActivity(HandyManSpecificTripDetails.class, intent).setup().get();
        await(() -> activity.modelSpecificOrderDetails != null);
        return activity;
    }

    @Test
    public void showsTheAcceptedOrderWithItsOtpAndBill() throws Exception {
        HandyManSpecificTripDetails activity = open();
        assertEquals("Accepted", ((TextView) activity.findViewById(R.id.order_status)).getText().toString());
        assertEquals("4821", ((TextView) activity.findViewById(R.id.otp_text_value)).getText().toString());
        // An accepted order still offers both cancelling and calling.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_lout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llcall).getVisibility());
        // 2 x 30 + 45 = 105, tax 5% = 5.25: 110.25 to be paid.
        assertEquals("110.25", activity.modelSpecificOrderDetails.getData().getPayment_detail().getTotal_pending_amount());
    }

    @Test
    public void cancellingWithAReasonCancelsTheOrder() throws Exception {
        HandyManSpecificTripDetails activity = open();
        // A location is given to the screen directly, before the cancel flow starts.
        activity.CURRENT_LOCATION = new com.google.android.gms.maps.model.LatLng(5.6, -0.18);
        activity.findViewById(R.id.cancel_lout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reason list is a second AlertDialog shown after the confirmation. The wait holds
        // until the latest dialog has a list view, not just until any dialog exists.
        await(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView() != null);
        ShadowAlertDialog reasons = org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        // Picks the first cancel reason.
        reasons.clickOnItem(0);
        await(() -> {
            // The main looper is idled on each pass so posted work, such as handling the cancel
            // response, gets to run. The wait ends once the screen is finishing.
            ShadowLooper.idleMainLooper();
            return activity.isFinishing();
        });
        assertEquals("Your order is cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
