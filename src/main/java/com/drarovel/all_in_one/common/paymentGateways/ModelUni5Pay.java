package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the make-payment reply for Uni5Pay: the deep link that opens the Uni5Pay app, the payment reference and the page's result addresses. */
public class ModelUni5Pay {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deepLink;
        private String transaction_id;
        private String success_url;
        private String fail_url;

        public String getDeepLink() {
            return deepLink;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public String getSuccess_url() {
            return success_url;
        }

        public String getFail_url() {
            return fail_url;
        }
    }
}
