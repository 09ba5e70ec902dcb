// Stand-in for Google Play services location (needs the Google Play services app, which these
// machines lack). The last location is read from Android's LocationManager, so a test can feed
// it through Robolectric's ShadowLocationManager: the newer of the GPS and network providers'
// last known fixes, or null when neither has one. Without location permission the task fails
// with the SecurityException.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<Location> getLastLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Task.forException(new SecurityException("Location permission not granted"));
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return Task.forResult(null);
        }
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (gps == null) {
                return Task.forResult(network);
            }
            if (network == null || gps.getTime() >= network.getTime()) {
                return Task.forResult(gps);
            }
            return Task.forResult(network);
        } catch (SecurityException e) {
            return Task.forException(e);
        }
    }
}
