package com.drarovel.all_in_one.taxi.models;

/** Gson model of the changePaymentOption reply for a booking: result "1" when the method was changed. */
public class Change_PaymentMethod {
    private String result;

    public String getResult() {
        return result;
    }
}
