/*
 * Describes one search result row for the PlaceHolderView library. The library inflates the
 * layout, fills the @View fields, calls setData when the row is resolved, and routes taps on the
 * four marked views to the methods below. Those methods pass the product, or its details, to the
 * hosting search activity.
 */
package com.drarovel.all_in_one.grocery.ui.search;

import android.content.Context;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * A product of a store found by the grocery search: name, price and how many are in the cart;
 * its buttons hand the product to the search screen (add, remove, cart, details).
 */
@Layout(R.layout.holder_product_list)
public class HolderProductList {

    @View(R.id.txtName)
    TextView txtName;

    @View(R.id.txtAmount)
    TextView txtAmount;

    @View(R.id.txt_count)
    TextView txt_count;

    final Context context;
    final ModelSearchResult.DataBean.ArrProductsBean product;
    final int business_segment_id;
    final String store;
    final String slug;

    public HolderProductList(Context context, ModelSearchResult.DataBean.ArrProductsBean product, int business_segment_id, String store, String slug) {
        this.context = context;
        this.product = product;
        this.business_segment_id = business_segment_id;
        this.store = store;
        this.slug = slug;
    }

    @Resolve
    void setData() {
        txtName.setText(product.getProduct_name());
        txtAmount.setText(product.getCurrency() + " " + product.getProduct_price());
        // A new FoodDataBaseManager is made on each resolve and reads the count by the product's
        // id from the slug's table, so the shown count is the cart's count when the row is drawn.
        txt_count.setText("" + new FoodDataBaseManager(context).getProductCountById(product.getId(), "TABLE_FOR_" + slug));
    }

    /**
     * Every click handler casts context to SearchGroceryApibasedActivity, so a row created with
     * any other context throws ClassCastException on tap.
     */
    @Click(R.id.img_add)
    void onAdd() {
        ((SearchGroceryApibasedActivity) context).onAddProducts(product, business_segment_id);
    }

    @Click(R.id.img_remove)
    void onRemove() {
        ((SearchGroceryApibasedActivity) context).onRemoveProduct(product, business_segment_id);
    }

    @Click(R.id.txt_go_to_cart)
    void onCart() {
        ((SearchGroceryApibasedActivity) context).onCartClick(product, business_segment_id);
    }

    @Click(R.id.txtName)
    void onDetail() {
        ((SearchGroceryApibasedActivity) context).onMoreDetail(product.getId(), store, false, product.getProduct_name(),
                product.getProduct_cover_image(), product.getProduct_ingredients(), product.getProduct_description());
    }
}
