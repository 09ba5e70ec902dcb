// Stand-in for the platform's taxi booking endpoints, for the Bolt screens and the new taxi
// screens alike (seeded from taxi.json): the services and cars of the area around a pickup (each
// with the nearest driver's ETA and its fare, for the trip through the drops when they are given,
// else its base fare), the drivers around a point, whether a drop lies in the area, the
// outstation vehicles for a trip (priced by distance, and by days for a round trip), the rental
// packages of an area, the checkout (a fare estimate for a vehicle, a rental package or an
// outstation trip), a coupon on it, its ride preferences (checkout-additional-info), confirming it
// into a booking, the booking's status while a driver is sought (the nearest driver of the vehicle
// type accepts on the third check; cancelling before that ends the request), the route drawn on
// the checkout map (map-load: straight legs through the points, as directions) and the user's
// bookings under way.
// The checkouts are one store with the seed checkouts of cards.json (CardsEndpoints answers their
// payment options and the choice among them); the bookings are kept as TaxiTripsEndpoints reads
// them for trip history and tracking.
// A path that another area's class has already registered is left to it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;

public class TaxiEndpoints {
    private static final double KM_PER_HOUR = 30;
    private static final double DRIVER_RADIUS_KM = 5;
    private static TaxiEndpoints current;
    private final BackendServer server;
    private final JsonObject data;
    private final JsonArray checkouts;
    private final JsonArray bookings;
    private int checkoutsMade, bookingsMade;

    public TaxiEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("taxi");
        current = this;
        checkouts = shared(server, "taxi_checkouts");
        bookings = shared(server, "taxi_bookings");
        on("api/user/homescree/driver", this::drivers);
        on("api/user/driver", this::drivers);
        on("api/user/updateTerms", (params, user) -> {
            user.addProperty("terms_accepted", true);
            return BackendServer.ok("Terms accepted", new JsonObject());
        });
        on("api/user/checkout/apply-promo", this::applyPromo);
        on("api/user/outstation-details", this::outstationDetails);
        on("api/user/rental-cars", this::rentalCars);
        on("api/user/checkout", this::checkout);
        on("api/user/checkout-additional-info", this::additionalInfo);
        on("api/user/confirm", this::confirm);
        on("api/check-booking-status", booking((params, booking) -> {
            checked(booking);
            return status(booking);
        }));
        // Tracking a ride not yet accepted asks for its status too (the trips' tracking answers it).
        BackendServer.Endpoint tracking = server.endpoint("api/user/booking/tracking");
        server.on("api/user/booking/tracking", (params, user) -> {
            if (user != null) {
                booking((ownParams, booking) -> {
                    checked(booking);
                    return null;
                }).answer(params, user);
            }
            return tracking.answer(params, user);
        });
        on("api/user/booking/autocancel", booking((params, booking) -> {
            if (code(booking) == REQUESTED) {
                booking.addProperty("status", "NO_DRIVER");
            }
            return status(booking);
        }));
        on("api/map-load", this::route);
        on("api/user/cars", this::cars);
        on("api/user/check-droplocation/area", (params, user) -> {
            double[] drop = point(params.get("latitude"), params.get("longitude"));
            return drop != null && String.valueOf(areaAt(drop)).equals(params.get("area_id"))
                    ? BackendServer.ok("Drop location is in the area", new JsonObject()) : BackendServer.fail("Drop location is outside the service area");
        });
        on("api/user/booking/active", this::active);
    }

    /** The area of the nearest city within the service radius, or 0. */
    private int areaAt(double[] point) {
        for (JsonElement element : data.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            if (city.has("area_id") && distanceKm(point, new double[]{city.get("lat").getAsDouble(), city.get("lng").getAsDouble()})
                    <= data.get("service_radius_km").getAsDouble()) {
                return city.get("area_id").getAsInt();
            }
        }
        return 0;
    }

    /**
     * The services of the area around the point, each with its vehicles, flat and by category. A
     * vehicle's fare is for the trip through the drops when they are given, else its base fare; its
     * arrival time grows with its place in the list.
     */
    private JsonObject cars(Map<String, String> params, JsonObject user) {
        double[] pickup = point(params.get("latitude"), params.get("longitude"));
        int area = pickup == null ? 0 : areaAt(pickup);
        if (area == 0) {
            return BackendServer.fail("No service at this location");
        }
        double km = 0;
        try {
            String drops = params.getOrDefault("drop_location", "");
            double[] from = pickup;
            for (JsonElement stop : drops.isEmpty() ? new JsonArray() : JsonParser.parseString(drops).getAsJsonArray()) {
                double[] to = point(stop.getAsJsonObject().get("drop_latitude").getAsString(), stop.getAsJsonObject().get("drop_longitude").getAsString());
                km += distanceKm(from, to);
                from = to;
            }
        } catch (RuntimeException e) {
            return BackendServer.fail("Invalid drop location");
        }
        JsonArray services = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            if (service.get("area_id").getAsInt() != area) {
                continue;
            }
            JsonArray vehicles = new JsonArray();
            // Rental (2) and outstation (4) vehicles are priced by package: rental-cars and
            // outstation-details list them, so their services come here without vehicles.
            boolean packaged = service.get("id").getAsInt() == 2 || service.get("id").getAsInt() == 4;
            for (JsonElement id : packaged ? new JsonArray() : service.getAsJsonArray("vehicles")) {
                JsonObject vehicle = vehicle(id.getAsInt());
                double fare = vehicle.get("base").getAsDouble() + (km == 0 ? 0
                        : vehicle.get("per_km").getAsDouble() * km + vehicle.get("per_minute").getAsDouble() * km / KM_PER_HOUR * 60);
                JsonObject one = new JsonObject();
                one.add("id", vehicle.get("id"));
                one.add("service_type_id", service.get("id"));
                one.add("vehicleTypeName", vehicle.get("name"));
                one.add("vehicleTypeImage", vehicle.get("image"));
                one.add("vehicleTypeDescription", vehicle.get("description"));
                int eta = eta(vehicle.get("id").getAsInt(), pickup);
                one.addProperty("eta", eta < 0 ? "" : eta + " min");
                one.addProperty("estimate_fare", money(fare));
                one.addProperty("competitor_estimate_fare", money(fare * 1.15));
                one.addProperty("drop_off", km == 0 ? "" : String.format(Locale.US, "%.0f min", km / KM_PER_HOUR * 60));
                vehicles.add(one);
            }
            JsonArray categories = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                JsonArray inCategory = new JsonArray();
                for (JsonElement v : vehicles) {
                    if (category.getAsJsonArray("vehicles").contains(v.getAsJsonObject().get("id"))) {
                        inCategory.add(v);
                    }
                }
                if (inCategory.size() > 0) {
                    JsonObject one = new JsonObject();
                    one.add("id", category.get("id"));
                    one.add("category_id", category.get("id"));
                    one.add("name", category.get("name"));
                    one.add("category_image", category.get("image"));
                    String categoryEta = "";
                    for (JsonElement v : inCategory) {
                        String eta = v.getAsJsonObject().get("eta").getAsString();
                        categoryEta = !eta.isEmpty() && (categoryEta.isEmpty() || parseInt(eta.split(" ")[0]) < parseInt(categoryEta.split(" ")[0])) ? eta : categoryEta;
                    }
                    one.addProperty("category_eta", categoryEta);
                    one.add("vehicle", inCategory);
                    categories.add(one);
                }
            }
            JsonObject one = new JsonObject();
            one.add("id", service.get("id"));
            one.add("serviceName", service.get("serviceName"));
            one.add("vehicles", vehicles);
            one.add("arr_category", categories);
            services.add(one);
        }
        JsonObject responseData = new JsonObject();
        responseData.addProperty("id", area);
        responseData.add("service_types", services);
        JsonObject config = new JsonObject();
        config.add("currency", data.get("currency"));
        JsonObject answer = new JsonObject();
        answer.add("response_data", responseData);
        answer.add("config_data", config);
        return BackendServer.ok("Services and cars", answer);
    }

    /** Booking states as the app reads them: requested, completed. */
    private static final int REQUESTED = 1001, COMPLETED = 1005, ACCEPTED_ON_CHECK = 3;
    /** The app's code of each booking status (the "status" that TaxiTripsEndpoints moves on). */
    private static final Map<String, Integer> CODES = Map.of("REQUESTED", REQUESTED, "ACCEPTED", 1002, "ARRIVED", 1003,
            "STARTED", 1004, "COMPLETED", COMPLETED, "CANCELLED", 1006, "NO_DRIVER", 1016);

    /** The state's list under this name, shared by the areas' classes (created by the first to ask). */
    static JsonArray shared(BackendServer server, String name) {
        if (!server.state().has(name)) {
            server.state().add(name, new JsonArray());
        }
        return server.state().getAsJsonArray(name);
    }

    private static int code(JsonObject booking) {
        return CODES.get(booking.get("status").getAsString());
    }

    /** The nearest driver of the booking's vehicle type takes it and sets off for the pickup. */
    private void accept(JsonObject booking) {
        double[] pickup = point(booking.get("pickup_latitude").getAsString(), booking.get("pickup_longitude").getAsString());
        JsonObject nearest = null;
        for (JsonElement element : data.getAsJsonArray("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if (driver.get("vehicle_type_id").getAsString().equals(booking.get("vehicle_type_id").getAsString()) && (nearest == null
                    || distanceKm(pickup, location(driver)) < distanceKm(pickup, location(nearest)))) {
                nearest = driver;
            }
        }
        if (nearest == null) {
            return;
        }
        JsonArray at = new JsonArray();
        at.add(location(nearest)[0]);
        at.add(location(nearest)[1]);
        booking.getAsJsonArray("route").set(0, at);
        booking.addProperty("driver_id", nearest.get("id").getAsInt());
        booking.addProperty("status", "ACCEPTED");
    }

    private static double[] location(JsonObject driver) {
        return point(driver.get("current_latitude").getAsString(), driver.get("current_longitude").getAsString());
    }

    private interface BookingEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject booking);
    }

    /** An endpoint about one of the user's bookings made here (the "booking_id" parameter). */
    /** One more look at the ride's status: a requested ride is accepted at the ACCEPTED_ON_CHECK-th. */
    private void checked(JsonObject booking) {
        int checks = booking.get("status_checks").getAsInt() + 1;
        booking.addProperty("status_checks", checks);
        if (code(booking) == REQUESTED && checks >= ACCEPTED_ON_CHECK) {
            accept(booking);
        }
    }

    private BackendServer.Endpoint booking(BookingEndpoint endpoint) {
        return (params, user) -> {
            for (JsonElement element : bookings) {
                JsonObject booking = element.getAsJsonObject();
                if (booking.get("id").getAsString().equals(params.get("booking_id")) && booking.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                    return endpoint.answer(params, booking);
                }
            }
            return BackendServer.fail("No such booking");
        };
    }

    private static JsonObject status(JsonObject booking) {
        JsonObject answer = new JsonObject();
        answer.addProperty("booking_id", booking.get("id").getAsString());
        answer.addProperty("booking_status", "" + code(booking));
        return BackendServer.ok("Booking status", answer);
    }

    /** Directions from start_point through way_point ("lat,lng|") to final_point, one straight step per leg. */
    private JsonObject route(Map<String, String> params, JsonObject user) {
        java.util.List<double[]> points = new java.util.ArrayList<>();
        points.add(point(params.get("start_point")));
        for (String waypoint : params.getOrDefault("way_point", "").split("\\|")) {
            if (!waypoint.isEmpty()) {
                points.add(point(waypoint));
            }
        }
        points.add(point(params.get("final_point")));
        if (points.contains(null)) {
            return BackendServer.fail("Invalid route points");
        }
        JsonArray legs = new JsonArray();
        for (int i = 1; i < points.size(); i++) {
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(points.get(i - 1), points.get(i)));
            JsonObject step = new JsonObject();
            step.add("polyline", polyline);
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject leg = new JsonObject();
            leg.add("steps", steps);
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject answer = BackendServer.ok("Route", new JsonObject());
        answer.add("routes", routes);
        return answer;
    }

    /** Google's encoded polyline of the points. */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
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

    static double[] point(String latLng) {
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        return parts.length == 2 ? point(parts[0], parts[1]) : null;
    }

    private void on(String path, BackendServer.Endpoint endpoint) {
        if (server.endpoint(path) == null) {
            server.on(path, (params, user) -> {
                if (user == null) {
                    return BackendServer.fail("Unauthenticated");
                }
                synchronized (this) {
                    return endpoint.answer(params, user);
                }
            });
        }
    }

    private JsonObject outstationDetails(Map<String, String> params, JsonObject user) {
        JsonObject service = service(params.get("area"), 4);
        if (service == null) {
            return BackendServer.fail("No outstation service in this area");
        }
        double[] pickup = point(params.get("pickup_latitude"), params.get("pickup_longitude"));
        double[] drop = point(params.get("drop_latitude"), params.get("drop_longitude"));
        if (pickup == null || drop == null) {
            return BackendServer.fail("Pickup and drop are required");
        }
        double km = distanceKm(pickup, drop);
        String returnDate = params.getOrDefault("return_date", "");
        long days = 1;
        if (!returnDate.isEmpty()) {
            try {
                days = ChronoUnit.DAYS.between(LocalDate.parse(params.get("later_date")), LocalDate.parse(returnDate)) + 1;
            } catch (RuntimeException e) {
                return BackendServer.fail("Invalid trip dates");
            }
            if (days < 1) {
                return BackendServer.fail("The return must be after leaving");
            }
        }
        JsonObject pack = outstationPackage(service.get("area_id").getAsInt(), km);
        JsonArray single = new JsonArray(), round = new JsonArray();
        for (JsonElement id : service.getAsJsonArray("vehicles")) {
            JsonObject vehicle = vehicle(id.getAsInt());
            if (pack != null) {
                JsonObject one = outstationVehicle(service, vehicle, vehicle.get("outstation_per_km").getAsDouble() * km);
                one.addProperty("package_id", pack.get("id").getAsInt());
                one.addProperty("package_name", pack.get("name").getAsString());
                single.add(one);
            }
            if (!returnDate.isEmpty()) {
                round.add(outstationVehicle(service, vehicle, vehicle.get("outstation_per_km").getAsDouble() * km * 2
                        + vehicle.get("day_charge").getAsDouble() * days));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pickup_city", nearestCity(pickup));
        answer.addProperty("destination_city", nearestCity(drop));
        answer.add("single", single);
        answer.add("round", round);
        return BackendServer.ok("Outstation vehicles", answer);
    }

    private JsonObject outstationVehicle(JsonObject service, JsonObject vehicle, double amount) {
        JsonObject one = new JsonObject();
        one.addProperty("service_type_id", service.get("id").getAsInt());
        one.addProperty("vehicle_type_id", vehicle.get("id").getAsInt());
        one.addProperty("country_area_id", service.get("area_id").getAsInt());
        one.addProperty("vehicle_type", vehicle.get("name").getAsString());
        one.addProperty("vehicle_image", vehicle.get("image").getAsString());
        one.addProperty("vechile_description", vehicle.get("description").getAsString());
        one.addProperty("seat", vehicle.get("seat").getAsInt());
        one.addProperty("amount", money(amount));
        return one;
    }

    /** The area's one-way package with the smallest range that covers the distance. */
    private JsonObject outstationPackage(int area, double km) {
        JsonObject best = null;
        for (JsonElement element : data.getAsJsonArray("outstation_packages")) {
            JsonObject pack = element.getAsJsonObject();
            if (pack.get("area_id").getAsInt() == area && km <= pack.get("max_km").getAsDouble()
                    && (best == null || pack.get("max_km").getAsDouble() < best.get("max_km").getAsDouble())) {
                best = pack;
            }
        }
        return best;
    }

    private JsonObject rentalCars(Map<String, String> params, JsonObject user) {
        JsonObject service = service(params.get("area"), 2);
        if (service == null) {
            return BackendServer.fail("No rental service in this area");
        }
        JsonArray packages = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("rental_packages")) {
            JsonObject pack = element.getAsJsonObject();
            if (pack.get("area_id").getAsInt() != service.get("area_id").getAsInt()) {
                continue;
            }
            JsonArray vehicles = new JsonArray();
            for (JsonElement id : service.getAsJsonArray("vehicles")) {
                JsonObject vehicle = vehicle(id.getAsInt());
                JsonObject one = new JsonObject();
                one.addProperty("id", vehicle.get("id").getAsString());
                one.addProperty("service_type_id", service.get("id").getAsString());
                one.addProperty("vehicleTypeName", vehicle.get("name").getAsString());
                one.addProperty("estimate_fare", money(vehicle.get("per_hour").getAsDouble() * pack.get("hours").getAsInt()));
                vehicles.add(one);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", pack.get("id").getAsString());
            answer.addProperty("name", pack.get("name").getAsString());
            answer.addProperty("description", pack.get("description").getAsString());
            answer.add("vehicles", vehicles);
            packages.add(answer);
        }
        return packages.size() == 0 ? BackendServer.fail("No rental packages in this area") : BackendServer.ok("Rental packages", packages);
    }

    /**
     * A fare estimate: a rental package is priced by its hours, an outstation trip (service 4) by
     * its distance, any other ride by base fare, distance and time. The drops come as a JSON array
     * of stops; the last one is the drop and the others are waypoints.
     */
    private JsonObject checkout(Map<String, String> params, JsonObject user) {
        JsonObject service = service(params.get("area"), parseInt(params.get("service_type")));
        JsonObject vehicle = vehicle(parseInt(params.get("vehicle_type")));
        if (service == null || vehicle == null || !service.getAsJsonArray("vehicles").contains(vehicle.get("id"))) {
            return BackendServer.fail("This vehicle is not available here");
        }
        double[] pickup = point(params.get("pickup_latitude"), params.get("pickup_longitude"));
        if (pickup == null) {
            return BackendServer.fail("Pickup is required");
        }
        JsonArray stops;
        try {
            String drops = params.getOrDefault("drop_location", "");
            stops = drops.isEmpty() ? new JsonArray() : JsonParser.parseString(drops).getAsJsonArray();
        } catch (RuntimeException e) {
            return BackendServer.fail("Invalid drop location");
        }
        JsonObject checkout = new JsonObject();
        checkout.addProperty("id", ++checkoutsMade);
        checkout.addProperty("user_id", user.get("id").getAsInt());
        checkout.addProperty("service_type_id", service.get("id").getAsString());
        checkout.addProperty("service_type_name", service.get("serviceName").getAsString());
        checkout.addProperty("vehicle_type_id", vehicle.get("id").getAsString());
        checkout.addProperty("vehicleTypeName", vehicle.get("name").getAsString());
        checkout.addProperty("vehicleTypeImage", vehicle.get("image").getAsString());
        checkout.addProperty("pickup_location", params.getOrDefault("pick_up_location", ""));
        checkout.addProperty("pickup_latitude", params.get("pickup_latitude"));
        checkout.addProperty("pickup_longitude", params.get("pickup_longitude"));
        JsonArray waypoints = new JsonArray();
        double km = 0;
        double[] from = pickup;
        for (int i = 0; i < stops.size(); i++) {
            JsonObject stop = stops.get(i).getAsJsonObject();
            double[] to = point(stop.get("drop_latitude").getAsString(), stop.get("drop_longitude").getAsString());
            if (to == null) {
                return BackendServer.fail("Invalid drop location");
            }
            km += distanceKm(from, to);
            from = to;
            JsonObject waypoint = new JsonObject();
            waypoint.addProperty("drop_location", stop.has("drop_location") ? stop.get("drop_location").getAsString() : "");
            waypoint.addProperty("drop_latitude", stop.get("drop_latitude").getAsString());
            waypoint.addProperty("drop_longitude", stop.get("drop_longitude").getAsString());
            if (i < stops.size() - 1) {
                waypoints.add(waypoint);
            } else {
                checkout.add("drop_location", waypoint.get("drop_location"));
                checkout.add("drop_latitude", waypoint.get("drop_latitude"));
                checkout.add("drop_longitude", waypoint.get("drop_longitude"));
            }
        }
        checkout.add("waypoints", waypoints);
        JsonArray receipt = new JsonArray();
        double bill;
        String packageId = params.getOrDefault("service_package_id", "");
        JsonObject rental = service.get("id").getAsInt() == 2 ? find("rental_packages", packageId) : null;
        if (service.get("id").getAsInt() == 2) {
            if (rental == null) {
                return BackendServer.fail("Choose a rental package");
            }
            bill = vehicle.get("per_hour").getAsDouble() * rental.get("hours").getAsInt();
            receipt.add(line(rental.get("name").getAsString(), bill));
            checkout.addProperty("service_package", rental.get("name").getAsString());
        } else if (service.get("id").getAsInt() == 4) {
            if (stops.size() == 0) {
                return BackendServer.fail("Drop is required");
            }
            boolean roundTrip = !params.getOrDefault("return_date", "").isEmpty();
            long days = 1;
            if (roundTrip) {
                try {
                    days = ChronoUnit.DAYS.between(LocalDate.parse(params.get("later_date")), LocalDate.parse(params.get("return_date"))) + 1;
                } catch (RuntimeException e) {
                    return BackendServer.fail("Invalid trip dates");
                }
            }
            double distance = vehicle.get("outstation_per_km").getAsDouble() * km * (roundTrip ? 2 : 1);
            receipt.add(line(String.format(Locale.US, "Distance (%.1f km%s)", km, roundTrip ? ", both ways" : ""), distance));
            bill = distance;
            if (roundTrip) {
                double dayCharge = vehicle.get("day_charge").getAsDouble() * days;
                receipt.add(line(days + (days == 1 ? " day" : " days"), dayCharge));
                bill += dayCharge;
            }
            JsonObject pack = roundTrip ? null : find("outstation_packages", packageId);
            checkout.addProperty("service_package", pack == null ? "" : pack.get("name").getAsString());
        } else {
            double minutes = km / KM_PER_HOUR * 60;
            receipt.add(line("Base fare", vehicle.get("base").getAsDouble()));
            receipt.add(line(String.format(Locale.US, "Distance (%.1f km)", km), vehicle.get("per_km").getAsDouble() * km));
            receipt.add(line(String.format(Locale.US, "Time (%.0f min)", minutes), vehicle.get("per_minute").getAsDouble() * minutes));
            bill = vehicle.get("base").getAsDouble() + vehicle.get("per_km").getAsDouble() * km + vehicle.get("per_minute").getAsDouble() * minutes;
            checkout.addProperty("service_package", "");
        }
        receipt.add(line("Total", bill));
        checkout.addProperty("bill", bill);
        checkout.addProperty("estimate_bill", money(bill));
        checkout.addProperty("discounted_amout", "");
        checkout.addProperty("promo_code", "");
        // The confirming step (checkout_step 2) keeps the coupon and the payment chosen on the
        // checkout it redoes (checkout_id, or the user's last one).
        JsonObject before = !"2".equals(params.get("checkout_step")) ? null
                : !params.getOrDefault("checkout_id", "").isEmpty() ? checkoutOf(params.get("checkout_id"), user) : lastCheckout(user);
        if (before != null && !before.get("promo_code").getAsString().isEmpty()) {
            applyCoupon(checkout, before.get("promo_code").getAsString());
        }
        checkout.addProperty("estimate_distance", String.format(Locale.US, "%.1f km", km));
        checkout.addProperty("estimate_time", String.format(Locale.US, "%.0f min", km / KM_PER_HOUR * 60));
        checkout.add("estimate_receipt", receipt);
        JsonObject payment = before != null ? before.getAsJsonObject("selectedPaymentMethod") : data.getAsJsonObject("payment_method");
        checkout.addProperty("payment_method_id", payment.get("id").getAsString());
        checkout.addProperty("card_id", before != null ? before.get("card_id").getAsString() : "");
        checkout.add("selectedPaymentMethod", payment.deepCopy());
        checkout.add("payment_options", data.get("payment_options"));
        checkout.addProperty("later_date", params.getOrDefault("later_date", ""));
        checkout.addProperty("later_time", params.getOrDefault("later_time", ""));
        checkout.addProperty("return_date", params.getOrDefault("return_date", ""));
        checkout.addProperty("return_time", params.getOrDefault("return_time", ""));
        String bookingType = params.getOrDefault("booking_type", "");
        checkout.addProperty("booking_type", !bookingType.isEmpty() ? bookingType : params.getOrDefault("later_date", "").isEmpty() ? "1" : "2");
        int eta = eta(vehicle.get("id").getAsInt(), pickup);
        checkout.addProperty("estimate_driver_time", eta < 0 ? "" : eta + " min");
        checkout.addProperty("estimates_header_text", "Estimated fare");
        checkout.addProperty("estimates_arrive_header_text", eta < 0 ? "No driver nearby yet" : "Your driver is " + eta + " min away");
        checkout.addProperty("promo_heading", "Apply a coupon");
        checkout.addProperty("outstandShow", false);
        checkout.addProperty("in_drive_enable", false);
        checkout.addProperty("number_of_rider", params.getOrDefault("number_of_rider", "1"));
        checkouts.add(checkout);
        return BackendServer.ok("Checkout", checkout);
    }

    /** Keeps the ride preferences on the checkout; a seat count above the vehicle's seats is refused. */
    private JsonObject additionalInfo(Map<String, String> params, JsonObject user) {
        JsonObject checkout = checkoutOf(params.get("checkout_id"), user);
        if (checkout == null) {
            return BackendServer.fail("No such checkout");
        }
        int riders = parseInt(params.get("no_of_person")) + parseInt(params.get("no_of_children"));
        if ("1".equals(params.get("no_seat_check")) && riders > vehicle(checkout.get("vehicle_type_id").getAsInt()).get("seat").getAsInt()) {
            return BackendServer.fail("Not enough seats in this vehicle");
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"no_of_person", "no_of_children", "no_of_bags", "bags_weight_kg", "wheel_chair_enable",
                "baby_seat_enable", "ac_nonac", "gender", "gender_match"}) {
            if (params.containsKey(key)) {
                info.addProperty(key, params.get(key));
            }
        }
        checkout.add("additional_info", info);
        return BackendServer.ok("Preferences saved", checkout);
    }

    /** Books a checkout once; its booking keeps the favourite driver asked for. */
    private JsonObject confirm(Map<String, String> params, JsonObject user) {
        JsonObject checkout = checkoutOf(params.get("checkout"), user);
        if (checkout == null) {
            return BackendServer.fail("No such checkout");
        }
        if (checkout.has("booking_id")) {
            return BackendServer.fail("This ride is already booked");
        }
        JsonObject booking = checkout.deepCopy();
        booking.addProperty("id", 5000 + ++bookingsMade);
        booking.addProperty("checkout_id", checkout.get("id").getAsInt());
        booking.addProperty("status", "REQUESTED");
        booking.addProperty("segment_id", "1");
        booking.add("service_type", checkout.get("vehicleTypeName"));
        booking.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy, HH:mm", Locale.US)));
        booking.addProperty("fare", checkout.get("discounted_amout").getAsString().isEmpty()
                ? checkout.get("estimate_bill").getAsString() : checkout.get("discounted_amout").getAsString());
        booking.add("payment_method", checkout.getAsJsonObject("selectedPaymentMethod").get("name"));
        booking.add("cancel_charges", data.get("cancel_charges"));
        booking.addProperty("otp", String.format(Locale.US, "%04d", booking.get("id").getAsInt() * 7919 % 10000));
        booking.addProperty("map_image", "");
        booking.add("pickup", place(checkout.get("pickup_location"), checkout.get("pickup_latitude"), checkout.get("pickup_longitude")));
        // A rental has no drop: it ends where it started.
        booking.add("drop", !checkout.has("drop_latitude") ? booking.get("pickup")
                : place(checkout.get("drop_location"), checkout.get("drop_latitude"), checkout.get("drop_longitude")));
        // The route runs from the driver (at the pickup until one accepts) through the stops to the drop.
        JsonArray route = new JsonArray();
        route.add(latLng(checkout.get("pickup_latitude"), checkout.get("pickup_longitude")));
        route.add(latLng(checkout.get("pickup_latitude"), checkout.get("pickup_longitude")));
        for (JsonElement waypoint : checkout.getAsJsonArray("waypoints")) {
            route.add(latLng(waypoint.getAsJsonObject().get("drop_latitude"), waypoint.getAsJsonObject().get("drop_longitude")));
        }
        route.add(latLng(booking.getAsJsonObject("drop").get("latitude"), booking.getAsJsonObject("drop").get("longitude")));
        booking.add("route", route);
        booking.addProperty("pickup_index", 1);
        booking.addProperty("driver_index", 0);
        booking.add("chat", new JsonArray());
        booking.addProperty("payment_status", 0);
        booking.addProperty("status_checks", 0);
        booking.addProperty("fav_driver_id", params.getOrDefault("fav_driver_id", ""));
        bookings.add(booking);
        checkout.addProperty("booking_id", booking.get("id").getAsInt());
        JsonObject answer = new JsonObject();
        answer.add("id", booking.get("id"));
        answer.add("booking_type", booking.get("booking_type"));
        return BackendServer.ok("1".equals(booking.get("booking_type").getAsString()) ? "Ride booked, finding your driver" : "Ride scheduled", answer);
    }

    private static JsonObject place(JsonElement address, JsonElement latitude, JsonElement longitude) {
        JsonObject place = new JsonObject();
        place.add("address", address);
        place.addProperty("latitude", latitude.getAsDouble());
        place.addProperty("longitude", longitude.getAsDouble());
        return place;
    }

    private static JsonArray latLng(JsonElement latitude, JsonElement longitude) {
        JsonArray latLng = new JsonArray();
        latLng.add(latitude.getAsDouble());
        latLng.add(longitude.getAsDouble());
        return latLng;
    }

    private JsonObject checkoutOf(String id, JsonObject user) {
        for (JsonElement element : checkouts) {
            JsonObject checkout = element.getAsJsonObject();
            if (checkout.get("id").getAsString().equals(id) && checkout.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                return checkout;
            }
        }
        return null;
    }

    private JsonObject service(String area, int id) {
        for (JsonElement element : data.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            if (service.get("area_id").getAsString().equals(area) && service.get("id").getAsInt() == id) {
                return service;
            }
        }
        return null;
    }

    private JsonObject vehicle(int id) {
        for (JsonElement element : data.getAsJsonArray("vehicles")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String nearestCity(double[] point) {
        String name = "";
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            double km = distanceKm(point, new double[]{city.get("lat").getAsDouble(), city.get("lng").getAsDouble()});
            if (km < best) {
                best = km;
                name = city.get("name").getAsString();
            }
        }
        return name;
    }

    private JsonObject line(String text, double amount) {
        JsonObject line = new JsonObject();
        line.addProperty("highlighted_text", text);
        line.addProperty("highlighted_text_color", "333333");
        line.addProperty("value_text", money(amount));
        line.addProperty("value_text_color", "333333");
        line.addProperty("description_text", "");
        return line;
    }

    private String money(double amount) {
        return String.format(Locale.US, "%s %.2f", data.get("currency").getAsString(), amount);
    }

    /** Minutes from the nearest driver of the vehicle type to the point, or -1 when none is near. */
    private int eta(int vehicleTypeId, double[] point) {
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if (driver.get("vehicle_type_id").getAsInt() == vehicleTypeId) {
                best = Math.min(best, distanceKm(point, point(driver.get("current_latitude").getAsString(), driver.get("current_longitude").getAsString())));
            }
        }
        return best <= DRIVER_RADIUS_KM ? Math.max(1, (int) Math.round(best / KM_PER_HOUR * 60)) : -1;
    }

    /** The drivers within distance (km, 5 by default) of the point, of vehicle_type when given. */
    private JsonObject drivers(Map<String, String> params, JsonObject user) {
        double[] point = point(params.get("latitude"), params.get("longitude"));
        double radius = params.containsKey("distance") ? parseDouble(params.get("distance"), DRIVER_RADIUS_KM) : DRIVER_RADIUS_KM;
        String type = params.getOrDefault("vehicle_type", "");
        JsonArray near = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("drivers")) {
            JsonObject driver = element.getAsJsonObject();
            if (point != null && (type.isEmpty() || driver.get("vehicle_type_id").getAsString().equals(type))
                    && distanceKm(point, point(driver.get("current_latitude").getAsString(), driver.get("current_longitude").getAsString())) <= radius) {
                JsonObject row = driver.deepCopy();
                row.remove("vehicle_type_id");
                near.add(row);
            }
        }
        if (near.size() == 0) {
            return BackendServer.fail("No driver nearby");
        }
        JsonObject answer = new JsonObject();
        answer.add("response_data", near);
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vehicleTypeMapImage", "");
        answer.add("vehicle", vehicle);
        answer.addProperty("term_status", user.has("terms_accepted") ? 0 : 1);
        return BackendServer.ok("Drivers", answer);
    }

    /** A known promo_code takes its percentage off the checkout's bill. */
    private JsonObject applyPromo(Map<String, String> params, JsonObject user) {
        JsonObject checkout = checkoutOf(params.get("checkout_id"), user);
        if (checkout == null) {
            return BackendServer.fail("No such checkout");
        }
        return applyCoupon(checkout, params.getOrDefault("promo_code", "").trim())
                ? BackendServer.ok("Coupon applied", checkout) : BackendServer.fail("Invalid coupon code");
    }

    private boolean applyCoupon(JsonObject checkout, String code) {
        for (JsonElement element : data.getAsJsonArray("promos")) {
            JsonObject promo = element.getAsJsonObject();
            if (promo.get("promo_code").getAsString().equalsIgnoreCase(code)) {
                checkout.addProperty("discounted_amout", money(checkout.get("bill").getAsDouble() * (100 - promo.get("percent").getAsInt()) / 100));
                checkout.addProperty("promo_code", promo.get("promo_code").getAsString());
                return true;
            }
        }
        return false;
    }

    private JsonObject lastCheckout(JsonObject user) {
        for (int i = checkouts.size() - 1; i >= 0; i--) {
            if (checkouts.get(i).getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) {
                return checkouts.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's bookings not yet cancelled or paid after completion, newest first. */
    private JsonObject active(Map<String, String> params, JsonObject user) {
        JsonArray active = new JsonArray();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JsonObject booking = bookings.get(i).getAsJsonObject();
            int status = code(booking);
            if (booking.get("user_id").getAsInt() == user.get("id").getAsInt() && status <= COMPLETED
                    && !(status == COMPLETED && booking.get("payment_status").getAsInt() == 1)) {
                JsonObject one = new JsonObject();
                one.add("id", booking.get("id"));
                one.addProperty("booking_status", "" + status);
                one.add("payment_status", booking.get("payment_status"));
                active.add(one);
            }
        }
        return active.size() == 0 ? BackendServer.fail("No active rides") : BackendServer.ok("Active rides", active);
    }

    /** A copy of the booking with this id (for tests), or null. */
    public static JsonObject booking(int id) {
        synchronized (current) {
            for (JsonElement element : current.bookings) {
                if (element.getAsJsonObject().get("id").getAsInt() == id) {
                    return element.getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }

    private static double parseDouble(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double[] point(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance between two points. */
    static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
