// Stand-in for the backend's wallet endpoints. The balance is each user's wallet_balance in data.json's
// users, the one GatewaysEndpoints credits when a wallet top-up is paid; the transactions behind it are
// seeded from wallet.json and grow with every paid top-up. The gateway screens' payment requests and
// status checks (api/user/<gateway>/payment, .../payment-status) start their payments in
// GatewaysEndpoints, where they stay pending until GatewaysEndpoints.markPaid / markFailed (the customer
// approving or declining on the gateway's side). UniWallet's pending transaction can be looked up,
// cancelled and checked.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

public class WalletEndpoints {
    private static final int PAGE = 10;
    private static final String UNIWALLET_REFERENCE = "UW-";
    /**
     * The gateways whose screens post here, with what a payment request needs besides the amount: a
     * phone number, an OTP, a network, a transfer reference, card details, or nothing because the
     * customer pays on the gateway's page.
     */
    private static final Map<String, String> GATEWAYS = Map.ofEntries(
            Map.entry("edahab", "phone"), Map.entry("fasthub", "phone"), Map.entry("moov-money", "phone"),
            Map.entry("orange-money-otp", "phone otp"), Map.entry("pago-movil", "phone reference"),
            Map.entry("payaw", "phone"), Map.entry("paygo", "phone"), Map.entry("sampay", "phone"),
            Map.entry("smartpay", "phone"), Map.entry("uniwallet", "phone network"), Map.entry("khalti", "phone"),
            Map.entry("mpesa-express", "phone"), Map.entry("peach", "card"), Map.entry("yoco", "card"),
            Map.entry("ngenius", "page"), Map.entry("payu", "page"), Map.entry("paytm", "page"),
            Map.entry("ozow", "page"), Map.entry("maxicash", "page"), Map.entry("wave", "page"),
            Map.entry("waafi", "page"), Map.entry("dpo", "page"), Map.entry("mercado", "page"),
            Map.entry("paygate", "page"), Map.entry("webxpay", "page"));

    private final BackendServer server;
    private final String hostedPage;

    public WalletEndpoints(BackendServer server) throws IOException {
        this.server = server;
        JsonObject seed = BackendServer.data("wallet");
        hostedPage = seed.get("hosted_page").getAsString();
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            JsonElement history = seed.getAsJsonObject("transactions").get(user.getAsJsonObject().get("id").getAsString());
            user.getAsJsonObject().add("wallet_transactions", history == null ? new JsonArray() : history.deepCopy());
        }
        server.on("api/user/wallet/transaction", signedIn(this::transactions));
        server.on("api/user/check-transaction-status", signedIn((params, user) -> {
            String pending = GatewaysEndpoints.pendingOf("UNIWALLET", user);
            if (pending == null) {
                return fail("No pending transaction");
            }
            JsonObject data = new JsonObject();
            data.addProperty("transaction_id", pending);
            data.addProperty("reference_id", UNIWALLET_REFERENCE + pending);
            return ok("You have a pending transaction", data);
        }));
        server.on("api/user/cancel-transaction", signedIn((params, user) -> {
            String reference = params.get("transaction_id");
            if (!"pending".equals(GatewaysEndpoints.statusOf(reference, user))) {
                return fail("No pending transaction " + reference);
            }
            GatewaysEndpoints.markFailed(reference);
            return ok("Transaction cancelled", null);
        }));
        server.on("api/user/uniwallet/check-request", signedIn((params, user) -> {
            String reference = "" + params.get("reference_id");
            String status = reference.startsWith(UNIWALLET_REFERENCE)
                    ? GatewaysEndpoints.statusOf(reference.substring(UNIWALLET_REFERENCE.length()), user) : null;
            if (status == null) {
                return fail("Transaction not found");
            }
            return status.equals("success") ? ok("Payment successful, your wallet is credited", null)
                    : fail(status.equals("failed") ? "Payment failed" : "Payment is still pending, approve it on your phone");
        }));
        for (Map.Entry<String, String> gateway : GATEWAYS.entrySet()) {
            server.on("api/user/" + gateway.getKey() + "/payment",
                    signedIn((params, user) -> payment(gateway.getKey(), gateway.getValue(), params, user)));
            server.on("api/user/" + gateway.getKey() + "/payment-status",
                    signedIn((params, user) -> status(params.get("transaction_id"), user)));
        }
    }

    /** Adds a transaction to the user's wallet history (a credit when the amount is positive). */
    static void record(JsonObject user, String name, double amount) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transaction_name", name);
        transaction.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH)));
        transaction.addProperty("amount", String.format(Locale.ROOT, "%.2f", Math.abs(amount)));
        transaction.addProperty("type", amount > 0 ? 1 : 2);
        JsonArray history = user.getAsJsonArray("wallet_transactions");
        if (history == null) {
            history = new JsonArray();
            user.add("wallet_transactions", history);
        }
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(transaction);
        newestFirst.addAll(history);
        user.add("wallet_transactions", newestFirst);
    }

    private static BackendServer.Endpoint signedIn(BackendServer.Endpoint endpoint) {
        return (params, user) -> user == null ? fail("Unauthenticated") : endpoint.answer(params, user);
    }

    /** The balance and one page of transactions: filter 1 the money received, 2 the money paid, 3 all. */
    private JsonObject transactions(Map<String, String> params, JsonObject user) {
        String filter = params.getOrDefault("filter", "3");
        int page;
        try {
            page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return fail("Invalid page");
        }
        JsonArray matching = new JsonArray();
        for (JsonElement transaction : user.getAsJsonArray("wallet_transactions")) {
            String type = transaction.getAsJsonObject().get("type").getAsString();
            if (filter.equals("3") || filter.equals(type)) {
                JsonObject shown = transaction.getAsJsonObject().deepCopy();
                shown.addProperty("value_color", type.equals("1") ? "2E7D32" : "C62828");
                shown.addProperty("icon", "");
                matching.add(shown);
            }
        }
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(matching.size(), page * PAGE); i++) {
            shown.add(matching.get(i));
        }
        JsonElement balance = user.get("wallet_balance");
        JsonObject data = new JsonObject();
        data.addProperty("wallet_balance", String.format(Locale.ROOT, "%.2f", balance == null ? 0 : balance.getAsDouble()));
        data.add("recent_transactoin", shown);
        JsonObject answer = ok("Wallet transactions", data);
        answer.addProperty("next_page_url", matching.size() > page * PAGE
                ? server.url() + "api/user/wallet/transaction?page=" + (page + 1) : "");
        return answer;
    }

    private JsonObject payment(String gateway, String needs, Map<String, String> params, JsonObject user) {
        double amount;
        try {
            amount = Double.parseDouble(params.get("amount"));
        } catch (NumberFormatException | NullPointerException e) {
            amount = 0;
        }
        String phone = params.getOrDefault("phone", "").trim();
        if (!(amount > 0)) {
            return fail("Invalid amount");
        }
        if (needs.contains("phone") && !phone.matches("\\+?[0-9]{6,15}")) {
            return fail("Invalid phone number");
        }
        if (needs.contains("otp") && !params.getOrDefault("otp", "").matches("[0-9]{4,6}")) {
            return fail("Invalid OTP");
        }
        if (needs.contains("network") && params.getOrDefault("network", "").isEmpty()) {
            return fail("Select a network");
        }
        if (needs.contains("reference") && !params.getOrDefault("reference", "").trim().matches("[0-9A-Za-z]{4,20}")) {
            return fail("Enter the reference of your transfer");
        }
        if (needs.contains("card") && !cardValid(params)) {
            return fail("Invalid card details");
        }
        String reference = GatewaysEndpoints.begin(gateway.replace("-", "_").toUpperCase(Locale.ROOT), amount,
                !"BOOKING".equalsIgnoreCase(params.get("calling_for")), user, server.state());
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", reference);
        if (gateway.equals("uniwallet")) {
            data.addProperty("reference_id", UNIWALLET_REFERENCE + reference);
        }
        if (needs.equals("page")) {
            data.addProperty("url", hostedPage + reference);
            data.addProperty("success_url", hostedPage + reference + "/success");
            data.addProperty("fail_url", hostedPage + reference + "/failed");
            return ok("Continue on the payment page", data);
        }
        return ok(needs.equals("card") ? "Confirm the payment with your bank" : "Payment request sent to " + phone, data);
    }

    private static boolean cardValid(Map<String, String> params) {
        return params.getOrDefault("card_number", "").replace(" ", "").matches("[0-9]{12,19}")
                && params.getOrDefault("cvv", "").matches("[0-9]{3,4}")
                && params.getOrDefault("expiry_month", "").matches("0?[1-9]|1[0-2]")
                && params.getOrDefault("expiry_year", "").matches("[0-9]{2}|[0-9]{4}");
    }

    private static JsonObject status(String reference, JsonObject user) {
        String status = GatewaysEndpoints.statusOf(reference, user);
        if (status == null) {
            return fail("Transaction not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", reference);
        data.addProperty("status", status);
        return ok(status.equals("success") ? "Payment successful" : status.equals("failed") ? "Payment failed"
                : "Waiting for the payment to be confirmed", data);
    }
}
