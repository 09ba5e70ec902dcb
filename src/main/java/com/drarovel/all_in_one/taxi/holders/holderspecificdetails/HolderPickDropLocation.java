/*
 * Shows the trip's pickup text and drop text from one data bean. The row keeps no state besides
 * that bean and has no clicks.
 */
package com.drarovel.all_in_one.taxi.holders.holderspecificdetails;

import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** Where the ride started and where it went. */
@Layout(R.layout.holder_trip_pick_drop)
public class HolderPickDropLocation {

    @View(R.id.pick_text)
    TextView pick_text;
    @View(R.id.drop_text)
    TextView drop_text;

    /**
     * The inner data bean itself is passed in, so onResolve reads its getters directly without
     * going through a wrapper.
     */
    private final ModelSpecificTripDetails.DataBeanXXXXXX.HolderPickdropLocationBean.DataBean data;

    public HolderPickDropLocation(ModelSpecificTripDetails.DataBeanXXXXXX.HolderPickdropLocationBean.DataBean data) {
        this.data = data;
    }

    @Resolve
    public void onResolve() {
        // Concatenating with "" passes any value on as text; a null becomes "null".
        pick_text.setText("" + data.getPick_text());
        drop_text.setText("" + data.getDrop_text());
    }
}
