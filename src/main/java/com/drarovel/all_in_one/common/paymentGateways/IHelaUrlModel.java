package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the generate-ihela-url reply: iHela's payment page and the address it returns to. */
public class IHelaUrlModel {
    public DataBean data;

    public static class DataBean {
        public String payment_url;
        public String return_url;
    }
}
