/*
 * Starts a wallet top-up through a Pesapal-style gateway. On creation it posts a make-payment
 * request at once, using the stored user phone number with a "254" prefix. The button sends the
 * same request with a typed number instead. Both requests reach onFetchComplete, which reads the
 * gateway URL, transaction id and success/fail URLs and opens PsaPalWeb with request code 112.
 * When PsaPalWeb returns, onActivityResult copies its STATUS extra into this activity's own result
 * and finishes. The caller therefore receives the same "SUCCESS"/"FAILED" contract under
 * RESULT_OK. A progress dialog tracks each request through onAPIRunningState.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;

public class PsaPalActivity extends AppCompatActivity implements ApiManagerNew.APIFETCHER {


    /**
     * One ApiManagerNew serves both requests; replies arrive through the APIFETCHER callbacks
     * implemented below.
     */
    ApiManagerNew apiManagerNew;
    ProgressDialog progressDialog;
    String webdata;
    String id;
    SessionManager sessionmanager;
    /**
     * Filled from the make-payment reply in onFetchComplete, then forwarded to PsaPalWeb as
     * extras.
     */
    String surl = "";
    String furl = "";
    @BindView(R.id.edt_phone_numbers)
    EditText edt_phone_numbers;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.country_code)
    CountryCodePicker country_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesapal);
        ButterKnife.bind(this);
        sessionmanager = new SessionManager(PsaPalActivity.this);
        apiManagerNew = new ApiManagerNew(PsaPalActivity.this, this);
        progressDialog = new ProgressDialog(PsaPalActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        findViewById(R.id.llBacks).setOnClickListener((e) -> {
            finish();
        });


        HashMap<String, String> params = new HashMap<>();
        // The stored number is prefixed with the literal "254". For example, a stored "700000000"
        // is sent as "254700000000".
        params.put("phone", "254" + sessionmanager.getUserDetails().get("user_phone_number"));
        // payment_method_id is the constant string "4" in both requests. Amount and
        // payment_option_id come from the "TOP_UP_AMOUNT" and "payment_option_id" extras of the
        // launching intent.
        params.put("payment_method_id", "4");
        params.put("amount", getIntent().getExtras().getString("TOP_UP_AMOUNT"));
        params.put("payment_option_id", getIntent().getExtras().getString("payment_option_id"));
        params.put("calling_from", "USER");

        try {
            // Sent before the user types anything, under the "ONLINE_PAYMENT_WALLET" tag.
            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionmanager);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only sets the picker's displayed country; the phone parameter takes its prefix from the
        // literal 254, not from the picker.
        country_code.setCountryForNameCode("KE");


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Empty input shows a toast and sends nothing.
                if (edt_phone_numbers.getText().toString().isEmpty()) {
                    Toast.makeText(PsaPalActivity.this, "Enter phone number", Toast.LENGTH_SHORT).show();
                } else {

                    HashMap<String, String> params = new HashMap<>();
                    // The int 254 joined to a String yields text, so input "700000000" becomes
                    // "254700000000".
                    params.put("phone", 254+edt_phone_numbers.getText().toString());
                    params.put("payment_method_id", "4");
                    params.put("amount", getIntent().getExtras().getString("TOP_UP_AMOUNT"));
                    params.put("payment_option_id", getIntent().getExtras().getString("payment_option_id"));
                    params.put("calling_from", "USER");


                    if (edt_phone_numbers.getText().toString().equals("")) {
                        Toast.makeText(PsaPalActivity.this, "Please enter phone number", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", params, sessionmanager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

            }
        });

    }


    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the dialog; every other state dismisses it.
        if (state == 0) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFetchComplete(Object output, String task) {


        // The task tag is not checked. Every successful reply, from onCreate or from the button,
        // is parsed as PesaoModel and opens a new PsaPalWeb.
        PesaoModel pesaoModel = SingletonGson.getInstance().fromJson(output + "", PesaoModel.class);
        id = pesaoModel.data.transaction_id;
        furl = pesaoModel.data.fail_url;
        surl = pesaoModel.data.success_url;

        // Request code 112 is the one onActivityResult matches. payment_option_id is forwarded
        // because PsaPalWeb needs it for its status query.
        startActivityForResult(new Intent(this, PsaPalWeb.class).putExtra("id", id).putExtra("furl", furl).putExtra("surl", surl).
                putExtra("payment_option_id", getIntent().getExtras().getString("payment_option_id")).putExtra("url", pesaoModel.data.url), 112);
    }

    @Override
    public void onFetchResultZero(String message, String task) {
        // A zero result shows the server's message as a toast, and no web page is opened.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gson model of the make-payment reply; data supplies the url, transaction_id, success_url and
     * fail_url passed on to PsaPalWeb.
     */
    public class PesaoModel {

        public String result;
        public String version;
        public String message;
        public Data data;

        public class Data {

            public String url;
            public String transaction_id;
            public String success_url;
            public String status;
            public String fail_url;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 112 with RESULT_OK is handled. A cancelled web screen, such as one closed
        // with back, leaves this activity open without a result.
        if (requestCode == 112) {
            if (resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    try {
                        // A null intent or a missing STATUS throws, and the empty catch keeps the
                        // activity open. Values other than "SUCCESS" or "FAILED" are ignored in
                        // the same way.
                        String stringExtra = data.getExtras().getString("STATUS");
                        if (stringExtra.equals("SUCCESS")) {
                            Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("STATUS", "SUCCESS");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (stringExtra.equals("FAILED")) {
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
}
