package com.drarovel.all_in_one.taxi.activities;

/** Gson model of the add-tip reply: result "1" with the message to show. */
public class TipModel {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
