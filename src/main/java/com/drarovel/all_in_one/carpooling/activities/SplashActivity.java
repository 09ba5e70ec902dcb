package com.drarovel.all_in_one.carpooling.activities;

import android.content.Intent;
import android.os.Bundle;

import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/**
 * Where a carpool or bus push without a screen of its own leads: the app starts again from its
 * launcher screen in a new task, which opens the home of the signed-in user.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launcher != null) {
            startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        finish();
    }
}
