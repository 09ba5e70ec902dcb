package com.drarovel.all_in_one.taxi.utils;

/** App-wide flags. */
public class Constants {
    /** True while a ride tracking screen is in front, so ride pushes need no tray notification. */
    public static boolean IS_TRACING_ACTIVITY_OPEN = false;

    /** 1 while a checkout waits for a driver to accept (its loader is shown), else 0. */
    public static int rideLoaderActivity = 0;
}
