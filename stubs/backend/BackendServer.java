// Stand-in for the platform's backend servers (not available here): a small HTTP server on this
// machine that answers the endpoints the app calls, from an in-memory state seeded from
// data.json beside this file. The app reaches it through ConfigManager's base URL, which url()
// gives. Answers follow the app's protocol: {"result": "1" | "0", "message": ..., "data": ...}.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final String PUBLIC = "/public/";

    private final HttpServer server;
    private final JsonObject state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private volatile long lastAnswer = System.currentTimeMillis();

    /** One endpoint: the form parameters and the signed-in user (null without a valid token) give the answer. */
    public interface Endpoint {
        JsonObject answer(Map<String, String> params, JsonObject user);
    }

    private BackendServer(int port) throws IOException {
        state = data("data");
        on("api/user/change-password", this::changePassword);
        on("api/user/cms/pages", this::cmsPage);
        new GatewaysEndpoints(this);
        new AccountEndpoints(this);
        new WalletEndpoints(this);
        new OnlinePaymentsEndpoints(this);
        new CardsEndpoints(this);
        new TaxiTripsEndpoints(this);
        new BusEndpoints(this);
        new HandymanEndpoints(this);
        new TaxiplacesEndpoints(this);
        new DirectionsEndpoints(this);
        new FoodEndpoints(this);
        new FareAndFavouritesEndpoints(this);
        new CarpoolEndpoints(this);
        new StartScreensEndpoints(this);
        new HomeEndpoints(this);
        new StartEndpoints(this);
        new TaxiEndpoints(this);
        new DeliveryEndpoints(this);
        new GroceryEndpoints(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Registers an endpoint under its path below /public/ (e.g. "api/user/cms/pages"). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint registered under the path, or null. */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** Reads a seed data file beside this class (backend/NAME.json on the class path). */
    public static JsonObject data(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The seed state of data.json (users, CMS pages), shared by every endpoint. */
    public JsonObject state() {
        return state;
    }

    /** Starts the server on the given port of 127.0.0.1 (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    /** The base URL to hand to ConfigManager.setBaseUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PUBLIC;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + backend.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.startsWith(PUBLIC) ? path.substring(PUBLIC.length()) : path;
        byte[] requestBody = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = type != null && type.startsWith("multipart/form-data")
                ? multipart(requestBody, type) : type != null && type.startsWith("application/json")
                ? json(new String(requestBody, StandardCharsets.UTF_8)) : form(new String(requestBody, StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            params.putAll(form(query));
        }
        JsonObject user = userFor(exchange.getRequestHeaders().getFirst("Authorization"));
        Endpoint handler = endpoints.get(endpoint);
        JsonObject answer;
        int status = 200;
        if (handler == null) {
            status = 404;
            answer = fail("No such endpoint: " + endpoint);
        } else {
            synchronized (state) {
                answer = handler.answer(params, user);
            }
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        lastAnswer = System.currentTimeMillis();
    }

    /** How long ago the last answer went out. */
    public long quietMillis() {
        return System.currentTimeMillis() - lastAnswer;
    }

    private JsonObject changePassword(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        if (!user.get("password").getAsString().equals(params.get("old_password"))) {
            return fail("Old password is incorrect");
        }
        String newPassword = params.get("new_password");
        if (newPassword == null || newPassword.isEmpty()) {
            return fail("New password is required");
        }
        user.addProperty("password", newPassword);
        return ok("Password changed successfully", null);
    }

    private JsonObject cmsPage(Map<String, String> params, JsonObject user) {
        JsonElement page = state.getAsJsonObject("cms_pages").get("" + params.get("slug"));
        return page == null ? fail("No page found") : ok("Page found", page);
    }

    private JsonObject userFor(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring("Bearer ".length());
        for (JsonElement user : state.getAsJsonArray("users")) {
            JsonElement userToken = user.getAsJsonObject().get("access_token");
            if (userToken != null && userToken.getAsString().equals(token)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The top-level fields of a JSON object body (Retrofit's @Body), each as its text. */
    private static Map<String, String> json(String body) {
        Map<String, String> params = new HashMap<>();
        JsonElement parsed = JsonParser.parseString(body.isEmpty() ? "{}" : body);
        if (parsed.isJsonObject()) {
            parsed.getAsJsonObject().entrySet().forEach(field -> {
                if (!field.getValue().isJsonNull()) {
                    params.put(field.getKey(), field.getValue().isJsonPrimitive()
                            ? field.getValue().getAsString() : field.getValue().toString());
                }
            });
        }
        return params;
    }

    /** The fields of a multipart/form-data body (uploads); a file part gives its file name. */
    private static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> params = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        Pattern disposition = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = disposition.matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                String value = name.group(3) != null ? name.group(3) : part.substring(headersEnd + 4, part.length() - 2);
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "1");
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    public static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "0");
        answer.addProperty("message", message);
        return answer;
    }
}
