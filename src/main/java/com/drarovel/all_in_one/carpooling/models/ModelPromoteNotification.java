package com.drarovel.all_in_one.carpooling.models;

/** A promotional push's extra data: the title and picture it shows. */
public class ModelPromoteNotification {
    private SegmentDataBean segment_data;

    public SegmentDataBean getSegment_data() {
        return segment_data;
    }

    public static class SegmentDataBean {
        private String title;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
