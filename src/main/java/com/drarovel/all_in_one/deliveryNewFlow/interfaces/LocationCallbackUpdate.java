package com.drarovel.all_in_one.deliveryNewFlow.interfaces;

/** Told the place the user picked for the delivery's pickup, its drop or one of its stops. */
public interface LocationCallbackUpdate {

    void getPickupLocation(String address, Double lat, Double lng);

    void getDropLocation(String address, Double lat, Double lng);

    /** The stop at position pos of the stops list. */
    void getStopsLocation(String address, Double lat, Double lng, int pos);
}
