package com.drarovel.all_in_one.taxi.models;

/** Gson model of the taxi home's services-and-cars answer; its config_data carries the area's currency. */
public class ModelViewServcesAndCars {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ConfigDataBean config_data;

        public ConfigDataBean getConfig_data() {
            return config_data;
        }

        public static class ConfigDataBean {
            private String currency;

            public String getCurrency() {
                return currency;
            }
        }
    }
}
