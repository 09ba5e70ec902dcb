/*
 * Keeps the favourite drivers as a list of read-only beans, one per driver, with every field a
 * String; getData() is null when the reply has no data key.
 */
package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * The user's favourite drivers (favourite/drivers): each driver's id, name, phone, picture and
 * rating.
 */
public class ModelFavouriteDriver {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String driver_id;
        private String fullName;
        private String phoneNumber;
        private String profile_image;
        /**
         * Rating is text, so sorting or averaging needs parsing first.
         */
        private String rating;

        public String getDriver_id() {
            return driver_id;
        }

        public String getFullName() {
            return fullName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public String getRating() {
            return rating;
        }
    }
}
