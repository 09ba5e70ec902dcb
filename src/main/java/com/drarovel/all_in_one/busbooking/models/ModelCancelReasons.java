/*
 * Cancel reasons as parsed from the answer: the snake_case field names mirror its keys, and the
 * private fields are read only through getters.
 */
package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

/** The reasons a booking can be cancelled for: data.response_data. */
public class ModelCancelReasons {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArrayList<ResponseDataBean> response_data;

        /**
         * Returns the parsed list itself, not a copy.
         */
        public ArrayList<ResponseDataBean> getResponse_data() {
            return response_data;
        }

        public static class ResponseDataBean {
            private int id;
            private String reason;

            public int getId() {
                return id;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
