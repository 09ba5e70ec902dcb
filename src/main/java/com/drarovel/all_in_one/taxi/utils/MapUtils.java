package com.drarovel.all_in_one.taxi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.taxi.models.ModelDrivers;
import com.drarovel.all_in_one.taxi.models.ModelHomeScreen;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map helpers of the taxi screens: the drivers' markers (kept in Markerbank by driver id so a
 * new answer moves them instead of drawing them again), the map style, and images as Base64.
 */
public class MapUtils {

    /** The driver markers on the map, by driver id, and the ids in the order they came. */
    public static class Markerbank {
        public static Map<String, Marker> markers_data = new HashMap<>();
        public static List<String> driver_id_data = new ArrayList<>();
    }

    /** Puts the drivers of the chosen vehicle type on the map with the type's map icon (a URL), tagged with the service. */
    public static void setMarker(ModelDrivers modelDrivers, GoogleMap googleMap, String icon, String serviceId) {
        List<String[]> drivers = new ArrayList<>();
        for (ModelDrivers.DataBean.ResponseDataBean driver : modelDrivers.getData().getResponse_data()) {
            drivers.add(new String[]{driver.getId(), driver.getCurrent_latitude(), driver.getCurrent_longitude()});
        }
        placeDrivers(drivers, googleMap, icon, serviceId);
    }

    /** Puts the drivers around the user on the home map. */
    public static void setHomeMarker(ModelHomeScreen modelHomeScreen, GoogleMap googleMap, String icon) {
        List<String[]> drivers = new ArrayList<>();
        for (ModelHomeScreen.DataBean.ResponseDataBean driver : modelHomeScreen.getData().getResponse_data()) {
            drivers.add(new String[]{driver.getId(), driver.getCurrent_latitude(), driver.getCurrent_longitude()});
        }
        placeDrivers(drivers, googleMap, icon, "");
    }

    /**
     * Moves the markers of drivers already shown, adds the new ones, and removes those no longer
     * in the answer. A driver whose position does not parse is left out.
     */
    private static void placeDrivers(List<String[]> drivers, GoogleMap googleMap, String icon, String serviceId) {
        List<String> seen = new ArrayList<>();
        for (String[] driver : drivers) {
            LatLng position;
            try {
                position = new LatLng(Double.parseDouble(driver[1]), Double.parseDouble(driver[2]));
            } catch (NumberFormatException | NullPointerException e) {
                continue;
            }
            String id = "" + driver[0];
            seen.add(id);
            Marker marker = Markerbank.markers_data.get(id);
            if (marker != null) {
                marker.setPosition(position);
                continue;
            }
            marker = googleMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
            if (!serviceId.isEmpty()) {
                marker.setTag(serviceId);
            }
            Markerbank.markers_data.put(id, marker);
            Markerbank.driver_id_data.add(id);
            loadIcon(marker, icon);
        }
        Iterator<Map.Entry<String, Marker>> shown = Markerbank.markers_data.entrySet().iterator();
        while (shown.hasNext()) {
            Map.Entry<String, Marker> entry = shown.next();
            if (!seen.contains(entry.getKey())) {
                entry.getValue().remove();
                Markerbank.driver_id_data.remove(entry.getKey());
                shown.remove();
            }
        }
    }

    /**
     * Replaces the marker's car image by the icon at the URL once it has downloaded; other text,
     * or an icon that fails to load, keeps the car.
     */
    private static void loadIcon(Marker marker, String icon) {
        if (icon == null || !icon.startsWith("http")) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(icon).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                }
            } catch (IOException e) {
                DrarovelLog.logE("MapUtils", "Driver icon not loaded: " + e.getMessage());
            }
        }).start();
    }

    /** Styles the map as the taxi screens show it. */
    public static void setMapTheme(Context context, GoogleMap googleMap) {
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_uber));
    }

    /** The image file at the path, as JPEG in Base64, as the delivery proof uploads send it. */
    public static String getBase64mage(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
