package com.drarovel.all_in_one.carpooling.models;

/** The answer to the first step of offering a ride: the route and ride details as saved. */
public class ModelStepOne {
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
        private String pickup_location;
        private String drop_location;

        public int getId() {
            return id;
        }

        public String getPickup_location() {
            return pickup_location;
        }

        public String getDrop_location() {
            return drop_location;
        }
    }
}
