package com.drarovel.all_in_one.multiService.model;

/** Gson model of the BillBox process-payment reply: the transaction whose status is checked. */
public class BillBoxProcessModel {
    public DataBean data;

    public static class DataBean {
        public String transaction_id;
    }
}
