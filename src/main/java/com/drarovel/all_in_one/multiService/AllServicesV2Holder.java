/*
 * Builds a titled grid of three columns from the cell list on every resolve. When clubName is
 * non-empty, cells of segment group 2 are left out of the grid. The first of those cells is kept
 * as clubbed and drives a single club row showing clubName and clubIcon. All other cells become
 * AllinoneServicesdesignview items in the grid. A tap on the club row asks the home fragment to
 * open clubbed, so that row works only after a resolve has set it.
 */
package com.drarovel.all_in_one.multiService;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;

/**
 * The home's "ALL SERVICES V2" cell: its heading over a grid of the second design's service cells.
 * With handyman clubbing (a clubbed name, which may come as null here), the handyman services
 * (segment group 2) leave the grid for one row under that name and icon, which opens them as a list.
 */
@Layout(R.layout.holder_service_group)
public class AllServicesV2Holder {
    @View(R.id.group_title)
    TextView group_title;
    @View(R.id.group_club)
    LinearLayout group_club;
    @View(R.id.group_club_icon)
    ImageView group_club_icon;
    @View(R.id.group_club_name)
    TextView group_club_name;
    @View(R.id.group_cells)
    PlaceHolderView group_cells;
    Context context;
    List<ModelMultService.DataBean.CellContentsBean> cellContents;
    String titleText;
    Double lat;
    Double lng;
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;
    String clubIcon;
    String clubName;
    /**
     * Reset and recomputed on every resolve. It stays null when no cell is clubbed, and the club
     * row is then GONE, so its click cannot fire.
     */
    ModelMultService.DataBean.CellContentsBean clubbed;

    public AllServicesV2Holder(Context context, List<ModelMultService.DataBean.CellContentsBean> cellContents, String titleText, Double lat, Double lng,
                                        MultiHomeFragment.OnFrgamentChange onFrgamentChange, String clubIcon, String clubName) {
        this.context = context;
        this.cellContents = cellContents;
        this.titleText = titleText;
        this.lat = lat;
        this.lng = lng;
        this.onFrgamentChange = onFrgamentChange;
        this.clubIcon = clubIcon;
        this.clubName = clubName;
    }

    @Resolve
    public void onSetData() {
        group_title.setText(titleText);
        group_cells.setLayoutManager(new GridLayoutManager(context, 3));
        // The nested list is cleared first because the holder can be resolved again, which would
        // otherwise add the cells twice.
        group_cells.removeAllViews();
        clubbed = null;
        for (ModelMultService.DataBean.CellContentsBean cell : cellContents) {
            // With clubName null or empty, this test fails for every cell, so all cells, group 2
            // included, go into the grid.
            if (clubName != null && !clubName.isEmpty() && cell.getSegment_group_id() == 2) {
                // Only the first group 2 cell is kept. For example, with three such cells the
                // later two appear neither in the grid nor in the club row.
                if (clubbed == null) {
                    clubbed = cell;
                }
            } else {
                group_cells.addView(new AllinoneServicesdesignview(context, cell, onFrgamentChange));
            }
        }
        group_club.setVisibility(clubbed != null ? android.view.View.VISIBLE : android.view.View.GONE);
        if (clubbed != null) {
            group_club_name.setText(clubName);
            Glide.with(context).load(clubIcon).into(group_club_icon);
        }
    }

    @Click(R.id.group_club)
    public void onClubClick() {
        // The empty strings, 0 and true are fixed arguments, interpreted by the fragment's
        // listener.
        onFrgamentChange.fragmentChangeListner(clubbed.getTitle(), clubbed, "", 0, true, "");
    }
}
