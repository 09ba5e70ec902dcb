package com.drarovel.all_in_one.carpooling.activities;

/** Gson model of the make-payment reply for Wave: its page, the addresses it ends on and the transaction. */
public class ModelWavePayment {
    public Data data;

    public static class Data {
        public String transaction_id;
        public String url;
        public String success_url;
        public String fail_url;
    }
}
