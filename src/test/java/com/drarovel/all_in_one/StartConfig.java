package com.drarovel.all_in_one;

import backend.BackendServer;

import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;

import com.google.gson.JsonObject;

/** The configuration the backend stand-in answers (start.json), as the splash screen stores it with its colours. */
public final class StartConfig {
    private StartConfig() {
    }

    /** The stored configuration, changed by the edit before it is stored. */
    public static void store(BackendRule rule, java.util.function.Consumer<JsonObject> edit) throws Exception {
        JsonObject config = BackendServer.data("start").getAsJsonObject("configuration");
        edit.accept(config);
        rule.session.setAppConfig(BackendServer.ok("Configuration", config).toString());
        rule.session.setSecondaryColor(MultiServiceSplashScreen.lighter(rule.session.getPrimaryColor(), 0.6f));
        rule.session.setColorLighter(MultiServiceSplashScreen.lighter(rule.session.getPrimaryColor(), 0.9f));
    }
}
