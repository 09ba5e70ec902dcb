// Stand-in for Google's Directions web service (maps/api/directions/json), which the carpool route
// choice, the old taxi design's checkout map and the bus route map download, moved onto the backend
// by ApiManagerNew.resolve. The route runs from origin through the waypoints ("lat,lng|...") to
// destination, one leg between each two points: the first route goes straight, and with
// alternatives=true a second one bends each leg out to its side. Distances are great-circle
// kilometres along the line, durations at an assumed average speed; each step heads one way.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DirectionsEndpoints {
    private static final double KM_PER_HOUR = 40;
    /** How far an alternative route's bend lies off the straight line, as a share of the leg's length. */
    private static final double BEND = 0.25;
    private static final String[] COMPASS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    public DirectionsEndpoints(BackendServer server) {
        server.on("maps/api/directions/json", TaxiplacesEndpoints.google(DirectionsEndpoints::directions));
    }

    private static JsonObject directions(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        answer.add("routes", new JsonArray());
        if (!params.containsKey("origin") || !params.containsKey("destination")) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        List<double[]> points = new ArrayList<>();
        points.add(TaxiEndpoints.point(params.get("origin")));
        for (String waypoint : params.getOrDefault("waypoints", "").split("\\|")) {
            if (!waypoint.isEmpty()) {
                points.add(TaxiEndpoints.point(waypoint));
            }
        }
        points.add(TaxiEndpoints.point(params.get("destination")));
        if (points.contains(null)) {
            answer.addProperty("status", "NOT_FOUND");
            return answer;
        }
        answer.getAsJsonArray("routes").add(route(points, false));
        if ("true".equals(params.get("alternatives"))) {
            answer.getAsJsonArray("routes").add(route(points, true));
        }
        answer.addProperty("status", "OK");
        return answer;
    }

    /** The route through the points, each leg straight or bent out at its middle. */
    private static JsonObject route(List<double[]> points, boolean bent) {
        JsonArray legs = new JsonArray();
        List<double[]> line = new ArrayList<>();
        line.add(points.get(0));
        String side = "";
        for (int i = 1; i < points.size(); i++) {
            double[] from = points.get(i - 1), to = points.get(i);
            List<double[]> path = new ArrayList<>();
            path.add(from);
            if (bent) {
                double[] bend = bend(from, to);
                path.add(bend);
                side = side.isEmpty() ? compass(new double[]{(from[0] + to[0]) / 2, (from[1] + to[1]) / 2}, bend) : side;
            }
            path.add(to);
            line.addAll(path.subList(1, path.size()));
            JsonArray steps = new JsonArray();
            double km = 0;
            for (int j = 1; j < path.size(); j++) {
                double stepKm = TaxiEndpoints.distanceKm(path.get(j - 1), path.get(j));
                km += stepKm;
                JsonObject step = stretch(path.get(j - 1), path.get(j), stepKm);
                step.addProperty("html_instructions", "Head <b>" + compass(path.get(j - 1), path.get(j)) + "</b>");
                step.addProperty("travel_mode", "DRIVING");
                JsonObject polyline = new JsonObject();
                polyline.addProperty("points", TaxiEndpoints.encode(path.get(j - 1), path.get(j)));
                step.add("polyline", polyline);
                steps.add(step);
            }
            JsonObject leg = stretch(from, to, km);
            leg.add("steps", steps);
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.addProperty("summary", bent ? "Bend " + side : "Straight");
        route.add("legs", legs);
        JsonObject overview = new JsonObject();
        overview.addProperty("points", TaxiEndpoints.encode(line.toArray(new double[0][])));
        route.add("overview_polyline", overview);
        return route;
    }

    /** A point off the middle of the leg, to its left, a BEND share of the leg's length away. */
    private static double[] bend(double[] from, double[] to) {
        double cos = Math.cos(Math.toRadians((from[0] + to[0]) / 2));
        double north = to[0] - from[0], east = (to[1] - from[1]) * cos;
        return new double[]{(from[0] + to[0]) / 2 + BEND * east, (from[1] + to[1]) / 2 - BEND * north / cos};
    }

    /** A leg or step: its ends, and its distance and duration as value and text. */
    private static JsonObject stretch(double[] from, double[] to, double km) {
        JsonObject stretch = new JsonObject();
        stretch.add("start_location", location(from));
        stretch.add("end_location", location(to));
        JsonObject distance = new JsonObject();
        distance.addProperty("text", km < 1 ? Math.round(km * 1000) + " m" : km < 100 ? String.format("%.1f km", km) : Math.round(km) + " km");
        distance.addProperty("value", Math.round(km * 1000));
        stretch.add("distance", distance);
        long minutes = Math.max(1, Math.round(km / KM_PER_HOUR * 60));
        JsonObject duration = new JsonObject();
        String hours = minutes < 60 ? "" : minutes / 60 + (minutes < 120 ? " hour" : " hours");
        String mins = minutes % 60 == 0 ? "" : minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        duration.addProperty("text", (hours + " " + mins).trim());
        duration.addProperty("value", Math.round(km / KM_PER_HOUR * 3600));
        stretch.add("duration", duration);
        return stretch;
    }

    private static JsonObject location(double[] point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point[0]);
        location.addProperty("lng", point[1]);
        return location;
    }

    /** The compass point (of eight) from one point towards another. */
    private static String compass(double[] from, double[] to) {
        double bearing = Math.toDegrees(Math.atan2((to[1] - from[1]) * Math.cos(Math.toRadians(from[0])), to[0] - from[0]));
        return COMPASS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
    }
}
