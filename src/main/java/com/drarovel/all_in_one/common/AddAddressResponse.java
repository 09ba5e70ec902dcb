/*
 * Gson model of the saved-address reply, with one DataBean per address. Each field is filled only
 * when its name matches a JSON key, and a key absent from the reply leaves its field null (0 for
 * id).
 */
package com.drarovel.all_in_one.common;

import java.util.List;

/**
 * The user's saved addresses (get-address), with the house, floor and building that delivery
 * addresses carry. category: "1" home, "2" work, "3" other, "" none.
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
        /**
         * Unlike the other fields, this one is public as well as having a getter, so it can be
         * read or set directly. Compare it as a string, for example "2".equals(category), because
         * the codes arrive as text.
         */
        public String category;
        private String address_title;
        private String address;
        /**
         * The coordinates arrive as strings and have to be parsed by whoever needs numbers.
         */
        private String latitude;
        private String longitude;
        /**
         * These three stay null for any address whose reply has no such keys.
         */
        private String house_name;
        private String floor;
        private String building;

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

        public String getHouse_name() {
            return house_name;
        }

        public String getFloor() {
            return floor;
        }

        public String getBuilding() {
            return building;
        }
    }
}
