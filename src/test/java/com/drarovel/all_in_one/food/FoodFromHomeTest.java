/*
 * Drives the food flow end to end from the home screen under Robolectric, with BackendRule serving
 * the app's requests and holding the orders that the assertions read back. Each screen is started
 * by an intent: FoodOrders.next takes that intent from the activity that started it and builds the
 * screen, and FoodOrders.row lays a list out and finds the row showing a given text. The first
 * test goes from a store through two dishes, the cart, a coupon and the placed order, then uses a
 * push to open that order's details. The second test holds the geocoder on a latch to show that
 * tapping a store returns before the menu starts.
 */
package com.drarovel.all_in_one.food;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.food.FoodOrders.next;
import static com.drarovel.all_in_one.food.FoodOrders.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.drarovel.all_in_one.food.foodUi.cart.CartActivity;
import com.drarovel.all_in_one.food.foodUi.main.FoodMainFragment;
import com.drarovel.all_in_one.food.foodUi.order.FoodOrderHistoryDetails;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J27, J28: from the home's Food cell, two dishes into the cart, a coupon, the order and its details. */
@RunWith(RobolectricTestRunner.class)
public class FoodFromHomeTest {
    /**
     * Each test gets its own backend, whose state() exposes the orders the app placed, such as the
     * food_orders array.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    /** The device's geocoder on a slow network: once a test holds the network, it answers "12 Oxford Street" when let (at most 5 s). */
    @Implements(Geocoder.class)
    public static class SlowGeocoder {
        /**
         * The latch is static so the test and the shadowed geocoder share it. When it is null,
         * every lookup answers at once. When it is set, a lookup waits until it is counted down or
         * until 5 seconds pass, and the same address comes back either way.
         */
        static CountDownLatch network;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws InterruptedException {
            if (network != null) {
                network.await(5, TimeUnit.SECONDS);
            }
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "12 Oxford Street");
            return Collections.singletonList(address);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void twoDishesOneSizedWithAnAddOnAreOrderedWithACouponAndTheOrdersPushOpensItsDetails() throws Exception {
        // The controller is kept so the notification's intent can later be delivered to this same
        // home instance.
        ActivityController<MultiHomeScreenActivity> controller = FoodOrders.home();
        MultiHomeScreenActivity home = controller.get();
        FoodOrders.tapCell(home, "FOOD");
        // The cell swaps the food fragment into the home's container, and the list can only be
        // looked up once that fragment is there.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FoodMainFragment);
        RecyclerView stores = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.rv_list);
        // The stores come from the backend asynchronously, so the test waits for the row before
        // tapping its card.
        await(() -> row(stores, R.id.txt_dish_name, "Mama Ama's Kitchen") != null);
        row(stores, R.id.txt_dish_name, "Mama Ama's Kitchen").findViewById(R.id.card).performClick();

        // next waits for the intent that the card tap started, then builds the menu from that
        // intent, extras included.
        FoodMainDescriptionActivity menu = next(home, FoodMainDescriptionActivity.class);
        RecyclerView dishes = menu.findViewById(R.id.rv_list);
        await(() -> row(dishes, R.id.dish_name, "Kelewele") != null);
        // Kelewele is added with a single tap, and no picker step follows it before the next dish.
        row(dishes, R.id.dish_name, "Kelewele").findViewById(R.id.add_product).performClick();
        // Jollof's picker offers its sizes and its add-ons: a Large with extra chicken.
        row(dishes, R.id.dish_name, "Jollof Rice").findViewById(R.id.add_product).performClick();
        RecyclerView picker = menu.findViewById(R.id.rv_customization);
        // The picker's rows appear after the Jollof tap. The last add-on row is awaited, and then
        // both the size and the add-on checkboxes are ticked.
        await(() -> row(picker, R.id.txt_title, "Extra chicken") != null);
        ((CheckBox) row(picker, R.id.txt_title, "Large").findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) row(picker, R.id.txt_title, "Extra chicken").findViewById(R.id.checkbox)).setChecked(true);
        // add_variant confirms the ticked options for Jollof, and the view-cart bar then opens the
        // cart with both dishes.
        menu.findViewById(R.id.add_variant).performClick();
        menu.findViewById(R.id.llout_viewCart).performClick();

        CartActivity cart = next(menu, CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rv_cart);
        // A null text matches any row, so the receipt is the row that contains the final-amount
        // view.
        await(() -> row(lines, R.id.txt_final_amount, null) != null);
        // Large Jollof at 40.00 with extra chicken (10.00) and Kelewele (15.00), 5% tax, 5.00 delivery.
        assertEquals("GHS 73.25", text(row(lines, R.id.txt_final_amount, null), R.id.txt_final_amount));

        // The coupon line sits inside the receipt row and starts the coupon screen from the cart.
        row(lines, R.id.txt_final_amount, null).findViewById(R.id.txt_coupan).performClick();
        ApplyCoupan coupons = next(cart, ApplyCoupan.class);
        RecyclerView codes = coupons.findViewById(R.id.rv_coupanlist);
        await(() -> row(codes, R.id.txt_coupan_code, "FLAT15") != null);
        row(codes, R.id.txt_coupan_code, "FLAT15").performClick();
        // Picking a code ends the coupon screen with a result intent.
        await(coupons::isFinishing);
        // The cart and the coupon screen were built separately, so the coupon screen's result is
        // handed to the cart by hand, under the intent that started it.
        shadowOf(cart).receiveResult(coupons.getIntent(), Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // FLAT15 is taken off before tax: the subtotal 65.00 becomes 50.00, 5% tax adds 2.50, and
        // delivery adds 5.00, for 57.50. Without the coupon the total was 73.25.
        assertEquals("GHS 57.50", text(row(lines, R.id.txt_final_amount, null), R.id.txt_final_amount));

        ((RadioButton) ((RadioGroup) row(lines, R.id.rg_payment, null).findViewById(R.id.rg_payment)).getChildAt(0)).performClick();
        // A payment option is picked first. The cart test shows that placing an order without one
        // only raises a toast.
        cart.findViewById(R.id.place_order).performClick();
        // The order-placed alert shows only once the backend has accepted the order, so its first
        // order can be read right after.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        JsonObject order = rule.backend.state().getAsJsonArray("food_orders").get(0).getAsJsonObject();
        assertEquals("57.50", order.get("total").getAsString());

        // The kitchen's push about the order: its notification brings the home back, which opens the order.
        OneSignal.deliver(RuntimeEnvironment.getApplication(), OneSignalServiceClass.class, new OSNotificationReceivedResult(new OSNotificationPayload(
                new JSONObject("{\"segment_type\":\"FOOD\",\"notification_type\":\"ORDER\",\"segment_data\":{\"order_id\":1,\"order_status\":\"6\",\"type\":\"1\"}}"),
                "Your order", "A driver is on the way to the kitchen")));
        // The push service posts a notification, and its content PendingIntent keeps the intent it
        // will launch.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // That saved intent reaches the existing home as a new intent, as tapping the notification
        // would.
        controller.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        // The home reacts by starting the order's details screen, which is awaited like any other
        // started screen.
        FoodOrderHistoryDetails details = next(home, FoodOrderHistoryDetails.class);
        RecyclerView summary = details.findViewById(R.id.rv_orderDetails);
        await(() -> row(summary, R.id.txt_final_amount, null) != null);
        // The push's order_id of 1 is shown as the order number #FD1.
        assertEquals("#FD1", ((TextView) details.findViewById(R.id.order_no)).getText().toString());
        // The Jollof line is priced as a Large at 40.00 plus extra chicken at 10.00, which gives
        // 50.00.
        assertEquals("GHS 50.00", text(row(summary, R.id.txt_product_name, "1 x Jollof Rice"), R.id.txt_product_price));
        assertEquals("GHS 57.50", text(row(summary, R.id.txt_final_amount, null), R.id.txt_final_amount));
    }

    @Test
    @Config(shadows = SlowGeocoder.class)
    public void aStoreTappedOnASlowNetworkLeavesTheHomeFreeAndOpensItsMenuWithTheAddressWhenTheGeocoderAnswers() throws Exception {
        // The latch is still unset here, so every lookup the home makes while starting answers at
        // once.
        MultiHomeScreenActivity home = FoodOrders.home().get();
        FoodOrders.tapCell(home, "FOOD");
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FoodMainFragment);
        RecyclerView stores = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.rv_list);
        await(() -> row(stores, R.id.txt_dish_name, "Mama Ama's Kitchen") != null);
        // Drains the activities started so far, so the peek below sees only what the store tap
        // starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens the home opened before
        }

        // The tap comes back at once; the menu waits for the geocoder.
        SlowGeocoder.network = new CountDownLatch(1);
        // The click returns while the geocoder is still blocked on the latch.
        row(stores, R.id.txt_dish_name, "Mama Ama's Kitchen").findViewById(R.id.card).performClick();
        // Nothing has been started yet, which shows the menu waits for the address and does not
        // block the tap.
        assertNull(shadowOf(home).peekNextStartedActivity());

        // Releasing the latch lets the lookup finish, and the menu is then started.
        SlowGeocoder.network.countDown();
        FoodMainDescriptionActivity menu = next(home, FoodMainDescriptionActivity.class);
        // The geocoder's answer travels to the menu as the address of the delivery_address extra.
        assertEquals("12 Oxford Street", ((SelectedAddress) menu.getIntent().getSerializableExtra("delivery_address")).address);
    }
}
