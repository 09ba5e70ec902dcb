// Stand-in for OneSignal's OSNotificationPayload (the OneSignal SDK is not served here):
// the parts of a received push that the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public String largeIcon;
    public JSONObject additionalData;

    public OSNotificationPayload() {
    }

    public OSNotificationPayload(JSONObject additionalData, String title, String body) {
        this.additionalData = additionalData;
        this.title = title;
        this.body = body;
    }

    @Override
    public String toString() {
        return "OSNotificationPayload{title=" + title + ", body=" + body + ", largeIcon=" + largeIcon
                + ", additionalData=" + additionalData + "}";
    }
}
