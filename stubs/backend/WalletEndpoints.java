// Stand-in for the backend's wallet endpoints. The balance is each user's wallet_balance in data.json's
// users, the one balance every area credits and debits (credit): a gateway's confirmation of a paid
// top-up credits it once, and the app's wallet/addMoney of that top-up then adds nothing; addMoney of a
// top-up still pending credits nothing. The transactions behind it are seeded from wallet.json and grow
// with every credit, debit and transfer to another user. ProxyPay's reference starts a pending top-up. The
// gateway screens' payment requests and status checks (api/user/<gateway>/payment, .../payment-status,
// and the first-commit screens' own endpoints) start their payments in GatewaysEndpoints, where they
// stay pending until GatewaysEndpoints.markPaid / markFailed (the customer approving or declining on
// the gateway's side), or until the one-time code from the customer's phone (codeFor) confirms them.
// UniWallet's pending transaction can be looked up, cancelled and checked.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WalletEndpoints {
    private static final int PAGE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Hub2's payment option, which pays through online/make-payment and payment-status. */
    private static final String HUB2_OPTION = "75";
    /** The codes the gateways sent to the customer's phone: by phone number (Orange Money) or by payment. */
    private static final Map<String, String> CODES = new HashMap<>();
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
            Map.entry("webxpay", "page"));

    private final BackendServer server;
    private final JsonObject seed;
    private final String hostedPage;

    public WalletEndpoints(BackendServer server) throws IOException {
        this.server = server;
        seed = BackendServer.data("wallet");
        hostedPage = seed.get("hosted_page").getAsString();
        for (JsonElement user : server.state().getAsJsonArray("users")) {
            JsonElement history = seed.getAsJsonObject("transactions").get(user.getAsJsonObject().get("id").getAsString());
            user.getAsJsonObject().add("wallet_transactions", history == null ? new JsonArray() : history.deepCopy());
        }
        server.on("api/user/wallet/transaction", signedIn(this::transactions));
        server.on("api/user/wallet/addMoney", signedIn(this::addMoney));
        server.on("api/user/proxy_pay/initiate_transaction", signedIn(this::proxyPay));
        server.on("api/user/check-user", signedIn(this::checkUser));
        server.on("api/user/transfer-money", signedIn(this::transfer));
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
        firstCommitGateways(server);
        for (Map.Entry<String, String> gateway : GATEWAYS.entrySet()) {
            server.on("api/user/" + gateway.getKey() + "/payment",
                    signedIn((params, user) -> payment(gateway.getKey(), gateway.getValue(), params, user)));
            server.on("api/user/" + gateway.getKey() + "/payment-status",
                    signedIn((params, user) -> status(params.get("transaction_id"), user)));
        }
    }

    /**
     * The one-time code the customer gets on their phone: from Orange Money's USSD menu (#144*82#) for
     * a phone number, or from the card's bank for an Interswitch payment. Reading it stands for the
     * customer reading their phone.
     */
    public static synchronized String codeFor(String phoneOrReference) {
        return CODES.computeIfAbsent(phoneOrReference, key -> String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000)));
    }

    /** Whether the code is the one the customer was given; a code is good once. */
    private static synchronized boolean useCode(String phoneOrReference, String code) {
        String given = CODES.get(phoneOrReference);
        if (given == null || !given.equals(code)) {
            return false;
        }
        CODES.remove(phoneOrReference);
        return true;
    }

    /** Credits (a negative amount debits) the user's wallet and adds the transaction to its history. */
    static void credit(JsonObject user, String name, double amount) {
        user.addProperty("wallet_balance", Math.round((balance(user) + amount) * 100) / 100.0);
        record(user, name, amount);
    }

    /** A wallet top-up of this amount was started on a gateway: pending until the gateway settles it. */
    static void topUpOpened(JsonObject user, double amount) {
        JsonObject topUp = new JsonObject();
        topUp.addProperty("amount", amount);
        topUp.addProperty("status", "pending");
        topUps(user).add(topUp);
    }

    /** The gateway settled a top-up: paid, its amount is credited once; declined, it is dropped. */
    static void topUpSettled(JsonObject user, String gateway, double amount, boolean paid) {
        JsonObject topUp = topUp(user, amount, "pending");
        if (paid) {
            credit(user, "Money added to wallet (" + gateway + ")", amount);
        }
        if (topUp != null && paid) {
            topUp.addProperty("status", "credited");
        } else if (topUp != null) {
            topUps(user).remove(topUp);
        }
    }

    private static JsonArray topUps(JsonObject user) {
        if (!user.has("wallet_topups")) {
            user.add("wallet_topups", new JsonArray());
        }
        return user.getAsJsonArray("wallet_topups");
    }

    private static JsonObject topUp(JsonObject user, double amount, String status) {
        for (JsonElement each : topUps(user)) {
            JsonObject topUp = each.getAsJsonObject();
            if (topUp.get("amount").getAsDouble() == amount && topUp.get("status").getAsString().equals(status)) {
                return topUp;
            }
        }
        return null;
    }

    /**
     * The app reports a paid top-up. One a gateway confirmed is already credited, one still pending
     * is not paid; any other (a card charge, a payment SDK's result) is credited now.
     */
    private JsonObject addMoney(Map<String, String> params, JsonObject user) {
        double amount = amount(params);
        if (!(amount > 0)) {
            return fail("Enter a valid amount");
        }
        JsonObject credited = topUp(user, amount, "credited");
        if (credited == null && topUp(user, amount, "pending") != null) {
            return fail("The payment is not completed yet");
        }
        if (credited != null) {
            topUps(user).remove(credited);
        } else {
            credit(user, "Money added to wallet", amount);
        }
        JsonObject data = new JsonObject();
        data.addProperty("wallet_balance", balance(user));
        return ok("Money added to your wallet", data);
    }

    /** ProxyPay: the reference and entity the customer pays at an ATM or in their bank's app; pending until paid. */
    private JsonObject proxyPay(Map<String, String> params, JsonObject user) {
        double amount = amount(params);
        if (!(amount > 0)) {
            return fail("Invalid amount");
        }
        JsonObject data = new JsonObject();
        data.addProperty("reference_id", GatewaysEndpoints.begin("PROXYPAY", amount, true, user, server.state()));
        data.add("entity_code", seed.get("proxypay_entity"));
        data.addProperty("amount", params.get("amount"));
        return ok("Pay the reference at an ATM", data);
    }

    /** Adds a transaction to the user's wallet history (a credit when the amount is positive). */
    private static void record(JsonObject user, String name, double amount) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transaction_name", name);
        transaction.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH)));
        transaction.addProperty("amount", String.format(Locale.ROOT, "%.2f", Math.abs(amount)));
        transaction.addProperty("type", amount > 0 ? 1 : 2);
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(transaction);
        JsonArray history = user.getAsJsonArray("wallet_transactions");
        if (history != null) {
            newestFirst.addAll(history);
        }
        user.add("wallet_transactions", newestFirst);
    }

    /**
     * The endpoints of the first-commit gateway screens (BillBox, Hub2, iHela, Interswitch, Orange
     * Money, Tranzak). Their payments stay pending until GatewaysEndpoints.markPaid, except those a
     * one-time code from the customer's phone confirms.
     */
    private void firstCommitGateways(BackendServer server) {
        server.on("api/user/create-invoice", signedIn((params, user) -> {
            double amount = amount(params);
            if (!(amount > 0)) {
                return fail("Invalid amount");
            }
            JsonObject data = new JsonObject();
            data.addProperty("invoiceNum", "INV-" + GatewaysEndpoints.begin("BILLBOX", amount, true, user, server.state()));
            return ok("Invoice created", data);
        }));
        server.on("api/user/get-payment-option-list", signedIn((params, user) -> ok("Payment options", seed.get("billbox_options"))));
        server.on("api/user/process-payment", signedIn((params, user) -> {
            String reference = ("" + params.get("invoiceNum")).replaceFirst("^INV-", "");
            if (!"pending".equals(GatewaysEndpoints.statusOf(reference, user))) {
                return fail("Invoice not found");
            }
            if (("" + params.get("provider")).isEmpty() || !("" + params.get("phone")).matches("[0-9]{8,15}")) {
                return fail("Choose a provider and a valid phone number");
            }
            JsonObject data = new JsonObject();
            data.addProperty("transaction_id", reference);
            return ok("Approve the payment on your phone", data);
        }));
        server.on("api/user/check-payment-status", signedIn((params, user) -> {
            String status = GatewaysEndpoints.statusOf(params.get("transactionId"), user);
            if (status == null) {
                return fail("Transaction not found");
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", status.equals("success") ? "SUCCESS" : status.equals("failed") ? "FAILED" : "PENDING");
            return ok("Payment status", data);
        }));
        BackendServer.Endpoint otherPayment = server.endpoint("api/user/online/make-payment");
        BackendServer.Endpoint otherStatus = server.endpoint("api/user/online/payment-status");
        server.on("api/user/online/make-payment", (params, user) -> HUB2_OPTION.equals(params.get("payment_option_id"))
                ? signedIn(this::hub2Payment).answer(params, user) : otherPayment.answer(params, user));
        server.on("api/user/online/payment-status", (params, user) -> HUB2_OPTION.equals(params.get("payment_option_id"))
                ? signedIn(WalletEndpoints::hub2Status).answer(params, user) : otherStatus.answer(params, user));
        server.on("api/user/get-bank-list", signedIn((params, user) -> ok("Banks", seed.get("ihela_banks"))));
        server.on("api/user/generate-ihela-url", signedIn((params, user) -> {
            double amount = amount(params);
            if (!(amount > 0) || params.getOrDefault("bank_slug", "").isEmpty()) {
                return fail(amount > 0 ? "Choose your bank" : "Invalid amount");
            }
            String reference = GatewaysEndpoints.begin("IHELA", amount, true, user, server.state());
            JsonObject data = new JsonObject();
            data.addProperty("payment_url", hostedPage + reference);
            data.addProperty("return_url", hostedPage + reference + "/success");
            return ok("Continue on iHela", data);
        }));
        server.on("api/user/interswitch/payment-initiate/user", signedIn((params, user) -> {
            double amount = amount(params);
            String type = "" + params.get("card_type");
            if (!(amount > 0) || !("" + params.get("pan")).matches("[0-9]{12,19}") || !("" + params.get("cvv")).matches("[0-9]{3,4}")
                    || !("" + params.get("month")).matches("0?[1-9]|1[0-2]") || !("" + params.get("year")).matches("[0-9]{2}")
                    || (!type.equals("visa") && !("" + params.get("pin")).matches("[0-9]{4}"))) {
                return fail("Invalid card details");
            }
            String reference = GatewaysEndpoints.begin("INTERSWITCH", amount, true, user, server.state());
            JsonObject data = new JsonObject();
            data.addProperty("transaction_id", reference);
            data.addProperty("auth_data", "AUTH-" + reference);
            // A card with a PIN (Verve, Mastercard) is confirmed by an OTP, a Visa card on its bank's page.
            data.addProperty("response_code", type.equals("visa") ? "S0" : "T0");
            data.addProperty("payment_url", hostedPage + reference);
            return ok(type.equals("visa") ? "Continue on your bank's page" : "Enter the OTP sent to your phone", data);
        }));
        server.on("api/user/interswitch/payment-confirmation/user", signedIn((params, user) -> {
            String reference = "" + params.get("transaction_id");
            String status = GatewaysEndpoints.statusOf(reference, user);
            if (status == null || !("AUTH-" + reference).equals(params.get("auth_data"))) {
                return fail("Transaction not found");
            }
            if (status.equals("pending") && params.containsKey("otp") && useCode(reference, params.get("otp"))) {
                GatewaysEndpoints.markPaid(reference);
                status = "success";
            }
            return status.equals("success") ? ok("Payment successful", null)
                    : fail(params.containsKey("otp") ? "Invalid OTP" : "The payment is not authorised");
        }));
        server.on("api/user/orange-money-payment", signedIn((params, user) -> {
            double amount = amount(params);
            String phone = "" + params.get("phone");
            if (!(amount > 0)) {
                return fail("Invalid amount");
            }
            if (!useCode(phone, "" + params.get("otp"))) {
                return fail("Invalid OTP");
            }
            GatewaysEndpoints.markPaid(GatewaysEndpoints.begin("ORANGEMONEY", amount, true, user, server.state()));
            return ok("Payment successful", null);
        }));
        server.on("api/user/tranzak/send-payment-request", signedIn((params, user) -> {
            double amount = amount(params);
            String number = "" + params.get("mobileWalletNumber");
            if (!(amount > 0) || !number.matches("\\+?[0-9]{8,15}")) {
                return fail(amount > 0 ? "Invalid phone number" : "Invalid amount");
            }
            GatewaysEndpoints.begin("TRANZAK", amount, !"BOOKING".equalsIgnoreCase(params.get("calling_for")), user, server.state());
            return ok("Approve the payment of " + params.get("amount") + " on " + number + " to add it to your wallet", null);
        }));
    }

    /** Hub2 (Orange Money with an OTP, or Moov Money): the payment waits (WAIT) for the customer. */
    private JsonObject hub2Payment(Map<String, String> params, JsonObject user) {
        double amount = amount(params);
        String slug = "" + params.get("option_slug");
        if (!(amount > 0)) {
            return fail("Invalid amount");
        }
        if (!slug.equals("orange_money") && !slug.equals("moov_money")) {
            return fail("Choose Orange money or Moov money");
        }
        if (!("" + params.get("phone")).matches("\\+?[0-9]{8,15}") || (slug.equals("orange_money") && !("" + params.get("otp")).matches("[0-9]{4,6}"))) {
            return fail(slug.equals("orange_money") ? "Enter the phone number and the OTP" : "Invalid phone number");
        }
        String reference = GatewaysEndpoints.begin("HUB_2", amount, true, user, server.state());
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", Integer.parseInt(reference.substring("TXN".length())));
        data.addProperty("status", "WAIT");
        return ok("Approve the payment on your phone", data);
    }

    private static JsonObject hub2Status(Map<String, String> params, JsonObject user) {
        String status = GatewaysEndpoints.statusOf("TXN" + params.get("transaction_id"), user);
        if (status == null) {
            return fail("Transaction not found");
        }
        JsonObject data = new JsonObject();
        data.addProperty("payment_status", status.equals("success") ? "DONE" : status.equals("failed") ? "FAIL" : "WAIT");
        return ok("Payment status", data);
    }

    private static double amount(Map<String, String> params) {
        try {
            return Double.parseDouble(params.get("amount"));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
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
        JsonObject data = new JsonObject();
        data.addProperty("wallet_balance", String.format(Locale.ROOT, "%.2f", balance(user)));
        data.add("recent_transactoin", shown);
        JsonObject answer = ok("Wallet transactions", data);
        answer.addProperty("next_page_url", matching.size() > page * PAGE
                ? server.url() + "api/user/wallet/transaction?page=" + (page + 1) : "");
        return answer;
    }

    /** The user with the receiver's phone number, to whom the user may send money. */
    private JsonObject checkUser(Map<String, String> params, JsonObject user) {
        String phone = ("" + params.get("receiver_phone")).replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        JsonObject receiver = null;
        for (JsonElement other : server.state().getAsJsonArray("users")) {
            if (phone.length() >= 9 && other.getAsJsonObject().get("phone").getAsString().replaceAll("[^0-9]", "").endsWith(phone)) {
                receiver = other.getAsJsonObject();
            }
        }
        if (receiver == null) {
            return fail("No user found with this phone number");
        }
        if (receiver == user) {
            return fail("You cannot transfer money to yourself");
        }
        JsonObject data = new JsonObject();
        data.add("id", receiver.get("id"));
        data.add("first_name", receiver.get("first_name"));
        data.add("last_name", receiver.get("last_name"));
        return ok("User found", data);
    }

    /** Moves money from the user's wallet to the wallet of the receiver (receiver_id) that check-user found. */
    private JsonObject transfer(Map<String, String> params, JsonObject user) {
        double amount = amount(params);
        if (!(amount > 0)) {
            return fail("Invalid amount");
        }
        JsonObject receiver = null;
        for (JsonElement other : server.state().getAsJsonArray("users")) {
            if (other.getAsJsonObject().get("id").getAsString().equals(params.get("receiver_id")) && other != user) {
                receiver = other.getAsJsonObject();
            }
        }
        if (receiver == null) {
            return fail("No such receiver");
        }
        double balance = balance(user);
        if (balance < amount) {
            return fail("Insufficient wallet balance");
        }
        credit(user, "Sent to " + receiver.get("first_name").getAsString(), -amount);
        credit(receiver, "Received from " + user.get("first_name").getAsString(), amount);
        return ok("Money transferred successfully", null);
    }

    static double balance(JsonObject user) {
        JsonElement balance = user.get("wallet_balance");
        return balance == null ? 0 : balance.getAsDouble();
    }

    private JsonObject payment(String gateway, String needs, Map<String, String> params, JsonObject user) {
        double amount = amount(params);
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
