/*
 * Carries a route search response: status strings and a data payload with a list of routes, a list
 * of buses, and the start and end stop ids at the data level. Routes and buses both carry
 * bus_route_id, the shared int that relates a bus row to a route row; nothing here performs that
 * matching. Every nested class is a non-static inner class whose fields are public and also have
 * getters and setters over the same fields. An instance built by hand therefore needs outer.new
 * DataBean() and then dataBean.new RoutesBean() or dataBean.new BusesBean().
 */
package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

public class ModelBusesAndRoutes {
    /**
     * Defaults to "0", so getResult is non-null on a fresh instance.
     */
    private String result  = "0";
    private String message;
    private String version;
    /**
     * Public and exposed through getData and setData; null until assigned.
     */
    public DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so it keeps a reference to its ModelBusesAndRoutes instance;
     * RoutesBean and BusesBean nest one level further.
     */
    public class DataBean {

        /**
         * Both lists are null when not supplied, not empty, and the getters hand back the same
         * list objects.
         */
        public ArrayList<RoutesBean> routes;
        public ArrayList<BusesBean> buses;
        /**
         * The data-level stop ids repeat the names used on each RoutesBean. As ints they read 0
         * when missing, which cannot be told apart from a real id of 0.
         */
        public int bus_stop_id;
        public int end_bus_stop_id;


        public ArrayList<RoutesBean> getRoutes() {
            return routes;
        }

        public void setRoutes(ArrayList<RoutesBean> routes) {
            this.routes = routes;
        }

        public ArrayList<BusesBean> getBuses() {
            return buses;
        }

        public void setBuses(ArrayList<BusesBean> buses) {
            this.buses = buses;
        }

        public int getBus_stop_id() {
            return bus_stop_id;
        }

        public void setBus_stop_id(int bus_stop_id) {
            this.bus_stop_id = bus_stop_id;
        }

        public int getEnd_bus_stop_id() {
            return end_bus_stop_id;
        }

        public void setEnd_bus_stop_id(int end_bus_stop_id) {
            this.end_bus_stop_id = end_bus_stop_id;
        }

        /**
         * One route option between the stops in bus_stop_id and end_bus_stop_id, with pickup and
         * drop stop point names and travel figures as Strings.
         */
        public class RoutesBean {

            public int bus_stop_id;
            public int bus_route_id;
            /**
             * Distances and durations are Strings, so ordering routes by them as text puts "12"
             * before "9". Numeric comparison needs parsing, which throws NumberFormatException on
             * values that are not plain numbers.
             */
            public String pickup_distance;
            public String drop_distance;
            public String route_title;
            public int end_bus_stop_id;
            public String pickup_stop_point;
            public String drop_stop_point;
            /**
             * An int, so a route with no number_of_buses value reads 0.
             */
            public int number_of_buses;
            public String time_duration;


            public int getBus_stop_id() {
                return bus_stop_id;
            }

            public void setBus_stop_id(int bus_stop_id) {
                this.bus_stop_id = bus_stop_id;
            }

            public int getBus_route_id() {
                return bus_route_id;
            }

            public void setBus_route_id(int bus_route_id) {
                this.bus_route_id = bus_route_id;
            }

            public String getPickup_distance() {
                return pickup_distance;
            }

            public void setPickup_distance(String pickup_distance) {
                this.pickup_distance = pickup_distance;
            }

            public String getDrop_distance() {
                return drop_distance;
            }

            public void setDrop_distance(String drop_distance) {
                this.drop_distance = drop_distance;
            }

            public String getRoute_title() {
                return route_title;
            }

            public void setRoute_title(String route_title) {
                this.route_title = route_title;
            }

            public int getEnd_bus_stop_id() {
                return end_bus_stop_id;
            }

            public void setEnd_bus_stop_id(int end_bus_stop_id) {
                this.end_bus_stop_id = end_bus_stop_id;
            }

            public String getPickup_stop_point() {
                return pickup_stop_point;
            }

            public void setPickup_stop_point(String pickup_stop_point) {
                this.pickup_stop_point = pickup_stop_point;
            }

            public String getDrop_stop_point() {
                return drop_stop_point;
            }

            public void setDrop_stop_point(String drop_stop_point) {
                this.drop_stop_point = drop_stop_point;
            }

            public int getNumber_of_buses() {
                return number_of_buses;
            }

            public void setNumber_of_buses(int number_of_buses) {
                this.number_of_buses = number_of_buses;
            }

            public String getTime_duration() {
                return time_duration;
            }

            public void setTime_duration(String time_duration) {
                this.time_duration = time_duration;
            }
        }

        /**
         * One bus departure on a route: identifiers and counts are ints, while names, times and
         * charges are Strings.
         */
        public class BusesBean {

            public int bus_id;

            /**
             * The bus_route_id value shared with RoutesBean; the two lists hold no other link to
             * each other.
             */
            public int bus_route_id;
            public int service_time_slot_detail_id;
            /**
             * day is an int and day_text its String counterpart; both are stored as given, and
             * neither is derived from the other.
             */
            public int day;
            public String day_text;
            public String bus_name;
            public String traveller_name;
            public String seat_type;
            /**
             * All four time fields are plain Strings with no parsing here, so any time arithmetic
             * must parse them in whatever format the response uses.
             */
            public String slot_time;
            public String start_time;
            public String end_time;
            public String travel_time;
            /**
             * A String, so totals must parse it first. For two seats, new
             * BigDecimal("150.50").multiply(BigDecimal.valueOf(2)) gives 301.00, whereas
             * Integer.parseInt("150.50") throws NumberFormatException.
             */
            public String per_seat_charges;
            /**
             * rating is an int here, while CellContentsBean in ModelBusBookingHomeScreen keeps
             * rating as a String.
             */
            public int rating;
            /**
             * available_seats reads 0 both when the value is 0 and when it was never set.
             */
            public int available_seats;
            public int total_stops;

            /**
             * Accessors for total_stops sit first, before the bus_id ones; the order has no
             * effect.
             */
            public int getTotal_stops() {
                return total_stops;
            }

            public void setTotal_stops(int total_stops) {
                this.total_stops = total_stops;
            }

            public int getBus_id() {
                return bus_id;
            }

            public void setBus_id(int bus_id) {
                this.bus_id = bus_id;
            }


            public int getBus_route_id() {
                return bus_route_id;
            }

            public void setBus_route_id(int bus_route_id) {
                this.bus_route_id = bus_route_id;
            }

            public int getService_time_slot_detail_id() {
                return service_time_slot_detail_id;
            }

            public void setService_time_slot_detail_id(int service_time_slot_detail_id) {
                this.service_time_slot_detail_id = service_time_slot_detail_id;
            }

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public String getDay_text() {
                return day_text;
            }

            public void setDay_text(String day_text) {
                this.day_text = day_text;
            }

            public String getBus_name() {
                return bus_name;
            }

            public void setBus_name(String bus_name) {
                this.bus_name = bus_name;
            }

            public String getTraveller_name() {
                return traveller_name;
            }

            public void setTraveller_name(String traveller_name) {
                this.traveller_name = traveller_name;
            }

            public String getSeat_type() {
                return seat_type;
            }

            public void setSeat_type(String seat_type) {
                this.seat_type = seat_type;
            }

            public String getSlot_time() {
                return slot_time;
            }

            public void setSlot_time(String slot_time) {
                this.slot_time = slot_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getTravel_time() {
                return travel_time;
            }

            public void setTravel_time(String travel_time) {
                this.travel_time = travel_time;
            }

            public String getPer_seat_charges() {
                return per_seat_charges;
            }

            public void setPer_seat_charges(String per_seat_charges) {
                this.per_seat_charges = per_seat_charges;
            }

            public int getRating() {
                return rating;
            }

            public void setRating(int rating) {
                this.rating = rating;
            }

            public int getAvailable_seats() {
                return available_seats;
            }

            public void setAvailable_seats(int available_seats) {
                this.available_seats = available_seats;
            }
        }
    }
}
