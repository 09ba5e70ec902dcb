/*
 * Promo codes as parsed from the answer, where data is the list itself rather than an object
 * wrapped around it; the fields are private and read through getters.
 */
package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

/** The promo codes on offer for the bus segment. */
public class ModelPromoCode {
    private String result;
    private String message;
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * This key is camelCase while the others are snake_case; the field name must match the
         * answer's key exactly.
         */
        private String promoCode;
        private String promo_code_description;
        /**
         * Amounts and the end date are kept as text, so callers must format or parse them.
         */
        private String promo_percentage_maximum_discount;
        private String order_minimum_amount;
        private String end_date;

        public String getPromoCode() {
            return promoCode;
        }

        public String getPromo_code_description() {
            return promo_code_description;
        }

        public String getPromo_percentage_maximum_discount() {
            return promo_percentage_maximum_discount;
        }

        public String getOrder_minimum_amount() {
            return order_minimum_amount;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
