package com.drarovel.all_in_one.grocery;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.ui.main.GroceryMainActivity;
import com.drarovel.all_in_one.grocery.ui.products.ProductsScreenNew;
import com.drarovel.all_in_one.grocery.ui.search.SearchGroceryActivity;
import com.drarovel.all_in_one.grocery.ui.search.SearchGroceryApibasedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/** J29: the grocery home, a store's categories, its products and the search. */
@RunWith(RobolectricTestRunner.class)
public class GroceryShoppingTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** The row showing a view with this id and text. */
    private static View row(Activity activity, int listId, int id, String text) {
        RecyclerView list = list(activity, listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theHomeListsTheStoresAroundTheDeviceAndSearchFindsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-1.2921);
        here.setLongitude(36.8219);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Kenyatta Avenue 12");
        shadowOf(new android.location.Geocoder(app)).setFromLocation(Collections.singletonList(address));
        GroceryMainActivity home = Robolectric.buildActivity(GroceryMainActivity.class,
                new Intent(app, GroceryMainActivity.class).putExtra("segment_id", 4)).setup().get();

        await(() -> row(home, R.id.rv_list, R.id.txt_store, "Green Basket") != null);
        assertEquals("Kenyatta Avenue 12", ((TextView) home.findViewById(R.id.txt_address)).getText().toString());
        assertNotNull(row(home, R.id.rv_list, R.id.txt_store, "Corner Pharmacy"));

        home.findViewById(R.id.llout_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        SearchGroceryActivity searching = Robolectric.buildActivity(SearchGroceryActivity.class, search).setup().get();
        ((TextView) searching.findViewById(R.id.edit_text)).setText("milk");
        await(() -> row(searching, R.id.rv_list, R.id.txt_store, "Green Basket") != null);
        assertEquals(1, list(searching, R.id.rv_list).getChildCount());
    }

    @Test
    public void aStoresCategoryOpensItsProductsWhichGoIntoTheDevicesCart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        rule.session.setAppConfig("{\"result\":\"1\",\"data\":{\"price_format\":\"1\",\"general_config\":{\"encrypt_decrypt_configuration\":false}}}");
        SelectedAddress address = new SelectedAddress("7", -1.2921, 36.8219, "Kenyatta Avenue 12");
        HomeCategoryActivity store = Robolectric.buildActivity(HomeCategoryActivity.class, new Intent(app, HomeCategoryActivity.class)
                .putExtra("segment_id", 4).putExtra("slug", "GROCERY").putExtra("selected_addrees", address)
                .putExtra("business_segment_id", 301).putExtra("isbussiness", true).putExtra("title", "Green Basket")).setup().get();
        await(() -> row(store, R.id.rv_list, R.id.txt_title, "Fruit") != null);

        row(store, R.id.rv_list, R.id.txt_title, "Fruit").performClick();
        await(() -> shadowOf(store).peekNextStartedActivity() != null);
        Intent products = shadowOf(store).getNextStartedActivity();
        assertEquals(ProductsScreenNew.class.getName(), products.getComponent().getClassName());
        assertEquals(301, products.getIntExtra("business_segment_id", 0));

        ProductsScreenNew screen = Robolectric.buildActivity(ProductsScreenNew.class, products).setup().get();
        assertEquals("Fruit", ((TextView) screen.findViewById(R.id.txt_toolbar)).getText().toString());
        await(() -> row(screen, R.id.rv_list, R.id.txtName, "Oranges 1kg") != null);
        row(screen, R.id.rv_list, R.id.txtName, "Oranges 1kg").findViewById(R.id.add_product).performClick();
        FoodDataBaseManager db = ((MyApplication) app).applicationComponent.getFoodDatabaseManager();
        assertEquals(1, db.getProductCountById(5001, "TABLE_FOR_GROCERY"));
        await(() -> screen.findViewById(R.id.llout_viewCart).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theProductSearchListsTheStoresWithTheProductAndAddsItToTheCart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchGroceryApibasedActivity search = Robolectric.buildActivity(SearchGroceryApibasedActivity.class, new Intent(app, SearchGroceryApibasedActivity.class)
                .putExtra("lat", "-1.2921").putExtra("longg", "36.8219").putExtra("slug", "GROCERY").putExtra("segment_id", "4")
                .putExtra("delivery_address", new SelectedAddress("7", -1.2921, 36.8219, "Kenyatta Avenue 12"))).setup().get();
        ((TextView) search.findViewById(R.id.edit_text)).setText("lemon");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> row(search, R.id.product_holder, R.id.StoreTitle, "Green Basket") != null);
        View store = row(search, R.id.product_holder, R.id.StoreTitle, "Green Basket");
        RecyclerView products = store.findViewById(R.id.productHolder);
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 1080, 400);
        assertEquals("Lemons 500g", ((TextView) products.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        products.getChildAt(0).findViewById(R.id.img_add).performClick();
        FoodDataBaseManager db = ((MyApplication) app).applicationComponent.getFoodDatabaseManager();
        assertEquals(1, db.getProductCountById(5002, "TABLE_FOR_GROCERY"));
    }
}
