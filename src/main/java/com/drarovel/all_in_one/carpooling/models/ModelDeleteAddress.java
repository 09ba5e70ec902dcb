package com.drarovel.all_in_one.carpooling.models;

/** The answer to deleting a saved address. */
public class ModelDeleteAddress {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }
}
