package com.drarovel.all_in_one.handyman.Models;

import java.util.List;

/**
 * Gson model of the promo code list for a segment: the codes a handyman bidding order can take.
 * promo_percentage_maximum_discount is null for codes without a cap.
 */
public class ModelBiddingPromoCode {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String promoCode;
        private String promo_code_description;
        private String promo_code_value;
        private String promo_percentage_maximum_discount;
        private String order_minimum_amount;

        public int getId() {
            return id;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public String getPromo_code_description() {
            return promo_code_description;
        }

        public String getPromo_code_value() {
            return promo_code_value;
        }

        public String getPromo_percentage_maximum_discount() {
            return promo_percentage_maximum_discount;
        }

        public String getOrder_minimum_amount() {
            return order_minimum_amount;
        }
    }
}
