package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the ProxyPay initiate-transaction reply: the reference, entity and amount the customer pays at an ATM. */
public class ModelProxyPay {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String reference_id;
        private String entity_code;
        private String amount;

        public String getReference_id() {
            return reference_id;
        }

        public String getEntity_code() {
            return entity_code;
        }

        public String getAmount() {
            return amount;
        }
    }
}
