/*
 * Draws one day of the booking strip. On resolve it shows the slot's day title and this cell's
 * date text. The cell is filled with the primary colour when the slot's id equals
 * selected_date_id, and only outlined otherwise. A tap reports the slot id, day_no, the slot and
 * both date strings to the listener. The holder never changes its own selection: to highlight
 * another day, the host must call setdate and have the rows resolved again.
 */
package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelTimeSlots;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One day of the booking week strip: its day title and date of the month. The day whose id is the
 * selected one (setdate) is drawn in the primary colour. day_no is the weekday (1 Sunday .. 7),
 * passed on as the position of the day's slots.
 */
@Layout(R.layout.holder_date_item)
public class DateItemPlaceHolder {

    /** Told which day was chosen. */
    public interface OnDateTimeSelectedListner {
        /**
         * In onDateClick, day_id and itemPosition both receive the same value, day_no.
         */
        void onDateSelected(int date_id, int day_id, int itemPosition, ModelTimeSlots.DataBean.TimeSlotsBean timeSlotsBean, String daym, String selectedDate);
    }

    @View(R.id.date_item_layout)
    LinearLayout dateItemLayout;
    @View(R.id.day_title)
    TextView dayTitle;
    @View(R.id.day_date)
    TextView dayDate;

    Context context;
    String date;
    String selectedDate;
    ModelTimeSlots.DataBean.TimeSlotsBean timeSlotsBean;
    OnDateTimeSelectedListner listener;
    int day_no;
    /**
     * This is compared with slot ids, not with list positions.
     */
    int selected_date_id;

    public DateItemPlaceHolder(Context context, String date, String selectedDate, ModelTimeSlots.DataBean.TimeSlotsBean timeSlotsBean,
                               OnDateTimeSelectedListner listener, int day_no, int selected_date_id) {
        this.context = context;
        this.date = date;
        this.selectedDate = selectedDate;
        this.timeSlotsBean = timeSlotsBean;
        this.listener = listener;
        this.day_no = day_no;
        this.selected_date_id = selected_date_id;
    }

    /**
     * This only stores the id. The look changes on the next onResolved, for example after the host
     * refreshes the list.
     */
    public void setdate(int selected_date_id) {
        this.selected_date_id = selected_date_id;
    }

    @Resolve
    public void onResolved() {
        dayTitle.setText(timeSlotsBean.getDay_title());
        dayDate.setText(date);
        // For example, with selected_date_id 5 only the cell whose slot id is 5 gets the filled
        // background and white text. Every other cell gets an outline and black text.
        boolean selected = timeSlotsBean.getId() == selected_date_id;
        String primary = new SessionManager(context).getPrimaryColor();
        dateItemLayout.setBackground(selected ? AppUtils.getRoundCornerBackground(primary) : AppUtils.getRoundCornerOutline(primary));
        dayTitle.setTextColor(selected ? Color.WHITE : Color.BLACK);
        dayDate.setTextColor(selected ? Color.WHITE : Color.BLACK);
    }

    @Click(R.id.date_item_layout)
    public void onDateClick() {
        // selectedDate goes back exactly as it was passed to the constructor, while date is this
        // cell's own date text.
        listener.onDateSelected(timeSlotsBean.getId(), day_no, day_no, timeSlotsBean, date, selectedDate);
    }
}
