/*
 * Shows one home-page row of popular restaurants as cards laid side by side in a single
 * LinearLayout. The model carries the row's cells and its segment id. Binding inflates one card
 * per cell and loads its image and title. A tap on a card becomes a tap on a FoodMainListItemView
 * built from that cell, so the list's listener handles it like any restaurant row.
 */
package com.drarovel.all_in_one.food.foodUi.main.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.food.data.remote.model.HomePageModel;
import com.drarovel.all_in_one.food.foodUi.main.FoodMainViewModel;

import java.util.List;

/**
 * One home row of the popular brands, side by side. Tapping one is a tap on that restaurant: the
 * list's click listener gets its restaurant row, with the segment of the home page.
 */
public class FoodMainPopulerRestoListView extends ListItemViewModel<List<HomePageModel.Data.CellContents>> {
    /**
     * The segment this row came from, copied into each card's click model.
     */
    private final int segment_id;

    /** The home page's view model is the list the row belongs to; the row needs only its cells. */
    public FoodMainPopulerRestoListView(List<HomePageModel.Data.CellContents> cellContents, FoodMainViewModel foodMainViewModel, int segment_id) {
        super(cellContents, R.layout.holder_for_popular_restos);
        this.segment_id = segment_id;
    }

    @Override
    public ListItemViewHolder<List<HomePageModel.Data.CellContents>, ListItemViewModel<List<HomePageModel.Data.CellContents>>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener);
    }

    static final class ItemViewHolder extends ListItemViewHolder<List<HomePageModel.Data.CellContents>, ListItemViewModel<List<HomePageModel.Data.CellContents>>> {
        @Bind(R.id.llout_popular)
        LinearLayout llout_popular;

        ItemViewHolder(OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<List<HomePageModel.Data.CellContents>> model, int position) {
            super.bindModel(model, position);
            // The holder is reused across binds, so the old cards are cleared first; otherwise
            // each bind would add a second set of cards.
            llout_popular.removeAllViews();
            // The base type does not expose segment_id, so the model is cast back to this class to
            // read it.
            int segment_id = ((FoodMainPopulerRestoListView) model).segment_id;
            for (HomePageModel.Data.CellContents restaurant : model.payload()) {
                // Inflated with the container as parent so it gets layout params, but not
                // attached, because addView attaches it below.
                View card = LayoutInflater.from(llout_popular.getContext()).inflate(R.layout.holder_item_popular_resto, llout_popular, false);
                ImageView image = card.findViewById(R.id.img_popular);
                // Images are requested at 300 by 300 pixels, whatever the card's size.
                Glide.with(image.getContext()).load(restaurant.getImage()).override(300, 300).into(image);
                ((TextView) card.findViewById(R.id.txt_popular_name)).setText(restaurant.getTitle());
                // The lambda captures this cell and this segment, so each card reports its own
                // restaurant.
                card.setOnClickListener(view -> onClickListener().onClick(new FoodMainListItemView(restaurant, segment_id)));
                llout_popular.addView(card);
            }
        }
    }
}
