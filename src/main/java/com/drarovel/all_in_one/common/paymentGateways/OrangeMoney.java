/*
 * Collects a phone number and a second code for a top-up amount handed over by the launching
 * screen, then runs two POST requests in sequence. The payment request goes first, and once it
 * completes, a wallet credit request for the same amount follows. Both go through ApiManagerNew,
 * which reports back to this activity through the APIFETCHER callbacks, where the apiName tag
 * chooses the next step. One ProgressDialog is shown when a request reports its running state and
 * hidden when a result or zero result arrives. Finishing the wallet step opens WalletActivity and
 * closes this screen.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class OrangeMoney extends BaseActivity implements ApiManagerNew.APIFETCHER {
    SessionManager sessionManager;
    @BindView(R.id.amount_value)
    TextView amount_value;
    @BindView(R.id.edit_edahabnumber)
    EditText edit_edahabnumber;
    @BindView(R.id.edit_phonenumber)
    EditText edit_phonenumber;
    @BindView(R.id.Pay)
    Button Pay;
    @BindView(R.id.date_value)
    TextView date_value;
    @BindView(R.id.bck)
    LinearLayout bck;
    /**
     * Read once in onCreate from the TOP_UP_AMOUNT extra and reused unchanged by both requests, so
     * the wallet is credited with exactly the amount sent for payment.
     */
    String AMOUNT;
    ApiManagerNew apiManagerNew;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orange_money);
        ButterKnife.bind(this);
        sessionManager=new SessionManager(this);
        AMOUNT=""+getIntent().getExtras().getString("TOP_UP_AMOUNT");
        apiManagerNew=new ApiManagerNew(this,this);
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Formats the current time as a two-digit day, an abbreviated month name in the device
        // locale and a four-digit year; it is used only for the on-screen date label and is never
        // sent to the server.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(c);
        changeStatusbarColour(""+sessionManager.getPrimaryColor());
        Pay.setBackground(AppUtils.getRoundCornerBackground(""+sessionManager.getPrimaryColor()));
        date_value.setText(" : " + formattedDate);
        amount_value.setText(" : " +AMOUNT);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are required, but only truly empty text is rejected; a value made of
                // spaces passes this check and is posted as typed.
                if(edit_edahabnumber.getText().toString().equalsIgnoreCase("") || edit_phonenumber.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(OrangeMoney.this, "Required field is empty", Toast.LENGTH_SHORT).show();
                }
                else{
                    HashMap<String, String> params = new HashMap<>();
                    params.put("amount", AMOUNT + "");
                    // The currency is fixed here rather than taken from the session, so every
                    // payment request from this screen is priced in XOF.
                    params.put("currency", "XOF");
                    params.put("phone", edit_phonenumber.getText().toString() + "");
                    params.put("otp", edit_edahabnumber.getText().toString() + "");
                    params.put("type", "USER");
                    try {
                        apiManagerNew._post("orangemoneypayment", "https://payments.example/public/api/user/orange-money-payment", params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.hide();
                        Toast.makeText(OrangeMoney.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    @Override
    public void onAPIRunningState(int state, String apiName) {
        progressDialog.show();
    }
    @Override
    public void onFetchComplete(Object result, String apiName) {
        progressDialog.hide();
        // After the Orange Money payment succeeds, credit the wallet
        if (apiName.equals("orangemoneypayment")){
            HashMap<String, String> params = new HashMap<>();
            params.put("amount", AMOUNT + "");
            try {
                apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://payments.example/public/api/user/wallet/addMoney", params, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.hide();
                Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        if (apiName.equals("ADD_MONEY_IN_WALLET")){
            progressDialog.dismiss();
            startActivity(new Intent(this, WalletActivity.class));
            finish();
        }
    }
    @Override
    public void onFetchResultZero(String message, String apiName) {
        // This ends the flow for either request: the message is shown and the user stays on this
        // screen and can press Pay again.
        progressDialog.hide();
        Toast.makeText(this, ""+message, Toast.LENGTH_SHORT).show();
    }
}
