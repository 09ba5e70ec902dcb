package com.drarovel.all_in_one.multiService.model;

/** Gson model of the save-card reply: result "1" when the card was saved, with the message to show. */
public class ModelGetStripeToken {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
