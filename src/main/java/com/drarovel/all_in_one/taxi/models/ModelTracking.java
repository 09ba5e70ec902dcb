/*
 * Holds one ride's tracking state as a tree of read-only beans: DataBean carries the booking
 * fields and links to DriverBean, VehicleBean and PointBean, and PointBean serves pickup, drop,
 * the driver's position and each point of the route alike. Nothing in these classes assigns a
 * field, so any value never filled in reads as its Java default: null for strings, objects and the
 * route list, false for cancelable and 0.0 for coordinates.
 */
package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * The booking/tracking answer: where the ride stands (booking_status: ACCEPTED, ARRIVED, STARTED,
 * COMPLETED or CANCELLED), its payment method, the driver and vehicle, the driver's current
 * position, the route, the ride's OTP and whether it can still be cancelled.
 */
public class ModelTracking {
    private String result;
    private String message;
    /**
     * Null until filled in; getData hands it back unchecked, so callers test it before reading the
     * ride.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String booking_id;
        private String booking_status;
        private String status_text;
        private String service_type;
        private String payment_method;
        private String payment_method_id;
        private String otp;
        /**
         * ETA and estimated distance are text as received; nothing here parses or checks them.
         */
        private String eta;
        private String est_distance;
        /**
         * A primitive, so a missing value reads as false, the same as a ride that cannot be
         * cancelled.
         */
        private boolean cancelable;
        private DriverBean driver;
        private VehicleBean vehicle;
        private PointBean pickup;
        private PointBean drop;
        private PointBean driver_location;
        /**
         * The route as an ordered list of the same points; getRoute returns this list itself, not
         * a copy, so changes a caller makes to it show in the model.
         */
        private List<PointBean> route;

        public String getBooking_id() {
            return booking_id;
        }

        public String getBooking_status() {
            return booking_status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getService_type() {
            return service_type;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getPayment_method_id() {
            return payment_method_id;
        }

        public String getOtp() {
            return otp;
        }

        public String getEta() {
            return eta;
        }

        public String getEst_distance() {
            return est_distance;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public DriverBean getDriver() {
            return driver;
        }

        public VehicleBean getVehicle() {
            return vehicle;
        }

        public PointBean getPickup() {
            return pickup;
        }

        public PointBean getDrop() {
            return drop;
        }

        public PointBean getDriver_location() {
            return driver_location;
        }

        public List<PointBean> getRoute() {
            return route;
        }

        public static class DriverBean {
            private String name;
            private String image;
            /**
             * Rating is text, not a number; a display or sort that needs a number must parse it
             * first.
             */
            private String rating;
            private String phone;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getRating() {
                return rating;
            }

            public String getPhone() {
                return phone;
            }
        }

        public static class VehicleBean {
            private String number;
            private String make_model;

            public String getNumber() {
                return number;
            }

            public String getMake_model() {
                return make_model;
            }
        }

        public static class PointBean {
            private String address;
            /**
             * Primitive doubles: an unset coordinate reads as 0.0, which is a real point on the
             * map rather than a missing one, so callers cannot tell absence from zero here.
             */
            private double latitude;
            private double longitude;

            public String getAddress() {
                return address;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }
    }
}
