// Stand-in for the platform's card and checkout-payment endpoints: the user's favourite drivers
// for a checkout. Seed data: cards.json (drivers, favourites, checkouts), joined to data.json's
// users by user id.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

public class CardsEndpoints {
    private final JsonObject data;

    public CardsEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("cards");
        server.on("api/user/favouritedrivers", signedIn(this::favouriteDrivers));
    }

    /** An endpoint that answers only for a signed-in user. */
    private interface UserEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user, int userId);
    }

    private static BackendServer.Endpoint signedIn(UserEndpoint endpoint) {
        return (params, user) -> user == null ? fail("Unauthenticated") : endpoint.answer(params, user, user.get("id").getAsInt());
    }

    /** The record of the array whose key has this value (compared as text), or null. */
    private static JsonObject find(JsonArray records, String key, String value) {
        for (JsonElement record : records) {
            JsonElement field = record.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's own checkout with this id, or null. */
    private JsonObject checkout(String id, int userId) {
        JsonObject checkout = find(data.getAsJsonArray("checkouts"), "id", "" + id);
        return checkout != null && checkout.get("user_id").getAsInt() == userId ? checkout : null;
    }

    /** The user's favourite drivers who drive the checkout's vehicle type. */
    private JsonObject favouriteDrivers(Map<String, String> params, JsonObject user, int userId) {
        JsonObject checkout = checkout(params.get("checkout"), userId);
        if (checkout == null) {
            return fail("Checkout not found");
        }
        JsonArray drivers = new JsonArray();
        for (JsonElement favourite : data.getAsJsonArray("favourite_drivers")) {
            if (favourite.getAsJsonObject().get("user_id").getAsInt() == userId) {
                JsonObject driver = find(data.getAsJsonArray("drivers"), "driver_id", favourite.getAsJsonObject().get("driver_id").getAsString());
                if (driver != null && driver.get("vehicle_type_id").equals(checkout.get("vehicle_type_id"))) {
                    drivers.add(driver);
                }
            }
        }
        return drivers.size() == 0 ? fail("No favourite driver is available for this ride") : ok("Favourite drivers", drivers);
    }
}
