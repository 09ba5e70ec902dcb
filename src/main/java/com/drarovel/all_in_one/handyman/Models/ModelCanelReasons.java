/*
 * Gson model of the cancel-reasons reply: result and message report the outcome, and data pairs
 * the cancellation charge with the list of reasons, each an id and its display text.
 */
package com.drarovel.all_in_one.handyman.Models;

import java.util.List;

/** The cancel reasons of a segment, with the charge that cancelling now costs ("0" for none). */
public class ModelCanelReasons {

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
        /**
         * Kept as the text the server sent; parse it before any arithmetic.
         */
        private String cancel_charges;
        private List<ResponseDataBean> response_data;

        public String getCancel_charges() {
            return cancel_charges;
        }

        public List<ResponseDataBean> getResponse_data() {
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
