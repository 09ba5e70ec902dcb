package com.drarovel.all_in_one;

import backend.BackendServer;

import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/** The configuration the backend stand-in answers (start.json), as the splash screen stores it with its colours. */
public final class StartConfig {
    private StartConfig() {
    }

    /** The stored configuration, changed by the edit before it is stored. */
    public static void store(BackendRule rule, java.util.function.Consumer<JsonObject> edit) {
        JsonObject config;
        try {
            config = BackendServer.data("start").getAsJsonObject("configuration");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        edit.accept(config);
        rule.session.setAppConfig(BackendServer.ok("Configuration", config).toString());
        rule.session.setSecondaryColor(MultiServiceSplashScreen.lighter(rule.session.getPrimaryColor(), 0.6f));
        rule.session.setColorLighter(MultiServiceSplashScreen.lighter(rule.session.getPrimaryColor(), 0.9f));
    }

    /** The stored configuration with these values (a configuration answer's "data", or its fields) set alone. */
    public static void store(BackendRule rule, String values) {
        JsonObject given = JsonParser.parseString(values).getAsJsonObject();
        store(rule, config -> merge(config, given.has("data") ? given.getAsJsonObject("data") : given));
    }

    private static void merge(JsonObject into, JsonObject values) {
        for (Map.Entry<String, JsonElement> value : values.entrySet()) {
            JsonElement old = into.get(value.getKey());
            if (old != null && old.isJsonObject() && value.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), value.getValue().getAsJsonObject());
            } else {
                into.add(value.getKey(), value.getValue());
            }
        }
    }
}
