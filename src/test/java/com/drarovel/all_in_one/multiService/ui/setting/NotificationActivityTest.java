/*
 * Tests the notification screen against the backend rule. One test starts with a count of 3, waits
 * for the list to fill, checks three rows newest first and checks that the count is cleared. The
 * other clears the token and expects the backend's refusal text in the empty view.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void listsTheUsersAndEveryonesNotificationsNewestFirstAndClearsTheCount() throws Exception {
        // Preset to 3 so the test can see the screen reset it to 0 once it opens.
        rule.session.setNotificationCount(3);
        NotificationActivity activity = Robolectric.setupActivity(NotificationActivity.class);
        LinearLayout list = activity.findViewById(R.id.list_items);
        await(() -> list.getChildCount() > 0);
        // The first row is the newest, so the order is checked by position.
        assertEquals(3, list.getChildCount());
        assertEquals("New: grocery delivery", ((TextView) list.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Welcome back, Asha", ((TextView) list.getChildAt(1).findViewById(R.id.notification_title)).getText().toString());
        assertEquals(0, rule.session.getNotificationCount());
    }

    @Test
    public void aSignedOutSessionShowsTheBackendsRefusal() throws Exception {
        // Without a token the backend refuses, and the screen shows its message in the empty view
        // instead of rows.
        rule.session.setAccessToken("");
        NotificationActivity activity = Robolectric.setupActivity(NotificationActivity.class);
        TextView empty = activity.findViewById(R.id.list_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Unauthenticated", empty.getText().toString());
    }
}
