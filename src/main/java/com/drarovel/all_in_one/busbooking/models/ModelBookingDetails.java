/*
 * Holds one booking's full detail response: status strings (result, message, version) at the top,
 * and a data payload. The payload groups the booking summary, contact details, packages, payment,
 * bill lines, seats, pickup and drop points, and bus information. Nothing here computes or
 * validates. Each class only stores values, either in public fields or behind plain getters and
 * setters that read and write those same fields. Every nested class is a non-static inner class,
 * so each instance holds a reference to its enclosing instance and must be created as outer.new
 * Inner() when built by hand.
 */
package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

public class ModelBookingDetails {
    /**
     * Has no initializer, so result is null until populated, whereas the other response models in
     * this package start it at "0".
     */
    private String result;
    private String message;
    private String version;
    /**
     * Public and null until assigned, so chains such as data.booking_details.id throw
     * NullPointerException when any level is missing.
     */
    public ModelBookingDetails.DataBean data;


    /**
     * Each section field is null when its data was not supplied. List sections are not defaulted
     * to empty lists, so loops over package_details, bill_details or seat_details need a null
     * check first.
     */
    public class DataBean {

        public ModelBookingDetails.DataBean.BookingDetailsBean booking_details;
        public ModelBookingDetails.DataBean.UserContactDetails user_contact_details;
        public ArrayList<PackageDetailsBean> package_details;
        public ModelBookingDetails.DataBean.PaymentDetailsBean payment_details;
        public ArrayList<BillDetailsBean> bill_details;
        public ArrayList<ModelBookingDetails.DataBean.SeatDetailsBean> seat_details;
        public ModelBookingDetails.DataBean.PickDropDetailsBean pickup_drop_details;
        public ModelBookingDetails.DataBean.BusDetailsBean bus_details;

        public ModelBookingDetails.DataBean.BookingDetailsBean getBooking_details() {
            return booking_details;
        }

        public void setBooking_details(ModelBookingDetails.DataBean.BookingDetailsBean booking_details) {
            this.booking_details = booking_details;
        }

        public ModelBookingDetails.DataBean.UserContactDetails getUser_contact_details() {
            return user_contact_details;
        }

        public void setUser_contact_details(ModelBookingDetails.DataBean.UserContactDetails user_contact_details) {
            this.user_contact_details = user_contact_details;
        }

        /**
         * Accessors return and store the field reference directly, so the list obtained here is
         * the bean's own list, and changes to it change the bean.
         */
        public ArrayList<PackageDetailsBean> getPackage_details() {
            return package_details;
        }

        public void setPackage_details(ArrayList<PackageDetailsBean> package_details) {
            this.package_details = package_details;
        }

        public ModelBookingDetails.DataBean.PaymentDetailsBean getPayment_details() {
            return payment_details;
        }

        public void setPayment_details(ModelBookingDetails.DataBean.PaymentDetailsBean payment_details) {
            this.payment_details = payment_details;
        }

        public ArrayList<BillDetailsBean> getBill_details() {
            return bill_details;
        }

        public void setBill_details(ArrayList<BillDetailsBean> bill_details) {
            this.bill_details = bill_details;
        }

        public ArrayList<ModelBookingDetails.DataBean.SeatDetailsBean> getSeat_details() {
            return seat_details;
        }

        public void setSeat_details(ArrayList<ModelBookingDetails.DataBean.SeatDetailsBean> seat_details) {
            this.seat_details = seat_details;
        }

        public ModelBookingDetails.DataBean.PickDropDetailsBean getPickup_drop_details() {
            return pickup_drop_details;
        }

        public void setPickup_drop_details(ModelBookingDetails.DataBean.PickDropDetailsBean pickup_drop_details) {
            this.pickup_drop_details = pickup_drop_details;
        }

        public ModelBookingDetails.DataBean.BusDetailsBean getBus_details() {
            return bus_details;
        }

        public void setBus_details(ModelBookingDetails.DataBean.BusDetailsBean bus_details) {
            this.bus_details = bus_details;
        }

        /**
         * Public fields with no accessors. The int fields such as id, booking_status and
         * total_seats read 0 when never set, which cannot be told apart from an explicit 0.
         */
        public class BookingDetailsBean {

            public int id;
            public String merchant_bus_booking_id;
            public String status;
            public int booking_status;
            public String time_left_text;
            public String from_address;
            /**
             * Spelled to_adderss here and in the booking beans of ModelCheckoutBusBooking and
             * ModelIntracityCheckout, so code must use that exact name.
             */
            public String to_adderss;
            /**
             * A String, unlike the int amount in SeatDetailsBean, so arithmetic needs parsing
             * first. Integer.parseInt("20.50") throws NumberFormatException, so decimal strings
             * need Double or BigDecimal.
             */
            public String amount;
            public String time;
            public String date;
            public String duration;
            public String end_date;
            public String end_time;
            public int total_seats;
        }

        public class UserContactDetails {

            public String user_email;
            public String user_phone_number;

            public String getUser_email() {
                return user_email;
            }

            public void setUser_email(String user_email) {
                this.user_email = user_email;
            }

            public String getUser_phone_number() {
                return user_phone_number;
            }

            public void setUser_phone_number(String user_phone_number) {
                this.user_phone_number = user_phone_number;
            }
        }

        /**
         * Unlike the other beans in DataBean, fields are private and reached only through the
         * accessors. The measurements are Strings, while quantity and bus_booking_id are ints that
         * default to 0.
         */
        public class PackageDetailsBean {
            /**
             * id : 3
             * name : test
             * amount : 20
             * weight : 10
             * height : 10
             * length : 10
             * width : 10
             * quantity : 2
             * bus_booking_id : 17
             */

            private int id;
            private String name;
            private String amount;
            private String weight;
            private String height;
            private String length;
            private String width;
            private int quantity;
            private int bus_booking_id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public int getBus_booking_id() {
                return bus_booking_id;
            }

            public void setBus_booking_id(int bus_booking_id) {
                this.bus_booking_id = bus_booking_id;
            }
        }

        /**
         * payment_status and payment_method_id are ints and read 0 when absent; card_id is a
         * String and may be null.
         */
        public class PaymentDetailsBean {
            /**
             * payment_method : COD
             * payment_status : 1
             * card_id :
             * payment_method_id : 1
             */

            public String payment_method;
            public int payment_status;
            public String card_id;
            public int payment_method_id;
        }

        /**
         * Going by the sample, value carries the label and name carries the figure. bold is a
         * Boolean wrapper, so if (bill.bold) throws NullPointerException when it was never set,
         * while Boolean.TRUE.equals(bill.bold) yields false.
         */
        public class BillDetailsBean {
            /**
             * value : Total seat Booked
             * name : 2
             * bold : false
             */

            public String value;
            public String name;
            public Boolean bold;
        }

        /**
         * Here gender is a String and amount an int, whereas the seat beans of
         * ModelCheckoutBusBooking use an int gender and an int seat_charges.
         */
        public class SeatDetailsBean {

            public int bus_seat_detail_id;
            public int seat_id;
            public int age;
            public String gender;
            public int amount;
            public String name;
            public String seat_number;
        }

        public class PickDropDetailsBean {

            public String pickup_point;
            public String drop_point;
        }

        /**
         * The stop and route ids are ints and read 0 when unset. The same three ids appear on
         * ModelBusesAndRoutes route rows, where a route and its buses share bus_route_id.
         */
        public class BusDetailsBean {

            public String bus_name;
            public String traveller_name;
            public int bus_stop_id;
            public int end_bus_stop_id;
            public int bus_route_id;
            public String ac_nonac;

        }
    }
}
