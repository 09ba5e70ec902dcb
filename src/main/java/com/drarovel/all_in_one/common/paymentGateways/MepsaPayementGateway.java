/*
 * Polls a transaction-status endpoint for the transaction id held in the session, with no user
 * input. onCreate starts the loop in fetchStatus: a self-reposting runnable sends a request and
 * queues itself again on the main-thread handler. An answer with result "1" returns SUCCESS, and
 * any zero result returns FAILED; both return RESULT_OK and cancel the loop. onDestroy also
 * cancels it.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class MepsaPayementGateway extends BaseActivity implements ApiManagerNew.APIFETCHER {
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    Runnable mRunnableDrivers;
    /**
     * Created with the activity on the main thread, so the reposted runnable runs on the UI
     * thread.
     */
    Handler mHandelerDrivers=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mepsa_payement_gateway);
        sessionManager =new SessionManager(this);
        apiManagerNew=new ApiManagerNew(this,this);
        fetchStatus();
    }

    // Polls the transaction status every 10 seconds until a result arrives
    private void fetchStatus() {
        try {
            // Called from onCreate on the UI thread, so runOnUiThread runs the runnable at once:
            // the first request goes out immediately and later ones every 10 seconds, without
            // waiting for the previous answer.
            runOnUiThread(mRunnableDrivers=new Runnable()
            {
                public void run() {
                    callFetchTransction();
                    try {
                        mHandelerDrivers.postDelayed(mRunnableDrivers, 10000);
                    } catch (Exception e)
                    {
                    }
                }
            });
        }
        catch (Exception e)
        {
        }
    }

    private void callFetchTransction() {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("type", "USER");
            // Concatenation sends a missing id as the text "null".
            data.put("transaction_id",sessionManager.getAirtelTransactionId()+"");
            apiManagerNew._postForMepesa("MPESAFETCHTRANSACTION", "https://payments.example/public/api/user/mpesa/fetch-transaction-status", data,sessionManager);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAPIRunningState(int state, String task) {
    }

    @Override
    public void onFetchComplete(Object responsedata, String task) {
        // Every completed answer is parsed here regardless of task; a result other than "1" leaves
        // the loop running.
        MpesaModel model= SingletonGson.getInstance().fromJson(""+responsedata+"",MpesaModel.class);
        if(model.getResult().equalsIgnoreCase("1"))
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("STATUS","SUCCESS");
            setResult(Activity.RESULT_OK, returnIntent);
            mHandelerDrivers.removeCallbacks(mRunnableDrivers);
            finish();

        }

    }

    @Override
    public void onFetchResultZero(String response, String task) {
       Intent returnIntent = new Intent();
        returnIntent.putExtra("STATUS","FAILED");
        setResult(Activity.RESULT_OK, returnIntent);
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
    }
}
