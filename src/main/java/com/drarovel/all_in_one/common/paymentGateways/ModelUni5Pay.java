package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the make-payment reply for Uni5Pay: the deep link that opens the Uni5Pay app. */
public class ModelUni5Pay {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deepLink;

        public String getDeepLink() {
            return deepLink;
        }
    }
}
