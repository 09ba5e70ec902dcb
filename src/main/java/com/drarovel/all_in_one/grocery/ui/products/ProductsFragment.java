/*
 * Shows the products of one category, with an optional search box, a bar summarising the cart, and
 * links to product details and to the cart. setupView binds the views and reads the arguments
 * bundle. It tints the widgets with the session's primary colour, asks the view model for the
 * first product list, and reruns the query whenever the search text changes. bindObserver listens
 * to LiveData from the view model (products and loading status) and from the local database
 * manager (cart count, total price and currency). The price observer keeps a formatted string that
 * the currency observer later writes into the price label. A cart click reads the local cart,
 * converts it to JSON and opens the cart screen.
 */
package com.drarovel.all_in_one.grocery.ui.products;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.GroceryProductScreen;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.data.local.ProductsTable;
import com.drarovel.all_in_one.grocery.base.GroceryBaseFragment;
import com.drarovel.all_in_one.grocery.data.remote.model.ProductsModel;
import com.drarovel.all_in_one.grocery.data.remote.request.SubcategoryRequest;
import com.drarovel.all_in_one.grocery.di.components.GroceryFragmentComponent;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartActivity;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsFragment extends GroceryBaseFragment<ProductsViewModel> implements RecyclerViewAdapter.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Injected, then used as the layout manager of the product list.
     */
    @Inject
    LinearLayoutManager linearLayoutManager;

    /**
     * This field and the view fields that follow are filled by the generated ViewBinder, so they
     * must stay package-visible.
     */
    RecyclerView rv_list;

    ProgressBar progress_bar;

    TextView txt_price;

    TextView txt_quantity;

    TextView btn_cart;

    RelativeLayout llout_viewCart;

    RecyclerViewAdapter recyclerViewAdapter;

    @Inject
    FoodDataBaseManager foodDataBaseManager;

    Bundle args;

    /**
     * Taken from the arguments and defaults to "GROCERY". It sets the local cart table name,
     * "TABLE_FOR_" + Slug, and is passed on to the detail and cart screens.
     */
    private String Slug;

    /**
     * The int stored under this key is sent onward both as category_id and as
     * bussiness_segment_id. It also limits the cart table queries to this category.
     */
    public static final String ARG_OBJECT2 = "category_id";

    public static final String ARG_OBJECT3 = "selectedAddress";

    public static final String ARG_OBJECT4 = "slug";

    public static final String ARG_OBJECT5 = "title";

    public static final String ARG_OBJECT = "segment_id";

    public static final String ARG_OBJECT1 = "sub_category_id";

    SessionManager sessionManager;
    ConstraintLayout searchlayout;
    EditText searchEdt;
    ImageView clearText;
    /**
     * Holds the most recent search text, which is also passed to the view model.
     */
    String searched_keywords="";

    @Override
    protected int provideId() {
        return R.layout.fragment_products;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        // Binding must happen first, because every later line uses the bound fields.
        ButterKnife.bind(this, view);
        // setupView expects an arguments bundle, since every later lookup reads from it.
        args = getArguments();
        rv_list.setLayoutManager(linearLayoutManager);
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        sessionManager = new SessionManager(getContext());
        rv_list.setAdapter(recyclerViewAdapter);
        Slug = args.getString(ARG_OBJECT4);
        // For example, a bundle without a "slug" entry makes the cart table name
        // "TABLE_FOR_GROCERY".
        if (Slug == null) {
            Slug = "GROCERY";
        }
        // The session's primary colour string goes through Color.parseColor, so it must be in a
        // form that method accepts, such as #RRGGBB. The same colour tints the button text, the
        // button outline, the cart bar and the spinner.
        btn_cart.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        btn_cart.setBackground(AppUtils.getRoundCornerOutline(("" + sessionManager.getPrimaryColor())));
        llout_viewCart.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        progress_bar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor())));

        // The request takes the segment, sub-category and category ids in that order.
        // Bundle.getInt returns 0 for any id that is missing.
        viewModel.fetchDataIfNecessary(new SubcategoryRequest(args.getInt(ProductsFragment.ARG_OBJECT), args.getInt(ProductsFragment.ARG_OBJECT1), args.getInt(ProductsFragment.ARG_OBJECT2)), Slug);
        // The app configuration flag decides whether the search bar appears at all.
        if(sessionManager.getAppConfig().getData().getGeneral_config().isGrocery_product_search()){
            searchlayout.setVisibility(View.VISIBLE);
        }else {
            searchlayout.setVisibility(View.GONE);
        }
clearText.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Clearing the text fires the watcher below, which reruns the query with an empty keyword.
        searchEdt.setText(null);
    }
});
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("TextWatcher", "Text changed to: " + s.toString());
               searched_keywords=s.toString();
               viewModel.onSearchedKeywords(searched_keywords);
                viewModel.onFetchData(new SubcategoryRequest(args.getInt(ProductsFragment.ARG_OBJECT), args.getInt(ProductsFragment.ARG_OBJECT1), args.getInt(ProductsFragment.ARG_OBJECT2)), Slug);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        try {
            // Requests the item count and total price for this table and category. Any exception
            // is caught and ignored, so the cart bar stays in its layout state.
            foodDataBaseManager.getTotalCount_Price("TABLE_FOR_"+Slug,args.getInt(ARG_OBJECT2));
        } catch (Exception e) {


        }

    }

    @Override
    protected void getDependancies(@NonNull GroceryFragmentComponent component) {
        component.injection(this);
    }

    @Override
    protected void bindObserver() {
        // The base class registers its observers first.
        super.bindObserver();

        // Each list the view model emits replaces the whole contents of the adapter.
        viewModel.dataResponse.observe(this, list -> {
            Log.e("####p", list.size() + "");
            recyclerViewAdapter.swapItemsAndNotify(list);
        });
        foodDataBaseManager.total_count.observe(this, integer -> {
            // A count of 0 hides the cart bar. Any other count shows the bar and slides it up from
            // its own height over 500 ms, and this replays on every non-zero update. For example,
            // a count of 3 gives "3 " followed by the items_cart string.
            if(integer==0){
                llout_viewCart.setVisibility(View.GONE);
            }else {
                llout_viewCart.setVisibility(View.VISIBLE);
                TranslateAnimation animate = new TranslateAnimation(
                        0,
                        0,
                        llout_viewCart.getHeight(),
                        0);
                animate.setDuration(500);
                llout_viewCart.startAnimation(animate);

            }
            txt_quantity.setText(integer + " " +getContext().getString(R.string.items_cart));

        });

        foodDataBaseManager.total_price.observe(this, s->{
            // This observer only stores the formatted price and never updates the label. When the
            // preview pin matches a fixed value, "%,.2f" with the default locale turns "1234.5"
            // into "1,234.50".
            if (sessionManager.getPreviewPin().equalsIgnoreCase("51091410")){
                formattedNumberStringFormat = String.format("%,.2f", Double.parseDouble(s));
            }else {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.###",
                    new DecimalFormatSymbols(Locale.US));
            // Price format "2" shows dots as thousands separators
            if (sessionManager.getAppConfig().getData().getPrice_format().equalsIgnoreCase("2")){
                // With price format "2": "1234.5" first becomes "1234.50", which parses back to
                // 1234.5. The pattern "#,##0.###" then gives "1,234.5", dropping the trailing
                // zero.
                formattedNumberStringFormat = decimalFormat.format(Double.parseDouble(
                        String.format(Locale.US, "%.2f", Double.parseDouble(s))));
                if (formattedNumberStringFormat.contains(",") || formattedNumberStringFormat.contains(".")){
                    // "#" holds the commas temporarily so that commas and dots can be swapped
                    // without clashing. For example, "1,234.5" becomes "1.234,5".
                    formattedNumberStringFormat =formattedNumberStringFormat.replace(",","#").replace(".",",").replace("#",".");
                }
            }else {
                // Any other format uses the default locale with two decimals, for example
                // "1234.50".
                formattedNumberStringFormat = String.format("%.2f", Double.parseDouble(s));
            }
            }

        });
        foodDataBaseManager.currency_new.observe(this, s->{
         // The label changes only when the currency emits, combining it with the last stored
         // price. If the price has not been formatted yet, the label shows the currency followed
         // by a space.
         txt_price.setText(s + " " +formattedNumberStringFormat);
        });
        viewModel.status.observe(this, status -> {
            // Only COMPLETED and FETCHING change the spinner. Any other status leaves it as it is.
            if (status.equals(Status.COMPLETED)) {
                progress_bar.setVisibility(View.GONE);
            }else if (status.equals(Status.FETCHING)){
                progress_bar.setVisibility(View.VISIBLE);

            }
        });

    }

    @Override
    public void onItemClick(ListItemViewModel viewModel) {
        // The adapter items must carry a ProductsModel.DataBean as their payload, or this cast
        // fails. Every extra except the address is sent as a string, built with "" +.
        ProductsModel.DataBean categoryModel = (ProductsModel.DataBean) viewModel.payload();
        startActivity(new Intent(getContext(), GroceryProductScreen.class)
                .putExtra("segment_id",""+args.getInt(ARG_OBJECT))
                .putExtra("product_id",""+categoryModel.getProduct_id())
                .putExtra("bussiness_segment_id",""+args.getInt(ARG_OBJECT2))
                .putExtra("slug",""+Slug)
                .putExtra("delivery_address",args.getSerializable(ARG_OBJECT3))
                .putExtra("category_id",""+args.getInt(ARG_OBJECT2))
                .putExtra("id",""+categoryModel.getId())
                .putExtra("title",""+args.getString(ProductsFragment.ARG_OBJECT5))
        );
    }
    /**
     * This field is shared by the price and currency observers and starts out empty.
     */
    String formattedNumberStringFormat = "";
    /**
     * Holds the latest cart subscription so onDestroy can dispose of it. A second click replaces
     * the reference.
     */
    private Disposable cartDisposable;
    void onCartClick() {
        // Reads the full cart for this table and category. It builds the JSON on the io scheduler
        // and opens the cart screen on the main thread. Here segment_id is sent as an int, while
        // the business segment id is sent as a string.
        cartDisposable = foodDataBaseManager.getFullCart("TABLE_FOR_"+Slug,args.getInt(ARG_OBJECT2))
                .map(new Function<List<ProductsTable>, JSONArray>() {
                    @Override
                    public JSONArray apply(List<ProductsTable> items) throws Exception {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject;
                        // Each row becomes one object, so a row with variant 7 and quantity 2
                        // gives {"product_variant_id":7,"quantity":2}.
                        for (ProductsTable productsTable : items) {
                            jsonObject = new JSONObject();
                            jsonObject.put("product_variant_id", productsTable.getVarient_id());
                            jsonObject.put("quantity", productsTable.getProduct_count());
                            jsonArray.put(jsonObject);

                        }
                        return jsonArray;
                    }

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(items->{
                    Log.e("####",items.toString());
            startActivity(new Intent(getContext(), GroceryCartActivity.class).putExtra("segment_id",args.getInt(ARG_OBJECT)).putExtra("products",items.toString()).putExtra("slug",Slug).putExtra("bussiness_segment_id",""+args.getInt(ARG_OBJECT2)).putExtra("delivery_address",args.getSerializable(ARG_OBJECT3)));


        }, throwable -> Log.e("####", "getFullCart", throwable));

    }

    /**
     * Shows a translucent dialog with a product's name, ingredients, description and image. It
     * closes when the ok button is pressed.
     */
    void showDialog(ProductsModel.DataBean categoryModel){
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_for_description);
        TextView txt_description = dialog.findViewById(R.id.txt_description);
        TextView txt_ingredients = dialog.findViewById(R.id.txt_ingredients);
        ((TextView)dialog.findViewById(R.id.txtName)).setText(""+categoryModel.getTitle());
        // An empty ingredients string is shown as "-", so the field never appears blank.
        if (categoryModel.getIngredients().equals("")) {
            txt_ingredients.setText("-");
        } else {
            txt_ingredients.setText(categoryModel.getIngredients());

        }
        if (categoryModel.getProduct_description().equals("")) {
            txt_description.setText("-");

        } else {
            txt_description.setText(categoryModel.getProduct_description());

        }
        // Glide loads the product image into the dialog's image view.
        Glide.with(getContext()).load(categoryModel.getImage()).into((ImageView) dialog.findViewById(R.id.img));
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing of the subscription stops a pending cart query from opening an activity after
        // the fragment has been destroyed. Setting the adapter to null detaches the adapter from
        // the list.
        if (cartDisposable != null) {
            cartDisposable.dispose();
        }
        rv_list.setAdapter(null);
    }
}
