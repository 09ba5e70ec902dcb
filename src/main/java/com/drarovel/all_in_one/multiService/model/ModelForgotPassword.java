package com.drarovel.all_in_one.multiService.model;

/** The answer to a password reset: the message the reset screen shows. */
public class ModelForgotPassword {
    private String message;

    public String getMessage() {
        return message;
    }
}
