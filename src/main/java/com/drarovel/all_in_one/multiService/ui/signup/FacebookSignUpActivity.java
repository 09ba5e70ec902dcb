/*
 * Finishes a sign-up for a user whose Facebook profile data sits in static FacebookConfig fields.
 * The screen shows that name, email and photo and collects a phone number, gender, smoker choices
 * and a referral code, with the loaded app config in sessionManager deciding which fields show and
 * which are required. Registering posts a SOCIAL_REGISTER request, and the reply comes back
 * through the APIFETCHER callbacks. onFetchComplete stores the access token, requests
 * USER_DETAILS, builds the login session from that second reply (decrypting text fields when the
 * config asks for it) and opens the home screen. onAPIRunningState shows or hides the progress
 * dialog around both requests.
 */
package com.drarovel.all_in_one.multiService.ui.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelSignupLogin;
import com.drarovel.all_in_one.multiService.model.ModelUserDetails;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.loginScreen.NewLoginActivity;
import com.drarovel.all_in_one.multiService.ui.otpScreen.OTPVerifierActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.FacebookConfig;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * The activity is its own ApiManagerNew listener, so both requests it makes report back into the
 * callbacks below, where they are told apart by their tag string.
 */
public class FacebookSignUpActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    LinearLayout back;
    LinearLayout root;
    CircleImageView googleImage;
    TextView socialNameTxt,socialEmailTxt;
    TextView llRegister;
    EditText edt_enter_phone;
    EditText edt_referral_code;
    /**
     * Set to 1 or 2 by the gender radio listener; it stays 0 if no button is checked, and that 0
     * is what gets sent as user_gender.
     */
    int radioSelectedValue;
    RadioGroup radioGroup;
    LinearLayout llShowGenderLayout;
    /**
     * Assigned in setData from the first configured country, by the country picker, or from the
     * OTP verifier result; in OTP mode it stays 0 unless the verifier returns a country_id.
     */
    int country_id;
    private final String TAG = "GoogleSignUpActivity";
    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;
    /**
     * Request code used for both OTP verifier launches; onActivityResult reads the phone_number
     * and country_id extras under it.
     */
    private int KEY_REGISTER=212;
    private ProgressDialog progressDialog;
    /**
     * Filled from FacebookConfig in onCreate, where appending "" turns a null static into the text
     * "null"; that is why later checks compare against "null".
     */
    String SocialEmail = "", SocialId = "", SocialPhoto = "", SocialName = "";
    /**
     * OneSignal player id, delivered asynchronously; it is empty until the callback in onCreate
     * fires and is sent as player_id in the USER_DETAILS request.
     */
    private String PLAYER_ID = "";
    /**
     * Set to 1 or 2 by the smoker radio listener in the same way as the gender value; it is 0 if
     * nothing is checked.
     */
    int radioSmokerValue;
    RadioGroup smoker_radio_group;
    LinearLayout llSmokerLayout;
    LinearLayout llPhoneVerifyLayout;
    LinearLayout ll_smokerAllow;
    TextView phoneEdt;
    View viewEdtPhone;
    private static final int FIREBASE_OTP_REQUEST_CODE = 1000;
    TextView tvSelectPhone;
    /**
     * Replaced with the selected country's maximum phone length each time
     * setCountryCodeWithValidation runs.
     */
    private int MAX_PHONE_LENGTH =10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_sign_up);
        ButterKnife.bind(this);

        // The id can arrive after this screen has already registered, in which case player_id is
        // posted as an empty string.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                PLAYER_ID = userId;
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading) + "");
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);

        // If any config getter here throws, a toast shows the message, and Social fields assigned
        // before the failure keep their values while the rest stay empty.
        try {
            llShowGenderLayout.setVisibility(sessionManager.getAppConfig().getData().getRegister().isGender() ? View.VISIBLE : View.GONE);
            llSmokerLayout.setVisibility(sessionManager.getAppConfig().getData().getRegister().isSmoker() ? View.VISIBLE : View.GONE);
            ll_smokerAllow.setVisibility(sessionManager.getAppConfig().getData().getRegister().isSmoker() ? View.VISIBLE : View.GONE);
            SocialEmail = FacebookConfig.facebook_Mail + "";
            SocialId = FacebookConfig.facebook_ID + "";
            // Joined with a space; a missing first or last name shows as the text "null".
            SocialName = FacebookConfig.facebook_firstname + " " + FacebookConfig.facebook_Lastname;
            SocialPhoto = FacebookConfig.facebook_Image+"";
            Log.e("#####",SocialPhoto);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }

        // Only the hint changes here; the click handler on llRegister enforces the mandatory
        // referral rule.
        if (sessionManager.getAppConfig().getData().getGeneral_config().isReferral_code_mandatory_user_signup()) {
            edt_referral_code.setHint(getResources().getString(R.string.enter_referral_code));
        } else {
            edt_referral_code.setHint(getResources().getString(R.string.enter_referral_code_if_any));
        }

        // Must run after the Social fields and sessionManager are set, because it reads both.
        setData();

        // Lists one "phonecode name" row per country in config order, so the dialog's which index
        // maps straight back to getCountries().get(which).
        tvSelectPhone.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_country);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
            }
            builder.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    (dialog, which) -> {
                        dialog.dismiss();
                    });

            builder.setAdapter(
                    arrayAdapter,
                    (dialog, which) -> {
                        // Sets the code text, stores the country id in the field and the session,
                        // then resets the typed number and its length limit for that country.
                        tvSelectPhone.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                        country_id = sessionManager.getAppConfig().getData().getCountries().get(which).getId();
                        sessionManager.setcountryid(country_id);
                        setCountryCodeWithValidation(which);
                        dialog.dismiss();
                    });
            builder.show();
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's position among the group's children to a value:
                // position 0 gives 1 and position 1 gives 2; any other position leaves the
                // previous value.
                RadioButton radioButton = radioGroup.findViewById(checkedId);
                int index = radioGroup.indexOfChild(radioButton);
                switch (index) {
                    case 0: // first button
                        radioSelectedValue = 1;
                        break;
                    case 1: // second button
                        radioSelectedValue = 2;
                        break;
                }
            }
        });

        smoker_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same position-to-value mapping as the gender group: position 0 gives 1 and
                // position 1 gives 2.
                RadioButton smoker_radioButton = smoker_radio_group.findViewById(checkedId);
                int index = smoker_radio_group.indexOfChild(smoker_radioButton);
                switch (index) {
                    case 0: // first button
                        radioSmokerValue = 1;
                        break;
                    case 1: // second button
                        radioSmokerValue = 2;
                        break;

                }
            }
        });

        // Tapping the phone text opens the OTP verifier. Firebase mode is checked first and wins
        // if both flags are set; if neither flag is set, the tap does nothing. Both branches use
        // KEY_REGISTER, so the result returns through the same branch of onActivityResult.
        phoneEdt.setOnClickListener(view -> {

            if (sessionManager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()) {
                startActivityForResult(new Intent(this, OTPVerifierActivity.class).putExtra("VERIFIER_MODE", "FIREBASE").putExtra("VERIFIER_TYPE", "" + OTPVerifierActivity.SIGNUP_VERIFIER), KEY_REGISTER);
            } else if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                startActivityForResult(new Intent(this, OTPVerifierActivity.class).putExtra("VERIFIER_MODE", "PHONE").putExtra("VERIFIER_TYPE", "" + OTPVerifierActivity.SIGNUP_VERIFIER), KEY_REGISTER);

            }
        });

        llRegister.setOnClickListener(view -> {
            try {
                // The checks run in order and the first failing one shows its message and stops.
                // The phone check depends on the mode: in OTP mode it tests the verified phoneEdt
                // text, otherwise the typed number in edt_enter_phone.
                if (phoneEdt.getText().toString().isEmpty() && sessionManager.getAppConfig().getData().getRegister().isPhone() && sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                    Snackbar.make(root, R.string.please_enter_your_phone, Snackbar.LENGTH_SHORT).show();

                } else if (edt_enter_phone.getText().toString().isEmpty() && sessionManager.getAppConfig().getData().getRegister().isPhone() && !sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                    Snackbar.make(root, R.string.please_enter_your_phone, Snackbar.LENGTH_SHORT).show();
                }  else if (edt_referral_code.getText().toString().equals("") && sessionManager.getAppConfig().getData().getGeneral_config().isReferral_code_mandatory_user_signup()) {
                    Toast.makeText(this, "" + getResources().getString(R.string.enter_referral_code), Toast.LENGTH_SHORT).show();
                } else {
                    // First and last name are sent from FacebookConfig directly, not from the
                    // joined SocialName shown on screen.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("social_id", "" + SocialId);
                    hashMap.put("platfrom", "3");
                    hashMap.put("first_name", "" + FacebookConfig.facebook_firstname);
                    hashMap.put("last_name", "" + FacebookConfig.facebook_Lastname);

                    // Gender and smoker keys are added only when the config enables them, so
                    // otherwise the server receives no key at all rather than a 0.
                    if (sessionManager.getAppConfig().getData().getRegister().isGender()) {
                        hashMap.put("user_gender", radioSelectedValue+"");
                    }
                    if (sessionManager.getAppConfig().getData().getRegister().isSmoker()) {
                        hashMap.put("smoker_type", radioSmokerValue+"");
                        hashMap.put("allow_other_smoker", getPrefrenceSmoker());
                    }
                    // In OTP mode the verified number is sent as it is. Otherwise the code text
                    // and the typed digits are concatenated, e.g. code "44" and digits "7700900"
                    // give "447700900".
                    if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                        hashMap.put("phone",phoneEdt.getText().toString());
                    } else {
                        hashMap.put("phone",tvSelectPhone.getText().toString() + edt_enter_phone.getText().toString());
                    }
                    // When Facebook supplied no email (the text "null"), an address made from the
                    // social id plus "@facebook.com" is sent, matching what setData displays.
                    if (SocialEmail != null && !"null".equals(SocialEmail)) {
                        hashMap.put("email",""+SocialEmail);
                    } else {
                        hashMap.put("email",SocialId + "@facebook.com");
                    }
                    hashMap.put("country_id", "" + country_id);
                    hashMap.put("referral_code", "" + edt_referral_code.getText().toString());
                    // The device's ANDROID_ID from Settings.Secure is sent as unique_no.
                    hashMap.put("unique_no", "" + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                    hashMap.put("package_name", "com.example.user");
                    hashMap.put("apk_version", "2.7");
                    hashMap.put("device", "1");
                    hashMap.put("operating_system", "" + Build.VERSION.SDK_INT);
                    hashMap.put("manufacture", "" + Build.MANUFACTURER);
                    hashMap.put("model", "" + Build.MODEL);

                    // The reply arrives in onFetchComplete under the SOCIAL_REGISTER tag. Any
                    // exception while building the map is only logged, so the tap then shows
                    // nothing to the user.
                    apiManagerNew._post_with_secreteonly("SOCIAL_REGISTER", "https://api.example/public/api/user/social-reg",hashMap, sessionManager);
                }
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }
        });

        back.setOnClickListener(view -> finish());
    }

    /**
     * Fills the profile header from the Social fields and chooses how the phone number will be
     * entered.
     */
    private void setData() {

        // The photo is loaded only when it is neither "null" nor empty; otherwise the image view
        // keeps its layout default.
        if (SocialPhoto != null && !SocialPhoto.equals("null") && !SocialPhoto.equals("")) {
            Glide.with(this).load(""+SocialPhoto).into(googleImage);
        }
        socialNameTxt.setText(""+SocialName);
        if (SocialEmail != null && !"null".equals(SocialEmail)) {
            socialEmailTxt.setText(""+SocialEmail);
        } else {
            socialEmailTxt.setText(SocialId +"@facebook.com");
        }

        // In OTP mode the typed-number row is hidden and the tappable phoneEdt is shown. Otherwise
        // the row is shown and the first country is preselected, so a code, country_id and length
        // limit exist even if the picker is never opened. That branch needs at least one country
        // in the config.
        if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
            llPhoneVerifyLayout.setVisibility(View.GONE);
            viewEdtPhone.setVisibility(View.GONE);
            phoneEdt.setVisibility(View.VISIBLE);
        } else {
            llPhoneVerifyLayout.setVisibility(View.VISIBLE);
            viewEdtPhone.setVisibility(View.VISIBLE);
            phoneEdt.setVisibility(View.GONE);
            country_id = sessionManager.getAppConfig().getData().getCountries().get(0).getId();
            sessionManager.setcountryid(country_id);
            setCountryCodeWithValidation(0);
        }
    }


    /**
     * Shared by setData and the picker so both apply a country the same way.
     */
    private void setCountryCodeWithValidation(int which) {
        tvSelectPhone.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
        // The limit goes through string concatenation before parsing; a value of 10 lets the field
        // accept at most 10 characters.
        MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(which).getMaxNumPhone());
        // Clearing before the new filters are set means no number typed under the previous
        // country's code stays in the field.
        edt_enter_phone.setText("");
        edt_enter_phone.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch reads the number from the current Firebase user; result codes other than
        // RESULT_OK are ignored.
        if (requestCode == FIREBASE_OTP_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                // Get the phone number
                if (!FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber().isEmpty()) {
                    String phoneNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                    phoneEdt.setText(phoneNumber);

                }
                else {
                    Toast.makeText(this, getResources().getString(R.string.signinfailed_string), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == KEY_REGISTER) {
            // If the verifier returns no data, for example when the user backs out, the exception
            // is caught and its message shown in a snackbar; the result code is not checked here.
            try {
                phoneEdt.setText( "" + data.getExtras().getString("phone_number"));
                country_id = data.getExtras().getInt("country_id");
            } catch (Exception e) {
                Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onAPIRunningState(int state, String tag) {
        // 0 marks a request starting; any other state hides the dialog if it is showing.
        if (state == 0) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    @Override
    public void onFetchComplete(Object result, String API_TYPE) {

        try {
            switch (API_TYPE) {
                case "SOCIAL_REGISTER":
                    // The access token is stored before the follow-up request is made, and the
                    // same sessionManager is passed to that request.
                    ModelSignupLogin modelSignupLogin = SingletonGson.getInstance().fromJson(result + "", ModelSignupLogin.class);
                    sessionManager.setAccessToken("" + modelSignupLogin.getData().getAccess_token());
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The follow-up carries the OneSignal player id and device details, and its
                    // reply comes back under the USER_DETAILS tag.
                    hashMap.put("player_id", "" + PLAYER_ID);
                    hashMap.put("apk_version", "2.7");
                    hashMap.put("device", "1");
                    hashMap.put("operating_system", "" + Build.VERSION.SDK_INT);
                    hashMap.put("manufacture", "" + Build.MANUFACTURER);
                    hashMap.put("model", "" + Build.MODEL);
                    hashMap.put("unique_no", "" + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                    hashMap.put("package_name", "com.example.user");
                    apiManagerNew._post("USER_DETAILS", "https://api.example/public/api/user/UserDetail", hashMap, sessionManager);
                    break;

                case "USER_DETAILS":

                        ModelUserDetails userDetails = SingletonGson.getInstance().fromJson("" + result, ModelUserDetails.class);
                        try {
                            // With encryption on, first name, last name, email, phone and profile
                            // image are decrypted with a key and IV built from the session's
                            // stored values. Id, password, phone code, gender, smoker values,
                            // signup type and ISO code are passed as received.
                            if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                                sessionManager.createLoginSession("" + userDetails.getData().getId(),
                                        DecryptUtils.decrypt("" + userDetails.getData().getFirst_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                        DecryptUtils.decrypt("" + userDetails.getData().getLast_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                        DecryptUtils.decrypt("" + userDetails.getData().getEmail(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                        userDetails.getData().getPassword(),
                                        DecryptUtils.decrypt("" + userDetails.getData().getUserPhone(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                        "" + userDetails.getData().getPhone_code(),
                                        DecryptUtils.decrypt("" + userDetails.getData().getUserProfileImage(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())) + "",
                                        "" + userDetails.getData().getUser_gender(),
                                        String.valueOf(userDetails.getData().getSmoker_type()),
                                        String.valueOf(userDetails.getData().getAllow_other_smoker()),
                                        "" + userDetails.getData().getUserSignupType(),
                                        "",
                                        userDetails.getData().getIsoCode()
                                );
                            } else {
                                sessionManager.createLoginSession("" + userDetails.getData().getId(),
                                        userDetails.getData().getFirst_name(),
                                        userDetails.getData().getLast_name(),
                                        userDetails.getData().getEmail(),
                                        userDetails.getData().getPassword(),
                                        userDetails.getData().getUserPhone(),
                                        "" + userDetails.getData().getPhone_code(),
                                        "" + userDetails.getData().getUserProfileImage(),
                                        "" + userDetails.getData().getUser_gender(),
                                        String.valueOf(userDetails.getData().getSmoker_type()),
                                        String.valueOf(userDetails.getData().getAllow_other_smoker()),
                                        "" + userDetails.getData().getUserSignupType(),
                                        "",
                                        userDetails.getData().getIsoCode()

                                );
                            }
                        } catch (Exception e) {
                            // If decryption or a config lookup throws, the session is created from
                            // the raw values instead, so a login session is still recorded.
                            sessionManager.createLoginSession("" + userDetails.getData().getId(),
                                    userDetails.getData().getFirst_name(),
                                    userDetails.getData().getLast_name(),
                                    userDetails.getData().getEmail(),
                                    userDetails.getData().getPassword(),
                                    userDetails.getData().getUserPhone(),
                                    "" + userDetails.getData().getPhone_code(),
                                    "" + userDetails.getData().getUserProfileImage(),
                                    "" + userDetails.getData().getUser_gender(),
                                    String.valueOf(userDetails.getData().getSmoker_type()),
                                    String.valueOf(userDetails.getData().getAllow_other_smoker()),
                                    "" + userDetails.getData().getUserSignupType(),
                                    "",
                                    userDetails.getData().getIsoCode()
                            );
                        }
                        // Home opens only after the session is created; this screen then finishes.
                        Intent starter = new Intent(this, MultiHomeScreenActivity.class);

                        startActivity(starter);
                        finish();
                        // This closes the login screen as well, so back from home does not return
                        // to it, when that screen is still open.
                        if (NewLoginActivity.activity != null) {
                            NewLoginActivity.activity.finish();
                        }
                    break;
            }
        } catch (Exception e) {
            // A parse or session failure in either branch shows its message in a snackbar and is
            // logged, and no navigation happens.
            Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Only the message is shown here, not the request tag.
        Snackbar.make(root, "" + message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns "1" when the allow-other-smokers box is checked and "0" otherwise; the register
     * handler calls it only when the smoker option is enabled.
     */
    protected String getPrefrenceSmoker() {
        CheckBox smoker_allow_chkbox = findViewById(com.drarovel.all_in_one.R.id.smoker_ckbx);
        if (smoker_allow_chkbox.isChecked())
            return "1";
        else
            return "0";
    }
}
