package com.drarovel.all_in_one.common.paymentGateways.data;

/** Gson model of mGurush's make-payment answer; data.message.txnRefNumber names the transaction. */
public class MGurushModel {
    public String result;
    public String message;
    public Data data;

    public static class Data {
        public Message message;
    }

    public static class Message {
        public String txnRefNumber;
    }
}
