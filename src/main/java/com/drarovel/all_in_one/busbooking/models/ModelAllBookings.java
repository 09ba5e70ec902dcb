package com.drarovel.all_in_one.busbooking.models;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bus bookings of a service type (bus-booking/get-bookings), newest first. Serializable:
 * the bus home hands it to its fragment in the arguments.
 */
public class ModelAllBookings implements Serializable {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /** The booking's id, which BookingDetailsActivity loads. */
        public int id;
        /** The number shown to the user. */
        public String booking_id;
        /** "yyyy-MM-dd" */
        public String date;
        public String status;
        /** A number beside the status text; at 3 the history row shows its rebook buttons. */
        public int booking_status;
        public String from_address;
        public String to_adderss;
        public String amount;
        public String booked_seats;
        public String bus_name;
    }
}
