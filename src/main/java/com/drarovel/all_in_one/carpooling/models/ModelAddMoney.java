package com.drarovel.all_in_one.carpooling.models;

/** Gson model of a wallet payment-request reply: its message is shown. */
public class ModelAddMoney {
    private String message;

    public String getMessage() {
        return message;
    }
}
