package com.drarovel.all_in_one.handyman.apis.requestbodies;

/** The slots of a segment near a place, for a bidding request (no provider chosen yet). */
public class TimeSlotsHandyManRequestBody {

    String segment_id;
    Double latitude;
    Double longitude;

    public TimeSlotsHandyManRequestBody(String segment_id, Double latitude, Double longitude) {
        this.segment_id = segment_id;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
