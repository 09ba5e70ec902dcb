/*
 * Builds the recommended row on resolve: it sets the heading, empties the container, then inflates
 * one card per cell content showing the service title and image. Each card's tap goes through the
 * fragment-change listener given at construction. The listener receives the service's title and
 * the service, with "" for the cell title and 0, false and "" as the remaining extras.
 */
package com.drarovel.all_in_one.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.List;

/**
 * A home screen row of recommended services under the cell's heading. Tapping a service asks the
 * home screen to open it, as the service cards do; without a listener (a screen that is not hosted
 * by the home screen) a tap does nothing.
 */
@Layout(R.layout.holder_recommended_services)
public class RecammandedServicesHolderNew {

    @com.mindorks.placeholderview.annotations.View(R.id.recommended_title)
    TextView recommendedTitle;
    @com.mindorks.placeholderview.annotations.View(R.id.recommended_services)
    LinearLayout recommendedServices;

    Context context;
    List<ModelMultService.DataBean.CellContentsBean> cellContents;
    String titleText;
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;

    public RecammandedServicesHolderNew(Context context, List<ModelMultService.DataBean.CellContentsBean> cellContents,
                                        String titleText, MultiHomeFragment.OnFrgamentChange onFrgamentChange) {
        this.context = context;
        this.cellContents = cellContents;
        this.titleText = titleText;
        this.onFrgamentChange = onFrgamentChange;
    }

    @Resolve
    public void onResolved() {
        recommendedTitle.setText(titleText);
        // Cleared so that resolving the same holder again does not append a duplicate set of
        // cards.
        recommendedServices.removeAllViews();
        for (ModelMultService.DataBean.CellContentsBean service : cellContents) {
            // Inflated without attaching, so the card takes the container's layout params. It is
            // attached by the addView at the end of each pass.
            View item = LayoutInflater.from(context).inflate(R.layout.item_recommended_service, recommendedServices, false);
            ((TextView) item.findViewById(R.id.service_title)).setText(service.getTitle());
            // Glide loads asynchronously into the card's image view, so the card can be added
            // before its picture arrives.
            Glide.with(context).load(service.getImage()).into((ImageView) item.findViewById(R.id.service_image));
            // The lambda captures this pass's service, so every card opens its own entry.
            item.setOnClickListener(view -> {
                // The listener is checked on each tap against the value fixed at construction.
                if (onFrgamentChange != null) {
                    onFrgamentChange.fragmentChangeListner(service.getTitle(), service, "", 0, false, "");
                }
            });
            recommendedServices.addView(item);
        }
    }
}
