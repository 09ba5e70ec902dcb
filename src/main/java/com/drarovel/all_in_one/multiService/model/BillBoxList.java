package com.drarovel.all_in_one.multiService.model;

import java.util.List;

/** Gson model of BillBox's payment options: each option's name and provider. */
public class BillBoxList {
    public List<Option> data;

    public static class Option {
        public String name;
        public String provider;
    }
}
