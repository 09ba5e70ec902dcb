/*
 * Builds a row whose payload is the title text, with a holder that only sets that text on the
 * title view. Two title rows are the same item only when their texts are equal, and content
 * equality uses the same test. A changed title therefore reads as one row removed and another
 * added, not as a content change.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;

/**
 * A heading row of a list ("Cart items", "Payment option", a home page title).
 */
public class TitleListItemView extends ListItemViewModel<String> {

    public TitleListItemView(String title) {
        super(title, R.layout.holder_for_title);
    }

    @Override
    public ListItemViewHolder<String, ListItemViewModel<String>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener);
    }

    @Override
    public boolean equalsById(ListItemViewModel other) {
        // Calls equals on this row's payload, so the title must not be null.
        return other instanceof TitleListItemView && payload().equals(other.payload());
    }

    @Override
    public boolean equalsByContent(ListItemViewModel other) {
        return equalsById(other);
    }

    static final class ItemViewHolder extends ListItemViewHolder<String, ListItemViewModel<String>> {
        @Bind(R.id.txt_title)
        TextView txt_title;

        /**
         * The view is not kept; the base holder receives only the click listener.
         */
        ItemViewHolder(OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<String> model, int position) {
            super.bindModel(model, position);
            txt_title.setText(model.payload());
        }
    }
}
