/*
 * Builds product tiles for a horizontal list; each tile model keeps the product and the store's
 * slug. Its holder gets the cart database by injection, shows the product with its cart count, and
 * on "add" writes the count plus one, then rebinds itself. A tap elsewhere on the tile goes to the
 * click listener.
 */
package com.drarovel.all_in_one.grocery.ui.main.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.data.remote.model.ProductsModel;
import com.drarovel.all_in_one.grocery.di.components.DaggerGroceryItemHolderComponent;

import javax.inject.Inject;

/**
 * A product tile of a grocery store's home: name, price and how many are in the cart of the slug's
 * table; "add" puts one more in the cart (at the discounted price when there is one).
 */
public class ProductItemView extends ListItemViewModel<ProductsModel.DataBean> {
    /**
     * Handed to every holder this model creates; it picks the cart table, "TABLE_FOR_" plus the
     * slug, that is read and written.
     */
    final String slug;

    public ProductItemView(ProductsModel.DataBean product, String slug) {
        super(product, R.layout.holder_item_product_hor_grocery);
        this.slug = slug;
    }

    @Override
    public ListItemViewHolder<ProductsModel.DataBean, ListItemViewModel<ProductsModel.DataBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view, slug);
    }

    public static final class ItemViewHolder extends ListItemViewHolder<ProductsModel.DataBean, ListItemViewModel<ProductsModel.DataBean>> {
        @Bind(R.id.txtName)
        TextView txtName;
        @Bind(R.id.txtAmount)
        TextView txtAmount;
        @Bind(R.id.txt_count)
        TextView txt_count;
        @Bind(R.id.add_product)
        Button add_product;
        @Inject
        FoodDataBaseManager foodDataBaseManager;
        final String slug;

        public ItemViewHolder(OnClickListener onClickListener, View view, String slug) {
            super(onClickListener);
            this.slug = slug;
            // Injection must finish here, before any bindModel, because bindModel reads
            // foodDataBaseManager at once. The application context must also be a MyApplication,
            // or the cast fails.
            DaggerGroceryItemHolderComponent.builder()
                    .applicationComponent(((MyApplication) view.getContext().getApplicationContext()).applicationComponent)
                    .build()
                    .injection(this);
            view.setOnClickListener(v -> onClickListener().onClick(itemModel));
        }

        @Override
        public void bindModel(ListItemViewModel<ProductsModel.DataBean> model, int position) {
            super.bindModel(model, position);
            ProductsModel.DataBean product = model.payload();
            // An empty discounted price means no discount. With price "10" and discounted "", 10
            // is shown and stored; with discounted "8", 8 is shown and stored.
            String price = product.getDiscounted_price().equals("") ? product.getPrice() : product.getDiscounted_price();
            txtName.setText(product.getTitle());
            txtAmount.setText(product.getCurrency() + " " + price);
            // The count is read once per bind and captured by the add listener below, so a tap
            // writes that count plus one: 2 in the cart becomes 3.
            int count = foodDataBaseManager.getProductCountById(product.getId(), "TABLE_FOR_" + slug);
            txt_count.setText("" + count);
            add_product.setOnClickListener(v -> {
                foodDataBaseManager.addProducts(product.getId(), product.getProduct_id(), product.getTitle(), product.getImage(),
                        price, product.getCurrency(), count + 1, product.getStore_id(), "TABLE_FOR_" + slug, "", "");
                // Rebinding re-reads the count and sets a fresh listener, so the next tap starts
                // from the new count instead of the stale captured one.
                bindModel(model, position);
            });
        }
    }
}
