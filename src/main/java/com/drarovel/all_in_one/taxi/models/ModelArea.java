package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/** The service areas (areas) whose price cards the user can view. */
public class ModelArea {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String areaName;

        public int getId() {
            return id;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
