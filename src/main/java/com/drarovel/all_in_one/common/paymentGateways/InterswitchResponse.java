package com.drarovel.all_in_one.common.paymentGateways;

/**
 * Gson model of the Interswitch payment-initiate reply: the transaction, its authorisation data, the
 * response code ("T0": confirm with an OTP) and the card's verification page otherwise.
 */
public class InterswitchResponse {
    public String message;
    public DataBean data;

    public static class DataBean {
        public String transaction_id;
        public String auth_data;
        public String response_code;
        public String payment_url;
    }
}
