package com.drarovel.all_in_one.multiService.utils;

import android.app.Activity;

/**
 * Fetches the device's location for a screen. The flag says whether the screen waits on the
 * location before it goes on (the splash screen) or only uses it when it comes.
 */
public class SamLocationRequestService {
    private final Activity activity;
    private final boolean waitForLocation;

    public SamLocationRequestService(Activity activity, boolean waitForLocation) {
        this.activity = activity;
        this.waitForLocation = waitForLocation;
    }
}
