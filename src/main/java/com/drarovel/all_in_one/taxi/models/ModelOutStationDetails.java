package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * The outstation vehicles of an area for a trip (api/user/outstation-details): the pickup and
 * destination cities, and the vehicles of a one-way trip (single, each with its package) and of a
 * round trip (round).
 */
public class ModelOutStationDetails {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pickup_city;
        private String destination_city;
        private List<SingleBean> single;
        private List<RoundBean> round;

        public String getPickup_city() {
            return pickup_city;
        }

        public String getDestination_city() {
            return destination_city;
        }

        public List<SingleBean> getSingle() {
            return single;
        }

        public List<RoundBean> getRound() {
            return round;
        }

        /** A vehicle of a round trip, priced for the whole trip. */
        public static class RoundBean {
            private int service_type_id;
            private int vehicle_type_id;
            private int country_area_id;
            private String vehicle_type;
            private String vehicle_image;
            private String vechile_description;
            private int seat;
            private String amount;

            public int getService_type_id() {
                return service_type_id;
            }

            public int getVehicle_type_id() {
                return vehicle_type_id;
            }

            public int getCountry_area_id() {
                return country_area_id;
            }

            public String getVehicle_type() {
                return vehicle_type;
            }

            public String getVehicle_image() {
                return vehicle_image;
            }

            public String getVechile_description() {
                return vechile_description;
            }

            public int getSeat() {
                return seat;
            }

            public String getAmount() {
                return amount;
            }
        }

        /** A vehicle of a one-way trip with the package (package_id, package_name) it is priced by. */
        public static class SingleBean extends RoundBean {
            private int package_id;
            private String package_name;

            public int getPackage_id() {
                return package_id;
            }

            public String getPackage_name() {
                return package_name;
            }
        }
    }
}
