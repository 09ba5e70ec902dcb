/*
 * Robolectric tests of grocery shopping screens against BackendRule's backend and the app's food
 * database. list() and row() lay out a RecyclerView and find a row by a TextView's exact text, and
 * firstProduct() reads the first entry in a store row's nested product list. One test goes from a
 * store's categories to its products screen, adds a product to the device's cart and chats with
 * the store. The other runs the product search, narrows it by typed text and adds the product it
 * finds.
 */
package com.drarovel.all_in_one.grocery;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.ui.chat.GrocerChatActivity;
import com.drarovel.all_in_one.grocery.ui.products.ProductsScreenNew;
import com.drarovel.all_in_one.grocery.ui.search.SearchGroceryApibasedActivity;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J29: a store's categories, its products and the product search, into the device's cart; the chat with the store. */
@RunWith(RobolectricTestRunner.class)
public class GroceryShoppingTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void theHomeMadeTheSegmentsCartTable() {
        // The multi-service home creates the segment's cart table when the segment is opened.
        db().createTable("GROCERY");
    }

    /**
     * The same database the screens write to, taken from the application component.
     */
    private static FoodDataBaseManager db() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent.getFoodDatabaseManager();
    }

    /**
     * Lays the list out at 1080 x 6000 so it creates its rows before its children are read.
     */
    public static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** The row showing a view with this id and text. */
    public static View row(Activity activity, int listId, int id, String text) {
        RecyclerView list = list(activity, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // instanceof is false for a missing view, so rows without the id are skipped; only a
            // whole-text match counts, and text must not be null since equals is called on it.
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The name of the first product listed under Makola Fresh, once it is listed. */
    private static String firstProduct(Activity search) {
        View store = row(search, R.id.product_holder, R.id.StoreTitle, "Makola Fresh");
        if (store == null) {
            return null;
        }
        // The store row holds its own product list, laid out separately at 400 px high; returning
        // null while the store or its products aren't listed yet lets await try again.
        RecyclerView products = store.findViewById(R.id.productHolder);
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 1080, 400);
        return products.getChildCount() == 0 ? null : ((TextView) products.getChildAt(0).findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void aStoresCategoryOpensItsProductsWhichGoIntoTheDevicesCartAndItsChatWithTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Price format 1 with encryption off is stored before the store screen opens, so it reads
        // that config.
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"price_format\":\"1\",\"general_config\":{\"encrypt_decrypt_configuration\":false}}}");
        SelectedAddress address = new SelectedAddress("7", -1.2921, 36.8219, "Kenyatta Avenue 12");
        HomeCategoryActivity store = Robolectric.buildActivity(HomeCategoryActivity.class, new Intent(app, HomeCategoryActivity.class)
                .putExtra("segment_id", 4).putExtra("slug", "GROCERY").putExtra("selected_addrees", address)
                .putExtra("business_segment_id", 301).putExtra("isbussiness", true).putExtra("title", "Green Basket")).setup().get();
        await(() -> row(store, R.id.rv_list, R.id.txt_title, "Fruit") != null);

        row(store, R.id.rv_list, R.id.txt_title, "Fruit").performClick();
        // The products screen is only recorded as started, so the test builds it itself from the
        // captured intent and checks that 301 came through as an int.
        await(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent products = shadowOf(store).getNextStartedActivity();
        assertEquals(ProductsScreenNew.class.getName(), products.getComponent().getClassName());
        assertEquals(301, products.getIntExtra("business_segment_id", 0));

        ProductsScreenNew screen = Robolectric.buildActivity(ProductsScreenNew.class, products).setup().get();
        assertEquals("Fruit", ((TextView) screen.findViewById(R.id.txt_toolbar)).getText().toString());
        await(() -> row(screen, R.id.rv_list, R.id.txtName, "Oranges 1kg") != null);
        row(screen, R.id.rv_list, R.id.txtName, "Oranges 1kg").findViewById(R.id.add_product).performClick();
        // One tap puts one unit of product 5001 in the device's cart table.
        assertEquals(1, db().getProductCountById(5001, "TABLE_FOR_GROCERY"));
        await(() -> screen.findViewById(R.id.llout_viewCart).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.floating_chat).performClick();
        // TaxiNewTest.started supplies the intent that the chat button started, and the test
        // builds the chat screen from it.
        GrocerChatActivity chat = Robolectric.buildActivity(GrocerChatActivity.class, TaxiNewTest.started(screen, "GrocerChatActivity")).setup().get();
        LinearLayout messages = chat.findViewById(R.id.messages);
        // The store's greeting comes first and is the only message; sending adds the typed text as
        // the second child.
        await(() -> messages.getChildCount() == 1);
        assertTrue(((TextView) messages.getChildAt(0)).getText().toString().startsWith("Hello, how can we help?"));
        ((EditText) chat.findViewById(R.id.message)).setText("Are the oranges fresh?");
        chat.findViewById(R.id.send).performClick();
        await(() -> messages.getChildCount() == 2);
        assertTrue(((TextView) messages.getChildAt(1)).getText().toString().startsWith("Are the oranges fresh?"));
    }

    @Test
    public void theProductSearchListsTheNearStoresWithTheProductAndAddsItToTheCart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // lat and longg are passed as Strings, beside an address at the same point.
        SearchGroceryApibasedActivity search = Robolectric.buildActivity(SearchGroceryApibasedActivity.class, new Intent(app, SearchGroceryApibasedActivity.class)
                .putExtra("lat", "5.6037").putExtra("longg", "-0.187").putExtra("slug", "GROCERY").putExtra("segment_id", "4")
                .putExtra("delivery_address", new SelectedAddress("7", 5.6037, -0.187, "Oxford Street 12"))).setup().get();
        // The spinner's first selection lists every product of the stores the home lists in Accra: Makola Fresh alone.
        await(() -> row(search, R.id.product_holder, R.id.StoreTitle, "Makola Fresh") != null);
        // Exactly one store row is listed before any text is typed.
        assertEquals(1, list(search, R.id.product_holder).getChildCount());
        ((TextView) search.findViewById(R.id.edit_text)).setText("plantain");
        // The typing pause is read from the wall clock, the delayed search from the looper's clock.
        Thread.sleep(600);
        // Both steps are needed: sleeping 600 ms lets the wall-clock pause pass, and idling the
        // main looper for 1000 ms runs the search it delayed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The typed text narrows it.
        await(() -> "Plantain bunch".equals(firstProduct(search)));
        RecyclerView products = row(search, R.id.product_holder, R.id.StoreTitle, "Makola Fresh").findViewById(R.id.productHolder);
        // After narrowing, the store's nested list holds only the plantain product, and its plus
        // adds product 7002.
        assertEquals(1, products.getChildCount());
        products.getChildAt(0).findViewById(R.id.img_add).performClick();
        assertEquals(1, db().getProductCountById(7002, "TABLE_FOR_GROCERY"));
    }
}
