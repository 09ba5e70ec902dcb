/*
 * Smoke-checks screens that have little logic by starting each one through Robolectric's full
 * lifecycle and looking up a view. A non-null lookup shows that onCreate ran without throwing and
 * set the expected content view. A second test checks the image viewer's bar colour and its back
 * button.
 */
package com.drarovel.all_in_one.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.activities.NotificationActivity;
import com.drarovel.all_in_one.taxi.activities.IntroductionScreen;
import com.drarovel.all_in_one.taxi.activities.LoginActivityNew;
import com.drarovel.all_in_one.taxi.activities.NoInternetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void eachSimpleScreenOpensOnItsLayout() {
        assertNotNull(Robolectric.setupActivity(NoInternetActivity.class).findViewById(R.id.retry));
        // android.R.id.content exists for any activity whose window is set up, so for these two
        // screens the check only proves that creation succeeded.
        assertNotNull(Robolectric.setupActivity(IntroductionScreen.class).findViewById(android.R.id.content));
        assertNotNull(Robolectric.setupActivity(NotificationActivity.class).findViewById(android.R.id.content));
        // onCreate hands the bound map image to Glide, which refuses a null view.
        assertNotNull(Robolectric.setupActivity(LoginActivityNew.class).findViewById(R.id.mapImage));
    }

    @Test
    public void imageViewerShowsItsBarInThePrimaryColourAndClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleImageViewerActivity.class)
                .putExtra("IMAGE", "file:///nonexistent.png");
        SingleImageViewerActivity activity = Robolectric.buildActivity(SingleImageViewerActivity.class, intent).setup().get();
        // The bar's background must be a ColorDrawable, or the cast fails before the colour is
        // compared.
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) activity.Top_linear_layout.getBackground()).getColor());
        activity.bck.performClick();
        assertTrue(activity.isFinishing());
    }
}
