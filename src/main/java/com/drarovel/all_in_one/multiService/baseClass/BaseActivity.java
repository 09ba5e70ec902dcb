package com.drarovel.all_in_one.multiService.baseClass;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.multiService.utils.DrarovelLog;

/** The activity that the app's screens extend. */
public class BaseActivity extends AppCompatActivity {

    /** Paints the status bar in the given colour ("#RRGGBB"); a colour that does not parse is ignored. */
    public void changeStatusbarColour(String color) {
        try {
            getWindow().setStatusBarColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            DrarovelLog.logE("BaseActivity", e.getMessage());
        }
    }
}
