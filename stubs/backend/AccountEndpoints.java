// Stand-in for the platform's account endpoints (profile, documents, family members, Yo! Payments
// wallet top-up requests, reward points and gifts, paid to and from the user's one wallet balance).
// Each signed-in user of data.json has an account in account.json, joined by user id; account.json's
// extra users (transfer recipients) are added to data.json's users. A user made later (sign-up,
// social or demo log-in) gets a new account (new_account) of its phone's country.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;

public class AccountEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final BackendServer server;
    private final JsonObject data;
    private final JsonArray countries;

    public AccountEndpoints(BackendServer server) throws IOException {
        this.server = server;
        data = BackendServer.data("account");
        countries = BackendServer.data("start").getAsJsonObject("configuration").getAsJsonArray("countries");
        server.state().getAsJsonArray("users").addAll(data.getAsJsonArray("users"));
        data.getAsJsonObject("cms_pages").entrySet().forEach(page ->
                server.state().getAsJsonObject("cms_pages").add(page.getKey(), page.getValue()));
        server.on("api/user/UserDetail", signedIn((params, user, account) -> {
            user.addProperty("player_id", params.getOrDefault("player_id", ""));
            return BackendServer.ok("User details", profile(user, account));
        }));
        server.on("api/user/edit-profile", signedIn(this::editProfile));
        server.on("api/user/redeem-reward-points", signedIn(this::redeemPoints));
        server.on("api/user/otp", this::sendOtp);
        server.on("api/user/sos", signedIn((params, user, account) -> {
            JsonArray contacts = account.getAsJsonArray("emergency_contacts");
            return contacts.size() == 0 ? BackendServer.fail("No emergency contact added") : BackendServer.ok("Emergency contacts", contacts);
        }));
        server.on("api/user/sos/create", signedIn((params, user, account) -> {
            if (params.getOrDefault("name", "").isEmpty() || digits(params.get("number")).length() < 3) {
                return BackendServer.fail("The name and number are required");
            }
            return BackendServer.ok("Emergency contact added", add(account.getAsJsonArray("emergency_contacts"), params, "name", "number"));
        }));
        server.on("api/user/sos/distory", signedIn((params, user, account) ->
                remove(account.getAsJsonArray("emergency_contacts"), params.get("id"))
                        ? BackendServer.ok("Emergency contact deleted", null) : BackendServer.fail("No such emergency contact")));
        server.on("api/user/YoPaymentRequest", signedIn(this::yoPaymentRequest));
        server.on("api/user/reward-gift-list", signedIn(this::rewardGifts));
        server.on("api/user/check-eligibility", signedIn((params, user, account) -> {
            String refusal = refusal(account, gift(params.get("reward_gift_id")));
            return refusal != null ? BackendServer.fail(refusal) : BackendServer.ok("You can redeem this gift", null);
        }));
        server.on("api/user/redeem-reward-gift", signedIn(this::redeemGift));
        server.on("api/user/userDocList", signedIn((params, user, account) -> BackendServer.ok("Documents", documents(account))));
        server.on("api/user/userDocSave", signedIn(this::saveDocument));
        server.on("api/user/ListFamilyMember", signedIn((params, user, account) -> {
            JsonArray members = account.getAsJsonArray("family_members");
            return members.size() == 0 ? BackendServer.fail("No family member added") : BackendServer.ok("Family members", members);
        }));
        server.on("api/user/AddFamilyMember", signedIn(this::addFamilyMember));
        server.on("api/user/DeleteFamilyMember", signedIn((params, user, account) ->
                remove(account.getAsJsonArray("family_members"), params.get("id"))
                        ? BackendServer.ok("Family member deleted", null) : BackendServer.fail("No such family member")));
    }

    /** An endpoint that answers only for a signed-in user with an account. */
    private interface AccountEndpoint {
        JsonObject answer(Map<String, String> params, JsonObject user, JsonObject account);
    }

    private BackendServer.Endpoint signedIn(AccountEndpoint endpoint) {
        return (params, user) -> {
            JsonObject account = user == null ? null : accountOf(user);
            return account == null ? BackendServer.fail("Unauthenticated") : endpoint.answer(params, user, account);
        };
    }

    /** The user's account; a user made by sign-up, social or demo log-in gets a new one, of the country of its phone. */
    private JsonObject accountOf(JsonObject user) {
        JsonObject account = account(user.get("id").getAsInt());
        if (account == null && user.has("phone")) {
            account = data.getAsJsonObject("new_account").deepCopy();
            account.add("user_id", user.get("id"));
            String phone = user.get("phone").getAsString();
            for (JsonElement each : countries) {
                JsonObject country = each.getAsJsonObject();
                if (phone.startsWith(country.get("phonecode").getAsString())) {
                    account.add("phone_code", country.get("phonecode"));
                    account.add("country_id", country.get("id"));
                    account.add("currency", country.get("currency"));
                }
            }
            data.getAsJsonArray("accounts").add(account);
        }
        return account;
    }

    private JsonObject account(int userId) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's profile as UserDetail and edit-profile answer it; the phone goes without its code. */
    private static JsonObject profile(JsonObject user, JsonObject account) {
        String code = account.get("phone_code").getAsString();
        String phone = user.get("phone").getAsString();
        JsonObject profile = new JsonObject();
        profile.add("id", user.get("id"));
        profile.add("first_name", user.get("first_name"));
        profile.add("last_name", user.get("last_name"));
        profile.add("email", user.get("email"));
        profile.add("password", user.get("password"));
        profile.addProperty("userPhone", phone.startsWith(code) ? phone.substring(code.length()) : phone);
        profile.addProperty("phone_code", code);
        profile.add("userProfileImage", account.get("image"));
        profile.add("user_gender", account.get("gender"));
        profile.add("smoker_type", account.get("smoker_type"));
        profile.add("allow_other_smoker", account.get("allow_other_smoker"));
        profile.add("userSignupType", account.get("signup_type"));
        profile.add("isoCode", account.get("currency"));
        profile.add("reward_points", account.get("reward_points"));
        profile.add("country_id", account.get("country_id"));
        return profile;
    }

    /** The other user who already has this email address or phone number, if any. */
    private JsonObject holder(String field, String value, JsonObject self) {
        for (JsonElement other : server.state().getAsJsonArray("users")) {
            JsonElement otherValue = other.getAsJsonObject().get(field);
            if (other != self && otherValue != null && otherValue.getAsString().equalsIgnoreCase(value)) {
                return other.getAsJsonObject();
            }
        }
        return null;
    }

    /** Saves the names, email, phone (code and number), gender and smoker choices, and the uploaded picture. */
    private JsonObject editProfile(Map<String, String> params, JsonObject user, JsonObject account) {
        String firstName = params.getOrDefault("first_name", "").trim();
        String email = params.getOrDefault("email", "").trim();
        String phone = "+" + digits(params.get("phone"));
        if (firstName.isEmpty()) {
            return BackendServer.fail("The first name is required");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return BackendServer.fail("Please enter a valid email address");
        }
        if (holder("email", email, user) != null) {
            return BackendServer.fail("This email is already registered");
        }
        if (phone.length() < 10 || !phone.startsWith(account.get("phone_code").getAsString())) {
            return BackendServer.fail("Please enter a valid phone number");
        }
        if (holder("phone", phone, user) != null) {
            return BackendServer.fail("This phone number is already registered");
        }
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", params.getOrDefault("last_name", "").trim());
        user.addProperty("email", email);
        user.addProperty("phone", phone);
        for (String[] key : new String[][]{{"user_gender", "gender"}, {"smoker_type", "smoker_type"}, {"allow_other_smoker", "allow_other_smoker"}}) {
            String value = params.get(key[0]);
            if (value != null && value.matches("[0-2]")) {
                account.addProperty(key[1], value);
            }
        }
        if (params.containsKey("profile_image")) {
            account.addProperty("image", "uploads/profile/" + params.get("profile_image"));
        }
        return BackendServer.ok("Profile updated successfully", profile(user, account));
    }

    /** Turns reward points into wallet money at the account's point value. */
    private JsonObject redeemPoints(Map<String, String> params, JsonObject user, JsonObject account) {
        double points = number(params.get("reward_points"));
        if (!(points > 0) || points != Math.floor(points)) {
            return BackendServer.fail("Please enter a whole number of points");
        }
        if (points > account.get("reward_points").getAsInt()) {
            return BackendServer.fail("You have only " + account.get("reward_points").getAsInt() + " reward points");
        }
        account.addProperty("reward_points", account.get("reward_points").getAsInt() - (int) points);
        WalletEndpoints.credit(user, "Reward points redeemed", points * account.get("reward_point_value").getAsDouble());
        return BackendServer.ok("Reward points redeemed", null);
    }

    /**
     * Sends a one-time code to a phone number or email address ("for" PHONE or EMAIL) and answers
     * it. For type 1 (a new or changed number or address) it must not belong to another user. The
     * codes sent are kept in the state's otp_outbox, standing in for the SMS and mail gateways.
     */
    private JsonObject sendOtp(Map<String, String> params, JsonObject user) {
        String to = params.getOrDefault("user_name", "").trim();
        boolean email = "EMAIL".equals(params.get("for"));
        if (email ? !to.contains("@") : digits(to).length() < 9) {
            return BackendServer.fail(email ? "Please enter a valid email address" : "Please enter a valid phone number");
        }
        if ("1".equals(params.get("type")) && holder(email ? "email" : "phone", email ? to : "+" + digits(to), user) != null) {
            return BackendServer.fail(email ? "This email is already registered" : "This phone number is already registered");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        if (!server.state().has("otp_outbox")) {
            server.state().add("otp_outbox", new JsonObject());
        }
        server.state().getAsJsonObject("otp_outbox").addProperty(to, code);
        JsonObject answer = new JsonObject();
        answer.addProperty("otp", code);
        return BackendServer.ok("The code is sent to " + to, answer);
    }

    /** Adds a record with a new id and the given fields of the request. */
    private static JsonObject add(JsonArray records, Map<String, String> params, String... keys) {
        int id = 1;
        for (JsonElement record : records) {
            id = Math.max(id, record.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        for (String key : keys) {
            record.addProperty(key, params.getOrDefault(key, "").trim());
        }
        records.add(record);
        return record;
    }

    private static boolean remove(JsonArray records, String id) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                records.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Yo! Payments asks the holder of the mobile money account (account_no, a phone number) to
     * approve a wallet top-up; it stays pending until GatewaysEndpoints.markPaid / markFailed.
     */
    private JsonObject yoPaymentRequest(Map<String, String> params, JsonObject user, JsonObject account) {
        double amount = number(params.get("amount"));
        if (!(amount > 0)) {
            return BackendServer.fail("Invalid amount");
        }
        String phone = digits(params.get("account_no"));
        if (phone.length() < 9) {
            return BackendServer.fail("Enter the phone number of your mobile money account");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("transaction_id", GatewaysEndpoints.begin("YOPAYMENTS", amount, true, user, server.state()));
        return BackendServer.ok("Approve the payment on " + params.get("account_no").trim(), answer);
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
        if (WalletEndpoints.balance(user) < amount) {
            return BackendServer.fail("Insufficient wallet balance to pay " + amountText);
        }
        if (amount > 0) {
            WalletEndpoints.credit(user, "Reward gift " + gift.get("name").getAsString(), -amount);
        }
        account.addProperty("reward_points", account.get("reward_points").getAsInt() - gift.get("rewardPoints").getAsInt());
        account.getAsJsonArray("redeemed_gifts").add(gift.get("id"));
        return BackendServer.ok("Reward gift redeemed", null);
    }

    /** The configured document types, each with the account's upload of it (status "0": none yet). */
    private JsonArray documents(JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement type : data.getAsJsonArray("document_types")) {
            JsonObject document = type.getAsJsonObject().deepCopy();
            document.addProperty("document_verification_status", "0");
            for (JsonElement upload : account.getAsJsonArray("documents")) {
                if (upload.getAsJsonObject().get("id").equals(document.get("id"))) {
                    upload.getAsJsonObject().entrySet().forEach(field -> document.add(field.getKey(), field.getValue()));
                }
            }
            list.add(document);
        }
        return list;
    }

    /** Takes the upload of a document that is missing or was rejected; it then awaits verification. */
    private JsonObject saveDocument(Map<String, String> params, JsonObject user, JsonObject account) {
        JsonObject document = null;
        for (JsonElement each : documents(account)) {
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
        JsonObject upload = new JsonObject();
        for (String field : new String[]{"id", "document_image", "expiry", "document_number", "document_verification_status"}) {
            upload.add(field, document.get(field));
        }
        JsonArray uploads = account.getAsJsonArray("documents");
        for (int i = uploads.size() - 1; i >= 0; i--) {
            if (uploads.get(i).getAsJsonObject().get("id").equals(upload.get("id"))) {
                uploads.remove(i);
            }
        }
        uploads.add(upload);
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
        JsonObject member = add(account.getAsJsonArray("family_members"), params, "name", "phoneNumber", "age", "gender", "notes", "dob");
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
