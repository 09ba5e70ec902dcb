// Stand-in for the backend's payment gateway endpoints (mobile money requests, hosted payment pages
// and their status polls), seeded from gateways.json. A payment starts "pending" and stays so:
// only markPaid / markFailed (the customer approving or declining on the gateway's side) change it.
// A paid wallet top-up credits the user's one wallet balance (WalletEndpoints), once.
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GatewaysEndpoints {
    /** Gateways whose status answer carries payment_status as 0/1; the others read it as a boolean. */
    private static final Set<String> NUMERIC_PAYMENT_STATUS = Set.of("BUDPAY", "MOMOPAY");
    private static final Map<String, Payment> PAYMENTS = new HashMap<>();
    private static int sequence = 5000;
    private static String latest;

    private final JsonObject seed;
    private final Object lock;

    private static final class Payment {
        String reference;
        String gateway;
        double amount;
        boolean forWallet;
        JsonObject user;
        Object lock;
        String status = "pending";
    }

    public GatewaysEndpoints(BackendServer server) throws IOException {
        seed = BackendServer.data("gateways");
        lock = server.state();
        server.on("api/user/online/make-payment", this::makePayment);
        server.on("api/user/online/payment-status", (params, user) -> status(params.get("transaction_id"), user));
        server.on("api/user/airtel/payment", (params, user) -> mobileMoney("AIRTEL", params.get("msisdn"), "id", params, user));
        server.on("api/user/airtel/check-payment-status", (params, user) -> status(params.get("transaction_id"), user));
        server.on("api/user/mpesa/submit-request", (params, user) -> mobileMoney("MPESA", params.get("phone"), "transaction_id", params, user));
        server.on("api/user/mpesa/fetch-transaction-status", this::mpesaStatus);
        server.on("api/user/momopay/make-payment", this::momoPay);
        server.on("api/user/bud-pay/get-service-providers", (params, user) -> ok("Providers", seed.get("budpay_providers")));
        server.on("api/user/azampay/providers-list", (params, user) -> ok("Providers", seed.get("azampay_providers")));
        server.on("api/user/azampay/send-payment-request", this::azamPay);
    }

    /** The customer approved the payment on the gateway's side. */
    public static void markPaid(String reference) {
        settle(reference, "success");
    }

    /** The customer declined the payment on the gateway's side. */
    public static void markFailed(String reference) {
        settle(reference, "failed");
    }

    /** The reference of the payment started last. */
    public static synchronized String latest() {
        return latest;
    }

    private static void settle(String reference, String status) {
        Payment payment;
        synchronized (GatewaysEndpoints.class) {
            payment = PAYMENTS.get(reference);
            if (payment == null || !payment.status.equals("pending")) {
                throw new IllegalArgumentException("No pending payment " + reference);
            }
            payment.status = status;
        }
        if (payment.forWallet) {
            synchronized (payment.lock) {
                WalletEndpoints.topUpSettled(payment.user, payment.gateway, payment.amount, status.equals("success"));
            }
        }
    }

    private Payment start(String gateway, Map<String, String> params, JsonObject user) {
        Payment payment = new Payment();
        payment.gateway = gateway;
        payment.amount = Double.parseDouble(params.get("amount"));
        payment.forWallet = !"true".equals(params.get("booking_payment"))
                && !"BOOKING".equalsIgnoreCase(params.get("calling_for"));
        payment.user = user;
        payment.lock = lock;
        synchronized (GatewaysEndpoints.class) {
            payment.reference = "TXN" + (++sequence);
            PAYMENTS.put(payment.reference, payment);
            latest = payment.reference;
        }
        if (payment.forWallet) {
            WalletEndpoints.topUpOpened(user, payment.amount);
        }
        return payment;
    }

    /** Why the request cannot start a payment, or null. */
    private static String refusal(Map<String, String> params, JsonObject user, String phone) {
        if (user == null) {
            return "Unauthenticated";
        }
        try {
            if (Double.parseDouble(params.get("amount")) <= 0) {
                return "Invalid amount";
            }
        } catch (NumberFormatException | NullPointerException e) {
            return "Invalid amount";
        }
        return phone != null && !phone.trim().matches("\\+?[0-9]{6,15}") ? "Invalid phone number" : null;
    }

    private String slugOf(String optionId) {
        for (JsonElement option : seed.getAsJsonArray("payment_options")) {
            if (option.getAsJsonObject().get("id").getAsString().equals(optionId)) {
                return option.getAsJsonObject().get("slug").getAsString();
            }
        }
        return null;
    }

    private JsonObject makePayment(Map<String, String> params, JsonObject user) {
        String slug = slugOf(params.get("payment_option_id"));
        if (slug == null) {
            return fail("Payment option not found");
        }
        boolean card = slug.equals("DIPSY");
        boolean hosted = card || slug.equals("MIDTRANS");
        String phone = hosted ? null : "" + params.getOrDefault("phone", params.get("mobile_number"));
        String refusal = refusal(params, user, phone);
        if (refusal == null && card) {
            refusal = cardRefusal(params);
        }
        if (refusal == null && slug.equals("BUDPAY") && params.getOrDefault("bank_code", "").isEmpty()) {
            refusal = "Select a network";
        }
        if (refusal != null) {
            return fail(refusal);
        }
        Payment payment = start(slug, params, user);
        String ref = payment.reference;
        String page = seed.get("hosted_page").getAsString() + ref;
        JsonObject data = new JsonObject();
        switch (slug) {
            case "BUDPAY":
                data.addProperty("transaction_id", ref);
                data.addProperty("message", "Approve the payment of " + params.get("amount") + " "
                        + params.get("currency") + " on " + params.get("bank_name") + " for " + phone);
                data.addProperty("success_url", page + "/success");
                data.addProperty("fail_url", page + "/failed");
                break;
            case "FLEXPAY":
                data.addProperty("order_number", "ORD-" + ref);
                data.addProperty("transaction_id", ref);
                break;
            case "MGURUSH":
                JsonObject message = new JsonObject();
                message.addProperty("txnRefNumber", ref);
                data.add("message", message);
                break;
            case "MIDTRANS":
                data.addProperty("payment_url", page);
                data.addProperty("transaction_id", ref);
                data.addProperty("success_url", page + "/success");
                data.addProperty("fail_url", page + "/failed");
                break;
            case "DIPSY":
                data.addProperty("url", page);
                data.addProperty("success_url", page + "/success");
                data.addProperty("fail_url", page + "/failed");
                data.addProperty("transaction_id", ref);
                break;
            default:
                data.addProperty("payToken", "PT-" + ref);
                data.addProperty("transaction_id", ref);
                data.addProperty("bearer_token", "BT-" + ref);
        }
        return ok(hosted ? "Continue on the payment page" : "Payment request sent to " + phone, data);
    }

    private static String cardRefusal(Map<String, String> params) {
        String number = params.getOrDefault("card_number", "");
        String cvv = params.getOrDefault("card_cvv", "");
        String month = params.getOrDefault("card_expiry_month", "");
        boolean valid = number.matches("[0-9]{12,19}") && cvv.matches("[0-9]{3,4}")
                && month.matches("0?[1-9]|1[0-2]") && params.getOrDefault("card_expiry_year", "").matches("[0-9]{2}");
        return valid ? null : "Invalid card details";
    }

    private JsonObject mobileMoney(String gateway, String phone, String idKey, Map<String, String> params, JsonObject user) {
        String refusal = refusal(params, user, "" + phone);
        if (refusal != null) {
            return fail(refusal);
        }
        JsonObject data = new JsonObject();
        data.addProperty(idKey, start(gateway, params, user).reference);
        return ok("Payment request sent to " + phone, data);
    }

    private JsonObject momoPay(Map<String, String> params, JsonObject user) {
        JsonObject answer = mobileMoney("MOMOPAY", params.get("phone"), "transaction_id", params, user);
        if (answer.has("data")) {
            JsonObject data = answer.getAsJsonObject("data");
            data.addProperty("access_token", "MT-" + data.get("transaction_id").getAsString());
        }
        return answer;
    }

    private JsonObject azamPay(Map<String, String> params, JsonObject user) {
        JsonArray providers = seed.getAsJsonArray("azampay_providers");
        String provider = params.get("provider");
        for (JsonElement known : providers) {
            if (known.getAsString().equalsIgnoreCase(provider)) {
                JsonObject answer = mobileMoney("AZAMPAY", params.get("msisdn"), "transactionId", params, user);
                if (answer.has("data")) {
                    JsonObject data = answer.getAsJsonObject("data");
                    data.addProperty("success", true);
                    data.addProperty("message", "Confirm the payment of " + params.get("amount") + " on your " + known.getAsString() + " phone");
                    data.addProperty("messageCode", 0);
                }
                return answer;
            }
        }
        return fail("Choose a mobile money provider");
    }

    private static Payment find(String reference, JsonObject user) {
        synchronized (GatewaysEndpoints.class) {
            Payment payment = PAYMENTS.get(reference);
            return payment == null || payment.user != user ? null : payment;
        }
    }

    private static JsonObject status(String reference, JsonObject user) {
        if (user == null) {
            return fail("Unauthenticated");
        }
        Payment payment = find(reference, user);
        if (payment == null) {
            return fail("Transaction not found");
        }
        String status;
        synchronized (GatewaysEndpoints.class) {
            status = payment.status;
        }
        boolean paid = status.equals("success");
        JsonObject data = new JsonObject();
        data.addProperty("request_status", status);
        data.addProperty("transaction_status", paid ? 2 : status.equals("failed") ? 3 : 1);
        if (NUMERIC_PAYMENT_STATUS.contains(payment.gateway)) {
            data.addProperty("payment_status", paid ? 1 : 0);
        } else {
            data.addProperty("payment_status", paid);
        }
        return ok("Payment " + status, data);
    }

    /** M-Pesa answers result "1" once paid, "0" once declined, and "2" while it waits. */
    private JsonObject mpesaStatus(Map<String, String> params, JsonObject user) {
        JsonObject answer = status(params.get("transaction_id"), user);
        if (!answer.has("data")) {
            return answer;
        }
        String status = answer.getAsJsonObject("data").get("request_status").getAsString();
        if (status.equals("failed")) {
            return fail("The payment was declined");
        }
        if (status.equals("pending")) {
            answer.addProperty("result", "2");
            answer.addProperty("message", "Waiting for the customer to confirm");
        }
        return answer;
    }

    /** Starts a pending payment for another area's gateway endpoint (WalletEndpoints); gives its reference. */
    static String begin(String gateway, double amount, boolean forWallet, JsonObject user, Object lock) {
        Payment payment = new Payment();
        payment.gateway = gateway;
        payment.amount = amount;
        payment.forWallet = forWallet;
        payment.user = user;
        payment.lock = lock;
        synchronized (GatewaysEndpoints.class) {
            payment.reference = "TXN" + (++sequence);
            PAYMENTS.put(payment.reference, payment);
            latest = payment.reference;
        }
        if (forWallet) {
            WalletEndpoints.topUpOpened(user, amount);
        }
        return payment.reference;
    }

    /** The payment's status for its payer ("pending", "success", "failed"), or null if it is not theirs. */
    static String statusOf(String reference, JsonObject user) {
        Payment payment = find(reference, user);
        synchronized (GatewaysEndpoints.class) {
            return payment == null ? null : payment.status;
        }
    }

    /** The payer's latest payment through the gateway that is still pending, or null. */
    static String pendingOf(String gateway, JsonObject user) {
        String pending = null;
        synchronized (GatewaysEndpoints.class) {
            for (Payment payment : PAYMENTS.values()) {
                if (payment.user == user && payment.gateway.equals(gateway) && payment.status.equals("pending")
                        && (pending == null || number(payment.reference) > number(pending))) {
                    pending = payment.reference;
                }
            }
        }
        return pending;
    }

    private static int number(String reference) {
        return Integer.parseInt(reference.substring("TXN".length()));
    }
}
