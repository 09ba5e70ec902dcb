package com.drarovel.all_in_one;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ClaimedRewardActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void listsOnlyTheGiftsTheUserRedeemed() throws Exception {
        ClaimedRewardActivity none = Robolectric.setupActivity(ClaimedRewardActivity.class);
        await(() -> none.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);

        rule.backend.endpoint("api/user/redeem-reward-gift").answer(Map.of("reward_gift_id", "1"),
                rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject());
        ClaimedRewardActivity activity = Robolectric.setupActivity(ClaimedRewardActivity.class);
        LinearLayout list = activity.findViewById(R.id.list_items);
        await(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals("Free ride voucher", ((TextView) list.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
        assertEquals("100 points", ((TextView) list.getChildAt(0).findViewById(R.id.notification_date)).getText().toString());
    }
}
