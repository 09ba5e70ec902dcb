package com.drarovel.all_in_one.handyman.Models;

import java.util.List;

/**
 * Gson model of the payment modes offered for a booking. A mode that cannot be used now (action
 * false, such as a wallet without balance) carries the message to show instead.
 */
public class ModelPaymentModes {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String icon;
        private boolean action;
        private String message;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isAction() {
            return action;
        }

        public String getMessage() {
            return message;
        }
    }
}
