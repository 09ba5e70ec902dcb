// Stand-in for the platform's account endpoints (profile, documents, family members, wallet
// transfer, reward gifts). Each signed-in user of data.json has an account in account.json, joined
// by user id; account.json's extra users (transfer recipients) are added to data.json's users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

public class AccountEndpoints {
    private final BackendServer server;
    private final JsonObject data;

    public AccountEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("account");
        server.state().getAsJsonArray("users").addAll(data.getAsJsonArray("users"));
        server.on("api/user/YoPaymentRequest", signedIn(this::transfer));
    }

    /** An endpoint that answers only for a signed-in user with an account. */
    private interface AccountEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user, JsonObject account);
    }

    private BackendServer.Endpoint signedIn(AccountEndpoint endpoint) {
        return (params, user) -> {
            JsonObject account = user == null ? null : account(user.get("id").getAsInt());
            return account == null ? BackendServer.fail("Unauthenticated") : endpoint.answer(params, user, account);
        };
    }

    private JsonObject account(int userId) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    /** Moves money from the user's wallet to the wallet of the user whose phone is account_no. */
    private JsonObject transfer(Map<String, String> params, JsonObject user, JsonObject account) {
        double amount = number(params.get("amount"));
        if (!(amount > 0)) {
            return BackendServer.fail("Invalid amount");
        }
        // The number may be given with or without the country code, or with a leading 0.
        String phone = digits(params.get("account_no")).replaceFirst("^0+", "");
        JsonObject recipient = null;
        for (JsonElement other : server.state().getAsJsonArray("users")) {
            if (phone.length() >= 9 && digits(other.getAsJsonObject().get("phone").getAsString()).endsWith(phone)) {
                recipient = other.getAsJsonObject();
            }
        }
        if (recipient == null || account(recipient.get("id").getAsInt()) == null) {
            return BackendServer.fail("No user found with this account number");
        }
        if (recipient == user) {
            return BackendServer.fail("You cannot transfer money to yourself");
        }
        double balance = account.get("wallet_balance").getAsDouble();
        if (balance < amount) {
            return BackendServer.fail("Insufficient wallet balance");
        }
        JsonObject to = account(recipient.get("id").getAsInt());
        account.addProperty("wallet_balance", balance - amount);
        to.addProperty("wallet_balance", to.get("wallet_balance").getAsDouble() + amount);
        JsonObject answer = new JsonObject();
        answer.addProperty("wallet_balance", account.get("wallet_balance").getAsDouble());
        return BackendServer.ok("Money transferred successfully", answer);
    }

    private static double number(String text) {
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
