/*
 * Renders a ModelAllBookings.DataBean. On resolve, it colors the price, booking id, status badge
 * and rate button from theme colors kept in SessionManager, then writes each booking field as
 * text. Tapping the row opens BookingDetailsActivity with the record id plus the segment and
 * service-type ids stored in the session. The sessionManager field is set during resolve and read
 * by the click handler, so the click relies on resolve having run first.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.BookingDetailsActivity;
import com.drarovel.all_in_one.busbooking.models.ModelAllBookings;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One row of booking history.
 */
@Layout(R.layout.holder_history_bus_booking)
public  class HolderHistoryBusBookings {
    @View(R.id.bookingId)
    TextView bookingId;
    @View(R.id.priceRange)
    TextView priceRange;
    @View(R.id.bookingDate)
    TextView bookingDate;
    @View(R.id.bookingStatus)
    TextView bookingStatus;
    @View(R.id.seatsLeft)
    TextView seatsLeft;
    @View(R.id.pickLocEdt)
    TextView pickLocEdt;
    @View(R.id.dropLocEdt)
    TextView dropLocEdt;
    @View(R.id.bottomBtns)
    LinearLayout bottomBtns;
    @View(R.id.busServieName)
    TextView busServieName;
    @View(R.id.rebook_ride_btn)
    TextView rebook_ride_btn;
    @View(R.id.rate_ride_btn)
    TextView rate_ride_btn;
    ModelAllBookings.DataBean dataBean;
    Context context;

    SessionManager sessionManager;
    public HolderHistoryBusBookings(Context context, ModelAllBookings.DataBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;

    }


    @Resolve
    public void setataata() {
        sessionManager = new SessionManager(context);
        // Color.parseColor throws IllegalArgumentException for a stored color it cannot parse, and
        // nothing here catches it.
        priceRange.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        bookingStatus.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
        rate_ride_btn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getColorLighter()));
        rate_ride_btn.setTextColor(Color.parseColor(sessionManager.getColorLighter()));
        // The rebook button uses a fixed color string rather than a theme color from the session.
        rebook_ride_btn.setBackground(AppUtils.getRoundCornerOutline("#6f7478"));
        rebook_ride_btn.setTextColor(Color.parseColor("#6f7478"));

        // Bottom buttons are made visible only for status 3 and hidden for every other status,
        // since a reused row may still show them.
        if (dataBean.booking_status==3){
            bottomBtns.setVisibility(android.view.View.VISIBLE);
        } else {
            bottomBtns.setVisibility(android.view.View.GONE);
        }
        bookingId.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));

        // Each value is concatenated with a string, so numbers become text and a null field shows
        // as "null".
        bookingId.setText("Booking ID: "+dataBean.booking_id);
        bookingDate.setText(""+dataBean.date);
        // The seatsLeft view shows the booked seat count.
        seatsLeft.setText(""+dataBean.booked_seats);
        priceRange.setText(""+dataBean.amount);
        pickLocEdt.setText(""+dataBean.from_address);
        dropLocEdt.setText(""+dataBean.to_adderss);
        busServieName.setText(""+dataBean.bus_name);
        bookingStatus.setText(""+dataBean.status);
    }



    @Click(R.id.rootView)
    public void onRootViewClick(){
        // Passes the record's id field, not the booking_id shown in the row. The segment and
        // service-type ids are read from the session, not from the booking.
        context.startActivity(new Intent(context,BookingDetailsActivity.class).putExtra("BUS_BOOKING_ID",dataBean.id).
                putExtra("SEGMENT_ID",sessionManager.getBusSegmentId()).putExtra("SERVICE_TYPE_ID",sessionManager.getServiceTypeIdBusBooking()));
    }
}
