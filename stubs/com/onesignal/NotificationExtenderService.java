// Stand-in for OneSignal's NotificationExtenderService (the OneSignal SDK is not served here).
// A plain Service; OneSignal.deliver creates the app's subclass, attaches it to the application
// context, and hands it the payload through onNotificationProcessing.
package com.onesignal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {

    /** Return true when the app handled the push itself. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void attachForDelivery(Context context) {
        Context app = context.getApplicationContext();
        attachBaseContext(app != null ? app : context);
    }
}
