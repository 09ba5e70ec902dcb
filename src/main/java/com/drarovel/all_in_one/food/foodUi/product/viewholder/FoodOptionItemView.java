/*
 * Shows one add-on row of the option picker. Binding shows the add-on's price, title and tick, and
 * the tick's listener keeps the add-on's selected flag and its group's selection count in step.
 * All rows of a group share that count, which is how max_selection applies across the rows.
 */
package com.drarovel.all_in_one.food.foodUi.product.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.food.data.remote.model.ProductResponse;

import butterknife.Bind;

/**
 * Row of one add-on of a product's option group in the option picker: its title and price, and a
 * tick that marks it selected, up to the group's max_selection (beyond it the group's message shows).
 */
public class FoodOptionItemView extends ListItemViewModel<ProductResponse.Data.ProductList.Product.ArrOptionBean.CellContentsBeanX> {
    /**
     * Shared with the group's other rows; its no_of_selection counts their ticks together.
     */
    ProductResponse.Data.ProductList.Product.ArrOptionBean group;
    String currency;

    public FoodOptionItemView(ProductResponse.Data.ProductList.Product.ArrOptionBean group,
                              ProductResponse.Data.ProductList.Product.ArrOptionBean.CellContentsBeanX content, String currency) {
        super(content, R.layout.holder_for_option_selection);
        this.group = group;
        this.currency = currency;
    }

    @Override
    public ListItemViewHolder<ProductResponse.Data.ProductList.Product.ArrOptionBean.CellContentsBeanX, ListItemViewModel<ProductResponse.Data.ProductList.Product.ArrOptionBean.CellContentsBeanX>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View itemView) {
        return new ItemViewHolder(onClickListener);
    }

    class ItemViewHolder extends ListItemViewHolder<ProductResponse.Data.ProductList.Product.ArrOptionBean.CellContentsBeanX, ListItemViewModel<ProductResponse.Data.ProductList.Product.ArrOptionBean.CellContentsBeanX>> {
        @Bind(R.id.txt_price)
        TextView txt_price;

        @Bind(R.id.txt_title)
        TextView txt_title;

        @Bind(R.id.checkbox)
        CheckBox checkBox;

        ItemViewHolder(OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<ProductResponse.Data.ProductList.Product.ArrOptionBean.CellContentsBeanX> listViewItemModel, int position) {
            super.bindModel(listViewItemModel, position);
            ProductResponse.Data.ProductList.Product.ArrOptionBean.CellContentsBeanX addOn = listViewItemModel.payload();
            // A null or empty price shows nothing, rather than the currency on its own.
            txt_price.setText(addOn.getPrice() == null || addOn.getPrice().equals("") ? "" : currency + " " + addOn.getPrice());
            txt_title.setText(addOn.getTitle());
            // The listener is removed first, so restoring the saved tick on a reused row is not
            // counted as a new selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(addOn.isSelected());
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // Example: with max_selection 2 and two add-ons already ticked, a third tick goes
                // to the next branch.
                if (isChecked && group.getNo_of_selection() < group.getMax_selection()) {
                    addOn.setSelected(true);
                    group.setNo_of_selection(group.getNo_of_selection() + 1);
                } else if (isChecked) {
                    // Unticking calls the listener again with false. The add-on is not selected,
                    // so the last branch skips it and the count stays the same.
                    checkBox.setChecked(false);
                    Toast.makeText(checkBox.getContext(), group.getMessageX(), Toast.LENGTH_SHORT).show();
                } else if (addOn.isSelected()) {
                    addOn.setSelected(false);
                    group.setNo_of_selection(group.getNo_of_selection() - 1);
                }
            });
        }
    }
}
