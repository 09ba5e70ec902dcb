/*
 * Opens the reward history screen, waits for three history rows and checks the title and the
 * negative point value of the last entry.
 */
package com.drarovel.all_in_one.common;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;

import com.drarovel.all_in_one.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardHistoryActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theUsersPointsHistoryIsListed() throws Exception {
        RewardHistoryActivity screen = Robolectric.buildActivity(RewardHistoryActivity.class).setup().get();
        await(() -> screen.placeholder.getViewResolverCount() == 3);
        RewardHistoryActivity.HolderRewardHistory last = (RewardHistoryActivity.HolderRewardHistory) screen.placeholder.getViewResolverAtPosition(2);
        // Only bound rows have views. The last row's points view stays null until scrolling binds
        // it, which is why a second wait follows.
        screen.placeholder.scrollToPosition(2);
        await(() -> last.points != null);
        assertEquals("Redeemed for wallet money", last.title.getText().toString());
        assertEquals("-40", last.points.getText().toString());
    }
}
