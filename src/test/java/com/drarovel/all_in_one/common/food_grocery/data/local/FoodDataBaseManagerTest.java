/*
 * Exercises the local food cart through the app's FoodDataBaseManager, with no backend involved.
 * Each add writes one product variant under table TABLE and id 7, the same pair getFullCartFood
 * reads back. Each add then idles the main looper so the manager's LiveData values (total_count,
 * total_price, currency_new, product) are posted before they are read. A variant with one option
 * list is one cart line, and a later add sets its count instead of adding to it. Removals count a
 * line down by one until it is deleted.
 */
package com.drarovel.all_in_one.common.food_grocery.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarovel.all_in_one.common.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The food cart kept on the device, as the product and cart screens change it. */
@RunWith(RobolectricTestRunner.class)
public class FoodDataBaseManagerTest {
    private static final String TABLE = "FOOD_TABLE_PRODUCTS";
    private FoodDataBaseManager db;

    @Before
    public void setUp() {
        db = ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent.getFoodDatabaseManager();
    }

    /**
     * The product id is 100 plus the variant, so variant 5 becomes product 105, the id that
     * removal and getProductCountByProductId are given.
     */
    private void add(int variant, int count, String price, String options) {
        db.addProductsFood(variant, 100 + variant, "Dish " + variant, "", price, "$", count, 7, TABLE, options, "", "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * blockingGet waits for the query, so the returned list reflects every add made so far.
     */
    private List<ProductsTable> cart() {
        return db.getFullCartFood(TABLE, 7).blockingGet();
    }

    @Test
    public void addingAVariantStoresItOnceAndLaterCountsReplaceItsCount() {
        add(1, 1, "12.5", "");
        add(2, 1, "3", "");
        add(1, 3, "12.5", "");

        List<ProductsTable> cart = cart();
        assertEquals(2, cart.size());
        // Variant 1 was added with count 1 and then 3. The second add replaced the count, giving 3
        // rather than 4, and the price comes back formatted as 12.50.
        assertEquals(3, cart.get(0).getProduct_count());
        assertEquals("12.50", cart.get(0).getProduct_price());
        assertEquals(Integer.valueOf(4), db.total_count.getValue());
        // The totals follow the rows: count 3 + 1 = 4, and price 3 × 12.5 + 1 × 3 = 40.5.
        assertEquals("40.5", db.total_price.getValue());
        assertEquals("$", db.currency_new.getValue());
        // product holds the most recent add, variant 1 with count 3.
        assertEquals(3, db.product.getValue().count);

        // A price that is not a number stores nothing.
        add(3, 1, "free", "");
        assertEquals(2, cart().size());
    }

    @Test
    public void eachOptionListOfAVariantIsItsOwnLine() {
        add(5, 1, "10", "3,7,");
        add(5, 1, "10", "4");
        // "3,7," and "3,7" count as the same option list, so this add updates that line to count 2
        // while "4" stays a line of its own.
        add(5, 2, "10", "3,7");

        assertEquals(2, cart().size());
        assertEquals(2, db.getOptionID(5, TABLE, "3,7"));
        assertEquals(1, db.getOptionID(5, TABLE, "4"));
        // The product count adds both lines of product 105: 2 + 1 = 3.
        assertEquals(3, db.getProductCountByProductId(105, TABLE));

        // Removing lowers the count of that line only, and takes the line away at 1.
        db.removeInServiceTableFood(5, 2, 7, TABLE, 105, "3,7");
        assertEquals(1, db.getOptionID(5, TABLE, "3,7"));
        db.removeInServiceTableFood(5, 1, 7, TABLE, 105, "3,7");
        // Idling after the line is deleted lets product and total_count update. Only the "4" line
        // is left, so the total is 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getOptionID(5, TABLE, "3,7"));
        assertEquals(1, db.getOptionID(5, TABLE, "4"));
        assertEquals(0, db.product.getValue().count);
        assertEquals(Integer.valueOf(1), db.total_count.getValue());
    }

    @Test
    public void removingWithoutOptionsCountsDownThenDeletesAndClearingEmptiesTheCart() {
        add(8, 2, "4", "");
        // Without options, a removal also counts down by one: 2 becomes 1, and the removal at 1
        // deletes the line.
        db.removeInServiceTableFood(8, 2, 7, TABLE, 108, "");
        assertEquals(1, db.getProductCountById(8, TABLE));
        db.removeInServiceTableFood(8, 1, 7, TABLE, 108, "");
        assertEquals(0, db.getProductCountById(8, TABLE));
        assertEquals(0, cart().size());

        add(9, 1, "4", "");
        // deletionOfCategory empties the whole table. After idling, product is null and
        // total_count is 0.
        db.deletionOfCategory(TABLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cart().size());
        assertNull(db.product.getValue());
        assertEquals(Integer.valueOf(0), db.total_count.getValue());
    }
}
