/*
 * Builds the popular row shared by the store and pharmacy cells. On each resolve it sets the
 * heading, empties the row, inflates one card per cell content, and fills it with picture, name,
 * time and closed marker. Each card's tap calls the fragment-change listener with the store's
 * title, the store and the cell title passed through unchanged, plus 0, false and "" extras. Every
 * value used is fixed at construction.
 */
package com.drarovel.all_in_one.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;

/**
 * The home's "POPULAR_STORE" and "POPULAR_PHARMACY" cells: the heading over a row of stores (picture, name,
 * delivery time, and "Closed" while the store is shut). A tap asks the home to open the store,
 * flagged with the cell title, which tells a store from a pharmacy.
 */
@Layout(R.layout.holder_popular_row)
public class HolderPopularStore {
    @View(R.id.popular_title)
    TextView popular_title;
    @View(R.id.popular_items)
    LinearLayout popular_items;
    Context context;
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;
    List<ModelMultService.DataBean.CellContentsBean> cellContents;
    Double lat;
    Double lng;
    String titleText;
    String cellTitle;

    public HolderPopularStore(Context context, MultiHomeFragment.OnFrgamentChange onFrgamentChange, List<ModelMultService.DataBean.CellContentsBean> cellContents,
                               Double lat, Double lng, String titleText, String cellTitle) {
        this.context = context;
        this.onFrgamentChange = onFrgamentChange;
        this.cellContents = cellContents;
        this.lat = lat;
        this.lng = lng;
        this.titleText = titleText;
        this.cellTitle = cellTitle;
    }

    @Resolve
    public void onSetData() {
        popular_title.setText(titleText);
        // The row is emptied before the loop, so resolving the same holder twice does not
        // duplicate the store cards.
        popular_items.removeAllViews();
        for (ModelMultService.DataBean.CellContentsBean store : cellContents) {
            // The card is inflated without attaching, so it gets the row's layout params, and
            // addView below attaches it once it is filled.
            android.view.View item = LayoutInflater.from(context).inflate(R.layout.item_popular_store, popular_items, false);
            Glide.with(context).load(store.getImage()).into((ImageView) item.findViewById(R.id.store_image));
            ((TextView) item.findViewById(R.id.store_name)).setText(store.getName());
            ((TextView) item.findViewById(R.id.store_time)).setText(store.getTime() == null ? "" : store.getTime());
            // GONE rather than INVISIBLE, so an open store's card leaves no gap where the marker
            // would be.
            item.findViewById(R.id.store_closed).setVisibility(store.isIs_business_segment_open() ? android.view.View.GONE : android.view.View.VISIBLE);
            // Each lambda holds its own loop store, so taps on different cards open different
            // stores.
            item.setOnClickListener(view -> onFrgamentChange.fragmentChangeListner(store.getTitle(), store, cellTitle, 0, false, ""));
            popular_items.addView(item);
        }
    }
}
