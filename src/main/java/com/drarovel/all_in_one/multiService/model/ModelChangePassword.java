package com.drarovel.all_in_one.multiService.model;

/** The backend's answer to a password change. */
public class ModelChangePassword {
    private String result;
    private String message;

    public String getMessage() {
        return message;
    }
}
