package com.drarovel.all_in_one.common.paymentGateways;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the gateway tests share: starting a payment as the wallet screen does, and reading a result. */
final class GatewayTests {
    private GatewayTests() {
    }

    /** The app configuration's countries (Tanzania first, then Kenya) and phone log-in. */
    static final String COUNTRIES_CONFIG = "{\"result\":\"1\",\"data\":{\"dynamic_navigation_drawer_enable\":false,"
            + "\"general_config\":{\"encrypt_decrypt_configuration\":false},\"app_isocode_list\":%s,"
            + "\"login\":{\"email\":false,\"phone\":true},\"countries\":["
            + "{\"id\":\"1\",\"name\":\"Tanzania\",\"phonecode\":\"+255\",\"maxNumPhone\":\"9\",\"country_code\":\"TZ\"},"
            + "{\"id\":\"2\",\"name\":\"Kenya\",\"phonecode\":\"+254\",\"maxNumPhone\":\"9\",\"country_code\":\"KE\"}]}}";

    /** Signs the data file's user in with a Tanzanian number, and sets the configuration's countries. */
    static void signedInInTanzania(BackendRule rule, boolean isoCodeList) {
        StartConfig.store(rule, String.format(COUNTRIES_CONFIG, isoCodeList));
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "712345678", "+255", "",
                "", "", "", "", "", "TZS");
        rule.session.setCountrCode("TZ");
    }

    /** Posts the form to the backend as the signed-in user and gives back the answer's text. */
    static String answer(BackendRule rule, String endpoint, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(rule.backend.url() + endpoint).post(form.build())
                .header("Authorization", "Bearer token-asha").build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** The data of the backend's answer to the form. */
    static JsonObject post(BackendRule rule, String endpoint, String... keyValues) throws Exception {
        return JsonParser.parseString(answer(rule, endpoint, keyValues)).getAsJsonObject().getAsJsonObject("data");
    }

    /** Lets the screen's delayed polls run: the clock moves on and the backend answers. */
    static void pass(Duration time) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The STATUS extra the screen returned with RESULT_OK, or null. */
    static String status(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        return shadowOf(activity).getResultCode() == Activity.RESULT_OK && data != null ? data.getStringExtra("STATUS") : null;
    }

    /** The wallet balance the backend holds for the signed-in user. */
    static double wallet(BackendRule rule) {
        JsonObject user = rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        synchronized (rule.backend.state()) {
            return user.has("wallet_balance") ? user.get("wallet_balance").getAsDouble() : 0;
        }
    }
}
