/*
 * Fills one past-booking card from a ModelAllBookings.DataBean: booking ID, status, from and to
 * addresses, amount and date. The date arrives as text and is parsed, then shown in a longer
 * format. A click on the view with the numbered ID opens BookingDetailsActivity for this booking.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.BookingDetailsActivity;
import com.drarovel.all_in_one.busbooking.models.ModelAllBookings;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Layout(R.layout.holder_previous_bookings)
public class HolderPreviousBookings {


    @View(R.id.orderStatus)
    TextView orderStatus;
    @View(R.id.finalAMount)
    TextView finalAMount;
    @View(R.id.orderId)
    TextView orderId;

    @View(R.id.pickLayout)
    ConstraintLayout pickLayout;
    @View(R.id.dropLayout)
    ConstraintLayout dropLayout;
    @View(R.id.dateLayout)
    ConstraintLayout dateLayout;
    @View(R.id.pickLocEdt)
    TextView pickLocEdt;
    @View(R.id.dropLocEdt)
    TextView dropLocEdt;
    @View(R.id.date)
    TextView date;
    SessionManager sessionManager;
    @View(R.id.bookAgainBtn)
    TextView bookAgainBtn;
    /**
     * Holds the parsed booking date. It stays null if parsing fails.
     */
    Date date_new;

    Context context;
    ModelAllBookings.DataBean modelAllBooking;


    public HolderPreviousBookings(Context context, ModelAllBookings.DataBean modelAllBooking) {
        this.context = context;
        this.modelAllBooking = modelAllBooking;
    }


    /**
     * The output format is a two-digit day, the short month name, a comma and the full weekday
     * name, in US English.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd MMM, EEEE", Locale.US);
    /**
     * The model's date must look like year-month-day with dashes. Any other form makes parse throw
     * ParseException, which is caught below.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Resolve
    public void setData() {

        // onclick reads the session, so setData must run before a click.
        sessionManager = new SessionManager(context);
        // Joining a null field to a string shows the text "null" instead of failing.
        orderId.setText("Booking ID " + modelAllBooking.booking_id);
        orderStatus.setText("" + modelAllBooking.status);
        pickLocEdt.setText("" + modelAllBooking.from_address);
        dropLocEdt.setText("" + modelAllBooking.to_adderss);
        finalAMount.setText("Final Amount: " + modelAllBooking.amount);
        // Styling and date parsing run in separate tries after the texts are set. A bad colour
        // only skips styling and a bad date string only leaves the date text unfilled.
        try {
            bookAgainBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
            // Color.parseColor throws IllegalArgumentException on a badly formed colour string,
            // and the catch below stops that from ending the bind.
            finalAMount.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            date_new = simpleDateFormat.parse(modelAllBooking.date);
            date.setText("" + dateFormat.format(date_new));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Click(2131365014)
    public void onclick() {
        // The extra BUS_BOOKING_ID carries the model's id field, not booking_id. The segment and
        // service type ids come from the session, not from the booking.
        context.startActivity(new Intent(context, BookingDetailsActivity.class).putExtra("BUS_BOOKING_ID", modelAllBooking.id).putExtra("SEGMENT_ID", sessionManager.getBusSegmentId()).putExtra("SERVICE_TYPE_ID", sessionManager.getServiceTypeIdBusBooking()));
    }
}
