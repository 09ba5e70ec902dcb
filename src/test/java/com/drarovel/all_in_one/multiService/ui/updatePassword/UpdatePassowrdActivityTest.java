/*
 * Drives the password-update screen under Robolectric against the backend that BackendRule
 * supplies, and checks a successful change, a refusal from the backend and two refusals on the
 * device. submit builds the activity with the phone-verifier extras, fills both password fields
 * and clicks save. password() reads the stored password straight from the backend state, so each
 * test can compare it with the seeded "secret123" or with the new value. Tests that reach the
 * backend poll with await because its answer is not there yet when performClick returns; the
 * device-side refusals are asserted right after the click.
 */
package com.drarovel.all_in_one.multiService.ui.updatePassword;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePassowrdActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opened as the log-in screen opens it once the phone's code was verified. */
    private UpdatePassowrdActivity submit(String phone, String password, String confirm) {
        // The extras repeat the phone-verification path: mode "PHONE" plus the number whose
        // account is to change.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePassowrdActivity.class)
                .putExtra("VERIFIER_MODE", "PHONE").putExtra("PHONE", phone);
        UpdatePassowrdActivity activity = Robolectric.buildActivity(UpdatePassowrdActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.update_password)).setText(password);
        ((EditText) activity.findViewById(R.id.update_password_confirm)).setText(confirm);
        activity.findViewById(R.id.update_password_save).performClick();
        return activity;
    }

    private String password() {
        // Reads only users[0], so these assertions hold only while the phone under test belongs to
        // the first seeded user.
        return rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString();
    }

    @Test
    public void setsThePasswordOfThePhonesAccountAndCloses() throws Exception {
        UpdatePassowrdActivity activity = submit("+233201234567", "fresh-pass", "fresh-pass");
        await(activity::isFinishing);
        assertEquals("fresh-pass", password());
        assertEquals(activity.getString(R.string.password_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownPhoneKeepsTheScreenWithTheBackendsMessage() throws Exception {
        UpdatePassowrdActivity activity = submit("+233209999999", "fresh-pass", "fresh-pass");
        // The message is matched literally because it is the backend's text, not a string
        // resource.
        await(() -> "No account has this phone number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("secret123", password());
    }

    @Test
    public void mismatchedOrShortPasswordsAreRefusedOnTheDevice() {
        // The confirmation differs by one dropped character, which is enough for the mismatch
        // toast.
        UpdatePassowrdActivity mismatch = submit("+233201234567", "fresh-pass", "fresh-pas");
        assertEquals(mismatch.getString(R.string.password_doesnt_match), ShadowToast.getTextOfLatestToast());
        // Three characters trigger the too-short refusal even though both fields match.
        UpdatePassowrdActivity shortOne = submit("+233201234567", "abc", "abc");
        assertEquals(shortOne.getString(R.string.password_too_short), ShadowToast.getTextOfLatestToast());
        assertFalse(shortOne.isFinishing());
        // Neither refusal changed the stored password.
        assertEquals("secret123", password());
    }
}
