// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): how polyline segments are joined.
package com.google.android.gms.maps.model;

public final class JointType {

    public static final int DEFAULT = 0;
    public static final int BEVEL = 1;
    public static final int ROUND = 2;

    private JointType() {
    }
}
