package com.drarovel.all_in_one.taxi.models;

/**
 * Where a ride request stands (booking/autocancel, check-booking-status): its booking id and
 * status code.
 */
public class ModelAutoCancel {
    private String result;
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String booking_id;
        private String booking_status;

        public String getBooking_id() {
            return booking_id;
        }

        public String getBooking_status() {
            return booking_status;
        }
    }
}
