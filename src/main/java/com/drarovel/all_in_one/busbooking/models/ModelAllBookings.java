package com.drarovel.all_in_one.busbooking.models;

import java.io.Serializable;
import java.util.List;

/** The user's bus bookings, one row each. Serializable: the bus home hands it to its fragment. */
public class ModelAllBookings implements Serializable {
    public String result;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public int id;
        public String booking_id;
        public String date;
        public String booked_seats;
        public String amount;
        public String from_address;
        public String to_adderss;
        public String bus_name;
        public String status;
        public int booking_status;
    }
}
