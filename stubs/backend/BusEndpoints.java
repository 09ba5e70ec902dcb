// Bus booking endpoints of the backend stand-in: route and bus search, bus and route details,
// reviews, boarding and drop points, promo codes, package estimates, checkout, confirmation,
// bookings, cancellation and ratings. Seed data is bus.json; the bookings made while the server
// runs are kept with the seeded ones. A seat of a bus is taken on a date while a booking that is
// not cancelled holds it; cancelling frees it and refunds the wallet by the cancellation policy. The
// wallet is the user's one balance (WalletEndpoints).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BusEndpoints {
    private static final String BUS = "api/user/bus-booking/";
    /** How far (km) a boarding or drop stop may be from the place searched for. */
    private static final double RADIUS_KM = 10;
    private static final int CONFIRMED = 1, CANCELLED = 2, COMPLETED = 3;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    private final JsonObject data;
    private final String currency;
    private final Map<Integer, JsonObject> checkouts = new HashMap<>();
    private int nextCheckoutId = 9001;
    private int nextBookingId = 601;

    /** What a request is answered from once the signed-in user is known. */
    private interface SignedIn {
        JsonObject answer(Map<String, String> params, JsonObject user);
    }

    public BusEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("bus");
        currency = "GHS";
        for (JsonElement booking : data.getAsJsonArray("bookings")) {
            JsonObject b = booking.getAsJsonObject();
            if (b.has("days_ahead")) {
                b.addProperty("date", LocalDate.now().plusDays(b.get("days_ahead").getAsInt()).toString());
            }
            double subtotal = 0;
            for (JsonElement seat : b.getAsJsonArray("seats")) {
                subtotal += seat(bus(b.get("bus_id").getAsString()), seat.getAsJsonObject().get("seat_id").getAsInt()).get("price").getAsDouble();
            }
            b.addProperty("subtotal", subtotal);
        }
        server.on("api/user/faq", (params, user) -> BackendServer.ok("FAQ found",
                wrap("response_data", wrap("faqs", data.getAsJsonArray("faqs")))));
        // A ride's cancel reasons (with its booking_id) are TaxiTripsEndpoints'.
        BackendServer.Endpoint rideReasons = server.endpoint("api/user/cancel-reasons");
        server.on("api/user/cancel-reasons", (params, user) -> rideReasons != null && params.containsKey("booking_id")
                ? rideReasons.answer(params, user)
                : BackendServer.ok("Cancel reasons", wrap("response_data", data.getAsJsonArray("cancel_reasons"))));
        server.on("api/user/get-promo-code", this::promoCodes);
        server.on(BUS + "get-bus-services", (params, user) -> BackendServer.ok("Bus services", data.getAsJsonArray("bus_services")));
        server.on(BUS + "route-and-buses", this::routesAndBuses);
        server.on(BUS + "bus-details", this::busDetails);
        server.on(BUS + "route-details", this::routeDetails);
        server.on(BUS + "get-bus-reviews", this::reviews);
        server.on(BUS + "bus-stop-pickup-drops", this::pickupDropPoints);
        server.on(BUS + "shipping-price-estimate", this::packageEstimate);
        server.on(BUS + "checkout", signedIn(this::checkout));
        server.on(BUS + "apply-remove-promo-code", signedIn(this::applyRemovePromoCode));
        server.on(BUS + "confirm", signedIn(this::confirm));
        server.on(BUS + "get-booking", signedIn(this::booking));
        server.on(BUS + "get-bookings", signedIn(this::bookings));
        server.on(BUS + "home-screen", this::homeScreen);
        server.on(BUS + "cancel-booking", signedIn(this::cancel));
        server.on(BUS + "bus-rating", signedIn(this::rate));
    }

    private static BackendServer.Endpoint signedIn(SignedIn endpoint) {
        return (params, user) -> user == null ? BackendServer.fail("Unauthenticated") : endpoint.answer(params, user);
    }

    // ---- search and details

    /** Routes with a boarding stop near the pickup place and a later drop stop near the drop place, with their buses. */
    private JsonObject routesAndBuses(Map<String, String> params, JsonObject user) {
        LocalDate date = date(params.get("booking_date"));
        if (date == null) {
            return BackendServer.fail("Please choose a travel date");
        }
        double lat = number(params.get("latitude")), lng = number(params.get("longitude"));
        double dropLat = number(params.get("drop_latitude")), dropLng = number(params.get("drop_longitude"));
        JsonArray routes = new JsonArray();
        JsonArray buses = new JsonArray();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("routes")) {
            JsonObject route = element.getAsJsonObject();
            JsonArray stops = route.getAsJsonArray("stops");
            int from = nearest(stops, "pickup", lat, lng, 0, stops.size());
            int to = from < 0 ? -1 : nearest(stops, "drop", dropLat, dropLng, from + 1, stops.size());
            if (to >= 0) {
                JsonObject match = new JsonObject();
                match.add("route", route);
                match.addProperty("from", from);
                match.addProperty("to", to);
                match.addProperty("distance", distance(stop(stopId(stops, from)), lat, lng));
                matches.add(match);
            }
        }
        matches.sort(Comparator.comparingDouble(m -> m.get("distance").getAsDouble()));
        String routeFilter = params.get("bus_route_id");
        for (JsonObject match : matches) {
            JsonObject route = match.getAsJsonObject("route");
            JsonArray stops = route.getAsJsonArray("stops");
            int from = match.get("from").getAsInt(), to = match.get("to").getAsInt();
            int routeId = route.get("bus_route_id").getAsInt();
            List<JsonObject> routeBuses = new ArrayList<>();
            for (JsonObject bus : busesOf(routeId)) {
                if (matchesFilters(bus, params)) {
                    routeBuses.add(searchedBus(bus, stops, from, to, date));
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("bus_route_id", routeId);
            r.addProperty("route_title", route.get("route_title").getAsString());
            r.addProperty("bus_stop_id", stopId(stops, from));
            r.addProperty("end_bus_stop_id", stopId(stops, to));
            r.addProperty("pickup_stop_point", stop(stopId(stops, from)).get("name").getAsString());
            r.addProperty("drop_stop_point", stop(stopId(stops, to)).get("name").getAsString());
            r.addProperty("pickup_distance", String.format(Locale.US, "%.1f km", match.get("distance").getAsDouble()));
            r.addProperty("drop_distance", String.format(Locale.US, "%.1f km",
                    distance(stop(stopId(stops, to)), dropLat, dropLng)));
            r.addProperty("number_of_buses", routeBuses.size());
            r.addProperty("time_duration", timeAt(busesOf(routeId).get(0), stops, from).format(TIME));
            routes.add(r);
            if (routeFilter == null || routeFilter.equals("" + routeId)) {
                routeBuses.forEach(buses::add);
            }
        }
        sortBuses(buses, params.get("sort_by"));
        JsonObject answer = new JsonObject();
        answer.add("routes", routes);
        answer.add("buses", buses);
        answer.addProperty("bus_stop_id", routes.size() == 0 ? 0 : routes.get(0).getAsJsonObject().get("bus_stop_id").getAsInt());
        answer.addProperty("end_bus_stop_id", routes.size() == 0 ? 0 : routes.get(0).getAsJsonObject().get("end_bus_stop_id").getAsInt());
        return BackendServer.ok(routes.size() == 0 ? "No routes found" : "Routes found", answer);
    }

    /** The filters are sent together (is_ac present); flags of one kind select any of their kind. */
    private static boolean matchesFilters(JsonObject bus, Map<String, String> params) {
        if (!params.containsKey("is_ac")) {
            return true;
        }
        boolean ac = "1".equals(params.get("is_ac")), nonAc = "1".equals(params.get("is_non_ac"));
        boolean seater = "1".equals(params.get("is_seater")), sleeper = "1".equals(params.get("is_sleeper"));
        boolean busAc = bus.get("ac").getAsBoolean(), busSleeper = bus.get("sleeper").getAsBoolean();
        if ((ac || nonAc) && !(ac && busAc || nonAc && !busAc)) {
            return false;
        }
        if ((seater || sleeper) && !(seater && !busSleeper || sleeper && busSleeper)) {
            return false;
        }
        double price = lowestFare(bus);
        double min = number(params.get("min_price_range")), max = number(params.get("max_price_range"));
        if (price < min || max > 0 && price > max) {
            return false;
        }
        if (bus.get("discount").getAsDouble() < number(params.get("min_discount"))) {
            return false;
        }
        String services = params.get("bus_service_id");
        if (services != null && !services.isEmpty()) {
            Set<Integer> has = new HashSet<>();
            bus.getAsJsonArray("services").forEach(s -> has.add(s.getAsInt()));
            for (JsonElement wanted : JsonParser.parseString(services).getAsJsonArray()) {
                if (!has.contains(wanted.getAsInt())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void sortBuses(JsonArray buses, String sortBy) {
        List<JsonObject> list = new ArrayList<>();
        buses.forEach(b -> list.add(b.getAsJsonObject()));
        Comparator<JsonObject> order = null;
        if ("PRICE".equals(sortBy)) {
            order = Comparator.comparingDouble(b -> number(b.get("per_seat_charges").getAsString()));
        } else if ("RATING".equals(sortBy)) {
            order = Comparator.comparingInt((JsonObject b) -> b.get("rating").getAsInt()).reversed();
        } else if ("DEPARTURE".equals(sortBy)) {
            order = Comparator.comparing(b -> b.get("start_time").getAsString());
        } else if ("ARRIVAL".equals(sortBy)) {
            order = Comparator.comparing(b -> b.get("end_time").getAsString());
        } else if ("SEATS".equals(sortBy)) {
            order = Comparator.comparingInt((JsonObject b) -> b.get("available_seats").getAsInt()).reversed();
        }
        if (order != null) {
            list.sort(order);
            while (buses.size() > 0) {
                buses.remove(0);
            }
            list.forEach(buses::add);
        }
    }

    private JsonObject searchedBus(JsonObject bus, JsonArray stops, int from, int to, LocalDate date) {
        JsonObject b = new JsonObject();
        LocalTime start = timeAt(bus, stops, from), end = timeAt(bus, stops, to);
        b.addProperty("bus_id", bus.get("bus_id").getAsInt());
        b.addProperty("bus_route_id", bus.get("bus_route_id").getAsInt());
        b.addProperty("service_time_slot_detail_id", bus.get("service_time_slot_detail_id").getAsInt());
        b.addProperty("bus_name", bus.get("bus_name").getAsString());
        b.addProperty("traveller_name", bus.get("traveller_name").getAsString());
        b.addProperty("seat_type", bus.get("sleeper").getAsBoolean() ? "Sleeper" : "Seater");
        b.addProperty("start_time", start.format(TIME));
        b.addProperty("end_time", end.format(TIME));
        b.addProperty("travel_time", duration(stops, from, to));
        b.addProperty("per_seat_charges", money(lowestFare(bus)));
        b.addProperty("rating", bus.get("rating").getAsInt());
        b.addProperty("available_seats", bus.getAsJsonArray("seats").size() - takenSeats(bus.get("bus_id").getAsInt(), date.toString()).size());
        b.addProperty("total_stops", to - from - 1);
        return b;
    }

    private JsonObject busDetails(Map<String, String> params, JsonObject user) {
        JsonObject bus = bus(params.get("bus_id"));
        if (bus == null) {
            return BackendServer.fail("Bus not found");
        }
        LocalDate date = date(params.get("booking_date"));
        if (date == null) {
            return BackendServer.fail("Please choose a travel date");
        }
        JsonArray stops = route(bus.get("bus_route_id").getAsInt()).getAsJsonArray("stops");
        int from = Math.max(0, indexOf(stops, params.get("bus_stop_id")));
        int to = indexOf(stops, params.get("end_bus_stop_id"));
        to = to < 0 ? stops.size() - 1 : to;
        JsonObject mainInfo = new JsonObject();
        mainInfo.addProperty("start_date", date.toString());
        mainInfo.addProperty("start_time", timeAt(bus, stops, from).format(TIME));
        mainInfo.addProperty("end_time", timeAt(bus, stops, to).format(TIME));
        mainInfo.addProperty("travel_time", duration(stops, from, to));
        JsonObject busDetails = new JsonObject();
        busDetails.addProperty("bus_name", bus.get("bus_name").getAsString());
        busDetails.addProperty("traveller_name", bus.get("traveller_name").getAsString());
        busDetails.addProperty("ac_nonac", bus.get("ac").getAsBoolean() ? "AC" : "Non AC");
        busDetails.addProperty("type_text", bus.get("sleeper").getAsBoolean() ? "Sleeper" : "Seater");
        busDetails.addProperty("design_type_text", bus.get("design_type_text").getAsString());
        JsonArray services = new JsonArray();
        for (JsonElement id : bus.getAsJsonArray("services")) {
            JsonObject service = find(data.getAsJsonArray("bus_services"), "id", id.getAsString());
            JsonObject s = new JsonObject();
            s.addProperty("id", id.getAsInt());
            s.addProperty("title", service.get("name").getAsString());
            s.addProperty("icon", service.get("icon").getAsString());
            services.add(s);
        }
        Set<Integer> taken = takenSeats(bus.get("bus_id").getAsInt(), date.toString());
        JsonArray seats = new JsonArray();
        for (JsonElement element : bus.getAsJsonArray("seats")) {
            JsonObject seat = element.getAsJsonObject().deepCopy();
            seat.addProperty("is_booked", taken.contains(seat.get("id").getAsInt()));
            seats.add(seat);
        }
        JsonObject answer = new JsonObject();
        answer.add("main_info", mainInfo);
        answer.add("bus_details", busDetails);
        answer.add("additional_info", bus.get("additional_info"));
        answer.add("services", services);
        answer.add("general_info", bus.getAsJsonArray("general_info"));
        answer.add("seats", seats);
        return BackendServer.ok("Bus details", answer);
    }

    /** Every stop of the route; with a time slot, the time the bus of that slot reaches it. */
    private JsonObject routeDetails(Map<String, String> params, JsonObject user) {
        JsonObject route = route((int) number(params.get("bus_route_id")));
        if (route == null) {
            return BackendServer.fail("Route not found");
        }
        JsonObject slotBus = null;
        for (JsonObject bus : busesOf(route.get("bus_route_id").getAsInt())) {
            if (bus.get("service_time_slot_detail_id").getAsString().equals(params.get("service_time_slot_detail_id"))) {
                slotBus = bus;
            }
        }
        JsonArray stops = route.getAsJsonArray("stops");
        JsonArray points = new JsonArray();
        for (int i = 0; i < stops.size(); i++) {
            JsonObject s = stops.get(i).getAsJsonObject();
            JsonObject point = point(stop(s.get("stop_id").getAsInt()), slotBus == null ? null : timeAt(slotBus, stops, i));
            point.addProperty("is_it_pickup_point", s.get("pickup").getAsBoolean());
            point.addProperty("is_it_drop_point", s.get("drop").getAsBoolean());
            points.add(point);
        }
        return BackendServer.ok("Route details", wrap("stop_points", points));
    }

    /** Boarding points up to the end stop, drop points after the boarding stop, timed for the slot's bus. */
    private JsonObject pickupDropPoints(Map<String, String> params, JsonObject user) {
        JsonObject route = route((int) number(params.get("bus_route_id")));
        if (route == null) {
            return BackendServer.fail("Route not found");
        }
        JsonObject bus = null;
        for (JsonObject b : busesOf(route.get("bus_route_id").getAsInt())) {
            if (b.get("service_time_slot_detail_id").getAsString().equals(params.get("service_time_slot_detail_id"))) {
                bus = b;
            }
        }
        JsonArray stops = route.getAsJsonArray("stops");
        int from = Math.max(0, indexOf(stops, params.get("bus_stop_id")));
        int to = indexOf(stops, params.get("end_bus_stop_id"));
        to = to < 0 ? stops.size() - 1 : to;
        JsonArray pickups = new JsonArray(), drops = new JsonArray();
        for (int i = 0; i < stops.size(); i++) {
            JsonObject s = stops.get(i).getAsJsonObject();
            JsonObject point = point(stop(s.get("stop_id").getAsInt()), bus == null ? null : timeAt(bus, stops, i));
            if (s.get("pickup").getAsBoolean() && i < to) {
                pickups.add(point);
            }
            if (s.get("drop").getAsBoolean() && i > from) {
                drops.add(point);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("pickup_points", pickups);
        answer.add("drop_points", drops);
        return BackendServer.ok("Boarding and drop points", answer);
    }

    /** The bus's reviews with their average and the share of each star count; none is an error. */
    private JsonObject reviews(Map<String, String> params, JsonObject user) {
        JsonArray reviews = new JsonArray();
        int[] stars = new int[6];
        double sum = 0;
        for (JsonElement element : data.getAsJsonArray("reviews")) {
            JsonObject review = element.getAsJsonObject();
            if (review.get("bus_id").getAsString().equals(params.get("bus_id"))) {
                reviews.add(review);
                double rating = review.get("rating").getAsDouble();
                sum += rating;
                stars[(int) Math.max(1, Math.min(5, Math.round(rating)))]++;
            }
        }
        if (reviews.size() == 0) {
            return BackendServer.fail("No reviews yet");
        }
        String[] names = {"", "one", "two", "three", "four", "five"};
        JsonObject cell = new JsonObject();
        for (int i = 1; i <= 5; i++) {
            cell.addProperty(names[i] + "_star_percent", 100.0 * stars[i] / reviews.size());
        }
        JsonObject answer = new JsonObject();
        answer.add("reviews", reviews);
        answer.addProperty("avg_rating", Math.round(10 * sum / reviews.size()) / 10.0);
        answer.add("rating_cell", cell);
        return BackendServer.ok("Reviews", answer);
    }

    // ---- prices, checkout and bookings

    private JsonObject promoCodes(Map<String, String> params, JsonObject user) {
        JsonArray codes = new JsonArray();
        for (JsonElement code : data.getAsJsonArray("promo_codes")) {
            if (!expired(code.getAsJsonObject())) {
                codes.add(code);
            }
        }
        return BackendServer.ok("Promo codes", codes);
    }

    /** Each package is charged by the larger of its weight and its volume weight (cm, /5000), per box. */
    private JsonObject packageEstimate(Map<String, String> params, JsonObject user) {
        JsonArray packages = packages(params.get("package_details"));
        if (packages == null || packages.size() == 0) {
            return BackendServer.fail("Please add the package details");
        }
        double total = 0;
        for (JsonElement p : packages) {
            total += number(p.getAsJsonObject().get("amount").getAsString());
        }
        double tax = tax(total);
        JsonObject answer = new JsonObject();
        answer.addProperty("all_packages_total_amount", money(total));
        answer.addProperty("tax", money(tax));
        answer.addProperty("final_amount", money(total + tax));
        return BackendServer.ok("Estimate", answer);
    }

    private JsonArray packages(String json) {
        try {
            JsonArray packages = JsonParser.parseString(json).getAsJsonArray();
            double rate = data.get("package_rate_per_kg").getAsDouble();
            for (JsonElement element : packages) {
                JsonObject p = element.getAsJsonObject();
                double volume = number(p.get("length").getAsString()) * number(p.get("width").getAsString())
                        * number(p.get("height").getAsString()) / 5000;
                double weight = Math.max(number(p.get("weight").getAsString()), volume);
                if (weight <= 0 || number(p.get("quantity").getAsString()) < 1) {
                    return null;
                }
                p.addProperty("amount", money(weight * rate * number(p.get("quantity").getAsString())));
            }
            return packages;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Holds the trip, seats or packages and contact details; nothing is booked until confirm. */
    private JsonObject checkout(Map<String, String> params, JsonObject user) {
        JsonObject bus = bus(params.get("bus_id"));
        LocalDate date = date(params.get("booking_date"));
        if (bus == null) {
            return BackendServer.fail("Bus not found");
        }
        if (date == null || date.isBefore(LocalDate.now())) {
            return BackendServer.fail("Please choose a travel date from today on");
        }
        JsonArray stops = route(bus.get("bus_route_id").getAsInt()).getAsJsonArray("stops");
        int from = indexOf(stops, params.get("pickup_point_id")), to = indexOf(stops, params.get("drop_point_id"));
        if (from < 0 || !stops.get(from).getAsJsonObject().get("pickup").getAsBoolean()) {
            return BackendServer.fail("Please select a boarding point of this bus");
        }
        if (to < 0 || !stops.get(to).getAsJsonObject().get("drop").getAsBoolean() || to <= from) {
            return BackendServer.fail("Please select a drop point after the boarding point");
        }
        JsonObject checkout = new JsonObject();
        double subtotal = 0;
        if ("PACKAGE".equals(params.get("booking_for"))) {
            JsonArray packages = packages(params.get("package_details"));
            if (packages == null || packages.size() == 0) {
                return BackendServer.fail("Please add the package details");
            }
            for (JsonElement p : packages) {
                subtotal += number(p.getAsJsonObject().get("amount").getAsString());
            }
            checkout.add("packages", packages);
            checkout.add("seats", new JsonArray());
        } else {
            JsonArray seats;
            try {
                seats = JsonParser.parseString(params.get("seat_details")).getAsJsonArray();
            } catch (RuntimeException e) {
                seats = new JsonArray();
            }
            if (seats.size() == 0) {
                return BackendServer.fail("Please select your seats");
            }
            String refusal = seatRefusal(bus, date.toString(), seats);
            if (refusal != null) {
                return BackendServer.fail(refusal);
            }
            for (JsonElement seat : seats) {
                subtotal += seat(bus, seat.getAsJsonObject().get("seat_id").getAsInt()).get("price").getAsDouble();
            }
            checkout.add("seats", seats);
            checkout.add("packages", new JsonArray());
        }
        int id = nextCheckoutId++;
        checkout.addProperty("id", id);
        checkout.addProperty("user_id", user.get("id").getAsInt());
        checkout.addProperty("bus_id", bus.get("bus_id").getAsInt());
        checkout.addProperty("date", date.toString());
        checkout.addProperty("pickup_stop", stopId(stops, from));
        checkout.addProperty("drop_stop", stopId(stops, to));
        checkout.addProperty("email", "" + params.get("email"));
        checkout.addProperty("phone", "" + params.get("phone_number"));
        checkout.addProperty("subtotal", subtotal);
        checkout.addProperty("discount", 0);
        checkouts.put(id, checkout);
        return BackendServer.ok("Checkout", checkoutData(checkout));
    }

    private String seatRefusal(JsonObject bus, String date, JsonArray seats) {
        Set<Integer> taken = takenSeats(bus.get("bus_id").getAsInt(), date);
        Set<Integer> chosen = new HashSet<>();
        for (JsonElement element : seats) {
            JsonObject seat = element.getAsJsonObject();
            JsonObject busSeat = seat.has("seat_id") ? seat(bus, seat.get("seat_id").getAsInt()) : null;
            if (busSeat == null || !chosen.add(busSeat.get("id").getAsInt())) {
                return "Please select seats of this bus";
            }
            if (taken.contains(busSeat.get("id").getAsInt())) {
                return "Seat " + busSeat.get("seat_number").getAsString() + " is already booked";
            }
            if (!seat.has("name") || seat.get("name").getAsString().trim().isEmpty()) {
                return "Please enter the name of each passenger";
            }
        }
        return null;
    }

    private JsonObject applyRemovePromoCode(Map<String, String> params, JsonObject user) {
        JsonObject checkout = checkouts.get((int) number(params.get("bus_booking_checkout_id")));
        if (checkout == null || checkout.get("user_id").getAsInt() != user.get("id").getAsInt()) {
            return BackendServer.fail("Checkout not found");
        }
        if ("2".equals(params.get("is_apply"))) {
            checkout.remove("promo_code");
            checkout.addProperty("discount", 0);
            return BackendServer.ok("Promo code removed", checkoutData(checkout));
        }
        JsonObject code = null;
        for (JsonElement element : data.getAsJsonArray("promo_codes")) {
            if (element.getAsJsonObject().get("promoCode").getAsString().equalsIgnoreCase("" + params.get("promo_code"))) {
                code = element.getAsJsonObject();
            }
        }
        if (code == null) {
            return BackendServer.fail("Invalid promo code");
        }
        if (expired(code)) {
            return BackendServer.fail("This promo code has expired");
        }
        double subtotal = checkout.get("subtotal").getAsDouble();
        double minimum = number(code.get("order_minimum_amount").getAsString());
        if (subtotal < minimum) {
            return BackendServer.fail("This promo code needs an order of at least " + currency + " " + money(minimum));
        }
        double discount = Math.min(subtotal * code.get("promo_percentage").getAsDouble() / 100,
                number(code.get("promo_percentage_maximum_discount").getAsString()));
        checkout.addProperty("promo_code", code.get("promoCode").getAsString());
        checkout.addProperty("discount", Math.round(discount * 100) / 100.0);
        return BackendServer.ok("Promo code applied", checkoutData(checkout));
    }

    /** Books the checkout: the seats must still be free, and a wallet payment needs the balance. */
    private JsonObject confirm(Map<String, String> params, JsonObject user) {
        JsonObject checkout = checkouts.get((int) number(params.get("bus_booking_checkout_id")));
        if (checkout == null || checkout.get("user_id").getAsInt() != user.get("id").getAsInt()) {
            return BackendServer.fail("Checkout not found");
        }
        JsonObject method = find(data.getAsJsonArray("payment_methods"), "id", params.get("payment_method_id"));
        if (method == null) {
            return BackendServer.fail("Please select a payment method");
        }
        JsonObject bus = bus(checkout.get("bus_id").getAsString());
        String refusal = seatRefusal(bus, checkout.get("date").getAsString(), checkout.getAsJsonArray("seats"));
        if (refusal != null) {
            return BackendServer.fail(refusal);
        }
        double total = total(checkout);
        if (method.get("id").getAsInt() == 2) {
            if (WalletEndpoints.balance(user) < total) {
                return BackendServer.fail("Insufficient wallet balance");
            }
            WalletEndpoints.credit(user, "Bus booking", -total);
        }
        JsonObject booking = checkout.deepCopy();
        booking.addProperty("id", nextBookingId++);
        booking.addProperty("status", CONFIRMED);
        booking.addProperty("payment_method_id", method.get("id").getAsInt());
        data.getAsJsonArray("bookings").add(booking);
        checkouts.remove(checkout.get("id").getAsInt());
        JsonObject answer = new JsonObject();
        answer.addProperty("bus_booking_id", booking.get("id").getAsInt());
        return BackendServer.ok("Your booking is confirmed", answer);
    }

    /**
     * The user's bookings, latest departure first: ACTIVE the confirmed ones still to depart, PAST
     * the rest; without a type all of them (the home screen's previous bookings).
     */
    private JsonObject bookings(Map<String, String> params, JsonObject user) {
        String type = params.getOrDefault("type", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (booking.get("user_id").getAsInt() != user.get("id").getAsInt()) {
                continue;
            }
            boolean active = booking.get("status").getAsInt() == CONFIRMED && departure(booking).isAfter(LocalDateTime.now());
            if (type.equals("ACTIVE") && !active || type.equals("PAST") && active) {
                continue;
            }
            int status = booking.get("status").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("id", booking.get("id").getAsInt());
            row.addProperty("booking_id", "BUS-" + booking.get("id").getAsInt());
            row.addProperty("date", departure(booking).toLocalDate().toString());
            row.addProperty("booked_seats", "" + booking.getAsJsonArray("seats").size());
            row.addProperty("amount", money(total(booking)));
            row.addProperty("from_address", address(booking.get("pickup_stop").getAsInt()));
            row.addProperty("to_adderss", address(booking.get("drop_stop").getAsInt()));
            row.addProperty("bus_name", bus(booking.get("bus_id").getAsString()).get("bus_name").getAsString());
            row.addProperty("status", status == CONFIRMED ? "Confirmed" : status == CANCELLED ? "Cancelled" : "Completed");
            row.addProperty("booking_status", status);
            list.add(row);
        }
        list.sort(Comparator.comparing((JsonObject row) -> row.get("date").getAsString()).reversed());
        JsonArray rows = new JsonArray();
        list.forEach(rows::add);
        return BackendServer.ok(rows.size() + " bookings", rows);
    }

    /**
     * The bus home screen's cells: the two service types (the one asked for selected, else
     * intercity), the search, the previous bookings and package delivery.
     */
    private JsonObject homeScreen(Map<String, String> params, JsonObject user) {
        String selected = params.getOrDefault("service_type_id", "0");
        int segment = Integer.parseInt(params.getOrDefault("segment_id", "0"));
        JsonArray types = new JsonArray();
        String[][] kinds = {{"1", "INTERCITY", "Intercity"}, {"2", "INTRACITY", "Intracity"}};
        for (String[] kind : kinds) {
            JsonObject content = new JsonObject();
            content.addProperty("id", Integer.parseInt(kind[0]));
            content.addProperty("segment_id", segment);
            content.addProperty("type", kind[1]);
            content.addProperty("title", kind[2]);
            content.addProperty("image", "");
            content.addProperty("is_selected", selected.equals(kind[0]) || !selected.equals("2") && kind[0].equals("1"));
            types.add(content);
        }
        JsonArray cells = new JsonArray();
        for (String title : new String[]{"SERVICE_TYPE_CELL", "PACKAGE_DELIVERY_CELL", "SEARCH_CELL", "BOOKING_CELL"}) {
            JsonObject cell = new JsonObject();
            cell.addProperty("cell_title", title);
            cell.add("cell_contents", title.equals("SERVICE_TYPE_CELL") ? types : new JsonArray());
            cells.add(cell);
        }
        JsonObject home = new JsonObject();
        home.addProperty("service_type_id", selected.equals("2") ? 2 : 1);
        home.add("response_data", cells);
        return BackendServer.ok("Home screen", home);
    }

    private JsonObject booking(Map<String, String> params, JsonObject user) {
        JsonObject booking = bookingOf(user, params.get("bus_booking_id"));
        if (booking == null) {
            return BackendServer.fail("Booking not found");
        }
        JsonObject bus = bus(booking.get("bus_id").getAsString());
        JsonArray stops = route(bus.get("bus_route_id").getAsInt()).getAsJsonArray("stops");
        int from = indexOf(stops, booking.get("pickup_stop").getAsString()), to = indexOf(stops, booking.get("drop_stop").getAsString());
        LocalDateTime departure = departure(booking);
        LocalDateTime arrival = departure.plusMinutes(minutes(stops, to) - minutes(stops, from));
        int status = booking.get("status").getAsInt();
        JsonObject details = new JsonObject();
        details.addProperty("id", booking.get("id").getAsInt());
        details.addProperty("merchant_bus_booking_id", "BUS-" + booking.get("id").getAsInt());
        details.addProperty("status", status == CONFIRMED ? "Confirmed" : status == CANCELLED ? "Cancelled" : "Completed");
        details.addProperty("booking_status", status);
        details.addProperty("from_address", address(booking.get("pickup_stop").getAsInt()));
        details.addProperty("to_adderss", address(booking.get("drop_stop").getAsInt()));
        details.addProperty("amount", money(total(booking)));
        details.addProperty("time", departure.toLocalTime().format(TIME));
        details.addProperty("date", departure.toLocalDate().toString());
        details.addProperty("end_time", arrival.toLocalTime().format(TIME));
        details.addProperty("end_date", arrival.toLocalDate().toString());
        details.addProperty("duration", duration(stops, from, to));
        details.addProperty("total_seats", booking.getAsJsonArray("seats").size());
        JsonObject contact = new JsonObject();
        contact.addProperty("user_email", booking.get("email").getAsString());
        contact.addProperty("user_phone_number", booking.get("phone").getAsString());
        JsonArray seats = new JsonArray();
        for (JsonElement element : booking.getAsJsonArray("seats")) {
            JsonObject seat = element.getAsJsonObject();
            JsonObject busSeat = seat(bus, seat.get("seat_id").getAsInt());
            JsonObject s = new JsonObject();
            s.addProperty("bus_seat_detail_id", busSeat.get("id").getAsInt());
            s.addProperty("seat_id", busSeat.get("id").getAsInt());
            s.addProperty("seat_number", busSeat.get("seat_number").getAsString());
            s.addProperty("name", seat.get("name").getAsString());
            s.addProperty("age", (int) number(seat.has("age") ? seat.get("age").getAsString() : "0"));
            s.addProperty("gender", seat.has("gender") ? seat.get("gender").getAsString() : "");
            s.addProperty("amount", busSeat.get("price").getAsInt());
            seats.add(s);
        }
        JsonArray packages = new JsonArray();
        int n = 1;
        for (JsonElement element : booking.getAsJsonArray("packages")) {
            JsonObject p = element.getAsJsonObject().deepCopy();
            p.addProperty("id", n++);
            p.addProperty("bus_booking_id", booking.get("id").getAsInt());
            packages.add(p);
        }
        JsonObject payment = new JsonObject();
        JsonObject method = find(data.getAsJsonArray("payment_methods"), "id", booking.get("payment_method_id").getAsString());
        payment.addProperty("payment_method", method.get("name").getAsString());
        payment.addProperty("payment_method_id", method.get("id").getAsInt());
        payment.addProperty("payment_status", method.get("id").getAsInt() == 2 ? 1 : 0);
        JsonArray bill = bill(booking);
        if (booking.has("refund")) {
            bill.add(billRow("Refunded to wallet", currency + " " + money(booking.get("refund").getAsDouble()), true));
        }
        JsonObject busDetails = new JsonObject();
        busDetails.addProperty("bus_name", bus.get("bus_name").getAsString());
        busDetails.addProperty("traveller_name", bus.get("traveller_name").getAsString());
        busDetails.addProperty("bus_stop_id", booking.get("pickup_stop").getAsInt());
        busDetails.addProperty("end_bus_stop_id", booking.get("drop_stop").getAsInt());
        busDetails.addProperty("bus_route_id", bus.get("bus_route_id").getAsInt());
        busDetails.addProperty("ac_nonac", bus.get("ac").getAsBoolean() ? "AC" : "Non AC");
        JsonObject answer = new JsonObject();
        answer.add("booking_details", details);
        answer.add("user_contact_details", contact);
        answer.add("package_details", packages);
        answer.add("payment_details", payment);
        answer.add("bill_details", bill);
        answer.add("seat_details", seats);
        answer.add("pickup_drop_details", pickDrop(booking));
        answer.add("bus_details", busDetails);
        return BackendServer.ok("Booking details", answer);
    }

    /**
     * Cancels an upcoming booking and frees its seats. A wallet payment is refunded less the
     * charge of the cancellation policy: 10% from 48 hours before departure, 25% from 24 hours,
     * 50% from 12 hours and the whole fare later.
     */
    private JsonObject cancel(Map<String, String> params, JsonObject user) {
        if (find(data.getAsJsonArray("cancel_reasons"), "id", params.get("cancel_reason_id")) == null) {
            return BackendServer.fail("Please select a reason for cancelling");
        }
        JsonObject booking = bookingOf(user, params.get("bus_booking_id"));
        if (booking == null) {
            return BackendServer.fail("Booking not found");
        }
        if (booking.get("status").getAsInt() != CONFIRMED) {
            return BackendServer.fail("Only upcoming bookings can be cancelled");
        }
        long hours = Duration.between(LocalDateTime.now(), departure(booking)).toHours();
        double charge = hours >= 48 ? 0.10 : hours >= 24 ? 0.25 : hours >= 12 ? 0.50 : 1;
        double refund = booking.get("payment_method_id").getAsInt() == 2 ? total(booking) * (1 - charge) : 0;
        refund = Math.round(refund * 100) / 100.0;
        if (refund > 0) {
            WalletEndpoints.credit(user, "Refund: cancelled bus booking", refund);
        }
        booking.addProperty("status", CANCELLED);
        booking.addProperty("refund", refund);
        booking.addProperty("cancel_reason_id", (int) number(params.get("cancel_reason_id")));
        return BackendServer.ok("Booking cancelled. " + currency + " " + money(refund) + " refunded to your wallet", null);
    }

    /** A completed trip can be rated once, 1 to 5 stars; the review joins the bus's reviews. */
    private JsonObject rate(Map<String, String> params, JsonObject user) {
        JsonObject booking = bookingOf(user, params.get("bus_booking_id"));
        if (booking == null) {
            return BackendServer.fail("Booking not found");
        }
        if (booking.get("status").getAsInt() != COMPLETED) {
            return BackendServer.fail("You can rate a trip once it is completed");
        }
        if (booking.has("rated")) {
            return BackendServer.fail("You have already rated this trip");
        }
        double rating = number(params.get("rating"));
        if (rating < 1 || rating > 5) {
            return BackendServer.fail("Please choose a rating");
        }
        JsonObject review = new JsonObject();
        review.addProperty("bus_id", booking.get("bus_id").getAsInt());
        review.addProperty("user_name", user.get("first_name").getAsString());
        review.addProperty("user_image", "");
        review.addProperty("rating", String.valueOf(rating));
        review.addProperty("review", "" + params.get("comments"));
        review.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JsonArray reasons = new JsonArray();
        String list = "" + params.get("reasons");
        for (String reason : list.replaceAll("^\\[|\\]$", "").split(",")) {
            if (!reason.trim().isEmpty()) {
                reasons.add(reason.trim());
            }
        }
        review.add("reasons", reasons);
        review.add("images", new JsonArray());
        data.getAsJsonArray("reviews").add(review);
        booking.addProperty("rated", true);
        return BackendServer.ok("Thank you for your review", null);
    }

    // ---- helpers

    private JsonObject checkoutData(JsonObject checkout) {
        JsonObject bus = bus(checkout.get("bus_id").getAsString());
        JsonArray stops = route(bus.get("bus_route_id").getAsInt()).getAsJsonArray("stops");
        JsonObject details = new JsonObject();
        details.addProperty("id", checkout.get("id").getAsInt());
        details.addProperty("from_address", address(checkout.get("pickup_stop").getAsInt()));
        details.addProperty("to_adderss", address(checkout.get("drop_stop").getAsInt()));
        details.addProperty("amount", money(checkout.get("subtotal").getAsDouble()));
        details.addProperty("time", timeAt(bus, stops, indexOf(stops, checkout.get("pickup_stop").getAsString())).format(TIME));
        details.addProperty("date", checkout.get("date").getAsString());
        details.addProperty("total_seats", checkout.getAsJsonArray("seats").size());
        details.addProperty("total_amount_with_tax", money(total(checkout)));
        JsonObject busDetails = new JsonObject();
        busDetails.addProperty("bus_name", bus.get("bus_name").getAsString());
        busDetails.addProperty("traveller_name", bus.get("traveller_name").getAsString());
        JsonArray seats = new JsonArray();
        for (JsonElement element : checkout.getAsJsonArray("seats")) {
            JsonObject seat = element.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("name", seat.get("name").getAsString());
            s.addProperty("seat_charges", seat(bus, seat.get("seat_id").getAsInt()).get("price").getAsInt());
            s.addProperty("age", (int) number(seat.has("age") ? seat.get("age").getAsString() : "0"));
            s.addProperty("bus_seat_detail_id", seat.get("seat_id").getAsInt());
            s.addProperty("gender", seat.has("gender") && "Male".equalsIgnoreCase(seat.get("gender").getAsString()) ? 1 : 2);
            seats.add(s);
        }
        JsonObject answer = new JsonObject();
        answer.add("pickup_drop_details", pickDrop(checkout));
        answer.add("booking_details", details);
        answer.add("bus_details", busDetails);
        answer.add("seat_details", seats);
        answer.add("bill_details", bill(checkout));
        answer.add("payment_methods", data.getAsJsonArray("payment_methods"));
        return answer;
    }

    private JsonArray bill(JsonObject order) {
        double subtotal = order.get("subtotal").getAsDouble(), discount = order.get("discount").getAsDouble();
        JsonArray bill = new JsonArray();
        bill.add(billRow(order.getAsJsonArray("seats").size() > 0 ? "Ticket fare" : "Package charges", currency + " " + money(subtotal), false));
        if (discount > 0) {
            bill.add(billRow("Promo code " + order.get("promo_code").getAsString(), "- " + currency + " " + money(discount), false));
        }
        bill.add(billRow("Tax (" + data.get("tax_percent").getAsInt() + "%)", currency + " " + money(tax(subtotal - discount)), false));
        bill.add(billRow("Total", currency + " " + money(total(order)), true));
        return bill;
    }

    private static JsonObject billRow(String name, String value, boolean bold) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("value", value);
        row.addProperty("bold", bold);
        return row;
    }

    private double total(JsonObject order) {
        double net = order.get("subtotal").getAsDouble() - order.get("discount").getAsDouble();
        return Math.round((net + tax(net)) * 100) / 100.0;
    }

    private double tax(double amount) {
        return Math.round(amount * data.get("tax_percent").getAsDouble()) / 100.0;
    }

    private JsonObject pickDrop(JsonObject order) {
        JsonObject pickDrop = new JsonObject();
        pickDrop.addProperty("pickup_point", stop(order.get("pickup_stop").getAsInt()).get("name").getAsString());
        pickDrop.addProperty("drop_point", stop(order.get("drop_stop").getAsInt()).get("name").getAsString());
        return pickDrop;
    }

    /** Seats held on that date by the bookings that are not cancelled. */
    private Set<Integer> takenSeats(int busId, String date) {
        Set<Integer> taken = new HashSet<>();
        for (JsonElement element : data.getAsJsonArray("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (booking.get("bus_id").getAsInt() == busId && booking.get("date").getAsString().equals(date)
                    && booking.get("status").getAsInt() != CANCELLED) {
                booking.getAsJsonArray("seats").forEach(s -> taken.add(s.getAsJsonObject().get("seat_id").getAsInt()));
            }
        }
        return taken;
    }

    private JsonObject bookingOf(JsonObject user, String id) {
        JsonObject booking = find(data.getAsJsonArray("bookings"), "id", id);
        return booking != null && booking.get("user_id").getAsInt() == user.get("id").getAsInt() ? booking : null;
    }

    private LocalDateTime departure(JsonObject booking) {
        JsonObject bus = bus(booking.get("bus_id").getAsString());
        JsonArray stops = route(bus.get("bus_route_id").getAsInt()).getAsJsonArray("stops");
        LocalTime start = LocalTime.parse(bus.get("start_time").getAsString());
        return LocalDate.parse(booking.get("date").getAsString()).atTime(start)
                .plusMinutes(minutes(stops, indexOf(stops, booking.get("pickup_stop").getAsString())));
    }

    private boolean expired(JsonObject code) {
        String end = code.get("end_date").getAsString();
        return !end.isEmpty() && LocalDate.parse(end).isBefore(LocalDate.now());
    }

    /** The index of the flagged stop in [from, to) nearest to the place, within RADIUS_KM; -1 if none. */
    private int nearest(JsonArray stops, String flag, double lat, double lng, int from, int to) {
        int best = -1;
        double bestDistance = RADIUS_KM;
        for (int i = from; i < to; i++) {
            JsonObject s = stops.get(i).getAsJsonObject();
            double d = distance(stop(s.get("stop_id").getAsInt()), lat, lng);
            if (s.get(flag).getAsBoolean() && d <= bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    private static double distance(JsonObject stop, double lat, double lng) {
        double dLat = Math.toRadians(lat - stop.get("latitude").getAsDouble());
        double dLng = Math.toRadians(lng - stop.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(stop.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject point(JsonObject stop, LocalTime time) {
        JsonObject point = new JsonObject();
        point.addProperty("id", stop.get("id").getAsInt());
        point.addProperty("name", stop.get("name").getAsString());
        point.addProperty("address", stop.get("address").getAsString());
        point.addProperty("latitude", stop.get("latitude").getAsString());
        point.addProperty("longitude", stop.get("longitude").getAsString());
        point.addProperty("schedule_time", time == null ? null : time.format(TIME));
        return point;
    }

    private LocalTime timeAt(JsonObject bus, JsonArray stops, int index) {
        return LocalTime.parse(bus.get("start_time").getAsString()).plusMinutes(minutes(stops, index));
    }

    private static int minutes(JsonArray stops, int index) {
        return stops.get(index).getAsJsonObject().get("minutes").getAsInt();
    }

    private static String duration(JsonArray stops, int from, int to) {
        int minutes = minutes(stops, to) - minutes(stops, from);
        return minutes / 60 + "h " + minutes % 60 + "m";
    }

    private static int stopId(JsonArray stops, int index) {
        return stops.get(index).getAsJsonObject().get("stop_id").getAsInt();
    }

    private static int indexOf(JsonArray stops, String stopId) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).getAsJsonObject().get("stop_id").getAsString().equals(stopId)) {
                return i;
            }
        }
        return -1;
    }

    private String address(int stopId) {
        JsonObject stop = stop(stopId);
        return stop.get("name").getAsString() + ", " + stop.get("address").getAsString();
    }

    private static double lowestFare(JsonObject bus) {
        double lowest = Double.MAX_VALUE;
        for (JsonElement seat : bus.getAsJsonArray("seats")) {
            lowest = Math.min(lowest, seat.getAsJsonObject().get("price").getAsDouble());
        }
        return lowest;
    }

    private JsonObject stop(int id) {
        return find(data.getAsJsonArray("stops"), "id", "" + id);
    }

    private JsonObject route(int id) {
        return find(data.getAsJsonArray("routes"), "bus_route_id", "" + id);
    }

    private JsonObject bus(String id) {
        return find(data.getAsJsonArray("buses"), "bus_id", id);
    }

    private static JsonObject seat(JsonObject bus, int id) {
        return find(bus.getAsJsonArray("seats"), "id", "" + id);
    }

    private List<JsonObject> busesOf(int routeId) {
        List<JsonObject> buses = new ArrayList<>();
        for (JsonElement bus : data.getAsJsonArray("buses")) {
            if (bus.getAsJsonObject().get("bus_route_id").getAsInt() == routeId) {
                buses.add(bus.getAsJsonObject());
            }
        }
        return buses;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse("" + text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }
}
