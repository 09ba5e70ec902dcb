// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): a gap of the given length in a polyline pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public Gap(float length) {
        super(length);
    }

    @Override
    public String toString() {
        return "[Gap: length=" + length + "]";
    }
}
