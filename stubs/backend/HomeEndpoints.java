// Stand-in for the platform's home endpoints, seeded from home.json (kept in the shared state under
// "home"): the service areas with the home's cells, the one that holds the asked point answering
// (with the signed-in user's outstanding payment, if any: the "outstanding" of the user's entry in
// data.json), paying that outstanding amount (make-payment with outstanding_id; other payments are
// handed on), and the address of the known place nearest to a point.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public class HomeEndpoints {
    /** The ids of the cash and wallet payment options (fareandfavourites.json's payment_options). */
    private static final String CASH = "1";
    private static final String WALLET = "3";
    private final JsonObject data;

    public HomeEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("home");
        server.state().add("home", data);
        server.on("api/user/segments", this::segments);
        server.on("api/user/location", this::location);
        BackendServer.Endpoint otherPayment = server.endpoint("api/user/booking/make-payment");
        server.on("api/user/booking/make-payment", (params, user) -> params.containsKey("outstanding_id")
                ? payOutstanding(params, user) : otherPayment.answer(params, user));
    }

    /** The cells of the service area that holds the point, nearest centre first. */
    private JsonObject segments(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        double lat = number(params.get("latitude"));
        double lng = number(params.get("longitude"));
        JsonObject area = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("areas")) {
            JsonObject candidate = element.getAsJsonObject();
            double km = km(lat, lng, candidate.get("latitude").getAsDouble(), candidate.get("longitude").getAsDouble());
            if (km <= candidate.get("radius_km").getAsDouble() && km < best) {
                area = candidate;
                best = km;
            }
        }
        if (area == null) {
            return fail("No service is available at your location");
        }
        JsonObject answer = ok("Services of " + area.get("name").getAsString(), area.get("cells").deepCopy());
        JsonObject outstanding = new JsonObject();
        JsonObject owed = user.getAsJsonObject("outstanding");
        String amount = owed == null ? "" : String.format(Locale.ROOT, "%.2f", owed.get("amount").getAsDouble());
        outstanding.addProperty("outstanding_id", owed == null ? "" : owed.get("id").getAsString());
        outstanding.addProperty("outstanding_amount", amount);
        outstanding.addProperty("outstanding_msg", owed == null ? "" : "You have " + amount + " left to pay for your last trip");
        answer.add("additional_data", outstanding);
        return answer;
    }

    /**
     * Pays the user's outstanding amount in cash, or from their wallet balance (refused when it is
     * short); any other method answers unpaid.
     */
    private JsonObject payOutstanding(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        JsonObject owed = user.getAsJsonObject("outstanding");
        if (owed == null || !owed.get("id").getAsString().equals(params.get("outstanding_id"))) {
            return fail("Nothing is outstanding");
        }
        double amount = owed.get("amount").getAsDouble();
        String method = "" + params.get("payment_method_id");
        if (WALLET.equals(method)) {
            if (WalletEndpoints.balance(user) < amount) {
                return fail("Insufficient wallet balance");
            }
            WalletEndpoints.credit(user, "Outstanding amount paid", -amount);
        } else if (!CASH.equals(method)) {
            return fail("Payment could not be completed");
        }
        user.remove("outstanding");
        return ok("Outstanding amount paid", null);
    }

    /** The address of the known place nearest to the point. */
    private JsonObject location(Map<String, String> params, JsonObject user) {
        double lat = number(params.get("latitude"));
        double lng = number(params.get("longitude"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            double km = km(lat, lng, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
            if (km < best) {
                nearest = place;
                best = km;
            }
        }
        JsonObject address = new JsonObject();
        address.addProperty("address", nearest.get("address").getAsString());
        return ok("Location", address);
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in kilometres. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
