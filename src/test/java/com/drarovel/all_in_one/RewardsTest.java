/*
 * Exercises the reward screens against the test backend, with a user holding 120 points and 6
 * rides. One test redeems a gift from RewardListActivity through its details screen and
 * confirmation dialog. The others open RewardDetialsContent directly with openFromHome and check
 * the ticks, crosses, the server's reason text and the redeem button. After a redemption the
 * points left decide the next gift: 120 minus 80 leaves 40.
 */
package com.drarovel.all_in_one;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.OnlinePaymentsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Reads a TextView's text as a plain String for assertEquals.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGiftFromTheListIsRedeemedOnceAfterConfirming() throws Exception {
        RewardListActivity list = Robolectric.setupActivity(RewardListActivity.class);
        PlaceHolderView placeholder = list.findViewById(R.id.placeholder);
        // Three gifts are expected from the backend's data, and the first is the voucher.
        await(() -> placeholder.getChildCount() == 3);
        View first = placeholder.getChildAt(0);
        assertEquals("Free ride voucher", ((TextView) first.findViewById(R.id.name_gift)).getText().toString());
        first.findViewById(R.id.root).performClick();

        // Robolectric records the started intent instead of launching it, so the details screen is
        // built from it by hand.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("120", opened.getStringExtra("user_reward"));
        RewardListContentList details = Robolectric.buildActivity(RewardListContentList.class, opened).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.tick_reward).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tick_ride).getVisibility());
        assertEquals("100 reward points required", text(details, R.id.reward_point));
        View redeem = details.findViewById(R.id.redeem_button);
        await(() -> redeem.getVisibility() == View.VISIBLE);

        redeem.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Reward Gift Redeemed".equals(ShadowToast.getTextOfLatestToast()));
        // The eligibility check that follows now refuses the gift.
        await(() -> redeem.getVisibility() == View.GONE);
        assertEquals("You have already redeemed this gift", text(details, R.id.des_text));
    }

    private RewardDetialsContent openFromHome(String id, String reward, String rides, String amount) {
        // Builds the intent the details screen reads: the gift's id, required points, rides and
        // extra amount, plus the user's 120 points and 6 rides, all as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardDetialsContent.class)
                .putExtra("id", id).putExtra("name", "Gift").putExtra("reward", reward).putExtra("amount", amount)
                .putExtra("rides", rides).putExtra("image", "").putExtra("user_reward", "120")
                .putExtra("user_ride", "6").putExtra("comment", "");
        return Robolectric.buildActivity(RewardDetialsContent.class, intent).setup().get();
    }

    @Test
    public void redeemingSpendsThePointsSoAnotherGiftIsOutOfReach() throws Exception {
        // Logs in with currency GHS, which prefixes the extra amount in "GHS 10 Need to pay
        // extra".
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "secret123", "201234567",
                "+233", "", "2", "2", "0", "1", "", "GHS");
        // The mug's extra 10 is paid from the wallet, topped up first.
        OnlinePaymentsEndpoints.markPaid(OnlinePaymentsEndpoints.start("PAYWEB3", "10"));
        RewardDetialsContent mug = openFromHome("2", "80", "2", "10");
        assertEquals("GHS 10 Need to pay extra", text(mug, R.id.amount_for_reward));
        View redeem = mug.findViewById(R.id.redeem_button);
        await(() -> redeem.getVisibility() == View.VISIBLE);
        redeem.performClick();
        await(() -> "Reward Gift Redeemed".equals(ShadowToast.getTextOfLatestToast()));
        // The button stays clickable after a success, so a redeem does not disable it for good.
        assertTrue(redeem.isClickable());

        // 40 points are left of 120, and the voucher needs 100.
        RewardDetialsContent voucher = openFromHome("1", "100", "5", "");
        await(() -> voucher.findViewById(R.id.des_text).getVisibility() == View.VISIBLE);
        // Worked: the voucher needs 100 and 40 are left, so 100 - 40 = 60 more.
        assertEquals("You need 60 more reward points", text(voucher, R.id.des_text));
        assertEquals(View.GONE, voucher.findViewById(R.id.redeem_button).getVisibility());
    }

    @Test
    public void unmetRequirementsShowCrossesAndTheServersReason() throws Exception {
        // Gift 3 needs 500 points and 20 rides against the user's 120 and 6. Both requirements
        // therefore show crosses, and the reason reads 500 - 120 = 380 more points.
        RewardDetialsContent trip = openFromHome("3", "500", "20", "");
        assertEquals(View.VISIBLE, trip.findViewById(R.id.cross_rewardl).getVisibility());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.cross_ride).getVisibility());
        assertEquals(View.GONE, trip.findViewById(R.id.tick_reward).getVisibility());
        await(() -> "You need 380 more reward points".equals(text(trip, R.id.des_text)));
        assertEquals(View.GONE, trip.findViewById(R.id.redeem_button).getVisibility());
    }

    @Test
    public void aRefusedRedeemShowsTheServersReasonAndCanBeTriedAgain() throws Exception {
        // The mug's extra 10 is more than the wallet's 5.
        RewardDetialsContent mug = openFromHome("2", "80", "2", "10");
        View redeem = mug.findViewById(R.id.redeem_button);
        await(() -> redeem.getVisibility() == View.VISIBLE);
        redeem.performClick();
        await(() -> "Insufficient wallet balance to pay 10".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the button clickable, so the redeem can be tried again.
        assertTrue(redeem.isClickable());
    }
}
