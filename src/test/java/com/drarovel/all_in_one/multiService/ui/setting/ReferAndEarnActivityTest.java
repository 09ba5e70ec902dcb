/*
 * Opens the refer screen and waits for the share button to show, which happens once the user's
 * code has loaded. Tapping share starts a chooser whose wrapped send intent carries text ending in
 * the code.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void showsTheUsersCodeAndSharesItWithTheOffer() throws Exception {
        ReferAndEarnActivity activity = Robolectric.setupActivity(ReferAndEarnActivity.class);
        View share = activity.findViewById(R.id.refer_share);
        // The share button is shown only once the code has loaded, so its visibility is the thing
        // to wait on.
        await(() -> share.getVisibility() == View.VISIBLE);
        assertEquals("ASHA10", ((TextView) activity.findViewById(R.id.refer_code)).getText().toString());

        share.performClick();
        // The started intent is a chooser, and the actual send intent sits in its EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Only the ending of the text is checked, and it holds the code.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("Sign up with my code ASHA10"));
    }
}
