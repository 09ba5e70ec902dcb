// Stand-in for the platform's handyman endpoints, seeded from handyman.json (kept in the shared
// state under "handyman"): the providers of a segment with their prices for the chosen services,
// ratings and locations, sorted and paged as asked, the user's favourite providers, promo codes per
// segment (valid, expired, with a minimum order), bidding orders with the providers' quotes, and the
// order's bill worked out from the chosen quote and the applied promo code; the segment's categories and
// services, a provider's week of time slots, and the orders booked at the checkout.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HandymanEndpoints {
    private final JsonObject data;

    public HandymanEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("handyman");
        server.state().add("handyman", data);
        // The promo code list is shared with other modules (bus booking): a handyman segment's codes
        // are answered here, any other segment's by the endpoint registered before this one.
        BackendServer.Endpoint others = server.endpoint("api/user/get-promo-code");
        server.on("api/user/get-promo-code", (params, user) -> others == null
                || find(data.getAsJsonArray("segments"), "id", params.get("segment_id")) != null
                ? promoCodes(params.get("segment_id")) : others.answer(params, user));
        server.on("api/user/handyman/bidding/get-order-detail", signedIn(true, (params, user, order, quote) ->
                ok("Order details", detail(order, quote))));
        server.on("api/user/handyman/bidding/apply-remove-promo-code", signedIn(false, this::applyRemovePromoCode));
        server.on("api/user/handyman/bidding/accept-order", signedIn(false, this::acceptOrder));
        server.on("api/user/handyman/favourite-providers", (params, user) -> providers(params, user, true));
        server.on("api/user/handyman/providers", (params, user) -> providers(params, user, false));
        server.on("api/user/handyman/provider-profile", this::providerProfile);
        server.on("api/user/handyman/favourite-provider", this::toggleFavourite);
        server.on("api/user/handyman/payment-methods", this::paymentModes);
        server.on("api/user/handyman/cancel-reasons", this::cancelReasons);
        server.on("api/user/handyman/get-order-detail", order((params, user, order) -> ok("Order details", orderDetail(order))));
        server.on("api/user/handyman/cancel-order", order(this::cancelOrder));
        server.on("api/user/handyman/order-payment", order(this::payOrder));
        server.on("api/user/handyman/services", this::services);
        server.on("api/user/handyman/get-categories", this::categories);
        server.on("api/user/handyman/confirm-order", this::confirmOrder);
        server.on("api/user/handyman/time-slots", this::timeSlots);
        server.on("api/user/handyman/bidding/time-slots", this::biddingTimeSlots);
        server.on("api/user/handyman/bidding/create-order", this::createBiddingOrder);
        server.on("api/user/handyman/rate/provider", order((params, user, order) -> {
            order.addProperty("rated", true);
            return ok("Thank you for rating the provider", new JsonObject());
        }));
    }

    /** The segment's categories of services. */
    private JsonObject categories(Map<String, String> params, JsonObject user) {
        if (user == null || find(data.getAsJsonArray("segments"), "id", params.get("segment_id")) == null) {
            return fail(user == null ? "Unauthenticated" : "No such segment");
        }
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("segment_id").getAsString().equals(params.get("segment_id"))) {
                categories.add(element);
            }
        }
        return ok(categories.size() == 0 ? "No categories" : "Categories", categories);
    }

    /**
     * The segment's provider for the request among those the filter keeps: under auto_assign the one
     * nearest the point in the named latitude and longitude parameters, else the one the id parameter names.
     */
    private JsonObject provider(Map<String, String> params, String segmentId, java.util.function.Predicate<JsonObject> offers,
                                String latitude, String longitude, String idParam) {
        JsonObject chosen = null;
        double nearest = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("providers")) {
            JsonObject provider = element.getAsJsonObject();
            if (!provider.get("segment_id").getAsString().equals(segmentId) || !offers.test(provider)) {
                continue;
            }
            if ("1".equals(params.get("auto_assign"))) {
                double away = provider.get("latitude").getAsString().isEmpty() ? Double.MAX_VALUE - 1
                        : distance(number(params.get(latitude), 0), number(params.get(longitude), 0),
                        provider.get("latitude").getAsDouble(), provider.get("longitude").getAsDouble());
                if (away < nearest) {
                    nearest = away;
                    chosen = provider;
                }
            } else if (provider.get("id").getAsString().equals(params.get(idParam))) {
                chosen = provider;
            }
        }
        return chosen;
    }

    /**
     * A new order of the user's from the checkout: the chosen provider (under auto-assign the
     * segment's nearest one offering every service), the day and slot, the address, the payment mode
     * and the services (a JSON array of service_type_id and quantity); placed, unpaid.
     */
    private JsonObject confirmOrder(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        JsonObject segment = find(data.getAsJsonArray("segments"), "id", params.get("segment_id"));
        JsonObject mode = find(data.getAsJsonArray("payment_modes"), "id", params.get("payment_method_id"));
        String slot = params.getOrDefault("service_time_slot_detail_id", "");
        JsonArray services = new JsonArray();
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement element : JsonParser.parseString(params.getOrDefault("services", "")).getAsJsonArray()) {
                JsonObject chosen = element.getAsJsonObject();
                if (chosen.get("quantity").getAsInt() > 0) {
                    JsonObject service = new JsonObject();
                    service.add("id", chosen.get("service_type_id"));
                    service.add("quantity", chosen.get("quantity"));
                    services.add(service);
                    ids.add(chosen.get("service_type_id").getAsString());
                }
            }
        } catch (RuntimeException e) {
            services = new JsonArray();
        }
        if (segment == null || services.size() == 0 || mode == null || !slot.matches("[1-7](09|11|13|15)")) {
            return fail(segment == null ? "No such segment" : services.size() == 0 ? "Choose the services first"
                    : mode == null ? "Choose a payment method" : "Choose a time slot");
        }
        JsonObject provider = provider(params, segment.get("id").getAsString(),
                candidate -> ids.stream().allMatch(candidate.getAsJsonObject("prices")::has), "drop_latitude", "drop_longitude", "provider_id");
        if (provider == null) {
            return fail("No provider offers these services");
        }
        JsonObject order = newOrder(data.getAsJsonArray("orders"), user, segment);
        order.add("driver_id", provider.get("id"));
        order.addProperty("status", 1);
        order.addProperty("order_otp", String.format(Locale.US, "%04d", order.get("id").getAsInt() * 37 % 10000));
        order.addProperty("booking_date", params.getOrDefault("booking_date", ""));
        int hour = Integer.parseInt(slot) % 100;
        order.addProperty("slot_time_text", String.format(Locale.US, "%02d:00 - %02d:00", hour, hour + 2));
        order.addProperty("drop_location", params.getOrDefault("drop_location", ""));
        order.add("payment_method_id", mode.get("id"));
        order.add("payment_mode", mode.get("name"));
        order.add("tax_percent", segment.get("tax_percent"));
        order.addProperty("discount", "0");
        order.addProperty("paid", false);
        order.addProperty("rated", false);
        order.add("services", services);
        data.getAsJsonArray("orders").add(order);
        JsonObject answer = new JsonObject();
        answer.add("order_id", order.get("id"));
        return ok("Your booking is placed", answer);
    }

    /** The segment's services (of one category when asked) with their prices, and the segment's price type. */
    private JsonObject services(Map<String, String> params, JsonObject user) {
        JsonObject segment = find(data.getAsJsonArray("segments"), "id", params.get("segment_id"));
        if (user == null || segment == null) {
            return fail(user == null ? "Unauthenticated" : "No such segment");
        }
        JsonArray services = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            String category = params.get("handyman_category_id");
            if (service.get("segment_id").getAsString().equals(params.get("segment_id"))
                    && (category == null || service.get("category_id").getAsString().equals(category))) {
                services.add(element);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("price_type_slug", segment.get("price_type"));
        answer.add("arr_services", services);
        return ok("Services", answer);
    }

    /**
     * A provider's slots for the week, one day per weekday from Sunday (9:00 to 17:00, two hours
     * each; none on Sunday): the asked provider, or under auto-assign the segment's nearest one.
     */
    private JsonObject timeSlots(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        JsonObject chosen = provider(params, params.get("segment_id"), provider -> true, "latitude", "longitude", "driver_id");
        if (chosen == null) {
            return fail("No provider found");
        }
        JsonObject driver = new JsonObject();
        driver.add("driver_id", chosen.get("id"));
        driver.add("first_name", chosen.get("first_name"));
        driver.add("last_name", chosen.get("last_name"));
        driver.add("profile_image", chosen.get("image"));
        driver.add("latitude", chosen.get("latitude"));
        driver.add("longitude", chosen.get("longitude"));
        JsonObject answer = new JsonObject();
        answer.add("time_slots", week("%02d:00"));
        answer.add("driver_details", driver);
        return ok("Time slots", answer);
    }

    /**
     * One day of slots per weekday from Sunday (9:00 to 17:00, two hours each; none on Sunday), a
     * slot's id being its weekday (1 to 7) times 100 plus its hour; from_time in the given format.
     */
    private static JsonArray week(String fromTime) {
        String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        JsonArray week = new JsonArray();
        for (int day = 0; day < 7; day++) {
            JsonObject slots = new JsonObject();
            slots.addProperty("id", day + 1);
            slots.addProperty("day_title", days[day]);
            JsonArray times = new JsonArray();
            for (int hour = 9; day > 0 && hour < 17; hour += 2) {
                JsonObject slot = new JsonObject();
                slot.addProperty("id", (day + 1) * 100 + hour);
                slot.addProperty("from_time", String.format(Locale.US, fromTime, hour));
                slot.addProperty("slot_time_text", String.format(Locale.US, "%02d:00 - %02d:00", hour, hour + 2));
                times.add(slot);
            }
            slots.add("service_time_slot", times);
            week.add(slots);
        }
        return week;
    }

    /** A segment's week of slots for a bidding request (any provider may quote); from_time with seconds. */
    private JsonObject biddingTimeSlots(Map<String, String> params, JsonObject user) {
        if (user == null || find(data.getAsJsonArray("segments"), "id", params.get("segment_id")) == null) {
            return fail(user == null ? "Unauthenticated" : "No such segment");
        }
        JsonObject answer = new JsonObject();
        answer.add("time_slots", week("%02d:00:00"));
        return ok("Time slots", answer);
    }

    /** A new order of the user's for the segment, numbered after the list's last. */
    private static JsonObject newOrder(JsonArray orders, JsonObject user, JsonObject segment) {
        int id = 0;
        for (JsonElement element : orders) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", id + 1);
        order.add("user_id", user.get("id"));
        order.add("segment_id", segment.get("id"));
        order.add("segment_name", segment.get("name"));
        return order;
    }

    /**
     * A new pending bidding order of the user's from the request: the segment, address, day, slot,
     * payment mode, description, offer, chosen services (service_details, a JSON array) and the
     * uploaded work images' file names; no provider quotes yet.
     */
    private JsonObject createBiddingOrder(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        JsonObject segment = find(data.getAsJsonArray("segments"), "id", params.get("segment_id"));
        JsonObject mode = find(data.getAsJsonArray("payment_modes"), "id", params.get("payment_method_id"));
        String slot = params.getOrDefault("service_time_slot_detail_id", "");
        if (segment == null || mode == null || !slot.matches("[1-7](09|11|13|15)")
                || !params.getOrDefault("booking_date", "").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return fail(segment == null ? "No such segment" : mode == null ? "Choose a payment method" : "Choose a time slot");
        }
        JsonObject order = newOrder(data.getAsJsonArray("bidding_orders"), user, segment);
        order.addProperty("drop_location", params.getOrDefault("drop_location", ""));
        // The day as the bidding screens show it (dd MMM yy).
        order.addProperty("booking_date", LocalDate.parse(params.get("booking_date")).format(DateTimeFormatter.ofPattern("dd MMM yy", Locale.US)));
        int hour = Integer.parseInt(slot) % 100;
        order.addProperty("slot_time_text", String.format(Locale.US, "%02d:00 - %02d:00", hour, hour + 2));
        order.addProperty("description", params.getOrDefault("description", ""));
        JsonArray images = new JsonArray();
        for (String key : new String[]{"work_image_one", "work_image_two", "work_image_three", "work_image_four"}) {
            if (params.containsKey(key)) {
                images.add("https://img.example/" + params.get(key));
            }
        }
        order.add("upload_images", images);
        order.addProperty("user_offer_price", params.getOrDefault("user_offer_price", ""));
        order.add("payment_method_id", mode.get("id"));
        order.add("payment_mode", mode.get("name"));
        order.addProperty("promo_code_id", "");
        order.addProperty("status", "PENDING");
        JsonArray services = new JsonArray();
        for (JsonElement element : JsonParser.parseString(params.getOrDefault("service_details", "[]")).getAsJsonArray()) {
            JsonObject service = new JsonObject();
            service.add("id", element.getAsJsonObject().get("id"));
            service.add("quantity", element.getAsJsonObject().get("quantity"));
            services.add(service);
        }
        order.add("services", services);
        order.add("quotes", new JsonArray());
        data.getAsJsonArray("bidding_orders").add(order);
        JsonObject answer = new JsonObject();
        answer.add("order_id", order.get("id"));
        answer.add("order_status", order.get("status"));
        return ok("Your request is submitted", answer);
    }

    /**
     * The payment modes for a booking: an advance payment takes only the modes that pay at once
     * (card, wallet, online), pay later (6) is offered only for a PAYLATER booking, and the wallet
     * cannot be used without a balance (it says so instead).
     */
    private JsonObject paymentModes(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        String type = params.getOrDefault("payment_type", "");
        JsonArray modes = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("payment_modes")) {
            JsonObject mode = element.getAsJsonObject();
            int id = mode.get("id").getAsInt();
            if ((type.equals("ADVANCE_PAYMENT") && !mode.get("advance").getAsBoolean()) || (id == 6 && !type.equals("PAYLATER"))) {
                continue;
            }
            JsonObject offered = mode.deepCopy();
            offered.remove("advance");
            boolean usable = id != 3 || (user.has("wallet_balance") && user.get("wallet_balance").getAsDouble() > 0);
            offered.addProperty("action", usable);
            offered.addProperty("message", usable ? "" : "Your wallet balance is too low. Add money to your wallet?");
            modes.add(offered);
        }
        return ok("Payment modes", modes);
    }

    private JsonArray favourites(JsonObject user) {
        JsonObject favourites = data.getAsJsonObject("favourites");
        String id = user.get("id").getAsString();
        if (!favourites.has(id)) {
            favourites.add(id, new JsonArray());
        }
        return favourites.getAsJsonArray(id);
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** Kilometres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    /** The provider as the lists show it: its price is the sum of its prices for the given services. */
    private JsonObject provider(JsonObject provider, List<String> services, Map<String, String> params, JsonObject user) {
        JsonObject segment = find(data.getAsJsonArray("segments"), "id", provider.get("segment_id").getAsString());
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"id", "first_name", "last_name", "image", "rating"}) {
            shown.add(key, provider.get(key));
        }
        String latitude = provider.get("latitude").getAsString();
        shown.addProperty("current_latitude", latitude);
        shown.addProperty("current_longitude", provider.get("longitude").getAsString());
        shown.addProperty("distance", latitude.isEmpty() ? "" : String.format(Locale.US, "%.1f km",
                distance(number(params.get("latitude"), 0), number(params.get("longitude"), 0),
                        Double.parseDouble(latitude), provider.get("longitude").getAsDouble())));
        shown.addProperty("is_favourite", user != null && contains(favourites(user), provider.get("id").getAsInt()) ? "1" : "0");
        shown.add("segment_price_id", segment.get("segment_price_id"));
        shown.add("price_type", segment.get("price_type"));
        shown.add("minimum_amount", segment.get("minimum_amount"));
        shown.add("bill_description", segment.get("bill_description"));
        JsonObject prices = provider.getAsJsonObject("prices");
        int amount = 0;
        JsonArray serviceTypes = new JsonArray();
        for (String service : services) {
            JsonObject type = new JsonObject();
            type.addProperty("id", Integer.parseInt(service));
            type.add("name", find(data.getAsJsonArray("services"), "id", service).get("name"));
            type.addProperty("amount", prices.get(service).getAsString());
            serviceTypes.add(type);
            amount += prices.get(service).getAsInt();
        }
        shown.addProperty("amount", amount);
        shown.addProperty("hourly_amount", segment.get("price_type").getAsString().equals("HOURLY") ? "" + amount : "");
        shown.add("service_type", serviceTypes);
        return shown;
    }

    /**
     * The segment's providers that offer every chosen service (the user's favourites only when
     * asked), in the asked order: popularity (best rated first), price_low (the app's "prices high
     * to low"), price_high ("prices low to high"), else distance (nearest first, those without a
     * location last); pagination 1 gives the "page" query's page, 2 every provider.
     */
    private JsonObject providers(Map<String, String> params, JsonObject user, boolean favouritesOnly) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        List<String> services = new ArrayList<>();
        try {
            JsonParser.parseString(params.getOrDefault("selected_services", "")).getAsJsonArray()
                    .forEach(service -> services.add(service.getAsString()));
        } catch (RuntimeException e) {
            return fail("Choose the services first");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("providers")) {
            JsonObject provider = element.getAsJsonObject();
            if (provider.get("segment_id").getAsString().equals(params.get("segment_id"))
                    && services.stream().allMatch(provider.getAsJsonObject("prices")::has)
                    && (!favouritesOnly || contains(favourites(user), provider.get("id").getAsInt()))) {
                found.add(provider(provider, services, params, user));
            }
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(provider ->
                number(provider.get("distance").getAsString().replace(" km", ""), Double.MAX_VALUE));
        if ("1".equals(params.get("popularity"))) {
            order = Comparator.comparingDouble(provider -> -number(provider.get("rating").getAsString(), -1));
        } else if ("1".equals(params.get("price_low"))) {
            order = Comparator.comparingInt(provider -> -provider.get("amount").getAsInt());
        } else if ("1".equals(params.get("price_high"))) {
            order = Comparator.comparingInt(provider -> provider.get("amount").getAsInt());
        }
        found.sort(order.thenComparingInt(provider -> provider.get("id").getAsInt()));
        int limit = data.get("page_size").getAsInt();
        int page = 1;
        int pages = 1;
        if ("1".equals(params.get("pagination"))) {
            page = (int) number(params.get("page"), 1);
            pages = Math.max(1, (found.size() + limit - 1) / limit);
            found = found.subList(Math.min(found.size(), (page - 1) * limit), Math.min(found.size(), page * limit));
        }
        JsonObject answer = ok(found.isEmpty() ? "No provider found" : "Providers", new JsonArray());
        found.forEach(answer.getAsJsonArray("data")::add);
        answer.addProperty("current_page", page);
        answer.addProperty("total_pages", pages);
        answer.addProperty("limit", limit);
        return answer;
    }

    private JsonObject providerProfile(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        JsonObject provider = find(data.getAsJsonArray("providers"), "id", params.get("provider_id"));
        if (provider == null) {
            return fail("Provider not found");
        }
        JsonArray profile = new JsonArray();
        profile.add(provider(provider, new ArrayList<>(provider.getAsJsonObject("prices").keySet()), params, user));
        return ok("Provider profile", profile);
    }

    /** Adds the provider to the user's favourites, or takes it off when it is one. */
    private JsonObject toggleFavourite(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        JsonObject provider = find(data.getAsJsonArray("providers"), "id", params.get("provider_id"));
        if (provider == null) {
            return fail("Provider not found");
        }
        JsonArray favourites = favourites(user);
        int id = provider.get("id").getAsInt();
        boolean favourite = !contains(favourites, id);
        if (favourite) {
            favourites.add(id);
        } else {
            for (int i = 0; i < favourites.size(); i++) {
                if (favourites.get(i).getAsInt() == id) {
                    favourites.remove(i);
                    break;
                }
            }
        }
        JsonObject state = new JsonObject();
        state.addProperty("id", id);
        state.addProperty("is_favourite", favourite ? "1" : "0");
        JsonArray answer = new JsonArray();
        answer.add(state);
        return ok(favourite ? "Added to favourites" : "Removed from favourites", answer);
    }

    /** An endpoint on one of the user's bidding orders and one provider's quote on it. */
    private interface BookedOrderEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user, JsonObject order);
    }

    /** One of the signed-in user's (non-bidding) orders, by order_id. */
    private BackendServer.Endpoint order(BookedOrderEndpoint endpoint) {
        return (params, user) -> {
            if (user == null) {
                return fail("Unauthenticated");
            }
            JsonObject order = find(data.getAsJsonArray("orders"), "id", params.get("order_id"));
            if (order == null || order.get("user_id").getAsInt() != user.get("id").getAsInt()) {
                return fail("Order not found");
            }
            return endpoint.answer(params, user, order);
        };
    }

    private static final String[] ORDER_STATUS = {"", "Placed", "Placed", "Placed", "Accepted", "Provider arrived",
            "Job started", "Job completed", "Cancelled"};

    /** The amounts of an order: its services at their prices, tax on them, less its discount. */
    private double[] orderAmounts(JsonObject order) {
        double cart = 0;
        for (JsonElement element : order.getAsJsonArray("services")) {
            JsonObject chosen = element.getAsJsonObject();
            cart += Double.parseDouble(find(data.getAsJsonArray("services"), "id", chosen.get("id").getAsString())
                    .get("amount").getAsString()) * chosen.get("quantity").getAsInt();
        }
        double tax = cart * order.get("tax_percent").getAsDouble() / 100;
        double discount = Double.parseDouble(order.get("discount").getAsString());
        return new double[]{cart, tax, discount, cart + tax - discount};
    }

    private JsonObject orderDetail(JsonObject order) {
        int status = order.get("status").getAsInt();
        boolean paid = order.get("paid").getAsBoolean();
        JsonObject detail = new JsonObject();
        detail.add("order_id", order.get("id"));
        detail.addProperty("status", status);
        detail.addProperty("order_status", ORDER_STATUS[status]);
        for (String key : new String[]{"segment_name", "booking_date", "slot_time_text", "drop_location"}) {
            detail.add(key, order.get(key));
        }
        detail.addProperty("order_otp", status == 4 ? order.get("order_otp").getAsString() : "");
        detail.addProperty("currency", data.get("currency").getAsString());
        JsonObject provider = find(data.getAsJsonArray("providers"), "id", order.get("driver_id").getAsString());
        detail.add("first_name", provider.get("first_name"));
        detail.add("last_name", provider.get("last_name"));
        detail.add("phone_number", provider.get("phone"));
        detail.add("profile_image", provider.get("image"));
        detail.add("is_rated", order.get("rated"));
        detail.addProperty("handyman_customer_details_visible", status >= 4 && status <= 6);
        JsonObject action = new JsonObject();
        action.addProperty("cancel", status < 5);
        action.addProperty("pay", status == 7 && !paid);
        detail.add("arr_action", action);
        double[] amounts = orderAmounts(order);
        JsonObject payment = new JsonObject();
        payment.add("payment_method_id", order.get("payment_method_id"));
        payment.add("payment_mode", order.get("payment_mode"));
        payment.addProperty("cart_amount", String.format(Locale.US, "%.2f", amounts[0]));
        payment.addProperty("tax", String.format(Locale.US, "%.2f", amounts[1]));
        payment.addProperty("discount_amount", String.format(Locale.US, "%.2f", amounts[2]));
        payment.addProperty("final_amount_paid", String.format(Locale.US, "%.2f", amounts[3]));
        payment.addProperty("total_pending_amount", String.format(Locale.US, "%.2f", paid ? 0 : amounts[3]));
        payment.addProperty("pending_amount_status", paid ? 0 : 1);
        payment.addProperty("paid_status", paid);
        payment.addProperty("pending_message", paid ? "" : "To be paid when the job is completed");
        detail.add("payment_detail", payment);
        JsonArray services = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("services")) {
            JsonObject service = find(data.getAsJsonArray("services"), "id", element.getAsJsonObject().get("id").getAsString()).deepCopy();
            service.add("quantity", element.getAsJsonObject().get("quantity"));
            services.add(service);
        }
        detail.add("service_type", services);
        return detail;
    }

    /** Cancelling is free until a provider accepts; from then it costs the segment's charge. */
    private JsonObject cancelReasons(Map<String, String> params, JsonObject user) {
        JsonObject answer = new JsonObject();
        JsonObject order = find(data.getAsJsonArray("orders"), "id", params.get("order_id"));
        answer.addProperty("cancel_charges", order != null && order.get("status").getAsInt() >= 4
                ? data.get("cancel_charge_after_accept").getAsString() : "0");
        answer.add("response_data", data.getAsJsonArray("cancel_reasons"));
        return ok("Cancel reasons", answer);
    }

    private JsonObject cancelOrder(Map<String, String> params, JsonObject user, JsonObject order) {
        if (order.get("status").getAsInt() >= 5) {
            return fail("The provider has already arrived, the order can no longer be cancelled");
        }
        if (find(data.getAsJsonArray("cancel_reasons"), "id", params.get("cancel_reason_id")) == null) {
            return fail("Please choose a cancel reason");
        }
        order.addProperty("status", 8);
        return ok("Your order is cancelled", new JsonObject());
    }

    /** Pays what is pending: cash (1) and pay later leave it to the provider, any other mode pays at once. */
    private JsonObject payOrder(Map<String, String> params, JsonObject user, JsonObject order) {
        if (order.get("paid").getAsBoolean()) {
            return fail("This order is already paid");
        }
        if ("true".equals(params.get("pay_later"))) {
            return ok("You can pay later", new JsonObject());
        }
        if (!String.format(Locale.US, "%.2f", orderAmounts(order)[3]).equals(params.get("amount"))) {
            return fail("The amount does not match the order");
        }
        order.addProperty("payment_method_id", Integer.parseInt(params.getOrDefault("payment_method_id", "1")));
        order.addProperty("paid", true);
        return ok("Payment done", new JsonObject());
    }

    private interface OrderEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user, JsonObject order, JsonObject quote);
    }

    /** One of the user's bidding orders and the quote of driver_id on it; without driver_id, where allowed, no quote. */
    private BackendServer.Endpoint signedIn(boolean quoteOptional, OrderEndpoint endpoint) {
        return (params, user) -> {
            if (user == null) {
                return fail("Unauthenticated");
            }
            JsonObject order = find(data.getAsJsonArray("bidding_orders"), "id", params.get("handyman_bidding_order_id"));
            if (order == null || order.get("user_id").getAsInt() != user.get("id").getAsInt()) {
                return fail("Order not found");
            }
            JsonObject quote = find(order.getAsJsonArray("quotes"), "driver_id", params.get("driver_id"));
            if (quote == null && (!quoteOptional || params.containsKey("driver_id"))) {
                return fail("This provider has not quoted on the order");
            }
            return endpoint.answer(params, user, order, quote);
        };
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject promoCodes(String segmentId) {
        JsonArray codes = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("promo_codes")) {
            JsonObject promo = element.getAsJsonObject();
            if (promo.get("segment_id").getAsString().equals(segmentId) && !expired(promo)) {
                JsonObject code = new JsonObject();
                code.addProperty("id", promo.get("id").getAsInt());
                code.addProperty("promoCode", promo.get("promo_code").getAsString());
                code.addProperty("promo_code_description", promo.get("description").getAsString());
                code.addProperty("promo_code_value", promo.get("value").getAsString());
                if (promo.has("maximum_discount")) {
                    code.addProperty("promo_percentage_maximum_discount", promo.get("maximum_discount").getAsString());
                }
                code.addProperty("order_minimum_amount", promo.get("minimum_amount").getAsString());
                codes.add(code);
            }
        }
        return ok(codes.size() == 0 ? "No promo code available" : "Promo codes", codes);
    }

    private static boolean expired(JsonObject promo) {
        return LocalDate.parse(promo.get("valid_till").getAsString()).isBefore(LocalDate.now());
    }

    /** The price the order is billed at with this quote: the provider's counter offer, else (or with no quote) the user's offer. */
    private static double price(JsonObject order, JsonObject quote) {
        String offer = quote == null ? "" : quote.get("counter_offer").getAsString();
        return Double.parseDouble(offer.isEmpty() ? order.get("user_offer_price").getAsString() : offer);
    }

    /** The promo's discount on this price: a percentage (up to its cap) or a flat amount, never above the price. */
    private static double discount(JsonObject promo, double price) {
        if (promo == null || expired(promo) || price < promo.get("minimum_amount").getAsDouble()) {
            return 0;
        }
        double value = promo.get("value").getAsDouble();
        double discount = promo.get("type").getAsString().equals("PERCENTAGE") ? price * value / 100 : value;
        if (promo.has("maximum_discount")) {
            discount = Math.min(discount, promo.get("maximum_discount").getAsDouble());
        }
        return Math.min(discount, price);
    }

    private JsonObject appliedPromo(JsonObject order) {
        return find(data.getAsJsonArray("promo_codes"), "id", order.get("promo_code_id").getAsString());
    }

    private String money(double amount) {
        return String.format(Locale.US, "%s %.2f", data.get("currency").getAsString(), amount);
    }

    private static JsonObject billRow(String name, String value, String type, boolean bold) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("value", value);
        row.addProperty("type", type);
        row.addProperty("bold", bold);
        return row;
    }

    /** The order as the checkout shows it for this quote (or none), with its bill and the providers' quotes. */
    private JsonObject detail(JsonObject order, JsonObject quote) {
        JsonObject detail = new JsonObject();
        detail.addProperty("order_id", order.get("id").getAsInt());
        detail.addProperty("handyman_order_id", "HB" + order.get("id").getAsInt());
        for (String key : new String[]{"segment_id", "segment_name", "drop_location", "booking_date", "slot_time_text",
                "description", "user_offer_price", "promo_code_id"}) {
            detail.add(key, order.get(key));
        }
        detail.add("upload_images", order.get("upload_images"));
        detail.addProperty("currency", data.get("currency").getAsString());
        detail.addProperty("order_status", order.get("status").getAsString());
        detail.addProperty("status_slug", order.get("status").getAsString());
        JsonObject payment = new JsonObject();
        payment.add("payment_method_id", order.get("payment_method_id"));
        payment.add("payment_mode", order.get("payment_mode"));
        detail.add("payment_detail", payment);
        JsonArray services = new JsonArray();
        int count = 0;
        for (JsonElement element : order.getAsJsonArray("services")) {
            JsonObject chosen = element.getAsJsonObject();
            JsonObject service = find(data.getAsJsonArray("services"), "id", chosen.get("id").getAsString()).deepCopy();
            service.remove("segment_id");
            service.add("quantity", chosen.get("quantity"));
            count += chosen.get("quantity").getAsInt();
            services.add(service);
        }
        detail.add("service_type", services);
        detail.addProperty("total_services", count);
        double price = price(order, quote);
        JsonObject promo = appliedPromo(order);
        double discount = discount(promo, price);
        JsonArray bill = new JsonArray();
        bill.add(billRow(quote == null || quote.get("counter_offer").getAsString().isEmpty() ? "Your offer" : "Provider's quote",
                money(price), "CREDIT", false));
        if (discount > 0) {
            bill.add(billRow("Promo code " + promo.get("promo_code").getAsString(), money(discount), "DEBIT", false));
        }
        bill.add(billRow("Total", money(price - discount), "CREDIT", true));
        detail.add("bill_details", bill);
        JsonArray offers = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("quotes")) {
            JsonObject made = element.getAsJsonObject();
            JsonObject provider = find(data.getAsJsonArray("providers"), "id", made.get("driver_id").getAsString());
            String counter = made.get("counter_offer").getAsString();
            JsonObject offer = new JsonObject();
            offer.add("driver_id", made.get("driver_id"));
            offer.addProperty("full_name", provider.get("first_name").getAsString() + " " + provider.get("last_name").getAsString());
            offer.add("image", provider.get("image"));
            offer.add("rating", provider.get("rating"));
            offer.addProperty("status", counter.isEmpty() ? "Accepted your offer" : "Counter offer");
            offer.addProperty("counter_offer", counter);
            offer.addProperty("show_counter_offer", !counter.isEmpty());
            offers.add(offer);
        }
        detail.add("actioned_drivers", offers);
        return detail;
    }

    private JsonObject applyRemovePromoCode(Map<String, String> params, JsonObject user, JsonObject order, JsonObject quote) {
        if (!order.get("status").getAsString().equals("PENDING")) {
            return fail("This order is no longer open");
        }
        String action = params.getOrDefault("action", "");
        if (action.equals("REMOVE")) {
            order.addProperty("promo_code_id", "");
            return ok("Promo code removed", detail(order, quote));
        }
        if (!action.equals("APPLY")) {
            return fail("Unknown action");
        }
        JsonObject promo = null;
        for (JsonElement element : data.getAsJsonArray("promo_codes")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("promo_code").getAsString().equalsIgnoreCase(params.getOrDefault("promo_code", "").trim())
                    && candidate.get("segment_id").getAsInt() == order.get("segment_id").getAsInt()) {
                promo = candidate;
            }
        }
        if (promo == null) {
            return fail("Invalid promo code");
        }
        if (expired(promo)) {
            return fail("This promo code has expired");
        }
        if (price(order, quote) < promo.get("minimum_amount").getAsDouble()) {
            return fail("This promo code needs an order of at least " + money(promo.get("minimum_amount").getAsDouble()));
        }
        order.addProperty("promo_code_id", promo.get("id").getAsString());
        return ok("Promo code applied", detail(order, quote));
    }

    private JsonObject acceptOrder(Map<String, String> params, JsonObject user, JsonObject order, JsonObject quote) {
        if (!order.get("status").getAsString().equals("PENDING")) {
            return fail("This order is no longer open");
        }
        JsonObject promo = appliedPromo(order);
        String code = params.get("promo_code");
        if (code != null && (promo == null || !promo.get("promo_code").getAsString().equalsIgnoreCase(code))) {
            return fail("Promo code is not applied to this order");
        }
        double price = price(order, quote);
        order.addProperty("status", "ACCEPTED");
        order.add("accepted_driver_id", quote.get("driver_id"));
        order.addProperty("final_amount", price - discount(promo, price));
        JsonObject accepted = new JsonObject();
        accepted.add("order_id", order.get("id"));
        accepted.add("final_amount", order.get("final_amount"));
        return ok("Order accepted", accepted);
    }
}
