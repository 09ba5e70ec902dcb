/*
 * Takes a phone number for a top-up and asks the backend to start an online payment. It opens the
 * returned payment page in IhelaWebviewActivity, then reports the outcome to the caller as a
 * STATUS extra of SUCCESS or FAILED. Requests go through ApiManagerNew, and their responses come
 * back to onFetchComplete keyed by tag. ONLINE_PAYMENT_WALLET opens the page under request code
 * 112, while PAYMENTSTATUS either finishes or schedules another status check. onActivityResult
 * relays the page's own STATUS extra, and the status path shares the transaction id field and the
 * Handler that drives the three-second repeat.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.data.Paygostatus;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.holders.ModelMakePayment;

import java.util.HashMap;

public class TinggActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    Button submit_customer_id;
    EditText edt_ph_number;
    ApiManagerNew apiManagerNew;
    /**
     * Top-up amount from the TOP_UP_AMOUNT extra; it is sent unchanged to make-payment and passed
     * on to the payment page.
     */
    String amount = "";
    String pid = "";
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    TextView phone_number_text;
    /**
     * Latest scheduled status check, kept so that a final result can cancel it with
     * removeCallbacks.
     */
    Runnable mRunnable;
    /**
     * Transaction id sent by both status requests; it starts as an empty string.
     */
    String id = "";




    /**
     * Created while the activity is built on the main thread, so the scheduled checks run on that
     * thread and may touch the UI.
     */
    final Handler ha = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tingg);
        sessionManager = new SessionManager(this);
        submit_customer_id = findViewById(R.id.submit_customer_id);
        edt_ph_number = findViewById(R.id.customer_id);
        apiManagerNew = new ApiManagerNew(this, this);
        // Read before any request is built; if the extra is missing this is null, and the request
        // map then carries null for amount.
        amount = getIntent().getStringExtra("TOP_UP_AMOUNT");
        pid = getIntent().getStringExtra("payment_option");
        phone_number_text = findViewById(R.id.phone_number_text);

         progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
         changeStatusbarColour(""+sessionManager.getPrimaryColor());

        // The stored primary colour must be a string that Color.parseColor accepts, such as
        // "#1E88E5", or this throws IllegalArgumentException.
        phone_number_text.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        submit_customer_id.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));



        submit_customer_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edt_ph_number.getText().toString();
                // Only a completely empty field is rejected; spaces or any other text pass through
                // to callTingg unchanged.
                if (phone.equals("")) {
                    Toast.makeText(TinggActivity.this, "Enter number", Toast.LENGTH_SHORT).show();
                } else {
                    callTingg(phone);
                }
            }
        });
    }


    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // Tags other than the two below match no case and are ignored.
        switch (tag) {
            case "PAYMENTSTATUS":

                Paygostatus paymentStatus = SingletonGson.getInstance().fromJson("" + response, Paygostatus.class);
                // Matching is exact and case-sensitive, so any other value, such as "pending",
                // counts as not final and triggers another check.
                if (paymentStatus.data.request_status.equals("success")) {
                    Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "SUCCESS");
                    // RESULT_OK is used for both outcomes; callers tell them apart by the STATUS
                    // extra.
                    setResult(RESULT_OK, intent);
                    finish();
                    // Removes any check still queued, so the Handler does not post another request
                    // after the activity has finished.
                    ha.removeCallbacks(mRunnable);

                } else if (paymentStatus.data.request_status.equals("failed")) {
                    Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "FAILED");
                    setResult(RESULT_OK, intent);
                    finish();
                    ha.removeCallbacks(mRunnable);
                } else {
                    // Trace: a response with request_status "pending" schedules a new post 3000 ms
                    // later, whose response lands here again, so checks repeat every three seconds
                    // until success or failed arrives.
                    callStatusapi();
                }
                break;

            case "ONLINE_PAYMENT_WALLET":
                try {
                    ModelMakePayment modelMakePayment = SingletonGson.getInstance().fromJson("" + response, ModelMakePayment.class);
                    // The page URL and its success and fail URLs come from the make-payment
                    // response; 112 is the code that onActivityResult matches.
                    startActivityForResult(new Intent(this, IhelaWebviewActivity.class)
                            .putExtra("url", modelMakePayment.data.url)
                            .putExtra("surl", modelMakePayment.data.success_url)
                            .putExtra("amount", amount)
                            .putExtra("furl", modelMakePayment.data.fail_url), 112);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that lacks data or fails to parse lands here and leaves the
                    // activity open on the phone form.
                    Toast.makeText(this, "Unable to start payment", Toast.LENGTH_SHORT).show();
                }
        }
    }




    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    public void showDialog() {
        // Full-screen translucent theme with a transparent window background, so only the
        // dialog_billbox layout shows, centred.
        final Dialog dialog = new Dialog(TinggActivity.this, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);

        window.setGravity(Gravity.CENTER);

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_billbox);
        // Outside taps do not close it, though back still can because it is cancelable; the cancel
        // control also finishes the activity.
        dialog.setCanceledOnTouchOutside(false);

        TextView input = dialog.findViewById(R.id.cancel_);

        TextView completed = dialog.findViewById(R.id.completed);
        dialog.findViewById(R.id.cancel_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();

            }
        });

        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type", "USER");
                    // Sends type USER with the shared id; the reply is handled under the
                    // PAYMENTSTATUS tag like the repeated checks.
                    hashMap.put("transaction_id", id);
                    try {
                        apiManagerNew._post("PAYMENTSTATUS", "https://api.example/public/api/user/online/payment-status", hashMap, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();

    }


    void callStatusapi() {
        // polls the payment status again after a short delay
        mRunnable = () -> {
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("calling_from", "USER");
                // This body sends calling_from and payment_option_id alongside the id, where the
                // dialog's request sends type instead.
                hashMap.put("payment_option_id", "69");
                hashMap.put("transaction_id", id);
                try {
                    apiManagerNew._post("PAYMENTSTATUS", "https://api.example/public/api/user/online/payment-status", hashMap, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        // Each call builds a fresh runnable and overwrites mRunnable, so a later removeCallbacks
        // cancels only the most recent one.
        ha.postDelayed(mRunnable, 3000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the page started with code 112 are read; a non-OK result, such as the
        // user backing out, leaves this activity open.
        if (requestCode == 112) {
            if (resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    try {
                        // Missing extras or a missing STATUS throw into the empty catch, and any
                        // STATUS other than SUCCESS or FAILED is ignored; in both cases the
                        // activity stays open.
                        String status = data.getExtras().getString("STATUS");
                        if (status.equals("SUCCESS")) {
                            Intent intent = new Intent();
                            intent.putExtra("STATUS", "SUCCESS");
                            setResult(RESULT_OK, intent);

                            finish();
                        }
                        else if (status.equals("FAILED")) {
                            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("STATUS", "FAILED");
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } catch (Exception e) {

                    }
                }
            }
        }


    }





    /**
     * Posts the amount and phone with fixed method and option ids and USER as caller; the reply
     * arrives in onFetchComplete under ONLINE_PAYMENT_WALLET.
     */
    private void callTingg(String phone) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("amount", amount);
        hashMap.put("phone", phone);
        hashMap.put("payment_method_id", "4");
        hashMap.put("payment_option_id", "69");
        hashMap.put("calling_from", "USER");
        try {
            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.example/public/api/user/online/make-payment", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public class Status {
        public String version;
        public String data;
        public String message;
        public String result;
    }

}
