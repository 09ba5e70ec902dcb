// Stand-in for OneSignal's OSNotificationReceivedResult (the OneSignal SDK is not served here):
// what the extender service is handed for one push.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
    public boolean restoring;

    public OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
