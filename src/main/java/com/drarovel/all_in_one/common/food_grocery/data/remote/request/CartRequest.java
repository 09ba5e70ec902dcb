/*
 * Gson request body for cart calls, where each field is written under its @SerializedName key.
 * Three constructors fill different subsets of the fields. Fields a constructor does not set keep
 * Java defaults: null for the String and Double fields, 0 for the int fields. The @Expose marks
 * matter only if the Gson instance is built to skip unexposed fields.
 */
package com.drarovel.all_in_one.common.food_grocery.data.remote.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartRequest {

    @SerializedName("cart_id")
    @Expose
    String cart_id;

    @SerializedName("segment_id")
    @Expose
    int segment_id;

    /**
     * The Java name and the JSON key differ: this value goes out as service_type_id, not
     * service_id.
     */
    @SerializedName("service_type_id")
    @Expose
    String service_id;

    @SerializedName("product_update")
    @Expose
    String product_update;

    @SerializedName("product_variant_id")
    @Expose
    int product_variant_id;

    @SerializedName("quantity")
    @Expose
    int quantity;

    @SerializedName("latitude")
    @Expose
    Double latitude;

    @SerializedName("longitude")
    @Expose
    Double longitude;

    @SerializedName("product_details")
    @Expose
    String product_details;

    public CartRequest(String cart_id, int segment_id, String service_id, String product_update, int product_variant_id, int quantity, Double latitude, Double longitude, String product_details) {
        this.cart_id = cart_id;
        this.segment_id = segment_id;
        this.service_id = service_id;
        this.product_update = product_update;
        this.product_variant_id = product_variant_id;
        this.quantity = quantity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.product_details = product_details;
    }

    /**
     * Same as the full constructor except that product_details is not set and stays null.
     */
    public CartRequest(String cart_id, int segment_id, String service_id, String product_update, int product_variant_id, int quantity, Double latitude, Double longitude) {
        this.cart_id = cart_id;
        this.segment_id = segment_id;
        this.service_id = service_id;
        this.product_update = product_update;
        this.product_variant_id = product_variant_id;
        this.quantity = quantity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The argument order differs from the other constructors: segment_id first, cart_id third,
     * product_update last. product_variant_id and quantity are not set and stay 0, so a caller
     * matching by position against another constructor will pass values into the wrong fields.
     */
    public CartRequest(int segment_id, String service_id, String cart_id,String product_details, Double latitude, Double longitude,String product_update) {
        this.segment_id = segment_id;
        this.service_id = service_id;
        this.cart_id = cart_id;
        this.product_details = product_details;
        this.latitude = latitude;
        this.longitude = longitude;
        this.product_update = product_update;
    }
}
