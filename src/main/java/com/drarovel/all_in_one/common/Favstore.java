package com.drarovel.all_in_one.common;

/** The answer to marking a store as a favourite (favourite-business-segment). */
public class Favstore {
    private String result;
    private String message;

    public String getMessage() {
        return message;
    }
}
