/*
 * Checks the demo log-in from a signed-out start. A tap with empty fields must only toast. After a
 * country code, name and phone are filled in, the screen must start the home with a demo flag and
 * leave the session signed in. The backend must hold an account for the joined number, with the
 * given name and the session's token.
 */
package com.drarovel.all_in_one.multiService.ui.demo;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.google.gson.JsonElement;
import com.hbb20.CountryCodePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J5: the demo log-in makes the demo account of the phone number and signs it in and opens the home. */
@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void demoLogInSignsInTheDemoAccountOfThePhone() throws Exception {
        // An empty token makes the session start signed out.
        rule.session.setAccessToken("");
        // Stores the default start configuration unchanged.
        StartConfig.store(rule, config -> { });
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        demo.findViewById(R.id.demobutton).performClick();
        assertEquals(demo.getString(R.string.please_enter_your_phone), ShadowToast.getTextOfLatestToast());
        // Runs what the first tap left on the main looper before the fields are filled in.
        shadowOf(Looper.getMainLooper()).idle();

        ((CountryCodePicker) demo.findViewById(R.id.country_code)).setCountryForPhoneCode(233);
        ((EditText) demo.findViewById(R.id.demo_namel)).setText("Ama");
        ((EditText) demo.findViewById(R.id.demo_phone)).setText("244000111");
        demo.findViewById(R.id.demobutton).performClick();
        // Polling with peek leaves the intent in place, so the next line can take it.
        await(() -> shadowOf(demo).peekNextStartedActivity() != null);
        Intent home = shadowOf(demo).getNextStartedActivity();
        assertEquals(MultiHomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("DEMO_LOGIN"));
        assertEquals(true, rule.session.isLoggedIn());
        JsonElement account = null;
        // The account is found by code 233 joined with the typed number; the last match wins, and
        // if none matches, the lookups below fail with a null pointer instead of an assertion.
        for (JsonElement each : rule.backend.state().getAsJsonArray("users")) {
            if ("+233244000111".equals(each.getAsJsonObject().get("phone").getAsString())) {
                account = each;
            }
        }
        assertEquals("Ama", account.getAsJsonObject().get("first_name").getAsString());
        assertEquals(rule.session.getAccessToken(), account.getAsJsonObject().get("access_token").getAsString());
    }
}
