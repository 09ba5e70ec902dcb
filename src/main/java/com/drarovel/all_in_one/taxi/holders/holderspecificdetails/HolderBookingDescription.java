/*
 * Copies four fields of the booking description data into fixed text views. The row has no clicks
 * and no state besides the bean it was built with.
 */
package com.drarovel.all_in_one.taxi.holders.holderspecificdetails;

import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** The ride's number, service, status and date. */
@Layout(R.layout.holder_trip_booking_description)
public class HolderBookingDescription {

    @View(R.id.booking_number)
    TextView booking_number;
    @View(R.id.service_type)
    TextView service_type;
    @View(R.id.status_text)
    TextView status_text;
    @View(R.id.date)
    TextView date;

    /**
     * Reached through the nested ModelSpecificTripDetails types; the holder reads it only in
     * onResolve.
     */
    private final ModelSpecificTripDetails.DataBeanXXXXXX.HolderBookingDescriptionBean.DataBean data;

    public HolderBookingDescription(ModelSpecificTripDetails.DataBeanXXXXXX.HolderBookingDescriptionBean.DataBean data) {
        this.data = data;
    }

    @Resolve
    public void onResolve() {
        // Concatenating with "" turns numbers and other types into text, so setText gets a String
        // whatever type each getter returns; a null shows as "null".
        booking_number.setText("" + data.getBooking_number());
        service_type.setText("" + data.getService_type());
        status_text.setText("" + data.getStatus_text());
        date.setText("" + data.getDate());
    }
}
