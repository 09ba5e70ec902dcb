/*
 * Opens the multi-service home with location extras against the rule's backend and checks three
 * outcomes. Coordinates inside a service area load the cells, and a chosen taxi cell starts the
 * taxi home. Coordinates at 0,0 show the no-service message, and selecting the wallet tab shows a
 * balance and transactions. Each test goes through open, which stores CONFIG and resets the
 * activity's static modelMultService before building the activity. The tests then poll with
 * BackendRule.await, because the home fills in only after the backend answers.
 */
package com.drarovel.all_in_one.multiService.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.SetHomeScreenData;
import com.drarovel.all_in_one.taxiNewDesigns.NewTaxiHomeActivity;
import com.facebook.FacebookSdk;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J10: the home loads the services of the user's area and opens the module of a tapped cell. */
@RunWith(RobolectricTestRunner.class)
public class MultiHomeScreenActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Configuration stored before each launch; its ride_config home_screen_view is "1", the same
     * value the taxi test later expects in the HomeScreen extra.
     */
    private static final String CONFIG = "{\"result\":\"1\",\"data\":{\"handyman_clubbing\":false,\"cell_layout\":1,"
            + "\"general_config\":{\"encrypt_decrypt_configuration\":false,\"wallet\":true,\"handyman_category_view\":false},"
            + "\"ride_config\":{\"home_screen_view\":\"1\",\"delivery_app_theme\":1},\"navigation_drawer\":[],\"segments\":[]}}";

    /**
     * Builds the home with FLAG "1" and the given LAT and LNG strings, and takes it through
     * create, start and resume with setup().
     */
    private MultiHomeScreenActivity open(String lat, String lng) throws InterruptedException {
        // Facebook's own start-up provider (from its AAR's manifest, not merged here) initialises it in the app.
        FacebookSdk.setApplicationId("100000000000001");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        StartConfig.store(rule, CONFIG);
        rule.session.setColorLighter("#E3F2FD");
        // modelMultService is static, so a value left by an earlier test would satisfy the awaits
        // at once; clearing it makes them wait for this launch's answer.
        MultiHomeScreenActivity.modelMultService = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiHomeScreenActivity.class)
                .putExtra("FLAG", "1").putExtra("LAT", lat).putExtra("LNG", lng);
        return Robolectric.buildActivity(MultiHomeScreenActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAreasCellsAndATappedTaxiCellOpensTheTaxiHome() throws InterruptedException {
        MultiHomeScreenActivity activity = open("5.6037", "-0.187");
        // Waits until the service model has arrived and MultiHomeFragment is in the container,
        // since the cell list is checked only after both.
        BackendRule.await(() -> MultiHomeScreenActivity.modelMultService != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MultiHomeFragment);
        // Index 1 of the data is the ALL SERVICES group; its first cell content is the one used as
        // the taxi cell below.
        assertEquals("ALL SERVICES", MultiHomeScreenActivity.modelMultService.getData().get(1).getCell_title());
        PlaceHolderView cells = activity.findViewById(R.id.home_cells);
        // Position 0 of the cell list must be rendered by SetHomeScreenData.
        assertEquals(SetHomeScreenData.class, cells.getViewResolverAtPosition(0).getClass());

        ModelMultService.DataBean.CellContentsBean taxi = MultiHomeScreenActivity.modelMultService.getData().get(1).getCell_contents().get(0);
        // Calls the activity's cell handler directly with the cell's title and contents instead of
        // clicking a view, then reads the intent it started.
        activity.fragmentChangeListner(taxi.getTitle(), taxi, "", 0, false, "");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewTaxiHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("HomeScreen"));
    }

    @Test
    public void outsideEveryServiceAreaItSaysNoServiceIsAvailable() throws InterruptedException {
        // 0,0 lies outside every service area, so the home shows the no-service text rather than
        // cells; the container must still hold a fragment.
        MultiHomeScreenActivity activity = open("0.0", "0.0");
        TextView message = activity.findViewById(R.id.no_Service_text);
        BackendRule.await(() -> message.getText().toString().equals("No service is available at your location"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void theWalletTabShowsTheBalanceAndTheLatestTransactions() throws InterruptedException {
        MultiHomeScreenActivity activity = open("5.6037", "-0.187");
        BackendRule.await(() -> MultiHomeScreenActivity.modelMultService != null);
        // Selecting the wallet item puts WalletFragment in the container; the await also needs at
        // least one transaction row before the balance is read.
        activity.mBottomNav.setSelectedItemId(R.id.menu_wallet);
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WalletFragment
                && activity.findViewById(R.id.wallet_transactions) != null
                && ((LinearLayout) activity.findViewById(R.id.wallet_transactions)).getChildCount() > 0);
        TextView balance = activity.findViewById(R.id.wallet_balance);
        // matches needs the whole text to end in digits, a point and exactly two digits: text
        // ending in 12.50 passes, 12.5 does not.
        assertTrue(balance.getText().toString().matches(".*\\d+\\.\\d{2}"));
    }
}
