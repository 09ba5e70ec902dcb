package com.drarovel.all_in_one.taxi.models;

/** The type of a push payload; type 1 means the booking it names has changed. */
public class ModelNotificationType {
    private int type;

    public int getType() {
        return type;
    }
}
