/*
 * Checks the new password typed twice, then posts it with the account named in the intent to the
 * forgot-password endpoint; a successful reply confirms and closes the screen, a refused one shows
 * the server's message, and the progress bar follows the call.
 */
package com.drarovel.all_in_one.multiService.ui.updatePassword;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.util.HashMap;

/**
 * Sets a new password for the account whose PHONE (VERIFIER_MODE "PHONE") or email the log-in
 * screen has just verified; the password is typed twice and must be 6 characters or more. On
 * success the screen closes, back to the log-in.
 */
public class UpdatePassowrdActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    private EditText password;
    private EditText confirm;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        password = findViewById(R.id.update_password);
        confirm = findViewById(R.id.update_password_confirm);
        progress = findViewById(R.id.update_password_progress);
        findViewById(R.id.update_password_back).setOnClickListener(v -> finish());
        findViewById(R.id.update_password_save).setOnClickListener(v -> save());
    }

    private void save() {
        String typed = password.getText().toString();
        // The checks run in order and only the first failure is shown: "abc" against "abd" reports
        // the mismatch, not the short length.
        if (typed.isEmpty() || confirm.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.required_field_missing, Toast.LENGTH_SHORT).show();
        } else if (!typed.equals(confirm.getText().toString())) {
            Toast.makeText(this, R.string.password_doesnt_match, Toast.LENGTH_SHORT).show();
        } else if (typed.length() < 6) {
            Toast.makeText(this, R.string.password_too_short, Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Both extras are sent as they came; a missing one goes out as the text null. The
            // PHONE extra fills phone whatever the mode.
            params.put("for", "" + getIntent().getStringExtra("VERIFIER_MODE"));
            params.put("phone", "" + getIntent().getStringExtra("PHONE"));
            params.put("password", typed);
            // The callbacks ignore this tag, and this is the screen's only call.
            apiManager._post_with_secreteonly("FORGOT_PASSWORD", Apis.EndPoints.FORGOT_PASSWORD, params, sessionManager);
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the bar; any other state hides it.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Any successful reply, whatever it holds, shows the fixed message and finishes,
        // uncovering the screen below.
        Toast.makeText(this, R.string.password_updated, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // "" + message shows the text null when no message came back.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
