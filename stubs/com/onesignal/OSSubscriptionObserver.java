// Stand-in for OneSignal's OSSubscriptionObserver (the OneSignal SDK is not served here).
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
