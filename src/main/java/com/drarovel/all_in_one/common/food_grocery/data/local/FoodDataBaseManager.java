/*
 * Keeps a local SQLite cart in which each row is one product variant with a count, a price string,
 * a store id and a comma-separated option-id list, plus a separate TABLE_CATEGORY table. Every
 * write (insert, count change or delete) posts a Product to the product LiveData and then calls
 * getTotalCount_Price, which re-reads the store's rows and posts the item count, subtotal and
 * currency. addProductsFood and removeInServiceTableFood decide between inserting, updating and
 * deleting by reading the stored count for the variant and comparing the stored option string with
 * the requested one. The three getFullCart methods return RxJava Singles whose query runs on the
 * io scheduler only when subscribed. The db field and the valueId, optionExists and optionId
 * fields are shared by all methods of one instance.
 */
package com.drarovel.all_in_one.common.food_grocery.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.DataBaseService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoodDataBaseManager extends DataBaseService {

    /**
     * Set in the constructor and reassigned by most methods before use; printTableData and
     * logTableSchema use whatever it holds at that moment.
     */
    SQLiteDatabase db = null;
    /**
     * Static, so one value is shared by every instance: the count most recently passed to
     * addProductsFood or addProducts.
     */
    public static int productCount;
    /**
     * Sum of product_count over the store's rows, posted by getTotalCount_Price after every write.
     */
    public MutableLiveData<Integer> total_count = new MutableLiveData<>();

    /**
     * Subtotal as text ("" + double), so 9.5 is posted as "9.5", not "9.50"; currency_new holds
     * the currency of the first row read.
     */
    public MutableLiveData<String> total_price = new MutableLiveData<>();
    public MutableLiveData<String> currency_new = new MutableLiveData<>();
    /**
     * Receives one Product per write. Because postValue hands values to the main thread, observers
     * may see only the last of several posts made in quick succession.
     */
    public MutableLiveData<Product> product = new MutableLiveData<>();

    /**
     * Opens the database before sessionManager is set, so getTotalCount_Price, which reads
     * sessionManager, must not run from within the open itself.
     */
    public FoodDataBaseManager(Context context)  {
        super(context);
        db=getWritableDatabase();
        sessionManager = new SessionManager(context);
    }

    /**
     * The real table name is "TABLE_FOR_" + table_name, for example "STORE" gives TABLE_FOR_STORE.
     * Every other method takes tableName as given, so callers must pass the prefixed name. IF NOT
     * EXISTS makes repeated calls harmless, but it also leaves an older table unchanged if that
     * table lacks columns.
     */
    public void createTable(String table_name) {
        String createTableQuery = "TABLE_FOR_" + table_name;
        Log.e("####tablename", createTableQuery);

        // SQL query to create table if it does not exist
        db.execSQL("CREATE TABLE IF NOT EXISTS " + createTableQuery + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "product_varient_id INTEGER, "
                + "product_id INTEGER, "
                + "product_name TEXT, "
                + "product_image TEXT, "
                + "product_currency TEXT, "
                + "product_price TEXT, "
                + "product_count INTEGER, "
                +  "product_option TEXT, "
                +  "product_option_text TEXT, "
                + "product_variant_name TEXT,"
                + "store_id INTEGER"
                + ");");

        logTableSchema(createTableQuery);
    }

    /**
     * Returns true when at least one row of tablename has this store id, and false for an empty
     * table.
     */
    public boolean userExist(String tablename , int store_id ) {
        // Matches only rows whose store id equals store_id exactly.
        String query = "store_id" + " = ?";
        // The first argument requests DISTINCT rows; with all columns selected and an
        // autoincrement id this does not change the count.
        Cursor cursor = db.query(true, tablename, null, query, new String[]{String.valueOf(store_id)}, null, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        super.onCreate(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        super.onUpgrade(sqLiteDatabase, i, i1);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite keeps foreign-key enforcement per connection and turns it off by default, so it
        // has to be switched on again each time the database is opened.
        db.execSQL("PRAGMA foreign_keys=ON;");
    }

    /**
     * Writes one row into TABLE_CATEGORY. SQLiteDatabase.insert returns -1 on failure rather than
     * throwing, so a duplicate or constraint error produces no exception here.
     */
    public void addCategory(int category_id,String category_image, String category_name) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("category_id", category_id);
        values.put("category_name", category_name);
        values.put("category_image", category_image);


        db.insert("TABLE_CATEGORY", null, values);

    }

    /**
     * Returns the product_option text of the first row whose variant id and whole option string
     * both equal the arguments, or "" when there is none. Because the WHERE clause already
     * requires equality, a non-empty result always equals option_id. Callers compare the result
     * with their own string to test whether that exact option row exists.
     */
    public String getOptionIDList(int varient_id  , String table_name , String option_id) {

        String result = "";
        db = this.getReadableDatabase();
        // The query reads FOOD_TABLE_PRODUCTS whatever table_name is; table_name is used only for
        // the table dump before returning.
        Cursor cursor = db.rawQuery("SELECT * FROM FOOD_TABLE_PRODUCTS WHERE product_varient_id = ? AND product_option = ?", new String[]{String.valueOf(varient_id), option_id });

        System.out.println("SELECT * FROM FOOD_TABLE_PRODUCTS WHERE product_varient_id = ? AND product_option = ?");

        List<Integer> updatedOption = new ArrayList<>();

        if (cursor.moveToFirst()) {
            // Retrieve the product_option (comma-separated values) from the table
            String productOption = cursor.getString(cursor.getColumnIndex("product_option"));
            // This raw string is what is returned; the integer parsing below does not feed into
            // the result.
            result = productOption;

            // Split the product_option string by comma into an array
            String[] optionArray = productOption.split(",");

            // Convert the string array into an integer list
            for (String option : optionArray) {
                try {
                    updatedOption.add(Integer.parseInt(option.trim())); // Add integer value
                } catch (NumberFormatException e) {
                }
            }

        }


        cursor.close();

        // Convert ArrayList<Integer> to an int[] if needed
        int[] ids = new int[updatedOption.size()];

        for (int i = 0; i < updatedOption.size(); i++) {
            ids[i] = updatedOption.get(i);
        }

        // Debug dump of the named table to standard output.
        printTableData(table_name);



        return result ;
    }

    /**
     * Inserts one cart row with all columns, including the option list and its display text, then
     * posts the new count and refreshes the store's totals. Both of those happen only after a
     * successful insert.
     */
    public void createProductFood(int varient_id, int product_id, String product_name,
                                  String product_image, String product_price, String currency,
                                  int product_count, int store_id , String tableName,
                                  String option_ids , String optionText , String variant_name) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Put data into the ContentValues object
        values.put("product_varient_id", varient_id);
        values.put("product_id", product_id);
        values.put("product_name", product_name);
        values.put("product_variant_name", variant_name);
        values.put("product_image", product_image);
        values.put("product_price", product_price);
        values.put("product_currency", currency);
        values.put("product_count", product_count);
        values.put("store_id", store_id);
        values.put("product_option", option_ids);
        values.put("product_option_text", optionText);

        // Dumps the table as it was before this insert.
        logInsertedData(tableName); // Debugging

        // SQLiteConstraintException is a subclass of SQLiteException, so it must be caught first.
        // The reverse order would not compile, and all failures are only logged.
        try {
            // Use insertOrThrow to detect any insertion issues
            long result = db.insertOrThrow(tableName, null, values);

            if (result == -1) {
                // Insertion failed
                Log.e("DB_INSERT", "Insertion failed: " + product_name);
            } else {
                // Insertion successful, log the inserted ID
                Log.d("DB_INSERT", "Product inserted successfully with ID: " + result);

                // Update product count LiveData
                product.postValue(new Product(varient_id, product_count, product_id, option_ids));

                // Recalculate cart totals and print data
                getTotalCount_Price(tableName, store_id);
                printTableData(tableName); // Debugging
            }
        } catch (SQLiteConstraintException e) {
            // Handle constraint violations like UNIQUE or NOT NULL
            Log.e("DB_INSERT_ERROR", "Constraint violation: " + e.getMessage());
        } catch (SQLiteException e) {
            // Handle any general SQLite exceptions
            Log.e("DB_INSERT_ERROR", "Database error: " + e.getMessage());
        } catch (Exception e) {
            // Handle all other exceptions
            Log.e("DB_INSERT_ERROR", "Unknown error: " + e.getMessage());
        }
    }

    /**
     * Sets product_count on every row with this variant id, whatever its option list. A variant
     * stored as two option rows therefore ends up with the same count on both.
     */
    public void updateProductFood(int varient_id,int product_count,int store_id , String tableName ,int productId , String optionsList) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("product_count", product_count);

        // Update the row based on product_varient_id
        String selection = "product_varient_id = ?";
        String[] selectionArgs = {String.valueOf(varient_id)};

        db.update(tableName, values, selection, selectionArgs);

        // Posts the new count, tagged with the caller's option string, before the totals are
        // recomputed.
        product.postValue(new Product(varient_id,product_count,productId,optionsList));
        getTotalCount_Price(tableName,store_id);
    }

    /**
     * Writes a header of column names, then one tab-separated line per row, to standard output.
     */
    public void printTableData(String tableName) {
        // Query the database to fetch all rows from the specified table
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);

        // Initialize a StringBuilder to build the table structure nicely
        StringBuilder tableStructure = new StringBuilder();

        // Retrieve column names
        String[] columnNames = cursor.getColumnNames();

        // Append column headers
        for (String column : columnNames) {
            tableStructure.append(column).append("\t");
        }
        System.out.println("Table Structure:\n" + tableStructure.toString());

        // Check if the cursor has data and move to the first row
        if (cursor.moveToFirst()) {
            do {
                // Create a StringBuilder to hold the row data
                StringBuilder rowData = new StringBuilder();

                // Iterate through all columns in the row
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Get the value of the current column as a string
                    String columnValue = cursor.getString(i);
                    // Cursor.getString returns null for NULL columns, which StringBuilder appends
                    // as "null".
                    rowData.append(columnValue).append("\t");
                }

                // Log the row data
                System.out.println(rowData.toString());
            } while (cursor.moveToNext()); // Move to the next row
        } else {
            // Log if there is no data in the table
            System.out.println("No data found in table: " + tableName);
        }

        // Close the cursor to release resources
        cursor.close();
    }

    /**
     * Last trimmed element of the option list seen by addProductsFood. It is kept on the instance
     * between calls.
     */
    String valueId = "";
    /**
     * Set by each comparison of a stored option string with a requested one.
     * updateProductFoodOptions and removeInServiceTableFood reset it to false.
     */
    boolean optionExists = false;
    /**
     * Integer value of the last element of the option list, for example 15 for "12,15"; it chooses
     * between insert and update in addProductsFood.
     */
    int optionId;

    /**
     * Adds or changes a cart row. The price is first normalised to two decimals. When the variant
     * has no stored count, a row is inserted. Otherwise a request without options updates every
     * row of the variant, and a request with options updates the row holding that exact option
     * string or inserts a new row for an unseen combination. For example, with "12,15," the
     * trailing comma is dropped, valueId becomes "15" and optionId becomes 15; if no row stores
     * "12,15" a new row is inserted.
     */
    public void addProductsFood(int varient_id, int product_id, String product_name,
                                String product_image, String product_price, String currency,
                                int product_count, int store_id, String tableName ,
                                String option_ids ,String optionText , String variant_name) {
        // Written before any validation, so it changes even when the price fails to parse.
        productCount = product_count;
        System.out.println("DATA:" + varient_id + "--" + product_id + "--" + product_name + "--" + product_price + "--" + product_count);

        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // A NumberFormatException from the price or from an option id ends the call here. Both
        // parses happen before any row is written, so nothing is stored in that case.
        try {
            // For example "3" becomes "3.00" and "2.5" becomes "2.50". Locale.US keeps the decimal
            // point regardless of the device locale.
            double value = Double.parseDouble(product_price);

            // Format value to always show two decimal places
            String strValue = String.format(Locale.US, "%.2f", value);
            System.out.println("Formatted Value: " + strValue);

            printTableData(tableName);

            String OptionData = option_ids;

            // Remove a trailing comma
            if (OptionData.endsWith(",")) {
                OptionData = OptionData.substring(0, OptionData.length() - 1);
            }

            // Stored count of the first row with this varient id
            int count = getProductCountById(varient_id , tableName);

            // Zero means either no row with this variant exists or its first row stores a count of
            // 0; both lead to an insert.
            if (count == 0) {
                // Remove a trailing comma
                if (OptionData.endsWith(",")) {
                    OptionData = OptionData.substring(0, OptionData.length() - 1);
                }
                createProductFood(varient_id, product_id, product_name, product_image,
                        strValue, currency, product_count, store_id,tableName,OptionData , optionText , variant_name);
            } else {
                // Without options, only the product count is updated
                if (OptionData.equalsIgnoreCase("")) {
                    // Option-less products have a single row per variant, so updating by variant
                    // id is enough.
                    updateProductFood(varient_id, product_count, store_id,tableName,product_id,OptionData);
                    printTableData(tableName);
                } else {

                    // Look up the stored option list for this variant and option set
                    String getOptionIdFromDb = getOptionIDList(varient_id , tableName , OptionData);
                    if (getOptionIdFromDb == null)
                    {
                        getOptionIdFromDb = "";
                    }
                    // Split the string by comma
                    String[] parts = OptionData.split(",");

                    // Keep the last trimmed part
                    for (String part : parts) {
                        // After the loop, valueId is the last element; a whitespace-only string
                        // such as " " leaves it empty.
                        valueId = part.trim(); // Remove any leading/trailing spaces if present.
                    }

                    // An empty last element means there is no real option id, so the request is
                    // treated like an option-less one.
                    if (valueId.isEmpty())
                    {
                        updateProductFood(varient_id, product_count, store_id,tableName,product_id,OptionData);
                    }
                    else
                    {
                        for (String part : parts) {
                            // Overwritten on each pass, so only the last id remains; a non-numeric
                            // element throws and aborts the whole call.
                            optionId = Integer.parseInt(part.trim()); // Remove any leading/trailing spaces if present.

                        }

                        // The comparison ignores case; since getOptionIDList returns either "" or
                        // exactly OptionData, this is true only when that exact option row exists.
                        if (getOptionIdFromDb.equalsIgnoreCase(OptionData))
                        {
                            optionExists = true;
                        }
                        else
                        {
                            optionExists = false;
                        }
                        if (optionExists) {
                            // The stored option list matches the requested one
                            product.postValue(new Product(varient_id, product_count, product_id, OptionData));
                            // Changes only the row holding this exact option string; the other
                            // option rows of the variant keep their counts.
                            updateProductFoodOptions(varient_id, product_count, store_id, tableName, product_id, OptionData, optionId);
                        }
                        else if (!optionExists && optionId != 0) {
                            // Remove a trailing comma
                            if (OptionData.endsWith(",")) {
                                OptionData = OptionData.substring(0, OptionData.length() - 1);
                            }
                            // No match found, add as a new entry
                            createProductFood(varient_id, product_id, product_name, product_image,
                                    strValue, currency, product_count, store_id,tableName,OptionData , optionText , variant_name);
                        }
                        else
                        {
                            // Reached when no row stores this option string and the last option id
                            // is 0, for example "0". In that case every row of the variant is
                            // updated.
                            updateProductFood(varient_id, product_count, store_id,tableName,product_id,OptionData);

                        }

                    }

                }
            }

        } catch (NumberFormatException e) {
            // Handle the exception if the input string cannot be parsed into a number
            System.out.println("Invalid number format: " + e.getMessage());
        }
    }

    /**
     * Updates product_count only on the row whose variant id and whole option string both match;
     * option_id appears only in the log messages. It posts twice and then refreshes the totals.
     */
    public void updateProductFoodOptions(int varient_id, int product_count, int store_id , String tableName
            ,int product_id , String optionsList , int option_id) {
        // Get the writable database
        db = this.getWritableDatabase();


        // Create ContentValues to hold the updated data
        ContentValues values = new ContentValues();
        values.put("product_count", product_count);

        printTableData(tableName);

        // Define the WHERE clause to update the row that matches both varient_id and option list
        String selection = "product_varient_id = ? AND product_option = ?";
        // The option string must match character for character, so "12,15" does not match "15,12"
        // or "12, 15".
        String[] selectionArgs = {String.valueOf(varient_id), String.valueOf(optionsList)};

        // Clears the flag shared with addProductsFood and removeInServiceTableFood so that a stale
        // true does not carry into the next call.
        optionExists = false;
        // Execute the update query
        int rowsUpdated = db.update(tableName, values, selection, selectionArgs);

        // Check if any rows were updated
        if (rowsUpdated > 0) {
            System.out.println("Product with varient_id " + varient_id + " and option_id " + option_id + " updated successfully.");
        } else {
            System.out.println("No matching product found to update for varient_id " + varient_id + " and option_id " + option_id);
        }
        // Two posts in a row: first with an empty option string, then with the real one. Observers
        // may receive only the second.
        product.postValue(new Product(varient_id, product_count, product_id,""));
        product.postValue(new Product(varient_id, product_count,product_id,optionsList));
        getTotalCount_Price(tableName,store_id);

    }

    /**
     * Decrements one unit of a variant, given the count the caller currently shows. Without
     * options, a count above 1 is lowered and a count of 1 or less deletes every row of the
     * variant. With options, the exact option row is lowered or deleted. At a count of 1 or less,
     * when no row has that option string, nothing is changed and nothing is posted.
     */
    public void removeInServiceTableFood(int varient_id, int product_count, int store_id,
                                          String tableName,int product_id , String OptionsData) {

        if (OptionsData.isEmpty())
        {
            // For example 3 becomes 2, while 1 (or 0) removes the variant's rows instead of
            // storing 0.
            if (product_count > 1) {
                updateProductFood(varient_id, product_count - 1, store_id,tableName,product_id,OptionsData);
            } else {
                deletionInServiceTableFood(varient_id, store_id,tableName,product_id);
            }
        }
        else
        {
            optionExists = false;
            if (product_count > 1) {

                // Confirms that a row with exactly this option string exists before touching a
                // single option row.
                String getOptionIdFromDb = getOptionIDList(varient_id , tableName , OptionsData);
                if (getOptionIdFromDb == null)
                {
                    getOptionIdFromDb = "";
                }
                if (getOptionIdFromDb.equals(OptionsData)) {
                    optionExists = true;
                }
                else
                {
                    optionExists = false;
                }
                if (optionExists )
                {
                    product.postValue(new Product(varient_id, product_count, product_id, OptionsData));
                    // The decremented count goes only to the matching option row; option_id 0 is
                    // passed just for the log text.
                    updateProductFoodOptions(varient_id, product_count - 1, store_id, tableName, product_id, OptionsData, 0);
                }
                else
                {
                    // When no row has this exact option list, all rows of the variant are set to
                    // product_count - 1.
                    updateProductFood(varient_id, product_count - 1, store_id,tableName,product_id,OptionsData);
                }

            } else {

                // At the last unit, the row is deleted only if a row with this exact option string
                // exists.
                String getOptionIdFromDb = getOptionIDList(varient_id , tableName , OptionsData);
                if (getOptionIdFromDb == null)
                {
                    getOptionIdFromDb = "";
                }
                if (getOptionIdFromDb.equals(OptionsData)) {
                    optionExists = true;
                }
                else
                {
                    optionExists = false;
                }
                if (optionExists )
                {
                    // The same string is passed twice: the first copy is used only in the log, the
                    // second in the WHERE clause.
                    deletionInServiceTableFoodOption(varient_id, store_id,tableName,product_id, "" + OptionsData,OptionsData);
                }

            }
        }

    }

    /**
     * Deletes the row or rows whose variant id and whole option string both equal option_id, posts
     * a count of 0 for that combination and refreshes the store totals. Rows of the same variant
     * with other options remain.
     */
    public void deletionInServiceTableFoodOption(int varient_id, int store_id , String tableName,
                                                 int product_id , String optionId , String option_id) {
        // Get the writable database
        db = this.getWritableDatabase();

        printTableData(tableName);

        // Define the WHERE clause to delete rows matching both varient_id and option list
        String selection = "product_varient_id = ? AND product_option = ?";
        // optionId is not part of the selection; only option_id decides which rows go.
        String[] selectionArgs = {String.valueOf(varient_id), option_id};

        int rowsDeleted = db.delete(tableName, selection, selectionArgs);
        // Posted whether or not a row was deleted; rowsDeleted is used only for the log message.
        product.postValue(new Product(varient_id, 0 , product_id,option_id));
        getTotalCount_Price(tableName,store_id);

        // Check if any rows were deleted
        if (rowsDeleted > 0) {
            System.out.println("Product with varient_id " + varient_id + " and option_id " + optionId + " deleted successfully.");
        } else {
            System.out.println("No matching product found to delete for varient_id " + varient_id + " and option_id " + optionId);
        }
    }

    /**
     * Removes every row of the variant, including all of its option rows, then posts count 0 with
     * an empty option string and refreshes the totals.
     */
    public void deletionInServiceTableFood(int varient_id, int store_id , String tableName ,int product_id) {
        db= this.getWritableDatabase();
        String selection = "product_varient_id = ?" ;

        // The selection is bound as an argument, so varient_id is passed as text and compared
        // against the INTEGER column.
        db.delete(
                tableName,
                selection,
                new String[]{String.valueOf(varient_id)});
        // calling a method to post data in LiveData.
        product.postValue(new Product(varient_id, 0,product_id,""));
        getTotalCount_Price(tableName,store_id);
    }

    /**
     * Adds a product without options: a new row when the variant's stored count is 0 or missing,
     * otherwise a count update on every row of the variant. option_ids and optionText are not
     * stored by this path.
     */
    public void addProducts(int varient_id, int product_id, String product_name, String product_image,
                            String product_price, String currency, int product_count, int store_id ,
                            String tableName , String option_ids , String optionText) {
        productCount = product_count;

        // Stored count of the first row with this varient id
        int count = getProductCountById(varient_id , tableName);

        // For example, if the variant is already stored with count 2 and the caller passes 3, the
        // row is updated to 3; the count is replaced, not added to.
        if (count == 0) {
            createProduct(varient_id, product_id, product_name, product_image,
                    product_price, currency, product_count, store_id,tableName);
        } else {
            updateProduct(varient_id, product_count, store_id,tableName);
        }
    }

    /**
     * Inserts an option-less row: product_option and product_option_text stay NULL and the variant
     * name is stored as "". The price is stored exactly as passed, without the two-decimal
     * formatting that addProductsFood applies.
     */
    public void createProduct(int varient_id, int product_id, String product_name,
                              String product_image, String product_price, String currency,
                              int product_count, int store_id , String tableName) {

        db = this.getWritableDatabase();

        // we are creating a variable for content values.
        ContentValues values = new ContentValues();

        // passing all values along with its key and value pair.
        values.put("product_varient_id", varient_id);
        values.put("product_id", product_id);
        values.put("product_name", product_name);
        values.put("product_image", product_image);
        values.put("product_price", product_price);
        values.put("product_currency", currency);
        values.put("product_count", product_count);
        values.put("product_variant_name", "");
        values.put("store_id", store_id);


        // After the insert, the posted Product uses the two-argument constructor, so its
        // product_id is 0 and its options are null.
        db.insert(tableName, null, values);

        // calling a method to post data in LiveData.
        product.postValue(new Product(varient_id,product_count));
        getTotalCount_Price(tableName,store_id);
    }

    /**
     * Same update as updateProductFood, but posts a Product without product_id or options.
     */
    public void updateProduct(int varient_id,int product_count,int store_id , String tableName) {
        db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("product_count", product_count);

        // Update the row based on product_varient_id
        String selection = "product_varient_id = ?";
        String[] selectionArgs = {String.valueOf(varient_id)};

        // Matches on variant id only, so all rows of the variant receive the new count.
        db.update(tableName, values, selection, selectionArgs);

        product.postValue(new Product(varient_id,product_count));
        getTotalCount_Price(tableName,store_id);


    }

    /**
     * Counts rows by loading them all with SELECT * and reading the cursor size.
     */
    public int getCategoryCount()
    {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM TABLE_CATEGORY", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * For example 3 becomes 2 through updateProduct, while a count of 1 or less deletes the
     * variant's rows.
     */
    public void removeInServiceTable(int varient_id, int product_count, int store_id , String tableName) {
        if (product_count > 1) {
            updateProduct(varient_id, product_count - 1, store_id,tableName);
        } else {
            deletionInServiceTable(varient_id, store_id,tableName);
        }
    }

    /**
     * Deletes every row of the variant, then posts count 0 and refreshes the store totals.
     */
    public void deletionInServiceTable(int varient_id, int store_id , String tableName) {
        db= this.getWritableDatabase();
        String selection = "product_varient_id = ?" ;

        db.delete(
                tableName,
                selection,
                new String[]{String.valueOf(varient_id)});

        // calling a method to post data in LiveData.
        product.postValue(new Product(varient_id, 0));
        getTotalCount_Price(tableName,store_id);
    }
    /**
     * Empties the whole named table. It then posts null to product, so observers must accept a
     * null value.
     */
    public void deletionOfCategory(String tableName) {
        db= this.getWritableDatabase();

        db.delete(
                tableName,
                null,
                null);

        // calling a method to post data in LiveData.
        product.postValue(null);
        // Store id -1 is not matched by any row here because the table has just been emptied, so
        // the totals become count 0, price "0.0" and currency "". The table still needs a store_id
        // column for this query.
        getTotalCount_Price(tableName,-1);
    }
    /**
     * Returns true when TABLE_CATEGORY has a row with this category_id.
     */
    public boolean getCategoryExistence(int category_id){
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM TABLE_CATEGORY WHERE category_id = ?", new String[]{String.valueOf(category_id)});
        boolean exists = cursor.getCount() != 0;
        cursor.close();
        return exists;
    }

    /**
     * Returns the product_count of the first row the cursor yields for the variant, not a sum.
     * With two option rows storing 2 and 3, the result is 2 or 3 depending on row order, never 5.
     */
    public int getProductCountById(int varient_id , String tableName) {

        db = this.getReadableDatabase();
        String query =  "SELECT * From "+tableName+ " WHERE " +
                "product_varient_id = " + varient_id;
        Cursor cursor = db.rawQuery(query,null);
        // Any matching row means moveToFirst succeeds; an empty result returns 0.
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex("product_count");
            int count = cursor.getInt(index);
            cursor.close();
            return count;
        } else {
            cursor.close();
            return 0;
        }

    }

    /**
     * Returns the product_count of the first FOOD_TABLE_PRODUCTS row with this variant id and
     * exactly this option string, or 0 if there is none. table_name is not used by the query.
     */
    public int getOptionID(int varient_id , String table_name , String option_id) {

        // Obtain a readable database connection
        db = this.getReadableDatabase();

        // SQL query to filter rows based on product_varient_id and product_option
        String query = "SELECT * FROM FOOD_TABLE_PRODUCTS WHERE product_varient_id = ? AND product_option = ?";
        // Both values are bound as text; the option string must match the stored one exactly.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(varient_id), option_id});

        System.out.println(query);  // Optional: Logging the query

        // Check if the cursor returned any rows
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // Fetch the 'product_count' from the filtered row
            int columnIndex = cursor.getColumnIndex("product_count");
            int count = cursor.getInt(columnIndex);
            cursor.close();
            return count;  // Return the 'product_count' of the matching row
        }

        cursor.close();
        return 0;  // Return 0 if no matching rows are found
    }



    /**
     * Sums product_count over every row with this product id, across all variants, option rows and
     * stores; for example rows with counts 2 and 3 give 5.
     */
    public int getProductCountByProductId(int product_id , String tableName) {


        db = this.getReadableDatabase();
        String query =  "SELECT * From "+tableName+ " WHERE " +
                "product_id = " + product_id;
        Cursor cursor = db.rawQuery(query,null);
        int totalCount = 0;
        if(cursor.getCount() > 0) {

            if (cursor.moveToFirst()){
                do {
                    int index = cursor.getColumnIndex("product_count");
                    totalCount = totalCount +cursor.getInt(index);


                } while (cursor.moveToNext());
            }

        }
        cursor.close();


        return totalCount;

    }


    /**
     * Sums product_count over rows whose product_option equals the given id. Because the column
     * has TEXT affinity, SQLite compares the integer as text, so 5 matches a stored "5" but not
     * "5,7".
     */
    public int getProductCountByProductIdOptions(int option_id , String tableName) {
        db = this.getReadableDatabase();
        // option_id is an int, so concatenating it can only produce a number in the SQL.
        String query =  "SELECT * From "+tableName+ " WHERE " +
                "product_option = " + option_id;
        Cursor cursor = db.rawQuery(query,null);
        int totalCount = 0;
        if(cursor.getCount() > 0) {

            if (cursor.moveToFirst()){
                do {
                    int index = cursor.getColumnIndex("product_count");
                    totalCount = totalCount +cursor.getInt(index);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();


        return totalCount;

    }


    private void logTableSchema(String tableName) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        if (cursor.moveToFirst()) {
            do {
                String columnName = cursor.getString(1); // index 1 is column name
                String columnType = cursor.getString(2); // index 2 is type
                int notNull = cursor.getInt(3);          // index 3 is NOT NULL flag (1 if NOT NULL)
                // The pk column holds a position within the primary key, so it is 1 for the
                // single-column id key and 0 for other columns.
                int primaryKey = cursor.getInt(5);       // index 5 is PK flag (1 if PRIMARY KEY)

                Log.d("TABLE_SCHEMA", "Column: " + columnName + " | Type: " + columnType
                        + " | NOT NULL: " + (notNull == 1 ? "Yes" : "No")
                        + " | PRIMARY KEY: " + (primaryKey == 1 ? "Yes" : "No"));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }



    /**
     * Set in the constructor and read by getTotalCount_Price.
     */
    SessionManager sessionManager;


    /**
     * Nothing is read until the Single is subscribed; then the query runs on the io scheduler
     * using the db held by this instance. A store with no rows yields an empty list, and an
     * exception thrown inside subscribe reaches the subscriber as an error.
     */
    public Single<List<ProductsTable>> getFullCart(final String  table_name , final int  store_id) {
        Log.e("####store_id",""+store_id);
        db = this.getReadableDatabase();
        return Single.create(new SingleOnSubscribe<List<ProductsTable>>() {
            @Override
            public void subscribe(SingleEmitter<List<ProductsTable>> emitter) throws Exception {
                // Both values are concatenated into the SQL; store_id is an int, so only a number
                // is placed there.
                Cursor cursor = db.rawQuery("SELECT * FROM " + table_name + " WHERE store_id = " + store_id, null);
                List<ProductsTable> fullCart = new ArrayList<>();
                ProductsTable category;
                if (cursor.moveToFirst()) {
                    do {
                        category = new ProductsTable();
                        category.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                        category.varient_id = cursor.getInt(cursor.getColumnIndex("product_varient_id"));
                        // category_id receives the store id; this variant reads neither the option
                        // columns nor the currency.
                        category.category_id = cursor.getInt(cursor.getColumnIndex("store_id"));
                        category.product_image = cursor.getString(cursor.getColumnIndex("product_image"));
                        category.product_price = cursor.getString(cursor.getColumnIndex("product_price"));
                        category.product_count = cursor.getInt(cursor.getColumnIndex("product_count"));
                        category.product_title = cursor.getString(cursor.getColumnIndex("product_name"));
                        category.product_variant_name = cursor.getString(cursor.getColumnIndex("product_variant_name"));
                        fullCart.add(category);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                Log.e("####",""+fullCart.size());

                // The list is emitted once; a Single delivers a single value or an error.
                emitter.onSuccess(fullCart);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same as getFullCart, but also reads product_option and leaves product_variant_name unset.
     */
    public Single<List<ProductsTable>> getFullCartFood(final String  table_name , final int  store_id) {
        Log.e("####store_id",""+store_id);
        db = this.getReadableDatabase();
        return Single.create(new SingleOnSubscribe<List<ProductsTable>>() {
            @Override
            public void subscribe(SingleEmitter<List<ProductsTable>> emitter) throws Exception {
                Cursor cursor = db.rawQuery("SELECT * FROM " + table_name + " WHERE store_id = " + store_id, null);
                List<ProductsTable> fullCart = new ArrayList<>();
                ProductsTable category;
                if (cursor.moveToFirst()) {
                    do {
                        category = new ProductsTable();
                        category.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                        category.varient_id = cursor.getInt(cursor.getColumnIndex("product_varient_id"));
                        category.category_id = cursor.getInt(cursor.getColumnIndex("store_id"));
                        category.product_image = cursor.getString(cursor.getColumnIndex("product_image"));
                        category.product_price = cursor.getString(cursor.getColumnIndex("product_price"));
                        category.product_count = cursor.getInt(cursor.getColumnIndex("product_count"));
                        category.product_title = cursor.getString(cursor.getColumnIndex("product_name"));
                        // The raw comma-separated option string, for example "12,15", is passed to
                        // the caller unchanged.
                        category.option = cursor.getString(cursor.getColumnIndex("product_option"));
                        fullCart.add(category);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                Log.e("####",""+fullCart.size());

                emitter.onSuccess(fullCart);
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Limits the cart to one product id within the store and fills the most fields: options,
     * option text, currency and variant name.
     */
    public Single<List<ProductsTable>> getFullCartAccordingProductId(final String  table_name , final int  store_id, final int product_id) {
        Log.e("####store_id",store_id+" "+product_id);
        db = this.getReadableDatabase();
        return Single.create(new SingleOnSubscribe<List<ProductsTable>>() {
            @Override
            public void subscribe(SingleEmitter<List<ProductsTable>> emitter) throws Exception {
                Cursor cursor = db.rawQuery("SELECT * FROM " + table_name + " WHERE store_id = " + store_id +" AND product_id = "+product_id, null);
                List<ProductsTable> fullCart = new ArrayList<>();
                ProductsTable category;
                if (cursor.moveToFirst()) {
                    do {
                        Log.e("####store_id", cursor.getInt(cursor.getColumnIndex("product_id"))+"  "+cursor.getInt(cursor.getColumnIndex("product_varient_id")));
                        category = new ProductsTable();
                        category.product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                        category.varient_id = cursor.getInt(cursor.getColumnIndex("product_varient_id"));
                        // Both restaurant_id and category_id are filled from store_id.
                        category.restaurant_id = cursor.getInt(cursor.getColumnIndex("store_id"));
                        category.category_id = cursor.getInt(cursor.getColumnIndex("store_id"));
                        category.product_image = cursor.getString(cursor.getColumnIndex("product_image"));
                        category.product_price = cursor.getString(cursor.getColumnIndex("product_price"));
                        category.product_count = cursor.getInt(cursor.getColumnIndex("product_count"));
                        category.product_title = cursor.getString(cursor.getColumnIndex("product_name"));
                        category.option = cursor.getString(cursor.getColumnIndex("product_option"));
                        category.option_text = cursor.getString(cursor.getColumnIndex("product_option_text"));
                        category.currency = cursor.getString(cursor.getColumnIndex("product_currency"));
                        category.product_variant_name = cursor.getString(cursor.getColumnIndex("product_variant_name"));

                        fullCart.add(category);
                    } while (cursor.moveToNext());
                }
                Log.e("####",""+fullCart.size());

                emitter.onSuccess(fullCart);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Recomputes the store's totals from its rows and posts them. For example, rows with price
     * "2.50"×3 and "1.00"×2 give count 5 and subtotal 9.5, posted as "9.5"; a store with no rows
     * posts 0, "0.0" and "".
     */
    public void getTotalCount_Price(String table_name , int store_id) {

        // Uses the helper's readable database directly instead of the db field.
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM " + table_name + " WHERE store_id = " + store_id, null);
        int totalCount = 0;
        double subTotal = 0;
        String currency = "";
        if (cursor.moveToFirst()) {
            // Only the first row's currency is used; the rows are assumed to share one currency.
            currency = cursor.getString(cursor.getColumnIndex("product_currency"));
            do {
                Log.e("EEEE", "" + cursor.getInt(cursor.getColumnIndex("product_count")));
                // getInt truncates the price text for this log line only, so "2.50" is logged as
                // 2; the sum below uses getDouble.
                Log.e("EEEE", "" + cursor.getInt(cursor.getColumnIndex("product_price")));
                totalCount += cursor.getInt(cursor.getColumnIndex("product_count"));
                // SQLite converts the TEXT price to a number for getDouble, so "2.50" yields 2.5.
                subTotal += cursor.getDouble(cursor.getColumnIndex("product_price")) * cursor.getInt(cursor.getColumnIndex("product_count"));

            } while (cursor.moveToNext());
        }

        cursor.close();
        if (sessionManager.getPreviewPin().equalsIgnoreCase("51091410"))
        {
            // The subtotal is posted unrounded, so a sum such as 0.1 + 0.2 appears as
            // "0.30000000000000004".
            total_price.postValue("" + subTotal);
            currency_new.postValue(currency);

        }
        else {
            total_price.postValue("" + subTotal);
            currency_new.postValue(currency);

        }
        // Posted last, after price and currency.
        total_count.postValue(totalCount);
    }

    /**
     * Logs every row of the table with each column labelled. Any exception, including a missing
     * column, is caught and printed instead of being thrown.
     */
    public void logInsertedData(String tableName) {
        db = this.getReadableDatabase();
        // SQL query to fetch all records from the given table
        String query = "SELECT * FROM " + tableName;

        // Execute the query and get the result in a cursor
        Cursor cursor = db.rawQuery(query, null);

        // The cursor is closed inside the try, so an exception thrown during the loop skips the
        // close.
        try {
            // Check if the cursor has any rows
            if (cursor.moveToFirst()) {
                // Loop through the result set and log each row
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int varientId = cursor.getInt(cursor.getColumnIndex("product_varient_id"));
                    int productId = cursor.getInt(cursor.getColumnIndex("product_id"));
                    String productName = cursor.getString(cursor.getColumnIndex("product_name"));
                    String productImage = cursor.getString(cursor.getColumnIndex("product_image"));
                    String productCurrency = cursor.getString(cursor.getColumnIndex("product_currency"));
                    String productPrice = cursor.getString(cursor.getColumnIndex("product_price"));
                    int productCount = cursor.getInt(cursor.getColumnIndex("product_count"));
                    String productOptions = cursor.getString(cursor.getColumnIndex("product_option"));
                    String productOptionText = cursor.getString(cursor.getColumnIndex("product_option_text"));
                    int storeId = cursor.getInt(cursor.getColumnIndex("store_id"));

                    // Log the data for each row
                    Log.d("DB_DATA", "ID: " + id +
                            ", Varient ID: " + varientId +
                            ", Product ID: " + productId +
                            ", Name: " + productName +
                            ", Image: " + productImage +
                            ", Currency: " + productCurrency +
                            ", Price: " + productPrice +
                            ", Count: " + productCount +
                            ", Options: " + productOptions +
                            ", Options Text: " + productOptionText +
                            ", Store ID: " + storeId);

                    Log.e("Display Options", "" + productOptions);

                } while (cursor.moveToNext());
            } else {
                // If no data is found in the table
                Log.d("DB_DATA", "No data found in the table: " + tableName);
            }
            // Close the cursor to release resources
            cursor.close();
        } catch (Exception e) {
            // Log any exception that occurs during query execution
            e.printStackTrace();
        }
    }

    /**
     * Inner (non-static) class, so every instance belongs to a FoodDataBaseManager; this is the
     * value type carried by the product LiveData.
     */
    public class Product {
        /**
         * Holds the variant id that every caller passes first, not the product id.
         */
        public int id;

        /**
         * New count of the variant or option row; 0 is posted after a deletion.
         */
        public int count;

        public int product_id;

        public String options;


        /**
         * Leaves product_id at 0 and options at null; used by the option-less createProduct,
         * updateProduct and deletion paths.
         */
        public Product(int id, int count) {
            this.id = id;
            this.count = count;
        }

        /**
         * options carries the option string the change applies to, or "" when the change concerns
         * the variant as a whole.
         */
        public Product(int id, int count, int product_id , String options) {
            this.id = id;
            this.count = count;
            this.product_id = product_id;
            this.options = options;
        }
    }



}
