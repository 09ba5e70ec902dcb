/*
 * Checks the redeemed-rewards screen opened from the taxi home's drawer. It shows nothing for a
 * user with no redemptions, and one row once a gift is redeemed.
 */
package com.drarovel.all_in_one;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.grocery.GroceryShoppingTest;
import com.drarovel.all_in_one.taxiNewDesigns.NewTaxiHomeActivity;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The redeemed rewards, from the taxi home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ClaimedRewardActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** The drawer's "Redeemed rewards" row tapped. */
    private static ClaimedRewardActivity openFromTheDrawer(NewTaxiHomeActivity home) {
        // Taps the drawer row by its text, then builds the screen from the intent
        // TaxiNewTest.started gives for the home. This is needed because Robolectric records
        // started activities instead of launching them.
        GroceryShoppingTest.row(home, R.id.nav_placeholder, R.id.tv_item_name, "Redeemed rewards").performClick();
        return Robolectric.buildActivity(ClaimedRewardActivity.class, TaxiNewTest.started(home, "ClaimedRewardActivity")).setup().get();
    }

    @Test
    public void listsOnlyTheGiftsTheUserRedeemed() throws Exception {
        NewTaxiHomeActivity home = Robolectric.buildActivity(NewTaxiHomeActivity.class, TaxiNewTest.taxiCell(rule, "1")).setup().get();
        TaxiNewTest.settle();
        ClaimedRewardActivity none = openFromTheDrawer(home);
        await(() -> none.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);

        // Redeems gift 1 for the first user directly through the test backend's endpoint. A second
        // opening then loads the list again and finds exactly that gift, with its points shown in
        // the date field.
        rule.backend.endpoint("api/user/redeem-reward-gift").answer(Map.of("reward_gift_id", "1"),
                rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject());
        ClaimedRewardActivity activity = openFromTheDrawer(home);
        LinearLayout list = activity.findViewById(R.id.list_items);
        await(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals("Free ride voucher", ((TextView) list.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
        assertEquals("100 points", ((TextView) list.getChildAt(0).findViewById(R.id.notification_date)).getText().toString());
    }
}
