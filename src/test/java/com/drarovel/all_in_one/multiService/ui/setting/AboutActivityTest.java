/*
 * Opens the about screen with different extras and waits for what the backend returns. A "from"
 * value picks a page: one is HTML text shown in a scrolling text view, another is a URL loaded
 * into the web view with the scroll view hidden. With dynamic navigation enabled in the stored
 * start configuration, the page slug and title come from the "Value" and "name" extras instead.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Builds and fully sets up the screen from the given intent.
     */
    private AboutActivity open(Intent intent) {
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheHtmlPageOfTheSlug() throws Exception {
        // "from" set to "2" gives the privacy page, and its text arrives after the request, hence
        // the await.
        AboutActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("from", "2"));
        TextView text = activity.findViewById(R.id.abouustextv);
        await(() -> text.getText().toString().contains("We keep your data"));
        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void aUrlPageOpensInTheWebView() throws Exception {
        // "from" set to "9" gives a page backed by a URL: the web view is shown with that address
        // loaded, and the scroll view is hidden.
        AboutActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("from", "9"));
        WebView web = activity.findViewById(R.id.web_view);
        await(() -> web.getVisibility() == View.VISIBLE);
        assertEquals("https://help.example/center", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_view).getVisibility());
    }

    @Test
    public void dynamicNavigationAsksForTheSlugAndTitlePassedIn() throws Exception {
        // The stored configuration enables dynamic navigation, so the screen uses the extras below
        // for slug and title.
        StartConfig.store(rule, "{\"data\":{\"dynamic_navigation_drawer_enable\":true}}");
        AboutActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)
                .putExtra("Value", "refund_policy").putExtra("name", "Refunds"));
        TextView text = activity.findViewById(R.id.abouustextv);
        await(() -> text.getText().toString().contains("refunded to the wallet"));
        assertEquals("Refunds", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
    }
}
