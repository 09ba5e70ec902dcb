// Stand-in for the platform's carpooling endpoints: the first step of offering a ride (its
// route, seats and time), kept per user; the ride, priced by its length, joins the rides that
// others search (StartScreensEndpoints) and the driver's offered rides. Saved addresses and place
// search are TaxiplacesEndpoints'.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Validates a ride offer and, on success, gives it the next id from nextOfferId (starting at 1),
 * appends it to offers and publishes it into the shared startscreens state. The segment is looked
 * up by segment_id. Coordinates, seats or a time that cannot be parsed fail like missing ones. The
 * time is in epoch seconds and must be after now. Seats must be a whole number from 1 to the
 * segment's max_seats. Publishing adds a searchable ride priced as currency plus the rounded km
 * times fare_per_km, so 12.4 km at 10 per km shows 124. It also adds a row to the user's carpool
 * profile, with the time shown as UTC "yyyy-MM-dd HH:mm".
 */
public class CarpoolEndpoints {
    private final BackendServer server;
    private final JsonObject data;
    private final JsonArray offers = new JsonArray();
    private int nextOfferId = 1;

    public CarpoolEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("carpool");
        server.on("api/user/carpooling/ride-offer/step-one", (params, user) -> user == null ? BackendServer.fail("Unauthenticated") : stepOne(params, user));
    }

    private JsonObject stepOne(Map<String, String> params, JsonObject user) {
        JsonObject segment = null;
        for (JsonElement candidate : data.getAsJsonArray("segments")) {
            if (candidate.getAsJsonObject().get("id").getAsString().equals(params.get("segment_id"))) {
                segment = candidate.getAsJsonObject();
            }
        }
        if (segment == null) {
            return BackendServer.fail("Carpooling is not offered here");
        }
        Double pickLat = number(params.get("pickup_latitude"));
        Double pickLng = number(params.get("pickup_longitude"));
        Double dropLat = number(params.get("drop_latitude"));
        Double dropLng = number(params.get("drop_longitude"));
        if (pickLat == null || pickLng == null || dropLat == null || dropLng == null) {
            return BackendServer.fail("Please select the pickup and drop locations");
        }
        if (pickLat.equals(dropLat) && pickLng.equals(dropLng)) {
            return BackendServer.fail("Pickup and drop must differ");
        }
        String polyline = params.getOrDefault("route_polyline", "");
        if (polyline.isEmpty() || polyline.equals("null")) {
            return BackendServer.fail("Please select a route");
        }
        Double seats = number(params.get("no_of_seats"));
        int maxSeats = segment.get("max_seats").getAsInt();
        if (seats == null || seats != Math.floor(seats) || seats < 1 || seats > maxSeats) {
            return BackendServer.fail("Seats must be between 1 and " + maxSeats);
        }
        Double timestamp = number(params.get("ride_timestamp"));
        if (timestamp == null || timestamp <= System.currentTimeMillis() / 1000.0) {
            return BackendServer.fail("Please choose a time in the future");
        }
        JsonObject offer = new JsonObject();
        offer.addProperty("id", nextOfferId++);
        offer.addProperty("user_id", user.get("id").getAsString());
        offer.addProperty("segment_id", segment.get("id").getAsInt());
        offer.addProperty("pickup_location", params.getOrDefault("pickup_location", ""));
        offer.addProperty("drop_location", params.getOrDefault("drop_location", ""));
        offer.addProperty("no_of_seats", seats.intValue());
        offer.addProperty("ride_timestamp", timestamp.longValue());
        offer.addProperty("route_polyline", polyline);
        offer.addProperty("return_ride", params.getOrDefault("return_ride", "0"));
        offers.add(offer);
        publish(offer, user, pickLat, pickLng, dropLat, dropLng, segment);
        return BackendServer.ok("Ride details saved", offer);
    }

    /** The offer joins the rides others search (StartScreensEndpoints) and the driver's offered rides. */
    private void publish(JsonObject offer, JsonObject user, double pickLat, double pickLng, double dropLat, double dropLng, JsonObject segment) {
        JsonObject startScreens = server.state().getAsJsonObject("startscreens");
        JsonObject ride = new JsonObject();
        ride.add("id", offer.get("id"));
        ride.add("driver_id", user.get("id"));
        ride.add("driver_name", user.get("first_name"));
        ride.add("pickup_location", offer.get("pickup_location"));
        ride.addProperty("pickup_latitude", pickLat);
        ride.addProperty("pickup_longitude", pickLng);
        ride.add("drop_location", offer.get("drop_location"));
        ride.addProperty("drop_latitude", dropLat);
        ride.addProperty("drop_longitude", dropLng);
        ride.add("ride_timestamp", offer.get("ride_timestamp"));
        double km = StartScreensEndpoints.km(pickLat, pickLng, dropLat, dropLng);
        ride.addProperty("price", segment.get("currency").getAsString() + " " + Math.round(km * segment.get("fare_per_km").getAsDouble()));
        ride.add("available_seats", offer.get("no_of_seats"));
        startScreens.getAsJsonArray("offered_rides").add(ride);
        JsonObject mine = new JsonObject();
        mine.add("pickup_location", offer.get("pickup_location"));
        mine.add("drop_location", offer.get("drop_location"));
        mine.addProperty("ride_time", java.time.Instant.ofEpochSecond(offer.get("ride_timestamp").getAsLong()).toString().replace("T", " ").substring(0, 16));
        mine.addProperty("status", "Offered, " + offer.get("no_of_seats").getAsInt() + " seat(s)");
        StartScreensEndpoints.carpoolProfile(startScreens, user).getAsJsonArray("offered_rides").add(mine);
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
