/*
 * Plain fields with getters; setTip_status and setOrder_price are the only setters, and they
 * change the loaded object in place. Positions come as string pairs for the store, the drop point
 * and the driver, and each has to be parsed before it can be used as a number. OrderDetails and
 * Driver are nested in the top class but reached through DataBean.
 */
package com.drarovel.all_in_one.common.food_grocery.data.remote.model;

/**
 * Where a food or grocery order stands: its status (order_status, with the text to show), the
 * store and drop points, the driver and his position once one is assigned, the order's amount and
 * whether a tip may still be added. Also the answer of adding a tip.
 */
public class TrackingOrderModel {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * order_status is kept as a bare int; status_text carries the words to show, and
         * order_cancelled is a flag of its own beside it.
         */
        private int order_status;
        private String status_text;
        private boolean order_cancelled;
        /**
         * tip_status has a setter, so it can be turned off on the loaded object without a new
         * fetch; nothing else here changes with it.
         */
        private boolean tip_status;
        private String ats_id;
        private String store_latitude;
        private String store_longitude;
        private String drop_latitude;
        private String drop_longitude;
        /**
         * The driver's coordinates are strings like the store and drop pairs, and each has to be
         * parsed before it can be used as a position.
         */
        private String driver_latitude;
        private String driver_longitude;
        private OrderDetails order_details;
        private Driver driver;

        public int getOrder_status() {
            return order_status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public boolean isOrder_cancelled() {
            return order_cancelled;
        }

        public boolean isTip_status() {
            return tip_status;
        }

        public void setTip_status(boolean tip_status) {
            this.tip_status = tip_status;
        }

        public String getAts_id() {
            return ats_id;
        }

        public String getStore_latitude() {
            return store_latitude;
        }

        public String getStore_longitude() {
            return store_longitude;
        }

        public String getDrop_latitude() {
            return drop_latitude;
        }

        public String getDrop_longitude() {
            return drop_longitude;
        }

        public String getDriver_latitude() {
            return driver_latitude;
        }

        public String getDriver_longitude() {
            return driver_longitude;
        }

        public OrderDetails getOrder_details() {
            return order_details;
        }

        public Driver getDriver() {
            return driver;
        }
    }

    public static class OrderDetails {
        private String order_no;
        private String store_name;
        private String order_price;

        public String getOrder_no() {
            return order_no;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getOrder_price() {
            return order_price;
        }

        /**
         * Replaces the string exactly as given; no check is made on its format or currency.
         */
        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }
    }

    /** The driver carrying the order; absent until one is assigned. */
    public static class Driver {
        /**
         * name and phone are strings as sent; nothing here checks the form of the phone number.
         */
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
