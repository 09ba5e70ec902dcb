/*
 * Confirmation response: status strings plus data holding one int bus_booking_id, which reads 0
 * when absent.
 */
package com.drarovel.all_in_one.busbooking.models;

public class ModelConfirmBusBooking {
    private String result = "0";
    private String message;
    private String version;
    public ModelConfirmBusBooking.DataBean data;

    public class DataBean {
        /**
         * bus_booking_id : 9
         */

        public int bus_booking_id;

    }

}
