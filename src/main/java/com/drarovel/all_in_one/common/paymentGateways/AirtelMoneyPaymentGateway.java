/*
 * Polls a server for the outcome of an Airtel Money payment and hands that outcome back to the
 * screen that started this activity. onCreate starts a loop that posts the session's stored
 * transaction id every six seconds. Each reply arrives in onFetchComplete: status 3 returns
 * STATUS=FAILED and status 2 returns STATUS=SUCCESS, both under RESULT_OK, and then the activity
 * closes. The handler and runnable fields are shared by the loop, the reply handler and onDestroy,
 * and removing the runnable from the handler is what ends polling; any other status lets polling
 * continue.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class AirtelMoneyPaymentGateway extends BaseActivity implements ApiManagerNew.APIFETCHER {
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    /**
     * The no-argument Handler binds to the thread that constructs the activity, the main thread,
     * so posted runnables run on the UI thread.
     */
    Handler mHandelerDrivers = new Handler();
    /**
     * Kept in a field so the task can reschedule itself and so removeCallbacks can later cancel
     * it.
     */
    Runnable mRunnableDrivers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airtel_money_payment_gateway);
        sessionManager=new SessionManager(this);
        apiManagerNew=new ApiManagerNew(this,this);
        fetchStatus();
    }

    // Polls the transaction status every six seconds until the activity stops it.
    private void fetchStatus() {
        try {
            // Assigning inside the call lets the lambda reach itself through the field. onCreate
            // already runs on the UI thread, so runOnUiThread runs it at once: the first check
            // goes out immediately, then at about 6, 12 and 18 seconds.
            runOnUiThread(mRunnableDrivers = () -> {
                callFetchTransction();
                try {
                    // Rescheduled without waiting for a reply, so a slow server can have several
                    // checks in flight.
                    mHandelerDrivers.postDelayed(mRunnableDrivers, 6000);
                } catch (Exception ex) {
                }
            });
        } catch (Exception e) {
        }
    }

    private void callFetchTransction() {
        try {
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("transaction_id",""+sessionManager.getAirtelTransactionId());
            // Replies come back through onFetchComplete, which does not look at the AIRTEL_MONEY
            // tag.
            apiManagerNew._postForTracking("AIRTEL_MONEY","https://api.example/public/api/user/airtel/check-payment-status",hashMap,sessionManager);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAPIRunningState(int progressRunningState, String APITYPE) {

    }

    @Override
    public void onFetchComplete(Object response, String APITYPE) {
        ModelTranscationStatus modelAitlePayment= SingletonGson.getInstance().fromJson(""+response, ModelTranscationStatus.class);
        // Status 3 is treated as failure. Both outcomes use RESULT_OK, so the caller must read the
        // STATUS extra to tell them apart.
        if(modelAitlePayment.getData().getTransaction_status()==3){
            Intent intent=new Intent();
            intent.putExtra("STATUS","FAILED");
            setResult(RESULT_OK,intent);
            // Cancelling before finish stops further checks from being queued while the activity
            // closes.
            mHandelerDrivers.removeCallbacks(mRunnableDrivers);
            finish();

        }
        else if(modelAitlePayment.getData().getTransaction_status()==2){
            // Status 2 is success; polling stops and the activity closes the same way as on
            // failure.
            Intent intent=new Intent();
            intent.putExtra("STATUS","SUCCESS");
            setResult(RESULT_OK,intent);
            mHandelerDrivers.removeCallbacks(mRunnableDrivers);
            finish();
        }

    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also stops polling when the activity closes any other way, such as the back button.
        // Removing an already removed runnable has no effect.
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);

    }

    /**
     * Gson maps JSON keys to these fields by name, so the field names must match the server's keys
     * exactly.
     */
    public class ModelTranscationStatus {

        public String version;
        public String result;
        public String message;
        public DataBean data;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public class DataBean {

            /**
             * Boxed, so this stays null if the JSON lacks the key. transaction_status instead
             * falls back to 0, which matches neither 2 nor 3 and keeps polling going.
             */
            public Boolean payment_status;
            public String request_status;
            public int transaction_status;

            public Boolean isPayment_status() {
                return payment_status;
            }

            public void setPayment_status(Boolean payment_status) {
                this.payment_status = payment_status;
            }

            public String getRequest_status() {
                return request_status;
            }

            public void setRequest_status(String request_status) {
                this.request_status = request_status;
            }

            public int getTransaction_status() {
                return transaction_status;
            }

            public void setTransaction_status(int transaction_status) {
                this.transaction_status = transaction_status;
            }
        }
    }
}
