/*
 * Builds the splash screen against the rule's backend and checks where it goes next. It should
 * open the intro when signed out and the home when signed in, including when the configuration
 * lacks encryption keys. With Firebase push on, a pause and resume must still open the home
 * exactly once. An update dialog must be offered again after a return from the store, and a
 * language chosen on the intro must carry to the intro and log-in. Tests that change the
 * configuration wrap the backend's own endpoint through configuration(), so only the edited fields
 * differ.
 */
package com.drarovel.all_in_one.multiService.ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.StartProgram;
import com.drarovel.all_in_one.multiService.ui.intoScreen.IntroActivity;
import com.drarovel.all_in_one.multiService.ui.loginScreen.NewLoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import backend.BackendServer;

/** J1: the splash screen fetches the configuration, then opens the intro or the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MultiServiceSplashScreenTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Runs before each test, so every splash here starts with that location in place.
     */
    @Before
    public void locationIsOn() {
        StartProgram.atIndependenceAvenue();
    }

    private String next() throws Exception {
        MultiServiceSplashScreen splash = Robolectric.buildActivity(MultiServiceSplashScreen.class).setup().get();
        // peek leaves the intent queued, so the following getNextStartedActivity can take it.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    /** The backend's configuration answer, its data changed by edit. */
    private void configuration(Consumer<JsonObject> edit) {
        // Keeps the original endpoint so the replacement handler can call it and edit only its
        // data object; the edit runs on every configuration request.
        BackendServer.Endpoint configuration = rule.backend.endpoint("api/user/configuration");
        rule.backend.on("api/user/configuration", (params, user) -> {
            JsonObject answer = configuration.answer(params, user);
            edit.accept(answer.getAsJsonObject("data"));
            return answer;
        });
    }

    @Test
    public void signedOutGoesToTheIntroWithTheFetchedConfiguration() throws Exception {
        rule.session.makUserLoggedIn(false);
        assertEquals(IntroActivity.class.getName(), next());
        // The session now holds values from the fetched configuration: its primary colour and two
        // countries.
        assertEquals("#1E88E5", rule.session.getPrimaryColor());
        assertEquals(2, rule.session.getAppConfig().getData().getCountries().size());
    }

    @Test
    public void signedInGoesHome() throws Exception {
        rule.session.makUserLoggedIn(true);
        assertEquals(MultiHomeScreenActivity.class.getName(), next());
    }

    @Test
    public void aConfigurationWithoutEncryptionKeysStillOpensHome() throws Exception {
        rule.session.makUserLoggedIn(true);
        configuration(data -> {
            // Removing both keys from general_config checks that the splash still reaches the home
            // without them.
            data.getAsJsonObject("general_config").remove("encrypt_decrypt_iv_key");
            data.getAsJsonObject("general_config").remove("encrypt_decrypt_secret_key");
        });
        assertEquals(MultiHomeScreenActivity.class.getName(), next());
    }

    @Test
    public void withFirebasePushAResumeBeforeTheAnswerOpensHomeOnce() throws Exception {
        rule.session.makUserLoggedIn(true);
        rule.session.setFirebaseNotification(true);
        ActivityController<MultiServiceSplashScreen> controller = Robolectric.buildActivity(MultiServiceSplashScreen.class).setup();
        // The pause and resume come before the configuration answer is handled, so the resume is a
        // second chance to start the home.
        controller.pause().resume();
        MultiServiceSplashScreen splash = controller.get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Gives any late second start about a second, 100 idles of the main looper 10 ms apart,
        // before the started intents are counted.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        int homes = 0;
        // Drains every queued started intent and counts those for the home; exactly one must be
        // found.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            homes += next.getComponent().getClassName().equals(MultiHomeScreenActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(1, homes);
    }

    @Test
    public void backFromTheStoreWithoutUpdatingTheUpdateIsOfferedAgain() throws Exception {
        rule.session.makUserLoggedIn(true);
        // show_dialog true in app_version makes the splash show the update dialog.
        configuration(data -> data.getAsJsonObject("app_version").addProperty("show_dialog", true));
        ActivityController<MultiServiceSplashScreen> controller = Robolectric.buildActivity(MultiServiceSplashScreen.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leaves for the store, seen as a started ACTION_VIEW intent.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> {
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });

        // Returning without updating runs the full pause, stop, restart, start, resume cycle,
        // which must show a new dialog, not the first one.
        controller.pause().stop().restart().start().resume();
        await(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLanguageChosenOnTheIntroShowsOnTheIntroAndLogIn() throws Exception {
        rule.session.makUserLoggedIn(false);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.spinnerLanugage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("fr", rule.session.getLanguage());
        assertEquals(MultiServiceSplashScreen.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The loop condition itself consumes each remaining started intent until none is left.
        while (shadowOf(intro).getNextStartedActivity() != null) {
            // what else the intro asked for (its permission request)
        }

        // A fresh splash, still signed out, goes to the intro again; that intro, and the log-in
        // screen opened from its log-in button, both show the French label.
        assertEquals(IntroActivity.class.getName(), next());
        IntroActivity french = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals("Se connecter", ((TextView) french.findViewById(R.id.login_text)).getText().toString());
        french.findViewById(R.id.llLogin).performClick();
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, shadowOf(french).getNextStartedActivity()).setup().get();
        assertEquals("Se connecter", ((TextView) login.findViewById(R.id.login_text)).getText().toString());
    }
}
