package com.drarovel.all_in_one.taxi.holders;

import android.app.Activity;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One segment (module) of the app config on the module selection screen. The config's segment
 * entries carry no fields the app reads, so the row shows the module by its place in the list.
 */
@Layout(R.layout.holder_module)
public class HolderModule {
    @View(R.id.module_name)
    TextView module_name;
    @Position
    int position;

    private final Activity activity;
    private final ModelAppConfiguration.DataBean.SegmentsBean segment;

    public HolderModule(Activity activity, ModelAppConfiguration.DataBean.SegmentsBean segment) {
        this.activity = activity;
        this.segment = segment;
    }

    @Resolve
    public void onResolve() {
        module_name.setText(activity.getString(R.string.module_number, position + 1));
    }
}
