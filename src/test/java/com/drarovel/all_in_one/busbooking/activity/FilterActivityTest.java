/*
 * Checks that the filter screen restores the choices it is opened with and returns the changed
 * choices as its result. The caller passes flags as ints, prices as strings, the checked sort
 * button id and a list of amenity ids. The result sends flags and prices back as strings, the form
 * the search results screen reads. Each open waits for the four amenity rows, since the amenity
 * check marks are applied to those rows.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opened as the search results open it: the filter chosen so far. */
    private FilterActivity open(int isAc, int sortById, Integer... amenities) throws Exception {
        BusTest.signIn(rule.session);
        // SORTBY is empty and prices run from 100 to 300, so a price range the test leaves alone
        // comes back as "100" and "300".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra("SORTBY", "").putExtra("MIN_PRICE", "100").putExtra("MAX_PRICE", "300")
                .putExtra("MIN_DISCOUNT", "0").putExtra("MAX_DISCOUNT", "0").putExtra("IS_AC", isAc)
                .putExtra("IS_NON_AC", 0).putExtra("SORT_BY_ID", sortById).putExtra("IS_SEATER", 0)
                .putExtra("BUS_AMENITIES", new ArrayList<>(Arrays.asList(amenities))).putExtra("IS_SLEEPER", 0);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        await(() -> BusTest.count(activity.featureHolder) == 4);
        return activity;
    }

    /**
     * Returns the check box of the amenity row at the given position.
     */
    private static CheckBox amenity(FilterActivity activity, int position) {
        return (CheckBox) BusTest.row(activity.featureHolder, position).findViewById(R.id.checkbox);
    }

    @Test
    public void restoresTheFilterAndReturnsItAsChanged() throws Exception {
        // Opens with AC on, no sort button and amenity id 2 checked. Id 2 shows as row 1,
        // "Charging point", and row 0 is id 1, as the returned list below confirms.
        FilterActivity activity = open(1, 0, 2);
        assertEquals("Charging point", ((TextView) BusTest.row(activity.featureHolder, 1).findViewById(R.id.name)).getText().toString());
        assertTrue(amenity(activity, 1).isChecked());
        assertFalse(amenity(activity, 0).isChecked());
        // The upper end of the price bar is restored from MAX_PRICE.
        assertEquals(300, activity.price_range_seekbar.getCurrentMaxValue());

        // These taps end with non-AC on and AC off, which come back as IS_AC "0" and IS_NON_AC
        // "1".
        activity.nonacIV.performClick();
        activity.acIV.performClick();
        activity.rb1.performClick();
        // Row 0 (id 1) becomes checked and row 1 (id 2) unchecked, so the returned amenity list
        // holds only 1.
        amenity(activity, 0).performClick();
        amenity(activity, 1).performClick();
        // The value set on the discount bar comes back as MIN_DISCOUNT.
        activity.discount_range_seekbar.setCurrentValue(10);
        activity.applyFilterButton.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // rb1 is the price sort; it comes back both as the name "PRICE" and as its button id.
        assertEquals("PRICE", result.getStringExtra("SORTBY"));
        assertEquals(R.id.rb1, result.getIntExtra("SORT_BY_ID", 0));
        assertEquals("0", result.getStringExtra("IS_AC"));
        assertEquals("1", result.getStringExtra("IS_NON_AC"));
        assertEquals("100", result.getStringExtra("MIN_PRICE"));
        assertEquals("300", result.getStringExtra("MAX_PRICE"));
        assertEquals("10", result.getStringExtra("MIN_DISCOUNT"));
        assertEquals(Arrays.asList(1), result.getIntegerArrayListExtra("BUS_AMENITIES"));
    }

    @Test
    public void theSortChosenEarlierIsCheckedAndCityTripsHideTheBerthFilters() throws Exception {
        // Set before opening, so the screen is built for a city trip, where the sleeper and seater
        // toggles are hidden.
        rule.session.setServiceTypeBusBooking("INTRACITY");
        FilterActivity activity = open(0, R.id.rb3);
        // The sort button whose id arrived in SORT_BY_ID is checked on open.
        assertTrue(activity.rb3.isChecked());
        assertEquals(View.GONE, activity.sleeperIV.getVisibility());
        assertEquals(View.GONE, activity.seaterIV.getVisibility());
        // Back leaves without a result, so the result code is RESULT_CANCELED.
        activity.onBackClick.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
