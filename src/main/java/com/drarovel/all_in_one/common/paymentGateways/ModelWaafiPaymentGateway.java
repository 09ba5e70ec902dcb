package com.drarovel.all_in_one.common.paymentGateways;

/**
 * Gson model of the make-payment reply for Waafi's hosted page: the page, the addresses it ends on,
 * and the gateway's request (hppRequestId) and reference.
 */
public class ModelWaafiPaymentGateway {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String url;
        public String success_url;
        public String fail_url;
        public Other other;
    }

    public static class Other {
        private String hppRequestId;
        public String referenceId;

        public String getHppRequestId() {
            return hppRequestId;
        }
    }
}
