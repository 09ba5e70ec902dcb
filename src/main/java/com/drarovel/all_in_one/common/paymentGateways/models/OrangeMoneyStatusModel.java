package com.drarovel.all_in_one.common.paymentGateways.models;

/** Gson model of Orange Money's payment-status answer: data.request_status is "pending", "success" or "failed". */
public class OrangeMoneyStatusModel {
    public String result;
    public String message;
    public Data data;

    public static class Data {
        public String request_status;
    }
}
