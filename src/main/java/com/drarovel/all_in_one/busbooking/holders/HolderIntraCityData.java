/*
 * A list item for PlaceHolderView that holds the intra-city bus search form: pickup and drop
 * places, travel date, passenger count and a search button. The constructor only stores the raw
 * address and coordinate strings. setData runs on resolve: it parses the coordinates into Double
 * fields, applies the session colours and sets the date to today. The click handlers change shared
 * fields (count, selectedDate, the coordinates and addresses), and onSearchBtnClick reads them to
 * check the form and open BusRoutesActivity. Picking a place is handed to BusBookingMainActivity
 * with "pickup" or "drop".
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.BusBookingMainActivity;
import com.drarovel.all_in_one.busbooking.activity.BusRoutesActivity;
import com.drarovel.all_in_one.busbooking.models.ModelBusBookingHomeScreen;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Layout(R.layout.holder_intracity_data)
public class HolderIntraCityData {

    @View(R.id.counttext)
    TextView counttext;
    @View(R.id.minusBtn)
    ImageView minusBtn;
    /**
     * segment_id and service_type_id are not changed here and go to the routes screen as extras.
     */
    int segment_id;
    int service_type_id;
    @View(R.id.plusBtn)
    ImageView plusBtn;
    @View(R.id.pickLayout)
    ConstraintLayout pickLayout;
    @View(R.id.dateLayout)
    ConstraintLayout dateLayout;
    @View(R.id.dropLayout)
    ConstraintLayout dropLayout;
    @View(R.id.reverseLayout)
    ImageView reverseLayout;
    @View(R.id.pickLocEdt)
    TextView pickLocEdt;
    @View(R.id.dropLocEdt)
    TextView dropLocEdt;
    @View(R.id.tomorrow)
    TextView tomorrow;
    @View(R.id.today)
    TextView today;
    @View(R.id.date)
    TextView date;
    SessionManager sessionManager;
    @View(R.id.searchBtn)
    Button searchBtn;
    @View(R.id.passengerSubHeading)
    TextView passengerSubHeading;
    /**
     * These address strings start as "From" and "To", and they are swapped and sent as extras even
     * if no place was given.
     */
    String pickupAddress = "From", dropAddress = "To";
    /**
     * The coordinates stay null until setData parses them, and any null coordinate makes the
     * search show the warning toast.
     */
    Double pickUpLat, pickupLng;
    Double dropLat, dropLng;
    /**
     * The travel date is overwritten by setData, by the today and tomorrow buttons, and by the
     * date picker.
     */
    Date selectedDate;
    Context context;
    int total_count = 0, count = 0;
    String pickup, drop;
    /**
     * The raw coordinate strings from the constructor. Double.parseDouble throws
     * NumberFormatException if one is not numeric.
     */
    String lat, lng, droplng, droplat;
    List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> cellContentsBeans;

    @Resolve
    public void setData() {
        // The click handlers use sessionManager too, so setData must run before any of them.
        sessionManager = new SessionManager(context);
        // A pickup coordinate is parsed only when its address is non-empty. An empty pickup leaves
        // pickUpLat null, which blocks search until a place is chosen. pickup must not be null, or
        // equals throws.
        if (!pickup.equals("")) {
            pickupLng = (Double.parseDouble(lng));
            pickUpLat = (Double.parseDouble(lat));
            pickupAddress = "" + pickup;
            pickLocEdt.setText("" + pickup);
        }

        if (!drop.equals("")) {
            dropLat = (Double.parseDouble(droplat));
            dropLng = (Double.parseDouble(droplng));
            dropAddress = "" + drop;
            dropLocEdt.setText("" + drop);
        }

        today.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
        tomorrow.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
        searchBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        // The pattern prints the full weekday name, the short month name, a comma and a two-digit
        // day, in US English.
        DateFormat dateFormat = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
        String daySimple = dateFormat.format(new Date());
        date.setText(daySimple);
        // The date keeps the current time of day as well as the day.
        selectedDate = new Date();
    }

    @Click(R.id.minusBtn)
    public void minusBtnCLick() {
        // The count never goes below zero: a click at zero leaves it at zero.
        if (count != 0) {
            count--;
        }

        // Zero shows the question heading, the same as the start state where no passenger is
        // chosen.
        if (count == 0) {
            passengerSubHeading.setText("No. of Passengers ?");

        } else {
            passengerSubHeading.setText("No. of Passengers : " + count);

        }
        counttext.setText("" + count);
    }

    @Click(R.id.plusBtn)
    public void plusBtnClick() {
        // There is no upper limit on the count.
        count++;
        Log.e("TotalCOunt", "" + count);
        counttext.setText("" + count);
        passengerSubHeading.setText("No. of Passengers : " + count);
    }

    @Click(R.id.today)
    public void onTodayClick() {
        // The chosen chip gets the primary colour and white text, and the other gets the secondary
        // colour and black text. onTomorrowClick does the same the other way round.
        today.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
        tomorrow.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
        today.setTextColor(Color.parseColor("#ffffff"));
        tomorrow.setTextColor(Color.parseColor("#000000"));
        DateFormat dateFormat = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
        String daySimple = dateFormat.format(new Date());
        date.setText(daySimple);
        selectedDate = new Date();
    }

    @Click(R.id.tomorrow)
    public void onTomorrowClick() {
        tomorrow.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
        today.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
        tomorrow.setTextColor(Color.parseColor("#ffffff"));
        today.setTextColor(Color.parseColor("#000000"));
        Calendar calendar = Calendar.getInstance();

        // Adding one to DAY_OF_YEAR rolls over month and year ends, so the last day of a month
        // becomes the first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        DateFormat dateFormat = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
        String daySimple = dateFormat.format(calendar.getTime());
        date.setText(daySimple);
        selectedDate = calendar.getTime();

    }


    @Click(R.id.reverseLayout)
    public void onReverseClick() {
        // Both coordinate pairs and both addresses are swapped through temporaries, so two swaps
        // restore the first state. Null coordinates are swapped as null.
        Double tempLat = pickUpLat;
        Double temLNg = pickupLng;
        pickUpLat = dropLat;
        pickupLng = dropLng;
        dropLat = tempLat;
        dropLng = temLNg;
        String temp = pickupAddress;
        pickupAddress = dropAddress;
        dropAddress = temp;
        pickLocEdt.setText("" + pickupAddress);
        dropLocEdt.setText("" + dropAddress);
    }

    @Click(R.id.dateLayout)
    public void onDateLayputCLick() {
        Calendar now = Calendar.getInstance();
        // This cast needs the context to be a BusBookingMainActivity, or it throws
        // ClassCastException. The activity is the first callback, and the listener set below
        // replaces it.
        DatePickerDialog dpd = DatePickerDialog.newInstance(((BusBookingMainActivity) context), now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked.
        dpd.setMinDate(now);
        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                DateFormat dateFormat = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
                // set changes only year, month and day and keeps the current time of day.
                // monthOfYear is zero-based, as Calendar expects.
                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                calendar.set(year, monthOfYear, dayOfMonth);
                selectedDate = calendar.getTime();
                date.setText("" + dateFormat.format(calendar.getTime()));
            }
        });
        dpd.setCancelText("" + context.getResources().getString(R.string.cancel));
        dpd.setOkText("" + context.getResources().getString(R.string.ok));
        dpd.setAccentColor(sessionManager.getPrimaryColor());
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dpd.dismiss();
            }
        });
        dpd.show(((BusBookingMainActivity) context).getSupportFragmentManager(), "Date Picker Dialog");

    }

    public HolderIntraCityData(Context context, List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> cellContentsBeans, String pickup, String drop, String lat, String lng, String droplat, String droplng, int segment_id, int service_type_id) {
        this.context = context;
        this.pickup = pickup;
        this.drop = drop;
        this.lat = lat;
        this.lng = lng;
        this.droplng = droplng;
        this.droplat = droplat;
        this.cellContentsBeans = cellContentsBeans;
        this.segment_id = segment_id;
        this.service_type_id = service_type_id;
    }

    @Click(R.id.searchBtn)
    public void onSearchBtnClick() {
        // Search proceeds only when the drop coordinates, the pickup coordinates and a date
        // are set and at least one passenger is chosen. Otherwise a toast is shown.
        if (dropLat == null || dropLng == null || pickupLng == null || pickUpLat == null || dropLat.equals("") || pickUpLat.equals("") || dropLng.equals("") || pickupLng.equals("") || selectedDate == null || selectedDate.equals("") || count == 0) {
            Toast.makeText(context, "" + context.getResources().getString(R.string.please_enter_the_maindatory_details), Toast.LENGTH_LONG).show();
        } else {
            // The passenger count goes into the session, not into the intent, so the next screens
            // read it from there.
            sessionManager.setSeatsCount(count);
            // The date is sent as the text of Date.toString, and the coordinates are sent as
            // Double extras.
            context.startActivity(new Intent(context, BusRoutesActivity.class)
                    .putExtra("PICKUP_LAT", pickUpLat)
                    .putExtra("PICKUP_LNG", pickupLng)
                    .putExtra("DROP_LAT", dropLat)
                    .putExtra("DROP_LNG", dropLng)
                    .putExtra("PICKUP_ADDRESS", pickupAddress)
                    .putExtra("DROP_ADDRESS", dropAddress)
                    .putExtra("DATE", "" + selectedDate)
                    .putExtra("SEGMENT_ID", segment_id)
                    .putExtra("SERVICE_TYPE_ID", service_type_id));
        }
    }


    @Click(R.id.pickLayout)
    public void onPicklocationClick() {
        // The click does something only when the context is a BusBookingMainActivity. For any
        // other context it does nothing.
        if (context instanceof BusBookingMainActivity) {
            ((BusBookingMainActivity) context).onSelectLocClickBusBooking("pickup");
        }
    }

    @Click(R.id.dropLayout)
    public void onDroplocationClick() {
        if (context instanceof BusBookingMainActivity) {
            ((BusBookingMainActivity) context).onSelectLocClickBusBooking("drop");
        }
    }


}
