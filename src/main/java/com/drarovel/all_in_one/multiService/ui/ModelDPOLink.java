package com.drarovel.all_in_one.multiService.ui;

/**
 * Gson model of the DPO payment-link reply: the page to open, the address DPO returns to, and the
 * transaction token the wallet top-up has verified afterwards. The payout screen only declares a
 * field of it.
 */
public class ModelDPOLink {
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
        private String TransactionToken;

        public String getUrl() {
            return url;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getTransactionToken() {
            return TransactionToken;
        }
    }
}
