/*
 * Keeps a finished ride's fare in one read-only DataBean filled by field name. Strings carry the
 * locations, names and amounts, and one int carries the payment status. The receipt rows use
 * ModelCheckOut's EstimateReceiptBean.
 */
package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * The fare of a finished ride (api/user/receipt): where it went, the driver, its receipt rows and
 * total, and how and whether it has been paid (payment_status 1).
 */
public class ModelFare {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String booking_id;
        private String pickup_location;
        private String drop_location;
        private String driver_name;
        private String payment_method;
        private String payment_method_id;
        /**
         * An int, so an unset status is 0 and reads as unpaid under the 1-means-paid rule.
         */
        private int payment_status;
        /**
         * Reusing ModelCheckOut's row type means a receipt row here has the same highlighted text,
         * value, colours and description as a checkout estimate row.
         */
        private List<ModelCheckOut.DataBean.EstimateReceiptBean> receipt;
        private String total;

        public String getPickup_location() {
            return pickup_location;
        }

        public String getDrop_location() {
            return drop_location;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getPayment_method_id() {
            return payment_method_id;
        }

        public int getPayment_status() {
            return payment_status;
        }

        public List<ModelCheckOut.DataBean.EstimateReceiptBean> getReceipt() {
            return receipt;
        }

        public String getTotal() {
            return total;
        }
    }
}
