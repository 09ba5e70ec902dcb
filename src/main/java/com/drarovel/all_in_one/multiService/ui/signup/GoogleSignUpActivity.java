/*
 * Collects the extra details needed to finish a sign-up that began with a Google account: a phone
 * number, an optional or required referral code, and gender and smoker choices when the app config
 * asks for them. The name, email, id and photo arrive as intent extras and are shown on screen.
 * The phone number is either typed after a country code chosen from the configured countries, or
 * returned by an OTP verifier screen, depending on the register config. Pressing register posts a
 * social-registration request, and its result drives a second request for user details. That
 * second result creates the login session and opens the home screen.
 */
package com.drarovel.all_in_one.multiService.ui.signup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * Receives its network results through the APIFETCHER callbacks, keyed by the method name passed
 * with each request: SOCIAL_REGISTER first, then USER_DETAILS.
 */
public class GoogleSignUpActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private final String TAG = "GoogleSignUpActivity";
    LinearLayout root, back, llShowGenderLayout, llSmokerLayout, llPhoneVerifyLayout, llAllowSmoker;
    TextView phoneEdt;
    EditText edt_enter_phone, edt_referral_code;
    RadioGroup radioGroup, smoker_radio_group;
    TextView llRegister, socialNameTxt, socialEmailTxt;
    CircleImageView googleImage;
    /**
     * Stays 0 until a country is picked, the first configured country is defaulted in setData, or
     * a verifier result supplies one.
     */
    int country_id = 0;
    /**
     * Holds 1 or 2 for the first or second gender button; it keeps Java's default of 0 if the user
     * never chooses.
     */
    int radioSelectedValue;
    /**
     * Holds 1 or 2 for the first or second smoker button, or 0 if nothing is chosen.
     */
    int radioSmokerValue;
    /**
     * Request code used for both OTP verifier launches; onActivityResult reads phone_number and
     * country_id from results carrying it.
     */
    private int KEY_REGISTER = 212;
    private SessionManager sessionManager;
    TextView tvSelectPhone;
    String SocialEmail = "";
    String SocialId = "";
    String SocialPhoto = "";
    String SocialName = "";
    private ApiManagerNew apiManagerNew;
    private ProgressDialog progressDialog;
    /**
     * Filled asynchronously by the OneSignal ids callback, so it is still empty if the details
     * request goes out before that callback runs.
     */
    private String PLAYER_ID = "";
    /**
     * Replaced by the selected country's maximum digit count in setCountryCodeWithValidation; 10
     * only applies before that.
     */
    private int MAX_PHONE_LENGTH = 10;
    /**
     * Request code that onActivityResult checks first, reading the phone number from the current
     * Firebase user instead of from the result intent.
     */
    private static final int FIREBASE_OTP_REQUEST_CODE = 1000;

    /**
     * Builds the screen from the app config held by the session manager and wires the country
     * picker, radio groups, phone verifier, register and back listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sign_up);
        ButterKnife.bind(GoogleSignUpActivity.this);

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                PLAYER_ID = userId;
            }
        });
        progressDialog = new ProgressDialog(GoogleSignUpActivity.this);
        progressDialog.setMessage("" + getResources().getString(R.string.loading));


        sessionManager = new SessionManager(GoogleSignUpActivity.this);
        apiManagerNew = new ApiManagerNew(this, this);

        // The three visibility lines run before the extras are read, so a config failure here also
        // skips loading the social fields; they then keep their empty defaults and the exception
        // is only logged.
        try {
            llShowGenderLayout.setVisibility(sessionManager.getAppConfig().getData().getRegister().isGender() ? View.VISIBLE : View.GONE);
            llSmokerLayout.setVisibility(sessionManager.getAppConfig().getData().getRegister().isSmoker() ? View.VISIBLE : View.GONE);
            llAllowSmoker.setVisibility(sessionManager.getAppConfig().getData().getRegister().isSmoker() ? View.VISIBLE : View.GONE);
            SocialEmail = getIntent().getExtras().getString("SOCIAL_MAIL");
            SocialId = getIntent().getExtras().getString("SOCIAL_ID");
            SocialName = getIntent().getExtras().getString("SOCIAL_NAME");
            SocialPhoto = getIntent().getExtras().getString("SOCIAL_PHOTO");
            Log.d("**SOCIAL NAME ==", getResources().getString(R.string.hello) + " " + SocialName + " " + SocialPhoto);
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
        // The hint only signals whether a referral code is required; the register handler enforces
        // the same flag separately.
        if (sessionManager.getAppConfig().getData().getGeneral_config().isReferral_code_mandatory_user_signup()) {
            edt_referral_code.setHint(getResources().getString(R.string.enter_referral_code));
        } else {
            edt_referral_code.setHint(getResources().getString(R.string.enter_referral_code_if_any));
        }
        // Must run after the extras are read, since it displays them and, when phone OTP is off,
        // defaults the country code.
        setData();
        tvSelectPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(GoogleSignUpActivity.this);
                builderSingle.setTitle(R.string.select_country);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(GoogleSignUpActivity.this, android.R.layout.select_dialog_singlechoice);
                // The adapter rows are added in the same order as the configured countries list,
                // so the dialog's which index maps straight back to that list.
                for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                    arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
                }
                builderSingle.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a country also stores its id in the session and resets the phone
                        // field's length limit through setCountryCodeWithValidation.
                        tvSelectPhone.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                        country_id = sessionManager.getAppConfig().getData().getCountries().get(which).getId();
                        sessionManager.setcountryid(country_id);
                        setCountryCodeWithValidation(which);
                        dialog.dismiss();
                    }
                });
                builderSingle.show();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = radioGroup.findViewById(checkedId);
                int idx = radioGroup.indexOfChild(radioButton);
                // Only the first two children are mapped; any other index leaves the previous
                // value unchanged.
                switch (idx) {
                    case 0:
                        radioSelectedValue = 1;
                        break;
                    case 1:
                        radioSelectedValue = 2;
                        break;
                }
            }
        });

        smoker_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = smoker_radio_group.findViewById(checkedId);
                int idx = smoker_radio_group.indexOfChild(radioButton);
                switch (idx) {
                    case 0:
                        radioSmokerValue = 1;
                        break;
                    case 1:
                        radioSmokerValue = 2;
                        break;
                }
            }
        });
        phoneEdt.setOnClickListener(view -> {
            // The Firebase mode takes priority; if neither flag is set, tapping the phone field
            // does nothing.
            if (sessionManager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()) {
                startActivityForResult(
                        new Intent(GoogleSignUpActivity.this, OTPVerifierActivity.class)
                                .putExtra("VERIFIER_MODE", "FIREBASE")
                                .putExtra("VERIFIER_TYPE", "" + OTPVerifierActivity.SIGNUP_VERIFIER),
                        KEY_REGISTER
                );
            } else if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                startActivityForResult(
                        new Intent(GoogleSignUpActivity.this, OTPVerifierActivity.class)
                                .putExtra("VERIFIER_MODE", "PHONE")
                                .putExtra("VERIFIER_TYPE", "" + OTPVerifierActivity.SIGNUP_VERIFIER),
                        KEY_REGISTER
                );
            }
        });
        // Checks run in order: a missing verified phone in OTP mode, then a missing typed phone in
        // manual mode, then the referral rule; only the first failing check is reported.
        llRegister.setOnClickListener(view -> {
            try {
                // Phone is demanded only when the register config marks it required; phoneEdt is
                // checked in OTP mode and edt_enter_phone otherwise.
                if (phoneEdt.getText().toString().isEmpty() && sessionManager.getAppConfig().getData().getRegister().isPhone()
                        && sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                    Snackbar.make(root, R.string.please_enter_your_phone, Snackbar.LENGTH_SHORT).show();
                } else if (edt_enter_phone.getText().toString().isEmpty() && sessionManager.getAppConfig().getData().getRegister().isPhone()
                        && !sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                    Snackbar.make(root, R.string.please_enter_your_phone, Snackbar.LENGTH_SHORT).show();
                } else if (!edt_referral_code.getText().toString().equals("") || !sessionManager.getAppConfig().getData().getGeneral_config().isReferral_code_mandatory_user_signup()) {
                    HashMap<String, String> reset_pass = new HashMap<String, String>();
                    reset_pass.put("social_id", "" + SocialId);
                    reset_pass.put("platfrom", "2");
                    reset_pass.put("first_name", "" + SocialName);
                    // Gender and smoker fields are sent only when the config shows those sections,
                    // matching the layout visibility set at start.
                    if (sessionManager.getAppConfig().getData().getRegister().isGender()) {
                        reset_pass.put("user_gender", String.valueOf(radioSelectedValue));
                    }
                    if (sessionManager.getAppConfig().getData().getRegister().isSmoker()) {
                        reset_pass.put("smoker_type", String.valueOf(radioSmokerValue));
                        reset_pass.put("allow_other_smoker", getPrefrenceSmoker());
                    }
                    if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                        reset_pass.put("phone", phoneEdt.getText().toString());
                    } else {
                        // In manual mode the number is the displayed country code joined directly
                        // to the typed digits, so a code of 91 and digits 9876543210 send
                        // 919876543210.
                        reset_pass.put("phone", tvSelectPhone.getText().toString() + edt_enter_phone.getText().toString());
                    }
                    reset_pass.put("email", "" + SocialEmail);
                    reset_pass.put("country_id", "" + country_id);
                    reset_pass.put("referral_code", "" + edt_referral_code.getText().toString());
                    // Device details sent with the registration: the Android ID from secure
                    // settings, SDK level, manufacturer and model.
                    reset_pass.put("unique_no", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    reset_pass.put("package_name", "com.example.user");
                    reset_pass.put("apk_version", "2.7");
                    reset_pass.put("device", "1");
                    reset_pass.put("operating_system", "" + Build.VERSION.SDK_INT);
                    reset_pass.put("manufacture", "" + Build.MANUFACTURER);
                    reset_pass.put("model", "" + Build.MODEL);
                    // The response arrives in onFetchComplete under the name SOCIAL_REGISTER, with
                    // the progress dialog toggled through onAPIRunningState.
                    apiManagerNew._post_with_secreteonly("SOCIAL_REGISTER", "https://backend.example/public/api/user/social-reg", reset_pass, sessionManager);
                } else {
                    // Reached only when the referral code is mandatory and the field is empty.
                    Toast.makeText(this, "" + getResources().getString(R.string.enter_referral_code), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }
        });
        back.setOnClickListener(view -> finish());

    }


    /**
     * Shows the social profile and switches between the verified-phone field and the manual
     * code-plus-number layout according to the phone OTP flag.
     */
    private void setData() {
        // The photo is skipped when null, empty or the literal text null, leaving the layout's
        // default image.
        if (SocialPhoto != null && !SocialPhoto.equals("null") && !SocialPhoto.equals(""))
            Glide.with(GoogleSignUpActivity.this).load("" + SocialPhoto).into(googleImage);
        socialNameTxt.setText(getResources().getString(R.string.hello) + " " + SocialName);
        socialEmailTxt.setText("" + SocialEmail);
        if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
            llPhoneVerifyLayout.setVisibility(View.GONE);
            phoneEdt.setVisibility(View.VISIBLE);
        } else {
            llPhoneVerifyLayout.setVisibility(View.VISIBLE);
            phoneEdt.setVisibility(View.GONE);
            // Manual mode needs a country from the start, so the first configured country is
            // selected; this requires the countries list to hold at least one entry.
            country_id = sessionManager.getAppConfig().getData().getCountries().get(0).getId();
            sessionManager.setcountryid(country_id);
            setCountryCodeWithValidation(0);
        }
    }

    /**
     * Shows the chosen country's phone code and limits the typed number to that country's maximum
     * length.
     */
    private void setCountryCodeWithValidation(int which) {
        tvSelectPhone.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
        // The maximum is parsed from its string form, so a value such as 10 allows ten characters;
        // a non-numeric value throws NumberFormatException.
        MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(which).getMaxNumPhone());
        // Clearing first matters because new filters apply only to later edits, and a number typed
        // for another country could already be longer than the new limit.
        edt_enter_phone.setText("");
        edt_enter_phone.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
    }

    /**
     * Takes the verified phone number back from the OTP screen, either from the current Firebase
     * user or from the result extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FIREBASE_OTP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Any result code other than RESULT_OK leaves the phone field unchanged.
                if (!FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber().isEmpty()) {
                    String phoneNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                    phoneEdt.setText(phoneNumber);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.signinfailed_string), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == KEY_REGISTER && resultCode == Activity.RESULT_OK) {
            // The country id is taken from the result but not written to the session manager,
            // unlike a manual country pick.
            try {
                phoneEdt.setText("" + data.getExtras().getString("phone_number"));
                country_id = data.getExtras().getInt("country_id");
            } catch (Exception e) {
                Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * State 0 means a request has started; any other value hides the dialog if it is showing.
     */
    @Override
    public void onAPIRunningState(int apistate, String method_name) {
        if (apistate == 0) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Chains the two sign-up requests: registration yields an access token, then the details
     * response fills the login session and moves to the home screen.
     */
    @Override
    public void onFetchComplete(Object data, String method_name) {
        try {
            switch (method_name) {
                case "SOCIAL_REGISTER":
                    ModelSignupLogin modelSignupLogin = SingletonGson.getInstance().fromJson("" + data, ModelSignupLogin.class);
                    // The token is saved before the details request is posted with the same
                    // session manager.
                    sessionManager.setAccessToken("" + modelSignupLogin.getData().getAccess_token());
                    HashMap<String, String> reset_pass = new HashMap<String, String>();
                    // Sends the OneSignal player id, which may still be empty at this point.
                    reset_pass.put("player_id", "" + PLAYER_ID);
                    reset_pass.put("apk_version", "2.7");
                    reset_pass.put("device", "1");
                    reset_pass.put("operating_system", "" + Build.VERSION.SDK_INT);
                    reset_pass.put("manufacture", "" + Build.MANUFACTURER);
                    reset_pass.put("model", "" + Build.MODEL);
                    reset_pass.put("unique_no", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    reset_pass.put("package_name", "com.example.user");
                    // The reply returns here under USER_DETAILS.
                    apiManagerNew._post("USER_DETAILS", "https://backend.example/public/api/user/UserDetail", reset_pass, sessionManager);
                    break;
                case "USER_DETAILS":
                    ModelUserDetails modelUserRegister = SingletonGson.getInstance().fromJson("" + data, ModelUserDetails.class);
                    try {
                        // With encryption on, first name, last name, email, phone and profile
                        // image are decrypted using the key and IV stored in the session; id,
                        // password, phone code and the other fields are stored as received.
                        if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                            sessionManager.createLoginSession(
                                    "" + modelUserRegister.getData().getId(),
                                    DecryptUtils.decrypt("" + modelUserRegister.getData().getFirst_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    DecryptUtils.decrypt("" + modelUserRegister.getData().getLast_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    DecryptUtils.decrypt("" + modelUserRegister.getData().getEmail(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    modelUserRegister.getData().getPassword(),
                                    DecryptUtils.decrypt("" + modelUserRegister.getData().getUserPhone(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    "" + modelUserRegister.getData().getPhone_code(),
                                    "" + DecryptUtils.decrypt("" + modelUserRegister.getData().getUserProfileImage(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    "" + modelUserRegister.getData().getUser_gender(),
                                    "" + modelUserRegister.getData().getSmoker_type(),
                                    "" + modelUserRegister.getData().getAllow_other_smoker(),
                                    "" + modelUserRegister.getData().getUserSignupType(),
                                    "",
                                    modelUserRegister.getData().getIsoCode()
                            );
                        } else {
                            sessionManager.createLoginSession("" + modelUserRegister.getData().getId(),
                                    modelUserRegister.getData().getFirst_name(),
                                    modelUserRegister.getData().getLast_name(),
                                    modelUserRegister.getData().getEmail(),
                                    modelUserRegister.getData().getPassword(),
                                    modelUserRegister.getData().getUserPhone(),
                                    "" + modelUserRegister.getData().getPhone_code(),
                                    "" + modelUserRegister.getData().getUserProfileImage(),
                                    "" + modelUserRegister.getData().getUser_gender(),
                                    "" + modelUserRegister.getData().getSmoker_type(),
                                    "" + modelUserRegister.getData().getAllow_other_smoker(),
                                    "" + modelUserRegister.getData().getUserSignupType(),
                                    "",
                                    modelUserRegister.getData().getIsoCode());
                        }
                    } catch (Exception e) {
                        // Decryption failed: store the values as received
                        sessionManager.createLoginSession("" + modelUserRegister.getData().getId(),
                                modelUserRegister.getData().getFirst_name(),
                                modelUserRegister.getData().getLast_name(),
                                modelUserRegister.getData().getEmail(),
                                modelUserRegister.getData().getPassword(),
                                modelUserRegister.getData().getUserPhone(),
                                "" + modelUserRegister.getData().getPhone_code(),
                                "" + modelUserRegister.getData().getUserProfileImage(),
                                "" + modelUserRegister.getData().getUser_gender(),
                                "" + modelUserRegister.getData().getSmoker_type(),
                                "" + modelUserRegister.getData().getAllow_other_smoker(),
                                "" + modelUserRegister.getData().getUserSignupType(),
                                "",
                                modelUserRegister.getData().getIsoCode());
                    }

                    // This screen is finished and so is the login screen if its static reference
                    // is set, so pressing back from home does not return to either.
                    startActivity(new Intent(GoogleSignUpActivity.this, MultiHomeScreenActivity.class));
                    finish();
                    if (NewLoginActivity.activity != null) {
                        NewLoginActivity.activity.finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
    }

    /**
     * Shows the server message for any request that returned no usable result, whichever method
     * name it carries.
     */
    @Override
    public void onFetchResultZero(String msg, String method_name) {
        Snackbar.make(root, "" + msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Reads the checkbox at call time: 1 when checked, otherwise 0, sent as allow_other_smoker.
     */
    protected String getPrefrenceSmoker() {
        CheckBox smoker_ckbx = ((CheckBox) findViewById(R.id.smoker_ckbx));
        if (smoker_ckbx.isChecked()) {
            return "1";
        } else {
            return "0";
        }
    }

}
