/*
 * Tests SaveAddressActivity, the address chooser for a carpool end. It lists three saved addresses
 * from the backend, searches places after a one-second pause, keeps recent picks in the session,
 * and hands off to the map picker. open builds the screen and waits for the saved rows; search
 * types and advances the clock. Both are static so other tests can reuse them. A "for" of "0"
 * returns the pick and finishes, while "1" only records it. The "from" extra picks the result key,
 * as the tests assert.
 */
package com.drarovel.all_in_one.carpooling.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.CONFIG;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.awaitRows;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.ModelRecentSearch;
import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.PlaceHolderView;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SaveAddressActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        // Stores the shared start configuration and the two theme colours before each screen is
        // built.
        StartConfig.store(rule, CONFIG);
        rule.session.setSecondaryColor("#0D47A1");
        rule.session.setColorLighter("#BBDEFB");
    }

    /**
     * Builds the screen at a fixed position given as LAT and LANG strings, then waits for the
     * three saved addresses the fake backend returns.
     */
    static SaveAddressActivity open(String forWhat, String from) throws Exception {
        SaveAddressActivity screen = Robolectric.buildActivity(SaveAddressActivity.class, new Intent()
                .putExtra("for", forWhat).putExtra("from", from).putExtra("LAT", "5.6037").putExtra("LANG", "-0.1870")
                .putExtra("user_bearing", "0")).setup().get();
        awaitRows(screen.findViewById(R.id.address_type), 3);
        return screen;
    }

    /** Types the text and lets the one-second pause pass, then waits for this many suggestions. */
    public static void search(Activity screen, int searchId, int listId, String text, int rows) throws Exception {
        ((EditText) screen.findViewById(searchId)).setText(text);
        // Advancing the main looper clock by 1000 ms passes the one-second typing pause, so the
        // search for the new text is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        awaitRows(screen.findViewById(listId), rows);
    }

    /**
     * Scans the rows by their tv_address_type text and fails with an AssertionError naming the
     * address when none matches.
     */
    private static View saved(PlaceHolderView list, String address) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_address_type);
            if (address.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no saved address " + address);
    }

    @Test
    public void aSavedAddressIsDeletedAndAnotherReturnedAsThePickup() throws Exception {
        SaveAddressActivity screen = open("0", "pickup");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.home_type).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recentLocationtext).getVisibility());
        PlaceHolderView saved = screen.findViewById(R.id.address_type);

        // The delete icon on one row leaves two saved addresses once the list reloads.
        saved(saved, "Accra Mall, Spintex Road, Accra, Ghana").findViewById(R.id.img_dlt).performClick();
        awaitRows(saved, 2);

        // A plain tap on another row returns it and finishes, because "for" is "0"; its
        // coordinates come back as strings.
        saved(saved, "Independence Avenue, Ridge, Accra, Ghana").performClick();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Independence Avenue, Ridge, Accra, Ghana", result.getStringExtra("pick_point"));
        assertEquals("5.5600", result.getStringExtra("lat"));
        assertEquals("-0.1980", result.getStringExtra("lng"));
    }

    @Test
    public void aSearchedPlaceIsLookedUpReturnedAsTheDropAndKeptAsRecent() throws Exception {
        SaveAddressActivity screen = open("0", "dropoff");
        // "ma" is expected to give no suggestions, and "makola" one.
        search(screen, R.id.search_address, R.id.location_search_address, "ma", 0);
        search(screen, R.id.search_address, R.id.location_search_address, "makola", 1);

        row(screen.findViewById(R.id.location_search_address), "Makola Market").findViewById(R.id.click).performClick();
        await(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        // Opened for "dropoff", the result carries only "drop_point", and the pick is also stored
        // as a recent place of type "5".
        assertNull(result.getStringExtra("pick_point"));
        assertTrue(result.getStringExtra("drop_point").startsWith("Makola Market"));
        List<ModelRecentSearch> recent = rule.session.getRecentPlace();
        assertEquals(1, recent.size());
        assertEquals("Makola Market", recent.get(0).getAddress_name());
        assertEquals(result.getStringExtra("lat"), recent.get(0).getLatitude());
        assertEquals("5", recent.get(0).getType());
    }

    @Test
    public void recentPlacesGrowToSixWithoutRepeatsThenStartOver() throws Exception {
        // Five ordinary places plus a sixth, "MAKOLA MARKET" in capitals, which is used later to
        // check duplicates that differ only in case.
        List<ModelRecentSearch> places = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            places.add(new ModelRecentSearch("Place " + i, "Street " + i, "5.6", "-0.1", "5.6", "5"));
        }
        places.add(new ModelRecentSearch("MAKOLA MARKET", "Old entry", "5.5", "-0.2", "5.5", "5"));
        // The five ordinary places only, so the recent list starts with five rows.
        rule.session.setRecentPlace(places.subList(0, 5));
        // Opened only to keep places ("for" 1): a pick is recorded and the screen stays open.
        SaveAddressActivity screen = open("1", "pickup");
        assertEquals(5, ((PlaceHolderView) screen.findViewById(R.id.recent_locations_holder_view)).getViewResolverCount());

        search(screen, R.id.search_address, R.id.location_search_address, "makola", 1);
        row(screen.findViewById(R.id.location_search_address), "Makola Market").findViewById(R.id.click).performClick();
        // A new name is added: five becomes six, and with "for" set to "1" the screen stays open.
        await(() -> rule.session.getRecentPlace().size() == 6);
        assertFalse(screen.isFinishing());

        // A name already there, in any case, is not added again. The lookup's answer is awaited, so
        // that it is not taken for the next step's.
        rule.session.setRecentPlace(places.subList(1, 6));
        screen = open("1", "pickup");
        search(screen, R.id.search_address, R.id.location_search_address, "makola", 1);
        // Wraps the place-details endpoint to count calls while answering through the original
        // handler, so the responses stay the same.
        BackendServer.Endpoint details = rule.backend.endpoint("maps/api/place/details/json");
        AtomicInteger lookups = new AtomicInteger();
        rule.backend.on("maps/api/place/details/json", (params, user) -> {
            lookups.incrementAndGet();
            return details.answer(params, user);
        });
        row(screen.findViewById(R.id.location_search_address), "Makola Market").findViewById(R.id.click).performClick();
        // Waits for exactly one lookup and more than 500 ms of backend silence, so the pick is
        // fully handled before the list is read.
        await(() -> lookups.get() == 1 && rule.backend.quietMillis() > 500);
        assertEquals(5, rule.session.getRecentPlace().size());
        // The old entry is kept with its own description; nothing is appended or replaced.
        assertEquals("Old entry", rule.session.getRecentPlace().get(4).getAddress_description());

        // More than five: the list starts over with the new place.
        rule.session.setRecentPlace(places.subList(0, 5));
        // The session gets the five places and then two more through addRecentPlace; after the
        // next pick a single entry, the new place, is expected.
        rule.session.addRecentPlace(new ModelRecentSearch("Place 9", "Street 9", "5.6", "-0.1", "5.6", "5"));
        rule.session.addRecentPlace(new ModelRecentSearch("Place 10", "Street 10", "5.6", "-0.1", "5.6", "5"));
        screen = open("1", "pickup");
        search(screen, R.id.search_address, R.id.location_search_address, "makola", 1);
        row(screen.findViewById(R.id.location_search_address), "Makola Market").findViewById(R.id.click).performClick();
        await(() -> rule.session.getRecentPlace().size() == 1);
        assertEquals("Makola Market", rule.session.getRecentPlace().get(0).getAddress_name());
    }

    @Test
    public void theMapPickerAnswersOnlyForThisScreensEnd() throws Exception {
        SaveAddressActivity screen = open("0", "dropoff");
        screen.findViewById(R.id.map_icon).performClick();
        // The map icon starts LocationSelectionActivity, passing this screen's "from" value.
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationSelectionActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("dropoff", map.getStringExtra("from"));

        // A cancelled result and an OK result carrying only "pick_point" both leave this dropoff
        // screen open; only "drop_point" finishes it and passes name and coordinates through.
        shadowOf(screen).receiveResult(map, Activity.RESULT_CANCELED, null);
        shadowOf(screen).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("pick_point", "Accra Mall").putExtra("lat", "5.622").putExtra("lng", "-0.1733"));
        assertFalse(screen.isFinishing());

        shadowOf(screen).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("drop_point", "Accra Mall").putExtra("lat", "5.622").putExtra("lng", "-0.1733"));
        assertTrue(screen.isFinishing());
        assertEquals("Accra Mall", shadowOf(screen).getResultIntent().getStringExtra("drop_point"));
        assertEquals("5.622", shadowOf(screen).getResultIntent().getStringExtra("lat"));
    }

    @Test
    public void reloadingTheSavedAddressesListsEachOnce() throws Exception {
        SaveAddressActivity screen = open("0", "pickup");
        PlaceHolderView saved = screen.findViewById(R.id.address_type);
        // Wraps the saved-address endpoint to count reloads while answering as before.
        BackendServer.Endpoint addresses = rule.backend.endpoint("api/user/get-address");
        AtomicInteger reloads = new AtomicInteger();
        rule.backend.on("api/user/get-address", (params, user) -> {
            reloads.incrementAndGet();
            return addresses.answer(params, user);
        });

        saved(saved, "Accra Mall, Spintex Road, Accra, Ghana").findViewById(R.id.img_edit).performClick();
        // Editing one address triggers one reload; after it the list must still show three rows,
        // not the old rows plus the reloaded ones.
        await(() -> reloads.get() == 1 && rule.backend.quietMillis() > 500);
        awaitRows(saved, 3);
        assertEquals(3, saved.getViewResolverCount());
    }
}
