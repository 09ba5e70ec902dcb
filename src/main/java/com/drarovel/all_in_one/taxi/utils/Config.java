package com.drarovel.all_in_one.taxi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarovel.all_in_one.multiService.utils.SessionManager;

/** Map and network settings shared by the taxi and delivery screens. */
public class Config {

    /** The zoom the taxi maps open at around the pickup. */
    public static final float MapDefaultZoom = 16f;

    /** The Google key the app config gives the Android app, for the geocoding and directions requests. */
    public static String getEncodedApiKey(Context context) {
        return new SessionManager(context).getAppConfig().getData().getKey_data().getUser_android_key();
    }

    /** True when the device has a network connection up. */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
