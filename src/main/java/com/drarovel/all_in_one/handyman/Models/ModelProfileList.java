/*
 * Gson model filled from the replies of getAllProviders and getFavoriteProviders, matched by field
 * name, so renaming a field stops that key from being read. result and message have no getters, so
 * only the paging numbers and the provider list are readable. Ints fall back to 0 and objects to
 * null when a key is missing.
 */
package com.drarovel.all_in_one.handyman.Models;

import java.util.List;

/**
 * Gson model of a page of handyman providers: the page number, the page count, the page size
 * (limit) and the providers, each with its price for the chosen services and its services.
 */
public class ModelProfileList {
    private String result;
    private String message;
    /**
     * The paging values come straight from the reply; nothing here checks that current_page stays
     * within total_pages.
     */
    private int current_page;
    private int total_pages;
    private int limit;
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getLimit() {
        return limit;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String first_name;
        private String last_name;
        private String image;
        private String rating;
        private String distance;
        private String current_latitude;
        private String current_longitude;
        /** "1" for the user's favourite providers. */
        public String is_favourite;
        private int segment_price_id;
        /**
         * Parsed as an int, unlike the other amounts here, so a decimal such as 12.5 in the reply
         * makes Gson fail the whole parse.
         */
        private int amount;
        private String price_type;
        private String hourly_amount;
        private String minimum_amount;
        private String bill_description;
        private List<ServiceTypeBean> service_type;

        public int getId() {
            return id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getImage() {
            return image;
        }

        public String getRating() {
            return rating;
        }

        public String getDistance() {
            return distance;
        }

        public String getCurrent_latitude() {
            return current_latitude;
        }

        public String getCurrent_longitude() {
            return current_longitude;
        }

        public int getSegment_price_id() {
            return segment_price_id;
        }

        public int getAmount() {
            return amount;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getHourly_amount() {
            return hourly_amount;
        }

        public String getMinimum_amount() {
            return minimum_amount;
        }

        public String getBill_description() {
            return bill_description;
        }

        public List<ServiceTypeBean> getService_type() {
            return service_type;
        }

        /** One of the provider's services with its price. */
        public static class ServiceTypeBean {
            /**
             * Has no getter, so only name and amount can be read from outside.
             */
            private int id;
            private String name;
            private String amount;

            public String getName() {
                return name;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
