// PENDING (food): the intended MyApplication: the application component is the generated DaggerApplicationComponent once the start cycle lands in the build (it names classes of
// the cycle's closure, so the built file cannot change before): replace src/main/java/com/drarovel/all_in_one/common/MyApplication.java with this file.
package com.drarovel.all_in_one.common;

import android.app.Application;
import android.content.Context;

import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.di.components.DaggerApplicationComponent;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import javax.inject.Inject;

/**
 * The application: it builds the application component once, which the modules' screens and view
 * holders take their services, local cart database and session from. It also keeps the places the
 * user picked (recent places) on the device.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Inject
    Context context;

    public ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationComponent = DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(this)).build();
        applicationComponent.injection(this);
    }

    /** Keeps a picked place as the newest recent place; type "5" marks a place picked by search. */
    public static void addToDataBase(String name, String address, String latitude, String longitude, String placeId, String type) {
        new SessionManager(instance).addRecentPlace(name, address, latitude, longitude, placeId, type);
    }
}
