package com.drarovel.all_in_one.taxi.activities;

/** Gson model of the check-transaction-status reply: the user's pending UniWallet transaction and its reference. */
public class ModelPendingTransaction {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String transaction_id;
        private String reference_id;

        public String getTransaction_id() {
            return transaction_id;
        }

        public String getReference_id() {
            return reference_id;
        }
    }
}
