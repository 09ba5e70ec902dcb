/*
 * Binds one store's search hit to a row that shows its title, rating and time above a horizontal
 * list of its products, each one a HolderProductList. When product_id is non-zero, the matching
 * products go first and the rest follow in the order received. A tap on the row hands the store's
 * business_segment_id and title to the search activity.
 */
package com.drarovel.all_in_one.grocery.ui.search;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.store_list_with_product)
public class StoreListwithProductHolder {

    ModelSearchResult.DataBean dataBean;

    @View(R.id.productHolder)
    PlaceHolderView productHolder;

    @View(R.id.StoreTitle)
    TextView StoreTitle;

    @View(R.id.rating_time)
    TextView rating_time;

    Context context;
    String slug;
    int product_id;

    /**
     * A product_id of 0 means no product is moved to the front.
     */
    public StoreListwithProductHolder(Context context, ModelSearchResult.DataBean dataBean, String slug, int product_id) {
        this.dataBean = dataBean;
        this.context = context;
        this.slug = slug;
        this.product_id = product_id;

    }

    @Resolve
    void setDataOnViewAccordingly() {

        StoreTitle.setText("" + dataBean.getTitle());
        rating_time.setText(dataBean.rating + " . " + dataBean.getTime());
        productHolder.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Clearing first means a repeated resolve of this row rebuilds the list rather than
        // appending a second copy of its products.
        productHolder.removeAllViews();
        // the selected product is listed first, followed by the rest
        if (product_id != 0) {
            for (int i = 0; i < dataBean.arr_products.size(); i++) {
                if (product_id == dataBean.arr_products.get(i).product_id) {
                    productHolder.addView(new HolderProductList(context, dataBean.arr_products.get(i), dataBean.business_segment_id, dataBean.getTitle(), slug));
                }
            }
        }
        // Product ids 5, 7 and 9 with product_id 7 give the order 7, 5, 9. An id that matches none
        // of them adds nothing in the first loop and all three here, in the order received.
        for (int i = 0; i < dataBean.arr_products.size(); i++) {

            if (product_id == 0) {
                productHolder.addView(new HolderProductList(context, dataBean.arr_products.get(i), dataBean.business_segment_id, dataBean.getTitle(), slug));
            } else {
                if (product_id != dataBean.arr_products.get(i).product_id) {
                    productHolder.addView(new HolderProductList(context, dataBean.arr_products.get(i), dataBean.business_segment_id, dataBean.getTitle(), slug));
                }
            }
        }

    }

    @Click(R.id.llMain)
    public void onClick() {
        // Only the search activity handles the tap; in any other context the click does nothing.
        if (context instanceof SearchGroceryApibasedActivity) {
            ((SearchGroceryApibasedActivity) context).onStoreClick(dataBean.business_segment_id, dataBean.getTitle(), true);

        }
    }

}
