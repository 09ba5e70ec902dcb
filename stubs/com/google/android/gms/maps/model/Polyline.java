// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): a polyline on a GoogleMap, keeping what it was made with;
// remove() takes it off its map's polyline list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final String id;
    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final int jointType;
    private final List<PatternItem> pattern;
    private final Cap startCap;

    /** Made by GoogleMap.addPolyline; {@code owner} is the map's polyline list it sits in. */
    public Polyline(String id, PolylineOptions options, List<Polyline> owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        jointType = options.getJointType();
        pattern = options.getPattern() == null ? null : new ArrayList<>(options.getPattern());
        startCap = options.getStartCap();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public int getJointType() {
        return jointType;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public Cap getStartCap() {
        return startCap;
    }

    public void remove() {
        owner.remove(this);
    }
}
