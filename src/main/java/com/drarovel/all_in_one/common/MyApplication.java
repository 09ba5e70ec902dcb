package com.drarovel.all_in_one.common;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.di.components.DaggerApplicationComponent;
import com.drarovel.all_in_one.common.di.modules.ApplicationModule;

/**
 * The app: builds the application component the food, grocery and home screens inject from, and
 * keeps the places the user searched for in a small database of recent places.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public ApplicationComponent applicationComponent;
    /** Set by the component (MyApplication_MembersInjector). */
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationComponent = DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(this)).build();
        applicationComponent.injection(this);
    }

    /**
     * Stores a searched place as a recent place: its name, description, coordinates, place id
     * and type ("5": picked from the search results).
     */
    public static void addToDataBase(String name, String description, String latitude, String longitude, String placeId, String type) {
        ContentValues values = new ContentValues();
        values.put("address_name", name);
        values.put("address_description", description);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("place_id", placeId);
        values.put("type", type);
        try (SQLiteDatabase db = new RecentPlaces(instance).getWritableDatabase()) {
            db.insert(RecentPlaces.TABLE, null, values);
        }
    }

    /** The recent places database. */
    static class RecentPlaces extends SQLiteOpenHelper {
        static final String TABLE = "recent_places";

        RecentPlaces(Context context) {
            super(context, "recent_places.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, address_name TEXT, "
                    + "address_description TEXT, latitude TEXT, longitude TEXT, place_id TEXT, type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
