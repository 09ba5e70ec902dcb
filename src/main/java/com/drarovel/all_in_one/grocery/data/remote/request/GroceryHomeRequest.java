package com.drarovel.all_in_one.grocery.data.remote.request;

/**
 * A page of a grocery segment's home for a location; with a business segment id, the home of
 * that one store (its categories).
 */
public class GroceryHomeRequest {
    public int segment_id;
    public Double latitude;
    public Double longitude;
    public int page;
    public Integer business_segment_id;

    public GroceryHomeRequest(int segment_id, Double latitude, Double longitude, int page) {
        this.segment_id = segment_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.page = page;
    }

    public GroceryHomeRequest(int segment_id, Double latitude, Double longitude, int page, int business_segment_id) {
        this(segment_id, latitude, longitude, page);
        this.business_segment_id = business_segment_id;
    }
}
