package com.drarovel.all_in_one.multiService.baseClass;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dev.b3nedikt.restring.Restring;

import java.util.Locale;

/** The activity that the app's screens extend: its strings are the ones the splash screen fetched (Restring). */
public class BaseActivity extends AppCompatActivity {

    /** As the splash screen does: the session's language, and the strings fetched for it. */
    @Override
    protected void attachBaseContext(Context base) {
        Locale locale = new Locale("" + new SessionManager(base).getLanguage());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        base.getResources().updateConfiguration(config, base.getResources().getDisplayMetrics());
        super.attachBaseContext(Restring.wrapContext(base));
    }

    /** Paints the status bar in the given colour ("#RRGGBB"); a colour that does not parse is ignored. */
    public void changeStatusbarColour(String color) {
        try {
            getWindow().setStatusBarColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            DrarovelLog.logE("BaseActivity", e.getMessage());
        }
    }
}
