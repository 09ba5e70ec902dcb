package com.drarovel.all_in_one.taxi.models;

/** The answer to mailing a ride's invoice. */
public class ModelMailInvoice {
    private String result;
    private String message;

    public String getMessage() {
        return message;
    }
}
