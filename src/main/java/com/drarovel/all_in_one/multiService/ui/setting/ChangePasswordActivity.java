/*
 * Changes the signed-in user's password from three fields: old, new and confirmation. After local
 * checks, the old and new passwords are sent either as typed or encrypted with DecryptUtils, using
 * the session's key and IV when the config's encrypt/decrypt flag is on. The request goes out with
 * the "CHANGE_PASSWORD" tag. ApiManagerNew then calls back: onAPIRunningState toggles the loading
 * indicator, onFetchComplete toasts the server message and closes the screen, and
 * onFetchResultZero toasts the returned text.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelChangePassword;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private final String TAG = "ChangePasswordActivity";
    @Bind(R.id.llBackChangePassword)
    LinearLayout llBackChangePassword;

    @Bind(R.id.root)
    LinearLayout root;

    @Bind(R.id.llDoneChangePassword)
    LinearLayout llDoneChangePassword;

    @Bind(R.id.edtOPass)
    EditText edtOPass;

    @Bind(R.id.edtNPass)
    EditText edtNPass;

    @Bind(R.id.edtCPass)
    EditText edtCPass;
    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;
    @Bind(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        // The indicator's style and colour come from the session; a malformed colour string makes
        // Color.parseColor throw during onCreate.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        llDoneChangePassword.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        llBackChangePassword.setOnClickListener(view -> {
            finish();
        });
        // Checks run in order: any empty field gives the required-field toast; otherwise new and
        // confirmation must be equal. The old password is never compared with the new one, and the
        // confirmation value itself is never sent.
        llDoneChangePassword.setOnClickListener(view -> {
            if (edtOPass.getText().toString().equals("") || edtNPass.getText().toString().equals("") || edtCPass.getText().toString().equals("")) {
                Toast.makeText(this, "" + getResources().getString(R.string.required_field_missing), Toast.LENGTH_SHORT).show();
            } else {
                if (edtNPass.getText().toString().equals("" + edtCPass.getText().toString())) {
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        boolean encryptEnabled;
                        try {
                            encryptEnabled = sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration();
                        } catch (Exception e) {
                            // Fall back to plain values when the config cannot be read
                            encryptEnabled = false;
                        }
                        // Both passwords are encrypted separately, and the key and IV are rebuilt
                        // from the session values for each one.
                        if (encryptEnabled) {
                            //Encrypt_decrypt_configuration เป็น true
                            map.put("old_password", "" + DecryptUtils.encrypt(edtOPass.getText().toString(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                    DecryptUtils.generateIVnew(sessionManager.getIv())));
                            map.put("new_password", "" + DecryptUtils.encrypt(edtNPass.getText().toString(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                    DecryptUtils.generateIVnew(sessionManager.getIv())));
                        } else {
                            map.put("old_password", "" + edtOPass.getText().toString());
                            map.put("new_password", "" + edtNPass.getText().toString());
                        }


                        // Any exception from encryption or from posting is only logged, so the
                        // user sees no message.
                        apiManager._post("CHANGE_PASSWORD", "https://backend.example/public/api/user/change-password", map, sessionManager);
                    } catch (Exception e) {
                        DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                    }
                } else {
                    Toast.makeText(this, R.string.password_doesnt_match, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        if (state == 0) {
            progressIndicator.smoothToShow();
        } else {
            if (progressIndicator.isShown()) {
                progressIndicator.smoothToHide();
            }
        }
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        ModelChangePassword modelChangePassword = SingletonGson.getInstance().fromJson("" + data, ModelChangePassword.class);
        Toast.makeText(this, "" + modelChangePassword.getMessage(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        Toast.makeText(this, "" + data, Toast.LENGTH_SHORT).show();

    }
}
