package com.drarovel.all_in_one;

/** Gson model of the make-payment reply for Revolut Pay: its hosted page, the addresses it ends on, and the order and transaction the status check names. */
public class ModelRevolutApi {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String success_url;
        private String fail_url;
        private String order_id;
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

        public String getOrder_id() {
            return order_id;
        }

        public String getTransaction_id() {
            return transaction_id;
        }
    }
}
