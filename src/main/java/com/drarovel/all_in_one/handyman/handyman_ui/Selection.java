package com.drarovel.all_in_one.handyman.handyman_ui;

import java.io.Serializable;

/**
 * The day and time slot picked for a handyman booking, handed between the provider screens.
 * -1 ids mean nothing is picked yet.
 */
public class Selection implements Serializable {
    public int date_id;
    public int time_id;
    /** The day of the month. */
    public int date;
    public String timeslot;
    public String slot_id;

    public void setdata(int date_id, int time_id, int date, String timeslot, String slot_id) {
        this.date_id = date_id;
        this.time_id = time_id;
        this.date = date;
        this.timeslot = timeslot;
        this.slot_id = slot_id;
    }
}
