/*
 * Holds a Place Details answer cut down to result.geometry.location, the place's coordinates in
 * degrees. Reading them walks four nested beans, and a missing level returns null before lat and
 * lng are reached.
 */
package com.drarovel.all_in_one.multiService.model;

/** A Place Details answer asked for the geometry only: where the place lies. */
public class ModelPlaceIdResponse {
    private String status;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {
            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public static class LocationBean {
                /**
                 * These are doubles, unlike the string coordinates in the backend's models, so
                 * they need no parsing; absent keys read as 0.0.
                 */
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }
    }
}
