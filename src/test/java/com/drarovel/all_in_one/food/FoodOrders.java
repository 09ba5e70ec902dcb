package com.drarovel.all_in_one.food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.PlaceOrderRequest;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.facebook.FacebookSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers of the food screens. */
public final class FoodOrders {
    private FoodOrders() {
    }

    /** Places an order of two Kelewele (15.00 each) at Mama Ama's Kitchen, paid in cash; its id. */
    public static int placeKelewele() {
        NetworkService service = ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent.getNetworkService();
        int cartId = service.doCallForCreateCart(new CartRequest(3, "1", "", "[{\"product_variant_id\":1003,\"quantity\":2,\"options\":[]}]",
                5.6, -0.2, "NO"), "token-asha", "en").blockingGet().getData().getId();
        service.doCallForPlaceOrder(new PlaceOrderRequest(cartId, 3, "1", 1, "", "", "", 5.6, -0.2, "", "12 Oxford Street",
                "", 1, ""), "token-asha", "en").blockingGet();
        return 1;
    }

    /** The home as the log-in opens it for a user in Accra, once it shows its cells. */
    public static ActivityController<MultiHomeScreenActivity> home() throws Exception {
        // Facebook's own start-up provider (from its AAR's manifest, not merged here) initialises it in the app.
        FacebookSdk.setApplicationId("100000000000001");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        MultiHomeScreenActivity.modelMultService = null;
        ActivityController<MultiHomeScreenActivity> home = Robolectric.buildActivity(MultiHomeScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MultiHomeScreenActivity.class).putExtra("FLAG", "1").putExtra("LAT", "5.6037").putExtra("LNG", "-0.187")).setup();
        BackendRule.await(() -> MultiHomeScreenActivity.modelMultService != null);
        return home;
    }

    /** Taps the home's service cell of this title, as the home's cells do. */
    public static void tapCell(MultiHomeScreenActivity home, String title) {
        for (ModelMultService.DataBean cell : MultiHomeScreenActivity.modelMultService.getData()) {
            for (ModelMultService.DataBean.CellContentsBean service : cell.getCell_contents()) {
                if ("ALL SERVICES".equals(cell.getCell_title()) && title.equals(service.getTitle())) {
                    home.fragmentChangeListner(service.getTitle(), service, "", 0, false, "");
                }
            }
        }
    }

    /** The next screen the activity started (skipping intents without a screen), opened as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent[] found = new Intent[1];
        BackendRule.await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    /** The list's row holding a view with this id and text, after laying the list out. */
    public static View row(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && (text == null || view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
