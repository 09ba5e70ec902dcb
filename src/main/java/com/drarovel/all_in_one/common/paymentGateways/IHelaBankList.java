package com.drarovel.all_in_one.common.paymentGateways;

import java.util.List;

/** Gson model of iHela's bank list: each bank's slug. */
public class IHelaBankList {
    public DataBean data;

    public static class DataBean {
        public List<Bank> banks;
    }

    public static class Bank {
        public String slug;
    }
}
