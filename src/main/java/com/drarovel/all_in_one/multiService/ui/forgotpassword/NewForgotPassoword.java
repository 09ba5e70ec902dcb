/*
 * onCreate reads from the app config whether codes go to email and adapts the input: an email
 * field, or a phone field prefixed with the first configured country's dial code. sendCode posts
 * the OTP request, and onFetchComplete takes the returned code, decrypts it with the session key
 * and IV when the config turns encryption on, and hands it with the target and mode to
 * OtpScreenActivity. The static activity reference is set in onCreate and cleared in onDestroy
 * only while it still points to this instance.
 */
package com.drarovel.all_in_one.multiService.ui.forgotpassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelOTPVerifier;
import com.drarovel.all_in_one.multiService.ui.otpScreen.OtpScreenActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * First step of the forgot-password flow: the user's phone number (or email, when the app
 * verifies emails) gets a one-time code for a password reset (OTP type 2), and the code screen
 * opens; its last step (ResetPasswordActivity) closes this screen through {@link #activity}.
 */
public class NewForgotPassoword extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /** The open forgot-password screen, which the reset screen finishes when the password changed. */
    public static Activity activity;

    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    private boolean email;
    private TextView countryCode;
    private EditText value;
    private ProgressBar progress;
    /**
     * The full target the code was sent to, kept so the code screen verifies the same value that
     * was typed.
     */
    private String sentTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        activity = this;
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        email = sessionManager.getAppConfig().getData().getRegister().isUser_email_otp();
        countryCode = findViewById(R.id.forgot_country_code);
        value = findViewById(R.id.forgot_value);
        progress = findViewById(R.id.forgot_progress);
        if (email) {
            countryCode.setVisibility(View.GONE);
            value.setHint(R.string.enter_email);
            value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            // Phone mode needs at least one configured country; the first one's dial code is the
            // prefix shown and sent.
            countryCode.setText(sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
        }
        findViewById(R.id.forgot_back).setOnClickListener(v -> finish());
        findViewById(R.id.forgot_send).setOnClickListener(v -> sendCode());
    }

    @Override
    protected void onDestroy() {
        // The check keeps the reference of a newer instance when an older one is destroyed after
        // it was created.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void sendCode() {
        String typed = value.getText().toString().trim();
        if (typed.isEmpty()) {
            Toast.makeText(this, email ? R.string.enter_email : R.string.enter_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // Phone targets join dial code and number with nothing between, e.g. "+91" and "98765"
        // give "+9198765".
        sentTo = email ? typed : countryCode.getText().toString() + typed;
        HashMap<String, String> params = new HashMap<>();
        // Type 2 is the password-reset kind, the same value passed on as VERIFIER_TYPE.
        params.put("type", "2");
        params.put("for", email ? "EMAIL" : "PHONE");
        params.put("user_name", sentTo);
        // Posted under the tag OTP; the reply arrives in onFetchComplete or onFetchResultZero.
        apiManager._post_with_secreteonly("OTP", Apis.EndPoints.OTP, params, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the spinner, any other state hides it.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        ModelOTPVerifier otp = SingletonGson.getInstance().fromJson("" + data, ModelOTPVerifier.class);
        String code = otp.getData().getOtp();
        // With encryption on the code arrives encrypted and is decrypted with the stored key and
        // IV; a failure shows the error and does not open the code screen.
        if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
            try {
                code = DecryptUtils.decrypt(code, DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                        DecryptUtils.generateIVnew(sessionManager.getIv()));
            } catch (Exception e) {
                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // VERIFIER_MODDE is 2 for email and 1 for phone, and AUTOFILL passes on the reply's flag
        // for whether the code screen may fill the code in itself.
        startActivity(new Intent(this, OtpScreenActivity.class)
                .putExtra("CODE", code)
                .putExtra("VERIFIER_TYPE", "2")
                .putExtra("VERIFIER_MODDE", email ? 2 : 1)
                .putExtra("VERIFY_DATA", sentTo)
                .putExtra("AUTOFILL", otp.getData().isAuto_fill()));
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
