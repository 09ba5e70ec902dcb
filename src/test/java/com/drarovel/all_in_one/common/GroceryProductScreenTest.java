/*
 * Opens the grocery product screen with the extras a product list passes: segment, product,
 * category, item id, title and a delivery address. It waits until the backend's product name is
 * bound, then checks the other fields. The title matches the intent extra, while weight, prices,
 * description and stock state are only checked after the backend reply.
 */
package com.drarovel.all_in_one.common;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: a product of the products list, with its details. */
@RunWith(RobolectricTestRunner.class)
public class GroceryProductScreenTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Reads the text of the TextView with this id; an id whose view is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theProductShowsItsDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroceryProductScreen.class)
                .putExtra("segment_id", "4").putExtra("product_id", "502").putExtra("bussiness_segment_id", "301")
                .putExtra("slug", "GROCERY").putExtra("delivery_address", new SelectedAddress("7", -1.2921, 36.8219, "Kenyatta Avenue 12"))
                .putExtra("category_id", "301").putExtra("id", "5002").putExtra("title", "Citrus");
        GroceryProductScreen screen = Robolectric.buildActivity(GroceryProductScreen.class, intent).setup().get();
        // Waiting on the name means the backend reply has been bound before any other field is
        // read.
        await(() -> "Lemons 500g".equals(text(screen, R.id.grocery_product_name)));

        assertEquals("Citrus", text(screen, R.id.grocery_product_title));
        assertEquals("500 g", text(screen, R.id.grocery_product_weight));
        assertEquals("KES 120.00", text(screen, R.id.grocery_product_price));
        // With a discount, both the full and the discounted price are shown, and the discounted
        // view is visible.
        assertEquals("KES 99.00", text(screen, R.id.grocery_product_discounted_price));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.grocery_product_discounted_price).getVisibility());
        assertEquals("Juicy lemons", text(screen, R.id.grocery_product_description));
        assertEquals(View.GONE, screen.findViewById(R.id.grocery_product_out_of_stock).getVisibility());
    }
}
