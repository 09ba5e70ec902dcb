// Stand-in for the platform's place endpoints: the user's saved addresses (get-address,
// add-address, delete-address), the backend's place search (search/places), the price card of an
// area (areas, pricecard, pricecard-delivery), and Google's geocode / place autocomplete / place
// details web services, which ApiManagerNew and AndroidNetworking move onto the backend as
// "maps/api/...". Places come from a small gazetteer in taxiplaces.json: found by the words of
// the text, nearest first, and a point is geocoded to the places around it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TaxiplacesEndpoints {
    /** How far (km) from a point geocoding looks for places. */
    private static final double GEOCODE_RADIUS_KM = 10;
    private final JsonObject data;
    private int nextAddressId = 100;

    public TaxiplacesEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("taxiplaces");
        server.on("api/user/get-address", signedIn((params, addresses) -> BackendServer.ok("Saved addresses", addresses)));
        server.on("api/user/get-favourite-location", signedIn((params, addresses) -> BackendServer.ok("Favourite locations", addresses)));
        server.on("api/user/add-address", signedIn(this::addAddress));
        server.on("api/user/delete-address", signedIn(this::deleteAddress));
        server.on("api/user/search/places", (params, user) -> searchPlaces(params));
        server.on("api/user/areas", (params, user) -> BackendServer.ok("Areas", areas()));
        server.on("api/user/pricecard", (params, user) -> priceCard(params, 1));
        server.on("api/user/pricecard-delivery", (params, user) -> priceCard(params, 2));
        server.on("maps/api/geocode/json", google(this::geocode));
        server.on("maps/api/place/autocomplete/json", google(this::autocomplete));
        server.on("maps/api/place/details/json", google(this::details));
    }

    private interface AddressEndpoint {
        JsonObject answer(Map<String, String> params, JsonArray addresses);
    }

    /** An endpoint for a signed-in user, given that user's saved addresses. */
    private BackendServer.Endpoint signedIn(AddressEndpoint endpoint) {
        return (params, user) -> {
            if (user == null) {
                return BackendServer.fail("Unauthenticated");
            }
            JsonObject all = data.getAsJsonObject("addresses");
            String id = user.get("id").getAsString();
            if (!all.has(id)) {
                all.add(id, new JsonArray());
            }
            return endpoint.answer(params, all.getAsJsonArray(id));
        };
    }

    private JsonObject addAddress(Map<String, String> params, JsonArray addresses) {
        String address = params.getOrDefault("address", "").trim();
        String category = params.getOrDefault("category", "");
        if (address.isEmpty() || address.equals("null")) {
            return BackendServer.fail("Please select an address");
        }
        if (number(params.get("latitude")) == null || number(params.get("longitude")) == null) {
            return BackendServer.fail("The address has no valid location");
        }
        if (!category.matches("[123]?")) {
            return BackendServer.fail("Unknown address category");
        }
        // A user has one home and one work address: saving another replaces it.
        if (category.equals("1") || category.equals("2")) {
            for (int i = addresses.size() - 1; i >= 0; i--) {
                if (category.equals(addresses.get(i).getAsJsonObject().get("category").getAsString())) {
                    addresses.remove(i);
                }
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextAddressId++);
        entry.addProperty("category", category);
        entry.addProperty("address_title", category.equals("3") ? params.getOrDefault("other_name", "") : "");
        entry.addProperty("address", address);
        entry.addProperty("latitude", params.get("latitude"));
        entry.addProperty("longitude", params.get("longitude"));
        for (String key : new String[] {"house_name", "floor", "building", "land_mark"}) {
            entry.addProperty(key, params.getOrDefault(key, ""));
        }
        addresses.add(entry);
        return BackendServer.ok("Address saved", entry);
    }

    private JsonObject deleteAddress(Map<String, String> params, JsonArray addresses) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                addresses.remove(i);
                return BackendServer.ok("Address deleted", new JsonArray());
            }
        }
        return BackendServer.fail("No such address");
    }

    private JsonObject searchPlaces(Map<String, String> params) {
        String keyword = params.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) {
            return BackendServer.fail("Type a place to search");
        }
        JsonArray found = new JsonArray();
        for (JsonObject place : lookup(keyword, params.get("location"), countryById(params.get("country_id")))) {
            JsonObject row = new JsonObject();
            row.addProperty("main_text", place.get("name").getAsString());
            row.addProperty("description", place.get("address").getAsString());
            row.addProperty("place_id", place.get("place_id").getAsString());
            found.add(row);
        }
        if (found.size() == 0) {
            return BackendServer.fail("No places found");
        }
        JsonObject response = new JsonObject();
        response.add("google_response", found);
        JsonArray answer = new JsonArray();
        answer.add(response);
        return BackendServer.ok("Places", answer);
    }

    private JsonArray areas() {
        JsonArray areas = new JsonArray();
        for (JsonElement area : data.getAsJsonArray("areas")) {
            JsonObject row = new JsonObject();
            row.add("id", area.getAsJsonObject().get("id"));
            row.add("areaName", area.getAsJsonObject().get("areaName"));
            areas.add(row);
        }
        return areas;
    }

    /** The services of an area in one segment (a number in segment_id, else the endpoint's own). */
    private JsonObject priceCard(Map<String, String> params, int defaultSegment) {
        JsonObject area = null;
        for (JsonElement candidate : data.getAsJsonArray("areas")) {
            if (candidate.getAsJsonObject().get("id").getAsString().equals(params.get("area"))) {
                area = candidate.getAsJsonObject();
            }
        }
        if (area == null) {
            return BackendServer.fail("Please select an area");
        }
        Double segmentId = number(params.get("segment_id"));
        int segment = segmentId == null ? defaultSegment : segmentId.intValue();
        String currency = area.get("currency").getAsString();
        JsonArray services = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("price_cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("area_id").equals(area.get("id")) && card.get("segment_id").getAsInt() == segment) {
                JsonObject service = new JsonObject();
                service.add("id", card.get("id"));
                service.add("serviceName", card.get("serviceName"));
                JsonArray vehicles = new JsonArray();
                for (JsonElement vehicleElement : card.getAsJsonArray("vehicle_type")) {
                    JsonObject vehicle = vehicleElement.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("id", vehicle.get("id"));
                    row.add("vehicleTypeName", vehicle.get("vehicleTypeName"));
                    row.add("vehicleTypeImage", vehicle.get("vehicleTypeImage"));
                    JsonArray prices = new JsonArray();
                    for (JsonElement price : vehicle.getAsJsonArray("prices")) {
                        JsonObject line = new JsonObject();
                        line.add("parameter", price.getAsJsonArray().get(0));
                        line.addProperty("amount", String.format(Locale.US, "%s %.2f", currency, price.getAsJsonArray().get(1).getAsDouble()));
                        prices.add(line);
                    }
                    row.add("price_details", prices);
                    vehicles.add(row);
                }
                service.add("vehicle_type", vehicles);
                services.add(service);
            }
        }
        return services.size() == 0 ? BackendServer.fail("No price card for " + area.get("areaName").getAsString())
                : BackendServer.ok("Price card", services);
    }

    /** A Google web service: without an API key it is denied, as Google's are. */
    static BackendServer.Endpoint google(java.util.function.Function<Map<String, String>, JsonObject> service) {
        return (params, user) -> {
            // Only an empty key or the text "null" is denied here, and any other key is accepted.
            // Google instead answers REQUEST_DENIED for any key it does not recognise.
            if (params.getOrDefault("key", "").isEmpty() || params.get("key").equals("null")) {
                JsonObject denied = status("REQUEST_DENIED");
                denied.addProperty("error_message", "The provided API key is invalid.");
                return denied;
            }
            return service.apply(params);
        };
    }

    /** latlng: the places within GEOCODE_RADIUS_KM of the point, nearest first; address: by text. */
    private JsonObject geocode(Map<String, String> params) {
        List<JsonObject> places = new ArrayList<>();
        if (params.containsKey("latlng")) {
            double[] point = point(params.get("latlng"));
            if (point == null) {
                return status("INVALID_REQUEST");
            }
            // A point is reverse-geocoded to every gazetteer place within GEOCODE_RADIUS_KM,
            // nearest first. Google instead gives addresses for the point itself. If no place is
            // in range, the answer is ZERO_RESULTS.
            for (JsonObject place : byDistance(all(), point)) {
                if (distanceKm(place, point) <= GEOCODE_RADIUS_KM) {
                    places.add(place);
                }
            }
        } else if (params.containsKey("address")) {
            places = lookup(params.get("address"), null, null);
        } else {
            return status("INVALID_REQUEST");
        }
        JsonArray results = new JsonArray();
        for (JsonObject place : places) {
            // Each result carries only formatted_address, place_id and geometry.location. Google's
            // results also hold address_components and types, which this stub never sends.
            JsonObject result = new JsonObject();
            result.add("formatted_address", place.get("address"));
            result.add("place_id", place.get("place_id"));
            result.add("geometry", geometry(place));
            results.add(result);
        }
        JsonObject answer = status(results.size() == 0 ? "ZERO_RESULTS" : "OK");
        answer.add("results", results);
        return answer;
    }

    /** input: the places matching the text, nearest to location first; components=country:xx filters. */
    private JsonObject autocomplete(Map<String, String> params) {
        String input = params.getOrDefault("input", "").trim();
        if (input.isEmpty()) {
            return status("INVALID_REQUEST");
        }
        // Only one country: filter is read. Google allows several joined by "|", but such a value
        // here matches no country code, so countryByCode gives null and nothing is filtered.
        String country = params.getOrDefault("components", "").replace("country:", "");
        if (country.isEmpty()) {
            country = params.getOrDefault("region", "");
        }
        JsonArray predictions = new JsonArray();
        // With a location, matches are strictly sorted nearest first. Google uses location only to
        // bias its predictions.
        for (JsonObject place : lookup(input, params.get("location"), countryByCode(country))) {
            // Each prediction carries only description, place_id and structured_formatting.
            // Google's predictions also hold matched_substrings, terms and types.
            JsonObject prediction = new JsonObject();
            prediction.add("description", place.get("address"));
            prediction.add("place_id", place.get("place_id"));
            JsonObject formatting = new JsonObject();
            formatting.add("main_text", place.get("name"));
            String address = place.get("address").getAsString();
            int comma = address.indexOf(", ");
            formatting.addProperty("secondary_text", comma < 0 ? "" : address.substring(comma + 2));
            prediction.add("structured_formatting", formatting);
            predictions.add(prediction);
        }
        JsonObject answer = status(predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        answer.add("predictions", predictions);
        return answer;
    }

    private JsonObject details(Map<String, String> params) {
        String placeId = params.get("placeid") != null ? params.get("placeid") : params.get("place_id");
        if (placeId == null || placeId.isEmpty()) {
            return status("INVALID_REQUEST");
        }
        for (JsonObject place : all()) {
            if (place.get("place_id").getAsString().equals(placeId)) {
                // The fields parameter is ignored, and these four fields are always sent. Google
                // returns only the fields asked for.
                JsonObject result = new JsonObject();
                result.add("place_id", place.get("place_id"));
                result.add("name", place.get("name"));
                result.add("formatted_address", place.get("address"));
                result.add("geometry", geometry(place));
                JsonObject answer = status("OK");
                answer.add("result", result);
                return answer;
            }
        }
        return status("NOT_FOUND");
    }

    /** The places whose name and address hold every word of the text, nearest to location first. */
    private List<JsonObject> lookup(String text, String location, Integer countryId) {
        String[] words = text.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : all()) {
            String haystack = (place.get("name").getAsString() + " " + place.get("address").getAsString()).toLowerCase(Locale.ROOT);
            boolean matches = countryId == null || place.get("country_id").getAsInt() == countryId;
            for (String word : words) {
                matches &= haystack.contains(word);
            }
            if (matches) {
                found.add(place);
            }
        }
        double[] point = point(location);
        return point == null ? found : byDistance(found, point);
    }

    private List<JsonObject> all() {
        List<JsonObject> places = new ArrayList<>();
        data.getAsJsonArray("places").forEach(place -> places.add(place.getAsJsonObject()));
        return places;
    }

    private static List<JsonObject> byDistance(List<JsonObject> places, double[] point) {
        List<JsonObject> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(place -> distanceKm(place, point)));
        return sorted;
    }

    /** Great-circle distance from a place to a point. */
    private static double distanceKm(JsonObject place, double[] point) {
        double lat1 = Math.toRadians(place.get("lat").getAsDouble());
        double lat2 = Math.toRadians(point[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(point[1] - place.get("lng").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject geometry(JsonObject place) {
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    /** A country of the gazetteer by its id; null (no filter) for an id it does not know. */
    private Integer countryById(String id) {
        for (JsonElement country : data.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("id").getAsString().equals(id)) {
                return country.getAsJsonObject().get("id").getAsInt();
            }
        }
        return null;
    }

    private Integer countryByCode(String code) {
        for (JsonElement country : data.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return country.getAsJsonObject().get("id").getAsInt();
            }
        }
        return null;
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length != 2 || number(parts[0]) == null || number(parts[1]) == null) {
            return null;
        }
        return new double[] {number(parts[0]), number(parts[1])};
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }
}
