// Stand-in for Google Play services location (needs the Google Play services app, which these
// machines lack): hands out a FusedLocationProviderClient backed by Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
