package com.drarovel.all_in_one.common.paymentGateways.models;

/** Gson model of Orange Money's make-payment answer: the tokens and transaction the status polls send. */
public class OrangeMoneyCoreModel {
    public String result;
    public String message;
    public Data data;

    public static class Data {
        public String payToken;
        public String transaction_id;
        public String bearer_token;
    }
}
