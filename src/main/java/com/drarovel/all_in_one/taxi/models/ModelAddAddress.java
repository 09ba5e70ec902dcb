package com.drarovel.all_in_one.taxi.models;

/** The add-address answer: result "1" when the address was saved. */
public class ModelAddAddress {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }
}
