/*
 * Runs a debounced grocery search and shows the hits grouped by store, with cart actions backed by
 * the local cart database. Typing arms a delayed runnable, and either that runnable or a change of
 * the search-type spinner calls SearchList. SearchList posts the text with the saved location,
 * segment and type, and ApiManagerNew answers through onFetchComplete or onFetchResultZero. The
 * parsed result is kept in modelSearchResult and drawn as one StoreListwithProductHolder per
 * store, and those rows call back into onStoreClick. onAddProducts and onRemoveProduct edit the
 * cart table named from the slug and then redraw every row from the kept result.
 */
package com.drarovel.all_in_one.grocery.ui.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.data.local.ProductsTable;
import com.drarovel.all_in_one.food.foodUi.main.ViewRestaurantPhotoActivity;
import com.drarovel.all_in_one.grocery.HomeCategoryActivity;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.PlaceHolderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchGroceryApibasedActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, AdapterView.OnItemSelectedListener {

    @Bind(R.id.edit_text)
    EditText edit_text;

    @Bind(R.id.progress)
    ProgressBar progress;

    @Bind(R.id.product_holder)
    PlaceHolderView product_holder;

    @Bind(R.id.llout_viewCart)
    RelativeLayout llout_viewCart;

    @Bind(R.id.txt_price)
    TextView txt_price;

    @Bind(R.id.txt_quantity)
    TextView txt_quantity;

    @Bind(R.id.btn_cart)
    TextView btn_cart;

    @Bind(R.id.spinner)
    Spinner spinner;

    /**
     * afterTextChanged schedules the search this many milliseconds after the latest non-empty
     * edit, and last_text_edit records when that edit happened for the check in
     * input_finish_checker.
     */
    long delay = 1000; // 1 seconds after user stops typing
    long last_text_edit = 0;
    /**
     * Created while the activity is constructed on the main thread, so the delayed search runs
     * there and may touch the views.
     */
    Handler handler = new Handler();
    FoodDataBaseManager foodDataBaseManager;
    /**
     * Integer form of segment_id, sent to the store and cart screens; the string form goes into
     * the search request.
     */
    int Segment_id_new;
    SessionManager sessionManager;

    ApiManagerNew apiManagerNew;

    /**
     * Read once in onCreate from the launching intent and reused by every search request.
     */
    String lat = "";
    String longg = "";
    String slug = "";
    String segment_id = "";

    SelectedAddress selectedAddress;


    /**
     * Sent as search_by; it stays empty until onItemSelected sets PRODUCT, CATEGORY or STORE from
     * the spinner position.
     */
    String SEARCH_TYPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_grocery_apibased);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set, and every later use of the bound fields depends on it.
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        foodDataBaseManager = new FoodDataBaseManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());

        lat = "" + getIntent().getStringExtra("lat");
        longg = "" + getIntent().getStringExtra("longg");
        slug = "" + getIntent().getStringExtra("slug");
        segment_id = "" + getIntent().getStringExtra("segment_id");
        // segment_id must arrive as decimal digits, since parseInt throws on any other text,
        // including "null" from a missing extra.
        Segment_id_new = Integer.parseInt(segment_id);
        selectedAddress = (SelectedAddress) getIntent().getExtras().getSerializable("delivery_address");


        // The listener is set before the adapter, so the spinner's first reported selection,
        // position 0, already reaches onItemSelected and runs a PRODUCT search with the current
        // text.
        spinner.setOnItemSelectedListener(this);

// Spinner Drop down elements
        Type = new String[]{"Product", "Category", "Store"};

// Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Type);

// Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);


        edit_text.requestFocus();

        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("###b", "" + s);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("###", "" + s);
                // Every change cancels the pending search, so only the runnable posted after the
                // last edit survives. An edit that leaves the field empty cancels and posts
                // nothing, so the earlier results stay on screen.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void afterTextChanged(Editable s) {


                if (s.length() > 0) {
                    // Stamping the time and posting again restarts the one-second wait. Typing "a"
                    // at 0 ms and "ap" at 300 ms leaves a single run at about 1300 ms.
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
            }
        });

    }

    /**
     * Opens the category screen for the tapped store with the integer segment id, the address from
     * the intent, the slug, and the store's business_segment_id and title.
     */
    public void onStoreClick(int business_segment_id, String title, boolean isSearch) {
        startActivity(new Intent(this, HomeCategoryActivity.class)
                .putExtra("segment_id", Segment_id_new).putExtra("selected_addrees", selectedAddress)
                .putExtra("slug", "" + getIntent().getStringExtra("slug"))
                .putExtra("business_segment_id", business_segment_id)
                .putExtra("title", "" + title));

    }



    /**
     * The detail dialog is built from the name, cover image, ingredients and description alone.
     */
    public void onMoreDetail(int id, String title, boolean product_is_favroite, String product_name, String product_cover_image, String product_ingredients, String product_description) {
        showDialog(product_name, product_cover_image, product_ingredients, product_description);
    }

    /**
     * Reads every cart row for this store from the slug-named table and turns each row into a
     * product_variant_id and quantity pair. It then opens the cart screen with the array as JSON
     * text and the store id as a string. Two rows with quantities 1 and 3 give an array of two
     * objects holding 1 and 3.
     */
    public void onCartClick(ModelSearchResult.DataBean.ArrProductsBean dataBean, int business_segment_id) {
        foodDataBaseManager.getFullCart("TABLE_FOR_" + slug,
                business_segment_id)
                .map(new Function<List<ProductsTable>, JSONArray>() {
                    @Override
                    public JSONArray apply(List<ProductsTable> productsTables) throws Exception {
                        JSONArray jsonArray = new JSONArray();
                        for (ProductsTable products : productsTables) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("product_variant_id", products.getVarient_id());
                            jsonObject.put("quantity", products.getProduct_count());
                            jsonArray.put(jsonObject);
                        }
                        return jsonArray;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonArray -> {
                    Log.e("####", jsonArray.toString());
                    startActivity(new Intent(this, GroceryCartActivity.class)
                            .putExtra("segment_id", Segment_id_new)
                            .putExtra("products", jsonArray.toString())
                            .putExtra("slug", slug)
                            .putExtra("bussiness_segment_id", "" + business_segment_id)
                            .putExtra("delivery_address", (SelectedAddress) getIntent().getExtras().getSerializable("delivery_address")));
                });

    }

    public void onAddProducts(ModelSearchResult.DataBean.ArrProductsBean dataBean, int business_segment_id) {
        // count is the quantity already in the cart for this product id, and each add passes count
        // + 1 as the new quantity.
        count = foodDataBaseManager.getProductCountById(dataBean.getId(), "TABLE_FOR_" + slug);
        if (dataBean.getManage_inventory() == 1) {
            // With inventory managed, the add is refused once the cart holds the stock quantity
            // or more. Stock 3 with count 3 shows the toast, and count 2 writes quantity 3.
            if (count >= dataBean.getStock_quantity()) {
                Toast.makeText(this, getString(R.string.out_of_stock), Toast.LENGTH_SHORT).show();
            } else {
                foodDataBaseManager.addProducts(dataBean.getId(), dataBean.getProduct_id(), dataBean.getProduct_name(), dataBean.getProduct_cover_image(),
                        dataBean.getProduct_price(), dataBean.getCurrency(), count + 1, business_segment_id, "TABLE_FOR_" + slug, "", "");
            }
        } else {
            // Without inventory management there is no stock limit, so the quantity grows by one
            // on every call.
            foodDataBaseManager.addProducts(dataBean.getId(), dataBean.getProduct_id(), dataBean.getProduct_name(),
                    dataBean.getProduct_cover_image(), dataBean.getProduct_price(), dataBean.getCurrency(),
                    count + 1, business_segment_id, "TABLE_FOR_" + slug, "", "");
        }
        // Redraws every store row from the last result and passes the touched product's id, so its
        // store lists that product first. modelSearchResult must already have been set by
        // onFetchComplete.
        product_holder.removeAllViews();
        for (int i = 0; i < modelSearchResult.getData().size(); i++) {
            product_holder.addView(new StoreListwithProductHolder(this, modelSearchResult.getData().get(i), slug, dataBean.product_id));
        }


    }

    public void onRemoveProduct(ModelSearchResult.DataBean.ArrProductsBean dataBean, int business_segment_id) {
        // The current quantity goes to the database call, which decides how the row changes, and
        // the rows are then redrawn the same way as after an add.
        count = foodDataBaseManager.getProductCountById(dataBean.getId(), "TABLE_FOR_" + slug);
        foodDataBaseManager.removeInServiceTable(dataBean.getId(), count, business_segment_id, "TABLE_FOR_" + slug);
        product_holder.removeAllViews();
        for (int i = 0; i < modelSearchResult.getData().size(); i++) {
            product_holder.addView(new StoreListwithProductHolder(this, modelSearchResult.getData().get(i), slug, dataBean.product_id));
        }
    }


    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // The check passes once more than delay minus 500, here 500 ms, has gone by since the
            // last edit. A run at 1300 ms for an edit at 300 ms sees 1300 > 800 and searches, and
            // any exception from the search is caught and dropped.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                try {
                    SearchList("" + edit_text.getText().toString());
                } catch (Exception e) {

                }

            }
        }
    };

    /**
     * Shows the spinner, then posts the search. The bar is hidden again in onFetchComplete or onFetchResultZero.
     * Null fields are sent as the text "null" because of the "" concatenation.
     */
    public void SearchList(String Search_text) {
        progress.setVisibility(View.VISIBLE);
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("latitude", "" + lat);
        stringMap.put("longitude", "" + longg);
        stringMap.put("segment_slug", "" + slug);
        stringMap.put("search_by", "" + SEARCH_TYPE);
        stringMap.put("search_text", "" + Search_text);
        stringMap.put("login_type", "2");
        stringMap.put("segment_id", "" + segment_id);
        try {
            // The SEARCH_API tag comes back in the callbacks, and the result arrives later through
            // onFetchComplete or onFetchResultZero. An exception thrown while posting is only
            // printed.
            apiManagerNew._post("SEARCH_API", "https://backend.example/public/api/user/search-store-products", stringMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    /**
     * Last parsed result, kept so that add and remove can redraw the rows without a new request;
     * onFetchResultZero clears the views but leaves this value.
     */
    ModelSearchResult modelSearchResult;

    @Override
    public void onFetchComplete(Object data, String tag) {
        product_holder.removeAllViews();
        progress.setVisibility(View.GONE);
        // The response is turned to text with "" + data and parsed by Gson. Each entry of
        // getData() becomes one store row, and product_id 0 keeps each store's products in the
        // order received.
        modelSearchResult = SingletonGson.getInstance().fromJson(data + "", ModelSearchResult.class);
        for (int i = 0; i < modelSearchResult.getData().size(); i++) {
            product_holder.addView(new StoreListwithProductHolder(this, modelSearchResult.getData().get(i), slug, 0));
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // With no results, the old rows and the progress bar are both cleared, leaving an empty
        // list.
        product_holder.removeAllViews();
        progress.setVisibility(View.GONE);
    }

    /**
     * Builds a full-screen translucent dialog for one product, and an empty ingredients or
     * description text is shown as a dash.
     */
    void showDialog(String name, String product_image, String product_ingredients, String product_description) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_for_description);

        TextView txt_description = dialog.findViewById(R.id.txt_description);
        TextView txt_ingredients = dialog.findViewById(R.id.txt_ingredients);
        TextView txtName = dialog.findViewById(R.id.txtName);

        txtName.setText("" + name);

        if (product_ingredients.equals("")) {
            txt_ingredients.setText("-");

        } else {
            txt_ingredients.setText(product_ingredients);

        }
        if (product_description.equals("")) {
            txt_description.setText("-");
        } else {
            txt_description.setText(product_description);

        }

        ImageView imageView = dialog.findViewById(R.id.img);
        Glide.with(this).load(product_image).into(imageView);

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image opens the photo screen with the image address, built from the
                // same value Glide loaded.
                startActivity(new Intent(txtName.getContext(), ViewRestaurantPhotoActivity.class)
                        .putExtra("ImageURL", "" + product_image)
                );
            }
        });
        dialog.show();
    }

    /**
     * Spinner labels in the order Product, Category, Store. onItemSelected maps position 0, 1 and
     * any other position to PRODUCT, CATEGORY and STORE, so the two must change together.
     */
    String Type[];

    /**
     * Scratch value shared by onAddProducts and onRemoveProduct, read from the database at the
     * start of each.
     */
    int count;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (position == 0) {
                SEARCH_TYPE = "PRODUCT";
                SearchList("" + edit_text.getText().toString());
            } else if (position == 1) {
                SEARCH_TYPE = "CATEGORY";
                SearchList("" + edit_text.getText().toString());
            } else {
                SEARCH_TYPE = "STORE";
                SearchList("" + edit_text.getText().toString());
            }
        } catch (Exception e) {
            // If the search call throws, the mode falls back to PRODUCT and the search is tried
            // once more with the same text.
            SEARCH_TYPE = "PRODUCT";
            SearchList("" + edit_text.getText().toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
