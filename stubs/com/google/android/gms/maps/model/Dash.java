// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): a dash of the given length in a polyline pattern.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {

    public Dash(float length) {
        super(length);
    }

    @Override
    public String toString() {
        return "[Dash: length=" + length + "]";
    }
}
