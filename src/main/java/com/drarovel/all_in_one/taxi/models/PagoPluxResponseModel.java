package com.drarovel.all_in_one.taxi.models;

/** The message PagoPlux's page hands to the app's JavaScript interface when a payment ends. */
public class PagoPluxResponseModel {

    private String status;
    private String description;

    public String getStatus() { return status; }

    @Override
    public String toString() {
        return "PagoPluxResponseModel{status=" + status + ", description=" + description + "}";
    }
}
