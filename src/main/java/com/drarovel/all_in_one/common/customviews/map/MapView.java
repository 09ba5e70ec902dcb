package com.drarovel.all_in_one.common.customviews.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of an order being tracked: it hosts a map fragment, shows the pickup and drop markers,
 * the route between them and the driver's car, and trims the route as the car moves along it.
 */
public class MapView extends FrameLayout {

    /** Told when the map can be drawn on, and of failures while drawing. */
    public interface OnMapViewListeners {
        void onMapReady();

        void OnException(String type, Exception e);
    }

    /** Asked for the route between two points; the answer comes back through createStillPolyline. */
    public interface OnFetchRoute {
        void onFetchRouteMethod(LatLng source_latlng, LatLng dest_latlng);
    }

    private GoogleMap googleMap;
    private OnMapViewListeners onMapViewListeners;
    private OnFetchRoute onFetchRoute;
    private Marker carMarker;
    private Polyline polyline;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts a map fragment in this view; the listener hears onMapReady once it can be drawn on. */
    public void setMapView(FragmentManager fragmentManager, OnMapViewListeners onMapViewListeners, OnFetchRoute onFetchRoute) {
        this.onMapViewListeners = onMapViewListeners;
        this.onFetchRoute = onFetchRoute;
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        SupportMapFragment fragment = new SupportMapFragment();
        fragmentManager.beginTransaction().replace(getId(), fragment).commitNowAllowingStateLoss();
        fragment.getMapAsync(map -> {
            googleMap = map;
            onMapViewListeners.onMapReady();
        });
    }

    /**
     * Marks the source and the destination, each with its layout drawn as the marker (-1: the
     * plain pin), and frames both. With drawRoute the given encoded polyline is the route;
     * otherwise the route is asked for through OnFetchRoute.
     */
    public void setDobleMarker(LatLng source, int sourceLayout, LatLng destination, int destinationLayout, String encodedRoute, boolean drawRoute) {
        try {
            googleMap.addMarker(markerOptions(source, sourceLayout));
            googleMap.addMarker(markerOptions(destination, destinationLayout));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    new LatLngBounds.Builder().include(source).include(destination).build(), 100));
            if (drawRoute) {
                drawRoute(PolyUtil.decode(encodedRoute));
            } else {
                onFetchRoute.onFetchRouteMethod(source, destination);
            }
        } catch (Exception e) {
            onMapViewListeners.OnException("MARKER", e);
        }
    }

    /** Moves the car to the position, adding it with the drawable the first time. */
    public void updateCarLocation(LatLng position, int drawable) {
        if (googleMap == null) {
            return;
        }
        if (carMarker == null) {
            carMarker = googleMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(drawable)));
        } else {
            carMarker.setPosition(position);
        }
    }

    /** Draws the route of a directions answer from its encoded points. */
    public void createStillPolyline(Object direction, String encodedPoints) {
        try {
            drawRoute(PolyUtil.decode(encodedPoints));
        } catch (Exception e) {
            onMapViewListeners.OnException("POLYLINE", e);
        }
    }

    /**
     * The car is at position, heading bearing: the route keeps only what lies ahead of the route
     * point nearest to the car, starting at the car. Without a route yet, one is asked for from
     * the car to the destination.
     */
    public void editPolyLine(LatLng position, LatLng destination, float bearing) {
        if (carMarker != null) {
            carMarker.setRotation(bearing);
        }
        if (polyline == null) {
            onFetchRoute.onFetchRouteMethod(position, destination);
            return;
        }
        List<LatLng> points = polyline.getPoints();
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            double dLat = points.get(i).latitude - position.latitude;
            double dLng = points.get(i).longitude - position.longitude;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        List<LatLng> ahead = new ArrayList<>();
        ahead.add(position);
        ahead.addAll(points.subList(Math.min(nearest + 1, points.size()), points.size()));
        drawRoute(ahead);
    }

    private void drawRoute(List<LatLng> points) {
        if (polyline != null) {
            polyline.remove();
        }
        polyline = googleMap.addPolyline(new PolylineOptions().addAll(points).width(8f).color(Color.BLACK));
    }

    private MarkerOptions markerOptions(LatLng position, int layout) {
        MarkerOptions options = new MarkerOptions().position(position);
        if (layout != -1) {
            View view = LayoutInflater.from(getContext()).inflate(layout, null);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        return options;
    }
}
