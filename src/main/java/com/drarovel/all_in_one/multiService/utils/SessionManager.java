package com.drarovel.all_in_one.multiService.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;

/**
 * The signed-in user and the app configuration, kept in the app's shared preferences. The parsed
 * configuration is kept too, so that changes made to it (decrypted keys) are seen by later reads.
 */
public class SessionManager {
    private static final String PREF_NAME = "DrarovelSession";
    private static final String KEY_APP_CONFIG = "APP_CONFIG";
    private static final String KEY_PRIMARY_COLOR = "PRIMARY_COLOR";
    private static final String KEY_LOADING_BAR = "LOADING_BAR";
    private static final String KEY_SECRET_KEY = "SECRET_KEY";
    private static final String KEY_IV = "IV";
    private static final String KEY_COUNTRY_ID = "COUNTRY_ID";
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String KEY_LANGUAGE = "LANGUAGE";
    private static final String KEY_MERCHANT_PUBLIC_KEY = "MERCHANT_PUBLIC_KEY";
    private static final String KEY_MERCHANT_SECRET_KEY = "MERCHANT_SECRET_KEY";

    private static String cachedConfigJson;
    private static ModelAppConfiguration cachedConfig;

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setAppConfig(String json) {
        pref.edit().putString(KEY_APP_CONFIG, json).apply();
    }

    public ModelAppConfiguration getAppConfig() {
        String json = pref.getString(KEY_APP_CONFIG, null);
        if (json == null) {
            return null;
        }
        synchronized (SessionManager.class) {
            if (!json.equals(cachedConfigJson)) {
                cachedConfig = SingletonGson.getInstance().fromJson(json, ModelAppConfiguration.class);
                cachedConfigJson = json;
            }
            return cachedConfig;
        }
    }

    public void setPrimaryColor(String color) {
        pref.edit().putString(KEY_PRIMARY_COLOR, color).apply();
    }

    public String getPrimaryColor() {
        return pref.getString(KEY_PRIMARY_COLOR, null);
    }

    public void setLoadingBar(String loadingBar) {
        pref.edit().putString(KEY_LOADING_BAR, loadingBar).apply();
    }

    public String getLoadingBar() {
        return pref.getString(KEY_LOADING_BAR, null);
    }

    /** The configuration's secret key; getSecretKeyNew reads what this stores. */
    public void setSecretKey(String secretKey) {
        pref.edit().putString(KEY_SECRET_KEY, secretKey).apply();
    }

    public String getSecretKeyNew() {
        return pref.getString(KEY_SECRET_KEY, "");
    }

    public void setIv(String iv) {
        pref.edit().putString(KEY_IV, iv).apply();
    }

    public String getIv() {
        return pref.getString(KEY_IV, "");
    }

    public void setcountryid(int countryId) {
        pref.edit().putInt(KEY_COUNTRY_ID, countryId).apply();
    }

    public int getcountryid() {
        return pref.getInt(KEY_COUNTRY_ID, 0);
    }

    public void setAccessToken(String token) {
        pref.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    public String getAccessToken() {
        return pref.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setLanguage(String language) {
        pref.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public String getLanguage() {
        return pref.getString(KEY_LANGUAGE, "");
    }

    public void setMerchantPublicKey(String key) {
        pref.edit().putString(KEY_MERCHANT_PUBLIC_KEY, key).apply();
    }

    public String getMerchantPublicKey() {
        return pref.getString(KEY_MERCHANT_PUBLIC_KEY, "");
    }

    public void setMerchantSecretKey(String key) {
        pref.edit().putString(KEY_MERCHANT_SECRET_KEY, key).apply();
    }

    public String getMerchantSecretKey() {
        return pref.getString(KEY_MERCHANT_SECRET_KEY, "");
    }
}
