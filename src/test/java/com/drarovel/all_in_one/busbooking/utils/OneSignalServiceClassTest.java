/*
 * Checks that a bus-booking push delivered through OneSignal to OneSignalServiceClass ends up in
 * two places. The first is two EventBus events, the second of them an EventNotification carrying
 * the push's type. The second is one shown notification whose content intent starts
 * BookingDetailsActivity. The test registers itself on the default EventBus only around the
 * delivery, so its two subscriber methods fill posted only while the push is handled.
 */
package com.drarovel.all_in_one.busbooking.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.drarovel.all_in_one.busbooking.activity.BookingDetailsActivity;
import com.drarovel.all_in_one.multiService.events.EventNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J13: a bus push becomes EventBus events and a notification that opens the booking. */
@RunWith(RobolectricTestRunner.class)
public class OneSignalServiceClassTest {
    /**
     * Collects, in arrival order, each String and EventNotification posted while the test is
     * registered; the index-based assertions depend on that order.
     */
    public final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onPayload(String payload) {
        posted.add(payload);
    }

    @Subscribe
    public void onNotification(EventNotification event) {
        posted.add(event);
    }

    @Test
    public void assignedBookingIsPostedAndItsNotificationOpensTheBooking() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Registration has to come before the delivery or its posts are missed; the finally block
        // unregisters even when delivery throws, so the default bus does not keep this test
        // instance for later tests.
        EventBus.getDefault().register(this);
        try {
            OneSignal.deliver(app, OneSignalServiceClass.class, new OSNotificationReceivedResult(new OSNotificationPayload(
                    new JSONObject("{\"notification_type\":\"BUS_BOOKING_ASSIGN\",\"segment_data\":{\"booking_id\":\"12\"}}"),
                    "Your bus", "A bus is assigned to your booking")));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly two posts are expected, and the cast on index 1 requires the EventNotification
        // to arrive second.
        assertEquals(2, posted.size());
        assertEquals("BUS_BOOKING_ASSIGN", ((EventNotification) posted.get(1)).getType());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification recorded by Robolectric's shadow manager; the shadow of its
        // PendingIntent gives back the saved Intent, whose component names the screen a tap would
        // open.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(BookingDetailsActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
