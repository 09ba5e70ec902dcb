package com.drarovel.all_in_one.common.paymentGateways.data;

/** Gson model of a payment-status answer: data.request_status is "pending", "success" or "failed". */
public class Paygostatus {
    public String result;
    public String message;
    public Data data;

    public static class Data {
        public String request_status;
    }
}
