package com.drarovel.all_in_one.multiService.model;

/** The backend's reverse geocode: the address of a point. */
public class ModelReverseGeocode {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
