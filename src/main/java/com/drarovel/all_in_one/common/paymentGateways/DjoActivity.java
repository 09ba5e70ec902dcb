/*
 * Runs a wallet top-up by mobile payment. The user picks one of two options, enters a phone number
 * and, for the first option, an OTP; the screen then posts a payment request and follows it up by
 * polling. onCreate shows the option chooser, and the choice sets option_slug and reveals the
 * form. onFetchComplete dispatches on apiName. The payment reply stores the transaction id and
 * then either schedules a status poll or credits the wallet. Each status reply may poll again, ask
 * for an OTP, fail, or credit the wallet, and the credit reply opens WalletActivity. Polls go
 * through pollHandler so that onDestroy can cancel them.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DjoActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    LinearLayout root;
    EditText customer_id;
    ProgressDialog progressDialog;
    /**
     * Option labels in the order the chooser shows them; the click position indexes straight into
     * this list.
     */
    ArrayList arrayList = new ArrayList();
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    WebView webView;
    String webdata;
    /**
     * Transaction id from the payment reply, held as text and reused by later status polls and by
     * the OTP dialog.
     */
    String id;
    CardView otpll ;
    EditText otp_id;
    Button submit_customer_id;
    TextView type ;
    /**
     * Empty until an option is chosen; if the chooser is dismissed without a choice, the form
     * stays hidden.
     */
    String option_slug = "";
    /**
     * Read from the TOP_UP_AMOUNT extra at submit time and sent again when the wallet is credited.
     */
    String AMOUNT;
    Webxpay.APIFETCHER apifetcher;
    /**
     * A single handler carries every delayed poll, so removeCallbacksAndMessages in onDestroy
     * drops all pending ones.
     */
    Handler pollHandler = new Handler();
    /**
     * Latest wait dialog, kept so onDestroy can dismiss it.
     */
    Dialog waitDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_djo);
        arrayList.add("Orange money");
        arrayList.add("Moov money");
        sessionManager = new SessionManager(DjoActivity.this);
        progressDialog = new ProgressDialog(DjoActivity.this);
        progressDialog.setMessage("Loading...");
        apiManagerNew = new ApiManagerNew(DjoActivity.this, this);
        customer_id = findViewById(R.id.customer_id);
        root = findViewById(R.id.root);
        type = findViewById(R.id.type);
        otpll = findViewById(R.id.o_ll);
        otp_id = findViewById(R.id.otp_id);
        submit_customer_id = findViewById(R.id.submit_customer_id);
        root.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(DjoActivity.this);
        builder.setTitle("Select payment options");
        ArrayAdapter arrayAdapter = new ArrayAdapter(DjoActivity.this, android.R.layout.select_dialog_singlechoice);
        for (int i = 0; i < arrayList.size(); i++) {
            arrayAdapter.add("" + arrayList.get(i));
        }
        submit_customer_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cx_id = customer_id.getText().toString();
                // Only emptiness is checked; the OTP is sent exactly as typed, even when it is
                // empty.
                if (cx_id.equals("")) {
                    Toast.makeText(DjoActivity.this, "Enter number", Toast.LENGTH_SHORT).show();
                } else {
                    AMOUNT = "" + getIntent().getExtras().getString("TOP_UP_AMOUNT");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("payment_method_id", "4");
                    params.put("calling_from", "USER");
                    // Option id 75 is the same constant that the status polls send.
                    params.put("payment_option_id", "75");
                    params.put("amount", "" + AMOUNT);
                    params.put("option_slug", "" + option_slug);
                    params.put("phone", cx_id);
                    // The OTP goes into the request only for the first option, the one whose OTP
                    // field is made visible.
                    if (option_slug.equals("orange_money")) {
                        params.put("otp", "" + otp_id.getText().toString());
                    }


                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://wallet-api.example/public/api/user/online/make-payment",
                                params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // which is the row position; because the adapter was filled from arrayList in the same
        // order, it indexes the matching label.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (arrayList.get(which).toString().equals("Orange money")) {
                    option_slug = "orange_money";
                    type.setText("Orange money");
                    otpll.setVisibility(View.VISIBLE);
                    root.setVisibility(View.VISIBLE);

                }
                if (arrayList.get(which).toString().equals("Moov money")) {
                    option_slug = "moov_money";
                    root.setVisibility(View.VISIBLE);
                    type.setText("Moov money");
                    otpll.setVisibility(View.GONE);
                }
            }
        });
        // The chooser opens at once and can be cancelled, which leaves root hidden.
        builder.show();


    }

    @Override
    public void onAPIRunningState(int state, String apiName) {
        // The progress dialog is shown for any running state and dismissed when a reply arrives.
        progressDialog.show();
    }

    @Override
    public void onFetchComplete(Object data, String apiName) {
        progressDialog.dismiss();

        if (apiName.equals("PAYMENTSTATUS")) {
            Status status1 = SingletonGson.getInstance().fromJson("" + data, Status.class);
            // WAIT schedules the same status request 30000 ms later with the stored id. Each reply
            // can schedule the next, so polling repeats every 30 seconds until another status
            // arrives or onDestroy clears the handler.
            if (status1.data.payment_status.equals("WAIT")) {
                Handler handler=pollHandler;
                handler.postDelayed(()->{
                    HashMap<String, String> params = new HashMap<>();
                    params.put("calling_from", "USER");
                    params.put("payment_option_id", "75");
                    params.put("transaction_id", "" + id);
                    try {
                        apiManagerNew._post("PAYMENTSTATUS", "https://wallet-api.example/public/api/user/online/payment-status",
                                params, sessionManager);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ,30000
                );
            }
            // OTP opens the OTP dialog and schedules no further poll.
            if (status1.data.payment_status.equals("OTP")) {
            openDialogForOpt();


            }
            // FAIL closes the screen, and onDestroy then cancels pending polls and dismisses the
            // wait dialog.
            if (status1.data.payment_status.equals("FAIL")) {

                Toast.makeText(DjoActivity.this, "Transaction Failed", Toast.LENGTH_LONG).show();
                finish();

            }
            // DONE credits the wallet with the same AMOUNT; any status other than WAIT, OTP, FAIL
            // or DONE schedules nothing, so polling stops there.
            if (status1.data.payment_status.equals("DONE")) {
                HashMap<String, String> params = new HashMap<>();
                params.put("amount", "" + AMOUNT);
                try {
                    apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-api.example/public/api/user/wallet/addMoney",
                            params, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The credit reply is not inspected; any completed ADD_MONEY_IN_WALLET call opens
        // WalletActivity and closes this screen.
        if (apiName.equals("ADD_MONEY_IN_WALLET")) {
            Intent intent = new Intent(DjoActivity.this, WalletActivity.class);
            startActivity(intent);
            finish();
        }
        if (apiName.equals("ONLINE_PAYMENT_WALLET")) {
            try {
                // This local root hides the layout field of the same name inside this block.
                Root root = SingletonGson.getInstance().fromJson("" + data, Root.class);
                // Only result "1" is acted on; any other result ends quietly once the progress
                // dialog is dismissed.
                if(root.result.equals("1")){
                    // The int id is turned into text for later polls, so 4521 becomes "4521".
                    id= root.data.transaction_id+"";
                     // WAIT or "1" means the payment is pending. The wait dialog appears and the
                     // first status poll goes out 30000 ms later with the transaction id captured
                     // by the lambda.
                     if (root.data.status.equals("WAIT") || root.data.status.equals("1")) {

                         showDialog();
                        Handler handler = pollHandler;
                         handler.postDelayed(() -> {
                                     HashMap<String, String> params = new HashMap<>();
                                     params.put("calling_from", "USER");
                                     params.put("payment_option_id", "75");
                                     params.put("transaction_id", "" + root.data.transaction_id);
                                     try {
                                         apiManagerNew._post("PAYMENTSTATUS", "https://wallet-api.example/public/api/user/online/payment-status",
                                                 params, sessionManager);

                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 }
                                 , 30000
                         );
                     }

                    // Success, like DONE below, credits the wallet at once without any polling.
                    if(root.data.status.equals("Success")){
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + AMOUNT);
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-api.example/public/api/user/wallet/addMoney",
                                    params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(root.data.status.equals("DONE")){
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + AMOUNT);
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-api.example/public/api/user/wallet/addMoney",
                                    params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                // Parse errors, or null fields such as a missing data object, end up here and show
                // a generic message.
                e.printStackTrace();
                Toast.makeText(DjoActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }

        }


    }


    //show dialog
    public void showDialog() {
        // The translucent no-title theme and the transparent background leave only the
        // dialog_billbox layout visible; back closes the dialog, but a touch outside it does not.
        Dialog dialog = new Dialog(DjoActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        waitDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_billbox);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    void openDialogForOpt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DjoActivity.this);
        // The content view is passed only so the inflated layout gets proper layout params;
        // attachToRoot false leaves attaching the view to the builder.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(DjoActivity.this).inflate(R.layout.dialog_otpl, viewGroup, false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        EditText otp = (EditText) dialogView.findViewById(R.id.et_otp);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("transaction_id", id);
                params.put("for", "USER");
                params.put("otp", "" +otp.getText().toString());
            }

        });
        alertDialog.show();
    }

    @Override
    public void onFetchResultZero(String message, String apiName) {
        // hide keeps the ProgressDialog for reuse, and the server's message is replaced by a fixed
        // text.
        progressDialog.hide();
        Toast.makeText(DjoActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending callback stops a scheduled poll from firing after the activity is
        // gone.
        pollHandler.removeCallbacksAndMessages(null);
        // An open wait dialog is dismissed here so its window does not outlive the activity.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Gson model of the payment reply, with field names matching the JSON keys; status is compared
     * with WAIT, "1", Success and DONE.
     */
    public class Root {
        public String message;
        public String result;
        public String version;
        public Data data;

        public class Data {
            public int transaction_id;
            public String status;
        }

    }
    /**
     * Gson model of the status reply; payment_status carries the WAIT, OTP, FAIL or DONE values
     * that onFetchComplete handles.
     */
    public class Status {
        public String message;
        public String result;
        public String version;
        public Data data;

        public class Data {
            public String payment_status;

        }
    }
}
