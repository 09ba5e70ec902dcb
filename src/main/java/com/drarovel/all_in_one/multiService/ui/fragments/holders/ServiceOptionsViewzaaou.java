package com.drarovel.all_in_one.multiService.ui.fragments.holders;

import android.content.Context;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.mindorks.placeholderview.annotations.Layout;

/** One service cell of the home's Zaaou design: the plain cell's name and picture on its colour. */
@Layout(R.layout.service_options_view)
public class ServiceOptionsViewzaaou extends ServiceOptionsView {
    public ServiceOptionsViewzaaou(Context context, ModelMultService.DataBean.CellContentsBean cellContentsBean, MultiHomeFragment.OnFrgamentChange onFrgamentChange) {
        super(context, cellContentsBean, onFrgamentChange);
    }
}
