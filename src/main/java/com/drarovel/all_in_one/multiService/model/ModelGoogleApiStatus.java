package com.drarovel.all_in_one.multiService.model;

/** The status of a Google Maps web-service answer ("OK", "ZERO_RESULTS", "REQUEST_DENIED", ...). */
public class ModelGoogleApiStatus {
    private String status;

    public String getStatus() {
        return status;
    }
}
