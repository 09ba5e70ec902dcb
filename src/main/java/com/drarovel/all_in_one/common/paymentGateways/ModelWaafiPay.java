package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the make-payment reply for WaafiPay: payment_status 2 paid, 3 failed, with the gateway's transaction status text. */
public class ModelWaafiPay {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int payment_status;
        private String transaction_status;

        public int getPayment_status() {
            return payment_status;
        }

        public String getTransaction_status() {
            return transaction_status;
        }
    }
}
