package com.drarovel.all_in_one.multiService.model;

/** The app configuration that the splash screen fetches and SessionManager keeps. */
public class ModelAppConfiguration {
    private String result;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean dynamic_navigation_drawer_enable;
        private GeneralConfigBean general_config;

        public boolean isDynamic_navigation_drawer_enable() {
            return dynamic_navigation_drawer_enable;
        }

        public GeneralConfigBean getGeneral_config() {
            return general_config;
        }
    }

    public static class GeneralConfigBean {
        private boolean encrypt_decrypt_configuration;

        public boolean isEncrypt_decrypt_configuration() {
            return encrypt_decrypt_configuration;
        }
    }
}
