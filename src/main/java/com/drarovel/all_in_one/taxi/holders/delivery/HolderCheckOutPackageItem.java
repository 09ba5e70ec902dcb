/*
 * Binds one PackagesBean of a delivery checkout. Product name and weight go straight into their
 * text views. The box count is formatted through a string resource, which is why the context is
 * kept.
 */
package com.drarovel.all_in_one.taxi.holders.delivery;

import android.content.Context;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** One package of a delivery checkout: what it is, how many boxes and their weight. */
@Layout(R.layout.holder_checkout_package_item)
public class HolderCheckOutPackageItem {
    @View(R.id.package_product_name)
    TextView productName;
    @View(R.id.package_boxes)
    TextView boxes;
    @View(R.id.package_weight)
    TextView weight;

    /**
     * Needed only to look up the delivery_package_boxes format string.
     */
    private final Context context;
    private final ModelResponseCheckOut.DataBean.PackagesBean item;

    public HolderCheckOutPackageItem(Context context, ModelResponseCheckOut.DataBean.PackagesBean item) {
        this.context = context;
        this.item = item;
    }

    @Resolve
    private void onResolve() {
        productName.setText(item.getProduct_name());
        // The box count is the format argument, so the resource decides the wording around the
        // number.
        boxes.setText(context.getString(R.string.delivery_package_boxes, item.getNo_of_box()));
        weight.setText(item.getWeight());
    }
}
