// Stand-in for the platform's endpoints behind the screens that the start opens (seeded
// from fareandfavourites.json): a finished ride's fare and paying it (only cash settles here; other methods
// answer unpaid), the payment options of an outstanding amount (paid through HomeEndpoints) or of a
// checkout that CardsEndpoints does not know, the favourite drivers (listing, removing) and the
// reward points history.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

public class FareAndFavouritesEndpoints {
    private static final String CASH = "1";
    private static FareAndFavouritesEndpoints current;
    private final JsonObject lock;
    private final JsonObject data;

    public FareAndFavouritesEndpoints(BackendServer server) throws IOException {
        lock = server.state();
        data = BackendServer.data("fareandfavourites");
        current = this;
        server.on("api/user/receipt", signedIn((params, user) -> {
            JsonObject fare = find("fares", "booking_id", params.get("booking_id"), user);
            return fare == null ? BackendServer.fail("No such ride") : BackendServer.ok("Fare", withoutUser(fare));
        }));
        server.on("api/user/booking/make-payment", signedIn(this::makePayment));
        // The payment options are shared with CardsEndpoints (registered before): a taxi checkout or
        // a booking of its data gets its answer (options with card and top-up buttons); an
        // outstanding amount and any other checkout (a delivery's) get the answer below.
        BackendServer.Endpoint cardsOptions = server.endpoint("api/user/payment-option");
        server.on("api/user/payment-option", signedIn((params, user) -> {
            if (cardsOptions != null && !params.containsKey("outstanding_id")) {
                JsonObject cards = cardsOptions.answer(params, user);
                if ("1".equals(cards.get("result").getAsString())) {
                    return cards;
                }
            }
            JsonObject answer = BackendServer.ok("Payment options", data.getAsJsonArray("payment_options"));
            answer.addProperty("credit_button", false);
            answer.addProperty("wallet_button", false);
            return answer;
        }));
        server.on("api/user/favourite/drivers", signedIn((params, user) -> list("favourite_drivers", user, "No favourite driver yet")));
        server.on("api/user/favourite/delete", signedIn(this::deleteFavourite));
        server.on("api/user/reward-history", signedIn((params, user) -> list("reward_history", user, "No reward points yet")));
    }

    private static BackendServer.Endpoint signedIn(BackendServer.Endpoint endpoint) {
        return (params, user) -> user == null ? BackendServer.fail("Unauthenticated") : endpoint.answer(params, user);
    }

    /** The entry of the user's in the array whose key has the value, or null. */
    private JsonObject find(String array, String key, String value, JsonObject user) {
        for (JsonElement element : data.getAsJsonArray(array)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get(key).getAsString().equals(value) && entry.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                return entry;
            }
        }
        return null;
    }

    private static JsonObject withoutUser(JsonObject entry) {
        JsonObject copy = entry.deepCopy();
        copy.remove("user_id");
        return copy;
    }

    private JsonObject list(String array, JsonObject user, String none) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(array)) {
            if (element.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) {
                list.add(withoutUser(element.getAsJsonObject()));
            }
        }
        return list.size() == 0 ? BackendServer.fail(none) : BackendServer.ok("List", list);
    }

    /**
     * Pays a finished ride (booking_id) with the given method, the ride's own one when none is given.
     * Only cash settles; any other method answers unpaid.
     */
    private JsonObject makePayment(Map<String, String> params, JsonObject user) {
        JsonObject fare = find("fares", "booking_id", params.get("booking_id"), user);
        if (fare == null) {
            return BackendServer.fail("No such ride");
        }
        if (fare.get("payment_status").getAsInt() == 1) {
            return BackendServer.fail("This ride is already paid");
        }
        String method = params.getOrDefault("payment_method_id", fare.get("payment_method_id").getAsString());
        if (!CASH.equals(method)) {
            return BackendServer.fail("Payment could not be completed");
        }
        fare.addProperty("payment_status", 1);
        return BackendServer.ok("Payment done", null);
    }

    private JsonObject deleteFavourite(Map<String, String> params, JsonObject user) {
        JsonArray drivers = data.getAsJsonArray("favourite_drivers");
        for (int i = 0; i < drivers.size(); i++) {
            JsonObject driver = drivers.get(i).getAsJsonObject();
            if (driver.get("driver_id").getAsString().equals(params.get("driver_id")) && driver.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                drivers.remove(i);
                return BackendServer.ok("Driver removed from favourites", null);
            }
        }
        return BackendServer.fail("This driver is not a favourite");
    }

    /** A copy of the state's entry whose key has the value (for tests), or null. */
    public static JsonObject entry(String array, String key, String value) {
        synchronized (current.lock) {
            for (JsonElement element : current.data.getAsJsonArray(array)) {
                if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return element.getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }
}
