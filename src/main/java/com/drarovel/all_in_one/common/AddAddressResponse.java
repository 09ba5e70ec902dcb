package com.drarovel.all_in_one.common;

import java.util.List;

/**
 * The user's saved addresses (GET_ADDRESS): each with its category ("1" home, "2" work, other
 * values a favourite, "" a plain address made of house name, floor and building), title, address
 * and coordinates as text.
 */
public class AddAddressResponse {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        public String category;
        private String address_title;
        private String address;
        private String house_name;
        private String floor;
        private String building;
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

        public String getHouse_name() {
            return house_name;
        }

        public String getFloor() {
            return floor;
        }

        public String getBuilding() {
            return building;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
