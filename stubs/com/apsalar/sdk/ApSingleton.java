// Stand-in for Apsalar's ApSingleton (the Apsalar analytics SDK is not served here): gives the
// running application's context.
package com.apsalar.sdk;

import android.content.Context;

public final class ApSingleton {

    private ApSingleton() {
    }

    public static Context getContext() {
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            return (Context) thread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
