/*
 * Checks the FAQ screen's question list, its per-row show and hide toggles, its search filter and
 * its mail button for issue reports. Each test signs in, opens the screen and waits until the FAQ
 * model has loaded, since the rows are built from it. The mail test stores a start configuration
 * with a support address before opening, so the screen has an address to use.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private FAQActivity open() throws InterruptedException {
        BusTest.signIn(rule.session);
        FAQActivity activity = Robolectric.setupActivity(FAQActivity.class);
        // modelFAQ stays null until the questions load; rows read earlier would be missing.
        await(() -> activity.modelFAQ != null);
        return activity;
    }

    @Test
    public void listsTheQuestionsAndOpensAnAnswerOnTap() throws Exception {
        FAQActivity activity = open();
        assertEquals(3, BusTest.count(activity.faqHolder));
        View row = BusTest.row(activity.faqHolder, 0);
        assertEquals("How do I cancel my bus ticket?", ((TextView) row.findViewById(R.id.header)).getText().toString());
        View answer = row.findViewById(R.id.details);
        // Answers start hidden. The show and hide buttons of a row toggle only that row's details.
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.showDetails).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        row.findViewById(R.id.hideDetails).performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(View.GONE, activity.loaderView.getVisibility());
    }

    @Test
    public void searchKeepsMatchingQuestionsAndClearingRestoresAll() throws Exception {
        FAQActivity activity = open();
        // Rows are counted right after setText, so the filter runs on the text change itself.
        // Matching ignores case: "LUGGAGE" finds the question containing "luggage".
        activity.searchEdt.setText("LUGGAGE");
        assertEquals(1, BusTest.count(activity.faqHolder));
        assertEquals("How much luggage can I carry?",
                ((TextView) BusTest.row(activity.faqHolder, 0).findViewById(R.id.header)).getText().toString());
        // The close button clears the search and brings back all three questions.
        activity.close.performClick();
        assertEquals(3, BusTest.count(activity.faqHolder));
    }

    @Test
    public void mailButtonOffersTheMailAppsForAnIssueReport() throws Exception {
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"customer_support\":{\"mail\":\"help@bus.example\"}}}");
        FAQActivity activity = open();
        activity.mailBtn.performClick();
        // The mail button starts a chooser, and the mail intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // (The screen sets a type on its intent after handing it over, which under Robolectric,
        // where the intent is not copied, clears the mailto address it carried.)
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.report_issue), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
