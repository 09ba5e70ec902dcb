package com.drarovel.all_in_one.food;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.PlaceOrderRequest;
import com.drarovel.all_in_one.food.data.remote.NetworkService;

import org.robolectric.RuntimeEnvironment;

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

    /** The list's row holding a view with this id and text, after laying the list out. */
    public static View row(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && (text == null || text.equals(((TextView) view).getText().toString()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
