/*
 * Gates the multi-service app behind a preview PIN that is exchanged for merchant keys. onCreate
 * pushes any stored base URL to ConfigManager, and when both merchant keys are already in
 * SessionManager it opens MultiServiceSplashScreen at once. Otherwise the login button saves the
 * typed PIN and posts it through ApiManagerNew under the tag PREVIEW_LOGIN. This activity is the
 * listener for that request: onFetchComplete stores the returned keys, logo and colour and opens
 * the splash screen, while onFetchResultZero shows the server message.
 */
package com.drarovel.all_in_one;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.common.ModelPreviewLogin;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class PreviewLoginActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager ;
    ProgressDialog progressDialog;
    EditText password_edt;
    TextView login;

    String KeyValue = "GmqnfsQzTGQAewFHMsI15SmBMO+3DPrWO1pLGssqz+nsg0HX8sigH5Cwh+viRdTjUUQIVVIy1sxD30Q5EYszUnegWxw/UHHc6Hwmyd0FsQKeKZb8bAvA0T+cUvRey8be6ahh9lKdI3JDVp0HMgnG4HhI5TDVmfzDHK3lxXYaIin08RSPuZi0C0ymmIxv6l/D73W5M9zTBgz6OdY71/tOxLJduxBlrI9QjMks25ykApywkUQc6T/NUpxbj6xC044SEizhKTF7dUWc0O0dFGV1iJUYibcDj71B/iUCaH6dXdN17j2YlOH/ylGFfyxgX+jl/XEjQnbE5TCCXuRjghTrZla4qDcqdBck4fvtb4YycpTzVo77LXwkyskVVcEdlnxzoxdvqcxyn10RXYf7wXjWvFOAzuf20aLoPjI1qyXhndJTJo9sVZ2FH+D8DHQ9fqOA/HBXvOwz/IuSr50NynwCTHUkLh9pdr42dLotVDRHg1SfJHpNNT43qd4PVjeSNOCSGK85UqlkmHvWPTj9EK8vAyl2lPxq3nW/pV8ua+DtXTRyeAaGBNqPn/7fsLul8+UlF2T7NV02xDfdXeEhX6yHJ78bUaEeX3/VCZfJtn1GAis3ckmVQTrTZsm5qPKK5VeHbOVIp8T4/1WPigaU5jP3el1ARyShlx9IqnYgRs2MZRNeU2zL78KSq3c+oSM0Piuf";
    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_login);

        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        password_edt = findViewById(R.id.password_edt);
        login = findViewById(R.id.login);
        decrypt = findViewById(R.id.decrypt);

        // Only a non-empty stored base URL reaches ConfigManager; an empty one makes no setBaseUrl
        // call at all.
        if(!sessionManager.getBaseUrl().equalsIgnoreCase("")) {
            ConfigManager.setBaseUrl(sessionManager.getBaseUrl() + "");

        }

        // Both keys must be non-empty for the shortcut, so with only one stored the PIN screen
        // still shows. finish() does not return from onCreate, so the listeners below are still
        // set up.
        if(!sessionManager.getMerchantPublicKey().equalsIgnoreCase("") && !sessionManager.getMerchantSecretKey().equalsIgnoreCase("")) {
            startActivity(new Intent(PreviewLoginActivity.this, MultiServiceSplashScreen.class));
            finish();
        }


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is saved before the request goes out, so it stays stored even when the
                // call fails.
                sessionManager.setPreviewPin(""+ password_edt.getText().toString());
                try {


                    // The dialog is dismissed in onFetchComplete or onFetchResultZero, whichever
                    // one the request ends in.
                    progressDialog.show();
                    HashMap<String, String> map = new HashMap<>();
                    // An empty field is still sent, as an empty access_pin.
                    map.put("access_pin",""+ password_edt.getText().toString());
                    apiManagerNew._postPreviewLogin("PREVIEW_LOGIN", "https://backend.example/public/api/get-secret-keys", map, sessionManager);

                } catch (Exception e) {
                    Toast.makeText(PreviewLoginActivity.this, ""+ e.getMessage(), Toast.LENGTH_SHORT).show();
                    DrarovelLog.logE("PreviewActivity", "Exception caught while calling API " + e.getMessage());
                }
            }
        });

        // Round-trip check of the stored secret key and IV
        decrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds the key and IV from the values SessionManager holds, then encrypts a
                    // fixed text with them.
                    String cipher = DecryptUtils.encrypt("hello world", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),  DecryptUtils.generateIVnew(sessionManager.getIv()));

                    Log.e("###", "" + "" + "xUrtQPTKfgkR6PQoFis56w==");

                    // Decrypts a fixed Base64 literal with the same key and IV. Any failure in
                    // building the key or in decryption falls to the catch, which only prints the
                    // stack trace.
                    String decrypted = DecryptUtils.decrypt("" + "xUrtQPTKfgkR6PQoFis56w==", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));

                    String decrypted2 = DecryptUtils.decrypt("" + "xUrtQPTKfgkR6PQoFis56w==", DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                    Log.e("###", decrypted + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    TextView decrypt;
    @Override
    public void onFetchComplete(Object data, String apiName) {

        // data is turned into a String by concatenation, so Gson parses whatever its toString()
        // gives.
        ModelPreviewLogin modelPreviewLogin = SingletonGson.getInstance().fromJson("" + data, ModelPreviewLogin.class);

        progressDialog.dismiss();
        // Concatenating with an empty string stores a null field as the text null. The non-empty
        // checks in onCreate count that text as a stored key.
        sessionManager.setMerchantPublicKey(""+ modelPreviewLogin.data.merchantPublicKey);
        sessionManager.setMerchantSecretKey(""+ modelPreviewLogin.data.merchantSecretKey);
        sessionManager.setBusinessLogo(""+ modelPreviewLogin.data.getUser_app_logo());
        sessionManager.setPrimaryColor(""+ modelPreviewLogin.data.getPrimary_color_user());
        // With the keys now stored, later launches take the shortcut in onCreate and skip this
        // screen.
        startActivity(new Intent(PreviewLoginActivity.this, MultiServiceSplashScreen.class));
        finish();

    }

    @Override
    public void onFetchResultZero(String msg, String apiName) {
        // Nothing is stored on failure, so the user can edit the PIN and tap login again.
        progressDialog.dismiss();
        Toast.makeText(this, ""+ msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAPIRunningState(int state, String apiName) { }
}
