package com.drarovel.all_in_one.multiService.ui.holder;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Layout;

/** The heading row above the saved addresses in a place list. */
@Layout(R.layout.holder_header)
public class HolderHeader {
}
