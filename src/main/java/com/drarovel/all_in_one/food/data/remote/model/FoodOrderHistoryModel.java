package com.drarovel.all_in_one.food.data.remote.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's food orders; a screen hands one order (DataBean) on to the order details.
 */
public class FoodOrderHistoryModel {
    private String result;
    private String message;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
