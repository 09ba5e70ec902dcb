/*
 * Value holder for one picked place. Every field is set once in the constructor and then only read
 * back through getters. The coordinates, the place id and the type are all kept as the strings
 * they were given.
 */
package com.drarovel.all_in_one;

/** A recently picked place, as SessionManager keeps it in its recent places list. */
public class ModelRecentSearch {
    private String address_name;
    private String address_description;
    /**
     * Latitude and longitude stay as text, so any code needing numbers must parse them itself.
     */
    private String latitude;
    private String longitude;
    private String place_id;
    private String type;

    public ModelRecentSearch(String address_name, String address_description, String latitude, String longitude, String place_id, String type) {
        this.address_name = address_name;
        this.address_description = address_description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.place_id = place_id;
        this.type = type;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getAddress_description() {
        return address_description;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlace_id() {
        return place_id;
    }

    public String getType() {
        return type;
    }
}
