// Stand-in for the platform's taxi booking endpoints (seeded from taxi.json): the services and
// vehicles of the area around a pickup, each with the nearest driver's ETA and, once a drop is
// known, the fare for the route (pickup, stops, drop); the drivers around a point; the route
// between points (as Google directions, a straight line through the points); a checkout priced
// from its route, a coupon on it, its confirmation into a booking that waits for a driver, the
// booking's status, its cancellation when no driver takes it, and the user's active booking.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TaxiEndpoints {
    /** Booking statuses: waiting for a driver, accepted, arrived, started, completed, cancelled (no driver). */
    static final int SEARCHING = 1001, COMPLETED = 1005, AUTO_CANCELLED = 1016;
    /** City speed for ETAs and trip times, km/h. */
    private static final double SPEED_KMH = 30;
    private static final double DRIVER_RADIUS_KM = 5;
    private static TaxiEndpoints current;

    private final JsonObject data;
    private int nextId = 700;

    public TaxiEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("taxi");
        current = this;
        server.on("api/user/cars", signedIn(this::cars));
        server.on("api/user/homescree/driver", signedIn(this::drivers));
        server.on("api/user/driver", signedIn(this::drivers));
        server.on("api/map-load", (params, user) -> route(params));
        server.on("api/user/checkout", signedIn(this::checkout));
        server.on("api/user/checkout/apply-promo", signedIn(this::applyPromo));
        server.on("api/user/confirm", signedIn(this::confirm));
        server.on("api/check-booking-status", signedIn((params, user) -> status(booking(params.get("booking_id"), user))));
        server.on("api/user/booking/autocancel", signedIn(this::autoCancel));
        server.on("api/user/booking/active", signedIn(this::active));
    }

    private static BackendServer.Endpoint signedIn(BackendServer.Endpoint endpoint) {
        return (params, user) -> {
            if (user == null) {
                return fail("Unauthenticated");
            }
            synchronized (current) {
                return endpoint.answer(params, user);
            }
        };
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(Map<String, String> params, String key) {
        try {
            return Double.parseDouble(params.get(key));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static int minutes(double km) {
        return Math.max(1, (int) Math.round(km / SPEED_KMH * 60));
    }

    /** The area serving the point: the nearest whose radius covers it, or null. */
    private JsonObject area(double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            double d = km(lat, lng, area.get("latitude").getAsDouble(), area.get("longitude").getAsDouble());
            if (d <= area.get("radius_km").getAsDouble() && d < bestKm) {
                best = area;
                bestKm = d;
            }
        }
        return best;
    }

    /** The points of the drop list (drop_location: a JSON array of drop_latitude / drop_longitude), in order. */
    private static List<double[]> drops(String dropLocation) {
        List<double[]> points = new ArrayList<>();
        if (dropLocation == null || !dropLocation.trim().startsWith("[")) {
            return points;
        }
        for (JsonElement element : JsonParser.parseString(dropLocation).getAsJsonArray()) {
            JsonObject drop = element.getAsJsonObject();
            try {
                points.add(new double[]{drop.get("drop_latitude").getAsDouble(), drop.get("drop_longitude").getAsDouble()});
            } catch (RuntimeException ignored) {
                // A drop not chosen yet ("" or "0") is left out.
            }
        }
        return points;
    }

    /** The route length from the pickup through the points, km. */
    private static double routeKm(double lat, double lng, List<double[]> points) {
        double total = 0;
        for (double[] point : points) {
            total += km(lat, lng, point[0], point[1]);
            lat = point[0];
            lng = point[1];
        }
        return total;
    }

    private static String money(JsonObject area, double amount) {
        return area.get("currency").getAsString() + " " + String.format(Locale.US, "%.2f", amount);
    }

    private static double fare(JsonObject vehicle, double km) {
        return vehicle.get("base_fare").getAsDouble() + vehicle.get("per_km").getAsDouble() * km
                + vehicle.get("per_min").getAsDouble() * minutes(km);
    }

    /** Minutes from the nearest driver of the vehicle type to the point, or -1 when none is near. */
    private int eta(int vehicleTypeId, double lat, double lng) {
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if (driver.get("vehicle_type_id").getAsInt() == vehicleTypeId) {
                best = Math.min(best, km(lat, lng, driver.get("current_latitude").getAsDouble(), driver.get("current_longitude").getAsDouble()));
            }
        }
        return best <= DRIVER_RADIUS_KM ? minutes(best) : -1;
    }

    private JsonObject vehicleRow(JsonObject vehicle, int serviceTypeId, JsonObject area, double lat, double lng, List<double[]> points) {
        JsonObject row = new JsonObject();
        row.add("id", vehicle.get("id"));
        row.addProperty("service_type_id", serviceTypeId);
        for (String key : new String[]{"vehicleTypeName", "vehicleTypeImage", "vehicleTypeDescription"}) {
            row.add(key, vehicle.get(key));
        }
        int eta = eta(vehicle.get("id").getAsInt(), lat, lng);
        row.addProperty("eta", eta < 0 ? "" : eta + " min");
        row.addProperty("estimate_fare", points.isEmpty() ? "" : money(area, fare(vehicle, routeKm(lat, lng, points))));
        return row;
    }

    /** The area's services, their vehicles (flat and by category) with ETA and, given drops, the fare. */
    private JsonObject cars(Map<String, String> params, JsonObject user) {
        double lat = number(params, "latitude"), lng = number(params, "longitude");
        JsonObject area = Double.isNaN(lat) || Double.isNaN(lng) ? null : area(lat, lng);
        if (area == null) {
            return fail("No service in this area");
        }
        List<double[]> points = drops(params.get("drop_location"));
        JsonArray services = new JsonArray();
        for (JsonElement element : area.getAsJsonArray("service_types")) {
            JsonObject service = element.getAsJsonObject();
            int serviceId = service.get("id").getAsInt();
            JsonArray vehicles = new JsonArray();
            JsonArray categories = new JsonArray();
            for (JsonElement c : service.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                JsonArray inCategory = new JsonArray();
                int categoryEta = -1;
                for (JsonElement v : category.getAsJsonArray("vehicles")) {
                    JsonObject row = vehicleRow(v.getAsJsonObject(), serviceId, area, lat, lng, points);
                    vehicles.add(row);
                    inCategory.add(row);
                    int eta = eta(v.getAsJsonObject().get("id").getAsInt(), lat, lng);
                    categoryEta = eta >= 0 && (categoryEta < 0 || eta < categoryEta) ? eta : categoryEta;
                }
                JsonObject categoryRow = new JsonObject();
                categoryRow.add("id", category.get("id"));
                categoryRow.add("category_id", category.get("id"));
                categoryRow.add("name", category.get("name"));
                categoryRow.add("category_image", category.get("category_image"));
                categoryRow.addProperty("category_eta", categoryEta < 0 ? "" : categoryEta + " min");
                categoryRow.add("vehicle", inCategory);
                categories.add(categoryRow);
            }
            JsonObject serviceRow = new JsonObject();
            serviceRow.addProperty("id", serviceId);
            serviceRow.add("serviceName", service.get("serviceName"));
            serviceRow.add("vehicles", vehicles);
            serviceRow.add("arr_category", categories);
            services.add(serviceRow);
        }
        JsonObject responseData = new JsonObject();
        responseData.add("id", area.get("id"));
        responseData.add("service_types", services);
        JsonObject config = new JsonObject();
        config.add("currency", area.get("currency"));
        JsonObject answer = new JsonObject();
        answer.add("response_data", responseData);
        answer.add("config_data", config);
        return ok("Services", answer);
    }

    /** The drivers within distance (km, 5 by default) of the point, of vehicle_type when given. */
    private JsonObject drivers(Map<String, String> params, JsonObject user) {
        double lat = number(params, "latitude"), lng = number(params, "longitude");
        double radius = Double.isNaN(number(params, "distance")) ? DRIVER_RADIUS_KM : number(params, "distance");
        String type = params.getOrDefault("vehicle_type", "");
        JsonArray near = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if ((type.isEmpty() || driver.get("vehicle_type_id").getAsString().equals(type))
                    && km(lat, lng, driver.get("current_latitude").getAsDouble(), driver.get("current_longitude").getAsDouble()) <= radius) {
                JsonObject row = driver.deepCopy();
                row.remove("vehicle_type_id");
                near.add(row);
            }
        }
        if (near.size() == 0) {
            return fail("No driver nearby");
        }
        JsonObject answer = new JsonObject();
        answer.add("response_data", near);
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vehicleTypeMapImage", "");
        answer.add("vehicle", vehicle);
        answer.addProperty("term_status", 1);
        return ok("Drivers", answer);
    }

    /** Encodes points as a Google polyline. */
    private static String polyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** start_point, way_point ("lat,lng|lat,lng|") and final_point: one leg through them, as Google directions. */
    private JsonObject route(Map<String, String> params) {
        List<double[]> points = new ArrayList<>();
        try {
            points.add(point(params.get("start_point")));
            for (String way : params.getOrDefault("way_point", "").split("\\|")) {
                if (!way.trim().isEmpty()) {
                    points.add(point(way));
                }
            }
            points.add(point(params.get("final_point")));
        } catch (RuntimeException e) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "INVALID_REQUEST");
            answer.add("routes", new JsonArray());
            return answer;
        }
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", polyline(points));
        JsonObject step = new JsonObject();
        step.add("polyline", polyline);
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject leg = new JsonObject();
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject routeRow = new JsonObject();
        routeRow.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(routeRow);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("routes", routes);
        return answer;
    }

    private JsonObject vehicle(JsonObject area, String serviceTypeId, String vehicleTypeId) {
        for (JsonElement s : area.getAsJsonArray("service_types")) {
            JsonObject service = s.getAsJsonObject();
            if (!service.get("id").getAsString().equals(serviceTypeId)) {
                continue;
            }
            for (JsonElement c : service.getAsJsonArray("categories")) {
                for (JsonElement v : c.getAsJsonObject().getAsJsonArray("vehicles")) {
                    if (v.getAsJsonObject().get("id").getAsString().equals(vehicleTypeId)) {
                        JsonObject found = v.getAsJsonObject().deepCopy();
                        found.addProperty("serviceName", service.get("serviceName").getAsString());
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject own(JsonArray records, String id, JsonObject user) {
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("id").getAsString().equals(id) && record.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                return record;
            }
        }
        return null;
    }

    private static JsonObject shown(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("user_id");
        copy.remove("fare");
        copy.remove("currency_area");
        return copy;
    }

    /** A checkout for the chosen vehicle from the pickup through the drops, priced from its route; paid in cash until changed. */
    private JsonObject checkout(Map<String, String> params, JsonObject user) {
        double lat = number(params, "pickup_latitude"), lng = number(params, "pickup_longitude");
        JsonObject area = Double.isNaN(lat) || Double.isNaN(lng) ? null : area(lat, lng);
        if (area == null) {
            return fail("No service in this area");
        }
        JsonObject vehicle = vehicle(area, params.get("service_type"), params.get("vehicle_type"));
        if (vehicle == null) {
            return fail("Choose a vehicle");
        }
        List<double[]> points = drops(params.get("drop_location"));
        double km = routeKm(lat, lng, points);
        JsonObject checkout = new JsonObject();
        checkout.addProperty("id", nextId++);
        checkout.add("user_id", user.get("id"));
        checkout.addProperty("service_type_id", params.get("service_type"));
        checkout.add("service_type_name", vehicle.get("serviceName"));
        checkout.addProperty("vehicle_type_id", params.get("vehicle_type"));
        checkout.add("vehicleTypeName", vehicle.get("vehicleTypeName"));
        checkout.add("vehicleTypeImage", vehicle.get("vehicleTypeImage"));
        checkout.addProperty("pickup_location", params.getOrDefault("pick_up_location", ""));
        checkout.addProperty("pickup_latitude", "" + lat);
        checkout.addProperty("pickup_longitude", "" + lng);
        JsonArray waypoints = new JsonArray();
        String dropLocation = "", dropLat = "", dropLng = "";
        String dropList = params.get("drop_location");
        if (dropList != null && dropList.trim().startsWith("[")) {
            JsonArray all = JsonParser.parseString(dropList).getAsJsonArray();
            for (int i = 0; i < all.size(); i++) {
                JsonObject drop = all.get(i).getAsJsonObject();
                if (i == all.size() - 1) {
                    dropLocation = drop.has("drop_location") ? drop.get("drop_location").getAsString() : "";
                    dropLat = drop.get("drop_latitude").getAsString();
                    dropLng = drop.get("drop_longitude").getAsString();
                } else {
                    waypoints.add(drop);
                }
            }
        }
        checkout.addProperty("drop_location", dropLocation);
        checkout.addProperty("drop_latitude", dropLat);
        checkout.addProperty("drop_longitude", dropLng);
        checkout.add("waypoints", waypoints);
        double fare = fare(vehicle, km);
        checkout.addProperty("fare", fare);
        checkout.addProperty("estimate_bill", money(area, fare));
        checkout.addProperty("discounted_amout", "");
        checkout.addProperty("estimate_distance", String.format(Locale.US, "%.1f km", km));
        checkout.addProperty("estimate_time", minutes(km) + " mins");
        int eta = eta(vehicle.get("id").getAsInt(), lat, lng);
        checkout.addProperty("estimate_driver_time", eta < 0 ? "" : eta + " min");
        checkout.addProperty("payment_method_id", "1");
        checkout.addProperty("card_id", "");
        JsonObject cash = new JsonObject();
        cash.addProperty("id", "1");
        cash.addProperty("name", "Cash");
        checkout.add("selectedPaymentMethod", cash);
        checkout.addProperty("promo_code", "");
        checkout.addProperty("outstandShow", false);
        checkout.addProperty("in_drive_enable", false);
        checkout.addProperty("later_date", params.getOrDefault("later_date", ""));
        checkout.addProperty("later_time", params.getOrDefault("later_time", ""));
        checkout.addProperty("number_of_rider", params.getOrDefault("number_of_rider", "1"));
        checkout.add("estimate_receipt", new JsonArray());
        checkout.add("currency_area", area.get("id"));
        data.getAsJsonArray("checkouts").add(checkout);
        return ok("Checkout", shown(checkout));
    }

    /** A known promo_code takes its percentage off the checkout's fare. */
    private JsonObject applyPromo(Map<String, String> params, JsonObject user) {
        JsonObject checkout = own(data.getAsJsonArray("checkouts"), params.getOrDefault("checkout_id", ""), user);
        if (checkout == null) {
            return fail("Checkout not found");
        }
        String code = params.getOrDefault("promo_code", "").trim();
        for (JsonElement element : data.getAsJsonArray("promos")) {
            JsonObject promo = element.getAsJsonObject();
            if (promo.get("promo_code").getAsString().equalsIgnoreCase(code)) {
                JsonObject area = null;
                for (JsonElement a : data.getAsJsonArray("areas")) {
                    if (a.getAsJsonObject().get("id").getAsInt() == checkout.get("currency_area").getAsInt()) {
                        area = a.getAsJsonObject();
                    }
                }
                double fare = checkout.get("fare").getAsDouble() * (100 - promo.get("percent").getAsInt()) / 100;
                checkout.addProperty("discounted_amout", money(area, fare));
                checkout.addProperty("promo_code", promo.get("promo_code").getAsString());
                return ok("Coupon applied", shown(checkout));
            }
        }
        return fail("Invalid coupon code");
    }

    /** Confirms a checkout with a payment method into a booking that waits for a driver. */
    private JsonObject confirm(Map<String, String> params, JsonObject user) {
        JsonObject checkout = own(data.getAsJsonArray("checkouts"), params.getOrDefault("checkout_id", ""), user);
        if (checkout == null) {
            return fail("Checkout not found");
        }
        if (checkout.get("payment_method_id").getAsString().isEmpty()) {
            return fail("Please select a payment method");
        }
        data.getAsJsonArray("checkouts").remove(checkout);
        JsonObject booking = checkout.deepCopy();
        booking.addProperty("booking_status", SEARCHING);
        booking.addProperty("payment_status", 0);
        booking.addProperty("booking_type", booking.get("later_date").getAsString().isEmpty() ? "1" : "2");
        data.getAsJsonArray("bookings").add(booking);
        JsonObject answer = new JsonObject();
        answer.add("id", booking.get("id"));
        answer.add("booking_type", booking.get("booking_type"));
        return ok("Booking confirmed", answer);
    }

    private JsonObject booking(String id, JsonObject user) {
        return own(data.getAsJsonArray("bookings"), id == null ? "" : id, user);
    }

    private static JsonObject status(JsonObject booking) {
        if (booking == null) {
            return fail("Booking not found");
        }
        JsonObject answer = new JsonObject();
        answer.add("booking_id", booking.get("id"));
        answer.addProperty("booking_status", booking.get("booking_status").getAsString());
        return ok("Booking status", answer);
    }

    /** A booking no driver took is cancelled; one already taken answers its status. */
    private JsonObject autoCancel(Map<String, String> params, JsonObject user) {
        JsonObject booking = booking(params.get("booking_id"), user);
        if (booking != null && booking.get("booking_status").getAsInt() == SEARCHING) {
            booking.addProperty("booking_status", AUTO_CANCELLED);
        }
        return status(booking);
    }

    /** The user's bookings not yet cancelled or paid after completion, newest first. */
    private JsonObject active(Map<String, String> params, JsonObject user) {
        JsonArray active = new JsonArray();
        JsonArray bookings = data.getAsJsonArray("bookings");
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JsonObject booking = bookings.get(i).getAsJsonObject();
            int status = booking.get("booking_status").getAsInt();
            if (booking.get("user_id").getAsInt() == user.get("id").getAsInt() && status <= COMPLETED
                    && !(status == COMPLETED && booking.get("payment_status").getAsInt() == 1)) {
                JsonObject row = new JsonObject();
                row.add("id", booking.get("id"));
                row.addProperty("booking_status", booking.get("booking_status").getAsString());
                row.add("payment_status", booking.get("payment_status"));
                active.add(row);
            }
        }
        return active.size() == 0 ? fail("No active ride") : ok("Active rides", active);
    }

    /** A copy of the booking with this id (for tests), or null. */
    public static JsonObject booking(int id) {
        synchronized (current) {
            for (JsonElement element : current.data.getAsJsonArray("bookings")) {
                if (element.getAsJsonObject().get("id").getAsInt() == id) {
                    return element.getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }
}
