/*
 * Places a food order with the shared FoodOrders helper. It moves the order to delivered by
 * querying the tracking endpoint three times as the first stored user, then opens the receipt
 * screen for it. It checks the final amount row and submits a four-star rating from the rating
 * row. It expects a thank-you toast, the screen to finish and the rating stored on the first
 * backend food order.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.reciept;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.food.FoodOrders.placeKelewele;
import static com.drarovel.all_in_one.food.FoodOrders.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J31: receipt and rating. */
@RunWith(RobolectricTestRunner.class)
public class ReciptActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aDeliveredOrdersReceiptIsShownAndItsRatingKept() throws Exception {
        int orderId = placeKelewele();
        // The first stored user's JSON is passed to answer so each tracking call is made as that
        // user.
        JsonObject user = rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        for (int step = 0; step < 3; step++) {
            // Each look at the order moves it on: to the store, on the way, delivered.
            rule.backend.endpoint("api/user/order-tracking").answer(Map.of("order_id", "" + orderId), user);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciptActivity.class)
                .putExtra("slug", "FOOD").putExtra("order_id", orderId).putExtra("FLAG", "1");
        ReciptActivity receipt = Robolectric.buildActivity(ReciptActivity.class, intent).setup().get();
        RecyclerView list = receipt.findViewById(R.id.rv_reciept);
        // Polls until the receipt list shows a row holding the final amount view.
        await(() -> row(list, R.id.txt_final_amount, null) != null);
        assertEquals("GHS 36.50", ((TextView) row(list, R.id.txt_final_amount, null).findViewById(R.id.txt_final_amount)).getText().toString());

        ((RatingBar) row(list, R.id.btn_submit, null).findViewById(R.id.rating_bar)).setRating(4);
        row(list, R.id.btn_submit, null).findViewById(R.id.btn_submit).performClick();
        await(receipt::isFinishing);
        assertEquals("Thank you for your rating", ShadowToast.getTextOfLatestToast());
        // The rating is read from the first food order in the backend state, the only order this
        // test places.
        assertEquals(4.0, rule.backend.state().getAsJsonArray("food_orders").get(0).getAsJsonObject().get("rating").getAsDouble(), 0);
        assertTrue(receipt.isFinishing());
    }
}
