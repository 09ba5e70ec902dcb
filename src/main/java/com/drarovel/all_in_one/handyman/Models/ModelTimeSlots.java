/*
 * Gson model shared by the getTimeSlots and getTimeSlotsHandyman replies. DataBean pairs the
 * week's day entries with the provider's details. Each day carries an id, a title and its slots,
 * and each slot carries an id, a start time and its display text. Values stay as the server sent
 * them: there are no setters and nothing is computed here.
 */
package com.drarovel.all_in_one.handyman.Models;

import java.util.List;

/**
 * A provider's booking slots for the coming week: time_slots holds one entry per weekday, from
 * Sunday, each with its slots; driver_details is the provider they belong to (the one the server
 * chose under auto-assign).
 */
public class ModelTimeSlots {

    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TimeSlotsBean> time_slots;
        /**
         * Null when the reply has no driver_details key, so check it before reading the provider.
         */
        private DriverDetailsBean driver_details;

        public List<TimeSlotsBean> getTime_slots() {
            return time_slots;
        }

        public DriverDetailsBean getDriver_details() {
            return driver_details;
        }

        public static class DriverDetailsBean {
            /**
             * 0 when the key is missing.
             */
            private int driver_id;
            private String first_name;
            private String last_name;
            private String profile_image;
            /**
             * Coordinates arrive as text; Double.parseDouble throws on null or non-numeric values,
             * so check them before use.
             */
            private String latitude;
            private String longitude;

            public int getDriver_id() {
                return driver_id;
            }

            public String getFirst_name() {
                return first_name;
            }

            public String getLast_name() {
                return last_name;
            }

            public String getProfile_image() {
                return profile_image;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }

        public static class TimeSlotsBean {
            private int id;
            private String day_title;
            /**
             * Null when a day entry has no service_time_slot key; check it before iterating.
             */
            private List<ServiceTimeSlotBean> service_time_slot;

            public int getId() {
                return id;
            }

            public String getDay_title() {
                return day_title;
            }

            public List<ServiceTimeSlotBean> getService_time_slot() {
                return service_time_slot;
            }

            public static class ServiceTimeSlotBean {
                private int id;
                /**
                 * A plain string; nothing here parses or orders it as a time.
                 */
                private String from_time;
                private String slot_time_text;

                public int getId() {
                    return id;
                }

                public String getFrom_time() {
                    return from_time;
                }

                public String getSlot_time_text() {
                    return slot_time_text;
                }
            }
        }
    }
}
