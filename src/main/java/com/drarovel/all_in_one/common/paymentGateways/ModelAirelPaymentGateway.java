package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the Airtel Money payment reply: the transaction (data.id) the waiting screen polls. */
public class ModelAirelPaymentGateway {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
