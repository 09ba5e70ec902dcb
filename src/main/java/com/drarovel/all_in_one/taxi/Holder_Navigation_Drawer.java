package com.drarovel.all_in_one.taxi;

import android.app.Activity;
import android.content.Context;

/**
 * The navigation drawer of the module selection screen, for the screen (activity) whose drawer
 * rows (Holder_Navigation) it holds. The screen fills the drawer itself; this keeps only what it
 * was made with.
 */
public class Holder_Navigation_Drawer {
    private final Context context;
    private final Activity activity;

    public Holder_Navigation_Drawer(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
}
