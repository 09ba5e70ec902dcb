package com.drarovel.all_in_one.handyman.apis.requestbodies;

/** The services of a segment (and of one of its categories, when given) near a place. */
public class ServiceListRequestBody {

    String segment_id;
    String handyman_category_id;
    Double latitude;
    Double longitude;

    public ServiceListRequestBody(String segment_id, String handyman_category_id, Double latitude, Double longitude) {
        this.segment_id = segment_id;
        this.handyman_category_id = handyman_category_id;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
