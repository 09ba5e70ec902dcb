package com.drarovel.all_in_one.taxi.models;

/** The answer to saving an address (add-address, add-favourite-location). */
public class ModelAddAddress {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }
}
