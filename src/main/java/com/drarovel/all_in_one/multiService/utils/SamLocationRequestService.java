package com.drarovel.all_in_one.multiService.utils;

import android.app.Activity;

/**
 * Fetches the device's location for a screen. The flag says whether the screen waits on the
 * location before it goes on (the splash screen) or only uses it when it comes.
 */
public class SamLocationRequestService {
    private final Activity activity;
    private final boolean waitForLocation;

    public SamLocationRequestService(Activity activity, boolean waitForLocation) {
        this.activity = activity;
        this.waitForLocation = waitForLocation;
    }

    /** Told the device's location. */
    public interface SamLocationListener {
        void onLocationUpdate(android.location.Location location);
    }

    /**
     * Hands the listener the newest last known fix of the GPS and network providers. Without one,
     * a screen that waits for the location gets the first fix to come; any other gets nothing.
     * Location permission must be granted already.
     */
    @android.annotation.SuppressLint("MissingPermission")
    public void executeService(SamLocationListener listener) {
        android.location.LocationManager manager = (android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location newest = null;
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            android.location.Location fix = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        if (newest != null) {
            listener.onLocationUpdate(newest);
        } else if (waitForLocation) {
            manager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0, 0, new android.location.LocationListener() {
                @Override
                public void onLocationChanged(android.location.Location location) {
                    manager.removeUpdates(this);
                    listener.onLocationUpdate(location);
                }
            }, android.os.Looper.getMainLooper());
        }
    }
}
