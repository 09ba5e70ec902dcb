package com.drarovel.all_in_one.taxi.models;

/** Gson model of a ride's push notification: the booking it is about and the booking's new status. */
public class ModelRideNotifications {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int booking_id;
        private int booking_status;

        public int getBooking_id() {
            return booking_id;
        }

        public int getBooking_status() {
            return booking_status;
        }
    }
}
