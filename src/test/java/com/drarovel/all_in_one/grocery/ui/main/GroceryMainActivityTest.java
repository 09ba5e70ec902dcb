/*
 * Robolectric tests for the grocery home and its store search. A class-wide Geocoder shadow makes
 * every reverse lookup return "Kenyatta Avenue 12". openHome places the device at Nairobi's
 * coordinates, starts the home for segment 4 and polls, through the shared row helper, until Green
 * Basket is listed. The first test checks the address header and both stores, then builds the
 * search screen from the intent the search tap started and types a query. The second test shrinks
 * the list viewport and scrolls to the end, so that the progress bar shows while the next page
 * loads and hides afterwards.
 */
package com.drarovel.all_in_one.grocery.ui.main;

import static com.drarovel.all_in_one.grocery.GroceryShoppingTest.list;
import static com.drarovel.all_in_one.grocery.GroceryShoppingTest.row;
import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.grocery.ui.search.SearchGroceryActivity;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** J29: the grocery home lists the stores around the device; the store search finds them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroceryMainActivityTest.KenyattaGeocoder.class)
public class GroceryMainActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** The device's geocoder: every place is Kenyatta Avenue 12. */
    @Implements(Geocoder.class)
    public static class KenyattaGeocoder {
        /**
         * The coordinates and maxResults are ignored, so every lookup yields the same single
         * address, which the first test reads from txt_address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Kenyatta Avenue 12");
            return Collections.singletonList(address);
        }
    }

    /** Opens the grocery home in Nairobi and waits for its stores. */
    private static GroceryMainActivity openHome() throws Exception {
        // Called before the activity is built, so the position is in place when the home starts.
        TaxiNewTest.at(-1.2921, 36.8219);
        // Unlike the favourites screen, this screen gets segment_id as an int extra.
        GroceryMainActivity home = Robolectric.buildActivity(GroceryMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroceryMainActivity.class).putExtra("segment_id", 4)).setup().get();
        await(() -> row(home, R.id.rv_list, R.id.txt_store, "Green Basket") != null);
        return home;
    }

    @Test
    public void theHomeListsTheStoresAroundTheDeviceAndSearchFindsThem() throws Exception {
        GroceryMainActivity home = openHome();
        assertEquals("Kenyatta Avenue 12", ((TextView) home.findViewById(R.id.txt_address)).getText().toString());
        assertNotNull(row(home, R.id.rv_list, R.id.txt_store, "Corner Pharmacy"));

        // The search tap starts its activity synchronously, so the intent can be taken without
        // polling.
        home.findViewById(R.id.llout_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        // Robolectric records started activities without running them, so the search screen is
        // built here from the captured intent.
        SearchGroceryActivity searching = Robolectric.buildActivity(SearchGroceryActivity.class, search).setup().get();
        ((TextView) searching.findViewById(R.id.edit_text)).setText("milk");
        await(() -> row(searching, R.id.rv_list, R.id.txt_store, "Green Basket") != null);
        // Exactly one row means "milk" matches Green Basket and not Corner Pharmacy.
        assertEquals(1, list(searching, R.id.rv_list).getChildCount());
    }

    @Test
    public void scrollingToTheEndOfTheHomeLoadsTheNextPageAndHidesTheProgress() throws Exception {
        GroceryMainActivity home = openHome();
        RecyclerView stores = home.findViewById(R.id.rv_list);
        // A 300-pixel-high viewport keeps the last store off screen, so the large scroll that
        // follows has to move the list and reach its end.
        stores.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        stores.layout(0, 0, 1080, 300);

        // Scrolling down to the last store asks for the next page (the stand-in's second page is empty).
        stores.scrollBy(0, 5000);
        // Checked straight after the scroll, which shows that the page request turns the bar on
        // synchronously.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progress_bar).getVisibility());
        await(() -> home.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // The rows from the first page remain after the empty second page has loaded.
        assertNotNull(row(home, R.id.rv_list, R.id.txt_store, "Corner Pharmacy"));
    }
}
