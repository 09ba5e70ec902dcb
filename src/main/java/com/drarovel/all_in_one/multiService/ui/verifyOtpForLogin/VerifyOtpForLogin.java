package com.drarovel.all_in_one.multiService.ui.verifyOtpForLogin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelSignupLogin;
import com.drarovel.all_in_one.multiService.model.ModelUserDetails;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * Log-in by one-time code: the code the log-in screen had sent to "Phone" ("otp") must be typed;
 * then the phone's account signs in (login/otp), its details are kept and the home opens.
 */
public class VerifyOtpForLogin extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    private EditText codeField;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_screen);
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        codeField = findViewById(R.id.otp_screen_code);
        progress = findViewById(R.id.otp_screen_progress);
        ((TextView) findViewById(R.id.otp_screen_sent_to)).setText(getString(R.string.code_sent_to, getIntent().getStringExtra("Phone")));
        findViewById(R.id.otp_screen_back).setOnClickListener(v -> finish());
        findViewById(R.id.otp_screen_verify).setOnClickListener(v -> {
            if (!codeField.getText().toString().trim().equals(getIntent().getStringExtra("otp"))) {
                Toast.makeText(this, R.string.invalid_otp, Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", "" + getIntent().getStringExtra("Phone"));
            params.put("otp", codeField.getText().toString().trim());
            params.put("device", "1");
            params.put("operating_system", "" + Build.VERSION.SDK_INT);
            params.put("manufacture", "" + Build.MANUFACTURER);
            params.put("model", "" + Build.MODEL);
            apiManager._post_with_secreteonly("LOGIN_WITH_OTP", Apis.EndPoints.LOGIN_WITH_OTP, params, sessionManager);
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        if (tag.equals("LOGIN_WITH_OTP")) {
            sessionManager.setAccessToken("" + SingletonGson.getInstance().fromJson("" + data, ModelSignupLogin.class).getData().getAccess_token());
            apiManager._post("USER_DETAILS", Apis.EndPoints.USER_DETAILS, new HashMap<>(), sessionManager);
        } else {
            ModelUserDetails.DataBean user = SingletonGson.getInstance().fromJson("" + data, ModelUserDetails.class).getData();
            sessionManager.createLoginSession("" + user.getId(), user.getFirst_name(), user.getLast_name(), user.getEmail(), user.getPassword(),
                    user.getUserPhone(), user.getPhone_code(), user.getUserProfileImage(), user.getUser_gender(), user.getSmoker_type(),
                    user.getAllow_other_smoker(), user.getUserSignupType(), "", user.getIsoCode());
            sessionManager.makeguestuser(false);
            sessionManager.makUserLoggedIn(true);
            startActivity(new Intent(this, MultiHomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
