/*
 * Shows the payment result named by the KEY extra and, on SUCCESS, credits the wallet through
 * ApiManagerNew. That request is tagged ADD_MONEY_IN_WALLET and carries the amount stored
 * statically by MyCinetPayActivity. ApiManagerNew reports progress through onAPIRunningState and
 * the outcome through onFetchComplete or onFetchResultZero. A completed credit call finishes both
 * this screen and the payment activity.
 */
package com.drarovel.all_in_one.multiService.customization.cinetpay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class SuccessCinetPay extends BaseActivity implements ApiManagerNew.APIFETCHER {

    ImageView iv_done;
    ProgressDialog progressDialog;
    private SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    String KEY="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_cinet_pay);
        sessionManager = new SessionManager(SuccessCinetPay.this);
        apiManagerNew = new ApiManagerNew(SuccessCinetPay.this, this);
        progressDialog =new ProgressDialog(SuccessCinetPay.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        iv_done=findViewById(R.id.iv_done);
        Intent i = getIntent();
        KEY =i.getStringExtra("KEY");
        if(KEY.equalsIgnoreCase("SUCCESS"))
        {
            HashMap<String,String> stringStringHashMap =new HashMap<String, String>();
            // The amount comes from the payment activity's static field because the result intent
            // carries only KEY; an amount of 250 is sent as "250".
            stringStringHashMap.put("amount",""+ MyCinetPayActivity.cinetpayAmount);
            iv_done.setImageDrawable(getResources().getDrawable(R.drawable.ic_successicon));
            try {
                apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet.example/public/api/user/wallet/addMoney", stringStringHashMap, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(KEY.equalsIgnoreCase("PENDING"))
        {
            // PENDING and ERROR both show the failure icon and send no request.
            iv_done.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed_icon));
        }
        else if(KEY.equalsIgnoreCase("ERROR"))
        {
            iv_done.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed_icon));
        }
    }

    @Override
    public void onAPIRunningState(int code, String api_name) {
        try {
            // A code of 0 marks a request as started and shows the loading dialog; any other code
            // hides it, and exceptions from the dialog are ignored.
            if (code == 0) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFetchComplete(Object data, String api_name) {

        try {
            if (api_name.equals("ADD_MONEY_IN_WALLET")) {
               // Parses the JSON reply into ModelAddMoney and shows its message.
               Toast.makeText(SuccessCinetPay.this,""+ SingletonGson.getInstance().fromJson(""+data, ModelAddMoney.class).getMessage(),Toast.LENGTH_SHORT).show();
               // The null check covers a payment activity that was already destroyed and has
               // cleared its static reference.
               if (MyCinetPayActivity.activity != null) MyCinetPayActivity.activity.finish();
               finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SuccessCinetPay.this,""+ e.getMessage(),Toast.LENGTH_SHORT).show();
            // A failure while handling the reply shows the exception message and closes this
            // screen, but leaves the payment activity open.
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Only shows the message; both screens stay open.
        Toast.makeText(SuccessCinetPay.this,""+ message,Toast.LENGTH_SHORT).show();
    }
}
