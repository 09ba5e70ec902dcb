/*
 * Robolectric tests for the favourite-stores screen, run against the backend held by the rule.
 * openFavourites marks stores 301 and 302 as favourites through the backend's save endpoint,
 * starts the screen with segment, coordinate and slug extras, and polls until a Corner Pharmacy
 * card exists. card lays the list out so that it creates its child views, then scans them for a
 * matching store title, and text reads one TextView from a card. The first test checks the card
 * contents and the intent a tap starts. The second test swaps in a latch-gated Geocoder to show
 * that a tap returns at once and that the intent is sent only after the address arrives.
 */
package com.drarovel.all_in_one.grocery.ui.main;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.grocery.HomeCategoryActivity;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.PlaceHolderView;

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
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** J29: the favourite grocery stores. */
@RunWith(RobolectricTestRunner.class)
public class Fav_StoreActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** The device's geocoder on a slow network: it answers "Moi Avenue 5" once the network lets it (at most 5 s). */
    @Implements(Geocoder.class)
    public static class SlowGeocoder {
        /**
         * Static because Robolectric creates the shadow instance itself. A test must assign a
         * fresh latch before the geocoder is called, as the slow-network test does; a null latch
         * makes getFromLocation throw.
         */
        static CountDownLatch network;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws InterruptedException {
            // The boolean result of await is ignored, so if nothing counts down within five
            // seconds the address is returned anyway.
            network.await(5, TimeUnit.SECONDS);
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Moi Avenue 5");
            return Collections.singletonList(address);
        }
    }

    /** Opens the favourite stores, Green Basket and Corner Pharmacy, in Nairobi. */
    private Fav_StoreActivity openFavourites() throws Exception {
        // The save endpoint is answered once per store id, 301 and then 302, with favourite "1"
        // and the first user in the backend state, before the screen first loads.
        JsonObject user = rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        for (String store : new String[]{"301", "302"}) {
            rule.backend.endpoint("api/user/save-favourite-business-segment").answer(Map.of("business_segment_id", store, "favourite", "1"), user);
        }
        // Every extra is a string, yet the first test reads segment_id back as the int 4, so the
        // screen converts it. The lat value, -1.2921, is the latitude that the slow-network test
        // expects in the address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fav_StoreActivity.class)
                .putExtra("segment_id", "4").putExtra("lat", "-1.2921").putExtra("longg", "36.8219").putExtra("SLUG", "GROCERY");
        Fav_StoreActivity screen = Robolectric.buildActivity(Fav_StoreActivity.class, intent).setup().get();
        // card returns null until the row has been bound, so this poll ends only once the
        // favourites have been listed.
        await(() -> card(screen.findViewById(R.id.fav_placeholder), "Corner Pharmacy") != null);
        return screen;
    }

    /**
     * The list creates child views only after measure and layout, so without this step
     * getChildCount stays 0. The fixed 1080 by 4000 pixel area is tall enough for both cards.
     * Returns null when no card's txt_store equals the title.
     */
    private static View card(PlaceHolderView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.txt_store))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View card, int id) {
        // Assumes that the card contains the id and that it is a TextView; otherwise the cast or
        // the call fails.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void theFavouriteStoresAreListedAndOneOpensItsCategories() throws Exception {
        Fav_StoreActivity screen = openFavourites();
        PlaceHolderView list = screen.findViewById(R.id.fav_placeholder);

        View basket = card(list, "Green Basket");
        // The store's styles come out joined by a comma with no space.
        assertEquals("Fruit,Dairy", text(basket, R.id.txt_store_style));
        assertEquals("4.5", text(basket, R.id.txt_store_rating));
        // The user stands at Green Basket.
        assertEquals("0.0 km", text(basket, R.id.txt_delivery_distance));
        // A store without a rating hides the rating, and an empty style list shows "-".
        View pharmacy = card(list, "Corner Pharmacy");
        assertEquals(View.GONE, pharmacy.findViewById(R.id.card_rating).getVisibility());
        assertEquals("-", text(pharmacy, R.id.txt_store_style));

        // The tap starts the next screen asynchronously, so the test polls with peek, which leaves
        // the intent in place, before getNextStartedActivity consumes it.
        basket.performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent categories = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeCategoryActivity.class.getName(), categories.getComponent().getClassName());
        // segment_id went in as the string "4" and comes out as an int. 301 is the id saved for
        // Green Basket. The slug arrives under the lower-case key "slug", although the screen
        // received it as "SLUG".
        assertEquals(4, categories.getIntExtra("segment_id", 0));
        assertEquals(301, categories.getIntExtra("business_segment_id", 0));
        assertEquals("GROCERY", categories.getStringExtra("slug"));
        assertEquals("Green Basket", categories.getStringExtra("title"));
    }

    @Test
    @Config(shadows = SlowGeocoder.class)
    public void aTapOnASlowNetworkLeavesTheScreenFreeAndOpensTheStoreWithTheAddressWhenTheGeocoderAnswers() throws Exception {
        // A new latch for each run, so the count-down left by an earlier test cannot release this
        // one.
        SlowGeocoder.network = new CountDownLatch(1);
        Fav_StoreActivity screen = openFavourites();

        // The tap comes back at once; the store waits for the geocoder.
        card(screen.findViewById(R.id.fav_placeholder), "Green Basket").performClick();
        // If the tap had waited for the geocoder on the main thread, the five-second timeout would
        // already have passed and an intent would be present here.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // Releasing the latch lets getFromLocation return "Moi Avenue 5", after which the screen
        // starts the categories screen.
        SlowGeocoder.network.countDown();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent categories = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeCategoryActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals(301, categories.getIntExtra("business_segment_id", 0));
        // The extra key is spelled "selected_addrees", exactly as the screen puts it.
        SelectedAddress address = (SelectedAddress) categories.getSerializableExtra("selected_addrees");
        assertNotNull(address);
        assertEquals("Moi Avenue 5", address.address);
        // The latitude is the one passed as the "lat" extra, compared within 1e-9.
        assertEquals(-1.2921, address.latitude, 1e-9);
    }
}
