package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of FlexPay's make-payment answer: the order and transaction that the status polls name. */
public class ModelFlexpay {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_number;
        private String transaction_id;

        public String getOrder_number() {
            return order_number;
        }

        public String getTransaction_id() {
            return transaction_id;
        }
    }
}
