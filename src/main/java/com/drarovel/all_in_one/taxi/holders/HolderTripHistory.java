/*
 * Fills the trip history layout from one ModelTripHistory.DataBean and forwards that same bean to
 * an OnTripClicked supplied by the list owner. The holder keeps no state besides the bean and the
 * listener.
 */
package com.drarovel.all_in_one.taxi.holders;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.ModelTripHistory;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** One ride of a trip list; a tap hands the ride to the list's listener. */
@Layout(R.layout.holder_trip_history)
public class HolderTripHistory {

    /**
     * Implemented by the owner of the list; it receives the exact bean given to this row's
     * constructor.
     */
    public interface OnTripClicked {
        void onTripClicked(ModelTripHistory.DataBean trip);
    }

    @View(R.id.trip_item)
    LinearLayout trip_item;
    @View(R.id.service_type)
    TextView service_type;
    @View(R.id.status_text)
    TextView status_text;
    @View(R.id.date)
    TextView date;
    @View(R.id.pickup_address)
    TextView pickup_address;
    @View(R.id.drop_address)
    TextView drop_address;
    @View(R.id.amount)
    TextView amount;
    @View(R.id.driver_name)
    TextView driver_name;

    private final ModelTripHistory.DataBean trip;
    private final OnTripClicked listener;

    public HolderTripHistory(ModelTripHistory.DataBean trip, OnTripClicked listener) {
        this.trip = trip;
        this.listener = listener;
    }

    @Resolve
    public void onResolve() {
        // String concatenation turns any value into text, and it turns a null into the text
        // "null".
        service_type.setText("" + trip.getService_type());
        status_text.setText("" + trip.getStatus_text());
        date.setText("" + trip.getDate());
        pickup_address.setText("" + trip.getPickup_address());
        drop_address.setText("" + trip.getDrop_address());
        // Amount and driver name are checked for null and shown as empty text; the fields above
        // them are not.
        amount.setText(trip.getAmount() == null ? "" : trip.getAmount());
        driver_name.setText(trip.getDriver_name() == null ? "" : trip.getDriver_name());
    }

    @Click(R.id.trip_item)
    public void onClick() {
        // Called on every tap with no null check, so a listener must be supplied.
        listener.onTripClicked(trip);
    }
}
