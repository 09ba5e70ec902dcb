/*
 * Wraps the cart's cancellation text as a list row whose holder sets its text view from the
 * payload on each bind.
 */
package com.drarovel.all_in_one.food.foodUi.cart.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

/**
 * The store's note on cancelling the order, shown in the cart.
 */
public class CancelMessageHolder extends ListItemViewModel<CartResponse.DataBean.CancelText> {

    public CancelMessageHolder(CartResponse.DataBean.CancelText cancelText) {
        super(cancelText, R.layout.holder_for_cancel_message);
    }

    @Override
    public ListItemViewHolder<CartResponse.DataBean.CancelText, ListItemViewModel<CartResponse.DataBean.CancelText>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener);
    }

    @Override
    public boolean equalsById(ListItemViewModel other) {
        // Any two cancel rows are the same item by id, whatever their text.
        return other instanceof CancelMessageHolder;
    }

    static final class ItemViewHolder extends ListItemViewHolder<CartResponse.DataBean.CancelText, ListItemViewModel<CartResponse.DataBean.CancelText>> {
        @Bind(R.id.txt_cancel_message)
        TextView txt_cancel_message;

        ItemViewHolder(OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<CartResponse.DataBean.CancelText> model, int position) {
            super.bindModel(model, position);
            // The text is read from the payload on every bind, so a recycled holder shows the
            // current row's note.
            txt_cancel_message.setText(model.payload().getText());
        }
    }
}
