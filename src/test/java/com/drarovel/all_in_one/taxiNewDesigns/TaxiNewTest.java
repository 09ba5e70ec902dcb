package com.drarovel.all_in_one.taxiNewDesigns;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test support for the new taxi screens: the app configuration they read, and backend calls. */
public final class TaxiNewTest {
    /** Favourite drivers, ride preferences and gender matching off. */
    public static final String CONFIG = "{\"result\":\"1\",\"data\":{\"general_config\":{\"encrypt_decrypt_configuration\":false,"
            + "\"favourite_driver_module\":false,\"additional_info\":false},\"ride_config\":{\"gender_matching\":false},"
            + "\"register\":{\"gender\":false}}}";

    private TaxiNewTest() {
    }

    /** Posts form fields (name, value, ...) as the signed-in user and gives back the answer's text. */
    public static String post(BackendServer backend, String path, String... fields) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(backend.url() + path).header("Authorization", "Bearer token-asha")
                .post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
