/*
 * Checks the typed details, builds the register request from them and the configured country, and
 * at first sends only a request for a one-time code for the phone. The code reply is parsed,
 * decrypted when the configuration asks for it, and handed with the unsent register request to
 * OtpScreenActivity. The request field carries the details from submit to onFetchComplete.
 */
package com.drarovel.all_in_one.multiService.ui.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.model.ModelOTPVerifier;
import com.drarovel.all_in_one.multiService.ui.otpScreen.OtpScreenActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * Sign-up in the first theme: name, email, phone (in the configuration's first country) and a
 * password of 6 characters or more. The phone must not be registered yet: it gets a one-time code
 * (OTP type 1), and the code screen registers the account once the code is typed.
 */
public class SignUpScreenActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    private EditText firstName, lastName, email, phone, password;
    private ProgressBar progress;
    /**
     * The configuration's first country: its phone code prefixes the typed number and its id is
     * sent as country_id.
     */
    private ModelAppConfiguration.DataBean.CountriesBean country;
    /**
     * Filled by submit and read when the code arrives; each submit replaces it with the latest
     * details.
     */
    private HashMap<String, String> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        // The configuration must list one country at least; an empty list throws
        // IndexOutOfBoundsException here.
        country = sessionManager.getAppConfig().getData().getCountries().get(0);
        firstName = findViewById(R.id.sign_up_first_name);
        lastName = findViewById(R.id.sign_up_last_name);
        email = findViewById(R.id.sign_up_email);
        phone = findViewById(R.id.sign_up_phone);
        password = findViewById(R.id.sign_up_password);
        progress = findViewById(R.id.sign_up_progress);
        ((TextView) findViewById(R.id.sign_up_country_code)).setText(country.getPhonecode());
        findViewById(R.id.sign_up_back).setOnClickListener(v -> finish());
        findViewById(R.id.sign_up_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Names, email and phone are trimmed, but the password is used as typed, so spaces count
        // toward its six characters.
        String first = firstName.getText().toString().trim();
        String mail = email.getText().toString().trim();
        String number = phone.getText().toString().trim();
        // The last name is not checked and may be empty.
        if (first.isEmpty() || mail.isEmpty() || number.isEmpty() || password.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.required_field_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        // For example "abc12" has 5 characters and is refused; "abc123" passes.
        if (password.getText().toString().length() < 6) {
            Toast.makeText(this, R.string.password_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        request = new HashMap<>();
        request.put("first_name", first);
        request.put("last_name", lastName.getText().toString().trim());
        request.put("email", mail);
        // Code and number are joined with no separator: a phone code P and the number 5550100 give
        // P5550100, the same string the code is requested for.
        request.put("phone", country.getPhonecode() + number);
        request.put("password", password.getText().toString());
        request.put("country_id", "" + country.getId());
        request.put("device", "1");
        HashMap<String, String> otp = new HashMap<>();
        otp.put("type", "1");
        otp.put("for", "PHONE");
        otp.put("user_name", country.getPhonecode() + number);
        // The callbacks below ignore the tag and this is the activity's only call, so every reply
        // they get is taken as this one.
        apiManager._post_with_secreteonly("OTP", Apis.EndPoints.OTP, otp, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        ModelOTPVerifier otp = SingletonGson.getInstance().fromJson("" + data, ModelOTPVerifier.class);
        String code = otp.getData().getOtp();
        try {
            // Only when the configuration's encrypt flag is set is the code decrypted with the
            // session's key and IV; otherwise it is passed on as received.
            if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                code = DecryptUtils.decrypt(code, DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                        DecryptUtils.generateIVnew(sessionManager.getIv()));
            }
        } catch (Exception e) {
            // A failed decryption shows the exception's message and does not open the code screen.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The code screen gets the register request, the plain code, the full phone as VERIFY_DATA
        // and the reply's autofill flag; the keys must match what that screen reads,
        // VERIFIER_MODDE spelled as it is.
        startActivity(new Intent(this, OtpScreenActivity.class)
                .putExtra("REGISTER_REQUEST", request)
                .putExtra("CODE", code)
                .putExtra("VERIFIER_MODDE", 1)
                .putExtra("VERIFY_DATA", request.get("phone"))
                .putExtra("VERIFIER_TYPE", "1")
                .putExtra("AUTOFILL", otp.getData().isAuto_fill()));
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
