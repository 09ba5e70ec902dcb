/*
 * Models a bus checkout response: status strings and a data payload with pickup and drop points, a
 * booking summary, bus names, seat lines, bill lines and the offered payment methods. Every nested
 * class is a non-static inner class with public fields and no accessors, so callers read and write
 * the fields directly.
 */
package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

public class ModelCheckoutBusBooking {
    private String result = "0";
    private String message;
    private String version;
   public DataBean data;




    public class DataBean {

        public ModelCheckoutBusBooking.DataBean.PickDropDetailsBean pickup_drop_details;
        public ModelCheckoutBusBooking.DataBean.BookingDetailsBean booking_details;
        public ModelCheckoutBusBooking.DataBean.BusDetailsBean bus_details;
        public ArrayList<SeatDetailsBean> seat_details;
        public ArrayList<BillDetailsBean> bill_details;
        /**
         * Each method's action is a Boolean and may be null, so test it with Boolean.TRUE.equals
         * rather than by unboxing.
         */
        public ArrayList<PaymenytMethodBean> payment_methods;

        public class PickDropDetailsBean {

            public String pickup_point;
            public String drop_point;

        }

        public class BookingDetailsBean {

            public int id;
            public String from_address;
            public String to_adderss;
            public String amount;
            public String time;
            public String date;
            public int total_seats;
            /**
             * Kept as a String like amount; this field has no counterpart in
             * ModelIntracityCheckout's booking bean.
             */
            public String total_amount_with_tax;
        }

        public class BusDetailsBean {
            /**
             * bus_name : 00
             * traveller_name : 00
             */

            public String bus_name;
            public String traveller_name;

        }

        public class SeatDetailsBean {
            /**
             * name : 27
             * seat_charges : 1
             * age : 0
             * bus_seat_detail_id : 7211
             * gender : 1
             */

            public String name;
            public int seat_charges;
            public int age;
            public int bus_seat_detail_id;
            /**
             * gender is an int here, but a String in ModelBookingDetails' seat bean.
             */
            public int gender;

        }

        public class BillDetailsBean {
            /**
             * value : Advance Amount(Rs)
             * name : 2.00
             * bold : false
             */

            public String value;
            public String name;
            /**
             * Per the sample, the figure sits in name and the label in value.
             */
            public Boolean bold;

        }
        public class PaymenytMethodBean {
            /**
             * card_id :
             * name : Cash
             * icon :
             * message :
             * id : 1
             * action : true
             */

            public String card_id;
            public String name;
            public String icon;
            public String message;
            public int id;
            public Boolean action;
        }
    }


}
