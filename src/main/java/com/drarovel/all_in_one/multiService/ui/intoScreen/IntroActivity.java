/*
 * Serves as the entry screen where a user picks a way into the app: email login or sign-up, Google
 * or Facebook sign-in, guest login, or demo. It also offers a language switch and a set of intro
 * pages. Setup happens in onCreate, which reads the app configuration from SessionManager to
 * decide which options are visible and how they are coloured. Social sign-in results reach
 * loginSocialID, which posts to the social on-board endpoint. Every API response comes back
 * through onFetchComplete, keyed by the request name. A known social id or a guest login leads to
 * getUserDetailFromToken, which stores the access token and requests user details. That response
 * fills the login session, and checkNextScreenAfterLogin then chooses the next screen. The
 * progress indicator follows onAPIRunningState.
 */
package com.drarovel.all_in_one.multiService.ui.intoScreen;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.PreviewLoginActivity;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.signupScreenNewTheme.LoginActivitySecondTheme;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.GoogleResponse;
import com.drarovel.all_in_one.multiService.model.ModelSignupLogin;
import com.drarovel.all_in_one.multiService.model.ModelUserDetails;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.ui.demo.DemoActivity;
import com.drarovel.all_in_one.multiService.ui.docpackage.DocumentActivity;
import com.drarovel.all_in_one.multiService.ui.loginScreen.NewLoginActivity;
import com.drarovel.all_in_one.multiService.ui.setting.AboutActivity;
import com.drarovel.all_in_one.multiService.ui.setting.TermsAndConditionActivity;
import com.drarovel.all_in_one.multiService.ui.signup.FacebookSignUpActivity;
import com.drarovel.all_in_one.multiService.ui.signup.GoogleSignUpActivity;
import com.drarovel.all_in_one.multiService.ui.signup.SignUpScreenActivity;
import com.drarovel.all_in_one.multiService.ui.signup.SignUpScreenNewTheme;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.FacebookConfig;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.onesignal.OneSignal;
import com.wang.avi.AVLoadingIndicatorView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the API callback interfaces itself, so api_manager_google reports every request's
 * loading state and result back to this instance.
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, ApiManagerNew.APIFETCHER, ApiManagerNew.APIFETCHER_FOR_GOOGLE {
    private static final String TAG = "IntroScreen";
    /**
     * Holds the live instance so other screens can reach it. It is set in onCreate and cleared in
     * onDestroy only when it still points at the instance being destroyed.
     */
    public static Activity activity;
    @Bind(R.id.llLogin)
    LinearLayout btnLogin;
    @Bind(R.id.btnSignUp)
    Button btnSignUp;
    @Bind(R.id.tvEnglish)
    TextView tvEnglish;
    @Bind(R.id.llGoogle)
    LinearLayout llGoogle;
    @Bind(R.id.llFacebook)
    LinearLayout llFacebook;
    @Bind(R.id.spinnerLanugage)
    LinearLayout spinnerLanugage;
    @Bind(R.id.tvText)
    TextView tvText;
    @Bind(R.id.btnLoginDemo)
    Button btnLoginDemo;
    @Bind(R.id.llDemo)
    LinearLayout llDemo;
    @Bind(R.id.app_logo)
    ImageView app_logo;
    @Bind(R.id.languageImage)
    ImageView languageImage;
    @Bind(R.id.merchant_logout)
    ImageView merchant_logout;
    @Bind(R.id.mainLayout)
    LinearLayout mainLayout;
    @Bind(R.id.login_text)
    TextView login_text;
    @Bind(R.id.Skip_Layout)
    LinearLayout Skip_Layout;
    @Bind(R.id.skip_button)
    TextView skip_button;
    @Bind(R.id.linear_layout_viewpager)
    LinearLayout linear_layout_viewpager;
    @Bind(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    /**
     * All configuration, colours, language, tokens and login state are read and written through
     * this one SessionManager, created in onCreate before any of it is used.
     */
    SessionManager sessionManager;
    LinearLayout linearLayout;
    /**
     * The country code stored in the session, compared case-insensitively against the configured
     * country list to pick Selected_country_postion.
     */
    String countryIso;
    /**
     * Index into the configured countries list; the guest login reads the country id at this
     * index. It stays 0 when no code matches or when the country list option is off.
     */
    int Selected_country_postion = 0;


    /**
     * Target type for Gson when parsing the Graph API "me" response. Gson fills the private fields
     * by matching JSON key names such as first_name, and ignores requested fields with no member
     * here, such as location.
     */
    private class FacebookModel {

        private String email, id, last_name, gender, birthday, first_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }

    /**
     * Created only in setUpFacebook, so it stays null when Facebook login is disabled in config;
     * onActivityResult checks for that.
     */
    private CallbackManager mCallbackManager;
    /**
     * Request code that tags the Google sign-in intent; onActivityResult only reads a Google
     * result when the returned code equals this value.
     */
    private int RC_SIGN_IN = 112;
    /**
     * Kept after a successful Google sign-in so the SOCIAL_LOGINGoogle response handler can pass
     * the account's id, email, name and photo to the sign-up screen.
     */
    private GoogleSignInAccount acct;
    private GoogleApiClient mGoogleApiClient;
    private ViewPager mViewPager;
    private ProgressDialog progressDialog;
    private ImageView[] dots;
    /**
     * Overwritten in onCreate with the number of configured intro screens before the first call to
     * drawPageSelectionIndicators, so the dots always match that configured count.
     */
    private int dotsCount = 3;
    /**
     * Empty until the OneSignal callback supplies a player id. If the user-details request happens
     * first, it sends the empty string as player_id.
     */
    private String PLAYER_ID = "";
    private ApiManagerNew api_manager_google;
    Gson gson;
    GsonBuilder gsonBuilder;

    int flag = 0;
    int FLAG = 0;


    /**
     * The order of setup matters. Views are bound before they are styled, and gson is created
     * before setUpFacebook registers the callback that uses it. The sign-in client is also built
     * before the Google button's listener can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.into_layout);
        ButterKnife.bind(this);
        printHashKey(this);
        api_manager_google = new ApiManagerNew(IntroActivity.this, this, this);
        IntroActivity.activity = this;
        sessionManager = new SessionManager(this);
        // The loading bar name and the primary colour both come from the session. parseColor
        // throws here if the stored colour is not a valid colour string, because this call is not
        // wrapped.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The registration note dialog appears only while the stored prompt flag is empty. Tapping
        // agree stores "1", so later visits skip it.
        if (sessionManager.getPromt_dailog().equalsIgnoreCase("")) {
            showDialog();
        }

        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        countryIso = sessionManager.getCountryCode();
        btnLoginDemo.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        btnSignUp.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        skip_button.setBackground(AppUtils.getFillCircle("" + sessionManager.getPrimaryColor()));
   // The login text colour falls back to black when the stored primary colour cannot be parsed,
   // such as an empty string or a value without the leading #.
   try {
       login_text.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
   }catch (IllegalArgumentException e)
   {
       login_text.setTextColor(Color.parseColor("#000000"));
   }

        // The demo block and the skip option are each shown only when their app-config switch is
        // on; otherwise they are removed from the layout with GONE.
        llDemo.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isDemo() ? View.VISIBLE : View.GONE);

        if (sessionManager.getAppConfig().getData().getLogin().isSkip_login())
            Skip_Layout.setVisibility(View.VISIBLE);
        else
            Skip_Layout.setVisibility(View.GONE);

        try {

            // The terms sentence is expected to be three string parts joined by single separators.
            // The clickable ranges are computed from those part lengths.
            Spannable wordtoSpan = new SpannableString(getResources().getString(R.string.by_continuing_main));
            if (sessionManager.getLanguage().equals("sw")) {
                // The terms span runs from length(one)+1 to length(one)+length(two)+1. The about
                // span starts at length(one)+length(two)+length(three)+2 and runs to the end of
                // the full sentence. For parts of 10, 5 and 4 characters, the first span covers
                // indices 11 to 16 and the second starts at 21.
                wordtoSpan.setSpan(new CustomClickableSpan(), getResources().getString(R.string.by_continuingmain_one).length() + 1, getResources().getString(R.string.by_continuingmain_one).length() + getResources().getString(R.string.by_continuingmain_two).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new CustomClickableSpan2(), getResources().getString(R.string.by_continuingmain_one).length() + 2 + getResources().getString(R.string.by_continuingmain_two).length() + getResources().getString(R.string.by_continuingmain_three).length(), getResources().getString(R.string.by_continuing_main).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                wordtoSpan.setSpan(new CustomClickableSpan(), getResources().getString(R.string.by_continuingmain_one).length() + 1, getResources().getString(R.string.by_continuingmain_one).length() + getResources().getString(R.string.by_continuingmain_two).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new CustomClickableSpan2(), getResources().getString(R.string.by_continuingmain_one).length() + 2 + getResources().getString(R.string.by_continuingmain_two).length() + getResources().getString(R.string.by_continuingmain_three).length(), getResources().getString(R.string.by_continuing_main).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // LinkMovementMethod is what makes the ClickableSpans react to taps. Without it the
            // text shows but the spans are never clicked.
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
            tvText.setText(wordtoSpan);
        } catch (Exception e) {
            Log.e("Exception", "" + e);

        }
        String s = "";
        if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
            String countryCodeList[] = new String[sessionManager.getAppConfig().getData().getCountries().size()];
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                String CodeCountry = sessionManager.getCountryCode();
                String CODE = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
                s = s + CODE + ",";
                countryCodeList[i] = CODE;

            }
            // There is no break in this loop, so if the country code appears more than once, the
            // last matching index is kept. With no match the index stays at 0.
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                if (countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                    Selected_country_postion = i;

                }
            }

        } else {
            Selected_country_postion = 0;

        }


        // Skip starts a guest login for the selected country. Its response returns to
        // onFetchComplete under GUEST_LOGIN and follows the same token and user-details path as a
        // normal login.
        Skip_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<>();
                params.put("country_id", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getId() + "");
                try {
                    api_manager_google._post_with_secreteonly("GUEST_LOGIN", "https://app-backend.example/public/api/user/guest/login", params, sessionManager);
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception Caught while calling api " + e.getMessage());

                }
            }
        });

        // PERMISSIONS is a field initializer, so it is already set when onCreate runs. The storage
        // permissions are requested with request code 1 only when at least one is missing.
        if (!AppUtils.hasPermissions(this, PERMISSIONS)) {
            DrarovelLog.logI(TAG, "Checking Permission On Splash");

            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }


        // Logout wipes the session, access token and merchant keys, and clears the cache and app
        // data. It then opens the preview login screen in a fresh task, so the back stack cannot
        // return here.
        merchant_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.logoutUser();
                sessionManager.cleartAccessToken("");
                sessionManager.setMerchantSecretKey("");
                sessionManager.setMerchantPublicKey("");
                getCacheDir().delete();
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
                finish();
                startActivity(new Intent(IntroActivity.this, PreviewLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        });

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        try {
            // The player id arrives asynchronously. Any exception while registering the handler is
            // swallowed, and PLAYER_ID then stays empty.
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String playerId, String registrationId) {
                    PLAYER_ID = playerId;
                }
            });

        } catch (Exception e) {
        }

        dotsCount = sessionManager.getAppConfig().getData().getTheme_cofig().getUser_intro_screen().size();

        // The adapter is chosen by the number of intro screens. Three selects IntroAdapter and two
        // selects IntroAdapter2. Any other count, including zero, one or more than three, selects
        // IntroAdapter3.
        if (sessionManager.getAppConfig().getData().getTheme_cofig().getUser_intro_screen().size() == 3) {
            mViewPager.setAdapter(new IntroAdapter(getSupportFragmentManager(), sessionManager.getAppConfig().getData().getTheme_cofig()));
        } else if (sessionManager.getAppConfig().getData().getTheme_cofig().getUser_intro_screen().size() == 2) {
            mViewPager.setAdapter(new IntroAdapter2(getSupportFragmentManager(), sessionManager.getAppConfig().getData().getTheme_cofig()));
        } else {
            mViewPager.setAdapter(new IntroAdapter3(getSupportFragmentManager(), sessionManager.getAppConfig().getData().getTheme_cofig()));
        }
        mViewPager.setPageTransformer(false, new IntroPageTransformer());
        mViewPager.setVisibility(View.VISIBLE);
        // The static logo is hidden whenever the pager is shown. Drawing the dots for position 0
        // makes the first page's dot selected from the start.
        app_logo.setVisibility(View.GONE);
        drawPageSelectionIndicators(0);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle.
        // Connection failures are reported to onConnectionFailed, which ignores them.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        btnLogin.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        // The Facebook SDK and its callback are set up only when Facebook login is enabled. The
        // Google button is only made visible by its own switch and needs no extra setup.
        if (sessionManager.getAppConfig().getData().getSocial().isFacebook()) {
            llFacebook.setVisibility(View.VISIBLE);
            setUpFacebook();
        }

        if (sessionManager.getAppConfig().getData().getSocial().isGoogle())
            llGoogle.setVisibility(View.VISIBLE);

        llGoogle.setOnClickListener(view -> {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        });

        // Only public_profile and email are requested. The login result comes back through
        // onActivityResult to mCallbackManager and then to the callback registered in
        // setUpFacebook.
        llFacebook.setOnClickListener(view -> LoginManager.getInstance().logInWithReadPermissions(
                IntroActivity.this,
                Arrays.asList("public_profile", "email")));

        btnLoginDemo.setOnClickListener(view -> startActivity(new Intent(IntroActivity.this, DemoActivity.class)));

        findViewById(R.id.spinnerLanugage).setOnClickListener(view -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);
                builder.setTitle(R.string.select_language);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(IntroActivity.this, android.R.layout.select_dialog_singlechoice);
                for (int i = 0; i < sessionManager.getAppConfig().getData().getLanguages().size(); i++) {
                    arrayAdapter.add(sessionManager.getAppConfig().getData().getLanguages().get(i).getName() + "");
                }
                builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                // Choosing a language resets the stored string version to "0.0" and saves the
                // chosen locale as both current and default. It then restarts from the splash
                // screen, so the new strings are loaded there.
                builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    sessionManager.setUpdatedStringVersion("0.0");
                    sessionManager.setLanguage(sessionManager.getAppConfig().getData().getLanguages().get(which).getLocale() + "");
                    sessionManager.setDefaultLanguage(sessionManager.getAppConfig().getData().getLanguages().get(which).getLocale());
                    startActivity(new Intent(IntroActivity.this, MultiServiceSplashScreen.class));
                    finish();
                    dialog.dismiss();
                });
                builder.show();
            } catch (Exception e) {
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes only redraw the dots. Scroll progress and scroll state are not
                // used.
                drawPageSelectionIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The label shows the name of the first configured language whose locale equals the saved
        // one. When the last entry is reached with no match, it falls back to the English label.
        // An empty list leaves the label as set in the layout.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getLanguages().size(); i++) {
            if (sessionManager.getAppConfig().getData().getLanguages().get(i).getLocale().equals(sessionManager.getLanguage())) {
                tvEnglish.setText(sessionManager.getAppConfig().getData().getLanguages().get(i).getName());
                break;
            }
            if (i == sessionManager.getAppConfig().getData().getLanguages().size() - 1)
                tvEnglish.setText(R.string.english);
        }
    }

    /**
     * Builds a full-screen, transparent note that cannot be cancelled with back or an outside tap.
     * The agree button is the only way to dismiss it, and it also records that the note was
     * accepted.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(IntroActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_note_registration);
        final CheckBox checkBox = dialog.findViewById(R.id.checkBox);
        TextView tvText = dialog.findViewById(R.id.tvText);

        TextView agree = (TextView) dialog.findViewById(R.id.agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setPromt_dailog("1");
                flag = 1;
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * For each signing certificate of the installed package, it takes a SHA digest, Base64-encodes
     * it and logs it under TAG. Any failure is logged and ignored, so the screen still starts.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which adds a trailing line break to the logged key.
                String hashKey = new String(Base64.encode(md.digest(), 0));
                Log.i(TAG, "printHashKey() Hash Key: " + hashKey);

            }

        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }

    }


    /**
     * The SDK is initialised, the callback manager created, and the app id from config applied
     * before the login callback is registered. A failure while reading the app id is ignored,
     * leaving the SDK's own id in place.
     */
    private void setUpFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();

        try {
            FacebookSdk.setApplicationId(sessionManager.getAppConfig().getData().getSocial().getFacebookKey() + "");
        } catch (Exception e) {

        }

        FacebookSdk.sdkInitialize(getApplicationContext());
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("onSuccess");

                Log.i("accessToken", loginResult.getAccessToken().getUserId() + "");
                // The access-token user id is saved here and later sent as the social id. The
                // Graph response fills the separate facebook_Id field with the id it returns.
                FacebookConfig.facebook_ID = loginResult.getAccessToken().getUserId() + "";
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.i("faebook response ", object + "");
                                // A null Graph object, such as after a request error, ends the
                                // flow silently. No social login is attempted.
                                if (object == null) {
                                    return;
                                }
                                // object + "" turns the JSON into text for Gson. The resulting
                                // profile fields are kept in FacebookConfig's static fields for
                                // later screens.
                                FacebookModel facebookModel = gson.fromJson(object + "", FacebookModel.class);
                                FacebookConfig.facebook_Mail = facebookModel.getEmail() + "";
                                FacebookConfig.facebook_Image = "http://graph.facebook.com/" + facebookModel.getId() + "/picture?type=large";
                                FacebookConfig.facebook_firstname = facebookModel.getFirst_name() + "";
                                FacebookConfig.facebook_Lastname = facebookModel.getLast_name() + "";
                                FacebookConfig.facebook_Id = facebookModel.getId() + "";
                                try {
                                    loginSocialID(FacebookConfig.facebook_ID + "", "facebook");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // These field names decide which keys the Graph response contains. Only the ones
                // with matching members in FacebookModel are kept.
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

                Log.d("** facebook login canceled ", "Facebook login canceled");
            }


            @Override
            public void onError(FacebookException e) {
                Log.d("** facebook exception occur while login ", "" + e.getLocalizedMessage());
            }

        });
    }

    /**
     * type selects the request key. "facebook" gives SOCIAL_LOGINfacebook and any other value,
     * such as "Google", gives SOCIAL_LOGINGoogle. Both send the same device and package
     * parameters. onFetchComplete uses the key to decide the next step.
     */
    private void loginSocialID(String social_id, String type) throws Exception {

        if (type.equals("facebook")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("social_id", "" + social_id);
            params.put("unique_no", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("package_name", "com.example.user");
            params.put("apk_version", "2.7");
            params.put("device", "1");
            params.put("operating_system", "" + Build.VERSION.SDK_INT);
            params.put("manufacture", "" + Build.MANUFACTURER);
            params.put("model", "" + Build.MODEL);
            api_manager_google._post_with_secreteonly("SOCIAL_LOGINfacebook", "https://app-backend.example/public/api/user/social-on-board", params, sessionManager);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("social_id", "" + social_id);
            params.put("unique_no", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("package_name", "com.example.user");
            params.put("apk_version", "2.7");
            params.put("device", "1");
            params.put("operating_system", "" + Build.VERSION.SDK_INT);
            params.put("manufacture", "" + Build.MANUFACTURER);
            params.put("model", "" + Build.MODEL);
            api_manager_google._post_with_secreteonly("SOCIAL_LOGINGoogle", "https://app-backend.example/public/api/user/social-on-board", params, sessionManager);
        }


    }

    /**
     * Rebuilds the dot row from scratch on each call. Old dots are removed from the previously
     * found container, then dotsCount new ImageViews are added. For three dots at position 1, dot
     * 1 gets ic_oval and dots 0 and 2 get ic_oval_copy.
     */
    private void drawPageSelectionIndicators(int mPosition) {
        if (this.linearLayout != null) {
            this.linearLayout.removeAllViews();
        }
        linearLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            if (i == mPosition)
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.ic_oval));
            else
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.ic_oval_copy));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The margins are raw pixel values, 4 on each side, so the spacing is not scaled by
            // screen density.
            params.setMargins(4, 0, 4, 0);
            linearLayout.addView(dots[i], params);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the sign-up and login views use this listener. A login_signup_ui value of "2"
        // selects the second-theme screens. Any other value, or an exception while reading config,
        // opens the default screens.
        switch (v.getId()) {
            case R.id.btnSignUp:
                try {
                    if (sessionManager.getAppConfig().getData().getGeneral_config().getLogin_signup_ui().equalsIgnoreCase("2")) {
                        startActivity(new Intent(IntroActivity.this, SignUpScreenNewTheme.class));
                    } else {
                        startActivity(new Intent(IntroActivity.this, SignUpScreenActivity.class));
                    }
                } catch (Exception e) {
                    startActivity(new Intent(IntroActivity.this, SignUpScreenActivity.class));
                }
                break;
            case R.id.llLogin:
                try {
                    if (sessionManager.getAppConfig().getData().getGeneral_config().getLogin_signup_ui().equalsIgnoreCase("2")) {
                        startActivity(new Intent(IntroActivity.this, LoginActivitySecondTheme.class));
                    } else {
                        startActivity(new Intent(IntroActivity.this, NewLoginActivity.class));
                    }
                } catch (Exception e) {
                    startActivity(new Intent(IntroActivity.this, NewLoginActivity.class));
                }
                break;

        }
    }

    @Override
    public void onFetchResultZero(String apiresult, String apikey) {
    }

    @Override
    public void onFetchResultTwo(Object responce, String requestCode) {
        Log.d("**script", String.valueOf(responce));
    }

    /**
     * When the Google client is already connected on return to this screen, it signs out the
     * cached account and reconnects. The next Google tap then starts a new sign-in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the static still refers to this instance, so a newer IntroActivity
        // already stored there is kept.
        if (IntroActivity.activity == this) {
            IntroActivity.activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        try {
            // Facebook's callback manager gets the result first and returns true when it handled
            // it. In that case Google handling is skipped. When Facebook is disabled, it is null
            // and skipped.
            if (mCallbackManager != null)
                if (mCallbackManager.onActivityResult(requestCode, resultCode, data)) {
                    return;
                }

            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading either sign-in result is shown to the user as a toast with
            // the exception message.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "**handleSignInResult:" + result.getStatus().getStatusCode() + " " + result.isSuccess());
        // On success the account is saved in acct for a possible sign-up handoff. A social login
        // is posted only when the account has an id; a failed result is only logged.
        if (result.isSuccess()) {
            // Signed in successfully.
            acct = result.getSignInAccount();
            Log.d("**GOOGLE_ACC", "" + result.getSignInAccount());
            Log.d("**GOOGLE_DATA Email", "" + acct.getEmail());
            Log.d("**GOOGLE_DATA ID", "" + acct.getId());
            Log.d("**GOOGLE_DATA Display name", "" + acct.getDisplayName());
            Log.d("**GOOGLE_DATA phojt url ", "" + acct.getPhotoUrl());
            if (acct.getId() != null) {
                try {
                    loginSocialID(acct.getId() + "", "Google");
                } catch (Exception e) {
                    Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
            }

        } else {
            Log.d(TAG, "UI updation is false");

        }
    }


    /**
     * A signup status of "2" marks the user logged in and goes home. Any other status opens
     * DocumentActivity when user documents are enabled, without marking the user logged in or
     * finishing this screen. Otherwise it also logs in and goes home. For example, status "1" with
     * documents enabled opens DocumentActivity.
     */
    private void checkNextScreenAfterLogin(String signup_status) {
        if (signup_status.equalsIgnoreCase("2")) {
            sessionManager.makUserLoggedIn(true);
            switchToNextScreen();
            finish();
        } else if (sessionManager.getAppConfig().getData().getGeneral_config().isUser_document()) {
            startActivity(new Intent(IntroActivity.this, DocumentActivity.class));
        } else {
            sessionManager.makUserLoggedIn(true);
            switchToNextScreen();
            finish();
            finish();
        }
    }

    private void switchToNextScreen() {
        try {
            // The clear-task and new-task flags make the home screen the only activity left in its
            // task.
            startActivity(new Intent(IntroActivity.this, MultiHomeScreenActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ignored) {

        }

    }

    /**
     * Reads the guest flag and access token from a login-style response and saves both in the
     * session before posting USER_DETAILS. That response comes back to onFetchComplete under the
     * USER_DETAILS key. The type argument does not change the request.
     */
    private void getUserDetailFromToken(String response, String type) throws Exception {
        ModelSignupLogin modelSignupLogin = SingletonGson.getInstance().fromJson(response, ModelSignupLogin.class);
        // For social responses the same ModelSignupLogin shape is assumed. If data is missing, the
        // exception goes up to onFetchComplete's catch.
        sessionManager.makeguestuser(modelSignupLogin.getData().isIs_guest());
        sessionManager.setAccessToken(modelSignupLogin.getData().getAccess_token() + "");
        HashMap<String, String> params = new HashMap<>();
        params.put("player_id", "" + PLAYER_ID);
        params.put("apk_version", "2.7");
        params.put("device", "1");
        params.put("operating_system", "" + Build.VERSION.SDK_INT);
        params.put("manufacture", "" + Build.MANUFACTURER);
        params.put("model", "" + Build.MODEL);
        params.put("unique_no", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("package_name", "com.example.user");
        api_manager_google._post("USER_DETAILS", "https://app-backend.example/public/api/user/UserDetail", params, sessionManager);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onAPIRunningState(int runningState, String apiName) {
        // 0 means the request is loading
        if (runningState == 0) {
            progressIndicator.smoothToShow();
        } else {
            if (progressIndicator.isShown())
                progressIndicator.smoothToHide();
        }

    }

    @Override
    public void onFetchComplete(Object complete_result, String from) {
        try {
            // The indicator is hidden at the start of every result, before the result is parsed.
            progressIndicator.smoothToHide();
            String apiresult = complete_result + "";
            switch (from) {

                // Guest and password logins share the token step. Both continue into the
                // user-details request.
                case "GUEST_LOGIN":
                    getUserDetailFromToken(apiresult, "login");
                    break;
                case "LOGIN":
                    getUserDetailFromToken(apiresult, "login");
                    break;
                case "USER_DETAILS":
                    ModelUserDetails modelUserDetails = SingletonGson.getInstance().fromJson(apiresult, ModelUserDetails.class);
                    try {
                        // A country id that is not a number is ignored, and the stored country id
                        // is left unchanged.
                        sessionManager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));
                    } catch (NumberFormatException e) {
                    }
                    try {
                        // When encryption is enabled, first name, last name, email, phone and
                        // profile image are decrypted with the session's key and IV. Password,
                        // phone code, gender, smoker fields, signup type and ISO code are passed
                        // through unchanged.
                        if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                            sessionManager.createLoginSession("" + modelUserDetails.getData().getId(),
                                    DecryptUtils.decrypt(modelUserDetails.getData().getFirst_name() + "",
                                            DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    DecryptUtils.decrypt(modelUserDetails.getData().getLast_name() + "",
                                            DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    DecryptUtils.decrypt(modelUserDetails.getData().getEmail() + "",
                                            DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    modelUserDetails.getData().getPassword(),
                                    DecryptUtils.decrypt(modelUserDetails.getData().getUserPhone() + "",
                                            DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    "" + modelUserDetails.getData().getPhone_code(), "" + DecryptUtils.decrypt(modelUserDetails.getData().getUserProfileImage() + "",
                                            DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()),
                                            DecryptUtils.generateIVnew(sessionManager.getIv())),
                                    modelUserDetails.getData().getUser_gender() + "",
                                    "" + modelUserDetails.getData().getSmoker_type(),
                                    "" + modelUserDetails.getData().getAllow_other_smoker(),
                                    modelUserDetails.getData().getUserSignupType() + "",
                                    "",
                                    modelUserDetails.getData().getIsoCode());
                        } else {
                            sessionManager.createLoginSession("" + modelUserDetails.getData().getId(),
                                    modelUserDetails.getData().getFirst_name(),
                                    modelUserDetails.getData().getLast_name(),
                                    modelUserDetails.getData().getEmail(),
                                    modelUserDetails.getData().getPassword(),
                                    modelUserDetails.getData().getUserPhone(),
                                    modelUserDetails.getData().getPhone_code()+"", "" + modelUserDetails.getData().getUserProfileImage(),
                                    modelUserDetails.getData().getUser_gender() + "",
                                    modelUserDetails.getData().getSmoker_type()+ "",
                                    modelUserDetails.getData().getAllow_other_smoker()+ "",
                                    modelUserDetails.getData().getUserSignupType() + "",
                                    "",
                                    modelUserDetails.getData().getIsoCode());
                        }
                    } catch (Exception e) {
                        // If decryption or session creation throws, the session is created again
                        // from the raw, undecrypted values, so a login still completes.
                        sessionManager.createLoginSession("" + modelUserDetails.getData().getId(),
                                modelUserDetails.getData().getFirst_name(),
                                modelUserDetails.getData().getLast_name(),
                                modelUserDetails.getData().getEmail(),
                                modelUserDetails.getData().getPassword(),
                                modelUserDetails.getData().getUserPhone(),
                                modelUserDetails.getData().getPhone_code() + "", "" + modelUserDetails.getData().getUserProfileImage(),
                                modelUserDetails.getData().getUser_gender() + "",
                                modelUserDetails.getData().getSmoker_type() + "",
                                modelUserDetails.getData().getAllow_other_smoker() + "",
                                modelUserDetails.getData().getUserSignupType() + "",
                                "",
                                modelUserDetails.getData().getIsoCode());
                    }

                    try {
                        sessionManager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));
                    } catch (Exception e) {
                    }

                    // The signup status from the details response decides whether the user goes
                    // home or to document upload.
                    checkNextScreenAfterLogin(String.valueOf(modelUserDetails.getData().getSignup_status()));
                    break;

                case "SOCIAL_LOGINfacebook":
                    GoogleResponse googleResponse_ = SingletonGson.getInstance().fromJson(apiresult, GoogleResponse.class);
                    // An existing social id continues like a login, using this response as the
                    // token source. A new Facebook user is sent to the Facebook sign-up screen
                    // instead.
                    if (googleResponse_.getData().isIs_social_id_exist()) {
                        getUserDetailFromToken(apiresult, "social_login");
                    } else {
                        if (from == "SOCIAL_LOGINfacebook") {
                            startActivity(new Intent(this, FacebookSignUpActivity.class));
                        } else {
                            Toast.makeText(this, "" + apiresult, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case "SOCIAL_LOGINGoogle":
                    GoogleResponse googleResponse = SingletonGson.getInstance().fromJson(apiresult, GoogleResponse.class);
                    if (googleResponse.getData().isIs_social_id_exist()) {
                        getUserDetailFromToken(apiresult, "social_login");
                    } else {
                        // The sign-up screen receives the Google account's id, email, display name
                        // and photo URL as text extras. If acct is null, only a toast is shown.
                        if (acct != null) {
                            Intent intent = new Intent(IntroActivity.this, GoogleSignUpActivity.class);
                            intent.putExtra("SOCIAL_ID", acct.getId() + "");
                            intent.putExtra("SOCIAL_MAIL", acct.getEmail() + "");
                            intent.putExtra("SOCIAL_NAME", acct.getDisplayName() + "");
                            intent.putExtra("SOCIAL_PHOTO", acct.getPhotoUrl() + "");
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, R.string.unable_to_extract_info_google, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any parse or flow failure while handling a response is logged and shown as a toast.
            // This screen stays open.
            DrarovelLog.logE(TAG, "Exception caught while handling API result " + e.getMessage());
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Bound to the first clickable range of the terms sentence. It opens the terms screen with
     * from set to "1".
     */
    private class CustomClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(IntroActivity.this, TermsAndConditionActivity.class).putExtra("from", "1"));
        }
    }

    /**
     * Bound to the second clickable range, which runs to the end of the sentence. It opens the
     * about screen with from set to "2".
     */
    private class CustomClickableSpan2 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(IntroActivity.this, AboutActivity.class).putExtra("from", "2"));
        }
    }

    /**
     * Checked in onCreate with AppUtils.hasPermissions and then passed to requestPermissions when
     * any entry is missing.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

}
