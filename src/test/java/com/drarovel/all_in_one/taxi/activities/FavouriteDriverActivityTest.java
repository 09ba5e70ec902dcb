/*
 * Tests the favourite-driver list, which loads two drivers from the backend into a placeholder
 * view. Tapping remove on a row deletes that driver on the backend and drops the row. The
 * empty-list notice nofav is shown only once no rows remain. The second test taps both rows before
 * either answer arrives and checks that the list still ends empty.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.FareAndFavouritesEndpoints;

@RunWith(RobolectricTestRunner.class)
public class FavouriteDriverActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void favouriteDriversAreListedAndRemovedUntilNoneIsLeft() throws Exception {
        FavouriteDriverActivity screen = Robolectric.buildActivity(FavouriteDriverActivity.class).setup().get();
        // The backend holds two favourite drivers, so both rows must be there before any checks.
        await(() -> screen.placeholder.getViewResolverCount() == 2);
        FavouriteDriverActivity.HolderFavouriteDriver first = (FavouriteDriverActivity.HolderFavouriteDriver) screen.placeholder.getViewResolverAtPosition(0);
        assertEquals("Kofi Boateng", first.driver_name.getText().toString());
        assertEquals(View.GONE, screen.nofav.getVisibility());

        screen.placeholder.getChildAt(0).findViewById(R.id.remove).performClick();
        await(() -> screen.placeholder.getViewResolverCount() == 1);
        // After the first removal, the backend no longer has an entry for driver 11.
        assertNull(FareAndFavouritesEndpoints.entry("favourite_drivers", "driver_id", "11"));
        assertEquals(View.GONE, screen.nofav.getVisibility());

        screen.placeholder.getChildAt(0).findViewById(R.id.remove).performClick();
        // Removing the last row shows nofav, and the resolver count confirms that no row remains.
        await(() -> screen.nofav.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.placeholder.getViewResolverCount());
    }

    @Test
    public void twoDriversRemovedBeforeTheFirstAnswerBothLeaveTheList() throws Exception {
        FavouriteDriverActivity screen = Robolectric.buildActivity(FavouriteDriverActivity.class).setup().get();
        await(() -> screen.placeholder.getViewResolverCount() == 2);
        // Both rows are tapped back to back, before either removal has been answered by the
        // backend.
        screen.placeholder.getChildAt(0).findViewById(R.id.remove).performClick();
        screen.placeholder.getChildAt(1).findViewById(R.id.remove).performClick();
        await(() -> screen.nofav.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.placeholder.getViewResolverCount());
    }
}
