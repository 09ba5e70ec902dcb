package com.drarovel.all_in_one.common.paymentGateways.models;

import java.util.List;

/** Gson model of BudPay's service providers (the mobile networks a payment can go through). */
public class ModelBudPayProviders {
    public String result;
    public String message;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
