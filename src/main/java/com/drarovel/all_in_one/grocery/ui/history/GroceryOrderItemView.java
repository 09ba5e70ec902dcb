/*
 * Wraps one history order as a list item on the shared title layout. Its view holder writes the
 * order into the single title view and forwards taps on the whole row to the adapter's listener,
 * together with the bound item.
 */
package com.drarovel.all_in_one.grocery.ui.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryOrderHistoryModel;

/** An order row of the grocery history: number, store, status and total; tapping opens it. */
public class GroceryOrderItemView extends ListItemViewModel<GroceryOrderHistoryModel.DataBean> {

    public GroceryOrderItemView(GroceryOrderHistoryModel.DataBean order) {
        super(order, R.layout.holder_for_title);
    }

    @Override
    public ListItemViewHolder<GroceryOrderHistoryModel.DataBean, ListItemViewModel<GroceryOrderHistoryModel.DataBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    static final class ItemViewHolder extends ListItemViewHolder<GroceryOrderHistoryModel.DataBean, ListItemViewModel<GroceryOrderHistoryModel.DataBean>> {
        @Bind(R.id.txt_title)
        TextView txt_title;

        ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
            // itemModel is read when the row is tapped, not when the listener is set, so a
            // recycled view reports whichever order was bound to it last.
            view.setOnClickListener(v -> onClickListener().onClick(itemModel));
        }

        @Override
        public void bindModel(ListItemViewModel<GroceryOrderHistoryModel.DataBean> model, int position) {
            super.bindModel(model, position);
            GroceryOrderHistoryModel.DataBean order = model.payload();
            // Two lines in one text view: order number and store, then status, currency and final
            // amount.
            txt_title.setText(order.getOrder_no() + "  " + order.getStore_name() + "\n" + order.getOrder_status()
                    + "  " + order.getCurrency() + " " + order.getFinal_amount());
        }
    }
}
