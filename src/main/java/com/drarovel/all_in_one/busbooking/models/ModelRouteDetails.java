/*
 * Holds a route-details answer: a result and a message next to a data part whose stop list gives,
 * for each stop, an id, name, address, coordinates as text, a scheduled time and pickup and drop
 * flags. Only data and the stop fields other than id have getters, and nothing here sets a value.
 */
package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

/** The stops of a bus route in travel order, with their place, time and whether one boards or leaves there. */
public class ModelRouteDetails {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Nothing in this class creates the list, so it stays null unless it is filled from
         * outside.
         */
        private ArrayList<StopPointsBean> stop_points;

        public ArrayList<StopPointsBean> getStop_points() {
            return stop_points;
        }

        public static class StopPointsBean {
            private int id;
            private String name;
            private String address;
            /**
             * Latitude and longitude are kept as strings, so callers must parse them before using
             * them as numbers.
             */
            private String latitude;
            private String longitude;
            private String schedule_time;
            /**
             * The two flags are independent: a stop may be a pickup point, a drop point, both or
             * neither.
             */
            private boolean is_it_pickup_point;
            private boolean is_it_drop_point;

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getSchedule_time() {
                return schedule_time;
            }

            public boolean getIs_it_pickup_point() {
                return is_it_pickup_point;
            }

            public boolean getIs_it_drop_point() {
                return is_it_drop_point;
            }
        }
    }
}
