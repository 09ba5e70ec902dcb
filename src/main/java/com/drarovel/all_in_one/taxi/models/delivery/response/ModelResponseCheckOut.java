package com.drarovel.all_in_one.taxi.models.delivery.response;

import java.io.Serializable;

/** Gson model of a delivery (segment) checkout reply; handed back to the checkout screen in an intent. */
public class ModelResponseCheckOut implements Serializable {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
