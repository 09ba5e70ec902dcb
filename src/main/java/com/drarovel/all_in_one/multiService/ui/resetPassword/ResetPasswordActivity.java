/*
 * Lets a user set a new password at the end of a forgot-password flow. The user types the password
 * twice, and each field has its own show/hide icon pair. On submit the screen posts the password,
 * a channel flag ("EMAIL" or "PHONE") and the verifier string it received from the launching
 * intent. ApiManagerNew reports back through the APIFETCHER callbacks: onAPIRunningState drives
 * the loading indicator, onFetchComplete shows the server message and closes this screen and the
 * earlier flow screens, and onFetchResultZero shows the returned text. initialization must run
 * after ButterKnife.bind, because it styles views that the binding fills in.
 */
package com.drarovel.all_in_one.multiService.ui.resetPassword;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelForgotPassword;
import com.drarovel.all_in_one.multiService.ui.forgotpassword.NewForgotPassoword;
import com.drarovel.all_in_one.multiService.ui.loginScreen.NewLoginActivity;
import com.drarovel.all_in_one.multiService.ui.otpScreen.OtpScreenActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

/**
 * Acts as its own API listener, so every request made here reports back through the three
 * callbacks below.
 */
public class ResetPasswordActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Each pair works as one toggle: a click hides the tapped icon and shows its partner, so only
     * one icon of a pair is visible at a time.
     */
    ImageView passwordshow, passwordhide;
    ImageView passwordshow2, passwordhide2;
    @Bind(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    EditText edt_pass_login, edt_confirm_pass_login;
    @Bind(R.id.resetPassword)
    Button resetPassword;
    /**
     * Holds the "VERIFIER_DATA" intent extra; if the extra is absent this is null and the request
     * later sends the text "null".
     */
    String verifierData;
    ProgressDialog progressDialog;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;

    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.loginBtn)
    TextView loginBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        initialization();
    }

    /**
     * Passes this activity to both ApiManagerNew constructor arguments, then styles the bound
     * views with the session's primary colour.
     */
    private void initialization() {
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        passwordshow = findViewById(R.id.passwordshow);
        passwordhide = findViewById(R.id.passwordhide);

        passwordshow2 = findViewById(R.id.passwordshow2);
        passwordhide2 = findViewById(R.id.passwordhide2);
        edt_pass_login = findViewById(R.id.edt_pass_login);
        edt_confirm_pass_login = findViewById(R.id.edt_confirm_pass_login);
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, which
        // would abort onCreate here.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        verifierData = getIntent().getStringExtra("VERIFIER_DATA");
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        resetPassword.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        text.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        // The hide icon masks the field again with PasswordTransformationMethod and brings the
        // show icon back.
        passwordhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordshow.setVisibility(View.VISIBLE);
                passwordhide.setVisibility(View.GONE);
                edt_pass_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // The show icon reveals plain text; HideReturnsTransformationMethod leaves ordinary
        // characters unmasked.
        passwordshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordhide.setVisibility(View.VISIBLE);
                passwordshow.setVisibility(View.GONE);
                edt_pass_login.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the login screen without finishing this one, so Back returns here.
               startActivity(new Intent(ResetPasswordActivity.this, NewLoginActivity.class));
    }
});
        passwordhide2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordshow2.setVisibility(View.VISIBLE);
                passwordhide2.setVisibility(View.GONE);
                edt_confirm_pass_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        passwordshow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordhide2.setVisibility(View.VISIBLE);
                passwordshow2.setVisibility(View.GONE);
                edt_confirm_pass_login.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });
    }

    @OnClick(R.id.backBtn)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.resetPassword)
    public void onClickContinueButton() {
        try {
            if (!edt_pass_login.getText().toString().equals("") && !edt_confirm_pass_login.getText().toString().equals("")) {
                if (edt_pass_login.getText().toString().equals("" + edt_confirm_pass_login.getText().toString())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("password", "" + edt_pass_login.getText().toString());
                    // The channel follows the app config's email-OTP registration flag, yet the
                    // verifier string is always sent under the "phone" key whichever channel is
                    // chosen.
                    if (sessionManager.getAppConfig().getData().getRegister().isUser_email_otp()) {
                        map.put("for", "EMAIL");
                    } else {
                        map.put("for", "PHONE");
                    }
                    map.put("phone", "" + verifierData);
                    // Uses the secret-only post variant with tag "FORGOT_PASSWORD"; the outcome
                    // arrives later through the callbacks, not from this call.
                    apiManagerNew._post_with_secreteonly("FORGOT_PASSWORD", "https://backend.example/public/api/user/forgotpassword", map, sessionManager);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.password_doees_not_matches), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_enter_password), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAPIRunningState(int state, String tag) {

        if (state == 0) {
            progressIndicator.smoothToShow();
        } else if (progressIndicator.isShown()) {
            progressIndicator.smoothToHide();
        } else if (progressIndicator.isShown()) {
            progressIndicator.smoothToHide();
        }
    }

    @Override
    public void onFetchComplete(Object responseObject, String tag) {
        progressIndicator.smoothToHide();
        try {
            ModelForgotPassword modelForgotPassword = SingletonGson.getInstance().fromJson("" + responseObject, ModelForgotPassword.class);
            Toast.makeText(this, "" + modelForgotPassword.getMessage(), Toast.LENGTH_SHORT).show();
            // The earlier forgot-password and OTP screens, when still open, are closed through
            // their static references before this one.
            if (NewForgotPassoword.activity != null) {
                NewForgotPassoword.activity.finish();
            }
            if (OtpScreenActivity.activity != null) {
                OtpScreenActivity.activity.finish();
            }
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFetchResultZero(String responseObject, String tag) {
        progressIndicator.smoothToHide();
        Toast.makeText(this, "" + responseObject, Toast.LENGTH_SHORT).show();
    }
}
