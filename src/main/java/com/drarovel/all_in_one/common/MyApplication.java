package com.drarovel.all_in_one.common;

import android.app.Application;

import com.drarovel.all_in_one.multiService.utils.SessionManager;

/** The app's Application. It keeps the places the user picked (recent places) on the device. */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Keeps a picked place as the newest recent place; type "5" marks a place picked by search. */
    public static void addToDataBase(String name, String address, String latitude, String longitude, String placeId, String type) {
        new SessionManager(instance).addRecentPlace(name, address, latitude, longitude, placeId, type);
    }
}
