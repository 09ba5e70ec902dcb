/*
 * Turns a Directions JSON reply into drawable paths. parse walks routes, legs and steps and hands
 * each step's encoded polyline to decodePoly. It appends the decoded points to that route's single
 * list, so a route's points run from its first step to its last.
 */
package com.drarovel.all_in_one.taxi.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Google Directions answer into one list of points per route: the decoded polyline of
 * every step of every leg, in order, each point a map of "lat" and "lng" as text.
 */
public class DirectionsJSONParser {

    /**
     * A JSONException stops the walk and is only printed; routes finished before it are still
     * returned and the one being built is dropped.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                        for (double[] point : decodePoly(polyline)) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(point[0]));
                            hm.put("lng", Double.toString(point[1]));
                            path.add(hm);
                        }
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /** Decodes Google's encoded polyline format into latitude, longitude pairs. */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] next = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 gives five data bits plus a continuation bit 0x20;
                    // for example '@' (64) gives 1, which is odd, so the value is ~0 = -1; a
                    // string that ends mid-value makes charAt throw
                    // StringIndexOutOfBoundsException, which parse does not catch.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                next[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // lat and lng are running sums because each decoded pair is the change from the
            // previous point; dividing by 1E5 turns them into degrees.
            lat += next[0];
            lng += next[1];
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }
}
