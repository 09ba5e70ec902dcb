// Stand-in for the platform's ride endpoints as the rider's app sees them: the user's bookings
// (active, past, in-drive requests waiting for offers) seeded from taxitrips.json and those made
// through TaxiEndpoints' confirm, their details,
// cancelling with a reason while the ride allows it, tracking (each poll moves the driver one point
// along the ride's route: to the pickup, where the ride starts on the next poll, then to the drop,
// where it ends), rating the driver, mailing the invoice (recorded in the state's invoices_mailed),
// the ride's chat, support questions (support_queries), accepting a driver's in-drive offer, a
// ride's SOS and panic requests (sos_requests), a new drop and a tip once a driver has the ride
// (other bookings' tips are OnlinePaymentsEndpoints').
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TaxiTripsEndpoints {
    private static final List<String> ACTIVE = Arrays.asList("ACCEPTED", "ARRIVED", "STARTED");
    private static final List<String> CANCELLABLE = Arrays.asList("BIDDING", "ACCEPTED", "ARRIVED");
    private final BackendServer server;
    private final JsonObject data;

    /** An endpoint about one of the signed-in user's bookings (the "booking_id" parameter). */
    private interface BookingEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject booking);
    }

    public TaxiTripsEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("taxitrips");
        server.state().add("invoices_mailed", new JsonArray());
        server.state().add("support_queries", new JsonArray());
        server.state().add("sos_requests", new JsonArray());
        server.on("api/user/booking/history/active", (params, user) -> list(params, user, true));
        server.on("api/user/booking/history", (params, user) -> list(params, user, false));
        server.on("api/user/booking/history/detail", booking((params, booking) ->
                BackendServer.ok("Booking details", details(booking))));
        server.on("api/user/cancel-reasons", booking(this::cancelReasons));
        server.on("api/user/booking/cancel", booking(this::cancel));
        server.on("api/user/booking/tracking", booking((params, booking) -> {
            advance(booking);
            return BackendServer.ok("Tracking", tracking(booking));
        }));
        server.on("api/user/rate-to-driver", booking(this::rate));
        server.on("api/user/chat", booking((params, booking) -> booking.getAsJsonArray("chat").size() == 0
                ? BackendServer.fail("No messages yet") : BackendServer.ok("Chat", booking.getAsJsonArray("chat"))));
        server.on("api/user/chat/send_message", booking(this::sendMessage));
        server.on("api/user/in-drive-confirm", booking(this::acceptOffer));
        server.on("api/user/customer_support", this::support);
        server.on("api/user/sos/request", booking((params, booking) -> sos("SOS", params, booking)));
        server.on("api/user/sos-request", booking((params, booking) -> sos("PANIC", params, booking)));
        server.on("api/user/booking/change_address", booking(this::changeDrop));
        BackendServer.Endpoint otherTip = server.endpoint("api/user/add-tip");
        server.on("api/user/add-tip", (params, user) -> otherTip != null && !ids().contains(params.get("booking_id"))
                ? otherTip.answer(params, user) : booking(this::tip).answer(params, user));
        for (JsonElement booking : data.getAsJsonArray("bookings")) {
            String id = booking.getAsJsonObject().get("id").getAsString();
            server.on("api/user/booking/invoice/" + id, (params, user) -> {
                params.put("booking_id", id);
                return booking(this::mailInvoice).answer(params, user);
            });
        }
    }

    private BackendServer.Endpoint booking(BookingEndpoint endpoint) {
        return (params, user) -> {
            if (user == null) {
                return BackendServer.fail("Unauthenticated");
            }
            for (JsonElement booking : bookings()) {
                JsonObject b = booking.getAsJsonObject();
                if (b.get("id").getAsString().equals(params.get("booking_id")) && b.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                    return endpoint.answer(params, b);
                }
            }
            return BackendServer.fail("No such booking");
        };
    }

    /** The bookings made through confirm, newest first, then the seed ones. */
    private JsonArray bookings() {
        JsonArray made = TaxiEndpoints.shared(server, "taxi_bookings");
        JsonArray all = new JsonArray();
        for (int i = made.size() - 1; i >= 0; i--) {
            all.add(made.get(i));
        }
        all.addAll(data.getAsJsonArray("bookings"));
        return all;
    }

    /** The ids of all the bookings here, whoever made them. */
    private List<String> ids() {
        List<String> ids = new java.util.ArrayList<>();
        for (JsonElement booking : bookings()) {
            ids.add(booking.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    private static String status(JsonObject booking) {
        return booking.get("status").getAsString();
    }

    private String statusText(JsonObject booking) {
        return data.getAsJsonObject("status_texts").get(status(booking)).getAsString();
    }

    private JsonObject driver(JsonObject booking) {
        return booking.has("driver_id") ? driverById(booking.get("driver_id").getAsInt()) : null;
    }

    private JsonObject driverById(int id) {
        for (JsonElement driver : data.getAsJsonArray("drivers")) {
            if (driver.getAsJsonObject().get("id").getAsInt() == id) {
                return driver.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user's rides of a segment, newest first: active ones (with in_drive "1": only in-drive
     * requests still waiting for an offer) or past ones (ended or cancelled).
     */
    private JsonObject list(Map<String, String> params, JsonObject user, boolean active) {
        if (user == null) {
            return BackendServer.fail("Unauthenticated");
        }
        boolean inDrive = "1".equals(params.get("in_drive"));
        JsonArray rides = new JsonArray();
        for (JsonElement element : bookings()) {
            JsonObject booking = element.getAsJsonObject();
            String status = status(booking);
            boolean wanted = !active ? status.equals("COMPLETED") || status.equals("CANCELLED")
                    : inDrive ? status.equals("BIDDING") : ACTIVE.contains(status);
            if (wanted && booking.get("user_id").getAsInt() == user.get("id").getAsInt()
                    && booking.get("segment_id").getAsString().equals(params.get("segment_id"))) {
                JsonObject ride = new JsonObject();
                ride.addProperty("id", booking.get("id").getAsString());
                ride.addProperty("status_text", statusText(booking));
                ride.add("service_type", booking.get("service_type"));
                ride.add("date", booking.get("date"));
                ride.add("pickup_address", booking.getAsJsonObject("pickup").get("address"));
                ride.add("drop_address", booking.getAsJsonObject("drop").get("address"));
                ride.add("amount", booking.get("fare"));
                JsonObject driver = driver(booking);
                if (driver != null) {
                    ride.add("driver_name", driver.get("name"));
                }
                rides.add(ride);
            }
        }
        if (rides.size() == 0) {
            return BackendServer.fail(active ? (inDrive ? "No ride requests waiting for offers" : "No active rides") : "No past rides");
        }
        return BackendServer.ok("Rides", rides);
    }

    private static JsonObject section(boolean visibility, JsonElement sectionData) {
        JsonObject section = new JsonObject();
        section.addProperty("visibility", visibility);
        section.add("data", sectionData);
        return section;
    }

    /** The details screen's sections and the actions the ride allows now. */
    private JsonObject details(JsonObject booking) {
        String status = status(booking);
        boolean ended = status.equals("COMPLETED");
        JsonObject details = new JsonObject();
        JsonObject map = new JsonObject();
        map.add("map_image", booking.get("map_image"));
        details.add("holder_map_image", section(booking.has("map_image"), map));
        JsonObject description = new JsonObject();
        description.addProperty("booking_number", "#" + booking.get("id").getAsString());
        description.add("service_type", booking.get("service_type"));
        description.addProperty("status_text", statusText(booking));
        description.add("date", booking.get("date"));
        details.add("holder_booking_description", section(true, description));
        JsonObject pickDrop = new JsonObject();
        pickDrop.add("pick_text", booking.getAsJsonObject("pickup").get("address"));
        pickDrop.add("drop_text", booking.getAsJsonObject("drop").get("address"));
        details.add("holder_pickdrop_location", section(true, pickDrop));
        if (booking.has("family_member")) {
            details.add("holder_family_member", section(true, booking.get("family_member")));
        }
        JsonObject driver = driver(booking);
        JsonObject driverData = new JsonObject();
        if (driver != null) {
            driverData.add("driver_name", driver.get("name"));
            driverData.add("image", driver.get("image"));
            driverData.add("rating", driver.get("rating"));
            driverData.add("vehicle_number", driver.getAsJsonObject("vehicle").get("number"));
            driverData.add("vehicle_make_model", driver.getAsJsonObject("vehicle").get("make_model"));
            driverData.addProperty("can_rate", ended && !booking.has("user_rating"));
        }
        details.add("holder_driver", section(driver != null, driverData));
        details.add("holder_metering", section(ended && booking.has("metering"), booking.get("metering")));
        JsonObject receipt = new JsonObject();
        receipt.add("lines", booking.has("receipt") ? booking.get("receipt") : new JsonArray());
        receipt.add("total", booking.get("fare"));
        receipt.add("payment_method", booking.get("payment_method"));
        details.add("holder_receipt", section(ended, receipt));
        if (status.equals("BIDDING")) {
            JsonObject inDrive = new JsonObject();
            inDrive.add("timer", booking.get("timer"));
            JsonArray offers = new JsonArray();
            for (JsonElement element : booking.getAsJsonArray("offers")) {
                JsonObject offer = element.getAsJsonObject();
                JsonObject offerDriver = driverById(offer.get("driver_id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("driver_id", offer.get("driver_id"));
                row.add("driver_name", offerDriver.get("name"));
                row.add("image", offerDriver.get("image"));
                row.add("rating", offerDriver.get("rating"));
                row.add("trip_count", offerDriver.get("trip_count"));
                row.add("amount", offer.get("amount"));
                offers.add(row);
            }
            inDrive.add("counter_offer_drivers", offers);
            JsonObject holder = new JsonObject();
            holder.add("data", inDrive);
            details.add("holder_in_drive", holder);
        }
        JsonObject buttons = new JsonObject();
        buttons.addProperty("track", ACTIVE.contains(status));
        buttons.addProperty("cancel", CANCELLABLE.contains(status));
        buttons.addProperty("mail_invoice", ended);
        buttons.addProperty("support", true);
        buttons.addProperty("coupon", false);
        details.add("button_visibility", buttons);
        JsonObject proof = new JsonObject();
        for (String key : new String[]{"product_image", "receiver_name", "upload_delivery_image", "receiver_phone"}) {
            proof.addProperty(key, "");
        }
        details.add("proof_of_delivery", booking.has("proof_of_delivery") ? booking.get("proof_of_delivery") : proof);
        return details;
    }

    /** The reasons to pick from, and the charge: nothing before the driver has reached the pickup. */
    private JsonObject cancelReasons(Map<String, String> params, JsonObject booking) {
        if (!CANCELLABLE.contains(status(booking))) {
            return BackendServer.fail("This ride can no longer be cancelled");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cancel_charges", status(booking).equals("ARRIVED") ? booking.get("cancel_charges").getAsString() : "0");
        answer.add("response_data", data.getAsJsonArray("cancel_reasons"));
        return BackendServer.ok("Cancel reasons", answer);
    }

    private JsonObject cancel(Map<String, String> params, JsonObject booking) {
        if (!CANCELLABLE.contains(status(booking))) {
            return BackendServer.fail("This ride can no longer be cancelled");
        }
        boolean known = false;
        for (JsonElement reason : data.getAsJsonArray("cancel_reasons")) {
            known |= reason.getAsJsonObject().get("id").getAsString().equals(params.get("cancel_reason_id"));
        }
        if (!known) {
            return BackendServer.fail("Please choose a reason for cancelling");
        }
        if (status(booking).equals("ARRIVED")) {
            booking.addProperty("cancel_charged", booking.get("cancel_charges").getAsString());
        }
        booking.addProperty("status", "CANCELLED");
        booking.addProperty("cancel_reason_id", Integer.parseInt(params.get("cancel_reason_id")));
        return BackendServer.ok("Ride cancelled", null);
    }

    /** One poll's worth of the driver's progress: one route point, or the start at the pickup. */
    private static void advance(JsonObject booking) {
        int last = booking.getAsJsonArray("route").size() - 1;
        int index = booking.get("driver_index").getAsInt();
        switch (status(booking)) {
            case "ACCEPTED":
                booking.addProperty("driver_index", ++index);
                if (index >= booking.get("pickup_index").getAsInt()) {
                    booking.addProperty("status", "ARRIVED");
                }
                break;
            case "ARRIVED":
                booking.addProperty("status", "STARTED");
                break;
            case "STARTED":
                booking.addProperty("driver_index", ++index);
                if (index >= last) {
                    booking.addProperty("status", "COMPLETED");
                }
                break;
            default:
                break;
        }
    }

    private static JsonObject point(JsonArray latLng, String address) {
        JsonObject point = new JsonObject();
        if (address != null) {
            point.addProperty("address", address);
        }
        point.add("latitude", latLng.get(0));
        point.add("longitude", latLng.get(1));
        return point;
    }

    private JsonObject tracking(JsonObject booking) {
        JsonArray route = booking.getAsJsonArray("route");
        int index = booking.get("driver_index").getAsInt();
        boolean started = status(booking).equals("STARTED");
        int target = started ? route.size() - 1 : booking.get("pickup_index").getAsInt();
        double km = 0;
        for (int i = index; i < target; i++) {
            km += distanceKm(route.get(i).getAsJsonArray(), route.get(i + 1).getAsJsonArray());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("booking_id", booking.get("id").getAsString());
        answer.add("booking_status", booking.get("status"));
        answer.addProperty("status_text", statusText(booking));
        answer.add("service_type", booking.get("service_type"));
        answer.add("payment_method", booking.get("payment_method"));
        answer.add("payment_method_id", booking.get("payment_method_id"));
        answer.add("otp", booking.get("otp"));
        answer.addProperty("eta", Math.max(0, target - index) * 2 + " min");
        answer.addProperty("est_distance", String.format("%.1f km", km));
        answer.addProperty("cancelable", CANCELLABLE.contains(status(booking)));
        JsonObject driver = driver(booking);
        if (driver != null) {
            JsonObject driverData = new JsonObject();
            for (String key : new String[]{"name", "image", "rating", "phone"}) {
                driverData.add(key, driver.get(key));
            }
            answer.add("driver", driverData);
            answer.add("vehicle", driver.get("vehicle"));
        }
        answer.add("pickup", booking.get("pickup"));
        answer.add("drop", booking.get("drop"));
        answer.add("driver_location", point(route.get(index).getAsJsonArray(), null));
        JsonArray points = new JsonArray();
        for (JsonElement latLng : route) {
            points.add(point(latLng.getAsJsonArray(), null));
        }
        answer.add("route", points);
        return answer;
    }

    private static double distanceKm(JsonArray from, JsonArray to) {
        double lat1 = Math.toRadians(from.get(0).getAsDouble()), lat2 = Math.toRadians(to.get(0).getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(to.get(1).getAsDouble() - from.get(1).getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject rate(Map<String, String> params, JsonObject booking) {
        if (!status(booking).equals("COMPLETED")) {
            return BackendServer.fail("You can rate the driver once the ride has ended");
        }
        if (booking.has("user_rating")) {
            return BackendServer.fail("You have already rated this ride");
        }
        double rating;
        try {
            rating = Double.parseDouble(params.getOrDefault("rating", ""));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) {
            return BackendServer.fail("Please give a rating from 1 to 5 stars");
        }
        booking.addProperty("user_rating", rating);
        booking.addProperty("user_comment", params.getOrDefault("comment", ""));
        return BackendServer.ok("Thanks for rating your driver", null);
    }

    private JsonObject sendMessage(Map<String, String> params, JsonObject booking) {
        if (!ACTIVE.contains(status(booking))) {
            return BackendServer.fail("Chat is closed for this ride");
        }
        String text = params.getOrDefault("message", "").trim();
        if (text.isEmpty()) {
            return BackendServer.fail("Please type a message");
        }
        JsonObject message = new JsonObject();
        message.addProperty("sender", "USER");
        message.addProperty("message", text);
        message.addProperty("time", java.time.LocalTime.now().withNano(0).withSecond(0).toString());
        booking.getAsJsonArray("chat").add(message);
        return BackendServer.ok("Message sent", booking.getAsJsonArray("chat"));
    }

    /** Books the driver whose offer the user accepted, at the offered price. */
    private JsonObject acceptOffer(Map<String, String> params, JsonObject booking) {
        if (!status(booking).equals("BIDDING")) {
            return BackendServer.fail("This request already has a driver");
        }
        for (JsonElement element : booking.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (offer.get("driver_id").getAsString().equals(params.get("driver_id"))) {
                booking.add("driver_id", offer.get("driver_id"));
                booking.add("fare", offer.get("amount"));
                booking.addProperty("status", "ACCEPTED");
                JsonObject answer = new JsonObject();
                answer.add("booking_id", booking.get("id"));
                return BackendServer.ok("Ride confirmed", answer);
            }
        }
        return BackendServer.fail("This offer is no longer available");
    }

    private JsonObject mailInvoice(Map<String, String> params, JsonObject booking) {
        String email = params.getOrDefault("email", "").trim();
        if (!status(booking).equals("COMPLETED")) {
            return BackendServer.fail("The invoice is ready once the ride has ended");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return BackendServer.fail("Please enter a valid email address");
        }
        JsonObject mail = new JsonObject();
        mail.add("booking_id", booking.get("id"));
        mail.addProperty("email", email);
        server.state().getAsJsonArray("invoices_mailed").add(mail);
        return BackendServer.ok("Invoice sent to " + email, null);
    }

    /** Records an SOS (or panic) request for the ride at the place sent. */
    private JsonObject sos(String kind, Map<String, String> params, JsonObject booking) {
        JsonArray place = place(params);
        if (place == null) {
            return BackendServer.fail("Your location is needed to send an SOS");
        }
        JsonObject request = new JsonObject();
        request.addProperty("kind", kind);
        request.add("booking_id", booking.get("id"));
        request.add("user_id", booking.get("user_id"));
        request.add("latitude", place.get(0));
        request.add("longitude", place.get(1));
        server.state().getAsJsonArray("sos_requests").add(request);
        return BackendServer.ok((kind.equals("SOS") ? "SOS sent for ride #" : "Help is being sent to ride #") + booking.get("id").getAsString(), request);
    }

    /** The latitude and longitude parameters, or null when they are not numbers. */
    private static JsonArray place(Map<String, String> params) {
        try {
            JsonArray latLng = new JsonArray();
            latLng.add(Double.parseDouble(params.get("latitude")));
            latLng.add(Double.parseDouble(params.get("longitude")));
            return latLng;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Moves the drop of a ride not yet ended (and its route's end) to the place sent; answers its tracking. */
    private JsonObject changeDrop(Map<String, String> params, JsonObject booking) {
        if (!ACTIVE.contains(status(booking)) && !status(booking).equals("REQUESTED")) {
            return BackendServer.fail("The drop of this ride can no longer be changed");
        }
        JsonArray place = place(params);
        String address = params.getOrDefault("location", "").trim();
        if (place == null || address.isEmpty()) {
            return BackendServer.fail("Please choose the new drop");
        }
        booking.add("drop", point(place, address));
        JsonArray route = booking.getAsJsonArray("route");
        route.set(route.size() - 1, place);
        return BackendServer.ok("Drop changed to " + address, tracking(booking));
    }

    /** A tip for the driver who has the ride, once. */
    private JsonObject tip(Map<String, String> params, JsonObject booking) {
        if (driver(booking) == null || status(booking).equals("CANCELLED")) {
            return BackendServer.fail("A tip can be added once a driver has your ride");
        }
        return OnlinePaymentsEndpoints.tip(booking, params);
    }

    private JsonObject support(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return BackendServer.fail("Unauthenticated");
        }
        String query = params.getOrDefault("query", "").trim();
        if (query.isEmpty()) {
            return BackendServer.fail("Please write your question");
        }
        if (!params.getOrDefault("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && params.getOrDefault("phone", "").trim().isEmpty()) {
            return BackendServer.fail("Please give an email address or phone number to reach you");
        }
        JsonObject entry = new JsonObject();
        entry.add("user_id", user.get("id"));
        for (String key : new String[]{"name", "email", "phone", "query"}) {
            entry.addProperty(key, params.getOrDefault(key, "").trim());
        }
        server.state().getAsJsonArray("support_queries").add(entry);
        return BackendServer.ok("Your question has been sent to support", null);
    }
}
