/*
 * Feeds hand-built OneSignal push payloads to OneSignalServiceClass through OneSignal.deliver and
 * checks the side effects: EventBus posts, session changes and notifications held by Robolectric's
 * NotificationManager shadow. push wraps a JSON string with a fixed title and body. pushListening
 * registers this test object on the default bus for one delivery only, so onPayload collects into
 * posted just what that push posted. notifications counts every notification the shadow manager
 * holds, and each test runs in a fresh Robolectric application, so counts start from zero.
 */
package com.drarovel.all_in_one.multiService.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.drarovel.all_in_one.BackendRule;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J13: a push payload becomes an EventBus event and a notification. */
@RunWith(RobolectricTestRunner.class)
public class OneSignalServiceClassTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Strings posted on the default bus while pushListening had this object registered.
     */
    public final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onPayload(String payload) {
        posted.add(payload);
    }

    private boolean push(String json) throws Exception {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult(
                new OSNotificationPayload(new JSONObject(json), "Your ride", "Your driver is on the way"));
        return OneSignal.deliver(RuntimeEnvironment.getApplication(), OneSignalServiceClass.class, result);
    }

    /** Pushes the payload while this test listens on the event bus. */
    private void pushListening(String json) throws Exception {
        // The default bus is a process-wide singleton, so the finally block unregisters even when
        // delivery throws; otherwise this instance would keep receiving posts meant for later
        // tests.
        EventBus.getDefault().register(this);
        try {
            push(json);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    private int notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void inDriveCounterIsPostedAndNotified() throws Exception {
        pushListening("{\"segment_type\":\"TAXI\",\"notification_type\":\"IN_DRIVE_BOOKING_COUNTER\","
                + "\"segment_data\":{\"booking_id\":\"77\"}}");
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).contains("\"booking_id\":\"77\""));
        // Besides posting, the counter push stores its booking id as the session's order id.
        assertEquals("77", rule.session.getOrder_id());
        assertEquals(1, notifications());
    }

    @Test
    public void accountDeletedSignsTheUserOut() throws Exception {
        rule.session.makUserLoggedIn(true);
        // The empty segment_type shows that the account-deleted push is handled without a segment.
        push("{\"segment_type\":\"\",\"notification_type\":\"ACCOUNT_DELETED\"}");
        assertFalse(rule.session.isLoggedIn());
        assertEquals(1, notifications());
    }

    @Test
    public void twoOrdersNotificationsStaySideBySideAndEachOpensItsOwnOrder() throws Exception {
        push("{\"segment_type\":\"FOOD\",\"notification_type\":\"ORDER\",\"segment_data\":{\"order_id\":1,\"order_status\":\"6\",\"type\":\"1\"}}");
        // A push's notification id is the clock's millisecond.
        Thread.sleep(2);
        // After the pause this push gets a different id, so it adds a second notification instead
        // of replacing the first.
        push("{\"segment_type\":\"FOOD\",\"notification_type\":\"ORDER\",\"segment_data\":{\"order_id\":2,\"order_status\":\"6\",\"type\":\"1\"}}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Integer> opened = new ArrayList<>();
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // Each notification's content intent is read back through its shadow; 0 would mean the
            // order_id extra was missing.
            opened.add(shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("order_id", 0));
        }
        // Sorted because only the set of opened orders is checked, not the order the manager
        // returns them in.
        Collections.sort(opened);
        assertEquals(Arrays.asList(1, 2), opened);
    }

    @Test
    public void anAcceptedRidePostsItsOwnStateOnly() throws Exception {
        pushListening("{\"segment_type\":\"TAXI\",\"notification_type\":\"ACCEPT_BOOKING\","
                + "\"segment_data\":{\"booking_id\":\"77\"}}");
        assertTrue(posted.contains("ACCEPT_BOOKING"));
        // Guards against the accept push also announcing the next ride state.
        assertFalse(posted.contains("ARRIVED_AT_PICKUP"));
    }
}
