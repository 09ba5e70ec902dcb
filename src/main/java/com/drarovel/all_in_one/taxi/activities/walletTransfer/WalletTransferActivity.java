/*
 * Runs a two-step transfer. A send tap checks both fields, disables the button and posts the
 * receiver's phone under GET_USER_DETAILS. That answer's data.id and the typed amount are then
 * posted under SEND_AMOUNT. The transfer answer's message is shown and the screen closes. A zero
 * result from either step re-enables the button and shows its message. Both answers are parsed
 * into the same Answer model.
 */
package com.drarovel.all_in_one.taxi.activities.walletTransfer;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * Sends money from the wallet to another user, found by their phone number (check-user) before the
 * amount typed here is sent (transfer-money).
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
        // The send button is coloured with the session's primary colour.
        send.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        findViewById(R.id.transfer_back).setOnClickListener(v -> finish());
        send.setOnClickListener(v -> {
            // Fields are trimmed before the check, so an amount of only spaces counts as empty and
            // nothing is sent.
            if (receiver.getText().toString().trim().isEmpty() || amount.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, R.string.wallet_fill_the_form, Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("receiver_phone", receiver.getText().toString().trim());
            // The button stays disabled until a step fails or the screen closes, so repeated taps
            // do not start a second check.
            send.setEnabled(false);
            apiManagerNew._post(Apis.Tags.GET_USER_DETAILS, Apis.EndPoints.GET_USER_DETAILS, params, sessionManager);
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // Both replies are parsed into Answer; each step reads only the field it needs.
        Answer answer = SingletonGson.getInstance().fromJson("" + response, Answer.class);
        if (Apis.Tags.GET_USER_DETAILS.equals(tag)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("receiver_id", answer.data.id);
            // The amount is read from the field again at this point, so an edit made while the
            // check ran is the amount that is sent.
            params.put("amount", amount.getText().toString().trim());
            apiManagerNew._post(Apis.Tags.SEND_AMOUNT, Apis.EndPoints.SEND_AMOUNT, params, sessionManager);
            return;
        }
        // Any other tag, here the transfer's answer, shows the message and closes the screen with
        // the button still disabled.
        Toast.makeText(this, "" + answer.message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Lets the user try again after either the check or the transfer fails.
        send.setEnabled(true);
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /** Gson model of the replies: the receiver check's user (data), the transfer's message, which is shown. */
    static class Answer {
        String message;
        Receiver data;
    }

    /**
     * Only the receiver's id is read from the check's data.
     */
    static class Receiver {
        String id;
    }
}
