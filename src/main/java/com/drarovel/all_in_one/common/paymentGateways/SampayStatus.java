package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of a hosted page's payment-status answer: data.payment_status is true once paid. */
public class SampayStatus {
    public String result;
    public String message;
    public Data data;

    public static class Data {
        public boolean payment_status;
        public String request_status;
    }
}
