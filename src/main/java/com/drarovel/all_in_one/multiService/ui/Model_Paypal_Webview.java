package com.drarovel.all_in_one.multiService.ui;

/** Gson model of the PayPal reply: the page content (web_view_data) the PayPal screen shows. */
public class Model_Paypal_Webview {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String web_view_data;

        public String getWeb_view_data() {
            return web_view_data;
        }
    }
}
