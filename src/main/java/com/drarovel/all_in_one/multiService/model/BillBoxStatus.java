package com.drarovel.all_in_one.multiService.model;

/** Gson model of BillBox's payment status: PENDING, then SUCCESS or CONFIRMED once paid (or FAILED). */
public class BillBoxStatus {
    public DataBean data;

    public static class DataBean {
        public String status;
    }
}
