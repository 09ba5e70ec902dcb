package com.drarovel.all_in_one.multiService.ui;

/** Gson model of the IllicoCash OTP confirmation reply: result and message. */
public class ModelOtpResponsee {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
