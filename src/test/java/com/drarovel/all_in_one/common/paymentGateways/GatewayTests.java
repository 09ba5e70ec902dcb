package com.drarovel.all_in_one.common.paymentGateways;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drarovel.all_in_one.BackendRule;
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

    /** Posts the form to the backend as the signed-in user and gives back the answer's data. */
    static JsonObject post(BackendRule rule, String endpoint, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(rule.backend.url() + endpoint).post(form.build())
                .header("Authorization", "Bearer token-asha").build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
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
