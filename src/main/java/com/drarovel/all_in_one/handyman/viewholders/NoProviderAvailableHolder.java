package com.drarovel.all_in_one.handyman.viewholders;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Layout;

/** The row telling that no provider offers the chosen services. */
@Layout(R.layout.holder_no_provider_available)
public class NoProviderAvailableHolder {
}
