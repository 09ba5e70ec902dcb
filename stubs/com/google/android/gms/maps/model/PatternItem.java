// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): one piece (dash or gap) of a polyline's stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {

    public final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
