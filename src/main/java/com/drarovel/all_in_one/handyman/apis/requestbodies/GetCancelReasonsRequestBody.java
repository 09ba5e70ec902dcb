package com.drarovel.all_in_one.handyman.apis.requestbodies;

/** The segment whose cancel reasons are asked for. */
public class GetCancelReasonsRequestBody {

    String segment_id;

    public GetCancelReasonsRequestBody(String segment_id) {
        this.segment_id = segment_id;
    }
}
