/*
 * Runs the user sign-in screen. Stored app configuration decides between email or phone login,
 * password or OTP login, and which country and sub-area code pickers appear. Each submit builds a
 * parameter map and posts it through ApiManagerNew, and every reply comes back to onFetchComplete
 * keyed by a tag string. A LOGIN or DEMO_LOGIN reply yields an access token that triggers a
 * USER_DETAILS request; those details fill SessionManager, and may be followed by an
 * APP_CONFIGURATIONS refetch, before checkNextScreenAfterLogin picks the next screen. The picker
 * dialogs and the submit handlers share Selected_country_postion and Selected_area_code_postion,
 * so a picker must set them before a submit reads them to build the phone number.
 */
package com.drarovel.all_in_one.multiService.ui.loginScreen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.drarovel.all_in_one.multiService.ui.signup.SignUpScreenActivity;
import com.drarovel.all_in_one.multiService.ui.updatePassword.UpdatePassowrdActivity;
import com.drarovel.all_in_one.multiService.ui.verifyOtpForLogin.VerifyOtpForLogin;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.apporioinfolabs.ats_sdk.ATS;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hbb20.CountryCodePicker;
import com.onesignal.OneSignal;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to ApiManagerNew as the APIFETCHER, so successful replies arrive in
 * onFetchComplete and replies with a zero result arrive in onFetchResultZero, each tagged with the
 * string the request was posted under.
 */
public class NewLoginActivity extends BaseActivity implements ApiManagerNew.APIFETCHER{

    @BindView(R.id.btnLoginWithOtp)
    Button btnLoginWithOtp;
    @BindView(R.id.signup_btn)
    LinearLayout signup_btn;

    @BindView(R.id.forgot_password)
    TextView forgot_password;

    @BindView(R.id.new_user_text)
    TextView new_user_text;

    @BindView(R.id.edt_phone_layout)
    LinearLayout ll_country_code;

    @BindView(R.id.llViaPhone)
    LinearLayout llViaPhone;
    @BindView(R.id.llViaEmail)
    LinearLayout llViaEmail;
    /**
     * Holds the OTP from the last OTP reply, decrypted first when encryption is on in the
     * configuration, and handed to VerifyOtpForLogin as the "otp" extra.
     */
    String CODE;
    String countryIso;
    Gson gson;
    GsonBuilder gsonBuilder;
    /**
     * Starts at 10 and is replaced by the selected country's max phone length in
     * setCountryCodeWithValidation; setLoginMethodViaConfig turns it into the phone field's length
     * filter.
     */
    private int MAX_PHONE_LENGTH=10;
    /**
     * The number as typed, with leading zeros stripped when the configuration accepts numbers
     * without a zero; the submit handlers prefix it with the phone code and/or sub-area code.
     */
    String phone_numer="";
    /**
     * The full user_name sent with the OTP request, kept so the OTP reply handler can pass the
     * same value to the verification screen as "Phone".
     */
    String otp_user_name="";
    @BindView(R.id.area_code_dialog)
    TextView area_code_dialog;
    @BindView(R.id.btnLoginDemo)
    Button btnLoginDemo;

    @BindView(R.id.btn_login)
    Button login_btn;

    /**
     * Index into the configuration's country list; every dialog, the code picker listener and both
     * submit handlers read or write it, and it starts at 0, the first configured country.
     */
    int Selected_country_postion=0;
    @BindView(R.id.ll_phone_layout)
    LinearLayout ll_phone_layout;
    @BindView(R.id.ll_area_code)
    LinearLayout ll_area_code;
    @BindView(R.id.ll_countryCodeWithareaCode)
    LinearLayout ll_countryCodeWithareaCode;

    @BindView(R.id.country_code_text)
    TextView country_code_text;

    @BindView(R.id.phone_number_text)
    TextView phone_number_text;

    @BindView(R.id.tv_password)
    TextView tvPassword;

    @BindView(R.id.login_text)
    TextView login_text;

    @BindView(R.id.signup_text)
    TextView signup_text;

    /**
     * Filled asynchronously by the OneSignal idsAvailable callback in initialization, so a request
     * sent before that callback fires carries an empty player_id unless a Firebase token is used.
     */
    private String PLAYER_ID = "";
    String FIREBASE_ID = "";
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.edt_email_login)
    EditText edt_email_login;

    @BindView(R.id.edt_phone_login)
    EditText edt_phone_login;

    @BindView(R.id.edt_pass_login)
    EditText edt_pass_login;

    @BindView(R.id.ll_password)
    LinearLayout llPassword;

    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private FusedLocationProviderClient mFusedLocationClient;
    private String phoneNumber = "";
    ModelUserDetails modelUserDetails;

    @BindView(R.id.passwordhide)
    ImageView passwordhide;

    @BindView(R.id.passwordshow)
    ImageView passwordshow;

    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    CountryCodePicker country_code;

    @BindView(R.id.Skip_Layout)
    LinearLayout Skip_Layout;

    private final String TAG = NewLoginActivity.class.getSimpleName();
    int click = 0;

    /**
     * Area names from the USER_DETAILS reply, collected here and stored with
     * sessionManager.setDetails; the country dialog in initialization declares a local list with
     * the same name that hides this field.
     */
    ArrayList<String> arrayList1 = new ArrayList<>();

    /**
     * Index into the sub-area code list of the country at Selected_country_postion; it is only
     * meaningful when that country has sub-area codes.
     */
    int Selected_area_code_postion=0;
    int sub_area_code_length = 0;
    private ApiManagerNew api_manager;

    /**
     * Requested with request code 1 at the end of initialization; onRequestPermissionsResult
     * checks the same code.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @BindView(R.id.country_code_area_dialog)
    TextView country_code_area_dialog;
    @BindView(R.id.country_code_dialog)
    TextView country_code_dialog;
    /**
     * Filled from the last known location only if one is delivered; while still null, string
     * concatenation in fetchRemoteConfig sends the text "null" for both coordinates.
     */
    String longitude, latiude;
    /**
     * Static handle to the live instance, set in initialization and cleared in onDestroy, so other
     * screens can reach this activity while it exists.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);

        country_code = findViewById(R.id.country_code);
        country_code.showNameCode(false);
        initialization();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points to this instance, so destroying an
        // older instance does not wipe the reference held by a newer one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Stays 0 until the note dialog's agree view is tapped; initialization runs once per instance,
     * so a newly created screen always shows the dialog.
     */
    int flag = 0;
    /**
     * Shows a full-screen, translucent, non-cancelable note; back press cannot close it, and the
     * only way out is the agree view, which sets flag to 1 and dismisses the dialog.
     */
    private void showDialog() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_note_registration);

        CheckBox checkBox = dialog.findViewById(R.id.checkBox);
        TextView textTextView = dialog.findViewById(R.id.tvText);

        TextView cancel = dialog.findViewById(R.id.agree);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flag=1;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * ButterKnife.bind must run first because every step below touches bound views, and
     * sessionManager must exist before any configuration read. The code indexes country 0
     * directly, so it expects a stored configuration with at least one country; an empty list
     * throws here.
     */
    private void initialization() {
        ButterKnife.bind(this);
        activity=this;
        sessionManager = new SessionManager(NewLoginActivity.this);

        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        btnLoginWithOtp.setBackground(AppUtils.getRoundCornerBackground(""+sessionManager.getPrimaryColor()));
        login_btn.setBackground(AppUtils.getRoundCornerBackground(""+sessionManager.getPrimaryColor()));
        login_text.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));

        // flag is still 0 on a fresh instance, so the registration note is shown on every
        // creation.
        if(flag==0)
            showDialog();

        if(sessionManager.getLanguage().equals("ar")){
            edt_phone_login.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        ModelAppConfiguration configuration = sessionManager.getAppConfig();
        boolean phone_otp_verification = configuration.getData().getRegister().isPhone();


        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The listener is tied to this activity, so Play services drops it when the activity
        // stops; without a last known location the coordinates stay null.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    if (location != null) {
                        latiude =String.valueOf(location.getLatitude());
                        longitude =String.valueOf(location.getLongitude());
                    }
                });

        // Only when the stored preview pin equals this fixed value is the phone row forced to
        // left-to-right layout.
        if (sessionManager.getPreviewPin().equalsIgnoreCase("67531184")) {

            llViaPhone.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // Font sizes and family from the theme configuration are applied only when its font flag
        // is on; otherwise the layout's own styles stay.
        if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config())
            TextStyling();

        if (sessionManager.getLanguage().equals("ar")){
            edt_phone_login.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            edt_pass_login.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        // Combined picker used when sub-area mode is "3": it builds one flat list in which each
        // country with sub-area codes adds every one of its codes and each other country adds
        // "phonecode name".
        country_code_area_dialog.setOnClickListener(v -> {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(NewLoginActivity.this);
            builderSingle.setTitle(R.string.select_country);
            List<String> arrayList1 = new ArrayList<>();

            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                if (sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().size() > 0) {
                    for (int j = 0; j < sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().size(); j++) {
                        arrayList1.add(sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().get(j));
                    }
                } else {
                    arrayList1.add(
                            "" + sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode()
                                    + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
                }
            }

            final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(NewLoginActivity.this, android.R.layout.select_dialog_singlechoice, arrayList1);
            builderSingle.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            builderSingle.setAdapter(arrayAdapter1, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    country_code_area_dialog.setText(arrayAdapter1.getItem(which));

                    // The chosen text is matched back to a country by substring, so any country
                    // whose phone code appears inside the text matches. The loop does not stop at
                    // the first match, so the last matching country in list order sets
                    // Selected_country_postion. setCountryCodeWithValidation runs before that
                    // index is set and clears the phone field.
                    for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {

                        if (arrayAdapter1.getItem(which).contains("" + sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode())) {
                            setCountryCodeWithValidation(i);
                            Selected_country_postion = i;
                            for (int j = 0; j < sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().size(); j++) {
                                if (arrayAdapter1.getItem(which).contains("" + sessionManager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().get(j))) {
                                    Selected_area_code_postion = j;
                                    break;
                                }
                            }
                        }
                    }
                    dialog.dismiss();
                }
            });

            builderSingle.show();
        });

        // Country-only picker: items are added in configuration order, so the tapped position
        // equals the country index and is stored directly.
        country_code_dialog.setOnClickListener(v -> {

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(NewLoginActivity.this);
            builderSingle.setTitle(R.string.select_country);

            final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(NewLoginActivity.this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                arrayAdapter1.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode()+" "+
                        sessionManager.getAppConfig().getData().getCountries().get(i).getName());
            }

            builderSingle.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            builderSingle.setAdapter(arrayAdapter1, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setCountryCodeWithValidation(which);
                    country_code_dialog.setText(""+sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                    Selected_country_postion = which;

                    // The area row is shown only for countries with sub-area codes and displays
                    // that country's first code.
                    if (sessionManager.getAppConfig().getData().getCountries().get(which).getSub_area_codes().size()>0){
                        ll_area_code.setVisibility(View.VISIBLE);
                        area_code_dialog.setText(""+sessionManager.getAppConfig().getData().getCountries().get(which).getSub_area_codes().get(0));
                    }else {
                        ll_area_code.setVisibility(View.GONE);
                    }
                    dialog.dismiss();
                }
            });

            builderSingle.show();
        });

        // Lists the sub-area codes of the country already chosen, so Selected_country_postion must
        // be set before this dialog opens.
        area_code_dialog.setOnClickListener(v -> {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("Select Area Code");

            final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(this,
                    android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().
                    get(Selected_country_postion).getSub_area_codes().size(); i++) {
                arrayAdapter1.add(sessionManager.getAppConfig().getData().getCountries().
                        get(Selected_country_postion).getSub_area_codes().get(i));
            }

            builderSingle.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            builderSingle.setAdapter(arrayAdapter1, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reapplies the country's length limit and clears the phone field;
                    // Selected_area_code_postion is updated only after this call.
                    setCountryCodeWithValidation(Selected_country_postion);
                    area_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().
                            get(Selected_country_postion).getSub_area_codes().get(which));
                    Selected_area_code_postion = which;

                    dialog.dismiss();
                }
            });
            builderSingle.show();
        });

        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        countryIso = sessionManager.getCountryCode();

        // Chooses one of three country-input layouts: the CountryCodePicker when the ISO code list
        // is enabled, the combined country/area dialog when sub-area mode is "3", or else a
        // country dialog plus an optional area dialog. All three start at country index 0.
        if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
            country_code.setVisibility(View.VISIBLE);
            country_code_dialog.setVisibility(View.GONE);
            country_code_area_dialog.setVisibility(View.GONE);
            ll_countryCodeWithareaCode.setVisibility(View.GONE);
            setCountrieCode();

        }
        else {
            if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().
                    equalsIgnoreCase("3")){
                country_code_dialog.setVisibility(View.GONE);
                country_code_area_dialog.setVisibility(View.VISIBLE);
                ll_countryCodeWithareaCode.setVisibility(View.VISIBLE);

                if (sessionManager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().size()>0){
                    Selected_area_code_postion=0;
                    country_code_area_dialog.setText(""+sessionManager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().get(0));
                }else {
                    country_code_area_dialog.setText(""+sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
                }
                Selected_country_postion=0;
            }

            else {
                country_code_dialog.setVisibility(View.VISIBLE);
                country_code_area_dialog.setVisibility(View.GONE);
                ll_countryCodeWithareaCode.setVisibility(View.GONE);
                country_code_dialog.setText(""+sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
                Selected_country_postion=0;

                if (sessionManager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().size()>0){
                    Selected_area_code_postion=0;
                    ll_area_code.setVisibility(View.VISIBLE);
                    area_code_dialog.setText(""+sessionManager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().get(Selected_area_code_postion));
                }
            }
            country_code.setVisibility(View.GONE);
            // Applies country 0's max length to the phone field and clears it, matching the
            // default selection made just above.
            setCountryCodeWithValidation(0);
        }

        Log.e("***AndroidId", Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
        // Passing this as the listener routes every reply for requests made through api_manager
        // back to this activity's callbacks.
        api_manager = new ApiManagerNew(NewLoginActivity.this, this);
        try {
            // Any exception from OneSignal is swallowed so the screen still opens; PLAYER_ID is
            // set only when the callback fires.
            OneSignal.idsAvailable((userId, registrationId) -> PLAYER_ID = userId);
        } catch (Exception e) {
        }
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        // setListeners decides password versus OTP controls; setLoginMethodViaConfig then sets the
        // input field for email or phone, after the country setup above has already run it once.
        setListeners();
        setLoginMethodViaConfig();
        if (!AppUtils.hasPermissions(NewLoginActivity.this, PERMISSIONS)){
            DrarovelLog.logI(TAG, "Checking Permission On Splash");
            ActivityCompat.requestPermissions(NewLoginActivity.this, PERMISSIONS, 1
            );
        }

        // Tapping the passwordhide icon masks the password and swaps in the passwordshow icon; the
        // listener below does the reverse and reveals the text.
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

        // Posts a LOGIN request with fixed placeholder credentials, sending an email-shaped or
        // phone-shaped identifier to match the login configuration; the reply takes the same LOGIN
        // path as a normal sign-in.
        Skip_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();

                if (sessionManager.getAppConfig().getData().getLogin().isEmail()){
                    map.put("phone", "test@gmail.com");
                }
                else {
                    map.put("phone", "+91987654321");
                }

                map.put("password", "12345678");
                map.put("unique_no", ""+ Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
                map.put("package_name", "com.speedyven.user");
                map.put("player_id", "" + PLAYER_ID);
                map.put("ats_id",""+ ATS.getAtsid());
                map.put("apk_version", "2.7");
                map.put("device", "1");
                map.put("operating_system", "" + Build.VERSION.SDK_INT);
                map.put("manufacture", "" + Build.MANUFACTURER);
                map.put("model", "" + Build.MODEL);
                try {
                    api_manager._post_with_secreteonly( "LOGIN", "https://app.example/public/api/user/on-board", map, sessionManager);
                } catch (Exception e) {
                    DrarovelLog.logE(TAG,"Exception Caught while calling api "+e.getMessage());
                }
            }
        });

    }

    /**
     * Each size is stored as a string in the theme configuration and parsed with Float.parseFloat,
     * so a non-numeric value throws NumberFormatException into the caller.
     */
    public void TextStyling()
    {
        AppUtils.setTextViewStyle(login_text,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.xxx_large),
                "BOLD",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

        AppUtils.setTextViewStyle(country_code_text,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.normal),
                "BOLD",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

        AppUtils.setTextViewStyle(phone_number_text,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.normal),
                "BOLD",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

        AppUtils.setTextViewStyle(tvPassword,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.normal),
                "BOLD",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

        AppUtils.setTextViewStyle(forgot_password,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small),
                "MEDIUM",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

        AppUtils.setTextViewStyle(new_user_text,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small),
                "MEDIUM",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

        AppUtils.setTextViewStyle(signup_text,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small),
                "MEDIUM",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

    }

    /**
     * Same parsing rule as TextStyling, applied to the two login buttons at the medium size.
     */
    public void ButtonTextStyle()
    {
        AppUtils.setButtonText(btnLoginWithOtp,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),
                "BOLD",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

        AppUtils.setButtonText(login_btn,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),
                "BOLD",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

    }

    /**
     * Same parsing rule, applied to the phone and password inputs at the normal size.
     */
    public void EditTextStyle()
    {
        AppUtils.setEditTextViewStyle(edt_phone_login,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.normal),
                "MEDIUM",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

        AppUtils.setEditTextViewStyle(edt_pass_login,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.normal),
                "MEDIUM",""+sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

    }

    /**
     * Feeds the CountryCodePicker a comma-separated master list of the configured ISO codes and
     * preselects the first one. For example, countries with codes "IN" and "AE" give "IN,AE," and
     * select IN. The matching loop then maps that code back to a configuration index.
     */
    private void setCountrieCode() {

        String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];

        String cd = "";
        String allCd = "";
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            // Always reads index 0, so after the loop cd holds the first country's code; with no
            // countries it stays empty and nothing is selected below.
            cd = sessionManager.getAppConfig().getData().getCountries().get(0).getCountry_code();
            String cds = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            allCd = allCd + cds+ ",";

            country_codes[i] = cds;
        }

        country_code.setCustomMasterCountries(allCd);
        country_code.setCountryForNameCode(cd);

        for (int i = 0; i < country_codes.length; i++) {

            if (cd.equalsIgnoreCase("" + sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                setCountryCodeWithValidation(i);
                Selected_country_postion = i;
            }
        }

        // Maps the picker's newly selected ISO code back to a configuration index by
        // case-insensitive comparison, then reapplies that country's length limit.
        country_code.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {

                for (int i = 0; i < country_codes.length; i++) {

                    if (country_code.getSelectedCountryNameCode().
                            equalsIgnoreCase(""+sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                        setCountryCodeWithValidation(i);
                        Selected_country_postion = i;
                    }
                }
            }
        });
    }

    /**
     * OTP login hides the password inputs and shows only the OTP button. Password login shows the
     * password inputs, and the forgot-password link appears only when registration enables phone
     * or email OTP.
     */
    private void setListeners() {
        if (sessionManager.getAppConfig().getData().getLogin().isOtp()) {
            llPassword.setVisibility(View.GONE);
            tvPassword.setVisibility(View.GONE);
            btnLoginWithOtp.setVisibility(View.VISIBLE);
            login_btn.setVisibility(View.GONE);

            forgot_password.setVisibility(View.GONE);

        }
        else {
            llPassword.setVisibility(View.VISIBLE);
            tvPassword.setVisibility(View.VISIBLE);
            btnLoginWithOtp.setVisibility(View.GONE);

            boolean forgot = sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp() ||
                    sessionManager.getAppConfig().getData().getRegister().isUser_email_otp();
            if (forgot) {
                forgot_password.setVisibility(View.VISIBLE);
            }
            else {
                forgot_password.setVisibility(View.GONE);
            }

        }

        llBack.setOnClickListener(view -> finish());

        // An empty phone field is ignored with no message. Otherwise the handler builds user_name
        // from the selected codes and number and posts it under the OTP tag.
        findViewById(R.id.btnLoginWithOtp).setOnClickListener(v -> {
            String FILTERED_PHONE_NUMBER = "";

            if (!edt_phone_login.getText().toString().equals("")) {
                try{
                    // If reading this flag throws, the catch falls back to the raw input. With the
                    // flag on, "0501234" becomes "501234".
                    if(sessionManager.getAppConfig().getData().getAccept_mobile_number_without_zero()){
                        FILTERED_PHONE_NUMBER = trimLeadingZeros(edt_phone_login.getText().toString());
                        phone_numer = FILTERED_PHONE_NUMBER;
                    }
                    else {
                        phone_numer = edt_phone_login.getText().toString();
                    }
                }catch (Exception e){
                    phone_numer = edt_phone_login.getText().toString();
                }

                HashMap<String, String> map = new HashMap<>();

                // These two fixed values are sent unchanged with every OTP request from this
                // screen.
                map.put("type", "3");
                map.put("for", "PHONE");

                // Three user_name forms: in sub-area mode "3" the sub-area code with parentheses
                // removed plus the number, so "(50)" and "1234567" give "501234567"; with sub-area
                // codes in other modes, phone code plus sub-area code as stored plus number; with
                // no sub-area codes, phone code plus number.
                if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().size()>0){
                    if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                        map.put("user_name",
                                sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes()
                                        .get(Selected_area_code_postion).replace("(","").replace(")","") +phone_numer);
                    }else {
                        map.put("user_name",
                                sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode()
                                        +sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes()
                                        .get(Selected_area_code_postion)+phone_numer);

                    }
                }else {
                    map.put("user_name", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() +phone_numer);
                }
                otp_user_name = map.get("user_name");
                try {
                    progressIndicator.smoothToShow();
                    api_manager._post_with_secreteonly( "OTP", "https://app.example/public/api/user/otp", map, sessionManager);
                } catch (Exception e) {
                    DrarovelLog.logE(TAG,"Exception caught while calling API "+e.getMessage());
                }
            }
        });

        // Demo login sends only the device id, player id and a tracking id; its reply comes back
        // under DEMO_LOGIN.
        btnLoginDemo.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("unique_no", ""+ Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
            map.put("player_id", "" + PLAYER_ID);
            map.put("ats_id",""+ ATS.getAtsid());
            try {
                progressIndicator.smoothToShow();
                api_manager._post_with_secreteonly("DEMO_LOGIN", "https://app.example/public/api/user/demo-onboard", map, sessionManager);
            } catch (Exception e) {
                DrarovelLog.logE(TAG,"Exception Caught while calling api "+e.getMessage());
            }
        });

        // validation returns true when a required field is missing, so the request is built only
        // when it returns false.
        login_btn.setOnClickListener(v -> {
            boolean isValidated = validation();

            if (!isValidated) {

                HashMap<String, String> map = new HashMap<>();

                try{
                    if(sessionManager.getAppConfig().getData().getAccept_mobile_number_without_zero()){
                        String FILTERED_PHONE_NUMBER = trimLeadingZeros(edt_phone_login.getText().toString());
                        phone_numer = FILTERED_PHONE_NUMBER;
                    }
                    else {
                        phone_numer = edt_phone_login.getText().toString();
                    }
                }catch (Exception e){
                    phone_numer = edt_phone_login.getText().toString();
                }

                try {
                    // With encryption off, identifier and password go as plain text. With it on,
                    // the identifier and password are encrypted with the key and IV from the
                    // session, while device fields stay plain.
                    if (!sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()){
                        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
                            map.put("phone", ""+ edt_email_login.getText().toString());
                        } else {
                            if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().size()>0){
                                if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                                    map.put("phone",
                                            sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes()
                                                    .get(Selected_area_code_postion).replace("(","").replace(")","")+phone_numer);
                                }else {
                                    map.put("phone", "" + sessionManager.getAppConfig().getData().getCountries().
                                            get(Selected_country_postion).getPhonecode()
                                            +sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes()
                                            .get(Selected_area_code_postion)+phone_numer);
                                }
                            }else {
                                map.put("phone", "" + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() + phone_numer);
                            }
                        }
                        map.put("password", "" + edt_pass_login.getText().toString());
                        map.put("unique_no", ""+ Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
                        map.put("package_name", "com.speedyven.user");
                        try{
                            if(sessionManager.getFirebaseNotification()){
                                // In this branch the Firebase token is used as player_id when
                                // Firebase notifications are on; otherwise the OneSignal id is
                                // used, and so it is if getting the token throws.
                                map.put("player_id", "" + FirebaseInstanceId.getInstance().getToken());
                            }
                            else {
                                map.put("player_id",""+ PLAYER_ID);
                            }
                        }catch(Exception e){
                            map.put("player_id", "" + PLAYER_ID);
                        }

                        map.put("ats_id",""+ ATS.getAtsid());
                        map.put("apk_version", "2.7");
                        map.put("device", "1");
                        map.put("operating_system", "" + Build.VERSION.SDK_INT);
                        map.put("manufacture", "" + Build.MANUFACTURER);
                        map.put("model", "" + Build.MODEL);

                    }else {
                        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
                            try{
                                // Each encrypted field sits in its own try, so if encryption
                                // throws, that key is left out of the map and the request is still
                                // sent without it.
                                map.put("phone", ""+ DecryptUtils.encrypt(""+edt_email_login.getText().toString(),
                                        DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                        DecryptUtils.generateIVnew(sessionManager.getIv())));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } else {

                            if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().size()>0){
                                if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                                    try{map.put("phone","" +DecryptUtils.encrypt("" +
                                                    sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().
                                                            get(Selected_area_code_postion).replace("(","").replace(")","")+phone_numer,
                                            DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }else {

                                    try{ map.put("phone", "" + DecryptUtils.encrypt(sessionManager.getAppConfig().getData().getCountries().
                                            get(Selected_country_postion).getPhonecode()
                                            +sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes()
                                            .get(Selected_area_code_postion)+phone_numer,
                                            DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }else {
                                try{ map.put("phone", "" + DecryptUtils.encrypt(sessionManager.getAppConfig().getData().getCountries().
                                        get(Selected_country_postion).getPhonecode() + phone_numer,
                                        DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                        DecryptUtils.generateIVnew(sessionManager.getIv())));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        try{ map.put("password", "" + DecryptUtils.encrypt(""+edt_pass_login.getText().toString(),
                                DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                DecryptUtils.generateIVnew(sessionManager.getIv())));
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        map.put("unique_no", ""+ Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
                        map.put("package_name", "com.speedyven.user");
                        try{
                            if(sessionManager.getFirebaseNotification()){
                                map.put("player_id",""+ PLAYER_ID);
                            }
                            else {
                                map.put("player_id", "" + FirebaseInstanceId.getInstance().getToken());
                            }
                        }catch(Exception e){
                            map.put("player_id", "" + PLAYER_ID);
                        }

                        map.put("ats_id",""+ ATS.getAtsid());
                        map.put("apk_version", "2.7");
                        map.put("device", "1");
                        map.put("operating_system", "" + Build.VERSION.SDK_INT);
                        map.put("manufacture", "" + Build.MANUFACTURER);
                        map.put("model", "" + Build.MODEL);
                    }
                } catch (Exception e) {
                    // Any exception that escapes the branches above rebuilds the map in plain
                    // form, replacing any keys already put.
                    if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
                        map.put("phone", "" + edt_email_login.getText().toString());
                    } else {
                        if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes().size()>0){
                            if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                                map.put("phone",
                                        sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes()
                                                .get(Selected_area_code_postion).replace("(","").replace(")","") +phone_numer);
                            }else {
                                map.put("phone",
                                        sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode()
                                                +sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getSub_area_codes()
                                                .get(Selected_area_code_postion)+phone_numer);

                            }
                        }else {
                            map.put("phone", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode() +phone_numer);
                        }
                    }
                    map.put("password", "" + edt_pass_login.getText().toString());
                    map.put("unique_no", ""+ Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
                    map.put("package_name", "com.speedyven.user");
                    try{
                        if(sessionManager.getFirebaseNotification()){
                            map.put("player_id", "" + PLAYER_ID);
                        }
                        else {
                            map.put("player_id", "" + FirebaseInstanceId.getInstance().getToken());
                        }
                    }catch(Exception ex){
                        map.put("player_id", "" + PLAYER_ID);
                    }

                    map.put("ats_id",""+ ATS.getAtsid());
                    map.put("apk_version", "2.7");
                    map.put("device", "1");
                    map.put("operating_system", "" + Build.VERSION.SDK_INT);
                    map.put("manufacture", "" + Build.MANUFACTURER);
                    map.put("model", "" + Build.MODEL);
                }
                try {
                    progressIndicator.smoothToShow();
                    // Both the plain and the encrypted map are posted under the LOGIN tag, whose
                    // reply leads to getUserDetailFromToken.
                    api_manager._post_with_secreteonly( "LOGIN", "https://app.example/public/api/user/on-board", map, sessionManager);
                } catch (Exception e) {
                    DrarovelLog.logE(TAG,"Exception Caught while calling api "+e.getMessage());
                }
            }
        });

        // Sign-up replaces this screen, while forgot-password below opens on top of it and leaves
        // it on the back stack.
        signup_btn.setOnClickListener(v -> {
            Intent intent = new Intent(NewLoginActivity.this, SignUpScreenActivity.class);
            startActivity(intent);
            finish();
        });

        forgot_password.setOnClickListener(v -> startActivity(new Intent(NewLoginActivity.this, NewForgotPassoword.class)));
    }

    /**
     * Returns true after showing a toast when a required field is empty, and false when all are
     * filled. The phone field is checked only for phone login and the email field only for email
     * login; the password is always checked.
     */
    boolean validation() {
        if (edt_phone_login.getText().toString().equals("") && sessionManager.getAppConfig().getData().getLogin().isPhone()) {
            Toast.makeText(NewLoginActivity.this, "" + getResources().getString(R.string.require_field_missing), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (edt_email_login.getText().toString().equals("") && sessionManager.getAppConfig().getData().getLogin().isEmail()) {
            Toast.makeText(NewLoginActivity.this, "" + getResources().getString(R.string.require_field_missing), Toast.LENGTH_SHORT).show();
            return true;
        }

        if (edt_pass_login.getText().toString().equals("")) {
            Toast.makeText(NewLoginActivity.this, "" + getResources().getString(R.string.require_field_missing), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * k must be a valid country index. The country's max phone length is parsed from its string
     * value, so "9" gives a limit of 9; if the sub-area lookup throws, the catch parses only the
     * max length. The phone field is then cleared and its filters rebuilt with the new limit.
     */
    private void setCountryCodeWithValidation(final int k) {
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {
            try {
                if (sessionManager.getAppConfig().getData().getCountries().get(k).getSub_area_codes().size()>0){
                    sub_area_code_length = sessionManager.getAppConfig().getData().getCountries().get(k).getSub_area_codes().get(Selected_area_code_postion).length();
                    MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(k).getMaxNumPhone());
                    Log.e("max_lensub area code", MAX_PHONE_LENGTH+" - ");

                }else {
                    MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(k).getMaxNumPhone());
                }
            }
            catch (Exception e) {
                MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(k).getMaxNumPhone());
            }
            edt_phone_login.setText("");
            setLoginMethodViaConfig();
        }
    }

    /**
     * Email login hides every country control, stretches the input to full weight, switches it to
     * email input and gives it a 50-pixel left margin. Phone login picks the visible code controls
     * by the same three-way rule as initialization.
     */
    protected void setLoginMethodViaConfig(){
        boolean isEmailLogin = sessionManager.getAppConfig().getData().getLogin().isEmail();
        if (isEmailLogin) {

            country_code_dialog.setVisibility(View.GONE);
            country_code.setVisibility(View.GONE);
            ll_country_code.setVisibility(View.GONE);
            LinearLayout.LayoutParams params =   new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,   LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            ll_phone_layout.setLayoutParams(params);
            edt_phone_login.setHint(getResources().getString(R.string.enter_email));
            edt_phone_login.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)edt_phone_login.getLayoutParams();
            lp.setMargins(50,0,0,0);
            edt_phone_login.setLayoutParams(lp);

        } else {
            if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
                country_code.setVisibility(View.VISIBLE);

                country_code_dialog.setVisibility(View.GONE);
                ll_countryCodeWithareaCode.setVisibility(View.GONE);
            }
            else {
                if (sessionManager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                    country_code.setVisibility(View.GONE);
                    country_code_dialog.setVisibility(View.GONE);
                    ll_countryCodeWithareaCode.setVisibility(View.VISIBLE);
                    ll_country_code.setVisibility(View.GONE);
                }
                else {
                    country_code.setVisibility(View.GONE);
                    country_code_dialog.setVisibility(View.VISIBLE);
                    ll_countryCodeWithareaCode.setVisibility(View.GONE);
                    ll_country_code.setVisibility(View.VISIBLE);
                }
            }
            edt_phone_login.setHint(getResources().getString(R.string.enter_phone));
            edt_phone_login.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces the whole filter array, so a new MAX_PHONE_LENGTH takes over
            // from the previous limit instead of stacking on it.
            edt_phone_login.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
        }
    }

    private void getPhone() {

    }

    /**
     * A refusal only logs a message; the permissions are not requested again from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (!AppUtils.hasPermissions(NewLoginActivity.this, PERMISSIONS)){
                    DrarovelLog.logI(TAG, "Some Permissions are missing");
                }
            }
        }
    }

    /**
     * Replies are routed by their tag. The TAG parameter hides the log-tag field, so logging uses
     * this.TAG, and any parse failure falls to the outer catch and is only logged.
     */
    @Override
    public void onFetchComplete(Object responseObj, String TAG) {

        try {

            switch (TAG) {

                case "LOGIN":
                    progressIndicator.smoothToHide();
                    getUserDetailFromToken(responseObj + "","login");

                    break;

                case "DEMO_LOGIN":
                    progressIndicator.smoothToHide();
                    getUserDetailFromToken(responseObj + "","demo_login");

                    break;

                case "OTP":
                    progressIndicator.smoothToHide();
                    // phoneNumber is a private field that starts empty; while it is empty, an OTP
                    // reply is treated as a login OTP and opens the verification screen with the
                    // code and user name.
                    if (phoneNumber.equals("")) {

                        try {
                            ModelOTPVerifier model = SingletonGson.getInstance().fromJson(responseObj + "", ModelOTPVerifier.class);
                            if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()){
                                CODE = DecryptUtils.decrypt(""+model.getData().getOtp(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                        DecryptUtils.generateIVnew(sessionManager.getIv()));
                            }
                            else {
                                CODE = model.getData().getOtp();
                            }
                                startActivity(new Intent(NewLoginActivity.this, VerifyOtpForLogin.class)
                                        .putExtra("otp", CODE)
                                        .putExtra("Phone",""+ otp_user_name)
                                );
                        } catch (Exception e) {
                            DrarovelLog.logE(this.TAG, "Exception caught while parsing " + e.getMessage());
                        }
                    } else {
                        ModelOTPVerifier mv = SingletonGson.getInstance().fromJson(responseObj + "", ModelOTPVerifier.class);
                        String result = mv.getResult();
                        if (result.equalsIgnoreCase("1")) {
                            startActivity(new Intent(NewLoginActivity.this, UpdatePassowrdActivity.class).putExtra("VERIFIER_MODE", "PHONE").putExtra("PHONE", phoneNumber));
                        }
                    }
                    break;

                // The reply is parsed before it is stored, so a malformed body throws before it
                // can replace the saved configuration. Routing then reads modelUserDetails, which
                // is only set by an earlier USER_DETAILS reply; this request is made only after
                // that reply.
                case "APP_CONFIGURATIONS":

                    try {
                        ModelAppConfiguration modelAppConfiguration = SingletonGson.getInstance().fromJson(responseObj + "", ModelAppConfiguration.class);
                        sessionManager.setAppConfig(responseObj + "");
                        checkNextScreenAfterLogin(String.valueOf(modelUserDetails.getData().getSignup_status()));
                    } catch (Exception e) {
                        DrarovelLog.logE("MultiHomeScreen", "Exception caught while calling API " + e.getMessage());
                    }
                    break;

                // Copies the user's details into the session: corporate flag, country id, guest
                // flag off, area names, CMS pages and the logged-in flag, then builds the login
                // session.
                case "USER_DETAILS":
                    progressIndicator.smoothToHide();
                    modelUserDetails = SingletonGson.getInstance().fromJson(responseObj + "", ModelUserDetails.class);
                    sessionManager.setCorporateUser(modelUserDetails.getData().getIs_corporate_user());
                    try{
                        sessionManager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));
                    }catch (Exception e){}
                    sessionManager.makeguestuser(false);

                    try {
                        for (int i = 0; i < modelUserDetails.getData().getCountry_areas().size(); i++) {
                            arrayList1.add(modelUserDetails.getData().getCountry_areas().get(i).getName());

                        }
                        sessionManager.setDetails(arrayList1);
                    }
                    catch (Exception e) {}

                    sessionManager.setCmsPages(modelUserDetails.getData().getCms_pages());
                    sessionManager.makUserLoggedIn(true);

                    try{

                        // With encryption on, the name, email, phone, phone code and image fields
                        // are decrypted with the session key and IV before being stored, while the
                        // password goes in as received. If any decryption throws, the catch stores
                        // every field as received.
                        if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()){

                            sessionManager.createLoginSession("" + modelUserDetails.getData().getId(),
                                    DecryptUtils.decrypt(""+modelUserDetails.getData().getFirst_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    DecryptUtils.decrypt(""+modelUserDetails.getData().getLast_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    DecryptUtils.decrypt(""+modelUserDetails.getData().getEmail(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    modelUserDetails.getData().getPassword(),
                                    DecryptUtils.decrypt(""+modelUserDetails.getData().getUserPhone(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    ""+DecryptUtils.decrypt(""+modelUserDetails.getData().getPhone_code(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    ""+DecryptUtils.decrypt(""+modelUserDetails.getData().getUserProfileImage(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    ""+ modelUserDetails.getData().getUser_gender(), String.valueOf(modelUserDetails.getData().getSmoker_type()),
                                    String.valueOf(modelUserDetails.getData().getAllow_other_smoker()),
                                    "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode());
                        }
                        else {
                            sessionManager.createLoginSession("" + modelUserDetails.getData().getId(),
                                    modelUserDetails.getData().getFirst_name(),
                                    modelUserDetails.getData().getLast_name(),
                                    modelUserDetails.getData().getEmail(),
                                    modelUserDetails.getData().getPassword(),
                                    modelUserDetails.getData().getUserPhone(),
                                    ""+modelUserDetails.getData().getPhone_code(),
                                    ""+modelUserDetails.getData().getUserProfileImage(),
                                    ""+ modelUserDetails.getData().getUser_gender(), ""+modelUserDetails.getData().getSmoker_type(),
                                    ""+modelUserDetails.getData().getAllow_other_smoker(),
                                    "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode());
                        }

                    } catch (Exception e){
                        sessionManager.createLoginSession("" + modelUserDetails.getData().getId(),
                                modelUserDetails.getData().getFirst_name(),
                                modelUserDetails.getData().getLast_name(),
                                modelUserDetails.getData().getEmail(),
                                modelUserDetails.getData().getPassword(),
                                modelUserDetails.getData().getUserPhone(),
                                ""+modelUserDetails.getData().getPhone_code(),
                                ""+modelUserDetails.getData().getUserProfileImage(),
                                ""+ modelUserDetails.getData().getUser_gender(), ""+modelUserDetails.getData().getSmoker_type(),
                                ""+modelUserDetails.getData().getAllow_other_smoker(),
                                "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode());
                    }
                    try{
                        sessionManager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));
                    }catch (Exception e){}

                    // With country-wise payment gateways on, the configuration is fetched again
                    // with the user's location before routing, and routing happens in the
                    // APP_CONFIGURATIONS reply. The RuntimeException wrapper is caught by the
                    // outer catch and only logged.
                    if (sessionManager.getAppConfig().getData().getGeneral_config().isCountrywise_payment_gateway()) {
                        try {
                            fetchRemoteConfig();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                    else {
                        checkNextScreenAfterLogin(String.valueOf(modelUserDetails.getData().getSignup_status()));
                    }
                    break;
            }
        }
        catch (Exception e) {
            DrarovelLog.logE(this.TAG, "Exception caught while parsing " + e.getMessage());
        }
    }
    /**
     * Stores the access token and the push choice from the login reply, then asks for the user's
     * details. The Firebase token is sent as player_id when the reply enables Firebase; otherwise
     * the OneSignal id is sent.
     */
    private void getUserDetailFromToken(String responseObj,String Type) {

        ModelSignupLogin modelSignupLogin = SingletonGson.getInstance().fromJson(responseObj + "", ModelSignupLogin.class);
        sessionManager.setAccessToken(""+modelSignupLogin.getData().getAccess_token());
        HashMap<String, String> map = new HashMap<>();

        // Saved so that later login requests and fetchRemoteConfig choose between the Firebase
        // token and the OneSignal id.
        sessionManager.setFirebaseNotification(modelSignupLogin.getData().getPush_notification().isFire_base());

        try{
            if(modelSignupLogin.getData().getPush_notification().isFire_base()){
                sessionManager.setFirebaseId(""+FirebaseInstanceId.getInstance().getToken());
                map.put("player_id", "" + FirebaseInstanceId.getInstance().getToken());
            }
            else {
                map.put("player_id", "" + PLAYER_ID);
            }
        }catch (Exception e){
            map.put("player_id", "" + PLAYER_ID);
        }

        map.put("apk_version", "2.7");
        map.put("device", "1");
        map.put("operating_system", "" + Build.VERSION.SDK_INT);
        map.put("manufacture", "" + Build.MANUFACTURER);
        map.put("model", "" + Build.MODEL);
        map.put("unique_no", ""+ Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
        map.put("package_name", "com.speedyven.user");
        try{
            progressIndicator.smoothToShow();
            api_manager._post("USER_DETAILS", "https://app.example/public/api/user/UserDetail", map, sessionManager);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The three flags start the home screen in a fresh task and clear everything beneath it.
     */
    private void switchToNextScreen() {
        Intent intent = new Intent(NewLoginActivity.this, MultiHomeScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
    /**
     * Status "3" always leads to the home screen, with the back stack cleared and this screen and
     * the intro screen finished. Any other status opens DocumentActivity when user documents are
     * required, leaving this screen open; otherwise it takes the same home route.
     */
    private void checkNextScreenAfterLogin(String status) {

        if (status.equalsIgnoreCase("3")) {
            sessionManager.makUserLoggedIn(true);
            Intent intent = new Intent(NewLoginActivity.this, MultiHomeScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            if (IntroActivity.activity != null) {
                IntroActivity.activity.finish();
            }
        }
        else {
            if (sessionManager.getAppConfig().getData().getGeneral_config().isUser_document()) {
                Intent intent = new Intent(NewLoginActivity.this, DocumentActivity.class);
                startActivity(intent);
            }
            else {
                sessionManager.makUserLoggedIn(true);
                Intent intent = new Intent(NewLoginActivity.this, MultiHomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                if (IntroActivity.activity != null) {
                    IntroActivity.activity.finish();
                }
            }
        }
    }

    @Override
    public void onAPIRunningState(int state, String TAG) {

    }

    /**
     * Called for any request whose reply has a zero result; the raw reply text is shown as a toast
     * and the spinner is hidden.
     */
    @Override
    public void onFetchResultZero(String responseObj, String TAG) {
        Log.d("**APINAME==",TAG+"---"+responseObj);
        progressIndicator.smoothToHide();
        Toast.makeText(this, "" + responseObj, Toast.LENGTH_SHORT).show();
    }



    /**
     * For RESOLVE_HINT, the chosen phone number is placed in the field with the selected phone
     * code removed from its start. With code "+44", "+447700900123" becomes "7700900123"; a number
     * without that prefix is kept whole.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String phoneNumber = null;
                if (credential != null) {
                    mobNumber = credential.getId();
                    String selectedCode = "" + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode();
                    phoneNumber = mobNumber.startsWith(selectedCode) ? mobNumber.substring(selectedCode.length()) : mobNumber;
                    edt_phone_login.setText(phoneNumber);
                } else {
                    Toast.makeText(this, "err", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 2) {
            try {
                JSONObject obj = new JSONObject(data.getStringExtra("MESSAGE"));
                String code = obj.getString("result");
                if (code.equals("1")) {}
            }
            catch (JSONException e) {e.printStackTrace();}
        }
    }
    String mobNumber;
    /**
     * Request code matched in onActivityResult for the phone-number hint result.
     */
    private static final int RESOLVE_HINT = 1011;

    /**
     * Returns the text from the first non-zero character, so "00712" gives "712". An all-zero or
     * empty string gives "".
     */
    public static String trimLeadingZeros(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '0') {
                return str.substring(i);
            }
        }
        return "";
    }

    /**
     * Sends nothing when offline, so this route then never reaches checkNextScreenAfterLogin.
     * Online, it posts the device, language and location details under APP_CONFIGURATIONS, whose
     * reply finishes routing.
     */
    private void fetchRemoteConfig() throws Exception {

        HashMap<String, String> map = new HashMap<>();

        if (AppUtils.isNetworkConnected(this)) {

            DrarovelLog.logI("", "Started fetching Configurations");

            map.put("unique_no", "" + Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));

            map.put("c_lat", "" + latiude);
            map.put("c_long", "" + longitude);
            map.put("apk_version", "2.7");
            map.put("language_code", "" + sessionManager.getLanguage());
            map.put("manufacture", "" + Build.MANUFACTURER);
            map.put("model", "" + Build.MODEL);
            map.put("device", "1");
            map.put("operating_system", "" + Build.VERSION.SDK_INT);
            map.put("package_name", "com.speedyven.user");
            map.put("latitude", "" + latiude);
            map.put("longitude", "" + longitude);
            // user_id comes from the login session created in the USER_DETAILS handler, so this
            // method must run after createLoginSession.
            map.put("user_id", sessionManager.getUserDetails().get("user_id"));

            try {
                // On the Firebase path the token also replaces PLAYER_ID. On the OneSignal path a
                // missing subscription id is sent as an empty player_id.
                if (sessionManager.getFirebaseNotification()) {
                    sessionManager.setFirebaseId("" + FirebaseInstanceId.getInstance().getToken());
                    PLAYER_ID=""+FirebaseInstanceId.getInstance().getToken();
                    map.put("player_id", "" + FirebaseInstanceId.getInstance().getToken());
                    try {
                        api_manager._post_with_secreteonly( "APP_CONFIGURATIONS", "https://app.example/public/api/user/configuration", map, sessionManager);
                    }
                    catch (Exception e) {e.printStackTrace();}
                }
                else {
                    if (OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() == null) {
                        map.put("player_id", "");
                        api_manager._post_with_secreteonly( "APP_CONFIGURATIONS", "https://app.example/public/api/user/configuration", map, sessionManager);
                    }
                    else {
                        map.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
                        api_manager._post_with_secreteonly( "APP_CONFIGURATIONS", "https://app.example/public/api/user/configuration", map, sessionManager);
                    }
                }
            } catch (Exception e) {
                // If the path above throws, the request is sent again with the OneSignal id, or an
                // empty string when that id is null.
                if (OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() == null) {
                    map.put("player_id", "");
                }
                else {
                    map.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
                }
                api_manager._post_with_secreteonly( "APP_CONFIGURATIONS", "https://app.example/public/api/user/configuration", map, sessionManager);
            }
        }
    }
}
