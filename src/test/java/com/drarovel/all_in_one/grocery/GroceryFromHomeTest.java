/*
 * One end-to-end Robolectric journey through the grocery segment against BackendRule's backend,
 * starting from the multi-service home that FoodOrders.home() builds. Each step taps a view and
 * takes the screen it started with next(). The flow runs from home to near stores, a store's
 * categories, products, the cart and coupons, then order placement, a OneSignal push, order
 * details, tracking, the receipt and the rating. Assertions read both the screens' views and the
 * backend's JSON state, and later steps rely on state that earlier ones changed, so the steps must
 * stay in this order.
 */
package com.drarovel.all_in_one.grocery;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.food.FoodOrders.next;
import static com.drarovel.all_in_one.food.FoodOrders.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.ReciptActivity;
import com.drarovel.all_in_one.common.food_grocery.ui.track.TrackingOrder;
import com.drarovel.all_in_one.food.FoodOrders;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartActivity;
import com.drarovel.all_in_one.grocery.ui.history.GroceryHistoryDetail;
import com.drarovel.all_in_one.grocery.ui.products.ProductsScreenNew;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.OneSignalServiceClass;
import com.google.gson.JsonObject;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J29, J30, J31: from the home's Grocery cell, a category's products into the cart, coupons, the order, its tracking, receipt and rating. */
@RunWith(RobolectricTestRunner.class)
public class GroceryFromHomeTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Reads the text of a view inside a row; the cast fails if that id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aNearStoresProductsAreOrderedWithACouponTrackedReceiptedAndRated() throws Exception {
        ActivityController<MultiHomeScreenActivity> controller = FoodOrders.home();
        MultiHomeScreenActivity home = controller.get();
        FoodOrders.tapCell(home, "GROCERY");
        // Tapping the Grocery cell swaps the home's container fragment; the store list is only
        // looked up once HomeFragmentGrocery is there.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragmentGrocery);
        RecyclerView stores = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.rv_list);
        await(() -> row(stores, R.id.txt_store, "Makola Fresh") != null);
        // Only the stores near the user in Accra, each with its distance from there.
        assertNull(row(stores, R.id.txt_store, "Green Basket"));
        assertEquals("6.7 km", text(row(stores, R.id.txt_store, "Makola Fresh"), R.id.txt_delivery_distance));
        row(stores, R.id.txt_store, "Makola Fresh").findViewById(R.id.root).performClick();

        HomeCategoryActivity store = next(home, HomeCategoryActivity.class);
        await(() -> row(store.findViewById(R.id.rv_list), R.id.txt_title, "Vegetables") != null);
        row(store.findViewById(R.id.rv_list), R.id.txt_title, "Vegetables").performClick();
        ProductsScreenNew products = next(store, ProductsScreenNew.class);
        await(() -> row(products.findViewById(R.id.rv_list), R.id.txtName, "Plantain bunch") != null);
        // Both products go in, and the cart total below is priced from them.
        row(products.findViewById(R.id.rv_list), R.id.txtName, "Tomatoes 1kg").findViewById(R.id.add_product).performClick();
        row(products.findViewById(R.id.rv_list), R.id.txtName, "Plantain bunch").findViewById(R.id.add_product).performClick();
        await(() -> products.findViewById(R.id.llout_viewCart).getVisibility() == View.VISIBLE);
        products.findViewById(R.id.btn_cart).performClick();

        GroceryCartActivity cart = next(products, GroceryCartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rv_cart);
        await(() -> row(lines, R.id.txt_final_amount, null) != null);
        // 20.00 + 25.00, 5% tax, 6.00 delivery.
        assertEquals("GHS 53.25", text(row(lines, R.id.txt_final_amount, null), R.id.txt_final_amount));

        row(lines, R.id.txt_final_amount, null).findViewById(R.id.txt_coupan).performClick();
        ApplyCoupan coupons = next(cart, ApplyCoupan.class);
        ((EditText) coupons.findViewById(R.id.promo_code)).setText("JOLLOF10");
        coupons.findViewById(R.id.txt_applycode).performClick();
        // The typed code is refused, shown only by the toast; a code from the list is used
        // instead.
        await(() -> "Invalid promo code".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView codes = coupons.findViewById(R.id.rv_coupanlist);
        await(() -> row(codes, R.id.txt_coupan_code, "BASKET5") != null);
        row(codes, R.id.txt_coupan_code, "BASKET5").performClick();
        await(coupons::isFinishing);
        // Picking BASKET5 finishes the coupon screen, and the test hands its result to the cart
        // with receiveResult so the cart can reprice.
        shadowOf(cart).receiveResult(coupons.getIntent(), Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // 5.00 off, 5% tax on the rest.
        assertEquals("GHS 48.00", text(row(lines, R.id.txt_final_amount, null), R.id.txt_final_amount));

        ((RadioButton) ((RadioGroup) row(lines, R.id.rg_payment, null).findViewById(R.id.rg_payment)).getChildAt(0)).performClick();
        cart.findViewById(R.id.place_order).performClick();
        // The first dialog marks the end of placement; only then is the backend state read.
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Index 0 already holds an order (GR-901, which GroceryOrderTest opens), so the new one is
        // at index 1; the same object is read again for the rating at the end.
        JsonObject order = rule.backend.state().getAsJsonArray("grocery_orders").get(1).getAsJsonObject();
        assertEquals("GR-902", order.get("order_no").getAsString());
        assertEquals("48.00", order.get("final_amount").getAsString());

        // The store's push about the order: its notification brings the home back, which opens the order.
        OneSignal.deliver(RuntimeEnvironment.getApplication(), OneSignalServiceClass.class, new OSNotificationReceivedResult(new OSNotificationPayload(
                new JSONObject("{\"segment_type\":\"GROCERY\",\"segment_sub_group\":\"2\",\"notification_type\":\"ORDER\","
                        + "\"segment_data\":{\"order_id\":902,\"order_status\":\"6\",\"type\":\"1\"}}"), "Your order", "Your order is accepted")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The push is handed to OneSignalServiceClass as if received; the first posted
        // notification's content intent is then unwrapped, and its saved Intent is sent to the
        // running home through newIntent.
        controller.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        GroceryHistoryDetail details = next(home, GroceryHistoryDetail.class);
        await(() -> "GR-902".equals(((TextView) details.findViewById(R.id.order_no)).getText().toString()));

        details.findViewById(R.id.tracking_btn).performClick();
        TrackingOrder tracking = next(details, TrackingOrder.class);
        // The order moves on each time it is looked at (a tracking screen left open by an earlier
        // test may look too, on the push): its driver is shown, going to the store or on the way.
        await(() -> row(tracking.findViewById(R.id.rv_tracking), R.id.txt_driver_name, "Ama Owusu") != null);

        // The driver brings it on; tracked again, the delivered order offers its receipt.
        rule.backend.endpoint("api/user/order-tracking").answer(Map.of("order_id", "902"),
                rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject());
        details.findViewById(R.id.tracking_btn).performClick();
        TrackingOrder delivered = next(details, TrackingOrder.class);
        // The delivered order's screen shows a dialog holding R.id.ll_ok_cancel; tapping that view
        // opens the receipt.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok_cancel).performClick();
        ReciptActivity receipt = next(delivered, ReciptActivity.class);
        await(() -> row(receipt.findViewById(R.id.rv_reciept), R.id.txt_final_amount, null) != null);
        View summary = row(receipt.findViewById(R.id.rv_reciept), R.id.txt_final_amount, null);
        assertEquals("GHS 48.00", text(summary, R.id.txt_final_amount));
        // The receipt repeats the 48.00 total and shows the BASKET5 discount as a negative amount.
        assertEquals("- GHS 5.00", text(summary, R.id.txt_discount));

        // Sent without stars the rating is refused; with 4 it is kept with the order and the receipt closes.
        View rating = row(receipt.findViewById(R.id.rv_reciept), R.id.btn_submit, null);
        rating.findViewById(R.id.btn_submit).performClick();
        await(() -> "Please give a rating".equals(ShadowToast.getTextOfLatestToast()));
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        rating.findViewById(R.id.btn_submit).performClick();
        await(receipt::isFinishing);
        assertEquals("Thank you for your rating", ShadowToast.getTextOfLatestToast());
        // Read from the object taken at placement, so this holds only because the backend updates
        // that same state entry.
        assertEquals(4.0, order.get("rating").getAsDouble(), 0);
    }
}
