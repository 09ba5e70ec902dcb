/*
 * Reads the expected code and the sign-up or reset details from the launching intent. It checks
 * the typed code either locally or by Firebase phone sign-in, then branches in verified(). The
 * sign-up branch chains two backend calls through the APIFETCHER callbacks. REGISTER returns an
 * access token that is stored first, because the following USER_DETAILS call goes out through the
 * same SessionManager. That answer fills the login session and opens the home as a fresh task. The
 * static activity field lets another screen finish this one, and onDestroy clears it only while it
 * still points here.
 */
package com.drarovel.all_in_one.multiService.ui.otpScreen;

import android.app.Activity;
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
import com.drarovel.all_in_one.multiService.ui.resetPassword.ResetPasswordActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.File;
import java.util.HashMap;

/**
 * Takes the one-time code sent to VERIFY_DATA (a phone number or an email). The code is checked
 * against CODE, or, when the code went by Firebase SMS (no CODE, a verificationId), by Firebase.
 * Once it matches: for a password reset (VERIFIER_TYPE "2") the reset screen opens for that phone
 * or email; for a sign-up the REGISTER_REQUEST (with its IMAGE_REQUEST files) is registered, the
 * new user is signed in and the home opens. AUTOFILL fills the code in.
 */
public class OtpScreenActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /** The open code screen, which the reset screen finishes when the password changed. */
    public static Activity activity;

    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    /**
     * Expected code from the CODE extra. When it is null and a verificationId is present, the
     * Firebase check is used instead.
     */
    private String code;
    private EditText codeField;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_screen);
        activity = this;
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        code = getIntent().getStringExtra("CODE");
        codeField = findViewById(R.id.otp_screen_code);
        progress = findViewById(R.id.otp_screen_progress);
        ((TextView) findViewById(R.id.otp_screen_sent_to)).setText(getString(R.string.code_sent_to, getIntent().getStringExtra("VERIFY_DATA")));
        // AUTOFILL only fills the field; the user still has to tap verify.
        if (getIntent().getBooleanExtra("AUTOFILL", false) && code != null) {
            codeField.setText(code);
        }
        findViewById(R.id.otp_screen_back).setOnClickListener(v -> finish());
        findViewById(R.id.otp_screen_verify).setOnClickListener(v -> verify());
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced activity, so the field is cleared only when
        // it still refers to this one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void verify() {
        String typed = codeField.getText().toString().trim();
        if (typed.isEmpty()) {
            Toast.makeText(this, R.string.enter_otp, Toast.LENGTH_SHORT).show();
        } else if (code == null && getIntent().getStringExtra("verificationId") != null) {
            FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(getIntent().getStringExtra("verificationId"), typed))
                    .addOnCompleteListener(this, task -> {
                        if (task.isSuccessful()) {
                            verified();
                        } else {
                            Toast.makeText(this, R.string.invalid_otp, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (typed.equals(code)) {
            verified();
        } else {
            Toast.makeText(this, R.string.invalid_otp, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("unchecked")
    private void verified() {
        // Only the exact string "2" means a reset. The reset screen gets VERIFY_DATA under the key
        // VERIFIER_DATA. This screen stays open so the reset screen can finish it through
        // activity.
        if ("2".equals(getIntent().getStringExtra("VERIFIER_TYPE"))) {
            startActivity(new Intent(this, ResetPasswordActivity.class).putExtra("VERIFIER_DATA", getIntent().getStringExtra("VERIFY_DATA")));
            return;
        }
        // Both maps come back from the intent as serialized HashMaps; the casts are unchecked,
        // hence the suppression.
        HashMap<String, String> request = (HashMap<String, String>) getIntent().getSerializableExtra("REGISTER_REQUEST");
        HashMap<String, File> images = (HashMap<String, File>) getIntent().getSerializableExtra("IMAGE_REQUEST");
        // With no images, the plain form post is used; otherwise the image variant carries the
        // files. Both use the tag REGISTER, so onFetchComplete handles them alike.
        if (images == null || images.isEmpty()) {
            apiManager._post_with_secreteonly("REGISTER", Apis.EndPoints.REGISTER, request, sessionManager);
        } else {
            apiManager._post_image_with_secreteonly("REGISTER", Apis.EndPoints.REGISTER, request, images, sessionManager);
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the spinner; any other state hides it.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Any tag other than REGISTER is treated as the USER_DETAILS answer.
        if (tag.equals("REGISTER")) {
            // The token is saved before the details request is posted with the same session.
            sessionManager.setAccessToken("" + SingletonGson.getInstance().fromJson("" + data, ModelSignupLogin.class).getData().getAccess_token());
            HashMap<String, String> device = new HashMap<>();
            // Describes the device in the details request: device "1", the SDK level, the
            // manufacturer and the model.
            device.put("device", "1");
            device.put("operating_system", "" + Build.VERSION.SDK_INT);
            device.put("manufacture", "" + Build.MANUFACTURER);
            device.put("model", "" + Build.MODEL);
            apiManager._post("USER_DETAILS", Apis.EndPoints.USER_DETAILS, device, sessionManager);
        } else {
            ModelUserDetails.DataBean user = SingletonGson.getInstance().fromJson("" + data, ModelUserDetails.class).getData();
            // Passes the user's fields in createLoginSession's order, with an empty string as the
            // thirteenth argument.
            sessionManager.createLoginSession("" + user.getId(), user.getFirst_name(), user.getLast_name(), user.getEmail(), user.getPassword(),
                    user.getUserPhone(), user.getPhone_code(), user.getUserProfileImage(), user.getUser_gender(), user.getSmoker_type(),
                    user.getAllow_other_smoker(), user.getUserSignupType(), "", user.getIsoCode());
            // Marks the session as a logged-in, non-guest user before the home opens.
            sessionManager.makeguestuser(false);
            sessionManager.makUserLoggedIn(true);
            // CLEAR_TASK with NEW_TASK drops the sign-up screens from the back stack, so going
            // back from the home does not return here.
            startActivity(new Intent(this, MultiHomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
