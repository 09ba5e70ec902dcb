/*
 * onResume posts the wallet-balance request with empty parameters through ApiManagerNew, which
 * reports back on this fragment's APIFETCHER callbacks. onFetchComplete parses the JSON reply into
 * the nested Wallet model, writes the balance with the user's currency and rebuilds one row per
 * recent transaction, while onFetchResultZero puts the server's message where the balance goes.
 * Both callbacks return early when the fragment has no view, so a reply landing outside the view's
 * lifetime touches no views.
 */
package com.drarovel.all_in_one.multiService.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The home's wallet tab: the balance and the latest transactions, read each time the tab shows;
 * "Add money" opens the wallet screen, where the user tops up.
 */
public class WalletFragment extends Fragment implements ApiManagerNew.APIFETCHER {
    private TextView balance;
    private LinearLayout transactions;

    /** The wallet/transaction answer. */
    static class Wallet {
        Data data;

        static class Data {
            String wallet_balance;
            /**
             * Spelled exactly as the JSON key; Gson matches by field name, so renaming this field
             * would leave the list null.
             */
            List<Transaction> recent_transactoin;
        }

        static class Transaction {
            String transaction_name;
            String date;
            String amount;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        balance = view.findViewById(R.id.wallet_balance);
        transactions = view.findViewById(R.id.wallet_transactions);
        view.findViewById(R.id.wallet_add_money).setOnClickListener(v -> startActivity(new Intent(getActivity(), WalletActivity.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asking again on every resume refreshes the figures when the user comes back from a
        // top-up in WalletActivity.
        new ApiManagerNew(this, requireContext())._post(Apis.Tags.WALLET_BALANCE, Apis.EndPoints.WALLET_BALANCE, new HashMap<>(), new SessionManager(requireContext()));
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Without a view, balance and transactions belong to a view that is gone or not yet made,
        // so the reply is dropped.
        if (getView() == null) {
            return;
        }
        Wallet wallet = SingletonGson.getInstance().fromJson("" + data, Wallet.class);
        // The currency comes from the stored user details and is joined with one space, e.g. "USD"
        // and "25.00" show as "USD 25.00".
        balance.setText(new SessionManager(requireContext()).getUserDetails().get("currency") + " " + wallet.data.wallet_balance);
        // Cleared first so each refresh replaces the rows instead of adding to those of the
        // previous resume.
        transactions.removeAllViews();
        for (Wallet.Transaction each : wallet.data.recent_transactoin) {
            // Rows reuse the notification row layout; inflating with attachToRoot false and then
            // addView attaches each row exactly once.
            View row = getLayoutInflater().inflate(R.layout.row_notification, transactions, false);
            ((TextView) row.findViewById(R.id.notification_title)).setText(each.transaction_name);
            ((TextView) row.findViewById(R.id.notification_message)).setText(each.amount);
            ((TextView) row.findViewById(R.id.notification_date)).setText(each.date);
            transactions.addView(row);
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // On a zero result only the balance line changes to the message; rows from an earlier
        // reply stay.
        if (getView() != null) {
            balance.setText(message);
        }
    }
}
