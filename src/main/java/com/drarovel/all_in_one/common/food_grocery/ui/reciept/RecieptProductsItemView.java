/*
 * Renders one receipt product line into holder_for_receipt_product. It joins the variant and
 * option texts into one optional line and puts the row's currency in front of the price.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.reciept;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.Reciept;

/**
 * One product line of an order's receipt: quantity and name, its variant and options, and its
 * price in the order's currency.
 */
public class RecieptProductsItemView extends ListItemViewModel<Reciept.DataBean.DetailsBean> {
    /**
     * Set per row; the holder reads it by casting the bound model back to this class.
     */
    private final String currency;

    public RecieptProductsItemView(Reciept.DataBean.DetailsBean detail, String currency) {
        super(detail, R.layout.holder_for_receipt_product);
        this.currency = currency;
    }

    @Override
    public ListItemViewHolder<Reciept.DataBean.DetailsBean, ListItemViewModel<Reciept.DataBean.DetailsBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener);
    }

    static final class ItemViewHolder extends ListItemViewHolder<Reciept.DataBean.DetailsBean, ListItemViewModel<Reciept.DataBean.DetailsBean>> {
        @Bind(R.id.txt_product_name)
        TextView txt_product_name;
        @Bind(R.id.txt_product_option)
        TextView txt_product_option;
        @Bind(R.id.txt_product_price)
        TextView txt_product_price;

        ItemViewHolder(OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<Reciept.DataBean.DetailsBean> model, int position) {
            super.bindModel(model, position);
            Reciept.DataBean.DetailsBean detail = model.payload();
            // Quantity and name join with " x ", so a quantity of 2 and a name of Burger show as 2
            // x Burger.
            txt_product_name.setText(detail.getQuantity() + " x " + detail.getProduct_name());
            String option = "";
            // Null and empty texts both count as absent. With variant Large and option No onions
            // the line reads Large, a line break, then No onions; with only one of them, just that
            // one.
            if (detail.getVariant_name() != null && !detail.getVariant_name().isEmpty()) {
                option = detail.getVariant_name();
            }
            if (detail.getOption_text() != null && !detail.getOption_text().isEmpty()) {
                option = option.isEmpty() ? detail.getOption_text() : option + "\n" + detail.getOption_text();
            }
            txt_product_option.setText(option);
            // With neither text the option line is GONE, so it takes no space in the row.
            txt_product_option.setVisibility(option.isEmpty() ? View.GONE : View.VISIBLE);
            // The cast holds because this holder is only made by RecieptProductsItemView; a
            // currency of USD and a price of 12 show as USD 12.
            txt_product_price.setText(((RecieptProductsItemView) model).currency + " " + detail.getPrice());
        }
    }
}
