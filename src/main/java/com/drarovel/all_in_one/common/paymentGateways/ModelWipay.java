package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the online make-payment reply: the transaction that the status polls ask about. */
public class ModelWipay {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String transaction_id;

        public String getTransaction_id() {
            return transaction_id;
        }
    }
}
