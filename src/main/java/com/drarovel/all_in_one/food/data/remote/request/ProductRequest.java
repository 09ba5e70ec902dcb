package com.drarovel.all_in_one.food.data.remote.request;

/**
 * Body of a store menu call: the store (business segment) whose products are asked for.
 */
public class ProductRequest {
    int business_segment_id;

    public ProductRequest(int business_segment_id) {
        this.business_segment_id = business_segment_id;
    }
}
