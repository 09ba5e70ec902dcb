package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

/** One bus on a travel date: its times, kind, services, notes and seats (with the ones taken). */
public class ModelBusSeatDetails {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public MainInfoBean main_info;
        public BusDetailsBean bus_details;
        public String additional_info;
        public ArrayList<ServicesBean> services;
        public ArrayList<GeneralInfoBean> general_info;
        public ArrayList<SeatsBean> seats;

        public static class MainInfoBean {
            public String start_date;
            public String start_time;
            public String end_time;
            public String travel_time;
        }

        public static class BusDetailsBean {
            public String bus_name;
            public String traveller_name;
            public String ac_nonac;
            public String type_text;
            public String design_type_text;
        }

        public static class ServicesBean {
            public String title;
            public String icon;
        }

        /** A seat on the lower or upper deck, and whether it is taken on the date. */
        public static class SeatsBean {
            public int id;
            public String seat_number;
            public String deck;
            public int price;
            public boolean is_booked;
        }

        public static class GeneralInfoBean {
            public String icon;
            public String title;
            public String description;
        }
    }
}
