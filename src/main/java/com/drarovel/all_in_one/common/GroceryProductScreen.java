/*
 * Reads the ids from the launching intent and posts them to the product-details endpoint, then
 * fills the screen from the first product in the reply. A zero result puts the server's message
 * where the description goes. The title comes straight from the intent and is set before the
 * request, so it shows while the request is still running.
 */
package com.drarovel.all_in_one.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.grocery.data.remote.model.ProductsModel;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * A product of a store's category, opened from the products list with the ids of the product,
 * category and store: its name, weight, price (and discounted price), description and whether it
 * is in stock, as the store's product details give them.
 */
public class GroceryProductScreen extends BaseActivity implements ApiManagerNew.APIFETCHER {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_product_screen);
        ((TextView) findViewById(R.id.grocery_product_title)).setText("" + getIntent().getStringExtra("title"));
        HashMap<String, String> inputs = new HashMap<>();
        // The business segment id is read from the extra "bussiness_segment_id" and the variant id
        // from "id", so callers must use exactly those extra names.
        inputs.put("segment_id", "" + getIntent().getStringExtra("segment_id"));
        inputs.put("business_segment_id", "" + getIntent().getStringExtra("bussiness_segment_id"));
        inputs.put("category_id", "" + getIntent().getStringExtra("category_id"));
        inputs.put("product_id", "" + getIntent().getStringExtra("product_id"));
        inputs.put("product_variant_id", "" + getIntent().getStringExtra("id"));
        // Tags.PRODUCT_DETAILS comes back as apiNameTag. It is not checked, since this is the only
        // request the screen makes.
        new ApiManagerNew(this, this)._post(Apis.Tags.PRODUCT_DETAILS, Apis.EndPoints.PRODUCT_DETAILS, inputs, new SessionManager(this));
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchResultZero(String message, String type) {
        ((TextView) findViewById(R.id.grocery_product_description)).setText(message);
    }

    @Override
    public void onFetchComplete(Object apiResponse, String apiNameTag) {
        // Only the first entry of the reply's data list is used.
        ProductsModel.DataBean product = SingletonGson.getInstance().fromJson("" + apiResponse, ProductsModel.class).getData().get(0);
        ((TextView) findViewById(R.id.grocery_product_name)).setText(product.getTitle());
        ((TextView) findViewById(R.id.grocery_product_weight)).setText(product.getWeight_unit());
        ((TextView) findViewById(R.id.grocery_product_price)).setText(product.getCurrency() + " " + product.getPrice());
        TextView discounted = findViewById(R.id.grocery_product_discounted_price);
        // The line shows only when the discounted price is neither null nor empty: "9.50" shows it
        // and "" hides it. The text below is set either way.
        boolean isDiscounted = product.getDiscounted_price() != null && !product.getDiscounted_price().equals("");
        discounted.setVisibility(isDiscounted ? View.VISIBLE : View.GONE);
        discounted.setText(product.getCurrency() + " " + product.getDiscounted_price());
        ((TextView) findViewById(R.id.grocery_product_description)).setText(product.getProduct_description());
        // The out-of-stock banner is hidden when isProduct_availability is true and shown when it
        // is false.
        findViewById(R.id.grocery_product_out_of_stock).setVisibility(product.isProduct_availability() ? View.GONE : View.VISIBLE);
    }
}
