package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the make-payment reply for a card page (Mercado Pago): the page to open. */
public class ModelPayphoneOnline {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
