package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/** A ride's chat with its driver, oldest message first; sender is USER or DRIVER. */
public class ModelChat {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sender;
        private String message;
        private String time;

        public String getSender() {
            return sender;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }
    }
}
