package com.drarovel.all_in_one.common;

import java.util.List;

/**
 * The user's reward points history (reward-history): what earned or spent the points, how many,
 * and when.
 */
public class ModelRewardHistory {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String points;
        private String date;

        public String getTitle() {
            return title;
        }

        public String getPoints() {
            return points;
        }

        public String getDate() {
            return date;
        }
    }
}
