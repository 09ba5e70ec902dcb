/*
 * Fills one home cell with a title over a horizontal row of service cells each time
 * PlaceHolderView resolves it. The constructor only stores the cell list, the module filter and
 * the tap listener, and onSetData builds the row from them. Each entry shown is a
 * ServicesAteleHolder that reports taps to the listener it is handed.
 */
package com.drarovel.all_in_one.multiService.ui.fragments;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServicesAteleHolder;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;

/**
 * The home's "RECENTS" cell: its heading over a row of the recently used services. On a module's
 * own home (a non-empty module type) only that module's recents are shown; a row left empty is
 * hidden.
 */
@Layout(R.layout.holder_service_group)
public class SetServiceViewHolder {
    @View(R.id.group_title)
    TextView group_title;
    @View(R.id.group_cells)
    PlaceHolderView group_cells;
    Context context;
    List<ModelMultService.DataBean.CellContentsBean> cellContents;
    String titleText;
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;
    String moduleType;

    public SetServiceViewHolder(Context context, List<ModelMultService.DataBean.CellContentsBean> cellContents, String titleText,
                                MultiHomeFragment.OnFrgamentChange onFrgamentChange, String moduleType) {
        this.context = context;
        this.cellContents = cellContents;
        this.titleText = titleText;
        this.onFrgamentChange = onFrgamentChange;
        this.moduleType = moduleType;
    }

    @Resolve
    public void onSetData() {
        group_title.setText(titleText);
        group_cells.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Clearing first keeps a second resolve from appending another copy of the same cells.
        group_cells.removeAllViews();
        for (ModelMultService.DataBean.CellContentsBean cell : cellContents) {
            // A null or empty module type keeps every cell; otherwise a cell is kept only when its
            // title equals the type exactly, so "FOOD" keeps a cell titled "FOOD" but not one
            // titled "Food".
            if (moduleType == null || moduleType.isEmpty() || moduleType.equals(cell.getTitle())) {
                group_cells.addView(new ServicesAteleHolder(context, cell, onFrgamentChange));
            }
        }
        // The count reflects only what the filter let through, so the title and the row hide
        // together when nothing matched.
        int shown = group_cells.getViewResolverCount() > 0 ? android.view.View.VISIBLE : android.view.View.GONE;
        group_title.setVisibility(shown);
        group_cells.setVisibility(shown);
    }
}
