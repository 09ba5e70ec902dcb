package com.drarovel.all_in_one.multiService.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;
import com.drarovel.all_in_one.ModelRevolutApi;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.customization.cinetpay.MyCinetPayActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.Date;
import java.util.HashMap;

public class AddMoneyToWalletActivity extends BaseActivity implements ApiManagerNew.APIFETCHER{
    ApiManagerNew apiManagerNew;
    ModelRevolutApi modelRevolutApi;
    private SessionManager sessionManager;
    String PAYMENT_OPTION_ID;
    ModelDPOLink modelDPOLink;
    AVLoadingIndicatorView progressIndicator;
    String amount = "";
    // Guards against posting the same wallet top-up twice
    int ID = 1;
    EditText edEnterMoney;


    private void doCitePay(String api_key, int site_id) {
        String amt = edEnterMoney.getText().toString();
        amt=amt.replace(".0","");
        System.out.println("Amount is" + amt);
        if (amt.isEmpty())
            Toast.makeText(this, "Veuillez entrer un montant SVP", Toast.LENGTH_SHORT).show();
        else {
            String uniqeId = String.valueOf((new Date()).getTime());
            Intent intent = new Intent(this, MyCinetPayActivity.class);
            intent.putExtra("api_key", api_key);
            intent.putExtra("site_id", site_id);
            intent.putExtra("notify_url", "");
            intent.putExtra("transaction_id",uniqeId);
            intent.putExtra("amount",  Integer.valueOf(amt));
            intent.putExtra("currency", "XOF");
            intent.putExtra("description", "");
            intent.putExtra("customer_id", "");
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == RESULT_OK) {
            try {
                String success = data.getStringExtra("success");

                if (success.equals("success")) {
                    if(ID==1) {
                        HashMap<String,String >
                                map = new HashMap<>();
                                map.put("amount", "" + amount);
                        ID = 2;
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-service.example/public/api/user/wallet/addMoney", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    data.getStringExtra("failed").equals("failed");
                }
            } catch (Exception E) {
                return;
            }
        }


        if (requestCode == 113 && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle extra = data.getExtras();
                    String msg = extra.getString("STATUS");
                    startActivity(new Intent(this,WalletActivity.class));
                } catch (Exception e) {
                }
            }
        }else  if(requestCode==1111 && resultCode==RESULT_OK){
            try {
              progressIndicator.smoothToShow();;
                HashMap<String,String >
                        map = new HashMap<>();
                map.put("for","user");
                map.put("TransactionToken", ""+ modelDPOLink.getData().getTransactionToken());
                apiManagerNew._post("DPO_VERIFICATION", "https://wallet-service.example/public/api/user/verifymobileMoneyDPO", map,sessionManager);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                }catch (Exception e2){
                    return;
                }
            }
        }


        try{
            if (requestCode == 1001 && resultCode == RESULT_OK) {
                if (data.getStringExtra("success").equals("success")) {
                    Toast.makeText(this, "Wallet recharge Succesfull", Toast.LENGTH_LONG).show();
                    finish();
                } else if (data.getStringExtra("failed").equals("failed")) {
                    Toast.makeText(this, "Wallet recharge failed", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            if (requestCode == 201 && resultCode == RESULT_OK) {
                if((data.getStringExtra("STATUS")).equalsIgnoreCase("FAILED")) {
                    Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                }else if((data.getStringExtra("STATUS")).equalsIgnoreCase("SUCCESS")) {
                    HashMap<String,String >
                            map = new HashMap<>();
                            map.put("amount", "" + edEnterMoney.getText().toString());
                    try {
                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-service.example/public/api/user/wallet/addMoney", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            if (requestCode == 1010 && resultCode == RESULT_OK) {
                if(ID==1) {
                    HashMap<String,String >
                            map = new HashMap<>();
                            map.put("amount", "" + data.getStringExtra("TOP_UP_AMOUNT"));
                        ID = 2;
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-service.example/public/api/user/wallet/addMoney", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        }catch (Exception e){
            return;
        }



        if (requestCode == 112 && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle extra = data.getExtras();
                    String msg = extra.getString("STATUS");
                    if (msg.equals("SUCCESS")) {
                        HashMap<String,String >
                                map = new HashMap<>();
                                map.put("amount", "" + edEnterMoney.getText().toString());
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://wallet-service.example/public/api/user/wallet/addMoney", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (msg.equals("FAILED")) {
                        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                }

            }
        }



        if (requestCode == 222 && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle extra = data.getExtras();
                    String msg = extra.getString("STATUS");
                    if (msg.equals("SUCCESS")) {
                            HashMap<String,String> map = new HashMap<>();
                            map.put("calling_from","USER");
                            map.put("payment_option_id",""+PAYMENT_OPTION_ID);
                            map.put("order_id", "" + modelRevolutApi.data.getOrder_id());
                            map.put("transaction_id", modelRevolutApi.data.getTransaction_id());
                             try {
                            apiManagerNew._post("PAYMENTSTATUS", "https://wallet-service.example/public/api/user/online/payment-status", map, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (msg.equals("FAILED")) {

                        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                }

            }
        }
        if(requestCode==300&&resultCode==RESULT_OK){
            try{
                if((data.getStringExtra("STATUS")).equalsIgnoreCase("FAILED")) {
                    Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                }else if((data.getStringExtra("STATUS")).equalsIgnoreCase("SUCCESS"))
                    Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
            }catch (Exception e){}
        }

    }

    private void setAmount(Double amount) throws Exception {
        double payamt = 0;
        if (!edEnterMoney.getText().toString().equals("")) {
            payamt = Double.parseDouble("" + edEnterMoney.getText().toString());
            payamt += amount;
        } else {
            payamt = amount;
        }
        edEnterMoney.setText("" + payamt);
    }

    private void setAmountKuiq(int amount) throws Exception {
        int payamt = 0;
        if (!edEnterMoney.getText().toString().equals("")) {
            payamt = Integer.parseInt("" + edEnterMoney.getText().toString());
            payamt += amount;
        } else {
            payamt = amount;
        }
        edEnterMoney.setText("" + payamt);
    }

    private void calLApiForGetCCAvenueDetails() {
        HashMap<String,String> map = new HashMap<>();
        map.put("order_id","65790");
    try {
            apiManagerNew._post("CCVENUE", "https://wallet-service.example/public/api/ccavenue-config", map,sessionManager);
    } catch (Exception e) {
        e.printStackTrace();
    }
    }

    private void onSelectMethod() {
        if(edEnterMoney.getText().toString().equals(""))
            Toast.makeText(this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
        else {
            final String[] items = {  "Credit Card"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(""+getResources().getString(R.string
                    .select_payment_method));
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < items.length; i++) {
                arrayAdapter.add("" + items[i]);
            }
            builder.setNegativeButton(""+getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
            builder.setAdapter(arrayAdapter, (dialog, which) -> {


                if(which==0){
                    startActivity(new Intent(this, NewCardListActivity.class)
                            .addCategory("FROM_WALLET")
                            .putExtra("TOP_UP_AMOUNT", edEnterMoney.getText().toString())
                            .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    );
                    finish();

                }
                dialog.dismiss();

            });
            builder.show();
        }
    }

    }
