/*
 * Makes taxi screens react to network changes while they are in the foreground. A receiver
 * registered in onResume asks the ConnectivityManager whether a network is connected and passes
 * the answer to the subclass.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Base of the taxi screens that follow the network: each change of connectivity is handed to getConnectivityStatus. */
public abstract class BaseActivity extends com.drarovel.all_in_one.multiService.baseClass.BaseActivity {

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast re-reads the live state rather than the intent's extras.
            getConnectivityStatus(isConnected());
        }
    };

    protected abstract void getConnectivityStatus(boolean status);

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system service is unavailable, this counts as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so the subclass hears the current state right
        // after each resume.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        // Must mirror the registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }
}
