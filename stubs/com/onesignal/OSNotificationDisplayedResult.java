// Stand-in for OneSignal's OSNotificationDisplayedResult (the OneSignal SDK is not served here).
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
