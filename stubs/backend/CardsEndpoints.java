// Stand-in for the platform's card and checkout-payment endpoints: the user's saved cards (kept as
// brand, last four digits and expiry only), charges to a saved or typed card (Serfinsa, Flutterwave),
// the gateways' hosted card pages (Payriff, PagoPlux, Tap, PayGate), the payment options of a
// checkout or booking and the choice among them, and the user's favourite drivers for a checkout.
// The checkouts are the taxi checkouts' store (TaxiEndpoints), which this data's seed ones join.
// Also Stripe's token API (v1/tokens), which the Stripe SDK reaches in tests through the test
// shadow of its API handler. Seed data: cards.json, joined to data.json's users by user id. A card
// issuer declines every charge until a test approves them (approveCharges), and a hosted page stays
// pending until a test says what the card holder did on it, as a gateway would.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;

public class CardsEndpoints {
    private static CardsEndpoints current;

    private final BackendServer server;
    private final JsonObject data;
    private final JsonArray charges = new JsonArray();
    private final Map<String, JsonObject> stripeTokens = new HashMap<>();
    private boolean issuerApproves;
    private int sessions = 1;
    /** The sessions on gateways' hosted card pages, by reference: user_id, gateway and status. */
    private final JsonObject pages = new JsonObject();
    private int nextCardId = 100;

    public CardsEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("cards");
        current = this;
        TaxiEndpoints.shared(server, "taxi_checkouts").addAll(data.getAsJsonArray("checkouts"));
        server.on("api/user/favouritedrivers", signedIn(this::favouriteDrivers));
        server.on("api/user/cards", signedIn(this::cards));
        // A gateway token without the card's details (Paystack's charge reference) stays with the
        // endpoint registered before, if any.
        BackendServer.Endpoint tokenOnly = server.endpoint("api/user/save-card");
        BackendServer.Endpoint save = signedIn(this::saveCard);
        server.on("api/user/save-card", (params, user) -> tokenOnly != null && !params.containsKey("cc_number")
                && !"STRIPE".equalsIgnoreCase(params.get("payment_option")) ? tokenOnly.answer(params, user) : save.answer(params, user));
        server.on("api/user/card/delete", signedIn((params, user, userId) ->
                data.getAsJsonArray("cards").remove(card(params.get("card_id"), userId))
                        ? ok("Card deleted successfully", null) : fail("Card not found")));
        server.on("api/user/card/make-payment", signedIn(this::chargeCard));
        server.on("api/user/serfinsa/make-payment", signedIn((params, user, userId) -> chargeTypedCard("SERFINSA",
                params.get("card_number"), params.get("expire_date"), params.get("expire_year"), params.get("cvv"), params)));
        server.on("api/user/flutterwavePaymentRequest", signedIn(this::flutterwave));
        server.on("v1/tokens", (params, user) -> stripeToken(params));
        server.on("api/user/payment-option", signedIn(this::paymentOptions));
        server.on("api/user/checkout-payment", signedIn(this::checkoutPayment));
        server.on("api/user/changePaymentOption", signedIn(this::changePaymentOption));
        server.on("api/user/payriff/save-card-order", signedIn((params, user, userId) -> {
            int session = sessions;
            JsonObject page = hostedPage("payriff", "payment_url", userId);
            page.addProperty("transaction_id", session);
            return ok("Enter the card on Payriff's page", page);
        }));
        server.on("api/user/pagoplux/save-card-web-view", signedIn((params, user, userId) ->
                ok("Enter the card on PagoPlux's page", hostedPage("pagoplux", "web_view_data", userId))));
        server.on("api/user/tap/generate-save-card-url", signedIn((params, user, userId) ->
                ok("Enter the card on Tap's page", hostedPage("tap", "web_view_data", userId))));
        // PayGate's card page, at the address the PayGate option's payment_redirect_url names.
        server.on("api/user/paygate/redirect", signedIn((params, user, userId) ->
                ok("Continue on PayGate's page", hostedPage("paygate", "webview_url", userId))));
        BackendServer.Endpoint otherStatus = server.endpoint("api/user/paygate/payment-status");
        server.on("api/user/paygate/payment-status", (params, user) -> otherStatus != null && !pages.has("" + params.get("transaction_id"))
                ? otherStatus.answer(params, user) : signedIn(this::pageStatus).answer(params, user));
        server.on("api/user/tap/generate-payment-url", signedIn((params, user, userId) ->
                card(params.get("card_id"), userId) == null ? fail("Card not found") : !(amount(params.get("amount")) > 0)
                        ? fail("Invalid amount") : ok("Pay on Tap's page", hostedPage("tap", "payment_url", userId))));
    }

    /** From now on the card issuer approves the charges made to saved cards. */
    public static void approveCharges() {
        synchronized (current) {
            current.issuerApproves = true;
        }
    }

    /** The card charges so far: gateway, last4 (and card_id for a saved card), amount, currency and status. */
    public static JsonArray charges() {
        synchronized (current) {
            return current.charges.deepCopy();
        }
    }

    /** The saved cards of every user, as stored. */
    public static JsonArray savedCards() {
        synchronized (current) {
            return current.data.getAsJsonArray("cards").deepCopy();
        }
    }

    /** An endpoint that answers only for a signed-in user. */
    private interface UserEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user, int userId);
    }

    private BackendServer.Endpoint signedIn(UserEndpoint endpoint) {
        return (params, user) -> {
            if (user == null) {
                return fail("Unauthenticated");
            }
            synchronized (this) {
                return endpoint.answer(params, user, user.get("id").getAsInt());
            }
        };
    }

    /** The record of the array whose key has this value (compared as text), or null. */
    private static JsonObject find(JsonArray records, String key, String value) {
        for (JsonElement record : records) {
            JsonElement field = record.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's own record with this id, or null. */
    private JsonObject own(String array, String key, String id, int userId) {
        JsonObject record = find(data.getAsJsonArray(array), key, "" + id);
        return record != null && record.get("user_id").getAsInt() == userId ? record : null;
    }

    private JsonObject checkout(String id, int userId) {
        return taxi("taxi_checkouts", id, userId);
    }

    /** The user's record with this id in the taxi store's list (TaxiEndpoints), or null. */
    private JsonObject taxi(String list, String id, int userId) {
        JsonObject record = find(TaxiEndpoints.shared(server, list), "id", "" + id);
        return record != null && record.get("user_id").getAsInt() == userId ? record : null;
    }

    private JsonObject card(String id, int userId) {
        return own("cards", "card_id", id, userId);
    }

    /** The user's booking with this id (this data's or one booked in the taxi store), or null. */
    private JsonObject booking(String id, int userId) {
        JsonObject booking = own("bookings", "id", id, userId);
        return booking != null ? booking : taxi("taxi_bookings", id, userId);
    }

    /** The payment option of a checkout's or booking's list with this id, or null. */
    private JsonObject option(JsonObject payable, String id) {
        JsonObject option = find(data.getAsJsonArray("payment_options"), "id", "" + id);
        return option != null && payable.getAsJsonArray("payment_options").contains(option.get("id")) ? option : null;
    }

    /** The payment options of the user's booking (booking_id) or else checkout (checkout_id). */
    private JsonObject paymentOptions(Map<String, String> params, JsonObject user, int userId) {
        JsonObject payable = params.containsKey("booking_id") ? booking(params.get("booking_id"), userId) : checkout(params.get("checkout_id"), userId);
        if (payable == null) {
            return fail(params.containsKey("booking_id") ? "Booking not found" : "Checkout not found");
        }
        JsonArray options = new JsonArray();
        for (JsonElement id : payable.getAsJsonArray("payment_options")) {
            options.add(option(payable, id.getAsString()));
        }
        JsonObject answer = ok("Payment options", options);
        answer.addProperty("credit_button", option(payable, "2") != null);
        answer.addProperty("wallet_button", option(payable, "3") != null);
        return answer;
    }

    /** Sets the checkout's payment method (and card, for the card method); answers the updated checkout. */
    private JsonObject checkoutPayment(Map<String, String> params, JsonObject user, int userId) {
        JsonObject checkout = checkout(params.get("checkout"), userId);
        if (checkout == null) {
            return fail("Checkout not found");
        }
        JsonObject option = option(checkout, params.get("payment_method_id"));
        if (option == null) {
            return fail("This payment method is not available for this ride");
        }
        boolean card = option.get("slug").getAsString().equals("CARD");
        if (card && card(params.get("card_id"), userId) == null) {
            return fail("Choose a card to pay with");
        }
        checkout.add("payment_method_id", option.get("id"));
        checkout.addProperty("card_id", card ? params.get("card_id") : "");
        checkout.add("selectedPaymentMethod", option);
        JsonObject shown = checkout.deepCopy();
        shown.remove("user_id");
        shown.remove("payment_options");
        return ok("Payment method updated", shown);
    }

    /** Changes the payment method of the user's booking until the ride is completed. */
    private JsonObject changePaymentOption(Map<String, String> params, JsonObject user, int userId) {
        JsonObject booking = booking(params.get("booking_id"), userId);
        if (booking == null) {
            return fail("Booking not found");
        }
        if (booking.get("status").getAsString().equalsIgnoreCase("completed")) {
            return fail("The payment of a completed ride cannot be changed");
        }
        JsonObject option = option(booking, params.get("payment_method_id"));
        if (option == null) {
            return fail("This payment method is not available for this ride");
        }
        booking.add("payment_method_id", option.get("id"));
        booking.add("payment_method", option.get("name"));
        return ok("Payment method changed to " + option.get("name").getAsString(), null);
    }

    /** A checkout or booking as stored. */
    public static JsonObject payable(String array, int id) {
        synchronized (current) {
            return find(current.data.getAsJsonArray(array), "id", "" + id).deepCopy();
        }
    }

    /** The user's favourite drivers who drive the checkout's vehicle type. */
    private JsonObject favouriteDrivers(Map<String, String> params, JsonObject user, int userId) {
        JsonObject checkout = checkout(params.get("checkout"), userId);
        if (checkout == null) {
            return fail("Checkout not found");
        }
        JsonArray drivers = new JsonArray();
        for (JsonElement favourite : data.getAsJsonArray("favourite_drivers")) {
            if (favourite.getAsJsonObject().get("user_id").getAsInt() == userId) {
                JsonObject driver = find(data.getAsJsonArray("drivers"), "driver_id", favourite.getAsJsonObject().get("driver_id").getAsString());
                if (driver != null && driver.get("vehicle_type_id").equals(checkout.get("vehicle_type_id"))) {
                    drivers.add(driver);
                }
            }
        }
        return drivers.size() == 0 ? fail("No favourite driver is available for this ride") : ok("Favourite drivers", drivers);
    }

    /** The user's saved cards, of one payment option when it is given, with masked numbers. */
    private JsonObject cards(Map<String, String> params, JsonObject user, int userId) {
        String option = params.get("payment_option");
        JsonArray cards = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("cards")) {
            JsonObject card = each.getAsJsonObject();
            if (card.get("user_id").getAsInt() == userId && (option == null || option.equalsIgnoreCase(card.get("payment_option").getAsString()))) {
                JsonObject shown = new JsonObject();
                shown.add("card_id", card.get("card_id"));
                shown.addProperty("card_number", "XXXX XXXX XXXX " + card.get("last4").getAsString());
                shown.add("card_type", card.get("card_type"));
                shown.add("exp_month", card.get("exp_month"));
                shown.add("exp_year", card.get("exp_year"));
                cards.add(shown);
            }
        }
        return cards.size() == 0 ? fail("No card added yet") : ok("Saved cards", cards);
    }

    /**
     * Saves a card for a payment option from its number and expiry (cc_number, exp_month,
     * exp_year), keeping the brand and last four digits only. Gateways that tokenise the card
     * (PAYSTACK) also send their token.
     */
    private JsonObject saveCard(Map<String, String> params, JsonObject user, int userId) {
        String option = params.getOrDefault("payment_option", "").trim().toUpperCase();
        if (option.isEmpty()) {
            return fail("The payment option is required");
        }
        if (option.equals("PAYSTACK") && params.getOrDefault("token", "").isEmpty()) {
            return fail("Card token is missing");
        }
        if (option.equals("STRIPE")) {
            JsonObject card = stripeTokens.remove("" + params.get("token"));
            return card == null ? fail("Invalid card token")
                    : save(userId, option, card.get("card_type").getAsString(), card.get("last4").getAsString(),
                    card.get("exp_month").getAsInt(), card.get("exp_year").getAsInt(), "");
        }
        String number = digits(params.get("cc_number"));
        if (!luhn(number)) {
            return fail("Invalid card number");
        }
        String refusal = expiryRefusal(params.get("exp_month"), params.get("exp_year"));
        if (refusal != null) {
            return fail(refusal);
        }
        String brand = params.getOrDefault("card_type", "").isEmpty() ? brand(number) : params.get("card_type");
        return save(userId, option, brand, number.substring(number.length() - 4),
                Integer.parseInt(params.get("exp_month").trim()), year(params.get("exp_year")), params.getOrDefault("name", ""));
    }

    private JsonObject save(int userId, String option, String brand, String last4, int month, int year, String name) {
        for (JsonElement each : data.getAsJsonArray("cards")) {
            JsonObject card = each.getAsJsonObject();
            if (card.get("user_id").getAsInt() == userId && card.get("payment_option").getAsString().equals(option)
                    && card.get("last4").getAsString().equals(last4) && card.get("card_type").getAsString().equals(brand)
                    && card.get("exp_month").getAsInt() == month && card.get("exp_year").getAsInt() == year) {
                return fail("This card is already saved");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("card_id", nextCardId++);
        card.addProperty("user_id", userId);
        card.addProperty("payment_option", option);
        card.addProperty("card_type", brand);
        card.addProperty("last4", last4);
        card.addProperty("exp_month", String.format("%02d", month));
        card.addProperty("exp_year", "" + year);
        card.addProperty("name", name.trim());
        data.getAsJsonArray("cards").add(card);
        return ok("Card saved successfully", null);
    }

    /** Charges a saved card; the issuer decides. A paid charge is not yet wallet money: the app then asks wallet/addMoney to credit it. */
    private JsonObject chargeCard(Map<String, String> params, JsonObject user, int userId) {
        JsonObject card = card(params.get("card_id"), userId);
        if (card == null) {
            return fail("Card not found");
        }
        double amount = amount(params.get("amount"));
        if (!(amount > 0)) {
            return fail("Invalid amount");
        }
        JsonObject charge = charge("CARD", card.get("last4").getAsString(), amount, params.get("currency"), issuerApproves ? "paid" : "declined");
        charge.add("card_id", card.get("card_id"));
        return issuerApproves ? ok(String.format("Payment of %.2f %s received", amount, params.get("currency")), null)
                : fail("The card issuer declined the payment");
    }

    private JsonObject charge(String gateway, String last4, double amount, String currency, String status) {
        JsonObject charge = new JsonObject();
        charge.addProperty("gateway", gateway);
        charge.addProperty("last4", last4);
        charge.addProperty("amount", amount);
        charge.addProperty("currency", "" + currency);
        charge.addProperty("status", status);
        charges.add(charge);
        return charge;
    }

    /** Charges a card typed in full (number, expiry month and year, security code) through a gateway. */
    private JsonObject chargeTypedCard(String gateway, String number, String month, String year, String cvv, Map<String, String> params) {
        String refusal = cardRefusal(number, month, year, cvv);
        double amount = amount(params.get("amount"));
        if (refusal == null && !(amount > 0)) {
            refusal = "Invalid amount";
        }
        if (refusal != null) {
            return fail(refusal);
        }
        charge(gateway, digits(number).substring(digits(number).length() - 4), amount, params.get("currency"), issuerApproves ? "paid" : "declined");
        return issuerApproves ? ok("Payment successful", null) : fail("The card issuer declined the payment");
    }

    /**
     * Starts a Flutterwave card charge: the answer's redirect is the page where the card holder
     * authorises it, which ends by redirecting with status=successful (the charge is then paid).
     */
    private JsonObject flutterwave(Map<String, String> params, JsonObject user, int userId) {
        String refusal = cardRefusal(params.get("card_number"), params.get("expiry_month"), params.get("expiry_year"), params.get("cvv"));
        double amount = amount(params.get("amount"));
        if (refusal == null && !(amount > 0)) {
            refusal = "Invalid amount";
        }
        if (refusal != null) {
            return fail(refusal);
        }
        String number = digits(params.get("card_number"));
        JsonObject charge = charge("FLUTTERWAVE", number.substring(number.length() - 4), amount, params.get("currency"), "pending");
        String reference = "FLW-" + (5000 + charges.size());
        charge.addProperty("tx_ref", reference);
        JsonObject answer = ok("Authorise the charge on the next page", null);
        answer.addProperty("redirect", server.url() + "flutterwave/authorize?tx_ref=" + reference);
        return answer;
    }

    /**
     * A new session on a gateway's hosted card page: its address under the key the app reads, and
     * the addresses the page ends on (PAGE/success or PAGE/failed).
     */
    private JsonObject hostedPage(String gateway, String key, int userId) {
        String reference = "S" + (sessions++);
        JsonObject session = new JsonObject();
        session.addProperty("user_id", userId);
        session.addProperty("gateway", gateway);
        session.addProperty("status", "pending");
        pages.add(reference, session);
        String page = "https://" + gateway + ".gateway.example/cards/" + reference;
        JsonObject data = new JsonObject();
        data.addProperty(key, page);
        data.addProperty("success_url", page + "/success");
        data.addProperty("fail_url", page + "/failed");
        return data;
    }

    /** The status of the user's session on a hosted card page: pending, success or failed. */
    private JsonObject pageStatus(Map<String, String> params, JsonObject user, int userId) {
        JsonElement session = pages.get("" + params.get("transaction_id"));
        if (session == null || session.getAsJsonObject().get("user_id").getAsInt() != userId) {
            return fail("Transaction not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", params.get("transaction_id"));
        data.add("status", session.getAsJsonObject().get("status"));
        return ok("Card page " + session.getAsJsonObject().get("status").getAsString(), data);
    }

    /**
     * The card holder entered this card on the hosted page of the session (the reference its
     * address ends with) and the gateway accepted it: the card is saved for the session's user.
     */
    public static void cardEnteredOnPage(String reference, String number, int month, int year) {
        synchronized (current) {
            JsonObject session = current.pages.getAsJsonObject(reference);
            String digits = digits(number);
            current.save(session.get("user_id").getAsInt(), session.get("gateway").getAsString().toUpperCase(), brand(digits),
                    digits.substring(digits.length() - 4), month, year, "");
            session.addProperty("status", "success");
        }
    }

    /** The gateway refused the card entered on the session's hosted page. */
    public static void cardRefusedOnPage(String reference) {
        synchronized (current) {
            current.pages.getAsJsonObject(reference).addProperty("status", "failed");
        }
    }

    /** Stripe's POST v1/tokens for a card: a token that stands for it, or Stripe's error object. */
    private JsonObject stripeToken(Map<String, String> params) {
        String refusal = cardRefusal(params.get("card[number]"), params.get("card[exp_month]"), params.get("card[exp_year]"), params.get("card[cvc]"));
        if (refusal != null) {
            JsonObject error = new JsonObject();
            error.addProperty("type", "card_error");
            error.addProperty("message", refusal);
            JsonObject answer = new JsonObject();
            answer.add("error", error);
            return answer;
        }
        String number = digits(params.get("card[number]"));
        JsonObject card = new JsonObject();
        card.addProperty("id", "card_" + stripeTokens.size());
        card.addProperty("object", "card");
        card.addProperty("brand", brand(number).equals("MASTER") ? "MasterCard" : brand(number).equals("VISA") ? "Visa" : "Unknown");
        card.addProperty("last4", number.substring(number.length() - 4));
        card.addProperty("exp_month", Integer.parseInt(params.get("card[exp_month]").trim()));
        card.addProperty("exp_year", year(params.get("card[exp_year]")));
        JsonObject token = new JsonObject();
        token.addProperty("id", "tok_" + (1000 + stripeTokens.size()));
        token.addProperty("object", "token");
        token.add("card", card);
        token.addProperty("created", System.currentTimeMillis() / 1000);
        token.addProperty("livemode", false);
        token.addProperty("type", "card");
        token.addProperty("used", false);
        JsonObject tokenised = card.deepCopy();
        tokenised.addProperty("card_type", brand(number));
        synchronized (this) {
            stripeTokens.put(token.get("id").getAsString(), tokenised);
        }
        return token;
    }

    /** Why this typed card cannot be charged or tokenised, or null. */
    private static String cardRefusal(String number, String month, String year, String cvv) {
        if (!luhn(digits(number))) {
            return "Invalid card number";
        }
        String refusal = expiryRefusal(month, year);
        return refusal != null ? refusal : digits(cvv).matches("[0-9]{3,4}") ? null : "Invalid security code";
    }

    /** Why a card with this expiry cannot be saved, or null. */
    private static String expiryRefusal(String month, String year) {
        try {
            int m = Integer.parseInt(month.trim());
            if (m < 1 || m > 12 || year(year) < 2000) {
                return "Invalid expiry date";
            }
            return YearMonth.of(year(year), m).isBefore(YearMonth.now()) ? "The card has expired" : null;
        } catch (RuntimeException e) {
            return "Invalid expiry date";
        }
    }

    /** A four-digit year, or a two-digit one of this century. */
    private static int year(String text) {
        String digits = digits(text);
        return digits.length() == 2 ? 2000 + Integer.parseInt(digits) : digits.length() == 4 ? Integer.parseInt(digits) : -1;
    }

    private static boolean luhn(String number) {
        if (number.length() < 12 || number.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    private static String brand(String number) {
        if (number.startsWith("4")) {
            return "VISA";
        }
        if (number.matches("5[1-5].*|2[2-7].*")) {
            return "MASTER";
        }
        return number.matches("3[47].*") ? "AEXPRESS" : "OTHER";
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
