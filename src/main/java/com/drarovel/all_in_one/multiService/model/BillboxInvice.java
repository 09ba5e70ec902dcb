package com.drarovel.all_in_one.multiService.model;

/** Gson model of the BillBox create-invoice reply: the invoice number the payment is made against. */
public class BillboxInvice {
    public DataBean data;

    public static class DataBean {
        public String invoiceNum;
    }
}
