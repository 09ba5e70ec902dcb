/*
 * Keeps a log of API calls in memory: the list is static, so every new AnalyticsDbManager() shares
 * the same entries. saveApiLog prepends a timestamped entry and trims the list. getApiLogs returns
 * a copy.
 */
package com.drarovel.all_in_one.database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The log of API calls that the app keeps while it runs, newest first, shown by ApiLogActivity. */
public class AnalyticsDbManager {
    private static final int MAX_ENTRIES = 200;
    private static final List<String> LOGS = new ArrayList<>();

    public void saveApiLog(String apiName, String response, String headers, String url, String request) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        synchronized (LOGS) {
            LOGS.add(0, time + " " + apiName + " " + url + "\n" + request + "\n" + headers + "\n" + response);
            // Example: with 200 entries, a new one at index 0 makes 201, and remove(200) drops the
            // oldest.
            if (LOGS.size() > MAX_ENTRIES) {
                LOGS.remove(MAX_ENTRIES);
            }
        }
    }

    public List<String> getApiLogs() {
        synchronized (LOGS) {
            // A copy is returned so callers can iterate it while other threads add entries.
            return new ArrayList<>(LOGS);
        }
    }
}
