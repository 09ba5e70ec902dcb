// Stand-in for the platform's food and grocery endpoints: the home page of a segment (banners,
// popular brands, restaurants page by page), the server cart of a store with its receipt worked
// out from the products, options, coupon, tax and delivery, the coupons of a segment, and placing
// the cart as an order (kept in the state's "food_orders"). Stores, products, coupons and payment
// methods are seeded from food.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;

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
        server.on("api/user/grocery/promo-codes", signedIn(this::coupons));
        server.on("api/user/food/apply-promo-code", signedIn(this::applyCoupon));
        server.on("api/user/grocery/apply-promo-code", signedIn(this::applyCoupon));
        server.on("api/user/food/place-order", signedIn(this::placeOrder));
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

    /** The coupons of the segment that have not expired. */
    private JsonObject coupons(Map<String, String> params, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("segment_id").getAsInt() == integer(params.get("segment_id")) && !expired(coupon)) {
                list.add(coupon);
            }
        }
        return list.size() == 0 ? BackendServer.fail("No promo codes available") : BackendServer.ok("Promo codes", list);
    }

    private JsonObject applyCoupon(Map<String, String> params, JsonObject user) {
        JsonObject cart = cartOf(params.get("cart_id"), user);
        if (cart == null) {
            return BackendServer.fail("Cart not found");
        }
        String code = params.getOrDefault("promo_code", "").trim();
        if (code.isEmpty()) {
            cart.addProperty("promo_code", "");
            return BackendServer.ok("Promo code removed", view(cart));
        }
        JsonObject coupon = coupon(code);
        JsonObject store = store(cart.get("business_segment_id").getAsInt());
        if (coupon == null || coupon.get("segment_id").getAsInt() != store.get("segment_id").getAsInt()) {
            return BackendServer.fail("Invalid promo code");
        }
        if (expired(coupon)) {
            return BackendServer.fail("This promo code has expired");
        }
        double minimum = coupon.get("minimum_order").getAsDouble();
        if (subtotal(cart, store) < minimum) {
            return BackendServer.fail("A minimum order of " + store.get("currency").getAsString() + " " + money(minimum) + " is needed for this promo code");
        }
        cart.addProperty("promo_code", coupon.get("promoCode").getAsString());
        return BackendServer.ok("Promo code applied", view(cart));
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
        orders.add(order);
        carts.remove(cart.get("id").getAsString());
        return BackendServer.ok("Your order has been placed", view);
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
        JsonObject coupon = coupon(cart.get("promo_code").getAsString());
        if (coupon != null && (expired(coupon) || subtotal < coupon.get("minimum_order").getAsDouble())) {
            // The cart no longer meets the coupon's terms: it comes off.
            cart.addProperty("promo_code", "");
            coupon = null;
        }
        double discount = 0;
        if (coupon != null) {
            discount = "percent".equals(coupon.get("kind").getAsString())
                    ? subtotal * coupon.get("value").getAsDouble() / 100 : Math.min(subtotal, coupon.get("value").getAsDouble());
        }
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
        receipt.addProperty("coupan_applied", coupon != null);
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

    private JsonObject coupon(String code) {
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
