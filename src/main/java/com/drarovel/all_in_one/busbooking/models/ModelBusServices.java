package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

/** The services a bus can offer (Wi-Fi, charging point...), to filter buses by. */
public class ModelBusServices {
    private String result;
    private String message;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public String icon;
    }
}
