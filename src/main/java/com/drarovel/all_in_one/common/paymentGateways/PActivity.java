/*
 * Lets the user pick or type an amount and request a payout for it, with the request shape chosen
 * by the "type" intent extra. onCreate colours the views from the session's primary colour, fills
 * three preset labels from the configured wallet packages and wires the clicks: a preset adds its
 * amount to the input field, and the submit button parses that field. When type is "2" the
 * whole-number amount is posted at once under tag "wp"; otherwise a dialog collects a phone number
 * first and posts under "Orange_payout". ApiManagerNew reports back through the APIFETCHER
 * callbacks, which show the progress dialog while a request runs and end the screen on completion,
 * or once the error dialog is acknowledged.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.ModelDPOLink;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.util.HashMap;

public class PActivity extends BaseActivity implements ApiManagerNew.APIFETCHER{

    public static final String KEY = "YOUR_STORE_KEY";

    public static final String STORE_ID = "YOUR_STORE_ID";

    public static final boolean isSecurityEnabled = true;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ad_am_first_txt)
    TextView amFirstTxt;
    @BindView(R.id.ad_am_second_txt)
    TextView amSecondTxt;
    @BindView(R.id.ad_am_third_txt)
    TextView amThirdTxt;
    @BindView(R.id.ad_enter_money)
    EditText edEnterMoney;
    @BindView(R.id.txt_add_money)
    Button txtAddMoney;
    @BindView(R.id.urlTxt)
    TextView add_money_wallet_text;
    String amount = "";
    int ID = 1;
    /**
     * Created once in onCreate and shared by the callbacks, which show it on each running-state
     * report and dismiss it on completion or zero result.
     */
    ProgressDialog progressDialog;
    /**
     * Constructed with this activity as the callback receiver, so results for both payout tags
     * arrive in onFetchComplete and onFetchResultZero.
     */
    ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    private final String TAG = "AddMoneyToWalletActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pactivity);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(PActivity.this,PActivity.this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        Log.e("##",sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().toString());
        // Read before any click can happen; the submit handler compares it with "2" to choose
        // which payout request to send.
        type = getIntent().getStringExtra("type");

// TODO: CHANGE STATUS BAR COLOR
        changeStatusbarColour(sessionManager.getPrimaryColor()+"");
// TODO: SET BACKGROUND COLOR TO VIEWS
        add_money_wallet_text.setTextColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        // Each preset label gets an outlined rounded background and text in the primary colour,
        // while the submit button is filled with that colour.
        amFirstTxt.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()+""));
        amSecondTxt.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()+""));
        amThirdTxt.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()+""));
        txtAddMoney.setBackgroundColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        amFirstTxt.setTextColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        amSecondTxt.setTextColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        amThirdTxt.setTextColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        // Each label shows the currency symbol followed by the package amount, so "$" and 10 give
        // "$10". Entries 0, 1 and 2 are read, so a list with fewer than three packages, or a null
        // anywhere in the chain, throws; the catch keeps onCreate running and leaves the later
        // labels without that text.
        try {
            // TODO: SET TEXT AND VIEWS INTO RESPECTIVE COMPONENTS
            if (sessionManager.getAppConfig().getData().getRide_config().isCategory_vehicle_type_module()) {
                amFirstTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount());
                amSecondTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount());
                amThirdTxt.setText(sessionManager.getUserDetails().get("currency") +  sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount());
            }else {
                amFirstTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount());
                amSecondTxt.setText(sessionManager.getUserDetails().get("currency") + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount());
                amThirdTxt.setText(sessionManager.getUserDetails().get("currency") +  sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount());
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Closes the screen without sending any request.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
// TODO: SET AMOUNT INTO RESPECTIVE FIELDS
        amFirstTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a preset adds the package amount to what is already in the field rather
                // than replacing it; a failure is only logged under TAG.
                try {
                    setAmount(Double.valueOf("" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(0).getAmount()));
                }
                catch (Exception e)
                {
                    DrarovelLog.logE(TAG, e.getMessage() + "");
                }
            }
        });

        amSecondTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same as the first preset, using package entry 1.
                    setAmount(Double.valueOf("" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(1).getAmount()));
                }
                catch (Exception e)
                {
                    DrarovelLog.logE(TAG, e.getMessage() + "");
                }
            }
        });

        amThirdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same as the first preset, using package entry 2.
                    setAmount(Double.valueOf("" + sessionManager.getAppConfig().getData().getGeneral_config().getUser_wallet_package().get(2).getAmount()));
                }
                catch (Exception e)
                {
                    DrarovelLog.logE(TAG, e.getMessage() + "");
                }
            }
        });

// Request a payout of the entered amount
        txtAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final so that the dialog's OK listener below can capture it.
                final double AMOUNT;
                try {
                    // An empty or non-numeric field throws NumberFormatException, which shows a
                    // toast and stops here; zero and negative values pass this check.
                    AMOUNT = Double.parseDouble(edEnterMoney.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(PActivity.this,"Enter amount",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the exact string "2" takes this branch; every other type value goes to the
                // phone dialog.
                if (type.equals("2")){
                    HashMap<String,String> hashMap = new HashMap<>();
                    // The cast to int drops the fraction, so 12.75 is sent as "12".
                    hashMap.put("amount", ""+(int)AMOUNT);
                    hashMap.put("calling_from","USER");
                    try {
                        // The request runs through ApiManagerNew, whose outcome arrives in the
                        // callbacks below; an exception thrown here is only printed.
                        apiManagerNew._post("wp",
                                "https://backend.example/public/api/user/wave-payout",
                                hashMap,
                                sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(PActivity.this);
                    alert.setTitle("Enter Phone Number");

// Set an EditText view to get user input
                    ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
                    LayoutInflater inflater = LayoutInflater.from(PActivity.this);
                    View dialogView = inflater.inflate(R.layout.phone_ll, group, false);

                    // Looked up in the inflated dialog view, not in the activity layout, and final
                    // so that the OK listener can read it.
                    final EditText input = (EditText)dialogView.findViewById(R.id.customer_id);
                    alert.setView(dialogView);

                    alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            HashMap<String,String> hashMap = new HashMap<>();
                            // An empty phone number shows a toast and sends nothing, but the
                            // dialog still closes below, so the user has to tap the submit button
                            // again.
                            if (input.getText().toString().equals("")){
                                Toast.makeText(PActivity.this,"Enter phone number",Toast.LENGTH_SHORT).show();
                            }else {
                                hashMap.put("amount", ""+(int)AMOUNT);
                                // This request sends type "USER", the fixed currency "XOF" and the
                                // phone number, whereas the "wp" request sends calling_from
                                // instead.
                                hashMap.put("type","USER");
                                hashMap.put("currency","XOF");
                                hashMap.put("phone",input.getText().toString());
                                try {
                                    apiManagerNew._post("Orange_payout",
                                            "https://backend.example/public/api/user/orange-money-payout",
                                            hashMap,
                                            sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            dialog.dismiss();
                        }
                    });

                    alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                            dialog.cancel();
                        }
                    });

                    alert.show();
                }


            }
        });
    }
// TODO: DIALOG INTO SHOW ERROR
    private void showErrorDialog(String message) {
        // The dialog is not cancelable, so its OK button, which finishes the activity, is the only
        // way out. The "" prefix on the message turns a null message into the text "null".
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("" + message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PActivity.this.finish();
                    }
                });

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Adds the given amount to the number already in the field and writes the sum back as text. An
     * empty field counts as 0.0, so tapping a 50 package on an empty field gives "50.0", and
     * tapping it again gives "100.0". Non-numeric text makes parseDouble throw, and the caller
     * logs that.
     */
    private void setAmount(Double amount) throws Exception
    {
        double amt = 0.0;
        if (!edEnterMoney.getText().toString().equals("")) {
            amt = Double.parseDouble(edEnterMoney.getText().toString() + "");
        }
        // amt + amount is evaluated as a number before the string is appended, so the field shows
        // the sum, not the two values joined.
        edEnterMoney.setText(amt + amount + "");
    }

    ModelDPOLink modelDPOLink;
    String latiude, longitude;
    LinearLayout root;
    /**
     * Set from the "type" extra in onCreate.
     */
    String type = "";

    @Override
    public void onAPIRunningState(int state, String tag) {
        // Every state callback shows the same progress dialog. Only the completion and zero-result
        // callbacks dismiss it.
        progressDialog.show();
    }

    @Override
    public void onFetchComplete(Object result, String tag) {
        progressDialog.dismiss();
        // Any completed request, whatever its tag, ends the screen without setting a result.
        finish();

    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The error dialog is shown before the progress dialog is dismissed. Its OK button finishes
        // the activity.
        showErrorDialog(""+ message);
        progressDialog.dismiss();
    }

}
