/*
 * Tests the saved-address screens against the backend: listing, picking and deleting entries in
 * ViewListSavedAddress, adding one through PlacePickerActivity and SaveFavoriteAddress, and
 * replacing the Home entry with an autocomplete pick. CONFIG is stored before each test. openList
 * builds a fresh list screen and waits until its rows are laid out, so opening the list a second
 * time shows what the backend has kept. The public helpers row and awaitRows find a row by its
 * main text and wait for a given row count.
 */
package com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.activities.PlacePickerActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedAddressesTest {
    /**
     * The tests depend on two of these settings: with restrict_country_wise_searching false the
     * autocomplete intent carries no country extra, and under this configuration a two-letter
     * search in the picker lists nothing while a longer one lists results.
     */
    public static final String CONFIG = "{\"result\":\"1\",\"data\":{\"general_config\":{\"encrypt_decrypt_configuration\":false,"
            + "\"autocomplete_start\":3,\"restrict_country_wise_searching\":false},\"key_data\":{\"user_android_key\":\"test-key\"},"
            + "\"theme_cofig\":{\"font_config\":false},\"ride_config\":{\"total_distination\":3}}}";

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Runs before each test, so every screen built in it finds this configuration stored.
     */
    @Before
    public void config() {
        StartConfig.store(rule, CONFIG);
    }

    /** The row of a place list whose main text is this. */
    public static View row(PlaceHolderView list, String main) {
        // Only rows that are children, meaning laid out, are scanned; a row without a main_address
        // view is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.main_address);
            if (text != null && main.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Throwing instead of returning null makes a missing row fail with its name.
        throw new AssertionError("no row " + main);
    }

    /** Waits until the list shows this many rows, letting frames pass so it is laid out. */
    public static void awaitRows(PlaceHolderView list, int rows) throws Exception {
        // On each poll, a count that doesn't match requests a layout of the whole window, then the
        // main looper is moved on 50 ms so that layout and any posted work run; await retries
        // until the count matches.
        await(() -> {
            if (list.getChildCount() != rows) {
                list.getRootView().requestLayout();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getChildCount() == rows;
        });
    }

    private static String description(View row) {
        return ((TextView) row.findViewById(R.id.address_description)).getText().toString();
    }

    private ViewListSavedAddress openList() throws Exception {
        // BOOKING_TYPE and the pickup coordinates are what the screen receives; the picker test
        // later expects LATITUDE 5.6037 passed on from here.
        ViewListSavedAddress list = Robolectric.buildActivity(ViewListSavedAddress.class, new Intent()
                .putExtra("BOOKING_TYPE", "1").putExtra("PICK_LAT", "5.6037").putExtra("PICK_LNG", "-0.1870")).setup().get();
        PlaceHolderView rows = list.findViewById(R.id.place_holder_view);
        // First waits for items to be added, then for that many rows to be laid out; the count is
        // read after the first wait, so it is the number of loaded entries.
        await(() -> rows.getViewResolverCount() > 0);
        awaitRows(rows, rows.getViewResolverCount());
        return list;
    }

    @Test
    public void savedAddressesAreListedPickedAndDeleted() throws Exception {
        ViewListSavedAddress list = openList();
        PlaceHolderView rows = list.findViewById(R.id.place_holder_view);
        // Three entries are listed at the start, and the top view is shown.
        assertEquals(3, rows.getChildCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.top_view).getVisibility());
        assertEquals("House 12, Osu Badu Street, Airport West, Accra, Ghana", description(row(rows, "Home")));
        // An address saved without a category is named by its house, floor and building.
        View uncategorised = row(rows, "12 Tower Independence Avenue, Ridge, Accra, Ghana");
        // The delete control shows even on an entry saved without a category.
        assertEquals(View.VISIBLE, uncategorised.findViewById(R.id.delete_favorite_location).getVisibility());

        // Deleting Gym drops the list to two rows, which awaitRows waits for.
        row(rows, "Gym").findViewById(R.id.delete_favorite_location).performClick();
        awaitRows(rows, 2);

        // Tapping an entry's main layout returns RESULT_OK with its address and coordinates as
        // strings and finishes the screen.
        row(rows, "Home").findViewById(R.id.mainLayout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("House 12, Osu Badu Street, Airport West, Accra, Ghana", picked.getStringExtra("ADDRESS_NAME"));
        assertEquals("5.601", picked.getStringExtra("LATITUDE"));
        assertEquals("-0.179", picked.getStringExtra("LONGITUDE"));
        assertTrue(list.isFinishing());

        // The deletion is kept by the backend.
        PlaceHolderView again = openList().findViewById(R.id.place_holder_view);
        // A freshly built list loads from the backend, so two rows prove the deletion was kept
        // there.
        assertEquals(2, again.getChildCount());
    }

    @Test
    public void aSearchedPlaceIsSavedUnderItsOwnName() throws Exception {
        ViewListSavedAddress list = openList();
        list.findViewById(R.id.llAddSavedPlace).performClick();
        // The picker is started without a result request and receives the list's pickup latitude.
        Intent pickerIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PlacePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        assertEquals("5.6037", pickerIntent.getStringExtra("LATITUDE"));

        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, pickerIntent).setup().get();
        PlaceHolderView results = picker.findViewById(R.id.placeholder);
        ((EditText) picker.findViewById(R.id.search_text)).setText("ma");
        // Checked straight away: two typed letters list no results.
        assertEquals(0, results.getChildCount());
        ((EditText) picker.findViewById(R.id.search_text)).setText("accra mall");
        // A longer search lists a single result once it has been laid out.
        awaitRows(results, 1);
        row(results, "Accra Mall").performClick();
        await(picker::isFinishing);
        // When the picker finishes, it starts SaveFavoriteAddress with the picked address and
        // coordinates.
        Intent saveIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", saveIntent.getStringExtra("ADDRESS"));
        assertEquals("5.622", saveIntent.getStringExtra("LAT"));

        SaveFavoriteAddress save = Robolectric.buildActivity(SaveFavoriteAddress.class, saveIntent).setup().get();
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", ((TextView) save.findViewById(R.id.enter_address)).getText().toString());
        save.findViewById(R.id.others).performClick();
        // Choosing others shows the name field, so the entry can be saved under a name of its own,
        // "Shopping" here.
        assertEquals(View.VISIBLE, save.findViewById(R.id.name_layout).getVisibility());
        ((EditText) save.findViewById(R.id.address_name)).setText("Shopping");
        save.findViewById(R.id.btnSave).performClick();
        await(save::isFinishing);
        // Saving starts the list screen again, and that intent is used to build the next screen.
        Intent back = shadowOf(save).getNextStartedActivity();
        assertEquals(ViewListSavedAddress.class.getName(), back.getComponent().getClassName());

        ViewListSavedAddress shown = Robolectric.buildActivity(ViewListSavedAddress.class, back).setup().get();
        PlaceHolderView rows = shown.findViewById(R.id.place_holder_view);
        // Four rows, the new Shopping entry among them, described by the picked address.
        awaitRows(rows, 4);
        assertEquals("Accra Mall, Spintex Road, Accra, Ghana", description(row(rows, "Shopping")));
    }

    @Test
    public void aNewHomeFromAutocompleteReplacesTheOldOne() throws Exception {
        // Empty ADDRESS, LAT and LNG extras mean no place has been picked yet.
        SaveFavoriteAddress save = Robolectric.buildActivity(SaveFavoriteAddress.class, new Intent()
                .putExtra("ADDRESS", "").putExtra("LAT", "").putExtra("LNG", "")).setup().get();
        // Nothing picked yet: the form refuses to save.
        save.findViewById(R.id.btnSave).performClick();
        assertEquals(save.getString(R.string.please_select_add), ShadowToast.getTextOfLatestToast());

        save.findViewById(R.id.llDestination).performClick();
        Intent autocomplete = shadowOf(save).getNextStartedActivity();
        // No country extra, in line with restrict_country_wise_searching being false in CONFIG.
        assertFalse(autocomplete.hasExtra("country"));
        shadowOf(save).receiveResult(autocomplete, Activity.RESULT_OK, Autocomplete.resultIntent(Place.builder()
                .setName("Labadi Beach").setAddress("Labadi Beach, La, Accra, Ghana").setLatLng(new LatLng(5.5583, -0.1478)).build()));
        assertEquals("Labadi Beach, La, Accra, Ghana", ((TextView) save.findViewById(R.id.tv_destination)).getText().toString());
        save.findViewById(R.id.home).performClick();
        // Choosing home hides the name field, as the entry is named by its category.
        assertEquals(View.GONE, save.findViewById(R.id.name_layout).getVisibility());
        save.findViewById(R.id.btnSave).performClick();
        await(save::isFinishing);

        PlaceHolderView rows = openList().findViewById(R.id.place_holder_view);
        // Still three rows: the new Home takes the old one's place instead of adding a row, and
        // now shows the beach's address.
        assertEquals(3, rows.getChildCount());
        assertEquals("Labadi Beach, La, Accra, Ghana", description(row(rows, "Home")));
    }
}
