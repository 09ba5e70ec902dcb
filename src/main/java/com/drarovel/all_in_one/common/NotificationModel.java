package com.drarovel.all_in_one.common;

/** A push notification's data read for its message only (general notifications). */
public class NotificationModel {
    public SegmentDataBean segment_data;

    public static class SegmentDataBean {
        public String message;
    }
}
