package com.drarovel.all_in_one.multiService;

import android.content.Context;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.ServiceOptionsView;
import com.mindorks.placeholderview.annotations.Layout;

/** One service cell of the home's second all-services design: the plain cell's name and picture on its colour. */
@Layout(R.layout.service_options_view)
public class AllinoneServicesdesignview extends ServiceOptionsView {
    public AllinoneServicesdesignview(Context context, ModelMultService.DataBean.CellContentsBean cellContentsBean, MultiHomeFragment.OnFrgamentChange onFrgamentChange) {
        super(context, cellContentsBean, onFrgamentChange);
    }
}
