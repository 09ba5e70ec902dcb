// Bus booking endpoints of the backend stand-in, answered from the seed data in bus.json and the
// bookings made while the server runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

public class BusEndpoints {
    private static final String BUS = "api/user/bus-booking/";
    private final JsonObject data;

    public BusEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("bus");
        server.on("api/user/faq", this::faq);
    }

    private JsonObject faq(Map<String, String> params, JsonObject user) {
        JsonObject responseData = new JsonObject();
        responseData.add("faqs", data.getAsJsonArray("faqs"));
        return BackendServer.ok("FAQ found", wrap("response_data", responseData));
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }
}
