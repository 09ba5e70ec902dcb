package com.drarovel.all_in_one.handyman.database;

import android.content.ContentValues;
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
        try (Cursor cursor = getReadableDatabase().query(SERVICE_TABLE,
                new String[]{"name", "count", "service_id", "amount", "segment_price_card_detail_id"},
                "slug = ?", new String[]{"" + slug}, null, null, "service_id")) {
            while (cursor.moveToNext()) {
                ServiceRow row = new ServiceRow(cursor.getString(0), cursor.getInt(1));
                row.id = cursor.getInt(2);
                row.amount = cursor.getString(3);
                row.segment_price_card_detail_id = cursor.getInt(4);
                rows.add(row);
            }
        }
        return rows;
    }

    /** How many of this category's services are chosen (rows are kept only while counted). */
    public int getNumberOfServices() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + SERVICE_TABLE
                + " WHERE slug = ? AND count > 0", new String[]{"" + slug})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The sum of the counts of this category's chosen services. */
    public int getToatServiceCount() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COALESCE(SUM(count), 0) FROM " + SERVICE_TABLE
                + " WHERE slug = ?", new String[]{"" + slug})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The stored count of one service of this category (0 when it is not chosen). */
    public int getServiceTableCountById(int serviceId) {
        try (Cursor cursor = getReadableDatabase().query(SERVICE_TABLE, new String[]{"count"},
                "slug = ? AND service_id = ?", new String[]{"" + slug, "" + serviceId}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** Stores how many of a service are wanted; a count below 1 removes the service. */
    public void setServiceCount(int serviceId, String name, int count, String amount, int segmentPriceCardDetailId) {
        SQLiteDatabase db = getWritableDatabase();
        if (count < 1) {
            db.delete(SERVICE_TABLE, "slug = ? AND service_id = ?", new String[]{"" + slug, "" + serviceId});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("slug", "" + slug);
        values.put("service_id", serviceId);
        values.put("name", name);
        values.put("count", count);
        values.put("amount", amount);
        values.put("segment_price_card_detail_id", segmentPriceCardDetailId);
        db.insertWithOnConflict(SERVICE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes one of this category's stored services, by its id. */
    public void deleteInServiceTable(int serviceId) {
        getWritableDatabase().delete(SERVICE_TABLE, "slug = ? AND service_id = ?", new String[]{"" + slug, "" + serviceId});
    }

    /** One stored service. */
    public static class ServiceRow {
        private final String name;
        private final int count;
        private int id;
        private String amount;
        private int segment_price_card_detail_id;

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

        public int getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public int getSegment_price_card_detail_id() {
            return segment_price_card_detail_id;
        }
    }
}
