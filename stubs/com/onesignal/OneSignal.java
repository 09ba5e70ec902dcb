// Stand-in for the OneSignal push SDK (not served here). Ids are generated locally and no network
// is used. A push is simulated with deliver(...): the payload is handed to the app's
// NotificationExtenderService subclass (set with setNotificationExtender, or else the service the
// manifest declares for the action "com.onesignal.NotificationExtender"), on the calling thread.
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static final String EXTENDER_ACTION = "com.onesignal.NotificationExtender";

    private static final String USER_ID = UUID.randomUUID().toString();
    private static final String PUSH_TOKEN = "local-" + UUID.randomUUID();
    private static final List<OSSubscriptionObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> TAGS = new ConcurrentHashMap<>();
    private static volatile boolean subscribed = true;
    private static volatile Class<? extends NotificationExtenderService> extender;

    private OneSignal() {
    }

    /** Hands the (locally generated) ids to the handler on the main thread. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> handler.idsAvailable(USER_ID, PUSH_TOKEN));
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        // Notification permission is always reported as granted in this stub, whereas the
        // OneSignal SDK reports whether the device actually allows notifications.
        return new OSPermissionSubscriptionState(new OSPermissionState(true), currentState());
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void removeSubscriptionObserver(OSSubscriptionObserver observer) {
        OBSERVERS.remove(observer);
    }

    public static void sendTag(String key, String value) {
        if (key != null) {
            if (value == null) {
                TAGS.remove(key);
            } else {
                TAGS.put(key, value);
            }
        }
    }

    /** Changes the subscription; observers hear of a change on the main thread. */
    public static void setSubscription(boolean enable) {
        if (enable == subscribed) {
            return;
        }
        OSSubscriptionState from = currentState();
        subscribed = enable;
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(from, currentState());
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OSSubscriptionObserver observer : OBSERVERS) {
                observer.onOSSubscriptionChanged(changes);
            }
        });
    }

    /** Names the extender service that deliver(...) hands pushes to. */
    public static void setNotificationExtender(Class<? extends NotificationExtenderService> serviceClass) {
        extender = serviceClass;
    }

    /** Simulates a push; returns what the extender's onNotificationProcessing returned. */
    public static boolean deliver(Context context, JSONObject additionalData, String title, String body) {
        return deliver(context, new OSNotificationReceivedResult(
                new OSNotificationPayload(additionalData, title, body)));
    }

    public static boolean deliver(Context context, OSNotificationReceivedResult result) {
        return deliver(context, findExtender(context), result);
    }

    public static boolean deliver(Context context, Class<? extends NotificationExtenderService> serviceClass,
                                  OSNotificationReceivedResult result) {
        NotificationExtenderService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
        }
        service.attachForDelivery(context);
        service.onCreate();
        try {
            return service.onNotificationProcessing(result);
        } finally {
            service.onDestroy();
        }
    }

    private static OSSubscriptionState currentState() {
        return new OSSubscriptionState(USER_ID, PUSH_TOKEN, subscribed);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends NotificationExtenderService> findExtender(Context context) {
        Class<? extends NotificationExtenderService> chosen = extender;
        if (chosen != null) {
            return chosen;
        }
        Intent probe = new Intent(EXTENDER_ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(probe, 0);
        if (found != null) {
            for (ResolveInfo info : found) {
                try {
                    Class<?> type = Class.forName(info.serviceInfo.name, true, context.getClassLoader());
                    if (NotificationExtenderService.class.isAssignableFrom(type)) {
                        return (Class<? extends NotificationExtenderService>) type;
                    }
                } catch (ClassNotFoundException ignored) {
                    // try the next one
                }
            }
        }
        throw new IllegalStateException("no NotificationExtenderService: call OneSignal.setNotificationExtender");
    }
}
