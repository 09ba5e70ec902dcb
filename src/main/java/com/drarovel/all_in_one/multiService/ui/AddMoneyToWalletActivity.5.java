package com.drarovel.all_in_one.multiService.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.CustomMessageEB;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.hbb20.CountryCodePicker;
import com.telr.mobile.sdk.activity.WebviewActivity;
import com.telr.mobile.sdk.entity.request.payment.Address;
import com.telr.mobile.sdk.entity.request.payment.App;
import com.telr.mobile.sdk.entity.request.payment.Billing;
import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.request.payment.Name;
import com.telr.mobile.sdk.entity.request.payment.Tran;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Random;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lets the user add money to the wallet through the supported payment gateways.
 */
public class AddMoneyToWalletActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    EditText edEnterMoney;
    Dialog dialogOTP;
    int SELECTED_COUNTRY_POSITION;
    @Override
    public void onFetchResultZero(String message, String paymentType) {

        if (paymentType.equals("Airtel_Money")) {
            dialogOTP.dismiss();
        }
        else if (paymentType.equals("MPESA_ADD_MONEY")) {
            dialogOTP.dismiss();
        }
        Toast.makeText(AddMoneyToWalletActivity.this, "" + message, Toast.LENGTH_SHORT).show();
    }
    String amount = "";
    int ID = 1;

    public void sendMessage(String amount) {
        this.amount = amount;
        Intent in = new Intent(AddMoneyToWalletActivity.this, WebviewActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        in.putExtra("com.telr.mobile.sdk.MESSAGE", this.getMobileRequest());
        in.putExtra("successClass", "com.drarovel.all_in_one.common.paymentGateways.SuccessTransationActivity");
        in.putExtra("failedClass", "com.drarovel.all_in_one.common.paymentGateways.FailedTransationActivity");
        in.putExtra("securityEnabled", true);
        in.putExtra("wallet_amount", "" + amount);
        startActivityForResult(in, 101);
    }

    public void callTestAPI(String amount) {
        HashMap<String, String> stringStringHashMap1 = new HashMap<>();
        stringStringHashMap1.put("amount", "" + amount);
        stringStringHashMap1.put("type", "USER");
        stringStringHashMap1.put("currency", "XOF");
        try {
            apiManagerNew._post("orangemoneypayment", "https://api.example/public/api/user/orange-money-payment", stringStringHashMap1, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void infodialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddMoneyToWalletActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage("Please approve payment from MPESA notfication").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Close the screen once the user acknowledges
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
    private MobileRequest getMobileRequest() {
        MobileRequest mobileRequest = new MobileRequest();
        mobileRequest.setStore("YOUR_TELR_STORE_ID");
        mobileRequest.setKey("YOUR_TELR_AUTH_KEY");
        App app = new App();
        app.setId("123456789");
        app.setName("SampleApp");
        app.setUser("" + sessionManager.getUserDetails().get("user_id"));
        app.setVersion("0.0.1");
        app.setSdk("123");
        mobileRequest.setApp(app);
        Tran tran = new Tran();
        tran.setTest("0");
        tran.setType("auth");
        tran.setClazz("paypage");
        BigInteger cartId = new BigInteger(128, new Random());
        tran.setCartid(String.valueOf(cartId));
        tran.setDescription("Test Mobile API");
        tran.setLanguage("" + sessionManager.getLanguage());
        tran.setCurrency("SAR");
        tran.setAmount(amount);
        mobileRequest.setTran(tran);
        Billing billing = new Billing();
        Address address = new Address();
        address.setCity("Riyadh");
        address.setCountry("SA");
        address.setRegion("Saudi Arabia");
        address.setLine1("Riyadh");
        billing.setAddress(address);
        Name name = new Name();
        name.setFirst("" + sessionManager.getUserDetails().get("user_first_name"));
        name.setLast("" + sessionManager.getUserDetails().get("user_last_name"));
        name.setTitle("Miss");
        billing.setName(name);
        billing.setEmail((String) sessionManager.getUserDetails().get("user_email"));
        billing.setPhone("966500000001");
        mobileRequest.setBilling(billing);
        return mobileRequest;
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomMessageEB event) {

        if (ID ==1)
        {
            ID = event.getId();
            HashMap<String, String> stringStringHashMap1 = new HashMap<>();
            stringStringHashMap1.put("amount", "" + amount);
            ID =2;
            try {
                apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.example/public/api/user/wallet/addMoney", stringStringHashMap1, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void showDialogForOtp(String invoice_id, String refer_no) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setMessage("Enter Otp");
        builder.setView(edittext);

        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edittext.getText();
                String otp = edittext.getText().toString();
                HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                stringStringHashMap1.put("invoice_id", "" + invoice_id);
                stringStringHashMap1.put("reference_number", "" + refer_no);
                stringStringHashMap1.put("otp", "" + otp);
                try {
                    apiManagerNew._post("illiocash_verify", "https://api.example/public/api/user/illicocash/payment/confirm", stringStringHashMap1, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.show();
    }

    private void numberDialogAirtelMoney(String Slug, String payment_option_id) {
        dialogOTP = new Dialog(AddMoneyToWalletActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogOTP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialogOTP.getWindow();
        dialogOTP.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOTP.setContentView(R.layout.otp_dialog);
        EditText phoneNumberEdt = dialogOTP.findViewById(R.id.phoneNumberEdt);
        CountryCodePicker ccp = (CountryCodePicker) dialogOTP.findViewById(R.id.ccp);
        TextView countryCode = dialogOTP.findViewById(R.id.countryCode);
        TextView titleView = dialogOTP.findViewById(R.id.title);
        Button proceedButton = dialogOTP.findViewById(R.id.proceedBtn);
        ImageView closeButton = dialogOTP.findViewById(R.id.closeBtn);
        proceedButton.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        countryCode.setOnClickListener(v ->
                {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setTitle(R.string.select_country);
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
                    for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                        arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
                    }
                    builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            countryCode.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                            SELECTED_COUNTRY_POSITION = which;
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
        );
        if (Slug.equalsIgnoreCase("WAAFIPAY")) {
            if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
                ccp.setVisibility(View.VISIBLE);
                countryCode.setVisibility(View.GONE);
                String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];
                String defaultCC = "";
                String slectedCC = "";

                for (int g = 0; g < sessionManager.getAppConfig().getData().getCountries().size(); g++) {

                    slectedCC = sessionManager.getCountryCode();
                    String country_code = sessionManager.getAppConfig().getData().getCountries().get(g).getCountry_code();
                    defaultCC = defaultCC + country_code + ",";
                    country_codes[g] = country_code;
                }
                ccp.setCustomMasterCountries(defaultCC);
                ccp.setCountryForNameCode(slectedCC);
                ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                    @Override
                    public void onCountrySelected() {
                        for (int m = 0; m < country_codes.length; m++) {
                            if (ccp.getSelectedCountryNameCode().equalsIgnoreCase("" + sessionManager.getAppConfig().getData().getCountries().get(m).getCountry_code())) {
                                SELECTED_COUNTRY_POSITION = m;
                            }

                        }
                    }

                });
            } else {
                ccp.setVisibility(View.GONE);
                countryCode.setVisibility(View.VISIBLE);
                SELECTED_COUNTRY_POSITION = 0;
                countryCode.setText("" + sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
            }


        }
        if (Slug.equalsIgnoreCase("MPESA")) {
            titleView.setText("Mpesa");
            phoneNumberEdt.setText((String) sessionManager.getUserDetails().get("user_phone_code") + (String) sessionManager.getUserDetails().get("user_phone_number"));
        }
        else if (Slug.equalsIgnoreCase("WAAFIPAY")) {
            titleView.setText("Waafi");
            phoneNumberEdt.setText("" + (String) sessionManager.getUserDetails().get("user_phone_number"));

        } else if (Slug.equalsIgnoreCase("MAXICASH")) {
            titleView.setText("MaxiCash");
            phoneNumberEdt.setText("" + (String) sessionManager.getUserDetails().get("user_phone_number"));

        } else {
            phoneNumberEdt.setText("" + (String) sessionManager.getUserDetails().get("user_phone_number"));
        }
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOTP.dismiss();
                if (Slug.equalsIgnoreCase("MPESA")) {
                    HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("phone", "" + phoneNumberEdt.getText().toString());
                    stringStringHashMap1.put("amount", "" + edEnterMoney.getText().toString());
                    stringStringHashMap1.put("type", "USER");
                    stringStringHashMap1.put("calling_for", "WALLET");
                    try {
                        apiManagerNew._post("MPESA_ADD_MONEY", "https://api.example/public/api/user/mpesa/submit-request", stringStringHashMap1, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Slug.equalsIgnoreCase("WAAFIPAY")) {
                    HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("phone", "" + ccp.getSelectedCountryCode() + phoneNumberEdt.getText().toString());
                    stringStringHashMap1.put("amount", "" + edEnterMoney.getText().toString());
                    stringStringHashMap1.put("payment_method_id", "4");
                    stringStringHashMap1.put("payment_option_id", "" + payment_option_id);
                    stringStringHashMap1.put("calling_from", "USER");

                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.example/public/api/user/online/make-payment", stringStringHashMap1, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (Slug.equalsIgnoreCase("MAXICASH")) {
                    HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("phone", "" + phoneNumberEdt.getText().toString());
                    stringStringHashMap1.put("amount", "" + edEnterMoney.getText().toString());
                    stringStringHashMap1.put("payment_method_id", "4");
                    stringStringHashMap1.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                    stringStringHashMap1.put("payment_option_id", "" + payment_option_id);
                    stringStringHashMap1.put("calling_from", "USER");

                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.example/public/api/user/online/make-payment", stringStringHashMap1, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                    stringStringHashMap1.put("amount", "" + edEnterMoney.getText().toString());
                    stringStringHashMap1.put("type", "USER");
                    stringStringHashMap1.put("msisdn", "" + phoneNumberEdt.getText().toString());
                    stringStringHashMap1.put("calling_for", "Wallet");
                    stringStringHashMap1.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                    try {
                        apiManagerNew._post("Airtel_Money", "https://api.example/public/api/user/airtel/payment", stringStringHashMap1, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOTP.dismiss();
            }
        });

        dialogOTP.show();
    }
}
