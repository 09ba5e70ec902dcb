package com.drarovel.all_in_one.carpooling.models;

/** A push's extra data: its type ("BUS_BOOKING_ASSIGN", "PAYMENT_SUCCESS", "PROMOTION_NOTIFICATION"...). */
public class ModelNotification {
    private String notification_type;

    public String getNotification_type() {
        return notification_type;
    }
}
