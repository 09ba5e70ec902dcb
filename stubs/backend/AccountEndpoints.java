// Stand-in for the platform's account endpoints (profile, documents, family members, wallet
// transfer, reward gifts). Each signed-in user of data.json has an account in account.json, joined
// by user id; account.json's extra users (transfer recipients) are added to data.json's users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;

public class AccountEndpoints {
    private final BackendServer server;
    private final JsonObject data;

    public AccountEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("account");
        server.state().getAsJsonArray("users").addAll(data.getAsJsonArray("users"));
        data.getAsJsonObject("cms_pages").entrySet().forEach(page ->
                server.state().getAsJsonObject("cms_pages").add(page.getKey(), page.getValue()));
        server.on("api/user/YoPaymentRequest", signedIn(this::transfer));
        server.on("api/user/reward-gift-list", signedIn(this::rewardGifts));
        server.on("api/user/check-eligibility", signedIn((params, user, account) -> {
            String refusal = refusal(account, gift(params.get("reward_gift_id")));
            return refusal != null ? BackendServer.fail(refusal) : BackendServer.ok("You can redeem this gift", null);
        }));
        server.on("api/user/redeem-reward-gift", signedIn(this::redeemGift));
        server.on("api/user/userDocList", signedIn((params, user, account) ->
                BackendServer.ok("Documents", account.getAsJsonArray("documents"))));
        server.on("api/user/userDocSave", signedIn(this::saveDocument));
        server.on("api/user/ListFamilyMember", signedIn((params, user, account) -> {
            JsonArray members = account.getAsJsonArray("family_members");
            return members.size() == 0 ? BackendServer.fail("No family member added") : BackendServer.ok("Family members", members);
        }));
        server.on("api/user/AddFamilyMember", signedIn(this::addFamilyMember));
        server.on("api/user/DeleteFamilyMember", signedIn((params, user, account) -> {
            JsonArray members = account.getAsJsonArray("family_members");
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                    members.remove(i);
                    return BackendServer.ok("Family member deleted", null);
                }
            }
            return BackendServer.fail("No such family member");
        }));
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

    private JsonObject rewardGifts(Map<String, String> params, JsonObject user, JsonObject account) {
        JsonObject answer = BackendServer.ok("Reward gifts", data.getAsJsonArray("reward_gifts"));
        answer.add("rewardPoints", account.get("reward_points"));
        answer.add("totalTrips", account.get("total_trips"));
        return answer;
    }

    private JsonObject gift(String id) {
        for (JsonElement gift : data.getAsJsonArray("reward_gifts")) {
            if (gift.getAsJsonObject().get("id").getAsString().equals(id)) {
                return gift.getAsJsonObject();
            }
        }
        return null;
    }

    /** Why the user cannot redeem the gift, or null when they can. */
    private static String refusal(JsonObject account, JsonObject gift) {
        if (gift == null) {
            return "No such reward gift";
        }
        if (account.getAsJsonArray("redeemed_gifts").contains(gift.get("id"))) {
            return "You have already redeemed this gift";
        }
        int points = gift.get("rewardPoints").getAsInt() - account.get("reward_points").getAsInt();
        if (points > 0) {
            return "You need " + points + " more reward points";
        }
        int rides = gift.get("rides").getAsInt() - account.get("total_trips").getAsInt();
        return rides > 0 ? "You need to take " + rides + " more rides" : null;
    }

    /** Spends the gift's points, and its extra amount from the wallet. */
    private JsonObject redeemGift(Map<String, String> params, JsonObject user, JsonObject account) {
        JsonObject gift = gift(params.get("reward_gift_id"));
        String refusal = refusal(account, gift);
        if (refusal != null) {
            return BackendServer.fail(refusal);
        }
        String amountText = gift.get("amount").getAsString();
        double amount = amountText.isEmpty() ? 0 : number(amountText);
        double balance = account.get("wallet_balance").getAsDouble();
        if (balance < amount) {
            return BackendServer.fail("Insufficient wallet balance to pay " + amountText);
        }
        account.addProperty("wallet_balance", balance - amount);
        account.addProperty("reward_points", account.get("reward_points").getAsInt() - gift.get("rewardPoints").getAsInt());
        account.getAsJsonArray("redeemed_gifts").add(gift.get("id"));
        return BackendServer.ok("Reward gift redeemed", null);
    }

    /** Takes the upload of a document that is missing or was rejected; it then awaits verification. */
    private JsonObject saveDocument(Map<String, String> params, JsonObject user, JsonObject account) {
        JsonObject document = null;
        for (JsonElement each : account.getAsJsonArray("documents")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(params.get("document_id"))) {
                document = each.getAsJsonObject();
            }
        }
        if (document == null) {
            return BackendServer.fail("No such document");
        }
        String status = document.get("document_verification_status").getAsString();
        if (!status.equals("0") && !status.equals("3")) {
            return BackendServer.fail("This document is already uploaded");
        }
        String image = params.get("document_image");
        if (image == null || image.isEmpty()) {
            return BackendServer.fail("The document image is required");
        }
        String expiry = params.getOrDefault("expire_date", "");
        if (document.get("expire_date").getAsString().equals("1")) {
            try {
                if (!LocalDate.parse(expiry).isAfter(LocalDate.now())) {
                    return BackendServer.fail("The document has expired");
                }
            } catch (DateTimeParseException e) {
                return BackendServer.fail("The expiry date is required");
            }
        }
        String number = params.getOrDefault("document_number", "");
        if (document.get("document_number_required").getAsString().equals("1") && number.isEmpty()) {
            return BackendServer.fail("The document number is required");
        }
        document.addProperty("document_image", image);
        document.addProperty("expiry", expiry);
        document.addProperty("document_number", number);
        document.addProperty("document_verification_status", "1");
        return BackendServer.ok("Document uploaded successfully", document);
    }

    /** Adds a family member: a name, a phone number, an age in years and consent to the terms. */
    private JsonObject addFamilyMember(Map<String, String> params, JsonObject user, JsonObject account) {
        String name = params.getOrDefault("name", "").trim();
        double age = number(params.get("age"));
        if (name.isEmpty()) {
            return BackendServer.fail("The name is required");
        }
        if (digits(params.get("phoneNumber")).length() < 9) {
            return BackendServer.fail("Please enter a valid phone number");
        }
        if (!(age >= 0 && age < 120 && age == Math.floor(age))) {
            return BackendServer.fail("Please enter a valid age");
        }
        if (!"1".equals(params.get("child_terms"))) {
            return BackendServer.fail("Please accept the terms for family members");
        }
        JsonArray members = account.getAsJsonArray("family_members");
        int id = 1;
        for (JsonElement member : members) {
            id = Math.max(id, member.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject member = new JsonObject();
        member.addProperty("id", id);
        for (String key : new String[]{"name", "phoneNumber", "age", "gender", "notes", "dob"}) {
            member.addProperty(key, params.getOrDefault(key, "").trim());
        }
        members.add(member);
        return BackendServer.ok("Family member added", member);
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
