/*
 * Gson model of the home's eligibility reply: one data object of flags, three of which are paired
 * with a text to show. The getter names echo the JSON keys, and because the keys already begin
 * with is_, the getters read isIs_. Gson maps by field name, so renaming a field stops it from
 * being filled. A key missing from the reply leaves its boolean false and its text null.
 */
package com.drarovel.all_in_one.carpooling.models;

/**
 * The carpool home's checks (carpooling/main-screen): whether the user may offer a ride, and why
 * not (no vehicle, no vehicle documents, documents expired or about to, wallet below the minimum).
 */
public class ModelMainScreen {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is the server's combined answer. The flags below are the separate checks, kept so
         * that a screen can show which one failed.
         */
        private boolean can_user_offer_ride;
        private boolean is_vehicle_uploaded;
        private boolean is_vehicle_document_upload;
        private boolean is_user_minimum_balance;
        /**
         * Each _text field is the message that goes with the boolean just above it.
         */
        private String is_user_minimum_balance_text;
        private boolean is_user_vehicle_document_expired;
        private String is_user_vehicle_document_expired_text;
        private boolean is_user_vehicle_document_going_to_expire;
        private String is_user_vehicle_document_going_to_expire_text;

        public boolean isCan_user_offer_ride() {
            return can_user_offer_ride;
        }

        public boolean isIs_vehicle_uploaded() {
            return is_vehicle_uploaded;
        }

        public boolean isIs_vehicle_document_upload() {
            return is_vehicle_document_upload;
        }

        public boolean isIs_user_minimum_balance() {
            return is_user_minimum_balance;
        }

        public String getIs_user_minimum_balance_text() {
            return is_user_minimum_balance_text;
        }

        public boolean isIs_user_vehicle_document_expired() {
            return is_user_vehicle_document_expired;
        }

        public String getIs_user_vehicle_document_expired_text() {
            return is_user_vehicle_document_expired_text;
        }

        public boolean isIs_user_vehicle_document_going_to_expire() {
            return is_user_vehicle_document_going_to_expire;
        }

        public String getIs_user_vehicle_document_going_to_expire_text() {
            return is_user_vehicle_document_going_to_expire_text;
        }
    }
}
