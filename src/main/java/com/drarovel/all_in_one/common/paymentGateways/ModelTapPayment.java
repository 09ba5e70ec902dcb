package com.drarovel.all_in_one.common.paymentGateways;

/**
 * Gson model of Tap's replies: the card-save page (web_view_data) or the payment page for a saved
 * card (payment_url), with the addresses the page ends on.
 */
public class ModelTapPayment {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String web_view_data;
        private String payment_url;
        private String success_url;
        private String fail_url;

        public String getWeb_view_data() {
            return web_view_data;
        }

        public String getPayment_url() {
            return payment_url;
        }

        public String getSuccess_url() {
            return success_url;
        }

        public String getFail_url() {
            return fail_url;
        }
    }
}
