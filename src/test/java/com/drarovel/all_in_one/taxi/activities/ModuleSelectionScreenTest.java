/*
 * Single test of the module screen: it stores a config with two drawer entries, signs in a user,
 * fixes the device location through TaxiNewTest.at and builds the screen. The name appears during
 * setup and the drawer count comes from the config, but the location text is filled in later, so
 * the test waits for it.
 */
package com.drarovel.all_in_one.taxi.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J10: the module screen shows the user, the drawer's entries and the address of where the user is. */
@RunWith(RobolectricTestRunner.class)
public class ModuleSelectionScreenTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Two navigation_drawer entries give the drawer exactly two view resolvers, and encryption is
     * off so the config is read as plain JSON.
     */
    private static final String CONFIG = "{\"result\":\"1\",\"data\":{\"general_config\":{\"encrypt_decrypt_configuration\":false},"
            + "\"navigation_drawer\":[{\"name\":\"Wallet\",\"slug\":\"wallet-activity\",\"image\":\"\",\"text_colour\":\"#212121\"},"
            + "{\"name\":\"Trips\",\"slug\":\"trip-history\",\"image\":\"\",\"text_colour\":\"#212121\"}],\"segments\":[]}}";

    @Test
    public void showsTheUserTheDrawerAndTheAddressOfTheLastFix() throws InterruptedException {
        StartConfig.store(rule, CONFIG);
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "+233200000001", "+233", "null",
                "", "", "", "", "", "GHS");
        // The fix is set before the screen is built so that the screen's first location lookup
        // uses it.
        TaxiNewTest.at(5.5565, -0.1825);

        ModuleSelectionScreen screen = Robolectric.buildActivity(ModuleSelectionScreen.class).setup().get();
        assertEquals("Asha Mensah", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
        assertEquals(2, ((PlaceHolderView) screen.findViewById(R.id.nav_placeholder)).getViewResolverCount());
        TextView location = screen.findViewById(R.id.tvLocation);
        // Turning the fix into an address is asynchronous, so the test polls until the text
        // matches.
        BackendRule.await(() -> location.getText().toString().equals("Oxford Street, Osu, Accra"));
    }
}
