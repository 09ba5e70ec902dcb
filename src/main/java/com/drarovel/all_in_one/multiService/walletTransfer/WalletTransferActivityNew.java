/*
 * Collects an account number and posts it, with a top-up amount taken from the calling screen, to
 * a transfer endpoint, then hands that amount back as RESULT_OK once the request completes.
 * onCreate reads the amount, init binds the views and creates the session, API manager and
 * progress dialog, and only then does clickListeners attach the submit handler that uses them.
 * Replies arrive through the APIFETCHER callbacks, keyed by the tag given to _post: the running
 * state drives the dialog, completion returns the result, and a zero result shows its message.
 */
package com.drarovel.all_in_one.multiService.walletTransfer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.util.HashMap;

public class WalletTransferActivityNew extends BaseActivity implements ApiManagerNew.APIFETCHER{
    @BindView(R.id.edt_account_number)
    EditText edt_account_number;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    SessionManager sessionManager;
    /**
     * onCreate replaces this with the TOP_UP_AMOUNT extra; getStringExtra gives null when the
     * extra is absent, and the later "" + amount concatenations then send the text "null".
     */
    String amount = "";
    ApiManagerNew apiManagerNew;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer2);
        amount = getIntent().getStringExtra("TOP_UP_AMOUNT");
        // init has to run first, because the submit handler reads the views bound there and calls
        // the API manager created there.
        init();
        clickListeners();
    }

    private void clickListeners()
    {
        btnSubmit.setOnClickListener(view -> {
            // This check runs on the trimmed text, so input made only of spaces is rejected.
            if(edt_account_number.getText().toString().trim().equals("")){
                Toast.makeText(WalletTransferActivityNew.this, R.string.please_enter_account_number, Toast.LENGTH_SHORT).show();
            }else{
                try
                {
                    HashMap<String, String> params = new HashMap<>();
                    // The account number is trimmed before sending, which matches the emptiness
                    // check above.
                    params.put("account_no", "" + edt_account_number.getText().toString().trim());
                    params.put("amount", "" + amount);
                    apiManagerNew._post("TRANSFER_AMOUNT",
                            "https://backend.example/public/api/user/YoPaymentRequest", params,sessionManager);
                } catch (Exception e)
                {
                    // An exception while starting the request is only printed, so the screen stays
                    // open with no message.
                    e.printStackTrace();
                }
            }
        });
    }

    private void init()
    {
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onAPIRunningState(int state, String tag)
    {
        try
        {
            // State 0 means the request is running. Any other value dismisses the dialog; the same
            // instance can be shown again.
            if (state == 0)
            {
                progressDialog.show();
            }else{
                progressDialog.dismiss();
            }
        } catch (Exception e)
        {
        }
    }

    @Override
    public void onFetchComplete(Object resultObjet, String tag)
    {
        try
        {
            switch (tag)
            {
                // Only the tag decides the outcome; the response body is not read, and the amount
                // returned is the one that came in, not a value from the server.
                case "TRANSFER_AMOUNT":
                    Intent intent = new Intent();
                    intent.putExtra("TOP_UP_AMOUNT",""+amount);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                    break;
                default:
            }
        } catch (Exception e)
        {
        }

    }

    @Override
    public void onFetchResultZero(String result, String tag)
    {
        // The screen stays open after this message, so the account number can be changed and
        // submitted again.
        Toast.makeText(this, ""+result, Toast.LENGTH_SHORT).show();
    }
}
