/*
 * Tests the coupon screen for a food cart. Each test creates a cart on the backend through the
 * app's own network service, then opens ApplyCoupan with that cart id, segment 3, the same
 * coordinates and a list position. Picking a listed coupon or typing a valid code makes the screen
 * finish with RESULT_OK. It returns the code, the position and the recalculated receipt wrapped in
 * a ListItemViewModel. Refused codes leave the screen open and show the reason as a toast.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.coupan;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyCoupanTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** A food cart on the backend, made as the cart screen makes it. */
    private int cart(String products) {
        // The request carries segment 3, the product JSON and the coordinates open also passes.
        // blockingGet makes the call synchronous, so the cart exists before the screen asks for
        // coupons.
        CartResponse cart = ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent.getNetworkService()
                .doCallForCreateCart(new CartRequest(3, "1", "", products, 5.6, -0.2, "NO"), "token-asha", "en").blockingGet();
        return cart.getData().getId();
    }

    /**
     * Position 4 is only passed through: the screen echoes it back in the result intent, as the
     * first test checks.
     */
    private ApplyCoupan open(int cartId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyCoupan.class)
                .putExtra("type", "food").putExtra("segment_id", 3).putExtra("cart_id", cartId)
                .putExtra("latitude", 5.6).putExtra("longitude", -0.2).putExtra("position", 4);
        return Robolectric.buildActivity(ApplyCoupan.class, intent).setup().get();
    }

    /**
     * Lays the RecyclerView out at an exact size so its rows exist as views. It returns the first
     * child whose view with this id shows the given text. Rows without that id are skipped, and
     * null means no match among the laid-out rows.
     */
    static View row(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aCouponPickedFromTheListComesBackAsTheCartsNewReceipt() throws Exception {
        ApplyCoupan screen = open(cart("[{\"product_variant_id\":1001,\"quantity\":1,\"options\":[]}]"));
        RecyclerView list = screen.findViewById(R.id.rv_coupanlist);
        // Only two coupons are offered for this cart, so the list is ready once it holds two
        // items.
        await(() -> list.getAdapter().getItemCount() == 2);
        // The ended coupon and the grocery one are not offered.
        View flat = row(list, R.id.txt_coupan_code, "FLAT15");
        assertEquals("GHS 15 off any order", ((TextView) flat.findViewById(R.id.txt_coupan_description)).getText().toString());

        flat.performClick();
        await(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("FLAT15", result.getStringExtra("coupan"));
        assertEquals(4, result.getIntExtra("position", 0));
        // The receipt comes back serialized under "result", and payload unwraps it; the cast is
        // unchecked.
        CartResponse.DataBean.Receipt receipt = ((ListItemViewModel<CartResponse.DataBean.Receipt>) result.getSerializableExtra("result")).payload();
        // 30.00 of food, 15.00 off, 5% tax on the rest, 5.00 delivery.
        assertEquals("FLAT15", receipt.getPromo_code());
        assertEquals("15.00", receipt.getDiscount());
        assertEquals("0.75", receipt.getTax());
        // Tax is 5% of 30.00 − 15.00 = 15.00, which is 0.75. The final amount is 15.00 + 0.75 +
        // 5.00 = 20.75.
        assertEquals("20.75", receipt.getFinal_amount());
    }

    @Test
    public void typedCodesAreCheckedForExpiryStoreAndMinimumOrder() throws Exception {
        ApplyCoupan screen = open(cart("[{\"product_variant_id\":1001,\"quantity\":1,\"options\":[3]}]"));
        EditText code = screen.findViewById(R.id.promo_code);
        View apply = screen.findViewById(R.id.txt_applycode);

        apply.performClick();
        // An empty field is refused before any request is sent, so this toast is read without
        // waiting.
        assertEquals("Please enter promo code", ShadowToast.getTextOfLatestToast());

        code.setText("OLDDEAL");
        apply.performClick();
        // Each server refusal arrives asynchronously, so every check polls for its own toast text.
        await(() -> "This promo code has expired".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("BASKET5");
        apply.performClick();
        await(() -> "Invalid promo code".equals(ShadowToast.getTextOfLatestToast()));
        // 30.00 + 10.00 of extra chicken is below the 50.00 the code needs.
        code.setText("JOLLOF10");
        apply.performClick();
        await(() -> "A minimum order of GHS 50.00 is needed for this promo code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // After a refusal the screen stays open and hides its progress indicator again.
        assertEquals(View.GONE, screen.findViewById(R.id.progressIndicator).getVisibility());
    }

    @Test
    public void aCodeAboveTheMinimumTakesItsPercentOffTheFood() throws Exception {
        ApplyCoupan screen = open(cart("[{\"product_variant_id\":1002,\"quantity\":2,\"options\":[7]}]"));
        ((EditText) screen.findViewById(R.id.promo_code)).setText("jollof10");
        screen.findViewById(R.id.txt_applycode).performClick();
        await(screen::isFinishing);
        CartResponse.DataBean.Receipt receipt = ((ListItemViewModel<CartResponse.DataBean.Receipt>) shadowOf(screen).getResultIntent()
                .getSerializableExtra("result")).payload();
        // Two large plates at the discounted 40.00 with plantain (5.00): 90.00, 10% off.
        assertEquals("90.00", receipt.getSubtotal());
        // 2 × (40.00 + 5.00) = 90.00, and 10% of that is the 9.00 discount.
        assertEquals("9.00", receipt.getDiscount());
        assertTrue(receipt.isCoupan_applied());
    }
}
