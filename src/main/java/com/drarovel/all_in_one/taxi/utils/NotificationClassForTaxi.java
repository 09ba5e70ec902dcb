/*
 * Holds a ride push payload as read-only fields: no constructor or setter assigns them, so they
 * can only be filled through reflection, and each getter returns null until then.
 */
package com.drarovel.all_in_one.taxi.utils;

/** A ride push payload: what happened (notification_type) and to which booking. */
public class NotificationClassForTaxi {
    private String notification_type;
    private SegmentDataBean segment_data;

    public String getNotification_type() {
        return notification_type;
    }

    public SegmentDataBean getSegment_data() {
        return segment_data;
    }

    /**
     * segment_type sits at the top level beside notification_type, not inside segment_data.
     */
    private String segment_type;

    public String getSegment_type() {
        return segment_type;
    }

    public static class SegmentDataBean {
        private String booking_id;

        public String getBooking_id() {
            return booking_id;
        }

        private String message;
        private String username;

        public String getMessage() {
            return message;
        }

        public String getUsername() {
            return username;
        }
    }
}
