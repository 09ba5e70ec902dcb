package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Layout;

/** The loading row shown at the end of a handyman list while a request runs. */
@Layout(R.layout.holder_progress_bar)
public class ProgressBarHolder {

    Context context;

    public ProgressBarHolder(Context context) {
        this.context = context;
    }
}
