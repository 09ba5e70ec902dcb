/*
 * Robolectric check of the food order details screen against the backend that BackendRule sets up.
 * placeKelewele places an order and returns its id, and the screen is opened for that id with FLAG
 * "1" and slug FOOD. The test waits for the totals row, then reads the order number, a line price,
 * the final amount, the cancel button and its text, and the intent that the tracking button
 * starts.
 */
package com.drarovel.all_in_one.food.foodUi.order;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.food.FoodOrders.placeKelewele;
import static com.drarovel.all_in_one.food.FoodOrders.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.food_grocery.ui.track.TrackingOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: order details. */
@RunWith(RobolectricTestRunner.class)
public class FoodOrderHistoryDetailsTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aPlacedOrderShowsItsLinesAndAmountsAndCanBeTrackedOrCancelled() throws Exception {
        int orderId = placeKelewele();
        // The order id goes in as a String extra, yet the tracking intent is read with
        // getIntExtra, so the screen passes it on as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodOrderHistoryDetails.class)
                .putExtra("FLAG", "1").putExtra("order_id", "" + orderId).putExtra("slug", "FOOD");
        FoodOrderHistoryDetails details = Robolectric.buildActivity(FoodOrderHistoryDetails.class, intent).setup().get();
        RecyclerView list = details.findViewById(R.id.rv_orderDetails);
        // The totals row appearing means the backend's answer has been bound to the list, so the
        // reads below see loaded data.
        await(() -> row(list, R.id.txt_final_amount, null) != null);

        assertEquals("#FD1", ((TextView) details.findViewById(R.id.order_no)).getText().toString());
        assertEquals("GHS 30.00", ((TextView) row(list, R.id.txt_product_name, "2 x Kelewele").findViewById(R.id.txt_product_price)).getText().toString());
        // 30.00, 5% tax, 5.00 delivery.
        assertEquals("GHS 36.50", ((TextView) row(list, R.id.txt_final_amount, null).findViewById(R.id.txt_final_amount)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.cancel_trip_btn).getVisibility());
        assertEquals("Orders can be cancelled until the kitchen accepts them.", ((TextView) details.findViewById(R.id.tv_cancel_text)).getText().toString());

        details.findViewById(R.id.tracking_btn).performClick();
        // Robolectric only records the started activity, so the test checks the intent's target
        // class and extras rather than a running tracking screen.
        Intent tracking = shadowOf(details).getNextStartedActivity();
        assertEquals(TrackingOrder.class.getName(), tracking.getComponent().getClassName());
        assertEquals(orderId, tracking.getIntExtra("order_id", 0));
    }
}
