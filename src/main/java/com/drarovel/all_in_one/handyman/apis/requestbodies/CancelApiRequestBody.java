package com.drarovel.all_in_one.handyman.apis.requestbodies;

/** Cancels an order for the chosen reason, from where the user is. */
public class CancelApiRequestBody {

    String latitude;
    String longitude;
    String order_id;
    String cancel_reason_id;

    public CancelApiRequestBody(String latitude, String longitude, String order_id, String cancel_reason_id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.order_id = order_id;
        this.cancel_reason_id = cancel_reason_id;
    }
}
