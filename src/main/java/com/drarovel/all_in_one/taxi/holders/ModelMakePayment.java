package com.drarovel.all_in_one.taxi.holders;

/** Gson model of the make-payment reply for a hosted page: the page and the addresses it ends on. */
public class ModelMakePayment {
    public DataBean data;

    public static class DataBean {
        public String url;
        public String success_url;
        public String fail_url;
    }
}
