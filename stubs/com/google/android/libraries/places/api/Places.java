// Stand-in for the Google Places SDK (not served to this build, and needs the Google Play
// services app, which these machines lack): remembers that initialize() was called.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
