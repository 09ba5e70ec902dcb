package com.drarovel.all_in_one.multiService.model;

/** The app's translated strings (getString): the version they are at, kept so they are fetched once. */
public class ModelUpdateString {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String latest_version;

        public String getLatest_version() {
            return latest_version;
        }
    }
}
