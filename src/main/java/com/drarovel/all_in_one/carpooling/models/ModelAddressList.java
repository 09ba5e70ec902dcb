/*
 * Gson model of the saved-address reply: a result field and a list of addresses, each with an id
 * and its coordinates as text.
 */
package com.drarovel.all_in_one.carpooling.models;

import java.util.List;

/** The user's saved addresses (get-address). */
public class ModelAddressList {
    private String result;
    private String message;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String address;
        /**
         * The coordinates arrive as strings, so a caller needing numbers has to parse them.
         */
        private String latitude;
        private String longitude;

        public int getId() {
            return id;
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
