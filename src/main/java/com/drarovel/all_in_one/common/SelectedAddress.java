package com.drarovel.all_in_one.common;

import java.io.Serializable;

/** A place the user chose (a saved address or a searched one), handed between screens under the "address" extra. */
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
