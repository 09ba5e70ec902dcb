/*
 * Keeps one process-wide holder, made lazily under a lock, for the location listener: the home
 * screen sets it, the picker reads it, and the last listener set stays until it is replaced.
 */
package com.drarovel.all_in_one.deliveryNewFlow.interfaces;

/** Hands the delivery home screen's location listener to the location picker screens. */
public class SharedDataModel {
    private static SharedDataModel instance;

    private LocationCallbackUpdate locationCallbackUpdate;

    public static synchronized SharedDataModel getInstance() {
        if (instance == null) {
            instance = new SharedDataModel();
        }
        return instance;
    }

    public void setLocationCallbackUpdate(LocationCallbackUpdate locationCallbackUpdate) {
        this.locationCallbackUpdate = locationCallbackUpdate;
    }

    public LocationCallbackUpdate getLocationCallbackUpdate() {
        return locationCallbackUpdate;
    }
}
