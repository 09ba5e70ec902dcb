/*
 * Holds a coupon-list answer: result and message, plus a list of coupons, each with its id, code,
 * description, minimum order and expiry as sent.
 */
package com.drarovel.all_in_one.common.food_grocery.data.remote.model;

import java.io.Serializable;
import java.util.List;

/**
 * The coupons a store offers at the user's location.
 */
public class CoupanList {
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

    public static class DataBean implements Serializable {
        private int id;
        private String promoCode;
        private String promo_code_description;
        /**
         * minimum_order and valid_till are kept as strings; nothing here parses them or compares
         * them with a cart total or the current date.
         */
        private String minimum_order;
        private String valid_till;

        public int getId() {
            return id;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public String getPromo_code_description() {
            return promo_code_description;
        }

        public String getMinimum_order() {
            return minimum_order;
        }

        public String getValid_till() {
            return valid_till;
        }
    }
}
