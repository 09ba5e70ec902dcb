/*
 * Gson model of the favourite-drivers reply for a checkout: a result value and a list of drivers.
 * Gson fills the fields by their exact names, so each name must match the JSON key.
 */
package com.drarovel.all_in_one.taxi;

import java.util.List;

/** The favouritedrivers response for a checkout: the user's favourite drivers who can take that ride. */
public class ModelFavouriteCheckOut {
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int driver_id;
        /**
         * The mixed naming styles follow the backend keys; renaming a field leaves it unfilled.
         */
        private String fullName;
        private String phoneNumber;
        private String profile_image;
        private String rating;

        public int getDriver_id() {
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
