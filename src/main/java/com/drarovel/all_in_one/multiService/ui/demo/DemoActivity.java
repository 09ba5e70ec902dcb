/*
 * Signs a user into a demo account in two network steps and then opens the home screen. The demo
 * button (which needs a phone number) or the confirmed skip dialog posts form and device data
 * under the tag DEMO_LOGIN. onFetchComplete sends that response to getUserDetailFromToken, which
 * stores the returned access token and posts a USER_DETAILS request. The USER_DETAILS response
 * fills the login session in SessionManager and then starts MultiHomeScreenActivity in a cleared
 * task. The progress dialog follows onAPIRunningState, and onFetchResultZero shows the server's
 * text as a toast.
 */
package com.drarovel.all_in_one.multiService.ui.demo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelSignupLogin;
import com.drarovel.all_in_one.multiService.model.ModelUserDetails;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.intoScreen.IntroActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.apporioinfolabs.ats_sdk.ATS;
import com.hbb20.CountryCodePicker;
import com.onesignal.OneSignal;

import java.util.HashMap;

public class DemoActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    EditText demo_namel, demo_last, demo_email, demo_phone;
    CountryCodePicker country_code;
    int click = 0;
    /**
     * Push player id from OneSignal, filled in by the callback registered in initialoization; a
     * request sent before that callback runs carries the initial value.
     */
    String PLAYER_ID = "";
    ApiManagerNew apiManager;
    SessionManager sessionManager;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        ButterKnife.bind(this);
        country_code = findViewById(R.id.country_code);
        country_code.showNameCode(false);
        initialoization();

    }

    private void initialoization() {
        // The lambda runs when OneSignal has ids available, not during this call, and then
        // overwrites PLAYER_ID.
        OneSignal.idsAvailable((playerId, registrationId) -> PLAYER_ID = playerId);
        // This activity is both context and listener, so ApiManagerNew reports progress and
        // results back through the APIFETCHER methods below.
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
    }

    /**
     * Method to go back.
     */
    @OnClick(R.id.back)
    public void onClickBack() {
        finish();
    }

    /**
     * Sends the demo onboarding request once a phone number is entered.
     */
    @OnClick(R.id.demobutton)
    public void onClickDemoButton() {
        // Only the phone field is checked here; an empty name or email is sent as an empty string.
        if (demo_phone.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.please_enter_your_phone), Toast.LENGTH_SHORT).show();
        } else
        {
            HashMap<String, String> map = new HashMap<>();

            map.put("first_name","" +demo_namel.getText().toString());
            map.put("last_name","" +demo_last.getText().toString());
            map.put("email","" +demo_email.getText().toString());
            // Country code and number are joined with no separator, e.g. +91 and 9876543210 give
            // +919876543210.
            map.put("phone_number", country_code.getSelectedCountryCodeWithPlus() + demo_phone.getText().toString());
            map.put("unique_no","" +Settings.Secure.getString(getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID));
            // Concatenating with an empty string turns a null player id or ATS id into the literal
            // text null instead of throwing.
            map.put("player_id","" +PLAYER_ID);
            map.put("apk_version","2.7");
            map.put("ats_id",""+ ATS.getAtsid());
            map.put("device","1");
            map.put("operating_system","" +Build.VERSION.SDK_INT);
            map.put("manufacture","" +Build.MANUFACTURER);
            map.put("model","" +Build.MODEL);
            map.put("package_name","com.example.user");
            try{
                // The DEMO_LOGIN tag comes back as nameFetcher, which routes the response to
                // getUserDetailFromToken.
                apiManager._post_with_secreteonly("DEMO_LOGIN",
                        "https://api.example/public/api/user/demo-onboard",map,sessionManager);

            }catch (Exception e)
            {
                // A failure while sending is only logged; the user gets no message and the screen
                // stays as it is.
                DrarovelLog.logE("TAG","Exception Caught while calling api "+e.getMessage());
            }
        }


    }

    /**
     * Shows the demo instructions dialog.
     */
    @OnClick(R.id.skipbutton)
    public void onCLickSkipButton()
    {
        showInstructionsDialog();

    }


    private void showInstructionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Non-cancelable, so the user must pick OK or Cancel; only OK sends the demo request.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.demo_testing));
        builder.setMessage(getResources().getString(R.string.make_sure))
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    click = 1;
                    callApiForDemo();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());
        builder.create().show();
    }


    /**
     * Sends the same DEMO_LOGIN request as onClickDemoButton but with no phone check and a
     * different key set: a single name instead of first and last, a phone without country code, no
     * ats_id, and the device id under both unique_number and unique_no. Its response takes the
     * same path through onFetchComplete.
     */
    private void callApiForDemo() {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("unique_number", "" + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        hash.put("player_id", "" + PLAYER_ID);
        hash.put("name", "" + demo_namel.getText().toString().trim());
        hash.put("email", "" + demo_email.getText().toString().trim());
        hash.put("phone", "" + demo_phone.getText().toString().trim());
        hash.put("apk_version", "2.7");
        hash.put("device", "1");
        hash.put("operating_system", "" + Build.VERSION.SDK_INT);
        hash.put("manufacture", "" + Build.MANUFACTURER);
        hash.put("model", "" + Build.MODEL);
        hash.put("unique_no", "" + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        hash.put("package_name","com.example.user");
        try {
            apiManager._post_with_secreteonly("DEMO_LOGIN",
                    "https://api.example/public/api/user/demo-onboard",hash,sessionManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * State 0 shows the dialog; any other state cancels it.
     */
    @Override
    public void onAPIRunningState(int state, String nameFetcher) {
        if(state==0)
        {
            progressDialog.show();
        }else {
            progressDialog.cancel();
        }
    }

    @Override
    public void onFetchComplete(Object result, String nameFetcher) {
        // The tag given to each _post call picks the branch; other tags fall through with no
        // action.
        switch (nameFetcher) {
            case "USER_DETAILS":

                    ModelUserDetails modelSignUp = SingletonGson.getInstance().fromJson("" + result, ModelUserDetails.class);
                    // A null or non-numeric country_id is ignored here, so the session is still
                    // created and the screen still changes.
                    try {
                        sessionManager.setcountryid(Integer.parseInt(modelSignUp.getData().getCountry_id()));
                    }catch (Exception e)
                    {

                    }
                    // Marks the session as a full login rather than a guest one before the profile
                    // fields are stored.
                    sessionManager.makUserLoggedIn(true);
                    sessionManager.makeguestuser(false);
                    try {
                        // When the app config turns encryption on, first and last name, email,
                        // phone, phone code, profile image and ISO code are decrypted with a key
                        // and IV rebuilt from values stored in the session, while id, password,
                        // gender, smoker fields and signup type pass through as received. Any
                        // exception here, such as a missing config or a failed decryption, jumps
                        // to the catch below.
                        if(sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                            sessionManager.createLoginSession("" + modelSignUp.getData().getId(), DecryptUtils.decrypt(""+modelSignUp.getData().getFirst_name(),
                                    DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),DecryptUtils.generateIVnew(sessionManager.getIv())), DecryptUtils.decrypt(""+modelSignUp.getData().getLast_name(),
                                    DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),DecryptUtils.generateIVnew(sessionManager.getIv())), DecryptUtils.decrypt(""+ modelSignUp.getData().getEmail(),
                                    DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),DecryptUtils.generateIVnew(sessionManager.getIv())), modelSignUp.getData().getPassword(),
                                    DecryptUtils.decrypt(""+ modelSignUp.getData().getUserPhone(),
                                    DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),DecryptUtils.generateIVnew(sessionManager.getIv())), "" + DecryptUtils.decrypt(""+modelSignUp.getData().getPhone_code(),
                                    DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),DecryptUtils.generateIVnew(sessionManager.getIv())), "" + DecryptUtils.decrypt(""+modelSignUp.getData().getUserProfileImage(),
                                    DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),DecryptUtils.generateIVnew(sessionManager.getIv())), "" + modelSignUp.getData().getUser_gender(),
                                    String.valueOf(modelSignUp.getData().getSmoker_type()), String.valueOf(modelSignUp.getData().getAllow_other_smoker()),
                                    "" + modelSignUp.getData().getUserSignupType(), "", DecryptUtils.decrypt(""+ modelSignUp.getData().getIsoCode(),
                                            DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),DecryptUtils.generateIVnew(sessionManager.getIv())));
                        }else
                        {
                            sessionManager.createLoginSession("" + modelSignUp.getData().getId(), modelSignUp.getData().getFirst_name(), modelSignUp.getData().getLast_name(),
                                    modelSignUp.getData().getEmail(), modelSignUp.getData().getPassword(),
                                    modelSignUp.getData().getUserPhone(), "" + modelSignUp.getData().getPhone_code()
                                    , "" + modelSignUp.getData().getUserProfileImage(), "" + modelSignUp.getData().getUser_gender(),
                                    "" + modelSignUp.getData().getSmoker_type(), "" + modelSignUp.getData().getAllow_other_smoker(),
                                    "" + modelSignUp.getData().getUserSignupType(), "", modelSignUp.getData().getIsoCode());
                        }

                    }catch (Exception e)
                    {
                        // Fallback that stores every field exactly as received, used whenever the
                        // branch above throws.
                        sessionManager.createLoginSession("" + modelSignUp.getData().getId(), modelSignUp.getData().getFirst_name(), modelSignUp.getData().getLast_name(),
                                modelSignUp.getData().getEmail(), modelSignUp.getData().getPassword(),
                                modelSignUp.getData().getUserPhone(), "" + modelSignUp.getData().getPhone_code()
                                , "" + modelSignUp.getData().getUserProfileImage(), "" + modelSignUp.getData().getUser_gender(),
                                "" + modelSignUp.getData().getSmoker_type(), "" + modelSignUp.getData().getAllow_other_smoker(),
                                "" + modelSignUp.getData().getUserSignupType(), "", modelSignUp.getData().getIsoCode());
                    }
                    try {
                        // The country id is applied again after the session is created, and a
                        // parse failure is again ignored.
                        sessionManager.setcountryid(Integer.parseInt(modelSignUp.getData().getCountry_id()));
                    }catch (Exception e)
                    {

                    }
                    Intent intent = new Intent(this, MultiHomeScreenActivity.class);
                    intent.putExtra("DEMO_LOGIN","1");
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
                    // home screen cannot return to the intro or demo screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    try {
                        // IntroActivity.activity is a static reference; if it is null the
                        // exception is swallowed and this activity is still finished.
                        IntroActivity.activity.finish();
                    }catch (Exception e)
                    {

                    }finish();
                break;

            case "DEMO_LOGIN":
                // The onboarding response holds only a token; the profile comes from the follow-up
                // USER_DETAILS request.
                getUserDetailFromToken(""+result,"demo_login");
                break;
        }
    }

    /**
     * Saves the access token from the onboarding response in the session, then posts device
     * details under USER_DETAILS through _post instead of _post_with_secreteonly, passing the same
     * SessionManager that now holds the token.
     */
    private void getUserDetailFromToken(String result, String s) {
        ModelSignupLogin modelSignupLogin = SingletonGson.getInstance().fromJson("" +result, ModelSignupLogin.class);
        // A missing token is stored as the text null because of the string concatenation.
        sessionManager.setAccessToken("" + modelSignupLogin.getData().getAccess_token());
        HashMap<String, String> hash = new HashMap<>();
        hash.put("player_id", "" + PLAYER_ID);
        hash.put("apk_version", "2.7");
        hash.put("device", "1");
        hash.put("operating_system", "" + Build.VERSION.SDK_INT);
        hash.put("manufacture", "" + Build.MANUFACTURER);
        hash.put("model", "" + Build.MODEL);
        hash.put("unique_no", "" + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        hash.put("package_name","com.example.user");
        try {
            apiManager._post("USER_DETAILS",
                    "https://api.example/public/api/user/UserDetail", hash,sessionManager);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFetchResultZero(String result, String nameFetcher) {
        // Shows whatever text the API manager passes for a zero result; the flow stops here and no
        // session is created.
        Toast.makeText(DemoActivity.this, ""+result, Toast.LENGTH_SHORT).show();
    }
}
