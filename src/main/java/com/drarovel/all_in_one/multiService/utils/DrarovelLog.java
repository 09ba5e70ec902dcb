/*
 * Static wrappers pass a tag and message to Android's error, debug and info logs.
 */
package com.drarovel.all_in_one.multiService.utils;

import android.util.Log;

/** The app's log calls, under its own tags. */
public class DrarovelLog {
    public static void logE(String tag, String message) {
        // Joining with an empty string turns a null message into the text "null".
        Log.e(tag, "" + message);
    }

    public static void logD(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void logI(String tag, String message) {
        Log.i(tag, "" + message);
    }
}
