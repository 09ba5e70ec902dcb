// Stand-in for the platform's grocery endpoints: a segment's home (banners, the stores near the
// request's location page by page, each with its distance) and a store's home (its categories),
// sub categories, the products of a sub category, one product, store search, the server cart of a
// store with its receipt worked out from prices, coupon, tax and delivery, the segment's coupons,
// placing the cart as an order, the user's orders with their details, cancellation, tracking (one
// step further each time it is tracked) and receipt, favourite stores and the chat with a store.
// Stores, products, coupons, payment methods, drivers and past orders are seeded from grocery.json.
// A delivered order is rated by food's rule (FoodEndpoints.rate); the home and the product search
// list the stores within radius_km of the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Map;

public class GroceryEndpoints {
    private final JsonObject data;
    private final JsonObject carts = new JsonObject();
    private final JsonArray orders;
    private final JsonObject favourites = new JsonObject();
    private int nextCartId = 1;

    public GroceryEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("grocery");
        orders = data.getAsJsonArray("orders");
        server.state().add("grocery_orders", orders);
        server.on("api/user/grocery/home", signedIn(this::home));
        server.on("api/user/grocery/sub-categories", signedIn(this::subCategories));
        server.on("api/user/grocery/products", signedIn(this::products));
        server.on("api/user/grocery/product", signedIn(this::product));
        server.on("api/user/grocery/search", signedIn(this::search));
        server.on("api/user/search-store-products", signedIn(this::searchProducts));
        server.on("api/user/grocery/cart", signedIn(this::cart));
        server.on("api/user/grocery/cart/delete-product", signedIn(this::deleteProduct));
        server.on("api/user/grocery/promo-codes", signedIn(this::coupons));
        // The coupon screen asks food's path for the list of any segment; a grocery segment's are answered here.
        BackendServer.Endpoint foodCoupons = server.endpoint("api/user/food/promo-codes");
        server.on("api/user/food/promo-codes", (params, user) -> user != null && segment(integer(params.get("segment_id")))
                ? coupons(params, user) : foodCoupons.answer(params, user));
        server.on("api/user/grocery/apply-promo-code", signedIn(this::applyCoupon));
        server.on("api/user/grocery/place-order", signedIn(this::placeOrder));
        server.on("api/user/grocery/orders", signedIn(this::orders));
        server.on("api/user/grocery/order-details", signedIn(this::orderDetails));
        server.on("api/user/grocery/cancel-order", signedIn(this::cancelOrder));
        server.on("api/user/save-favourite-business-segment", signedIn(this::favourite));
        // The favourite stores of a grocery segment; food's endpoint answers the other segments.
        BackendServer.Endpoint foodFavourites = server.endpoint("api/user/get-favourite-business-segment");
        server.on("api/user/get-favourite-business-segment", (params, user) -> user != null && segment(integer(params.get("segment_id")))
                ? favouriteStores(params, user) : foodFavourites.answer(params, user));
        // Tracking, rating and receipt of a grocery order (order_id); food's endpoints answer the other ids.
        BackendServer.Endpoint foodTracking = server.endpoint("api/user/order-tracking");
        server.on("api/user/order-tracking", (params, user) -> user != null && order(params.get("order_id"), user) != null
                ? tracking(order(params.get("order_id"), user)) : foodTracking.answer(params, user));
        BackendServer.Endpoint foodRating = server.endpoint("api/user/order-rating");
        server.on("api/user/order-rating", (params, user) -> user != null && order(params.get("order_id"), user) != null
                ? FoodEndpoints.rate(params, order(params.get("order_id"), user), status(order(params.get("order_id"), user)) == DELIVERED, "final_amount")
                : foodRating.answer(params, user));
        BackendServer.Endpoint foodReceipt = server.endpoint("api/user/order-receipt");
        server.on("api/user/order-receipt", (params, user) -> user != null && order(params.get("order_id"), user) != null
                ? receipt(order(params.get("order_id"), user)) : foodReceipt.answer(params, user));
        server.on("api/user/chat/store_and_user", signedIn(this::chat));
        server.on("api/user/chat/send_message_to_store", signedIn(this::chat));
    }

    private interface GroceryEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user);
    }

    private static BackendServer.Endpoint signedIn(GroceryEndpoint endpoint) {
        return (params, user) -> user == null ? BackendServer.fail("Unauthenticated") : endpoint.answer(params, user);
    }

    /**
     * Page "page" (from 0) of the segment's stores, banners first; with business_segment_id, the
     * categories of that store.
     */
    private JsonObject home(Map<String, String> params, JsonObject user) {
        int segment = integer(params.get("segment_id"));
        JsonArray cells = new JsonArray();
        int page = Math.max(0, integer(params.get("page")));
        int lastPage = 1;
        JsonObject store = store(integer(params.get("business_segment_id")));
        if (store != null) {
            cells.add(cell("TITLE", titled(store.get("title").getAsString())));
            JsonArray categories = new JsonArray();
            for (JsonElement element : store.getAsJsonArray("categories")) {
                JsonObject category = new JsonObject();
                category.add("id", element.getAsJsonObject().get("id"));
                category.add("title", element.getAsJsonObject().get("title"));
                category.addProperty("sub_category", element.getAsJsonObject().getAsJsonArray("sub_categories").size() > 0);
                categories.add(category);
            }
            cells.add(cell("CATEGORY_CELL", categories));
        } else {
            JsonArray stores = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("stores")) {
                if (near(element.getAsJsonObject(), params)) {
                    stores.add(storeCell(element.getAsJsonObject(), user, params));
                }
            }
            int pageSize = data.get("page_size").getAsInt();
            lastPage = Math.max(1, (stores.size() + pageSize - 1) / pageSize);
            if (page == 0) {
                JsonArray banners = new JsonArray();
                for (JsonElement banner : data.getAsJsonArray("banners")) {
                    if (banner.getAsJsonObject().get("segment_id").getAsInt() == segment) {
                        banners.add(banner);
                    }
                }
                if (banners.size() > 0) {
                    cells.add(cell("BANNER_CELL", banners));
                }
            }
            JsonArray pageStores = new JsonArray();
            for (int i = page * pageSize; i < Math.min(stores.size(), (page + 1) * pageSize); i++) {
                pageStores.add(stores.get(i));
            }
            cells.add(cell("STORE_CELL", pageStores));
        }
        JsonObject response = new JsonObject();
        response.addProperty("current_page", page);
        response.addProperty("last_page", lastPage);
        response.add("data", cells);
        JsonObject answer = BackendServer.ok("Home", null);
        answer.add("response", response);
        return answer;
    }

    private JsonObject subCategories(Map<String, String> params, JsonObject user) {
        int id = integer(params.get("category_id"));
        for (JsonElement element : data.getAsJsonArray("stores")) {
            for (JsonElement category : element.getAsJsonObject().getAsJsonArray("categories")) {
                if (category.getAsJsonObject().get("id").getAsInt() == id) {
                    JsonArray cells = new JsonArray();
                    cells.add(cell("SUB_CATEGORY", category.getAsJsonObject().getAsJsonArray("sub_categories")));
                    JsonObject response = new JsonObject();
                    response.add("data", cells);
                    JsonObject answer = BackendServer.ok("Sub categories", null);
                    answer.add("response", response);
                    return answer;
                }
            }
        }
        return BackendServer.fail("Category not found");
    }

    /** The store's products of the sub category (or of a category without sub categories). */
    private JsonObject products(Map<String, String> params, JsonObject user) {
        JsonObject store = store(integer(params.get("business_segment_id")));
        if (store == null) {
            return BackendServer.fail("Store not found");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("sub_category_id").getAsInt() == integer(params.get("sub_category_id"))) {
                list.add(row(store, product));
            }
        }
        return BackendServer.ok("Products", list);
    }

    /** One product (product_id) of the store (business_segment_id), as a one-row products list. */
    private JsonObject product(Map<String, String> params, JsonObject user) {
        JsonObject store = store(integer(params.get("business_segment_id")));
        if (store != null) {
            for (JsonElement element : store.getAsJsonArray("products")) {
                if (element.getAsJsonObject().get("product_id").getAsInt() == integer(params.get("product_id"))) {
                    JsonArray list = new JsonArray();
                    list.add(row(store, element.getAsJsonObject()));
                    return BackendServer.ok("Product", list);
                }
            }
        }
        return BackendServer.fail("Product not found");
    }

    private static JsonObject row(JsonObject store, JsonObject product) {
        JsonObject row = product.deepCopy();
        row.addProperty("price", money(product.get("price").getAsDouble()));
        row.addProperty("formatted_price", "");
        row.addProperty("formatted_discounted_price", "");
        row.addProperty("image", "");
        row.add("currency", store.get("currency"));
        row.add("product_availability", product.get("in_stock"));
        return row;
    }

    /** The segment's stores whose name or one of whose products contains the keyword. */
    private JsonObject search(Map<String, String> params, JsonObject user) {
        String keyword = params.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            boolean match = store.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword);
            for (JsonElement product : store.getAsJsonArray("products")) {
                match |= product.getAsJsonObject().get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword);
            }
            if (match && store.get("segment_id").getAsInt() == integer(params.get("segment_id"))) {
                found.add(storeCell(store, user, params));
            }
        }
        JsonArray cells = new JsonArray();
        cells.add(cell("STORE_CELL", found));
        JsonObject response = new JsonObject();
        response.add("data", cells);
        JsonObject answer = found.size() == 0 ? BackendServer.fail("No stores found") : BackendServer.ok("Stores", null);
        answer.add("response", response);
        return answer;
    }

    /**
     * The segment's stores near the request (those the home lists) with their products that match
     * search_text by search_by: the product's name (PRODUCT), its category or sub category
     * (CATEGORY) or the store's name (STORE).
     */
    private JsonObject searchProducts(Map<String, String> params, JsonObject user) {
        String text = params.getOrDefault("search_text", "").toLowerCase(Locale.ROOT);
        String by = params.getOrDefault("search_by", "PRODUCT");
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (!near(store, params)) {
                continue;
            }
            JsonArray products = new JsonArray();
            for (JsonElement item : store.getAsJsonArray("products")) {
                JsonObject product = item.getAsJsonObject();
                String name = "STORE".equals(by) ? store.get("title").getAsString()
                        : "CATEGORY".equals(by) ? categoryNames(store, product.get("sub_category_id").getAsInt())
                        : product.get("title").getAsString();
                if (name.toLowerCase(Locale.ROOT).contains(text)) {
                    JsonObject row = new JsonObject();
                    row.add("id", product.get("id"));
                    row.add("product_id", product.get("product_id"));
                    row.add("product_name", product.get("title"));
                    row.addProperty("product_price", money(product.get("price").getAsDouble()));
                    row.addProperty("product_cover_image", "");
                    row.add("currency", store.get("currency"));
                    row.add("product_ingredients", product.get("ingredients"));
                    row.add("product_description", product.get("product_description"));
                    row.add("manage_inventory", product.get("manage_inventory"));
                    row.add("stock_quantity", product.get("stock_quantity"));
                    products.add(row);
                }
            }
            if (products.size() > 0) {
                JsonObject row = new JsonObject();
                row.add("business_segment_id", store.get("business_segment_id"));
                row.add("title", store.get("title"));
                row.add("rating", store.get("rating"));
                row.addProperty("time", "30 min");
                row.add("arr_products", products);
                found.add(row);
            }
        }
        return found.size() == 0 ? BackendServer.fail("No results") : BackendServer.ok("Results", found);
    }

    /** The names of the category and sub category that the id names, in the store. */
    private static String categoryNames(JsonObject store, int id) {
        StringBuilder names = new StringBuilder();
        for (JsonElement element : store.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            boolean match = category.get("id").getAsInt() == id;
            for (JsonElement sub : category.getAsJsonArray("sub_categories")) {
                if (sub.getAsJsonObject().get("id").getAsInt() == id) {
                    names.append(sub.getAsJsonObject().get("title").getAsString()).append(' ');
                    match = true;
                }
            }
            if (match) {
                names.append(category.get("title").getAsString());
            }
        }
        return names.toString();
    }

    /**
     * product_update "NO" makes the cart from product_details ([{product_variant_id, quantity}]);
     * "YES" sets the quantity of one product variant of the cart (0 removes it).
     */
    private JsonObject cart(Map<String, String> params, JsonObject user) {
        JsonObject cart;
        if ("YES".equals(params.get("product_update"))) {
            cart = cartOf(params.get("cart_id"), user);
            if (cart == null) {
                return BackendServer.fail("Cart not found");
            }
            setQuantity(cart, integer(params.get("product_variant_id")), integer(params.get("quantity")));
        } else {
            JsonObject store = null;
            JsonObject lines = new JsonObject();
            for (JsonElement element : JsonParser.parseString(params.getOrDefault("product_details", "[]")).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                JsonObject owner = storeOf(item.get("product_variant_id").getAsInt());
                if (owner == null) {
                    return BackendServer.fail("This product is no longer available");
                }
                if (store != null && store != owner) {
                    return BackendServer.fail("A cart holds the products of one store");
                }
                store = owner;
                if (item.get("quantity").getAsInt() > 0) {
                    lines.addProperty(item.get("product_variant_id").getAsString(), item.get("quantity").getAsInt());
                }
            }
            if (store == null || lines.size() == 0) {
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
        setQuantity(cart, integer(params.get("product_variant_id")), 0);
        return BackendServer.ok("Product removed", view(cart));
    }

    private static void setQuantity(JsonObject cart, int variant, int quantity) {
        if (quantity <= 0) {
            cart.getAsJsonObject("lines").remove("" + variant);
        } else {
            cart.getAsJsonObject("lines").addProperty("" + variant, quantity);
        }
    }

    private JsonObject coupons(Map<String, String> params, JsonObject user) {
        return FoodEndpoints.coupons(data, params);
    }

    private JsonObject applyCoupon(Map<String, String> params, JsonObject user) {
        JsonObject cart = cartOf(params.get("cart_id"), user);
        if (cart == null) {
            return BackendServer.fail("Cart not found");
        }
        JsonObject store = store(cart.get("business_segment_id").getAsInt());
        return FoodEndpoints.applyCoupon(data, params, cart, store, subtotal(cart, store), this::view);
    }

    /** Orders the cart: a payment method of the list is needed and every product in stock. */
    private JsonObject placeOrder(Map<String, String> params, JsonObject user) {
        JsonObject cart = cartOf(params.get("cart_id"), user);
        if (cart == null) {
            return BackendServer.fail("Cart not found");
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
        JsonObject store = store(cart.get("business_segment_id").getAsInt());
        JsonArray products = new JsonArray();
        for (JsonElement element : view.getAsJsonArray("product_details")) {
            JsonObject product = new JsonObject();
            product.add("product_name", element.getAsJsonObject().get("product_name"));
            product.add("quantity", element.getAsJsonObject().get("quantity"));
            String discounted = element.getAsJsonObject().get("discounted_price").getAsString();
            product.add("price", discounted.isEmpty() ? element.getAsJsonObject().get("product_price") : element.getAsJsonObject().get("discounted_price"));
            products.add(product);
        }
        int id = 901 + orders.size();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("order_no", "GR-" + id);
        order.add("user_id", user.get("id"));
        order.add("business_segment_id", store.get("business_segment_id"));
        order.add("segment_id", store.get("segment_id"));
        order.addProperty("order_status", "Placed");
        order.addProperty("order_date", LocalDateTime.now().toLocalDate().toString());
        order.add("currency", store.get("currency"));
        order.addProperty("final_amount", money(number(view.getAsJsonObject("receipt").get("final_amount").getAsString())
                + number(params.get("tip_amount"))));
        order.addProperty("cancellable", true);
        order.add("payment_method", method.get("payment_method"));
        order.addProperty("address", params.getOrDefault("address", ""));
        order.addProperty("latitude", number(params.get("latitude")));
        order.addProperty("longitude", number(params.get("longitude")));
        order.add("receipt", view.get("receipt"));
        order.addProperty("tip_amount", money(number(params.get("tip_amount"))));
        order.addProperty("prescription_image", params.getOrDefault("prescription_image", ""));
        order.add("product_details", products);
        orders.add(order);
        carts.remove(cart.get("id").getAsString());
        return BackendServer.ok("Your order has been placed", view);
    }

    /** The user's orders of the segment, newest first. */
    private JsonObject orders(Map<String, String> params, JsonObject user) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (order.get("user_id").equals(user.get("id")) && order.get("segment_id").getAsInt() == integer(params.get("segment_id"))) {
                JsonObject row = order.deepCopy();
                row.add("store_name", store(order.get("business_segment_id").getAsInt()).get("title"));
                list.add(row);
            }
        }
        return list.size() == 0 ? BackendServer.fail("No orders yet") : BackendServer.ok("Orders", list);
    }

    private JsonObject orderDetails(Map<String, String> params, JsonObject user) {
        JsonObject order = order(params.get("order_id"), user);
        if (order == null) {
            return BackendServer.fail("Order not found");
        }
        JsonObject details = order.deepCopy();
        details.add("store_name", store(order.get("business_segment_id").getAsInt()).get("title"));
        JsonObject action = new JsonObject();
        action.addProperty("tracking", status(order) != DELIVERED && status(order) != CANCELLED);
        action.add("cancel_order", order.get("cancellable"));
        action.addProperty("cancel_text", "You can cancel this order until the store accepts it");
        details.add("arr_action", action);
        return BackendServer.ok("Order", details);
    }

    private JsonObject cancelOrder(Map<String, String> params, JsonObject user) {
        JsonObject order = order(params.get("order_id"), user);
        if (order == null) {
            return BackendServer.fail("Order not found");
        }
        if (!order.get("cancellable").getAsBoolean()) {
            return BackendServer.fail("This order can no longer be cancelled");
        }
        if (params.getOrDefault("cancel_reason_id", "").isEmpty()) {
            return BackendServer.fail("Select a reason");
        }
        order.addProperty("order_status", "Cancelled");
        order.addProperty("cancellable", false);
        order.addProperty("cancel_reason_id", integer(params.get("cancel_reason_id")));
        return BackendServer.ok("Your order has been cancelled", null);
    }

    /** favourite "1" adds the store to the user's favourites, "0" takes it off. */
    private JsonObject favourite(Map<String, String> params, JsonObject user) {
        String key = user.get("id").getAsString();
        if (!favourites.has(key)) {
            favourites.add(key, new JsonArray());
        }
        JsonArray list = favourites.getAsJsonArray(key);
        JsonElement store = JsonParser.parseString("" + integer(params.get("business_segment_id")));
        list.remove(store);
        if ("1".equals(params.get("favourite"))) {
            list.add(store);
        }
        return BackendServer.ok("1".equals(params.get("favourite")) ? "Added to favourites" : "Removed from favourites", null);
    }

    /** The user's favourite stores of the segment (segment_id), as the home lists them. */
    private JsonObject favouriteStores(Map<String, String> params, JsonObject user) {
        JsonArray stores = new JsonArray();
        JsonArray mine = favourites.getAsJsonArray(user.get("id").getAsString());
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (store.get("segment_id").getAsInt() == integer(params.get("segment_id"))
                    && mine != null && mine.contains(store.get("business_segment_id"))) {
                stores.add(storeCell(store, user, params));
            }
        }
        return BackendServer.ok("Favourite stores", stores);
    }

    private boolean segment(int segment) {
        for (JsonElement store : data.getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("segment_id").getAsInt() == segment) {
                return true;
            }
        }
        return false;
    }

    /** The conversation with the store; a message, when sent, is added first. */
    private JsonObject chat(Map<String, String> params, JsonObject user) {
        if (store(integer(params.get("business_segment_id"))) == null) {
            return BackendServer.fail("Store not found");
        }
        String key = user.get("id").getAsString() + ":" + integer(params.get("business_segment_id"));
        JsonObject chats = data.getAsJsonObject("chats");
        if (!chats.has(key)) {
            chats.add(key, new JsonArray());
        }
        if (params.containsKey("message")) {
            if (params.get("message").trim().isEmpty()) {
                return BackendServer.fail("Type a message");
            }
            JsonObject message = new JsonObject();
            message.addProperty("sender", "USER");
            message.addProperty("message", params.get("message").trim());
            message.addProperty("time", LocalDateTime.now().toLocalTime().withNano(0).toString());
            chats.getAsJsonArray(key).add(message);
        }
        return BackendServer.ok("Chat", chats.getAsJsonArray(key));
    }

    /** The cart as the app shows it: its products with their prices, and the receipt. */
    private JsonObject view(JsonObject cart) {
        JsonObject store = store(cart.get("business_segment_id").getAsInt());
        String currency = store.get("currency").getAsString();
        JsonArray products = new JsonArray();
        boolean outOfStock = false;
        for (Map.Entry<String, JsonElement> line : cart.getAsJsonObject("lines").entrySet()) {
            JsonObject product = product(store, Integer.parseInt(line.getKey()));
            int quantity = line.getValue().getAsInt();
            boolean inStock = product.get("in_stock").getAsBoolean();
            outOfStock |= !inStock;
            String discounted = product.get("discounted_price").getAsString();
            JsonObject row = new JsonObject();
            row.add("product_id", product.get("product_id"));
            row.add("product_variant_id", product.get("id"));
            row.add("product_name", product.get("title"));
            row.addProperty("product_price", money(product.get("price").getAsDouble()));
            row.addProperty("discounted_price", discounted);
            row.addProperty("currency", currency);
            row.addProperty("product_cover_image", "");
            row.addProperty("quantity", quantity);
            row.addProperty("item_out_of_stock", !inStock);
            row.addProperty("variant_status", inStock ? 1 : 2);
            row.addProperty("variant_title_heading", "");
            row.add("variant_title", product.get("weight_unit"));
            row.add("arr_option", new JsonArray());
            products.add(row);
        }
        double subtotal = subtotal(cart, store);
        double discount = FoodEndpoints.discount(data, cart, subtotal);
        double tax = (subtotal - discount) * store.get("tax_percent").getAsDouble() / 100;
        double delivery = products.size() == 0 ? 0 : store.get("delivery_charge").getAsDouble();
        JsonObject receipt = new JsonObject();
        receipt.addProperty("currency", currency);
        receipt.addProperty("subtotal", money(subtotal));
        receipt.addProperty("tax", money(tax));
        receipt.addProperty("delivery_charge", money(delivery));
        receipt.addProperty("time_charges", "0.00");
        receipt.addProperty("promo_code", cart.get("promo_code").getAsString());
        receipt.addProperty("discount", money(discount));
        receipt.addProperty("final_amount", money(subtotal - discount + tax + delivery));
        receipt.addProperty("coupan_applied", !cart.get("promo_code").getAsString().isEmpty());
        JsonObject cancelText = new JsonObject();
        cancelText.addProperty("cancel_order", false);
        cancelText.addProperty("text", "");
        JsonArray methods = new JsonArray();
        for (JsonElement method : data.getAsJsonArray("payment_methods")) {
            JsonObject row = method.getAsJsonObject().deepCopy();
            row.addProperty("selected_index", false);
            methods.add(row);
        }
        JsonObject view = new JsonObject();
        view.add("id", cart.get("id"));
        view.add("business_segment_id", store.get("business_segment_id"));
        view.add("store_name", store.get("title"));
        view.add("store_address", store.get("address"));
        view.addProperty("service_type", 1);
        view.addProperty("service_type_id", 1);
        view.addProperty("cart_out_of_stock", outOfStock);
        view.addProperty("tip_status", true);
        view.addProperty("time_charges_enable", false);
        view.addProperty("time_charges_placeholder", "");
        view.add("product_details", products);
        view.add("receipt", receipt);
        view.add("cancel_text", cancelText);
        view.add("payment_method", methods);
        return view;
    }

    /** The store as a home row, with its distance from the request's latitude and longitude. */
    private JsonObject storeCell(JsonObject store, JsonObject user, Map<String, String> params) {
        JsonObject cell = new JsonObject();
        for (String key : new String[]{"business_segment_id", "title", "image", "rating", "style", "open_time", "is_business_segment_open"}) {
            cell.add(key, store.get(key));
        }
        cell.add("id", store.get("business_segment_id"));
        cell.addProperty("distance", String.format(Locale.US, "%.1f km", km(store, params)));
        JsonArray mine = favourites.getAsJsonArray(user.get("id").getAsString());
        cell.addProperty("is_favourite", mine != null && mine.contains(store.get("business_segment_id")));
        return cell;
    }

    /** Each product's price (the discounted one when there is one) times its quantity. */
    private static double subtotal(JsonObject cart, JsonObject store) {
        double subtotal = 0;
        for (Map.Entry<String, JsonElement> line : cart.getAsJsonObject("lines").entrySet()) {
            JsonObject product = product(store, Integer.parseInt(line.getKey()));
            String discounted = product.get("discounted_price").getAsString();
            subtotal += line.getValue().getAsInt() * (discounted.isEmpty() ? product.get("price").getAsDouble() : number(discounted));
        }
        return subtotal;
    }

    // A grocery order's way, in the tracking's numbers: placed, the driver going to the store, on
    // the way to the drop point, delivered; or cancelled.
    private static final int PLACED = 1;
    private static final int CANCELLED = 2;
    private static final int TO_STORE = 6;
    private static final int ON_THE_WAY = 9;
    private static final int DELIVERED = 11;

    private static int status(JsonObject order) {
        String status = order.get("order_status").getAsString();
        return order.has("status") ? order.get("status").getAsInt()
                : "Delivered".equals(status) ? DELIVERED : "Cancelled".equals(status) ? CANCELLED : PLACED;
    }

    /**
     * Where the order stands, moved on by one step each time it is tracked, with the driver (once
     * he goes to the store) and his position; a delivered order is no longer cancellable.
     */
    private JsonObject tracking(JsonObject order) {
        int status = status(order);
        status = status == PLACED ? TO_STORE : status == TO_STORE ? ON_THE_WAY : status == ON_THE_WAY ? DELIVERED : status;
        order.addProperty("status", status);
        order.addProperty("order_status", status == DELIVERED ? "Delivered" : status == CANCELLED ? "Cancelled" : "On the way");
        order.addProperty("cancellable", order.get("cancellable").getAsBoolean() && status == PLACED);
        JsonObject store = store(order.get("business_segment_id").getAsInt());
        JsonObject tracking = new JsonObject();
        tracking.addProperty("order_status", status);
        tracking.addProperty("status_text", status == TO_STORE ? "Your driver is on the way to the store"
                : status == ON_THE_WAY ? "Your order is on the way" : status == CANCELLED ? "Your order was cancelled" : "Your order is delivered");
        tracking.addProperty("order_cancelled", status == CANCELLED);
        tracking.addProperty("tip_status", false);
        tracking.addProperty("ats_id", "");
        // Going to the store the driver is still at the store; then halfway to the drop.
        FoodEndpoints.places(tracking, store, order, status == TO_STORE || status == ON_THE_WAY ? data.getAsJsonArray("drivers").get(0) : null,
                status == TO_STORE ? 0 : 0.5);
        JsonObject details = new JsonObject();
        details.add("order_no", order.get("order_no"));
        details.add("store_name", store.get("title"));
        details.addProperty("order_price", order.get("currency").getAsString() + " " + order.get("final_amount").getAsString());
        tracking.add("order_details", details);
        return BackendServer.ok("Tracking", tracking);
    }

    /** A delivered order's products, amounts (with its coupon's discount) and payment. */
    private JsonObject receipt(JsonObject order) {
        if (status(order) != DELIVERED) {
            return BackendServer.fail("The order is not delivered yet");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("product_details")) {
            JsonObject product = element.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.add("product_name", product.get("product_name"));
            line.addProperty("variant_name", "");
            line.addProperty("option_text", "");
            line.add("quantity", product.get("quantity"));
            line.addProperty("price", money(number(product.get("price").getAsString()) * product.get("quantity").getAsInt()));
            lines.add(line);
        }
        JsonObject receipt = order.getAsJsonObject("receipt");
        JsonObject summary = new JsonObject();
        for (String key : new String[] {"subtotal", "discount", "tax", "delivery_charge", "time_charges"}) {
            summary.add(key, receipt.get(key));
        }
        summary.add("tip_amount", order.get("tip_amount"));
        summary.add("final_amount", order.get("final_amount"));
        summary.add("payment_method", order.get("payment_method"));
        JsonObject highlights = new JsonObject();
        highlights.add("currency", order.get("currency"));
        highlights.addProperty("time_charges_enable", false);
        highlights.addProperty("time_charges_placeholder", "");
        JsonObject answer = new JsonObject();
        answer.add("details", lines);
        answer.add("summary", summary);
        answer.add("highlights", highlights);
        return BackendServer.ok("Receipt", answer);
    }

    /** Whether the store is of the request's segment and within radius_km of its latitude and longitude. */
    private boolean near(JsonObject store, Map<String, String> params) {
        return store.get("segment_id").getAsInt() == integer(params.get("segment_id"))
                && km(store, params) <= data.get("radius_km").getAsDouble();
    }

    /** Kilometres from the request's latitude and longitude to the store (great circle). */
    private static double km(JsonObject store, Map<String, String> params) {
        double lat1 = Math.toRadians(number(params.get("latitude")));
        double lat2 = Math.toRadians(store.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(store.get("longitude").getAsDouble() - number(params.get("longitude")));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonArray titled(String title) {
        JsonObject content = new JsonObject();
        content.addProperty("title", title);
        JsonArray contents = new JsonArray();
        contents.add(content);
        return contents;
    }

    private static JsonObject cell(String title, JsonArray contents) {
        JsonObject cell = new JsonObject();
        cell.addProperty("cell_title", title);
        cell.add("cell_contents", contents);
        return cell;
    }

    private JsonObject cartOf(String id, JsonObject user) {
        JsonObject cart = id == null || !carts.has(id) ? null : carts.getAsJsonObject(id);
        return cart != null && cart.get("user_id").equals(user.get("id")) ? cart : null;
    }

    private JsonObject order(String id, JsonObject user) {
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("order_id").getAsString().equals(id) && order.get("user_id").equals(user.get("id"))) {
                return order;
            }
        }
        return null;
    }

    private JsonObject store(int businessSegmentId) {
        for (JsonElement element : data.getAsJsonArray("stores")) {
            if (element.getAsJsonObject().get("business_segment_id").getAsInt() == businessSegmentId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject storeOf(int variant) {
        for (JsonElement element : data.getAsJsonArray("stores")) {
            if (product(element.getAsJsonObject(), variant) != null) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject product(JsonObject store, int variant) {
        for (JsonElement element : store.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("id").getAsInt() == variant) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static int integer(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
