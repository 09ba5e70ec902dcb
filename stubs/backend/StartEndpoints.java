// Stand-in for the platform's start endpoints: app configuration and string tables (start.json),
// log-in with phone or email and password, guest, social and demo log-in, social sign-up, sign-up
// checks and the preview access pin. Accounts are data.json's users, shared with the other areas.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;

public class StartEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final BackendServer server;
    private final JsonObject data;

    public StartEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("start");
        server.on("api/user/configuration", this::configuration);
        server.on("api/user/getString", this::strings);
        server.on("api/user/on-board", this::logIn);
        server.on("api/user/guest/login", this::guestLogIn);
        server.on("api/user/social-on-board", this::socialLogIn);
        server.on("api/user/social-reg", this::socialSignUp);
        server.on("api/user/demo-onboard", this::demoLogIn);
        server.on("api/user/validate-data", this::validate);
        server.on("api/country-list", (params, user) -> BackendServer.ok("Countries", config().get("countries")));
        server.on("api/get-secret-keys", this::secretKeys);
    }

    private JsonObject config() {
        return data.getAsJsonObject("configuration");
    }

    /** The configuration; it asks for an update when the app's apk_version is older than the latest. */
    private JsonObject configuration(Map<String, String> params, JsonObject user) {
        JsonObject config = config().deepCopy();
        boolean old = compareVersions(params.getOrDefault("apk_version", "0"), data.get("latest_apk_version").getAsString()) < 0;
        config.getAsJsonObject("app_version").addProperty("show_dialog", old);
        return BackendServer.ok("Configuration", config);
    }

    /** The string table of the language asked for ("loc"). */
    private JsonObject strings(Map<String, String> params, JsonObject user) {
        String locale = params.getOrDefault("loc", "en");
        JsonElement table = data.getAsJsonObject("strings").get(locale);
        if (table == null) {
            return BackendServer.fail("No strings for " + locale);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("latest_version", data.get("string_version").getAsString());
        answer.addProperty("locale", locale);
        answer.add("string", table);
        return BackendServer.ok("Strings", answer);
    }

    /** "phone" holds an email address or a phone number with its code. */
    private JsonObject logIn(Map<String, String> params, JsonObject user) {
        String name = params.getOrDefault("phone", "").trim();
        JsonObject account = name.contains("@") ? byField("email", name) : byField("phone", "+" + digits(name));
        if (account == null || !account.has("password")
                || !account.get("password").getAsString().equals(params.getOrDefault("password", ""))) {
            return BackendServer.fail("The log-in details are not correct");
        }
        return BackendServer.ok("Logged in", session(account, false));
    }

    private JsonObject guestLogIn(Map<String, String> params, JsonObject user) {
        JsonObject country = country(params.get("country_id"));
        if (country == null) {
            return BackendServer.fail("No such country");
        }
        JsonObject guest = newAccount("Guest", "", "", "");
        guest.addProperty("is_guest", true);
        guest.add("country_id", country.get("id"));
        return BackendServer.ok("Guest session", session(guest, true));
    }

    /** Tells whether an account has the social id; signs it in when one has. */
    private JsonObject socialLogIn(Map<String, String> params, JsonObject user) {
        JsonObject account = byField("social_id", params.getOrDefault("social_id", ""));
        JsonObject answer = account == null ? new JsonObject() : session(account, false);
        answer.addProperty("is_social_id_exist", account != null);
        return BackendServer.ok(account == null ? "Please complete the sign-up" : "Logged in", answer);
    }

    /** A new account for a social id with the phone number the user gave. */
    private JsonObject socialSignUp(Map<String, String> params, JsonObject user) {
        String socialId = params.getOrDefault("social_id", "").trim();
        String phone = "+" + digits(params.get("phone"));
        if (socialId.isEmpty() || phone.length() < 10) {
            return BackendServer.fail("The social account and a phone number are required");
        }
        if (byField("social_id", socialId) != null || byField("phone", phone) != null) {
            return BackendServer.fail("This account or phone number is already registered");
        }
        JsonObject account = newAccount(params.getOrDefault("first_name", "").trim(), "",
                params.getOrDefault("email", "").trim(), phone);
        account.addProperty("social_id", socialId);
        account.addProperty("country_id", params.getOrDefault("country_id", ""));
        return BackendServer.ok("You are registered", session(account, false));
    }

    /** Signs in the demo account of the phone number, made on first use. */
    private JsonObject demoLogIn(Map<String, String> params, JsonObject user) {
        if (!config().getAsJsonObject("general_config").get("demo").getAsBoolean()) {
            return BackendServer.fail("The demo is not available");
        }
        String phone = "+" + digits(params.getOrDefault("phone_number", params.get("phone")));
        if (phone.length() < 10) {
            return BackendServer.fail("Please enter a valid phone number");
        }
        JsonObject account = byField("phone", phone);
        if (account == null) {
            String name = params.getOrDefault("first_name", params.getOrDefault("name", "Demo")).trim();
            account = newAccount(name.isEmpty() ? "Demo" : name, params.getOrDefault("last_name", "").trim(),
                    params.getOrDefault("email", "").trim(), phone);
            account.addProperty("demo", true);
        }
        return BackendServer.ok("Demo session", session(account, false));
    }

    /** Result 2: the email is taken; 3: no account has the referral code. */
    private JsonObject validate(Map<String, String> params, JsonObject user) {
        String email = params.getOrDefault("email", "").trim();
        String phone = params.containsKey("phone") ? "+" + digits(params.get("phone")) : "";
        String referral = params.getOrDefault("referral_code", "").trim();
        JsonObject answer = BackendServer.ok("The details can be used", null);
        if (!email.isEmpty() && byField("email", email) != null) {
            answer.addProperty("result", "2");
            answer.addProperty("message", "This email is already registered");
        } else if (!phone.isEmpty() && byField("phone", phone) != null) {
            return BackendServer.fail("This phone number is already registered");
        } else if (!referral.isEmpty() && byField("referral_code", referral) == null) {
            answer.addProperty("result", "3");
            answer.addProperty("message", "This referral code is not valid");
        }
        return answer;
    }

    private JsonObject secretKeys(Map<String, String> params, JsonObject user) {
        JsonElement keys = data.getAsJsonObject("preview_pins").get(params.getOrDefault("access_pin", "").trim());
        return keys == null ? BackendServer.fail("The access pin is not valid") : BackendServer.ok("Keys", keys);
    }

    private JsonObject newAccount(String firstName, String lastName, String email, String phone) {
        JsonArray users = server.state().getAsJsonArray("users");
        int id = 1;
        for (JsonElement each : users) {
            id = Math.max(id, each.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("first_name", firstName);
        account.addProperty("last_name", lastName);
        account.addProperty("email", email);
        account.addProperty("phone", phone);
        account.addProperty("access_token", "token-" + Long.toHexString(RANDOM.nextLong()));
        users.add(account);
        return account;
    }

    private static JsonObject session(JsonObject account, boolean guest) {
        JsonObject session = new JsonObject();
        session.add("access_token", account.get("access_token"));
        session.addProperty("is_guest", guest);
        JsonObject push = new JsonObject();
        push.addProperty("fire_base", false);
        session.add("push_notification", push);
        return session;
    }

    private JsonObject country(String id) {
        for (JsonElement each : config().getAsJsonArray("countries")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byField(String field, String value) {
        for (JsonElement each : server.state().getAsJsonArray("users")) {
            JsonElement own = each.getAsJsonObject().get(field);
            if (own != null && !own.isJsonNull() && own.getAsString().equalsIgnoreCase(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String number = digits(part);
        return number.isEmpty() ? 0 : Integer.parseInt(number);
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
