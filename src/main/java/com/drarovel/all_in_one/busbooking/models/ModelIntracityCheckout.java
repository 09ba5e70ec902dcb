/*
 * Models a checkout response shaped like ModelCheckoutBusBooking, with the booking summary, pickup
 * and drop, bus names, bill lines and payment methods. It differs in holding seat_details as a
 * single String and having no total_amount_with_tax in the booking bean. Every nested class is a
 * non-static inner class with public fields and no accessors.
 */
package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

public class ModelIntracityCheckout {
    private String result = "0";
    private String message;
    private String version;
    public ModelIntracityCheckout.DataBean data;

    public class DataBean {

        public ModelIntracityCheckout.DataBean.BookingDetailsBean booking_details;
        public ModelIntracityCheckout.DataBean.PickDropDetailsBean pickup_drop_details;
        public ModelIntracityCheckout.DataBean.BusDetailsBean bus_details;
        /**
         * A plain String here, not a list of SeatDetailsBean as in ModelCheckoutBusBooking, so
         * seat data is read as text.
         */
        public String seat_details;
        public ArrayList<ModelIntracityCheckout.DataBean.BillDetailsBean> bill_details;
        public ArrayList<ModelIntracityCheckout.DataBean.PaymenytMethodBean> payment_methods;

        public class BookingDetailsBean {

            public int id;
            public String from_address;
            public String to_adderss;
            public String amount;
            public String time;
            public String date;
            /**
             * total_seats is an int and reads 0 when absent.
             */
            public int total_seats;

        }

        public class PickDropDetailsBean {

            public String pickup_point;
            public String drop_point;

        }

        public class BusDetailsBean {
            /**
             * bus_name : Itzzma2
             * traveller_name : in
             */

            public String bus_name;
            public String traveller_name;

        }

        public class SeatDetailsBean {

            public String name;
            public int seat_charges;
            public int age;
            public int bus_seat_detail_id;
            public int gender;

        }

        public class BillDetailsBean {
            /**
             * value : Total seat Booked
             * name : 1
             * bold : false
             */

            public String value;
            public String name;
            public Boolean bold;

        }

        /**
         * Per the sample, message carries display text. action is a Boolean and may be null, so
         * unboxing it directly throws NullPointerException.
         */
        public class PaymenytMethodBean {
            /**
             * card_id :
             * name : Pocket
             * message : Pocket Balance : Rs 230
             * id : 3
             * action : false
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
