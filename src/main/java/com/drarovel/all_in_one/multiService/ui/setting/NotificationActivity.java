/*
 * Clears the stored unread count as soon as the screen opens, then posts an empty request for
 * promotional notifications. The answer is read into the nested Notifications class, and each item
 * becomes an inflated row. An empty list shows the no_notifications text. A zero-result answer
 * shows the server's message in its place.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;
import java.util.List;

/**
 * The user's notifications (promotions and news), newest first. Opening it reads them all, so the
 * unread count that the home's bell shows goes back to 0.
 */
public class NotificationActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private LinearLayout list;
    private TextView empty;
    private View progress;

    /** The promotion/notification answer. */
    static class Notifications {
        /**
         * Filled by Gson from the data array, so the field names must match the JSON keys title,
         * message and date.
         */
        List<Item> data;

        static class Item {
            String title;
            String message;
            String date;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        SessionManager sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        ((TextView) findViewById(R.id.list_title)).setText(R.string.notifications);
        list = findViewById(R.id.list_items);
        empty = findViewById(R.id.list_empty);
        empty.setText(R.string.no_notifications);
        progress = findViewById(R.id.list_progress);
        findViewById(R.id.list_back).setOnClickListener(v -> finish());
        // The reset happens on open, not after a successful load, so the count is 0 even if the
        // request then fails.
        sessionManager.setNotificationCount(0);
        new ApiManagerNew(this, this)._post(Apis.Tags.PROMOTIONAL_NOTIFICATION, Apis.EndPoints.PROMOTIONAL_NOTIFICATION, new HashMap<>(), sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        Notifications notifications = SingletonGson.getInstance().fromJson("" + data, Notifications.class);
        // Rows are rebuilt from scratch on each answer, in the order the server sent them.
        list.removeAllViews();
        for (Notifications.Item item : notifications.data) {
            View row = LayoutInflater.from(this).inflate(R.layout.row_notification, list, false);
            ((TextView) row.findViewById(R.id.notification_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.notification_message)).setText(item.message);
            ((TextView) row.findViewById(R.id.notification_date)).setText(item.date);
            list.addView(row);
        }
        // The empty text shows only when the data array has no items.
        empty.setVisibility(notifications.data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The server's message replaces the default no_notifications text.
        empty.setText(message);
        empty.setVisibility(View.VISIBLE);
    }
}
