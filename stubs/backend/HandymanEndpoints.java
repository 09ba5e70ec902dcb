// Stand-in for the platform's handyman endpoints, seeded from handyman.json (kept in the shared
// state under "handyman"): promo codes per segment (valid, expired, with a minimum order), bidding
// orders with the providers' quotes, and the order's bill worked out from the chosen quote and the
// applied promo code.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;

public class HandymanEndpoints {
    private final JsonObject data;

    public HandymanEndpoints(BackendServer server) throws IOException {
        data = BackendServer.data("handyman");
        server.state().add("handyman", data);
        server.on("api/user/get-promo-code", (params, user) -> promoCodes(params.get("segment_id")));
        server.on("api/user/handyman/bidding/get-order-detail", signedIn((params, user, order, quote) ->
                ok("Order details", detail(order, quote))));
        server.on("api/user/handyman/bidding/apply-remove-promo-code", signedIn(this::applyRemovePromoCode));
        server.on("api/user/handyman/bidding/accept-order", signedIn(this::acceptOrder));
    }

    /** An endpoint on one of the user's bidding orders and one provider's quote on it. */
    private interface OrderEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user, JsonObject order, JsonObject quote);
    }

    private BackendServer.Endpoint signedIn(OrderEndpoint endpoint) {
        return (params, user) -> {
            if (user == null) {
                return fail("Unauthenticated");
            }
            JsonObject order = find(data.getAsJsonArray("bidding_orders"), "id", params.get("handyman_bidding_order_id"));
            if (order == null || order.get("user_id").getAsInt() != user.get("id").getAsInt()) {
                return fail("Order not found");
            }
            JsonObject quote = find(order.getAsJsonArray("quotes"), "driver_id", params.get("driver_id"));
            if (quote == null) {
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

    /** The price the order is billed at with this quote: the provider's counter offer, else the user's offer. */
    private static double price(JsonObject order, JsonObject quote) {
        String offer = quote.get("counter_offer").getAsString();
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

    /** The order as the checkout shows it for this quote, with its bill. */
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
        bill.add(billRow(quote.get("counter_offer").getAsString().isEmpty() ? "Your offer" : "Provider's quote",
                money(price), "CREDIT", false));
        if (discount > 0) {
            bill.add(billRow("Promo code " + promo.get("promo_code").getAsString(), money(discount), "DEBIT", false));
        }
        bill.add(billRow("Total", money(price - discount), "CREDIT", true));
        detail.add("bill_details", bill);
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
