package com.drarovel.all_in_one.handyman.Models;

/** The answer to creating a bidding order: the new order's id and status. */
public class ModelBiddingRequest {

    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int order_id;
        private String order_status;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_status() {
            return order_status;
        }
    }
}
