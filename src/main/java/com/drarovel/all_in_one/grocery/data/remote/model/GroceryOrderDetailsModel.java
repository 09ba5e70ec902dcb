/*
 * Holds the decoded reply for one order: result and message strings, and a data object with the
 * order's ids, store, status, currency and total, its product lines and an action block. Getters
 * only, so the deserializer sets every field by key name, and a missing key leaves it null, 0 or
 * false.
 */
package com.drarovel.all_in_one.grocery.data.remote.model;

import java.util.List;

/** One grocery order in full (Gson model): its products, its bill and what the user may still do. */
public class GroceryOrderDetailsModel {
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
        private int order_id;
        private String order_no;
        private String store_name;
        private String order_status;
        private String currency;
        /**
         * Money values stay strings as sent, so the total and each line's price are formatted or
         * parsed by the reader, not here.
         */
        private String final_amount;
        private List<ProductBean> product_details;
        private ArrActionBean arr_action;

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

        public String getCurrency() {
            return currency;
        }

        public String getFinal_amount() {
            return final_amount;
        }

        public List<ProductBean> getProduct_details() {
            return product_details;
        }

        public ArrActionBean getArr_action() {
            return arr_action;
        }

        public static class ProductBean {
            private String product_name;
            private int quantity;
            private String price;

            public String getProduct_name() {
                return product_name;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * Absent flags read as false, so a reply without these keys reads as no tracking and no
         * cancel; arr_action itself is null when its key is missing.
         */
        public static class ArrActionBean {
            private boolean tracking;
            private boolean cancel_order;
            private String cancel_text;

            public boolean isTracking() {
                return tracking;
            }

            public boolean isCancel_order() {
                return cancel_order;
            }

            public String getCancel_text() {
                return cancel_text;
            }
        }
    }
}
