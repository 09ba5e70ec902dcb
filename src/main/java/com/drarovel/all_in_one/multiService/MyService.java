package com.drarovel.all_in_one.multiService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service. The splash screen builds its intent; started, it runs until it is
 * stopped and binds to nothing.
 */
public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
