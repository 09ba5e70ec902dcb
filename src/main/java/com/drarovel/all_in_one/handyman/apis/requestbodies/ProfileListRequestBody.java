/*
 * Gson serializes this object as the JSON body of getAllProviders, so the field names are the
 * request keys and must not be renamed. Primitive fields are always sent, so an unset int filter
 * goes out as 0. Gson leaves out null strings by default.
 */
package com.drarovel.all_in_one.handyman.apis.requestbodies;

/**
 * Holds the filters for one provider-list request, as DriveProfileListRequestBody does without
 * the favourite flag. Set only through the constructor.
 */
public class ProfileListRequestBody {

    /**
     * pagination travels in the body, separate from the page query parameter that getAllProviders
     * takes.
     */
    private int segment_id, pagination;
    private double latitude, longitude;
    private int distance, popularity, price_low, price_high;
    private String selected_services, service_time_slot_detail_id;

    /**
     * The argument order differs from the field order, and the ints are positional, so swapped
     * arguments such as distance and popularity still compile.
     */
    public ProfileListRequestBody(int segment_id, double latitude, double longitude,
                                  int pagination, int distance, int popularity,
                                  int price_low, int price_high,
                                  String selected_services, String service_time_slot_detail_id) {
        this.segment_id = segment_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pagination = pagination;
        this.distance = distance;
        this.popularity = popularity;
        this.price_low = price_low;
        this.price_high = price_high;
        this.selected_services = selected_services;
        this.service_time_slot_detail_id = service_time_slot_detail_id;
    }
}
