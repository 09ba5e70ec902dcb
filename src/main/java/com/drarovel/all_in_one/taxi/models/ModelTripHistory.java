/*
 * Holds one list of ride summaries for display: each DataBean carries the ride id, status text,
 * service, date, both addresses, amount and driver name, all as text. Nothing here assigns a
 * field, so an absent list reads as null.
 */
package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/** The user's rides of one list (active, past or in-drive requests), newest first. */
public class ModelTripHistory {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String status_text;
        private String service_type;
        private String date;
        private String pickup_address;
        private String drop_address;
        /**
         * The amount is text as received, so any sum or comparison needs parsing first.
         */
        private String amount;
        private String driver_name;

        public String getId() {
            return id;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getService_type() {
            return service_type;
        }

        public String getDate() {
            return date;
        }

        public String getPickup_address() {
            return pickup_address;
        }

        public String getDrop_address() {
            return drop_address;
        }

        public String getAmount() {
            return amount;
        }

        public String getDriver_name() {
            return driver_name;
        }
    }
}
