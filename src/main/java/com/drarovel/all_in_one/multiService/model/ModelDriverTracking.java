package com.drarovel.all_in_one.multiService.model;

/** A tracking message from the socket: where the driver is and which way the vehicle points. */
public class ModelDriverTracking {
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String latitude;
        private String longitude;
        private String bearing;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getBearing() {
            return bearing;
        }
    }
}
