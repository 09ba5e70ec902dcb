/*
 * Turns each cart product into a list row: createViewHolder makes the row holder, and bindModel
 * writes the name, price, optional discounted price, stock label and quantity, then wires the
 * three buttons. Each button hands the screen the product variant id and a target quantity worked
 * out from the quantity at bind time, not a change, so the screen sets the new amount itself.
 */
package com.drarovel.all_in_one.grocery.ui.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

/**
 * A product row of the grocery cart: name, price and quantity, with buttons that ask the screen
 * (which implements OnItemUpdate) for one more, one less or none of the product variant.
 */
public class GroceryCartItemView extends ListItemViewModel<CartResponse.DataBean.ProductDetailsBean> {

    public GroceryCartItemView(CartResponse.DataBean.ProductDetailsBean payload) {
        super(payload, R.layout.holder_for_cart_items);
    }

    @Override
    public ListItemViewHolder<CartResponse.DataBean.ProductDetailsBean, ListItemViewModel<CartResponse.DataBean.ProductDetailsBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    static final class ItemViewHolder extends ListItemViewHolder<CartResponse.DataBean.ProductDetailsBean, ListItemViewModel<CartResponse.DataBean.ProductDetailsBean>> {
        @Bind(R.id.item_name)
        TextView item_name;
        @Bind(R.id.item_price)
        TextView item_price;
        @Bind(R.id.discounted_amount)
        TextView discounted_amount;
        @Bind(R.id.txt_out_of_stock)
        TextView txt_out_of_stock;
        @Bind(R.id.item_total)
        TextView item_total;
        @Bind(R.id.img_add)
        ImageView img_add;
        @Bind(R.id.img_remove)
        ImageView img_remove;
        @Bind(R.id.img_delete)
        ImageView img_delete;
        final OnItemUpdate onItemUpdate;

        /** The view's Context must be the screen implementing OnItemUpdate. */
        ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
            // The cast fails with ClassCastException when the holder is created if the context
            // does not implement OnItemUpdate.
            onItemUpdate = (OnItemUpdate) view.getContext();
        }

        @Override
        public void bindModel(ListItemViewModel<CartResponse.DataBean.ProductDetailsBean> model, int position) {
            super.bindModel(model, position);
            CartResponse.DataBean.ProductDetailsBean product = model.payload();
            item_name.setText(product.getProduct_name());
            item_price.setText(product.getCurrency() + " " + product.getProduct_price());
            // Null or empty hides the line; for currency "EUR" and discounted price "4.50" it
            // shows "EUR 4.50".
            if (product.getDiscounted_price() != null && !product.getDiscounted_price().equals("")) {
                discounted_amount.setVisibility(View.VISIBLE);
                discounted_amount.setText(product.getCurrency() + " " + product.getDiscounted_price());
            } else {
                discounted_amount.setVisibility(View.GONE);
            }
            txt_out_of_stock.setVisibility(product.isItem_out_of_stock() ? View.VISIBLE : View.GONE);
            // Concatenating with "" makes a string, so setText shows the number instead of
            // treating the int as a string resource id.
            item_total.setText("" + product.getQuantity());
            // Listeners are set on every bind, so a reused holder acts on its new product; with
            // quantity 3, add sends 4 and remove sends 2, and remove at 1 sends 0.
            img_add.setOnClickListener(v -> onItemUpdate.onUpdate(product.getProduct_variant_id(), product.getQuantity() + 1));
            img_remove.setOnClickListener(v -> onItemUpdate.onUpdate(product.getProduct_variant_id(), product.getQuantity() - 1));
            img_delete.setOnClickListener(v -> onItemUpdate.onUpdate(product.getProduct_variant_id(), 0));
        }
    }

    /**
     * Callers pass the product variant id as product_id.
     */
    public interface OnItemUpdate {
        /** A quantity of 0 takes the product variant out of the cart. */
        void onUpdate(int product_id, int quantity);
    }
}
