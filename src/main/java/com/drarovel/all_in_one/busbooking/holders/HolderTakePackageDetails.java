/*
 * Backs a trip form card holding a pickup place, a drop place, their coordinates and a travel
 * date, and hands them to BusRoutesActivity on search. When PlaceHolderView binds the layout,
 * setData parses the coordinate strings passed to the constructor, colours the day chips and
 * defaults the date to now. The today, tomorrow, date-dialog and reverse handlers then overwrite
 * the same fields, and onSearchBtnClick sends whatever they last held. Place selection goes to
 * BusBookingMainActivity through the two layout click handlers.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Layout(R.layout.holder_address_layout)
public class HolderTakePackageDetails {

    @View(R.id.pickLocEdt)
    TextView pickLocEdt;
    @View(R.id.dropLocEdt)
    TextView dropLocEdt;

    /**
     * Null until setData parses them or reverse swaps a parsed value in; the search check blocks
     * on any null.
     */
    Double pickUpLat , dropLat , pickupLng, dropLng;
    /**
     * Display labels that are also sent as extras; From and To remain only for a side whose
     * constructor string was empty.
     */
    String pickupAddress="From" , dropAddress="To";

    Context context;
    /**
     * Decide in setData whether coordinates are parsed; a null here fails at the equals call.
     */
    String pickup;
    String drop;
    /**
     * Numeric text for Double.parseDouble; non-numeric input throws NumberFormatException in
     * setData, but only when the matching place name is non-empty.
     */
    String lat;
    String lng;
    String droplng;
    String droplat;

    @View(R.id.searchBtn)
    Button searchBtn;

    @View(R.id.dateLayout)
    ConstraintLayout dateLayout;

    @View(R.id.today)
    TextView today;

    @View(R.id.tomorrow)
    TextView tomorrow;

    @View(R.id.pickLayout)
    ConstraintLayout pickLayout;
    @View(R.id.dropLayout)
    ConstraintLayout dropLayout;

    @View(R.id.date)
    TextView date;

    @View(R.id.reverseLayout)
    ImageView reverseLayout;
     List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> cellContentsBeans;

    /**
     * The chosen date read by search; each chip handler and the dialog replace it.
     */
    Date d;
    /**
     * Assigned only in setData, yet read by every click handler, so the handlers depend on the
     * holder having been resolved first.
     */
    SessionManager sessionManager;

    int segment_id, service_type_id;


    public HolderTakePackageDetails(Context context, List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> cellContentsBeans,
                                   String pickup, String drop, String lat, String lng, String droplat, String droplng, int segment_id, int service_type_id) {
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

    @Resolve
    public void setData()
    {
        sessionManager = new SessionManager(context);
        // An empty pickup skips parsing, leaving that side's coordinates null and its field
        // showing the layout's own text.
        if(!pickup.equals(""))
        {
            pickupLng = Double.parseDouble(lng);
            pickUpLat = Double.parseDouble(lat);
            pickupAddress = ""+pickup;
            pickLocEdt.setText(""+pickup);
        }

        if(!drop.equals(""))
        {
           dropLat = Double.parseDouble(droplat);
           dropLng = Double.parseDouble(droplng);
           dropAddress = ""+drop;
           dropLocEdt.setText(""+drop);

        }


        // The initial chip state marks today with the primary colour; text colours are left to the
        // chip handlers.
        today.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
        tomorrow.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
        searchBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        // US English full weekday, short month, comma and two-digit day, independent of device
        // language; day 9 is written 09.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
        String formatedDate= simpleDateFormat1.format(new Date());
        date.setText(formatedDate);
        d = new Date();
    }

    @Click(R.id.today)
    public void onTodayClick()
    {
        // The selected chip gets the primary background and white text, the other the secondary
        // background and black text.
        today.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
        tomorrow.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
        today.setTextColor(Color.parseColor("#ffffff"));
        tomorrow.setTextColor(Color.parseColor("#000000"));
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
        String formatedDate= simpleDateFormat1.format(new Date());
        date.setText(formatedDate);
        d = new Date();
    }

    @Click(R.id.tomorrow)
    public void onTomorrowClick()
    {
        tomorrow.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
        today.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
        tomorrow.setTextColor(Color.parseColor("#ffffff"));
        today.setTextColor(Color.parseColor("#000000"));
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month and year ends, so from the last day of a year this yields the
        // first day of the next.
        c.add(Calendar.DAY_OF_YEAR, 1);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
        String formatedDate= simpleDateFormat1.format(c.getTime());
        date.setText(formatedDate);
        d = c.getTime();
    }

    @Click(R.id.reverseLayout)
    public void onReverseClick()
    {
        // Exchanges both coordinate pairs; if drop was never set, pickup turns null after the swap
        // and search refuses until a pickup is chosen.
        Double latLonp = pickUpLat;
        Double lonlon = pickupLng;
        Double latLond = dropLat;
        Double lonlond = dropLng;

        pickUpLat = latLond;
        pickupLng = lonlond;
        dropLat = latLonp;
        dropLng = lonlon;

        String addressp = pickupAddress;
        String addressd = dropAddress;


        pickupAddress = addressd;
        dropAddress  = addressp;



        // The fields show the swapped labels, so an unset side's default moves across: with only
        // drop B set, the pickup field shows B and the drop field shows From.
        pickLocEdt.setText(""+pickupAddress);
        dropLocEdt.setText(""+dropAddress);

    }

    @Click(R.id.dateLayout)
    public void onDateLayputCLick() {

        Calendar now = Calendar.getInstance();
        // Casting context to BusBookingMainActivity is required here and again for the fragment
        // manager in show; the minimum date stops past days from being picked.
        DatePickerDialog dpd = DatePickerDialog.newInstance((BusBookingMainActivity) context,now.get(Calendar.YEAR),now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(now);
        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE MMM, dd",Locale.US);
                // Calendar.set takes the zero-based month the dialog reports and keeps the current
                // time of day, which therefore ends up in d.
                Calendar c = Calendar.getInstance(Locale.ENGLISH);
                c.set(year, monthOfYear, dayOfMonth);
                d=c.getTime();
                date.setText(""+simpleDateFormat1.format(c.getTime()));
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

    @Click(R.id.searchBtn)
    public void onSearchBtnClick()
    {
        // Only null coordinates or a null date lead to the toast; otherwise the route search
        // starts.
        if(dropLat==null || dropLng==null || pickupLng== null || pickUpLat==null || dropLat.equals("") || pickUpLat.equals("") || dropLng.equals("") || pickupLng.equals("") ||  d==null ||  d.equals(""))
        {
            Toast.makeText(context, ""+context.getResources().getString(R.string.please_enter_the_maindatory_details), Toast.LENGTH_LONG).show();
        }
        else
        {
            // The date is sent as Date.toString output, not the card's formatted label; the
            // segment and service type ids pass through unchanged.
            context.startActivity(new Intent(context, BusRoutesActivity.class)
                    .putExtra("PICKUP_LAT", pickUpLat)
                    .putExtra("PICKUP_LNG", pickupLng)
                    .putExtra("DROP_LAT", dropLat)
                    .putExtra("DROP_LNG", dropLng)
                    .putExtra("PICKUP_ADDRESS", pickupAddress)
                    .putExtra("DROP_ADDRESS", dropAddress)
                    .putExtra("DATE", ""+d)
                    .putExtra("SEGMENT_ID", segment_id)
                    .putExtra("SERVICE_TYPE_ID", service_type_id)
                   );

        }

    }

    @Click(R.id.pickLayout)
    public void onPicklocationClick()
    {
        // Asks the activity to pick the pickup place; from any other context the tap is ignored.
        if(context instanceof BusBookingMainActivity)
        {
            ((BusBookingMainActivity)context).onSelectLocClickBusBooking("pickup");
        }

    }

    @Click(R.id.dropLayout)
    public void onDroplocationClick()
    {
        // Same delegation with the drop tag.
        if(context instanceof BusBookingMainActivity)
        {
            ((BusBookingMainActivity)context).onSelectLocClickBusBooking("drop");
        }


    }


}
