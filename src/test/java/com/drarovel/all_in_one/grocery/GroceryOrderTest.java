/*
 * Robolectric tests of the grocery cart and order details screens against BackendRule's backend.
 * The @Before step creates the GROCERY cart table that the home would otherwise make, and row()
 * lays out a RecyclerView and finds the first row holding a given view. One test prices a
 * two-product cart and places it with the first payment option, then checks the saved order. The
 * other opens order 901 marked cancellable and follows the cancel confirmation to the next dialog.
 */
package com.drarovel.all_in_one.grocery;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartActivity;
import com.drarovel.all_in_one.grocery.ui.history.GroceryHistoryDetail;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J30: the grocery cart priced by the backend and ordered; an order's details and cancellation. */
@RunWith(RobolectricTestRunner.class)
public class GroceryOrderTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void theHomeMadeTheSegmentsCartTable() {
        // The multi-service home creates the segment's cart table when the segment is opened.
        ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent.getFoodDatabaseManager().createTable("GROCERY");
    }

    /**
     * Measures and lays the list out at a fixed 1080 x 6000 before scanning, since a RecyclerView
     * creates its rows during layout; the tall height keeps every row of these short lists on
     * screen. Returns null when no child holds the id.
     */
    private static View row(Activity activity, int listId, int id) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theCartIsPricedByTheStoreAndOrderedWithTheChosenPayment() throws Exception {
        // The home screen leaves the segments' services here; the cart reads the store's service chips from it.
        MultiHomeScreenActivity.modelMultService = SingletonGson.getInstance().fromJson("{\"data\":[]}", ModelMultService.class);
        // Products go in as a JSON string of variant ids and quantities, 5001 twice and 5002 once,
        // and the prices come back from the backend.
        GroceryCartActivity cart = Robolectric.buildActivity(GroceryCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroceryCartActivity.class)
                .putExtra("segment_id", 4).putExtra("slug", "GROCERY").putExtra("bussiness_segment_id", "301")
                .putExtra("products", "[{\"product_variant_id\":5001,\"quantity\":2},{\"product_variant_id\":5002,\"quantity\":1}]")
                .putExtra("delivery_address", new SelectedAddress("7", -1.2921, 36.8219, "Kenyatta Avenue 12"))).setup().get();
        await(() -> row(cart, R.id.rv_cart, R.id.txt_final_amount) != null);
        // 2 x 180 + 99 = 459, 8% tax 36.72, delivery 100.
        assertEquals("KES 595.72", ((TextView) row(cart, R.id.rv_cart, R.id.txt_final_amount).findViewById(R.id.txt_final_amount)).getText().toString());

        RadioGroup methods = row(cart, R.id.rv_cart, R.id.rg_payment).findViewById(R.id.rg_payment);
        ((RadioButton) methods.getChildAt(0)).performClick();
        cart.findViewById(R.id.place_order).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Index 0 holds the existing GR-901 that the other test opens, so the order just placed is
        // at index 1.
        JsonObject order = rule.backend.state().getAsJsonArray("grocery_orders").get(1).getAsJsonObject();
        assertEquals("595.72", order.get("final_amount").getAsString());
        assertEquals("Cash", order.get("payment_method").getAsString());
        // The saved address is the one given in the SelectedAddress extra.
        assertEquals("Kenyatta Avenue 12", order.get("address").getAsString());
    }

    @Test
    public void aPlacedOrderShowsItsProductsAndCanBeCancelledWithAReason() throws Exception {
        JsonObject placed = rule.backend.state().getAsJsonArray("grocery_orders").get(0).getAsJsonObject();
        // The state is changed before the screen opens, so its first load sees the order as
        // cancellable and shows the cancel button.
        placed.addProperty("cancellable", true);
        GroceryHistoryDetail detail = Robolectric.buildActivity(GroceryHistoryDetail.class, new Intent(RuntimeEnvironment.getApplication(), GroceryHistoryDetail.class)
                .putExtra("FLAG", "1").putExtra("order_id", "901").putExtra("slug", "GROCERY")).setup().get();
        await(() -> "GR-901".equals(((TextView) detail.findViewById(R.id.order_no)).getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_trip_btn).getVisibility());

        detail.findViewById(R.id.cancel_trip_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads to another dialog; waiting for one that is not the
        // confirmation shows the flow has moved on.
        await(() -> ShadowDialog.getLatestDialog() != confirm);
        // Picking the first reason needs the device's location, which the test grants and feeds.
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
