/*
 * Checks CartActivity against BackendRule's backend. The cart is opened with the same extras the
 * menu sends, and its products are also stored in the device database through FoodDataBaseManager.
 * Totals, quantities, coupons and placed orders are then read back from the list rows, the
 * backend's state and that database. Rows are found by laying the cart's RecyclerView out at a
 * fixed size and searching its children for a view id and, optionally, a text. The three tests
 * cover a full placement with payment, tip and note, in-cart changes that reach both the backend
 * and the device, and an out-of-stock cart that is refused.
 */
package com.drarovel.all_in_one.food.foodUi.cart;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    /**
     * The device table the cart's product rows are written to and read from.
     */
    private static final String TABLE = "FOOD_TABLE_PRODUCTS";
    @Rule
    public BackendRule rule = new BackendRule();
    private FoodDataBaseManager db;

    @Before
    public void setUp() {
        // The database comes from the application component, so the test sees the rows the cart
        // adds, changes or clears.
        db = ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent.getFoodDatabaseManager();
    }

    /** Opens the cart as the restaurant menu does, with the rows kept on the device. */
    private CartActivity open(String products) {
        // The products extra lists variant ids, quantities and option ids as JSON. The stored rows
        // must use the same variant ids for the cart and the device to agree.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)
                .putExtra("segment_id", 3).putExtra("service_id", "1").putExtra("products", products)
                .putExtra("delivery_time", "25 min").putExtra("type", 1).putExtra("bussiness_segment", "11")
                .putExtra("delivery_address", new SelectedAddress("7", 5.6, -0.2, "12 Oxford Street"));
        return Robolectric.buildActivity(CartActivity.class, intent).setup().get();
    }

    /**
     * Robolectric runs no layout pass of its own, so the list is measured and laid out here to
     * bind its rows. At 1080 by 6000 pixels it is tall enough for every cart row to be a child.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_cart);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** The row holding a view with this id (and this text, when given). */
    private static View row(Activity activity, int id, String text) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // The text is compared only when one is given. A null text matches the first row that
            // has the view at all.
            if (view != null && (text == null || text.equals(((TextView) view).getText().toString()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theDevicesCartIsPricedByTheBackendAndPlacedWithTipPaymentAndNote() throws Exception {
        // The Jollof row stores option "3" with the Extra chicken label, matching the options [3]
        // sent for variant 1001 below.
        db.addProductsFood(1001, 101, "Jollof Rice", "", "30", "GHS", 2, 11, TABLE, "3", "Extra chicken", "Regular");
        db.addProductsFood(1003, 102, "Kelewele", "", "15", "GHS", 1, 11, TABLE, "", "", "");
        CartActivity cart = open("[{\"product_variant_id\":1001,\"quantity\":2,\"options\":[3]},"
                + "{\"product_variant_id\":1003,\"quantity\":1,\"options\":[]}]");
        // Pricing comes from the backend asynchronously, and the receipt row exists only once it
        // has answered.
        await(() -> row(cart, R.id.txt_final_amount, null) != null);

        View jollof = row(cart, R.id.item_name, "Jollof Rice");
        assertEquals("2", text(jollof, R.id.item_total));
        // The size and the add-ons are joined into one line, in this exact format.
        assertEquals("Size : Regular\n,Extra chicken", text(jollof, R.id.txt_customization));
        View receipt = row(cart, R.id.txt_final_amount, null);
        // (30.00 + 10.00) x 2 + 15.00, 5% tax, 5.00 delivery.
        assertEquals("GHS 95.00", text(receipt, R.id.txt_subtotal));
        assertEquals("GHS 4.75", text(receipt, R.id.txt_tax));
        assertEquals("GHS 104.75", text(receipt, R.id.txt_final_amount));
        assertEquals("Orders can be cancelled until the kitchen accepts them.", text(row(cart, R.id.txt_cancel_message, null), R.id.txt_cancel_message));

        // With no payment option picked, placing only raises a toast and nothing is sent.
        cart.findViewById(R.id.place_order).performClick();
        assertEquals(cart.getString(R.string.Please_select_payment_option), ShadowToast.getTextOfLatestToast());

        RadioGroup methods = row(cart, R.id.rg_payment, null).findViewById(R.id.rg_payment);
        // Exactly two payment methods are offered. Picking the first one makes the order a Cash
        // order.
        assertEquals(2, methods.getChildCount());
        ((RadioButton) methods.getChildAt(0)).performClick();
        row(cart, R.id.txt_tip_two, null).findViewById(R.id.txt_tip_two).performClick();
        ((EditText) row(cart, R.id.add_instruction, null).findViewById(R.id.add_instruction)).setText("No pepper");
        cart.findViewById(R.id.place_order).performClick();

        // The success dialog shows only after the backend has taken the order.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your order has been placed", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        JsonObject order = rule.backend.state().getAsJsonArray("food_orders").get(0).getAsJsonObject();
        // The placed total is 10.00 above the receipt's 104.75, the amount added by the second
        // tip.
        assertEquals("114.75", order.get("total").getAsString());
        assertEquals("Cash", order.get("payment_method").getAsString());
        assertEquals("No pepper", order.get("additional_notes").getAsString());
        assertEquals("12 Oxford Street", order.get("address").getAsString());
        // The device's cart is emptied for the next order.
        assertEquals(0, db.getFullCartFood(TABLE, 11).blockingGet().size());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's finish runs on the main looper, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void quantitiesAndCouponsChangedInTheCartReachTheBackendAndTheDevice() throws Exception {
        db.addProductsFood(1001, 101, "Jollof Rice", "", "30", "GHS", 1, 11, TABLE, "", "", "Regular");
        db.addProductsFood(1003, 102, "Kelewele", "", "15", "GHS", 1, 11, TABLE, "", "", "");
        CartActivity cart = open("[{\"product_variant_id\":1001,\"quantity\":1,\"options\":[]},"
                + "{\"product_variant_id\":1003,\"quantity\":1,\"options\":[]}]");
        await(() -> row(cart, R.id.txt_final_amount, null) != null);

        // The plus button raises Kelewele to two. The subtotal becomes 30.00 + 2 x 15.00 = 60.00,
        // and the new quantity is written to the device as well.
        row(cart, R.id.item_name, "Kelewele").findViewById(R.id.img_add).performClick();
        await(() -> "GHS 60.00".equals(text(row(cart, R.id.txt_final_amount, null), R.id.txt_subtotal)));
        assertEquals(2, db.getProductCountById(1003, TABLE));

        // The coupon line opens the coupons, and the one picked there comes back into the receipt.
        row(cart, R.id.txt_final_amount, null).findViewById(R.id.txt_coupan).performClick();
        // The coupon screen is started for a result, and that result is replayed into the cart
        // below.
        Intent coupons = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(ApplyCoupan.class.getName(), coupons.getComponent().getClassName());
        ApplyCoupan applyCoupan = Robolectric.buildActivity(ApplyCoupan.class, coupons).setup().get();
        ((EditText) applyCoupan.findViewById(R.id.promo_code)).setText("JOLLOF10");
        // Applying a typed code finishes the coupon screen with the code as its result.
        applyCoupan.findViewById(R.id.txt_applycode).performClick();
        await(applyCoupan::isFinishing);
        shadowOf(cart).receiveResult(coupons, Activity.RESULT_OK, shadowOf(applyCoupan).getResultIntent());
        View receipt = row(cart, R.id.txt_final_amount, null);
        assertEquals("JOLLOF10", text(receipt, R.id.txt_coupan));
        // JOLLOF10 takes 10% of the 60.00 subtotal, which is 6.00.
        assertEquals("- GHS 6.00", text(receipt, R.id.txt_discount));

        // Taking the coupon off prices the cart without it again.
        receipt.findViewById(R.id.img_remove_coupan).performClick();
        await(() -> cart.getString(R.string.apply_coupan).equals(text(row(cart, R.id.txt_final_amount, null), R.id.txt_coupan)));
        assertEquals(View.GONE, row(cart, R.id.txt_final_amount, null).findViewById(R.id.llout_discount).getVisibility());

        // Deleting a row removes it from both the list and the device table, while the other
        // product stays.
        row(cart, R.id.item_name, "Jollof Rice").findViewById(R.id.img_delete).performClick();
        await(() -> row(cart, R.id.item_name, "Jollof Rice") == null && row(cart, R.id.item_name, "Kelewele") != null);
        assertEquals(0, db.getProductCountById(1001, TABLE));
        row(cart, R.id.item_name, "Kelewele").findViewById(R.id.img_delete).performClick();
        // The last product out empties the cart and closes it.
        await(cart::isFinishing);
    }

    @Test
    public void aCartWithAnItemOutOfStockIsNotOrdered() throws Exception {
        // Variant 1004 is not stored on the device, so its row is filled from the backend, which
        // marks it out of stock.
        CartActivity cart = open("[{\"product_variant_id\":1004,\"quantity\":1,\"options\":[]}]");
        await(() -> row(cart, R.id.item_name, "Grilled Tilapia") != null);
        assertEquals(View.VISIBLE, row(cart, R.id.item_name, "Grilled Tilapia").findViewById(R.id.txt_out_of_stock).getVisibility());

        ((RadioButton) ((RadioGroup) row(cart, R.id.rg_payment, null).findViewById(R.id.rg_payment)).getChildAt(1)).performClick();
        // The payment option is picked, so the refusal below comes from the stock check and not
        // from the missing-payment toast.
        cart.findViewById(R.id.place_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(cart.getString(R.string.some_items_are_out_of_stock), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the looper runs, the backend still has no order, and the cart stays open for the
        // user to change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rule.backend.state().getAsJsonArray("food_orders").size());
        assertFalse(cart.isFinishing());
    }
}
