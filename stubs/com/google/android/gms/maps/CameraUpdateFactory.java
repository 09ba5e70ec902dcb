// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): makes CameraUpdates. newLatLngBounds centres on the bounds and
// picks the largest zoom at which they fit in the given size (or the map view's size) less the
// padding, in Web Mercator with 256 dp tiles; with no usable size the zoom is left as it is.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, map) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((current, map) -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((current, map) -> new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, map) -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, map) -> fit(bounds, map.viewWidth(), map.viewHeight(), padding, current, map));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, map) -> fit(bounds, width, height, padding, current, map));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding,
            CameraPosition current, GoogleMap map) {
        double west = GoogleMap.mercatorX(bounds.southwest.longitude);
        double east = GoogleMap.mercatorX(bounds.northeast.longitude);
        double north = GoogleMap.mercatorY(bounds.northeast.latitude);
        double south = GoogleMap.mercatorY(bounds.southwest.latitude);
        LatLng centre = new LatLng(GoogleMap.latitudeOfMercatorY((north + south) / 2.0),
                GoogleMap.longitudeOfMercatorX((west + east) / 2.0));
        float zoom = current.zoom;
        if (width - 2 * padding > 0 && height - 2 * padding > 0) {
            double tile = map.worldSize(0);
            double zoomX = east > west ? log2((width - 2.0 * padding) / tile / (east - west)) : Double.POSITIVE_INFINITY;
            double zoomY = south > north ? log2((height - 2.0 * padding) / tile / (south - north)) : Double.POSITIVE_INFINITY;
            double best = Math.min(zoomX, zoomY);
            zoom = Double.isInfinite(best) ? Float.MAX_VALUE : (float) best;
        }
        return new CameraPosition(centre, zoom, current.tilt, current.bearing);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
