/*
 * Holds the search criteria for a driver-profile listing: segment id, position, page number,
 * distance, popularity, a price range, selected services, a time slot id and a favorite-driver
 * flag. The constructor copies each argument into its field, and the class has no getters or
 * setters, so the values can only be read through the fields.
 */
package com.drarovel.all_in_one.handyman.apis.requestbodies;

public class DriveProfileListRequestBody {

  private int  segment_id,pagination;
    private  double latitude,longitude;
    private int distance,popularity,price_low,price_high;
   private  String selected_services,service_time_slot_detail_id;
    String show_favorite_driver;

    /**
     * The arguments are not in the order the fields are declared: pagination comes after the
     * coordinates. Positional callers must follow this signature, not the field list.
     */
    public DriveProfileListRequestBody(int segment_id, double latitude, double longitude,
                                       int pagination, int distance, int popularity,
                                       int price_low, int price_high,
                                       String selected_services, String service_time_slot_detail_id,
                                       String show_favorite_driver) {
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
        this.show_favorite_driver = show_favorite_driver;
    }
}
