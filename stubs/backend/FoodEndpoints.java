// Stand-in for the platform's food and grocery endpoints: the home page of a segment (banners,
// popular brands, restaurants page by page), a store's menu and favourite mark, the server cart of
// a store with its receipt worked out from the products, options, coupon, tax and delivery, the
// coupons of a segment, placing the cart as an order (kept in the state's "food_orders"), and the
// order afterwards: its details, cancel reasons and cancelling, tracking (one step further each
// time it is tracked), a tip, the route on the map, its receipt and rating. Stores, products,
// coupons, payment methods, cancel reasons and drivers are seeded from food.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class FoodEndpoints {
    private final JsonObject data;
    private final JsonObject carts = new JsonObject();
    private final JsonArray orders = new JsonArray();
    private int nextCartId = 1;

    public FoodEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("food");
        server.state().add("food_orders", orders);
        server.on("api/user/food/home", signedIn(this::home));
        server.on("api/user/food/cart", signedIn(this::cart));
        server.on("api/user/food/cart/delete-product", signedIn(this::deleteProduct));
        server.on("api/user/food/promo-codes", signedIn(this::coupons));
        server.on("api/user/food/apply-promo-code", signedIn(this::applyCoupon));
        server.on("api/user/food/place-order", signedIn(this::placeOrder));
        server.on("api/user/food/products", signedIn(this::products));
        server.on("api/user/favourite-business-segment", signedIn(this::favourite));
        server.on("api/user/get-favourite-business-segment", signedIn(this::favouriteStores));
        server.on("api/user/food/order-details", order((params, order) -> BackendServer.ok("Order details", details(order))));
        server.on("api/user/food/cancel-order", order(this::cancelOrder));
        server.on("api/user/order-receipt", order((params, order) -> status(order) == DELIVERED
                ? BackendServer.ok("Receipt", details(order)) : BackendServer.fail("The order is not delivered yet")));
        server.on("api/user/order-rating", order((params, order) -> rate(params, order, status(order) == DELIVERED, "total")));
        server.on("api/user/order-tracking", order((params, order) -> {
            advance(order);
            return BackendServer.ok("Tracking", tracking(order));
        }));
        server.on("api/user/order-tip", order(this::addTip));
        server.on("api/user/direction-data", (params, user) -> direction(params));
        // An order's cancel reasons (segment_id of a food or grocery store); others answer the rest.
        BackendServer.Endpoint otherReasons = server.endpoint("api/user/cancel-reasons");
        server.on("api/user/cancel-reasons", (params, user) -> !params.containsKey("booking_id") && storeSegment(integer(params.get("segment_id")))
                ? BackendServer.ok("Cancel reasons", wrap("response_data", data.getAsJsonArray("cancel_reasons")))
                : otherReasons.answer(params, user));
    }

    private interface FoodEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user);
    }

    private static BackendServer.Endpoint signedIn(FoodEndpoint endpoint) {
        return (params, user) -> user == null ? BackendServer.fail("Unauthenticated") : endpoint.answer(params, user);
    }

    private JsonObject home(Map<String, String> params, JsonObject user) {
        int segment = integer(params.get("segment_id"));
        int page = Math.max(1, integer(params.get("page")));
        JsonArray favourites = data.getAsJsonObject("favourites").getAsJsonArray(user.get("id").getAsString());
        JsonArray banners = new JsonArray();
        JsonArray popular = new JsonArray();
        JsonArray restaurants = new JsonArray();
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            if (banner.getAsJsonObject().get("segment_id").getAsInt() == segment) {
                banners.add(banner);
            }
        }
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (store.get("segment_id").getAsInt() == segment) {
                JsonObject cell = store.deepCopy();
                cell.remove("products");
                cell.addProperty("is_favourite", favourites != null && favourites.contains(store.get("business_segment_id")));
                restaurants.add(cell);
                if (store.get("popular").getAsBoolean()) {
                    popular.add(cell);
                }
            }
        }
        int pageSize = data.get("page_size").getAsInt();
        int totalPages = Math.max(1, (restaurants.size() + pageSize - 1) / pageSize);
        JsonArray cells = new JsonArray();
        if (page == 1) {
            if (banners.size() > 0) {
                cells.add(cell("BANNER_CELL", banners));
            }
            if (popular.size() > 0) {
                cells.add(cell("POPULAR_BRAND_CELL", popular));
            }
            JsonObject title = new JsonObject();
            title.addProperty("title", "All restaurants");
            JsonArray titles = new JsonArray();
            titles.add(title);
            cells.add(cell("TITLE", titles));
        }
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(restaurants.size(), page * pageSize); i++) {
            slice.add(restaurants.get(i));
        }
        cells.add(cell("RESTRAURANT_CELL", slice));
        JsonObject answer = BackendServer.ok("Home page", cells);
        answer.addProperty("current_page", page);
        answer.addProperty("total_pages", totalPages);
        return answer;
    }

    private static JsonObject cell(String title, JsonArray contents) {
        JsonObject cell = new JsonObject();
        cell.addProperty("cell_title", title);
        cell.add("cell_contents", contents);
        return cell;
    }

    /**
     * product_update "NO" makes the cart from product_details ([{product_variant_id, quantity,
     * options}]); "YES" sets the quantity of one variant of the cart (0 removes it).
     */
    private JsonObject cart(Map<String, String> params, JsonObject user) {
        JsonObject cart;
        if ("YES".equals(params.get("product_update"))) {
            cart = cartOf(params.get("cart_id"), user);
            if (cart == null) {
                return BackendServer.fail("Cart not found");
            }
            int variant = integer(params.get("product_variant_id"));
            int quantity = integer(params.get("quantity"));
            // With product_details ([{product_variant_id, quantity, options}]) only the line with
            // those options changes; without, every line of the variant.
            JsonElement options = params.get("product_details") == null ? null
                    : JsonParser.parseString(params.get("product_details")).getAsJsonArray().get(0).getAsJsonObject().get("options");
            JsonArray lines = cart.getAsJsonArray("lines");
            for (int i = lines.size() - 1; i >= 0; i--) {
                JsonObject line = lines.get(i).getAsJsonObject();
                if (line.get("product_variant_id").getAsInt() == variant && (options == null || options.equals(line.get("options")))) {
                    if (quantity <= 0) {
                        lines.remove(i);
                    } else {
                        line.addProperty("quantity", quantity);
                    }
                }
            }
        } else {
            JsonArray lines = new JsonArray();
            JsonObject store = null;
            for (JsonElement element : JsonParser.parseString(params.getOrDefault("product_details", "[]")).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                JsonObject[] found = variant(item.get("product_variant_id").getAsInt());
                if (found == null) {
                    return BackendServer.fail("This product is no longer available");
                }
                if (store != null && store != found[0]) {
                    return BackendServer.fail("A cart holds the products of one store");
                }
                store = found[0];
                if (item.get("quantity").getAsInt() > 0) {
                    JsonObject line = new JsonObject();
                    line.add("product_variant_id", item.get("product_variant_id"));
                    line.add("quantity", item.get("quantity"));
                    line.add("options", item.has("options") ? item.get("options") : new JsonArray());
                    lines.add(line);
                }
            }
            if (store == null) {
                return BackendServer.fail("Your cart is empty");
            }
            cart = new JsonObject();
            cart.addProperty("id", nextCartId++);
            cart.add("user_id", user.get("id"));
            cart.add("business_segment_id", store.get("business_segment_id"));
            cart.addProperty("promo_code", "");
            cart.add("lines", lines);
            carts.add(cart.get("id").getAsString(), cart);
        }
        return BackendServer.ok("Cart updated", view(cart));
    }

    private JsonObject deleteProduct(Map<String, String> params, JsonObject user) {
        JsonObject cart = cartOf(params.get("cart_id"), user);
        if (cart == null) {
            return BackendServer.fail("Cart not found");
        }
        int variant = integer(params.get("product_variant_id"));
        JsonArray lines = cart.getAsJsonArray("lines");
        for (int i = lines.size() - 1; i >= 0; i--) {
            JsonObject line = lines.get(i).getAsJsonObject();
            if (line.get("product_variant_id").getAsInt() == variant
                    && (params.getOrDefault("options", "").isEmpty() || optionText(line).equals(params.get("options")))) {
                lines.remove(i);
            }
        }
        return BackendServer.ok("Product removed", view(cart));
    }

    private JsonObject coupons(Map<String, String> params, JsonObject user) {
        return coupons(data, params);
    }

    private JsonObject applyCoupon(Map<String, String> params, JsonObject user) {
        JsonObject cart = cartOf(params.get("cart_id"), user);
        if (cart == null) {
            return BackendServer.fail("Cart not found");
        }
        JsonObject store = store(cart.get("business_segment_id").getAsInt());
        return applyCoupon(data, params, cart, store, subtotal(cart, store), this::view);
    }

    /** The coupons of the segment (segment_id) in a store's data that have not expired; grocery's too. */
    static JsonObject coupons(JsonObject data, Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("segment_id").getAsInt() == integer(params.get("segment_id")) && !expired(coupon)) {
                list.add(coupon);
            }
        }
        return list.size() == 0 ? BackendServer.fail("No promo codes available") : BackendServer.ok("Promo codes", list);
    }

    /**
     * Puts the code (promo_code) on the cart when the store's segment, the date and the cart's
     * subtotal allow it; an empty code takes it off. The answer carries the cart's view. Grocery's too.
     */
    static JsonObject applyCoupon(JsonObject data, Map<String, String> params, JsonObject cart, JsonObject store,
                                  double subtotal, Function<JsonObject, JsonObject> view) {
        String code = params.getOrDefault("promo_code", "").trim();
        if (code.isEmpty()) {
            cart.addProperty("promo_code", "");
            return BackendServer.ok("Promo code removed", view.apply(cart));
        }
        JsonObject coupon = coupon(data, code);
        if (coupon == null || coupon.get("segment_id").getAsInt() != store.get("segment_id").getAsInt()) {
            return BackendServer.fail("Invalid promo code");
        }
        if (expired(coupon)) {
            return BackendServer.fail("This promo code has expired");
        }
        double minimum = coupon.get("minimum_order").getAsDouble();
        if (subtotal < minimum) {
            return BackendServer.fail("A minimum order of " + store.get("currency").getAsString() + " " + money(minimum) + " is needed for this promo code");
        }
        cart.addProperty("promo_code", coupon.get("promoCode").getAsString());
        return BackendServer.ok("Promo code applied", view.apply(cart));
    }

    /** The cart's coupon discount on the subtotal; a code whose terms the cart no longer meets comes off. */
    static double discount(JsonObject data, JsonObject cart, double subtotal) {
        JsonObject coupon = coupon(data, cart.get("promo_code").getAsString());
        if (coupon != null && (expired(coupon) || subtotal < coupon.get("minimum_order").getAsDouble())) {
            cart.addProperty("promo_code", "");
            coupon = null;
        }
        if (coupon == null) {
            return 0;
        }
        return "percent".equals(coupon.get("kind").getAsString())
                ? subtotal * coupon.get("value").getAsDouble() / 100 : Math.min(subtotal, coupon.get("value").getAsDouble());
    }

    private JsonObject placeOrder(Map<String, String> params, JsonObject user) {
        JsonObject cart = cartOf(params.get("cart_id"), user);
        if (cart == null) {
            return BackendServer.fail("Cart not found");
        }
        if (cart.getAsJsonArray("lines").size() == 0) {
            return BackendServer.fail("Your cart is empty");
        }
        JsonObject method = null;
        for (JsonElement element : data.getAsJsonArray("payment_methods")) {
            if (element.getAsJsonObject().get("id").getAsInt() == integer(params.get("payment_method_id"))) {
                method = element.getAsJsonObject();
            }
        }
        if (method == null) {
            return BackendServer.fail("Select a payment method");
        }
        JsonObject view = view(cart);
        if (view.get("cart_out_of_stock").getAsBoolean()) {
            return BackendServer.ok("Some items in your cart are out of stock", view);
        }
        double tip = number(params.get("tip_amount"));
        JsonObject order = new JsonObject();
        order.addProperty("id", orders.size() + 1);
        order.add("user_id", user.get("id"));
        order.add("business_segment_id", cart.get("business_segment_id"));
        order.add("products", view.get("product_details"));
        order.add("receipt", view.get("receipt"));
        order.addProperty("tip_amount", money(tip));
        order.addProperty("total", money(number(view.getAsJsonObject("receipt").get("final_amount").getAsString()) + tip));
        order.add("payment_method", method.get("payment_method"));
        order.addProperty("address", params.getOrDefault("address", ""));
        order.addProperty("delivery_mode", integer(params.get("delivery_mode")));
        order.addProperty("additional_notes", params.getOrDefault("additional_notes", ""));
        if (number(params.get("latitude")) != 0) {
            order.addProperty("latitude", number(params.get("latitude")));
            order.addProperty("longitude", number(params.get("longitude")));
        }
        orders.add(order);
        carts.remove(cart.get("id").getAsString());
        return BackendServer.ok("Your order has been placed", view);
    }

    /**
     * A store's menu: its products by category, each with its first variant's price, its sizes as
     * a one-choice variant group (when the product has a size heading) and its add-ons as an
     * option group; and the store itself (favourite for this user, open, banners).
     */
    private JsonObject products(Map<String, String> params, JsonObject user) {
        JsonObject store = store(integer(params.get("business_segment_id")));
        if (store == null) {
            return BackendServer.fail("Store not found");
        }
        JsonObject restaurant = new JsonObject();
        for (String key : new String[] {"business_segment_id", "time", "amount", "amount_for", "currency", "rating", "style",
                "is_business_segment_open", "is_admin_business_segment_open"}) {
            restaurant.add(key, store.get(key));
        }
        restaurant.add("name", store.get("title"));
        restaurant.addProperty("is_favourite", favourites(user).contains(store.get("business_segment_id")));
        restaurant.add("banners", store.has("banners") ? store.get("banners") : new JsonArray());
        Map<String, JsonArray> categories = new LinkedHashMap<>();
        for (JsonElement element : store.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            JsonArray variants = product.getAsJsonArray("variants");
            JsonObject first = variants.get(0).getAsJsonObject();
            boolean available = false;
            JsonArray sizes = new JsonArray();
            for (JsonElement variant : variants) {
                JsonObject size = new JsonObject();
                size.add("id", variant.getAsJsonObject().get("id"));
                size.add("title", variant.getAsJsonObject().get("title"));
                size.addProperty("price", money(variant.getAsJsonObject().get("price").getAsDouble()));
                size.add("product_id", product.get("product_id"));
                size.add("product_availability", variant.getAsJsonObject().get("in_stock"));
                sizes.add(size);
                available |= variant.getAsJsonObject().get("in_stock").getAsBoolean();
            }
            JsonObject row = new JsonObject();
            row.add("id", first.get("id"));
            row.add("product_id", product.get("product_id"));
            row.add("product_name", product.get("product_name"));
            row.addProperty("product_description", product.has("product_description") ? product.get("product_description").getAsString() : "");
            row.addProperty("ingredients", product.has("ingredients") ? product.get("ingredients").getAsString() : "");
            row.addProperty("product_price", money(first.get("price").getAsDouble()));
            row.addProperty("formatted_product_price", money(first.get("price").getAsDouble()));
            String discounted = variants.size() == 1 ? first.get("discounted_price").getAsString() : "";
            row.addProperty("discounted_price", discounted);
            row.addProperty("formatted_discount_price", discounted);
            row.add("currency", store.get("currency"));
            row.add("food_type", product.get("food_type"));
            row.add("product_cover_image", product.get("product_cover_image"));
            row.add("product_image", product.get("product_cover_image"));
            row.add("restaurant_id", store.get("business_segment_id"));
            row.addProperty("product_availability", available);
            JsonArray variantGroups = new JsonArray();
            if (!product.get("variant_title_heading").getAsString().isEmpty()) {
                JsonObject group = new JsonObject();
                group.add("cell_title", product.get("variant_title_heading"));
                group.addProperty("message", "Choose one " + product.get("variant_title_heading").getAsString());
                group.addProperty("mandatory", true);
                group.addProperty("minSelection", 1);
                group.addProperty("max_selection", 1);
                group.add("cell_contents", sizes);
                variantGroups.add(group);
            }
            row.add("arr_variant", variantGroups);
            JsonArray optionGroups = new JsonArray();
            if (product.getAsJsonArray("options").size() > 0) {
                JsonArray addOns = new JsonArray();
                for (JsonElement option : product.getAsJsonArray("options")) {
                    JsonObject addOn = new JsonObject();
                    addOn.add("id", option.getAsJsonObject().get("id"));
                    addOn.add("title", option.getAsJsonObject().get("option_name"));
                    addOn.addProperty("price", money(option.getAsJsonObject().get("price").getAsDouble()));
                    addOns.add(addOn);
                }
                JsonObject group = new JsonObject();
                group.addProperty("cell_title", "Add-ons");
                group.addProperty("message", "You can pick up to " + addOns.size());
                group.addProperty("mandatory", false);
                group.addProperty("max_selection", addOns.size());
                group.add("cell_contents", addOns);
                optionGroups.add(group);
            }
            row.add("arr_option", optionGroups);
            String category = product.has("category") ? product.get("category").getAsString() : "Menu";
            categories.computeIfAbsent(category, name -> new JsonArray()).add(row);
        }
        JsonArray arrProduct = new JsonArray();
        for (Map.Entry<String, JsonArray> category : categories.entrySet()) {
            JsonObject list = new JsonObject();
            list.addProperty("id", arrProduct.size() + 1);
            list.addProperty("category_name", category.getKey());
            list.add("product", category.getValue());
            arrProduct.add(list);
        }
        JsonObject answer = new JsonObject();
        answer.add("arr_product", arrProduct);
        answer.add("restaurant", restaurant);
        return BackendServer.ok("Products", answer);
    }

    /** Action 1 makes the store a favourite of the user, 2 takes it off. */
    private JsonObject favourite(Map<String, String> params, JsonObject user) {
        JsonObject store = store(integer(params.get("business_segment_id")));
        if (store == null) {
            return BackendServer.fail("Store not found");
        }
        JsonArray favourites = favourites(user);
        favourites.remove(store.get("business_segment_id"));
        if ("1".equals(params.get("action"))) {
            favourites.add(store.get("business_segment_id"));
            return BackendServer.ok("Added to your favourites", new JsonArray());
        }
        return BackendServer.ok("Removed from your favourites", new JsonArray());
    }

    /** The user's favourite stores of the segment (segment_id), as the home page lists them. */
    private JsonObject favouriteStores(Map<String, String> params, JsonObject user) {
        JsonArray stores = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (store.get("segment_id").getAsInt() == integer(params.get("segment_id"))
                    && favourites(user).contains(store.get("business_segment_id"))) {
                JsonObject cell = store.deepCopy();
                cell.remove("products");
                cell.addProperty("is_favourite", true);
                stores.add(cell);
            }
        }
        return BackendServer.ok("Favourite stores", stores);
    }

    private JsonArray favourites(JsonObject user) {
        JsonObject all = data.getAsJsonObject("favourites");
        String id = user.get("id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    private interface OrderEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject order);
    }

    /** An endpoint on one order (order_id) of the signed-in user. */
    private BackendServer.Endpoint order(OrderEndpoint endpoint) {
        return signedIn((params, user) -> {
            for (JsonElement element : orders) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("id").getAsInt() == integer(params.get("order_id")) && order.get("user_id").equals(user.get("id"))) {
                    return endpoint.answer(params, order);
                }
            }
            return BackendServer.fail("Order not found");
        });
    }

    // An order's way: placed, the driver going to the store, on the way to the drop point,
    // delivered; or cancelled by the user while only placed.
    private static final int PLACED = 1;
    private static final int CANCELLED = 2;
    private static final int TO_STORE = 6;
    private static final int ON_THE_WAY = 9;
    private static final int DELIVERED = 11;

    private static int status(JsonObject order) {
        return order.has("status") ? order.get("status").getAsInt() : PLACED;
    }

    /** The kitchen and the driver move an order on by one step each time it is tracked. */
    private static void advance(JsonObject order) {
        int status = status(order);
        order.addProperty("status", status == PLACED ? TO_STORE : status == TO_STORE ? ON_THE_WAY : status == ON_THE_WAY ? DELIVERED : status);
    }

    private static String statusText(int status) {
        switch (status) {
            case PLACED: return "Your order is placed";
            case CANCELLED: return "Your order was cancelled";
            case TO_STORE: return "Your driver is on the way to the store";
            case ON_THE_WAY: return "Your order is on the way";
            default: return "Your order is delivered";
        }
    }

    /** An order with its lines, amounts, currency and what the user may still do with it. */
    private JsonObject details(JsonObject order) {
        JsonObject store = store(order.get("business_segment_id").getAsInt());
        JsonObject receipt = order.getAsJsonObject("receipt");
        JsonArray lines = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            String discounted = product.get("discounted_price").getAsString();
            double unit = discounted.isEmpty() ? number(product.get("product_price").getAsString()) : number(discounted);
            StringBuilder options = new StringBuilder();
            for (JsonElement option : product.getAsJsonArray("arr_option")) {
                unit += option.getAsJsonObject().get("price").getAsDouble();
                options.append(options.length() == 0 ? "" : ", ").append(option.getAsJsonObject().get("option_name").getAsString());
            }
            JsonObject line = new JsonObject();
            line.add("product_name", product.get("product_name"));
            line.add("variant_name", product.get("variant_title"));
            line.addProperty("option_text", options.toString());
            line.add("quantity", product.get("quantity"));
            line.addProperty("price", money(unit * product.get("quantity").getAsInt()));
            lines.add(line);
        }
        JsonObject summary = new JsonObject();
        for (String key : new String[] {"subtotal", "discount", "tax", "delivery_charge", "time_charges"}) {
            summary.add(key, receipt.get(key));
        }
        summary.add("tip_amount", order.get("tip_amount"));
        summary.add("final_amount", order.get("total"));
        summary.add("payment_method", order.get("payment_method"));
        JsonObject highlights = new JsonObject();
        highlights.add("currency", store.get("currency"));
        highlights.add("time_charges_enable", store.get("time_charges_enable"));
        highlights.add("time_charges_placeholder", store.get("time_charges_placeholder"));
        JsonObject actions = new JsonObject();
        actions.addProperty("tracking", status(order) != CANCELLED && status(order) != DELIVERED);
        actions.addProperty("cancel_order", status(order) == PLACED && !store.get("cancel_text").getAsString().isEmpty());
        actions.add("cancel_text", store.get("cancel_text"));
        JsonObject details = new JsonObject();
        details.addProperty("order_no", "#FD" + order.get("id").getAsInt());
        details.addProperty("self_pickup", false);
        details.add("latitude", store.get("latitude"));
        details.add("longitude", store.get("longitude"));
        details.add("arr_action", actions);
        details.add("details", lines);
        details.add("summary", summary);
        details.add("highlights", highlights);
        return details;
    }

    /** Cancels an order the kitchen has not taken yet, for one of the cancel reasons. */
    private JsonObject cancelOrder(Map<String, String> params, JsonObject order) {
        if (status(order) != PLACED) {
            return BackendServer.fail("This order can no longer be cancelled");
        }
        boolean known = false;
        for (JsonElement reason : data.getAsJsonArray("cancel_reasons")) {
            known |= reason.getAsJsonObject().get("id").getAsInt() == integer(params.get("cancel_reason_id"));
        }
        if (!known) {
            return BackendServer.fail("Please select a reason");
        }
        order.addProperty("status", CANCELLED);
        order.addProperty("cancel_reason_id", integer(params.get("cancel_reason_id")));
        return BackendServer.ok("Your order is cancelled", new JsonObject());
    }

    /**
     * Rates a delivered order once (1 to 5 stars), with a tip for the driver when one is given,
     * added to the order's tip_amount and to its amount (totalKey); food's and grocery's orders.
     */
    static JsonObject rate(Map<String, String> params, JsonObject order, boolean delivered, String totalKey) {
        double rating = number(params.get("rating"));
        if (!delivered) {
            return BackendServer.fail("The order is not delivered yet");
        }
        if (order.has("rating")) {
            return BackendServer.fail("You have already rated this order");
        }
        if (rating < 1 || rating > 5) {
            return BackendServer.fail("Please give a rating");
        }
        order.addProperty("rating", rating);
        order.addProperty("comment", params.getOrDefault("comment", ""));
        double tip = number(params.get("tip_amount"));
        if (tip > 0) {
            order.addProperty("tip_amount", money(number(order.get("tip_amount").getAsString()) + tip));
            order.addProperty(totalKey, money(number(order.get(totalKey).getAsString()) + tip));
        }
        return BackendServer.ok("Thank you for your rating", new JsonObject());
    }

    /** Where the order stands, with the driver (once it goes to the store) and his position. */
    private JsonObject tracking(JsonObject order) {
        JsonObject store = store(order.get("business_segment_id").getAsInt());
        int status = status(order);
        JsonObject tracking = new JsonObject();
        tracking.addProperty("order_status", status);
        tracking.addProperty("status_text", statusText(status));
        tracking.addProperty("order_cancelled", status == CANCELLED);
        tracking.addProperty("tip_status", store.get("tip_status").getAsBoolean() && number(order.get("tip_amount").getAsString()) == 0
                && status != CANCELLED && status != DELIVERED);
        tracking.addProperty("ats_id", "");
        // Going to the store the driver is still on his way there; then halfway to the drop.
        places(tracking, store, order, status == TO_STORE || status == ON_THE_WAY ? data.getAsJsonArray("drivers").get(0) : null,
                status == TO_STORE ? 0 : 0.5);
        JsonObject details = new JsonObject();
        details.addProperty("order_no", "#FD" + order.get("id").getAsInt());
        details.add("store_name", store.get("title"));
        details.addProperty("order_price", store.get("currency").getAsString() + " " + order.get("total").getAsString());
        tracking.add("order_details", details);
        return tracking;
    }

    /**
     * The store's and the drop's places on a tracking answer (the drop is the store when the order
     * has none), and the driver, if any, the given part of the way from the store. Grocery's too.
     */
    static void places(JsonObject tracking, JsonObject store, JsonObject order, JsonElement driver, double part) {
        double storeLat = store.get("latitude").getAsDouble();
        double storeLng = store.get("longitude").getAsDouble();
        double dropLat = order.has("latitude") ? order.get("latitude").getAsDouble() : storeLat;
        double dropLng = order.has("longitude") ? order.get("longitude").getAsDouble() : storeLng;
        tracking.addProperty("store_latitude", "" + storeLat);
        tracking.addProperty("store_longitude", "" + storeLng);
        tracking.addProperty("drop_latitude", "" + dropLat);
        tracking.addProperty("drop_longitude", "" + dropLng);
        if (driver != null) {
            tracking.add("driver", driver);
            tracking.addProperty("driver_latitude", "" + (storeLat + (dropLat - storeLat) * part));
            tracking.addProperty("driver_longitude", "" + (storeLng + (dropLng - storeLng) * part));
        }
    }

    /** A tip added to a running order; the answer carries the order's new amount. */
    private JsonObject addTip(Map<String, String> params, JsonObject order) {
        double tip = number(params.get("tip_amount"));
        if (!tracking(order).get("tip_status").getAsBoolean()) {
            return BackendServer.fail("A tip can no longer be added to this order");
        }
        if (tip <= 0) {
            return BackendServer.fail("Please enter the tip amount");
        }
        order.addProperty("tip_amount", money(tip));
        order.addProperty("total", money(number(order.get("total").getAsString()) + tip));
        JsonObject answer = tracking(order);
        answer.getAsJsonObject("order_details").add("order_price", order.get("total"));
        return BackendServer.ok("Tip added", answer);
    }

    /** The straight road between two points, as an encoded polyline. */
    private static JsonObject direction(Map<String, String> params) {
        String[] keys = {"from_latitude", "from_longitude", "to_latitude", "to_longitude"};
        StringBuilder encoded = new StringBuilder();
        long[] last = {0, 0};
        for (int i = 0; i < keys.length; i++) {
            long value = Math.round(number(params.get(keys[i])) * 1e5);
            long delta = value - last[i % 2];
            last[i % 2] = value;
            long bits = delta < 0 ? ~(delta << 1) : delta << 1;
            while (bits >= 0x20) {
                encoded.append((char) ((0x20 | (bits & 0x1f)) + 63));
                bits >>= 5;
            }
            encoded.append((char) (bits + 63));
        }
        JsonObject route = new JsonObject();
        route.addProperty("poly_point", encoded.toString());
        return BackendServer.ok("Direction", route);
    }

    private boolean storeSegment(int segment) {
        for (JsonElement store : data.getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("segment_id").getAsInt() == segment) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /** The cart as the app shows it: its lines with their prices, and the receipt. */
    private JsonObject view(JsonObject cart) {
        JsonObject store = store(cart.get("business_segment_id").getAsInt());
        String currency = store.get("currency").getAsString();
        JsonArray products = new JsonArray();
        boolean outOfStock = false;
        for (JsonElement element : cart.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject[] found = variant(line.get("product_variant_id").getAsInt());
            JsonObject product = found[1];
            JsonObject variant = found[2];
            boolean inStock = variant.get("in_stock").getAsBoolean();
            outOfStock |= !inStock;
            JsonObject row = new JsonObject();
            row.add("product_id", product.get("product_id"));
            row.add("product_variant_id", variant.get("id"));
            row.add("product_name", product.get("product_name"));
            row.addProperty("product_price", money(variant.get("price").getAsDouble()));
            row.add("discounted_price", variant.get("discounted_price"));
            row.addProperty("currency", currency);
            row.add("product_cover_image", product.get("product_cover_image"));
            row.add("food_type", product.get("food_type"));
            row.add("quantity", line.get("quantity"));
            row.addProperty("item_out_of_stock", !inStock);
            row.addProperty("variant_status", inStock ? 1 : 2);
            row.add("variant_title_heading", product.get("variant_title_heading"));
            row.add("variant_title", variant.get("title"));
            JsonArray options = new JsonArray();
            for (JsonElement id : line.getAsJsonArray("options")) {
                for (JsonElement option : product.getAsJsonArray("options")) {
                    if (option.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                        options.add(option);
                    }
                }
            }
            row.add("arr_option", options);
            products.add(row);
        }
        double subtotal = subtotal(cart, store);
        double discount = discount(data, cart, subtotal);
        double tax = (subtotal - discount) * store.get("tax_percent").getAsDouble() / 100;
        double delivery = store.get("delivery_charge").getAsDouble();
        double timeCharges = store.get("time_charge").getAsDouble();
        JsonObject receipt = new JsonObject();
        receipt.addProperty("currency", currency);
        receipt.addProperty("subtotal", money(subtotal));
        receipt.addProperty("tax", money(tax));
        receipt.addProperty("delivery_charge", money(delivery));
        receipt.addProperty("time_charges", money(timeCharges));
        receipt.addProperty("promo_code", cart.get("promo_code").getAsString());
        receipt.addProperty("discount", money(discount));
        receipt.addProperty("final_amount", money(subtotal - discount + tax + delivery + timeCharges));
        receipt.addProperty("coupan_applied", !cart.get("promo_code").getAsString().isEmpty());
        JsonObject cancel = new JsonObject();
        cancel.addProperty("cancel_order", !store.get("cancel_text").getAsString().isEmpty());
        cancel.add("text", store.get("cancel_text"));
        JsonObject view = new JsonObject();
        view.add("id", cart.get("id"));
        view.add("business_segment_id", store.get("business_segment_id"));
        view.add("store_name", store.get("title"));
        view.add("store_address", store.get("store_address"));
        view.addProperty("service_type", 1);
        view.addProperty("service_type_id", 1);
        view.addProperty("cart_out_of_stock", outOfStock);
        view.add("tip_status", store.get("tip_status"));
        view.add("time_charges_enable", store.get("time_charges_enable"));
        view.add("time_charges_placeholder", store.get("time_charges_placeholder"));
        view.add("product_details", products);
        view.add("receipt", receipt);
        view.add("cancel_text", cancel);
        view.add("payment_method", data.getAsJsonArray("payment_methods").deepCopy());
        return view;
    }

    /** Each line's unit price (the discounted one when there is one, plus its options) times its quantity. */
    private double subtotal(JsonObject cart, JsonObject store) {
        double subtotal = 0;
        for (JsonElement element : cart.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject[] found = variant(line.get("product_variant_id").getAsInt());
            String discounted = found[2].get("discounted_price").getAsString();
            double unit = discounted.isEmpty() ? found[2].get("price").getAsDouble() : Double.parseDouble(discounted);
            for (JsonElement id : line.getAsJsonArray("options")) {
                for (JsonElement option : found[1].getAsJsonArray("options")) {
                    if (option.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                        unit += option.getAsJsonObject().get("price").getAsDouble();
                    }
                }
            }
            subtotal += unit * line.get("quantity").getAsInt();
        }
        return subtotal;
    }

    private JsonObject cartOf(String id, JsonObject user) {
        JsonElement cart = id == null ? null : carts.get(id);
        return cart != null && cart.getAsJsonObject().get("user_id").equals(user.get("id")) ? cart.getAsJsonObject() : null;
    }

    /** The store, product and variant of a variant id, or null. */
    private JsonObject[] variant(int id) {
        for (JsonElement store : data.getAsJsonArray("stores")) {
            for (JsonElement product : store.getAsJsonObject().getAsJsonArray("products")) {
                for (JsonElement variant : product.getAsJsonObject().getAsJsonArray("variants")) {
                    if (variant.getAsJsonObject().get("id").getAsInt() == id) {
                        return new JsonObject[]{store.getAsJsonObject(), product.getAsJsonObject(), variant.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private JsonObject store(int businessSegmentId) {
        for (JsonElement store : data.getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("business_segment_id").getAsInt() == businessSegmentId) {
                return store.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject coupon(JsonObject data, String code) {
        for (JsonElement coupon : data.getAsJsonArray("coupons")) {
            if (coupon.getAsJsonObject().get("promoCode").getAsString().equalsIgnoreCase(code)) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean expired(JsonObject coupon) {
        return LocalDate.parse(coupon.get("valid_till").getAsString()).isBefore(LocalDate.now());
    }

    private static String optionText(JsonObject line) {
        StringBuilder text = new StringBuilder();
        for (JsonElement id : line.getAsJsonArray("options")) {
            text.append(text.length() == 0 ? "" : ",").append(id.getAsInt());
        }
        return text.toString();
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static int integer(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
