/*
 * Extends the shared receipt data, so one parsed object gives both the receipt fields inherited
 * from Reciept.DataBean and the order extras declared here. The store's coordinates are text, and
 * self_pickup, tracking and cancel_order read as false when the answer omits them. cancel_text is
 * the label the answer supplies for the cancel action.
 */
package com.drarovel.all_in_one.food.data.remote.model;

import com.drarovel.all_in_one.common.food_grocery.data.remote.model.Reciept;

/**
 * One food order in detail: its receipt (products, amounts, currency) with the order number, the
 * store's place for self pickup and what the user may still do (track, cancel).
 */
public class FoodOrderDetail {
    private String result;
    private String message;
    private Data data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data extends Reciept.DataBean {
        private String order_no;
        private boolean self_pickup;
        private String latitude;
        private String longitude;
        private ArrAction arr_action;

        public String getOrder_no() {
            return order_no;
        }

        public boolean isSelf_pickup() {
            return self_pickup;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public ArrAction getArr_action() {
            return arr_action;
        }
    }

    public static class ArrAction {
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
