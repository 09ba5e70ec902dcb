// Stand-in for the platform's start and home endpoints used by the screens the start cycle opens
// (cyclea): password reset, registration, log-in by one-time code, the notification list, refer
// and earn, and the carpool home's checks. Users are data.json's (server.state()); cyclea.json
// seeds the notifications, referral offers and carpool profiles, joined by user id.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;

public class CycleAEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final BackendServer server;
    private final JsonObject data;

    public CycleAEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("cyclea");
        server.on("api/user/forgotpassword", this::resetPassword);
        server.on("api/user/normal-reg", this::register);
        server.on("api/user/login/otp", this::loginWithOtp);
        server.on("api/user/promotion/notification", signedIn(this::notifications));
        server.on("api/user/refer", signedIn(this::referral));
        server.on("api/user/redeemed-reward-gifts", this::redeemedGifts);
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

    /** Signs in the account of a phone number that the otp endpoint has just sent a code to. */
    private JsonObject loginWithOtp(Map<String, String> params, JsonObject user) {
        String phone = "+" + digits(params.get("phone"));
        JsonObject outbox = server.state().getAsJsonObject("otp_outbox");
        boolean sent = false;
        if (outbox != null) {
            for (String to : outbox.keySet()) {
                sent |= ("+" + digits(to)).equals(phone);
            }
        }
        JsonObject account = byField("phone", phone);
        if (!sent) {
            return BackendServer.fail("Please ask for a code first");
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
