// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): turns a LatLng into a pixel point on the map view, using Web
// Mercator with 256 dp tiles around the camera target at the view's centre (bearing and tilt are
// ignored).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng location) {
        LatLng target = map.getCameraPosition().target;
        double world = map.worldSize(map.getCameraPosition().zoom);
        double dx = (GoogleMap.mercatorX(location.longitude) - GoogleMap.mercatorX(target.longitude)) * world;
        double dy = (GoogleMap.mercatorY(location.latitude) - GoogleMap.mercatorY(target.latitude)) * world;
        return new Point((int) Math.round(map.viewWidth() / 2.0 + dx), (int) Math.round(map.viewHeight() / 2.0 + dy));
    }
}
