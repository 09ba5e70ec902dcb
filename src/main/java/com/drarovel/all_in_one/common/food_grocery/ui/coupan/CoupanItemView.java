/*
 * Binds one coupon to a row of holder_for_coupan and turns a tap anywhere on the row into a call
 * of the list's click listener with this row's model.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.coupan;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CoupanList;

/**
 * A coupon of the list: its code, what it gives and its minimum order. Tapping it applies it.
 */
public class CoupanItemView extends ListItemViewModel<CoupanList.DataBean> {

    public CoupanItemView(CoupanList.DataBean payload) {
        super(payload, R.layout.holder_for_coupan);
    }

    @Override
    public ListItemViewHolder<CoupanList.DataBean, ListItemViewModel<CoupanList.DataBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener);
    }

    static final class ItemViewHolder extends ListItemViewHolder<CoupanList.DataBean, ListItemViewModel<CoupanList.DataBean>> {
        @Bind(R.id.txt_coupan_code)
        TextView txt_coupan_code;
        @Bind(R.id.txt_coupan_description)
        TextView txt_coupan_description;
        @Bind(R.id.txt_coupan_validity)
        TextView txt_coupan_validity;

        ItemViewHolder(OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<CoupanList.DataBean> model, int position) {
            super.bindModel(model, position);
            txt_coupan_code.setText(model.payload().getPromoCode());
            txt_coupan_description.setText(model.payload().getPromo_code_description());
            // The validity line goes through the coupan_valid_till string resource with the
            // coupon's valid_till as its format argument, so the wording around the date follows
            // the app's locale.
            txt_coupan_validity.setText(txt_coupan_validity.getContext().getString(R.string.coupan_valid_till, model.payload().getValid_till()));
        }

        @OnClick(R.id.root)
        void onClick() {
            // Hands the listener given at creation the bound item model rather than the bare
            // coupon; the coupon is reached through its payload.
            onClickListener().onClick(itemModel);
        }
    }
}
