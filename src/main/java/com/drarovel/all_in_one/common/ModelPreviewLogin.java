package com.drarovel.all_in_one.common;

/**
 * The merchant's preview settings (demo pin login): the payment keys, the app logo and the
 * primary colour.
 */
public class ModelPreviewLogin {
    private String result;
    private String message;
    public DataBean data;

    public static class DataBean {
        public String merchantPublicKey;
        public String merchantSecretKey;
        private String user_app_logo;
        private String primary_color_user;

        public String getUser_app_logo() {
            return user_app_logo;
        }

        public String getPrimary_color_user() {
            return primary_color_user;
        }
    }
}
