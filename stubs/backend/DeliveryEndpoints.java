// Stand-in for the platform's delivery endpoints (segment 2), seeded from delivery.json (kept in the
// shared state under "delivery"): the service area and package types for a pickup point, the
// vehicles with their fares for the route, checkouts holding the pickup, the drops (each with its
// receiver and packages once filled) and the vehicle, priced from the route's length and stops, the
// vehicles that can carry the packages, promo codes, confirming a booking (a free driver with the
// vehicle accepts it on the next status check), cancelling it while unaccepted, and the user's
// deliveries in the trip history. Paths that other modules share (promo codes, cars, active
// booking, history) answer the delivery segment here and pass anything else to the endpoint
// registered before this one.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;

public class DeliveryEndpoints {
    private static final String SEGMENT = "2";
    private final JsonObject data;

    /** An endpoint about one of the signed-in user's delivery checkouts (the named parameter). */
    private interface CheckoutEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user, JsonObject checkout);
    }

    public DeliveryEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("delivery");
        server.state().add("delivery", data);
        shared(server, "api/user/get-promo-code", "segment_id", (params, user) -> promoCodes());
        shared(server, "api/user/cars", "segment_id", this::cars);
        shared(server, "api/user/booking/active", "segment_type", this::activeBookings);
        shared(server, "api/user/booking/history/active", "segment_id", (params, user) -> history(user, true));
        shared(server, "api/user/booking/history", "segment_id", (params, user) -> history(user, false));
        server.on("api/user/get-delivery-package", this::deliveryPackage);
        passOn(server, "api/user/check-droplocation/area", "area_id", "areas", this::checkDropArea);
        server.on("api/user/delivery/checkout", this::checkout);
        server.on("api/user/delivery/checkout-details", checkout("checkout_id", (params, user, checkout) ->
                ok("Checkout details", view(checkout))));
        server.on("api/user/delivery/checkout/store-drop-details", checkout("checkout_id", this::storeDropDetails));
        server.on("api/user/delivery/checkout/vehicle-delivery-package", checkout("checkout_id", this::vehiclesForPackages));
        sharedCheckout(server, "api/user/checkout/apply-promo", this::applyPromo);
        sharedCheckout(server, "api/user/checkout/remove-promo", (params, user, checkout) -> {
            checkout.remove("promo_code");
            return ok("Promo code removed", view(checkout));
        });
        server.on("api/user/confirm/delivery", checkout("checkout", this::confirm));
        sharedCheckout(server, "api/user/payment-option", (params, user, checkout) -> {
            JsonObject answer = ok("Payment options", data.get("payment_options"));
            answer.addProperty("credit_button", false);
            answer.addProperty("wallet_button", true);
            return answer;
        });
        passOn(server, "api/user/checkout-payment", "checkout", "checkouts", checkout("checkout", this::payWith));
        passOn(server, "api/check-booking-status", "booking_id", "bookings", booking(this::bookingStatus));
        passOn(server, "api/user/booking/autocancel", "booking_id", "bookings", booking(this::autoCancel));
    }

    /** A path shared with other modules: the delivery segment (the named parameter "2") is answered here. */
    private static void shared(BackendServer server, String path, String segmentParam, BackendServer.Endpoint delivery) {
        BackendServer.Endpoint others = server.endpoint(path);
        server.on(path, (params, user) -> others == null || SEGMENT.equals(params.get(segmentParam))
                ? delivery.answer(params, user) : others.answer(params, user));
    }

    /** A path shared with other modules: answered here when the named id is one of this module's, else passed on. */
    private void passOn(BackendServer server, String path, String param, String list, BackendServer.Endpoint delivery) {
        BackendServer.Endpoint others = server.endpoint(path);
        server.on(path, (params, user) -> others == null || find(list, params.get(param)) != null
                ? delivery.answer(params, user) : others.answer(params, user));
    }

    /** A checkout path shared with other modules: a delivery checkout's id is answered here. */
    private void sharedCheckout(BackendServer server, String path, CheckoutEndpoint endpoint) {
        BackendServer.Endpoint others = server.endpoint(path);
        BackendServer.Endpoint delivery = checkout("checkout_id", endpoint);
        server.on(path, (params, user) -> others == null || find("checkouts", params.get("checkout_id")) != null
                ? delivery.answer(params, user) : others.answer(params, user));
    }

    private BackendServer.Endpoint checkout(String param, CheckoutEndpoint endpoint) {
        return (params, user) -> {
            if (user == null) {
                return fail("Unauthenticated");
            }
            JsonObject checkout = find("checkouts", params.get(param));
            if (checkout == null || checkout.get("user_id").getAsInt() != user.get("id").getAsInt()) {
                return fail("No such checkout");
            }
            return endpoint.answer(params, user, checkout);
        };
    }

    private BackendServer.Endpoint booking(CheckoutEndpoint endpoint) {
        return (params, user) -> {
            JsonObject booking = find("bookings", params.get("booking_id"));
            if (user == null || booking == null || booking.get("user_id").getAsInt() != user.get("id").getAsInt()) {
                return fail(user == null ? "Unauthenticated" : "No such booking");
            }
            return endpoint.answer(params, user, booking);
        };
    }

    private JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- the area, its packages and vehicles

    /** The service area that holds the point, or null. */
    private JsonObject area(double lat, double lng) {
        for (JsonElement element : data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (km(lat, lng, area.get("latitude").getAsDouble(), area.get("longitude").getAsDouble()) <= area.get("radius_km").getAsDouble()) {
                return area;
            }
        }
        return null;
    }

    private JsonObject deliveryPackage(Map<String, String> params, JsonObject user) {
        JsonObject area = area(number(params.get("latitude")), number(params.get("longitude")));
        if (area == null) {
            return fail("Delivery is not available at this pickup location");
        }
        JsonObject details = new JsonObject();
        details.addProperty("segment_id", SEGMENT);
        details.addProperty("vehicle_type", data.getAsJsonArray("vehicles").get(0).getAsJsonObject().get("id").getAsString());
        details.addProperty("service_type_id", area.get("service_type_id").getAsString());
        details.addProperty("package_type", "delivery_package");
        details.addProperty("area", area.get("id").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("details", details);
        answer.add("packages", data.getAsJsonArray("package_types"));
        return ok("Delivery packages", answer);
    }

    private JsonObject checkDropArea(Map<String, String> params, JsonObject user) {
        JsonObject area = area(number(params.get("latitude")), number(params.get("longitude")));
        return area != null && area.get("id").getAsString().equals(params.get("area_id"))
                ? ok("Drop location is in the service area", null) : fail("We do not deliver to this drop location");
    }

    /** The drops of a drop_location parameter (JSON array text), in stop order; null if unreadable or empty. */
    private static JsonArray drops(String json) {
        try {
            JsonArray drops = JsonParser.parseString(json).getAsJsonArray();
            return drops.size() == 0 ? null : drops;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The route's length in km: from the pickup through every drop in turn. */
    private static double routeKm(double lat, double lng, JsonArray drops) {
        double total = 0;
        for (JsonElement element : drops) {
            JsonObject drop = element.getAsJsonObject();
            double dropLat = number(drop.get("drop_latitude").getAsString());
            double dropLng = number(drop.get("drop_longitude").getAsString());
            total += km(lat, lng, dropLat, dropLng);
            lat = dropLat;
            lng = dropLng;
        }
        return total;
    }

    private double fare(JsonObject vehicle, double km, int stops) {
        return vehicle.get("base_fare").getAsDouble() + vehicle.get("per_km").getAsDouble() * km
                + data.get("extra_stop_charge").getAsDouble() * Math.max(0, stops - 1);
    }

    /** The vehicles by category with each one's fare and time for the pickup and drops asked about. */
    private JsonObject cars(Map<String, String> params, JsonObject user) {
        double lat = number(params.get("latitude"));
        double lng = number(params.get("longitude"));
        JsonObject area = area(lat, lng);
        if (area == null) {
            return fail("Delivery is not available at this pickup location");
        }
        JsonArray drops = drops("" + params.get("drop_location"));
        double km = drops == null ? 0 : routeKm(lat, lng, drops);
        JsonArray categories = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            JsonObject car = new JsonObject();
            car.add("id", vehicle.get("id"));
            car.add("service_type_id", area.get("service_type_id"));
            car.add("vehicleTypeName", vehicle.get("vehicleTypeName"));
            car.add("vehicleTypeImage", vehicle.get("vehicleTypeImage"));
            car.add("vehicleTypeDescription", vehicle.get("vehicleTypeDescription"));
            car.addProperty("eta", Math.max(1, Math.round(km / vehicle.get("speed_kmh").getAsDouble() * 60)) + " min");
            car.addProperty("estimate_fare", currency() + " " + money(fare(vehicle, km, drops == null ? 1 : drops.size())));
            car.addProperty("competitor_estimate_fare", "");
            all.add(car);
            JsonObject category = null;
            for (JsonElement c : categories) {
                if (c.getAsJsonObject().get("name").getAsString().equals(vehicle.get("category").getAsString())) {
                    category = c.getAsJsonObject();
                }
            }
            if (category == null) {
                category = new JsonObject();
                category.add("name", vehicle.get("category"));
                category.addProperty("category_image", "");
                category.add("vehicle", new JsonArray());
                categories.add(category);
            }
            category.getAsJsonArray("vehicle").add(car);
        }
        JsonObject serviceType = new JsonObject();
        serviceType.add("id", area.get("service_type_id"));
        serviceType.addProperty("serviceName", "Delivery");
        serviceType.add("arr_category", categories);
        serviceType.add("vehicles", all);
        JsonArray serviceTypes = new JsonArray();
        serviceTypes.add(serviceType);
        JsonObject responseData = new JsonObject();
        responseData.add("id", area.get("id"));
        responseData.add("service_types", serviceTypes);
        JsonObject config = new JsonObject();
        config.addProperty("currency", currency());
        JsonObject answer = new JsonObject();
        answer.add("response_data", responseData);
        answer.add("config_data", config);
        return ok("Vehicles", answer);
    }

    // ---- checkouts

    /**
     * Makes a checkout for the pickup, the drops and the vehicle; every drop must lie in the pickup's
     * area. With delivery_package_data "true" the receivers and packages already given for the same
     * drops in the user's last checkout are kept.
     */
    private JsonObject checkout(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        double lat = number(params.get("pickup_latitude"));
        double lng = number(params.get("pickup_longitude"));
        JsonObject area = area(lat, lng);
        if (area == null) {
            return fail("Delivery is not available at this pickup location");
        }
        JsonArray drops = drops("" + params.get("drop_location"));
        if (drops == null) {
            return fail("Please add a drop location");
        }
        JsonObject vehicle = find("vehicles", params.get("vehicle_type"));
        if (vehicle == null) {
            return fail("Please choose a vehicle");
        }
        JsonObject previous = null;
        if ("true".equals(params.get("delivery_package_data"))) {
            for (JsonElement element : data.getAsJsonArray("checkouts")) {
                if (element.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) {
                    previous = element.getAsJsonObject();
                }
            }
        }
        JsonArray stops = new JsonArray();
        for (int i = 0; i < drops.size(); i++) {
            JsonObject drop = drops.get(i).getAsJsonObject();
            if (area(number(drop.get("drop_latitude").getAsString()), number(drop.get("drop_longitude").getAsString())) != area) {
                return fail("We do not deliver to " + drop.get("drop_location").getAsString());
            }
            JsonObject stop = new JsonObject();
            stop.addProperty("id", nextId("next_drop_id", 9001));
            stop.addProperty("stop_no", "" + (i + 1));
            stop.add("drop_location", drop.get("drop_location"));
            stop.addProperty("drop_latitude", drop.get("drop_latitude").getAsString());
            stop.addProperty("drop_longitude", drop.get("drop_longitude").getAsString());
            stop.addProperty("details_fill_status", false);
            JsonObject kept = previous == null ? null : sameDrop(previous, stop);
            if (kept != null) {
                for (String key : new String[]{"details_fill_status", "receiver_name", "receiver_phone", "additional_notes",
                        "product_image_one", "product_image_two", "packages"}) {
                    if (kept.has(key)) {
                        stop.add(key, kept.get(key));
                    }
                }
            }
            stops.add(stop);
        }
        boolean later = "2".equals(params.get("booking_type"));
        if (later && (isEmpty(params.get("later_date")) || isEmpty(params.get("later_time")))) {
            return fail("Please choose the date and time of the delivery");
        }
        JsonObject checkout = new JsonObject();
        checkout.addProperty("id", nextId("next_checkout_id", 7001));
        checkout.add("user_id", user.get("id"));
        checkout.addProperty("pick_up_location", "" + params.get("pick_up_location"));
        checkout.addProperty("pickup_latitude", "" + lat);
        checkout.addProperty("pickup_longitude", "" + lng);
        checkout.add("area", area.get("id"));
        checkout.add("vehicle_type", vehicle.get("id"));
        checkout.addProperty("booking_type", later ? "2" : "1");
        checkout.addProperty("later_date", later ? params.get("later_date") : "");
        checkout.addProperty("later_time", later ? params.get("later_time") : "");
        checkout.addProperty("km", routeKm(lat, lng, drops));
        checkout.add("drops", stops);
        data.getAsJsonArray("checkouts").add(checkout);
        return ok("Checkout", view(checkout));
    }

    private static JsonObject sameDrop(JsonObject checkout, JsonObject stop) {
        for (JsonElement element : checkout.getAsJsonArray("drops")) {
            JsonObject drop = element.getAsJsonObject();
            if (drop.get("drop_latitude").getAsString().equals(stop.get("drop_latitude").getAsString())
                    && drop.get("drop_longitude").getAsString().equals(stop.get("drop_longitude").getAsString())) {
                return drop;
            }
        }
        return null;
    }

    /** Saves one drop's receiver, notes, photos and packages; a drop is filled once it has a receiver. */
    private JsonObject storeDropDetails(Map<String, String> params, JsonObject user, JsonObject checkout) {
        JsonObject drop = null;
        for (JsonElement element : checkout.getAsJsonArray("drops")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(params.get("delivery_checkout_detail_id"))) {
                drop = element.getAsJsonObject();
            }
        }
        if (drop == null) {
            return fail("No such drop location");
        }
        if (isEmpty(params.get("receiver_name")) || isEmpty(params.get("receiver_phone"))) {
            return fail("Please enter the receiver's name and phone number");
        }
        String packagesText = params.containsKey("vehicle_delivery_package") ? params.get("vehicle_delivery_package") : params.get("product_data");
        JsonArray packages;
        try {
            packages = JsonParser.parseString(isEmpty(packagesText) ? "[]" : packagesText).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("The package details could not be read");
        }
        drop.addProperty("receiver_name", params.get("receiver_name"));
        drop.addProperty("receiver_phone", params.get("receiver_phone"));
        drop.addProperty("additional_notes", "" + params.getOrDefault("additional_notes", ""));
        drop.addProperty("product_image_one", "" + params.getOrDefault("product_image_one", ""));
        drop.addProperty("product_image_two", "" + params.getOrDefault("product_image_two", ""));
        drop.add("packages", packages);
        drop.addProperty("details_fill_status", true);
        return ok("Drop details saved", view(checkout));
    }

    /** The number of boxes of one package row, as the package screen (no_of_box, number_of_box) or the products step (quantity) sends it. */
    private static String boxes(JsonObject row) {
        for (String key : new String[]{"no_of_box", "number_of_box", "quantity"}) {
            if (row.has(key)) {
                return row.get(key).getAsString();
            }
        }
        return "1";
    }

    /** The weight of one package row, all its boxes: a defined package type's dead weight, or the row's own weight, per box. */
    private double weight(JsonObject row) {
        double each = row.has("weight") ? number(row.get("weight").getAsString()) : 0;
        if (row.has("id") && find("package_types", row.get("id").getAsString()) != null) {
            each = number(find("package_types", row.get("id").getAsString()).get("dead_weight").getAsString());
        }
        return each * Math.max(1, number(boxes(row)));
    }

    private double totalWeight(JsonObject checkout) {
        double total = 0;
        for (JsonElement drop : checkout.getAsJsonArray("drops")) {
            if (drop.getAsJsonObject().has("packages")) {
                for (JsonElement row : drop.getAsJsonObject().getAsJsonArray("packages")) {
                    total += weight(row.getAsJsonObject());
                }
            }
        }
        return total;
    }

    /** The vehicles that can carry every package of the checkout's drops. */
    private JsonObject vehiclesForPackages(Map<String, String> params, JsonObject user, JsonObject checkout) {
        double weight = totalWeight(checkout);
        JsonArray vehicles = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            if (vehicle.get("max_weight").getAsDouble() >= weight) {
                JsonObject item = new JsonObject();
                item.add("id", vehicle.get("id"));
                item.add("vehicleTypeName", vehicle.get("vehicleTypeName"));
                item.add("vehicleTypeImage", vehicle.get("vehicleTypeImage"));
                vehicles.add(item);
            }
        }
        if (vehicles.size() == 0) {
            return fail("No vehicle can carry " + money(weight) + " kg");
        }
        JsonObject answer = new JsonObject();
        answer.add("response_data", vehicles);
        return ok("Vehicles", answer);
    }

    private JsonObject promoCodes() {
        JsonArray codes = new JsonArray();
        for (JsonElement code : data.getAsJsonArray("promo_codes")) {
            if (!expired(code.getAsJsonObject())) {
                codes.add(code);
            }
        }
        return ok("Promo codes", codes);
    }

    private JsonObject applyPromo(Map<String, String> params, JsonObject user, JsonObject checkout) {
        JsonObject code = null;
        for (JsonElement element : data.getAsJsonArray("promo_codes")) {
            if (element.getAsJsonObject().get("promoCode").getAsString().equalsIgnoreCase("" + params.get("promo_code"))) {
                code = element.getAsJsonObject();
            }
        }
        if (code == null) {
            return fail("Invalid promo code");
        }
        if (expired(code)) {
            return fail("This promo code has expired");
        }
        double minimum = number(code.get("order_minimum_amount").getAsString());
        if (subtotal(checkout) < minimum) {
            return fail("This promo code needs an order of at least " + currency() + " " + money(minimum));
        }
        checkout.addProperty("promo_code", code.get("promoCode").getAsString());
        return ok("Promo code applied", view(checkout));
    }

    private double subtotal(JsonObject checkout) {
        return fare(find("vehicles", checkout.get("vehicle_type").getAsString()), checkout.get("km").getAsDouble(),
                checkout.getAsJsonArray("drops").size());
    }

    private double discount(JsonObject checkout) {
        if (!checkout.has("promo_code")) {
            return 0;
        }
        for (JsonElement element : data.getAsJsonArray("promo_codes")) {
            JsonObject code = element.getAsJsonObject();
            if (code.get("promoCode").getAsString().equals(checkout.get("promo_code").getAsString())) {
                return Math.min(subtotal(checkout) * code.get("promo_percentage").getAsDouble() / 100,
                        number(code.get("promo_percentage_maximum_discount").getAsString()));
            }
        }
        return 0;
    }

    /** The checkout as the screens read it (ModelResponseCheckOut, ModelDeliveryCheckout and ModelDeliveryDetails). */
    private JsonObject view(JsonObject checkout) {
        JsonObject vehicle = find("vehicles", checkout.get("vehicle_type").getAsString());
        JsonArray drops = checkout.getAsJsonArray("drops");
        JsonObject location = new JsonObject();
        location.add("pickup", point(checkout.get("pick_up_location").getAsString(), checkout.get("pickup_latitude").getAsString(),
                checkout.get("pickup_longitude").getAsString()));
        JsonObject last = drops.get(drops.size() - 1).getAsJsonObject();
        location.add("drop", point(last.get("drop_location").getAsString(), last.get("drop_latitude").getAsString(),
                last.get("drop_longitude").getAsString()));
        JsonArray details = new JsonArray();
        JsonArray packages = new JsonArray();
        for (JsonElement element : drops) {
            JsonObject drop = element.getAsJsonObject().deepCopy();
            // A drop not yet filled answers its receiver and image fields empty, not absent.
            for (String key : new String[]{"receiver_name", "receiver_phone", "additional_notes", "product_image_one", "product_image_two"}) {
                if (!drop.has(key)) {
                    drop.addProperty(key, "");
                }
            }
            if (drop.has("packages")) {
                for (JsonElement row : drop.getAsJsonArray("packages")) {
                    JsonObject p = row.getAsJsonObject();
                    JsonObject item = p.deepCopy();
                    JsonObject type = p.has("id") ? find("package_types", p.get("id").getAsString()) : null;
                    item.addProperty("product_name", type != null ? type.get("package_name").getAsString()
                            : p.has("product_name") ? p.get("product_name").getAsString() : "");
                    item.addProperty("no_of_box", boxes(p));
                    item.addProperty("weight", money(weight(p) / Math.max(1, number(boxes(p)))));
                    packages.add(item);
                }
                drop.remove("packages");
            }
            details.add(drop);
        }
        JsonObject requestType = new JsonObject();
        boolean later = checkout.get("booking_type").getAsString().equals("2");
        requestType.addProperty("type", later ? "LATER" : "NOW");
        requestType.addProperty("date", checkout.get("later_date").getAsString());
        requestType.addProperty("time", checkout.get("later_time").getAsString());
        JsonObject vehicleDetails = new JsonObject();
        vehicleDetails.add("name", vehicle.get("vehicleTypeName"));
        vehicleDetails.add("icon", vehicle.get("vehicleTypeImage"));
        vehicleDetails.addProperty("weight", vehicle.get("vehicleTypeDescription").getAsString());
        double subtotal = subtotal(checkout);
        double discount = discount(checkout);
        JsonArray receipt = new JsonArray();
        receipt.add(receiptRow("Base fare", vehicle.get("base_fare").getAsDouble()));
        receipt.add(receiptRow("Distance (" + money(checkout.get("km").getAsDouble()) + " km)",
                vehicle.get("per_km").getAsDouble() * checkout.get("km").getAsDouble()));
        if (drops.size() > 1) {
            receipt.add(receiptRow("Extra stops (" + (drops.size() - 1) + ")", data.get("extra_stop_charge").getAsDouble() * (drops.size() - 1)));
        }
        if (discount > 0) {
            receipt.add(receiptRow("Promo code " + checkout.get("promo_code").getAsString(), -discount));
        }
        receipt.add(receiptRow("Total", subtotal - discount));
        JsonObject view = new JsonObject();
        view.add("id", checkout.get("id"));
        view.add("location", location);
        view.add("delivery_drop_details", details);
        view.add("request_type", requestType);
        view.add("vehicle_details", vehicleDetails);
        view.add("packages", packages);
        view.add("vehicle_delivery_packages", packages);
        view.add("product_list", productList());
        view.addProperty("additional_mover_enable", true);
        view.add("additional_mover_charge", data.get("additional_mover_charge"));
        view.addProperty("estimate_bill", currency() + " " + money(subtotal - discount));
        view.add("estimate_receipt", receipt);
        view.addProperty("promo_code", checkout.has("promo_code") ? checkout.get("promo_code").getAsString() : "");
        view.add("selectedPaymentMethod", checkout.has("payment_method") ? checkout.get("payment_method") : data.get("payment_method"));
        return view;
    }

    private JsonArray productList() {
        JsonArray products = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("package_types")) {
            JsonObject type = element.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.add("id", type.get("id"));
            product.add("product_name", type.get("package_name"));
            product.addProperty("weight_unit", type.get("dead_weight").getAsString() + " kg");
            product.add("delivery_product_image", type.get("package_image"));
            product.addProperty("description", type.get("package_length").getAsString() + " x " + type.get("package_width").getAsString()
                    + " x " + type.get("package_height").getAsString() + " cm");
            product.addProperty("price", "");
            products.add(product);
        }
        return products;
    }

    private static JsonObject point(String name, String lat, String lng) {
        JsonObject address = new JsonObject();
        address.addProperty("name", name);
        address.addProperty("latitude", lat);
        address.addProperty("longitude", lng);
        JsonObject point = new JsonObject();
        point.add("address", address);
        return point;
    }

    private JsonObject receiptRow(String label, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("highlighted_text", label);
        row.addProperty("highlighted_text_color", "333333");
        row.addProperty("value_text", (amount < 0 ? "- " : "") + currency() + " " + money(Math.abs(amount)));
        row.addProperty("value_text_color", "333333");
        row.addProperty("description_text", "");
        return row;
    }

    // ---- bookings

    /** The payment method chosen for the checkout (one of payment_options), shown on it from then on. */
    private JsonObject payWith(Map<String, String> params, JsonObject user, JsonObject checkout) {
        for (JsonElement option : data.getAsJsonArray("payment_options")) {
            if (option.getAsJsonObject().get("id").getAsString().equals(params.get("payment_method_id"))) {
                checkout.add("payment_method", option);
                return ok("Payment method updated", view(checkout));
            }
        }
        return fail("This payment method is not available for this delivery");
    }

    /**
     * Books the checkout once every drop has its receiver and a payment method is chosen; the
     * additional movers are charged on top. A delivery now waits for a driver (1001); a later one
     * is scheduled.
     */
    private JsonObject confirm(Map<String, String> params, JsonObject user, JsonObject checkout) {
        if (checkout.has("booking_id")) {
            return fail("This checkout is already booked");
        }
        for (JsonElement drop : checkout.getAsJsonArray("drops")) {
            if (!drop.getAsJsonObject().get("details_fill_status").getAsBoolean()) {
                return fail("Please add the receiver details of every drop location");
            }
        }
        if (isEmpty(params.get("payment_method_id"))) {
            return fail("Please select a payment method");
        }
        int movers = (int) Math.max(0, number(params.get("additional_movers")));
        double amount = subtotal(checkout) - discount(checkout) + movers * number(data.get("additional_mover_charge").getAsString());
        JsonObject booking = new JsonObject();
        booking.addProperty("id", nextId("next_booking_id", 8001));
        booking.add("user_id", user.get("id"));
        booking.add("checkout_id", checkout.get("id"));
        booking.add("vehicle_type", checkout.get("vehicle_type"));
        booking.add("booking_type", checkout.get("booking_type"));
        booking.addProperty("booking_status", "1001");
        booking.addProperty("payment_method_id", params.get("payment_method_id"));
        booking.addProperty("additional_movers", movers);
        booking.addProperty("amount", currency() + " " + money(amount));
        booking.addProperty("date", checkout.get("booking_type").getAsString().equals("2")
                ? checkout.get("later_date").getAsString() + " " + checkout.get("later_time").getAsString() : LocalDate.now().toString());
        booking.add("pickup_address", checkout.get("pick_up_location"));
        JsonArray drops = checkout.getAsJsonArray("drops");
        booking.add("drop_address", drops.get(drops.size() - 1).getAsJsonObject().get("drop_location"));
        data.getAsJsonArray("bookings").add(booking);
        checkout.add("booking_id", booking.get("id"));
        JsonObject answer = new JsonObject();
        answer.add("id", booking.get("id"));
        answer.add("booking_type", booking.get("booking_type"));
        return ok(booking.get("booking_type").getAsString().equals("2")
                ? "Your delivery is scheduled for " + booking.get("date").getAsString() : "Looking for a driver", answer);
    }

    private static JsonObject status(JsonObject booking, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("booking_id", booking.get("id").getAsString());
        status.add("booking_status", booking.get("booking_status"));
        return ok(message, status);
    }

    /** A waiting delivery is accepted by a free driver with its vehicle, if there is one. */
    private JsonObject bookingStatus(Map<String, String> params, JsonObject user, JsonObject booking) {
        if (booking.get("booking_status").getAsString().equals("1001") && booking.get("booking_type").getAsString().equals("1")) {
            for (JsonElement element : data.getAsJsonArray("drivers")) {
                JsonObject driver = element.getAsJsonObject();
                if (!driver.get("busy").getAsBoolean() && driver.get("vehicle_type").getAsInt() == booking.get("vehicle_type").getAsInt()) {
                    driver.addProperty("busy", true);
                    booking.add("driver_id", driver.get("id"));
                    booking.addProperty("booking_status", "1002");
                    return status(booking, driver.get("name").getAsString() + " accepted your delivery");
                }
            }
        }
        return status(booking, booking.get("booking_status").getAsString().equals("1001") ? "Looking for a driver" : "Booking status");
    }

    /** Cancels a delivery no driver has accepted yet; an accepted one stays as it is. */
    private JsonObject autoCancel(Map<String, String> params, JsonObject user, JsonObject booking) {
        if (booking.get("booking_status").getAsString().equals("1001")) {
            booking.addProperty("booking_status", "1016");
            return status(booking, "Your delivery request is cancelled");
        }
        return status(booking, "A driver has already accepted your delivery");
    }

    private JsonObject activeBookings(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        JsonArray active = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            int status = booking.get("booking_status").getAsInt();
            if (booking.get("user_id").getAsInt() == user.get("id").getAsInt() && status >= 1001 && status <= 1005
                    && booking.get("booking_type").getAsString().equals("1")) {
                JsonObject ride = new JsonObject();
                ride.add("id", booking.get("id"));
                ride.addProperty("booking_status", "" + status);
                ride.addProperty("payment_status", 0);
                active.add(ride);
            }
        }
        return active.size() == 0 ? fail("No active booking") : ok("Active bookings", active);
    }

    /** The user's deliveries, newest first: active (waiting, accepted or scheduled) or past (cancelled). */
    private JsonObject history(JsonObject user, boolean active) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        JsonArray rides = new JsonArray();
        JsonArray bookings = data.getAsJsonArray("bookings");
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JsonObject booking = bookings.get(i).getAsJsonObject();
            boolean ended = booking.get("booking_status").getAsInt() >= 1005;
            if (booking.get("user_id").getAsInt() == user.get("id").getAsInt() && ended != active) {
                JsonObject ride = new JsonObject();
                ride.addProperty("id", booking.get("id").getAsString());
                ride.addProperty("status_text", statusText(booking));
                ride.addProperty("service_type", find("vehicles", booking.get("vehicle_type").getAsString()).get("vehicleTypeName").getAsString());
                ride.add("date", booking.get("date"));
                ride.add("pickup_address", booking.get("pickup_address"));
                ride.add("drop_address", booking.get("drop_address"));
                ride.add("amount", booking.get("amount"));
                rides.add(ride);
            }
        }
        return rides.size() == 0 ? fail(active ? "No active deliveries" : "No past deliveries") : ok("Deliveries", rides);
    }

    private static String statusText(JsonObject booking) {
        switch (booking.get("booking_status").getAsString()) {
            case "1001": return booking.get("booking_type").getAsString().equals("2") ? "Scheduled" : "Looking for a driver";
            case "1002": return "Driver is on the way";
            case "1016": return "Cancelled";
            default: return "Delivery " + booking.get("booking_status").getAsString();
        }
    }

    // ---- helpers

    private int nextId(String counter, int first) {
        int id = data.has(counter) ? data.get(counter).getAsInt() : first;
        data.addProperty(counter, id + 1);
        return id;
    }

    private String currency() {
        return data.get("currency").getAsString();
    }

    private static boolean expired(JsonObject code) {
        String end = code.get("end_date").getAsString();
        return !end.isEmpty() && LocalDate.parse(end).isBefore(LocalDate.now());
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty() || text.equals("null");
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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
}
