package com.drarovel.all_in_one;

/**
 * Holds the base URL that the app's requests go to. ApiManagerNew resolves relative endpoint
 * paths against it, and moves the absolute ones ("https://host/public/api/...") onto it, so this
 * one value points the whole app at a backend. It starts from the "drarovel.base_url" system
 * property when that is set.
 */
public class ConfigManager {
    private static String baseUrl = System.getProperty("drarovel.base_url", "https://backend.example/public/");

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }
}
