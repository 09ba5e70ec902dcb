/*
 * Wraps a nearby-drivers reply in read-only beans. It holds each driver's id, position and heading
 * as Strings, one vehicle bean with a single map-image field, and an int term_status. The fields
 * have no setters, so reflective deserialization fills them by name.
 */
package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * The drivers near the pickup for the chosen vehicle type (api/user/driver): their positions, the
 * vehicle type's map icon, and term_status 1 when the user has new terms to accept.
 */
public class ModelDrivers {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the key is missing; ResponseDataBean has the same fields as ModelHomeScreen's
         * but is a separate class, so the two lists are not interchangeable.
         */
        private List<ResponseDataBean> response_data;
        private VehicleBean vehicle;
        /**
         * An int that stays 0 when unset.
         */
        private int term_status;

        public List<ResponseDataBean> getResponse_data() {
            return response_data;
        }

        public VehicleBean getVehicle() {
            return vehicle;
        }

        public int getTerm_status() {
            return term_status;
        }

        public static class ResponseDataBean {
            private String id;
            private String current_latitude;
            private String current_longitude;
            private String bearing;

            public String getId() {
                return id;
            }

            public String getCurrent_latitude() {
                return current_latitude;
            }

            public String getCurrent_longitude() {
                return current_longitude;
            }

            public String getBearing() {
                return bearing;
            }
        }

        public static class VehicleBean {
            private String vehicleTypeMapImage;

            public String getVehicleTypeMapImage() {
                return vehicleTypeMapImage;
            }
        }
    }
}
