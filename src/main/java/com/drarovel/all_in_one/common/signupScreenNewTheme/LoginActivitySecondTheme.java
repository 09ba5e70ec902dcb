/*
 * Drives the login screen, which accepts a phone number or email plus a password, or a phone
 * number alone for OTP login, and also offers a demo login. It lays out country and area-code
 * controls according to the stored app configuration. Each button builds a form map and posts it
 * through ApiManagerNew, and onFetchComplete routes each reply by its API name. A LOGIN or
 * DEMO_LOGIN reply stores the access token and triggers USER_DETAILS. That reply fills the
 * session, then either fetches APP_CONFIGURATIONS first or goes straight to choosing the next
 * screen. Selected_country_postion and Selected_area_code_postion are the shared state every
 * phone-number builder indexes with.
 */
package com.drarovel.all_in_one.common.signupScreenNewTheme;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.model.ModelOTPVerifier;
import com.drarovel.all_in_one.multiService.model.ModelSignupLogin;
import com.drarovel.all_in_one.multiService.model.ModelUserDetails;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.docpackage.DocumentActivity;
import com.drarovel.all_in_one.multiService.ui.forgotpassword.NewForgotPassoword;
import com.drarovel.all_in_one.multiService.ui.intoScreen.IntroActivity;
import com.drarovel.all_in_one.multiService.ui.signup.SignUpScreenNewTheme;
import com.drarovel.all_in_one.multiService.ui.updatePassword.UpdatePassowrdActivity;
import com.drarovel.all_in_one.multiService.ui.verifyOtpForLogin.VerifyOtpForLogin;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.apporioinfolabs.ats_sdk.ATS;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hbb20.CountryCodePicker;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivitySecondTheme extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * View references bound in idInitialization; every other method assumes that call has already
     * run.
     */
    RelativeLayout main;
    LinearLayout llPassword, ll_area_code;
    TextView tvPassword, area_code_dialog, signup_text, country_code_area_dialog;
    Button login_btn;
    EditText edt_phone_login, edt_pass_login;
    ImageView passwordshow, passwordhide;
    TextView forgot_password, country_code_dialog;
    Button btnLoginWithOtp, btnLoginDemo;

    SessionManager sessionManager;
    CountryCodePicker country_code;
    LinearLayout ll_countryCodeWithareaCode, ll_country_code;
    String countryIso, latiude, longitude;
    LinearLayout llViaEmail, llViaPhone, ll_phone_layout;
    EditText edt_email_login;
    RelativeLayout top_layout;
    ShimmerFrameLayout shimmer_view_container;
    /**
     * Selected_country_postion indexes the configured countries list, and
     * Selected_area_code_postion indexes that country's sub-area codes. Both start at 0, so until
     * the user picks something the first country and its first sub-area code are used.
     */
    int Selected_country_postion, Selected_area_code_postion = 0, sub_area_code_length = 0;
    private ApiManagerNew api_manager;
    Gson gson;
    GsonBuilder gsonBuilder;
    LinearLayout signup_btn;

    /**
     * Upper bound for the phone field's LengthFilter. It stays 10 until
     * setCountryCodeWithValidation reads a country's maximum from the configuration.
     */
    private int MAX_PHONE_LENGTH = 10;
    /**
     * Request code for the phone-number hint result handled in onActivityResult.
     */
    private static final int RESOLVE_HINT = 1011;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Phone text as sent, with leading zeros stripped when the configuration asks for that; the
     * OTP and login handlers rebuild it on every click.
     */
    String phone_numer = "";
    /**
     * Full user name sent with the OTP request, kept so the OTP reply can pass the same value on
     * to the verification screen.
     */
    String otp_user_name = "";

    private final String TAG = LoginActivitySecondTheme.class.getSimpleName();
    /**
     * OneSignal player id. It is filled asynchronously by the callback in onCreate and stays empty
     * until that callback fires, so any earlier request sends an empty player_id.
     */
    private String PLAYER_ID = "";
    String mobNumber;
    /**
     * Storage permissions requested in onCreate under request code 1, which is the only code
     * onRequestPermissionsResult checks.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    ModelUserDetails modelUserDetails;
    /**
     * Area names taken from the USER_DETAILS reply and handed to sessionManager.setDetails.
     */
    ArrayList<String> arrayList1 = new ArrayList<>();

    /**
     * OTP taken from the OTP reply (decrypted when encryption is configured) and passed to the
     * verification screen.
     */
    String CODE;
    /**
     * When empty, an OTP reply opens the login OTP screen; when non-empty, it opens the password
     * update screen instead.
     */
    private String phoneNumber = "";

    /**
     * Set-up order matters: views are bound first, then configuration, theme and country controls
     * use them, and listeners are attached last. setListeners therefore overrides the
     * forgot-password visibility chosen in configurationSetUp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_second_theme);
        sessionManager = new SessionManager(this);

        api_manager = new ApiManagerNew(this, this);

        // Registers for the OneSignal ids; any exception from the SDK is swallowed, leaving
        // PLAYER_ID empty.
        try {
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String playerId, String registrationId) {
                    PLAYER_ID = playerId;

                }
            });
        } catch (Exception ex) {

        }


        // Must come before configurationSetUp and dynamicTheme, because both dereference the bound
        // views.
        idInitialization();
        configurationSetUp();
        dynamicTheme();
        country_code.showNameCode(false);

        // Permissions are only requested when some are missing; the result handler only logs and
        // does not block login.
        if (!AppUtils.hasPermissions(this, PERMISSIONS)) {
            DrarovelLog.logI(TAG, "Checking Permission On Splash");
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Session country ISO code, which setCountrieCode matches against each configured country
        // to preselect one.
        countryIso = sessionManager.getCountryCode();

        // Three country-entry layouts: the library picker when an ISO code list is configured; a
        // single combined country/area dialog when subarea_code_enable is "3"; otherwise separate
        // country and area-code dialogs. The last two seed themselves from the first configured
        // country, so they expect at least one country (get(0) throws on an empty list).
        if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
            country_code.setVisibility(View.VISIBLE);
            country_code_dialog.setVisibility(View.GONE);
            country_code_area_dialog.setVisibility(View.GONE);
            ll_countryCodeWithareaCode.setVisibility(View.GONE);
            setCountrieCode();
        } else {
            // In the combined mode the label shows the first sub-area code when the first country
            // has any, otherwise its phone code.
            if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {
                country_code_dialog.setVisibility(View.GONE);
                country_code_area_dialog.setVisibility(View.VISIBLE);
                ll_countryCodeWithareaCode.setVisibility(View.VISIBLE);
                if (sessionManager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().size() > 0) {
                    Selected_area_code_postion = 0;

                    country_code_area_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().get(0));
                } else {
                    country_code_area_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
                }
                Selected_country_postion = 0;


            } else {
                // Separate-dialog mode shows the first country's phone code, and reveals the
                // area-code row only when that country has sub-area codes.
                country_code_dialog.setVisibility(View.VISIBLE);
                country_code_area_dialog.setVisibility(View.GONE);
                ll_countryCodeWithareaCode.setVisibility(View.GONE);
                country_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
                Selected_country_postion = 0;
                if (sessionManager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().size() > 0) {
                    Selected_area_code_postion = 0;
                    ll_area_code.setVisibility(View.VISIBLE);
                    area_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().get(Selected_area_code_postion));
                }
            }
            // Applies the first country's maximum phone length and the login-mode layout for both
            // dialog modes.
            country_code.setVisibility(View.GONE);
            setCountryCodeWithValidation(0);
        }
        setListeners();
    }

    /**
     * Right-aligns the entry fields for Arabic and starts an asynchronous last-location lookup.
     * The coordinates, stored as strings, are only read later by fetchRemoteConfig; if no fix has
     * arrived by then, string concatenation sends "null".
     */
    public void configurationSetUp() {
        if (sessionManager.getLanguage().equals("ar")) {
            edt_phone_login.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                latiude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }
        });

        // The link is shown when phone or email OTP is enabled for registration, though
        // setListeners later sets its visibility again from the login OTP flag.
        if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp() || sessionManager.getAppConfig().getData().getRegister().isUser_email_otp()) {

            forgot_password.setVisibility(View.VISIBLE);
        } else {
            forgot_password.setVisibility(View.GONE);
        }


        // Forces left-to-right layout on the phone row when the stored preview pin equals this
        // fixed value.
        if (sessionManager.getPreviewPin().equalsIgnoreCase("67531184")) {
            llViaPhone.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        if (sessionManager.getLanguage().equals("ar")) {
            edt_phone_login.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            edt_pass_login.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Derives MAX_PHONE_LENGTH from the country at position, then clears the phone field and
     * reapplies the login-mode layout so the new length filter takes effect. MAX_PHONE_LENGTH must
     * be set before setLoginMethodViaConfig runs, because that method reads it. With no configured
     * countries, nothing changes.
     */
    private void setCountryCodeWithValidation(int position) {
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {

            try {
                // sub_area_code_length uses the current Selected_area_code_postion, so if that
                // index is out of range for this country, the catch below still sets the maximum
                // length.
                if (sessionManager.getAppConfig().getData().getCountries().get(position).getSub_area_codes().size() > 0) {
                    sub_area_code_length = sessionManager.getAppConfig().getData().getCountries().get(position).getSub_area_codes().get(Selected_area_code_postion).length();
                    MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(position).getMaxNumPhone());
                    Log.e("max_lensub area code", MAX_PHONE_LENGTH + " - ");
                } else {

                    MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(position).getMaxNumPhone());

                }
            } catch (Exception ex) {
                // Fallback used when reading the sub-area code fails; only the maximum length is
                // updated and sub_area_code_length keeps its old value.
                MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(position).getMaxNumPhone());

            }
            // Clearing the field stops a number typed for the previous country from surviving the
            // change of length limit.
            edt_phone_login.setText("");
            setLoginMethodViaConfig();
        }
    }

    /**
     * Restricts the library picker to the configured countries, passed as a comma-joined ISO list
     * such as "IN,US,". It preselects the session country and keeps Selected_country_postion in
     * step with later picks. If no configured code matches countryIso, neither the index nor the
     * length limit is set here.
     */
    private void setCountrieCode() {
        String countrycode = "";
        String countryCountryiso = "";
        String selectedCountry = "";
        String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];

        // selectedCountry is read again on each pass but always receives the same session value;
        // country_codes only supplies the length for the listener's loop.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            selectedCountry = sessionManager.getCountryCode();
            countryCountryiso = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            countrycode = countrycode + countryCountryiso + ",";
            country_codes[i] = countryCountryiso;
        }
        country_code.setCustomMasterCountries(countrycode);
        country_code.setCountryForNameCode(selectedCountry);
        // Maps the picked ISO code back to its index in the configured list by a case-insensitive
        // comparison, then applies that country's length rules.
        country_code.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                for (int k = 0; k < country_codes.length; k++) {

                    if (country_code.getSelectedCountryNameCode().equalsIgnoreCase("" + sessionManager.getAppConfig().getData().getCountries().get(k).getCountry_code())) {

                        setCountryCodeWithValidation(k);
                        Selected_country_postion = k;

                    }

                }
            }

        });

        // Initial selection: the configured country whose ISO code equals the session code
        // (ignoring case) gets its length rules applied and becomes the selected index.
        for (int k = 0; k < sessionManager.getAppConfig().getData().getCountries().size(); k++) {

            if (countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(k).getCountry_code())) {
                setCountryCodeWithValidation(k);
                Selected_country_postion = k;

            }

        }


    }

    /**
     * Binds every view field from the layout; fields whose id is missing from the layout stay
     * null.
     */
    public void idInitialization() {
        main = (RelativeLayout) findViewById(R.id.main);

        login_btn = (Button) findViewById(R.id.login_btn);
        signup_text = (TextView) findViewById(R.id.signup_text);

        country_code_dialog = (TextView) findViewById(R.id.country_code_dialog);
        country_code = (CountryCodePicker) findViewById(R.id.country_code);
        ll_area_code = (LinearLayout) findViewById(R.id.ll_area_code);
        area_code_dialog = (TextView) findViewById(R.id.area_code_dialog);
        edt_phone_login = (EditText) findViewById(R.id.edt_phone_login);
        edt_pass_login = (EditText) findViewById(R.id.edt_pass_login);

        passwordshow = (ImageView) findViewById(R.id.passwordshow);
        passwordhide = (ImageView) findViewById(R.id.passwordhide);

        forgot_password = (TextView) findViewById(R.id.forgot_password);

        btnLoginWithOtp = (Button) findViewById(R.id.btnLoginWithOtp);
        country_code_area_dialog = findViewById(R.id.country_code_area_dialog);
        ll_countryCodeWithareaCode = findViewById(R.id.ll_countryCodeWithareaCode);
        ll_country_code = findViewById(R.id.ll_country_code);
        llViaEmail = findViewById(R.id.llViaEmail);
        ll_phone_layout = findViewById(R.id.ll_phone_layout);
        llPassword = findViewById(R.id.llPassword);
        tvPassword = findViewById(R.id.tvPassword);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        top_layout = findViewById(R.id.top_layout);
        btnLoginDemo = findViewById(R.id.btnLoginDemo);
        edt_email_login = findViewById(R.id.edt_email_login);
        signup_btn = findViewById(R.id.signup_btn);
        llViaPhone = findViewById(R.id.llViaPhone);
    }

    /**
     * Colours the status bar, screen gradient, login and OTP buttons and the sign-up text from the
     * colours stored in the session; Color.parseColor throws if the primary colour is not a
     * parseable colour string.
     */
    public void dynamicTheme() {
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        main.setBackgroundDrawable(AppUtils.getGradientColorWithWhite(sessionManager.getSecondaryColor(), sessionManager.getColorLighter()));
        login_btn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor() + ""));
        signup_text.setTextColor(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        btnLoginWithOtp.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor() + ""));
    }

    /**
     * Shows either the OTP-only flow (password row, login button and forgot link hidden) or the
     * password flow, depending on the login configuration, then attaches every click handler.
     */
    private void setListeners() {


        // In OTP mode the login button is hidden; in password mode its visibility is left as the
        // layout defines it.
        if (sessionManager.getAppConfig().getData().getLogin().isOtp()) {
            llPassword.setVisibility(View.GONE);
            tvPassword.setVisibility(View.GONE);
            btnLoginWithOtp.setVisibility(View.VISIBLE);
            login_btn.setVisibility(View.GONE);
            forgot_password.setVisibility(View.GONE);
        } else {
            llPassword.setVisibility(View.VISIBLE);
            tvPassword.setVisibility(View.VISIBLE);
            btnLoginWithOtp.setVisibility(View.GONE);
            forgot_password.setVisibility(View.VISIBLE);
        }

        // The two eye icons swap places: the hide icon masks the password again, and the show icon
        // reveals it by removing the password transformation.
        passwordhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordshow.setVisibility(View.VISIBLE);
                passwordhide.setVisibility(View.GONE);
                edt_pass_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        passwordshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                passwordhide.setVisibility(View.VISIBLE);
                passwordshow.setVisibility(View.GONE);
                edt_pass_login.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });

        // OTP request: builds the full user name from the selected country and area code plus the
        // typed number, then posts it as "OTP". An empty phone field does nothing at all, with no
        // message shown.
        findViewById(R.id.btnLoginWithOtp).setOnClickListener(view -> {
            if (!edt_phone_login.getText().toString().equals("")) {
                // With the strip-zeros flag, "00123" becomes "123"; if reading the flag throws,
                // the raw text is used.
                try {
                    if (sessionManager.getAppConfig().getData().getAccept_mobile_number_without_zero() == true) {
                        phone_numer = trimLeadingZeros(edt_phone_login.getText().toString());
                    } else {
                        phone_numer = edt_phone_login.getText().toString();
                    }
                } catch (Exception ex) {
                    phone_numer = edt_phone_login.getText().toString();
                }


                // type and for are fixed values sent with every OTP request from this screen.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "3");
                hashMap.put("for", "PHONE");
                // User name, worked examples: in mode "3" with sub-area "(045)" and number
                // "12345", the brackets are removed, giving "04512345". In the other modes with
                // phone code "+91", sub-area "22" and number "12345", it gives "+912212345". For a
                // country without sub-areas it is phone code plus number, "+9112345".
                if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().size() > 0) {
                    if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {
                        hashMap.put("user_name", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(Selected_area_code_postion).replace("(", "").replace(")", "") + phone_numer);
                    } else {
                        hashMap.put("user_name", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(Selected_area_code_postion) + phone_numer);
                    }
                } else {
                    hashMap.put("user_name", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() + phone_numer);
                }
                // The form is hidden and the shimmer started until onFetchComplete or
                // onFetchResultZero restores them.
                try {
                    top_layout.setVisibility(View.GONE);
                    shimmer_view_container.setVisibility(View.VISIBLE);
                    shimmer_view_container.startShimmer();
                    otp_user_name = hashMap.get("user_name");
                    api_manager._post_with_secreteonly("OTP", "https://backend.example/public/api/user/otp", hashMap, sessionManager);
                } catch (Exception ex) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                }
            }

        });

        // Demo login sends only the device id, push player id and ATS id; its reply follows the
        // same token-then-user-details path as a normal login.
        btnLoginDemo.setOnClickListener(view -> {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("unique_no", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");
            hashMap.put("player_id", PLAYER_ID + "");
            hashMap.put("ats_id", ATS.getAtsid() + "");

            try {
                top_layout.setVisibility(View.GONE);
                shimmer_view_container.setVisibility(View.VISIBLE);
                shimmer_view_container.startShimmer();
                api_manager._post_with_secreteonly("DEMO_LOGIN", "https://backend.example/public/api/user/demo-onboard", hashMap, sessionManager);

            } catch (Exception ex) {
                DrarovelLog.logE(TAG, "Exception Caught while calling api " + ex.getMessage());
            }

        });
        // Password login. validation() returns true when a field is missing, so the request is
        // built only when it returns false.
        login_btn.setOnClickListener(view -> {

            if (!validation()) {


                HashMap<String, String> hashMap = new HashMap<>();
                try {
                    if (sessionManager.getAppConfig().getData().getAccept_mobile_number_without_zero()) {
                        phone_numer = trimLeadingZeros(edt_phone_login.getText().toString());
                    } else {
                        phone_numer = edt_phone_login.getText().toString();
                    }
                } catch (Exception ex) {
                    phone_numer = edt_phone_login.getText().toString();
                }

                // Builds the identity and password either encrypted with the session key and IV,
                // or in plain text. If reading the encryption flag or building the plain map
                // throws, the catch below rebuilds the whole map in plain text.
                try {
                    if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration() == true) {
                        // In email login the identity comes from edt_email_login, not from the
                        // phone field, though it is still sent under the key "phone".
                        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
                            try {
                                // If an individual encrypt call throws, the exception is only
                                // printed and that key is left out of the map.
                                hashMap.put("phone", "" + DecryptUtils.encrypt("" + edt_email_login.getText().toString(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // Same user-name composition as the OTP request, applied before
                            // encryption.
                            if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().size() > 0) {
                                if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {
                                    try {
                                        hashMap.put("phone", DecryptUtils.encrypt(sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(Selected_area_code_postion).replace("(", "").replace(")", "") + phone_numer, DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    try {
                                        hashMap.put("phone", DecryptUtils.encrypt(sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(Selected_area_code_postion) + phone_numer, DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    hashMap.put("phone", "" + DecryptUtils.encrypt(sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() + phone_numer, DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        try {
                            hashMap.put("password", "" + DecryptUtils.encrypt("" + edt_pass_login.getText().toString(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        hashMap.put("unique_no", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");
                        hashMap.put("package_name", "com.example.user");

                        // player_id is the Firebase token when the session records Firebase
                        // notifications; otherwise, or if fetching the token throws, it is the
                        // OneSignal PLAYER_ID.
                        try {

                            if (sessionManager.getFirebaseNotification()) {
                                hashMap.put("player_id", FirebaseInstanceId.getInstance().getToken() + "");

                            } else {
                                hashMap.put("player_id", PLAYER_ID + "");
                            }
                        } catch (Exception ex) {
                            hashMap.put("player_id", PLAYER_ID + "");

                        }

                        // Device metadata shared by the login, user-details and configuration
                        // requests: ATS id, app version, device type, SDK level, manufacturer and
                        // model.
                        hashMap.put("ats_id", ATS.getAtsid() + "");
                        hashMap.put("apk_version", "2.7");
                        hashMap.put("device", "1");
                        hashMap.put("operating_system", "" + Build.VERSION.SDK_INT);
                        hashMap.put("manufacture", Build.MANUFACTURER + "");
                        hashMap.put("model", Build.MODEL + "");

                    } else {

                        // Plain-text branch, building the same keys without encryption.
                        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
                            hashMap.put("phone", edt_email_login.getText().toString() + "");
                        } else {
                            if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().size() > 0) {
                                if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {
                                    hashMap.put("phone", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(Selected_area_code_postion).replace("(", "").replace(")", "") + phone_numer);
                                } else {
                                    hashMap.put("phone", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(Selected_area_code_postion) + phone_numer);
                                }
                            } else {
                                hashMap.put("phone", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() + phone_numer);
                            }
                        }
                        hashMap.put("password", edt_pass_login.getText().toString() + "");
                        hashMap.put("unique_no", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");
                        hashMap.put("package_name", "com.example.user");
                        try {

                            if (sessionManager.getFirebaseNotification()) {
                                hashMap.put("player_id", FirebaseInstanceId.getInstance().getToken() + "");

                            } else {
                                hashMap.put("player_id", PLAYER_ID + "");
                            }
                        } catch (Exception ex) {
                            hashMap.put("player_id", PLAYER_ID + "");

                        }
                        hashMap.put("ats_id", ATS.getAtsid() + "");
                        hashMap.put("apk_version", "2.7");
                        hashMap.put("device", "1");
                        hashMap.put("manufacture", Build.MANUFACTURER + "");
                        hashMap.put("operating_system", Build.VERSION.SDK_INT + "");
                        hashMap.put("model", Build.MODEL + "");

                    }
                } catch (Exception ex) {
                    // Fallback with the same plain-text map, reached when anything in the branches
                    // above throws.
                    if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
                        hashMap.put("phone", edt_email_login.getText().toString() + "");
                    } else {
                        if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().size() > 0) {
                            if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {
                                hashMap.put("phone", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(Selected_area_code_postion).replace("(", "").replace(")", "") + phone_numer);
                            } else {
                                hashMap.put("phone", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(Selected_area_code_postion) + phone_numer);
                            }
                        } else {
                            hashMap.put("phone", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() + phone_numer);
                        }
                    }
                    hashMap.put("password", edt_pass_login.getText().toString() + "");
                    hashMap.put("unique_no", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");
                    hashMap.put("package_name", "com.example.user");
                    try {

                        if (sessionManager.getFirebaseNotification()) {
                            hashMap.put("player_id", FirebaseInstanceId.getInstance().getToken() + "");

                        } else {
                            hashMap.put("player_id", PLAYER_ID + "");
                        }
                    } catch (Exception ex2) {
                        hashMap.put("player_id", PLAYER_ID + "");

                    }
                    hashMap.put("ats_id", ATS.getAtsid() + "");
                    hashMap.put("apk_version", "2.7");
                    hashMap.put("device", "1");
                    hashMap.put("manufacture", Build.MANUFACTURER + "");
                    hashMap.put("operating_system", Build.VERSION.SDK_INT + "");
                    hashMap.put("model", Build.MODEL + "");

                }



                // Posts as "LOGIN"; the reply is handled in onFetchComplete, and a failure result
                // reaches onFetchResultZero, which restores the form.
                try {
                    top_layout.setVisibility(View.GONE);
                    shimmer_view_container.setVisibility(View.VISIBLE);
                    shimmer_view_container.startShimmer();
                    api_manager._post_with_secreteonly("LOGIN", "https://backend.example/public/api/user/on-board", hashMap, sessionManager);
                } catch (Exception ex) {
                    DrarovelLog.logE(TAG, "Exception Caught while calling api " + ex.getMessage());
                }
            }
        });

        // Sign-up replaces this screen, while forgot-password opens on top of it so Back returns
        // here.
        signup_btn.setOnClickListener(view -> {
            startActivity(new Intent(LoginActivitySecondTheme.this, SignUpScreenNewTheme.class));
            finish();
        });

        forgot_password.setOnClickListener(view -> {


            startActivity(new Intent(LoginActivitySecondTheme.this, NewForgotPassoword.class));

        });

        // Combined country/area dialog for mode "3". It lists every sub-area code of every
        // country, or "phonecode name" for a country that has none.
        country_code_area_dialog.setOnClickListener(view -> {

/* AlertDialogBox*/
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_country);
            //adapter for listView of dialog
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                if (sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().size() > 0) {
                    for (int j = 0; j < sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().size(); j++) {
                        arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().get(j));
                    }
                } else {
                    arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
                }

            }

            //on cancel button of dialog
            builder.setNegativeButton(this.getResources().getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());
            // when click on adapter list
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Finds the chosen entry's country by a substring test on each country's phone
                    // code. If several countries match, the loop continues, so the last match
                    // wins; if none matches, only the label changes.
                    country_code_area_dialog.setText(arrayAdapter.getItem(which));
                    for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                        if (arrayAdapter.getItem(which).contains("" + sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode())) {
                            setCountryCodeWithValidation(i);
                            Selected_country_postion = i;

                            // Within a matched country, the first sub-area code contained in the
                            // chosen text becomes the selected area index.
                            for (int j = 0; j < sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().size(); j++) {
                                if (arrayAdapter.getItem(which).contains("" + sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().get(j))) {

                                    Selected_area_code_postion = j;
                                    break;
                                }

                            }

                        }

                    }

                    dialog.dismiss();
                }
            });

            builder.show();

        });
        // Country dialog for the separate-dialog mode, listing "phonecode name" entries in
        // configuration order so that the clicked index equals the country index.
        country_code_dialog.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_country);

            //adapter for listView of dialog
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
            }

            //on cancel button of dialog
            builder.setNegativeButton(this.getResources().getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());


            // when click on adapter list
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Resets the area index before applying the new country, so the sub-area
                    // lookup in setCountryCodeWithValidation does not use an index carried over
                    // from the previous country.
                    Selected_area_code_postion = 0;
                    setCountryCodeWithValidation(which);

                    country_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());

                    Selected_country_postion = which;
                    // Shows the area-code row with the country's first sub-area code, matching the
                    // reset index of 0, or hides the row when the country has none.
                    if (sessionManager.getAppConfig().getData().getCountries().get(which).getSub_area_codes().size() > 0) {
                        ll_area_code.setVisibility(View.VISIBLE);
                        area_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(0));
                    } else {
                        ll_area_code.setVisibility(View.GONE);
                    }

                    dialog.dismiss();
                }
            });

            builder.show();
        });

        // Area-code dialog listing the selected country's sub-area codes; the clicked index
        // becomes Selected_area_code_postion.
        area_code_dialog.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Area Code");

            //adapter for listView of dialog
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().size(); i++) {
                arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(i));
            }

            //on cancel button of dialog
            builder.setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            // when click on adapter list
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Reapplies the country's rules, which also clears the phone field, before the
                    // new area code is stored.
                    setCountryCodeWithValidation(Selected_country_postion);
                    area_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().get(which));
                    Selected_area_code_postion = which;
                    dialog.dismiss();

                }
            });

            builder.show();
        });
    }

    /**
     * Switches the shared entry field between email and phone entry. In email mode the country
     * controls are hidden and the field is widened. In phone mode the controls follow the same
     * three layouts as onCreate, and the field takes only digits up to MAX_PHONE_LENGTH.
     */
    protected void setLoginMethodViaConfig() {
        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
            country_code_dialog.setVisibility(View.GONE);
            country_code.setVisibility(View.GONE);
            ll_country_code.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            ll_phone_layout.setLayoutParams(param);
            edt_phone_login.setHint(getResources().getString(R.string.enter_email));
            edt_phone_login.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Margins are set in pixels, so the same 50 gives a different visual indent on
            // different screen densities.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) edt_phone_login.getLayoutParams();
            layoutParams.setMargins(50, 0, 0, 0);
            edt_phone_login.setLayoutParams(layoutParams);
        } else {
            // Picker mode shows only the library picker; mode "3" shows the combined row; any
            // other mode shows the separate country dialog.
            if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
                country_code.setVisibility(View.VISIBLE);
                country_code_dialog.setVisibility(View.GONE);
                ll_countryCodeWithareaCode.setVisibility(View.GONE);
            } else {

                if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {
                    country_code.setVisibility(View.GONE);
                    country_code_dialog.setVisibility(View.GONE);
                    ll_countryCodeWithareaCode.setVisibility(View.VISIBLE);
                    ll_country_code.setVisibility(View.GONE);
                } else {
                    country_code.setVisibility(View.GONE);
                    country_code_dialog.setVisibility(View.VISIBLE);
                    ll_countryCodeWithareaCode.setVisibility(View.GONE);
                    ll_country_code.setVisibility(View.VISIBLE);
                }

            }


            edt_phone_login.setHint(getResources().getString(R.string.enter_phone));
            edt_phone_login.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces any earlier filters, so each call installs the current length
            // limit instead of adding to the old one.
            edt_phone_login.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
        }
    }

    /**
     * Returns true when a required field is empty, which is the opposite of what the name
     * suggests. Checks run in order (phone when phone login is on, email when email login is on,
     * then password), and only the first failure shows a toast.
     */
    boolean validation() {
        boolean error = false;
        if (edt_phone_login.getText().toString().equals("") && sessionManager.getAppConfig().getData().getLogin().isPhone()) {
            error = true;
            Toast.makeText(LoginActivitySecondTheme.this, "" + getResources().getString(R.string.require_field_missing), Toast.LENGTH_SHORT).show();

        } else if (edt_email_login.getText().toString().equals("") && sessionManager.getAppConfig().getData().getLogin().isEmail()) {
            error = true;
            Toast.makeText(LoginActivitySecondTheme.this, "" + getResources().getString(R.string.require_field_missing), Toast.LENGTH_SHORT).show();
        } else if (edt_pass_login.getText().toString().equals("")) {
            error = true;
            Toast.makeText(LoginActivitySecondTheme.this, "" + getResources().getString(R.string.require_field_missing), Toast.LENGTH_SHORT).show();
        }
        return error;
    }

    /**
     * Strips leading '0' characters: "00123" becomes "123", while "000" and "" both return "",
     * because the loop never finds a non-zero character.
     */
    public static String trimLeadingZeros(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '0') {
                str = str.substring(i);
                return str;
            }
        }
        return "";
    }



    /**
     * Code 1 is the storage request from onCreate; missing permissions are only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1: {
                if (!AppUtils.hasPermissions(LoginActivitySecondTheme.this, PERMISSIONS)) {
                    DrarovelLog.logI(TAG, "Some Permissions are missing");
                }
            }
        }

    }

    /**
     * Dispatches API replies by the name given when posting. The login-type replies chain into
     * further requests, and every case runs inside one try, so a parse error is logged and the
     * form may stay hidden.
     */
    @Override
    public void onFetchComplete(Object data, String apiName) {
        try {
            switch (apiName) {
                // Login and demo replies restore the form, then pass the raw body on, which stores
                // the token and requests user details.
                case "LOGIN":
                    top_layout.setVisibility(View.VISIBLE);
                    shimmer_view_container.setVisibility(View.GONE);
                    shimmer_view_container.stopShimmer();
                    getUserDetailFromToken("" + data, "login");
                    break;
                case "DEMO_LOGIN":
                    top_layout.setVisibility(View.VISIBLE);
                    shimmer_view_container.setVisibility(View.GONE);
                    shimmer_view_container.stopShimmer();
                    getUserDetailFromToken("" + data, "demo_login");
                    break;
                // Turns the user-details reply into the logged-in session: corporate flag, country
                // id, guest flag off, area names, CMS pages and the login session itself.
                case "USER_DETAILS":
                    top_layout.setVisibility(View.VISIBLE);
                    shimmer_view_container.setVisibility(View.GONE);
                    shimmer_view_container.stopShimmer();
                    // modelUserDetails is kept in a field because the APP_CONFIGURATIONS case
                    // reads its signup status later.
                    modelUserDetails = SingletonGson.getInstance().fromJson("" + data, ModelUserDetails.class);
                    sessionManager.setCorporateUser(modelUserDetails.getData().getIs_corporate_user());
                    try {
                        sessionManager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));
                    } catch (Exception ex) {
                    }
                    sessionManager.makeguestuser(false);
                    try {
                        // Any failure while collecting area names skips setDetails, and session
                        // set-up continues.
                        for (int i = 0; i < modelUserDetails.getData().getCountry_areas().size(); i++) {
                            arrayList1.add(modelUserDetails.getData().getCountry_areas().get(i).getName());
                        }
                        sessionManager.setDetails(arrayList1);
                    } catch (Exception ex) {

                    }
                    sessionManager.setCmsPages(modelUserDetails.getData().getCms_pages());
                    sessionManager.makUserLoggedIn(true);
                    try {
                        // With encryption configured, names, email, phone, phone code and profile
                        // image are decrypted before being stored. The password and the remaining
                        // fields are stored exactly as received.
                        if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration() == true) {
                            sessionManager.createLoginSession("" + modelUserDetails.getData().getId(), DecryptUtils.decrypt("" + modelUserDetails.getData().getFirst_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())), DecryptUtils.decrypt("" + modelUserDetails.getData().getLast_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())), DecryptUtils.decrypt("" + modelUserDetails.getData().getEmail(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())), modelUserDetails.getData().getPassword(), DecryptUtils.decrypt("" + modelUserDetails.getData().getUserPhone(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())), "" + DecryptUtils.decrypt("" + modelUserDetails.getData().getPhone_code(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())), "" + DecryptUtils.decrypt("" + modelUserDetails.getData().getUserProfileImage(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())), "" + modelUserDetails.getData().getUser_gender(), modelUserDetails.getData().getSmoker_type() + "", modelUserDetails.getData().getAllow_other_smoker() + "", "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode());
                        } else {
                            sessionManager.createLoginSession("" + modelUserDetails.getData().getId(), modelUserDetails.getData().getFirst_name(), modelUserDetails.getData().getLast_name(), modelUserDetails.getData().getEmail(), modelUserDetails.getData().getPassword(), modelUserDetails.getData().getUserPhone(), "" + modelUserDetails.getData().getPhone_code(), "" + modelUserDetails.getData().getUserProfileImage(), "" + modelUserDetails.getData().getUser_gender(), modelUserDetails.getData().getSmoker_type() + "", modelUserDetails.getData().getAllow_other_smoker() + "", "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode());
                        }
                    } catch (Exception ex) {
                        // Fallback storing every field as received when decryption or the flag
                        // lookup throws.
                        sessionManager.createLoginSession("" + modelUserDetails.getData().getId(), modelUserDetails.getData().getFirst_name(), modelUserDetails.getData().getLast_name(), modelUserDetails.getData().getEmail(), modelUserDetails.getData().getPassword(), modelUserDetails.getData().getUserPhone(), "" + modelUserDetails.getData().getPhone_code(), "" + modelUserDetails.getData().getUserProfileImage(), "" + modelUserDetails.getData().getUser_gender(), modelUserDetails.getData().getSmoker_type() + "", modelUserDetails.getData().getAllow_other_smoker() + "", "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode());
                    }



                    try {
                        sessionManager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));
                    } catch (Exception ex) {

                    }
                    // With country-wise payment gateways, the next screen is chosen only after
                    // fresh configuration arrives in the APP_CONFIGURATIONS case; otherwise it is
                    // chosen straight from the signup status.
                    if (sessionManager.getAppConfig().getData().getGeneral_config().isCountrywise_payment_gateway()) {
                        try {
                            fetchRemoteConfig();
                        } catch (Exception e) {
                            // Any exception while building the configuration request is rethrown
                            // unchecked, so the outer catch logs it and no navigation happens.
                            throw new RuntimeException(e);
                        }
                    } else {
                        checkNextScreenAfterLogin(String.valueOf(modelUserDetails.getData().getSignup_status()));

                    }

                    break;


                // Saves the new configuration as raw JSON, then continues login with the signup
                // status from the earlier user-details reply.
                case "APP_CONFIGURATIONS":
                    try {
                        ModelAppConfiguration modelAppConfiguration = SingletonGson.getInstance().fromJson("" + data, ModelAppConfiguration.class);
                        sessionManager.setAppConfig("" + data);
                        checkNextScreenAfterLogin(String.valueOf(modelUserDetails.getData().getSignup_status()));
                    } catch (Exception ex) {
                        DrarovelLog.logE("MultiHomeScreen", "Exception caught while calling API " + ex.getMessage());
                    }
                    break;

                // OTP reply: while phoneNumber is empty, the OTP and the user name captured at
                // send time are passed to the login verification screen.
                case "OTP":
                    top_layout.setVisibility(View.VISIBLE);
                    shimmer_view_container.setVisibility(View.GONE);
                    shimmer_view_container.stopShimmer();
                    if (phoneNumber.equals("")) {
                        try {
                            ModelOTPVerifier verifier = SingletonGson.getInstance().fromJson("" + data, ModelOTPVerifier.class);
                            if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration() == true) {

                                // With encryption configured the OTP arrives encrypted and is
                                // decrypted with the session key and IV before use.
                                CODE = DecryptUtils.decrypt("" + verifier.getData().getOtp(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));

                            } else {
                                CODE = verifier.getData().getOtp();
                            }
                            startActivity(new Intent(LoginActivitySecondTheme.this, VerifyOtpForLogin.class).putExtra("otp", CODE).putExtra("Phone", otp_user_name));
                        } catch (Exception ex) {
                            DrarovelLog.logE(TAG, "Exception caught while parsing " + ex.getMessage());
                        }

                    } else {
                        // With a phoneNumber set, a result of "1" opens the password update screen
                        // in phone mode.
                        ModelOTPVerifier verifier = SingletonGson.getInstance().fromJson("" + data, ModelOTPVerifier.class);
                        if (verifier.getResult().equalsIgnoreCase("1")) {
                            startActivity(new Intent(LoginActivitySecondTheme.this, UpdatePassowrdActivity.class).putExtra("VERIFIER_MODE", "PHONE").putExtra("PHONE", phoneNumber));
                        }

                    }
                    break;

            }

        } catch (Exception ex) {
            DrarovelLog.logE(TAG, "Exception caught while parsing " + ex.getMessage());
        }
    }

    /**
     * Called for an unsuccessful result from any API here; it restores the form and shows the
     * server message.
     */
    @Override
    public void onFetchResultZero(String message, String apiName) {
        Log.d("**APINAME==", apiName + "---" + message);
        top_layout.setVisibility(View.VISIBLE);
        shimmer_view_container.setVisibility(View.GONE);
        shimmer_view_container.stopShimmer();
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onAPIRunningState(int state, String apiName) {

    }

    /**
     * Handles the phone-number hint result. The returned number loses the selected country's phone
     * code prefix if it starts with it, so "+15551234" with code "+1" fills the field with
     * "5551234".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On RESOLVE_HINT, a null credential produces a short toast and leaves the field
        // unchanged.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {
                Credential credentials = intent.getParcelableExtra(Credential.EXTRA_KEY);
                if (credentials != null) {
                    mobNumber = credentials.getId();
                    String selectedCode = "" + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode();
                    mobNumber = mobNumber.startsWith(selectedCode) ? mobNumber.substring(selectedCode.length()) : mobNumber;
                    edt_phone_login.setText(mobNumber);

                } else
                    Toast.makeText(this, "err", Toast.LENGTH_SHORT).show();


            }
        }
        if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("MESSAGE"));
                String result = jsonObject.getString("result");
                if (result.equals("1")) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Parses a login or demo reply, stores the access token and the push provider choice, then
     * posts USER_DETAILS with the player id and device metadata.
     */
    private void getUserDetailFromToken(String data, String from) {
        ModelSignupLogin modelsignup = SingletonGson.getInstance().fromJson("" + data, ModelSignupLogin.class);
        // The token is stored before the USER_DETAILS post, so that request runs with the new
        // session.
        sessionManager.setAccessToken("" + modelsignup.getData().getAccess_token());
        HashMap<String, String> hashMap = new HashMap<>();

        // Saving the push flag here is what later makes the configuration and login requests
        // choose the Firebase token over the OneSignal id.
        sessionManager.setFirebaseNotification(modelsignup.getData().getPush_notification().isFire_base());

        try {
            if (modelsignup.getData().getPush_notification().isFire_base()) {
                sessionManager.setFirebaseId(FirebaseInstanceId.getInstance().getToken() + "");
                hashMap.put("player_id", FirebaseInstanceId.getInstance().getToken() + "");
            } else {
                hashMap.put("player_id", PLAYER_ID + "");
            }
        } catch (Exception ex2) {
            hashMap.put("player_id", PLAYER_ID + "");

        }

        hashMap.put("apk_version", "2.7");
        hashMap.put("device", "1");
        hashMap.put("operating_system", Build.VERSION.SDK_INT + "");
        hashMap.put("manufacture", Build.MANUFACTURER + "");
        hashMap.put("model", Build.MODEL + "");
        hashMap.put("unique_no", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");
        hashMap.put("package_name", "com.example.user");
        try {
            top_layout.setVisibility(View.GONE);
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
            // Posted with _post, unlike the other requests here, which use _post_with_secreteonly.
            api_manager._post("USER_DETAILS", "https://backend.example/public/api/user/UserDetail", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests fresh app configuration as "APP_CONFIGURATIONS" with location, device and user
     * data. Without a network connection nothing is sent, so no next screen is opened.
     */
    private void fetchRemoteConfig() throws Exception {
        Map<String, String> hashMap = new HashMap<>();
        if (AppUtils.isNetworkConnected(this)) {
            DrarovelLog.logI("", "Started fetching Configurations");

            hashMap.put("unique_no", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");
            // Coordinates come from configurationSetUp's asynchronous lookup and are sent twice,
            // under c_lat/c_long and latitude/longitude.
            hashMap.put("c_lat", latiude + "");
            hashMap.put("c_long", longitude + "");
            hashMap.put("apk_version", "2.7");
            hashMap.put("language_code", sessionManager.getLanguage() + "");
            hashMap.put("manufacture", Build.MANUFACTURER + "");
            hashMap.put("model", Build.MODEL + "");
            hashMap.put("device", "1");
            hashMap.put("operating_system", Build.VERSION.SDK_INT + "");
            hashMap.put("package_name", "com.example.user");
            hashMap.put("latitude", latiude + "");
            hashMap.put("longitude", longitude + "");
            // The user id read from the session, which the USER_DETAILS case has just filled.
            hashMap.put("user_id", sessionManager.getUserDetails().get("user_id"));
            try {
                // With Firebase notifications, the token is stored in the session and in
                // PLAYER_ID, and is sent as player_id.
                if (sessionManager.getFirebaseNotification()) {
                    //  firebase_id
                    sessionManager.setFirebaseId(FirebaseInstanceId.getInstance().getToken() + "");
                    PLAYER_ID = FirebaseInstanceId.getInstance().getToken() + "";
                    hashMap.put("player_id", FirebaseInstanceId.getInstance().getToken() + "");
                    try {
                        api_manager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", hashMap, sessionManager);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                } else {
                    //     one signal
                    if (OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() != null) {
                        // Otherwise the OneSignal subscription id is sent when available, and an
                        // empty player_id when it is not.
                        hashMap.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() + "");
                        api_manager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", hashMap, sessionManager);
                    } else {
                        hashMap.put("player_id", "");
                        api_manager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", hashMap, sessionManager);
                    }

                }

            } catch (Exception ex) {
                // Fallback after any exception: always sends with the OneSignal id or an empty
                // value.
                if (OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() != null) {
                    hashMap.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() + "");
                } else {
                    hashMap.put("player_id", "");
                }

                api_manager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", hashMap, sessionManager);

            }
        }
    }

    /**
     * Chooses the screen after login from the signup status. "3" opens the home screen as a new
     * task that clears the back stack, and finishes both this screen and the intro screen if it is
     * still held.
     */
    private void checkNextScreenAfterLogin(String status) {
        if (status.equalsIgnoreCase("3")) {
            sessionManager.makUserLoggedIn(true);
            startActivity(new Intent(LoginActivitySecondTheme.this, MultiHomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            if (IntroActivity.activity != null) {
                IntroActivity.activity.finish();
            }
        } else {
            // For any other status, a configuration requiring user documents opens
            // DocumentActivity on top of this screen without finishing it; otherwise the same
            // home-screen path as status "3" is taken.
            if (sessionManager.getAppConfig().getData().getGeneral_config().isUser_document()) {
                startActivity(new Intent(LoginActivitySecondTheme.this, DocumentActivity.class));
            } else {
                sessionManager.makUserLoggedIn(true);
                startActivity(new Intent(LoginActivitySecondTheme.this, MultiHomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                if (IntroActivity.activity != null) {
                    IntroActivity.activity.finish();
                }
            }
        }
    }
}
