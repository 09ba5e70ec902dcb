/*
 * Checks the photo pager opened with the extras a review's photo uses: a selected position and the
 * list of image URIs. The arrows move the pager one page at a time and stop at either end, and a
 * one-photo list hides both arrows.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {
    /** Opened as a review's photo opens it: the review's photos and the one tapped. */
    private static PhotoViewerActivity open(int position, String... photos) {
        // ArrayList is Serializable, so the list goes through putExtra's Serializable overload.
        Intent intent = new Intent().putExtra("selected_position", position)
                .putExtra("images_list", new ArrayList<>(Arrays.asList(photos)));
        return Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnTheTappedPhotoAndTheArrowsStepWithinTheList() {
        PhotoViewerActivity activity = open(1, "file:///a.jpg", "file:///b.jpg", "file:///c.jpg");
        assertEquals(3, activity.viewpager_photos.getAdapter().getCount());
        assertEquals(1, activity.viewpager_photos.getCurrentItem());
        activity.arrow_right.performClick();
        assertEquals(2, activity.viewpager_photos.getCurrentItem());
        // Starting at page 1 of 3, the first right tap lands on page 2, the last one, and this
        // second tap leaves it there.
        activity.arrow_right.performClick();
        assertEquals(2, activity.viewpager_photos.getCurrentItem());
        activity.arrow_left.performClick();
        // Two left taps from page 2 reach page 0.
        activity.arrow_left.performClick();
        assertEquals(0, activity.viewpager_photos.getCurrentItem());
    }

    @Test
    public void aSinglePhotoShowsNoArrows() {
        PhotoViewerActivity activity = open(0, "file:///a.jpg");
        assertEquals(View.INVISIBLE, activity.arrow_left.getVisibility());
        assertEquals(View.INVISIBLE, activity.arrow_right.getVisibility());
    }
}
