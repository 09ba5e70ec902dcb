/*
 * Holds the signed-in user's profile as the UserDetail answer gives it: identity and contact keys,
 * preferences (gender, smoker type, whether other smokers are allowed), sign-up type and state,
 * country and corporate keys, reward points, and two lists, the country's service areas and the
 * CMS pages. Each value is read through a getter. Nothing here sets a field, so the values come
 * from the answer's keys of the same name. A key the answer omits reads as null for strings and
 * lists and 0 for ints.
 */
package com.drarovel.all_in_one.multiService.model;

/** The UserDetail response: the signed-in user's profile as the backend keeps it. */
public class ModelUserDetails {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String first_name;
        private String last_name;
        private String email;
        private String password;
        private String userPhone;
        /**
         * Kept apart from userPhone; the full number is the two joined, e.g. phone_code "+1" and
         * userPhone "5550100" give "+15550100".
         */
        private String phone_code;
        private String userProfileImage;
        private String user_gender;
        private String smoker_type;
        private String allow_other_smoker;
        private String userSignupType;
        private String isoCode;
        private int reward_points;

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

        /** The number without its country code (phone_code). */
        public String getUserPhone() {
            return userPhone;
        }

        public String getPhone_code() {
            return phone_code;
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

        public String getUserSignupType() {
            return userSignupType;
        }

        /** The ISO code of the user's currency. */
        public String getIsoCode() {
            return isoCode;
        }

        public int getReward_points() {
            return reward_points;
        }

        /** 3 when the sign-up is complete; lower values name the step still to do. */
        private int signup_status;
        /**
         * A string, unlike the int id and is_corporate_user, so it is compared with equals rather
         * than ==.
         */
        private String country_id;
        private int is_corporate_user;
        /**
         * Both lists are null, not empty, when the answer lacks their key, so check them before
         * iterating.
         */
        private java.util.List<CountryAreaBean> country_areas;
        private java.util.List<CmsPageBean> cms_pages;

        /**
         * A value of 3 means nothing is left to do; 0, which a missing key gives, falls among the
         * unfinished values.
         */
        public int getSignup_status() {
            return signup_status;
        }

        public String getCountry_id() {
            return country_id;
        }

        public int getIs_corporate_user() {
            return is_corporate_user;
        }

        /** The service areas of the user's country. */
        public java.util.List<CountryAreaBean> getCountry_areas() {
            return country_areas;
        }

        /** The CMS pages (about, terms, privacy...) that the settings list. */
        public java.util.List<CmsPageBean> getCms_pages() {
            return cms_pages;
        }

        /**
         * Only the area's name is read from each service-area entry.
         */
        public static class CountryAreaBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Each page has a slug naming it and a title, the text the settings list shows for it.
         */
        public static class CmsPageBean {
            private String slug;
            private String title;

            public String getSlug() {
                return slug;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
