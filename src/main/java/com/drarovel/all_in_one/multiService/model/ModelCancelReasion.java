package com.drarovel.all_in_one.multiService.model;

import java.util.List;

/** The cancel-reasons answer: the charge the user pays if they cancel now, and the reasons to pick from. */
public class ModelCancelReasion {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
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
