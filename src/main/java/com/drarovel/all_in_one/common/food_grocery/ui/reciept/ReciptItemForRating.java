/*
 * List row that shows a rating bar for the receipt. Its view holder casts the row view's context
 * to onratingSelect, so the hosting activity must implement that interface or holder creation
 * throws ClassCastException. When onClick runs it sends the bar's current rating to that activity
 * as a string.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.reciept;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;

public class ReciptItemForRating extends ListItemViewModel<String> {

    public interface onratingSelect{
        void OnRating(String rating);
    }

    public ReciptItemForRating(String payload) {
        super(payload, R.layout.holdder_for_rating);
    }

    @NonNull
    @Override
    public ListItemViewHolder<String, ListItemViewModel<String>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, @NonNull View view) {
        return new ItemViewHolder(onClickListener, view);
    }
    class ItemViewHolder extends ListItemViewHolder<String, ListItemViewModel<String>> {

        @Bind(R.id.rating_bar)
        RatingBar ratingBar;
        onratingSelect onratingSelect;

        public ItemViewHolder(OnClickListener onClickListener, @NonNull View itemView) {
            super(onClickListener);
            // The callback is taken from the view's context, not passed in, so it works only when
            // that context is the implementing activity itself.
            onratingSelect = (onratingSelect) itemView.getContext();
        }

        @Override
        public void bindModel(ListItemViewModel<String> data, int position) {
            super.bindModel(data, position);
        }

        void onClick() {
            // The float rating becomes text through concatenation, for example 4.5 stars becomes
            // "4.5" and 3 stars becomes "3.0".
            onratingSelect.OnRating(""+ratingBar.getRating());
        }
    }
}
