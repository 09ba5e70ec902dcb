/*
 * Checks how SetAddressActivity picks a drop: tapping done with no drop shows a toast and keeps
 * the screen open; tapping the drop field starts a search for a result, which is answered with a
 * Places Autocomplete result; the next done returns the pickup together with a one-stop drop list
 * as a JSON string. The only configuration stored is an Android key under key_data.
 */
package com.drarovel.all_in_one.taxiNewDesigns.setAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetAddressActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theSearchedDropGoesBackAsTheDropListWithThePickup() throws Exception {
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"key_data\":{\"user_android_key\":\"key\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetAddressActivity.class)
                .putExtra("LAT", "5.556").putExtra("LNG", "-0.182").putExtra("PICKUP", "Oxford Street, Osu");
        SetAddressActivity screen = Robolectric.buildActivity(SetAddressActivity.class, intent).setup().get();
        assertEquals("Oxford Street, Osu", screen.pickup_address.getText().toString());

        screen.done.performClick();
        // With no drop chosen, done shows the choose_drop string and the screen stays open.
        assertEquals(screen.getString(R.string.choose_drop), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.drop_address.performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The same intent is passed back to receiveResult, so the answer is matched to the search
        // the screen asked for.
        Intent search = shadow.getNextStartedActivityForResult().intent;
        Place mall = Place.builder().setName("Accra Mall").setAddress("Accra Mall, Spintex Road")
                .setLatLng(new LatLng(5.6203, -0.1736)).build();
        // Autocomplete.resultIntent wraps the place the way the Places widget returns it, so the
        // screen reads it as a real search result.
        shadow.receiveResult(search, Activity.RESULT_OK, Autocomplete.resultIntent(mall));
        assertEquals("Accra Mall, Spintex Road", screen.drop_address.getText().toString());

        screen.done.performClick();
        Intent result = shadow.getResultIntent();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("5.556", result.getStringExtra("PICK_LAT"));
        assertEquals("Oxford Street, Osu", result.getStringExtra("PICK_UP_ADDRESS"));
        // jsonArray is a string extra holding a JSON array; the first drop carries the place's
        // address and its latitude as the string 5.6203, and stop 0.
        JSONObject drop = new JSONArray(result.getStringExtra("jsonArray")).getJSONObject(0);
        assertEquals("Accra Mall, Spintex Road", drop.getString("drop_location"));
        assertEquals("5.6203", drop.getString("drop_latitude"));
        assertEquals(0, drop.getInt("stop"));
    }
}
