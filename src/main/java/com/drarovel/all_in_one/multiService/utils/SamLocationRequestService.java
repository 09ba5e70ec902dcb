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
            String provider = manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ? android.location.LocationManager.GPS_PROVIDER : android.location.LocationManager.NETWORK_PROVIDER;
            android.app.Application application = activity.getApplication();
            android.app.Application.ActivityLifecycleCallbacks[] lifecycle = new android.app.Application.ActivityLifecycleCallbacks[1];
            android.location.LocationListener locationListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(android.location.Location location) {
                    manager.removeUpdates(this);
                    application.unregisterActivityLifecycleCallbacks(lifecycle[0]);
                    listener.onLocationUpdate(location);
                }
            };
            lifecycle[0] = new android.app.Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity created, android.os.Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity started) {
                }

                @Override
                public void onActivityResumed(Activity resumed) {
                }

                @Override
                public void onActivityPaused(Activity paused) {
                }

                @Override
                public void onActivityStopped(Activity stopped) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity saved, android.os.Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    if (destroyed == activity) {
                        manager.removeUpdates(locationListener);
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }
            };
            application.registerActivityLifecycleCallbacks(lifecycle[0]);
            manager.requestLocationUpdates(provider, 0, 0, locationListener, android.os.Looper.getMainLooper());
        }
    }
}
