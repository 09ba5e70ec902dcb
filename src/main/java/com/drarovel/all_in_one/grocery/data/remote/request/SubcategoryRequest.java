package com.drarovel.all_in_one.grocery.data.remote.request;

/** The products of one sub category of a store. */
public class SubcategoryRequest {
    public int segment_id;
    public int sub_category_id;
    public int business_segment_id;

    public SubcategoryRequest(int segment_id, int sub_category_id, int business_segment_id) {
        this.segment_id = segment_id;
        this.sub_category_id = sub_category_id;
        this.business_segment_id = business_segment_id;
    }
}
