package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the M-Pesa answers: result "1" paid, "0" declined, anything else still waiting. */
public class MpesaModel {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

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
