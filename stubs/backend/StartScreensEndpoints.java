// Stand-in for the platform's start and home endpoints used by the screens the start opens
// (startscreens): password reset, registration, log-in by one-time code, log-out, the notification
// list, refer and earn, redeemed rewards, and the carpool home (checks, among them the documents'
// expiry, ride search over the seeded and the offered rides, requests, the user's rides, profile,
// vehicle and documents; a user's carpool profile is made on first use). Users are data.json's (server.state()); startscreens.json
// seeds the notifications, referral offers and carpool profiles, joined by user id.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Map;

public class StartScreensEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final BackendServer server;
    private final JsonObject data;

    public StartScreensEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("startscreens");
        // Shared: the carpool offers (CarpoolEndpoints) join the rides searched here.
        server.state().add("startscreens", data);
        server.on("api/user/forgotpassword", this::resetPassword);
        server.on("api/user/normal-reg", this::register);
        server.on("api/user/login/otp", this::loginWithOtp);
        server.on("api/user/promotion/notification", signedIn(this::notifications));
        server.on("api/user/refer", signedIn(this::referral));
        server.on("api/user/redeemed-rewards", this::redeemedGifts);
        server.on("api/user/carpooling/main-screen", carpooler(this::carpoolChecks));
        server.on("api/user/carpooling/ride/search", carpooler(this::searchRides));
        server.on("api/user/carpooling/taken-ride-request", carpooler(this::requestRide));
        server.on("api/user/carpooling/taken-rides", carpooler((params, user, profile) -> rides(profile.getAsJsonArray("taken_rides"))));
        server.on("api/user/carpooling/offer-rides", carpooler((params, user, profile) -> rides(profile.getAsJsonArray("offered_rides"))));
        server.on("api/user/carpooling/view-user-details", carpooler(this::carpoolProfile));
        server.on("api/user/add-vehicle", carpooler(this::addVehicle));
        server.on("api/user/get-document-list", carpooler((params, user, profile) -> BackendServer.ok("Documents", profile.getAsJsonArray("documents"))));
        server.on("api/user/add-document", carpooler(this::addDocument));
        server.on("api/user/logout", signedIn((params, user) -> {
            user.addProperty("access_token", "token-" + Long.toHexString(RANDOM.nextLong()));
            return BackendServer.ok("Logged out", null);
        }));
    }

    /** Sets the password of the account with the verified phone number ("for" PHONE) or email. */
    private JsonObject resetPassword(Map<String, String> params, JsonObject user) {
        boolean email = "EMAIL".equals(params.get("for"));
        JsonObject account = email ? byField("email", params.getOrDefault("phone", "").trim())
                : byField("phone", "+" + digits(params.get("phone")));
        String password = params.getOrDefault("password", "");
        if (account == null) {
            return BackendServer.fail(email ? "No account has this email" : "No account has this phone number");
        }
        if (password.length() < 6) {
            return BackendServer.fail("The password must have at least 6 characters");
        }
        account.addProperty("password", password);
        return BackendServer.ok("Your password is reset, please log in", null);
    }

    /** A new account for a phone number and email that no account has yet; answers its token. */
    private JsonObject register(Map<String, String> params, JsonObject user) {
        String phone = "+" + digits(params.get("phone"));
        String email = params.getOrDefault("email", "").trim();
        if (params.getOrDefault("first_name", "").trim().isEmpty() || phone.length() < 10 || !email.contains("@")
                || params.getOrDefault("password", "").length() < 6) {
            return BackendServer.fail("The name, email, phone and a password of 6 characters are required");
        }
        if (byField("phone", phone) != null || byField("email", email) != null) {
            return BackendServer.fail("This phone number or email is already registered");
        }
        JsonArray users = server.state().getAsJsonArray("users");
        int id = 1;
        for (JsonElement each : users) {
            id = Math.max(id, each.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("first_name", params.get("first_name").trim());
        account.addProperty("last_name", params.getOrDefault("last_name", "").trim());
        account.addProperty("email", email);
        account.addProperty("phone", phone);
        account.addProperty("password", params.get("password"));
        account.addProperty("access_token", "token-" + Long.toHexString(RANDOM.nextLong()));
        users.add(account);
        return BackendServer.ok("You are registered", session(account));
    }

    /** Signs in the account of a phone number with the code that the otp endpoint has just sent to it. */
    private JsonObject loginWithOtp(Map<String, String> params, JsonObject user) {
        String phone = "+" + digits(params.get("phone"));
        JsonObject outbox = server.state().getAsJsonObject("otp_outbox");
        String sent = null;
        if (outbox != null) {
            for (String to : outbox.keySet()) {
                if (("+" + digits(to)).equals(phone)) {
                    sent = outbox.get(to).getAsString();
                }
            }
        }
        JsonObject account = byField("phone", phone);
        if (sent == null) {
            return BackendServer.fail("Please ask for a code first");
        }
        if (!sent.equals(params.getOrDefault("otp", "").trim())) {
            return BackendServer.fail("The code is not correct");
        }
        return account == null ? BackendServer.fail("No account has this phone number") : BackendServer.ok("Logged in", session(account));
    }

    private BackendServer.Endpoint signedIn(BackendServer.Endpoint endpoint) {
        return (params, user) -> user == null ? BackendServer.fail("Unauthenticated") : endpoint.answer(params, user);
    }

    /** The user's own notifications and those sent to everyone (user_id 0), newest first. */
    private JsonObject notifications(Map<String, String> params, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("notifications")) {
            int to = each.getAsJsonObject().get("user_id").getAsInt();
            if (to == 0 || to == user.get("id").getAsInt()) {
                list.add(each);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return list.size() == 0 ? BackendServer.fail("No notifications yet") : BackendServer.ok("Notifications", newestFirst);
    }

    /** The user's referral code (made once from the first name and id) and the offer. */
    private JsonObject referral(Map<String, String> params, JsonObject user) {
        JsonObject codes = data.getAsJsonObject("referral_codes");
        String id = user.get("id").getAsString();
        if (!codes.has(id)) {
            codes.addProperty(id, user.get("first_name").getAsString().toUpperCase().replaceAll("[^A-Z]", "") + id);
        }
        JsonObject referral = new JsonObject();
        referral.add("referral_code", codes.get(id));
        referral.add("description", data.get("referral_offer"));
        return BackendServer.ok("Refer and earn", referral);
    }

    /**
     * The reward gifts that the user has redeemed: of the account endpoints' gift list, those that
     * check-eligibility refuses as already redeemed.
     */
    private JsonObject redeemedGifts(Map<String, String> params, JsonObject user) {
        JsonObject gifts = server.endpoint("api/user/reward-gift-list").answer(params, user);
        if (!"1".equals(gifts.get("result").getAsString())) {
            return gifts;
        }
        JsonArray redeemed = new JsonArray();
        for (JsonElement gift : gifts.getAsJsonArray("data")) {
            JsonObject check = server.endpoint("api/user/check-eligibility")
                    .answer(Map.of("reward_gift_id", gift.getAsJsonObject().get("id").getAsString()), user);
            if ("You have already redeemed this gift".equals(check.get("message").getAsString())) {
                redeemed.add(gift);
            }
        }
        return BackendServer.ok("Redeemed reward gifts", redeemed);
    }

    /** An endpoint for a signed-in user with a carpool profile. */
    private interface CarpoolEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user, JsonObject profile);
    }

    private BackendServer.Endpoint carpooler(CarpoolEndpoint endpoint) {
        return signedIn((params, user) -> endpoint.answer(params, user, carpoolProfile(data, user)));
    }

    /** The user's carpool profile, made on first use like the seeded one: no vehicle, the documents not uploaded, no rides. */
    static JsonObject carpoolProfile(JsonObject data, JsonObject user) {
        for (JsonElement profile : data.getAsJsonArray("carpool_profiles")) {
            if (profile.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) {
                return profile.getAsJsonObject();
            }
        }
        JsonObject profile = data.getAsJsonArray("carpool_profiles").get(0).getAsJsonObject().deepCopy();
        profile.add("user_id", user.get("id"));
        profile.addProperty("rating", "0");
        profile.addProperty("wallet_balance", 0);
        profile.add("vehicle", com.google.gson.JsonNull.INSTANCE);
        for (JsonElement document : profile.getAsJsonArray("documents")) {
            document.getAsJsonObject().addProperty("status", "Not uploaded");
            document.getAsJsonObject().addProperty("expire_date", "");
        }
        profile.add("taken_rides", new JsonArray());
        profile.add("offered_rides", new JsonArray());
        data.getAsJsonArray("carpool_profiles").add(profile);
        return profile;
    }

    /** May the user offer rides: a vehicle, its documents uploaded, and the minimum wallet balance. */
    private JsonObject carpoolChecks(Map<String, String> params, JsonObject user, JsonObject profile) {
        boolean vehicle = !profile.get("vehicle").isJsonNull();
        boolean documents = true;
        for (JsonElement document : profile.getAsJsonArray("documents")) {
            documents &= !"Not uploaded".equals(document.getAsJsonObject().get("status").getAsString());
        }
        double minimum = data.get("carpool_minimum_balance").getAsDouble();
        boolean balance = WalletEndpoints.balance(user) >= minimum;
        JsonObject checks = new JsonObject();
        checks.addProperty("is_vehicle_uploaded", vehicle);
        checks.addProperty("is_vehicle_document_upload", documents);
        checks.addProperty("is_user_minimum_balance", balance);
        checks.addProperty("is_user_minimum_balance_text", "Keep at least " + minimum + " in your wallet to offer rides");
        // An uploaded document past its expiry date has expired; one expiring within 30 days is going to.
        String expired = "", expiring = "";
        for (JsonElement each : profile.getAsJsonArray("documents")) {
            JsonObject document = each.getAsJsonObject();
            String date = document.get("expire_date").getAsString();
            if (!"Not uploaded".equals(document.get("status").getAsString()) && !date.isEmpty()) {
                LocalDate expiry = LocalDate.parse(date);
                if (expiry.isBefore(LocalDate.now())) {
                    expired += (expired.isEmpty() ? "" : ", ") + document.get("name").getAsString();
                } else if (expiry.isBefore(LocalDate.now().plusDays(30))) {
                    expiring += (expiring.isEmpty() ? "" : ", ") + document.get("name").getAsString();
                }
            }
        }
        checks.addProperty("is_user_vehicle_document_expired", !expired.isEmpty());
        checks.addProperty("is_user_vehicle_document_expired_text", "These documents have expired, please upload them again: " + expired);
        checks.addProperty("is_user_vehicle_document_going_to_expire", !expiring.isEmpty());
        checks.addProperty("is_user_vehicle_document_going_to_expire_text", "These documents expire within 30 days: " + expiring);
        checks.addProperty("can_user_offer_ride", vehicle && documents && balance && expired.isEmpty());
        return BackendServer.ok("Carpool checks", checks);
    }

    /**
     * Offered rides of other users that start within 5 km of the pickup and end within 5 km of the
     * drop, leave on the asked day (UTC) no earlier than the asked time, and have the seats free.
     */
    private JsonObject searchRides(Map<String, String> params, JsonObject user, JsonObject profile) {
        long from;
        int seats;
        double pickupLat, pickupLng, dropLat, dropLng;
        try {
            from = Long.parseLong(params.get("ride_timestamp"));
            seats = Integer.parseInt(params.get("no_of_seats"));
            pickupLat = Double.parseDouble(params.get("pickup_latitude"));
            pickupLng = Double.parseDouble(params.get("pickup_longitude"));
            dropLat = Double.parseDouble(params.get("drop_latitude"));
            dropLng = Double.parseDouble(params.get("drop_longitude"));
        } catch (RuntimeException e) {
            return BackendServer.fail("The pickup, drop, time and seats are required");
        }
        JsonArray found = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("offered_rides")) {
            JsonObject ride = each.getAsJsonObject();
            long at = ride.get("ride_timestamp").getAsLong();
            if (ride.get("driver_id").getAsInt() != user.get("id").getAsInt() && at >= from && at / 86400 == from / 86400
                    && ride.get("available_seats").getAsInt() >= seats
                    && km(pickupLat, pickupLng, ride.get("pickup_latitude").getAsDouble(), ride.get("pickup_longitude").getAsDouble()) <= 5
                    && km(dropLat, dropLng, ride.get("drop_latitude").getAsDouble(), ride.get("drop_longitude").getAsDouble()) <= 5) {
                JsonObject shown = ride.deepCopy();
                shown.addProperty("ride_time", java.time.Instant.ofEpochSecond(at).toString().replace("T", " ").substring(0, 16));
                found.add(shown);
            }
        }
        return found.size() == 0 ? BackendServer.fail("No rides found for this search") : BackendServer.ok("Rides", found);
    }

    /** Holds the seats on an offered ride for the user, who then has it among the taken rides. */
    private JsonObject requestRide(Map<String, String> params, JsonObject user, JsonObject profile) {
        for (JsonElement each : data.getAsJsonArray("offered_rides")) {
            JsonObject ride = each.getAsJsonObject();
            if (ride.get("id").getAsString().equals(params.get("offer_ride_id"))) {
                int seats;
                try {
                    seats = Integer.parseInt(params.get("no_of_seats"));
                } catch (RuntimeException e) {
                    return BackendServer.fail("The seats are required");
                }
                if (seats < 1 || seats > ride.get("available_seats").getAsInt()) {
                    return BackendServer.fail("Not enough seats free on this ride");
                }
                ride.addProperty("available_seats", ride.get("available_seats").getAsInt() - seats);
                JsonObject taken = new JsonObject();
                taken.add("pickup_location", ride.get("pickup_location"));
                taken.add("drop_location", ride.get("drop_location"));
                taken.addProperty("ride_time", java.time.Instant.ofEpochSecond(ride.get("ride_timestamp").getAsLong()).toString().replace("T", " ").substring(0, 16));
                taken.addProperty("status", "Requested, " + seats + " seat(s)");
                profile.getAsJsonArray("taken_rides").add(taken);
                return BackendServer.ok("Your request is sent to the driver", null);
            }
        }
        return BackendServer.fail("No such ride");
    }

    private static JsonObject rides(JsonArray rides) {
        return rides.size() == 0 ? BackendServer.fail("No rides yet") : BackendServer.ok("Rides", rides);
    }

    private JsonObject carpoolProfile(Map<String, String> params, JsonObject user, JsonObject profile) {
        JsonObject shown = new JsonObject();
        shown.addProperty("name", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
        shown.add("rating", profile.get("rating"));
        shown.addProperty("offered_rides", profile.getAsJsonArray("offered_rides").size());
        shown.addProperty("taken_rides", profile.getAsJsonArray("taken_rides").size());
        JsonElement vehicle = profile.get("vehicle");
        if (!vehicle.isJsonNull()) {
            JsonObject car = vehicle.getAsJsonObject();
            shown.addProperty("vehicle", car.get("vehicle_color").getAsString() + " " + car.get("vehicle_make").getAsString() + " "
                    + car.get("vehicle_model").getAsString() + ", " + car.get("vehicle_number").getAsString());
        }
        return BackendServer.ok("Carpool profile", shown);
    }

    private JsonObject addVehicle(Map<String, String> params, JsonObject user, JsonObject profile) {
        JsonObject car = new JsonObject();
        for (String key : new String[]{"vehicle_make", "vehicle_model", "vehicle_number", "vehicle_color", "no_of_seats"}) {
            String value = params.getOrDefault(key, "").trim();
            if (value.isEmpty()) {
                return BackendServer.fail("The vehicle's " + key.replace("vehicle_", "").replace("no_of_", "") + " is required");
            }
            car.addProperty(key, value);
        }
        profile.add("vehicle", car);
        return BackendServer.ok("Vehicle added", null);
    }

    /** Takes a document's picture; it then awaits verification. */
    private JsonObject addDocument(Map<String, String> params, JsonObject user, JsonObject profile) {
        for (JsonElement each : profile.getAsJsonArray("documents")) {
            JsonObject document = each.getAsJsonObject();
            if (document.get("id").getAsString().equals(params.get("document_id"))) {
                if (params.getOrDefault("document_image", "").isEmpty()) {
                    return BackendServer.fail("The document image is required");
                }
                document.addProperty("status", "Awaiting verification");
                // A new picture of the document holds for a year.
                document.addProperty("expire_date", LocalDate.now().plusYears(1).toString());
                return BackendServer.ok("Document uploaded", null);
            }
        }
        return BackendServer.fail("No such document");
    }

    /** The distance in km between two points (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject session(JsonObject account) {
        JsonObject session = new JsonObject();
        session.add("access_token", account.get("access_token"));
        session.addProperty("is_guest", false);
        JsonObject push = new JsonObject();
        push.addProperty("fire_base", false);
        session.add("push_notification", push);
        return session;
    }

    private JsonObject byField(String field, String value) {
        for (JsonElement each : server.state().getAsJsonArray("users")) {
            JsonElement own = each.getAsJsonObject().get(field);
            if (own != null && own.getAsString().equalsIgnoreCase(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
