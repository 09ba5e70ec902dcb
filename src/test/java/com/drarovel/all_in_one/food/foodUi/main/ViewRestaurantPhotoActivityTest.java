/*
 * Robolectric checks of the restaurant photo screen. open() starts it with an ImageURL extra, and
 * the WebView under R.id.image loads that URL but stays hidden until its client reports the page
 * finished. The close icon finishes the screen, and a load error swaps the page for about:blank
 * and shows a toast.
 */
package com.drarovel.all_in_one.food.foodUi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarovel.all_in_one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewRestaurantPhotoActivityTest {

    /**
     * Builds the activity and runs it through setup(), so the WebView has already been handed the
     * URL by the time a test reads it.
     */
    private ViewRestaurantPhotoActivity open() {
        return Robolectric.buildActivity(ViewRestaurantPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewRestaurantPhotoActivity.class)
                        .putExtra("ImageURL", "https://img.example/jollof.jpg")).setup().get();
    }

    @Test
    public void thePhotoShowsOnceLoadedAndTheCrossCloses() {
        ViewRestaurantPhotoActivity screen = open();
        WebView photo = screen.findViewById(R.id.image);
        assertEquals("https://img.example/jollof.jpg", shadowOf(photo).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, photo.getVisibility());
        // The page end is fired by hand through the client that the screen set on the WebView;
        // nothing really loads here, so visibility only changes at this call.
        shadowOf(photo).getWebViewClient().onPageFinished(photo, "https://img.example/jollof.jpg");
        assertEquals(View.VISIBLE, photo.getVisibility());

        screen.findViewById(R.id.closeIcon).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPhotoThatFailsIsClearedWithANotice() {
        ViewRestaurantPhotoActivity screen = open();
        WebView photo = screen.findViewById(R.id.image);
        WebViewClient client = shadowOf(photo).getWebViewClient();
        // Reports a host lookup failure for the same URL; the screen answers by loading
        // about:blank and toasting its cancel string.
        client.onReceivedError(photo, WebViewClient.ERROR_HOST_LOOKUP, "not found", "https://img.example/jollof.jpg");
        assertEquals("about:blank", shadowOf(photo).getLastLoadedUrl());
        assertEquals(screen.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
    }
}
