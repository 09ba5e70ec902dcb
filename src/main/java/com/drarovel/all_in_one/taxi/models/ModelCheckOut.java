package com.drarovel.all_in_one.taxi.models;

/** Gson model of a taxi checkout reply (checkout-payment and the checkout steps): result and message. */
public class ModelCheckOut {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
