// Stand-in for the platform's payment side (gateway screens P..Z, customization gateways, tips):
// online payments that start "pending" and are reported by their status endpoint, PawaPay's
// correspondents, payouts from the wallet, Redaak recharge requests, saved cards and tips. Seed
// data: onlinepayments.json (payment options, bookings). The wallet is the user's one balance
// (WalletEndpoints). A payment is never paid on its own: markPaid / markFailed stand for the
// gateway's confirmation; a payout stays pending until completePayout.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Map;

public class OnlinePaymentsEndpoints {
    private static OnlinePaymentsEndpoints current;

    private final JsonObject lock;
    private final JsonObject data;
    private final JsonObject payments = new JsonObject();
    private final JsonArray rechargeRequests = new JsonArray();
    private final JsonArray payouts = new JsonArray();
    private final JsonArray cards = new JsonArray();
    private int nextId = 7001;
    private String lastPayment;

    public OnlinePaymentsEndpoints(BackendServer server) throws IOException {
        lock = server.state();
        data = BackendServer.data("onlinepayments");
        current = this;
        // Online payments are shared with GatewaysEndpoints: each answers for its own options.
        BackendServer.Endpoint otherPayment = server.endpoint("api/user/online/make-payment");
        BackendServer.Endpoint otherStatus = server.endpoint("api/user/online/payment-status");
        server.on("api/user/online/make-payment", (params, user) -> otherPayment != null
                && option("id", params.get("payment_option_id")) == null ? otherPayment.answer(params, user) : makePayment(params, user));
        server.on("api/user/online/payment-status", (params, user) -> otherStatus != null
                && !payments.has("" + params.get("transaction_id")) ? otherStatus.answer(params, user) : paymentStatus(params, user));
        server.on("api/user/pawa-pay/get-payment-options", this::pawaPayOptions);
        server.on("api/user/payriff/check-payment", this::payriffCheck);
        server.on("api/user/wallet-recharge-request", this::rechargeRequest);
        server.on("api/user/wave-payout", (params, user) -> payout("WAVE", params, user));
        server.on("api/user/orange-money-payout", (params, user) -> payout("ORANGE_MONEY", params, user));
        server.on("api/user/save-card", this::saveCard);
        server.on("api/user/add-tip", this::addTip);
    }

    /** The gateway confirms the payment: it is paid, and its amount is credited to the payer's wallet. */
    public static void markPaid(String reference) {
        current.settle(reference, "paid");
    }

    /** The gateway reports the payment declined. */
    public static void markFailed(String reference) {
        current.settle(reference, "failed");
    }

    private void settle(String reference, String status) {
        synchronized (lock) {
            JsonObject payment = find(reference);
            if (payment.get("status").getAsString().equals("pending")) {
                payment.addProperty("status", status);
                WalletEndpoints.topUpSettled(user(payment.get("user_id").getAsString()), payment.get("slug").getAsString(),
                        payment.get("amount").getAsDouble(), status.equals("paid"));
            }
        }
    }

    /** The payout's gateway paid the money out: it leaves the wallet. */
    public static void completePayout(int id) {
        synchronized (current.lock) {
            for (JsonElement each : current.payouts) {
                JsonObject payout = each.getAsJsonObject();
                if (payout.get("id").getAsInt() == id && payout.get("status").getAsString().equals("pending")) {
                    payout.addProperty("status", "completed");
                    WalletEndpoints.credit(current.user(payout.get("user_id").getAsString()),
                            "Payout (" + payout.get("method").getAsString() + ")", -payout.get("amount").getAsDouble());
                }
            }
        }
    }

    /** Opens a pending payment of the data file's first user through the gateway slug, as its create call does; gives its reference. */
    public static String start(String slug, String amount) {
        synchronized (current.lock) {
            return current.open(current.option("slug", slug), "1", Double.parseDouble(amount)).get("transaction_id").getAsString();
        }
    }

    /** The payment's record: status, amount, slug and what the app sent with it (phone, correspondent_name). */
    public static JsonObject payment(String reference) {
        synchronized (current.lock) {
            return current.find(reference).deepCopy();
        }
    }

    /** The reference of the payment opened last. */
    public static String latest() {
        synchronized (current.lock) {
            return current.lastPayment;
        }
    }

    public static double balance(int userId) {
        synchronized (current.lock) {
            return WalletEndpoints.balance(current.user("" + userId));
        }
    }

    public static JsonArray rechargeRequests() {
        synchronized (current.lock) {
            return current.rechargeRequests.deepCopy();
        }
    }

    public static JsonArray payouts() {
        synchronized (current.lock) {
            return current.payouts.deepCopy();
        }
    }

    public static JsonArray cards() {
        synchronized (current.lock) {
            return current.cards.deepCopy();
        }
    }

    public static JsonObject booking(String id) {
        synchronized (current.lock) {
            return current.findBooking(id).deepCopy();
        }
    }

    private JsonObject makePayment(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return BackendServer.fail("Unauthenticated");
        }
        JsonObject option = option("id", params.get("payment_option_id"));
        if (option == null) {
            return BackendServer.fail("Payment option is not available");
        }
        double amount = amount(params.get("amount"));
        if (amount <= 0) {
            return BackendServer.fail("Enter a valid amount");
        }
        String slug = option.get("slug").getAsString();
        if (slug.equals("PAWAPAY") && !data.getAsJsonArray("pawapay_correspondents").contains(new JsonPrimitive("" + params.get("correspondent_name")))) {
            return BackendServer.fail("Choose a mobile money operator");
        }
        if (slug.equals("PAWAPAY") && ("" + params.get("phone")).replaceAll("\\D", "").length() < 8) {
            return BackendServer.fail("Enter a valid phone number");
        }
        JsonObject payment = open(option, user.get("id").getAsString(), amount);
        payment.addProperty("phone", "" + params.get("phone"));
        payment.addProperty("correspondent_name", "" + params.get("correspondent_name"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "pending");
        answer.add("transaction_id", payment.get("transaction_id"));
        answer.add("trans_id", payment.get("transaction_id"));
        answer.add("url", payment.get("url"));
        answer.add("success_url", option.get("success_url"));
        answer.add("fail_url", option.get("fail_url"));
        answer.add("failed_url", option.get("fail_url"));
        return BackendServer.ok("Payment initiated", answer);
    }

    private JsonObject paymentStatus(Map<String, String> params, JsonObject user) {
        JsonObject payment = payments.getAsJsonObject("" + params.get("transaction_id"));
        if (user == null || payment == null || !payment.get("user_id").getAsString().equals(user.get("id").getAsString())) {
            return BackendServer.fail("Transaction not found");
        }
        String status = payment.get("status").getAsString();
        JsonObject answer = new JsonObject();
        if (payment.get("slug").getAsString().equals("PAWAPAY")) {
            // PawaPay's own codes: 4 waiting, 2 completed, 3 failed.
            answer.addProperty("payment_status", status.equals("paid") ? 1 : 0);
            answer.addProperty("request_status", status.equals("pending") ? "WAITING" : status.equals("paid") ? "COMPLETED" : "FAILED");
            answer.addProperty("transaction_status", status.equals("pending") ? 4 : status.equals("paid") ? 2 : 3);
        } else {
            answer.addProperty("payment_status", status.equals("paid"));
            answer.addProperty("request_status", status.equals("paid") ? "success" : status);
        }
        return BackendServer.ok("Latest Status !", answer);
    }

    private JsonObject pawaPayOptions(Map<String, String> params, JsonObject user) {
        if (!"PAWAPAY".equals(params.get("slug"))) {
            return BackendServer.fail("Payment option is not available");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement name : data.getAsJsonArray("pawapay_correspondents")) {
            JsonObject correspondent = new JsonObject();
            correspondent.add("correspondent_name", name);
            answer.add(correspondent);
        }
        return BackendServer.ok("Payment options", answer);
    }

    private JsonObject payriffCheck(Map<String, String> params, JsonObject user) {
        JsonObject payment = payments.getAsJsonObject("" + params.get("transaction_id"));
        if (user == null || payment == null || !payment.get("slug").getAsString().equals("PAYRIFF")) {
            return BackendServer.fail("Transaction not found");
        }
        String status = payment.get("status").getAsString();
        if (!status.equals("paid")) {
            return BackendServer.fail(status.equals("failed") ? "Payment failed" : "Payment is not completed yet");
        }
        return BackendServer.ok("Money added to your wallet", walletAnswer(user));
    }

    private JsonObject rechargeRequest(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return BackendServer.fail("Unauthenticated");
        }
        double amount = amount(params.get("amount"));
        if (amount <= 0) {
            return BackendServer.fail("Enter a valid amount");
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", nextId++);
        request.add("user_id", user.get("id"));
        request.addProperty("amount", amount);
        request.addProperty("comment", "" + params.get("comment"));
        request.addProperty("status", "pending");
        rechargeRequests.add(request);
        return BackendServer.ok("Your recharge request has been sent", request);
    }

    private JsonObject payout(String method, Map<String, String> params, JsonObject user) {
        if (user == null) {
            return BackendServer.fail("Unauthenticated");
        }
        double amount = amount(params.get("amount"));
        if (amount <= 0) {
            return BackendServer.fail("Enter a valid amount");
        }
        String phone = "" + params.get("phone");
        if (method.equals("ORANGE_MONEY") && phone.replaceAll("\\D", "").length() < 8) {
            return BackendServer.fail("Enter a valid phone number");
        }
        if (WalletEndpoints.balance(user) < amount) {
            return BackendServer.fail("Insufficient wallet balance");
        }
        JsonObject payout = new JsonObject();
        payout.addProperty("id", nextId++);
        payout.add("user_id", user.get("id"));
        payout.addProperty("status", "pending");
        payout.addProperty("method", method);
        payout.addProperty("amount", amount);
        payout.addProperty("phone", method.equals("ORANGE_MONEY") ? phone : "");
        payouts.add(payout);
        return BackendServer.ok("Payout request placed", walletAnswer(user));
    }

    private JsonObject saveCard(Map<String, String> params, JsonObject user) {
        if (user == null) {
            return BackendServer.fail("Unauthenticated");
        }
        String token = "" + params.get("token");
        if (token.isEmpty() || token.equals("null") || params.get("payment_option") == null) {
            return BackendServer.fail("Card token is missing");
        }
        String number = ("" + params.get("cc_number")).replaceAll("\\D", "");
        JsonObject card = new JsonObject();
        card.add("user_id", user.get("id"));
        card.addProperty("payment_option", params.get("payment_option"));
        card.addProperty("token", token);
        card.addProperty("last4", number.length() >= 4 ? number.substring(number.length() - 4) : "");
        cards.add(card);
        return BackendServer.ok("Card saved successfully", card);
    }

    private JsonObject addTip(Map<String, String> params, JsonObject user) {
        JsonObject booking = findBooking("" + params.get("booking_id"));
        if (user == null || booking == null || !booking.get("user_id").getAsString().equals(user.get("id").getAsString())) {
            return BackendServer.fail("Booking not found");
        }
        if (!booking.get("status").getAsString().equals("completed")) {
            return BackendServer.fail("A tip can be added after the ride is completed");
        }
        return tip(booking, params);
    }

    /** Adds the tip to a booking that may have one, once; TaxiTripsEndpoints' rides too. */
    static JsonObject tip(JsonObject booking, Map<String, String> params) {
        if (booking.has("tip_amount")) {
            return BackendServer.fail("Tip already added for this booking");
        }
        double amount = amount(params.get("tip_amount"));
        if (amount <= 0) {
            return BackendServer.fail("Enter a valid tip amount");
        }
        booking.addProperty("tip_amount", amount);
        if (params.containsKey("payment_method_id")) {
            booking.addProperty("tip_payment_method_id", params.get("payment_method_id"));
        }
        return BackendServer.ok("Thank you! Your tip was added", booking);
    }

    private JsonObject open(JsonObject option, String userId, double amount) {
        String id = "" + nextId++;
        JsonObject payment = new JsonObject();
        payment.addProperty("transaction_id", id);
        payment.add("slug", option.get("slug"));
        payment.addProperty("user_id", userId);
        payment.addProperty("amount", amount);
        payment.addProperty("status", "pending");
        payment.addProperty("url", String.format(option.get("page").getAsString(), id));
        payments.add(id, payment);
        lastPayment = id;
        WalletEndpoints.topUpOpened(user(userId), amount);
        return payment;
    }

    private JsonObject find(String reference) {
        JsonObject payment = payments.getAsJsonObject(reference);
        if (payment == null) {
            throw new IllegalArgumentException("No payment " + reference);
        }
        return payment;
    }

    private JsonObject option(String key, String value) {
        for (JsonElement option : data.getAsJsonArray("payment_options")) {
            if (option.getAsJsonObject().get(key).getAsString().equals(value)) {
                return option.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findBooking(String id) {
        for (JsonElement booking : data.getAsJsonArray("bookings")) {
            if (booking.getAsJsonObject().get("id").getAsString().equals(id)) {
                return booking.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(String userId) {
        for (JsonElement user : lock.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No user " + userId);
    }

    private JsonObject walletAnswer(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("wallet_balance", WalletEndpoints.balance(user));
        return answer;
    }

    private static double amount(String text) {
        try {
            double amount = Double.parseDouble(text.trim());
            return Double.isFinite(amount) ? amount : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
