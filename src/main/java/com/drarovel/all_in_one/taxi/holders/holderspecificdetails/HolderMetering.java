/*
 * Shows the trip's metering values: distance, ride time and waiting time. Each is read through
 * getData() on the metering bean and turned into text, and the row has no clicks.
 */
package com.drarovel.all_in_one.taxi.holders.holderspecificdetails;

import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** What the meter measured: distance, ride time and waiting time. */
@Layout(R.layout.holder_trip_metering)
public class HolderMetering {

    @View(R.id.distance)
    TextView distance;
    @View(R.id.ride_time)
    TextView ride_time;
    @View(R.id.waiting_time)
    TextView waiting_time;

    /**
     * The wrapper bean; getData() must be non-null when the row is bound, since each field calls
     * it.
     */
    private final ModelSpecificTripDetails.DataBeanXXXXXX.HolderMeteringBean metering;

    public HolderMetering(ModelSpecificTripDetails.DataBeanXXXXXX.HolderMeteringBean metering) {
        this.metering = metering;
    }

    @Resolve
    public void onResolve() {
        // Concatenating with "" makes numbers and other types acceptable to setText; a null shows
        // as "null".
        distance.setText("" + metering.getData().getDistance());
        ride_time.setText("" + metering.getData().getRide_time());
        waiting_time.setText("" + metering.getData().getWaiting_time());
    }
}
