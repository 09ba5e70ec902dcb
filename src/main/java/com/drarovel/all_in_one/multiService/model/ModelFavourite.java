package com.drarovel.all_in_one.multiService.model;

import java.util.List;

/**
 * The user's saved addresses (get-address). category: "1" home, "2" work, "3" other, "" an address
 * saved without a category; address_title is the name given to an "other" address.
 */
public class ModelFavourite {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String category;
        private String address_title;
        private String address;
        private String latitude;
        private String longitude;

        public int getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public String getAddress_title() {
            return address_title;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
