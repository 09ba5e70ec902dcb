/*
 * Holds the edit-profile answer as plain data: the message the backend sends and the saved profile
 * in DataBean, each read through a getter. Nothing in the class sets a field, so the values come
 * from the answer's keys of the same name, and any key the answer lacks reads as null for strings
 * and 0 for the id.
 */
package com.drarovel.all_in_one.multiService.model;

/** The edit-profile response: the message and the profile as saved. */
public class ModelEditProfile {
    private String result;
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Carries the same profile keys as ModelUserDetails.DataBean, except phone_code and the keys
     * after allow_other_smoker, so a saved edit can refresh only that part of the profile.
     */
    public static class DataBean {
        private int id;
        private String first_name;
        private String last_name;
        private String email;
        private String password;
        private String userPhone;
        private String userProfileImage;
        private String user_gender;
        private String smoker_type;
        private String allow_other_smoker;

        public int getId() {
            return id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserProfileImage() {
            return userProfileImage;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public String getSmoker_type() {
            return smoker_type;
        }

        public String getAllow_other_smoker() {
            return allow_other_smoker;
        }
    }
}
