/*
 * Drives the intro, log-in, code log-in, social sign-up, preview pin, password reset and sign-up
 * screens against the rule's backend. Each test checks the screen that opens next and the accounts
 * the backend records. Before each test, the stored configuration turns Facebook set-up off, uses
 * email log-in, drops the phone code on registering and sets theme "1". configure and
 * StartConfig.store change this where a test needs the second theme or code log-in. Started
 * screens are read through next, which takes one queued intent, or awaitNext, which first skips
 * intents without a component until one naming a screen arrives.
 */
package com.drarovel.all_in_one.multiService.ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.PreviewLoginActivity;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.common.signupScreenNewTheme.LoginActivitySecondTheme;
import com.drarovel.all_in_one.multiService.ui.intoScreen.IntroActivity;
import com.drarovel.all_in_one.multiService.ui.loginScreen.NewLoginActivity;
import com.drarovel.all_in_one.multiService.ui.resetPassword.ResetPasswordActivity;
import com.drarovel.all_in_one.multiService.ui.signup.FacebookSignUpActivity;
import com.drarovel.all_in_one.multiService.ui.signup.GoogleSignUpActivity;
import com.drarovel.all_in_one.multiService.utils.FacebookConfig;
import com.drarovel.all_in_one.multiService.ui.signup.SignUpScreenActivity;
import com.drarovel.all_in_one.multiService.ui.signup.SignUpScreenNewTheme;
import com.drarovel.all_in_one.multiService.ui.docpackage.DocumentActivity;
import com.drarovel.all_in_one.multiService.ui.verifyOtpForLogin.VerifyOtpForLogin;
import com.mindorks.placeholderview.PlaceHolderView;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J2-J7: the intro, log-in, sign-up, preview and reset screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void configured() throws Exception {
        rule.session.setAccessToken("");
        // Theme "1" is the default here; the intro test shows it opens NewLoginActivity and
        // SignUpScreenActivity, while theme "2" opens the second-theme screens.
        configure("1");
    }

    /** No Facebook SDK set-up, log-in by email, a typed (not OTP-verified) phone number, and the theme. */
    private void configure(String theme) throws Exception {
        StartConfig.store(rule, config -> {
            config.getAsJsonObject("social").addProperty("facebook", false);
            config.getAsJsonObject("login").addProperty("phone", false);
            config.getAsJsonObject("register").addProperty("user_phone_otp", false);
            // login_signup_ui selects the theme of the log-in and sign-up screens.
            config.getAsJsonObject("general_config").addProperty("login_signup_ui", theme);
        });
    }

    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when the activity started nothing, instead of failing on a missing
        // component.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The next screen the activity opens, past the permission requests it makes first. */
    private static String awaitNext(Activity activity) throws InterruptedException {
        return next(awaitStarted(activity));
    }

    private static Activity awaitStarted(Activity activity) throws InterruptedException {
        await(() -> {
            // Intents without a component, such as the permission requests, are dropped on each
            // poll, so the await ends only on an intent naming a screen, which stays queued for
            // next.
            while (shadowOf(activity).peekNextStartedActivity() != null
                    && shadowOf(activity).peekNextStartedActivity().getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
            }
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return activity;
    }

    private JsonElement user(String field, String value) {
        // Scans the backend's users in order and returns the first whose field, read as a string,
        // equals value; users lacking the field are skipped, and null means none matched.
        for (JsonElement each : rule.backend.state().getAsJsonArray("users")) {
            JsonElement own = each.getAsJsonObject().get(field);
            if (own != null && value.equals(own.getAsString())) {
                return each;
            }
        }
        return null;
    }

    @Test
    public void introOpensTheLogInAndSignUpOfTheConfiguredTheme() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Each click's intent is taken at once, so the second next sees only the sign-up start.
        intro.findViewById(R.id.llLogin).performClick();
        assertEquals(NewLoginActivity.class.getName(), next(intro));
        intro.findViewById(R.id.btnSignUp).performClick();
        assertEquals(SignUpScreenActivity.class.getName(), next(intro));

        // Theme "2" swaps both targets to the second-theme screens.
        configure("2");
        IntroActivity second = Robolectric.buildActivity(IntroActivity.class).setup().get();
        second.findViewById(R.id.llLogin).performClick();
        assertEquals(LoginActivitySecondTheme.class.getName(), next(second));
        second.findViewById(R.id.btnSignUp).performClick();
        assertEquals(SignUpScreenNewTheme.class.getName(), next(second));
    }

    @Test
    public void logInWithEmailAndPasswordOpensTheHome() throws Exception {
        Robolectric.buildActivity(IntroActivity.class).setup();
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email_login)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.edt_pass_login)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password gives the not-correct toast and no screen; the right one opens the home
        // and stores the account's token.
        await(() -> "The log-in details are not correct".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edt_pass_login)).setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MultiHomeScreenActivity.class.getName(), awaitNext(login));
        assertEquals("token-asha", rule.session.getAccessToken());
        assertTrue(rule.session.isLoggedIn());
    }

    @Test
    public void logInWithACodeTakesOnlyTheCodeSent() throws Exception {
        // Turns on code log-in on top of the stored configuration.
        StartConfig.store(rule, config -> config.getAsJsonObject("login").addProperty("otp", true));
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone_login)).setText("201234567");
        // The code request starts the verify screen; awaitStarted skips the permission intents
        // before that start is taken.
        login.findViewById(R.id.btnLoginWithOtp).performClick();
        VerifyOtpForLogin verify = Robolectric.buildActivity(VerifyOtpForLogin.class,
                shadowOf(awaitStarted(login)).getNextStartedActivity()).setup().get();
        // The sent code reaches the verify screen in its otp extra.
        String code = verify.getIntent().getStringExtra("otp");
        ((EditText) verify.findViewById(R.id.otp_screen_code)).setText(code.equals("1111") ? "2222" : "1111");
        verify.findViewById(R.id.otp_screen_verify).performClick();
        assertEquals(verify.getString(R.string.invalid_otp), ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.otp_screen_code)).setText(code);
        verify.findViewById(R.id.otp_screen_verify).performClick();
        assertEquals(MultiHomeScreenActivity.class.getName(), awaitNext(verify));
        assertEquals("token-asha", rule.session.getAccessToken());
    }

    @Test
    public void logInWithACodeOfTheSecondThemeSignsInTheNumberTheCodeWentTo() throws Exception {
        // Sets the second theme with code log-in only, accepts a leading zero, and allows up to 10
        // digits for the first country.
        StartConfig.store(rule, config -> {
            config.getAsJsonObject("login").addProperty("otp", true);
            config.getAsJsonObject("login").addProperty("email", false);
            config.addProperty("accept_mobile_number_without_zero", true);
            config.getAsJsonArray("countries").get(0).getAsJsonObject().addProperty("maxNumPhone", "10");
            config.getAsJsonObject("general_config").addProperty("login_signup_ui", "2");
        });
        LoginActivitySecondTheme login = Robolectric.buildActivity(LoginActivitySecondTheme.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone_login)).setText("0201234567");
        login.findViewById(R.id.btnLoginWithOtp).performClick();
        VerifyOtpForLogin verify = Robolectric.buildActivity(VerifyOtpForLogin.class,
                shadowOf(awaitStarted(login)).getNextStartedActivity()).setup().get();
        ((EditText) verify.findViewById(R.id.otp_screen_code)).setText(verify.getIntent().getStringExtra("otp"));
        verify.findViewById(R.id.otp_screen_verify).performClick();
        assertEquals(MultiHomeScreenActivity.class.getName(), awaitNext(verify));
    }

    @Test
    public void googleSignUpRegistersTheSocialAccount() throws Exception {
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), GoogleSignUpActivity.class)
                .putExtra("SOCIAL_MAIL", "kofi@example.com").putExtra("SOCIAL_ID", "g-42")
                .putExtra("SOCIAL_NAME", "Kofi").putExtra("SOCIAL_PHOTO", "");
        GoogleSignUpActivity signUp = Robolectric.buildActivity(GoogleSignUpActivity.class, extras).setup().get();
        ((EditText) signUp.findViewById(R.id.edt_enter_phone)).setText("201112222");
        signUp.findViewById(R.id.llRegister).performClick();
        // Waits until the backend has a user with the social id, then checks that user carries the
        // email from the extras.
        await(() -> user("social_id", "g-42") != null);
        assertEquals("kofi@example.com", user("social_id", "g-42").getAsJsonObject().get("email").getAsString());
        assertEquals(MultiHomeScreenActivity.class.getName(), awaitNext(signUp));
    }

    @Test
    public void logInOfTheSecondThemeOpensTheHome() throws Exception {
        configure("2");
        Robolectric.buildActivity(IntroActivity.class).setup();
        LoginActivitySecondTheme login = Robolectric.buildActivity(LoginActivitySecondTheme.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email_login)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.edt_pass_login)).setText("secret123");
        // The second theme's log-in button is login_btn, not btn_login.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MultiHomeScreenActivity.class.getName(), awaitNext(login));
        assertEquals("token-asha", rule.session.getAccessToken());
        assertTrue(rule.session.isLoggedIn());
    }

    @Test
    public void facebookSignUpRegistersTheSocialAccount() throws Exception {
        // Sets the profile on FacebookConfig's static fields before the screen is built; the
        // account then registered must carry facebook_Mail as its email.
        FacebookConfig.facebook_ID = "fb-7";
        FacebookConfig.facebook_Mail = "ama@example.com";
        FacebookConfig.facebook_firstname = "Ama";
        FacebookConfig.facebook_Lastname = "Owusu";
        FacebookConfig.facebook_Image = null;
        FacebookSignUpActivity signUp = Robolectric.buildActivity(FacebookSignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.edt_enter_phone)).setText("201113333");
        signUp.findViewById(R.id.llRegister).performClick();
        await(() -> user("social_id", "fb-7") != null);
        assertEquals("ama@example.com", user("social_id", "fb-7").getAsJsonObject().get("email").getAsString());
        assertEquals(MultiHomeScreenActivity.class.getName(), awaitNext(signUp));
    }

    @Test
    public void previewPinStoresTheMerchantKeys() throws Exception {
        PreviewLoginActivity preview = Robolectric.buildActivity(PreviewLoginActivity.class).setup().get();
        ((EditText) preview.findViewById(R.id.password_edt)).setText("1234");
        preview.findViewById(R.id.login).performClick();
        // An invalid pin gives a toast; a valid one finishes the preview, stores the merchant
        // public key and starts the splash.
        await(() -> "The access pin is not valid".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) preview.findViewById(R.id.password_edt)).setText("67531184");
        preview.findViewById(R.id.login).performClick();
        await(preview::isFinishing);
        assertEquals("pk-preview-1", rule.session.getMerchantPublicKey());
        assertEquals(MultiServiceSplashScreen.class.getName(), next(preview));
    }

    @Test
    public void resetPasswordSetsTheVerifiedAccountsPassword() throws Exception {
        Intent verified = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("VERIFIER_DATA", "+233201234567");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, verified).setup().get();
        ((EditText) reset.findViewById(R.id.edt_pass_login)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.edt_confirm_pass_login)).setText("newpass2");
        reset.findViewById(R.id.resetPassword).performClick();
        // A confirmation that differs from the password is rejected with a toast.
        assertEquals(reset.getString(R.string.password_doees_not_matches), ShadowToast.getTextOfLatestToast());
        // Runs what the rejected attempt posted to the main looper before the fields are
        // corrected.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) reset.findViewById(R.id.edt_confirm_pass_login)).setText("newpass1");
        reset.findViewById(R.id.resetPassword).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("password is reset"));
        assertEquals("newpass1", user("id", "1").getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void signUpRegistersTheNewAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location, enables GPS and feeds a fix stamped with the current time, so a
        // recent location is available to the sign-up screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);

        SignUpScreenNewTheme signUp = Robolectric.buildActivity(SignUpScreenNewTheme.class).setup().get();
        ((EditText) signUp.findViewById(R.id.your_first_name_edit)).setText("Kwame");
        ((EditText) signUp.findViewById(R.id.email_edttt)).setText("kwame@example.com");
        ((EditText) signUp.findViewById(R.id.edt_enter_phone)).setText("201112233");
        ((EditText) signUp.findViewById(R.id.edt_pass_signup)).setText("kwame123");
        ((EditText) signUp.findViewById(R.id.edt_confirm_pass_signup)).setText("kwame123");
        signUp.findViewById(R.id.ll_register).performClick();
        // Without the terms box checked, the register click only shows the terms toast.
        assertEquals(signUp.getString(R.string.please_accept_terms_conditions), ShadowToast.getTextOfLatestToast());

        ((CheckBox) signUp.findViewById(R.id.checkBox)).setChecked(true);
        signUp.findViewById(R.id.ll_register).performClick();
        // Checks that the backend account keeps the typed password, then that the home opens.
        await(() -> user("email", "kwame@example.com") != null);
        assertEquals("kwame123", user("email", "kwame@example.com").getAsJsonObject().get("password").getAsString());
        assertEquals(MultiHomeScreenActivity.class.getName(), awaitNext(signUp));
        // the new account is asked for each configured document
        DocumentActivity documents = Robolectric.setupActivity(DocumentActivity.class);
        PlaceHolderView list = documents.findViewById(R.id.placeholder);
        // Waits for three document rows; each must still show the upload label.
        await(() -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(documents.getString(R.string.upload_document),
                    ((TextView) list.getChildAt(i).findViewById(R.id.document_status_txt)).getText().toString());
        }
    }
}
