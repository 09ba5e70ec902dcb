package com.drarovel.all_in_one.multiService.model;

/**
 * The answer to a log-in, sign-up, guest or demo log-in: the access token that the user-details
 * request is then sent with, whether it is a guest session, and which push service the account
 * uses.
 */
public class ModelSignupLogin {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        private boolean is_guest;
        private PushNotificationBean push_notification;

        public String getAccess_token() {
            return access_token;
        }

        public boolean isIs_guest() {
            return is_guest;
        }

        public PushNotificationBean getPush_notification() {
            return push_notification;
        }
    }

    /** Whether the account's pushes come through Firebase (true) or OneSignal. */
    public static class PushNotificationBean {
        private boolean fire_base;

        public boolean isFire_base() {
            return fire_base;
        }
    }
}
