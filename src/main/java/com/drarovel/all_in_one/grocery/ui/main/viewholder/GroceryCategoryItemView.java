/*
 * Wraps one grocery home category as a list row model tied to the holder_grocery_category layout.
 * Its holder shows the category's title, and a tap anywhere on the row passes the row's model to
 * the click listener it was given.
 */
package com.drarovel.all_in_one.grocery.ui.main.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;

/** A category row of a grocery home; tapping it reports the category to the screen. */
public class GroceryCategoryItemView extends ListItemViewModel<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean> {

    public GroceryCategoryItemView(GroceryHomeModel.ResponseBean.DataBean.CellContentsBean category) {
        super(category, R.layout.holder_grocery_category);
    }

    @Override
    public ListItemViewHolder<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean, ListItemViewModel<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    static final class ItemViewHolder extends ListItemViewHolder<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean, ListItemViewModel<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>> {
        @Bind(R.id.txt_title)
        TextView txt_title;

        ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
            // itemModel is read when the tap happens, not when the holder is built, so the tap
            // reports whatever that field holds at that moment.
            view.setOnClickListener(v -> onClickListener().onClick(itemModel));
        }

        @Override
        public void bindModel(ListItemViewModel<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean> model, int position) {
            // The base binding runs first, then the title is overwritten, so a reused holder does
            // not keep the previous category's text.
            super.bindModel(model, position);
            txt_title.setText(model.payload().getTitle());
        }
    }
}
