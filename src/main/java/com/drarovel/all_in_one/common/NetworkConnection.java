package com.drarovel.all_in_one.common;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The device's connectivity, one instance per application component, handed to every view model.
 */
public class NetworkConnection {
    private final ConnectivityManager connectivityManager;

    public NetworkConnection(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
