/*
 * Carries a segment id and coordinates, all as strings, for a promo-code query; the constructor
 * sets three of the four fields and leaves vehicle_type_id null.
 */
package com.drarovel.all_in_one.handyman.apis.requestbodies;

public class PromoCodeRequestBody {

    String segment_id;
    String latitude;
    String longitude;
    String vehicle_type_id;

    public PromoCodeRequestBody(String segment_id, String latitude, String longitude) {
        this.segment_id = segment_id;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
