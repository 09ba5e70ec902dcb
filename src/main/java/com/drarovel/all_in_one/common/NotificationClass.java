package com.drarovel.all_in_one.common;

/**
 * A push notification's data for the food, grocery and handyman orders: its type, segment and
 * group, and the order it is about (also posted on the EventBus to the open order screens).
 */
public class NotificationClass {
    private String notification_type;
    private String segment_type;
    private String segment_group_id;
    private String segment_sub_group;
    private SegmentDataBean segment_data;

    public String getNotification_type() {
        return notification_type;
    }

    public String getSegment_type() {
        return segment_type;
    }

    public String getSegment_group_id() {
        return segment_group_id;
    }

    public String getSegment_sub_group() {
        return segment_sub_group;
    }

    public SegmentDataBean getSegment_data() {
        return segment_data;
    }

    public static class SegmentDataBean {
        private String type;
        private int order_id;
        private String order_status;
        private boolean order_delivered;
        private String handyman_order_id;
        private String driver;
        private String message;

        public String getType() {
            return type;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public boolean isOrder_delivered() {
            return order_delivered;
        }

        public String getHandyman_order_id() {
            return handyman_order_id;
        }

        public String getDriver() {
            return driver;
        }

        public String getMessage() {
            return message;
        }
    }
}
