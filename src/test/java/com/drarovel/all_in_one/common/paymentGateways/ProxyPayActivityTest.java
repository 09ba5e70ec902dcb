/*
 * Checks that ProxyPayActivity shows the reference, entity and amount from its extras, each behind
 * its label, and a pay-before time 24 hours ahead. It then checks that the screen finishes on an
 * EventBus notification of type payment_complete and ignores another type. Destroying the screen
 * through its controller must take it off the default EventBus.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.multiService.events.EventNotification;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class ProxyPayActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Only the type differs between the posted notifications, so each check isolates the screen's
     * reaction to that one value.
     */
    private static EventNotification event(String type) {
        return new EventNotification("", "", "{}", type);
    }

    @Test
    public void showsTheReferenceToPayAndClosesWhenThePaymentNotificationArrives() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyPayActivity.class)
                .putExtra("Refernces", "912 345 678").putExtra("Entity", "10116").putExtra("Amount", "2500");
        ActivityController<ProxyPayActivity> controller = Robolectric.buildActivity(ProxyPayActivity.class, intent).setup();
        ProxyPayActivity activity = controller.get();
        assertEquals("Reference: 912 345 678", activity.refernces_number.getText().toString());
        assertEquals("Entity: 10116", activity.entity.getText().toString());
        assertEquals("Amount: 2500", activity.amount.getText().toString());
        // Only date and hour are compared, through startsWith, so minutes passing between screen
        // start and this line do not matter; a label at 14:37 still starts with the hour 14.
        String tomorrow = LocalDateTime.now().plusHours(24).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH"));
        assertTrue(activity.dateText.getText().toString().startsWith("Pay before: " + tomorrow));

        // A notification of another type must leave the screen open.
        EventBus.getDefault().post(event("PROMOTION_NOTIFICATION"));
        // Idling the main looper runs any delivery queued on it before the finish check.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(event("payment_complete"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // Closed, it no longer listens.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
