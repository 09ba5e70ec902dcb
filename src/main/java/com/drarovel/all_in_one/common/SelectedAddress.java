package com.drarovel.all_in_one.common;

import java.io.Serializable;

/**
 * A delivery address the user picked (a saved one has its address_id, a picked point has ""),
 * handed between screens as an extra.
 */
public class SelectedAddress implements Serializable {
    public String address_id;
    public double latitude;
    public double longitude;
    public String address;

    public SelectedAddress(String address_id, double latitude, double longitude, String address) {
        this.address_id = address_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
}
