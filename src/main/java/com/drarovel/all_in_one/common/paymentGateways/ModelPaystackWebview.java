package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of Paystack's transaction/initialize reply: the authorization page to open. */
public class ModelPaystackWebview {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String authorization_url;
    }
}
