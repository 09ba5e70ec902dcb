// Stand-in for OneSignal's OSSubscriptionState (the OneSignal SDK is not served here).
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;
    private final String pushToken;
    private final boolean subscribed;

    OSSubscriptionState(String userId, String pushToken, boolean subscribed) {
        this.userId = userId;
        this.pushToken = pushToken;
        this.subscribed = subscribed;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    /**
     * Returns the same flag as getSubscribed in this stub, unlike OneSignal, where the two can
     * differ.
     */
    public boolean getUserSubscriptionSetting() {
        return subscribed;
    }
}
