/*
 * Collects a phone number or email, asks the backend for a one-time code through ApiManagerNew,
 * and returns the verified value once the typed code matches. sendCode posts the request.
 * onFetchComplete, the APIFETCHER callback, stores the returned code with the value and country it
 * was sent for, and the verify button compares against that stored snapshot. The code field and
 * verify button are shown only after a send succeeds. sentCode is null until then, so verifying
 * earlier only shows the invalid-code toast.
 */
package com.drarovel.all_in_one.multiService.ui.otpScreen;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;

/**
 * Verifies a phone number (VERIFIER_MODE "PHONE" or "FIREBASE") or an email address ("EMAIL") with
 * a one-time code: the backend's otp endpoint sends the code for the VERIFIER_TYPE purpose and
 * answers it, and the code typed must match. The verified value goes back to the caller as the
 * "phone_number" extra, with the phone's "country_id", under RESULT_OK.
 */
public class OTPVerifierActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /** For a new or changed number or address, which must not belong to another user. */
    public static final int SIGNUP_VERIFIER = 1;

    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    /**
     * True only when VERIFIER_MODE is exactly "EMAIL". Any other mode, including a missing extra,
     * takes the phone path with a country code prefix.
     */
    private boolean email;
    /**
     * Index into countries() of the country picked in the dialog. It starts at 0, which matches
     * the first country's code shown in onCreate.
     */
    private int country;
    /**
     * Snapshot taken when a code arrives, so editing the value or picking another country
     * afterwards does not change what is returned. For a phone, sentTo is the phone code joined to
     * the typed number: a code of 91 and a typed 98765 give "9198765".
     */
    private int sentCountry;
    private String sentTo;
    private String sentCode;
    private TextView countryCode;
    private EditText value;
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verifier);
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        email = "EMAIL".equals(getIntent().getStringExtra(Apis.keys.VERIFIER_MODE));
        countryCode = findViewById(R.id.country_code);
        value = findViewById(R.id.verify_value);
        code = findViewById(R.id.otp_code);
        if (email) {
            countryCode.setVisibility(View.GONE);
            value.setHint(R.string.enter_email);
            value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            // Defaults to the first configured country. Index 0 is also the initial value of
            // country, so the returned country_id agrees with the code shown.
            countryCode.setText(countries().get(0).getPhonecode());
            countryCode.setOnClickListener(v -> chooseCountry());
        }
        findViewById(R.id.send_otp).setOnClickListener(v -> sendCode());
        findViewById(R.id.verify_otp).setOnClickListener(v -> {
            // Compares the trimmed input with the code from the last successful send.
            if (sentCode != null && sentCode.equals(code.getText().toString().trim())) {
                setResult(RESULT_OK, new Intent().putExtra("phone_number", sentTo)
                        .putExtra("country_id", countries().get(sentCountry).getId()));
                finish();
            } else {
                Toast.makeText(this, R.string.invalid_otp, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the list from the stored app configuration on every call; the indexes kept in country
     * and sentCountry refer to this list.
     */
    private List<ModelAppConfiguration.DataBean.CountriesBean> countries() {
        return sessionManager.getAppConfig().getData().getCountries();
    }

    private void chooseCountry() {
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for (ModelAppConfiguration.DataBean.CountriesBean each : countries()) {
            names.add(each.getPhonecode() + " " + each.getName());
        }
        // which is the tapped row's position. It equals the index in countries() because the rows
        // were added in list order.
        new AlertDialog.Builder(this).setTitle(R.string.select_country).setAdapter(names, (dialog, which) -> {
            country = which;
            countryCode.setText(countries().get(which).getPhonecode());
        }).show();
    }

    private void sendCode() {
        String typed = value.getText().toString().trim();
        if (typed.isEmpty()) {
            Toast.makeText(this, email ? R.string.enter_email : R.string.enter_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Prefixing "" turns a missing VERIFIER_TYPE into the text "null" rather than a null
        // value.
        params.put("type", "" + getIntent().getStringExtra(Apis.keys.VERIFIER_TYPE));
        params.put("for", email ? "EMAIL" : "PHONE");
        // For a phone, user_name is the shown phone code followed by the typed digits, with no
        // separator, the same form later returned as sentTo.
        params.put("user_name", email ? typed : countryCode.getText().toString() + typed);
        apiManager._post("OTP", Apis.EndPoints.OTP, params, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Expects a JSON body with data.otp. The code is kept as a string, so leading zeros
        // survive the comparison.
        sentCode = JsonParser.parseString("" + data).getAsJsonObject().getAsJsonObject("data").get("otp").getAsString();
        // Rebuilds the value the same way sendCode built it, from the fields as they are when the
        // answer arrives.
        sentTo = (email ? "" : countryCode.getText().toString()) + value.getText().toString().trim();
        sentCountry = country;
        code.setVisibility(View.VISIBLE);
        findViewById(R.id.verify_otp).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
