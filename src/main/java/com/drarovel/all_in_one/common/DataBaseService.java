package com.drarovel.all_in_one.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarovel.all_in_one.common.food_grocery.data.local.DataBaseConfig;

/**
 * The device database that keeps the food and grocery carts. It creates the food cart table and
 * the category table; each grocery segment gets its own TABLE_FOR_<slug> table from
 * FoodDataBaseManager.createTable, with the same columns as the food table.
 */
public class DataBaseService extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "food_grocery_cart.db";
    private static final int DATABASE_VERSION = 1;

    public DataBaseService(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DataBaseConfig.FOOD_TABLE_PRODUCT + " ("
                + DataBaseConfig.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DataBaseConfig.COLUMN_PRODUCT_VARIENT_ID + " INTEGER, "
                + DataBaseConfig.COLUMN_PRODUCT_ID + " INTEGER, "
                + DataBaseConfig.COLUMN_PRODUCT_NAME + " TEXT, "
                + DataBaseConfig.COLUMN_PRODUCT_IMAGE + " TEXT, "
                + DataBaseConfig.COLUMN_PRODUCT_CURRENCY + " TEXT, "
                + DataBaseConfig.COLUMN_PRODUCT_PRICE + " TEXT, "
                + DataBaseConfig.COLUMN_PRODUCT_COUNT + " INTEGER, "
                + DataBaseConfig.COLUMN_PRODUCT_OPTIONS + " TEXT, "
                + DataBaseConfig.COLUMN_PRODUCT_OPTIONS_TEXT + " TEXT, "
                + DataBaseConfig.COLUMN_PRODUCT_VARIANT_NAME + " TEXT, "
                + DataBaseConfig.COLUMN_STORE_ID + " INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DataBaseConfig.TABLE_CATEGORY + " ("
                + DataBaseConfig.COLUMN_CATEGORY_ID + " INTEGER PRIMARY KEY, "
                + DataBaseConfig.COLUMN_CATEGORY_NAME + " TEXT, "
                + DataBaseConfig.COLUMN_CATEGORY_IMAGE + " TEXT);");
    }

    /** The cart is short-lived device data: an older layout is dropped and made anew. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DataBaseConfig.FOOD_TABLE_PRODUCT);
        db.execSQL("DROP TABLE IF EXISTS " + DataBaseConfig.TABLE_CATEGORY);
        onCreate(db);
    }
}
