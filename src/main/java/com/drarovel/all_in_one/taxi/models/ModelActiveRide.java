package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * The user's rides still open (booking/active): id, status code and whether the ride has been
 * paid (payment_status 1).
 */
public class ModelActiveRide {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String booking_status;
        private int payment_status;

        public int getId() {
            return id;
        }

        public String getBooking_status() {
            return booking_status;
        }

        public int getPayment_status() {
            return payment_status;
        }
    }
}
