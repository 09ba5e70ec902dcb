package com.drarovel.all_in_one.multiService.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.MyService;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.model.ModelSignupLogin;
import com.drarovel.all_in_one.multiService.model.ModelUpdateString;
import com.drarovel.all_in_one.multiService.model.ModelUserDetails;
import com.drarovel.all_in_one.multiService.ui.docpackage.DocumentActivity;
import com.drarovel.all_in_one.multiService.ui.intoScreen.IntroActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SamLocationRequestService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.SplashActivity;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.wang.avi.AVLoadingIndicatorView;

import dev.b3nedikt.restring.Restring;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiServiceSplashScreen extends BaseActivity implements ApiManagerNew.APIFETCHER {

    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    private static final String TAG = "MultiSplashActivity";
    ImageView splash_logo;
    ImageView splash_screen;
    AVLoadingIndicatorView progressIndicator;
    ProgressBar splash_progress;
    FrameLayout root;
    LinearLayout traslayout_top;
    TextView version;
    /**
     * Static handle to the current splash instance, set in onCreate and cleared in onDestroy only
     * while it still points at that same instance.
     */
    public static Activity splash;

    /**
     * Parsed configuration from the APP_CONFIGURATIONS response; the version, maintenance and
     * login checks read it, so those steps must run only after that response has been handled.
     */
    public static ModelAppConfiguration modelAppConfiguration;
    private boolean gifLoaded = false;
    String appVersionName;
    /**
     * Gate for the configuration request: while it is 0, fetchRemoteConfig posts once and sets it
     * to 1, so repeated triggers (retry dialog, timer, subscription paths) do not post again; the
     * update dialog's OK button sets it back to 0.
     */
    int configRequestState = 0;
    TextView loadingTxt;
    private Intent serviceintent;
    SamLocationRequestService samLocationRequestService;
    SessionManager sessionManager;
    String FIREBASE_ID = "";
    /**
     * Flags that stop the GPS, internet and update dialogs from stacking; each is set when its
     * dialog is shown and cleared by that dialog's buttons.
     */
    private boolean is_gps_dialog_shown = false;
    private boolean is_internet_dialog_is_shown = false;
    private boolean is_version_dialog_is_shown = false;
    /**
     * Runtime permission that onResume checks first, requesting it with request code 1 when
     * missing.
     */
    String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Requested with code 100, and only on SDK 33 and above after location permission has been
     * granted.
     */
    String[] PERMISSIONS_NOTIFICATION = {"android.permission.POST_NOTIFICATIONS"};
    /**
     * Push id sent as player_id in the user-details request; it is replaced by the Firebase token
     * only when Firebase notifications are enabled in the session, otherwise it keeps the text NA.
     */
    String PLAYER_ID = "NA";
    /**
     * Body of the configuration request; fetchRemoteConfig fills this same map on every call, so
     * keys from an earlier call stay unless overwritten. Other requests build their own local maps
     * with the same name.
     */
    HashMap<String, String> data = new HashMap<>();
    GifDrawable gifDrawable = null;
    /**
     * Jackson mapper used to turn the translated-string JSON into the map that Restring takes.
     */
    ObjectMapper mapper = new ObjectMapper();
    /**
     * Filled by the location callback; if the location service throws, these stay empty and are
     * sent as empty strings.
     */
    String LATITUDE = "";
    String LONGITUDE = "";
    ApiManagerNew apiManager;
    /**
     * Index into the configuration's country list, chosen by matching countryIso; guest login
     * sends that country's id. It stays 0 when the ISO list flag is off or no code has matched.
     */
    int Selected_country_postion = 0;
    /**
     * Country code read from the session once in onCreate; the geocoder later saves a new code to
     * the session, but this field keeps the earlier value for this run.
     */
    String countryIso;
    String referrerUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is both the context and the APIFETCHER callback, so each request's progress
        // and result come back to onAPIRunningState, onFetchComplete or onFetchResultZero with the
        // tag given when posting.
        apiManager = new ApiManagerNew(this, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_service_splash_screen);
        ButterKnife.bind(this);
        // Location service used by startInternetCheckProcess to get one location before
        // configuration is requested.
        samLocationRequestService = new SamLocationRequestService(this, true);

        sessionManager = new SessionManager(MultiServiceSplashScreen.this);
        splash = this;
        serviceintent = new Intent(MultiServiceSplashScreen.this, MyService.class);

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Fixed label; the same 2.7 is sent as apk_version in the configuration and user-details
        // requests.
        version.setText("Version : 2.7");

        // Stores versionName in appVersionName, which is passed to the home screen as the
        // app_version extra.
        getAppVersionCode();


        // Reads OneSignal's subscription state only to log the player id; any failure is swallowed
        // so startup continues.
        try {
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();

            status.getSubscriptionStatus().getUserId();
            boolean isSubscribed = status.getPermissionStatus().getEnabled();
            boolean isPushDisabled = status.getSubscriptionStatus().getSubscribed();
            boolean doNotDisturb = status.getSubscriptionStatus().getUserSubscriptionSetting();
            String userId = status.getSubscriptionStatus().getUserId();
            String token = status.getSubscriptionStatus().getPushToken();
            DrarovelLog.logI(TAG, "Player ID = " + status.getSubscriptionStatus().getUserId());
        } catch (Exception e) {
        }


        // Logs the Firebase token; errors are ignored because nothing here depends on it.
        try {
            Log.e("**Firebase", "" + FirebaseInstanceId.getInstance().getToken());
        } catch (Exception e) {
        }


        // Country code saved by earlier geocoding; used once configuration arrives to pick the
        // matching entry in the country list.
        countryIso = sessionManager.getCountryCode();


        // Registers the observer that updates the loading text on subscription changes;
        // fetchPlayerId and the timer remove and re-add it while waiting for an id.
        OneSignal.addSubscriptionObserver(osSubscriptionObserver);
        // Logs a Base64 SHA digest of each signing certificate of the named package; a missing
        // package or digest algorithm is silently ignored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.speedyven.user", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT) + " " + "com.speedyven.user");
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    private BiometricPrompt.PromptInfo getBiometricPrompt() {
        // setup the prompt info - this will show the Title, Description, etc... on the fragment
        return new BiometricPrompt.PromptInfo
                .Builder()
                .setTitle("Biometric login for my app")
                .setSubtitle("Login with your biometric credential")
                .setNegativeButtonText("cancel")
                .build();
    }

    /**
     * Builds the prompt with callbacks on the main executor, so they can touch views and start
     * activities directly. Success and the no-biometrics-enrolled error both continue through
     * onBiometricSuccess, the negative button closes the splash, and any other error leaves the
     * screen as it is.
     */
    private BiometricPrompt getBiometricPromptHandler() {

        return new BiometricPrompt(this,
                ContextCompat.getMainExecutor(MultiServiceSplashScreen.this),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        Log.e("###", errorCode + " " + errString);

                        // With no enrolled biometrics the user sees the system message and is let
                        // through as if authenticated rather than being blocked.
                        if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                            Toast.makeText(MultiServiceSplashScreen.this, "" + errString, Toast.LENGTH_SHORT).show();
                            onBiometricSuccess();
                        } else if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {

                            // Pressing the prompt's cancel button ends the splash screen.
                            finish();
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);


                        onBiometricSuccess();
                    }

                    // A single failed attempt keeps the prompt open for another try, so nothing
                    // else happens here.
                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                    }
                });
    }

    /**
     * Hides the overlay shown while the prompt was up and opens the home screen with the version
     * name; the splash itself is not finished here.
     */
    private void onBiometricSuccess() {
        traslayout_top.setVisibility(View.GONE);
        try {
            startActivity(new Intent(this, MultiHomeScreenActivity.class).putExtra("app_version", appVersionName));
        } catch (Exception ex) {
        }
    }

    /**
     * Applies the saved language before any resources load: sets the default locale, updates the
     * base context's configuration, then wraps it with Restring so strings stored through
     * Restring.putStrings are served from this context. A null saved language becomes the text
     * null through the string concatenation.
     */
    @Override
    protected void attachBaseContext(Context base) {
        SessionManager sessionManager = new SessionManager(base);
        Locale locale;

        locale = new Locale("" + sessionManager.getLanguage());

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        base.getResources().updateConfiguration(config,
                base.getResources().getDisplayMetrics());
        super.attachBaseContext(Restring.wrapContext(base));
    }

    /**
     * Reads this package's version name from the package manager into appVersionName.
     */
    private void getAppVersionCode() {
        final PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersionName = pInfo.versionName;

    }


    /**
     * Runs after location permission and GPS are confirmed. With a network it asks for the current
     * location, stores the coordinates and country, and then calls fetchRemoteConfig when
     * OneSignal already has a user id, or fetchPlayerId to wait for one. Without a network it
     * shows the retry dialog unless one is already showing.
     */
    private void startInternetCheckProcess() {
        DrarovelLog.logI(TAG, "Now Checking net Connectivity");
        if (AppUtils.isNetworkConnected(this)) {
            DrarovelLog.logI(TAG, "Internet Connectivity Status true");

            try {
                //get current location and then call
                samLocationRequestService.executeService((Location location) -> {
                    // Coordinates are kept as strings because they go straight into the
                    // configuration request map.
                    LATITUDE = location.getLatitude() + "";
                    LONGITUDE = location.getLongitude() + "";

                    // Reverse-geocodes to at most one address; when it returns nothing or fails
                    // with IOException, the stored country code is left unchanged and the flow
                    // continues.
                    Geocoder geocoder = new Geocoder(MultiServiceSplashScreen.this, Locale.getDefault());
                    try {
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            String countryCode = addresses.get(0).getCountryCode();
                            sessionManager.setCountrCode("" + countryCode);

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The OneSignal user id serves as the push player id; whether it exists
                    // decides if configuration can be fetched now.
                    String userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
                    if (userId != null) {
                        Log.e(TAG, "subscribed");

                        try {
                            fetchRemoteConfig();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "not");


                        // Removed before fetchPlayerId, which adds the observer again, so each add
                        // is preceded by a remove while waiting.
                        OneSignal.removeSubscriptionObserver(osSubscriptionObserver);

                        fetchPlayerId();
                    }


                });
            } catch (Exception ex) {

                // If the location service itself throws, the same player-id decision runs without
                // coordinates, so LATITUDE and LONGITUDE are sent empty.
                String userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
                if (userId != null) {
                    Log.e(TAG, "subscribed");

                    try {
                        fetchRemoteConfig();
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "not");


                    OneSignal.removeSubscriptionObserver(osSubscriptionObserver);
                    OneSignal.removeSubscriptionObserver(osSubscriptionObserver);
                    fetchPlayerId();
                }
            }
        } else {
            DrarovelLog.logI(TAG, "Internet Connectivity Status false, Now Showing Internet Dialog");
            // Guard so a second failed check does not stack another internet dialog.
            if (!is_internet_dialog_is_shown) {

                showInternetDialog();
            }
        }
    }

    /**
     * On return from the settings screen, the GPS dialog comes back if GPS is still off. onResume
     * follows and calls startGPSCheck, whose own showGPSDialog call is skipped by
     * is_gps_dialog_shown, so only one dialog appears.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!AppUtils.checkGPSisOnOrNot(MultiServiceSplashScreen.this)) {
            showGPSDialog();
        }
    }

    /**
     * Each return to the foreground restarts the chain: with location permission the GPS check
     * runs, otherwise the permission is requested with code 1 and onRequestPermissionsResult
     * continues from there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.hasPermissions(MultiServiceSplashScreen.this, PERMISSIONS)) {
            startGPSCheck();
        } else {
            DrarovelLog.logI(TAG, "Checking Permission On Splash");
            ActivityCompat.requestPermissions(MultiServiceSplashScreen.this, PERMISSIONS, 1);
        }
    }

    /**
     * Sets the loading text when the subscription goes from subscribed, or ends up not subscribed;
     * a change from unsubscribed to subscribed leaves the text as it is.
     */
    OSSubscriptionObserver osSubscriptionObserver = new OSSubscriptionObserver() {
        @Override
        public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
            if (stateChanges.getFrom().getSubscribed() || !stateChanges.getTo().getSubscribed()) {

                loadingTxt.setText(R.string.loading);
            }
        }
    };


    /**
     * Posts device, location, language and push details as APP_CONFIGURATIONS, at most once while
     * configRequestState is 0. player_id comes from the stored Firebase id when Firebase
     * notifications are enabled, otherwise from OneSignal's user id or an empty string. Without a
     * network it shows the internet dialog instead.
     */
    private void fetchRemoteConfig() throws Exception {
        if (AppUtils.isNetworkConnected(MultiServiceSplashScreen.this)) {
            DrarovelLog.logI(TAG, "Started fetching Configurations");
            // The Android ID identifies the device; coordinates are sent under two key pairs,
            // c_lat/c_long and latitude/longitude, with the same values.
            data.put("unique_no", "" + Settings.Secure.getString(MultiServiceSplashScreen.this.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            data.put("c_lat", "" + LATITUDE);
            data.put("c_long", "" + LONGITUDE);
            data.put("apk_version", "2.7");
            data.put("language_code", "" + sessionManager.getLanguage());
            data.put("manufacture", "" + Build.MANUFACTURER);
            data.put("model", "" + Build.MODEL);
            data.put("device", "1");
            data.put("operating_system", "" + Build.VERSION.SDK_INT);
            data.put("package_name", "com.speedyven.user");
            data.put("latitude", "" + LATITUDE);
            data.put("longitude", "" + LONGITUDE);
            // Only a logged-in session adds user_id; otherwise the key is absent unless left in
            // this shared map by an earlier call.
            if (sessionManager.isLoggedIn()) {
                HashMap<String, String> userDetails = sessionManager.getUserDetails();
                data.put("user_id", userDetails.get("user_id"));
            }

            try {
                if (sessionManager.getFirebaseNotification()) {
                    // PLAYER_ID takes the Firebase token for the later user-details request, while
                    // this configuration request sends the id saved in the session.
                    PLAYER_ID = "" + FirebaseInstanceId.getInstance().getToken();
                    Log.e("#####playidfire", PLAYER_ID);
                    data.put("player_id", sessionManager.getFirebaseId() + "");


                    // Set to 1 before posting so a second call while this request is in flight
                    // does not post again.
                    if (configRequestState == 0) {
                        configRequestState = 1;
                        try {
                            apiManager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", data, sessionManager);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                } else {

                    if (configRequestState == 0) {
                        // A null OneSignal id is sent as an empty player_id, so configuration is
                        // still fetched without a push id.
                        if (OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() == null) {
                            data.put("player_id", "");
                            configRequestState = 1;

                            apiManager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", data, sessionManager);

                        } else {
                            data.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
                            configRequestState = 1;

                            apiManager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", data, sessionManager);

                        }

                    }
                }
            } catch (Exception ex) {

                // If the Firebase path throws before the gate was set, the request is sent with
                // the OneSignal id instead; if the gate was already 1, nothing more is sent.
                if (configRequestState == 0) {
                    if (OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId() == null) {
                        data.put("player_id", "");
                    } else {
                        data.put("player_id", OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
                    }
                    configRequestState = 1;
                    apiManager._post_with_secreteonly("APP_CONFIGURATIONS", "https://backend.example/public/api/user/configuration", data, sessionManager);
                }
            }
        } else {
            showInternetDialog();
        }
    }

    /**
     * Non-cancelable dialog whose retry button opens the taxi SplashActivity and closes this
     * screen.
     */
    private void showPlayerIdNullDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiServiceSplashScreen.this);
        builder.setCancelable(false);

        builder.setMessage(R.string.it_seems_you_are_out_of_internet_connection).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(MultiServiceSplashScreen.this, SplashActivity.class));
                finish();
            }
        });


        final AlertDialog alert1 = builder.create();

        alert1.show();
    }

    /**
     * Returns override strings by locale. The English check compares toString forms, so any locale
     * that renders as en matches; the US branch compares object identity, so only the Locale.US
     * constant itself matches. Any other locale gets an empty map.
     */
    public Map<String, CharSequence> getStrings(Locale locale) {
        Map<String, CharSequence> strings = new HashMap<>();

        if (locale.toString().equals(String.valueOf(Locale.ENGLISH))) {
            strings.put("place_order", "Bfhbefrvhbhvb");
            strings.put("payment_methods", "Alex????");

        } else if (locale == Locale.US) {
            strings.put("LOGIN_ACTIVITY__loginnnnn", "Login Button button");
            strings.put("LOGIN_ACTIVITY__new_here_sign_up", "Subtitle US (from restring).");
        }

        return strings;
    }


    /**
     * Decides where the user goes once configuration and strings are ready. With face recognition
     * enabled and a saved login, a biometric prompt runs first. Otherwise, when login may be
     * skipped, a user without a session gets a guest login (or the intro screen when the FLAG
     * extra is 1) and a logged-in user goes home; when login is required, logged-in users go home
     * and others go to the intro screen.
     */
    private void startCheckingLoginProcedure() {

        if (modelAppConfiguration.getData().getGeneral_config().isUser_face_recognition()) {

            // The overlay stays visible behind the prompt and is hidden again by
            // onBiometricSuccess.
            if (new SessionManager(MultiServiceSplashScreen.this).isLoggedIn()) {
                traslayout_top.setVisibility(View.VISIBLE);
                BiometricPrompt promptHandler = getBiometricPromptHandler();
                BiometricPrompt.PromptInfo promptInfo = getBiometricPrompt();

                promptHandler.authenticate(promptInfo);
            } else {
                if (modelAppConfiguration.getData().getLogin().isIgnore_login()) {

                    // guest user

                    try {
                        SessionManager sessionManager1 = new SessionManager(MultiServiceSplashScreen.this);
                        if (!sessionManager1.isLoggedIn()) {
                            // A missing FLAG extra makes this switch throw NullPointerException on
                            // the null string, and the catch below then runs the same guest login
                            // as the default case.
                            switch (getIntent().getStringExtra("FLAG")) {
                                case "1":
                                    startActivity(new Intent(MultiServiceSplashScreen.this, IntroActivity.class));
                                    finish();
                                    return;

                                default:
                                    // This local map shadows the configuration field data and
                                    // carries only the selected country's id; the GUEST_LOGIN
                                    // result returns to onFetchComplete.
                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("country_id", "" + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getId());

                                    try {
                                        apiManager._post_with_secreteonly("GUEST_LOGIN", "https://backend.example/public/api/user/guest/login", data, sessionManager);
                                    } catch (Exception e) {
                                        DrarovelLog.logE(TAG, "Exception Caught while calling api " + e.getMessage());
                                    }
                                    return;
                            }


                        } else {
                            DrarovelLog.logI(TAG, "Driver is logged in and now launching TrialActivity");
                        }


                    } catch (Exception ex) {
                        // Any exception above, including a missing FLAG extra, ends here with the
                        // guest login; the return keeps the flow from also opening the home
                        // screen.
                        HashMap<String, String> data = new HashMap<>();
                        data.put("country_id", "" + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getId());

                        try {
                            apiManager._post_with_secreteonly("GUEST_LOGIN", "https://backend.example/public/api/user/guest/login", data, sessionManager);
                        } catch (Exception e) {
                            DrarovelLog.logE(TAG, "Exception Caught while calling api " + ex.getMessage());
                        }
                        return;
                    }

                    // Reached only when a session is already logged in, since every not-logged-in
                    // case returns above.
                    try {
                        startActivity(new Intent(this, MultiHomeScreenActivity.class).putExtra("app_version", appVersionName));
                        finish();
                    } catch (Exception ex) {

                    }


                } else {

                    // show login flows

                    try {
                        // Login is required and no session exists, so the intro screen starts the
                        // login flow.
                        startActivity(new Intent(this, IntroActivity.class));
                    } catch (Exception ex) {

                    }

                    finish();
                }
            }


        } else {
            // Same guest and intro handling as the face-recognition branch, reached when face
            // recognition is off; here a logged-in user goes straight home without a prompt.
            if (modelAppConfiguration.getData().getLogin().isIgnore_login()) {

                // guest user

                try {
                    SessionManager sessionManager1 = new SessionManager(MultiServiceSplashScreen.this);
                    if (!sessionManager1.isLoggedIn()) {
                        switch (getIntent().getStringExtra("FLAG")) {
                            case "1":
                                startActivity(new Intent(MultiServiceSplashScreen.this, IntroActivity.class));
                                finish();
                                return;

                            default:
                                HashMap<String, String> data = new HashMap<>();
                                data.put("country_id", "" + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getId());

                                try {
                                    apiManager._post_with_secreteonly("GUEST_LOGIN", "https://backend.example/public/api/user/guest/login", data, sessionManager);
                                } catch (Exception e) {
                                    DrarovelLog.logE(TAG, "Exception Caught while calling api " + e.getMessage());
                                }
                                return;
                        }


                    } else {
                        DrarovelLog.logI(TAG, "Driver is logged in and now launching TrialActivity");
                    }


                } catch (Exception ex) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("country_id", "" + sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getId());

                    try {
                        apiManager._post_with_secreteonly("GUEST_LOGIN", "https://backend.example/public/api/user/guest/login", data, sessionManager);
                    } catch (Exception e) {
                        DrarovelLog.logE(TAG, "Exception Caught while calling api " + ex.getMessage());
                    }
                    return;
                }

                try {
                    startActivity(new Intent(this, MultiHomeScreenActivity.class).putExtra("app_version", appVersionName));
                finish();
                } catch (Exception ex) {

                }


            } else {

                // Login required: a saved session goes home and anything else goes to the intro
                // screen; both paths close the splash.
                SessionManager sessionManager = new SessionManager(MultiServiceSplashScreen.this);
                if (sessionManager.isLoggedIn()) {
                    DrarovelLog.logI(TAG, "Driver is logged in and now launching TrialActivity");

                    try {

                        startActivity(new Intent(this, MultiHomeScreenActivity.class).putExtra("app_version", appVersionName));
                        finish();
                    } catch (Exception ex) {

                    }

                } else {
                    // goto Login Module
                    startActivity(new Intent(this, IntroActivity.class));
                    finish();
                }
            }
        }

    }



    /**
     * Chooses the session language from the configuration. If the configured default matches some
     * language's locale, a saved non-empty language is kept, else the default is saved. If no
     * locale has matched by the last entry, the saved language is kept or en is used. An empty
     * language list leaves the session untouched.
     */
    private void setlanguage() {

        String default_language = this.sessionManager.getAppConfig().getData().getGeneral_config().getDefault_language();

        // Example: locales [en, ar], default ar, nothing saved: i=0 does not match and is not
        // last; i=1 matches and saves ar, and break skips the last-index fallback. With default
        // fr, i=1 misses, is the last index, and en is saved.
        for (int i = 0; i < this.sessionManager.getAppConfig().getData().getLanguages().size(); i++) {
            if (this.sessionManager.getAppConfig().getData().getLanguages().get(i).getLocale().equals(default_language)) {

                // A saved non-empty choice wins over the server default, so the user's earlier
                // pick survives restarts.
                if (sessionManager.getLanguage() != null && !sessionManager.getLanguage().equals("")) {
                    sessionManager.setLanguage("" + sessionManager.getLanguage());
                } else {
                    sessionManager.setLanguage("" + default_language.toString());

                }

                break;
            }
            if (i == this.sessionManager.getAppConfig().getData().getLanguages().size() - 1) {


                if (sessionManager.getLanguage() != null && !sessionManager.getLanguage().equals("")) {
                    sessionManager.setLanguage("" + sessionManager.getLanguage());
                } else {
                    sessionManager.setLanguage("en");

                }

            }
        }


    }


    /**
     * Explains storage access and sends the user to the all-files-access settings screen; cancel
     * only closes the dialog.
     */
    public void showDialogPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiServiceSplashScreen.this);

        builder.setCancelable(false);

        builder.setTitle(R.string.Alert);
        builder.setMessage("Grant permission to store images for uploading profile pictures and other necessary images within the app.").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivity(intent);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });
        final AlertDialog alert1 = builder.create();
        alert1.show();
    }


    /**
     * Shows a non-cancelable GPS prompt once: the settings button opens location settings, and
     * cancel closes the splash.
     */
    public void showGPSDialog() {
        if (!is_gps_dialog_shown) {
            DrarovelLog.logI(TAG, "Now GPS Status = false, Now Showing Dialog");
            AlertDialog.Builder builder = new AlertDialog.Builder(MultiServiceSplashScreen.this);

            builder.setCancelable(false);

            builder.setTitle(R.string.enable_app_location);
            builder.setMessage(R.string.in_order_to_use_app_settings).setPositiveButton(R.string.open_location_settings, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    // Clearing the flag here lets onRestart show the dialog again if GPS is still
                    // off on return.
                    is_gps_dialog_shown = false;
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            final AlertDialog alert1 = builder.create();
            alert1.show();
            is_gps_dialog_shown = true;
        }


    }

    /**
     * Shows the offline dialog and marks it shown; retry clears the flag and reruns the
     * connectivity check, while cancel closes the splash. Calls from fetchRemoteConfig do not
     * check the flag first.
     */
    private void showInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiServiceSplashScreen.this);


        builder.setMessage(R.string.it_seems_you_are_out_of_internet_connection).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                is_internet_dialog_is_shown = false;
                startInternetCheckProcess();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        final AlertDialog alert1 = builder.create();
        alert1.show();
        is_internet_dialog_is_shown = true;
    }

    /**
     * Shows the update dialog once; b is the mandatory flag. OK opens the store listing for this
     * package. Only a non-mandatory update gets a later button that continues to the login
     * decision, so a mandatory one keeps the user at this point.
     */
    private void showUpdationDialog(boolean b, String message) {
        if (!is_version_dialog_is_shown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MultiServiceSplashScreen.this);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    is_version_dialog_is_shown = false;
                    // Resetting the gate lets a later fetchRemoteConfig post again after the user
                    // comes back from the store.
                    configRequestState = 0;
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The market scheme opens the store app; when no activity handles it, the
                        // web store page is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

            // b false means optional, so the user may skip the update and continue to the login
            // decision.
            if (!b) {
                builder.setNegativeButton(R.string.do_it_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        is_version_dialog_is_shown = false;
                        startCheckingLoginProcedureAfterMaintenance();
                    }
                });
            }
            builder.show();
            is_version_dialog_is_shown = true;
        }


    }

    /**
     * Continues the permission chain. Code 1 (location) goes to the GPS check when granted, but on
     * SDK 33 and above first asks for notification permission with code 100 if it is missing. Code
     * 100 goes to the GPS check once notifications are granted. A denial only logs; the next
     * onResume checks location alone, so a notification denial does not block the flow then.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {


                if (AppUtils.hasPermissions(this, PERMISSIONS_NOTIFICATION)) {

                    Log.e("###", "GPS CHECK 2");
                    startGPSCheck();
                } else {
                    DrarovelLog.logI(TAG, "Some Permissions are missing");
                }

                break;
            }
            case 1: {
                if (AppUtils.hasPermissions(this, PERMISSIONS)) {
                    // POST_NOTIFICATIONS is a runtime permission only from SDK 33, so older
                    // devices skip straight to the GPS check.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (AppUtils.hasPermissions(this, PERMISSIONS_NOTIFICATION)) {
                            Log.e("###", "GPS CHECK 4");
                            startGPSCheck();


                        } else {
                            DrarovelLog.logI("MultiHomeScreenActivity", "Checking Permission On Splash");
                            ActivityCompat.requestPermissions(this, PERMISSIONS_NOTIFICATION, 100);
                        }
                    } else {
                        Log.e("###", "GPS CHECK 5");
                        startGPSCheck();


                    }

                } else {
                    DrarovelLog.logI(TAG, "Some Permissions are missing");
                }
                break;
            }
        }
    }

    /**
     * Gate between permissions and networking: GPS off shows the GPS dialog, GPS on starts the
     * internet check.
     */
    private void startGPSCheck() {
        Log.e("###", "GPS CHECK 1");

        DrarovelLog.logI(TAG, "Checking GPS status");
        if (!AppUtils.checkGPSisOnOrNot(MultiServiceSplashScreen.this)) {
            showGPSDialog();
            Log.e("###", "GPS CHECK");

        } else {
            DrarovelLog.logI(TAG, "Now GPS Status = true");
            Log.e("###", "INTERNET");

            startInternetCheckProcess();
        }
    }

    /**
     * State 0 shows the loading text; any other value clears it.
     */
    @Override
    public void onAPIRunningState(int state, String apiname) {

        if (state == 0) {
            loadingTxt.setText(R.string.loading);
        } else {
            loadingTxt.setText("");
        }
    }

    /**
     * Routes each finished request by its tag. GUEST_LOGIN leads to the user-details request,
     * USER_DETAILS creates the session and picks the next screen, APP_CONFIGURATIONS stores and
     * applies the configuration and then asks for translated strings, and the strings response
     * ends with the update, maintenance or login step. Unknown tags are ignored.
     */
    @Override
    public void onFetchComplete(Object response, String type) {

        switch (type) {

            case "GUEST_LOGIN":
                try {
                    // The raw login response carries the access token that getUserDetailFromToken
                    // stores before the next request.
                    getUserDetailFromToken("" + response, "login");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case "USER_DETAILS":

                // Parsed with the shared Gson instance; every field below is read from its data
                // object.
                ModelUserDetails modelUserDetails = SingletonGson.getInstance().fromJson("" + response, ModelUserDetails.class);
                try {
                    // Country id arrives as a string; a missing or non-numeric value is ignored,
                    // and it is set again below after createLoginSession.
                    sessionManager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));
                } catch (Exception ex) {
                }
                try {
                    // When the configuration marks data as encrypted, names, email, phone and
                    // profile image are decrypted with the stored key and IV before the session is
                    // created; password, phone code, gender, smoker settings, signup type and ISO
                    // code are stored as received.
                    if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {


                        sessionManager.createLoginSession("" + modelUserDetails.getData().getId()
                                , DecryptUtils.decrypt("" + modelUserDetails.getData().getFirst_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()))
                                , DecryptUtils.decrypt("" + modelUserDetails.getData().getLast_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()))
                                , DecryptUtils.decrypt("" + modelUserDetails.getData().getEmail(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()))
                                , modelUserDetails.getData().getPassword(),
                                DecryptUtils.decrypt("" + modelUserDetails.getData().getUserPhone(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                "" + modelUserDetails.getData().getPhone_code(),
                                "" + DecryptUtils.decrypt("" + modelUserDetails.getData().getUserProfileImage(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())),
                                "" + (modelUserDetails.getData().getUser_gender()),
                                String.valueOf(modelUserDetails.getData().getSmoker_type()), String.valueOf(modelUserDetails.getData().getAllow_other_smoker()),
                                modelUserDetails.getData().getUserSignupType() + "", "", modelUserDetails.getData().getIsoCode());


                    } else {

                        sessionManager.createLoginSession("" + modelUserDetails.getData().getId()
                                , modelUserDetails.getData().getFirst_name()
                                , modelUserDetails.getData().getLast_name()
                                , modelUserDetails.getData().getEmail()
                                , modelUserDetails.getData().getPassword(),
                                modelUserDetails.getData().getUserPhone(),
                                "" + modelUserDetails.getData().getPhone_code(),
                                "" + modelUserDetails.getData().getUserProfileImage(),
                                "" + (modelUserDetails.getData().getUser_gender()),
                                "" + modelUserDetails.getData().getSmoker_type(), "" + modelUserDetails.getData().getAllow_other_smoker(),
                                "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode());

                    }
                } catch (Exception ex) {
                    // If decryption or anything else above throws, the session is created from the
                    // fields as received so login still completes.
                    sessionManager.createLoginSession("" + modelUserDetails.getData().getId()
                            , modelUserDetails.getData().getFirst_name()
                            , modelUserDetails.getData().getLast_name()
                            , modelUserDetails.getData().getEmail()
                            , modelUserDetails.getData().getPassword(),
                            modelUserDetails.getData().getUserPhone(),
                            "" + modelUserDetails.getData().getPhone_code(),
                            "" + modelUserDetails.getData().getUserProfileImage(),
                            "" + (modelUserDetails.getData().getUser_gender()),
                            "" + modelUserDetails.getData().getSmoker_type(), "" + modelUserDetails.getData().getAllow_other_smoker(),
                            "" + modelUserDetails.getData().getUserSignupType(), "", modelUserDetails.getData().getIsoCode());
                }

                try {
                    sessionManager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));

                } catch (Exception ex) {

                }

                // signup_status decides whether the user goes home or to document upload.
                checkNextScreenAfterLogin(String.valueOf(modelUserDetails.getData().getSignup_status()));

                break;

            case "APP_CONFIGURATIONS":

                try {

                    // The raw JSON is saved so later sessionManager.getAppConfig calls read this
                    // same configuration.
                    modelAppConfiguration = SingletonGson.getInstance().fromJson("" + response, ModelAppConfiguration.class);
                    sessionManager.setAppConfig("" + response);
                    // Builds the loader class name: a value such as ballPulse becomes
                    // BallPulseIndicator after capitalize, and that name is given to
                    // progressIndicator.setIndicator below.
                    String app_loading_bar = modelAppConfiguration.getData().getApp_loading_bar() + "Indicator";
                    sessionManager.setLoadingBar("" + capitalize(app_loading_bar));
                    sessionManager.setPrimaryColor("" + modelAppConfiguration.getData().getTheme_cofig().getPrimary_color_user());
                    sessionManager.setBusinessLogo("" + modelAppConfiguration.getData().getTheme_cofig().getUser_app_logo());
                    try {
                        // The @ characters are stripped from the IV and secret key; a missing
                        // value throws, the catch ignores it, and earlier values stay in place.
                        sessionManager.setIv("" + modelAppConfiguration.getData().getGeneral_config().getEncrypt_decrypt_iv_key().replace("@", ""));
                        sessionManager.setSecretKey("" + modelAppConfiguration.getData().getGeneral_config().getEncrypt_decrypt_secret_key().replace("@", ""));
                    } catch (Exception ex) {

                    }
                    splash_progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor())));


                    Log.e("PrimaryColor", sessionManager.getPrimaryColor());
                    // Derives two tints from the primary colour with lighter: factor 0.6 for the
                    // secondary colour and 0.9 for the lightest shade.
                    sessionManager.setSecondaryColor(lighter(sessionManager.getPrimaryColor(), 0.6f));
                    sessionManager.setColorLighter(lighter(sessionManager.getPrimaryColor(), 0.9f));
                    try {
                        sessionManager.setIv("" + modelAppConfiguration.getData().getGeneral_config().getEncrypt_decrypt_iv_key().replace("@", ""));
                        sessionManager.setSecretKey("" + modelAppConfiguration.getData().getGeneral_config().getEncrypt_decrypt_secret_key().replace("@", ""));
                    } catch (Exception ex) {

                    }

                    splash_progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor())));
                    progressIndicator.setIndicator("" + sessionManager.getLoadingBar());
                    progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
                    progressIndicator.smoothToShow();

                    try {

                        // When encryption is on, the Google key and the Android and iOS keys are
                        // passed through DecryptUtils.decrypt and set back on the object
                        // getAppConfig returns; failures are ignored.
                        if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {

                            sessionManager.getAppConfig().getData().getGeneral_config().setGoogleKey(DecryptUtils.decrypt("" + sessionManager.getAppConfig().getData().getGeneral_config().getGoogleKey()
                                    , DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())));
                            sessionManager.getAppConfig().getData().getKey_data().setUser_android_key(DecryptUtils.decrypt("" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key()
                                    , DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())));
                            sessionManager.getAppConfig().getData().getKey_data().setUser_ios_key(DecryptUtils.decrypt("" + sessionManager.getAppConfig().getData().getKey_data().getUser_ios_key()
                                    , DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv())));

                        }
                    } catch (Exception ex) {

                    }

                    // With the ISO list flag on, the second loop picks the index whose country
                    // code equals countryIso, ignoring case; with several matches the last one
                    // wins, and with none the index keeps its earlier value.
                    if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
                        String[] items = new String[sessionManager.getAppConfig().getData().getCountries().size()];

                        StringBuilder countrycodes = new StringBuilder();

                        // Collects each country code into items and into a comma-joined builder.
                        for (int i2 = 0; i2 < sessionManager.getAppConfig().getData().getCountries().size(); i2++) {

                            sessionManager.getCountryCode();
                            String codes = sessionManager.getAppConfig().getData().getCountries().get(i2).getCountry_code();
                            countrycodes.append(codes);
                            countrycodes.append(',');
                            items[i2] = codes;
                        }

                        for (int i3 = 0; i3 < sessionManager.getAppConfig().getData().getCountries().size(); i3++) {

                            if (countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i3).getCountry_code())) {

                                Selected_country_postion = i3;

                            }
                        }
                    } else {
                        // ISO matching off: the first country is used for guest login.
                        Selected_country_postion = 0;
                    }


                    try {


                        changeStatusbarColour("" + sessionManager.getPrimaryColor());
                    } catch (Exception ex) {

                    }

                    try {
                        // The language is settled before strings are requested so the loc sent
                        // below reflects it.
                        setlanguage();
                    } catch (Exception ex) {

                    }
                    // Local request map for the strings endpoint, separate from the configuration
                    // field data.
                    HashMap<String, String> data = new HashMap<>();
                    // version sends the strings version saved from the previous strings response.
                    data.put("version", sessionManager.getUpdateStringVersion());
                    if (sessionManager.getLanguage() != null && !sessionManager.getLanguage().equals("")) {
                        data.put("loc", "" + sessionManager.getLanguage());
                    } else {
                        data.put("loc", "en");

                    }


                    data.put("platform", "android");
                    data.put("app", "USER");

                    try {
                        // The endpoint address doubles as the request tag, so the matching case
                        // label in this switch must stay identical to it.
                        apiManager._post_with_secreteonly("https://backend.example/public/api/user/getString", "https://backend.example/public/api/user/getString", data, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                    // Any failure while applying the configuration stops the flow here and shows
                    // the message in a snackbar that stays until dismissed.
                    Snackbar.make(root, "" + ex.getMessage(), Snackbar.LENGTH_INDEFINITE).show();
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                }

                break;

            // Strings response: stores the latest version, hands the translated map to Restring
            // for its locale, resets the language and default locale, then runs the update,
            // maintenance or login decision.
            case "https://backend.example/public/api/user/getString":
                ModelUpdateString modelUpdateString = SingletonGson.getInstance().fromJson("" + response, ModelUpdateString.class);
                // The saved version is sent as version in the next strings request.
                sessionManager.setUpdatedStringVersion(modelUpdateString.getData().getLatest_version());
                JSONObject responseObject = null;
                JSONObject data = null;

                try {
                    responseObject = new JSONObject("" + response);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                try {
                    data = new JSONObject("" + responseObject.get("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                try {
                    // The string field holds a JSON object of key to text that Jackson turns into
                    // the map Restring takes; parse errors are only printed and the flow continues
                    // without the downloaded strings.
                    Map<String, CharSequence> stringMap = mapper.readValue("" + data.get("string"), new TypeReference<Map<String, CharSequence>>() {
                    });
                    // Strings are registered under the locale named in the response, which need
                    // not be the one requested.
                    Restring.putStrings(new Locale("" + data.get("locale")), stringMap);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                String default_language = sessionManager.getDefaultLanguage();
                // setlanguage runs again after the strings are stored, and the default locale then
                // follows the chosen language for this process.
                setlanguage();

                Locale locale = new Locale("" + new SessionManager(this).getLanguage());

                Locale.setDefault(locale);


                // The update dialog takes priority over maintenance, which takes priority over the
                // login decision; onFetchResultZero repeats this same order.
                if (modelAppConfiguration.getData().getApp_version().isShow_dialog()) {
                    String dialogMessage = modelAppConfiguration.getData().getApp_version().getDialog_message();
                    boolean mandatory = modelAppConfiguration.getData().getApp_version().isMandatory();
                    showUpdationDialog(mandatory, dialogMessage);
                } else {
                    if (modelAppConfiguration.getData().getApp_maintainance().isShow_dialog()) {
                        showAppmaintainanceDialog();
                    } else {
                        startCheckingLoginProcedure();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Delegates to startCheckingLoginProcedure.
     */
    private void startCheckingLoginProcedureTask() {
        startCheckingLoginProcedure();
    }

    /**
     * Called when a request returns no usable result. For the strings request the flow goes on
     * without downloaded strings, using the same update, maintenance and login order as a success.
     * For any other request a non-cancelable alert closes the splash on OK.
     */
    @Override
    public void onFetchResultZero(String msg, String reqType) {

        if (reqType.equals("https://backend.example/public/api/user/getString")) {

            String default_language = this.sessionManager.getDefaultLanguage();
            setlanguage();

            Locale locale = new Locale("" + new SessionManager(this).getLanguage());

            Locale.setDefault(locale);


            if (modelAppConfiguration.getData().getApp_version().isShow_dialog()) {
                String dialogMessage = modelAppConfiguration.getData().getApp_version().getDialog_message();
                boolean mandatory = modelAppConfiguration.getData().getApp_version().isMandatory();
                showUpdationDialog(mandatory, dialogMessage);
            } else {
                if (modelAppConfiguration.getData().getApp_maintainance().isShow_dialog()) {
                    showAppmaintainanceDialog();
                } else {
                    startCheckingLoginProcedure();
                }
            }


        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(MultiServiceSplashScreen.this);
            builder.setCancelable(false);
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.it_seems_no_proper_data_added_from_admin).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            final AlertDialog alert1 = builder.create();
            alert1.show();
        }


    }

    /**
     * Entry used by the update dialog's later button to continue to the login decision.
     */
    private void startCheckingLoginProcedureAfterMaintenance() {
        startCheckingLoginProcedure();
    }


    /**
     * Uppercases the first character; null and strings of length 0 or 1 come back unchanged, so a
     * one-letter value is not uppercased.
     */
    public static String capitalize(String str) {
        if (str == null || str.length() <= 1) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Non-cancelable maintenance notice whose only button closes the splash, so the user cannot go
     * further while maintenance is on.
     */
    private void showAppmaintainanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiServiceSplashScreen.this);
        builder.setMessage(R.string.your_app_is_in_maintainance);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        builder.show();
    }

    /**
     * Waits 5 seconds (the 1-second ticks do nothing), then checks the OneSignal id again: if
     * present it calls fetchRemoteConfig, if absent it removes the observer and calls
     * fetchPlayerId, which starts another timer. This repeats every 5 seconds until an id appears;
     * exceptions are swallowed.
     */
    private void playerIdTimer() {

        Log.e(TAG, "Timer");
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }


            public void onFinish() {
                try {
                    String userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
                    if (userId != null) {
                        Log.e(TAG, "three");

                        fetchRemoteConfig();
                    } else {

                        OneSignal.removeSubscriptionObserver(osSubscriptionObserver);

                        fetchPlayerId();
                    }

                } catch (Exception ex) {

                }

            }
        }.start();
    }


    /**
     * Fetches configuration at once if OneSignal already has a user id; otherwise it registers the
     * observer and starts the 5-second retry timer.
     */
    private void fetchPlayerId() {

        String userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        if (userId != null) {

            try {
                Log.e(TAG, "two");
                fetchRemoteConfig();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The observer added here is removed by playerIdTimer before its next fetchPlayerId
            // call, so waiting rounds do not pile up registrations.
            OneSignal.addSubscriptionObserver(osSubscriptionObserver);
            playerIdTimer();


        }


    }



    /**
     * Status 2 marks the user logged in and opens the home screen in a fresh task. Any other
     * status opens DocumentActivity when the configuration requires user documents, leaving the
     * splash open and the session not marked logged in; otherwise it is handled like status 2.
     */
    private void checkNextScreenAfterLogin(String signup_status) {


        switch (signup_status) {
            case "2":
                sessionManager.makUserLoggedIn(true);

                switchToNextScreen();
                finish();
                break;

            default:
                if (sessionManager.getAppConfig().getData().getGeneral_config().isUser_document()) {
                    // The splash is not finished on this path, unlike the other two.
                    startActivity(new Intent(this, DocumentActivity.class));
                } else {
                    sessionManager.makUserLoggedIn(true);
                    switchToNextScreen();
                    finish();
                    finish();
                }

                break;
        }

    }

    /**
     * Opens the home screen with CLEAR_TASK and NEW_TASK, so the existing task is cleared and back
     * does not return to the splash.
     */
    private void switchToNextScreen() {
        try {

            startActivity(new Intent(MultiServiceSplashScreen.this, MultiHomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ex) {

        }

    }

    /**
     * Parses the login response, saves the guest flag and access token, then posts device details
     * as USER_DETAILS through _post rather than the secret-only variant used by the earlier
     * requests.
     */
    private void getUserDetailFromToken(String requestTag, String type) throws Exception {

        ModelSignupLogin modelLoginSignup = SingletonGson.getInstance().fromJson("" + requestTag, ModelSignupLogin.class);
        sessionManager.makeguestuser(modelLoginSignup.getData().isIs_guest());
        sessionManager.setAccessToken("" + modelLoginSignup.getData().getAccess_token());
        HashMap<String, String> data = new HashMap<>();

        // PLAYER_ID is NA unless fetchRemoteConfig took the Firebase path and stored the token.
        data.put("player_id", "" + PLAYER_ID);
        data.put("apk_version", "2.7");
        data.put("device", "1");
        data.put("operating_system", "" + Build.VERSION.SDK_INT);
        data.put("manufacture", "" + Build.MANUFACTURER);
        data.put("model", "" + Build.MODEL);
        data.put("unique_no", "" + Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        data.put("package_name", "com.speedyven.user");
        apiManager._post("USER_DETAILS", "https://backend.example/public/api/user/UserDetail", data, sessionManager);

    }



    /**
     * Clears the static handle only if it still points at this instance, so a newer splash that
     * was created before this one is destroyed keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splash == this) {
            splash = null;
        }
    }

    /**
     * Blends each RGB channel toward white by factor and keeps alpha: channel = (c*(1-factor)/255
     * + factor)*255, truncated. Example: #FF0000 with 0.6 gives red (0.4+0.6)*255=255 and green
     * and blue 0.6*255=153, so #ffff9999. Factor 0 keeps the colour and 1 gives white.
     */
    public static String lighter(String color, float factor) {
        int baseColor = Color.parseColor("" + color);
        int r = (Color.red(baseColor));
        int g = (Color.green(baseColor));
        int b = (Color.blue(baseColor));

        float add = (1 - factor);
        int red = (int) ((r * add / 255 + factor) * 255);
        int green = (int) ((g * add / 255 + factor) * 255);
        int blue = (int) ((b * add / 255 + factor) * 255);
        int alpha = Color.alpha(baseColor);
        int lighter_color = Color.argb(alpha, red, green, blue);

        // toHexString yields lowercase ARGB digits without zero padding; for an opaque colour the
        // alpha byte ff keeps the result at eight digits.
        return "#" + Integer.toHexString(lighter_color);
    }

}
