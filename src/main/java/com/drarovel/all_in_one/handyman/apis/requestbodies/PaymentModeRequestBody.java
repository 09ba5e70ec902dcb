package com.drarovel.all_in_one.handyman.apis.requestbodies;

/** Asks for the payment modes of a booking at a place; set only through the constructor. */
public class PaymentModeRequestBody {

    private String calling_from, latitude, longitude, payment_type, outstanding_id;

    public PaymentModeRequestBody(String calling_from, String latitude, String longitude, String payment_type,
                                  String outstanding_id) {
        this.calling_from = calling_from;
        this.latitude = latitude;
        this.longitude = longitude;
        this.payment_type = payment_type;
        this.outstanding_id = outstanding_id;
    }
}
