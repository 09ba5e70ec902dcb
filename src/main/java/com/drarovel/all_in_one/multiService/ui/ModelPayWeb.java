package com.drarovel.all_in_one.multiService.ui;

/** Gson model of the make-payment reply for the PayWeb-style pages (PayWeb, Pesepay, Orange Money web): the page, the addresses it ends on and the transaction. */
public class ModelPayWeb {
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
