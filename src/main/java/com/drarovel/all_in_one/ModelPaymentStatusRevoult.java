package com.drarovel.all_in_one;

/** Gson model of the online payment-status reply after Revolut Pay: data.payment_status "2" once paid. */
public class ModelPaymentStatusRevoult {
    public Data data;

    public static class Data {
        public String payment_status;
    }
}
