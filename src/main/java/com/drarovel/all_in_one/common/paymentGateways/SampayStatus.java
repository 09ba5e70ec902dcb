package com.drarovel.all_in_one.common.paymentGateways;

/**
 * Gson model of the online payment-status reply: data.payment_status is true once the gateway has
 * confirmed the payment.
 */
public class SampayStatus {
    public Data data;

    public class Data {
        public boolean payment_status;
    }
}
