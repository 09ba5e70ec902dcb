/*
 * Renders one service group on the home screen: a title over a three-column grid of service cells.
 * The constructor only stores the group's cells, title, location and fragment-change callback.
 * When the placeholder view resolves the holder, onSetData sets the title and rebuilds the grid.
 * It creates one ServiceOptionsViewHandyman per cell and passes each one the same location, the
 * same callback and the group's total cell count.
 */
package com.drarovel.all_in_one.common;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.ServiceOptionsViewHandyman;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;

/**
 * The home's "RIDEHAILING_ALL_SERVICES" and "DELIVERY_ALL_SERVICES" cells: the heading over a grid
 * of the handyman-style service cells (which count the services already chosen).
 */
@Layout(R.layout.holder_service_group)
public class SetServiceViewHolderVerticalHandyman {
    @View(R.id.group_title)
    TextView group_title;
    @View(R.id.group_cells)
    PlaceHolderView group_cells;
    Context context;
    List<ModelMultService.DataBean.CellContentsBean> cellContents;
    String titleText;
    /**
     * Boxed so they can be null; passed unchanged to every cell.
     */
    Double lat;
    Double lng;
    /**
     * Shared by every cell in the group.
     */
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;

    public SetServiceViewHolderVerticalHandyman(Context context, List<ModelMultService.DataBean.CellContentsBean> cellContents, String titleText,
                                                Double lat, Double lng, MultiHomeFragment.OnFrgamentChange onFrgamentChange) {
        this.context = context;
        this.cellContents = cellContents;
        this.titleText = titleText;
        this.lat = lat;
        this.lng = lng;
        this.onFrgamentChange = onFrgamentChange;
    }

    @Resolve
    public void onSetData() {
        group_title.setText(titleText);
        // Three cells per row: six services fill two rows, and seven add a third row holding one
        // cell.
        group_cells.setLayoutManager(new GridLayoutManager(context, 3));
        // Clearing first means a repeated resolve rebuilds the grid instead of appending a second
        // copy of each cell.
        group_cells.removeAllViews();
        for (ModelMultService.DataBean.CellContentsBean cell : cellContents) {
            // Every cell receives cellContents.size() as its last argument, so each one knows how
            // many services the group holds.
            group_cells.addView(new ServiceOptionsViewHandyman(context, cell, lat, lng, onFrgamentChange, cellContents.size()));
        }
    }
}
