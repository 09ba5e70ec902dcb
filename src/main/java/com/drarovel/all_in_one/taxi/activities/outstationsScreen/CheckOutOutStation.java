package com.drarovel.all_in_one.taxi.activities.outstationsScreen;

import android.app.Activity;

/**
 * The outstation checkout. It stays open under the ride checkout, which closes it through
 * activity once an outstation booking is confirmed.
 */
public class CheckOutOutStation {
    /** The open outstation checkout, or null. */
    public static Activity activity;
}
