package com.drarovel.all_in_one.taxi.models;

/** The answer to confirming a checkout (api/user/confirm): the new booking's id and type. */
public class ModelConfirm {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String booking_type;

        public int getId() {
            return id;
        }

        public String getBooking_type() {
            return booking_type;
        }
    }
}
