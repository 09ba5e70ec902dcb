/*
 * Shows the carpool wallet balance, fetched from the wallet endpoint each time the screen resumes,
 * and opens TransactionListActivity for the history. The balance is written as the session user's
 * currency, a space, and the reply's wallet_balance.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.utils.API_S;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.gson.JsonParser;

import java.util.HashMap;

/** The carpool wallet: the balance, read each time the screen shows, and the way to its transactions. */
public class WalletActivity extends BaseActivity implements ApiManager.APIFETCHER {
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_wallet);
        sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        findViewById(R.id.carpool_wallet_back).setOnClickListener(v -> finish());
        // The transaction list is fetched on that screen, not here.
        findViewById(R.id.carpool_wallet_transactions).setOnClickListener(v -> startActivity(new Intent(this, TransactionListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        new ApiManager(this, this)._post(API_S.Endpoints.WALLET, API_S.Endpoints.WALLET, new HashMap<>(), sessionManager);
    }

    /**
     * No loading state is shown while the balance is fetched.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    /**
     * Example: currency "USD" and wallet_balance "12.50" show as "USD 12.50".
     */
    @Override
    public void onFetchComplete(Object data, String tag) {
        ((TextView) findViewById(R.id.carpool_wallet_balance)).setText(sessionManager.getUserDetails().get("currency") + " "
                + JsonParser.parseString("" + data).getAsJsonObject().getAsJsonObject("data").get("wallet_balance").getAsString());
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // On a zero-result answer the previous balance text stays as it was.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
