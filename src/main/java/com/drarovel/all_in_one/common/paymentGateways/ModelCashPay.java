package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the make-payment reply for CashPay: its page, the address it returns to and the transaction. */
public class ModelCashPay {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String redirect_url;
        private String transaction_id;

        public String getUrl() {
            return url;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getTransaction_id() {
            return transaction_id;
        }
    }
}
