package com.drarovel.all_in_one.handyman.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The handyman services the user picked, kept on the device per service category (slug): each
 * service with how many of it are wanted, its price and its price card entry.
 */
public class DataBaseStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "handyman_services.db";
    private static final int DATABASE_VERSION = 1;
    public static final String SERVICE_TABLE = "service_table";

    private final String slug;

    public DataBaseStore(Context context, String slug) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.slug = slug;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + SERVICE_TABLE + " (slug TEXT NOT NULL, service_id INTEGER NOT NULL, name TEXT,"
                + " count INTEGER NOT NULL DEFAULT 0, amount TEXT, segment_price_card_detail_id INTEGER,"
                + " PRIMARY KEY (slug, service_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SERVICE_TABLE);
        onCreate(db);
    }

    /** This category's services, in the order of their ids. */
    public List<ServiceRow> getDataValue() {
        List<ServiceRow> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(SERVICE_TABLE, new String[]{"name", "count"},
                "slug = ?", new String[]{"" + slug}, null, null, "service_id")) {
            while (cursor.moveToNext()) {
                rows.add(new ServiceRow(cursor.getString(0), cursor.getInt(1)));
            }
        }
        return rows;
    }

    /** One stored service. */
    public static class ServiceRow {
        private final String name;
        private final int count;

        ServiceRow(String name, int count) {
            this.name = name;
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
