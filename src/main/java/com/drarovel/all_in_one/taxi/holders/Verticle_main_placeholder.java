/*
 * Builds a nested horizontal list for the home screen. onSetData puts the heading text into
 * group_title and gives the inner PlaceHolderView a horizontal LinearLayoutManager. It then adds
 * one ServiceOptionsView for each cell content, and each of those gets the context, its cell and
 * the fragment-change callback.
 */
package com.drarovel.all_in_one.taxi.holders;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServiceOptionsView;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;

/** The home's "HORIZONTAL_ALL_SERVICES" cell: its heading over one scrolling row of service cells. */
@Layout(R.layout.holder_service_group)
public class Verticle_main_placeholder {
    @View(R.id.group_title)
    TextView group_title;
    @View(R.id.group_cells)
    PlaceHolderView group_cells;
    Context context;
    List<ModelMultService.DataBean.CellContentsBean> cellContents;
    String titleText;
    Double lat;
    Double lng;
    /**
     * Handed unchanged to every ServiceOptionsView built in onSetData.
     */
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;

    public Verticle_main_placeholder(Context context, List<ModelMultService.DataBean.CellContentsBean> cellContents, String titleText, Double lat, Double lng,
                                     MultiHomeFragment.OnFrgamentChange onFrgamentChange) {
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
        // The layout manager is set before any view is added, so the cells are laid out side by
        // side.
        group_cells.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Clearing first keeps a rebind from appending the cells a second time; with 3 cells, a
        // rebind still shows 3 cells, not 6.
        group_cells.removeAllViews();
        // An empty list leaves the heading over an empty row; a null list would throw here.
        for (ModelMultService.DataBean.CellContentsBean cell : cellContents) {
            group_cells.addView(new ServiceOptionsView(context, cell, onFrgamentChange));
        }
    }
}
