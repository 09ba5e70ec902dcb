package com.drarovel.all_in_one.taxi.activities.walletTransfer;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * Sends money from the wallet to another user, found by their phone number; the amount is typed here.
 * The wallet screen shows the new balance when it comes back to the front.
 */
public class WalletTransferActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private EditText receiver;
    private EditText amount;
    private Button send;
    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        receiver = findViewById(R.id.transfer_receiver);
        amount = findViewById(R.id.transfer_amount);
        send = findViewById(R.id.transfer_send);
        send.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        findViewById(R.id.transfer_back).setOnClickListener(v -> finish());
        send.setOnClickListener(v -> {
            if (receiver.getText().toString().trim().isEmpty() || amount.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, R.string.wallet_fill_the_form, Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("receiver_phone", receiver.getText().toString().trim());
            params.put("amount", amount.getText().toString().trim());
            send.setEnabled(false);
            apiManagerNew._post("WALLET_TRANSFER", "https://backend.example/public/api/user/wallet/transfer", params, sessionManager);
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        Answer answer = SingletonGson.getInstance().fromJson("" + response, Answer.class);
        Toast.makeText(this, "" + answer.message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        send.setEnabled(true);
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /** Gson model of the transfer reply: its message is shown. */
    static class Answer {
        String message;
    }
}
