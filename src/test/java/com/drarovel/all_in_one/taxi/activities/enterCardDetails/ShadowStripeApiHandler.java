package com.drarovel.all_in_one.taxi.activities.enterCardDetails;

import com.drarovel.all_in_one.ConfigManager;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * Test shadow of the Stripe SDK's API handler: its token requests go to the backend stand-in's
 * Stripe token API instead of api.stripe.com, and its telemetry calls go nowhere.
 */
@Implements(className = "com.stripe.android.StripeApiHandler", isInAndroidSdk = false)
public class ShadowStripeApiHandler {
    @Implementation
    protected static String getApiUrl() {
        return ConfigManager.getBaseUrl() + "v1/tokens";
    }

    @Implementation
    protected static void fireAndForgetApiCall(Map<String, Object> params, String url, String method,
                                               @ClassName("com.stripe.android.RequestOptions") Object options,
                                               @ClassName("com.stripe.android.StripeApiHandler$LoggingResponseListener") Object listener) {
    }
}
