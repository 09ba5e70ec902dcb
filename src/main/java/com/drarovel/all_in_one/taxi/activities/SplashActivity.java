package com.drarovel.all_in_one.taxi.activities;

import android.content.Intent;
import android.os.Bundle;

import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/**
 * Starts the app again from its launcher screen in a new task. Callers open it after signing the
 * user out or losing the connection, so that the start-up checks run afresh.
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
