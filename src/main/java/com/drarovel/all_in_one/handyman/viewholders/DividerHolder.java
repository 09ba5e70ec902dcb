package com.drarovel.all_in_one.handyman.viewholders;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Layout;

/** A thin line between the rows of a list. */
@Layout(R.layout.holder_divider)
public class DividerHolder {
}
