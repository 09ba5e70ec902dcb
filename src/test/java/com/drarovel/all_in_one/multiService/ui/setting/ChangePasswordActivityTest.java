/*
 * Tests the change-password screen against the backend rule. submit builds a fresh screen, fills
 * the old, new and confirm fields and taps done without waiting. Checks made on the device are
 * asserted at once, while backend answers are awaited. The last test turns on encrypted passwords
 * through the start configuration and session keys.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * A new activity per call, so fields and finishing state never carry over between attempts.
     */
    private ChangePasswordActivity submit(String old, String newPassword, String confirm) {
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.edtOPass)).setText(old);
        ((EditText) activity.findViewById(R.id.edtNPass)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.edtCPass)).setText(confirm);
        activity.findViewById(R.id.llDoneChangePassword).performClick();
        return activity;
    }

    @Test
    public void changesThePasswordHeldByTheBackendAndCloses() throws Exception {
        // The backend's stored old password is accepted, the screen finishes, and the success
        // toast shows.
        ChangePasswordActivity activity = submit("secret123", "newpass1", "newpass1");
        await(activity::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // The old password is now the new one.
        ChangePasswordActivity again = submit("secret123", "other", "other");
        // Repeating the first old password is now refused by the backend, and the screen stays
        // open.
        await(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void mismatchAndEmptyFieldsAreRefusedOnTheDevice() {
        // Asserted without awaiting, so a mismatch is caught before any request is sent.
        ChangePasswordActivity mismatch = submit("secret123", "newpass1", "newpass2");
        assertEquals(mismatch.getString(R.string.password_doesnt_match), ShadowToast.getTextOfLatestToast());
        assertFalse(mismatch.isFinishing());

        // An empty old password is refused the same way.
        ChangePasswordActivity empty = submit("", "newpass1", "newpass1");
        assertEquals(empty.getString(R.string.required_field_missing), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void encryptedPasswordsAreSentWhenTheConfigurationSaysSo() throws Exception {
        // Turns on the encrypt flag in the stored start configuration.
        StartConfig.store(rule, "{\"data\":{\"general_config\":{\"encrypt_decrypt_configuration\":true}}}");
        // The session supplies the key and IV the screen uses once the flag is on.
        rule.session.setSecretKey("0123456789abcdef");
        rule.session.setIv("fedcba9876543210");
        // The backend holds plain passwords, so an encrypted old password does not match it.
        ChangePasswordActivity activity = submit("secret123", "newpass1", "newpass1");
        await(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal.
        assertTrue(!activity.isFinishing());
    }
}
