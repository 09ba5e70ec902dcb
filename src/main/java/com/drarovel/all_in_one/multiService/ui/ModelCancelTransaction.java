package com.drarovel.all_in_one.multiService.ui;

/** Gson model of the cancel-transaction reply: its message is shown. */
public class ModelCancelTransaction {
    private String message;

    public String getMessage() {
        return message;
    }
}
