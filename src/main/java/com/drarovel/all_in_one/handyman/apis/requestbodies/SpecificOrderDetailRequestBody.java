package com.drarovel.all_in_one.handyman.apis.requestbodies;

/** The order whose details are asked for. */
public class SpecificOrderDetailRequestBody {

    int order_id;

    public SpecificOrderDetailRequestBody(int order_id) {
        this.order_id = order_id;
    }
}
