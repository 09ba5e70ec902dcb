package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

/** The stops of a bus where one can board and where one can leave, with the bus's time there. */
public class ModelPickupDropPoints {
    private String result;
    private String message;
    public DataBean data;

    public static class DataBean {
        public ArrayList<PointBean> pickup_points;
        public ArrayList<PointBean> drop_points;
    }

    public static class PointBean {
        public int id;
        public String name;
        public String address;
        public String schedule_time;
    }
}
