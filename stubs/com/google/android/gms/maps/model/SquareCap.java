// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): a square polyline end.
package com.google.android.gms.maps.model;

public final class SquareCap extends Cap {

    public SquareCap() {
    }
}
