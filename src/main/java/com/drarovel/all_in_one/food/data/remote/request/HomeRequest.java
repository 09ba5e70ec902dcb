package com.drarovel.all_in_one.food.data.remote.request;

/**
 * Body of a food home page call: the segment, the delivery point and the page of restaurants.
 */
public class HomeRequest {
    public int segment_id;
    double latitude;
    double longitude;
    int page;

    public HomeRequest(int segment_id, double latitude, double longitude, int page) {
        this.segment_id = segment_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.page = page;
    }
}
