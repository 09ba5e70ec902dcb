/*
 * Holds the decoded list of the user's orders: result and message strings and a list of order
 * summaries, each with ids, store, status, date, currency and total, all filled by key name
 * through getters-only classes.
 */
package com.drarovel.all_in_one.grocery.data.remote.model;

import java.io.Serializable;
import java.util.List;

/** The user's grocery orders (Gson model), newest first. */
public class GroceryOrderHistoryModel {
    private String result;
    private String message;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One order of the list; passed to the detail screen as its "data" extra. */
    public static class DataBean implements Serializable {
        private int order_id;
        private String order_no;
        private String store_name;
        private String order_status;
        /**
         * Date and total stay the server's strings; nothing here parses or reorders them, so the
         * list keeps the order it arrived in.
         */
        private String order_date;
        private String currency;
        private String final_amount;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getCurrency() {
            return currency;
        }

        public String getFinal_amount() {
            return final_amount;
        }
    }
}
