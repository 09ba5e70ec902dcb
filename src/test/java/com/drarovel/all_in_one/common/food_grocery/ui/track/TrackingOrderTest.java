/*
 * Opens the tracking screen for a food order placed with FoodOrders and waits for the status row
 * saying the driver is heading to the store. The first test checks the driver row, adds a tip of 5
 * through the tip row and checks the stored tip and the raised total. The second test places two
 * orders and changes the status of the one not being tracked. It posts an OrderNotification for
 * that order on EventBus and checks that no dialog opened and the tracked status row stayed as it
 * was.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.track;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.food.FoodOrders.placeKelewele;
import static com.drarovel.all_in_one.food.FoodOrders.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.food_grocery.data.local.OrderNotification;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J31: order tracking. */
@RunWith(RobolectricTestRunner.class)
public class TrackingOrderTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theOrdersDriverIsShownAndATipRaisesItsAmount() throws Exception {
        int orderId = placeKelewele();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackingOrder.class)
                .putExtra("slug", "FOOD").putExtra("order_id", orderId);
        TrackingOrder tracking = Robolectric.buildActivity(TrackingOrder.class, intent).setup().get();
        RecyclerView list = tracking.findViewById(R.id.rv_tracking);
        await(() -> row(list, R.id.txt_status, "Your driver is on the way to the store") != null);
        assertEquals("Kofi Mensah", ((TextView) row(list, R.id.txt_driver_name, null).findViewById(R.id.txt_driver_name)).getText().toString());

        ((EditText) row(list, R.id.edt_tip, null).findViewById(R.id.edt_tip)).setText("5");
        row(list, R.id.btn_add_tip, null).findViewById(R.id.btn_add_tip).performClick();
        // The tip request runs off the main thread, so the stored value is polled instead of being
        // read once.
        await(() -> "5.00".equals(rule.backend.state().getAsJsonArray("food_orders").get(0).getAsJsonObject().get("tip_amount").getAsString()));
        synchronized (rule.backend.state()) { // the stand-in sets the tip, then the total, under this lock
            // The total rises by the tip: 36.50 for the order plus 5.00 gives 41.50.
            assertEquals("41.50", rule.backend.state().getAsJsonArray("food_orders").get(0).getAsJsonObject().get("total").getAsString());
        }
    }

    @Test
    public void anotherOrdersNotificationLeavesTheTrackedOrderOnScreen() throws Exception {
        int orderId = placeKelewele();
        placeKelewele();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackingOrder.class)
                .putExtra("slug", "FOOD").putExtra("order_id", orderId);
        TrackingOrder tracking = Robolectric.buildActivity(TrackingOrder.class, intent).setup().get();
        RecyclerView list = tracking.findViewById(R.id.rv_tracking);
        await(() -> row(list, R.id.txt_status, "Your driver is on the way to the store") != null);

        // Index 1 is the second order placed, not the tracked one.
        JsonObject other = rule.backend.state().getAsJsonArray("food_orders").get(1).getAsJsonObject();
        other.addProperty("status", 2);
        EventBus.getDefault().post(new OrderNotification(other.get("id").getAsInt(), null));
        // Nothing should happen here, so there is no condition to poll. The main looper is idled
        // about fifty times with short sleeps to give any reaction time to show.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // No dialog means the notification for the other order was not taken as an update to the
        // tracked order.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(row(list, R.id.txt_status, "Your driver is on the way to the store"));
    }
}
