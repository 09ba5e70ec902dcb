// Stand-in for the ATS tracking SDK (com.apporioinfolabs.ats_sdk, not served here). No socket is
// opened: this device's ATS id is generated locally, listening on an id registers its listener
// (reported as a success on the main thread), and deliver(atsId, message) hands a message to the
// listeners of that id on the main thread.
package com.apporioinfolabs.ats_sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ATS {
    private static final String ATS_ID = "ats-" + UUID.randomUUID();
    private static final Map<String, List<AtsOnAddMessageListener>> LISTENERS = new LinkedHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ATS() {
    }

    public static String getAtsid() {
        return ATS_ID;
    }

    public static void startListeningAtsID(String atsId, AtsOnAddMessageListener listener) {
        if (atsId == null || listener == null) {
            MAIN.post(() -> {
                if (listener != null) {
                    listener.onRegistrationFailed("" + atsId);
                }
            });
            return;
        }
        synchronized (LISTENERS) {
            LISTENERS.computeIfAbsent(atsId, key -> new ArrayList<>()).add(listener);
        }
        MAIN.post(() -> listener.onRegistrationSuccess(atsId));
    }

    public static void removeAllListeners(AtsOnRemoveMessageListener listener) {
        List<String> removed;
        synchronized (LISTENERS) {
            removed = new ArrayList<>(LISTENERS.keySet());
            LISTENERS.clear();
        }
        if (listener != null) {
            MAIN.post(() -> {
                for (String atsId : removed) {
                    listener.onRemoveSuccess(atsId);
                }
            });
        }
    }

    /** Simulates a message pushed to atsId; returns how many listeners it went to. */
    public static int deliver(String atsId, String message) {
        List<AtsOnAddMessageListener> targets;
        synchronized (LISTENERS) {
            List<AtsOnAddMessageListener> found = LISTENERS.get(atsId);
            targets = found == null ? new ArrayList<>() : new ArrayList<>(found);
        }
        for (AtsOnAddMessageListener target : targets) {
            MAIN.post(() -> target.onMessage(message));
        }
        return targets.size();
    }
}
