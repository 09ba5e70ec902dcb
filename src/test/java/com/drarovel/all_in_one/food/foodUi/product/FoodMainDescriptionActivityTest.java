/*
 * Robolectric tests of the restaurant menu screen against BackendRule's backend and the app's food
 * database. menu() opens the screen for segment 11 with FLAG "3" and waits until the named dish is
 * listed. The tests tap rows of R.id.rv_list and check the cart by counting product ids in the
 * FOOD_TABLE_PRODUCTS table. They cover a plain add, a size picked under a mandatory and an
 * optional group, taking the restaurant off the favourites, and the total's grouping with
 * price_format 2.
 */
package com.drarovel.all_in_one.food.foodUi.product;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.food.FoodOrders.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;

/** J27: the menu opened as the favourite restaurants open it. */
@RunWith(RobolectricTestRunner.class)
public class FoodMainDescriptionActivityTest {
    /**
     * The cart table in the food database that every count check in these tests reads.
     */
    private static final String TABLE = "FOOD_TABLE_PRODUCTS";
    @Rule
    public BackendRule rule = new BackendRule();

    /** Mama Ama's menu, opened as the favourite restaurants open it, once the dish is listed. */
    private static FoodMainDescriptionActivity menu(String dish) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodMainDescriptionActivity.class)
                .putExtra("FLAG", "3").putExtra("id", "11").putExtra("image", "").putExtra("time", "25 min").putExtra("segment_id", "11");
        FoodMainDescriptionActivity menu = Robolectric.buildActivity(FoodMainDescriptionActivity.class, intent).setup().get();
        // The screen loads in setup(), so the helper returns only once await sees the dish row,
        // and callers can tap it straight away.
        await(() -> row(menu.findViewById(R.id.rv_list), R.id.dish_name, dish) != null);
        return menu;
    }

    @Test
    public void aPlainProductAndAPickedSizeGoToTheDevicesCartAndTheFavouriteStoreIsUnmarked() throws Exception {
        FoodMainDescriptionActivity menu = menu("Kelewele");
        RecyclerView list = menu.findViewById(R.id.rv_list);
        assertEquals("GHS 15.00", ((android.widget.TextView) row(list, R.id.dish_name, "Kelewele").findViewById(R.id.dish_price)).getText().toString());
        // The database comes from the application component, so the counts read what the screen
        // itself wrote.
        FoodDataBaseManager db = ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent.getFoodDatabaseManager();

        row(list, R.id.dish_name, "Kelewele").findViewById(R.id.add_product).performClick();
        assertEquals(1, db.getProductCountById(1003, TABLE));

        // Jollof comes in sizes: the picker lists them; two Large go to the cart.
        row(list, R.id.dish_name, "Jollof Rice").findViewById(R.id.add_product).performClick();
        RecyclerView picker = menu.findViewById(R.id.rv_customization);
        await(() -> row(picker, R.id.txt_title, "Large") != null);
        ((CheckBox) row(picker, R.id.txt_title, "Large").findViewById(R.id.checkbox)).setChecked(true);
        // img_add raises the quantity before add_variant confirms, which is why two of product
        // 1002 are expected; the optional-group test skips it and expects one.
        menu.findViewById(R.id.img_add).performClick();
        menu.findViewById(R.id.add_variant).performClick();
        assertEquals(2, db.getProductCountById(1002, TABLE));

        // Mama Ama's is one of the user's favourites; the heart takes it off.
        assertEquals("TRUE", rule.session.getFav());
        menu.findViewById(R.id.fav_location).performClick();
        // Asks the products endpoint directly, as the first user in the backend state, whether
        // segment 11 is still a favourite; the wait ends once the heart's change has reached the
        // backend, and only then is the session flag checked.
        await(() -> !rule.backend.endpoint("api/user/food/products").answer(Map.of("business_segment_id", "11"),
                rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject())
                .getAsJsonObject("data").getAsJsonObject("restaurant").get("is_favourite").getAsBoolean());
        assertEquals("FALSE", rule.session.getFav());
    }

    @Test
    public void aSizePickedFromAnOptionalSizeGroupGoesToTheCart() throws Exception {
        // The store offers Jollof's sizes as a group the customer may leave empty.
        BackendServer.Endpoint products = rule.backend.endpoint("api/user/food/products");
        rule.backend.on("api/user/food/products", (params, user) -> {
            JsonObject answer = products.answer(params, user);
            // Sets mandatory to false on every variant group of every product in every listed
            // group, and leaves the rest of the answer as the backend gave it.
            answer.getAsJsonObject("data").getAsJsonArray("arr_product").forEach(list -> list.getAsJsonObject().getAsJsonArray("product")
                    .forEach(product -> product.getAsJsonObject().getAsJsonArray("arr_variant").forEach(group -> group.getAsJsonObject().addProperty("mandatory", false))));
            return answer;
        });
        FoodMainDescriptionActivity menu = menu("Jollof Rice");
        RecyclerView list = menu.findViewById(R.id.rv_list);
        FoodDataBaseManager db = ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent.getFoodDatabaseManager();

        row(list, R.id.dish_name, "Jollof Rice").findViewById(R.id.add_product).performClick();
        RecyclerView picker = menu.findViewById(R.id.rv_customization);
        await(() -> row(picker, R.id.txt_title, "Large") != null);
        ((CheckBox) row(picker, R.id.txt_title, "Large").findViewById(R.id.checkbox)).setChecked(true);
        // No img_add here: one Large is expected, and add_variant has to accept the pick even
        // though the group may be left empty.
        menu.findViewById(R.id.add_variant).performClick();
        assertEquals(1, db.getProductCountById(1002, TABLE));
    }

    @Test
    public void withPriceFormatTwoACartOfAThousandShowsItsGroupedTotal() throws Exception {
        // Stored before the screen opens, so the menu reads price_format 2 when it loads.
        StartConfig.store(rule, config -> config.addProperty("price_format", "2"));
        FoodMainDescriptionActivity menu = menu("Kelewele");
        RecyclerView list = menu.findViewById(R.id.rv_list);
        FoodDataBaseManager db = ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent.getFoodDatabaseManager();

        // 67 Kelewele at GHS 15.00: GHS 1005.
        row(list, R.id.dish_name, "Kelewele").findViewById(R.id.add_product).performClick();
        // Each pass waits until the row's count shows the quantity added so far before tapping
        // plus again, so the taps don't outrun the screen; the first add plus 66 taps make 67.
        for (int i = 2; i <= 67; i++) {
            // The lambda needs an effectively final copy of the loop counter, which i is not.
            int count = i - 1;
            await(() -> ((TextView) row(list, R.id.dish_name, "Kelewele").findViewById(R.id.txt_count)).getText().toString().equals("" + count));
            row(list, R.id.dish_name, "Kelewele").findViewById(R.id.img_add).performClick();
        }
        assertEquals(67, db.getProductCountById(1003, TABLE));
        // 67 x 15.00 = 1005.00, which price_format 2 shows as GHS 1.005, with a dot grouping the
        // thousands.
        await(() -> ((TextView) menu.findViewById(R.id.txt_total)).getText().toString().equals("GHS 1.005"));
    }
}
