/*
 * Posts to the wallet endpoint with no parameters of its own, then turns the reply's recent
 * transaction list into rows of name, amount and date. A progress view follows ApiManager's
 * running state. The empty view shows either a fixed no-transactions text or the server's
 * zero-result message.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.utils.API_S;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;
import java.util.List;

/** The wallet's transactions, newest first, as a wallet push or the wallet screen opens them. */
public class TransactionListActivity extends BaseActivity implements ApiManager.APIFETCHER {
    private LinearLayout list;
    private TextView empty;

    /** The wallet/transaction answer. */
    static class Wallet {
        Data data;

        static class Data {
            /**
             * The reply is read by field name, so this field must keep the key's spelling exactly
             * as it stands.
             */
            List<Transaction> recent_transactoin;
        }

        static class Transaction {
            String transaction_name;
            String date;
            /**
             * Amount and date are shown as text, exactly as received.
             */
            String amount;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        SessionManager sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        ((TextView) findViewById(R.id.list_title)).setText(R.string.recent_transactions);
        list = findViewById(R.id.list_items);
        empty = findViewById(R.id.list_empty);
        findViewById(R.id.list_back).setOnClickListener(v -> finish());
        // This is the same wallet endpoint as WalletActivity; here only the transaction list in
        // its data is used.
        new ApiManager(this, this)._post(API_S.Endpoints.WALLET, API_S.Endpoints.WALLET, new HashMap<>(), sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the spinner, and any other state hides it.
        findViewById(R.id.list_progress).setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Cleared first so that a repeated answer does not duplicate rows.
        list.removeAllViews();
        for (Wallet.Transaction each : SingletonGson.getInstance().fromJson("" + data, Wallet.class).data.recent_transactoin) {
            View row = LayoutInflater.from(this).inflate(R.layout.row_notification, list, false);
            ((TextView) row.findViewById(R.id.notification_title)).setText(each.transaction_name);
            ((TextView) row.findViewById(R.id.notification_message)).setText(each.amount);
            ((TextView) row.findViewById(R.id.notification_date)).setText(each.date);
            list.addView(row);
        }
        // The fixed text is set again on each success because a zero-result answer may have left
        // its own message in this view.
        empty.setText(R.string.no_transactions);
        // Visible only when no row was added; for example, an empty list leaves 0 children and
        // shows the view.
        empty.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The server's message replaces the empty text so the user sees why nothing is listed.
        empty.setText(message);
        empty.setVisibility(View.VISIBLE);
    }
}
