package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of PagoPlux's card-save reply: the page (web_view_data) where the card is entered. */
public class PagoModel {
    public DataBean data;

    public static class DataBean {
        public String web_view_data;
    }
}
