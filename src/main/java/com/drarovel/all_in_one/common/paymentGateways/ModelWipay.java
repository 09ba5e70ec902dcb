package com.drarovel.all_in_one.common.paymentGateways;

/**
 * Gson model of the online make-payment reply for gateways with a hosted page: the page to open,
 * the URLs it ends on, and the transaction that the status polls ask about.
 */
public class ModelWipay {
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
        private String url;
        private String success_url;
        private String fail_url;
        private String transaction_id;

        public String getUrl() {
            return url;
        }

        public String getSuccess_url() {
            return success_url;
        }

        public String getFail_url() {
            return fail_url;
        }

        public String getTransaction_id() {
            return transaction_id;
        }
    }
}
