// Stand-in for android-maps-utils (not served to this build): decodes a path in the encoded
// polyline format that directions responses use (coordinates times 1e5, zig-zag signed, delta
// coded, five-bit chunks offset by 63).
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolyUtil {

    private PolyUtil() {
    }

    public static List<LatLng> decode(String encodedPath) {
        List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        int length = encodedPath.length();
        while (index < length) {
            int[] next = readValue(encodedPath, index);
            lat += next[0];
            next = readValue(encodedPath, next[1]);
            lng += next[0];
            index = next[1];
            path.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return path;
    }

    /** Reads one signed value starting at {@code index}; returns {value, index after it}. */
    private static int[] readValue(String encoded, int index) {
        int result = 0;
        int shift = 0;
        int chunk;
        do {
            if (index >= encoded.length()) {
                throw new IllegalArgumentException("Truncated encoded polyline");
            }
            chunk = encoded.charAt(index++) - 63;
            result |= (chunk & 0x1f) << shift;
            shift += 5;
        } while (chunk >= 0x20);
        int value = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
        return new int[] {value, index};
    }
}
