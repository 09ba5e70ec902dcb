package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the Moov Money OTP reply: the transaction (trans_id) the OTP confirms. */
public class ModelMoovMoney {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String trans_id;

        public String getTrans_id() {
            return trans_id;
        }
    }
}
