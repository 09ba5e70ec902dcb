package com.drarovel.all_in_one.handyman.apis.requestbodies;

/** The slots of one provider, or (auto_assign 1, no provider) of the provider the server picks. */
public class TimeSlotReqeustBody {

    String calling_from;
    String segment_id;
    String driver_id;
    int auto_assign;
    Double latitude;
    Double longitude;

    public TimeSlotReqeustBody(String calling_from, String segment_id, String driver_id, int auto_assign, Double latitude, Double longitude) {
        this.calling_from = calling_from;
        this.segment_id = segment_id;
        this.driver_id = driver_id;
        this.auto_assign = auto_assign;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
