/*
 * Lists the rewards the user has claimed, one row per gift, in the shared list layout. onCreate
 * sets up the views and posts one request with this activity as the listener, and ApiManagerNew
 * then reports back through the three APIFETCHER methods. The running-state callback shows or
 * hides the spinner. A successful reply is parsed into ModelRewardGiftNew and turned into rows,
 * and an empty-result reply shows the server's message instead of the list.
 */
package com.drarovel.all_in_one;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.utils.API_S;

import java.util.HashMap;

/** The reward gifts the user has redeemed (the menu's "redeemed reward"), with the points each cost. */
public class ClaimedRewardActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private LinearLayout list;
    private TextView empty;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        SessionManager sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        ((TextView) findViewById(R.id.list_title)).setText(R.string.claimed_rewards);
        list = findViewById(R.id.list_items);
        empty = findViewById(R.id.list_empty);
        empty.setText(R.string.no_claimed_rewards);
        progress = findViewById(R.id.list_progress);
        findViewById(R.id.list_back).setOnClickListener(v -> finish());
        // The request sends an empty parameter map. Its tag comes back in every callback, but none
        // of the callbacks read it.
        new ApiManagerNew(this, this)._post(API_S.Tags.CLAIM_REWARD, API_S.Endpoints.CLAIM_REWARD, new HashMap<>(), sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 means the request is in flight; any other value hides the spinner.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Old rows are cleared first so that a repeated reply replaces the list instead of
        // appending to it.
        list.removeAllViews();
        for (ModelRewardGiftNew.DataItem gift : SingletonGson.getInstance().fromJson("" + data, ModelRewardGiftNew.class).getData()) {
            // The notification row layout is reused: the title slot holds the gift name, the
            // message slot its comment, and the date slot the points it cost.
            View row = LayoutInflater.from(this).inflate(R.layout.row_notification, list, false);
            ((TextView) row.findViewById(R.id.notification_title)).setText(gift.getName());
            ((TextView) row.findViewById(R.id.notification_message)).setText(gift.getComment());
            ((TextView) row.findViewById(R.id.notification_date)).setText(getString(R.string.claimed_points, gift.getRewardPoints()));
            list.addView(row);
        }
        // The empty text appears only when the reply contained no gifts at all.
        empty.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The server's message replaces the default empty text, and rows from an earlier
        // successful reply are left in place.
        empty.setText(message);
        empty.setVisibility(View.VISIBLE);
    }
}
