package com.drarovel.all_in_one.handyman.Models;

/** The answer to an order's cancellation: result "1" when it is cancelled, and a message. */
public class ModelCancelApi {

    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
