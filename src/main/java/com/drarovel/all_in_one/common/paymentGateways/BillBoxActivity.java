/*
 * Runs a BillBox wallet top-up as a chain of server calls, each started from the reply to the one
 * before and all routed through onFetchComplete by tag. onCreate creates an invoice for the
 * TOP_UP_AMOUNT extra. Its reply stores invoiceNum and requests the payment options, shown as a
 * choice list; picking one posts process-payment with invoice, phone and provider. That reply
 * stores transactionId and opens a dialog whose Completed button asks for the payment status.
 * SUCCESS or CONFIRMED credits the wallet, opens WalletActivity and closes this screen, PENDING
 * only shows a toast, and Cancel closes the screen.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.BillBoxList;
import com.drarovel.all_in_one.multiService.model.BillBoxProcessModel;
import com.drarovel.all_in_one.multiService.model.BillBoxStatus;
import com.drarovel.all_in_one.multiService.model.BillboxInvice;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import java.util.HashMap;

public class BillBoxActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * State carried between steps. invoiceNum from the invoice reply feeds process-payment,
     * transactionId from that reply feeds the status check, AMOUNT is reused for the wallet
     * credit, and bank_slug holds the chosen provider.
     */
    String invoiceNum, AMOUNT, bank_slug, transactionId;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    /**
     * One dialog is reused for every step: shown before each request and dismissed when any reply
     * or zero-result message arrives.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_box);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        AMOUNT = "" + getIntent().getExtras().getString("TOP_UP_AMOUNT");
        try {
            progressDialog.show();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "USER");
            hashMap.put("amount", AMOUNT);
            hashMap.put("currency", sessionManager.getUserDetails().get("currency"));
            apiManagerNew._post("BILLBOXINVOICE", "https://api.example/public/api/user/create-invoice", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAPIRunningState(int progressRunningState, String APITYPE) {
    }

    @Override
    public void onFetchComplete(Object response, String APITYPE) {
        // Dismissed for every reply before the tag is checked; the per-branch dismiss calls repeat
        // it.
        progressDialog.dismiss();
        if (APITYPE.equals("BILLBOXpayment_status")) {
            progressDialog.dismiss();
            BillBoxStatus billBoxStatus = SingletonGson.getInstance().fromJson("" + response, BillBoxStatus.class);
            // Statuses other than SUCCESS, CONFIRMED and PENDING give the user no feedback, and
            // the dialog stays open.
            if (billBoxStatus.data.status.equals("SUCCESS") || billBoxStatus.data.status.equals("CONFIRMED")) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("amount", "" + AMOUNT);
                Toast.makeText(this, "" + billBoxStatus.data.status, Toast.LENGTH_SHORT).show();
                try {
                    // The credit request is sent and the activity finishes straight after, without
                    // waiting. Its ADD_MONEY_IN_WALLET tag matches none of the branches here.
                    apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.example/public/api/user/wallet/addMoney", hashMap, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, WalletActivity.class);
                startActivity(intent);
                finish();
            } else if (billBoxStatus.data.status.equals("PENDING")) {
                Toast.makeText(this, "Status PENDING please complete your payment", Toast.LENGTH_SHORT).show();
            }
        }

        if (APITYPE.equals("BILLBOXINVOICE")) {
            progressDialog.dismiss();
            BillboxInvice billboxInvice = SingletonGson.getInstance().fromJson("" + response, BillboxInvice.class);
            // Kept for the process-payment request made after the user picks an option.
            invoiceNum = billboxInvice.data.invoiceNum;
            try {
                progressDialog.show();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "USER");
                hashMap.put("amount", AMOUNT);
                hashMap.put("currency", sessionManager.getUserDetails().get("currency"));
                // Sent with the same type, amount and currency as the invoice request.
                apiManagerNew._post("BILLBOXLIST", "https://api.example/public/api/user/get-payment-option-list", hashMap, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (APITYPE.equals("BILLBOXprocess")) {
            progressDialog.dismiss();
            BillBoxProcessModel billBoxProcessModel = SingletonGson.getInstance().fromJson("" + response, BillBoxProcessModel.class);
            // Needed by the status check that the dialog's Completed button sends.
            transactionId = billBoxProcessModel.data.transaction_id;
            try {
                showbillboxDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (APITYPE.equals("BILLBOXLIST")) {
            progressDialog.dismiss();
            final BillBoxList billBoxList = SingletonGson.getInstance().fromJson("" + response, BillBoxList.class);
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle(R.string.payment_methods);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
            // Names are added in list order, so the index the dialog reports maps straight back
            // into billBoxList.data.
            for (int i = 0; i < billBoxList.data.size(); i++) {
                arrayAdapter.add("" + billBoxList.data.get(i).name);
            }
            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped index: tapping the second name gives 1 and picks
                    // data.get(1).provider.
                    bank_slug = billBoxList.data.get(which).provider;
                    dialog.dismiss();
                    try {
                        progressDialog.show();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("type", "USER");
                        hashMap.put("invoiceNum", invoiceNum);
                        // The phone is the stored code without its plus sign, followed by the
                        // number. Code +12 and number 3456789 give 123456789.
                        hashMap.put("phone", sessionManager.getUserDetails().get("user_phone_code").replace("+", "") + "" + sessionManager.getUserDetails().get("user_phone_number"));
                        hashMap.put("provider", bank_slug);
                        apiManagerNew._post("BILLBOXprocess", "https://api.example/public/api/user/process-payment", hashMap, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builderSingle.show();
        }


    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        progressDialog.dismiss();
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    public void showbillboxDialog() {
        // A full-screen translucent dialog; back can cancel it, but a touch outside cannot.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_billbox);
        dialog.setCanceledOnTouchOutside(false);
        TextView cancel_ = (TextView) dialog.findViewById(R.id.cancel_);
        TextView completed = (TextView) dialog.findViewById(R.id.completed);
        // Cancel closes both the dialog and the activity without checking the payment.
        dialog.findViewById(R.id.cancel_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        // Each tap sends a fresh status check and leaves the dialog open; the reply is handled in
        // the BILLBOXpayment_status branch.
        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type", "USER");
                    hashMap.put("transactionId", transactionId);
                    apiManagerNew._post("BILLBOXpayment_status", "https://api.example/public/api/user/check-payment-status", hashMap, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialog.show();
    }

}
