/*
 * Runs the sign-up form. It sets up the fields and the country and area-code pickers from the
 * stored app configuration, checks the entries when register is tapped, and then leads the user
 * through server validation, optional OTP verification and account creation. A register tap checks
 * the fields in a fixed order, reads the last known location into the shared data map and posts
 * VALIDATION_API. A result of "1" makes singupParams fill that same map and then either start OTP
 * (Firebase phone auth or the server OTP call) or post REGISTER directly. Every network reply
 * comes back into onFetchComplete keyed by tag: OTP replies and Firebase callbacks open
 * OtpScreenActivity, REGISTER saves the token and requests USER_DETAILS, and USER_DETAILS creates
 * the login session and routes onward. The pickers write SELECTED_COUNTRY_POSITION,
 * SELECTED_AREA_POSITION and the static phone length limits, and every payload builder reads them
 * back.
 */
package com.drarovel.all_in_one.multiService.ui.signup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.R2;
import com.drarovel.all_in_one.common.ModelValidationApi;
import com.drarovel.all_in_one.common.signupScreenNewTheme.LoginActivitySecondTheme;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.model.ModelOTPVerifier;
import com.drarovel.all_in_one.multiService.model.ModelSignupLogin;
import com.drarovel.all_in_one.multiService.model.ModelUserDetails;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.docpackage.DocumentActivity;
import com.drarovel.all_in_one.multiService.ui.intoScreen.IntroActivity;
import com.drarovel.all_in_one.multiService.ui.loginScreen.NewLoginActivity;
import com.drarovel.all_in_one.multiService.ui.otpScreen.OtpScreenActivity;
import com.drarovel.all_in_one.multiService.ui.setting.AboutActivity;
import com.drarovel.all_in_one.multiService.ui.setting.TermsAndConditionActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.apporioinfolabs.ats_sdk.ATS;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.onesignal.OneSignal;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements ApiManagerNew.APIFETCHER, so every request started through apimanager reports back
 * into onAPIRunningState, onFetchComplete or onFetchResultZero. The tag string passed with each
 * request selects the handler there.
 */
public class SignUpScreenNewTheme extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Full-screen loader. onAPIRunningState shows it for any request. onFetchComplete,
     * onFetchResultZero and the Firebase callbacks hide it again.
     */
    @BindView(R2.id.loader_view)
    RelativeLayout loaderView;
    @BindView(R2.id.first_name_text)
    TextView first_name_text;
    /**
     * Bound to signup_toplayout but used as the gender block. setConfiguration shows it only when
     * the register config enables gender.
     */
    @BindView(R2.id.signup_toplayout)
    LinearLayout llShowGenderLayout;
    @BindView(R2.id.ll_show_smoker_layout)
    LinearLayout llShowSmokerLayout;
    @BindView(R2.id.iv_driver_image)
    CircleImageView ivDriverImage;
    @BindView(R2.id.driver_image)
    CardView driver_image;
    /**
     * Register button. Its click handler is attached in callRegisterApi, which callListeners calls
     * last.
     */
    @BindView(R2.id.ll_register)
    Button llRegister;

    @BindView(R2.id.already_login_text)
    TextView already_login_text;
    @BindView(R2.id.login_text)
    TextView login_text;
    /**
     * Bottom layout that opens LoginActivitySecondTheme and finishes this screen when tapped.
     */
    @BindView(R2.id.social_bottomlayout)
    LinearLayout llLogin;
    @BindView(R2.id.confirm_password_text)
    TextView confirm_password_text;
    @BindView(R2.id.edt_pass_signup)
    EditText edt_pass_signup;
    @BindView(R2.id.confirmpasswordshow)
    ImageView confirmpasswordshow;
    @BindView(R2.id.confirmpasswordhide)
    ImageView confirmpasswordhide;
    @BindView(R2.id.password_text)
    TextView password_text;
    @BindView(R2.id.gender_text_view)
    TextView gender_text_view;
    @BindView(R2.id.email_layout)
    LinearLayout email_layout;
    @BindView(R2.id.email_text)
    TextView email_text;
    @BindView(R2.id.email_edttt)
    EditText email_edttt;
    @BindView(R2.id.your_last_name_edit)
    EditText your_last_name_edit;
    @BindView(R2.id.last_name_text)
    TextView last_name_text;
    @BindView(R2.id.your_first_name_edit)
    EditText your_first_name_edit;
    @BindView(R2.id.root_view)
    LinearLayout root_view;
    @BindView(R2.id.radio1)
    RadioButton radio1;
    @BindView(R2.id.radio2)
    RadioButton radio2;
    @BindView(R2.id.gender_radio_group)
    RadioGroup radioGroup;

    @BindView(R2.id.smoker_radio_group)
    RadioGroup smokerRadioGroup;
    @BindView(R2.id.back)
    LinearLayout back;
    @BindView(R2.id.top_email_layout_linear)
    LinearLayout top_email_layout_linear;
    @BindView(R2.id.textView)
    TextView tvText;
    @BindView(R2.id.referral_code_layout)
    LinearLayout refer_layout;
    @BindView(R2.id.edt_referral_code)
    EditText edt_referral_code;
    @BindView(R2.id.ll_refferal_code)
    LinearLayout ll_referral_code;
    @BindView(R2.id.tv_heading_enter_referral_code)
    TextView tv_heading_referral;
    @BindView(R2.id.signup_text)
    TextView signup_text;
    @BindView(R2.id.sub_area_code_dialog)
    TextView sub_area_code_dialog;
    @BindView(R2.id.country_code_dialog)
    TextView country_code_dialog;
    @BindView(R2.id.country_code_area_dialog)
    TextView country_code_area_dialog;
    @BindView(R2.id.ll_countryCodeWithareaCode)
    LinearLayout ll_countryCodeWithareaCode;
    @BindView(R2.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R2.id.country_code_layout)
    LinearLayout country_code_layout;
    @BindView(R2.id.sub_area_code_layout)
    LinearLayout sub_area_code_layout;
    @BindView(R2.id.ll_enter_phone)
    LinearLayout ll_phone_layout;
    @BindView(R2.id.et_enter_phone)
    EditText edt_enter_phone;
    /**
     * Country picker used only in ISO-list mode. initialization looks it up again with
     * findViewById after ButterKnife has bound it.
     */
    @BindView(R2.id.country_code)
    CountryCodePicker country_code;
    @BindView(R2.id.edt_confirm_pass_signup)
    EditText edt_confirm_pass_signup;
    @BindView(R2.id.passwordhide)
    ImageView passwordhide;
    @BindView(R2.id.passwordshow)
    ImageView passwordshow;
    @BindView(R2.id.country_code_text)
    TextView country_code_text;
    @BindView(R2.id.phone_number_text)
    TextView phone_number_text;
    /**
     * Terms checkbox. Its listener copies the checked state into checkBoxTerms, and the register
     * click reads that field rather than the view.
     */
    @BindView(R2.id.check_box)
    CheckBox checkBox;

    /**
     * Public static handle to the live instance, set in initialization. onDestroy clears it only
     * while it still points at this instance, so a newer instance's reference survives the older
     * one being destroyed.
     */
    public static Activity activity;
    /**
     * Collects country area names from USER_DETAILS replies. It is never cleared, so a second
     * reply would be appended to the first before being saved to the session.
     */
    ArrayList<String> arrayList1 = new ArrayList<>();

    ApiManagerNew apimanager;

    /**
     * Request map shared by the whole flow. The register click creates it and adds latitude and
     * longitude, singupParams adds the profile fields, and openOtpSubmitScreen hands it to the OTP
     * screen. It stays null until a register tap has passed every check.
     */
    HashMap<String, String> data;
    /**
     * Multipart files keyed by form field name. Each singupParams run rebuilds it, and it holds
     * profile_image only when user images are enabled.
     */
    HashMap<String, File> images;
    String mobNumber;
    String appVersionName;
    Bitmap bitmap1;
    ProgressDialog loading_dialouge;
    private final String TAG = SignUpScreenNewTheme.class.getSimpleName();
    /**
     * Last parsed server OTP reply. On the non-Firebase path, openOtpSubmitScreen reads its
     * auto_fill flag from here.
     */
    ModelOTPVerifier modelOTPVerifier;
    /**
     * Set by Firebase onCodeSent. verifyCode pairs it with the SMS code, and it is forwarded to
     * the OTP screen in Firebase mode.
     */
    private String verificationId;
    File file;
    /**
     * Country code stored in the session. setCountryCodes compares it case-insensitively with each
     * configured country to choose the starting country.
     */
    String countryIso;
    /**
     * Assigned only when OTP from Firebase is enabled. That is also the only mode in which the
     * callbacks that call signInWithCredential can fire.
     */
    private FirebaseAuth mAuth;
    /**
     * Request code for the phone-number hint picker, which getPhone starts and onActivityResult
     * handles.
     */
    private static final int RESOLVE_HINT = 1011;
    /**
     * OTP value forwarded to the OTP screen. It is empty after onCodeSent, holds the SMS code
     * after a Firebase sign-in, and holds the server's OTP (decrypted if needed) after an OTP
     * reply.
     */
    String CODE = "";
    private static final int KEY_REGISTER = 110;
    /**
     * Both limits are static, so the values last set by setCountryCodeWithValidation are shared by
     * every instance and by the static isValidPhoneNumber. The 6 and 10 defaults apply only until
     * a country is first applied.
     */
    private static int MIN_PHONE_LENGTH = 6;
    private static int MAX_PHONE_LENGTH = 10;
    private static final int FIREBASE_OTP_REQUEST_CODE = 1000;
    private static final int KEY_EMAIL = 111;

    /**
     * Set by openOtpSubmitScreen: 1 when phone OTP is enabled, 2 otherwise. It is passed to the
     * OTP screen under the VERIFIER_MODDE extra.
     */
    int VERIFIER_MODE = 0;
    /**
     * Phone number or email that the OTP screen verifies against. openOtpSubmitScreen composes it
     * from the selected country, area and phone_numer, or takes the email text.
     */
    String verifiyData = "";
    /**
     * Filled asynchronously by the OneSignal idsAvailable callback. Until that fires, payloads
     * that use it carry an empty player id.
     */
    private String PLAYER_ID = "";
    /**
     * Phone digits as they are sent. The register click, singupParams and openOtpSubmitScreen each
     * recompute it. With the accept-without-zero setting on, leading zeros are dropped, so "0712"
     * becomes "712".
     */
    String phone_numer = "";
    /**
     * Gender code sent as user_gender: 1 for the first child of the radio group, 2 for the second.
     * It stays 1 if the user never touches the group.
     */
    int radioSelectedValue = 1;
    /**
     * Smoker code sent as smoker_type, using the same index rule as the gender value.
     */
    int radioSmokerSelectedValue = 1;
    /**
     * Index into the configured countries list. Every picker writes it and every phone composition
     * reads it, so it must stay within that list's bounds.
     */
    int SELECTED_COUNTRY_POSITION = 0;
    /**
     * Index into the selected country's sub-area codes. Apart from initialization, only the
     * sub-area dialog and the combined dialog change it.
     */
    int SELECTED_AREA_POSITION=0;
    Boolean has_area_code=false;
    /**
     * 1 while the terms box is ticked, 0 otherwise. The register click stops with a toast while it
     * is 0.
     */
    int checkBoxTerms = 0;
    /**
     * Server id of the selected country. setConfiguration and setCountryCodeWithValidation set it,
     * and it is sent as country_id.
     */
    int country_id;
    /**
     * Consulted by both name filters. Inserted text that appears as a whole inside this string
     * skips the stripping step and is returned exactly as typed.
     */
    private String blockCharacterSet = "~#^|$%&*!'";

    /**
     * imagePathCompressed stays empty until a captured or picked image has been previewed. The
     * register click blocks while it is empty and images are required, and singupParams uploads
     * the file at this path.
     */
    String imagePath = "", imagePathCompressed = "";
    /**
     * Length of the selected sub-area code string. setCountryCodeWithValidation sets it for
     * countries that have sub-area codes.
     */
    int sub_area_code_length = 0;

 private static final int RC_CAMERA_PERM = 123;
    /**
     * Request code for the camera capture intent, handled in onActivityResult.
     */
    private static final int CAMERS_PICKER = 122;

    /**
     * Location client used twice. initialization caches the last fix in latiude and longitude for
     * fetchRemoteConfig, and the register click reads the last fix again into the request map.
     */
    public FusedLocationProviderClient mFusedLocationClient;
    /**
     * Set from the last fix at start-up and left null when no fix exists. fetchRemoteConfig then
     * sends the literal text "null", because it concatenates the values with an empty string.
     */
    String latiude, longitude;
    private Bitmap thumbnail;
    private ContentValues values;
    private Uri imageUri;
    Uri selectedImage;

    /**
     * Session store for the app configuration, colors, language, keys and login data. Almost every
     * branch in this class is chosen by reading sessionmanager.getAppConfig().
     */
    SessionManager sessionmanager;
    /**
     * Number parsed by sendVerificationCode, which then formats it as E.164 for Firebase.
     */
    Phonenumber.PhoneNumber swissNumberProto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up_screen_new_theme);
        // Binding has to come before initialization, which uses the bound views straight away.
        ButterKnife.bind(this);
        initialization();
    }

    @Override
    protected void onDestroy() {
        // Only clears the static handle if it still refers to this instance.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

  /**
   * Applies the configured font family and sizes to each label. The size values are strings that
   * Float.parseFloat must be able to read; it throws otherwise, and initialization does not catch
   * it. Called only when the theme's font config flag is on.
   */
  public void TextStyling() {
       AppUtils.setTextViewStyle(signup_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.xxx_large),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
       AppUtils.setTextViewStyle(first_name_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(last_name_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(country_code_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(phone_number_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(email_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(password_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(confirm_password_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(gender_text_view,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(already_login_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.m_small),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(login_text,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(tvText,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.m_small),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    AppUtils.setTextViewStyle(tv_heading_referral,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
}

    /**
     * Applies the same font settings to the register button at the medium size with BOLD weight.
     */
    public void ButtonTextStyling() {
        AppUtils.setButtonText(llRegister,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    }
    /**
     * Styles each input field at the normal size with MEDIUM weight.
     */
    public void EditTextStyling(){
        AppUtils.setEditTextViewStyle(your_first_name_edit,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
        AppUtils.setEditTextViewStyle(your_last_name_edit,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
        AppUtils.setEditTextViewStyle(edt_enter_phone,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
        AppUtils.setEditTextViewStyle(email_edttt,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
        AppUtils.setEditTextViewStyle(edt_pass_signup,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
        AppUtils.setEditTextViewStyle(edt_referral_code,Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family+"",this);
    }
    /**
     * Called once from onCreate. It prepares everything before the first tap: the location and
     * player-id lookups, the name filters, colors, the country picker mode, the terms links, the
     * optional fields and finally the listeners. sessionmanager must exist before any config read.
     * setConfiguration runs before the country-mode branch, so country_id starts from index 0.
     */
    @SuppressLint("CheckResult")
    private void initialization() {

        // getLastLocation is asynchronous. The coordinates arrive after initialization has
        // returned, and they stay null when the provider has no stored fix.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        getOneSignalPlayerId();
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                latiude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());


            }
        });

        your_last_name_edit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                // For a non-deletion insert containing anything other than letters and whitespace,
                // every such character is removed. For example, pasting "Ann3e" yields "Anne", and
                // a lone typed digit yields an empty string.
                if (!source.toString().matches("[\\p{L}\\s]*") && !blockCharacterSet.contains("" + source)) {
                    return source.toString().replaceAll("[^\\p{L}\\s]*", "");
                }
                return source;
            }
        }});

        // Same letter-and-whitespace filter as the last name field.
        your_first_name_edit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (!source.toString().matches("[\\p{L}\\s]*") && !blockCharacterSet.contains("" + source)) {
                    return source.toString().replaceAll("[^\\p{L}\\s]*", "");
                }
                return source;
            }
        }});

        // showNameCode(false) hides the ISO name code next to the picker's flag.
        country_code = (CountryCodePicker) findViewById(R.id.country_code);
        country_code.showNameCode(false);

        // Published before the views are configured, so the static handle is set even if a later
        // step throws.
        activity = this;

        // The activity is passed as the listener, so every reply to apimanager requests returns to
        // the APIFETCHER methods of this class.
        apimanager = new ApiManagerNew(this, this);

        sessionmanager = new SessionManager(this);

        // The loader style and all primary colors come from the session. Color.parseColor throws
        // on a malformed string, so the stored primary color must be a valid color.
        progressIndicator.setIndicator(sessionmanager.getLoadingBar());

        progressIndicator.setIndicatorColor(Color.parseColor(sessionmanager.getPrimaryColor()));
        changeStatusbarColour("" + sessionmanager.getPrimaryColor());
        signup_text.setTextColor(Color.parseColor("" + sessionmanager.getPrimaryColor()));
        llRegister.setBackground(AppUtils.getRoundCornerBackground("" + sessionmanager.getPrimaryColor()));
        root_view.setBackgroundDrawable(AppUtils.getGradientColorWithWhite(sessionmanager.getSecondaryColor(), sessionmanager.getColorLighter()));
// Custom fonts are applied only when the theme config's font flag is true. Otherwise the layout's
// own styling remains.
if (sessionmanager.getAppConfig().getData().getTheme_cofig().getFont_config()){
    TextStyling();
    ButtonTextStyling();
    EditTextStyling();
}



// When the stored preview pin equals this fixed string, the phone row is forced into left-to-right
// layout, whatever the language direction.
if (sessionmanager.getPreviewPin().equalsIgnoreCase("67531184")){
ll_phone_layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
}
        // Lists only the sub-area codes of the currently selected country, so it depends on
        // SELECTED_COUNTRY_POSITION already pointing at a country that has some.
        sub_area_code_dialog.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpScreenNewTheme.this);
            builder.setTitle("Select Area code");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SignUpScreenNewTheme.this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size(); i++) {
                arrayAdapter.add(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(i));
            }


            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // setCountryCodeWithValidation runs before SELECTED_AREA_POSITION is updated.
                    // It therefore clears the phone field and measures sub_area_code_length with
                    // the area index chosen earlier.
                    setCountryCodeWithValidation(SELECTED_COUNTRY_POSITION);
                    sub_area_code_dialog.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(which));
                    SELECTED_AREA_POSITION = which;
                    dialog.dismiss();
                }
            });
            builder.show();
        });

        // Shows each configured country as "phonecode name", and dialog positions match country
        // indices one to one.
        country_code_dialog.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpScreenNewTheme.this);
            builder.setTitle(R.string.select_country);

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SignUpScreenNewTheme.this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().size(); i++) {


                arrayAdapter.add(sessionmanager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionmanager.getAppConfig().getData().getCountries().get(i).getName());
            }


            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    // The index is stored before the limits are applied. If the country has
                    // sub-area codes, the row is revealed and its first code is shown;
                    // SELECTED_AREA_POSITION is not changed here.
                    SELECTED_COUNTRY_POSITION = which;
                    setCountryCodeWithValidation(which);
                    country_code_dialog.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                    if (sessionmanager.getAppConfig().getData().getCountries().get(which).getSub_area_codes().size() > 0) {
                        has_area_code = true;
                        sub_area_code_layout.setVisibility(View.VISIBLE);
                        sub_area_code_dialog.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(0));

                    } else {
                        sub_area_code_layout.setVisibility(View.GONE);
                    }

                    dialog.dismiss();
                }
            });
            builder.show();
        });

        // Combined list for the sub-area mode. A country with sub-area codes contributes each of
        // its codes; any other country contributes one "phonecode name" entry. List positions
        // therefore do not match country indices, and a pick is mapped back by text.
        country_code_area_dialog.setOnClickListener(view -> {

            final AlertDialog.Builder builder = new AlertDialog.Builder(SignUpScreenNewTheme.this);
            builder.setTitle(R.string.select_country);

            final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(SignUpScreenNewTheme.this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().size(); i++) {

                if (sessionmanager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().size() > 0) {
                    for (int j = 0; j < sessionmanager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().size(); j++) {
                        arrayAdapter1.add(sessionmanager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().get(j));
                    }

                } else {
                    arrayAdapter1.add(sessionmanager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionmanager.getAppConfig().getData().getCountries().get(i).getName());
                }


            }


            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

            builder.setAdapter(arrayAdapter1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Text matching: every country whose phone code occurs anywhere in the chosen
                    // text is applied in list order, so the last match wins. For example, a text
                    // containing both "1" and "12" leaves the later of those two countries
                    // selected.
                    country_code_area_dialog.setText(arrayAdapter1.getItem(which));
                    for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().size(); i++) {
                        if (arrayAdapter1.getItem(which).contains("" + sessionmanager.getAppConfig().getData().getCountries().get(i).getPhonecode())) {
                            setCountryCodeWithValidation(i);
                            SELECTED_COUNTRY_POSITION = i;
                            // Within the matched country, the first sub-area code contained in the
                            // chosen text becomes SELECTED_AREA_POSITION. If none matches, the
                            // previous index stays.
                            for (int j = 0; j < sessionmanager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().size(); j++) {
                                if (arrayAdapter1.getItem(which).contains("" + sessionmanager.getAppConfig().getData().getCountries().get(i).getSub_area_codes().get(j))) {
                                    SELECTED_AREA_POSITION = j;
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
        // The photo circle is shown only when the register config enables user images. The
        // register click then also requires an image.
        if (sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) {
            ivDriverImage.setVisibility(View.VISIBLE);
        } else {
            ivDriverImage.setVisibility(View.GONE);
        }

        radio1.setVisibility(View.VISIBLE);

        // For Arabic, the phone, password and email fields align to the right.
        if (sessionmanager.getLanguage().equals("ar")) {
            edt_enter_phone.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            edt_pass_signup.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            email_edttt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        if (sessionmanager.getLanguage().equals("ar")) {
            edt_enter_phone.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }


        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Country code from the session. setCountryCodes later uses it to choose the starting
        // country in ISO-list mode.
        countryIso = sessionmanager.getCountryCode();
        Log.e("zerocheck", "" + sessionmanager.getAppConfig().getData().getAccept_mobile_number_without_zero());

        try {
            // Span offsets are built from the lengths of the part strings, assuming the main
            // string is those parts joined by one separator each. Example: with part lengths 10,
            // 16 and 3 and a 40-character main string, the first link covers 11 to 27 and the
            // second covers 31 to 40.
            Spannable spannable = new SpannableString(getResources().getString(R.string.by_continuing_main));
// For the "sw" language only the two clickable spans are set. Other languages also get
// primary-color spans over the same ranges.
if (sessionmanager.getLanguage().equals("sw")){
  spannable.setSpan(new SignUpScreenNewTheme.CustomClickableSpan(), getResources().getString(R.string.by_continuingmain_one).length()+1, getResources().getString(R.string.by_continuingmain_one).length() + getResources().getString(R.string.by_continuingmain_two).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannable.setSpan(new SignUpScreenNewTheme.CustomClickableSpan2(), getResources().getString(R.string.by_continuingmain_one).length() + getResources().getString(R.string.by_continuingmain_two).length() + getResources().getString(R.string.by_continuingmain_three).length()+2, getResources().getString(R.string.by_continuing_main).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
}else{
    spannable.setSpan(new SignUpScreenNewTheme.CustomClickableSpan(), getResources().getString(R.string.by_continuingmain_one).length()+1, getResources().getString(R.string.by_continuingmain_one).length() + getResources().getString(R.string.by_continuingmain_two).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(new SignUpScreenNewTheme.CustomClickableSpan2(), getResources().getString(R.string.by_continuingmain_one).length() + getResources().getString(R.string.by_continuingmain_two).length() + getResources().getString(R.string.by_continuingmain_three).length()+2, getResources().getString(R.string.by_continuing_main).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(new ForegroundColorSpan(Color.parseColor(sessionmanager.getPrimaryColor()+"")), getResources().getString(R.string.by_continuingmain_one).length()+1, getResources().getString(R.string.by_continuingmain_one).length() + getResources().getString(R.string.by_continuingmain_two).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(new ForegroundColorSpan(Color.parseColor(sessionmanager.getPrimaryColor()+"")), getResources().getString(R.string.by_continuingmain_one).length() + getResources().getString(R.string.by_continuingmain_two).length() + getResources().getString(R.string.by_continuingmain_three).length()+2, getResources().getString(R.string.by_continuing_main).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
}

            // LinkMovementMethod is what lets the ClickableSpans respond to taps inside the
            // TextView.
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
            tvText.setText(spannable);

        } catch (Exception e) {
            // An offset past the text's end makes setSpan throw. The exception is only logged, and
            // tvText then never receives the spannable because setText comes after the spans.
            Log.e("Exception", "" + e);
        }

        // The email row is shown only when email visibility is on. When email is not required, the
        // hint gets an "(Optional)" suffix.
        if (sessionmanager.getAppConfig().getData().getRegister().isUser_email_visibility()) {
            top_email_layout_linear.setVisibility(View.VISIBLE);

            if (sessionmanager.getAppConfig().getData().getRegister().isEmail()) {
                email_edttt.setHint(getResources().getString(R.string.johndoe_gmail_com));
            } else {
                email_edttt.setHint(getResources().getString(R.string.johndoe_gmail_com) + "(Optional)");
            }
        } else {
            top_email_layout_linear.setVisibility(View.GONE);
        }

        // The referral row is visible only when referral codes are enabled. The mandatory flag
        // below only changes the heading and hint wording.
        if (sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_enable()) {
            ll_referral_code.setVisibility(View.VISIBLE);
        } else {
            ll_referral_code.setVisibility(View.GONE);
        }

        if (sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_mandatory_user_signup()) {
            tv_heading_referral.setText(getResources().getString(R.string.multi_enter_referral_code));
            edt_referral_code.setHint(getResources().getString(R.string.multi_enter_referral_code));
        } else {
            tv_heading_referral.setText(getResources().getString(R.string.multi_enter_referral_code_if_any));

            edt_referral_code.setHint(getResources().getString(R.string.multi_enter_referral_code_if_any));

        }

        // A referral code already stored in the session is filled in so the user does not retype
        // it.
        if (!sessionmanager.getReferalCode().equalsIgnoreCase("")) {
            edt_referral_code.setText("" + sessionmanager.getReferalCode());
        }

        // A failure to get the Firebase instance is ignored, which leaves mAuth null.
        if (sessionmanager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()) {

            try {
                mAuth = FirebaseAuth.getInstance();
            } catch (Exception e) {

            }
        }
        // Runs while SELECTED_COUNTRY_POSITION is still 0, so country_id first comes from the
        // first configured country.
        setConfiguration();
        // ISO-list mode: the CountryCodePicker replaces both text dialogs, and setCountryCodes
        // fixes the starting country and length limits.
        if (sessionmanager.getAppConfig().getData().isApp_isocode_list()) {
            country_code.setVisibility(View.VISIBLE);
            country_code_dialog.setVisibility(View.GONE);
            ll_countryCodeWithareaCode.setVisibility(View.GONE);
            country_code_layout.setVisibility(View.VISIBLE);
            setCountryCodes();
        } else {
            // Both text-dialog modes start on the first configured country, so the countries list
            // must not be empty here.
            setCountryCodeWithValidation(0);
            SELECTED_COUNTRY_POSITION = 0;
            SELECTED_AREA_POSITION=0;
            // Sub-area mode "3" uses the single combined dialog. It starts with the first
            // country's first sub-area code, or its phone code when it has none.
            if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {
                country_code.setVisibility(View.GONE);
                country_code_dialog.setVisibility(View.GONE);
                ll_countryCodeWithareaCode.setVisibility(View.VISIBLE);
                country_code_layout.setVisibility(View.GONE);

                if (sessionmanager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().size() > 0) {
                    country_code_area_dialog.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().get(0));
                } else {
                    country_code_area_dialog.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(0).getPhonecode());
                }
            } else {
                // Otherwise the country dialog and, when the first country has sub-area codes, a
                // separate sub-area dialog are shown, with has_area_code set to true.
                country_code.setVisibility(View.GONE);
                country_code_dialog.setVisibility(View.VISIBLE);
                ll_countryCodeWithareaCode.setVisibility(View.GONE);
                country_code_dialog.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(0).getPhonecode());
                if (sessionmanager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().size() > 0) {
                    has_area_code = true;
                    sub_area_code_layout.setVisibility(View.VISIBLE);
                    sub_area_code_dialog.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(0).getSub_area_codes().get(SELECTED_AREA_POSITION));
                }
            }
        }
        // getAppVersionCode stores the installed version name. callListeners then wires all tap
        // handlers, including register.
        getAppVersionCode();
        callListeners();


    }

/**
 * Asks the server whether the email and referral code are acceptable before any account data is
 * built. When encryption is on, only the email is encrypted. If encryption throws, the catch
 * rebuilds the same three keys in plain text. The reply comes back under VALIDATION_API.
 */
private void validationapi(){
    // A local map, separate from the data field, so validation keys never leak into the
    // registration request.
    HashMap<String, String> data = new HashMap<>();
    try {
        if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
            data.put("email", "" + DecryptUtils.encrypt("" + email_edttt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
            if (sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_enable()) {
                data.put("referral_code", "" + edt_referral_code.getText().toString());
            } else {
                data.put("referral_code", "");
            }
            // The referral code is sent empty when referrals are disabled, so the key is always
            // present.
            data.put("country_id", String.valueOf(country_id));
        } else {
            data.put("email", "" + email_edttt.getText().toString());
            if (sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_enable()) {
                data.put("referral_code", "" + edt_referral_code.getText().toString());
            } else {
                data.put("referral_code", "");
            }
            data.put("country_id", String.valueOf(country_id));
        }
    } catch (Exception e) {
        data.put("email", "" + email_edttt.getText().toString());
        if (sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_enable()) {
            data.put("referral_code", "" + edt_referral_code.getText().toString());
        } else {
            data.put("referral_code", "");
        }
        data.put("country_id", String.valueOf(country_id));
    }

    try {
        // Sent with the secret-only post under tag VALIDATION_API. A thrown exception is logged,
        // and nothing else happens.
        apimanager._post_with_secreteonly("VALIDATION_API", "https://backend.example/public/api/user/validate-data", data, sessionmanager);
    } catch (Exception e) {
        DrarovelLog.logE("Exception Caught while calling API " + e.getMessage(), "");
    }
}
    /**
     * ISO-list mode. The picker is restricted to the configured countries through a comma-joined
     * code list; codes X and Y give "X,Y,". The session country is preselected, and
     * SELECTED_COUNTRY_POSITION and the length limits are kept in step with later picks.
     */
    private void setCountryCodes() {
        String[] country_codes = new String[sessionmanager.getAppConfig().getData().getCountries().size()];
        String phoneNumberCountryCodeIso = "";
        String phoneCountryCode = "";
        for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().size(); i++) {
            // Takes the same session value on every pass, so after the loop it simply holds the
            // session country code.
            phoneNumberCountryCodeIso = sessionmanager.getCountryCode();
            String master_countries_code = sessionmanager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            phoneCountryCode = phoneCountryCode + master_countries_code + ",";
            country_codes[i] = master_countries_code;
        }
        country_code.setCustomMasterCountries(phoneCountryCode);
        country_code.setCountryForNameCode(phoneNumberCountryCodeIso);
        Log.e("@@@@@", countryIso);
        // Maps the picker's selected name code back to a country index. Every matching index is
        // applied, so with duplicate codes the last one wins.
        country_code.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                for (int i = 0; i < country_codes.length; i++) {

                    if (country_code.getSelectedCountryNameCode().equalsIgnoreCase("" + sessionmanager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                        setCountryCodeWithValidation(i);
                        SELECTED_COUNTRY_POSITION = i;

                    }
                }
            }
        });
        // Applies the session country directly. The limits and index are then set whether or not
        // the preselection above fires the change listener. A session code with no match leaves
        // index 0 and the limits from before.
        for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().size(); i++) {


            if (countryIso.equalsIgnoreCase(sessionmanager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                Log.e("###", sessionmanager.getAppConfig().getData().getCountries().get(i).toString());

                Log.e("@@@@@", countryIso + "    " + sessionmanager.getAppConfig().getData().getCountries().get(i).getCountry_code() + sessionmanager.getAppConfig().getData().getCountries().get(i).getId());
                setCountryCodeWithValidation(i);
                SELECTED_COUNTRY_POSITION = i;
            }
        }
    }

    /**
     * Attaches the remaining tap handlers. The final callRegisterApi call only installs the
     * register click handler and sends nothing by itself.
     */
    private void callListeners() {
        // Switching to login finishes this screen, so any partly filled form is discarded.
        llLogin.setOnClickListener(v -> {
            startActivity(new Intent(SignUpScreenNewTheme.this, LoginActivitySecondTheme.class));
            finish();
        });
        //Click Listeners
        passwordhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide icon masks the password and swaps in the show icon. The show handler
                // below does the reverse, using HideReturnsTransformationMethod to reveal the
                // text.
                passwordshow.setVisibility(View.VISIBLE);
                passwordhide.setVisibility(View.GONE);
                edt_pass_signup.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });


        passwordshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordhide.setVisibility(View.VISIBLE);
                passwordshow.setVisibility(View.GONE);
                edt_pass_signup.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });


        // Same show/hide toggle for the confirm-password field, with its own pair of icons.
        confirmpasswordhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmpasswordshow.setVisibility(View.VISIBLE);
                confirmpasswordhide.setVisibility(View.GONE);
                edt_confirm_pass_signup.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });


        confirmpasswordshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmpasswordhide.setVisibility(View.VISIBLE);
                confirmpasswordshow.setVisibility(View.GONE);
                edt_confirm_pass_signup.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });


        // Keeps checkBoxTerms in step with the box. The register click reads only this field.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkBoxTerms = 1;

                } else {
                    checkBoxTerms = 0;


                }

            }

        });

        // The value comes from the checked button's position in the group, not its id: index 0
        // gives 1 and index 1 gives 2. Any other child leaves the previous value.
        smokerRadioGroup.setOnCheckedChangeListener((radioGroup1, id) -> {
            final View radio = smokerRadioGroup.findViewById(id);
            int index = smokerRadioGroup.indexOfChild(radio);
            switch (index) {
                case 0: // first button
                    radioSmokerSelectedValue = 1;

                    break;
                case 1: // secondbutton
                    radioSmokerSelectedValue = 2;

                    break;
            }
        });
        // Gender uses the same position rule, writing radioSelectedValue.
        radioGroup.setOnCheckedChangeListener((radioGroup1, id) -> {
            final View radio = radioGroup.findViewById(id);
            int index = radioGroup.indexOfChild(radio);
            switch (index) {
                case 0: // first button
                    radioSelectedValue = 1;

                    break;
                case 1: // secondbutton
                    radioSelectedValue = 2;

                    break;
            }
        });

        // Offers camera or gallery. Item 0 runs cameraTask. Item 1 opens an image picker under
        // request code 124, whose result onActivityResult copies into app storage.
        ivDriverImage.setOnClickListener(view -> {


            final AlertDialog.Builder builder = new AlertDialog.Builder(SignUpScreenNewTheme.this);
            builder.setTitle(R.string.upload_photo_1);

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(SignUpScreenNewTheme.this, android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add(getString(R.string.camera));
            arrayAdapter.add(getString(R.string.gallery));

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }

            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // cameraTask may ask for permission instead of launching. Any exception it
                    // throws is ignored.
                    if (which == 0) {

                        try {
                            cameraTask();
                        } catch (Exception e) {

                        }

                    } else if (which == 1) {

                        // From Android 10 (API 29), the picker uses ACTION_PICK on external
                        // images. Older versions use ACTION_GET_CONTENT. Both results arrive as a
                        // content URI under case 124.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, 124);
                        } else {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, 124);
                        }

                    }
                    dialog.dismiss();
                }
            });
            builder.show();

        });


        // Back hides the keyboard and finishes through finilalizeActivity.
        back.setOnClickListener(view -> {
            finilalizeActivity();
        });
        // Installs the register click handler last, after the other listeners.
        callRegisterApi();

    }


    /**
     * Shows the gender and smoker blocks according to the register config. It also seeds
     * country_id from the current country index and saves it in the session.
     */
    private void setConfiguration() {
        llShowGenderLayout.setVisibility(sessionmanager.getAppConfig().getData().getRegister().isGender() ? View.VISIBLE : View.GONE);
        // At start-up SELECTED_COUNTRY_POSITION is 0, so this is the first configured country's
        // id.
        country_id = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getId();
        sessionmanager.setcountryid(country_id);

        if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
            llShowSmokerLayout.setVisibility(View.VISIBLE);

        } else llShowSmokerLayout.setVisibility(View.GONE);

    }

    /**
     * Builds a credentials GoogleApiClient and launches the phone-number hint picker under
     * RESOLVE_HINT. The chosen number is handled in onActivityResult. A failure to send the intent
     * is only printed.
     */
    private void getPhone() {
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        mGoogleApiClient.connect();

        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                mGoogleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }

    }

    /**
     * First terms link: opens TermsAndConditionActivity with the extra from set to "1".
     */
    private class CustomClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View textView) {


            startActivity(new Intent(SignUpScreenNewTheme.this, TermsAndConditionActivity.class).putExtra("from", "1"));
        }
    }

    /**
     * Second link: opens AboutActivity with the extra from set to "2".
     */
    private class CustomClickableSpan2 extends ClickableSpan {
        @Override
        public void onClick(View textView) {


            startActivity(new Intent(SignUpScreenNewTheme.this, AboutActivity.class).putExtra("from", "2"));
        }
    }


    /**
     * Registers a callback that stores the OneSignal player id whenever it becomes available. Any
     * exception while registering is ignored, which leaves PLAYER_ID empty.
     */
    private void getOneSignalPlayerId() {
        try {

            OneSignal.idsAvailable((playerId, registrationId) -> {

                PLAYER_ID = playerId;

            });

        } catch (Exception e) {

        }
    }


    /**
     * Starts Firebase phone verification for a number composed by singupParams. The loader stays
     * up until a callback in mCallBack hides it.
     */
    private void sendVerificationCode(String phone) {
        loaderView.setVisibility(View.VISIBLE);
        String number = "" + phone;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            // Parsing uses the selected country's code as the default region, so a number without
            // a leading plus is read as a national number of that country. If parsing throws, the
            // exception is only printed and the formatter below uses whatever swissNumberProto
            // held before.
            swissNumberProto = phoneUtil.parse(number, "" + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getCountry_code());
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }


        // E.164 output has a plus and the full international digits. Firebase is given a 60-second
        // auto-retrieval timeout, and the callbacks are tied to this activity's lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneUtil.format(swissNumberProto, PhoneNumberUtil.PhoneNumberFormat.E164),
                60,
                TimeUnit.SECONDS,
                this,
                mCallBack);
    }

    /**
     * Firebase callbacks. Each one hides the loader. Sending a code or completing sign-in leads to
     * openOtpSubmitScreen.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        // The code has been sent. The id is stored for verifyCode, and CODE is cleared so the OTP
        // screen opens without a prefilled value.
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            loaderView.setVisibility(View.GONE);
            verificationId = s;
            CODE = "";
            openOtpSubmitScreen();
        }

        // Fires when Firebase verifies without manual entry. The SMS code can be null when no code
        // was involved, and then nothing further happens here.
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            loaderView.setVisibility(View.GONE);
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                verifyCode(code);
            }
        }

        // Shows Firebase's error message. The user stays on the form and can tap register again.
        @Override
        public void onVerificationFailed(FirebaseException e) {
            loaderView.setVisibility(View.GONE);
            Toast.makeText(SignUpScreenNewTheme.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Builds a credential from verificationId and the code, so onCodeSent must already have stored
     * the id.
     */
    private void verifyCode(String code) {
        loaderView.setVisibility(View.GONE);
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    /**
     * Signs in through Firebase. On success the SMS code becomes CODE and the OTP screen opens; on
     * failure the exception message is shown. mAuth is set only in Firebase OTP mode.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        loaderView.setVisibility(View.GONE);
                        CODE = credential.getSmsCode();
                        openOtpSubmitScreen();
                    } else {
                        loaderView.setVisibility(View.GONE);
                        Toast.makeText(SignUpScreenNewTheme.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Posts COUNTRY_LIST with a fixed iso_code. onFetchComplete has no case for that tag, so a
     * reply only hides the loader.
     */
    private void callCountryListApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("iso_code", "+91");
        try {
            apimanager._post_with_secreteonly("COUNTRY_LIST", "https://backend.example/public/api/country-list", map, sessionmanager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops leading zeros: "00120" gives "120", "0" and "000" give an empty string, and an empty
     * input returns empty without entering the loop. str must not be null.
     */
    public static String trimLeadingZeros(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '0')
                return str.substring(i);
        }
        return "";
    }

    /**
     * Installs the register handler. Fields are checked in a fixed order and only the first
     * failure is shown. If all pass and a location is available, validationapi is called; its
     * reply decides whether singupParams runs.
     */
    private void callRegisterApi() {

        llRegister.setOnClickListener(view -> {

            try {
                // If reading the setting throws, the raw field text is used unchanged.
                if (sessionmanager.getAppConfig().getData().getAccept_mobile_number_without_zero()) {
                    phone_numer = trimLeadingZeros(edt_enter_phone.getText().toString());
                } else {
                    phone_numer = edt_enter_phone.getText().toString();
                }
            } catch (Exception e) {
                phone_numer = edt_enter_phone.getText().toString();
            }

            // An image is required first when images are enabled. imagePathCompressed is set only
            // after a successful preview.
            if (sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable() && imagePathCompressed.equals("")) {
                Toast.makeText(this, R.string.please_upload_gogd_quality_2, Toast.LENGTH_SHORT).show();
            } else if (your_first_name_edit.getText().toString().equals("")) {
                Toast.makeText(SignUpScreenNewTheme.this, R.string.first_name_signup, Toast.LENGTH_SHORT).show();
            } else if (!email_edttt.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.[a-zA-Z]+") && sessionmanager.getAppConfig().getData().getRegister().isEmail() && sessionmanager.getAppConfig().getData().getRegister().isUser_email_visibility()) {
                Toast.makeText(SignUpScreenNewTheme.this, R.string.correct_email, Toast.LENGTH_SHORT).show();
            } else if (email_edttt.getText().toString().isEmpty() && sessionmanager.getAppConfig().getData().getRegister().isEmail()) {
                Toast.makeText(SignUpScreenNewTheme.this, R.string.empty_email, Toast.LENGTH_SHORT).show();
            } else if (edt_enter_phone.getText().toString().isEmpty() && sessionmanager.getAppConfig().getData().getRegister().isPhone() && !sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp() && sessionmanager.getAppConfig().getData().getRegister().isUser_email_visibility()) {
                Toast.makeText(SignUpScreenNewTheme.this, R.string.empty_phone, Toast.LENGTH_SHORT).show();
            } else if (!isValidPhoneNumber(edt_enter_phone.getText().toString()) && !sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                Toast.makeText(SignUpScreenNewTheme.this, getResources().getString(R.string.valid_phone), Toast.LENGTH_SHORT).show();
            }  else if (edt_confirm_pass_signup.getText().toString().equals("")) {
                Toast.makeText(SignUpScreenNewTheme.this, R.string.enter_confirm_password, Toast.LENGTH_SHORT).show();
            } else if (edt_pass_signup.getText().toString().equals("")) {
                Toast.makeText(SignUpScreenNewTheme.this, R.string.enter_password, Toast.LENGTH_SHORT).show();
            } else if (!edt_pass_signup.getText().toString().equals(edt_confirm_pass_signup.getText().toString())) {
                Toast.makeText(SignUpScreenNewTheme.this, R.string.please_enter_same_password, Toast.LENGTH_SHORT).show();
            } else if (edt_pass_signup.getText().toString().length() < 6) {
                Toast.makeText(SignUpScreenNewTheme.this, getResources().getString(R.string.correct_password), Toast.LENGTH_SHORT).show();
            }
            else if (checkBoxTerms == 0) {
                // The terms box must be ticked last. If it is not, nothing is sent.
                Toast.makeText(SignUpScreenNewTheme.this, getResources().getString(R.string.please_accept_terms_conditions), Toast.LENGTH_SHORT).show();
            } else {
                // The shared map is recreated on each complete tap, so fields from an earlier
                // attempt do not carry over.
                data = new HashMap<>();
                // Without fine or coarse location permission the tap ends silently here. No
                // permission request is made.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The rest of the flow runs only when a last fix exists; with a null location
                // nothing follows the tap. With encryption on, the coordinates are encrypted, and
                // if encryption throws they fall back to plain text.
                mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
                    if (location != null) {
                        try {
                            if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                                data.put("latitude", DecryptUtils.encrypt("" + String.valueOf(location.getLatitude()), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                                data.put("longitude", DecryptUtils.encrypt("" + String.valueOf(location.getLongitude()), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                            } else {
                                data.put("latitude", String.valueOf(location.getLatitude()));
                                data.put("longitude", String.valueOf(location.getLongitude()));
                            }

                        } catch (Exception e) {
                            data.put("latitude", String.valueOf(location.getLatitude()));
                            data.put("longitude", String.valueOf(location.getLongitude()));
                        }
                        // Validation runs only after the coordinates are in data, so singupParams
                        // later adds to a map that already holds them.
                        validationapi();


                    }
                });
            }
        });
    }

    /**
     * Runs only after validation result "1". It fills the shared map in one of three blocks:
     * encrypted, plain, or a plain fallback when the encrypted block throws. Then it routes: with
     * either OTP flag on, it goes to Firebase verification or the server OTP request; otherwise it
     * posts REGISTER, as multipart when images are enabled.
     */
    private void singupParams() {
        try {
            if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                // In this block the names, password, phone, email and package name are encrypted
                // with the session key and IV. The remaining fields go in plain text.
                images = new HashMap<>();

                data.put("first_name", new StringBuilder().append("").append(DecryptUtils.encrypt(new StringBuilder().append("").append(your_first_name_edit.getText().toString()).toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv()))).toString());
                data.put("last_name", "" + DecryptUtils.encrypt("" + your_last_name_edit.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                data.put("password", "" + DecryptUtils.encrypt("" + edt_pass_signup.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                // phone_numer is recomputed from the field here, so it matches the current text
                // even if the field changed after the tap.
                try {
                    if (sessionmanager.getAppConfig().getData().getAccept_mobile_number_without_zero()) {
                        phone_numer = trimLeadingZeros(edt_enter_phone.getText().toString());
                    } else {
                        phone_numer = edt_enter_phone.getText().toString();
                    }
                } catch (Exception e) {
                    phone_numer = edt_enter_phone.getText().toString();
                }
                // With sub-area codes and mode "3", phone is the sub-area code with parentheses
                // removed plus the digits; "(20)" and "5551234" give "205551234". A country
                // without sub-area codes uses phone code plus digits.
                if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0){

                    if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                        String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");

                        data.put("phone", "" + DecryptUtils.encrypt(area_code + phone_numer, DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                    }else{
                        String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");

                        data.put("phone", "" + DecryptUtils.encrypt(area_code+sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION) + phone_numer, DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                    }

                }else{
                    data.put("phone", "" + DecryptUtils.encrypt(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + phone_numer, DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));

                }



                // Carries the OneSignal id if its callback has fired, otherwise an empty string.
                data.put("player_id", "" + PLAYER_ID);
                data.put("email", DecryptUtils.encrypt("" + email_edttt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                data.put("country_id", String.valueOf(country_id));
                // ats_id is put again further down with the same value; the second put replaces
                // the first.
                data.put("ats_id", "" + ATS.getAtsid());
                // Gender and smoker keys are added only when the register config enables them.
                if (sessionmanager.getAppConfig().getData().getRegister().isGender()) {
                    data.put("user_gender", String.valueOf(radioSelectedValue));
                }

                // smoker_type comes from the radio group, and allow_other_smoker comes from the
                // separate checkbox read by getPrefrenceSmoker.
                if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {

                    data.put("smoker_type", String.valueOf(radioSmokerSelectedValue));
                    data.put("allow_other_smoker", getPrefrenceSmoker());
                }

                // The referral key is absent when referrals are disabled. This differs from
                // validationapi, which always sends it.
                if (sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_enable()) {
                    data.put("referral_code", new StringBuilder().append("").append(edt_referral_code.getText().toString()).toString());
                }

                // unique_no is the device's ANDROID_ID. device, operating_system, manufacture and
                // model describe the client build.
                data.put("unique_no", new StringBuilder().append("").append(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)).toString());
                // Encrypted in this block only; the plain and fallback blocks send package_name as
                // clear text.
                data.put("package_name", new StringBuilder().append("").append(DecryptUtils.encrypt("com.example.user", DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv()))).toString());
                data.put("apk_version", "2.7");
                data.put("device", "1");
                data.put("operating_system", new StringBuilder().append("").append(Build.VERSION.SDK_INT).toString());
                data.put("manufacture", "" + Build.MANUFACTURER);
                data.put("model", "" + Build.MODEL);
                data.put("ats_id", "" + ATS.getAtsid());

                // The image file goes only into images, never into data, so only multipart posts
                // and the OTP screen carry it.
                if (sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) {
                    images.put("profile_image", new File(imagePathCompressed));

                }

               // With either OTP flag on, nothing is registered here. The map and images travel to
               // the OTP screen instead.
               if(sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp() || sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()) // Register with Phone and OTP
               {
                 // In Firebase mode the number given to sendVerificationCode is composed from the
                 // same country and area selections as the phone payload.
                 if(sessionmanager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()){
                   Log.e("**phone",""+phone_numer);

                     if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0){
                         if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                             String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");

                             sendVerificationCode(area_code+phone_numer);
                         }else{
                             sendVerificationCode(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode()+sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION)+phone_numer);
                         }

                     }else{
                         sendVerificationCode(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode()+phone_numer);

                     }


                }else{
                    // Server OTP: the reply arrives under the OTP tag and then opens the OTP
                    // screen.
                    checkOtpApiEmailOrPhone();
                }
               }else // Normal Registration
               {
                   if(sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) //// Register With Image
                   {
                       try {

                           // Multipart post carrying profile_image. The REGISTER reply continues
                           // in onFetchComplete.
                           apimanager._post_image_with_secreteonly("REGISTER", "https://backend.example/public/api/user/normal-reg", data, images, sessionmanager);

                       } catch (Exception e) {
                           DrarovelLog.logE("Exception Caught while calling API " + e.getMessage(), "");
                       }
                   }else
                   {
                       try {
                           // Form post without files when images are disabled.
                           apimanager._post_with_secreteonly("REGISTER", "https://backend.example/public/api/user/normal-reg", data, sessionmanager);
                       } catch (Exception e) {
                           DrarovelLog.logE("Exception Caught while calling API " + e.getMessage(), "");
                       }
                   }
               }
            } else {
                // Same steps as the encrypted block, with every value in plain text.
                images = new HashMap<>();
                data.put("first_name", "" + your_first_name_edit.getText().toString());
                data.put("last_name", "" + your_last_name_edit.getText().toString());
                data.put("password", "" + edt_pass_signup.getText().toString());
                try {
                    if (sessionmanager.getAppConfig().getData().getAccept_mobile_number_without_zero()) {
                        phone_numer = trimLeadingZeros(edt_enter_phone.getText().toString());
                    } else {
                        phone_numer = edt_enter_phone.getText().toString();
                    }
                } catch (Exception e) {
                    phone_numer = edt_enter_phone.getText().toString();
                }
                // In plain text, the non-"3" sub-area case is phone code, raw sub-area code and
                // digits. For example, "44", "20" and "5551234" give "44205551234".
                if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0){

                    if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                        String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");

                        data.put("phone", area_code + phone_numer);


                    }else{
                        // Here the sub-area code keeps any parentheses, unlike the mode "3" case
                        // above.
                        data.put("phone", sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode()+sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION) + phone_numer);
                    }


                }else{
                    data.put("phone", sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + phone_numer);


                }
                // From here on, the same keys follow as in the encrypted block.
                data.put("player_id", "" + PLAYER_ID);
                data.put("email", "" + email_edttt.getText().toString());
                data.put("country_id", String.valueOf(country_id));
                data.put("ats_id", "" + ATS.getAtsid());


                if (sessionmanager.getAppConfig().getData().getRegister().isGender()) {

                    data.put("user_gender", String.valueOf(radioSelectedValue));
                }

                if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
                    data.put("smoker_type", String.valueOf(radioSmokerSelectedValue));
                    data.put("allow_other_smoker", "" + getPrefrenceSmoker());
                }

                if (sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_enable()) {
                    data.put("referral_code", "" + edt_referral_code.getText().toString());
                }


                data.put("unique_no", "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                // Package name sent as plain text in this block.
                data.put("package_name", "com.example.user");
                data.put("apk_version", "2.7");
                data.put("device", "1");
                data.put("operating_system", "" + Build.VERSION.SDK_INT);
                data.put("manufacture", "" + Build.MANUFACTURER);
                data.put("model", "" + Build.MODEL);
                data.put("ats_id", "" + ATS.getAtsid());
                if (sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) {


                    images.put("profile_image", new File(imagePathCompressed));

                }

                // Routing is identical to the encrypted block's.
                if(sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp() || sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()) // Register with Phone and OTP
                {
                    if(sessionmanager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()){
                        Log.e("**phone",""+phone_numer);
                        if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0){
                            if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                                String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");

                                sendVerificationCode(area_code+phone_numer);
                            }else{
                                sendVerificationCode(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode()+sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION)+phone_numer);
                            }

                        }else{
                            sendVerificationCode(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode()+phone_numer);
                        }

                    }else{
                        // Server OTP request for the plain block.
                        checkOtpApiEmailOrPhone();
                    }
                }else // Normal Registration
                {
                    if(sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) //// Register With Image
                    {
                        try {
                            apimanager._post_image_with_secreteonly("REGISTER", "https://backend.example/public/api/user/normal-reg", data, images, sessionmanager);
                        } catch (Exception e) {
                            DrarovelLog.logE("Exception Caught while calling API " + e.getMessage(), "");
                        }
                    }else
                    {
                        try {
                            apimanager._post_with_secreteonly("REGISTER", "https://backend.example/public/api/user/normal-reg", data, sessionmanager);
                        } catch (Exception e) {
                            DrarovelLog.logE("Exception Caught while calling API " + e.getMessage(), "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Fall back to the unencrypted registration parameters
            images = new HashMap<>();
            // Reached when anything above throws, such as an encryption failure. Each key is put
            // again in plain text, replacing any encrypted value already in the map.
            data.put("first_name", "" + your_first_name_edit.getText().toString());
            data.put("last_name", "" + your_last_name_edit.getText().toString());
            data.put("password", "" + edt_pass_signup.getText().toString());
            try {
                if (sessionmanager.getAppConfig().getData().getAccept_mobile_number_without_zero()) {
                    phone_numer = trimLeadingZeros(edt_enter_phone.getText().toString());
                } else {
                    phone_numer = edt_enter_phone.getText().toString();
                }
            } catch (Exception ex) {
                phone_numer = edt_enter_phone.getText().toString();
            }
            if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0){

                if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                    String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");

                    data.put("phone", area_code + phone_numer);
                }else{
                    data.put("phone", sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode()+sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION) + phone_numer);
                }

            }else{
                data.put("phone", sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + phone_numer);
            }
            data.put("player_id", "" + PLAYER_ID);
            data.put("email", email_edttt.getText().toString());
            data.put("country_id", String.valueOf(country_id));
            data.put("ats_id", "" + ATS.getAtsid());

            if (sessionmanager.getAppConfig().getData().getRegister().isGender()) {
                data.put("user_gender", String.valueOf(radioSelectedValue));
            }

            if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
                data.put("smoker_type", String.valueOf(radioSmokerSelectedValue));
                data.put("allow_other_smoker", getPrefrenceSmoker());
            }

            if (sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_enable()) {
                data.put("referral_code", "" + edt_referral_code.getText().toString());
            }

            data.put("unique_no", "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            data.put("package_name", "com.example.user");
            data.put("apk_version", "2.7");
            data.put("device", "1");
            data.put("operating_system", "" + Build.VERSION.SDK_INT);
            data.put("manufacture", "" + Build.MANUFACTURER);
            data.put("model", "" + Build.MODEL);
            data.put("ats_id", "" + ATS.getAtsid());
            if (sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) {
                images.put("profile_image", new File(imagePathCompressed));
            }

            // Same routing again, so a failure before routing above still ends in OTP or REGISTER.
            if(sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp() || sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()) // Register with Phone and OTP
            {
                if(sessionmanager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()){
                    Log.e("**phone",""+phone_numer);
                    if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0){
                        if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                            String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");

                            sendVerificationCode(area_code+phone_numer);
                        }else{
                            sendVerificationCode(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode()+sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION)+phone_numer);
                        }

                    }else{
                        sendVerificationCode(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode()+phone_numer);
                    }

                }else{
                    checkOtpApiEmailOrPhone();
                }
            }else // Normal Registration
            {
                if(sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) //// Register With Image
                {
                    try {
                        apimanager._post_image_with_secreteonly("REGISTER", "https://backend.example/public/api/user/normal-reg", data, images, sessionmanager);
                    } catch (Exception ex) {
                        DrarovelLog.logE("Exception Caught while calling API " + ex.getMessage(), "");
                    }
                }else
                {
                    try {
                        apimanager._post_with_secreteonly("REGISTER", "https://backend.example/public/api/user/normal-reg", data, sessionmanager);
                    } catch (Exception ex) {
                        DrarovelLog.logE("Exception Caught while calling API " + ex.getMessage(), "");
                    }
                }
            }
        }
    }

    /**
     * Reads the smoker_ckbx checkbox directly (it is not a bound field) and returns "1" when
     * ticked, "0" otherwise. The result is sent as allow_other_smoker.
     */
    protected String getPrefrenceSmoker() {
        String check;
        // findViewById returns null if the layout has no smoker_ckbx, and isChecked would then
        // throw. Callers reach it only when smoker is enabled.
        CheckBox timeMale = findViewById(R.id.smoker_ckbx);
        if (timeMale.isChecked()) {
            check = "1";
        } else {
            check = "0";
        }
        return check;
    }

    /**
     * Requests a server OTP with type "1" and for set to EMAIL or PHONE. Email OTP wins when both
     * flags are on. It relies on phone_numer as set by singupParams. The reply arrives under the
     * OTP tag.
     */
    private void checkOtpApiEmailOrPhone() {
        try {
            if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                // In the encrypted branch, user_name is encrypted for both email and phone.
                if (sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()) {
                    // An empty email only shows a toast, and no request is sent.
                    if (email_edttt.getText().toString().equals("")) {
                        Toast.makeText(SignUpScreenNewTheme.this, R.string.enter_email, Toast.LENGTH_SHORT).show();
                    } else {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("type", "1");
                        data.put("for", "EMAIL");
                        data.put("user_name", new StringBuilder().append("").append(DecryptUtils.encrypt(new StringBuilder().append("").append(email_edttt.getText().toString()).toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv()))).toString());


                        try {
                            apimanager._post_with_secreteonly("OTP", "https://backend.example/public/api/user/otp", data, sessionmanager);
                        } catch (Exception e) {
                            DrarovelLog.logE("SignUpScreenNewTheme", "Exception caught while calling API " + e.getMessage());
                        }
                    }

                } else if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {

                    // Checks the raw field length: a five-digit entry is refused with a toast, and
                    // six or more goes on.
                    if (edt_enter_phone.getText().length() < 6) {
                        Toast.makeText(SignUpScreenNewTheme.this, R.string.valid_phone, Toast.LENGTH_SHORT).show();
                    } else {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("type", "1");
                        data.put("for", "PHONE");


                        // user_name is built from the selected country and area: mode "3" gives
                        // the stripped sub-area code plus digits, and other countries with
                        // sub-area codes get the phone code in front.
                        if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0) {
                            if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {

                                String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");
                                data.put("user_name", "" + DecryptUtils.encrypt(area_code + phone_numer, DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));

                            } else {
                                data.put("user_name", "" + DecryptUtils.encrypt(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION) + phone_numer, DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));

                            }
                        } else {
                            data.put("user_name", "" + DecryptUtils.encrypt(sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + phone_numer, DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));

                        }
                        try {
                            apimanager._post_with_secreteonly("OTP", "https://backend.example/public/api/user/otp", data, sessionmanager);
                        } catch (Exception e) {
                            DrarovelLog.logE("SignUpScreenNewTheme", "Exception caught while calling API " + e.getMessage());
                        }
                    }
                }
            } else {
                // Unencrypted
                if (sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()) {
                    // Same email checks as the encrypted branch, with user_name in plain text.
                    if (email_edttt.getText().toString().equals("")) {
                        Toast.makeText(SignUpScreenNewTheme.this, R.string.enter_email, Toast.LENGTH_SHORT).show();
                    } else {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("type", "1");
                        data.put("for", "EMAIL");
                        data.put("user_name","" + email_edttt.getText().toString());


                        try {
                            apimanager._post_with_secreteonly("OTP", "https://backend.example/public/api/user/otp", data, sessionmanager);
                        } catch (Exception e) {
                            DrarovelLog.logE("SignUpScreenNewTheme", "Exception caught while calling API " + e.getMessage());
                        }
                    }

                } else if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {


                        // The plain phone payload uses the same three composition cases as the
                        // encrypted branch.
                        HashMap<String, String> data = new HashMap<>();
                        data.put("type", "1");
                        data.put("for", "PHONE");


                        if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0) {
                            if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {

                                String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");
                                // Sub-area mode "3": stripped sub-area code plus digits, with no
                                // phone code.
                                data.put("user_name", area_code + phone_numer);

                            } else {
                                data.put("user_name", "" + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION) + phone_numer);

                            }
                        } else {
                            data.put("user_name", "" + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + phone_numer);

                        }
                        try {
                            apimanager._post_with_secreteonly("OTP", "https://backend.example/public/api/user/otp", data, sessionmanager);
                        } catch (Exception e) {
                            DrarovelLog.logE("SignUpScreenNewTheme", "Exception caught while calling API " + e.getMessage());
                        }


                }
            }
        } catch (Exception e) {
            // Plain-text retry when encryption or config access throws, following the same
            // email-first order.
            if (sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()) {
                if (email_edttt.getText().toString().equals("")) {
                    Toast.makeText(SignUpScreenNewTheme.this, R.string.enter_email, Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "1");
                    data.put("for", "EMAIL");
                    data.put("user_name", "" + email_edttt.getText().toString());
                    try {
                        apimanager._post_with_secreteonly("OTP", "https://backend.example/public/api/user/otp", data, sessionmanager);
                    } catch (Exception ex) {
                        DrarovelLog.logE("SignUpScreenNewTheme", "Exception caught while calling API " + ex.getMessage());
                    }
                }

            } else if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {

                // Same minimum of 6 characters on the raw field before the request.
                if (edt_enter_phone.getText().length() < 6) {
                    Toast.makeText(SignUpScreenNewTheme.this, R.string.valid_phone, Toast.LENGTH_SHORT).show();
                } else {

                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "1");
                    data.put("for", "PHONE");
                    if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0) {
                        if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")) {

                            String area_code = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","");
                            data.put("user_name", area_code + phone_numer);

                        } else {
                            data.put("user_name", "" + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION) + phone_numer);

                        }
                    } else {
                        data.put("user_name", "" + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + phone_numer);

                    }
                    try {
                        apimanager._post_with_secreteonly("OTP", "https://backend.example/public/api/user/otp", data, sessionmanager);
                    } catch (Exception ex) {
                        DrarovelLog.logE("SignUpScreenNewTheme", "Exception caught while calling API " + ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * The length window is inclusive at both ends, then Patterns.PHONE must match. With limits 8
     * and 10, "1234567" fails on length, while "12345678" passes if it fits the pattern. A null
     * input returns false.
     */
    public final static boolean isValidPhoneNumber(CharSequence target) {
        if (target == null || target.length() < MIN_PHONE_LENGTH || target.length() > MAX_PHONE_LENGTH) {
            return false;
        } else {
            return android.util.Patterns.PHONE.matcher(target).matches();
        }
    }




    /**
     * Applies a country. It loads that country's minimum and maximum phone lengths into the static
     * limits, clears the phone field, caps its length and sets country_id. Every picker and the
     * initialization path call it whenever the country may have changed.
     */
    private void setCountryCodeWithValidation(int country_pos) {

        try {

            if (sessionmanager.getAppConfig().getData().getCountries().get(country_pos).getSub_area_codes().size() > 0){
                // If SELECTED_AREA_POSITION is past the end of this country's sub-area list, get
                // throws. The catch block still sets both limits.
                sub_area_code_length = sessionmanager.getAppConfig().getData().getCountries().get(country_pos).getSub_area_codes().get(SELECTED_AREA_POSITION).length() ;
                // The prefixed "" turns a null value into "null", so parseInt throws. The catch
                // repeats the same parse, and that exception escapes the method.
                MIN_PHONE_LENGTH = Integer.parseInt("" + sessionmanager.getAppConfig().getData().getCountries().get(country_pos).getMinNumPhone());
                MAX_PHONE_LENGTH = Integer.parseInt("" + sessionmanager.getAppConfig().getData().getCountries().get(country_pos).getMaxNumPhone());
                Log.e("max_len-min_len sub area code", MAX_PHONE_LENGTH+" - "+MIN_PHONE_LENGTH);
            }
            else
            {
                MAX_PHONE_LENGTH = Integer.parseInt("" + sessionmanager.getAppConfig().getData().getCountries().get(country_pos).getMaxNumPhone());
                MIN_PHONE_LENGTH = Integer.parseInt("" + sessionmanager.getAppConfig().getData().getCountries().get(country_pos).getMinNumPhone());
                Log.e("max_len - min_len", MAX_PHONE_LENGTH+" - "+MIN_PHONE_LENGTH);
            }


        } catch (Exception exception) {
            MAX_PHONE_LENGTH = Integer.parseInt("" + sessionmanager.getAppConfig().getData().getCountries().get(country_pos).getMaxNumPhone());
            MIN_PHONE_LENGTH = Integer.parseInt("" + sessionmanager.getAppConfig().getData().getCountries().get(country_pos).getMinNumPhone());
            Log.e("max_len - min_len", MAX_PHONE_LENGTH+" - "+MIN_PHONE_LENGTH);

        }
        // Every country change wipes the entered number. It also replaces the field's filters with
        // AppUtils.filter plus a cap at MAX_PHONE_LENGTH characters, so typing past the maximum is
        // blocked.
        edt_enter_phone.setText("");
        edt_enter_phone.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
        // country_id follows the applied country. Requests then send the id from the last country
        // applied here.
        country_id = sessionmanager.getAppConfig().getData().getCountries().get(country_pos).getId();
        Log.e("@@@@@@", country_id + "");
    }


    /**
     * Hides the keyboard and finishes this screen. When the session is logged in, the intro and
     * login screens are finished too, so back navigation does not return to them.
     */
    private void finilalizeActivity() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        try {
            // Their static handles may already be null if those screens were destroyed. Each
            // handle is checked before use.
            if (sessionmanager.isLoggedIn()) {
                if (IntroActivity.activity != null) {
                    IntroActivity.activity.finish();
                }
                if (NewLoginActivity.activity != null) {
                    NewLoginActivity.activity.finish();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    /**
     * Stores the installed versionName in appVersionName. A lookup failure is only printed.
     */
    private void getAppVersionCode() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersionName = info.versionName;
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        loaderView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        try {
            loaderView.setVisibility(View.GONE);
            switch (tag) {
                case "VALIDATION_API":
                    try {
                        ModelValidationApi modelValidationApi = SingletonGson.getInstance().fromJson("" + data, ModelValidationApi.class);

                        // "1" continues to singupParams. "2" marks the email row and "3" the
                        // referral row with a red border, each with the server message. Any other
                        // result only hides the loader.
                        if (modelValidationApi.getResult().equals("1")) {
                            singupParams();
                        } else if (modelValidationApi.getResult().equals("2")) {
                            email_layout.setBackgroundResource(R.drawable.red_border);
                            Toast.makeText(SignUpScreenNewTheme.this, "" + modelValidationApi.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (modelValidationApi.getResult().equals("3")) {
                            refer_layout.setBackgroundResource(R.drawable.red_border);
                            Toast.makeText(SignUpScreenNewTheme.this, "" + modelValidationApi.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        DrarovelLog.logE("SignUpScreenNewTheme", "Exception caught while parsing " + e.getMessage());
                    }


                    break;

                case "APP_CONFIGURATIONS":
                    try {
                        // Parsing before saving means malformed JSON throws before the session is
                        // changed. The parsed object is not used otherwise.
                        ModelAppConfiguration modelAppConfiguration = SingletonGson.getInstance().fromJson("" + data, ModelAppConfiguration.class);
                        sessionmanager.setAppConfig("" + data);

                        try {
                            // The new configuration is stored before the home screen starts, so it
                            // reads the fresh values.
                            startActivity(new Intent(SignUpScreenNewTheme.this, MultiHomeScreenActivity.class));
                            finish();


                        } catch (Exception e) {
                            Toast.makeText(SignUpScreenNewTheme.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        DrarovelLog.logE("MultiHomeScreen", "Exception caught while calling API " + e.getMessage());

                    }
                    break;

                case "OTP":

                    try {
                        // The server message is shown even before the code is extracted.
                        modelOTPVerifier = SingletonGson.getInstance().fromJson("" + data, ModelOTPVerifier.class);
                            Toast.makeText(SignUpScreenNewTheme.this, "" + modelOTPVerifier.getMessage(), Toast.LENGTH_SHORT).show();
                            try {

                                // With encryption on, the OTP is decrypted with the session key
                                // and IV. If decryption throws, the raw value is used.
                                if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                                    CODE = DecryptUtils.decrypt("" + modelOTPVerifier.getData().getOtp(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv()));
                                } else {
                                    CODE = modelOTPVerifier.getData().getOtp();
                                }


                            }catch (Exception e)
                            {
                                CODE =  modelOTPVerifier.getData().getOtp();
                            }

                            // Opens the OTP screen with the code from this reply and the pending
                            // registration map.
                            openOtpSubmitScreen();




                    } catch (Exception e) {
                        DrarovelLog.logE("SignUpScreenNewTheme", "Exception caught while parsing " + e.getMessage());
                    }
                    break;
                case "USER_DETAILS":

                    try {
                        // The account now exists. This reply fills the session and decides where
                        // the user goes next.
                        ModelUserDetails modelUserDetails = SingletonGson.getInstance().fromJson("" + data, ModelUserDetails.class);
                        try {
                            // A missing area list makes this throw, and the exception is ignored,
                            // so the session's area list is simply not updated.
                            for (int i = 0; i < modelUserDetails.getData().getCountry_areas().size(); i++) {
                                arrayList1.add(modelUserDetails.getData().getCountry_areas().get(i).getName());
                            }

                            sessionmanager.setDetails(arrayList1);
                        } catch (Exception e) {

                        }



                        // The user is marked as not a guest before the login session is created.
                        sessionmanager.setCmsPages(modelUserDetails.getData().getCms_pages());

                        sessionmanager.makeguestuser(false);
                        try {
                            // With encryption on, names, email, phone and profile image are
                            // decrypted before the session is created. Password and the other
                            // fields are stored as received. If any decryption throws, the catch
                            // stores every field as received.
                            if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                                sessionmanager.createLoginSession("" + modelUserDetails.getData().getId(), DecryptUtils.decrypt("" + modelUserDetails.getData().getFirst_name(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())), DecryptUtils.decrypt("" + modelUserDetails.getData().getLast_name(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())), DecryptUtils.decrypt("" + modelUserDetails.getData().getEmail(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())), modelUserDetails.getData().getPassword(), DecryptUtils.decrypt("" + modelUserDetails.getData().getUserPhone(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())), "" + modelUserDetails.getData().getPhone_code(), ""+DecryptUtils.decrypt("" + modelUserDetails.getData().getUserProfileImage(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())), "" + modelUserDetails.getData().getUser_gender(), String.valueOf(modelUserDetails.getData().getSmoker_type()), String.valueOf(modelUserDetails.getData().getAllow_other_smoker()), "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode()
                                );
                            } else {
                                sessionmanager.createLoginSession("" + modelUserDetails.getData().getId(), modelUserDetails.getData().getFirst_name(), modelUserDetails.getData().getLast_name(), modelUserDetails.getData().getEmail(), modelUserDetails.getData().getPassword(), modelUserDetails.getData().getUserPhone(), "" + modelUserDetails.getData().getPhone_code(), "" + modelUserDetails.getData().getUserProfileImage(), "" + modelUserDetails.getData().getUser_gender(), String.valueOf(modelUserDetails.getData().getSmoker_type()), String.valueOf(modelUserDetails.getData().getAllow_other_smoker()), "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode()
                                );
                            }
                        } catch (Exception e) {
                            sessionmanager.createLoginSession("" + modelUserDetails.getData().getId(), modelUserDetails.getData().getFirst_name(), modelUserDetails.getData().getLast_name(), modelUserDetails.getData().getEmail(), modelUserDetails.getData().getPassword(), modelUserDetails.getData().getUserPhone(), "" + modelUserDetails.getData().getPhone_code(), "" + modelUserDetails.getData().getUserProfileImage(), "" + modelUserDetails.getData().getUser_gender(), String.valueOf(modelUserDetails.getData().getSmoker_type()), String.valueOf(modelUserDetails.getData().getAllow_other_smoker()), "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode()
                            );
                        }


                        // When documents are required, DocumentActivity opens and makUserLoggedIn
                        // is not called here.
                        if (sessionmanager.getAppConfig().getData().getGeneral_config().isUser_document()) {
                            startActivity(new Intent(SignUpScreenNewTheme.this, DocumentActivity.class));
                        } else {
                            // Otherwise the user is marked logged in. Country-wise payment
                            // gateways then trigger fetchRemoteConfig, whose APP_CONFIGURATIONS
                            // reply opens home; without them, home opens directly.
                            sessionmanager.makUserLoggedIn(true);
                            if (sessionmanager.getAppConfig().getData().getGeneral_config().isCountrywise_payment_gateway()) {
                                try {
                                    fetchRemoteConfig();
                                } catch (Exception e) {
                                    // A failure is rethrown unchecked and reaches this case's
                                    // catch, which logs it and shows its message.
                                    throw new RuntimeException(e);
                                }
                            } else {
                                try {
                                    // The intro screen is finished as well, so back from home does
                                    // not lead to it.
                                    startActivity(new Intent(SignUpScreenNewTheme.this, MultiHomeScreenActivity.class));
                                    finish();
                                    if (IntroActivity.activity != null) {
                                        IntroActivity.activity.finish();
                                    }



                                } catch (Exception e) {
                                    Toast.makeText(SignUpScreenNewTheme.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        try {
                            // A non-numeric country id is ignored, and the session keeps the
                            // earlier id.
                            sessionmanager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));
                        } catch (Exception e) {
                        }

                        // Runs on every successful path in this case, so this screen always
                        // finishes once USER_DETAILS is handled.
                        finilalizeActivity();
                    } catch (Exception e) {
                        DrarovelLog.logE(TAG, "Exception caught while handling API result " + e.getMessage());
                        Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "REGISTER":
                    // Parsed outside any inner try, so a malformed reply goes straight to the
                    // outer catch. The access token is saved before USER_DETAILS is requested, so
                    // the session already holds it.
                    ModelSignupLogin modelSignupLogin = SingletonGson.getInstance().fromJson("" + data, ModelSignupLogin.class);
                    sessionmanager.setAccessToken("" + modelSignupLogin.getData().getAccess_token());
                    HashMap<String, String> postParams = new HashMap<>();
                    try {

                        // If push uses Firebase, the player id is the current Firebase token and
                        // the Firebase flag is saved. Otherwise it is the OneSignal id from
                        // PLAYER_ID.
                        if (modelSignupLogin.getData().getPush_notification().isFire_base()) {
                            sessionmanager.setFirebaseNotification(modelSignupLogin.getData().getPush_notification().isFire_base());
                            postParams.put("player_id", "" + FirebaseInstanceId.getInstance().getToken());

                            Log.d("player_idFirebase", "" + FirebaseInstanceId.getInstance().getToken());
                        } else {
                            postParams.put("player_id", "" + PLAYER_ID);

                            Log.d("player_idFOnesignal", PLAYER_ID);
                        }
                    } catch (Exception e) {

                    }

                // Device details match those sent with registration. USER_DETAILS uses _post
                // rather than the secret-only post used elsewhere.
                try {
                    postParams.put("apk_version", "2.7");
                    postParams.put("device", "1");
                    postParams.put("operating_system", "" + Build.VERSION.SDK_INT);
                    postParams.put("manufacture", "" + Build.MANUFACTURER);
                    postParams.put("model", "" + Build.MODEL);
                    postParams.put("unique_no", "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
                    postParams.put("package_name", "com.example.user");
                    try {
                        // A failure to send is ignored. The user then stays on the form with the
                        // loader hidden.
                        apimanager._post("USER_DETAILS", "https://backend.example/public/api/user/UserDetail", postParams, sessionmanager);
                    } catch (Exception e) {
                    }
                }catch (Exception e){

                }

                    break;

            }
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while handling API result " + e.getMessage());
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens OtpScreenActivity with the pending registration map, the images, CODE and the target
     * to verify. It is called from the server OTP reply and from both Firebase success paths.
     */
    private void openOtpSubmitScreen() {
        // Phone OTP targets a composed number. Otherwise the email text is the target and
        // VERIFIER_MODE is 2.
        if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
            VERIFIER_MODE = 1;

            try {
                if (sessionmanager.getAppConfig().getData().getAccept_mobile_number_without_zero()) {
                    phone_numer = trimLeadingZeros(edt_enter_phone.getText().toString());
                } else {
                    phone_numer = edt_enter_phone.getText().toString();
                }
            } catch (Exception e) {
                phone_numer = edt_enter_phone.getText().toString();
            }
            // Builds the target from the selected country's sub-area entry and phone code plus
            // phone_numer, depending on the sub-area mode.
            if (sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().size() > 0){
                if (sessionmanager.getAppConfig().getData().getGeneral_config().getSubarea_code_enable().equalsIgnoreCase("3")){
                    verifiyData = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION).replace("(","").replace(")","")+sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION)+ phone_numer;
                }else{
                    verifiyData = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getSub_area_codes().get(SELECTED_AREA_POSITION)+ phone_numer;
                }

            }else{
                verifiyData = sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode() + phone_numer;


            }
        } else {
            // Email OTP verifies against the raw email field text.
            verifiyData = email_edttt.getText().toString();
            VERIFIER_MODE = 2;
        }
        // In Firebase mode the verificationId is included and AUTOFILL is false. The extra keys
        // must match exactly on the receiving screen, including the spelling VERIFIER_MODDE.
        if (sessionmanager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()) {
            if (sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) {
                startActivity(new Intent(SignUpScreenNewTheme.this, OtpScreenActivity.class)
                        .putExtra("REGISTER_REQUEST", data)


                        .putExtra("CODE", CODE)
                        .putExtra("VERIFIER_MODDE", VERIFIER_MODE)
                        .putExtra("verificationId", verificationId)
                        .putExtra("VERIFY_DATA", verifiyData)
                        .putExtra("VERIFIER_TYPE", "1")
                        .putExtra("AUTOFILL", false)
                        .putExtra("IMAGE_REQUEST", images));
            } else {
                startActivity(new Intent(SignUpScreenNewTheme.this, OtpScreenActivity.class)
                        .putExtra("REGISTER_REQUEST", data)
                        .putExtra("CODE", CODE)
                        .putExtra("AUTOFILL", false)
                        .putExtra("verificationId", verificationId)
                        .putExtra("VERIFIER_MODDE", VERIFIER_MODE)
                        .putExtra("VERIFY_DATA", verifiyData)
                        .putExtra("VERIFIER_TYPE", "1")
                        .putExtra("IMAGE_REQUEST", images));
            }


        } else {
            if (modelOTPVerifier == null && !modelOTPVerifier.getData().isAuto_fill()) {
                if (sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) {
                    startActivity(new Intent(SignUpScreenNewTheme.this, OtpScreenActivity.class)
                            .putExtra("REGISTER_REQUEST", data)
                            .putExtra("CODE", CODE)
                            .putExtra("VERIFIER_MODDE", VERIFIER_MODE)
                            .putExtra("VERIFY_DATA", verifiyData)
                            .putExtra("VERIFIER_TYPE", "1")
                            .putExtra("AUTOFILL", modelOTPVerifier.getData().isAuto_fill())
                            .putExtra("IMAGE_REQUEST", images));

                } else {
                    startActivity(new Intent(SignUpScreenNewTheme.this, OtpScreenActivity.class)
                            .putExtra("REGISTER_REQUEST", data)
                            .putExtra("CODE", CODE)
                            .putExtra("AUTOFILL", modelOTPVerifier.getData().isAuto_fill())
                            .putExtra("VERIFIER_MODDE", VERIFIER_MODE)
                            .putExtra("VERIFY_DATA", verifiyData)
                            .putExtra("VERIFIER_TYPE", "1")
                            .putExtra("IMAGE_REQUEST", images));


                }
            } else {
                // On the server OTP path, AUTOFILL comes from the parsed reply's auto_fill flag.
                if (sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) {
                    startActivity(new Intent(SignUpScreenNewTheme.this, OtpScreenActivity.class)
                            .putExtra("REGISTER_REQUEST", data)
                            .putExtra("VERIFIER_MODDE", VERIFIER_MODE)
                            .putExtra("VERIFY_DATA", verifiyData)
                            .putExtra("CODE", CODE)
                            .putExtra("VERIFIER_TYPE", "1")
                            .putExtra("AUTOFILL", modelOTPVerifier.getData().isAuto_fill())
                            .putExtra("IMAGE_REQUEST", images));
                } else {
                    startActivity(new Intent(SignUpScreenNewTheme.this, OtpScreenActivity.class)
                            .putExtra("REGISTER_REQUEST", data)
                            .putExtra("VERIFIER_MODDE", VERIFIER_MODE)
                            .putExtra("VERIFY_DATA", verifiyData)
                            .putExtra("CODE", CODE)
                            .putExtra("VERIFIER_TYPE", "1")
                            .putExtra("AUTOFILL", modelOTPVerifier.getData().isAuto_fill())
                            .putExtra("IMAGE_REQUEST", images));


                }
            }
        }
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        loaderView.setVisibility(View.GONE);
        Toast.makeText(SignUpScreenNewTheme.this, "" + data, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only RESULT_OK is handled. A cancelled hint picker changes nothing.
            case RESOLVE_HINT:
                if (resultCode == RESULT_OK) {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if (credential != null) {
                        mobNumber = credential.getId();
                        String selectedCode = "" + sessionmanager.getAppConfig().getData().getCountries().get(SELECTED_COUNTRY_POSITION).getPhonecode();
                        // The selected country's phone code is stripped from the front. For
                        // example, "+15551234" with code "+1" fills "5551234"; a number without
                        // that prefix is used whole.
                        String str = mobNumber.startsWith(selectedCode) ? mobNumber.substring(selectedCode.length()) : mobNumber;
                        edt_enter_phone.setText(str);
                    } else {
                        Toast.makeText(SignUpScreenNewTheme.this, "err", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Gallery result. A cancelled pick gives null data, and the resulting exception is
            // ignored, so the previous image stays.
            case 124:


                try {
                         file=null;
                        // The URI content is copied into app storage first, so the preview and
                        // upload work from a local file path.
                        file = fileAccessForAndroidQ(data.getData());
                        comppressImageFile(file.toURI());

                } catch (Exception e) {


                }
                break;


            // Because no output URI is given, the camera returns a small bitmap in the "data"
            // extra.
            case CAMERS_PICKER:
                try {
                    // The bitmap is written to docs.jpg in app files, replacing any earlier
                    // capture.
                    Bitmap yourSelectedImage = (Bitmap) data.getExtras().get("data");
                     file = savebitmap(yourSelectedImage, "docs");
                    data.getData();
                    comppressImageFile(file.toURI());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The list is read but not stored, so this code changes nothing.
            case 100:
                data.getParcelableArrayListExtra("ImagePickerImages");

                break;

            // Older path-based image result. The bitmap is only previewed here;
            // imagePathCompressed is not set.
            case 101:
                try {
                    if (sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) {
                        selectedImage = data.getData();
                        // imagePath comes from the media DATA column through getPath. The query
                        // below reads the same column again for decoding.
                        imagePath = getPath(selectedImage);
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // Get the cursor
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        // Move to first row
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String imageUrl = cursor.getString(columnIndex);
                        cursor.close();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode reads the image size without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imageUrl, options);
                        // Halves until the next halving would drop either side below 300. For
                        // example, 2000x1500 gives a scale of 4, because at 8 the halved width 125
                        // is under 300; the result is decoded at 500x375.
                        int REQUIRED_SIZE = 300;
                        int width_tmp = options.outWidth, height_tmp = options.outHeight;
                        int scale = 1;
                        while (true) {
                            if (width_tmp / scale / 2 < REQUIRED_SIZE
                                    || height_tmp / scale / 2 < REQUIRED_SIZE) {
                                break;
                            }
                            scale *= 2;
                        }
                        // The second decode loads pixels at the chosen sample size.
                        options.inSampleSize = scale;
                        options.inJustDecodeBounds = false;
                        this.bitmap1 = BitmapFactory.decodeFile(imageUrl, options);

                        ivDriverImage.setImageBitmap(this.bitmap1);


                    }
                } catch (Exception e) {

                }
                break;

        }
    }

    /**
     * Writes the bitmap as JPEG to the app's files directory under the given name plus ".jpg". A
     * write error is only logged, and the File is returned anyway, so it may be missing or
     * partial.
     */
    public File savebitmap(Bitmap bmp,String file) {
        File f=null;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getFilesDir();
         f = new File(directory, file+".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Quality 100 keeps the maximum JPEG quality for the saved file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
        }
        return f;
    }

    /**
     * Previews the file and records its path for upload. The work is posted to the main looper so
     * the ImageView is touched on the UI thread.
     */
    private void comppressImageFile(URI uri) {
        final File compressedImageFile = new File(uri.getPath());
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // The bitmap is set before the path is stored. If sampling or rotation throws,
        // imagePathCompressed keeps its old value and the register check still sees no new image.
        uiHandler.post(() -> {

            try {
                ivDriverImage.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(this, compressedImageFile.getPath()));
                imagePathCompressed = compressedImageFile.getPath();
            } catch (Exception e) {

            }
        });
    }


    /**
     * Copies a content URI into the app's files directory under its display name and returns that
     * file. Any failure shows its message and returns null if it happens before the file is named,
     * or the named file if the copy itself fails.
     */
    public File fileAccessForAndroidQ(Uri uri)
    {
        File file = null;
        try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r", null);
             FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
             Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            String fileName = null;
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.moveToFirst();
            // The display name comes from the first row of the provider's query.
            fileName = cursor.getString(nameIndex);
            // Keep only the last path segment so the copy stays inside the files directory
            file = new File(getFilesDir(), new File(fileName).getName());
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // All streams and the cursor are closed by try-with-resources, even when the copy
                // fails.
                IOUtils.copyStream(inputStream, outputStream);
            }
        }catch (Exception e)
        {
            Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_SHORT).show();

        }
        // The gallery caller passes this straight to toURI, so a null here throws inside its own
        // try.
        return file;
    }

    /**
     * Returns a new bitmap rotated by angle degrees about the origin, with filtering on. Width and
     * height swap for 90 or 270 degrees.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Starts the camera when permission is held. Otherwise it asks through EasyPermissions, and
     * the annotation makes it run again once the permission is granted.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() throws Exception {


        // Only the camera permission is checked. The capture result comes back as a bitmap extra,
        // not as a file.
        if (EasyPermissions.hasPermissions(this,   Manifest.permission.CAMERA)) {

            try {

                // The standard image capture action. A device without a camera app throws
                // ActivityNotFoundException, which is ignored.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                try {
                    startActivityForResult(intent, CAMERS_PICKER);
                } catch (ActivityNotFoundException e) {

                }

            } catch (Exception e) {

            }

        } else {

            // Shows the rationale string and requests the camera under RC_CAMERA_PERM.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM,    Manifest.permission.CAMERA);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Exceptions from the forwarding are ignored, so a failed callback simply leaves the
            // camera closed.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
        catch (Exception e)
        {

        }

    }



    /**
     * Reads the media DATA column from the first row of the provider's result.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursorLoader = getContentResolver().query(contentUri, null, null, null, null);
        cursorLoader.moveToFirst();


        return cursorLoader.getString(cursorLoader.getColumnIndex(MediaStore.Images.Media.DATA));
    }

    /**
     * Returns the DATA column of the first row. managedQuery ties the cursor to this activity's
     * lifecycle.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor is managed by the activity, so it is not closed here.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Requests the app configuration for the signed-in user under APP_CONFIGURATIONS; the reply
     * stores it and opens home. Without a network connection nothing is sent, and the user is not
     * moved on from here.
     */
    private void fetchRemoteConfig() throws Exception {
        HashMap<String, String> postParams = new HashMap<>();
        // The network check comes before any parameter is built, so offline calls return without
        // side effects.
        if (AppUtils.isNetworkConnected(SignUpScreenNewTheme.this)) {
            DrarovelLog.logI("", "Started fetching Configurations");

            postParams.put("unique_no", "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            // The start-up coordinates are sent twice, as c_lat/c_long and latitude/longitude.
            // Both are "null" if no fix was found.
            postParams.put("c_lat", "" + latiude);
            postParams.put("c_long", "" + longitude);
            postParams.put("apk_version", "2.7");
            postParams.put("language_code", "" + sessionmanager.getLanguage());
            postParams.put("manufacture", "" + Build.MANUFACTURER);
            postParams.put("model", "" + Build.MODEL);

            postParams.put("device", "1");
            postParams.put("operating_system", "" + Build.VERSION.SDK_INT);
            postParams.put("package_name", "com.example.user");
            postParams.put("latitude", "" + latiude);
            postParams.put("longitude", "" + longitude);
            // user_id comes from the login session that the USER_DETAILS handler has just created.
            postParams.put("user_id", sessionmanager.getUserDetails().get("user_id"));

            try {
                // In Firebase mode the session's stored Firebase id is sent as player_id.
                // PLAYER_ID is also overwritten with the current token.
                if (sessionmanager.getFirebaseNotification()) {
                    PLAYER_ID = "" + FirebaseInstanceId.getInstance().getToken();
                    postParams.put("player_id", "" + sessionmanager.getFirebaseId());
                    try {
                        apimanager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", postParams, sessionmanager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // In OneSignal mode, a null subscription user id is sent as an empty
                    // player_id.
                    if (OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() == null) {
                        postParams.put("player_id", "");
                        apimanager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", postParams, sessionmanager);
                    } else {
                        postParams.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
                        apimanager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", postParams, sessionmanager);
                    }

                }
            } catch (Exception e) {
                // The retry after any failure uses the OneSignal id. Its own failure is thrown out
                // of fetchRemoteConfig to the caller.
                if (OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() == null) {
                    postParams.put("player_id", "");

                } else {
                    postParams.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
                }
                apimanager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", postParams, sessionmanager);
            }

        }
    }

}
